/*
 * Serializable customer record whose text form shows only CustomerName.
 */
package Timesheet;

import java.io.Serializable;

public class CustomerDetails implements Serializable {
    public String ProjectCount,CustomerID,CustomerName,ClientID,CustomerDescription;
    /**
     * Appending "" turns a null CustomerName into the text "null", so this never returns null.
     */
    @Override
    public String toString(){
        return CustomerName+"";
    }
}
