/*
 * Serializable evaluation record of string scores and remarks that nests further ApplEval entries
 * in QuestionDet and TemplateDet entries in a second list.
 */
package User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplEval implements Serializable {

    public String ClientID,CandidateID,OpeningID,RoundType,InterviewID,RatingID,Score,TemplateID,Item,QuestionRemarks
            ,InterviewerID,InterviewerRemarks,OverAllScore,TaskRatings,ItemID,TemplateDetails;

    /**
     * Self-typed list, so entries can nest to any depth; each starts with its own empty lists.
     */
    public List<ApplEval> QuestionDet = new ArrayList<ApplEval>();
    public List<TemplateDet> TemplateDet = new ArrayList<TemplateDet>();
}
