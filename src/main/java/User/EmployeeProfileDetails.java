/*
 * Serializable employee profile of contact, organisation and photo fields; its fields match
 * NotifyUsers exactly and EmployeeSearchDetails minus ID and query, though the types are
 * unrelated.
 */
package User;

import java.io.Serializable;

public class
EmployeeProfileDetails implements Serializable {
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
    /**
     * The only boolean here, starting false for each new instance.
     */
    public boolean IsUserSelected = false;

}
