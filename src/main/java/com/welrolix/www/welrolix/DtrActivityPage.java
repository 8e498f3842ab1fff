/*
 * Shows the signed-in employee's daily time records for a chosen month and year. For users holding
 * a role with base type "2", it also shows a second tab filled by the GetSubOrdinatesTodayDTR
 * call. onCreate builds the tabs and list adapters, starts the team fetch, and starts a fetch of
 * employee details whose service date later bounds the year picker; onResume sets the month and
 * year labels and starts the first fetch of the user's own records. Each AsyncTask builds a SOAP
 * request from the "Welrolix" shared preferences and the shared pMonth and pYear fields, then
 * replaces its adapter's backing list with the Gson-parsed JSON array. The month and year dialogs
 * change pMonth or pYear and refetch, and the scroll listeners refetch when a list nears its end.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.EmployeeDetails;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Fields used here but not declared in this class, such as mDrawerLayout, mDrawerToggle,
 * SharedPref and currentActivity, are inherited. Every task's onPostExecute runs on the UI thread
 * and writes the list fields and counters below, while doInBackground reads pMonth and pYear at
 * the moment the request is built, so a picker change made while a request is running affects only
 * the next request.
 */
public class DtrActivityPage extends Main2Activity {

    /**
     * Holds the raw service date from the employee-details response, with the date part before a
     * "T". It stays null until LoadEmployeeDetails succeeds, and while it is null LoadYear offers
     * only the current year.
     */
    String ServiceDate;
    private DtrAdapter adapter1;
    private DtrAdapter adapter2;
    private ListView listView1;
    private ListView listView2;
    String item;
    TextView MonthSpinner,YearSpinner;
    LayoutInflater inflater1,inflater;
    FrameLayout ProjectfooterLayout;
    /**
     * pMonth is a one-based month string from "1" to "12", and pYear is a four-digit year string;
     * both are sent unchanged as pMonth and pYear to GetEmployeeDTR. A null pYear is what marks
     * the first onResume.
     */
    String pYear = null, pMonth = null;
    /**
     * The first load of the user's own records starts in onResume, not from InitialLoad or
     * IsInitialLoadHappened.
     */
    Integer gmUserID= -2,YearPosition=0,InitialLoad=0;
    Integer FDay, TDay, FMonth, TMonth, FYear, TYear,DayZones, DayZone;
    Boolean IsInitialLoadHappened= false;
    ProgressDialog p;
    LinearLayout lnrMonth,lnrYear;
    private Activity activity;
    TextView tv7;
    /**
     * Backing lists for adapter1 (own records) and adapter2 (team). Each successful fetch clears
     * the list and refills it with the whole response, so rows are replaced, never appended.
     */
    private List<DTRRequestsPage> objLeaveRequestList1 = new ArrayList<DTRRequestsPage>();
    private List<DTRRequestsPage> objLeaveRequestList2 = new ArrayList<DTRRequestsPage>();
    /**
     * mCurrentSize holds the row count of the last parsed response, and a scroll listener
     * refetches only while mPageSize <= mCurrentSize. Example: a 3-row response gives 5 <= 3,
     * false, so scrolling stops fetching. The starting value of 100 lets the first scroll trigger
     * pass before any response has arrived. mPageIndex only counts successful parses; no request
     * sends it.
     */
    private Integer mPageIndex1 = 0,mPageSize1 = 5,mCurrentSize1 = 100,mPageIndex2 = 0,mPageSize2 = mPageSize1,mCurrentSize2 = 100;
    ProgressDialog p1,p2;
    CommonModalWindowAdaptor objCommonAdaptor;
    /**
     * Each flag turns true after that list's first response that is not "[]". While it is false,
     * an empty response leaves the list untouched.
     */
    private boolean isleavelist1 = false,isleavelist2 = false;
    ListView CommonModalListView;
    /**
     * Rows of whichever picker dialog is open. LoadMonth and LoadYear share this list and clear it
     * before refilling it, so only one picker's rows exist at a time.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_dtr_activity_page, null,
                false);
        // The page content is inserted at index 0 because the drawer layout expects its main
        // content as the first child, with the drawer after it.
        mDrawerLayout.addView(contentView, 0);
        gmUserID = (Integer) getIntent().getSerializableExtra("objUser");
        lnrMonth = (LinearLayout) findViewById(R.id.lnrMonth);
        lnrYear = (LinearLayout) findViewById(R.id.lnrYear);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        activity = this;
        MonthSpinner = (TextView) findViewById(R.id.dtrmonth);
        ProjectfooterLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
        // Calendar.MONTH is zero-based, so one is added to match the one-based pMonth. For
        // example, March gives 2 + 1 = "3". pYear is left null here so that onResume starts the
        // first fetch.
        pMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);


        lnrMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LoadMonth();

            }
        });
        lnrYear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LoadYear();

            }
        });

        YearSpinner = (TextView) findViewById(R.id.dtryear);
        // Started early so that ServiceDate is usually set before the user opens the year picker.
        // If the picker opens first, it lists only the current year.
        LoadEmployeeDetails objLoadEmployeeDetails=new LoadEmployeeDetails();
        objLoadEmployeeDetails.execute();

        SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        listView1 = (ListView) findViewById(R.id.list1);

        // The number passed here is 1, and the team adapter below gets 2, so each DtrAdapter can
        // tell which list it serves.
        adapter1 = new DtrAdapter(this,objLeaveRequestList1, SharedPref,1,getApplicationContext());
        listView1.setAdapter(adapter1);
        listView1.setOnScrollListener(new EndlessScrollListener1());




        TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
        // The try covers the tab setup. If UserObject fails to parse, the exception comes before
        // the first addTab, so no tab is added and the styling loop is skipped.
        try {
            tabs.setup();
            // UserObject is expected to be JSON with a "Roles" array; each element holds a nested
            // "Roles" object whose "BaseType" string is collected into BaseTypeArray.
            String ss = ((GlobalVariables) getApplicationContext()).UserObject;
            JSONObject jsonRootObject = new JSONObject(ss);
            JSONArray jsonArray = jsonRootObject.getJSONArray("Roles");
            List<String> BaseTypeArray = new ArrayList<String>(); ;

            for(int i=0; i< jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject jsonObjectData = jsonObject.getJSONObject("Roles");
                BaseTypeArray.add(jsonObjectData.getString("BaseType"));
            }

            TabHost.TabSpec spec1 = tabs.newTabSpec("First Tab");
            spec1.setIndicator("My Time Record");
            spec1.setContent(R.id.tab1list);
            tabs.addTab(spec1);
            // Role base type "2" also gets the team time record tab
            if (BaseTypeArray.contains("2")) {

                // listView2 and adapter2 exist only inside this branch, so LoadTeamTimRecord and
                // EndlessScrollListener2 run only for users who have this role.
                listView2 = (ListView) findViewById(R.id.list2);
                adapter2 = new DtrAdapter(this, objLeaveRequestList2, SharedPref,2,getApplicationContext());
                listView2.setAdapter(adapter2);
                listView2.setOnScrollListener(new EndlessScrollListener2());
                // The team list loads right away because it sends no month or year. The own-record
                // list waits until onResume has set pYear.
                LoadTeamTimRecord objLoadTeamTimRecord=new LoadTeamTimRecord();
                objLoadTeamTimRecord.execute();

                TabHost.TabSpec spec2 = tabs.newTabSpec("Second Tab");
                spec2.setIndicator("Team Time Record");
                spec2.setContent(R.id.tab2list);
                tabs.addTab(spec2);


            }


                // Runs after all tabs are added and gives every tab indicator a white title and
                // the bottom-border background. The background is set only when the indicator has
                // a title view.
                for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
                    ((TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#ffffff"));
                    View v = tabs.getTabWidget().getChildAt(i);
                    TextView tv = (TextView) v.findViewById(android.R.id.title);
                    if (tv != null)
                    v.setBackgroundResource(R.drawable.tab_bottomborder);



            }

        }catch (JSONException e12){

        }




    }

    /**
     * Refetches the user's own records when the list is scrolled within visibleThreshold rows of
     * its end. Example with visibleThreshold 5: 10 rows, 6 visible and the first visible at 0 give
     * 10 - 6 = 4 <= 0 + 5, so a fetch starts. A fetch replaces the whole list rather than adding a
     * page.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // loading clears only when totalItemCount grows past the last recorded total. Because
            // a fetch replaces the list, a response with the same or fewer rows leaves loading
            // set, and no further scroll fetch starts until the row count grows.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                // The fetch is skipped when the last response had fewer than mPageSize1 rows. For
                // example, 3 rows give 5 <= 3, false.
                if(mPageSize1 <= mCurrentSize1) {

                    LoadMyTimeRecord objLoadLeavesToApprove1 = new LoadMyTimeRecord();
                    objLoadLeavesToApprove1.execute();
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
     * Same trigger logic as EndlessScrollListener1, but for the team list. With visibleThreshold 0
     * it fires only when the last row is visible: 8 rows, 8 visible and first 0 give 0 <= 0.
     */
    public class EndlessScrollListener2 implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 0;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;



