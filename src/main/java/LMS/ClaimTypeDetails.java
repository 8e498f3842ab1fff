/*
 * Claim type record whose toString shows ClaimType, or "null" when unset.
 */
package LMS;

public class ClaimTypeDetails
{
    public String ClaimType;
    public String ClientID;
    public String ClaimTypeID;

    @Override
    public String toString() {
        return "" + ClaimType;
    }
}
