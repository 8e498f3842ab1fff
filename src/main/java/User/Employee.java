/*
 * Serializable employee summary of identity, position, location and photo, plus relation, request
 * and subordinates text; every field is a string, including IsTaskSelected.
 */
package User;

import java.io.Serializable;

public class Employee implements Serializable
{
    public String ClientID;
    public String UserID;
    public String EmployeeNo;
    public String Email;
    public String EmployeeName;
    public String PositionName;
    public String WorkLocationName;
    public String EmployeePhoto;
    public String IsTaskSelected;
    public String RequestDescription;
    public String RelationDescription;
    public String RelationType;
    public String subordinates;
}
