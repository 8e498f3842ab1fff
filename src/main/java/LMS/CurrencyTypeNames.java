/*
 * Claim type configuration record. Its toString returns ClaimTypeName rather than Name, and yields
 * "null" when ClaimTypeName is unset.
 */
package LMS;

public class CurrencyTypeNames {

    public String ClaimTypeID;
    public String Name;
    public String ClientID;
    public String ConfigurationID;
    public String ConfigurationValue;
    public String ClaimTypeName;

    @Override
    public String toString() {
        return "" + ClaimTypeName;
    }
}
