/*
 * An Android screen for picking timesheet tasks, with two tabs. The Filter tab shows customers as
 * groups of an expandable list, each with its projects as children. The Search tab lists tasks
 * that match the text typed so far. onCreate starts LoadCustomerDetails, which fills
 * objCustomerHeaderList and only then starts FetchProductDetails, which groups the returned
 * projects under those customers in objProjectChildList. Each edit of the search box starts
 * LoadProjectTaskDetails, which reads the shared SearchVal field and replaces the search list's
 * adapter. Every task first checks for the "Invalid Request" reply and, on that reply, opens Login
 * instead of touching any list.
 */
package com.welrolix.www.welrolix;

import Timesheet.CustomerDetails;
import Timesheet.ProjectDetails;
import Timesheet.ProjectTaskDetails;

import Utility.SoapRequestTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Extends Main2Activity and reuses its drawer layout, toggle and currentActivity, so this screen's
 * layout is inflated into the inherited mDrawerLayout rather than set with setContentView.
 */
public class timesheet_addtaskdetails extends Main2Activity{
    String CustomerID;
    /**
     * Scratch list that FetchProductDetails rebuilds for each customer; once a list is stored in
     * objProjectChildList, the next customer gets a new one rather than a cleared one.
     */
    public List<ProjectDetails> objProjectList;
    public List<ProjectTaskDetails> objProjectTaskList = new ArrayList<ProjectTaskDetails>();
    /**
     * Paging values read only by EndlessScrollListener1; with 5 and 100 and nothing shown changing
     * them, its selfPageSize <= selfCurrentSize check always passes.
     */
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;

    List<String> listDataHeader;
    public Activity activity;

    private List<CustomerDetails> objCustomerHeaderList = new ArrayList<CustomerDetails>();
    /**
     * Children of the Filter tab's expandable list, keyed by a string per customer and filled only
     * by FetchProductDetails.onPostExecute.
     */
    private HashMap<String, List<ProjectDetails>> objProjectChildList = new HashMap<String, List<ProjectDetails>>();

    ExpandableListView expCustomerListView;
    ExpandableListAdapter listCustomerAdapter;
    String ProductID = "0";

    private ListView searchListView;

    private timesheet_filterlistdetails selfDetailsadapter;
    private timesheet_searchdetaillist searchDetailsadapter;

    EditText txtSearchEdit;
    /**
     * Last text read from the search box, written on the UI thread by the text watcher and read by
     * LoadProjectTaskDetails.doInBackground on a worker thread when that task runs.
     */
    String SearchVal = "";

