/*
 * Same fields and text form as LookUpDetails, in an unrelated type; serialization isn't supported.
 */
package Timesheet;

public class TaskTypeDetails {
    public String LookUpID;
    public String ClientID;
    public String LookUpDescription;
    public String FieldInstanceID;
    public TaskTypeDetails() {
    }
    /**
     * Returns "null" as text when LookUpDescription is unset.
     */
    @Override
    public String toString(){
        return LookUpDescription+"";
    }
}
