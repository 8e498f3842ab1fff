/*
 * Lists the user's upcoming sessions and offers a floating action menu whose button opens
 * ApplyLeave. onCreate inflates the layout into the Main2Activity drawer, binds an adapter to
 * objLeaveRequestList and starts the Sess task. That task calls the UpcomingSession SOAP method in
 * the background and appends the Gson-parsed reply to the same list. A full-screen opacity layer
 * is visible while the menu is expanded, and tapping it collapses the menu; the back key also
 * collapses an open menu before it leaves the screen. Before ApplyLeave starts, the button clears
 * leave-form keys from the "Welrolix" preferences.
 */
package com.welrolix.www.welrolix;

import User.UpcomingSession;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class UpcomingSessions extends Main2Activity {

    private List<UpcomingSession> objLeaveRequestList = new ArrayList<UpcomingSession>();
    private UpcommingSessionsadapter adapter;
    private ListView listView;
    private ProgressDialog pDialog;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;
    /**
     * Both are looked up in onCreate after the task has started; the listeners and onBackPressed
     * read these fields, and onBackPressed checks actionsMenu for null.
     */
    FloatingActionButton actiona = null;
    FloatingActionsMenu actionsMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.upcomingsession, null, false);
        // Index 0 keeps this content ahead of the drawer's other children, because DrawerLayout
        // needs its main content first.
        mDrawerLayout.addView(contentView, 0);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2190ea"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        listView = (ListView) findViewById(R.id.sessionlist);


        SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        // The adapter holds this list instance and Sess appends into it, so the field must keep
        // pointing at the same list.
        adapter = new UpcommingSessionsadapter(this, objLeaveRequestList, sp, 3, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        Sess sess = new Sess();
        // Runs with no arguments, so the credential block in doInBackground is skipped.
        // onPostExecute runs on the main thread only after onCreate has returned, so the views
        // found below are set up by then.
        sess.execute();

        actiona = (FloatingActionButton) findViewById(R.id.action_b);
        actiona.setIcon(R.drawable.edit_pencil);
        actionsMenu = (FloatingActionsMenu)findViewById(R.id.multiple_actions);
        // Declared final so the anonymous listeners below can reach it; it starts hidden and then
        // follows the menu's expanded state.
        final LinearLayout opacityScreen = (LinearLayout)findViewById(R.id.opacityScreen);
        opacityScreen.setVisibility(View.INVISIBLE);
        opacityScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed layer closes the menu without animation, which fires
                // onMenuCollapsed and hides the layer.
                actionsMenu.collapseImmediately();
            }
        });

        // The layer's visibility follows every expand and collapse of the menu, whatever caused
        // it.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                opacityScreen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                opacityScreen.setVisibility(View.INVISIBLE);            }
        });
        actiona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes values a previous leave form may have saved, so ApplyLeave opens without
                // those entries; apply writes the change asynchronously.
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.remove("FDate");
                editor.remove("Tdate");
                editor.remove("Tcomm");
                editor.remove("LeaveTypeID");
                editor.remove("BitmapImages");
                editor.remove("imageFileName1");
                editor.remove("apiImageFileName1");
                editor.remove("HalfDayValID");
                editor.remove("IsHalfDayID");
                editor.remove("HalfDayID");
                editor.remove("LeaveChkBalance");
                editor.remove("LeaveApprovalCount");
                editor.remove("LeaveChkBalanceDays");
                editor.remove("LeaveTypeValues");
                editor.remove("CompOffSelectedTaskIDS");
                editor.remove("LeaveTypeCategory");
                editor.remove("WorkFlowID");
                editor.apply();
                Intent in = new Intent(UpcomingSessions.this, ApplyLeave.class);
                startActivity(in);
                // Collapsing after startActivity leaves the menu closed when the user comes back
                // to this screen.
                actionsMenu.collapseImmediately();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // With the menu open, the first back press only collapses it with animation; a second
        // press reaches the default handling and leaves.
        if (actionsMenu != null && actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Follows the same request pattern as the interviews list but calls the UpcomingSession SOAP
     * method. The reply is either a JSON array of UpcomingSession objects or the text "Invalid
     * Request".
     */
    public class Sess extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg) {
            // Left empty when the request throws; onPostExecute then neither shows the empty
            // message nor adds any item.
            String response = "";
            SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String UserSecurityKey = sp.getString("UserSecurityKey", "");
            try {
                // Expects user name, password and domain URL at indexes 0, 1 and 2, and compares
                // the stored password with the empty literal.
                if (sp.getString("Password", "") == "" && arg.length > 2) {
                    SharedPreferences sharedPref = sp;
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("DomainURL", arg[2]);
                    editor.putString("UserName", arg[0]);
                    editor.putString("Password", arg[1]);
                    editor.commit();
                }
                // The target host comes from the saved DomainURL.
                Utility.SoapRequest sr = new Utility.SoapRequest("UpcomingSession", sp.getString("DomainURL", ""));
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
                PropertyInfo p2 = new PropertyInfo();
                p2.setName("pUserID");
                p2.setValue(sp.getString("UserID", ""));
                p2.setType(String.class);
                properties.add(p2);
                PropertyInfo p5 = new PropertyInfo();
                p5.setName("pClientID");
                // The key spelled "ClientiD" must match how the value was stored; a missing key
                // sends an empty string.
                p5.setValue(sp.getString("ClientiD", ""));
                p5.setType(String.class);
                properties.add(p5);
                PropertyInfo p3 = new PropertyInfo();
                p3.setName("pOKey");
                p3.setValue(String.valueOf(UserSecurityKey));
                p3.setType(String.class);
                properties.add(p3);
                response = sr.GetResponse(properties);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            super.onPostExecute(s);
            // Opens Login with ChkInvalidRequest set to "1" and clears any activities above it if
            // Login is already in the stack. Flow then carries on to the checks below.
            if (s.equals("Invalid Request")) {
                Intent nextScreen = new Intent(currentActivity, Login.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.putExtra("ChkInvalidRequest", "1");
                startActivity(nextScreen);
            }

            // Only the exact reply "[]" shows "No Upcoming Sessions"; everything else is parsed.
            if (s.equals("[]")) {
                TextView no = (TextView) findViewById(R.id.sessionnotexts);
                no.setText("No Upcoming Sessions");
                no.setVisibility(View.VISIBLE);
            } else {
                try {
                    Gson gson = new Gson();
                    UpcomingSession[] sessions = gson.fromJson(s, UpcomingSession[].class);
                    // Records this reply's count; for example, 3 sessions set it to 3. mPageIndex
                    // grows by one for each successful parse.
                    mCurrentSize = sessions.length;
                    for (int i = 0; i < sessions.length; i++) {
                        objLeaveRequestList.add(sessions[i]);
                    }
                    mPageIndex++;
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    }

    /**
     * Counts list growth: while loading is true, the first onScroll that sees more rows than
     * previousTotal stores that count, increments currentPage and clears loading.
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
            if (loading) {
                // Example: with 0 rows nothing changes. When 3 rows arrive, previousTotal becomes
                // 3 and currentPage becomes 1, and later calls skip this block because loading is
                // false.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading) {
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Returns how many growth steps have been recorded, which is 0 before the first rows
         * appear.
         */
        public int getCurrentPage() {
            return currentPage;
        }

    }

}