    /**
     * Builds both tabs, starts the customer load for the Filter tab and wires the search box. The
     * tab widget is styled last, so that both tabs already exist when the loop runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        View contentView = inflater.inflate( R.layout.timesheet_addtaskdetails, null, false);
        // Index 0 puts the inflated content beneath the drawer's other children, so the drawer
        // panel still draws on top of it.
        mDrawerLayout.addView(contentView, 0);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the home button shows the back drawable set just above
        // it, not the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        activity = this;

        TabHost host = (TabHost)findViewById(android.R.id.tabhost);
        host.setup();

        TabHost.TabSpec spec = host.newTabSpec("First Tab");
        spec.setIndicator("Filter");
        spec.setContent(R.id.Filtertablist);
        host.addTab(spec);

        // Every web call on this screen reads its URL, client, user and key from this "Welrolix"
        // preferences file.
        SharedPreferences SharedPref = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
        Context CurrentApplication = getApplicationContext(); // get Current Application Context.

        // Starting the Filter chain here means the customer request runs while the rest of
        // onCreate sets up the Search tab.
        LoadCustomerDetails task = new LoadCustomerDetails(SharedPref, CurrentApplication);
        task.execute();

        spec = host.newTabSpec("Second Tab");
        spec.setIndicator("Search");
        spec.setContent(R.id.searchTabList);
        host.addTab(spec);

        txtSearchEdit = (EditText) findViewById(R.id.timesheetsearchTxt);

        // All three callbacks copy the box text into SearchVal and start a new
        // LoadProjectTaskDetails, so each keystroke launches several requests. Each finished
        // request replaces the list's adapter, so the last one to finish decides what is shown.
        txtSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchVal = txtSearchEdit.getText().toString();

                LoadProjectTaskDetails task = new LoadProjectTaskDetails(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext(), activity);
                task.execute();
            }

            // Before the edit is applied, getText() still returns the old text, so this request
            // searches for the previous value.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                SearchVal = txtSearchEdit.getText().toString();

               LoadProjectTaskDetails task = new LoadProjectTaskDetails(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext(), activity);
               task.execute();
            }

            // Runs after the edit, so this request carries the final text.
            @Override
            public void afterTextChanged(Editable s) {
                SearchVal = txtSearchEdit.getText().toString();
                LoadProjectTaskDetails task = new LoadProjectTaskDetails(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext(), activity);
                task.execute();
            }
        });

        // Uses the same loop for text colour and background. The null check guards only the
        // background, but tv.setTextColor just before it already assumes a title view exists.
        for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));

            View view = host.getTabWidget().getChildAt(i);

            TextView tv1 = (TextView) view.findViewById(android.R.id.title);
            if (tv1 != null) {
                view.setBackgroundResource(R.drawable.tab_bottomborder);
            }
        }
    }

    /**
     * Reuses the leave-management menu and shows only the help1 item, retitled "New task"; its
     * click is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leave_management, menu);

        menu.findItem(R.id.help1).setVisible(true).setTitle("New task");
        menu.findItem(R.id.help).setVisible(false);
        menu.findItem(R.id.logout).setVisible(false);
        menu.findItem(R.id.profile).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // help1 opens the new-task screen and consumes the event; every other item, such as home,
        // goes to Main2Activity.
        if (item.getItemId() == R.id.help1) {
            startActivity(new Intent(timesheet_addtaskdetails.this, timesheet_addnewtask.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Second step of the Filter chain. It fetches all projects for the user and, on the UI thread,
     * groups them under the customers already loaded into objCustomerHeaderList. It is only
     * started from LoadCustomerDetails.onPostExecute, after that list is filled.
     */
    public class FetchProductDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchProductDetails(SharedPreferences pref, Context pObjContext) {
            super();
            SharedPref = pref;
            CurrentApplication = pObjContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread and returns the raw reply text from SoapRequestTime.GetResponse.
         * onPostExecute then sorts it into "Invalid Request", "[]" or a JSON array.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String ClientID = "";
            String UserID = "";
            String OKey = "";
            String strURL="";

            strURL = SharedPref.getString("DomainURL", "");
            ClientID = SharedPref.getString("ClientiD", "");
            UserID = SharedPref.getString("UserID", "");
            OKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequestTime objReq = new SoapRequestTime("GetProjectList", strURL);

