/*
 * Serializable claim-line record with the same string fields as SubClaims but without Box,
 * ClaimGroupID, ClaimGroupName or the attachment list; the types are unrelated, so copying between
 * them goes field by field.
 */
package User;

import java.io.Serializable;

public class douclaims implements Serializable {
    public String ClientID;
    public String ItemID;
    public String UserID;
    public String ClaimDate;
    public String CurrencyID;
    public String ClaimTypeID;
    public String ProjectID;
    public String Amount;
    public String Description;
    public String ClaimItemsAttachment;

    public String ClaimDateString;
    public String ClaimTypeName;
    public String ProjectName;
    public String CurrencyName;
    public String CurrencySymbol;
    public String RequestItemID;
    public String IsProcessed;
}
