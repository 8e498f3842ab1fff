/*
 * Builds one row for each day of a week. Each row shows the date, an attendance, leave or holiday
 * value, the total time logged that day, and a nested list of that day's timesheet entries. Every
 * nested list gets its own adapter and is sized to the full height of its items. The day total is
 * summed from the flat entry list given to the constructor, matched on week day. The add-task link
 * stores the day's task IDs and week day in shared preferences, then starts the add-task screen.
 */
package com.welrolix.www.welrolix;

import Timesheet.TimesheetDetails;
import Timesheet.TimesheetWeekDetails;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class timesheet_selfdetaillist extends BaseAdapter {
    private Activity activity;
    private Activity activity1;
    private SharedPreferences SharedPref;
    private SharedPreferences SharedPref1;
    ListView lstFilterView;
    RelativeLayout dtlRows;
    TextView TimesheetStartclock, TimesheetStopclock;

    private LayoutInflater inflater;
    private LayoutInflater inflater1;
    private List<TimesheetDetails> TimesheetDetailsList = new ArrayList<TimesheetDetails>();
    private RelativeLayout timesheetstartTask;
    private RelativeLayout timesheetstopTask;
    private Integer mContext;
    private Integer mContext1;
    private Context CurrentApplication;
    String WeekDay, WorkFlowRequestID;
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    private TimesheetWeekDetails objTimesheetWeek;
    ProgressDialog progressDialog;
    String StartTimeTask, TimeInSec, TimesheetComments, Startdate, DateLine, TaskValues;
    private List<TimesheetDetails> objTimesheetDetailsList = new ArrayList<TimesheetDetails>();
    private List<TimesheetDetails> objTimesheetDetails = new ArrayList<TimesheetDetails>();
    private List<TimesheetWeekDetails> objTimesheetHeaderDetails = new ArrayList<TimesheetWeekDetails>();
    private HashMap<String, List<TimesheetDetails>> objTimesheetTaskDetails = new HashMap<String, List<TimesheetDetails>>();
    RelativeLayout rlOut, rlOut1;
    View ViewID,ViewID1;
    private Integer TimesheetTaskHours;
    private timesheet_selefdetailinnerlist filterDetailsadapter;
    private List<TimesheetDetails> TimesheetDetailsList1 = new ArrayList<TimesheetDetails>();

    private Context CurrentApplication1;
    FontAwesomeTextView txtcmtStopIcons,txtcmtIcons;
    private Handler mHandler = new Handler();
    private CountDownTimer countDownTimer;
    private long countdown;
    private long timeRemaining = 0;

    private Thread timerThread;
    private Timer timer;

    long timeWhenStopped = 0, minutes = 0, minutes1 = 0;
    String TaskIDs = "";
    FontAwesomeTextView fntStartButton;

    int passedSenconds;
    private int nCounter = 0;
    private int increamentVal = 0;
    private Integer IntTimer = selfPageIndex;
    boolean Timesheetstop = false;
    Integer CurrentTagID = IntTimer;
    public volatile boolean stopThread = false;
    TextView txtHideTask;
    TextView TimesheetStartclock1, TimesheetStopclock1,txtCompletedTask;
    Typeface myText11;
    private Handler myHandler = new Handler();
    private long startTime = 0L;
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;
    Integer IncCntVal = IntTimer;
    Integer TimerMode = IntTimer;
    private  Thread Timesheetthread = null;
    ViewGroup parentMain;

    public timesheet_selfdetaillist(Activity _activity,  List<TimesheetWeekDetails> objTimesheetHeaderDetail, List<TimesheetDetails> objTimesheetDetailList, SharedPreferences PrefNew, Integer CurrentID, Context CurrentApplc) {
        activity = _activity;
        // A null argument leaves the empty default list in place, so getCount returns 0 rather
        // than failing.
        if (objTimesheetHeaderDetail != null)
            objTimesheetHeaderDetails = objTimesheetHeaderDetail;

        if (objTimesheetDetailList != null)
            objTimesheetDetailsList = objTimesheetDetailList;

        SharedPref = PrefNew;
        mContext = CurrentID;
        CurrentApplication = CurrentApplc;
    }

    @Override
    public int getCount() {
        // Rows come from the day headers, not from the flat entry list.
        return objTimesheetHeaderDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns a placeholder Object instead of throwing.
        try {
            return objTimesheetHeaderDetails.get(position);
        } catch (Exception ex) {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike getItem, this calls List.get directly, so an out-of-range position throws.
     */
    public TimesheetWeekDetails getJsonItem(Integer position) {
        TimesheetWeekDetails ExpReport = new TimesheetWeekDetails();
        ExpReport = objTimesheetHeaderDetails.get(position);
        return ExpReport;
    }

    /**
     * Returns the string under the key, or an empty string whenever the lookup throws, for example
     * on a missing key or a null ObjItem.
     */
    public String getJsonString(String Json, JSONObject ObjItem) {
        try {
            return ObjItem.getString(Json);
        } catch (Exception e) {
            return "";
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        // Only a null convertView is inflated; a recycled view is rebound in full below, including
        // the visibility of the attendance label.
        if (convertView == null) {
            view = inflater.inflate(R.layout.timesheet_selfdetaillist, null);
        }

        rlOut = (RelativeLayout) view.findViewById(R.id.actualhour_area);
        final TextView txtCurrdate = (TextView) view.findViewById(R.id.timesheet_currdate);
        final TextView txtAttendum = (TextView) view.findViewById(R.id.timesheet_attend_lbl);
        final TextView txtAttendTime = (TextView) view.findViewById(R.id.timesheet_attend_hours);
        final TextView txtAddTask = (TextView) view.findViewById(R.id.addtaskname);
        lstFilterView = (ListView) view.findViewById(R.id.filterlist);


        objTimesheetDetails = new ArrayList<TimesheetDetails>();
        // The inner adapter receives this day's own entry list, taken straight from the header,
        // and the full flat list.
        objTimesheetDetails = objTimesheetHeaderDetails.get(position).objTimesheetList;
        filterDetailsadapter =
                new timesheet_selefdetailinnerlist(activity, objTimesheetDetails, objTimesheetDetailsList, SharedPref, 2, CurrentApplication);
        lstFilterView.setAdapter(filterDetailsadapter);
        filterDetailsadapter.notifyDataSetChanged();

        lstFilterView.setOnScrollListener(new EndlessScrollListener1());
        // This has to run after setAdapter, because it measures the rows through whatever adapter
        // is currently attached. Without it, the nested list's height would come only from its
        // layout.
        setListViewHeightBasedOnItems(lstFilterView);

        lstFilterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                int count = parent.getChildCount();
                View child = parent.getChildAt(position1);
            }
        });


        Integer TotMonSec = 0, TotTueSec = 0, TotWedSec = 0, TotThuSec = 0, TotFriSec = 0, TotSatSec = 0, TotSunSec = 0;

        TimesheetWeekDetails ObjVal;
        ObjVal = getJsonItem(position);
        final String IRequestID1 = String.valueOf(position);

        txtCurrdate.setText(ObjVal.CurrentDay);
        // With no raw working hours, HolidayID picks the text. Null shows 00:00 with the label,
        // "1" to "3" go through the leave checks, and "4" shows Weekend. Any other value shows
        // HolidayDesc with the label hidden.
        if (ObjVal.RawWorkingHours == null) {
            if(ObjVal.HolidayID == null){
                txtAttendTime.setText("00:00");
                txtAttendum.setVisibility(View.VISIBLE);
            }
            else if (ObjVal.HolidayID.equals("1") || ObjVal.HolidayID.equals("2") || ObjVal.HolidayID.equals("3")) {
                // Leave text appears only when LeaveTypeID is set and Status is present and not
                // "0". Otherwise the day reads 00:00 with the label visible.
                if (ObjVal.LeaveTypeID == null) {
                    txtAttendTime.setText("00:00");
                    txtAttendum.setVisibility(View.VISIBLE);
                } else {
                    if (ObjVal.Status == null) {
                        txtAttendTime.setText("00:00");
                        txtAttendum.setVisibility(View.VISIBLE);
                    } else if (ObjVal.Status.equals("0")) {
                        txtAttendTime.setText("00:00");
                        txtAttendum.setVisibility(View.VISIBLE);
                    } else {
                        txtAttendum.setVisibility(View.GONE);
                        txtAttendTime.setText(ObjVal.LeaveType);
                    }
                }
            }  else if (ObjVal.HolidayID.equals("4")) {
                txtAttendum.setVisibility(View.GONE);
                txtAttendTime.setText("Weekend");
            } else {
                String holidayDesc = ObjVal.HolidayDesc;
                txtAttendum.setVisibility(View.GONE);
                txtAttendTime.setText(holidayDesc);
            }
        } else {
            // Raw working hours take priority over any holiday or leave data and are shown
            // unchanged, with the label visible.
            String workingHours = ObjVal.RawWorkingHours;
            txtAttendum.setVisibility(View.VISIBLE);
            txtAttendTime.setText(workingHours);
        }

        txtAddTask.setTag(ObjVal.WeekDay);
        final TextView TotalTimesheetHours = (TextView) view.findViewById(R.id.totalhours);
        // The total starts at 00:00. It stays there when no entry matches this day, or when the
        // day value is outside "1" to "7".
        TotalTimesheetHours.setText("00:00");
        TotalTimesheetHours.setTag(ObjVal.WeekDay);
        // Only the branch matching this row's week day can run, so just one of the seven totals
        // grows. The text is rewritten after each addition and ends with the full sum: entries of
        // 3600 and 1800 seconds give 5400, shown as 01:30. Every TimeLoggedInSec present must
        // parse as an int, and this row's WeekDay must be non-null.
        if (objTimesheetDetailsList.size() > 0) {
            for (int m = 0; m < objTimesheetDetailsList.size(); m++) {
                TimesheetDetails objTimesheetDetail = new TimesheetDetails();
                objTimesheetDetail = objTimesheetDetailsList.get(m);
                if (ObjVal.WeekDay.equals("1")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotMonSec = TotMonSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotMonSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("2")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotTueSec = TotTueSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotTueSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("3")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotWedSec = TotWedSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotWedSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("4")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotThuSec = TotThuSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotThuSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("5")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotFriSec = TotFriSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotFriSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("6")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotSatSec = TotSatSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotSatSec));
                        }
                    }
                }
                if (ObjVal.WeekDay.equals("7")) {
                    if (objTimesheetDetail.WeekDay.equals(ObjVal.WeekDay)) {
                        if (objTimesheetDetail.TimeLoggedInSec != null) {
                            TotSunSec = TotSunSec + Integer.parseInt(objTimesheetDetail.TimeLoggedInSec);
                            TotalTimesheetHours.setText(parsesecondsToHrsMinutes(TotSunSec));
                        }
                    }
                }
            }
        }

        txtAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any pending callbacks on the handler that the nested lists' scroll
                // listener also clears in stop.
                myHandler.removeCallbacksAndMessages(null);
                objTimesheetWeek = objTimesheetHeaderDetails.get(Integer.valueOf(IRequestID1));
                TimesheetDetails objTimesheet = new TimesheetDetails();
                // The day's entry IDs are joined with commas, so tasks 12 and 15 give "12,15". A
                // day with no entries leaves the value "0".
                String TaskIDs = "0";

                if (objTimesheetHeaderDetails.get(Integer.valueOf(IRequestID1)).objTimesheetList.size() > 0) {
                    for (int m = 0; m < objTimesheetHeaderDetails.get(Integer.valueOf(IRequestID1)).objTimesheetList.size(); m++) {
                        objTimesheet = objTimesheetHeaderDetails.get(Integer.valueOf(IRequestID1)).objTimesheetList.get(m);
                        if (TaskIDs.equals("0"))
                            TaskIDs = objTimesheet.TaskID;
                        else
                            TaskIDs = TaskIDs + "," + objTimesheet.TaskID;
                    }
                }

                // The earlier selection count and selected IDs are removed before this day's IDs
                // are written.
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.remove("ProjectTotalSelectedCnt");
                editor.remove("TimesheetSelectedTaskIDS");
                editor.apply();

                SharedPreferences.Editor editordd = SharedPref.edit();
                editordd.putString("TimesheetTaskIDS", String.valueOf(TaskIDs));
                editordd.commit();


                Intent NewExpense = new Intent(activity, timesheet_addtaskdetails.class);
                SharedPreferences.Editor editor1 = SharedPref.edit();
                editor1.putString("Timesheet_WeekDay", String.valueOf(objTimesheetWeek.WeekDay));
                // Both values are committed before startActivity runs.
                editor1.commit();
                activity.startActivity(NewExpense);
            }
        });


        // A stored action value of "2" hides the add-task link. Any other value, including an
        // absent key, shows it.
        String TimesheetViewStat = SharedPref.getString("TimesheetActionDetails", "");
        if (TimesheetViewStat.equals("2")) {
            txtAddTask.setVisibility(View.GONE);
        } else {
            txtAddTask.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Formats a number of seconds as HH:MM.
     */
    private String parsesecondsToHrsMinutes(int secTls) {
        // Example: 5400 seconds gives 5400 / 3600 = 1 hour and (5400 % 3600) / 60 = 30 minutes, so
        // 01:30. Leftover seconds are dropped, and hours are not capped at 24, so 90061 seconds
        // gives 25:01.
        int formathours = 0, formatminutes = 0;
        formathours = secTls / 3600;
        formatminutes = (secTls % 3600) / 60;
        return twoDigitString(formathours) + ":" + twoDigitString(formatminutes);
    }

    /**
     * Single digits get a leading zero, so 7 gives "07" and 0 gives "00". Larger values such as 12
     * or 125 are returned unchanged.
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
     * Sets the list's height to the sum of its items' measured heights plus the dividers between
     * them. Each item view is built fresh from the adapter and measured with unspecified size
     * specs. Example: three 50-pixel items with a 2-pixel divider give 150 + 2 * 2 = 154. With no
     * adapter attached, it changes nothing and returns false.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);
            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            // The new height takes effect in the next layout pass.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }



    /**
     * Takes a minute count: 135 gives "02:15".
     */
    private String parseMinutesToHrsMinutes(int minutes) {
        String ConFatHours = "";
        int formathours = 0;
        formathours = minutes / 60;
        // The remainder is minutes minus whole hours times 60, the same as minutes % 60 for
        // non-negative input.
        String Minutesformat = String.valueOf(minutes - (formathours * 60));
        ConFatHours = twoDigitString(Integer.valueOf(Integer.toString(formathours))) + ":" + twoDigitString(Integer.valueOf(Minutesformat));
        return ConFatHours;
    }


    /**
     * Parses "H:MM" into total minutes, so "02:15" gives 2 * 60 + 15 = 135. A string with no colon
     * fails on units[1], and non-numeric parts fail to parse; both cases return -1.
     */
    private static long parseTimeToMinutes(String duration) {
        String[] units = duration.split(":");
        try {
            long hours = Long.parseLong(units[0]);
            long minutes = Long.parseLong(units[1]);
            return hours * 60 + 0 + minutes;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Tracks growth of a nested list's item count. Loading starts true and becomes false when
     * totalItemCount first exceeds previousTotal, which also increments currentPage.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        // How many items before the end of the list count as near the end.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // Near-end example: 12 items, 4 visible and the first at index 4 give 8 <= 9. Reaching
            // this branch changes no state, so loading stays false and currentPage stays at 1
            // after the first callback that reports items.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize <= selfCurrentSize) {
                // Nothing more is loaded for this list.
            }
        }

        /**
         * Clears pending callbacks on the adapter's shared handler, the same one the add-task
         * click clears.
         */
        public void stop() {
            myHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

}