            ArrayList<PropertyInfo> objPropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pClientID");
            // Integer.parseInt throws NumberFormatException if the stored ID is not a number,
            // which includes the empty default when the key is missing. The exception is thrown
            // inside doInBackground.
            objProperyInfo.setValue(Integer.parseInt(ClientID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pUserID");
            objProperyInfo.setValue(Integer.parseInt(UserID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            // pCustomerID is sent as "0" so that one request can cover every customer. The
            // matching to customers is then done on the client, against CustomerID.
            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pCustomerID");
            objProperyInfo.setValue("0");
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pMode");
            objProperyInfo.setValue("1");
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pOKey");
            objProperyInfo.setValue(String.valueOf(OKey));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);


            return objReq.GetResponse(objPropertyList);
        }

        /**
         * Runs on the UI thread, so it can both build the adapter and change the activity's shared
         * maps.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A reply of exactly "Invalid Request" sends the user to Login with ChkInvalidRequest
            // set. The return leaves the list untouched.
            if(result.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }

            // An empty JSON array leaves the expandable list without an adapter, so the Filter tab
            // stays blank.
            if(!result.equals("[]")) {
                Gson objJson = new Gson();
                ProjectDetails[] objResult = objJson.fromJson(result, ProjectDetails[].class);

                // Nested scan over customers and projects. For 3 customers and 10 projects it
                // makes 30 CustomerID comparisons, and a project with no matching customer appears
                // in no group.
                for (int i = 0; i < objCustomerHeaderList.size(); i++) {
                    objProjectList = new ArrayList<ProjectDetails>();
                    objProjectList.clear();

                    for (int j = 0; j < objResult.length; j++) {
                        // String.equals on the customer's CustomerID; a null CustomerID on the
                        // customer side throws NullPointerException.
                        if (objCustomerHeaderList.get(i).CustomerID.equals(objResult[j].CustomerID)) {
                            objProjectList.add(objResult[j]);
                        }
                    }

                    // The key is String.valueOf of the CustomerDetails object, i.e. whatever its
                    // toString returns. A customer with no projects still gets an empty list under
                    // that key.
                    objProjectChildList.put(String.valueOf(objCustomerHeaderList.get(i)), objProjectList);
                }

                expCustomerListView = (ExpandableListView) findViewById(R.id.CustomerListdetails);

                // Moves the expand arrow to the right edge. For a list whose right is 720 and
                // width 720 the bounds are 680 to 720. Both values are 0 if the view has not been
                // laid out yet.
                expCustomerListView.setIndicatorBounds(expCustomerListView.getRight() - 40, expCustomerListView.getWidth());

                SharedPreferences SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);

                // The adapter receives the same list and map objects held by this activity, so
                // later changes to them show up the next time the adapter is asked.
                selfDetailsadapter = new timesheet_filterlistdetails(CurrentApplication, objCustomerHeaderList, objProjectChildList);
                expCustomerListView.setAdapter(selfDetailsadapter);

                // The listener only shows a "Loading..." toast near the end of the list; nothing
                // shown here fetches more rows.
                expCustomerListView.setOnScrollListener(new EndlessScrollListener1());

                expCustomerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                        return false;
                    }
                });

                // Writes the flag "1" on every expand, and nothing in this class clears or reads
                // it back.
                expCustomerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        SharedPreferences.Editor editor = getSharedPreferences("Welrolix", MODE_PRIVATE).edit();
                        editor.putString("Timesheet_CustomerGroupExp",String.valueOf(1));
                        editor.commit();
                    }
                });

                // Same for collapse under its own key, so both flags can be "1" at once.
                expCustomerListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        SharedPreferences.Editor editor = getSharedPreferences("Welrolix", MODE_PRIVATE).edit();
                        editor.putString("Timesheet_CustomerGroupCollap",String.valueOf(1));
                        editor.commit();
                    }
                });

                // Opens the task screen for the tapped project, passing its ID and name as
                // strings.
                expCustomerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {
                        Intent i = new Intent(timesheet_addtaskdetails.this, timesheet_projecttaskdetails.class);
                        // The lookup key here is the customer's CustomerName. The map must hold a
                        // list under that name, or get returns null and this line throws
                        // NullPointerException.
                        i.putExtra("TaskProjectID", String.valueOf(objProjectChildList.get(objCustomerHeaderList.get(groupPosition).CustomerName).get(childPosition).ProjectID));
                        i.putExtra("TaskProjectName", String.valueOf(objProjectChildList.get(objCustomerHeaderList.get(groupPosition).CustomerName).get(childPosition).ProjectName));
                        startActivity(i);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Scroll listener that tracks whether a load is pending, using the item count. A growth in
     * totalItemCount counts as a finished load.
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

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading) {
                // Example: with previousTotal 0, the first call that reports 20 items clears
                // loading, stores 20 and makes currentPage 1.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and show a loading hint.

            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
                    && selfPageSize <= selfCurrentSize) {

                // Example: with 20 items, 8 visible and the first at index 7, 20 - 8 = 12 is at
                // most 7 + 5 = 12, so the toast shows. loading stays true until a later call
                // reports more than 20 items.
                Toast.makeText(getApplicationContext(),"Loading...", Toast.LENGTH_SHORT).show();
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        /**
         * currentPage counts how many times the item count has grown, starting from 1 after the
         * first non-empty scroll callback.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * First step of the Filter chain. It fetches the customer list, replaces objCustomerHeaderList
     * with it and then starts FetchProductDetails with the same preferences and context.
     */
    public class LoadCustomerDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        /**
         * These field initialisers run in the constructor of each new task and call the outer
         * activity's getApplicationContext. The editor they create is not used in the shown code.
         */
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        LoadCustomerDetails(SharedPreferences pref, Context pObjContext) {
            super();
            SharedPref = pref;
            CurrentApplication = pObjContext;
        }

        /**
         * Sends client, user and key to "GetCustomerList" and returns the reply text unchanged.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String ClientID = "";
            String UserID = "";
            String OKey = "";
            String strURL = "";

            strURL = SharedPref.getString("DomainURL", "");
            ClientID = SharedPref.getString("ClientiD", "");
            UserID = SharedPref.getString("UserID", "");
            OKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequestTime objReq = new SoapRequestTime("GetCustomerList", strURL);

            ArrayList<PropertyInfo> objPropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pClientID");
            objProperyInfo.setValue(Integer.parseInt(ClientID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pUserID");
            objProperyInfo.setValue(Integer.parseInt(UserID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pOKey");
            objProperyInfo.setValue(String.valueOf(OKey));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            return objReq.GetResponse(objPropertyList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request")) {
                Intent i = new Intent(timesheet_addtaskdetails.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }

            // On "[]" the old customers stay in objCustomerHeaderList and FetchProductDetails is
            // never started, so no projects are loaded.
            if(!result.equals("[]")) {
                Gson objJson = new Gson();
                CustomerDetails[] objResult = objJson.fromJson(result, CustomerDetails[].class);

                // Clearing before the copy keeps a repeated load from listing the same customer
                // twice.
                objCustomerHeaderList.clear();
                for (int i = 0; i < objResult.length; i++) {
                    objCustomerHeaderList.add(objResult[i]);
                }

                // Started only after the header list is complete, because FetchProductDetails
                // builds its groups by walking that list.
                FetchProductDetails task = new FetchProductDetails(SharedPref,CurrentApplication);
                task.execute();
            }
        }
    }

    /**
     * Search-tab loader. It sends the current SearchVal and the already-added task IDs, then
     * rebuilds the search list from the reply. Several of these can be in flight at once, one per
     * text-watcher callback.
     */
    public class LoadProjectTaskDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private Activity activity;
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        LoadProjectTaskDetails(SharedPreferences pref, Context pObjContext, Activity param) {
            super();
            SharedPref = pref;
            CurrentApplication = pObjContext;
            activity = param;
        }

        /**
         * Reads SearchVal when the worker runs, not when the task was created. If the user types
         * again before this runs, it sends the newer text.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String ClientID = "";
            String ProjectID = "";
            String TimesheetTaskIDS = "";
            String UserID = "";
            String OKey = "";
            String strURL = "";

            strURL = SharedPref.getString("DomainURL", "");
            ClientID = SharedPref.getString("ClientiD", "");
            // Always sends project "0" as a string, though the declared type is Integer.
            ProjectID = "0";
            UserID = SharedPref.getString("UserID", "");
            OKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequestTime objReq = new SoapRequestTime("GetTasksofOtherProjectsSearch", strURL);

            ArrayList<PropertyInfo> objPropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pClientID");
            objProperyInfo.setValue(Integer.parseInt(ClientID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pProjectID");
            objProperyInfo.setValue(ProjectID);
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            // IDs stored under "TimesheetTaskIDS" are sent as pAddedTask in the same stored form.
            // An empty string is sent when the key is missing.
            TimesheetTaskIDS = SharedPref.getString("TimesheetTaskIDS", "");

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pUserID");
            objProperyInfo.setValue(Integer.valueOf(UserID));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pAddedTask");
            objProperyInfo.setValue(TimesheetTaskIDS);
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pSearchVal");
            objProperyInfo.setValue(SearchVal);
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            objProperyInfo = new PropertyInfo();
            objProperyInfo.setName("pOKey");
            objProperyInfo.setValue(String.valueOf(OKey));
            objProperyInfo.setType(Integer.class);
            objPropertyList.add(objProperyInfo);

            return objReq.GetResponse(objPropertyList);
        }

        /**
         * Both branches below build a fresh list and a fresh adapter, so each finished search
         * fully replaces the rows shown before.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }
            // An empty reply still installs an adapter over an empty list, which clears rows left
            // by an earlier search.
            if(result.equals("[]")) {

                objProjectTaskList = new ArrayList<ProjectTaskDetails>();
                objProjectTaskList.clear();
                searchListView = (ListView) findViewById(R.id.searchListDetails);
                // The same activity, list and preferences are passed in both branches with mode 3.
                // What 3 selects is decided inside timesheet_searchdetaillist.
                searchDetailsadapter = new timesheet_searchdetaillist(activity, objProjectTaskList,SharedPref,3,getApplicationContext());
                searchListView.setAdapter(searchDetailsadapter);

                searchListView.setOnScrollListener(new EndlessScrollListener1());
            }
            else {
                Gson objJson = new Gson();
                ProjectTaskDetails[] objData = objJson.fromJson(result, ProjectTaskDetails[].class);
                objProjectTaskList = new ArrayList<ProjectTaskDetails>();
                objProjectTaskList.clear();
                for (int i = 0; i < objData.length; i++) {
                    // Every task starts unselected as "0", whatever the reply held, so selections
                    // made in an earlier result set do not carry over.
                    objData[i].IsTaskSelected = "0";
                    objProjectTaskList.add(objData[i]);
                }

                searchListView = (ListView) findViewById(R.id.searchListDetails);
                searchDetailsadapter = new timesheet_searchdetaillist(activity, objProjectTaskList, SharedPref,3,getApplicationContext());
                searchListView.setAdapter(searchDetailsadapter);

                searchListView.setOnScrollListener(new EndlessScrollListener1());

                SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            }
        }
    }

    //Int to DPi Conversion
    public int GetDipsFromPixel(float pixels)
    {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
}
