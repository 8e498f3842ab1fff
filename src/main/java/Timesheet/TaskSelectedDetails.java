/*
 * Serializable twin of ProjectTaskDetails with the same twelve fields; the types are unrelated, so
 * serializing a ProjectTaskDetails means copying its values here field by field.
 */
package Timesheet;

import java.io.Serializable;

public class TaskSelectedDetails implements Serializable {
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
