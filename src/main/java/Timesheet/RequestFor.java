/*
 * Identity and display fields of the employee a request is for, all strings; WorkflowRequest
 * creates one eagerly.
 */
package Timesheet;

public class RequestFor {
    public String UserID;
    public String EmployeeName;
    public String BusinessUnitName;
    public String Department;
    public String PositionName;
    public String EmployeeNo;
    public String EmployeePhoto;
}
