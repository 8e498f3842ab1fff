/*
 * Shows time requests in tabs: the user's own requests always, plus a team tab when the stored
 * user JSON has a role whose BaseType is "2". Each list has its own AsyncTask that sends a paged
 * SOAP call using connection values from the "Welrolix" shared preferences, parses the JSON reply
 * with Gson into MTimeRequest items, appends them to the list's backing ArrayList and refreshes
 * its adapter. A scroll listener per list starts the next page when the user nears the bottom,
 * sharing the page index and last-page-size fields with its task to decide when paging stops. Two
 * floating action menus with dimming overlays open RequestNote, or clear stored draft keys and
 * open ApplyLeave.
 */
package com.welrolix.www.welrolix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity's drawer layout and toggle, placing this screen's content inside it
 * rather than calling setContentView.
 */
public class TimeRecord extends Main2Activity {

    /**
     * Buttons a and b collapse actionsMenu after their click, and c and d collapse actionsMenu1; a
     * and c open RequestNote, while b and d open ApplyLeave.
     */
    FloatingActionButton actiona;
    FloatingActionButton actionb;
    FloatingActionButton actionc;
    FloatingActionButton actiond =null;

    FloatingActionsMenu actionsMenu;
    FloatingActionsMenu actionsMenu1 =null;



    LayoutInflater inflater = null;
    /**
     * Paging state for the own-requests list: the index is sent as pPageIndex and advanced after
     * each parsed reply, and the size of 5 is sent as pPageSize.
     */
    private TimeRecordAdapter adapter1;
    private ListView listView1;
    /**
     * Backing list handed to adapter1; LoadMyLeaveList appends each page to it, so rows accumulate
     * across pages in the order received.
     */
    private List<MTimeRequest> objLeaveRequestList1 = new ArrayList<MTimeRequest>();
    private Integer mPageIndex1 = 0;
    private Integer mPageSize1 = 5;
    /**
     * Starts at 100 so the first scroll check passes; afterwards it holds the item count of the
     * last reply. A reply of 3 items gives 5 <= 3, false, so no further pages are requested.
     */
    private Integer mCurrentSize1 = 100;
    /**
     * Created anew by each LoadMyLeaveList run in onPreExecute and cancelled in its onPostExecute.
     */
    ProgressDialog p;

    private ListView listView2;
    private TimeRecordAdapter adapter2;
    private List<MTimeRequest> objLeaveRequestList2 = new ArrayList<MTimeRequest>();
    private Integer mPageIndex2 = 0;
    /**
     * Copies mPageSize1's value (5) when the field initializers run, so both lists use the same
     * page size.
     */
    private Integer mPageSize2 = mPageSize1;
    /**
     * Plays the same stop-paging role for the team list as mCurrentSize1 does for the own list.
     */
    private Integer mCurrentSize2 = 100;
    ProgressDialog p1;

    /**
     * Becomes true once any reply for a list is not "anyType{}". After that an empty reply no
     * longer shows the no-records label and goes on to parsing.
     */
    private boolean isleavelist1 = false;
    private boolean isleavelist2 = false;

    /**
     * super.onCreate must run first because the inherited drawer layout and toggle used below are
     * set up there.
     */
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added as the first child of the inherited layout, so it
        // sits beneath any children the parent already added.
        final View v = inflater.inflate(R.layout.activity_time_record, null, false);
        mDrawerLayout.addView(v, 0);

        //Change navigation Icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set just above show in the action
        // bar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);


        listView1 = (ListView) findViewById(R.id.list1);

        // The own-requests adapter gets 1 where the team adapter gets 2, and both share the same
        // preferences and backing-list pattern.
        adapter1 = new TimeRecordAdapter(this,
                objLeaveRequestList1,SharedPref,1,getApplicationContext());

        listView1.setAdapter(adapter1);

        // The listener is attached before the first load; its loading flag starts true, so it
        // waits until the first page arrives before it can ask for more.
        listView1.setOnScrollListener(new EndlessScrollListener1());

        TextView timeReqLblEdit= (TextView) findViewById(R.id.tableintime);
        // Hides the tableintime header label when the global DTR-hours flag is set.
        if(GlobalVariables.EnableIsDTRHOURS){
            timeReqLblEdit.setVisibility(View.GONE);
        }




