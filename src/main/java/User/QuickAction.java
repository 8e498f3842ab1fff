/*
 * Plain string record of a feature entry with its count, description and request and user IDs.
 */
package User;

public class QuickAction {
    public String BusinessUnitName;
    public String ClientID;
    public String FeatureCount;
    public String FeatureDescription;
    public String FeatureID;
    public String RequestID;
    public String UserID;
}
