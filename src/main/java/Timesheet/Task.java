/*
 * Non-serializable task record whose deadline, billing flag, status, completion and estimate are
 * all strings that nothing here parses or checks.
 */
package Timesheet;

public class Task {

    public String ClientID;
    public String ProjectID;
    public String TaskID;
    public String TaskName;
    public String TaskDescription;
    public String Type;
    public String TypeDescription;
    public String Deadline;
    /**
     * A string flag, so any test on it compares text rather than a boolean.
     */
    public String ISBillable;
    public String Status;
    public String CompletedBy;
    public String CompletedDate;
    public String EstimateInMin;
    public String RequestID;
}