        // Loads page 0 of the user's own requests; the result reaches the list later on the UI
        // thread, while tab setup continues.
        LoadMyLeaveList task = new LoadMyLeaveList(
                getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
        task.execute();

        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

        List<String> workFlowID = new ArrayList<String>();
        // A JSONException while reading the user JSON skips the rest of this block, so neither the
        // team tab nor the tab styling is set up, but the button setup after the catch still runs.
        try {
            tabHost.setup();
            //Check User roles and select approval level
            String UserDetails = ((GlobalVariables) getApplicationContext()).UserObject;
            JSONObject jsonObject = new JSONObject(UserDetails);
            JSONArray jsonArray = jsonObject.getJSONArray("Roles");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
                JSONObject jsonObjectRoleinfo = jsonObjectRole.getJSONObject("Roles");
                String Roles = jsonObjectRoleinfo.getString("BaseType");
                workFlowID.add(Roles);
            }

            TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("First Tab");
            tabSpec1.setIndicator("My Time Request");
            tabSpec1.setContent(R.id.tab1list);

            tabHost.addTab(tabSpec1);

            // Only when some role's BaseType is "2" are listView2, adapter2, the second scroll
            // listener and the team load created; otherwise they stay null and the screen has one
            // tab.
            if (workFlowID.contains("2")) {

                listView2 = (ListView) findViewById(R.id.list2);

                adapter2 = new TimeRecordAdapter(this,
                        objLeaveRequestList2,SharedPref,2,getApplicationContext());

                listView2.setAdapter(adapter2);

                listView2.setOnScrollListener(new EndlessScrollListener2());

                LoadTeamLeaveLists Teamtask = new LoadTeamLeaveLists(
                        getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
                Teamtask.execute();

                TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Second Tab");
                tabSpec2.setIndicator("Team Time Request");
                tabSpec2.setContent(R.id.tab2list);

                tabHost.addTab(tabSpec2);
            }

            // Styles every tab that was added: white title text, and a bottom-border background
            // set only when the title view is found.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));

                View childTabs = tabHost.getTabWidget().getChildAt(i);
                TextView childT = (TextView) childTabs.findViewById(android.R.id.title);
                if (childT != null) {
                    childTabs.setBackgroundResource(R.drawable.tab_bottomborder);
                }
            }

        } catch (JSONException e) {

        }

        actiona = (FloatingActionButton) findViewById(R.id.action_a);
        actiona.setIcon(R.drawable.edit_pencil); // using an icon

        actionb = (FloatingActionButton) findViewById(R.id.action_b);
        actionb.setIcon(R.drawable.edit_pencil); // using an icon

        actionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

