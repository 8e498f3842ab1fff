/*
 * Serializable flat record of one timesheet row, combining task, project, completion, week range,
 * logged time, working hours, leave and holiday values, all as strings. TimesheetWeekDetails
 * embeds one and keeps a typed list of them. Some values come in two forms, such as DeadLine and
 * DeadLineRaw or WorkingHours and RawWorkingHours.
 */
package Timesheet;

import java.io.Serializable;

public class TimesheetDetails implements Serializable {
    public String ClientID;
    public String TaskName;
    public String TaskID;
    public String UserID;
    public String Status;
    public String CompletedBy;
    public String CompletedDate;
    public String CustomerName;
    public String ProjectName;
    public String WeekDay;
    public String ReportingDate;
    /**
     * Seconds as text beside TimeLogged and TotalLoggedHours; nothing here derives one from
     * another.
     */
    public String TimeLoggedInSec;
    public String TotalLoggedHours;
    public String TimeLogged;
    public String FCompletedDate;
    public String WorkingHours;
    public String EndDate;
    public String StartDate;
    public String CurrentDay;
    public String ProjectID;
    public String StartDayOfWeek;
    public String EndDayOfWeek;
    public String Comment;
    public String TotalWorkingHours;
    public String LeaveColorCode;
    public String LeaveType;
    public String LeaveTypeID;
    public String RequestID;
    public String DeadLine;
    public String HolidayID;
    public String HolidayDesc;
    public String CurrentTagID;
    public String CurrentTaskID;
    public String DeadLineRaw;
    public String RawWorkingHours;
    public String TotalAttendanceHours;
}
