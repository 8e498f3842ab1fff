/*
 * Shows one week of the signed-in user's timesheet: a week picker, a per-day list of attendance
 * and logged task time, and a profile header. The chosen week is widened to Sunday through
 * Saturday and kept both in fields and in the "Welrolix" preferences, so reopening the screen
 * restores it. Loading is a chain of SOAP calls run as AsyncTasks. LoadDtrTimeEntryDetails builds
 * the day rows from GetDTRInfo, and LoadSelfTimeEntryDetails then attaches GetTimeSheetDetails
 * entries to those rows. When the week carries a request ID, LoadWorkFlowRequest fetches the
 * workflow status before the list is bound. The tasks share the week fields, the row lists and
 * WorkFlowRequestID, so each must run after the one before it has filled them.
 */
package com.welrolix.www.welrolix;

import Timesheet.CurrentStep;
import Timesheet.RequestBy;
import Timesheet.RequestFor;
import Timesheet.TimesheetDetails;
import Timesheet.TimesheetWeekDetails;
import Timesheet.WorkflowRequest;

import User.Employee;

import Utility.SoapRequest;
import Utility.SoapRequestTime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity, from which mDrawerLayout, mDrawerToggle and currentActivity are
 * inherited; the screen's content goes into that drawer layout instead of being set as the
 * activity's own content view.
 */
public class timesheet_timeentrydetails extends Main2Activity {

