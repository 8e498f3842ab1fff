/*
 * Serializable employee search entry with the same profile fields as EmployeeProfileDetails plus
 * ID and a private query string reached through getQuery and setQuery.
 */
package User;

import java.io.Serializable;

public class EmployeeSearchDetails implements Serializable {
    public String ClientID;
    public String UserID;
    public String EmployeeNo;
    public String Email;
    public String EmployeeName;
    public String PositionName;
    public String F_200250;
    public String ServiceDate;
    public String WorkLocationID;
    public String WorkLocationName;
    public String BusinessUnitName;
    public String EmployeePhoto;
    public String DepartmentName;
    public String OfficePhone;
    public String MobilePhone;
    public String ID;
    public boolean IsUserSelected = false;
    private String query;
    public String getQuery() {
        return query;
    }
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The only constructor, so every instance starts with a query, though null is accepted and
     * setQuery can replace it; there is no no-argument form.
     */
    public EmployeeSearchDetails(String query) {
        this.query = query;
    }
}
