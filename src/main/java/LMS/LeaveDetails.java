/*
 * Serializable leave record with user and client IDs; the constructor starts the attachment list
 * empty.
 */
package LMS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveDetails implements Serializable {
    public List<Attachments> LeaveITemsAttachments;

    public String UserID;
    public String ClientID;

    public LeaveDetails()
    {
        LeaveITemsAttachments = new ArrayList<>();
    }
}
