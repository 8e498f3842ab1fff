/*
 * Shows one employee's DTR rows for a chosen month and year inside Main2Activity's drawer layout.
 * onCreate reads the employee passed in the intent and fills the header with either a network
 * photo or a coloured initial. It then starts LoadEmployeeDetails, which fetches the service date,
 * and LoadTeamLeaveList, which fetches the rows. The fields pMonth and pYear are shared state: the
 * month and year pickers set them and start a new LoadTeamLeaveList, which reads them when its
 * background step runs, and its onPostExecute replaces the contents of objLeaveRequestList behind
 * the list adapter. LoadYear depends on ServiceDate, which only LoadEmployeeDetails fills, so
 * until that call succeeds the year picker offers just the current year.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.EmployeeDetails;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The screen's view is added into the inherited mDrawerLayout rather than set with setContentView,
 * and the inherited mDrawerToggle is adjusted so a back arrow shows in place of the drawer icon.
 */
public class DetailGetEmployeeDtr extends Main2Activity {
    /**
     * Employee taken from the objLeaveRequest intent extra; its UserID goes into every request
     * this screen sends, so the activity expects that extra to be present and non-null.
     */
    DTRRequestsPage mobjLeave;
    /**
     * Backing list handed to the DTR adapter; loads clear and refill this same list object so the
     * adapter keeps a valid reference and only needs notifyDataSetChanged.
     */
    private List<DTRRequestsPage> objLeaveRequestList = new ArrayList<DTRRequestsPage>();
    private DetailGetEmploeeDtrAdapter adapter;
    private ListView listView;
    private Activity activity;
    private Integer mContext;
    FrameLayout ProjectfooterLayout;
    private Context CurrentApplication;
    ListView CommonModalListView;
    LinearLayout lnrMonth;
    LinearLayout lnrYear;
    ProgressDialog progressDialog,progressDialog1,progressDialog2;
    private SharedPreferences SharedPref;
    CommonModalWindowAdaptor objCommonAdaptor;
    LayoutInflater inflater1;
    /**
     * mPageIndex counts successful DTR loads; mCurrentSize holds the row count of the last
     * response, and the scroll listener asks for more only while mPageSize <= mCurrentSize, e.g.
     * the initial 100 allows a request, but after a response of 3 rows 5 <= 3 is false and
     * scrolling stops triggering loads.
     */
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;
    /**
     * Selected year and month as strings; pMonth is 1-based, so January is "1", as set in onCreate
     * and by the month picker.
     */
    String pYear = null;
    String pMonth = null;
    TextView MonthSpinner, YearSpinner;
    Integer gmUserID = -2;
    Integer subUserId = -2;
    Integer TDay, TYear, TMonth, FDay, FYear, FMonth;
    Integer DayZone, DayZones,YearPosition = 0;
    String UserName;
    /**
     * Filled from the first object of the GetAllEmployeeDetailForMobile response and stays null
     * until then; LoadYear parses its date part to find the first year to offer.
     */
    String ServiceDate;


