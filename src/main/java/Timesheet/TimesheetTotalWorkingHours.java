/*
 * Serializable per-day working-hours record with leave and holiday values, matching the same-named
 * fields of TimesheetDetails; TimesheetWeekDetails keeps these in its raw total list.
 */
package Timesheet;

import java.io.Serializable;

public class TimesheetTotalWorkingHours implements Serializable {

    public String ClientID;
    public String UserID;
    public String ReportingDate;
    public String StartDate;
    public String EndDate;
    public String TotalWorkingHours;
    public String WorkingHours;
    public String LeaveColorCode;
    public String LeaveType;
    public String LeaveTypeID;
    public String HolidayID;
    public String HolidayDesc;
    public String RawWorkingHours;

    public TimesheetTotalWorkingHours() {
    }
}
