/*
 * Serializable top-level menu entry. sMenu holds SubMainMenu children, which in turn hold
 * SubChildMenu entries, forming a three-level menu tree.
 */
package Common;

import java.io.Serializable;

public class Menu implements Serializable {

    public String MenuID;
    public String FeatureID;
    public String NavigationName;
    public String RedirectURL;
    public String Feasibility;
    public String IsMainMenu;
    public String IdentityType;
    public String DisplayOrder;
    public String RelatedMainMenu;
    public SubMainMenu[] sMenu;
    public String HeaderText;
    public String HelpURL;
}
