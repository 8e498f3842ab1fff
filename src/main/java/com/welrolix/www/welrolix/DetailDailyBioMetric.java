/*
 * Shows one employee's time adjustment request header and that day's biometric punch entries.
 * onCreate puts its layout into the inherited drawer layout, reads the user, request, client and
 * date from the intent, and starts two AsyncTasks one after the other, neither waiting for the
 * other. GetTime fetches the request details by SOAP and fills the photo or initial, name,
 * position, place and coloured status. GetBiometricDetails fetches the day's punches, formats them
 * into a list, and derives the total hours and reason from the first record. Both read the server
 * address and key from the "Welrolix" preferences, and both open Login when the reply is "Invalid
 * Request".
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

import Utility.ImageProcessing.CircularNetworkImageView;
import Utility.SoapRequest;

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
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Uses mDrawerLayout, mDrawerToggle and the support action bar from Main2Activity, so onCreate
 * calls super.onCreate before touching any of them.
 */
public class DetailDailyBioMetric extends Main2Activity {

    LayoutInflater inflater = null;
    TextView Totalhours;
    TextView Date;
    ProgressDialog p;
    RelativeLayout tag ;
    Button ViewAdjustMent;
    Button RaiseAdjustMent;
    private List<MTimeRequest> objLeaveRequestList = new ArrayList<MTimeRequest>();
    private ProgressDialog pDialog;
    private SubordinateListAdapter adapter;
    private ListView listView;
    private Integer mContext;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;


    /**
     * Loading dialog created in GetBiometricDetails.onPreExecute and cancelled in its
     * onPostExecute.
     */
    ProgressDialog p1;

    private Context CurrentApplication;
    private SharedPreferences SharedPref;
    ProgressDialog p2;
    /**
     * Decoded punch records for the day, set by GetBiometricDetails; the code after its try block
     * reads it again for the total and the reason, and it stays null if decoding failed before
     * assignment.
     */
    Biometric[] objHolidayList;
    TextView DateLine=null;
    /**
     * Day total in minutes taken from the first record; for example 135 is shown as 02:15.
     */
    long TotalMinutes=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_detail_daily_bio_metric, null,false);
        // Added at index 0 so the screen content sits beneath the drawer panel that DrawerLayout
        // draws above it.
        mDrawerLayout.addView(view, 0);

/*  Toolbar Items */

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set above show in place of the
        // drawer toggle.
        mDrawerToggle.setDrawerIndicatorEnabled(false);



// Date line

        DateLine=(TextView)findViewById(R.id.dateattend);


