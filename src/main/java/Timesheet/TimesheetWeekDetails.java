/*
 * Serializable week-level timesheet record that repeats most TimesheetDetails fields and adds
 * three containers: one embedded TimesheetDetails, a typed list of TimesheetDetails rows and a raw
 * list of TimesheetTotalWorkingHours. All three are created at construction, so they start empty
 * rather than null, and both element types are Serializable. Unlike TimesheetDetails it has no
 * CompletedDate, DeadLine, DeadLineRaw, CurrentTagID or CurrentTaskID.
 */
package Timesheet;

import java.io.Serializable;
import java.util.ArrayList;

public class TimesheetWeekDetails implements Serializable {
    public String ClientID;
    public String TaskName;
    public String TaskID;
    public String UserID;
    public String Status;
    public String CompletedBy;
    public String CustomerName;
    public String ProjectName;
    public String WeekDay;
    public String ReportingDate;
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
    public String HolidayID;
    public String HolidayDesc;
    public String RawWorkingHours;
    public String TotalAttendanceHours;

    /**
     * A fresh empty instance per object, so its fields can be set without a null check.
     */
    public TimesheetDetails objTimesheetListDetails = new TimesheetDetails();

    /**
     * The day's tasks; the raw working-hours list accepts any element, so code reading it must
     * cast to TimesheetTotalWorkingHours.
     */
    public ArrayList<TimesheetDetails> objTimesheetList = new ArrayList<TimesheetDetails>();
    public ArrayList objTimesheetTotalWorkingHours = new ArrayList<TimesheetTotalWorkingHours>();

    public TimesheetWeekDetails() {
    }
}
