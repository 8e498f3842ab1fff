/*
 * String-typed interview evaluation record with the same fields as InterviewDetails, which holds
 * IDs, status, round type and scores as ints instead. Converting with Integer.parseInt throws
 * NumberFormatException on null or non-numeric text. Times appear twice, as StartTime/EndTime and
 * StartTimeStr/EndTimeStr.
 */
package User;

public class InterviewDet {
    public String ClientID;
    public String EmpEmail;
    public String Status;
    public String InterviewDate;
    public String CandidateID;
    public String CandidateName;
    public String RoundName;
    public String Venue;
    public String CandidateResume;
    public String StartTime;
    public String EndTime;
    public String StartTimeStr;
    public String EndTimeStr;
    public String AverageScore;
    public String EvaluatorScore;
    public String EvaluatorRecommend;

    public String InterviewID;
    public String OpeningID;
    public String RoundID;
    public String RoundType;
    public String InterviewerID;
    public String LoginUserID;
    public String OpeningPositionName;

    public String EvaluatorRemarks;

    public String Remarks;
    public String InterviewDesc;


    public String EvaluatorList;


    public String EvaluationFormName;
    public String EvaluationFormActualName;
    public String CandidateScores;

}