//Get Values

        String UserId = (String)getIntent().getSerializableExtra("UserId");
        String RequestId = (String)getIntent().getSerializableExtra("RequestID");
        String ClientId = (String)getIntent().getSerializableExtra("ClientID");
        String Date=(String)getIntent().getSerializableExtra("Date");


        RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.todayactivitytimes);
        RelativeLayout layout2 = (RelativeLayout)findViewById(R.id.totalhrsec);

        RelativeLayout layout3 = (RelativeLayout)findViewById(R.id.activityinouttitle);



        // In DTR-hours mode the activity times, total-hours and in/out title sections are hidden,
        // but both requests still run and fill them.
        if(GlobalVariables.EnableIsDTRHOURS==true) {
            layout3.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
        }


        ViewAdjustMent = (Button)findViewById(R.id.viewadjustment);
        RaiseAdjustMent=(Button)findViewById(R.id.raiseadjustment);

        // The date is shown exactly as received and is sent unchanged as pDate.
        DateLine.setText(Date);
        // Load the selected request details and the biometric entries of the day
        new GetTime(getSharedPreferences("Welrolix", MODE_PRIVATE),RequestId).execute();
        new GetBiometricDetails(getSharedPreferences("Welrolix", MODE_PRIVATE),Date,UserId,ClientId).execute();

    }



    /**
     * Loads the adjustment request identified by RequestId and fills the employee header and
     * status text.
     */
    public class GetTime extends AsyncTask<String, Void, String>{


        private String RequestId;
        private SharedPreferences SharedPref;
        GetTime(SharedPreferences prefs,String RequestId) {

            this.SharedPref = prefs;
            this.RequestId=RequestId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg) {

            // The client and user sent here come from preferences, not from the intent extras that
            // GetBiometricDetails uses.
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String ClientId = SharedPref.getString("ClientiD", "");
            String UserId = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequest obj = new SoapRequest("GetTimeAdjustmentRequestDetails",DomainUrl);

            ArrayList<org.ksoap2.serialization.PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo clientId = new PropertyInfo();clientId.setName("pClientID");clientId.setValue(ClientId);clientId.setType(String.class);propertyList.add(clientId);
            PropertyInfo userId = new PropertyInfo();userId.setName("pUserID");userId.setValue(UserId);userId.setType(String.class);propertyList.add(userId);
            PropertyInfo RequestI = new PropertyInfo();RequestI.setName("pRequestID");RequestI.setValue(RequestId);RequestI.setType(String.class);propertyList.add(RequestI);
            PropertyInfo  pOkey = new PropertyInfo(); pOkey.setName("pOKey");pOkey.setValue(String.valueOf(UserSecurityKey));pOkey.setType(Integer.class);propertyList.add(pOkey);
            // Returns the raw reply text; all parsing happens on the UI thread in onPostExecute.
            return obj.GetResponse(propertyList);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            /*Redirect to the login page on an invalid request*/
            if(result.equals("Invalid Request"))
            {
                Intent nativeIntent = new Intent(DetailDailyBioMetric.this, Login.class);
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nativeIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(nativeIntent);
            }
            try{

                Gson gson = new Gson();

                // The reply is decoded as a JSON array and only element 0 is used; an empty array
                // throws on ListValue[0], which the catch absorbs and leaves the header views
                // unfilled.
                MTimeRequest[] ListValue = gson.fromJson(result, MTimeRequest[].class);

                SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);

                CurrentApplication = getApplicationContext();

                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView image = (CircularNetworkImageView) findViewById(R.id.detailedattendenceimg);
                TextView InitialImageTag = (TextView) findViewById(R.id.txtDailyInitialImage);

                // With no photo, the first letter of the name is shown on the view's background,
                // recoloured at random; nextInt(255) gives each channel a value from 0 to 254. The
                // cast needs that background to be a GradientDrawable.
                if(ListValue[0].EmployeePhoto==null) {

                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    InitialImageTag.setVisibility(View.VISIBLE);
                    String fc = String.valueOf(ListValue[0].EmployeeName.charAt(0));
                    InitialImageTag.setText(fc);
                    GradientDrawable bgShape = (GradientDrawable) InitialImageTag.getBackground();
                    bgShape.setColor(color);
                }
                else
                {
                    String ClientId = SharedPref.getString("ClientiD", "");
                    image.setImageUrl(SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientId + "/Image/" + ListValue[0].EmployeePhoto, imageLoader);
                    InitialImageTag.setVisibility(View.GONE);

                }

                TextView name = (TextView) findViewById(R.id.detail_attendencename);
                TextView Position = (TextView) findViewById(R.id.detail_attendencepositionname);
                TextView PlaceName = (TextView) findViewById(R.id.detail_attendencepositionplace);

                name.setText(ListValue[0].EmployeeName);
                Position.setText(ListValue[0].PositionName);
                PlaceName.setText(ListValue[0].WorkLocationName);


                TextView status=(TextView)findViewById(R.id.status);
                // Status codes "1", "2" and "3" each get their own colour and any other value a
                // fallback colour; the displayed text always comes from StatusDesc.
                if (ListValue[0].Status.equals("1")) {

                    status.setTextColor(Color.parseColor("#e67f22"));
                }
                else if(ListValue[0].Status.equals("2"))
                {
                    status.setTextColor(Color.parseColor("#48c9b0"));
                }
                else if(ListValue[0].Status.equals("3"))
                {
                    status.setTextColor(Color.parseColor("#ef6565"));
                }
                else

                    status.setTextColor(Color.parseColor("#ff8877"));

                status.setText(ListValue[0].StatusDesc);


            }
            catch (Exception ex)
            {
                // Failures are discarded, so the header keeps whatever the layout or earlier steps
                // set.
                ex.getMessage();
            }



        }





    }

    /**
     * Loads the punch records for the given user, client and date, sending pMode 1, and renders
     * them into the list and total-hours views.
     */
    public class GetBiometricDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        String Sdate;
        String UserId;
        String ClientId;

        GetBiometricDetails(SharedPreferences prefs,String Date,String UserId,String ClientId) {
            this.SharedPref = prefs;
            this.Sdate=Date;
            this.UserId=UserId;
            this.ClientId=ClientId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the screen stays blocked until onPostExecute cancels it.
            p1 = new ProgressDialog(DetailDailyBioMetric.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String DomainUrl = SharedPref.getString("DomainURL", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequest obj = new SoapRequest("GetBiometricDataonDate", DomainUrl);

            ArrayList<org.ksoap2.serialization.PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo userId = new PropertyInfo(); userId.setName("pUserID");userId.setValue(UserId);userId.setType(String.class);propertyList.add(userId);
            PropertyInfo clientId = new PropertyInfo(); clientId.setName("pClientID");clientId.setValue(ClientId);clientId.setType(String.class);propertyList.add(clientId);
            PropertyInfo empMode = new PropertyInfo();empMode.setName("pMode");empMode.setValue(1);empMode.setType(Integer.class);propertyList.add(empMode);
            PropertyInfo Date = new PropertyInfo(); Date.setName("pDate");Date.setValue(Sdate);Date.setType(String.class);propertyList.add(Date);
            PropertyInfo  pOkey = new PropertyInfo(); pOkey.setName("pOKey");pOkey.setValue(String.valueOf(UserSecurityKey));pOkey.setType(Integer.class);propertyList.add(pOkey);


            return obj.GetResponse(propertyList);
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);

            ///  Redirect to the login page on an invalid request ///
            if(result.equals("Invalid Request"))
            {
                Intent nativeIntent = new Intent(DetailDailyBioMetric.this, Login.class);
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nativeIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(nativeIntent);
            }
            try{

                /* DTR Starts*/

                Gson gson = new Gson();
                // Stored in the field, not a local, so the code after the try block can reach it.
                objHolidayList = gson.fromJson(result, Biometric[].class);

                // Five arrays run parallel to the records, one display string per record, with "-"
                // standing in when the source field is null.
                String[] shirtInTimeA = new String[objHolidayList.length];
                String[] timeA = new String[objHolidayList.length];


                String[] shirtOuTimeA = new String[objHolidayList.length];
                String[] outTimeA = new String[objHolidayList.length];
                String[] totalTimeA = new String[objHolidayList.length];

                for(int i=0;i<objHolidayList.length;i++)

                {
                    if(objHolidayList[i].InTime!=null) {
                        // A timestamp of the form Y-M-DThh:mm:ss becomes D-M-Y; for example
                        // "AAAA-BB-CCT10:00:00" gives "CC-BB-AAAA". Without a "T" the cell stays
                        // an empty string, and a date part with fewer than three pieces throws, so
                        // the catch skips the whole list.
                        String[] strDates = objHolidayList[i].InTime.split("T");
                        String[] holidayDate;
                        String s1 = "";
                        if (strDates.length > 0) {
                            if (strDates.length == 2) {
                                holidayDate = strDates[0].split("-");
                                if (holidayDate.length > 0) {
                                    s1 = holidayDate[2] + "-" + holidayDate[1] + "-" + holidayDate[0];


                                }
                            }
                        }
                        timeA[i] = s1;
                    }
                    else
                        timeA[i] = "-";

                    // Shift in and shift out times are passed through unchanged.
                    if(objHolidayList[i].ShirtInTime!=null) {

                        shirtInTimeA[i] = objHolidayList[i].ShirtInTime;
                    }
                    else
                        shirtInTimeA[i]="-";

                    if(objHolidayList[i].OutTime!=null) {
                        // Same D-M-Y conversion as the in time, applied to the out timestamp.
                        String[] strDates1 = objHolidayList[i].OutTime.split("T");
                        String s2 = "";
                        if (strDates1.length > 0) {
                            if (strDates1.length == 2) {

                                String[] holidayDate = strDates1[0].split("-");
                                if (holidayDate.length > 0) {
                                    s2 = holidayDate[2] + "-" + holidayDate[1] + "-" + holidayDate[0];
                                }
                            }
                        }
                        outTimeA[i] = s2;
                    }
                    else
                        outTimeA[i] = "-";

                    if(objHolidayList[i].ShirtOutTime!=null) {
                        shirtOuTimeA[i] = objHolidayList[i].ShirtOutTime;


                    }
                    else
                        shirtOuTimeA[i]="-";


                    if(objHolidayList[i].TotalTime!=null) {
                        String[] stringSeparators=null;
                        // An "hh:mm:ss" value is cut to "hh:mm", so "08:30:15" shows "08:30"; any
                        // other shape is shown as received.
                        stringSeparators = objHolidayList[i].TotalTime.split(":");
                        if (stringSeparators.length > 0) {
                            if (stringSeparators.length == 3)
                                totalTimeA[i] = stringSeparators[0] + ":" + stringSeparators[1];
                            else
                                totalTimeA[i] = objHolidayList[i].TotalTime;
                        }
                    }
                    else
                        totalTimeA[i] = "-";

                }

                // One map per record; its keys only need to match the from array below.
                List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();


                for(int j=0;j<objHolidayList.length;j++){
                    HashMap<String, String> hm = new HashMap<String,String>();
                    hm.put("holidayDateIn", "" + timeA[j]);
                    hm.put("holidayDate", "" + shirtInTimeA[j]);
                    hm.put("holidayDateOut", "" + outTimeA[j]);
                    hm.put("holidayMonth", shirtOuTimeA[j]);
                    hm.put("holidayName", totalTimeA[j]);
                    aList.add(hm);
                }

                // Binds by position: from[i] fills the view to[i], so the in date and in time, out
                // date and out time, and total time land in their matching row views.
                String[] from = { "holidayDateIn","holidayDate", "holidayDateOut","holidayMonth","holidayName" };


                int[] to = { R.id.shirtinDate,R.id.shirtin, R.id.shirtOutDate,R.id.shirtout,R.id.totaltime};



                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.activity_daily_bio_metric_adapter, from, to);
                ListView lv = (ListView)findViewById(R.id.timeatendencelistView);


                lv.setAdapter(adapter);
            /* DTR Ends*/
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Cancelled after the try block so the dialog closes even when decoding or formatting
            // fails.
            p1.cancel();

            TextView totalHours =(TextView)findViewById(R.id.totalhoursval);

            long hours=0;
            long minutes=0;

            // Null when decoding failed, in which case the total-hours view keeps its layout text.
            if(objHolidayList!=null)

            {

                if(objHolidayList.length>0)

                {

                    // An empty value or the text "null" counts as zero; any other value must be a
                    // whole number of minutes for parseLong. With an empty array TotalMinutes
                    // keeps its earlier value, which starts at 0.
                    if(objHolidayList[0].TotalTimeHours!=null && !objHolidayList[0].TotalTimeHours.equals("") && !objHolidayList[0].TotalTimeHours.equals("null")  )
                        TotalMinutes = Long.parseLong(objHolidayList[0].TotalTimeHours);

                    else
                        TotalMinutes=0;

                }

                // Splits minutes into hours and remainder: 135 gives 2 and 15, shown as "02:15";
                // %02d pads to two digits, and totals of 100 hours or more show more digits.
                hours = TotalMinutes / 60;
                minutes = TotalMinutes % 60;
                totalHours.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));


            }


            TextView txtobjAttendDayList=(TextView) findViewById(R.id.detailattendancereasons);

            // The reason shown is taken from the first record only.
            if(objHolidayList!=null && objHolidayList.length>0)
                txtobjAttendDayList.setText(objHolidayList[0].ReasonDescription);

        }}
}
