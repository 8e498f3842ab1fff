/*
 * Lookup record with a text form of just its description; TaskTypeDetails has identical fields.
 */
package Timesheet;

public class LookUpDetails {
    public String LookUpID;
    public String ClientID;
    public String LookUpDescription;
    public String FieldInstanceID;
    public LookUpDetails() {
    }
    /**
     * A null LookUpDescription yields the string "null", not null.
     */
    @Override
    public String toString(){
        return LookUpDescription+"";
    }
}
