/*
 * Shows the client's holidays for the signed-in user. onCreate adds an empty list under the drawer
 * and starts FetchHolidayList, which calls GetHolidayList in the background with the client and
 * user ids from preferences; back on the main thread the reply either sends the user to Login or
 * is parsed with Gson into the list's rows.
 */
package com.welrolix.www.welrolix;

import LMS.Holiday;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

/**
 * The holiday list, opened from the leave dashboard's tile: one row per LMS.Holiday that
 * GetHolidayList returns.
 */
public class HolidayList extends Main2Activity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // Index 0 puts the list under the drawer, as DrawerLayout treats its first child as the
        // main content.
        mDrawerLayout.addView(listView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, Main2Activity treats the home button as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        new FetchHolidayList(SharedPref).execute();
    }

    public class FetchHolidayList extends AsyncTask<String, Void, String> {
        /**
         * The activity's preferences, read on the background thread for the request properties.
         */
        private SharedPreferences SharedPref;

        FetchHolidayList(SharedPreferences objProperty) {
            this.SharedPref = objProperty;
        }

        @Override
        protected String doInBackground(String... params) {
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetHolidayList", SharedPref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> pPropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo Param1 = new PropertyInfo();
            Param1.setName("pClientID");
            // The key is spelled "ClientiD" as stored; a missing value sends an empty string.
            Param1.setValue(SharedPref.getString("ClientiD", ""));
            Param1.setType(String.class);
            pPropertyList.add(Param1);

            PropertyInfo Param2 = new PropertyInfo();
            Param2.setName("pUserID");
            Param2.setValue(SharedPref.getString("UserID", ""));
            Param2.setType(String.class);
            pPropertyList.add(Param2);
            return objSoapRequest.GetResponse(pPropertyList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This exact reply sends the user to Login with ChkInvalidRequest "1", clearing the
            // screens above it, and the list stays unfilled.
            if (result.equals("Invalid Request")) {
                Intent intent = new Intent(HolidayList.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }
            try {
                Holiday[] objHolidayList = new Gson().fromJson(result, Holiday[].class);
                // Each row shows the Holiday's toString; a reply Gson cannot parse is printed and
                // leaves the list empty.
                listView.setAdapter(new ArrayAdapter<Holiday>(HolidayList.this, android.R.layout.simple_list_item_1, objHolidayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
