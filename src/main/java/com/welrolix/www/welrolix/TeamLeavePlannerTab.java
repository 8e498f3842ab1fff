/*
 * Shows leave-day lists for the signed-in employee and, when the user's role list contains "2",
 * for their team, in a TabHost that is added into the inherited drawer layout. Each list has a
 * ListView, a TeamLeavePlannerAdapter and a backing Employee list. An AsyncTask sends the
 * GetEmployeeLeavedayDetails SOAP call with an employee context number (1, 2 or 3) and a
 * day/month/year date, parses the reply with Gson into that list and notifies the adapter. A date
 * picker writes the date fields that the next request reads, and scroll listeners start the same
 * task again when the user nears the end of a list. A reply of "Invalid Request" opens Login.
 */
package com.welrolix.www.welrolix;

import User.Employee;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class TeamLeavePlannerTab extends Main2Activity {

    /**
     * Equals the dialog id that onCreateDialog maps to the team date picker (callt); the
     * showDialog calls below pass the literals 1 and 2 rather than this constant.
     */
    static final int DATE_DIALOG_ID = 2;
    TextView FromDate;
    TextView ChangeDate;
    TextView FromDate1;
    TextView ChangeDate1;
    /**
     * Date sent as pDate by LoadTeamLeaveList. The month is 1-based because both onCreate and
     * callt add 1 to Calendar's 0-based month.
     */
    Integer TYear;
    Integer TMonth;
    Integer TDay;
    TextView CurrentDate;
    TextView CurrentDate1;
    RelativeLayout chgreqdatespin;
    RelativeLayout chgreqdatespin2;
    Integer DayZone;
    LayoutInflater inflater = null;
    /**
     * Each list is handed to its adapter once in onCreate. The load tasks change these lists in
     * place and then call notifyDataSetChanged, so replacing a list object would cut it off from
     * its adapter.
     */
    private List<Employee> objLeaveRequestList1 = new ArrayList<Employee>();
    private List<Employee> objLeaveRequestList2 = new ArrayList<Employee>();
    private List<Employee> objLeaveRequestList3 = new ArrayList<Employee>();
    private String pDate;
    /**
     * Date sent as pDate by LoadSelfLeaveList, filled by onCreate and by calld, with a 1-based
     * month.
     */
    Integer FYear;
    Integer FMonth;
    Integer FDay;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    /**
     * mCurrentSize holds the entry count of the last parsed response. A scroll listener only loads
     * again while mPageSize (5) <= mCurrentSize: a reply with 3 entries sets it to 3, and 5 <= 3
     * fails, so scrolling stops loading. It starts at 100 so that the first check passes.
     * mPageIndex counts parsed responses, but no request sends it.
     */
    private Integer mPageIndex1 = 0, mPageSize1 = 5, mCurrentSize1 = 100;
    private Integer mPageIndex2 = 0, mPageSize2 = mPageSize1, mCurrentSize2 = 100;
    private Integer mPageIndex3 = 0, mPageSize3 = mPageSize2, mCurrentSize3 = 100;
    private TeamLeavePlannerAdapter adapter1;
    private TeamLeavePlannerAdapter adapter2;
    private TeamLeavePlannerAdapter adapter3;
    private ProgressDialog pDialog;
    /**
     * Each flag is set once a non-empty response has been parsed for that list. isleavelist1 sends
     * later "[]" replies for the self list through parsing instead of the empty message.
     * LoadOrgLeaveList checks isleavelist2.
     */
    private boolean isleavelist1 = false, isleavelist2 = false, isleavelist3 = false;
    /**
     * pEmpTeamContext becomes "2" when the team tab is added, and then the second date row's click
     * handlers open the team picker instead of the self picker.
     */
    private String pEmpMYContext = "0", pEmpTeamContext = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen's layout is inflated without a parent and inserted as the first child of the
        // drawer layout owned by Main2Activity.
        View contentView = inflater.inflate(R.layout.activity_team_leave_planner_tab, null, false);
        mDrawerLayout.addView(contentView, 0);
        // Replaces the drawer toggle icon with a back arrow on this screen.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The same "Welrolix" preferences file holds the login and request values (DomainURL,
        // UserID, ClientiD, UserSecurityKey) that the load tasks read.
        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);


        // The date headers stay hidden until a date is picked; calld and callt make them visible.
        chgreqdatespin = (RelativeLayout) findViewById(R.id.chgreqdatespin);
        chgreqdatespin.setVisibility(View.GONE);
        chgreqdatespin2 = (RelativeLayout) findViewById(R.id.chgreqdatespin2);
        chgreqdatespin2.setVisibility(View.GONE);

        listView1 = (ListView) findViewById(R.id.list1);
        adapter1 = new TeamLeavePlannerAdapter(this, objLeaveRequestList1, sharedPreferences, 1, getApplicationContext());
        listView1.setAdapter(adapter1);
        // The listener starts LoadSelfLeaveList again as the user scrolls near the end of this
        // list.
        listView1.setOnScrollListener(new EndlessScrollListener1());

        CurrentDate = (TextView) findViewById(R.id.currentdate);
        CurrentDate.setVisibility(View.GONE);
        CurrentDate1 = (TextView) findViewById(R.id.currentdate1);
        CurrentDate1.setVisibility(View.GONE);

        FromDate1 = (TextView) findViewById(R.id.txtFromDate1);
        ChangeDate1 = (TextView) findViewById(R.id.changeDate1);
        ChangeDate1.setVisibility(View.INVISIBLE);
        // The second date row opens picker 2 (callt, team date) when the team tab exists,
        // otherwise picker 1 (calld, self date), and then hides its FromDate1 label.
        ChangeDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDate1.setVisibility(View.VISIBLE);
                if (pEmpTeamContext == "2")
                    showDialog(2);
                else
                    showDialog(1);
                FromDate1.setVisibility(View.GONE);
            }
        });
        FromDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pEmpTeamContext == "2")
                    showDialog(2);
                else
                    showDialog(1);
            }
        });
        // The calendar is cleared before the reads, so these fields come from Calendar's default
        // (epoch) values rather than today, until callt overwrites them.
        final java.util.Calendar c1 = java.util.Calendar.getInstance();
        c1.clear();
        TYear = c1.get(java.util.Calendar.YEAR);
        TMonth = c1.get(java.util.Calendar.MONTH) + 1;
        TDay = c1.get(java.util.Calendar.DATE);

        FromDate = (TextView) findViewById(R.id.txtFromDate);
        ChangeDate = (TextView) findViewById(R.id.changeDate);
        ChangeDate.setVisibility(View.INVISIBLE);
        // The first date row always opens picker 1, so it changes only the self-list date.
        ChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDate.setVisibility(View.VISIBLE);
                showDialog(1);
                FromDate.setVisibility(View.GONE);
            }
        });
        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });
        // Cleared like c1 above, so the self date also starts from Calendar's default fields until
        // calld sets it.
        final java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        FYear = c.get(java.util.Calendar.YEAR);
        FMonth = c.get(java.util.Calendar.MONTH) + 1;
        FDay = c.get(java.util.Calendar.DATE);
        setCurrentDateOnView();

        // Fetches the self list for the initial F date; its reply fills objLeaveRequestList1
        // through onPostExecute.
        new LoadSelfLeaveList().execute();

        TabHost host = (TabHost) findViewById(android.R.id.tabhost);

        // A JSONException from parsing UserObject ends this block with no message. Because the
        // parse comes before any addTab, no tabs are added and list2 is never wired up.
        try {
            // setup() must run before addTab when the TabHost is looked up with findViewById
            // rather than hosted by a TabActivity.
            host.setup();
            String UserObject = ((GlobalVariables) this.getApplicationContext()).UserObject;
            JSONObject json = null;

            json = new JSONObject(UserObject);
            // Expects UserObject to be JSON with a "Roles" array whose elements each hold a nested
            // "Roles" object with a string "BaseType". A missing key throws into the catch below.
            JSONArray RolesArray = json.getJSONArray("Roles");
            List<String> roles = new ArrayList<String>();
            for (int k = 0; k < RolesArray.length(); k++) {
                roles.add(RolesArray.getJSONObject(k).getJSONObject("Roles").getString("BaseType"));
            }

            TabHost.TabSpec spec = host.newTabSpec("First Tab");
            spec.setIndicator("My Leave");
            new LoadSelfLeaveList().execute();
            spec.setContent(R.id.tab1list);
            host.addTab(spec);

            // The team list view, its adapter and its loader are set up whether or not the team
            // tab is added below.
            listView2 = (ListView) findViewById(R.id.list2);
            adapter2 = new TeamLeavePlannerAdapter(this, objLeaveRequestList2, sharedPreferences, 2, getApplicationContext());
            listView2.setAdapter(adapter2);
            listView2.setOnScrollListener(new EndlessScrollListener2());
            new LoadTeamLeaveList().execute();
            spec = host.newTabSpec("Second Tab");
            spec.setIndicator("Team Leave");
            spec.setContent(R.id.tab2list);
            // The team tab appears only when one BaseType equals "2". Without it the user sees
            // only "My Leave", though the team list is still loaded.
            if (roles.contains("2")) {
                pEmpTeamContext = "2";
                host.addTab(spec);
            }
            // Gives every tab title white text and a bottom-border background; a tab whose title
            // view is missing gets no background.
            for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));
                View v = host.getTabWidget().getChildAt(i);
                TextView tabTitle = (TextView) v.findViewById(android.R.id.title);
                if (tabTitle != null) {
                    v.setBackgroundResource(R.drawable.tab_bottomborder);
                }
            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    public void setCurrentDateOnView() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


    }

    /**
     * Triggers paging for the self list. loading starts true, so no request is made until the
     * first reply adds rows.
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
            // While a load is pending, only a growth in rows ends the wait. If a reload returns
            // the same number of rows, for example 5 and then 5 again, totalItemCount never
            // exceeds previousTotal and loading stays true.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // Loads when few rows remain below the visible window. With 10 rows, 4 visible and the
            // first visible at index 1, 10 - 4 = 6 <= 1 + 5 = 6, so a load starts.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (mPageSize1 <= mCurrentSize1) {
                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                    new LoadSelfLeaveList().execute();
                    // Setting loading stops later onScroll calls from starting more tasks until
                    // the row count grows.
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
     * Same paging scheme for the team list. With a threshold of 0 it fires only when the last row
     * is visible: 10 rows, 4 visible, first at 6 gives 6 <= 6.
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

            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Uses the team list's own size fields, which LoadTeamLeaveList updates.
                if (mPageSize2 <= mCurrentSize2) {
                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                    new LoadTeamLeaveList().execute();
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
     * Same paging scheme with a threshold of 3, driving LoadOrgLeaveList and the mPageSize3 and
     * mCurrentSize3 fields.
     */
    public class EndlessScrollListener3 implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 3;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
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

            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (mPageSize3 <= mCurrentSize3) {
                    Toast.makeText(getApplicationContext(), "Loading ....", Toast.LENGTH_SHORT).show();
                    new LoadOrgLeaveList().execute();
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
     * Dialogs opened with showDialog are created once per id and reused by the Activity. So this
     * runs the first time each picker opens, and today's date is its starting value only then.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Id 1 builds the self-date picker (calld); any other id, here only 2, builds the
        // team-date picker (callt).
        if (id == 1) {
            return new DatePickerDialog(this, calld, year, month, day);
        } else {
            return new DatePickerDialog(this, callt, year, month, day);
        }


    }

    /**
     * Stores the picked self date, turning the picker's 0-based month into 1-based (0 becomes 1),
     * reloads the self list and shows the date header in place of the prompt.
     */
    DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            FYear = year;
            FMonth = month + 1;
            FDay = day;
            final LoadSelfLeaveList runner = new LoadSelfLeaveList();

            runner.execute();

            chgreqdatespin.setVisibility(View.VISIBLE);
            FromDate.setVisibility(View.INVISIBLE);
            ChangeDate.setVisibility(View.VISIBLE);
            CurrentDate.setVisibility(View.VISIBLE);
            // Shown as day/month/year with no zero padding, the same form sent as pDate.
            CurrentDate.setText(new StringBuffer().append(FDay).append("/").append(FMonth)
                    .append("/").append(FYear));
        }
    };

    /**
     * Team counterpart of calld: writes the T fields, reloads the team list and shows the second
     * date header.
     */
    DatePickerDialog.OnDateSetListener callt = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TYear = year;
            TMonth = month + 1;
            TDay = day;
            final LoadTeamLeaveList runner = new LoadTeamLeaveList();

            runner.execute();

            chgreqdatespin2.setVisibility(View.VISIBLE);
            FromDate1.setVisibility(View.INVISIBLE);
            ChangeDate1.setVisibility(View.VISIBLE);
            CurrentDate1.setVisibility(View.VISIBLE);
            CurrentDate1.setText(new StringBuffer().append(TDay).append("/").append(TMonth)
                    .append("/").append(TYear));
        }
    };


    /**
     * Fetches the self list (context 1) for the F date. The reply replaces objLeaveRequestList1.
     */
    public class LoadSelfLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // Stores login values from params only when no password is saved yet and all three
            // params are passed. Every execute() in this class passes no params, so this branch
            // is skipped for them.
            if (sharedPreferences.getString("Password", "") == "" && params.length > 2) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);
                editor.commit();
            }
            // Values missing from preferences are sent as empty strings.
            String pOKey = sharedPreferences.getString("UserSecurityKey", "");
            // The SOAP endpoint comes from the stored DomainURL. The request is built on the
            // background thread, and GetResponse below performs the call there.
            Utility.SoapRequest Request = new Utility.SoapRequest("GetEmployeeLeavedayDetails", sharedPreferences.getString("DomainURL", ""));

            ArrayList<PropertyInfo> proplist = new ArrayList<>();
            PropertyInfo property1 = new PropertyInfo();
            property1.setName("pUserID");
            property1.setValue(sharedPreferences.getString("UserID", ""));
            property1.setType(String.class);
            proplist.add(property1);

            PropertyInfo property2 = new PropertyInfo();
            property2.setName("pClientID");
            property2.setValue(sharedPreferences.getString("ClientiD", ""));
            property2.setType(String.class);
            proplist.add(property2);

            PropertyInfo property3 = new PropertyInfo();
            property3.setName("pEmpContext");
            // The context number is what mainly sets the three tasks' requests apart: 1 for self,
            // 2 for team, 3 in LoadOrgLeaveList.
            property3.setValue(1);
            property3.setType(String.class);
            proplist.add(property3);

            PropertyInfo property4 = new PropertyInfo();
            property4.setName("pDate");
            // The date is read when the task runs, so a date picked earlier in calld is the one
            // sent.
            property4.setValue(FDay + "/" + FMonth + "/" + FYear);
            property4.setType(String.class);
            proplist.add(property4);

            PropertyInfo property5 = new PropertyInfo();
            property5.setName("pOKey");
            property5.setValue(String.valueOf(pOKey));
            property5.setType(Integer.class);
            proplist.add(property5);

            String Response = Request.GetResponse(proplist);
            return Response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            super.onPostExecute(response);

            // startActivity does not stop this method. The "Invalid Request" text then goes on to
            // the Gson parse below, which cannot read it as an Employee array, so the exception is
            // caught and the list stays unchanged.
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }
            System.out.println("" + response);
            // Parses when a non-empty list has been shown before or when the reply is not "[]". A
            // later "[]" then parses to an empty array and empties the list, without showing the
            // empty message.
            if (isleavelist1 || !response.equals("[]")) {
                isleavelist1 = true;
                findViewById(R.id.noleavestoapprove1).setVisibility(View.GONE);

                try {
                    Gson gson = new Gson();
                    Employee[] emp = gson.fromJson(response, Employee[].class);
                    // Recorded before the list is rebuilt; EndlessScrollListener1 compares it with
                    // mPageSize1 to decide whether to load again.
                    mCurrentSize1 = emp.length;
                    // Each reply replaces the list rather than appending, so the row count only
                    // grows when the server returns more rows than before.
                    objLeaveRequestList1.clear();
                    for (int i = 0; i < emp.length; i++) {
                        objLeaveRequestList1.add(emp[i]);
                    }

                    adapter1.notifyDataSetChanged();


                    mPageIndex1++;


                } catch (Exception e) {
                    // A reply that is not a JSON array of Employee ends here. Parsing comes before
                    // clear(), so the list keeps its previous rows.
                    String str = e.getMessage();
                }
            } else {
                // Reached only while no non-empty self list has been parsed and the reply is "[]".
                TextView emptyleave = (TextView) findViewById(R.id.noleavestoapprove1);
                emptyleave.setText("No leaves available");
                emptyleave.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the team list (context 2) for the T date. Unlike the self loader, every "[]" reply
     * empties the list and shows the message.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            if (sharedPreferences.getString("Password", "") == "" && params.length > 2) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);
                editor.commit();
            }
            String pOKey = sharedPreferences.getString("UserSecurityKey", "");
            Utility.SoapRequest Request = new Utility.SoapRequest("GetEmployeeLeavedayDetails", sharedPreferences.getString("DomainURL", ""));

            ArrayList<PropertyInfo> proplist = new ArrayList<>();
            PropertyInfo property1 = new PropertyInfo();
            property1.setName("pUserID");
            property1.setValue(sharedPreferences.getString("UserID", ""));
            property1.setType(String.class);
            proplist.add(property1);

            PropertyInfo property2 = new PropertyInfo();
            property2.setName("pClientID");
            property2.setValue(sharedPreferences.getString("ClientiD", ""));
            property2.setType(String.class);
            proplist.add(property2);

            PropertyInfo property3 = new PropertyInfo();
            property3.setName("pEmpContext");
            property3.setValue(2);
            property3.setType(String.class);
            proplist.add(property3);

            PropertyInfo property4 = new PropertyInfo();
            property4.setName("pDate");
            // Built from the T fields, which callt sets.
            property4.setValue(TDay + "/" + TMonth + "/" + TYear);
            property4.setType(String.class);
            proplist.add(property4);

            PropertyInfo property5 = new PropertyInfo();
            property5.setName("pOKey");
            property5.setValue(String.valueOf(pOKey));
            property5.setType(Integer.class);
            proplist.add(property5);

            String Response = Request.GetResponse(proplist);
            return Response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            super.onPostExecute(response);

            if (response.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }
            // An empty reply clears the old rows first, so rows from an earlier date do not stay
            // on screen next to the message.
            if (response.equals("[]")) {
                objLeaveRequestList2.clear();
                adapter2.notifyDataSetChanged();

                TextView emptyleave = (TextView) findViewById(R.id.noleavestoapprove2);
                emptyleave.setText("No leaves available");
                emptyleave.setVisibility(View.VISIBLE);
            } else {
                // Marks that a non-empty team reply has arrived; LoadOrgLeaveList only parses once
                // this is set.
                isleavelist2 = true;
                TextView emptyleave = (TextView) findViewById(R.id.noleavestoapprove2);
                emptyleave.setVisibility(View.GONE);

                try {

                    Gson gson = new Gson();
                    Employee[] emp = gson.fromJson(response, Employee[].class);
                    // Read by EndlessScrollListener2 against mPageSize2; a reply shorter than 5
                    // entries ends scroll loading.
                    mCurrentSize2 = emp.length;
                    objLeaveRequestList2.clear();
                    for (int i = 0; i < emp.length; i++) {
                        objLeaveRequestList2.add(emp[i]);
                    }

                    mPageIndex2++;

                    adapter2.notifyDataSetChanged();


                } catch (Exception e) {
                    // A parse failure lands here before clear(), leaving the previous team rows in
                    // place.
                    String str = e.getMessage();
                }
            }
        }
    }

    /**
     * Sends the same request with context 3. Its reply is added to objLeaveRequestList3.
     */
    public class LoadOrgLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            if (sharedPreferences.getString("Password", "") == "" && params.length > 2) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);
            }
            String pOKey = sharedPreferences.getString("UserSecurityKey", "");
            Utility.SoapRequest Request = new Utility.SoapRequest("GetEmployeeLeavedayDetails", sharedPreferences.getString("DomainURL", ""));

            ArrayList<PropertyInfo> proplist = new ArrayList<>();
            PropertyInfo property1 = new PropertyInfo();
            property1.setName("pUserID");
            property1.setValue(sharedPreferences.getString("UserID", ""));
            property1.setType(String.class);
            proplist.add(property1);

            PropertyInfo property2 = new PropertyInfo();
            property2.setName("pClientID");
            property2.setValue(sharedPreferences.getString("ClientiD", ""));
            property2.setType(String.class);
            proplist.add(property2);

            PropertyInfo property3 = new PropertyInfo();
            property3.setName("pEmpContext");
            // Context 3 is the only value that sets this request apart from the other two loaders.
            property3.setValue(3);
            property3.setType(String.class);
            proplist.add(property3);

            PropertyInfo property4 = new PropertyInfo();
            property4.setName("pDate");
            property4.setType(String.class);
            proplist.add(property4);

            PropertyInfo property5 = new PropertyInfo();
            property5.setName("pOKey");
            property5.setValue(String.valueOf(pOKey));
            property5.setType(Integer.class);
            proplist.add(property5);

            String Response = Request.GetResponse(proplist);
            return Response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(currentActivity, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }
            // Parses only when a non-empty team reply has already arrived and this reply is not
            // "[]"; otherwise it shows the third empty message.
            if (isleavelist2 && !response.equals("[]")) {
                isleavelist3 = true;
                TextView emptyleave = (TextView) findViewById(R.id.noleavestoapprove3);
                emptyleave.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    Employee[] emp = gson.fromJson(response, Employee[].class);
                    mCurrentSize3 = emp.length;
                    // Unlike the other two loaders, entries are appended to objLeaveRequestList3
                    // without clearing it first.
                    for (int i = 0; i < emp.length; i++) {
                        objLeaveRequestList3.add(emp[i]);
                    }
                    mPageIndex3++;
                    adapter3.notifyDataSetChanged();
                } catch (Exception e) {
                    String str = e.getMessage();
                }
            } else {
                TextView emptyleave = (TextView) findViewById(R.id.noleavestoapprove3);
                emptyleave.setText("No leaves available");
                emptyleave.setVisibility(View.VISIBLE);
            }
        }
    }

}
