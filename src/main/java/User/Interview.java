/*
 * Non-serializable interview listing with schedule, venue, candidate, round and template fields,
 * all strings; InterviewerCount is text that needs parsing to be used as a number.
 */
package User;

public class Interview {

    public String InterviewID;
    public String GUID;
    public String OpeningID;
    public String CandidateID;
    public String PositionName;
    public String CandidateName;
    public String InterviewDay;
    public String InterviewWeekDay;
    public String StartTime;
    public String EndTime;
    public String Venue;
    public String InterviewerCount;
    public String RoundName;
    public String RoundTypeTxt;
    public String TemplateID;
    public String RoundType;
    public String positionCode;
    public String InterviewerDetails;
}
