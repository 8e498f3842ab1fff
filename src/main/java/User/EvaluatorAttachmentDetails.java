/*
 * Serializable attachment record tying a file name and its encoded name to an opening, interview
 * and interviewer.
 */
package User;

import java.io.Serializable;

public class EvaluatorAttachmentDetails implements Serializable {

    public String ClientID;
    public String AttachmentID;
    public String OpeningID;
    public String InterViewID;
    public String InterViewerID;
    public String FileName;
    public String EncodeFileName;
}
