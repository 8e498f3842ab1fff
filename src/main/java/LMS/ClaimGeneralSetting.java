/*
 * Plain string record of one claim configuration setting, with its order and group IDs.
 */
package LMS;

public class ClaimGeneralSetting {

    public String ClaimSettingID;
    public String Name;
    public String ConfigurationType;
    public String ConfigurationValue;
    public String ClientID;
    public String OrderID;
    public String GroupID;
}
