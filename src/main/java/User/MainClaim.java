/*
 * Serializable claim header with total and currency, holding its line items in CliamItemList,
 * created empty per instance.
 */
package User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainClaim implements Serializable {
    public String ClientID;
    public String UserID;
    public String TotalAmount;
    public String CurrencyID;
    public String CurrencyName;
    public List<SubClaims>CliamItemList=new ArrayList<SubClaims>();
}
