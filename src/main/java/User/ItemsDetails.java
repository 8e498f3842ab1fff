/*
 * Serializable string record of one scored evaluation item with its interview, candidate,
 * interviewer, opening, template and remark values; Items and Item are separate fields.
 */
package User;

import java.io.Serializable;

public class ItemsDetails implements Serializable {

    public String ClientID;
    public String InterviewID;
    public String CandidateID;
    public String InterviewerID;
    public String OpeningID;
    public String RoundType;
    public String InterviewDetails;
    public String Items;
    public String Item;
    public String Score;
    public String QuestionRemarks;
    public String TemplateDetails;
    public String TemplateID;
    public String InterviewerRemarks;
    public String OverAllScore;
    public String ItemID;


}
