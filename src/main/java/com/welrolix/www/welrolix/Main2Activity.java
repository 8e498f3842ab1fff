/*
 * Base for drawer screens. onCreate sets the shared layout, opens the "Welrolix" preferences,
 * wires the toggle to the action bar and fills the drawer through showEntries, which reads the
 * static module flags in GlobalVariables. Subclasses call super.onCreate first, then add their
 * content at index 0 and may disable the drawer indicator so the home button acts as back.
 */
package com.welrolix.www.welrolix;

import User.EmployeeProfileDetails;
import User.EmployeeSearchDetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen with the navigation drawer that most screens extend: each adds its own content at
 * index 0 of mDrawerLayout. The drawer lists the module screens that the menu's flags allow.
 */
public class Main2Activity extends AppCompatActivity {
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected Activity currentActivity;
    protected SharedPreferences SharedPref;
    EmployeeSearchDetails[] objEmployeeSearch;
    EmployeeProfileDetails[] objEmployeeProfile;
    /**
     * entryNames and entryIntents stay index-aligned: position n of a list opens entryIntents n.
     */
    private final List<String> entryNames = new ArrayList<>();
    private final List<Intent> entryIntents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        currentActivity = this;
        // Mode 0 is MODE_PRIVATE; the screens' requests read this same "Welrolix" file.
        SharedPref = getSharedPreferences("Welrolix", 0);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState matches the indicator to the drawer's open state before the first draw.
        mDrawerToggle.syncState();
        showEntries((ListView) findViewById(R.id.left_drawer));
    }

    /** Fills a list with the module entries (the drawer's, and Home's): a tap opens the screen. */
    protected void showEntries(ListView list) {
        // Every list this activity fills shares these two lists; clearing and re-adding the same
        // entries in the same order keeps the drawer's taps aligned after Home calls this again.
        entryNames.clear();
        entryIntents.clear();
        addEntry(GlobalVariables.LeaveModule, "Leave", new Intent(this, LeaveManagement.class));
        addEntry(GlobalVariables.TimeAttendanceModule, "Time and Attendance", new Intent(this, TimeAttendenceDashBoard.class));
        addEntry(GlobalVariables.ClaimsModule, "Claims", new Intent(this, ClaimsDashBoard.class));
        addEntry(GlobalVariables.TimesheetModule, "Timesheet", new Intent(this, timesheet_timeentrydetails.class));
        addEntry(GlobalVariables.LearningModule, "Training Sessions", new Intent(this, Learning_assigned_sessions_List.class));
        addEntry(GlobalVariables.LearningModule, "Training Hours", new Intent(this, Learning_spenttrainghours_main.class));
        addEntry(GlobalVariables.LearningModule, "Upcoming Sessions", new Intent(this, UpcomingSessions.class));
        // Interviews, My Profile and Sign out are always listed; the others follow their flags.
        addEntry(true, "Interviews", new Intent(this, UpcomingInterviews.class));
        addEntry(GlobalVariables.Payslips, "Payslips", new Intent(this, PayslipDownloadactivity.class));
        addEntry(true, "My Profile", new Intent(this, ImageMyprofile.class).putExtra("objUserID", -2));
        addEntry(true, "Sign out", new Intent(this, Login.class).putExtra("ChkInvalidRequest", "2")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entryNames));
        // The intent is looked up at tap time, so it is whatever entryIntents holds at that
        // position then.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(entryIntents.get(position)));
    }

    private void addEntry(boolean shown, String name, Intent intent) {
        if (shown) {
            entryNames.add(name);
            entryIntents.add(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home means back only while the indicator is disabled; otherwise the toggle takes the tap
        // to open or close the drawer, and other items go to the superclass.
        if (item.getItemId() == android.R.id.home && !mDrawerToggle.isDrawerIndicatorEnabled()) {
            onBackPressed();
            return true;
        }
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
