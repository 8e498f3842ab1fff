/*
 * Shows a full-screen calendar with weekday-based display and red styling for the selected week,
 * the dates of neighbouring months and the week separator lines.
 */
package com.welrolix.www.welrolix;

import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

public class CalendarDatePickerDialog extends Main2Activity  {

    CalendarView calendarView;
    TextView dateDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView replaces the activity's whole content, unlike screens that add their
        // layout into the drawer.
        setContentView(R.layout.timesheet_calenderview);

        CalendarView timesheetcalendar = (CalendarView)findViewById(R.id.timesheetcalendarViewID);
        timesheetcalendar.setShowWeekNumber(false);
        timesheetcalendar.setFirstDayOfWeek(0);
        timesheetcalendar.setSelectedWeekBackgroundColor(getResources().getColor(R.color.red));
        timesheetcalendar.setUnfocusedMonthDateColor(getResources().getColor(R.color.red));
        timesheetcalendar.setWeekSeparatorLineColor(getResources().getColor(R.color.red));
        timesheetcalendar.setSelectedDateVerticalBar(R.color.gray);


    }
}
