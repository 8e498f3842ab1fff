/*
 * Serializable claim attachment record holding IDs, a file name and two encoded name forms, all
 * strings.
 */
package User;

import java.io.Serializable;

public class ClaimSubActivity implements Serializable {
    public String CliamItemID;
    public String AttachmentID;
    public String ClientID;
    public String UserID;
    public String FileName;
    public String EncodeFullFileName;
    public String EncodeFileName;
}
