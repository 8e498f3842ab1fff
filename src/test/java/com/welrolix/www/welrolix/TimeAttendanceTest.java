/*
 * Walks each time and attendance job from start to finish. A test signs in, opens the Time and
 * Attendance hub from the Home drawer, taps through to a screen, and then checks what the screen
 * shows and which parameters it sent to hr. The helpers share one pattern: queue replies with
 * hr.answer before the screen loads them, reach views the way a user would through row, showTab,
 * pickTime and pickReason, and wait with Wait.until for background loads. The tests fall into two
 * groups: the jobs themselves, and the rules they rest on, such as time order within a pair,
 * overnight pairs and retrying a refused save. The fixed 360 by 720 dp screen keeps the number of
 * visible list rows the same in every run.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.HrStandIn;

/** The time and attendance jobs, each from the sign-in through the hub, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TimeAttendanceTest {
    private final HrStandIn hr = new HrStandIn().withData();

    /**
     * Java makes every constructor declare the checked exception that the hr field initializer can
     * throw.
     */
    public TimeAttendanceTest() throws Exception {
    }

    @After
    public void stop() {
        hr.close();
    }

    /**
     * Four GetEmployeeDTR rows: a worked day with 15 minutes of tardiness, a holiday, a leave day
     * and an absence marked by AbsentText 1. RequestID 0 means no adjustment exists yet, which
     * keeps Raise adjustment available on that day.
     */
    private static final String DAYS = "[{\"UserID\":\"101\",\"ClientID\":\"7\",\"RequestID\":\"0\",\"ReportingDate\":\"2024-03-05T00:00:00\","
            + "\"InTime\":\"08:15 AM\",\"OutTime\":\"05:00 PM\",\"TotalHours\":\"08:45\",\"Tardiness\":\"15\",\"UnderTime\":\"0\",\"ShowPeakUnderTime\":\"0\"},"
            + "{\"ReportingDate\":\"2024-03-06T00:00:00\",\"TotalHours\":\"00:00\",\"HolidayID\":\"5\",\"HolidayDesc\":\"Founders Day\"},"
            + "{\"ReportingDate\":\"2024-03-07T00:00:00\",\"TotalHours\":\"00:00\",\"LeaveID\":\"3\",\"LeaveDesc\":\"Sick leave\"},"
            + "{\"ReportingDate\":\"2024-03-08T00:00:00\",\"TotalHours\":\"00:00\",\"AbsentText\":\"1\"}]";
    /**
     * One subordinate's row for today, with Tardiness 10 and the in time in StatusDesc.
     */
    private static final String TEAM_TODAY = "[{\"UserID\":\"205\",\"EmployeeName\":\"Ben Ode\",\"PositionName\":\"Clerk\",\"Status\":\"0\",\"StatusDesc\":\"09:10 AM\",\"Tardiness\":\"10\"}]";
    /**
     * %s fills mIsDayOverlapping. With true, a pair may end on the day after it starts.
     */
    private static final String QUICK_INFO = "[{\"EnableIsRaiseAdjustment\":\"true\",\"mIsDayOverlapping\":\"%s\"}]";
    /**
     * One in and out pair. The 08:45 in TotalTime is 525 minutes in TotalTimeHours, and with
     * IsInTime and IsOutTime both 0 the two punches are sent back with IsAdjusted 0.
     */
    private static final String PUNCH = "{\"InTime\":\"2024-03-05T08:15:00\",\"ShirtInTime\":\"08:15 AM\",\"OutTime\":\"2024-03-05T17:00:00\",\"ShirtOutTime\":\"05:00 PM\","
            + "\"TotalTime\":\"08:45\",\"TotalTimeHours\":\"525\",\"IsInTime\":\"0\",\"IsOutTime\":\"0\",\"RwNo\":\"0\",\"ReasonDescription\":\"Forgot to punch\"}";
    /**
     * The only reason offered. Its LookUpID 11 is what a save sends as pReasonID.
     */
    private static final String REASONS = "[{\"LookUpID\":\"11\",\"LookUpDescription\":\"Forgot to punch\"}]";
    /**
     * With this setting True, DetailDtrOnDate hides its punch list and submits the loaded punches
     * as they are.
     */
    private static final String SETTING = "[{\"NAME\":\"Hide the time display and Disable checkout button in DTR web check in\",\"SettingsValue\":\"True\"}]";

    // ---- walking the app ----

    /** Signs in and opens the hub from the drawer. */
    private TimeAttendenceDashBoard hub() {
        // Every job starts from a full sign-in, so each test also exercises the chain checked in
        // SignInTest.
        return (TimeAttendenceDashBoard) App.open(App.signIn(hr), "Time and Attendance", TimeAttendenceDashBoard.class);
    }

    /** Taps a hub entry by its name and returns the screen it opens. */
    private static <T extends Activity> T open(TimeAttendenceDashBoard hub, String entry, Class<T> cls) {
        // The hub's entries are in the ListView that is the first child of drawer_layout. The
        // match is on the entry's shown text, so renaming an entry breaks every lookup that uses
        // the old name.
        ListView list = (ListView) ((ViewGroup) hub.findViewById(R.id.drawer_layout)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(entry)) {
                // performItemClick with a null view still runs the list's item listener, just as a
                // tap does.
                list.performItemClick(null, i, i);
                return cls.cast(App.next(cls));
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** My DTR with the given days, then a tap on day i: that day's DailyBioMetric. */
    private DailyBioMetric day(String days, int i, String overlapping) {
        // Both answers must be queued before My DTR opens, because the DTR loads its days when it
        // starts and the day screen reads the quick info when it opens.
        hr.answer("GetEmployeeDTR", days);
        hr.answer("TimeAttendanceQuickInfoByDate", String.format(QUICK_INFO, overlapping));
        DtrActivityPage dtr = open(hub(), "My DTR", DtrActivityPage.class);
        row(dtr, R.id.list1, i).performClick();
        return (DailyBioMetric) App.next(DailyBioMetric.class);
    }

    /** From a day, Raise adjustment: DetailDtrOnDate with the reasons loaded. */
    private DetailDtrOnDate raise(DailyBioMetric daily) {
        hr.answer("GetLookUpDetails", REASONS);
        View button = daily.findViewById(R.id.raiseadjustment);
        // The button turns visible only after the day's details have loaded.
        Wait.until(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        DetailDtrOnDate edit = (DetailDtrOnDate) App.next(DetailDtrOnDate.class);
        // Waits for the reason list and the submit button, so a caller can pick a reason or submit
        // straight away.
        Wait.until(() -> edit.objLookUpDetails != null && edit.findViewById(R.id.submitbtn).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** Scrolls a list to row i, as a user does, and returns the row once shown. */
    private static View row(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        // Waits for the adapter to hold row i, then scrolls until that row is on screen.
        Wait.until(() -> list.getCount() > i);
        list.setSelection(i);
        Wait.until(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition());
        // Rows are recycled, so the child index is offset by the first visible position. For
        // example, row 4 with position 2 first visible is child 2.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static View row(Dialog dialog, int i) {
        ListView list = dialog.findViewById(R.id.SpinnerDialogList);
        // Dialog lists here are never scrolled, so the child index is the row index.
        Wait.until(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** Shows tab i as a tap on it does: Robolectric's TabHost only records the choice. */
    private static void showTab(Activity screen, int i) {
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(i);
        ViewGroup content = tabs.getTabContentView();
        for (int c = 0; c < content.getChildCount(); c++) {
            // Only tab i's content stays visible, as on a device, so visibility checks on its
            // views hold.
            content.getChildAt(c).setVisibility(c == i ? View.VISIBLE : View.GONE);
        }
    }

    /** Taps a time field and sets the time on the picker it opens. */
    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only sets the picker. The positive button is what delivers the time to the
        // screen's listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
    }

    /** Picks the first reason of the reason dialog. */
    private static void pickReason(Activity screen) {
        // lnrSwipe opens the reason dialog. Clicking the radio button in the first row picks that
        // reason, and Swipe_spinner then shows it.
        screen.findViewById(R.id.lnrSwipe).performClick();
        row(ShadowDialog.getLatestDialog(), 0).findViewById(R.id.srcSelectValue).performClick();
        assertEquals("Forgot to punch", text(screen, R.id.Swipe_spinner));
    }

    private static String text(Activity screen, int id) {
        // Reading from the decor view finds views anywhere in the activity's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int colour(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    private static JSONArray sent(HrStandIn.Call call) throws Exception {
        // pAdjustDetails carries the punch records as one JSON array string, which is parsed here
        // so each record can be checked.
        return new JSONArray(call.get("pAdjustDetails"));
    }

    // ---- the jobs ----

    @Test
    public void hubListsTheModuleAndBackGoesHome() {
        TimeAttendenceDashBoard hub = hub();
        ListView list = (ListView) ((ViewGroup) hub.findViewById(R.id.drawer_layout)).getChildAt(0);
        // Ten entries, with Subordinates last. The open helper finds entries by these names.
        assertEquals(10, list.getCount());
        assertEquals("Subordinates", list.getItemAtPosition(9));
        hub.onBackPressed();
        // Back finishes the hub and starts Home with FLAG_ACTIVITY_CLEAR_TOP, so the hub does not
        // stay below Home on the stack.
        assertTrue(hub.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, App.started(Home.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void monthlyDtrShowsOwnDaysTheTeamAndOpensADay() {
        Calendar now = Calendar.getInstance();
        hr.answer("GetAllEmployeeDetailForMobile", "[{\"ServiceDate\":\"2023-03-01T00:00:00\"}]");
        hr.answer("GetEmployeeDTR", DAYS);
        hr.answer("GetSubOrdinatesTodayDTR", TEAM_TODAY);
        DtrActivityPage dtr = open(hub(), "My DTR", DtrActivityPage.class);

        View day = row(dtr, R.id.list1, 0);
        // The DTR first loads the current month and year. Calendar.MONTH counts from 0, so the
        // month sent is the month number plus one.
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), hr.last("GetEmployeeDTR").get("pMonth"));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), hr.last("GetEmployeeDTR").get("pYear"));
        // ReportingDate is shown as dd-MMM-yyyy. The in time is in team_totalhours and turns red
        // because Tardiness is 15.
        assertEquals("05-Mar-2024", text(day, R.id.team_date));
        assertEquals("08:15 AM", text(day, R.id.team_totalhours));
        assertEquals(Color.RED, colour(day, R.id.team_totalhours));
        assertEquals("05:00 PM", text(day, R.id.out));
        assertEquals("08:45", text(day, R.id.totalhours));
        // Rows with 00:00 hours show the holiday, leave or absence text in the same field instead
        // of an in time.
        assertEquals("Founders Day", text(row(dtr, R.id.list1, 1), R.id.team_totalhours));
        assertEquals("Sick leave", text(row(dtr, R.id.list1, 2), R.id.team_totalhours));
        assertEquals("Absent", text(row(dtr, R.id.list1, 3), R.id.team_totalhours));

        dtr.findViewById(R.id.lnrMonth).performClick();
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.SpinnerDialogList);
        // The row view is built straight from the adapter, so the current month can be checked
        // without scrolling the dialog.
        View current = months.getAdapter().getView(now.get(Calendar.MONTH), null, months);
        assertTrue("the current month is checked", ((RadioButton) current.findViewById(R.id.srcSelectValue)).isChecked());
        // Picks January, or February when the current month is January, so the choice always
        // differs from the month already loaded.
        int other = now.get(Calendar.MONTH) == 0 ? 1 : 0;
        row(ShadowDialog.getLatestDialog(), other).findViewById(R.id.srcSelectValue).performClick();
        // Choosing a month reloads the DTR with that month's one-based number.
        Wait.until(() -> String.valueOf(other + 1).equals(hr.last("GetEmployeeDTR").get("pMonth")));
        assertEquals(other == 0 ? "January" : "Feburary", text(dtr, R.id.dtrmonth));

        dtr.findViewById(R.id.lnrYear).performClick();
        // The year list starts at the year of the ServiceDate from GetAllEmployeeDetailForMobile.
        View firstYear = row(ShadowDialog.getLatestDialog(), 0);
        assertEquals("2023", text(firstYear, R.id.SrcValue));
        firstYear.findViewById(R.id.srcSelectValue).performClick();
        Wait.until(() -> "2023".equals(hr.last("GetEmployeeDTR").get("pYear")));

        showTab(dtr, 1);
        assertEquals("Ben Ode", text(row(dtr, R.id.list2, 0), R.id.team_emp_name));
        // The team tab loads today's rows for the signed-in user's ID, 101.
        assertEquals("101", hr.last("GetSubOrdinatesTodayDTR").get("pUserID"));

        hr.answer("TimeAttendanceQuickInfoByDate", String.format(QUICK_INFO, "false"));
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        // Tapping a day opens DailyBioMetric for that date.
        row(dtr, R.id.list1, 0).performClick();
        DailyBioMetric daily = (DailyBioMetric) App.next(DailyBioMetric.class);
        View punch = row(daily, R.id.timeatendencelistView, 0);
        assertEquals("05-03-2024", text(punch, R.id.shirtinDate));
        assertEquals("08:15 AM", text(punch, R.id.shirtin));
        assertEquals("05:00 PM", text(punch, R.id.shirtout));
        assertEquals("08:45", text(daily, R.id.totalhoursval));
        // The request sends pDate as dd/MM/yyyy, while the punch row shows dd-MM-yyyy.
        assertEquals("05/03/2024", hr.last("GetBiometricDataonDate").get("pDate"));
        assertEquals("101", hr.last("GetBiometricDataonDate").get("pUserID"));
    }

    @Test
    public void raiseAnAdjustmentFromAPastDay() throws Exception {
        // IsOutTime 1 with no OutTime means the day has only an in punch, so the out time must be
        // picked.
        hr.answer("GetBiometricDataonDate", "[{\"InTime\":\"2024-03-05T08:15:00\",\"ShirtInTime\":\"08:15 AM\",\"IsInTime\":\"0\",\"IsOutTime\":\"1\",\"RwNo\":\"0\"}]");
        hr.answer("SaveAttendanceNoteDetails", "True");
        DetailDtrOnDate edit = raise(day(DAYS, 0, "false"));
        assertEquals("05/03/2024", text(edit, R.id.dateSet));
        // The reason lookup must send 190 as pFieldInstanceID.
        assertEquals("190", hr.last("GetLookUpDetails").get("pFieldInstanceID"));

        // Picking 17:00 as the out time for the 08:15 in time gives 08:45 in empleave.
        pickTime(row(edit, R.id.list, 0).findViewById(R.id.empname123), 17, 0);
        assertEquals("08:45", text(row(edit, R.id.list, 0), R.id.empleave));
        // addentry appends an empty row. Filling it with 18:00 to 20:00 adds two hours, so the
        // total becomes 08:45 + 02:00 = 10:45.
        edit.findViewById(R.id.addentry).performClick();
        pickTime(row(edit, R.id.list, 1).findViewById(R.id.intime123), 18, 0);
        pickTime(row(edit, R.id.list, 1).findViewById(R.id.empname123), 20, 0);
        assertEquals("10:45", text(edit, R.id.totlahoursval));
        // A third row is added and then removed, and it must not reach the save.
        edit.findViewById(R.id.addentry).performClick();
        row(edit, R.id.list, 2).findViewById(R.id.removeTime).performClick();
        Wait.until(() -> ((ListView) edit.findViewById(R.id.list)).getCount() == 2);

        // Submitting without a reason is refused with a toast before any save call is made.
        edit.findViewById(R.id.timesubmit).performClick();
        assertEquals("Please select Reason", ShadowToast.getTextOfLatestToast());
        assertNull(hr.last("SaveAttendanceNoteDetails"));

        pickReason(edit);
        ((EditText) edit.findViewById(R.id.txtRemarks)).setText("Card left at home");
        edit.findViewById(R.id.timesubmit).performClick();
        App.started(TimeAttendenceDashBoard.class);
        HrStandIn.Call save = hr.last("SaveAttendanceNoteDetails");
        assertEquals("05/03/2024", save.get("pNoteRaisedDate"));
        assertEquals("11", save.get("pReasonID"));
        assertEquals("Card left at home", save.get("pRemarks"));
        JSONArray records = sent(save);
        // The two rows are sent as four records, an in and an out for each row.
        assertEquals(4, records.length());
        JSONObject out = records.getJSONObject(1);
        // The picked out time is record 1. It carries IsAdjusted 1 and WebType 2, and its
        // DtrDatetime is yyyy/M/d hh:mm a with no leading zero in the month or day.
        assertEquals("2024/3/5 05:00 PM", out.getString("DtrDatetime"));
        assertEquals("2", out.getString("WebType"));
        assertEquals("1", out.getString("IsAdjusted"));
        assertEquals("2024/3/5", out.getString("DateLine"));
        // Record 2 is the in time of the added row.
        assertEquals("2024/3/5 06:00 PM", records.getJSONObject(2).getString("DtrDatetime"));
        assertEquals("Adjustment raised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestNoteFromTheTimeRequestsButtonTakesAPastDate() throws Exception {
        hr.answer("TimeAttendanceQuickInfoByDate", String.format(QUICK_INFO, "false"));
        hr.answer("GetLookUpDetails", REASONS);
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        hr.answer("SaveAttendanceNoteDetails", "True");
        TimeRecord requests = open(hub(), "Time requests", TimeRecord.class);
        requests.findViewById(R.id.action_a).performClick();
        RequestNote note = (RequestNote) App.next(RequestNote.class);

        note.findViewById(R.id.txtFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in next year is in the future, so it is refused with a toast. The picker is then
        // reopened for a past date.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Time adjustment can be raised only for past date.", ShadowToast.getTextOfLatestToast());
        note.findViewById(R.id.txtFromDate).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so 2 is March.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("08:15 AM", text(row(note, R.id.list, 0), R.id.empname));
        // Here pDate is d/M/yyyy with no leading zeros, unlike the dd/MM/yyyy sent from the day
        // screen.
        assertEquals("5/3/2024", hr.last("TimeAttendanceQuickInfoByDate").get("pDate"));
        assertEquals("5/3/2024", hr.last("GetBiometricDataonDate").get("pDate"));
        note.findViewById(R.id.addentry).performClick();
        // The out time is picked first. The in field stays empty until it is picked itself.
        pickTime(row(note, R.id.list, 1).findViewById(R.id.empname123), 20, 0);
        assertEquals("08:00 PM", text(row(note, R.id.list, 1), R.id.empname123));
        assertEquals("", text(row(note, R.id.list, 1), R.id.intime123));
        pickTime(row(note, R.id.list, 1).findViewById(R.id.intime123), 18, 30);
        // 18:30 to 20:00 gives 01:30.
        assertEquals("01:30", text(row(note, R.id.list, 1), R.id.empleave));
        pickReason(note);
        note.findViewById(R.id.timesubmit).performClick();

        App.started(TimeAttendenceDashBoard.class);
        HrStandIn.Call save = hr.last("SaveAttendanceNoteDetails");
        assertEquals("05/03/2024", save.get("pNoteRaisedDate"));
        JSONArray records = sent(save);
        // Records run in then out for each row, so the added row's in time is index 2 and its out
        // time is index 3.
        assertEquals("2024/3/5 06:30 PM", records.getJSONObject(2).getString("DtrDatetime"));
        assertEquals("2024/3/5 08:00 PM", records.getJSONObject(3).getString("DtrDatetime"));
    }

    @Test
    public void aRefusedRequestNoteIsSentAgainWithItsRowsOnce() throws Exception {
        hr.answer("TimeAttendanceQuickInfoByDate", String.format(QUICK_INFO, "false"));
        hr.answer("GetLookUpDetails", REASONS);
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        // The first save is refused with this text.
        hr.answer("SaveAttendanceNoteDetails", "The day is locked");
        TimeRecord requests = open(hub(), "Time requests", TimeRecord.class);
        requests.findViewById(R.id.action_a).performClick();
        RequestNote note = (RequestNote) App.next(RequestNote.class);
        note.findViewById(R.id.txtFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08:15 AM", text(row(note, R.id.list, 0), R.id.empname));
        pickReason(note);

        note.findViewById(R.id.timesubmit).performClick();
        // After a refusal the screen stays open and shows the reply as a toast.
        Wait.until(() -> "The day is locked".equals(ShadowToast.getTextOfLatestToast()));
        int rows = sent(hr.last("SaveAttendanceNoteDetails")).length();
        hr.answer("SaveAttendanceNoteDetails", "True");
        note.findViewById(R.id.timesubmit).performClick();
        App.started(TimeAttendenceDashBoard.class);
        // The retry must send the same number of records as the refused try, so no row is added
        // twice.
        assertEquals(rows, sent(hr.last("SaveAttendanceNoteDetails")).length());
    }

    @Test
    public void timeRequestsApproveAndRejectInPlaceAndFromTheDetail() {
        // The own request's TotalHours of 525 minutes is shown as 08:45  Hours, with two spaces
        // before Hours.
        hr.answer("GetMyTimeRequests", "[{\"RequestID\":\"31\",\"UserID\":\"101\",\"EmployeeName\":\"Anna Berg\",\"DateLine\":\"2024-03-05T00:00:00\","
                + "\"DateLineDesc\":\"05 Mar 2024\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"TotalHours\":\"525\",\"Access\":\"0\"}]");
        hr.answer("GetMyTeamTimeRequests", "[{\"RequestID\":\"41\",\"UserID\":\"205\",\"EmployeeName\":\"Ben Ode\",\"DateLine\":\"2024-03-04T00:00:00\",\"DateLineDesc\":\"04 Mar 2024\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"TotalHours\":\"480\",\"Access\":\"1\"},"
                + "{\"RequestID\":\"42\",\"UserID\":\"206\",\"EmployeeName\":\"Cy Lund\",\"DateLine\":\"2024-03-04T00:00:00\",\"DateLineDesc\":\"04 Mar 2024\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"TotalHours\":\"480\",\"Access\":\"1\"},"
                + "{\"RequestID\":\"43\",\"UserID\":\"207\",\"EmployeeName\":\"Di Moe\",\"DateLine\":\"2024-03-01T00:00:00\",\"DateLineDesc\":\"01 Mar 2024\",\"Status\":\"3\",\"StatusDesc\":\"Rejected\",\"TotalHours\":\"480\",\"Access\":\"0\"},"
                + "{\"RequestID\":\"44\",\"UserID\":\"208\",\"EmployeeName\":\"Ed Vik\",\"DateLine\":\"2024-03-04T00:00:00\",\"DateLineDesc\":\"04 Mar 2024\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"TotalHours\":\"480\",\"Access\":\"1\"}]");
        hr.answer("ProcessAttendanceNote", "True");
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        TimeRecord requests = open(hub(), "Time requests", TimeRecord.class);

        View mine = row(requests, R.id.list1, 0);
        assertEquals("05 Mar 2024", text(mine, R.id.team_date));
        assertEquals("08:45  Hours", text(mine, R.id.team_totalhours));
        // The list asks for page index 0 with 5 rows per page.
        assertEquals("0", hr.last("GetMyTimeRequests").get("pPageIndex"));
        assertEquals("5", hr.last("GetMyTimeRequests").get("pPageSize"));

        showTab(requests, 1);
        View ben = row(requests, R.id.list2, 0);
        assertEquals("Ben Ode", text(ben, R.id.team_emp_name));
        // Row 2 has Status 3, Rejected, and its status is shown in #ef6565.
        assertEquals(Color.parseColor("#ef6565"), colour(row(requests, R.id.list2, 2), R.id.status));
        // Approve sends pAction 1. On a True reply the row changes to Approved in place and the
        // button is hidden.
        ben.findViewById(R.id.approve).performClick();
        Wait.until(() -> "Approved".equals(text(ben, R.id.status)));
        assertEquals("41", hr.last("ProcessAttendanceNote").get("pRequestID"));
        assertEquals("1", hr.last("ProcessAttendanceNote").get("pAction"));
        assertEquals(View.INVISIBLE, ben.findViewById(R.id.approve).getVisibility());
        View cy = row(requests, R.id.list2, 1);
        // Reject sends pAction 2 and changes the row to Rejected in place.
        cy.findViewById(R.id.reject).performClick();
        Wait.until(() -> "Rejected".equals(text(cy, R.id.status)));
        assertEquals("42", hr.last("ProcessAttendanceNote").get("pRequestID"));
        assertEquals("2", hr.last("ProcessAttendanceNote").get("pAction"));

        showTab(requests, 0);
        row(requests, R.id.list1, 0).performClick();
        DetailViewAllTA own = (DetailViewAllTA) App.next(DetailViewAllTA.class);
        // An own request with Access 0 opens without the approve section.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.detailleaveapprovesec).getVisibility());
        assertEquals("08:15 AM", text(row(own, R.id.timeatendencelistView, 0), R.id.shirtin));
        assertEquals("05/03/2024", hr.last("GetBiometricDataonDate").get("pDate"));

        showTab(requests, 1);
        // Team row 3 has Access 1, and its UserID 208 is sent to load that employee's punches.
        row(requests, R.id.list2, 3).performClick();
        DetailViewAllTA team = (DetailViewAllTA) App.next(DetailViewAllTA.class);
        assertEquals("Ed Vik", text(team, R.id.detail_attendencename));
        assertEquals("208", hr.last("GetBiometricDataonDate").get("pUserID"));
        // Approving from the detail sends pAction 1 and returns to the hub.
        team.findViewById(R.id.detailleaveapprovesec).performClick();
        App.started(TimeAttendenceDashBoard.class);
        assertEquals("44", hr.last("ProcessAttendanceNote").get("pRequestID"));
        assertEquals("1", hr.last("ProcessAttendanceNote").get("pAction"));
    }

    @Test
    public void teamAndOwnRequestListsFromTheHub() {
        String page = "{\"RequestID\":\"51\",\"EmployeeName\":\"Ben Ode\",\"DateLineDesc\":\"04 Mar 2024\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"TotalHours\":\"60\",\"Access\":\"1\"}";
        // Five rows fill a page of five, so scrolling to row 4 asks for page index 1, and the list
        // grows to ten rows.
        hr.answer("GetMyTeamTimeRequests", "[" + String.join(",", page, page, page, page, page) + "]");
        hr.answer("GetMyTimeRequests", "[{\"RequestID\":\"31\",\"DateLineDesc\":\"05 Mar 2024\",\"Status\":\"2\",\"StatusDesc\":\"Approved\",\"TotalHours\":\"525\"}]");
        hr.answer("ProcessAttendanceNote", "True");
        TimeAttendenceDashBoard hub = hub();

        MyTeamTimeRequest team = open(hub, "My team's time requests", MyTeamTimeRequest.class);
        assertEquals("Ben Ode", text(row(team, R.id.list, 0), R.id.team_emp_name));
        row(team, R.id.list, 4);
        Wait.until(() -> hr.count("GetMyTeamTimeRequests") >= 2);
        // The second GetMyTeamTimeRequests call must ask for pPageIndex 1.
        assertEquals("1", hr.calls.stream().filter(c -> c.operation.equals("GetMyTeamTimeRequests")).skip(1).findFirst().get().get("pPageIndex"));
        Wait.until(() -> ((ListView) team.findViewById(R.id.list)).getCount() >= 10);

        MTRequest mine = open(hub, "My time requests", MTRequest.class);
        View own = row(mine, R.id.list, 0);
        assertEquals("Approved", text(own, R.id.status));
        // Status 2 is shown as Approved in #399a10.
        assertEquals(Color.parseColor("#399a10"), colour(own, R.id.status));
        assertEquals("08:45  Hours", text(own, R.id.team_totalhours));

        MTTRequest toApprove = open(hub, "Team time requests", MTTRequest.class);
        View first = row(toApprove, R.id.list, 0);
        first.findViewById(R.id.approve).performClick();
        Wait.until(() -> "Approved".equals(text(first, R.id.status)));
        assertEquals("51", hr.last("ProcessAttendanceNote").get("pRequestID"));
    }

    @Test
    public void viewAnAdjustmentFromADay() {
        hr.answer("GetTimeAdjustmentRequestDetails", "[{\"EmployeeName\":\"Anna Berg\",\"PositionName\":\"HR Officer\",\"WorkLocationName\":\"Main office\",\"Status\":\"2\",\"StatusDesc\":\"Approved\"}]");
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        // A RequestID other than 0 marks an existing adjustment, so View adjustment shows and
        // Raise adjustment is hidden.
        DailyBioMetric daily = day(DAYS.replace("\"RequestID\":\"0\"", "\"RequestID\":\"77\""), 0, "false");
        View view = daily.findViewById(R.id.viewadjustment);
        Wait.until(() -> view.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, daily.findViewById(R.id.raiseadjustment).getVisibility());
        view.performClick();

        DetailDailyBioMetric adjustment = (DetailDailyBioMetric) App.next(DetailDailyBioMetric.class);
        Wait.until(() -> "Approved".equals(text(adjustment, R.id.status)));
        // The adjustment detail is loaded by the day's RequestID.
        assertEquals("77", hr.last("GetTimeAdjustmentRequestDetails").get("pRequestID"));
        assertEquals("Anna Berg", text(adjustment, R.id.detail_attendencename));
        assertEquals("Main office", text(adjustment, R.id.detail_attendencepositionplace));
        // An approved adjustment's status is shown in #48c9b0 on this screen.
        assertEquals(Color.parseColor("#48c9b0"), colour(adjustment.getWindow().getDecorView(), R.id.status));
        assertEquals("05:00 PM", text(row(adjustment, R.id.timeatendencelistView, 0), R.id.shirtout));
        // The adjustment detail loads its punches with pMode 1.
        assertEquals("1", hr.last("GetBiometricDataonDate").get("pMode"));
        assertEquals("05/03/2024", text(adjustment, R.id.dateattend));
        assertEquals("Forgot to punch", text(adjustment, R.id.detailattendancereasons));
        assertEquals("08:45", text(adjustment, R.id.totalhoursval));
    }

    @Test
    public void aSubordinatesMonthAndPunchesFromTheDtrTeamTab() {
        String late = "{\"UserID\":\"205\",\"ReportingDate\":\"2024-03-05T00:00:00\",\"InTime\":\"09:10 AM\",\"OutTime\":\"06:00 PM\",\"TotalHours\":\"08:50\",\"Tardiness\":\"10\",\"PeakHoursUnderTime\":\"0\",\"UnderTime\":\"0\",\"ShowPeakUnderTime\":\"0\"}";
        hr.answer("GetSubOrdinatesTodayDTR", TEAM_TODAY);
        // Five rows for subordinate 205. The month screen reads its first row.
        hr.answer("GetEmployeeDTR", "[" + String.join(",", late, late, late, late, late) + "]");
        hr.answer("GetTodayDate", "05/03/2024");
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        DtrActivityPage dtr = open(hub(), "My DTR", DtrActivityPage.class);
        showTab(dtr, 1);

        // On the DTR team tab, a row's approve button opens that subordinate's month, and its
        // reject button opens the punches for the date from GetTodayDate.
        row(dtr, R.id.list2, 0).findViewById(R.id.approve).performClick();
        DetailGetEmployeeDtr month = (DetailGetEmployeeDtr) App.next(DetailGetEmployeeDtr.class);
        View day = row(month, R.id.list1, 0);
        assertEquals("Ben Ode", text(month, R.id.team_emp_name));
        assertEquals("09:10 AM", text(day, R.id.team_totalhours));
        assertEquals(Color.RED, colour(day, R.id.team_totalhours));
        // The month screen must make exactly two GetEmployeeDTR calls for user 205.
        Wait.until(() -> hr.calls.stream().filter(c -> c.operation.equals("GetEmployeeDTR") && "205".equals(c.get("pUserID"))).count() == 2);
        assertEquals("205", hr.last("GetEmployeeDTR").get("pUserID"));

        row(dtr, R.id.list2, 0).findViewById(R.id.reject).performClick();
        DetailRequestNote punches = (DetailRequestNote) App.next(DetailRequestNote.class);
        assertEquals("08:15 AM", text(row(punches, R.id.list, 0), R.id.empname));
        assertEquals("205", hr.last("GetBiometricDataonDate").get("pUserID"));
        assertEquals("05/03/2024", hr.last("GetBiometricDataonDate").get("pDate"));
        assertEquals("Ben Ode", text(punches, R.id.team_emp_name));
        // The punch screen totals the loaded pair, 08:45.
        assertEquals("08:45", text(punches, R.id.totlahoursval));
    }

    @Test
    public void biometricLogTardinessAndUndertime() {
        hr.answer("GetBiometricData", "[" + PUNCH + "]");
        hr.answer("GetTardinessandUndertimeDetails", "[{\"ReportingDate\":\"2024-03-05T00:00:00\",\"Tardiness\":\"15\",\"Undertime\":\"0\"},"
                + "{\"ReportingDate\":\"2024-03-06T00:00:00\",\"Tardiness\":\"50\",\"Undertime\":\"90\"}]");
        TimeAttendenceDashBoard hub = hub();

        BioMetricAccess log = open(hub, "Biometric log", BioMetricAccess.class);
        assertEquals("05-03-2024", text(row(log, R.id.timeatendencelistView, 0), R.id.shirtinDate));
        assertEquals("08:45", text(log, R.id.totalhoursval));
        // The biometric log loads through GetBiometricData with pMode 0.
        assertEquals("0", hr.last("GetBiometricData").get("pMode"));

        ViewTradiness tardiness = open(hub, "Tardiness", ViewTradiness.class);
        assertEquals("1", hr.last("GetTardinessandUndertimeDetails").get("pMode"));
        // The tardiness total is 15 + 50 = 65 minutes, shown as 01:05.
        assertEquals("01:05", text(tardiness, R.id.totalhoursval));
        // The screen calls the service twice, and waiting for both lets the list rows load.
        Wait.until(() -> hr.count("GetTardinessandUndertimeDetails") == 2);
        assertEquals("06-03-2024", text(row(tardiness, R.id.timeatendencelistView, 1), R.id.shirtin));
        // The second day's 50 minutes is shown as 00:50.
        assertEquals("00:50", text(row(tardiness, R.id.timeatendencelistView, 1), R.id.totaltime));

        ViewUnderTime undertime = open(hub, "Undertime", ViewUnderTime.class);
        assertEquals("2", hr.last("GetTardinessandUndertimeDetails").get("pMode"));
        // Undertime uses pMode 2, and 0 + 90 minutes gives 01:30.
        assertEquals("01:30", text(undertime, R.id.totalhoursval));
        assertEquals("01:30", text(row(undertime, R.id.timeatendencelistView, 1), R.id.totaltime));
    }

    @Test
    public void subordinatesOpenTheirAttendanceAndProfile() {
        hr.answer("GetFullSubList", "[{\"UserID\":\"205\",\"EmployeeName\":\"Ben Ode\",\"PositionName\":\"Clerk\",\"Email\":\"ben@example.org\"}]");
        hr.answer("GetEmployeeDTR", DAYS);
        TimeAttendenceDashBoard hub = hub();

        TimeSubbordinateCheckInMain checkIn = open(hub, "Team check-in", TimeSubbordinateCheckInMain.class);
        View ben = row(checkIn, R.id.list, 0);
        assertEquals("ben@example.org", text(ben, R.id.empemail));
        ben.performClick();
        // Team check-in opens the subordinate's attendance and loads their DTR with their UserID.
        time_managercheckin attendance = (time_managercheckin) App.next(time_managercheckin.class);
        assertEquals("Ben Ode", text(attendance, R.id.team_emp_name));
        assertEquals("Clerk", text(attendance, R.id.team_emp_position));
        assertEquals("05-Mar-2024", text(row(attendance, R.id.list1, 0), R.id.team_date));
        assertEquals("205", hr.last("GetEmployeeDTR").get("pUserID"));

        SubordinateList subordinates = open(hub, "Subordinates", SubordinateList.class);
        row(subordinates, R.id.list, 0).performClick();
        // Subordinates opens the profile and passes the UserID as the int extra objUserID.
        assertEquals(205, App.started(ImageMyprofile.class).getIntExtra("objUserID", 0));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void pickedTimesKeepTheirSideAndAnOvernightPairCountsAcrossTheMonthEnd() {
        // A pair from 22:00 on the last day of the month to 05:00 on the next day. IsOutTime 1
        // marks the out punch as the side being adjusted.
        hr.answer("GetBiometricDataonDate", "[{\"InTime\":\"2024-03-31T22:00:00\",\"ShirtInTime\":\"10:00 PM\",\"OutTime\":\"2024-04-01T05:00:00\","
                + "\"ShirtOutTime\":\"05:00 AM\",\"TotalTime\":\"07:00\",\"IsInTime\":\"0\",\"IsOutTime\":\"1\",\"RwNo\":\"0\"}]");
        // Moving the first day to the month's last day with overlapping true makes the out date
        // show as the next day.
        DetailDtrOnDate edit = raise(day(DAYS.replace("2024-03-05", "2024-03-31"), 0, "true"));
        assertEquals("01/04/2024", text(row(edit, R.id.list, 0), R.id.dateselspinnerOut));
        // Moving the out time to 06:00 gives 22:00 to 06:00 across midnight, which is 08:00.
        pickTime(row(edit, R.id.list, 0).findViewById(R.id.empname123), 6, 0);
        assertEquals("08:00", text(row(edit, R.id.list, 0), R.id.empleave));
        assertEquals("08:00", text(edit, R.id.totlahoursval));

        edit.findViewById(R.id.addentry).performClick();
        pickTime(row(edit, R.id.list, 1).findViewById(R.id.empname123), 8, 0);
        // A new row's out time fills only the out side.
        assertEquals("08:00 AM", text(row(edit, R.id.list, 1), R.id.empname123));
        assertEquals("", text(row(edit, R.id.list, 1), R.id.intime123));
        // An in time later than its row's out time, 09:00 after 08:00, is refused with a toast and
        // the field stays empty.
        pickTime(row(edit, R.id.list, 1).findViewById(R.id.intime123), 9, 0);
        assertEquals("Intime should not be greater than Outtime ", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(row(edit, R.id.list, 1), R.id.intime123));
    }

    @Test
    public void dtrHoursModeSubmitsTheHiddenRowsOncePerTry() throws Exception {
        // With the hiding setting, the loaded pair is sent as two records with IsAdjusted 0.
        hr.answer("GetTAGeneralSettings", SETTING);
        hr.answer("GetBiometricDataonDate", "[" + PUNCH + "]");
        hr.answer("SaveAttendanceNoteDetails", "The day is locked");
        DetailDtrOnDate edit = raise(day(DAYS, 0, "false"));
        assertEquals(View.GONE, edit.findViewById(R.id.list).getVisibility());
        pickReason(edit);

        edit.findViewById(R.id.timesubmit).performClick();
        // The first save is refused, and the screen stays open for a retry.
        Wait.until(() -> "The day is locked".equals(ShadowToast.getTextOfLatestToast()));
        hr.answer("SaveAttendanceNoteDetails", "True");
        edit.findViewById(R.id.timesubmit).performClick();
        App.started(TimeAttendenceDashBoard.class);
        assertEquals(2, hr.count("SaveAttendanceNoteDetails"));
        JSONArray records = sent(hr.last("SaveAttendanceNoteDetails"));
        // The retry still sends two records, not four, so the refused try left nothing behind.
        assertEquals(2, records.length());
        assertEquals("2024/3/5 08:15 AM", records.getJSONObject(0).getString("DtrDatetime"));
        assertEquals("0", records.getJSONObject(0).getString("IsAdjusted"));
        assertEquals("2024/3/5 05:00 PM", records.getJSONObject(1).getString("DtrDatetime"));
    }

    @Test
    public void failedApprovalsLeaveTheRequestOpen() {
        // anyType{} is the empty result, so the own tab shows No Records.
        hr.answer("GetMyTimeRequests", "anyType{}");
        hr.answer("GetMyTeamTimeRequests", "[{\"RequestID\":\"41\",\"EmployeeName\":\"Ben Ode\",\"DateLine\":\"2024-03-04T00:00:00\",\"Status\":\"1\",\"StatusDesc\":\"Pending\",\"Access\":\"1\"}]");
        hr.answer("ProcessAttendanceNote", "False");
        TimeRecord requests = open(hub(), "Time requests", TimeRecord.class);
        Wait.until(() -> requests.findViewById(R.id.noleavestoapprove1).getVisibility() == View.VISIBLE);
        assertEquals("No Records", text(requests, R.id.noleavestoapprove1));
        showTab(requests, 1);

        View ben = row(requests, R.id.list2, 0);
        // Reject with a False reply leaves the row Pending with its buttons shown. The row tap
        // then opens the detail.
        ben.findViewById(R.id.reject).performClick();
        ben.performClick();
        DetailViewAllTA detail = (DetailViewAllTA) App.next(DetailViewAllTA.class);
        // The detail is used only after its loadingDialog has closed.
        Wait.until(() -> !detail.loadingDialog.isShowing());
        assertEquals("2", hr.last("ProcessAttendanceNote").get("pAction"));
        assertEquals("Pending", text(ben, R.id.status));
        assertEquals(View.VISIBLE, ben.findViewById(R.id.reject).getVisibility());

        detail.findViewById(R.id.detailleaveRejectsec).performClick();
        // A False reply leaves the detail open with its buttons visible and starts no activity.
        Wait.until(() -> hr.count("ProcessAttendanceNote") == 2 && !detail.actionDialog.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailleaveRejectsec).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        hr.answer("ProcessAttendanceNote", "Invalid Request");
        detail.findViewById(R.id.detailleaveapprovesec).performClick();
        // Invalid Request when approving sends the user to Login with the ChkInvalidRequest extra
        // set to 1.
        assertEquals("1", App.started(Login.class).getStringExtra("ChkInvalidRequest"));
    }
}
