/*
 * Serializable leaf of the menu tree. It has the same string fields as Menu and SubMainMenu but no
 * child array, so nesting stops here.
 */
package Common;

import java.io.Serializable;

public class SubChildMenu implements Serializable {

    public String MenuID;
    public String FeatureID;
    public String NavigationName;
    public String RedirectURL;
    public String Feasibility;
    public String IsMainMenu;
    public String IdentityType;
    public String DisplayOrder;
    public String RelatedMainMenu;
    public String HeaderText;
    public String HelpURL;
}
