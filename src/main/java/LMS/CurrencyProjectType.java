/*
 * Lookup entry whose toString returns LookUpDescription, printing "null" when it is unset.
 */
package LMS;

public class CurrencyProjectType {
    public String FieldInstanceID;
    public String LookUpID;
    public String LookUpDescription;


    @Override
    public String toString() {
        return "" + LookUpDescription;
    }
}
