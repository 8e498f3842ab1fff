/*
 * Timesheet tests each set the day's replies with answerWeek, sign in, open Timesheet from the
 * drawer, then act on day rows, task rows and dialogs. They check both the text on screen and the
 * parameters hr recorded. Expected dates are derived at run time from the real clock, with the
 * same Sunday-to-Saturday weeks the screen uses, so no assertion holds a fixed day. The task and
 * dtr helpers build the JSON rows. The screens fill only as replies arrive, so loaded, dialogWith
 * and saves wait for results rather than asserting straight after a click.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.HrStandIn;

/** The timesheet jobs from the drawer entry, against the HR stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {
    /**
     * One server per test instance; replies set by answerWeek or answer apply only to the current
     * test.
     */
    private final HrStandIn hr = new HrStandIn().withData();
    /** Today as the replies number week days: Monday 1 .. Sunday 7. */
    private static final String DAY = weekDay(Calendar.getInstance());

    /**
     * Exists only to declare the checked exception that the hr field initializer may throw.
     */
    public TimesheetTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    private static String weekDay(Calendar c) {
        // Calendar numbers Sunday 1 through Saturday 7; this shifts to Monday 1 through Sunday 7,
        // so Wednesday (4) becomes "3" and Sunday (1) becomes "7".
        int d = c.get(Calendar.DAY_OF_WEEK);
        return String.valueOf(d == Calendar.SUNDAY ? 7 : d - 1);
    }

    private static String format(String pattern, Calendar c) {
        // Uses the JVM's default locale, so month and day names in expected strings follow it just
        // as the screen's do.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** The Sunday of the week holding the day, plus days. */
    private static Calendar sunday(Calendar day, int plus) {
        // Clones so the caller's calendar is left untouched.
        Calendar c = (Calendar) day.clone();
        // Steps back DAY_OF_WEEK − 1 days to Sunday, then forward plus days: from a Wednesday (4)
        // with plus 6 it adds 6 − 3 = 3, landing on Saturday.
        c.add(Calendar.DATE, plus - (c.get(Calendar.DAY_OF_WEEK) - 1));
        return c;
    }

    /** The Sunday of a past week holding, before its Saturday, a day with today's day of month. */
    private static Calendar pastWeek() {
        // Tries one month back, then two, and so on, until a date is found that keeps today's day
        // of month and is not a Saturday.
        for (int months = 1; ; months++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -months);
            // Calendar.add clamps to the month's end, so from the 31st a shorter month gives the
            // 30th or less and that candidate is skipped.
            if (c.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    && c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) return sunday(c, 0);
        }
    }

    /**
     * Each entry has the fixed project Portal, customer Acme, status 0 and request 55; seconds
     * goes in quoted, so "null" sends the text null, not a JSON null.
     */
    private static String task(String id, String name, String day, String seconds) {
        return "{\"TaskID\":\"" + id + "\",\"TaskName\":\"" + name + "\",\"ProjectName\":\"Portal\",\"CustomerName\":\"Acme\",\"WeekDay\":\""
                + day + "\",\"TimeLoggedInSec\":\"" + seconds + "\",\"Status\":\"0\",\"Comment\":\"\",\"RequestID\":\"55\"}";
    }

    /**
     * 5400 s and 1800 s show as 01:30 and 00:30, for a day total of 02:00.
     */
    private static final String TWO_TASKS = task("12", "Design", DAY, "5400") + "," + task("15", "Review", DAY, "1800");

    /** The week's answers: today's attendance, the entries, and request 55 in the given status. */
    private void answerWeek(String entries, String status) {
        hr.answer("GetAllEmployeeDetailForMobile", "[{\"EmployeeName\":\"Anna Berg\",\"PositionName\":\"Analyst\"}]");
        // Today's RawWorkingHours is 480 minutes, which the day row shows as "08 : 00".
        hr.answer("GetDTRInfo", "[{\"ReportingDate\":\"" + format("yyyy-MM-dd", Calendar.getInstance()) + "T00:00:00\",\"RawWorkingHours\":\"480\"}]");
        hr.answer("GetTimeSheetDetails", "[" + entries + "]");
        // RequestStatus decides editing: these tests treat "1" as editable and "2" as read-only.
        hr.answer("GetWFRequest", "{\"RequestStatus\":\"" + status + "\",\"CurrentStep\":{},\"RequestedBy\":{},\"RequestedFor\":{}}");
        hr.answer("SaveTimeSheetEntryAsDraft", "Saved");
        hr.answer("GetCustomerList", "[{\"CustomerID\":\"3\",\"CustomerName\":\"Acme\"},{\"CustomerID\":\"4\",\"CustomerName\":\"Globex\"}]");
        // Projects are listed in the reverse of customer order, so the filter must group them by
        // CustomerID: Portal under Acme (3), Billing under Globex (4).
        hr.answer("GetProjectList", "[{\"CustomerID\":\"4\",\"ProjectID\":\"41\",\"ProjectName\":\"Billing\"},{\"CustomerID\":\"3\",\"ProjectID\":\"31\",\"ProjectName\":\"Portal\"}]");
        hr.answer("GetTasksofOtherProjects", "[{\"TaskID\":\"21\",\"TaskName\":\"Wireframes\",\"CustomerName\":\"Acme\"},{\"TaskID\":\"22\",\"TaskName\":\"Mockups\",\"CustomerName\":\"Acme\"}]");
    }

    /** Signs in, opens Timesheet from the drawer and waits for the week's days. */
    private timesheet_timeentrydetails openWeek() {
        Home home = App.signIn(hr);
        return loaded((timesheet_timeentrydetails) App.open(home, "Timesheet", timesheet_timeentrydetails.class));
    }

    private static timesheet_timeentrydetails loaded(timesheet_timeentrydetails week) {
        ListView days = week.findViewById(R.id.selfListdetails);
        // Both an adapter and a drawn row are required, because the adapter is set before rows are
        // laid out.
        Wait.until(() -> days.getAdapter() != null && days.getChildCount() > 0);
        return week;
    }

    /** The first day row on screen: today in the current week. */
    private static View today(timesheet_timeentrydetails week) {
        return ((ListView) week.findViewById(R.id.selfListdetails)).getChildAt(0);
    }

    private static View taskRow(View day, int i) {
        // filterlist is the task list nested in each day row; task rows are read by position.
        return ((ListView) day.findViewById(R.id.filterlist)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        // Activities are searched through their decor view, so the same text helper serves screens
        // and rows.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for a shown dialog holding the view and returns it. */
    private static Dialog dialogWith(int id) {
        // Checking for the view matters because an earlier dialog can still be the latest one
        // while the new one is pending.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void saves(int n) {
        // Waits for an exact running total, so each call names the cumulative number of draft
        // saves expected so far.
        Wait.until(() -> hr.count("SaveTimeSheetEntryAsDraft") == n);
    }

    private timesheet_addtaskdetails addTask(timesheet_timeentrydetails week) {
        today(week).findViewById(R.id.addtaskname).performClick();
        return (timesheet_addtaskdetails) App.next(timesheet_addtaskdetails.class);
    }

    /** From the add-task screen's Filter tab: customer Acme, its project Portal. */
    private timesheet_projecttaskdetails portalTasks(timesheet_addtaskdetails add) {
        ExpandableListView customers = add.findViewById(R.id.CustomerListdetails);
        Wait.until(() -> customers.getExpandableListAdapter() != null);
        customers.expandGroup(0);
        // With Acme expanded, the list shows Acme, its one child Portal, and the collapsed Globex,
        // which makes 3 rows; flat position 1 is Portal.
        Wait.until(() -> customers.getChildCount() == 3);
        customers.performItemClick(customers.getChildAt(1), 1, 1);
        timesheet_projecttaskdetails tasks = (timesheet_projecttaskdetails) App.next(timesheet_projecttaskdetails.class);
        ListView list = tasks.findViewById(R.id.projectListdetails);
        // The project screen is ready when both of Portal's tasks from GetTasksofOtherProjects are
        // shown.
        Wait.until(() -> list.getChildCount() == 2);
        return tasks;
    }

    private static void tick(timesheet_projecttaskdetails tasks, int row) {
        ((ListView) tasks.findViewById(R.id.projectListdetails)).getChildAt(row).findViewById(R.id.chkSelectedTask).performClick();
    }

    // Job 1: the week

    @Test
    public void weekOpensOnTodayWithHeaderTasksAndDayTotal() {
        answerWeek(TWO_TASKS, "1");
        // The timesheet opens on the current week, and today's row comes first.
        timesheet_timeentrydetails week = openWeek();
        Calendar now = Calendar.getInstance();
        Wait.until(() -> text(week, R.id.profilename).equals("Anna Berg"));
        assertEquals("Analyst", text(week, R.id.position_name));
        // The header spans Sunday to Saturday, and the DTR and entry requests use the same two
        // bounds in yyyy/MM/dd.
        assertEquals(format("dd MMM yyyy", sunday(now, 0)) + "-" + format("dd MMM yyyy", sunday(now, 6)), text(week, R.id.timesheet_date));
        assertEquals(format("yyyy/MM/dd", sunday(now, 0)), hr.last("GetDTRInfo").get("pStartDate"));
        assertEquals(format("yyyy/MM/dd", sunday(now, 6)), hr.last("GetTimeSheetDetails").get("pEndDate"));
        // Request 55 comes from the entries' RequestID and is fetched for its workflow status.
        assertEquals("55", hr.last("GetWFRequest").get("pRequestID"));

        View day = today(week);
        assertEquals(format("EEEE, MMM d", now), text(day, R.id.timesheet_currdate));
        assertEquals("08 : 00", text(day, R.id.timesheet_attend_hours));
        // 5400 + 1800 = 7200 s, shown as 02:00.
        assertEquals("02:00", text(day, R.id.totalhours));
        assertEquals(View.VISIBLE, day.findViewById(R.id.addtaskname).getVisibility());
        assertEquals("Design", text(taskRow(day, 0), R.id.timesheet_radioimplements));
        assertEquals("Portal/Acme", text(taskRow(day, 0), R.id.timesheet_radioimplement_desc));
        assertEquals("01:30", text(taskRow(day, 0), R.id.clickedhour));
        assertEquals("00:30", text(taskRow(day, 1), R.id.clickedhour));
        // The timer icon shows because the row is today's and the request is editable.
        assertEquals(View.VISIBLE, taskRow(day, 0).findViewById(R.id.comments_playicos).getVisibility());
    }

    @Test
    public void pickedWeekShowsLeaveWeekendHolidayAndEachDaysTotal() {
        // No entries at first, so opening the week fetches no workflow request; the one call
        // awaited below belongs to the picked week.
        answerWeek("", "1");
        timesheet_timeentrydetails week = openWeek();
        Calendar sunday = pastWeek();
        // Sunday carries HolidayID 4, Monday a sick leave, Tuesday a named holiday, and Wednesday
        // 450 minutes; the assertions below expect Weekend, Sick Leave, Founders Day and "07 :
        // 30".
        hr.answer("GetDTRInfo", "[" + dtr(sunday, 0, "\"HolidayID\":\"4\"")
                + "," + dtr(sunday, 1, "\"HolidayID\":\"1\",\"LeaveTypeID\":\"3\",\"LeaveType\":\"Sick Leave\",\"Status\":\"1\"")
                + "," + dtr(sunday, 2, "\"HolidayID\":\"5\",\"HolidayDesc\":\"Founders Day\"")
                + "," + dtr(sunday, 3, "\"RawWorkingHours\":\"450\"") + "]");
        // WeekDay 3 is Wednesday (3600 + 900 = 4500 s, so 01:15) and WeekDay 4 is Thursday (1800
        // s, so 00:30); Friday has none and shows 00:00.
        hr.answer("GetTimeSheetDetails", "[" + task("12", "Design", "3", "3600") + "," + task("15", "Review", "3", "900")
                + "," + task("16", "Deploy", "4", "1800") + "]");
        week.findViewById(R.id.dateselector).performClick();
        CalendarView calendar = dialogWith(R.id.timesheetcalendarViewID).findViewById(R.id.timesheetcalendarViewID);
        Calendar wednesday = sunday(sunday, 3);
        ((CalendarView.OnDateChangeListener) ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener"))
                .onSelectedDayChange(calendar, wednesday.get(Calendar.YEAR), wednesday.get(Calendar.MONTH), wednesday.get(Calendar.DAY_OF_MONTH));
        ListView days = week.findViewById(R.id.selfListdetails);
        // A past week lists all seven days, unlike the current week, so the count of 7 marks that
        // the picked week has loaded.
        Wait.until(() -> hr.count("GetWFRequest") == 1 && days.getAdapter().getCount() == 7);

        assertEquals(format("yyyy/MM/dd", sunday), hr.last("GetDTRInfo").get("pStartDate"));
        assertEquals(format("yyyy/MM/dd", sunday(sunday, 6)), hr.last("GetTimeSheetDetails").get("pEndDate"));
        assertEquals(format("dd MMM yyyy", sunday) + "-" + format("dd MMM yyyy", sunday(sunday, 6)), text(week, R.id.timesheet_date));
        // Newest first: Saturday at 0 .. Sunday at 6.
        ListAdapter rows = days.getAdapter();
        assertEquals(format("EEEE, MMM d", sunday(sunday, 6)), text(rows.getView(0, null, days), R.id.timesheet_currdate));
        assertEquals("Weekend", text(rows.getView(6, null, days), R.id.timesheet_attend_hours));
        assertEquals("Sick Leave", text(rows.getView(5, null, days), R.id.timesheet_attend_hours));
        assertEquals("Founders Day", text(rows.getView(4, null, days), R.id.timesheet_attend_hours));
        View wed = rows.getView(3, null, days);
        assertEquals("07 : 30", text(wed, R.id.timesheet_attend_hours));
        assertEquals("01:15", text(wed, R.id.totalhours));
        assertEquals("00:30", text(rows.getView(2, null, days), R.id.totalhours));
        assertEquals("00:00", text(rows.getView(1, null, days), R.id.totalhours));
        // The timer is for today only: no task of a past week offers it.
        ListView tasks = wed.findViewById(R.id.filterlist);
        // Wednesday's first task is checked through the adapter, and its timer icon must be
        // hidden.
        assertEquals(View.GONE, tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.comments_playicos).getVisibility());
    }

    private static String dtr(Calendar sunday, int plus, String fields) {
        return "{\"ReportingDate\":\"" + format("yyyy-MM-dd", sunday(sunday, plus)) + "T00:00:00\"," + fields + "}";
    }

    @Test
    public void readOnlyWeekOffersNoAddingOrEditing() {
        // Status "2" makes the week read-only.
        answerWeek(TWO_TASKS, "2");
        View day = today(openWeek());
        assertEquals(View.GONE, day.findViewById(R.id.addtaskname).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        taskRow(day, 0).findViewById(R.id.clickedhour).performClick();
        taskRow(day, 0).findViewById(R.id.hideradioButton).performClick();
        // Neither the time nor the task menu may open a dialog, so the latest dialog stays the
        // same object.
        assertSame(before, ShadowDialog.getLatestDialog());
        taskRow(day, 0).findViewById(R.id.comments_icos).performClick();
        Dialog comment = dialogWith(R.id.txtComments);
        // The comment dialog still opens to show the text, but it cannot be edited and has no OK
        // button.
        assertFalse(comment.findViewById(R.id.txtComments).isEnabled());
        assertEquals(View.GONE, comment.findViewById(R.id.okvalue).getVisibility());
        assertEquals(0, hr.count("SaveTimeSheetEntryAsDraft"));
    }

    @Test
    public void serverCompletionDateAndNullLoggedTimeAreShown() {
        // A completed entry's CompletedDate is shown as day, full month name and year, and a
        // "null" logged time counts as zero, so the total is only the 5400 s.
        answerWeek(task("12", "Design", DAY, "5400").replace("\"Status\":\"0\"", "\"Status\":\"1\",\"CompletedDate\":\"2026-03-05T10:00:00\"")
                + "," + task("15", "Review", DAY, "null"), "1");
        View day = today(openWeek());
        assertEquals("Completed on 05 March 2026", text(taskRow(day, 0), R.id.timesheet_CompletedTask));
        assertEquals("00:00", text(taskRow(day, 1), R.id.clickedhour));
        assertEquals("01:30", text(day, R.id.totalhours));
    }

    // Job 2: work on a task entry

    @Test
    public void editedTimeAndCommentAreSavedAsDraftAndTheDayTotalFollows() {
        answerWeek(TWO_TASKS, "1");
        View day = today(openWeek());
        taskRow(day, 1).findViewById(R.id.clickedhour).performClick();
        Dialog picker = dialogWith(R.id.timePicker);
        TimePicker time = picker.findViewById(R.id.timePicker);
        // The picker opens at the entry's current 30 minutes.
        assertEquals(30, (int) time.getCurrentMinute());
        time.setCurrentHour(1);
        time.setCurrentMinute(0);
        picker.findViewById(R.id.okvalue).performClick();
        saves(1);
        HrStandIn.Call save = hr.last("SaveTimeSheetEntryAsDraft");
        // The new 01:00 is sent as 3600 s for task 15 on today's week day, under request 55 and
        // the week's Sunday.
        assertEquals("3600", save.get("pTimeInSec"));
        assertEquals("15", save.get("pTaskIDS"));
        assertEquals(DAY, save.get("pWeekDay"));
        assertEquals("55", save.get("pRequestID"));
        assertEquals(format("yyyy/MM/dd", sunday(Calendar.getInstance(), 0)), save.get("pStartDate"));
        assertEquals("01:00", text(taskRow(day, 1), R.id.clickedhour));
        // The day total becomes 5400 + 3600 = 9000 s, shown as 02:30.
        assertEquals("02:30", text(day, R.id.totalhours));

        taskRow(day, 0).findViewById(R.id.comments_icos).performClick();
        Dialog comment = dialogWith(R.id.txtComments);
        ((EditText) comment.findViewById(R.id.txtComments)).setText("First draft");
        comment.findViewById(R.id.okvalue).performClick();
        saves(2);
        assertEquals("First draft", hr.last("SaveTimeSheetEntryAsDraft").get("pComments"));
        assertEquals("12", hr.last("SaveTimeSheetEntryAsDraft").get("pTaskIDS"));
        // Saving a comment resends the entry's time unchanged.
        assertEquals("5400", hr.last("SaveTimeSheetEntryAsDraft").get("pTimeInSec"));
    }

    @Test
    public void timerStopsBeforeAndAfterItsFirstTick() {
        answerWeek(TWO_TASKS, "1");
        View day = today(openWeek());
        // Started and stopped as soon as it shows, before the first tick has run.
        taskRow(day, 0).findViewById(R.id.comments_playicos).performClick();
        // Runs main-looper tasks one at a time, at most 50, until the stop button appears, so the
        // stop below lands before the timer's first tick.
        for (int i = 0; i < 50 && taskRow(day, 0).findViewById(R.id.timesheetstopTask).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("", text(taskRow(day, 0), R.id.clickedStophour));
        taskRow(day, 0).findViewById(R.id.comments_Stopplayicos).performClick();
        saves(1);
        // Stopping before any tick saves the stored 5400 s unchanged, and the start button
        // returns.
        assertEquals("5400", hr.last("SaveTimeSheetEntryAsDraft").get("pTimeInSec"));
        assertEquals("01:30", text(taskRow(day, 0), R.id.clickedhour));
        assertEquals(View.VISIBLE, taskRow(day, 0).findViewById(R.id.timesheetstartTask).getVisibility());

        taskRow(day, 0).findViewById(R.id.comments_playicos).performClick();
        // Here the looper runs freely, so the first tick shows the entry's current 01:30.
        Wait.until(() -> taskRow(day, 0).findViewById(R.id.timesheetstopTask).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, taskRow(day, 0).findViewById(R.id.timesheetstartTask).getVisibility());
        assertEquals("01:30", text(taskRow(day, 0), R.id.clickedStophour));
        taskRow(day, 0).findViewById(R.id.comments_Stopplayicos).performClick();
        saves(2);
        assertEquals("5400", hr.last("SaveTimeSheetEntryAsDraft").get("pTimeInSec"));
        assertEquals("12", hr.last("SaveTimeSheetEntryAsDraft").get("pTaskIDS"));
    }

    @Test
    public void taskIsMarkedCompletedThenPending() {
        answerWeek(TWO_TASKS, "1");
        hr.answer("MarkTaskCompleted", "1");
        View day = today(openWeek());
        taskRow(day, 0).findViewById(R.id.hideradioButton).performClick();
        Dialog actions = dialogWith(R.id.modalCompletedvalues);
        // A pending task is offered only Completed.
        assertEquals(View.GONE, actions.findViewById(R.id.modalPendingvalues).getVisibility());
        actions.findViewById(R.id.modalCompletedvalues).performClick();
        Wait.until(() -> hr.count("MarkTaskCompleted") == 1);
        String sent = hr.last("MarkTaskCompleted").get("pArg");
        // The request body carries the task, status 1 and the signed-in UserID 101 as CompletedBy.
        assertTrue(sent, sent.contains("\"TaskID\":\"12\"") && sent.contains("\"Status\":\"1\"") && sent.contains("\"CompletedBy\":\"101\""));
        assertEquals("Completed on " + format("dd MMMM yyyy", Calendar.getInstance()), text(taskRow(day, 0), R.id.timesheet_CompletedTask));

        taskRow(day, 0).findViewById(R.id.hideradioButton).performClick();
        // Waits for a new dialog first, since dialogWith alone could return the Completed dialog
        // that is still the latest.
        Wait.until(() -> ShadowDialog.getLatestDialog() != actions);
        Dialog again = dialogWith(R.id.modalPendingvalues);
        assertEquals(View.GONE, again.findViewById(R.id.modalCompletedvalues).getVisibility());
        again.findViewById(R.id.modalPendingvalues).performClick();
        Wait.until(() -> hr.count("MarkTaskCompleted") == 2);
        sent = hr.last("MarkTaskCompleted").get("pArg");
        // Setting a task back to pending sends status 0 without a CompletedDate and clears the
        // shown line.
        assertTrue(sent, sent.contains("\"Status\":\"0\"") && !sent.contains("CompletedDate"));
        assertEquals("", text(taskRow(day, 0), R.id.timesheet_CompletedTask));
    }

    @Test
    public void hiddenTaskLeavesTheDayAndItsTotalAndTheRowsBelowKeepTheirTasks() {
        answerWeek(TWO_TASKS + "," + task("16", "Deploy", DAY, "600"), "1");
        hr.answer("RemoveTask", "1");
        View day = today(openWeek());
        taskRow(day, 0).findViewById(R.id.hideradioButton).performClick();
        dialogWith(R.id.modalHidevalues).findViewById(R.id.modalHidevalues).performClick();
        // After hiding task 12, only tasks 15 and 16 remain, at positions 0 and 1.
        Wait.until(() -> hr.count("RemoveTask") == 1 && ((ListView) day.findViewById(R.id.filterlist)).getChildCount() == 2);
        assertTrue(hr.last("RemoveTask").get("pArg").contains("\"TaskID\":\"12\""));
        // The day total is worked out again from the week's entries when another one is edited.
        taskRow(day, 0).findViewById(R.id.clickedhour).performClick();
        Dialog picker = dialogWith(R.id.timePicker);
        TimePicker time = picker.findViewById(R.id.timePicker);
        // Row 0 is now task 15, which opens at its 30 minutes.
        assertEquals(30, (int) time.getCurrentMinute());
        time.setCurrentHour(1);
        time.setCurrentMinute(20);
        picker.findViewById(R.id.okvalue).performClick();
        saves(1);
        assertEquals("15", hr.last("SaveTimeSheetEntryAsDraft").get("pTaskIDS"));
        // The total is rebuilt without the hidden task: 1:20 = 4800 s plus 600 s = 5400 s, shown
        // as 01:30.
        assertEquals("01:30", text(day, R.id.totalhours));
        taskRow(day, 1).findViewById(R.id.clickedhour).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != picker);
        // Confirming without changes still saves task 16 with its own 600 s, so the row kept its
        // task after the list shrank.
        dialogWith(R.id.timePicker).findViewById(R.id.okvalue).performClick();
        saves(2);
        assertEquals("16", hr.last("SaveTimeSheetEntryAsDraft").get("pTaskIDS"));
        assertEquals("600", hr.last("SaveTimeSheetEntryAsDraft").get("pTimeInSec"));
    }

    // Job 3: add existing tasks to a day

    @Test
    public void filterProjectTasksAreAddedUnderANewRequest() {
        // With no entries, the week has no request yet, so adding tasks must first create one.
        answerWeek("", "1");
        hr.answer("GetSelectedTasksofOtherProjects", "[{\"TaskID\":\"21\",\"TaskName\":\"Wireframes\",\"CustomerName\":\"Acme\",\"ProjectName\":\"Portal\"},"
                + "{\"TaskID\":\"22\",\"TaskName\":\"Mockups\",\"CustomerName\":\"Acme\",\"ProjectName\":\"Portal\"}]");
        hr.answer("GetNewWFRequest", "{\"WorkFlowID\":\"7000\",\"CurrentStep\":{\"StepID\":\"1\"},\"RequestedBy\":{\"UserID\":\"101\"},\"RequestedFor\":{\"UserID\":\"101\"}}");
        // The new request id 77 is read from this reply and used for the draft save checked below.
        hr.answer("SaveWfRequest", "#77~Saved");
        timesheet_addtaskdetails add = addTask(openWeek());
        ExpandableListView customers = add.findViewById(R.id.CustomerListdetails);
        Wait.until(() -> customers.getExpandableListAdapter() != null);
        assertEquals("Portal", customers.getExpandableListAdapter().getChild(0, 0));
        assertEquals("Billing", customers.getExpandableListAdapter().getChild(1, 0));
        // Portal comes first because its customer Acme is first, and Acme has only one project.
        assertEquals(1, customers.getExpandableListAdapter().getChildrenCount(0));

        timesheet_projecttaskdetails tasks = portalTasks(add);
        assertEquals("31", hr.last("GetTasksofOtherProjects").get("pProjectID"));
        // With no tasks on the day yet, the already-added list is sent as "0".
        assertEquals("0", hr.last("GetTasksofOtherProjects").get("pAddedTask"));
        assertEquals("Acme  >  Portal", text(tasks, R.id.breadcrumb));
        tick(tasks, 0);
        tick(tasks, 1);
        assertEquals("Selected (2)", text(tasks, R.id.selectedtaskbutton));
        tasks.findViewById(R.id.selectedtaskbutton).performClick();
        Dialog selected = dialogWith(R.id.timesheetsearchlistinner);
        ListView review = selected.findViewById(R.id.timesheetsearchlistinner);
        Wait.until(() -> review.getChildCount() == 2);
        // The selection review is fetched for the ticked ids joined by commas.
        assertEquals("21,22", hr.last("GetSelectedTasksofOtherProjects").get("pAddedTask"));
        review.getChildAt(1).findViewById(R.id.removetask).performClick();
        Wait.until(() -> review.getChildCount() == 1);
        // Removing a task in the review also updates the count on the project screen.
        assertEquals("Selected (1)", text(tasks, R.id.selectedtaskbutton));
        selected.cancel();

        tasks.findViewById(R.id.AddTaskbutton).performClick();
        loaded((timesheet_timeentrydetails) App.next(timesheet_timeentrydetails.class));
        // The new request uses workflow 7000 from GetNewWFRequest and is made for the signed-in
        // user.
        assertEquals("7000", hr.last("GetNewWFRequest").get("pWorkFlowID"));
        assertEquals("101", hr.last("GetNewWFRequest").get("pRequestFor"));
        assertEquals("SAVE", hr.last("SaveWfRequest").get("pAction"));
        assertTrue(hr.last("SaveWfRequest").get("pWorkFlowValues").contains("\"RequestStatus\":\"_DRAFT\""));
        HrStandIn.Call save = hr.last("SaveTimeSheetEntryAsDraft");
        assertEquals("77", save.get("pRequestID"));
        // Only task 21 remains selected, so it alone is saved, on today's week day.
        assertEquals("21", save.get("pTaskIDS"));
        assertEquals(DAY, save.get("pWeekDay"));
        assertTrue(ShadowToast.showedToast("Task added successfully."));
    }

    @Test
    public void searchedTaskIsAddedToTheWeeksRequest() {
        answerWeek(TWO_TASKS, "1");
        hr.answer("GetTasksofOtherProjectsSearch", "[{\"TaskID\":\"21\",\"TaskName\":\"Wireframes\",\"CustomerName\":\"Acme\",\"ProjectName\":\"Portal\"}]");
        timesheet_addtaskdetails add = addTask(openWeek());
        ((TabHost) add.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ((EditText) add.findViewById(R.id.timesheetsearchTxt)).setText("wire");
        ListView found = add.findViewById(R.id.searchListDetails);
        // The test waits for the third search call together with the single result.
        Wait.until(() -> hr.count("GetTasksofOtherProjectsSearch") == 3 && found.getChildCount() == 1);
        assertEquals("wire", hr.last("GetTasksofOtherProjectsSearch").get("pSearchVal"));
        // Tasks already on the day (12 and 15) are sent so the search can leave them out.
        assertEquals("12,15", hr.last("GetTasksofOtherProjectsSearch").get("pAddedTask"));
        assertEquals("Wireframes", text(found.getChildAt(0), R.id.taskdetailList));
        assertEquals("Portal", text(found.getChildAt(0), R.id.taskdetailproj_val));
        found.getChildAt(0).findViewById(R.id.chkSelectedTask).performClick();
        assertEquals("Selected (1)", text(add, R.id.selectedtaskbutton));

        add.findViewById(R.id.AddTaskbutton).performClick();
        loaded((timesheet_timeentrydetails) App.next(timesheet_timeentrydetails.class));
        assertEquals("55", hr.last("SaveTimeSheetEntryAsDraft").get("pRequestID"));
        assertEquals("21", hr.last("SaveTimeSheetEntryAsDraft").get("pTaskIDS"));
        // The week already has request 55, so no new workflow request is created.
        assertEquals(0, hr.count("GetNewWFRequest"));
    }

    @Test
    public void clearedSelectionLeavesNothingToAdd() {
        answerWeek("", "1");
        hr.answer("GetSelectedTasksofOtherProjects", "[{\"TaskID\":\"21\",\"TaskName\":\"Wireframes\"}]");
        timesheet_projecttaskdetails tasks = portalTasks(addTask(openWeek()));
        tick(tasks, 0);
        tick(tasks, 1);
        // Ticking row 1 a second time unselects it, leaving only task 21.
        tick(tasks, 1);
        assertEquals("Selected (1)", text(tasks, R.id.selectedtaskbutton));
        tasks.findViewById(R.id.selectedtaskbutton).performClick();
        Dialog selected = dialogWith(R.id.clearTask);
        assertEquals("21", hr.last("GetSelectedTasksofOtherProjects").get("pAddedTask"));
        selected.findViewById(R.id.clearTask).performClick();
        Wait.until(() -> !((CheckBox) ((ListView) tasks.findViewById(R.id.projectListdetails)).getChildAt(0).findViewById(R.id.chkSelectedTask)).isChecked());
        assertEquals("Selected (0)", text(tasks, R.id.selectedtaskbutton));

        tasks.findViewById(R.id.AddTaskbutton).performClick();
        assertEquals("Please select atleaset one task.", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before the final check that nothing was sent.
        Wait.until(() -> true);
        assertEquals(0, hr.count("GetNewWFRequest") + hr.count("SaveTimeSheetEntryAsDraft"));
    }

    @Test
    public void searchClearListAsksForTheTasksOfTheProjectItIsOpenedFor() {
        answerWeek("", "1");
        // Signs in first so that the screen, opened directly, finds a session.
        App.signIn(hr);
        // The project to list comes only from the TaskProjectID extra.
        Robolectric.buildActivity(timesheet_searchclearlist.class, new Intent().putExtra("TaskProjectID", "31")).setup();
        Wait.until(() -> hr.last("GetTasksofOtherProjects") != null);
        assertEquals("31", hr.last("GetTasksofOtherProjects").get("pProjectID"));
    }

    // Job 4: create a task

    @Test
    public void newTaskIsSavedFromTheAddTaskScreen() {
        answerWeek("", "1");
        hr.answer("GetLookUp", "[{\"LookUpID\":\"9\",\"LookUpDescription\":\"Development\"}]");
        hr.answer("SaveTasks", "1");
        timesheet_addtaskdetails add = addTask(openWeek());
        // The help1 menu item opens the new-task form.
        shadowOf(add).clickMenuItem(R.id.help1);
        timesheet_addnewtask form = (timesheet_addnewtask) App.next(timesheet_addnewtask.class);
        form.findViewById(R.id.btnAddtaskTimesheet).performClick();
        // Submitting the empty form stops at the first missing field, the client.
        assertEquals("Please select client", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.lnrcustomer_spin).performClick();
        ListView clients = dialogWith(R.id.SpinnerDialogList).findViewById(R.id.SpinnerDialogList);
        Wait.until(() -> clients.getChildCount() == 3);
        // Picking Globex (customer 4) reloads projects for it, leaving Billing as the only choice.
        clients.getChildAt(1).findViewById(R.id.srcSelectValue).performClick();
        Wait.until(() -> text(form, R.id.project_spin).equals("Billing"));
        assertEquals("Globex", text(form, R.id.customer_spin));
        assertEquals("4", hr.last("GetProjectList").get("pCustomerID"));

        form.findViewById(R.id.lnrTasktype_spin).performClick();
        Wait.until(() -> hr.count("GetLookUp") == 1);
        ListView types = dialogWith(R.id.SpinnerDialogList).findViewById(R.id.SpinnerDialogList);
        // Comparing with clients makes sure this is the task-type list and not the client list
        // still showing.
        Wait.until(() -> types != clients && types.getChildCount() == 2);
        // The lookup is asserted to request field instance 181.
        assertEquals("181", hr.last("GetLookUp").get("pFieldInstanceID"));
        types.getChildAt(0).findViewById(R.id.srcSelectValue).performClick();
        assertEquals("Development", text(form, R.id.tasktype_spin));
        ((EditText) form.findViewById(R.id.edittaskname)).setText("Spec");
        ((EditText) form.findViewById(R.id.editestimatehour)).setText("90");
        form.findViewById(R.id.editdeadline).performClick();
        DatePickerDialog deadline = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 is January and the field shows the month
        // unpadded as 1.
        deadline.updateDate(2027, 0, 15);
        deadline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> text(form, R.id.editdeadline).equals("2027/1/15"));
        // The switch starts on, so one click makes the task non-billable, which is sent below as
        // "false".
        form.findViewById(R.id.bill_switch).performClick();

        form.findViewById(R.id.btnAddtaskTimesheet).performClick();
        loaded((timesheet_timeentrydetails) App.next(timesheet_timeentrydetails.class));
        HrStandIn.Call save = hr.last("SaveTasks");
        // Project 41 is Billing, type 9 the chosen lookup, and the estimate goes unchanged as
        // minutes.
        assertEquals("41", save.get("pProjectID"));
        assertEquals("9", save.get("pType"));
        assertEquals("Spec", save.get("pTaskName"));
        assertEquals("90", save.get("pEstimateinMin"));
        assertEquals("2027/1/15", save.get("pDeadline"));
        assertEquals("false", save.get("pIsbillable"));
        assertTrue(ShadowToast.showedToast("New task saved successfully"));
    }
}
