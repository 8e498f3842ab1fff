/*
 * Serializable lookup entry whose toString shows only its description, or "null" when unset.
 */
package Common;

import java.io.Serializable;

public class LookUpList implements Serializable {
    public String LookupID;
    public String LookUpdescription;
    public String FieldInstanceID;
    public String ClientID;

    @Override
    public String toString() {
        return "" + LookUpdescription;
    }
}
