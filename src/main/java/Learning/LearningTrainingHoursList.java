/*
 * Serializable grouping of hour and month values, all strings, with a raw list of
 * LearningTrainingSessionList entries created empty per instance.
 */
package Learning;

import java.io.Serializable;
import java.util.ArrayList;

public class LearningTrainingHoursList implements Serializable {
    public String TotalHours,MonthText,NoOfHours,Month;
    public ArrayList objLearningInnerList=new ArrayList<LearningTrainingSessionList>();
}
