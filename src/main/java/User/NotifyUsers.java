/*
 * Serializable user entry with the same fields, in the same order, as EmployeeProfileDetails;
 * WorkflowRequest keeps a list of these, and IsUserSelected starts false.
 */
package User;

import java.io.Serializable;

public class NotifyUsers implements Serializable {
    public String ClientID;
    public String UserID;
    public String EmployeeNo;
    public String EmployeeName;
    public String F_200250;
    public String ServiceDate;
    public String Email;
    public String WorkLocationID;
    public String WorkLocationName;
    public String PositionName;
    public String BusinessUnitName;
    public String DepartmentName;
    public String EmployeePhoto;
    public String OfficePhone;
    public String MobilePhone;
    public boolean IsUserSelected = false;
}
