package com.welrolix.www.welrolix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The time and attendance hub: entries that open the module's screens, the team ones only for an
 * approver (a role of BaseType "2" in the user object).
 */
public class TimeAttendenceDashBoard extends Main2Activity {
    private final List<String> entryNames = new ArrayList<>();
    private final List<Intent> entryIntents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView entries = new ListView(this);
        mDrawerLayout.addView(entries, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        boolean approver = isApprover();
        addEntry(true, "My DTR", new Intent(this, DtrActivityPage.class).putExtra("objUser", -2));
        addEntry(true, "Biometric log", new Intent(this, BioMetricAccess.class));
        addEntry(true, "Time requests", new Intent(this, TimeRecord.class));
        addEntry(true, "My time requests", new Intent(this, MTRequest.class));
        addEntry(approver, "Team time requests", new Intent(this, MTTRequest.class));
        addEntry(approver, "My team's time requests", new Intent(this, MyTeamTimeRequest.class));
        addEntry(true, "Tardiness", new Intent(this, ViewTradiness.class));
        addEntry(true, "Undertime", new Intent(this, ViewUnderTime.class));
        addEntry(approver, "Team check-in", new Intent(this, TimeSubbordinateCheckInMain.class));
        addEntry(approver, "Subordinates", new Intent(this, SubordinateList.class));
        entries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entryNames));
        entries.setOnItemClickListener((parent, view, position, id) -> startActivity(entryIntents.get(position)));
    }

    private void addEntry(boolean shown, String name, Intent intent) {
        if (shown) {
            entryNames.add(name);
            entryIntents.add(intent);
        }
    }

    private boolean isApprover() {
        try {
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
}