        public EndlessScrollListener2() {


        }
        public EndlessScrollListener2(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                // The team fetch is skipped once the last team response had fewer than mPageSize2
                // (5) rows.
                if(mPageSize2 <= mCurrentSize2) {
                    LoadTeamTimRecord objLoadTeamTimRecord = new LoadTeamTimRecord();

                    objLoadTeamTimRecord.execute();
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


    protected void onResume()
    {

        super.onResume();
        Date todaydate = new Date();

        // pMonth is kept on every resume and shown in the label, and pYear is set only on first
        // resume, so a chosen month and year survive returning to the screen.
        Calendar instance = Calendar.getInstance();
        // The day is set to 1 before the month so that, on the 31st, switching to a shorter month
        // such as February does not roll over into the next month.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        // Converts the one-based pMonth back to Calendar's zero-based month. For example, "3"
        // gives 2, which is March.
        instance.set(Calendar.MONTH, Integer.parseInt(pMonth) - 1);
        // The "MMMM" pattern yields the full month name in the default locale for the label.
        MonthSpinner.setText(new SimpleDateFormat("MMMM" ).format(instance.getTime()));
       // pYear must be set here before any month or year choice, since the record request sends
       // it; the first load of the user's own records therefore starts here.
       if(pYear == null){
           int y = Calendar.getInstance().get(Calendar.YEAR);
           pYear = String.valueOf(y);
           YearSpinner.setText(String.valueOf(y));
           LoadMyTimeRecord objLoadMyTimeRecord=new LoadMyTimeRecord();
           objLoadMyTimeRecord.execute();
       }

    }


    /**
     * Opens a single-choice dialog of twelve month names. Tapping the radio button in row i sets
     * pMonth to i + 1, updates the label and refetches the user's own records.
     */
    public void LoadMonth()
    {

        // The array order defines the month number as index + 1. These labels must match the
        // sMonth strings in getView exactly, because that is how the current month's radio button
        // gets checked.
        final String[] mArray = new String[]{"January", "Feburary", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        List<String> MasterList = new ArrayList<String>();
        objModalList.clear();
        for (int i = 0; i < mArray.length; i++) {
            final CommonModalWindowDetails objtasklistdetails = new CommonModalWindowDetails();
            MasterList.add(mArray[i]);
            objtasklistdetails.SrcValue = mArray[i];
            objtasklistdetails.SrcKey = mArray[i];
            objModalList.add(objtasklistdetails);

        }

        // Dialog With List view
        final Dialog dialog = new Dialog(this.activity);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout Design
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, list and button
        final TextView text = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        text.setText("Select Month");

        // Anonymous adapter that takes over row building: it supplies a freshly inflated row, lets
        // the base class fill it, then sets the text, the checked state and the click action.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,SharedPref,3,this.activity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, replacing any recycled convertView before
                // the base getView sees it.
                inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate your custom row layout as usual.
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                final TextView displayValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton SelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                // The row position is stored in the tag so that the click handler can recover
                // which month was chosen.
                SelectValue.setTag(position);


                CommonModalWindowDetails jsonItem = getJsonItem(position);
                displayValue.setText(jsonItem.SrcValue);

                // Maps pMonth to a month name and checks only the row with that name. For example,
                // pMonth "3" gives "March", so row 2 is checked. A value outside 1 to 12 leaves
                // sMonth empty, so no row is checked.
                if (!pMonth.equals(""))
                {
                    if (Integer.parseInt(pMonth) != -1) {
                        String sMonth = "";
                        if (pMonth.equals("1")) {
                            sMonth = "January";
                        } else if (pMonth.equals("2")) {
                            sMonth = "Feburary";
                        } else if (pMonth.equals("3")) {
                            sMonth = "March";
                        } else if (pMonth.equals("4")) {
                            sMonth = "April";
                        } else if (pMonth.equals("5")) {
                            sMonth = "May";
                        } else if (pMonth.equals("6")) {
                            sMonth = "June";
                        } else if (pMonth.equals("7")) {
                            sMonth = "July";
                        } else if (pMonth.equals("8")) {
                            sMonth = "August";
                        } else if (pMonth.equals("9")) {
                            sMonth = "September";
                        } else if (pMonth.equals("10")) {
                            sMonth = "October";
                        } else if (pMonth.equals("11")) {
                            sMonth = "November";
                        } else if (pMonth.equals("12")) {
                            sMonth = "December";
                        }

                        if (String.valueOf(jsonItem.SrcKey).equals(sMonth)) {
                            SelectValue.setChecked(true);
                        } else {
                            SelectValue.setChecked(false);
                        }
                    } else {
                        SelectValue.setChecked(false);
                    }
                }
                else
                {
                    SelectValue.setChecked(false);
                }


                SelectValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        final String position = String.valueOf(view.getTag());
                        // Converts the tag back to a one-based month. For example, tag 0 gives
                        // pMonth "1".
                        pMonth = String.valueOf(Integer.valueOf(position) + 1);
                        Integer POS = Integer.valueOf(position);
                        CommonModalWindowDetails jsonItem = getJsonItem(POS);
                        MonthSpinner.setText(jsonItem.SrcValue);
                        // Refetches with the new pMonth and the current pYear, then closes the
                        // dialog.
                        LoadMyTimeRecord objLoadMyTimeRecord=new LoadMyTimeRecord();
                        objLoadMyTimeRecord.execute();
                        dialog.dismiss();
                    }
                });
                return convertView;

            }
        };
        // Attached the Dataset To the LIstView
        CommonModalListView.setAdapter(objCommonAdaptor);
        // This listener only tracks scroll state; it never starts a fetch.
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());
        // The button only closes the dialog; the choice is applied when a radio button is tapped,
        // not here.
        final TextView completebutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        completebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(CommonModalListView.CHOICE_MODE_SINGLE);
        dialog.show();


    }


    /**
     * Builds a single-choice dialog of years running from the year in ServiceDate to the current
     * year, falling back to the current year alone. Tapping a year sets pYear, updates the label
     * and refetches the user's own records.
     */
    public void LoadYear()
    {

        Integer StartYear, EndYear;
        Integer Years = 0, Year, Position;
        String POS;


        Years = Integer.valueOf(0);
        Position = 0;
        POS = String.valueOf(Integer.valueOf(0));
        Year = Integer.valueOf(0);
        // Starts as an empty array. It is replaced only when the service year is before the
        // current year; otherwise the fallback below lists the current year alone.
        String[] mArray = new String[Years];


        try {


            if (ServiceDate != null) {

                // ServiceDate is split at "T" to keep the date part, and its dashes are replaced
                // with slashes before the deprecated Date(String) constructor parses it. A parse
                // failure throws and is caught below, leaving the year list empty.
                String datearr[] = ServiceDate.split("T");
                if (datearr.length > 0) {
                    String sdate = datearr[0];
                    if (!sdate.equals("")) {
                        sdate = sdate.replace("-", "/");
                        Date d1 = new Date(sdate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d1);
                        StartYear = calendar.get(Calendar.YEAR);
                        EndYear = Calendar.getInstance().get(Calendar.YEAR);

                        // List every year from the service start year up to the current year
                        if (EndYear > StartYear) {
                            Integer DiffYears = EndYear - StartYear;


                            Years = Integer.valueOf(DiffYears + 1);
                            Year = Integer.valueOf(0);


                            mArray = new String[Years];
                            Year = Integer.valueOf(0);

                            while (StartYear <= EndYear) {

                                if (EndYear.equals(StartYear)) {

                                    // Records the index of the current year, which is always the
                                    // last slot because the loop ends on EndYear.
                                    YearPosition = Position;
                                }

                                mArray[Position] = String.valueOf(StartYear);
                                Position = Position + 1;
                                StartYear = StartYear + 1;
                            }

                        } else {
                            POS = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString();
                        }

                    } else {

                        POS = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString();

                    }
                }

            } else {
                POS = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString();


            }
        } catch (Exception ex) {
            ex.getMessage();
        }


        List<String> MasterList = new ArrayList<String>();
        objModalList.clear();
        if (mArray.length > 0) {
            for (int i = 0; i < mArray.length; i++) {
                final CommonModalWindowDetails objtasklistdetails = new CommonModalWindowDetails();
                MasterList.add(mArray[i]);
                objtasklistdetails.SrcValue = mArray[i];
                objtasklistdetails.SrcKey = mArray[i];
                objModalList.add(objtasklistdetails);

            }
        } else {

            // Fallback with exactly one row, the current year, used when no year range was built.
            String[] arr = new String[1];
            String Values = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)).toString();
            arr[0] = String.valueOf(Values);
            for (int i = 0; i < 1; i++) {
                final CommonModalWindowDetails objtasklistdetails = new CommonModalWindowDetails();
                MasterList.add(arr[i]);
                objtasklistdetails.SrcValue = arr[i];
                objtasklistdetails.SrcKey = arr[i];
                objModalList.add(objtasklistdetails);

            }

        }

        final Dialog dialog = new Dialog(this.activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout Design
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, list and button
        final TextView text = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        text.setText("Select Year");

        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,SharedPref,3,this.activity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate your custom row layout as usual.
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                final TextView displayValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton SelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                SelectValue.setTag(position);

                CommonModalWindowDetails jsonItem = getJsonItem(position);
                displayValue.setText(jsonItem.SrcValue);

                // Checks the row whose numeric key equals pYear. Rows always hold year strings, so
                // parseInt on SrcKey succeeds.
                if (!pYear.equals("")) {
                    if (Integer.parseInt(pYear) != -1) {

                        if (Integer.parseInt(jsonItem.SrcKey) == Integer.parseInt(pYear)) {
                            SelectValue.setChecked(true);
                        } else {
                            SelectValue.setChecked(false);
                        }
                    } else {
                        SelectValue.setChecked(false);
                    }
                } else {
                    SelectValue.setChecked(false);
                }
                SelectValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Integer POSITION = Integer.valueOf(String.valueOf(view.getTag()));
                        CommonModalWindowDetails jsonItem = getJsonItem(POSITION);
                        // The chosen label becomes pYear and is sent as-is with the next
                        // GetEmployeeDTR request, which starts right after.
                        pYear = jsonItem.SrcValue;
                        YearSpinner.setText(jsonItem.SrcValue);
                        LoadMyTimeRecord objLoadLeavesToApprove1 = new LoadMyTimeRecord();


                        objLoadLeavesToApprove1.execute();
                        dialog.dismiss();
                    }
                });
                return convertView;

            }
        };

        // Attached the Dataset To the LIstView
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());
        final TextView completebutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        completebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(CommonModalListView.CHOICE_MODE_SINGLE);
        dialog.show();



    }

    public class LoadMyTimeRecord extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the user's records for pMonth and pYear from GetEmployeeDTR and returns the raw
         * response text. onPostExecute parses it into the own-records list.
         */
        protected String doInBackground(String... arg ) {
            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // The stored credentials are written only when no password is saved and arg holds
            // user name, password and domain at indexes 0, 1 and 2; calls here pass no
            // arguments, so this is skipped for them.
            if (sharedpreferences.getString("Password", "") == "" && arg.length > 2) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("DomainURL", arg[2]);
                editor.putString("UserName", arg[0]);
                editor.putString("Password", arg[1]);
                editor.commit();
            }

            // The stored UserSecurityKey is sent as pOKey; the user and client IDs go as strings,
            // unlike in LoadEmployeeDetails.
            String User_Password = sharedpreferences.getString("UserSecurityKey", "");
            String DomainURL = sharedpreferences.getString("DomainURL", "");
            String EncryptSoapMethodName = "GetEmployeeDTR";
            Utility.SoapRequest soapRequest = new Utility.SoapRequest(EncryptSoapMethodName, DomainURL);

            ArrayList<PropertyInfo> ListproList = new ArrayList<>();
            PropertyInfo pi1U = new PropertyInfo();
            pi1U.setName("pUserID");
            pi1U.setValue(sharedpreferences.getString("UserID", ""));
            pi1U.setType(String.class);
            ListproList.add(pi1U);


            PropertyInfo pi1C = new PropertyInfo();
            pi1C.setName("pClientID");
            pi1C.setValue(sharedpreferences.getString("ClientiD", ""));
            pi1C.setType(String.class);
            ListproList.add(pi1C);

            PropertyInfo pi2M = new PropertyInfo();
            pi2M.setName("pMonth");
            pi2M.setValue(pMonth);
            pi2M.setType(String.class);
            ListproList.add(pi2M);

            PropertyInfo pi2Y = new PropertyInfo();
            pi2Y.setName("pYear");
            pi2Y.setValue(pYear);
            pi2Y.setType(String.class);
            ListproList.add(pi2Y);


            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("pOKey");
            pi3.setValue(String.valueOf(User_Password));
            pi3.setType(Integer.class);
            ListproList.add(pi3);


            // Runs the SOAP call on the background thread and hands its text to onPostExecute
            // unchanged.
            String response_string = soapRequest.GetResponse(ListproList);


            return response_string;

        }

        @Override
        protected void onPostExecute(String result) {

            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            super.onPostExecute(result);


            // Starting the login screen does not return from this method, so the steps below still
            // run on this text: it fails Gson parsing, and the exception is caught.
            if (result.equals("Invalid Request")) {

                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginPage);
            }

            // Before any non-empty result, an empty array leaves the list and the no-records label
            // as they were. After one, "[]" passes through and empties the list, which sets
            // mCurrentSize1 to 0 and stops scroll fetches.
            if (!isleavelist1 && result.equals("[]")) {
                return;
            }
            isleavelist1 = true;
            TextView noRecordsText = (TextView) findViewById(R.id.noleavestoapprove1);

            noRecordsText.setVisibility(View.GONE);
            try {
                //Get a Gson object
                Gson gson = new Gson();
                //fetch the data from json object and store it to  array
                DTRRequestsPage[] objLeaveRequests = gson.fromJson(result, DTRRequestsPage[].class);

                // The row count feeds the scroll listener's guard: fewer than mPageSize1 rows
                // stops further scroll-triggered fetches.
                mCurrentSize1 = objLeaveRequests.length;
                // The list is cleared and refilled in place, so adapter1, which holds this same
                // list, sees the new rows after the notify.
                objLeaveRequestList1.clear();
                for (int i = 0; i < objLeaveRequests.length; i++) {
                    objLeaveRequestList1.add(objLeaveRequests[i]);
                }
                adapter1.notifyDataSetChanged();
                mPageIndex1 = mPageIndex1 + 1;
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }public class LoadTeamTimRecord extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the team records from GetSubOrdinatesTodayDTR and returns the raw response text;
         * onPostExecute fills the team list from it. The credential branch below runs only when at
         * least three arguments are passed, with user name, password and domain at indexes 0, 1
         * and 2.
         */
        protected String doInBackground(String... arg ) {
            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            if (sharedpreferences.getString("Password", "") == "" && arg.length > 2) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("DomainURL", arg[2]);
                editor.putString("UserName", arg[0]);
                editor.putString("Password", arg[1]);
                editor.commit();
            }

            String User_Password = sharedpreferences.getString("UserSecurityKey", "");
            String DomainURL = sharedpreferences.getString("DomainURL", "");
            // Unlike the own-record request, this sends no pMonth or pYear, so the month and year
            // pickers do not affect the team list.
            String EncryptSoapMethodName = "GetSubOrdinatesTodayDTR";
            Utility.SoapRequest soapRequest = new Utility.SoapRequest(EncryptSoapMethodName, DomainURL);

            ArrayList<PropertyInfo> ListproList = new ArrayList<>();
            PropertyInfo pi1U = new PropertyInfo();
            pi1U.setName("pUserID");
            pi1U.setValue(sharedpreferences.getString("UserID", ""));
            pi1U.setType(String.class);
            ListproList.add(pi1U);


            PropertyInfo pi1C = new PropertyInfo();
            pi1C.setName("pClientID");
            pi1C.setValue(sharedpreferences.getString("ClientiD", ""));
            pi1C.setType(String.class);
            ListproList.add(pi1C);



            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("pOKey");
            pi3.setValue(String.valueOf(User_Password));
            pi3.setType(Integer.class);
            ListproList.add(pi3);


            String response_string = soapRequest.GetResponse(ListproList);


            return response_string;

        }

        @Override
        protected void onPostExecute(String result) {

            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            super.onPostExecute(result);


            // As in LoadMyTimeRecord, the method goes on after starting the login screen.
            if (result.equals("Invalid Request")) {

                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginPage);
            }

            // A first empty team response shows the "No Adjustments" label and leaves the list
            // unchanged. After a non-empty response, "[]" instead clears the list and sets
            // mCurrentSize2 to 0.
            if (!isleavelist2 && result.equals("[]")) {
                 TextView noAdjustmentsText=(TextView) findViewById(R.id.noleavestoapprove2);
                 noAdjustmentsText.setText("No Adjustments");
                 noAdjustmentsText.setVisibility(View.VISIBLE);
                return;
            }
            isleavelist2 = true;
            TextView noAdjustmentsText = (TextView) findViewById(R.id.noleavestoapprove2);

            noAdjustmentsText.setVisibility(View.GONE);
            try {
                //Get a Gson object
                Gson gson = new Gson();
                //fetch the data from json object and store it to  array
                DTRRequestsPage[] objLeaveRequests = gson.fromJson(result, DTRRequestsPage[].class);

                // mCurrentSize2 gates EndlessScrollListener2 the same way mCurrentSize1 gates the
                // own-record listener.
                mCurrentSize2 = objLeaveRequests.length;
                objLeaveRequestList2.clear();

                for (int i = 0; i < objLeaveRequests.length; i++) {
                    objLeaveRequestList2.add(objLeaveRequests[i]);
                }
                adapter2.notifyDataSetChanged();
                mPageIndex2 = mPageIndex2 + 1;
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }
    // Loads the employee details to get the service date
    public class LoadEmployeeDetails extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... arg0) {

            // Fetches employee details from GetAllEmployeeDetailForMobile so that onPostExecute
            // can store ServiceDate for the year picker.
            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String DomainServerURL = sharedpreferences.getString("DomainURL","");
            String pClientID  = sharedpreferences.getString("ClientiD","");
            String pUserID = sharedpreferences.getString("UserID", "");
            String User_Password = sharedpreferences.getString("UserSecurityKey", "");
            String EncryptSoapMethodName = "GetAllEmployeeDetailForMobile";
            Utility.SoapRequest soapRequest = new Utility.SoapRequest(EncryptSoapMethodName,DomainServerURL);

            ArrayList<PropertyInfo> ListproList = new ArrayList<>();

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("pClientID");
            // Here the client and user IDs are parsed and sent as integers, whereas the record
            // requests send the same stored values as strings.
            pi1.setValue(Integer.parseInt(pClientID));
            pi1.setType(Integer.class);
            ListproList.add(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("pUserID");
            pi2.setValue(Integer.parseInt(pUserID));
            pi2.setType(Integer.class);
            ListproList.add(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("pOKey");
            pi3.setValue(String.valueOf(User_Password));
            pi3.setType(Integer.class);
            ListproList.add(pi3);

            String response_string = soapRequest.GetResponse(ListproList);


            return response_string;

        }

        @Override
        protected void onPostExecute(String result) {

            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            super.onPostExecute(result);

            // After starting the login screen, the method continues; parsing "Invalid Request" as
            // JSON throws JSONException, which is caught below.
            if (result.equals("Invalid Request")) {

                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginPage);
            }
            try {
                // Take the first employee record from the json array
                JSONArray jArray = new JSONArray(result);
                // Only the first array element is read. An empty array throws JSONException, which
                // is caught, so ServiceDate stays null.
                JSONObject json_data = jArray.getJSONObject(0);
                Gson gson = new Gson();

                EmployeeDetails table = gson.fromJson(json_data.toString(), EmployeeDetails.class);
                // Becomes visible to LoadYear the next time the year picker opens; a dialog that
                // is already open is not rebuilt.
                ServiceDate = table.ServiceDate;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Attached to both picker dialogs. It keeps the same loading and threshold bookkeeping as the
     * list listeners, but it starts no fetch, so it only toggles its own loading flag.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;



        public EndlessScrollListener() {


        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Reads the own-record list's counters only to decide whether to set loading;
                // nothing else depends on this.
                if(mPageSize1 <= mCurrentSize1) {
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
     * Issues the same GetEmployeeDTR request as LoadMyTimeRecord with the current pMonth and
     * pYear. The difference is that a first empty response shows the no-records label instead of
     * leaving it as it was.
     */
    public class LoadMyTimeRecordOnTextChanged extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... arg0) {

            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // There is no argument-length check here, so whenever no password is stored, callers
            // must pass user name, password and domain at indexes 0, 1 and 2.
            if (sharedpreferences.getString("Password", "") == "") {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("DomainURL", arg0[2]);
                editor.putString("UserName", arg0[0]);
                editor.putString("Password", arg0[1]);
                editor.commit();
            }

            String User_Password = sharedpreferences.getString("UserSecurityKey", "");
            String DomainURL = sharedpreferences.getString("DomainURL", "");
            String EncryptSoapMethodName = "GetEmployeeDTR";
            Utility.SoapRequest soapRequest = new Utility.SoapRequest(EncryptSoapMethodName, DomainURL);

            ArrayList<PropertyInfo> ListproList = new ArrayList<>();
            PropertyInfo pi1U = new PropertyInfo();
            pi1U.setName("pUserID");
            pi1U.setValue(sharedpreferences.getString("UserID", ""));
            pi1U.setType(String.class);
            ListproList.add(pi1U);


            PropertyInfo pi1C = new PropertyInfo();
            pi1C.setName("pClientID");
            pi1C.setValue(sharedpreferences.getString("ClientiD", ""));
            pi1C.setType(String.class);
            ListproList.add(pi1C);

            PropertyInfo pi2M = new PropertyInfo();
            pi2M.setName("pMonth");
            pi2M.setValue(pMonth);
            pi2M.setType(String.class);
            ListproList.add(pi2M);

            PropertyInfo pi2Y = new PropertyInfo();
            pi2Y.setName("pYear");
            pi2Y.setValue(pYear);
            pi2Y.setType(String.class);
            ListproList.add(pi2Y);


            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("pOKey");
            pi3.setValue(String.valueOf(User_Password));
            pi3.setType(Integer.class);
            ListproList.add(pi3);


            String response_string = soapRequest.GetResponse(ListproList);



            return response_string;

        }

        @Override
        protected void onPostExecute(String result) {

            SharedPreferences sharedpreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            super.onPostExecute(result);


            if (result.equals("Invalid Request")) {

                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginPage);
            }

            // A first empty response makes the no-records label visible and returns without
            // touching the list. Once a non-empty result has arrived, "[]" falls through and
            // empties the list.
            if (!isleavelist1 && result.equals("[]")) {

                 TextView noRecordsText=(TextView) findViewById(R.id.noleavestoapprove1);
                 noRecordsText.setVisibility(View.VISIBLE);
                return;
            }
            isleavelist1 = true;
            TextView noRecordsText = (TextView) findViewById(R.id.noleavestoapprove1);

            noRecordsText.setVisibility(View.GONE);
            try {
                //Get a Gson object
                Gson gson = new Gson();
                //fetch the data from json object and store it to  array
                DTRRequestsPage[] objLeaveRequests = gson.fromJson(result, DTRRequestsPage[].class);

                // Updates the same counters and list as LoadMyTimeRecord, so either task leaves
                // adapter1 and EndlessScrollListener1 in the same state after a response.
                mCurrentSize1 = objLeaveRequests.length;
                objLeaveRequestList1.clear();

                for (int i = 0; i < objLeaveRequests.length; i++) {
                    objLeaveRequestList1.add(objLeaveRequests[i]);
                }
                adapter1.notifyDataSetChanged();
                mPageIndex1 = mPageIndex1 + 1;
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }
}
