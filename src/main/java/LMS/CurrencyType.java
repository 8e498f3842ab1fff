/*
 * Currency record whose toString shows only CurrencyName, or "null" when it is unset.
 */
package LMS;

public class CurrencyType {
    public String EmpCurrencyID;
    public String CurrencyID;
    public String CurrencyName;
    public String ClientID;
    public String CurrencySymbol;

    @Override
    public String toString() {
        return "" + CurrencyName;
    }
}