    private boolean isleavelist1 = false;
    private boolean isleavelist2 = false;
    /**
     * Row list shared by the month and year pickers; each picker clears it and refills it before
     * building its own adapter, so only one picker's rows exist at a time.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and inserted at index 0 so it becomes the first child of the
        // drawer layout, beneath any drawer panels added after it.
        View view = inflater.inflate(R.layout.activity_detail_get_employee_dtr, null, false);
        mDrawerLayout.addView(view, 0);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator turned off, the action bar shows the back drawable set on the
        // line above instead of the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        TextView txtInitialImage = (TextView) findViewById(R.id.txtDetInitialImage);
        mobjLeave = (DTRRequestsPage) getIntent().getSerializableExtra("objLeaveRequest");
        // No photo: the header shows the first letter of the name on a random colour; nextInt(255)
        // gives 0 to 254 for each channel, charAt(0) needs a non-empty name, and the cast below
        // needs the TextView background to be a GradientDrawable.
        if(mobjLeave.EmployeePhoto == null){
            Random rnd = new Random();
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            txtInitialImage.setVisibility(View.VISIBLE);
            txtInitialImage.setText(String.valueOf(mobjLeave.EmployeeName.charAt(0)));
            GradientDrawable drawable = (GradientDrawable)txtInitialImage.getBackground();
            drawable.setColor(color);
        }else{
            SharedPref = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
            CurrentApplication = this.getApplicationContext();
            String ClientiD = SharedPref.getString("ClientiD", "");
            // The photo URL is built from the stored scheme (CurrentHttpVal), the stored domain,
            // then /UploadedFiles/Client followed by the client id, /Image/ and the photo file
            // name.
            String source = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + mobjLeave.EmployeePhoto;
            ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
            CircularNetworkImageView mNetworkImageView = (CircularNetworkImageView) findViewById(R.id.team_emp_img);
            mNetworkImageView.setImageUrl(source, imageLoader);
            txtInitialImage.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.team_emp_name)).setText(mobjLeave.EmployeeName);
        ((TextView) findViewById(R.id.team_emp_position)).setText(mobjLeave.PositionName);
        final String userId = mobjLeave.UserID;

        this.activity = this;
        MonthSpinner = (TextView) findViewById(R.id.dtrmonth);
        LayoutInflater inflater2 = getLayoutInflater();
        ProjectfooterLayout = (FrameLayout) inflater2.inflate(R.layout.common_modalfooterpage, null);

        //Get Current year and month
        final Calendar cCal = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        // Default selection is the current year and month; Calendar.MONTH is 0-based, so the +1
        // below turns March (2) into "3".
        pYear = String.valueOf( cal.get(cal.YEAR));

        Calendar cal1 = Calendar.getInstance();
        pMonth = String.valueOf( cal1.get(cal1.MONTH) + 1);

        this.lnrMonth = (LinearLayout) findViewById(R.id.lnrMonth);
        this.lnrYear = (LinearLayout) findViewById(R.id.lnrYear);

        lnrMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMonth();
            }
        });
        lnrYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadYear();
            }
        });

        YearSpinner = (TextView) findViewById(R.id.dtryear);
        // The details task is started first; on current Android both tasks use execute(), which
        // runs them one after the other on a shared serial executor, so the details request goes
        // out before the first DTR request.
        LoadEmployeeDetails lmtask = new LoadEmployeeDetails();
        lmtask.execute();

        listView = (ListView) findViewById(R.id.list1);
        // The adapter wraps objLeaveRequestList directly, so later loads only have to change that
        // list and notify the adapter.
        adapter = new DetailGetEmploeeDtrAdapter(DetailGetEmployeeDtr.this, objLeaveRequestList, SharedPref, 1, getApplicationContext());
        listView.setAdapter(adapter);
        // Scrolling near the end of the list starts another LoadTeamLeaveList, subject to the
        // mPageSize and mCurrentSize check in EndlessScrollListener.
        listView.setOnScrollListener(new DetailGetEmployeeDtr.EndlessScrollListener());

        mContext = (Integer) getIntent().getSerializableExtra("ContextMode");

        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
        // The first DTR load uses the month and year set above, which onResume then shows in the
        // labels.
        LoadTeamLeaveList lrtask = new LoadTeamLeaveList(sharedPreferences,userId);
        lrtask.execute();
    }
    @Override
    protected void onResume() {
        super.onResume();

        final Date date = new Date();
        final Calendar cal = Calendar.getInstance();
        // Day is set to 1 before the month changes so a month with fewer days cannot roll over,
        // e.g. on the 31st, setting February would otherwise land in March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, Integer.parseInt(pMonth) - 1);

        // Display the date in textview
        Calendar calendar1 = Calendar.getInstance();
        // "MMMM" gives the full month name in the device's default locale, e.g. pMonth "3" shows
        // March.
        String month_name = new SimpleDateFormat("MMMM").format(cal.getTime());


        MonthSpinner.setText(month_name);
        //Get Year
        Calendar cal1 = Calendar.getInstance();
        int year = cal1.get(cal1.YEAR);
        // The current year read above is replaced by pYear, so the label follows the chosen year.
        year = Integer.parseInt(pYear);
        YearSpinner.setText(String.valueOf(year));
    }
    /**
     * Opens a single-choice dialog of twelve month rows whose SrcKey and SrcValue are both the
     * display text; tapping a row stores its position plus one in pMonth, updates the label,
     * starts a new DTR load and closes the dialog.
     */
    public void LoadMonth() {
        String[] strmonth = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        Dialog dialog12 = null;
        List<String> lstDistrict = new ArrayList<String>();
        objModalList.clear();
        for (int TMonth= 0; TMonth < strmonth.length; TMonth++) {
            CommonModalWindowDetails objCommMdlDetails = new CommonModalWindowDetails();


            lstDistrict.add(strmonth[TMonth]);

            objCommMdlDetails.SrcValue = strmonth[TMonth];

            objCommMdlDetails.SrcKey = strmonth[TMonth];

            objModalList.add(objCommMdlDetails);
        }

        dialog12 = new Dialog(this.activity);
        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog12.setContentView(R.layout.common_modaldialogwindow);
        dialog12.setCancelable(true);
        dialog12.setCanceledOnTouchOutside(true);

        final Dialog dialog = dialog12;
        TextView headerText = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerText.setText("Select Month");


        // The overridden getView inflates a fresh row each call, without reusing the recycled
        // view, before letting the base adapter bind it, then adds the radio state and click
        // handler.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, this.activity) {
            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                view = super.getView(position, view, parent);

                TextView txtFinancialYear = (TextView) view.findViewById(R.id.SrcValue);
                RadioButton rdbBrowse = (RadioButton) view.findViewById(R.id.srcSelectValue);
                // The row position is kept on the radio button so the click handler can find its
                // row; positions are 0-based.
                rdbBrowse.setTag(position);

                CommonModalWindowDetails objModalWindowDetails = getJsonItem(position);

                txtFinancialYear.setText(objModalWindowDetails.SrcValue);
                String value = "";
                //Bind Month
                if(pMonth.equals("")==false)
                {
                    // A pMonth of -1 means no month is chosen, so no row is checked.
                    if(Integer.parseInt(pMonth) == -1)
                    {
                        rdbBrowse.setChecked(false);
                    }
                    else
                    {
                        if (pMonth == "1")

                        {
                            value = "January";
                        } else if (pMonth == "2") {
                            value = "Feburary";
                        } else if (pMonth == "3" || pMonth == "4") {
                            value = "March";
                        } else if (pMonth == "5") {
                            value = "April";
                        } else if (pMonth == "6") {
                            value = "June";
                        } else if (pMonth == "7") {
                            value = "July";
                        } else if (pMonth == "8") {
                            value = "Augest";
                        } else if (pMonth == "9") {
                            value = "September";
                        } else if (pMonth == "10") {
                            value = "October";
                        } else if (pMonth == "11") {
                            value = "November";
                        } else if (pMonth == "12") {
                            value = "December";
                        }

                        if (String.valueOf(objModalWindowDetails.SrcKey) == value) {
                            rdbBrowse.setChecked(true);
                        } else {
                            rdbBrowse.setChecked(false);
                        }
                    }
                }
                else
                {
                    rdbBrowse.setChecked(false);
                }

                final Dialog nInnerDialog = dialog;
                rdbBrowse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 0-based position plus one gives the 1-based month, e.g. tapping the
                        // third row (position 2) sets pMonth to "3".
                        pMonth= String.valueOf(Integer.valueOf(String.valueOf(v.getTag())) + 1);
                        String str = String.valueOf(v.getTag());

                        Integer index = Integer.valueOf(str);
                        CommonModalWindowDetails objModalWindowDetails1 = getJsonItem(index);

                        MonthSpinner.setText(objModalWindowDetails1.SrcValue);

                        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                        // Each selection starts a new task, which reads pMonth when its background
                        // step runs, after the assignment above.
                        LoadTeamLeaveList lrtask = new LoadTeamLeaveList(sharedPreferences,mobjLeave.UserID);
                        lrtask.execute();

                        nInnerDialog.dismiss();
                    }
                });
                return view;
            }
        };

        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new DetailGetEmployeeDtr.EndlessScrollListener());

        // Done closes the dialog without changing pMonth or reloading.
        TextView Done = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        Done.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        dialog.show();
    }
    /**
     * Builds the year picker from the year in ServiceDate up to the current year, falling back to
     * the current year alone, then shows a single-choice dialog whose selection sets pYear and
     * reloads the DTR rows.
     */
    public void LoadYear() {
        Integer indext= 0,YearIndexPost=0,intCurrentYear=0,val=0;
        String[] strArrYear = {};
        try {
            if (ServiceDate !=null) {
                // Only the part before "T" is used, i.e. the date in a yyyy-MM-dd form followed by
                // a time part.
                String[] arrInnerFdate = ServiceDate.split("T");

                if (arrInnerFdate.length > 0) {

                    String FYearval = arrInnerFdate[0];
                    if(FYearval.equals("")==false) {
                    // Dashes become slashes so the deprecated Date(String) parser can read the
                    // yyyy/MM/dd form; a parse failure throws and is caught below.
                    String Fdateforamt = FYearval.replace("-", "/");
                    Date dt = new Date(Fdateforamt);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dt);
                    Integer year = cal.get(cal.YEAR);
                    Integer FinalYear = year;

                    Calendar cal1 = Calendar.getInstance();
                    Integer currentYear1 = cal1.get(cal1.YEAR);

                    // Opening the picker keeps the selected year as it is.
                    // The list is built only when the service year is before the current year. In
                    // every other case, including a null or empty ServiceDate or a parse failure
                    // caught below, strArrYear stays empty and only the current year is offered.
                    if (currentYear1 > FinalYear) {
                        // Example: with a service year of Y-3 and a current year of Y, val is 3
                        // and the array gets 4 slots, filled in ascending order as Y-3, Y-2, Y-1,
                        // Y.
                        val =  currentYear1 - FinalYear;
                        indext= val + 1;
                        strArrYear = new String[indext];
                        Integer ArrIndex = 0;
                        intCurrentYear = year;
                        // The loop counter j and year both advance by one each pass, so year
                        // always holds the value written into the current slot.
                        for (int j = year; j <= currentYear1; j++) {

                            if(currentYear1.equals(year))
                            {
                                YearPosition = ArrIndex;
                            }

                            strArrYear[ArrIndex] = String.valueOf(year);
                            ArrIndex++;
                            year++;
                        }
                    }
                    else {
                        String YearPositin = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                    }
                  }
                    else {
                        String YearPositin = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                    }

                }

            } else {
                String YearPositin = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            }
        }
        catch (Exception ex){
            ex.getMessage();
        }
        Dialog dialog12 = null;
        List<String> lstDistrict = new ArrayList<String>();
        objModalList.clear();

        // When the loop above ran, each year becomes a row with the same key and value; otherwise
        // the else branch offers one row for the current year.
        if(strArrYear.length>0) {

            for (int iyear = 0; iyear < strArrYear.length; iyear++) {

                CommonModalWindowDetails objCommMdlDetails = new CommonModalWindowDetails();

                lstDistrict.add(strArrYear[iyear]);
                objCommMdlDetails.SrcValue = strArrYear[iyear];
                objCommMdlDetails.SrcKey = strArrYear[iyear];
                objModalList.add(objCommMdlDetails);
            }
        }
        else{

            String[] arrYear = { String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) };

            for (int iyear = 0; iyear < arrYear.length; iyear++) {

                CommonModalWindowDetails objCommMdlDetails = new CommonModalWindowDetails();

                lstDistrict.add(arrYear[iyear]);
                objCommMdlDetails.SrcValue = arrYear[iyear];
                objCommMdlDetails.SrcKey = arrYear[iyear];
                objModalList.add(objCommMdlDetails);
            }

        }
        dialog12 = new Dialog(this.activity);
        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog12.setContentView(R.layout.common_modaldialogwindow);
        dialog12.setCancelable(true);
        dialog12.setCanceledOnTouchOutside(true);

        final Dialog dialog = dialog12;
        TextView headerText = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerText.setText("Select Year");


        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, this.activity) {
            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                view = super.getView(position, view, parent);

                TextView txtFinancialYear = (TextView) view.findViewById(R.id.SrcValue);
                RadioButton rdbBrowse = (RadioButton) view.findViewById(R.id.srcSelectValue);
                rdbBrowse.setTag(position);

                CommonModalWindowDetails objModalWindowDetails = getJsonItem(position);

                txtFinancialYear.setText(objModalWindowDetails.SrcValue);

                //Bind Year
                if(pYear.equals("")==false)
                {
                    if(Integer.parseInt(pYear) == -1)
                    {
                        rdbBrowse.setChecked(false);
                    }
                    else
                    {
                        // A row is checked when its year equals pYear; both go through
                        // Integer.parseInt, so pYear must be numeric when this runs.
                        if (Integer.parseInt(objModalWindowDetails.SrcKey) == Integer.parseInt(pYear)){
                            rdbBrowse.setChecked(true);
                        }

                        else {
                            rdbBrowse.setChecked(false);
                        }
                    }
                }
                else
                {
                    rdbBrowse.setChecked(false);
                }

                // The dialog is captured so the row click can close it after starting the reload.
                final Dialog nInnerDialog = dialog;
                rdbBrowse.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        Integer index = Integer.valueOf(String.valueOf(v.getTag()));
                        CommonModalWindowDetails objModalWindowDetails = getJsonItem(index);

                       // pYear takes the row's text directly, so the next DTR request sends that
                       // year as typed in the row.
                       pYear =  objModalWindowDetails.SrcValue;
                       YearSpinner.setText(objModalWindowDetails.SrcValue);

                        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                        LoadTeamLeaveList lrtask = new LoadTeamLeaveList(sharedPreferences,mobjLeave.UserID);
                        lrtask.execute();

                        nInnerDialog.dismiss();
                    }
                });
                return view;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new DetailGetEmployeeDtr.EndlessScrollListener());

        TextView Done = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        Done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }
    /**
     * Fires a new DTR load when the list is scrolled near its end; loading blocks further requests
     * until the list's item count grows beyond the count seen last time.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        /**
         * visibleThreshold is how many rows from the end scrolling must reach before a load is
         * triggered; the default is 5.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

            // While a load is pending, the listener waits for totalItemCount to exceed
            // previousTotal; then it records the new total, counts a page and allows the next
            // trigger.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: with 20 rows, 6 visible and the first visible at 10, 20 - 6 = 14 <= 10 + 5
            // = 15, so a load is triggered.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                if (mPageSize <= mCurrentSize) {
                    // Load the next page in the background
                    SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                    LoadTeamLeaveList lrtask = new LoadTeamLeaveList(sharedPreferences, mobjLeave.UserID);
                    lrtask.execute();

                    // Because each load replaces the list rather than adding to it, a response
                    // with no more rows than before leaves loading true, and no further scroll
                    // loads happen.
                    loading = true;
                }
            }
        }
        /**
         * Returns how many times the list has grown, counting the first non-empty layout.
         */
        public int getCurrentPage() {
            return currentPage;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    /**
     * Calls the GetEmployeeDTR SOAP method for one user with the current pMonth and pYear, and on
     * success replaces the rows shown in the list.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String>
    {
        private SharedPreferences SharedPref;
        String UserName;

        /**
         * At every call site here the Username argument is the employee's UserID from mobjLeave.
         */
        LoadTeamLeaveList(SharedPreferences SharedPrefernce,String Username){
            SharedPref = SharedPrefernce;
            this.UserName = Username;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0)
        {

            // Domain, client id and UserSecurityKey are read again from the Welrolix preferences
            // each run, so later changes to them are picked up.
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);

            final String URLValues = sharedPreferences.getString("DomainURL", "");
            final String ClientiD = sharedPreferences.getString("ClientiD","");
            Utility.SoapRequest sharedobjSoapRequest = new Utility.SoapRequest("GetEmployeeDTR", URLValues);

            ArrayList<PropertyInfo> mlstPropertyInfo = new ArrayList<PropertyInfo>();
            PropertyInfo addPropertyInfo = null;

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pUserID");
            addPropertyInfo.setValue(UserName);
            addPropertyInfo.setType(String.class);
            mlstPropertyInfo.add(addPropertyInfo);

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pClientID");
            addPropertyInfo.setValue(ClientiD);
            addPropertyInfo.setType(String.class);
            mlstPropertyInfo.add(addPropertyInfo);

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pMonth");
            // pMonth and pYear are the outer fields read at this moment, so a task sends whatever
            // the pickers hold when it runs, not when it was created.
            addPropertyInfo.setValue(pMonth);
            addPropertyInfo.setType(String.class);
            mlstPropertyInfo.add(addPropertyInfo);

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pYear");
            addPropertyInfo.setValue(pYear);
            addPropertyInfo.setType(String.class);
            mlstPropertyInfo.add(addPropertyInfo);


            String UserSecurityKey = sharedPreferences.getString("UserSecurityKey", "");
            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pOKey");
            addPropertyInfo.setValue(String.valueOf(UserSecurityKey));
            addPropertyInfo.setType(Integer.class);
            mlstPropertyInfo.add(addPropertyInfo);


            // GetResponse is the blocking network call; its string goes to onPostExecute on the UI
            // thread.
            String strResponse = sharedobjSoapRequest.GetResponse(mlstPropertyInfo);
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
            Editor objPrefEditor = sharedPreferences.edit();
            super.onPostExecute(result);
            // An "Invalid Request" response opens Login as a new task with ChkInvalidRequest set
            // to "1"; processing then continues, and that text fails the Gson parse below, where
            // the catch discards the error.
            if (result.equals("Invalid Request"))
            {
                Intent loginActivity = new Intent(DetailGetEmployeeDtr.this, Login.class);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(loginActivity);
            }
            // An empty JSON array shows the "No Record" text and empties the current list.
            if(result.equals("[]")) {
                TextView mTxtHaveMore = (TextView) findViewById(R.id.noleavestoapprove1);
                mTxtHaveMore.setText("No Record");
                mTxtHaveMore.setVisibility(View.VISIBLE);
                objLeaveRequestList.clear();
                adapter.notifyDataSetChanged();
            }
            else {
                try {
                    Gson gson = new Gson();
                    // Gson maps the JSON array to DTRRequestsPage objects; malformed JSON throws
                    // and is caught below, leaving the list unchanged.
                    DTRRequestsPage[] modelArray = gson.fromJson(result, DTRRequestsPage[].class);


                    // The row count feeds the mPageSize <= mCurrentSize check in
                    // EndlessScrollListener.
                    mCurrentSize = modelArray.length;

                    // The list is cleared before the new rows are added, so it shows only the
                    // latest response, not an accumulation of pages.
                    objLeaveRequestList.clear();
                    for (int i = 0; i < modelArray.length; i++) {
                        objLeaveRequestList.add(modelArray[i]);
                    }
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.noleavestoapprove1).setVisibility(View.GONE);

                    mPageIndex++;
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }


        }
    }
    /**
     * Fetches the employee's details with GetAllEmployeeDetailForMobile and keeps only
     * ServiceDate, which LoadYear uses to build the year list.
     */
    public class LoadEmployeeDetails extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0)
        {

            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);

            final String URLValues = sharedPreferences.getString("DomainURL", "");
            final String ClientiD = sharedPreferences.getString("ClientiD","");
            final String UserSecurityKey = sharedPreferences.getString("UserSecurityKey", "");

            Utility.SoapRequest sharedobjSoapRequest = new Utility.SoapRequest("GetAllEmployeeDetailForMobile", URLValues);
            ArrayList<PropertyInfo> mlstPropertyInfo = new ArrayList<PropertyInfo>();
            PropertyInfo addPropertyInfo = null;

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pClientID");
            // Client id and user id are sent as integers; Integer.parseInt throws
            // NumberFormatException if either stored value is not numeric, and nothing in this
            // method catches it.
            addPropertyInfo.setValue(Integer.parseInt(ClientiD));
            addPropertyInfo.setType(Integer.class);
            mlstPropertyInfo.add(addPropertyInfo);

            int UserID=0;
            UserID = Integer.parseInt(mobjLeave.UserID);
            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pUserID");
            addPropertyInfo.setValue(UserID);
            addPropertyInfo.setType(Integer.class);
            mlstPropertyInfo.add(addPropertyInfo);

            addPropertyInfo = new PropertyInfo();
            addPropertyInfo.setName("pOKey");
            addPropertyInfo.setValue(String.valueOf(UserSecurityKey));
            addPropertyInfo.setType(Integer.class);
            mlstPropertyInfo.add(addPropertyInfo);

            String strResponse = sharedobjSoapRequest.GetResponse(mlstPropertyInfo);

            return strResponse;
        }

        @Override
        protected void onPostExecute(String result)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
            Editor objPrefEditor = sharedPreferences.edit();
            super.onPostExecute(result);
            // The login redirect does not stop processing; the JSON parse below still runs on the
            // same result.
            if (result.equals("Invalid Request"))
            {
                Intent loginActivity = new Intent(currentActivity, Login.class);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(loginActivity);

            }
            try {
                JSONArray jsonArray = new JSONArray(result);

                // Only the first object of the array is read; an empty array throws JSONException,
                // which is caught, leaving ServiceDate null so LoadYear offers only the current
                // year.
                JSONObject c = jsonArray.getJSONObject(0);
                Gson gson = new Gson();
                EmployeeDetails EmployeeDetails = gson.fromJson(String.valueOf(c), EmployeeDetails.class);

                ServiceDate = EmployeeDetails.ServiceDate;
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
}
