/*
 * Serializable evaluation bundle that embeds one InterviewDetails and one TemplateDetails, keeps
 * raw lists for ItemsDetails and EvaluatorAttachmentDetails entries, and repeats item score fields
 * with ints for IDs and Score. All of it is created at construction, so nested objects and lists
 * start empty rather than null.
 */
package User;

import java.io.Serializable;
import java.util.ArrayList;

public class OpeningDetails implements Serializable {
    public InterviewDetails objInterviewDetails = new InterviewDetails();
    public TemplateDetails objTemplateDetails = new TemplateDetails();
    public ArrayList objItemsDetails = new ArrayList<ItemsDetails>();
    /**
     * Independent of objEvaluatorAttachmentDetails below; adding to one leaves the other
     * unchanged.
     */
    public ArrayList EvaluatorAttachmentDetails =new ArrayList<EvaluatorAttachmentDetails>();
    public ArrayList objEvaluatorAttachmentDetails =new ArrayList<EvaluatorAttachmentDetails>();
    public int CandidateID;
    public int ClientID;
    public int InterviewID;
    public int InterviewerID;
    public String InterviewerRemarks;
    public String Item;
    public int ItemID;
    public int OpeningID;
    public String OverAllScore;
    public String QuestionRemarks;
    public int RoundType;
    public int Score;
    public int TemplateID;

}
