/*
 * Serializable flat record of one session's IDs, texts, dates, times and hours, all kept as
 * unparsed strings.
 */
package Learning;

import java.io.Serializable;

public class LearningTrainingSessionList implements Serializable{
    public String ClientID,SessionID,CategoryName,SessionTitle,SessionDesc,SessionDate,SessionTime,SessionVenue,StartDate, StartTime, EndDate, EndTime, ProgramType, NoofHours, ProgramTitle, MonthValue;
}
