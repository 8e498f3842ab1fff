/*
 * Non-serializable task-with-project record whose twelve fields match TaskSelectedDetails one for
 * one; isBillable and IsTaskSelected are strings, not booleans.
 */
package Timesheet;

public class ProjectTaskDetails {
    public String ClientID;
    public String ProjectID;
    public String ProjectName;
    public String CustomerName;
    public String TaskID;
    public String Projectoverview;
    public String TaskName;
    public String type;
    public String deadline;
    public String isBillable;
    public String EstimateinMin;
    public String IsTaskSelected;
}
