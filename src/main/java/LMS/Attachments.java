/*
 * Serializable attachment record keyed by request, client, user and attachment IDs, with plain and
 * encoded file names.
 */
package LMS;

import java.io.Serializable;

public class Attachments implements Serializable {

    public String RequestID;
    public String ClientID;
    public String UserID;
    public String AttachmentID;
    public String Attachment;
    public String EncodeFullFileName;
    public String FileName;
    public String EncodeFileName;
    public String CliamItemID;
}
