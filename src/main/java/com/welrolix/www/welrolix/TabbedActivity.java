/*
 * Shows the user's leave requests in tabs: a "My Leave" list for every user, and a "Team Leave"
 * list when the user object's roles include base type "2". Each list pairs a CustomListAdapter
 * over its own LeaveRequest list with a scroll listener that, near the bottom, starts an AsyncTask
 * calling a SOAP method with the page index and page size held in this activity's fields. The
 * task's onPostExecute parses the JSON array with Gson, appends the rows, notifies the adapter and
 * advances the page index, so listener, task and adapter share paging state only through these
 * fields. A response of "Invalid Request" sends the user to Login. The numbered sets of fields,
 * listeners and tasks follow one pattern: 1 for the self list, 2 for the team list and 3 for the
 * org list.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity, whose mDrawerLayout, mDrawerToggle and currentActivity are used below.
 */
public class TabbedActivity extends Main2Activity {


    TabHost tabHost;
    LayoutInflater inflater = null;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    ProgressDialog progressDialog2;
    private CustomListAdapter adapter1;
    private CustomListAdapter adapter2;
    private CustomListAdapter adapter3;
    private List<LeaveRequest> objLeaveRequestList1 = new ArrayList<LeaveRequest>();
    private List<LeaveRequest> objLeaveRequestList2 = new ArrayList<LeaveRequest>();
    private List<LeaveRequest> objLeaveRequestList3 = new ArrayList<LeaveRequest>();
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    /**
     * Paging state for the self list: mPageIndex1 is the next page to request, mPageSize1 the rows
     * asked for per page, and mCurrentSize1 the row count of the last parsed page.
     */
    private Integer mPageIndex1 = 0;
    private Integer mPageSize1 = 5;
    private Integer mCurrentSize1 = 100;
    /**
     * The same paging state for the team list.
     */
    private Integer mPageIndex2 = 0;
    private Integer mPageSize2 = 5;
    private Integer mCurrentSize2 = 100;
    /**
     * The same paging state for the org list.
     */
    private Integer mPageIndex3 = 0;
    private Integer mPageSize3 = 5;
    private Integer mCurrentSize3 = 100;
    /**
     * Becomes true once a response for its list gets past the empty check. After that, a "[]"
     * reply is parsed as an empty page instead of showing the "No Leaves" message.
     */
    private boolean isleavelist1 = false;
    private boolean isleavelist2 = false;
    private boolean isleavelist3 = false;
    private ProgressDialog pDialog;
    /**
     * Taken from the launching intent and null when that extra is absent. When it equals
     * "Deleted", every team-list result also shows an "Invalid Request." toast.
     */
    String NotifyPushUserID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own layout is inserted as child 0 of the inherited drawer layout, so it
        // is drawn before, and therefore under, the other children.
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.main3, null, false);
        mDrawerLayout.addView(contentView, 0);

        // Shows R.drawable.back as the up button; the drawer toggle's own indicator is turned off
        // so it does not replace it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        NotifyPushUserID = (String) getIntent().getSerializableExtra("NotifyPushUserID");


        SharedPreferences prefs = this.getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

        // The self list is wired and its first page requested before the role parsing, so it loads
        // even if the user object fails to parse below.
        listView1 = (ListView) findViewById(R.id.list1);
        adapter1 = new CustomListAdapter(TabbedActivity.this, objLeaveRequestList1, prefs, 1, getApplicationContext());
        listView1.setAdapter(adapter1);
        listView1.setOnScrollListener(new EndlessScrollListener1());
        new LoadSelfLeaveList().execute();

        tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        // Any JSONException from here on, such as a missing "Roles" key, silently ends setup. The
        // remaining tabs, the styling and the tab selection are then skipped.
        try {
            tabHost.setup();

            // Each entry of the "Roles" array must wrap a "Roles" object with a "BaseType" string.
            // For example, {"Roles":[{"Roles":{"BaseType":"2"}}]} yields ["2"]. Duplicates are
            // kept, but only membership is tested below.
            String strUserObject = ((GlobalVariables) getApplicationContext()).UserObject;
            JSONObject UserObjectJsonObj = new JSONObject(strUserObject);
            String roleCode = "";
            JSONArray JSONUserDetailsPanelList;
            JSONUserDetailsPanelList = UserObjectJsonObj.getJSONArray("Roles");
            List<String> lstBaseType = new ArrayList<String>();
            JSONObject jsonRootObject;
            for (int i = 0; i < JSONUserDetailsPanelList.length(); i++) {
                jsonRootObject = JSONUserDetailsPanelList.getJSONObject(i);
                JSONObject Roles = jsonRootObject.getJSONObject("Roles");
                roleCode = Roles.getString("BaseType");
                lstBaseType.add(roleCode);
            }

            //Lets create first Tab. Here Setcontent is the id of view to be launched when tab is pressed
            TabHost.TabSpec spec = tabHost.newTabSpec("First Tab");
            // The first tab is added for every user and shows the R.id.tab1list container.
            spec.setIndicator("My Leave");
            spec.setContent(R.id.tab1list);
            tabHost.addTab(spec);


            // The team list, its listener, its first load and its tab are created only for base
            // type "2". Otherwise listView2 and adapter2 stay null and LoadTeamLeaveList never
            // starts.
            if (lstBaseType.contains("2")) {
                listView2 = (ListView) findViewById(R.id.list2);
                adapter2 = new CustomListAdapter(TabbedActivity.this, objLeaveRequestList2, prefs, 2, getApplicationContext());
                listView2.setAdapter(adapter2);
                listView2.setOnScrollListener(new EndlessScrollListener2());
                new LoadTeamLeaveList().execute();

                TabHost.TabSpec spec2 = tabHost.newTabSpec("Second Tab");
                spec2.setIndicator("Team Leave");
                spec2.setContent(R.id.tab2list);
                tabHost.addTab(spec2);
            }

            if (lstBaseType.contains("3") || lstBaseType.contains("4")) {
                // No tab is added for these roles
            }

            // Runs after every addTab call, so each added tab gets a white title and the
            // tab_bottomborder background.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));

                View v = tabHost.getTabWidget().getChildAt(i);
                TextView tab = (TextView) v.findViewById(android.R.id.title);
                if (tab != null) {
                    v.setBackgroundResource(R.drawable.tab_bottomborder);
                }
            }

            // Picks the opening tab: 1 gives tab 0, 2 gives tab 1 and 3 gives tab 2. Null, 0 or
            // any other value leaves the current tab as it is.
            Integer ContextMode = (Integer) getIntent().getSerializableExtra("ContextMode");
            if (ContextMode != null && ContextMode != 0) {
                if (ContextMode.equals(1)) {
                    tabHost.setCurrentTab(0);
                } else if (ContextMode.equals(2)) {
                    tabHost.setCurrentTab(1);
                } else if (ContextMode.equals(3)) {
                    tabHost.setCurrentTab(2);
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Requests the next self page when the user nears the bottom, using a five-row threshold.
     * While loading is true, no request starts, and it clears only when totalItemCount grows past
     * previousTotal, that is, once the requested page has been appended.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Example: the first 5 rows arrive, so 5 > 0 clears loading and previousTotal becomes
            // 5. While the next request is in flight the count stays 5, so no second request
            // starts.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Self-list paging stops once the last page came back shorter than mPageSize1;
            // mCurrentSize1 starts at 100 so the first scroll check passes before any page has
            // loaded. As in the team listener, loading is set back to true after starting a
            // request.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize1 <= mCurrentSize1) {
                new LoadSelfLeaveList().execute();
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Counts how often the row count has grown; this is separate from the page index sent to
         * the server.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * The same scheme for the team list. With a threshold of 0, a page is requested only when the
     * last row is in view: with 10 rows and 4 visible, firstVisibleItem must reach 6.
     */
    public class EndlessScrollListener2 implements AbsListView.OnScrollListener {
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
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
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize2 <= mCurrentSize2) {
                new LoadTeamLeaveList().execute();
                loading = true;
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
     * The same bottom-of-list test for the org list, with a three-row threshold, gated by
     * mPageSize3 and mCurrentSize3 and starting LoadOrgLeaveList.
     */
    public class EndlessScrollListener3 implements AbsListView.OnScrollListener {
        private int visibleThreshold = 3;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener3() {
        }

        public EndlessScrollListener3(int visibleThreshold) {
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
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize3 <= mCurrentSize3) {
                new LoadOrgLeaveList().execute();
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
     * Fetches one page of the user's own leave requests through the SOAP method "GetSelfLeaveList"
     * on a worker thread, then appends it to list 1 on the UI thread. Each run sends mPageIndex1
     * as it stands, and that index advances only after a page parses.
     */
    public class LoadSelfLeaveList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strValue) {

            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // The saved prefs are filled from strValue only when no password is stored yet and
            // strValue holds all three values. The calls in this class pass no arguments, so they
            // skip this and use the prefs already set.
            if (prefs.getString("Password", "") == "" && strValue.length > 2) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DomainURL", strValue[2]);
                editor.putString("UserName", strValue[0]);
                editor.putString("Password", strValue[1]);
                editor.commit();
            }

            // The session key and service URL come from the "Welrolix" prefs; a missing entry
            // gives an empty string, not null.
            String UserSecurity = prefs.getString("UserSecurityKey", "");
            String url = prefs.getString("DomainURL", "");

            Utility.SoapRequest objsoapSoapRequest = new Utility.SoapRequest("GetSelfLeaveList", url);

            // Sends the user and client IDs from prefs, a fixed pRoleID of 1, the paging pair and
            // the session key as pOKey.
            ArrayList<PropertyInfo> lst = new ArrayList<PropertyInfo>();
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("pUserID");
            pi1.setValue(prefs.getString("UserID", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pClientID");
            pi1.setValue(prefs.getString("ClientiD", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pRoleID");
            pi1.setValue(1);
            pi1.setType(String.class);
            lst.add(pi1);

            // Read on the worker thread when the task runs: 0 for the first request, 1 after one
            // page has parsed, and so on.
            pi1 = new PropertyInfo();
            pi1.setName("pPageIndex");
            pi1.setValue(mPageIndex1);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pPageSize");
            pi1.setValue(mPageSize1);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pOKey");
            pi1.setValue(String.valueOf(UserSecurity));
            pi1.setType(String.class);
            lst.add(pi1);

            // A blocking call; its raw string result is what onPostExecute receives.
            String strnewleavelist = objsoapSoapRequest.GetResponse(lst);
            return strnewleavelist;
        }


        @Override
        protected void onPostExecute(String result) {
            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            super.onPostExecute(result);

            // A reply of exactly "Invalid Request" starts Login with FLAG_ACTIVITY_CLEAR_TOP,
            // FLAG_ACTIVITY_NEW_TASK and ChkInvalidRequest "1". The method does not return here,
            // so the checks below still run on that string.
            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            // Only the first reply can show "No Leaves". A "[]" before any page is accepted shows
            // the message and returns without touching paging state, so the list stays empty, the
            // listener's row count never grows, and no further request starts.
            if (!isleavelist1 && result.equals("[]")) {

                TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove1);
                myAwesomeTextView.setText("No Leaves");
                myAwesomeTextView.setVisibility(View.VISIBLE);
                return;
            }
            isleavelist1 = true;

            TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove1);
            myAwesomeTextView.setVisibility(View.GONE);

            try {
                Gson gson = new Gson();
                // A parse failure throws before mCurrentSize1 and mPageIndex1 change, so the catch
                // below leaves paging state where it was.
                LeaveRequest[] arrLeaveRequest = gson.fromJson(result, LeaveRequest[].class);
                // The page length drives the scroll check: a full page of 5 keeps paging on, while
                // a later "[]" sets it to 0 and stops it.
                mCurrentSize1 = arrLeaveRequest.length;
                for (int i = 0; i < arrLeaveRequest.length; i++) {
                    objLeaveRequestList1.add(arrLeaveRequest[i]);
                }
                adapter1.notifyDataSetChanged();
                // Advanced only after a successful parse, so the next request asks for the
                // following page.
                mPageIndex1++;
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }

    /**
     * The same flow as LoadSelfLeaveList for the team list: it calls "GetTeamLeaveList" with
     * pRoleID 2 and uses the fields numbered 2.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strValue) {

            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // The same conditional credential save as in LoadSelfLeaveList; it is skipped when no
            // arguments are passed.
            if (prefs.getString("Password", "") == "" && strValue.length > 2) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DomainURL", strValue[2]);
                editor.putString("UserName", strValue[0]);
                editor.putString("Password", strValue[1]);
                editor.commit();
            }

            String UserSecurity = prefs.getString("UserSecurityKey", "");
            String url = prefs.getString("DomainURL", "");

            Utility.SoapRequest objsoapSoapRequest = new Utility.SoapRequest("GetTeamLeaveList", url);

            ArrayList<PropertyInfo> lst = new ArrayList<PropertyInfo>();
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("pUserID");
            pi1.setValue(prefs.getString("UserID", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pClientID");
            pi1.setValue(prefs.getString("ClientiD", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pRoleID");
            pi1.setValue(2);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pPageIndex");
            pi1.setValue(mPageIndex2);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pPageSize");
            pi1.setValue(mPageSize2);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pOKey");
            pi1.setValue(String.valueOf(UserSecurity));
            pi1.setType(Integer.class);
            lst.add(pi1);

            String strnewleavelist = objsoapSoapRequest.GetResponse(lst);
            return strnewleavelist;
        }


        @Override
        protected void onPostExecute(String result) {
            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            super.onPostExecute(result);
            // Checked before the response and independent of it, so the toast appears on every
            // team result, each further page included.
            if (NotifyPushUserID != null && NotifyPushUserID.equals("Deleted")){
                Toast.makeText(TabbedActivity.this, "Invalid Request.", Toast.LENGTH_LONG).show();
            }
            // As in the self task, the code after the Login start still runs on the "Invalid
            // Request" string.
            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            // A first "[]" shows "No Leaves" under the team tab and leaves the team paging state
            // unchanged.
            if (!isleavelist2 && result.equals("[]")) {

                TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove2);
                myAwesomeTextView.setText("No Leaves");
                myAwesomeTextView.setVisibility(View.VISIBLE);
                return;
            }
            isleavelist2 = true;

            TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove2);
            myAwesomeTextView.setVisibility(View.GONE);

            try {
                Gson gson = new Gson();
                LeaveRequest[] arrLeaveRequest = gson.fromJson(result, LeaveRequest[].class);
                // A later empty page sets this to 0, which fails the mPageSize2 <= mCurrentSize2
                // test and ends team paging.
                mCurrentSize2 = arrLeaveRequest.length;
                for (int i = 0; i < arrLeaveRequest.length; i++) {
                    objLeaveRequestList2.add(arrLeaveRequest[i]);
                }
                // Advanced only after a successful parse, so a failed parse asks for the same team
                // page again if another request runs.
                mPageIndex2++;
                adapter2.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }

    /**
     * The same flow for the org list: it calls "GetOrgLeaveList" with pRoleID 3 and uses the
     * fields numbered 3.
     */
    public class LoadOrgLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strValue) {

            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            if (prefs.getString("Password", "") == "" && strValue.length > 2) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DomainURL", strValue[2]);
                editor.putString("UserName", strValue[0]);
                editor.putString("Password", strValue[1]);
                editor.commit();
            }

            String UserSecurity = prefs.getString("UserSecurityKey", "");
            String url = prefs.getString("DomainURL", "");

            Utility.SoapRequest objsoapSoapRequest = new Utility.SoapRequest("GetOrgLeaveList", url);

            ArrayList<PropertyInfo> lst = new ArrayList<PropertyInfo>();
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("pUserID");
            pi1.setValue(prefs.getString("UserID", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pClientID");
            pi1.setValue(prefs.getString("ClientiD", ""));
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pRoleID");
            pi1.setValue(3);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pPageIndex");
            pi1.setValue(mPageIndex3);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pPageSize");
            pi1.setValue(mPageSize3);
            pi1.setType(String.class);
            lst.add(pi1);

            pi1 = new PropertyInfo();
            pi1.setName("pOKey");
            pi1.setValue(String.valueOf(UserSecurity));
            pi1.setType(Integer.class);
            lst.add(pi1);

            String strnewleavelist = objsoapSoapRequest.GetResponse(lst);
            return strnewleavelist;
        }


        @Override
        protected void onPostExecute(String result) {
            SharedPreferences prefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            super.onPostExecute(result);

            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            // A first "[]" shows "No Leaves" in R.id.noleavestoapprove3 and returns before any org
            // paging field changes.
            if (!isleavelist3 && result.equals("[]")) {

                TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove3);
                myAwesomeTextView.setText("No Leaves");
                myAwesomeTextView.setVisibility(View.VISIBLE);
                return;
            }
            isleavelist3 = true;

            TextView myAwesomeTextView = (TextView) findViewById(R.id.noleavestoapprove3);
            myAwesomeTextView.setVisibility(View.GONE);

            try {
                Gson gson = new Gson();


                LeaveRequest[] arrLeaveRequest = gson.fromJson(result, LeaveRequest[].class);
                // The last org page length, compared with mPageSize3 by the org scroll listener to
                // decide whether to request more.
                mCurrentSize3 = arrLeaveRequest.length;
                for (int i = 0; i < arrLeaveRequest.length; i++) {
                    objLeaveRequestList3.add(arrLeaveRequest[i]);
                }
                // Moves the org page index forward only after the page has been parsed and
                // appended.
                mPageIndex3++;
                adapter3.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    }
}
