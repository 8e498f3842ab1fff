/*
 * Serializable counterpart of InterviewDet in which the IDs, RoundType, Status and three score
 * fields are ints; OpeningDetails embeds one. Unset ints read as 0, not null, so an unset ID looks
 * the same as a real 0.
 */
package User;

import java.io.Serializable;

public class InterviewDetails implements Serializable  {
    public int RoundType;
    public int ClientID;
    public String EmpEmail;
    public int Status;
    public String InterviewDate;
    public int CandidateID;
    public String CandidateName;
    public String RoundName;
    public String Venue;
    public String CandidateResume;
    public String StartTime;
    public String EndTime;
    public String StartTimeStr;
    public String EndTimeStr;
    /**
     * Whole numbers only; an average such as 7.5 can't be stored here without losing the fraction.
     */
    public int AverageScore;
    public int EvaluatorScore;
    public int EvaluatorRecommend;

    public int InterviewID;
    public int OpeningID;
    public int RoundID;
    public int InterviewerID;
    public int LoginUserID;
    public String OpeningPositionName;

    public String EvaluatorRemarks;

    public String Remarks;
    public String InterviewDesc;


    public String EvaluatorList;


    public String EvaluationFormName;
    public String EvaluationFormActualName;
    public String CandidateScores;

}
