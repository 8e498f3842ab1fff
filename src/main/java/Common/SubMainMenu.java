/*
 * Serializable middle level of the menu tree. A Menu holds these in its sMenu array, and each one
 * holds SubChildMenu leaves in its own sMenu.
 */
package Common;

import java.io.Serializable;

public class SubMainMenu implements Serializable  {
    public String MenuID;
    public String FeatureID;
    public String NavigationName;
    public String RedirectURL;
    public String Feasibility;
    public String IsMainMenu;
    public String IdentityType;
    public String DisplayOrder;
    public String RelatedMainMenu;
    public SubChildMenu[] sMenu;
    public String HeaderText;
    public String HelpURL;
}
