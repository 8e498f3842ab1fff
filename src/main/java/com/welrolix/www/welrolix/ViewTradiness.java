/*
 * Shows the signed-in user's tardiness records as a list inside the drawer layout that
 * Main2Activity provides. onCreate inflates the screen into mDrawerLayout, fills the header labels
 * from the intent and the device clock, and starts FetchTradinessList. That task reads the stored
 * login values and sends a GetTardinessandUndertimeDetails SOAP request with mode 1 on a
 * background thread. Back on the main thread it either returns the user to Login or parses the
 * JSON reply with Gson and binds one row per record to the list view.
 */
package com.welrolix.www.welrolix;

import LMS.Tradiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;

public class ViewTradiness  extends  Main2Activity{

    Tradiness[] objTradinessList;
    TextView tv;
    TextView monthyear,Yearlbl,totalhoursval;
    LayoutInflater inflater = null;
    String totalTardiness;
    long TotalMinutes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_view_tradiness, null, false);
        // Index 0 places the inflated screen before any children mDrawerLayout already holds.
        mDrawerLayout.addView(contentView, 0);
        monthyear=(TextView) findViewById(R.id.monthlbl);
        Yearlbl=(TextView) findViewById(R.id.Yearlbl);
        totalhoursval=(TextView) findViewById(R.id.totalhoursval);
        tv=(TextView) findViewById(R.id.nullvalue);
        // The "no records" label stays hidden unless the reply turns out to be an empty array.
        tv.setVisibility(View.GONE);
        // The total comes from the "tardi" extra and is shown as given; a missing extra makes totalTardiness
        // null and leaves the label empty.
        totalTardiness=(String) getIntent().getSerializableExtra("tardi");
        totalhoursval.setText(totalTardiness);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back drawable set above act as the up button.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
        // The request runs off the main thread, so the list stays empty until onPostExecute binds
        // it.
        new FetchTradinessList(sharedPreferences,getApplicationContext()).execute();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // The month and year come from the device clock, not from the records; "MMMM" yields the
        // full month name.
        String egMonthMMM = (String) DateFormat.format("MMMM", new Date());
        monthyear.setText(egMonthMMM);
        Yearlbl.setText(" "+year);
    }

    /**
     * Keeps the preferences passed in so that doInBackground can read the login values without
     * touching the activity.
     */
    public class FetchTradinessList extends AsyncTask<String,Void,String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchTradinessList(SharedPreferences pPref,Context pCtx){
            SharedPref = pPref;
            CurrentApplication = pCtx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A missing key reads as an empty string, so the request is still sent, with blank
            // values.
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String pClientID =SharedPref.getString("ClientiD", "");
            String pUserID =SharedPref.getString("UserID", "");
            String pUserSecurityKey =SharedPref.getString("UserSecurityKey", "");


            Utility.SoapRequest soapRequest=new Utility.SoapRequest("GetTardinessandUndertimeDetails",DomainUrl);
            ArrayList<PropertyInfo> lst = new ArrayList<>();

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("pClientID");prop1.setValue(pClientID);prop1.setType(String.class);lst.add(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("pUserID");prop2.setValue(pUserID);prop2.setType(String.class);lst.add(prop2);

            // mode 1 requests tardiness records
            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("pMode");prop3.setValue(1);prop3.setType(Integer.class);lst.add(prop3);

            PropertyInfo prop4 = new PropertyInfo();
            prop4.setName("pOKey");prop4.setValue(String.valueOf(pUserSecurityKey));prop4.setType(Integer.class);lst.add(prop4);

            // The reply string is passed unchanged to onPostExecute.
            String strRes = soapRequest.GetResponse(lst);
            return strRes;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An exact "Invalid Request" reply opens Login with the back stack cleared and
            // ChkInvalidRequest set to "1". The return skips the Gson step, which would otherwise
            // receive text that is not JSON.
            if(result.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity,Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }

            // An empty array only changes visibility here: the message is shown and the total and
            // its caption are hidden. Parsing still runs below and yields a zero-length list.
            if(result.equals("[]")){

                tv.setText(("No Records Found"));
                tv.setVisibility(View.VISIBLE);
                totalhoursval.setVisibility(View.INVISIBLE);
                TextView totaltdayshourews=(TextView) findViewById(R.id.totalhourstext);
                totaltdayshourews.setVisibility(View.INVISIBLE);

            }
            Gson gson = new Gson();
            objTradinessList = gson.fromJson(result,Tradiness[].class);
            String holidayDate[]=new String[objTradinessList.length];
            String holidayName[]=new String[objTradinessList.length];
            for(int i=0;i<objTradinessList.length;i++) {
                // reorder yyyy-MM-dd to dd-MM-yyyy
                String parts[] = objTradinessList[i].ReportingDate.split("T")[0].toString().split("-");
                holidayDate[i] = parts[2]+"-"+parts[1] +"-" + parts[0];

                // Values are whole minutes: 135 gives 135/60 = 2 and 135%60 = 15, which is
                // formatted as "02:15". A value of zero or less leaves holidayName[i] null.
                if (Integer.parseInt(objTradinessList[i].Tardiness)>0){
                    int hours = Integer.parseInt(objTradinessList[i].Tardiness) / 60;
                    int minutes = Integer.parseInt(objTradinessList[i].Tardiness) % 60;
                    holidayName[i] = String.format("%02d:%02d",   hours, minutes);
                }
            }

            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < objTradinessList.length; i++) {
                Map<String, String> datum = new HashMap<>();
                datum.put("holidayDate", "" + holidayDate[i]);
                // SimpleAdapter binds a null value as empty text, so a row with no tardiness shows
                // a blank time.
                datum.put("holidayName",  holidayName[i]);
                list.add(datum);
            }
            // Keys pair with view ids by position. No entry is stored under holidayMonth, so
            // shirtout shows empty text in every row.
            String[] from = {"holidayDate", "holidayMonth", "holidayName"};
            int[] to = {R.id.shirtin,R.id.shirtout, R.id.totaltime};

            SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), list, R.layout.tradinessattandancelistrow, from, to);
            ListView listView = (ListView) findViewById(R.id.timeatendencelistView);
            listView.setAdapter(adapter);



        }

    }
}
