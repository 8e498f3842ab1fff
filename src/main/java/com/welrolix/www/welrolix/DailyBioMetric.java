/*
 * Shows one day's biometric attendance punches for the user, client and date passed in the
 * launching intent, and decides whether that day's time adjustment can be viewed or raised.
 * onCreate turns the incoming date into dd/MM/yyyy in s1. It then starts three AsyncTasks, each of
 * which calls a SOAP method through Utility.SoapRequest using the domain URL and UserSecurityKey
 * from the "Welrolix" shared preferences. TdQuickInfo's reply sets global adjustment flags and
 * shows either the view-adjustment button (when a positive request id came in) or, for past dates
 * when enabled, the raise-adjustment button. GetBiometricDetails fills the punch list and the
 * total-hours label, and GetTime stores adjustment request details in objTimeRequest. A reply of
 * "Invalid Request" to the quick-info or request-detail call sends the user to Login.
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity, whose mDrawerLayout and mDrawerToggle host this screen's content.
 */
public class DailyBioMetric  extends Main2Activity {
    TextView Date;
    Button RaiseAdjustMent, ViewAdjustMent;
    private SharedPreferences SharedPref;
    private Context CurrentApplication;
    /**
     * Rows parsed from GetBiometricDetails' reply; it stays null until that reply parses, and the
     * total-hours label is only written when it is non-null.
     */
    Biometric[] objHolidayList;
    /**
     * p and p1 are the blocking loading dialogs of TdQuickInfo and GetBiometricDetails; each task
     * creates its own in onPreExecute and cancels it in onPostExecute.
     */
    ProgressDialog p, p1, p2;
    /**
     * Filled by GetTime from the adjustment request details reply.
     */
    MTimeRequest[] objTimeRequest;
    TextView DateLine = null;
    TextView Totalhours;
    /**
     * Total worked minutes for the day, taken from the first biometric row and shown as HH:mm.
     */
    long TotalMinutes = 0;
    RelativeLayout tag;
    /**
     * s1 holds the selected date as dd/MM/yyyy and stays empty when the incoming date cannot be
     * parsed; TdQuickInfo's request and the raise-adjustment click both read it from this field.
     */
    String s1 = "", UserId, RequestId, ClientId = "";
    private Integer mContext, mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_daily_bio_metric, null, false);
        //Our contentView must be added at 0 index because it must go before Drawer in FrameLayout.
        mDrawerLayout.addView(contentView, 0);
        // Colors the action bar and, with the drawer indicator disabled, makes the home icon show
        // R.drawable.back instead of the drawer toggle.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        DateLine = (TextView) findViewById(R.id.dateattend);
        // Extras are read with getSerializableExtra and cast to String; RequestID may be absent,
        // which TdQuickInfo later treats as "0".
        UserId = (String) this.getIntent().getSerializableExtra("UserId");
        RequestId = (String) this.getIntent().getSerializableExtra("RequestID");
        ClientId = (String) this.getIntent().getSerializableExtra("ClientID");
        String sdate = (String) this.getIntent().getSerializableExtra("Date");
        ViewAdjustMent = (Button) findViewById(R.id.viewadjustment);
        RaiseAdjustMent = (Button) findViewById(R.id.raiseadjustment);
        // Both buttons start hidden; only TdQuickInfo's reply can make one of them visible.
        ViewAdjustMent.setVisibility(View.INVISIBLE);
        RaiseAdjustMent.setVisibility(View.INVISIBLE);
        // Keeps the part before the first "T", so a timestamp shaped like yyyy-MM-ddThh:mm:ss
        // reduces to its yyyy-MM-dd date, and a value with no "T" passes through unchanged.
        String []date1=sdate.split("T");
        sdate=date1[0].toString();
        s1 = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Converts yyyy-MM-dd to dd/MM/yyyy; on failure the stack trace is printed and s1 keeps
        // "", so the label and the requests get an empty date.
        try {
            Date date = df.parse(sdate);
            s1 = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DateLine.setText(s1);
        // Every task gets the same "Welrolix" preferences, from which it reads the domain URL and
        // UserSecurityKey for its SOAP call.
        TdQuickInfo tdQuickInfo = new TdQuickInfo(this.getSharedPreferences("Welrolix", MODE_PRIVATE));
        tdQuickInfo.execute();
        // Unlike TdQuickInfo, this task sends the intent's UserId and ClientId rather than the ids
        // stored in preferences.
        GetBiometricDetails getHolidayDetails = new GetBiometricDetails(this.getSharedPreferences("Welrolix", MODE_PRIVATE), s1,UserId,ClientId);
        getHolidayDetails.execute();
        GetTime getTime = new GetTime(this.getSharedPreferences("Welrolix", MODE_PRIVATE), RequestId);
        getTime.execute();
    }

    /**
     * Fetches the day's quick info and uses it to choose which adjustment button, if any, to show.
     */
    public class TdQuickInfo extends AsyncTask<String, Void, String> {
        int Action = 0;
        private SharedPreferences SharedPref;

        TdQuickInfo(SharedPreferences pref) {
            this.SharedPref = pref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute cancels it.
            p = new ProgressDialog(DailyBioMetric.this);
            p.setMessage("Loading");
            p.setCanceledOnTouchOutside(false);
            p.setCancelable(false);
            p.show();
        }

        /**
         * Builds the TimeAttendanceQuickInfoByDate parameters pClientID, pUserID, pDate and pOKey
         * in that order, and returns the raw response string from Utility.SoapRequest.GetResponse.
         */
        protected String doInBackground(String... params) {

            String URL = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String mKey = SharedPref.getString("UserSecurityKey", "");
            String sString = "";
            String methodname = "TimeAttendanceQuickInfoByDate";
            Utility.SoapRequest sRequestHoliday = new Utility.SoapRequest(methodname, URL);
            ArrayList<PropertyInfo> paramProperty = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientiD);
            pClientID.setType(String.class);
            paramProperty.add(pClientID);
            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserID);
            pUserID.setType(String.class);
            paramProperty.add(pUserID);
            PropertyInfo pDate = new PropertyInfo();
            pDate.setName("pDate");
            // Reads the activity's s1 when the task runs, so the date sent is whatever onCreate
            // set before execute.
            pDate.setValue(s1);
            pDate.setType(String.class);
            paramProperty.add(pDate);
            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(mKey));
            pOKey.setType(Integer.class);
            paramProperty.add(pOKey);

            sString = sRequestHoliday.GetResponse(paramProperty);
            return sString;
        }

        protected void onPostExecute(String result) {

            // The dialog is dismissed first, so it goes away even when parsing below fails.
            p.cancel();
            super.onPostExecute(result);
            // Login is started with CLEAR_TOP and NEW_TASK and a ChkInvalidRequest extra of "1";
            // parsing still runs afterwards, and a non-JSON reply falls into the JSONException
            // catch.
            if (result.equals("Invalid Request")) {
                Intent objIntent = new Intent(DailyBioMetric.this, Login.class);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objIntent.putExtra("ChkInvalidRequest","1");
                startActivity(objIntent);
            }

            try {
                // Only the first object of the reply array is used; an empty array or a missing
                // key throws JSONException, which is swallowed and leaves both buttons hidden.
                JSONArray jsnarray = new JSONArray(result);
                final JSONObject jsarrayobj = jsnarray.getJSONObject(0);
                // The flags go into static GlobalVariables fields, so they outlive this screen;
                // Boolean.parseBoolean gives true only for "true" in any letter case and false for
                // anything else.
                GlobalVariables.EnableIsRaiseAdjustment = Boolean.parseBoolean(jsarrayobj.getString("EnableIsRaiseAdjustment"));
                GlobalVariables.IsDayOverlapping=Boolean.parseBoolean(jsarrayobj.getString("mIsDayOverlapping"));
                // A missing or empty request id is treated as "0", meaning no existing adjustment.
                if (RequestId == null || RequestId.equals("")) {
                    RequestId = "0";
                }

                // A positive id means an adjustment already exists, so only the view button is
                // shown; for example RequestId "12" shows View and hides Raise.
                if (Integer.parseInt(RequestId) > 0) {
                    ViewAdjustMent.setOnClickListener(new DailyBioMetric.DTRDetailListener(UserId, RequestId,ClientId,s1));
                    ViewAdjustMent.setVisibility(View.VISIBLE);
                    RaiseAdjustMent.setVisibility(View.INVISIBLE);
                } else {
                    ViewAdjustMent.setVisibility(View.INVISIBLE);
                    // Raising opens DetailDtrOnDate in mode 0 with the dd/MM/yyyy date from s1.
                    RaiseAdjustMent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(DailyBioMetric.this, DetailDtrOnDate.class);
                            i.putExtra("mMode", 0);
                            i.putExtra("Date", s1);
                            startActivity(i);
                        }
                    });

                    // Reformats s1 from dd/MM/yyyy to yyyy/MM/dd so it can be compared with
                    // today's date in the same pattern; if s1 is empty, formattedDate stays "",
                    // the later parse throws ParseException, and Raise stays hidden.
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");

                    String mTodayDate = "";
                    String formattedDate = "";
                    try {
                        formattedDate = targetFormat.format(originalFormat.parse(DailyBioMetric.this.s1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                    // Calendar months are zero-based, hence the +1; the parts are not zero-padded
                    // (month 3, day 5 gives a string ending "/3/5"), which the yyyy/MM/dd parser
                    // still accepts.
                    mTodayDate = mYear + "/" + (mMonth + 1) + "/" + mDay;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        // Both strings parse to midnight of their day in the default time zone, so
                        // the checks below compare calendar days only, and exactly one of before,
                        // after or equals holds.
                        Date selectedDate = sdf.parse(formattedDate);
                        Date todayDate = sdf.parse(mTodayDate);
                        // Adjustments can only be raised for past days
                        if (selectedDate.before(todayDate)) {
                            // A past day shows Raise only when the server flag allows it.
                            if (GlobalVariables.EnableIsRaiseAdjustment == true) {
                                RaiseAdjustMent.setVisibility(View.VISIBLE);
                            } else {
                                RaiseAdjustMent.setVisibility(View.INVISIBLE);

                            }
                        }
                        // Today and future days keep Raise hidden.
                        if (selectedDate.after(todayDate)) {

                            RaiseAdjustMent.setVisibility(View.INVISIBLE);
                        }
                        if (selectedDate.equals(todayDate)) {

                            RaiseAdjustMent.setVisibility(View.INVISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {

            }

        }

    }

    /**
     * Click listener that opens DetailDailyBioMetric with mode 0 and the date given at
     * construction.
     */
    class DTRBioDetail implements View.OnClickListener {
        String Date;
        Integer mMode;


        DTRBioDetail(String Date, Integer mMode) {
            this.Date = Date;
            this.mMode = mMode;
        }

        public void onClick(View v) {
            Intent i = new Intent(DailyBioMetric.this, DetailDailyBioMetric.class);
            i.putExtra("mMode", 0);
            i.putExtra("Date", Date);
            startActivity(i);


        }

    }

    /**
     * Loads the adjustment request details for the id passed at construction; it keeps the
     * intent's raw value, so TdQuickInfo's later change of a missing id to "0" on the activity
     * field does not reach it.
     */
    public class GetTime extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private String RequestId;

        GetTime(SharedPreferences pref, String RequestId) {
            this.SharedPref = pref;
            this.RequestId = RequestId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls GetTimeAdjustmentRequestDetails with pClientID, pUserID, pRequestID and pOKey; the
         * client and user ids come from preferences and the request id from the constructor.
         */
        protected String doInBackground(String... params) {

            String URL = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String mKey = SharedPref.getString("UserSecurityKey", "");
            String sString = "";
            String methodname = "GetTimeAdjustmentRequestDetails";
            Utility.SoapRequest sRequestHistoryInfo = new Utility.SoapRequest(methodname, URL);
            ArrayList<PropertyInfo> paramProperty = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientiD);

            pClientID.setType(String.class);
            paramProperty.add(pClientID);
            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserID);
            pUserID.setType(String.class);
            paramProperty.add(pUserID);
            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(RequestId);
            pRequestID.setType(String.class);
            paramProperty.add(pRequestID);
            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(mKey));
            pOKey.setType(Integer.class);
            paramProperty.add(pOKey);

            sString = sRequestHistoryInfo.GetResponse(paramProperty);
            return sString;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Same session-expired redirect to Login as in TdQuickInfo.
            if (result.equals("Invalid Request")) {
                Intent objIntent = new Intent(DailyBioMetric.this, Login.class);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objIntent.putExtra("ChkInvalidRequest","1");
                startActivity(objIntent);
            }

            if (result.equals("Invalid Request")) {
            }

            try {
                // Gson maps the reply onto MTimeRequest[]; malformed JSON is caught and printed,
                // and no value is assigned.
                Gson gson = new Gson();
                objTimeRequest = gson.fromJson(result, MTimeRequest[].class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the day's biometric punches for the given date, user and client, and renders them into
     * the list and the total-hours label.
     */
    public class GetBiometricDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        String Sdate,UserId,ClientId;

        GetBiometricDetails(SharedPreferences pref, String Sdate,String UserId, String ClientId) {
            this.SharedPref = pref;
            this.Sdate = Sdate;
            this.UserId = UserId;
            this.ClientId = ClientId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p1 = new ProgressDialog(DailyBioMetric.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
        }

        /**
         * Sends GetBiometricDataonDate with pUserID, pClientID, pMode fixed at 0, pDate in
         * dd/MM/yyyy and pOKey.
         */
        protected String doInBackground(String... params) {

            String URL = SharedPref.getString("DomainURL", "");
            String mKey = SharedPref.getString("UserSecurityKey", "");
            String sString = "";
            String methodname = "GetBiometricDataonDate";
            Utility.SoapRequest sRequestHoliday = new Utility.SoapRequest(methodname, URL);
            ArrayList<PropertyInfo> paramProperty = new ArrayList<PropertyInfo>();
            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserId);
            pUserID.setType(String.class);
            paramProperty.add(pUserID);
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientId);
            pClientID.setType(String.class);
            paramProperty.add(pClientID);
            PropertyInfo pMode = new PropertyInfo();
            pMode.setName("pMode");
            pMode.setValue(0);
            pMode.setType(Integer.class);
            paramProperty.add(pMode);
            PropertyInfo pDate = new PropertyInfo();
            pDate.setName("pDate");
            pDate.setValue(Sdate);
            pDate.setType(String.class);
            paramProperty.add(pDate);
            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(mKey));
            pOKey.setType(Integer.class);
            paramProperty.add(pOKey);

            sString = sRequestHoliday.GetResponse(paramProperty);
            return sString;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Gson gson = new Gson();
                // For an empty reply Gson returns null; the length read below then throws into the
                // catch, so no list is set up and the total label is skipped as well.
                objHolidayList = gson.fromJson(result, Biometric[].class);
                // Five parallel arrays, one slot per row index k, hold the display strings for
                // each column.
                String[] InTime = new String[objHolidayList.length];
                String[] ShirtInTime = new String[objHolidayList.length];
                String[] OutTime = new String[objHolidayList.length];
                String[] ShirtOutTime = new String[objHolidayList.length];
                String[] TotalTime = new String[objHolidayList.length];


                for (int k = 0; k < objHolidayList.length; k++) {
                    // The date part of InTime is reordered from year-month-day to day-month-year,
                    // so parts Y, M, D become "D-M-Y"; a value that does not split into exactly
                    // two parts on "T" gives an empty string, and null gives "-".
                    if (objHolidayList[k].InTime != null) {
                        String[] InArray = objHolidayList[k].InTime.split("T");
                        String Date = "";
                        if (InArray.length > 0 && InArray.length == 2) {
                            String[] datearr = InArray[0].split("-");
                            if (datearr.length > 0) {
                                Date = datearr[2] + "-" + datearr[1] + "-" + datearr[0];
                            }
                        }
                        InTime[k] = Date;
                    } else {
                        InTime[k] = "-";
                    }


                    // Shift times are shown as sent, with "-" for null.
                    if (objHolidayList[k].ShirtInTime != null) {
                        ShirtInTime[k] = objHolidayList[k].ShirtInTime;

                    } else {
                        ShirtInTime[k] = "-";
                    }
                    // OutTime gets the same date reordering and fallbacks as InTime above.
                    if (objHolidayList[k].OutTime != null) {
                        String[] InArray = objHolidayList[k].OutTime.split("T");
                        String Date = "";
                        if (InArray.length > 0 && InArray.length == 2) {
                            String[] datearr = InArray[0].split("-");
                            if (datearr.length > 0) {
                                Date = datearr[2] + "-" + datearr[1] + "-" + datearr[0];
                            }
                        }
                        OutTime[k] = Date;
                    } else {
                        OutTime[k] = "-";
                    }

                    if (objHolidayList[k].ShirtOutTime != null) {
                        ShirtOutTime[k] = objHolidayList[k].ShirtOutTime;

                    } else {
                        ShirtOutTime[k] = "-";
                    }
                    // A three-part value such as "08:30:00" is cut to "08:30"; other shapes are
                    // shown unchanged, and null shows "-".
                    if (objHolidayList[k].TotalTime != null) {
                        String[] InArray = objHolidayList[k].TotalTime.split(":");
                        if (InArray.length > 0) {

                            if (InArray.length == 3) {
                                TotalTime[k] = InArray[0] + ":" + InArray[1];
                            } else {
                                TotalTime[k] = objHolidayList[k].TotalTime;
                            }
                        }

                    } else {
                        TotalTime[k] = "-";
                    }
                }

                List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

                // Each map is one list row, and the keys in from are bound by position to the view
                // ids in to, so holidayDateIn fills shirtinDate, holidayDate fills shirtin, and so
                // on.
                for (int i = 0; i < objHolidayList.length; i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("holidayDateIn", InTime[i] + "");
                    hm.put("holidayDate", ShirtInTime[i] + "");
                    hm.put("holidayDateOut", OutTime[i] + "");
                    hm.put("holidayMonth", ShirtOutTime[i]);
                    hm.put("holidayName", TotalTime[i]);
                    aList.add(hm);
                }
                String[] from = {"holidayDateIn", "holidayDate", "holidayDateOut", "holidayMonth", "holidayName"};
                int[] to = {R.id.shirtinDate, R.id.shirtin, R.id.shirtOutDate, R.id.shirtout, R.id.totaltime};


                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.activity_daily_bio_metric_adapter, from, to);
                ListView androidListView = (ListView) findViewById(R.id.timeatendencelistView);
                androidListView.setAdapter(adapter);
                // The scroll listener only counts pages and does not load more rows here.
                androidListView.setOnScrollListener(new DailyBioMetric.EndlessScrollListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try, so the dialog closes even when parsing or list setup fails.
            p1.cancel();

            TextView totalHoursView = (TextView) findViewById(R.id.totalhoursval);
            TotalMinutes = 0;
            // Total minutes come only from TotalTimeHours of the first row; an empty, "null" or
            // missing value gives 0, and an empty list shows "00:00".
            if (objHolidayList != null) {
                if (objHolidayList.length > 0) {
                    if (objHolidayList[0].TotalTimeHours != null && !objHolidayList[0].TotalTimeHours.equals("") && !objHolidayList[0].TotalTimeHours.equals("null")) {
                        TotalMinutes = Long.parseLong(objHolidayList[0].TotalTimeHours);
                    } else {
                        TotalMinutes = 0;
                    }

                }
                // For example, 135 minutes gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes,
                // shown as "02:15".
                long diffHours = TotalMinutes / 60; // divide by minutes in one hour
                long diffMinutes = TotalMinutes % 60; // remaining minutes
                String mh = String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes);

                totalHoursView.setText(mh);

            }
        }
    }


    /**
     * Opens DetailDailyBioMetric for an existing adjustment using the values captured when
     * TdQuickInfo attached the listener; the extra keys match the ones onCreate reads here.
     */
    class DTRDetailListener implements View.OnClickListener {
        String UserId;
        String RequestID;
        String ClientID;
        String Date;

        DTRDetailListener(String UserId, String RequestID, String ClientID, String Date) {
            this.UserId = UserId;
            this.RequestID = RequestID;
            this.ClientID = ClientID;
            this.Date = Date;
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(DailyBioMetric.this, DetailDailyBioMetric.class);
            i.putExtra("UserId", UserId);
            i.putExtra("RequestID", RequestID);
            i.putExtra("ClientID", ClientID);
            i.putExtra("Date", Date);
            startActivity(i);

        }

    }

    /**
     * Counts how many times the list's item count has grown while scrolling.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 3;
        // The current page index
        private int currentPage = 0;
        // The total number of items seen after the last increase
        private int previousTotal = 0;
        // True while waiting for the item count to grow.
        private boolean loading = true;

        public EndlessScrollListener() {

        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // While loading, the first callback that sees more items than previousTotal records
            // the new count, clears loading and advances currentPage; for example, starting from
            // 0, a list of 5 rows sets previousTotal to 5 and currentPage to 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    // The total item count has increased, so the data set
                    // has grown and is no longer loading.
                    loading = false;
                    previousTotal = totalItemCount;

                    // This is basically the increment by one for each page.
                    currentPage++;
                }
            }
        }

        /**
         * Returns the number of growth events onScroll has counted, starting from 0.
         */
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }




}
