/*
 * Builds the time and attendance menu as its own list under the drawer, apart from the drawer's
 * entries. isApprover reads the roles from the user object once at creation and hides the team
 * entries when none qualifies. A tap starts the stored intent, except for tardiness and undertime,
 * which go through LoadMonthTotal: a background SOAP call with client, user, mode and security
 * key, then a main-thread sum of one field over the returned rows before the screen opens. Back
 * and the home button both lead to Home.
 */
package com.welrolix.www.welrolix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The time and attendance hub: entries that open the module's screens, the team ones only for an
 * approver (a role of BaseType "2" in the user object). Tardiness and Undertime first fetch the
 * month's rows (GetTardinessandUndertimeDetails, the operation those screens list) and pass their
 * total as "hh:mm" in "tardi" or "under".
 */
public class TimeAttendenceDashBoard extends Main2Activity {
    /**
     * These private lists are separate from Main2Activity's own, which still serve the drawer.
     */
    private final List<String> entryNames = new ArrayList<>();
    private final List<Intent> entryIntents = new ArrayList<>();
    /**
     * Kept as fields so a tap can be matched to them by identity.
     */
    private Intent tardiness, undertime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView entries = new ListView(this);
        mDrawerLayout.addView(entries, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Computed once, so the entries do not change if the roles change while the screen is
        // open.
        boolean approver = isApprover();
        tardiness = new Intent(this, ViewTradiness.class);
        undertime = new Intent(this, ViewUnderTime.class);
        addEntry(true, "My DTR", new Intent(this, DtrActivityPage.class).putExtra("objUser", -2));
        addEntry(true, "Biometric log", new Intent(this, BioMetricAccess.class));
        addEntry(true, "Time requests", new Intent(this, TimeRecord.class));
        addEntry(true, "My time requests", new Intent(this, MTRequest.class));
        addEntry(approver, "Team time requests", new Intent(this, MTTRequest.class));
        addEntry(approver, "My team's time requests", new Intent(this, MyTeamTimeRequest.class));
        addEntry(true, "Tardiness", tardiness);
        addEntry(true, "Undertime", undertime);
        addEntry(approver, "Team check-in", new Intent(this, TimeSubbordinateCheckInMain.class));
        addEntry(approver, "Subordinates", new Intent(this, SubordinateList.class));
        entries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entryNames));
        entries.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = entryIntents.get(position);
            // == compares the very Intent objects stored above, so only those two taps take the
            // fetch path.
            if (intent == tardiness) {
                // Mode 1 sums each row's "Tardiness" field into the "tardi" extra; mode 2 sums
                // "Undertime" into "under".
                new LoadMonthTotal(intent, 1, "Tardiness", "tardi").execute();
            } else if (intent == undertime) {
                new LoadMonthTotal(intent, 2, "Undertime", "under").execute();
            } else {
                startActivity(intent);
            }
        });
    }

    /** Back returns to Home, as the other dashboards do. */
    @Override
    public void onBackPressed() {
        // Clears the stack back to Home rather than returning to whichever screen opened this one.
        Intent objIntent = new Intent(TimeAttendenceDashBoard.this, Home.class);
        objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(objIntent);
        finish();
    }

    private void addEntry(boolean shown, String name, Intent intent) {
        if (shown) {
            entryNames.add(name);
            entryIntents.add(intent);
        }
    }

    private boolean isApprover() {
        try {
            // Expects {"Roles":[{"Roles":{"BaseType":"2"}}, ...]}; any one entry with BaseType "2"
            // is enough.
            JSONArray roles = new JSONObject(((GlobalVariables) getApplicationContext()).UserObject).getJSONArray("Roles");
            for (int r = 0; r < roles.length(); r++) {
                if (roles.getJSONObject(r).getJSONObject("Roles").getString("BaseType").equals("2")) {
                    return true;
                }
            }
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        return false;
    }

    /**
     * Sums the minutes of the month's rows (pMode 1 tardiness, 2 undertime) and opens the screen
     * with the total as "hh:mm"; a reply that is not a list opens it without the total.
     */
    public class LoadMonthTotal extends AsyncTask<String, Void, String> {
        private final Intent intent;
        private final int mode;
        private final String field, extra;

        LoadMonthTotal(Intent intent, int mode, String field, String extra) {
            this.intent = intent;
            this.mode = mode;
            this.field = field;
            this.extra = extra;
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            Utility.SoapRequest request = new Utility.SoapRequest("GetTardinessandUndertimeDetails", pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> properties = new ArrayList<>();
            PropertyInfo prop = new PropertyInfo();
            prop.setName("pClientID");prop.setValue(pref.getString("ClientiD", ""));prop.setType(String.class);properties.add(prop);
            prop = new PropertyInfo();
            prop.setName("pUserID");prop.setValue(pref.getString("UserID", ""));prop.setType(String.class);properties.add(prop);
            prop = new PropertyInfo();
            prop.setName("pMode");prop.setValue(mode);prop.setType(Integer.class);properties.add(prop);
            prop = new PropertyInfo();
            prop.setName("pOKey");prop.setValue(pref.getString("UserSecurityKey", ""));prop.setType(Integer.class);properties.add(prop);
            return request.GetResponse(properties);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONArray rows = new JSONArray(result);
                long minutes = 0;
                for (int i = 0; i < rows.length(); i++) {
                    // optLong gives 0 for a row lacking the field, so such rows add nothing.
                    minutes += rows.getJSONObject(i).optLong(field);
                }
                // 135 minutes gives "02:15"; past 99 hours the hour part just grows, as 6000
                // minutes gives "100:00".
                intent.putExtra(extra, String.format("%02d:%02d", minutes / 60, minutes % 60));
            } catch (JSONException e) {
                // The same Intent object is reused across taps, so a total left from an earlier
                // tap is removed when this reply cannot be read.
                intent.removeExtra(extra);
            }
            // The screen opens whether or not the total was computed.
            startActivity(intent);
        }
    }
}