    private ListView TeamListView;
    private ListView SelflistView;
    /**
     * EndlessScrollListener1 compares selfPageSize with selfCurrentSize; no code in this class
     * reassigns either, so its 5 <= 100 check holds on every call.
     */
    private Integer selfPageIndex = 0, selfPageSize = 5, selfCurrentSize = 100;
    private timesheet_selfdetaillist selfDetailsadapter;
    /**
     * Holds this activity for the dialog and adapter constructors inside listeners and tasks,
     * where a bare this would refer to the inner object.
     */
    private Activity Acttivitythis;
    /**
     * Workflow request parsed by LoadWorkFlowRequest; its RequestStatus is what gets stored as
     * TimesheetActionDetails.
     */
    WorkflowRequest objWorkFlowDetails;
    TimesheetWeekDetails objTimesheetList;
    /**
     * Scratch list that LoadSelfTimeEntryDetails replaces once per day row; the list the adapter
     * receives is objTimesheetDetailsList.
     */
    private List<TimesheetDetails> objTimesheetDetails = new ArrayList<TimesheetDetails>();
    /**
     * Flat list of every task entry matched to a day, in row order, passed to the adapter. It is
     * cleared only in LoadDtrTimeEntryDetails, so the date-dialog path, which skips that task,
     * adds to whatever it already holds.
     */
    private List<TimesheetDetails> objTimesheetDetailsList = new ArrayList<TimesheetDetails>();
    /**
     * Only SelectedYear starts at -1, meaning no day has been picked; SelectedDay and
     * SelectedMonth start null and are read only once SelectedYear has been set. SelectedMonth is
     * zero-based, as Calendar.MONTH expects.
     */
    Integer SelectedDay, SelectedMonth, SelectedYear = -1;
    /**
     * Day rows in chronological order, Sunday onward, as built by LoadDtrTimeEntryDetails.
     */
    private List<TimesheetWeekDetails> objTimesheetHeaderDetails = new ArrayList<TimesheetWeekDetails>();
    /**
     * The same rows newest first; this is the list LoadSelfTimeEntryDetails fills with entries and
     * every adapter in this class displays.
     */
    private List<TimesheetWeekDetails> objTimesheetHeaderDetailsNew = new ArrayList<TimesheetWeekDetails>();
    private HashMap<String, List<TimesheetDetails>> objTimesheetTaskDetails = new HashMap<String, List<TimesheetDetails>>();
    /**
     * Week bounds as yyyy/MM/dd; these are what the SOAP requests send and what is persisted as
     * Timesheet_StartDate and Timesheet_EndDate.
     */
    String StartDate, EndDate;
    /**
     * Same bounds in yyyy-MM-dd form, set together with StartDate and EndDate on every week
     * change; none of the requests here send them.
     */
    String StartDateNew, EndDateNew;
    String TaskIDs;
    ProgressDialog p1;
    LinearLayout lnrCalendar;
    DatePickerDialog datePick;
    /**
     * Request ID of the shown week, shared between tasks: LoadSelfTimeEntryDetails sets it from
     * the entries and LoadWorkFlowRequest reads it on its background thread. The text -1 means the
     * week has no request.
     */
    String WorkFlowRequestID;
    TextView txtWeekDate;
    /**
     * Picked year, month and day. The calendar dialog and the stored-week path keep FMonth
     * zero-based, while the DatePickerDialog listener stores it one-based.
     */
    Integer FYear, FMonth, FDay;
    CalendarView calendar;
    /**
     * CalendarView inside the week-picker dialog; reassigned each time the dialog is opened.
     */
    CalendarView timesheetcalendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.timesheet_timeentrydetails, null, false);
        // Content goes in at child index 0 of the inherited drawer layout, ahead of the drawer
        // panel in child order.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turns off the drawer indicator so the back arrow set above is what shows in the action
        // bar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        TextView txtsubmitbutton = (TextView) findViewById(R.id.btnSubmit);
        txtsubmitbutton.setVisibility(View.GONE);
        Acttivitythis = this;
        objTimesheetHeaderDetails.clear();
        objTimesheetHeaderDetailsNew.clear();
        objTimesheetTaskDetails.clear();
        objTimesheetDetails.clear();
        txtsubmitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtWeekDate = (TextView) findViewById(R.id.timesheet_date);
        lnrCalendar = (LinearLayout) findViewById(R.id.dateselector);
        // Tapping the week header opens a dialog holding a CalendarView; choosing any day there
        // switches to that day's whole week and reloads it.
        lnrCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Acttivitythis);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.timesheet_calenderview);
                timesheetcalendarView = (CalendarView) dialog.findViewById(R.id.timesheetcalendarViewID);
                // Styles the calendar: no week numbers, selected week in green, week separators
                // transparent.
                timesheetcalendarView.setShowWeekNumber(false);
                timesheetcalendarView.setSelectedWeekBackgroundColor(getResources().getColor(R.color.green));
                timesheetcalendarView.setWeekSeparatorLineColor(getResources().getColor(R.color.transparent));
                timesheetcalendarView.setSelectedDateVerticalBar(R.color.darkgreen);
                timesheetcalendarView.setFocusedMonthDateColor(getResources().getColor(R.color.green));

                timesheetcalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView CalendarView, int year, int month, int day) {
                        FYear = year;
                        FMonth = month;
                        FDay = day;
                        String strDate = String.valueOf(day);
                        strDate = strDate + "/" + String.valueOf(month + 1);
                        strDate = strDate + "/" + String.valueOf(year);
                        Calendar cal = Calendar.getInstance();
                        SelectedDay = day;
                        SelectedMonth = month;
                        SelectedYear = year;
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DATE, day);

                        // Steps back a day at a time until Sunday, so any picked day maps to its
                        // week's Sunday and a Sunday stays put. Example: a Thursday, DAY_OF_WEEK
                        // 5, steps back four days.
                        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                            cal.add(Calendar.DATE, -1);
                        }
                        Date currDate = cal.getTime();
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                        StartDate = df.format(currDate);
                        // Sunday plus 6 days gives Saturday, the last day of the week.
                        cal.add(Calendar.DATE, 6);
                        Date time = cal.getTime();
                        EndDate = df.format(time);

                        DateFormat dfnew = new SimpleDateFormat("yyyy-MM-dd");
                        StartDateNew = dfnew.format(currDate);
                        EndDateNew = dfnew.format(time);

                        String toDisplay = new SimpleDateFormat("dd MMM yyyy").format(currDate);
                        String toDisplay1 = new SimpleDateFormat("dd MMM yyyy").format(time);
                        // Header text is both ends as dd MMM yyyy joined by a hyphen.
                        txtWeekDate.setText(toDisplay + "-" + toDisplay1);

                        // Persisting the bounds lets onCreate restore this week the next time the
                        // screen opens.
                        SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
                        editor.putString("Timesheet_StartDate", String.valueOf(StartDate));
                        editor.putString("Timesheet_EndDate", String.valueOf(EndDate));
                        editor.commit();
                        dialog.dismiss();
                        // Reloads through the DTR call, which rebuilds the day rows for the new
                        // week before chaining into the task-entry load.
                        LoadDtrTimeEntryDetails timeentrydetailsapicall = new LoadDtrTimeEntryDetails(getSharedPreferences("Welrolix", 0), getApplicationContext(), currentActivity);
                        timeentrydetailsapicall.execute();
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // Restores the last viewed week from preferences, or computes the current week when none
        // is stored.
        SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", 0);
        StartDate = sharedpreferences.getString("Timesheet_StartDate", "");
        // When the stored start date is the empty default, the current week is used and also saved
        // as Timesheet_CurrentWeekStartDate. SelectedYear stays -1 here, so
        // LoadDtrTimeEntryDetails anchors its rows on today.
        if (StartDate == "") {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.SUNDAY); //For Monday use Calendar.Monday
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                cal.add(Calendar.DATE, -1);
            }
            Date currDate = cal.getTime();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            StartDate = df.format(currDate);
            cal.add(Calendar.DATE, 6);
            Date time = cal.getTime();
            EndDate = df.format(time);

            DateFormat dfnew = new SimpleDateFormat("yyyy-MM-dd");
            StartDateNew = dfnew.format(currDate);
            EndDateNew = dfnew.format(time);

            String toDisplay = new SimpleDateFormat("dd MMM yyyy").format(currDate);
            String toDisplay1 = new SimpleDateFormat("dd MMM yyyy").format(time);
            txtWeekDate.setText(toDisplay + "-" + toDisplay1);
            SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
            editor.putString("Timesheet_StartDate", String.valueOf(StartDate));
            editor.putString("Timesheet_EndDate", String.valueOf(EndDate));
            editor.putString("Timesheet_CurrentWeekStartDate", String.valueOf(StartDate));
            editor.commit();
        } else {
            // The stored value is yyyy/MM/dd, so the parts are year, month and day, and the month
            // is made zero-based. Setting the Selected fields makes LoadDtrTimeEntryDetails build
            // rows for this stored week instead of today's.
            String parts[] = StartDate.split("/");
            FYear = Integer.parseInt(parts[0]);
            FMonth = Integer.parseInt(parts[1]) - 1;
            FDay = Integer.parseInt(parts[2]);
            Calendar calendar = Calendar.getInstance();
            SelectedDay = FDay;
            SelectedMonth = FMonth;
            SelectedYear = FYear;
            calendar.set(Calendar.YEAR, FYear);
            calendar.set(Calendar.MONTH, FMonth);
            calendar.set(Calendar.DATE, FDay);
            // Every write of Timesheet_StartDate in this class is a Sunday, so this walk-back
            // leaves such a value in place and only moves a value that is not.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, -1);
            }
            Date currDate = calendar.getTime();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            StartDate = df.format(currDate);
            calendar.add(Calendar.DATE, 6);
            Date time = calendar.getTime();
            EndDate = df.format(time);

            DateFormat dfnew = new SimpleDateFormat("yyyy-MM-dd");
            StartDateNew = dfnew.format(currDate);
            EndDateNew = dfnew.format(time);

            String toDisplay = new SimpleDateFormat("dd MMM yyyy").format(currDate);
            String toDisplay1 = new SimpleDateFormat("dd MMM yyyy").format(time);
            txtWeekDate.setText(toDisplay + "-" + toDisplay1);
            SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
            editor.putString("Timesheet_StartDate", String.valueOf(StartDate));
            editor.putString("Timesheet_EndDate", String.valueOf(EndDate));

            editor.commit();
        }

        SelflistView = (ListView) findViewById(R.id.selfListdetails);

        // A scroll listener is attached before any adapter exists; each bind in the load tasks
        // attaches a fresh one.
        SelflistView.setOnScrollListener(new EndlessScrollListener1());

        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A JSONException anywhere in this block skips the rest of it, including the tab, the
        // profile load and the tab styling; the week load after the block still runs.
        try {
            tabHost.setup();
            // UserObject holds the signed-in user as JSON; each element of its Roles array carries
            // a nested Roles object whose BaseType is collected.
            String objuserrole = ((GlobalVariables) this.getApplicationContext()).UserObject;
            JSONObject objObjectJSON = new JSONObject(objuserrole);
            JSONArray objRoleJson = objObjectJSON.getJSONArray("Roles");
            List<String> Roles = new ArrayList<String>();
            for (int i = 0; i < objRoleJson.length(); i++) {
                JSONObject finalObject = objRoleJson.getJSONObject(i).getJSONObject("Roles");
                Roles.add(finalObject.getString("BaseType"));
            }

            // A single tab, My Timesheet, is added and shows the Myselftablist view.
            TabHost.TabSpec spec = tabHost.newTabSpec("First Tab");
            spec.setIndicator("My Timesheet");
            spec.setContent(R.id.Myselftablist);
            tabHost.addTab(spec);

            // The profile load runs alongside the week load; the two update different views.
            LoadEmployeeDetails objLoadEmployeeDetails = new LoadEmployeeDetails();
            objLoadEmployeeDetails.execute();

            // Gives every tab a white title and the bottom-border background.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                tv.setTextColor(Color.parseColor("#ffffff"));

                View currentTabView = tabHost.getTabWidget().getChildAt(i);
                TextView tv1 = (TextView) currentTabView.findViewById(android.R.id.title);
                if (tv1 != null) {
                    currentTabView.setBackgroundResource(R.drawable.tab_bottomborder);
                }
            }
        } catch (JSONException e) {
        }

        // Starts the load chain for the settled week.
        LoadDtrTimeEntryDetails timeentrydetailsapicall = new LoadDtrTimeEntryDetails(getSharedPreferences("Welrolix", 0), getApplicationContext(), this);
        timeentrydetailsapicall.execute();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 0) {
            super.onCreateDialog(id);
            Calendar mcurrentDate = Calendar.getInstance();
            int mYear = mcurrentDate.get(Calendar.YEAR);
            int mMonth = mcurrentDate.get(Calendar.MONTH);
            int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            datePick = new DatePickerDialog(this, calld, mYear, mMonth, mDay);
            return datePick;
        }
        return null;
    }

    /**
     * Picking a day here moves to that day's Sunday-to-Saturday week, as the calendar dialog does,
     * but it reloads only the task entries. LoadDtrTimeEntryDetails is skipped, so the rows
     * already in objTimesheetHeaderDetailsNew are reused and the Selected fields are left
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            FYear = year;
            FMonth = monthOfYear + 1;
            FDay = dayOfMonth;
            String strDate = String.valueOf(dayOfMonth);
            strDate = strDate + "/" + String.valueOf(monthOfYear + 1);
            strDate = strDate + "/" + String.valueOf(year);
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            cal.setFirstDayOfWeek(Calendar.SUNDAY); //For Monday use Calendar.Monday
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                cal.add(Calendar.DATE, -1);
            }
            Date currDate = cal.getTime();
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            StartDate = df.format(currDate);
            cal.add(Calendar.DATE, 6);
            Date time = cal.getTime();
            EndDate = df.format(time);

            DateFormat dfnew = new SimpleDateFormat("yyyy-MM-dd");
            StartDateNew = dfnew.format(currDate);
            EndDateNew = dfnew.format(time);

            String toDisplay = new SimpleDateFormat("dd MMM yyyy").format(currDate);
            String toDisplay1 = new SimpleDateFormat("dd MMM yyyy").format(time);
            txtWeekDate.setText(toDisplay + "-" + toDisplay1);
            SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
            editor.putString("Timesheet_StartDate", String.valueOf(StartDate));
            editor.putString("Timesheet_EndDate", String.valueOf(EndDate));
            editor.commit();


            LoadSelfTimeEntryDetails timeentrydetails = new LoadSelfTimeEntryDetails(getSharedPreferences("Welrolix", 0), getApplicationContext(), currentActivity);
            timeentrydetails.execute();
        }
    };

    /**
     * Fetches the week's task entries and attaches each one to the day row with the same WeekDay,
     * then settles the week's request ID and either binds the list or hands off to
     * LoadWorkFlowRequest. It expects objTimesheetHeaderDetailsNew to already hold the week's
     * rows; with no rows, no entry is attached.
     */
    public class LoadSelfTimeEntryDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Activity activity;
        private Context CurrentApplication;
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        LoadSelfTimeEntryDetails(SharedPreferences k, Context n, Activity act) {
            SharedPref = k;
            CurrentApplication = n;
            activity = act;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String strReturn = "";

            String strSoapAction = "GetTimeSheetDetails";
            String strDomainURL = SharedPref.getString("DomainURL", "");
            String strClientID = SharedPref.getString("ClientiD", "");
            String strUserID = SharedPref.getString("UserID", "");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequestTime req = new SoapRequestTime(strSoapAction, strDomainURL);

            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            // ClientiD and UserID are stored as text; Integer.parseInt throws
            // NumberFormatException if either is empty or not a number, which fails the task
            // before any request is sent.
            pClientID.setValue(Integer.parseInt(strClientID));
            pClientID.setType(Integer.class);
            properties.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(Integer.parseInt(strUserID));
            pUserID.setType(Integer.class);
            properties.add(pUserID);

            PropertyInfo pTaskIDs = new PropertyInfo();
            pTaskIDs.setName("pTaskIDs");
            pTaskIDs.setValue("");
            pTaskIDs.setType(Integer.class);
            properties.add(pTaskIDs);

            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            pStartDate.setValue(String.valueOf(StartDate));
            pStartDate.setType(Integer.class);
            properties.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            pEndDate.setValue(String.valueOf(EndDate));
            pEndDate.setType(Integer.class);
            properties.add(pEndDate);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue("-1");
            pRequestID.setType(Integer.class);
            properties.add(pRequestID);


            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(strSecurityKey));
            pOKey.setType(Integer.class);
            properties.add(pOKey);

            // The reply text is returned to onPostExecute, which runs on the UI thread.
            strReturn = req.GetResponse(properties);

            return strReturn;
        }

        @Override
        protected void onPostExecute(String strReturn) {
            super.onPostExecute(strReturn);

            // On "Invalid Request" the login screen is opened with ChkInvalidRequest=1 and the
            // rest of this method is skipped.
            if (strReturn.equals("Invalid Request")) {
                Intent intent = new Intent(timesheet_timeentrydetails.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                timesheet_timeentrydetails.this.startActivity(intent);
                return;
            }

            // A reply containing NoTaskPresent is still parsed as a TimesheetDetails array; its
            // first element, if any, supplies the request ID, otherwise WorkFlowRequestID keeps
            // its previous value.
            if (strReturn.contains("NoTaskPresent")) {
                Gson objGson = new Gson();
                TimesheetDetails[] objTaskTimesheetDetails = objGson.fromJson(strReturn, TimesheetDetails[].class);
                if (objTaskTimesheetDetails.length > 0) {
                    WorkFlowRequestID = objTaskTimesheetDetails[0].RequestID;
                }

                // Resets the three keys the adapter can read through SharedPref: the current
                // request ID, no selected tasks, and action state 0.
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("Timesheet_RequestID", WorkFlowRequestID);
                editor.putString("TimesheetSelectedTaskIDS", "");
                editor.putString("TimesheetActionDetails", "0");
                editor.commit();

                SelflistView = (ListView) findViewById(R.id.selfListdetails);
                //Fill ListView Data
                selfDetailsadapter = new timesheet_selfdetaillist(Acttivitythis, objTimesheetHeaderDetailsNew, objTimesheetDetailsList, SharedPref, 2, getApplicationContext());
                SelflistView.setAdapter(selfDetailsadapter);
                SelflistView.setOnScrollListener(new EndlessScrollListener1());

                // This branch resizes the list to the total height of its rows; the other bind
                // paths leave the height as laid out.
                setListViewHeightBasedOnItems(SelflistView);
            } else {
                // taskID numbers entries across the whole week and is never reset, while
                // CurrentTagID restarts at 0 for each row. Example: two entries on the first row
                // and one on the next get task IDs 0, 1, 2 and tag IDs 0, 1, 0.
                Integer taskID = 0;
                Integer CurrentTagID = 0;
                Gson objGson = new Gson();
                TimesheetDetails[] objTimeSheetDetails = objGson.fromJson(strReturn, TimesheetDetails[].class);
                // Reset so that only a request ID found in this reply counts; null after the loop
                // means no matched entry carried one.
                WorkFlowRequestID = null;
                if (objTimeSheetDetails.length > 0) {
                    // Walks the rows newest first, as they sit in the New list, and scans the
                    // whole reply for each, so the cost is rows times entries.
                    for (int i = 0; i < objTimesheetHeaderDetailsNew.size(); i++) {
                        TimesheetWeekDetails times = new TimesheetWeekDetails();
                        times = objTimesheetHeaderDetailsNew.get(i);

                        objTimesheetDetails = new ArrayList<TimesheetDetails>();
                        objTimesheetDetails.clear();
                        CurrentTagID = 0;
                        for (int r = 0; r < objTimeSheetDetails.length; r++) {
                            // Entries match only when their WeekDay text equals the row's, which
                            // LoadDtrTimeEntryDetails sets as 1 for Monday through 7 for Sunday.
                            if (times.WeekDay.equals(objTimeSheetDetails[r].WeekDay)) {
                                // TimeLoggedInSec may arrive as the text "null", which the
                                // adapters read as no time. Only real values are copied onto the
                                // day row, and the last matching entry wins.
                                if (objTimeSheetDetails[r].TimeLoggedInSec == null || objTimeSheetDetails[r].TimeLoggedInSec.equals("null")) {
                                    objTimeSheetDetails[r].TimeLoggedInSec = "0";
                                } else {
                                    String strToalTime = parsesecondsToHrsMinutes(Integer.valueOf(objTimeSheetDetails[r].TimeLoggedInSec));
                                    times.TimeLoggedInSec = objTimeSheetDetails[r].TimeLoggedInSec;
                                }
                                // Each entry goes both into its row's own list and into the flat
                                // list, so the adapter can reach it either way.
                                times.objTimesheetList.add(objTimeSheetDetails[r]);
                                objTimeSheetDetails[r].CurrentTaskID = String.valueOf(taskID);
                                objTimeSheetDetails[r].CurrentTagID = String.valueOf(CurrentTagID);
                                objTimesheetDetailsList.add(objTimeSheetDetails[r]);
                                // The row takes the entry's RequestID even when it is null, but
                                // WorkFlowRequestID follows only non-null values, so the last
                                // non-null one in the scan wins.
                                times.RequestID = objTimeSheetDetails[r].RequestID;
                                if (times.RequestID != null) {
                                    String strRequestID = times.RequestID;
                                    WorkFlowRequestID = times.RequestID;
                                }
                                taskID++;
                                CurrentTagID++;
                            }
                        }
                        // times is the object already stored at this index, so writing it back
                        // keeps the row order unchanged.
                        objTimesheetHeaderDetailsNew.set(i, times);
                    }
                    // A real request ID means the workflow must be fetched first, and
                    // LoadWorkFlowRequest binds the list once it arrives. A value of -1 is stored
                    // as is and the list is bound now.
                    if (WorkFlowRequestID != null) {
                        if (!WorkFlowRequestID.equals("-1")) {
                            LoadWorkFlowRequest loadWorkFlowrequest = new LoadWorkFlowRequest(SharedPref, CurrentApplication);
                            loadWorkFlowrequest.execute();
                        } else {
                            WorkFlowRequestID = "-1";
                            SharedPreferences.Editor editor = SharedPref.edit();
                            editor.putString("Timesheet_RequestID", String.valueOf(WorkFlowRequestID));
                            editor.putString("TimesheetSelectedTaskIDS", "");
                            editor.putString("TimesheetActionDetails", "0");
                            editor.commit();

                            SelflistView = (ListView) findViewById(R.id.selfListdetails);
                            //Fill ListView Data
                            selfDetailsadapter = new timesheet_selfdetaillist(Acttivitythis, objTimesheetHeaderDetailsNew, objTimesheetDetailsList, SharedPref, 2, getApplicationContext());
                            SelflistView.setAdapter(selfDetailsadapter);
                            SelflistView.setOnScrollListener(new EndlessScrollListener1());

                        }
                    } else {
                        // No matched entry carried a request ID, so -1 is stored and the list is
                        // bound with the rows as they are.
                        WorkFlowRequestID = "-1";
                        SharedPreferences.Editor editor = SharedPref.edit();
                        editor.putString("Timesheet_RequestID", String.valueOf(WorkFlowRequestID));
                        editor.putString("TimesheetSelectedTaskIDS", "");
                        editor.putString("TimesheetActionDetails", "0");
                        editor.commit();

                        SelflistView = (ListView) findViewById(R.id.selfListdetails);
                        //Fill ListView Data
                        selfDetailsadapter = new timesheet_selfdetaillist(Acttivitythis, objTimesheetHeaderDetailsNew, objTimesheetDetailsList, SharedPref, 2, getApplicationContext());
                        SelflistView.setAdapter(selfDetailsadapter);
                        SelflistView.setOnScrollListener(new EndlessScrollListener1());

                    }
                } else {
                    // An empty reply array leaves the rows without entries; the list is still
                    // bound so the day rows show.
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("Timesheet_RequestID", "-1");
                    editor.putString("TimesheetSelectedTaskIDS", "");
                    editor.putString("TimesheetActionDetails", "0");
                    editor.commit();
                    SelflistView = (ListView) findViewById(R.id.selfListdetails);
                    //Fill ListView Data
                    selfDetailsadapter = new timesheet_selfdetaillist(Acttivitythis, objTimesheetHeaderDetailsNew, objTimesheetDetailsList, SharedPref, 2, getApplicationContext());
                    SelflistView.setAdapter(selfDetailsadapter);
                    SelflistView.setOnScrollListener(new EndlessScrollListener1());
                }

            }

        }
    }

    /**
     * Sets a ListView's height to fit all its rows by asking the adapter for every row view and
     * measuring it. Example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
     * With no rows the divider term is minus one divider height. Returns false, changing nothing,
     * when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalHeight = 0;
            for (int i = 0; i < numberOfItems; i++) {
                View item = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
                // height whatever the list's width.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (totalDividersHeight);
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;

        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_leave_management, menu);

        MenuItem infoIconMenuItem = menu.findItem(R.id.help1);
        infoIconMenuItem.setVisible(true);

        MenuItem infoMenuItem = menu.findItem(R.id.help);
        infoMenuItem.setVisible(false);

        MenuItem logoutIconMenuItem = menu.findItem(R.id.logout);
        logoutIconMenuItem.setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.profile);
        searchItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Detects when the list is scrolled near its end. It waits for the item count to grow before
     * arming, counting each growth as a page; when armed and within visibleThreshold rows of the
     * end it shows a Loading toast and disarms. It fetches nothing itself.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // loading starts true, so the first callback with any rows counts page 1 and arms the
            // listener.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Near-end test: rows not on screen must be at most the first visible index plus the
            // threshold. Example: 20 rows, 8 visible and first visible 8 give 12 <= 13, so it
            // fires.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if ((selfPageSize <= selfCurrentSize)) {
                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                    // Once loading is true again nothing fires until totalItemCount exceeds
                    // previousTotal, so a list that does not grow shows the toast once.
                    loading = true;
                }


            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }


    /**
     * Turns a second count into HH : MM, dropping leftover seconds. Example: 3725 s gives 1 h with
     * 125 s left, which is 2 min, so "01 : 02".
     */
    private String parsesecondsToHrsMinutes(int timeInSeconds) {
        // Calculate hours
        int hrs = timeInSeconds / 3600;
        //Calculate the remaining units in minutes
        int mn = (timeInSeconds % 3600) / 60;
        //Convert into string
        String strHours = String.valueOf(twoDigitString(hrs));
        String strMinutes = String.valueOf(twoDigitString(mn));
        String strTotalTime = strHours + " : " + strMinutes;
        return strTotalTime;
    }

    /**
     * Turns a minute count into HH : MM. Example: 135 gives 2 h and 15 min, so "02 : 15".
     */
    private String parseMinutesToHrsMinutes(int timeInMinutes) {
        // Calculate hours
        int hrs = timeInMinutes / 60;
        // Calculate remaining minutes
        int mn = timeInMinutes - (hrs * 60);
        // Convert into string
        String strHours = Integer.toString(hrs);
        String strmin = Integer.toString(mn);
        String strTotalTime = twoDigitString(Integer.valueOf(strHours)) + " : " + twoDigitString(Integer.valueOf(strmin));
        return strTotalTime;
    }

    /**
     * Pads to at least two digits: 0 gives "00", 1 to 9 get a leading 0, and 10 or more are
     * returned as is, so 125 gives "125". A negative single digit also gets the 0, so -5 gives
     * "0-5".
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Fetches the week's attendance records through GetDTRInfo and turns them into one row per
     * day, Sunday onward, stopping at today in the current week. Each row takes holiday, leave,
     * status and working hours from the record whose date falls on its day. The rows are then
     * reversed into objTimesheetHeaderDetailsNew and LoadSelfTimeEntryDetails is started to attach
     * task entries.
     */
    public class LoadDtrTimeEntryDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Activity activity;
        private Context CurrentApplication;
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        LoadDtrTimeEntryDetails(SharedPreferences k, Context n, Activity act) {
            SharedPref = k;
            CurrentApplication = n;
            activity = act;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String strReturn = "";

            String strSoapAction = "GetDTRInfo";
            String strDomainURL = SharedPref.getString("DomainURL", "");

            String strClientID = SharedPref.getString("ClientiD", "");
            String strUserID = SharedPref.getString("UserID", "");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequestTime req = new SoapRequestTime(strSoapAction, strDomainURL);

            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(strClientID));
            pClientID.setType(Integer.class);
            properties.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(Integer.parseInt(strUserID));
            pUserID.setType(Integer.class);
            properties.add(pUserID);

            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            pStartDate.setValue(String.valueOf(StartDate));
            pStartDate.setType(Integer.class);
            properties.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            pEndDate.setValue(String.valueOf(EndDate));
            pEndDate.setType(Integer.class);
            properties.add(pEndDate);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue("-1");
            pRequestID.setType(Integer.class);
            properties.add(pRequestID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(strSecurityKey));
            pOKey.setType(Integer.class);
            properties.add(pOKey);

            strReturn = req.GetResponse(properties);

            return strReturn;
        }

        @Override
        protected void onPostExecute(String strReturn) {
            super.onPostExecute(strReturn);

            // An Invalid Request reply opens the login screen with ChkInvalidRequest=1 and ends
            // here.
            if (strReturn.equals("Invalid Request")) {
                Intent intent = new Intent(timesheet_timeentrydetails.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                timesheet_timeentrydetails.this.startActivity(intent);
                return;
            }
            // An empty reply builds placeholder rows from Monday of the current week into
            // objTimesheetHeaderDetails only. This branch neither fills the New list nor starts
            // the entry load, so the list is not rebound. On a Sunday the offset is -1, which
            // moves forward a day.
            if (strReturn.equals("")) {
                Calendar calendarcur = Calendar.getInstance();
                String strClientID = SharedPref.getString("ClientiD", "");
                // Offset to add since we're not starting on Monday
                // Calendar.DAY_OF_WEEK starts on Sunday = 1, and ends on Saturday = 7
                int offset = calendarcur.get(Calendar.DAY_OF_WEEK) - 2;
                // Set the date to Monday
                calendarcur.add(Calendar.DATE, -offset);
                // An array of SimpleDate format
                SimpleDateFormat sdf = new SimpleDateFormat("mm/DD/yyyy");
                // To make things easy, an array to hold all the dates for the week
                String[] dates = new String[7];
                // for each day between Monday - Sunday Format days
                for (int i = 0; i < 7; i++) {
                    // The calendar is advanced before CurrentDay and WeekDay are read, so each row
                    // is labelled with the day after the one formatted into dates[i]. WeekDay maps
                    // Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7.
                    TimesheetWeekDetails times = new TimesheetWeekDetails();
                    dates[i] = sdf.format(calendarcur.getTime());
                    String strDate = dates[i];
                    calendarcur.add(Calendar.DAY_OF_MONTH, 1);
                    final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMM d");
                    times.ClientID = strClientID;
                    times.CurrentDay = formatter.format(calendarcur.getTime());
                    times.TimeLogged = "0:00";
                    times.TotalAttendanceHours = "0:00";
                    times.TotalLoggedHours = "0:00";
                    times.RequestID = "-1";
                    int weekday = calendarcur.get(Calendar.DAY_OF_WEEK);
                    if (weekday == 1) {
                        weekday = 7;
                    } else {
                        weekday = weekday - 1;
                    }
                    times.WeekDay = String.valueOf(weekday);
                    objTimesheetHeaderDetails.add(times);
                    Calendar now = Calendar.getInstance();
                    // Compares only day-of-month numbers of the advanced calendar and of today.
                    // The first time the former is not greater, return ends onPostExecute, not
                    // just the loop; with today the 10th and the advanced day the 8th, it stops
                    // after one row.
                    int today2 = now.getTime().getDate();
                    if (calendarcur.getTime().getDate() <= today2)
                        return;
                }
            } else {
                Timesheet.TimesheetDetails[] objTimesheetDetails = null;
                Gson objGson = new Gson();
                objTimesheetDetails = objGson.fromJson(strReturn, TimesheetDetails[].class);

                Calendar calendarcur = Calendar.getInstance();

                // A picked or restored day anchors the week; otherwise today does. SelectedMonth
                // is zero-based, matching Calendar.MONTH.
                if ((SelectedYear != -1)) {

                    calendarcur.set(Calendar.YEAR, SelectedYear);
                    calendarcur.set(Calendar.MONTH, SelectedMonth);
                    calendarcur.set(Calendar.DATE, SelectedDay);

                }


                // Offset example: a Wednesday has DAY_OF_WEEK 4, so offset 3 moves back to Sunday;
                // a Sunday has offset 0 and stays.
                String strClientID = SharedPref.getString("ClientiD", "");
                // Calendar.DAY_OF_WEEK starts on Sunday = 1, and ends on Saturday = 7
                int offset = calendarcur.get(Calendar.DAY_OF_WEEK) - 1;
                // Set the date to Sunday
                calendarcur.add(Calendar.DATE, -offset);
                // An array of SimpleDate format
                SimpleDateFormat sdf = new SimpleDateFormat("mm/DD/yyyy");
                // To make things easy, an array to hold all the dates for the week
                String[] dates = new String[7];


                Integer ReportWeekDay = 0;
                // objTimesheetHeaderDetails, the task map and objTimesheetDetailsList are cleared
                // before the length check; objTimesheetHeaderDetailsNew is cleared only inside it.
                objTimesheetHeaderDetails.clear();
                objTimesheetTaskDetails.clear();
                objTimesheetDetailsList.clear();
                // With no records nothing more happens: no rows are built, the entry load is not
                // started and the list keeps its previous adapter.
                if (objTimesheetDetails.length > 0) {
                    // for each day between Sunday - Saturday Format days
                    for (int i = 0; i < 7; i++) {
                        TimesheetWeekDetails times = new TimesheetWeekDetails();
                        dates[i] = sdf.format(calendarcur.getTime());
                        String strDate = dates[i];
                        final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMM d");
                        times.ClientID = strClientID;
                        times.CurrentDay = formatter.format(calendarcur.getTime());
                        times.TimeLogged = "0:00";
                        times.TotalAttendanceHours = "0:00";
                        times.TotalLoggedHours = "0:00";
                        // Calendar Sunday 1 becomes 7, Monday 2 becomes 1 and Saturday 7 becomes
                        // 6, the numbering LoadSelfTimeEntryDetails matches entries against.
                        int weekday = calendarcur.get(Calendar.DAY_OF_WEEK);
                        if (weekday == 1) {
                            weekday = 7;
                        } else {
                            weekday = weekday - 1;
                        }
                        times.WeekDay = String.valueOf(weekday);
                        String currentdate = dates[i];

                        for (int r = 0; r < objTimesheetDetails.length; r++) {
                            // Records without a ReportingDate are skipped for every row.
                            if (objTimesheetDetails[r].ReportingDate != null) {
                                Date currentCalenderDate = calendarcur.getTime();
                                Calendar cal = Calendar.getInstance();
                                // ReportingDate is read as a date and time joined by T, with the
                                // date as year-month-day; the month is made zero-based for
                                // Calendar. cal keeps the current time of day, which plays no part
                                // because only the day is compared.
                                String[] dts = objTimesheetDetails[r].ReportingDate.split("T");
                                if (dts.length > 0) {
                                    String[] dtsNew = dts[0].split("-");
                                    if (dtsNew.length > 0) {
                                        cal.set(Calendar.YEAR, Integer.valueOf(dtsNew[0]));
                                        cal.set(Calendar.MONTH, Integer.valueOf(dtsNew[1]) - 1);
                                        cal.set(Calendar.DATE, Integer.valueOf(dtsNew[2]));
                                    }
                                }

                                Date FromReportDate = cal.getTime();
                                Integer FromCurrentDate = 0;
                                Integer CurrentReportDay = 0;

                                FromCurrentDate = currentCalenderDate.getDate();
                                CurrentReportDay = FromReportDate.getDate();

                                // Only day-of-month numbers are compared; month and year are not.
                                // When several records match a row, the values of the last one
                                // stay.
                                if (Integer.valueOf(FromCurrentDate).equals(Integer.valueOf(CurrentReportDay))) {

                                    times.HolidayDesc = objTimesheetDetails[r].HolidayDesc;
                                    times.LeaveTypeID = objTimesheetDetails[r].LeaveTypeID;
                                    times.LeaveType = objTimesheetDetails[r].LeaveType;
                                    times.HolidayID = objTimesheetDetails[r].HolidayID;
                                    times.Status = objTimesheetDetails[r].Status;


                                    if (objTimesheetDetails[r].RawWorkingHours != null) {
                                        // RawWorkingHours is taken as minutes and shown as HH :
                                        // MM; for example 480 becomes "08 : 00".
                                        times.RawWorkingHours = parseMinutesToHrsMinutes(Integer.valueOf(objTimesheetDetails[r].RawWorkingHours));
                                    }
                                }
                            }
                        }
                        objTimesheetHeaderDetails.add(times);
                        Calendar now = Calendar.getInstance();
                        // The loop stops right after today's row, so the current week lists no
                        // future days; any other week gets all 7 rows.
                        if (calendarcur.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendarcur.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))
                            // today has been added, stop adding to the list
                            break;

                        // Advancing after the today check keeps calendarcur on today when the loop
                        // breaks.
                        calendarcur.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    // Rows are copied in reverse so the newest day comes first. Example: rows
                    // Sunday to Wednesday become Wednesday, Tuesday, Monday, Sunday.
                    objTimesheetHeaderDetailsNew.clear();
                    if (objTimesheetHeaderDetails.size() > 0) {
                        for (int itimeheader = objTimesheetHeaderDetails.size(); itimeheader > 0; itimeheader--) {
                            objTimesheetHeaderDetailsNew.add(objTimesheetHeaderDetails.get(itimeheader - 1));
                        }
                    }

                    // The entry load starts only now, once the rows it attaches to exist; started
                    // earlier it would find an empty or stale row list.
                    LoadSelfTimeEntryDetails timeentrydetails = new LoadSelfTimeEntryDetails(SharedPref, CurrentApplication, activity);
                    timeentrydetails.execute();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the workflow request for WorkFlowRequestID, or asks for a new one when the ID is -1,
     * then stores its status in preferences and binds the week's list. It reads WorkFlowRequestID
     * from the activity when it runs, so that field must be set before execute.
     */
    public class LoadWorkFlowRequest extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadWorkFlowRequest(SharedPreferences k, Context n) {
            SharedPref = k;
            CurrentApplication = n;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String strReturn = "";

            String strDomainURL = SharedPref.getString("DomainURL", "");
            String strClientID = SharedPref.getString("ClientiD", "");
            String strUserID = SharedPref.getString("UserID", "");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // Reads the shared field on the background thread; the only caller in this class
            // starts the task after checking that the ID is neither null nor -1.
            if (!WorkFlowRequestID.equals("-1")) {

                String strSoapAction = "GetWFRequest";
                SoapRequestTime req = new SoapRequestTime(strSoapAction, strDomainURL);

                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

                PropertyInfo pClientID = new PropertyInfo();
                pClientID.setName("pClientID");
                pClientID.setValue(Integer.parseInt(strClientID));
                pClientID.setType(Integer.class);
                properties.add(pClientID);

                PropertyInfo pUserID = new PropertyInfo();
                pUserID.setName("pUserID");
                pUserID.setValue(Integer.parseInt(strUserID));
                pUserID.setType(Integer.class);
                properties.add(pUserID);

                PropertyInfo pRequestID = new PropertyInfo();
                pRequestID.setName("pRequestID");
                pRequestID.setValue(String.valueOf(WorkFlowRequestID));
                pRequestID.setType(Integer.class);
                properties.add(pRequestID);


                PropertyInfo pOKey = new PropertyInfo();
                pOKey.setName("pOKey");
                pOKey.setValue(String.valueOf(strSecurityKey));
                pOKey.setType(Integer.class);
                properties.add(pOKey);

                strReturn = req.GetResponse(properties);

                return strReturn;

            } else {

                // For -1 a new request is asked for, sent with pWorkFlowID 7000 and the current
                // user as pRequestFor.
                String strSoapAction = "GetNewWFRequest";
                SoapRequestTime req = new SoapRequestTime(strSoapAction, strDomainURL);

                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

                PropertyInfo pClientID = new PropertyInfo();
                pClientID.setName("pClientID");
                pClientID.setValue(Integer.parseInt(strClientID));
                pClientID.setType(Integer.class);
                properties.add(pClientID);

                PropertyInfo pUserID = new PropertyInfo();
                pUserID.setName("pUserID");
                pUserID.setValue(Integer.parseInt(strUserID));
                pUserID.setType(Integer.class);
                properties.add(pUserID);

                PropertyInfo pWorkFlowID = new PropertyInfo();
                pWorkFlowID.setName("pWorkFlowID");
                pWorkFlowID.setValue("7000");
                pWorkFlowID.setType(Integer.class);
                properties.add(pWorkFlowID);

                PropertyInfo pRequestFor = new PropertyInfo();
                pRequestFor.setName("pRequestFor");
                pRequestFor.setValue(String.valueOf(strUserID));
                pRequestFor.setType(Integer.class);
                properties.add(pRequestFor);

                PropertyInfo pOKey = new PropertyInfo();
                pOKey.setName("pOKey");
                pOKey.setValue(String.valueOf(strSecurityKey));
                pOKey.setType(Integer.class);
                properties.add(pOKey);

                strReturn = req.GetResponse(properties);

                return strReturn;
            }
        }

        @Override
        protected void onPostExecute(String strReturn) {
            super.onPostExecute(strReturn);

            // There is no return after starting Login, so parsing below still runs; a reply that
            // is not JSON ends in the JSONException catch.
            if (strReturn.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                currentActivity.startActivity(intent);
            }


            try {
                // The nested CurrentStep, RequestedBy and RequestedFor objects are pulled out with
                // org.json and each is converted separately with Gson. getJSONObject throws
                // JSONException if any is missing, which skips storing and binding.
                JSONObject obj = new JSONObject(strReturn);


                Gson objGson = new Gson();
                objWorkFlowDetails = objGson.fromJson(strReturn, WorkflowRequest.class);
                objWorkFlowDetails.CurrentStep = objGson.fromJson(String.valueOf(obj.getJSONObject("CurrentStep")), CurrentStep.class);
                objWorkFlowDetails.RequestedBy = objGson.fromJson(String.valueOf(obj.getJSONObject("RequestedBy")), RequestBy.class);
                objWorkFlowDetails.RequestedFor = objGson.fromJson(String.valueOf(obj.getJSONObject("RequestedFor")), RequestFor.class);

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("Timesheet_RequestID", String.valueOf(WorkFlowRequestID));
                editor.putString("TimesheetSelectedTaskIDS", "");
                // RequestStatus becomes TimesheetActionDetails; the other bind paths store 0
                // there.
                editor.putString("TimesheetActionDetails", objWorkFlowDetails.RequestStatus);
                editor.commit();

                SelflistView = (ListView) findViewById(R.id.selfListdetails);
                //Fill ListView Data
                selfDetailsadapter = new timesheet_selfdetaillist(Acttivitythis, objTimesheetHeaderDetailsNew, objTimesheetDetailsList, SharedPref, 2, getApplicationContext());
                SelflistView.setAdapter(selfDetailsadapter);
                SelflistView.setOnScrollListener(new EndlessScrollListener1());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the user's employee record and fills the profile header: name, position and work
     * location, plus either the photo or a coloured initial.
     */
    public class LoadEmployeeDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String strDomainURL = SharedPref.getString("DomainURL", "");
            String strClientID = SharedPref.getString("ClientiD", "");
            String strUserID = SharedPref.getString("UserID", "");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String strReturn = "";

            String strSoapAction = "GetAllEmployeeDetailForMobile";

            // This call goes through SoapRequest, while the timesheet tasks use SoapRequestTime.
            SoapRequest req = new SoapRequest(strSoapAction, strDomainURL);

            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue((Integer.parseInt(strClientID)));
            pClientID.setType(Integer.class);
            properties.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue((Integer.parseInt(strUserID)));
            pUserID.setType(Integer.class);
            properties.add(pUserID);

            PropertyInfo pSecurityKey = new PropertyInfo();
            pSecurityKey.setName("pOKey");
            pSecurityKey.setValue(String.valueOf(strSecurityKey));
            pSecurityKey.setType(Integer.class);
            properties.add(pSecurityKey);

            strReturn = req.GetResponse(properties);

            return strReturn;
        }

        @Override
        protected void onPostExecute(String strReturn) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(strReturn);
            // No return after starting Login, so the parse below still runs and any failure lands
            // in the catch.
            if (strReturn.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            try {

                Gson objGson = new Gson();
                // Only the first employee is used; an empty array or a reply that is not JSON
                // throws, is caught below, and leaves the header as it was.
                Employee[] objEmployee = objGson.fromJson(strReturn, Employee[].class);
                TextView txtEmployeeName = (TextView) findViewById(R.id.profilename);
                TextView txtEmployeePosition = (TextView) findViewById(R.id.position_name);
                TextView txtEmployeeCompanyName = (TextView) findViewById(R.id.company_name);
                TextView txtEmployeePhotoInitial = (TextView) findViewById(R.id.txtTimeInitialImage);
                // With no photo, the first letter of the name is shown on the view's
                // GradientDrawable background recoloured at random; nextInt(255) gives each
                // channel 0 to 254. The name, position and company views are re-anchored to the
                // right of the initial, stacked in that order.
                if (objEmployee[0].EmployeePhoto == null) {
                    Random rnd = new Random();
                    int nColor = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtEmployeePhotoInitial.setVisibility(View.VISIBLE);
                    txtEmployeePhotoInitial.setText(String.valueOf(objEmployee[0].EmployeeName.charAt(0)));
                    GradientDrawable gradientDrawable = (GradientDrawable) txtEmployeePhotoInitial.getBackground();
                    gradientDrawable.setColor(nColor);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                    NetworkImageView networkImageView = (NetworkImageView) findViewById(R.id.profile_pic);
                    networkImageView.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParamsProfile = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsProfile.addRule(RelativeLayout.RIGHT_OF, R.id.txtTimeInitialImage);
                    txtEmployeeName.setLayoutParams(layoutParamsProfile);

                    RelativeLayout.LayoutParams layoutParamsPosition = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsPosition.addRule(RelativeLayout.RIGHT_OF, R.id.txtTimeInitialImage);
                    layoutParamsPosition.addRule(RelativeLayout.BELOW, R.id.profilename);
                    txtEmployeePosition.setLayoutParams(layoutParamsPosition);

                    RelativeLayout.LayoutParams layoutParamsCompany = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsCompany.addRule(RelativeLayout.RIGHT_OF, R.id.txtTimeInitialImage);
                    layoutParamsCompany.addRule(RelativeLayout.BELOW, R.id.position_name);
                    txtEmployeeCompanyName.setLayoutParams(layoutParamsCompany);


                } else {
                    String strClientID = SharedPref.getString("ClientiD", "");
                    // The photo URL joins the scheme from CurrentHttpVal, DomainURL,
                    // /UploadedFiles/Client plus the client ID, /Image/ and the photo file name;
                    // NetworkImageView fetches it through the shared Volley ImageLoader.
                    String strPath = SharedPref.getString("CurrentHttpVal", "") + "://" +
                            SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + strClientID + "/Image/" + objEmployee[0].EmployeePhoto;
                    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                    NetworkImageView networkImageView = (NetworkImageView) findViewById(R.id.profile_pic);
                    networkImageView.setVisibility(View.VISIBLE);
                    networkImageView.setImageUrl(strPath, imageLoader);
                    txtEmployeePhotoInitial.setVisibility(View.GONE);
                }
                // The texts are set in both cases, after the image choice.
                txtEmployeeName.setText(objEmployee[0].EmployeeName);
                txtEmployeePosition.setText(objEmployee[0].PositionName);
                txtEmployeeCompanyName.setText(objEmployee[0].WorkLocationName);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

}
