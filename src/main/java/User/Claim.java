/*
 * Plain string record of a claim total with its currency symbol and name.
 */
package User;

public class Claim {
    public String TotalAmount;
    public String CurrencySymbol;
    public String CurrencyName;
}
