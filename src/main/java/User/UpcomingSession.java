/*
 * Plain string record of a session's title, venue and start and end date and time.
 */
package User;

public class UpcomingSession {
    public String Venue;
    public String EndDate;
    public String EndTime;
    public String SessionTitle;
    public String StartDate;
    public String StartTime;
}
