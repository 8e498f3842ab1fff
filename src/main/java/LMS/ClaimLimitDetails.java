/*
 * Plain string record of a claim type's limit, currency and amount.
 */
package LMS;

public class ClaimLimitDetails {
    public String ClaimType;
    public String ClaimLimitType;
    public String CurrencyShortName;
    public String ModifiedAmount;
}
