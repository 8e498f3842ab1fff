/*
 * Claim group record whose ClaimTypes list stays null until a caller assigns it.
 */
package LMS;

import java.util.List;

public class ClaimGroupType {

    public String ClaimGroupID;
    public String ConfigurationValue;
    public String ConfigurationID;
    public String GroupName;
    public List<ClaimTypeDetails> ClaimTypes;
}
