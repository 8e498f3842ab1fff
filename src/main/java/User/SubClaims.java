/*
 * Serializable claim line with date, currency, type, project, amount and group values, all strings
 * except Box, plus a ClaimSubActivity list created empty per instance. ClaimItemsAttachment, a
 * single string, and ClaimItemsAttachments, the list, are separate fields.
 */
package User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubClaims implements Serializable {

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
    /**
     * Starts false; the only boolean field here.
     */
    public boolean Box=false;
    public String ClaimDateString;
    public String ClaimTypeName;
    public String ProjectName;
    public String CurrencyName;
    public String CurrencySymbol;
    public String RequestItemID;
    public String IsProcessed;
    public String ClaimGroupID;
    public String ClaimGroupName;

    public List<ClaimSubActivity> ClaimItemsAttachments=new ArrayList<ClaimSubActivity>();
}