        // The overlay starts hidden and is shown or hidden by the menu update listener below;
        // tapping it collapses its menu.
        final LinearLayout objopacityScreen = (LinearLayout) findViewById(R.id.opacityScreen);
        objopacityScreen.setVisibility(View.INVISIBLE);
        objopacityScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opacity layout absorbs touches while the menu is expanded
                // and collapses the menu when tapped.
                actionsMenu.collapseImmediately();
            }
        });

        actionc = (FloatingActionButton) findViewById(R.id.action_c);
        actionc.setIcon(R.drawable.edit_pencil); // using an icon

        actiond = (FloatingActionButton) findViewById(R.id.action_d);
        actiond.setIcon(R.drawable.edit_pencil); // using an icon

        actionsMenu1 = (FloatingActionsMenu) findViewById(R.id.multiple_actions1);

        final LinearLayout objopacityScreen1 = (LinearLayout) findViewById(R.id.opacityScreen1);
        objopacityScreen1.setVisibility(View.INVISIBLE);
        objopacityScreen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opacity layout absorbs touches while the menu is expanded
                // and collapses the menu when tapped.
                actionsMenu1.collapseImmediately();
            }
        });

        // Keeps each overlay's visibility in step with its own menu's expanded state.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                objopacityScreen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                objopacityScreen.setVisibility(View.INVISIBLE);
            }
        });

        actionsMenu1.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                objopacityScreen1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                objopacityScreen1.setVisibility(View.INVISIBLE);
            }
        });

        // Opens RequestNote with mMode 1, then collapses the menu immediately so it is closed when
        // the user returns.
        actiona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeRecord.this, RequestNote.class);
                intent.putExtra("mMode", 1);
                startActivity(intent);
                actionsMenu.collapseImmediately();
            }
        });

        // Removes stored draft values from the "Welrolix" preferences so ApplyLeave does not start
        // from an earlier request. The key list matches actiond's, except that actiond also
        // removes IsHalfDayID.
        actionb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.remove("FDate");
                editor.remove("Tdate");
                editor.remove("Tcomm");
                editor.remove("LeaveTypeID");
                editor.remove("BitmapImages");
                editor.remove("imageFileName1");
                editor.remove("apiImageFileName1");
                editor.remove("HalfDayValID");
                editor.remove("HalfDayID");
                editor.remove("LeaveChkBalance");
                editor.remove("LeaveApprovalCount");
                editor.remove("LeaveChkBalanceDays");
                editor.remove("LeaveTypeValues");
                editor.remove("CompOffSelectedTaskIDS");
                editor.remove("LeaveTypeCategory");
                editor.remove("WorkFlowID");
                editor.remove("CurrentLeaveObject");
                editor.remove("SharedLeaveList");
                editor.remove("SharedWorkFlowList");
                editor.remove("EventDate");
                editor.remove("ReasonTypeIDVal");
                editor.remove("PartialTypeVal");
                editor.remove("ISPartialDay");
                editor.remove("StartDurationVal");
                editor.remove("EndDurationVal");
                editor.remove("CurrentLeaveUserObject");
                editor.remove("ApproverSelectedIDS");
                editor.remove("LeaveUserId");
                editor.remove("RequestID");
                editor.remove("ReasonTypeID");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so ApplyLeave started next already sees the removals.
                editor.apply();
                Intent intent = new Intent(TimeRecord.this, ApplyLeave.class);
                // ApplyLeave is started with LeaveUpdateMode "0" and LeaveContext "1", the same
                // extras as actiond.
                intent.putExtra("LeaveUpdateMode", "0");
                intent.putExtra("LeaveContext", "1");
                startActivity(intent);
                actionsMenu.collapseImmediately();
            }
        });

        // Same action as actiona, but it collapses the second menu.
        actionc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeRecord.this, RequestNote.class);
                intent.putExtra("mMode", 1);
                startActivity(intent);
                actionsMenu1.collapseImmediately();
            }
        });

        // Same clearing and launch as actionb, with IsHalfDayID also removed, then it collapses
        // the second menu.
        actiond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SharedPref.edit();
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
                editor.remove("CurrentLeaveObject");
                editor.remove("SharedLeaveList");
                editor.remove("SharedWorkFlowList");
                editor.remove("EventDate");
                editor.remove("ReasonTypeIDVal");
                editor.remove("ISPartialDay");
                editor.remove("PartialTypeVal");
                editor.remove("StartDurationVal");
                editor.remove("EndDurationVal");
                editor.remove("CurrentLeaveUserObject");
                editor.remove("ApproverSelectedIDS");
                editor.remove("LeaveUserId");
                editor.remove("RequestID");
                editor.remove("ReasonTypeID");
                editor.apply();
                Intent intent = new Intent(TimeRecord.this, ApplyLeave.class);
                intent.putExtra("LeaveUpdateMode", "0");
                intent.putExtra("LeaveContext", "1");
                startActivity(intent);
                actionsMenu1.collapseImmediately();
            }
        });
    }

    /**
     * Back first collapses actionsMenu if it is expanded; actionsMenu1's state is not checked
     * here, so back goes to the parent handling in that case.
     */
    public void onBackPressed()
    {
        if((actionsMenu !=null) && (actionsMenu.isExpanded()))
        {
            actionsMenu.collapse();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the next page of the own list when the user scrolls near the end. It tracks whether
     * a load is pending by watching totalItemCount grow past the last recorded total.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        /**
         * Lets a caller choose how many rows from the end should trigger a load, in place of the
         * default of 5.
         */
        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // While a load is pending, a larger item count means the page arrived: clear the flag,
            // record the new total and count the page. If a reply adds no rows, the count never
            // grows and the flag stays set, so no further page is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Fires when the last visible row is within the threshold of the end. Example: total
            // 5, visible 5, first 0 gives 5 - 5 = 0 <= 0 + 5, so a load is started.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {


                // Stops paging once the last reply held fewer items than the page size, as traced
                // at mCurrentSize1.
                if (mPageSize1 <= mCurrentSize1) {
                    LoadMyLeaveList leaveRequest = new LoadMyLeaveList(
                            getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
                    leaveRequest.execute();
                    // Setting loading blocks more requests from later scroll callbacks until the
                    // item count grows.
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Number of times the item count grew after a load.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Same logic as EndlessScrollListener1 for the team list, but its threshold of 0 fires only
     * when the last row is on screen. Example: total 5, visible 4, first 1 gives 5 - 4 = 1 <= 1 +
     * 0, which is true.
     */
    public class EndlessScrollListener2 implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 0;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener2() {
        }

        public EndlessScrollListener2(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {


                if (mPageSize2 <= mCurrentSize2) {
                    LoadTeamLeaveLists leaveRequest = new LoadTeamLeaveLists(
                            getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
                    leaveRequest.execute();
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Fetches one page of the user's own time requests: shows a blocking dialog, calls
     * GetMyTimeRequests off the UI thread, then appends the parsed rows on the UI thread.
     */
    public class LoadMyLeaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by back or by an outside touch, so it stays until
            // onPostExecute cancels it.
            p = new ProgressDialog(TimeRecord.this);
            p.setMessage("Loading");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();
        }

        LoadMyLeaveList(SharedPreferences sharedPreferences) {
            SharedPref = sharedPreferences;
        }

        /**
         * Every execute() call in this file passes no arguments, so args.length is 0 there and the
         * credential block below is skipped.
         */
        protected String doInBackground(String... args) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

            // When called with at least three arguments, they are stored as UserName, Password and
            // DomainURL in that order; commit() blocks, which happens here on the background
            // thread.
            if (SharedPref.getString("Password", "") == "" && args.length > 2) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }

            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // The stored DomainURL is the endpoint for the GetMyTimeRequests call.
            Utility.SoapRequest oSoapRequest = new Utility.SoapRequest("GetMyTimeRequests", SharedPref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> oParam = new ArrayList<PropertyInfo>();

            PropertyInfo info = new PropertyInfo();

            // Parameters are added in the order pClientID, pUserID, pPageIndex, pPageSize, pOKey;
            // the client id is read from the preference key "ClientiD" exactly as spelled.
            PropertyInfo mClientID = new PropertyInfo();
            mClientID.setName("pClientID");
            mClientID.setValue(SharedPref.getString("ClientiD", ""));
            mClientID.setType(String.class);
            oParam.add(mClientID);

            PropertyInfo mUserID = new PropertyInfo();
            mUserID.setName("pUserID");
            mUserID.setValue(SharedPref.getString("UserID", ""));
            mUserID.setType(String.class);
            oParam.add(mUserID);

            PropertyInfo mPageIndex = new PropertyInfo();
            mPageIndex.setName("pPageIndex");
            // The page index is read when the task runs, so it reflects the increment made by the
            // previous task's onPostExecute.
            mPageIndex.setValue(mPageIndex1);
            mPageIndex.setType(String.class);
            oParam.add(mPageIndex);

            PropertyInfo mPageSize = new PropertyInfo();
            mPageSize.setName("pPageSize");
            mPageSize.setValue(mPageSize1);
            mPageSize.setType(String.class);
            oParam.add(mPageSize);


            // Sends the stored UserSecurityKey string as pOKey, with its type declared as Integer.
            PropertyInfo oKey = new PropertyInfo();
            oKey.setName("pOKey");
            oKey.setValue(String.valueOf(UserSecurityKey));
            oKey.setType(Integer.class);
            oParam.add(oKey);

            // Blocks on the network call, and its string result becomes the argument to
            // onPostExecute.
            String sResponse = oSoapRequest.GetResponse(oParam);
            return sResponse;
        }

        /**
         * Runs on the UI thread: closes the dialog, handles the session reply, the empty reply and
         * then the item data.
         */
        protected void onPostExecute(String args) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor SharedPrefeditor = SharedPref.edit();
            p.cancel();
            super.onPostExecute(args);
            // An "Invalid Request" reply opens Login with ChkInvalidRequest "1", clearing
            // activities above it; the method does not return here, so the checks below still run
            // on that string.
            if (args.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            // "anyType{}" is treated as an empty reply. The label shows only if no earlier reply
            // filled this list, and the early return leaves the page index and current size
            // unchanged.
            if ((!isleavelist1) && ((args.equals("anyType{}")))) {
                final TextView noleavestoapprovesEdit1 = (TextView) findViewById(R.id.noleavestoapprove1);
                noleavestoapprovesEdit1.setText("No Records");
                noleavestoapprovesEdit1.setVisibility(View.VISIBLE);
                return;
            }
            else {
                isleavelist1 = true;
                final TextView noleavestoapprovesEdit1 = (TextView) findViewById(R.id.noleavestoapprove1);
                noleavestoapprovesEdit1.setVisibility(View.GONE);
            }

            try {

                // Parses the reply as a JSON array of MTimeRequest. A thrown exception is caught
                // below, so the list, size and page index keep their prior values.
                Gson gson = new Gson();
                MTimeRequest[] itemsList = gson.fromJson(args, MTimeRequest[].class);

                // Recording the reply's item count drives the stop-paging check in
                // EndlessScrollListener1.
                mCurrentSize1 = itemsList.length;

                for (int i = 0; i < itemsList.length; i++) {

                    objLeaveRequestList1.add(itemsList[i]);
                }
                adapter1.notifyDataSetChanged();

                // The index advances only after a successful parse, so the next request asks for
                // the following page.
                mPageIndex1++;
            } catch (Exception E) {
                String ex = E.getMessage();
            }
        }
    }

    /**
     * Team version of LoadMyLeaveList: it calls GetMyTeamTimeRequests and uses the second list's
     * page fields, adapter2 and the "No Adjustments" label.
     */
    public class LoadTeamLeaveLists extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;

        protected void onPreExecute() {
            super.onPreExecute();

            // A separate dialog field lets the two loads started in onCreate each close their own
            // dialog.
            p1 = new ProgressDialog(TimeRecord.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
        }

        LoadTeamLeaveLists(SharedPreferences sharedPreferences) {
            SharedPref = sharedPreferences;
        }

        protected String doInBackground(String... args) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

            // Skipped for the no-argument execute() calls in this file, as in LoadMyLeaveList.
            if (SharedPref.getString("Password", "") == "" && args.length > 2) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }

            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // Same endpoint from preferences, but with the team operation name.
            Utility.SoapRequest oSoapRequest = new Utility.SoapRequest("GetMyTeamTimeRequests", SharedPref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> oParam = new ArrayList<PropertyInfo>();

            PropertyInfo mClientID = new PropertyInfo();
            mClientID.setName("pClientID");
            mClientID.setValue(SharedPref.getString("ClientiD", ""));
            mClientID.setType(String.class);
            oParam.add(mClientID);

            PropertyInfo mUserID = new PropertyInfo();
            mUserID.setName("pUserID");
            mUserID.setValue(SharedPref.getString("UserID", ""));
            mUserID.setType(String.class);
            oParam.add(mUserID);

            PropertyInfo mPageIndex = new PropertyInfo();
            mPageIndex.setName("pPageIndex");
            // Reads the team page index when the task runs, so it reflects the previous reply's
            // increment.
            mPageIndex.setValue(mPageIndex2);
            mPageIndex.setType(String.class);
            oParam.add(mPageIndex);

            PropertyInfo mPageSize = new PropertyInfo();
            mPageSize.setName("pPageSize");
            mPageSize.setValue(mPageSize2);
            mPageSize.setType(String.class);
            oParam.add(mPageSize);

            // Sends the stored UserSecurityKey string as pOKey, with its type declared as Integer.
            PropertyInfo oKey = new PropertyInfo();
            oKey.setName("pOKey");
            oKey.setValue(String.valueOf(UserSecurityKey));
            oKey.setType(Integer.class);
            oParam.add(oKey);

            String sResponse = oSoapRequest.GetResponse(oParam);
            return sResponse;
        }

        /**
         * Runs on the UI thread: closes the second dialog, then handles the reply as
         * LoadMyLeaveList does, using the team list's fields.
         */
        protected void onPostExecute(String args) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor SharedPrefeditor = SharedPref.edit();
            p1.cancel();
            super.onPostExecute(args);

            // Opens Login with ChkInvalidRequest "1" for an "Invalid Request" reply; execution
            // continues to the checks below.
            if (args.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            // An empty team reply shows "No Adjustments" only before any team data was loaded, and
            // returns without changing the page fields.
            if ((!isleavelist2) && ((args.equals("anyType{}")))) {
                final TextView noleavestoapprovesEdit2 = (TextView) findViewById(R.id.noleavestoapprove2);
                noleavestoapprovesEdit2.setText("No Adjustments");
                noleavestoapprovesEdit2.setVisibility(View.VISIBLE);
                return;
            }
            else {
                isleavelist2 = true;
                final TextView noleavestoapprovesEdit2 = (TextView) findViewById(R.id.noleavestoapprove2);
                noleavestoapprovesEdit2.setVisibility(View.GONE);
            }

            try {
                Gson gson = new Gson();
                MTimeRequest[] itemsList = gson.fromJson(args, MTimeRequest[].class);

                // The reply's item count feeds the team scroll listener's stop check against
                // mPageSize2.
                mCurrentSize2 = itemsList.length;

                for (int i = 0; i < itemsList.length; i++) {

                    objLeaveRequestList2.add(itemsList[i]);
                }
                // Here the index is advanced before notifying the adapter; both run on the UI
                // thread in the same callback.
                mPageIndex2++;
                adapter2.notifyDataSetChanged();
            } catch (Exception E) {
                String ex = E.getMessage();

            }
        }
    }
}
