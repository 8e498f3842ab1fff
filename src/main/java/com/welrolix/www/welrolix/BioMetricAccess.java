/*
 * Shows the signed-in user's biometric attendance records as a list inside the drawer layout
 * inherited from Main2Activity. onCreate inflates the screen into mDrawerLayout and starts
 * FetchBiometricList, which reads connection and user values from the "Welrolix" shared
 * preferences and calls the GetBiometricData SOAP operation off the main thread. onPostExecute
 * then parses the JSON reply into Biometric records, flattens each into five display strings bound
 * to list rows through a SimpleAdapter, and turns the first record's TotalTimeHours into an
 * hours:minutes total below the list. The task shares its results with the activity through the
 * objBiometricList and TotalMinutes fields.
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class BioMetricAccess extends Main2Activity {

    /**
     * Parsed reply from the service; it stays null until a parse succeeds, and the footer code
     * checks for that.
     */
    Biometric[] objBiometricList;
    /**
     * Minute total taken from the first record and reset before each footer update.
     */
    long TotalMinutes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added at index 0 so it is the drawer layout's first
        // child, where DrawerLayout expects its main content.
        View contentView = inflater.inflate(R.layout.activity_bio_metric_access, null, false);
        mDrawerLayout.addView(contentView, 0);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set above show as the home button.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        SharedPreferences SharedPref = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
        // The fetch runs once per onCreate, and its result is handled on the main thread in
        // onPostExecute.
        new FetchBiometricList(SharedPref,getApplicationContext()).execute();
    }

    public class FetchBiometricList extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref ;
        private Context CurrentApplication;
        FetchBiometricList(SharedPreferences objProperty, Context cApp)
        {
            this.SharedPref  = objProperty;
            this.CurrentApplication = cApp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Missing preference keys come back as empty strings and are sent unchanged.
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientId = SharedPref.getString("ClientiD","");
            String UserId = SharedPref.getString("UserID","");
            String pOKey = SharedPref.getString("UserSecurityKey","");

            // The four named parameters built below are collected into one list and passed
            // together to GetResponse.
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetBiometricData",DomainURL);
            ArrayList<PropertyInfo> pPropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo Param1 = new PropertyInfo();
            Param1.setName("pClientID");
            Param1.setValue(ClientId);
            Param1.setType(String.class);
            pPropertyList.add(Param1);

            PropertyInfo Param2 = new PropertyInfo();
            Param2.setName("pUserID");
            Param2.setValue(UserId);
            Param2.setType(String.class);
            pPropertyList.add(Param2);

            PropertyInfo Param3 = new PropertyInfo();
            Param3.setName("pMode");
            // pMode is always sent as 0.
            Param3.setValue(0);
            Param3.setType(Integer.class);
            pPropertyList.add(Param3);

            PropertyInfo Param4 = new PropertyInfo();
            Param4.setName("pOKey");
            Param4.setValue(String.valueOf(pOKey));
            Param4.setType(Integer.class);
            pPropertyList.add(Param4);

            // This runs on the background thread, so the blocking SOAP call does not stall the UI.
            String strResponse = objSoapRequest.GetResponse(pPropertyList);
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An "Invalid Request" reply opens Login with the ChkInvalidRequest extra; the method
            // keeps going into the parse below afterwards.
            if(result.equals("Invalid Request")){
                Intent intent = new Intent(BioMetricAccess.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            try{
                Gson gson = new Gson();
                // The reply is expected to be a JSON array of Biometric objects; a parse failure
                // jumps to the catch.
                objBiometricList = gson.fromJson(result, Biometric[].class);

                // These five parallel arrays share objBiometricList's indexes and hold, per row,
                // the in-date, shirt-in value, out-date, shirt-out value and total time.
                String[] holidayDateIn = new String[objBiometricList.length];
                String[] holidayDate = new String[objBiometricList.length];
                String[] holidayDateOut = new String[objBiometricList.length];
                String[] outTime = new String[objBiometricList.length];
                String[] holidayName = new String[objBiometricList.length];

                for (int i = 0; i < objBiometricList.length; i++) {

                    if(objBiometricList[i].InTime != null)
                    {
                        String strdate = "";
                        // Only a value that splits into exactly two parts on "T" is reformatted:
                        // its date part "YYYY-MM-DD" becomes "DD-MM-YYYY" and the time part is
                        // dropped; any other shape leaves an empty string rather than "-".
                        String[] strDate = objBiometricList[i].InTime.split("T");
                        if(strDate.length > 0 && strDate.length == 2)
                        {
                            String [] aNewDate = strDate[0].split("-");
                            if(aNewDate.length > 0)
                                strdate = aNewDate[2] + "-" + aNewDate[1] + "-" + aNewDate[0];
                        }
                        holidayDateIn[i] = strdate;
                    }
                    else
                        holidayDateIn[i] = "-";

                    // ShirtInTime is shown verbatim, or "-" when absent.
                    if(objBiometricList[i].ShirtInTime != null)
                        holidayDate[i] = objBiometricList[i].ShirtInTime;
                    else
                        holidayDate[i] = "-";


                    if(objBiometricList[i].OutTime != null)
                    {
                        String strdate = "";
                        // Same "T" split and day-month-year reordering as for InTime.
                        String[] strDate = objBiometricList[i].OutTime.split("T");
                        if(strDate.length > 0 && strDate.length == 2)
                        {
                            String [] aNewDate = strDate[0].split("-");
                            if(aNewDate.length > 0)
                                strdate = aNewDate[2] + "-" + aNewDate[1] + "-" + aNewDate[0];
                        }
                        holidayDateOut[i] = strdate;
                    }
                    else
                        holidayDateOut[i] = "-";


                    if(objBiometricList[i].ShirtOutTime != null)
                        outTime[i] = objBiometricList[i].ShirtOutTime;
                    else
                        outTime[i] = "-";



                    if(objBiometricList[i].TotalTime != null)
                    {
                        // A three-part "hh:mm:ss" value is cut to "hh:mm", so "08:30:00" shows as
                        // "08:30"; other part counts are shown unchanged.
                        String[] strtempTime = objBiometricList[i].TotalTime.split(":");
                        if(strtempTime.length > 0)
                        {
                            if(strtempTime.length == 3)
                                holidayName[i] = strtempTime[0] + ":" + strtempTime[1];
                            else
                                holidayName[i] = objBiometricList[i].TotalTime;
                        }
                    }
                    else
                        holidayName[i] = "-";
                }


                // One map per record, keyed by the names in the from array below.
                List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < objBiometricList.length; i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("holidayDateIn", "" + holidayDateIn[i]);
                    hm.put("holidayDate", "" + holidayDate[i]);
                    hm.put("holidayDateOut", "" + holidayDateOut[i]);
                    hm.put("holidayMonth", outTime[i]);
                    hm.put("holidayName", holidayName[i]);
                    aList.add(hm);
                }

                // from and to pair by position: the value under key i is written into the view
                // with id to[i] in each row layout.
                String[] from = {"holidayDateIn", "holidayDate","holidayDateOut", "holidayMonth","holidayName"};

                // Ids of views in the list item layout
                int[] to = {R.id.shirtinDate,R.id.shirtin, R.id.shirtOutDate ,R.id.shirtout, R.id.totaltime};


                // Instantiating an adapter to store each items
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.activity_daily_bio_metric_adapter, from, to);
                final ListView lView=(ListView)findViewById(R.id.timeatendencelistView);
                lView.setAdapter(adapter);
                // This listener only counts list growth; it loads no further data.
                lView.setOnScrollListener(new EndlessScrollListener());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // This runs even when parsing failed. objBiometricList keeps its previous value, usually
            // null, which skips the footer update.
            TextView totalhoursval = (TextView)findViewById(R.id.totalhoursval);
            // Reset so a total from an earlier run is not shown again.
            TotalMinutes = 0 ;
            if(objBiometricList != null){
                if (objBiometricList.length > 0) {
                    // Only the first record's TotalTimeHours is used, read as a count of minutes;
                    // null, empty or the literal text "null" gives 0.
                    if (objBiometricList[0].TotalTimeHours != null && !objBiometricList[0].TotalTimeHours.equals("") && !objBiometricList[0].TotalTimeHours.equals("null")) {
                        TotalMinutes = Long.parseLong(objBiometricList[0].TotalTimeHours);
                    } else {
                        TotalMinutes = 0;
                    }
                }
                // For example, 125 minutes gives hours 2 and minutes 5, shown as "02:05"; %02d
                // pads to two digits but does not cap larger hour counts.
                long hours = TotalMinutes / 60;
                long minutes = TotalMinutes % 60;
                totalhoursval.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));
            }

        }
    }

    /**
     * Tracks how many times the list's item count has grown, exposed through getCurrentPage.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 3;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // loading starts true, so the first call that sees more items than before sets it
            // false and increments currentPage to 1; this method never sets it back to true, so
            // later calls change nothing.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Stays 0 until onScroll first sees items in the list, and 1 after that.
         */
        public int getCurrentPage() {
            return currentPage;
        }

    }


}
