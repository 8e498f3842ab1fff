/*
 * Shows the team's leave requests as a paged list inside the drawer layout inherited from
 * Main2Activity, loading further pages when the user scrolls to the last row. onCreate adds the
 * list layout to mDrawerLayout, binds a CustomListAdapter to objLeaveRequestList and starts
 * LoadTeamLeaveList. That task calls the GetTeamLeaveList SOAP method with role 2, PageIndex and
 * PageSize, and appends the parsed LeaveRequest array on the main thread. EndlessScrollListener
 * starts the next page based on its loading flag and the CurrentSize of the last reply. The
 * empty-list message is handled only for the first page.
 */
package com.welrolix.www.welrolix;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class Tab2Activity extends Main2Activity {
    private ProgressDialog pDialog;
    private ListView listView;
    private CustomListAdapter adapter;
    private List<LeaveRequest> objLeaveRequestList = new ArrayList<LeaveRequest>();
    private Integer PageIndex = 0;
    /**
     * PageSize 5 is both the number of items requested per page and the minimum size the last page
     * must reach for another request to start. CurrentSize starts at 100, so the first check
     * passes.
     */
    private Integer PageSize = 5;
    private Integer CurrentSize = 100;
    ProgressDialog p;
    ProgressDialog p1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.listview, null, false);
        // Index 0 makes the list the first child of the DrawerLayout, the position it treats as
        // its main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the toolbar shows the back drawable instead of the drawer
        // icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        listView = (ListView) findViewById(R.id.list);

        SharedPreferences SharedPref = getSharedPreferences(
                "Welrolix", Context.MODE_PRIVATE);

        // Passes 4 as the adapter's integer argument. The adapter shares objLeaveRequestList
        // rather than copying it.
        adapter = new CustomListAdapter(this, objLeaveRequestList,SharedPref,4,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());

        // Loads page 0.
        new LoadTeamLeaveList().execute();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... param) {
            SharedPreferences SharedPref = getSharedPreferences(
                    "Welrolix", Context.MODE_PRIVATE);
            // Stores credentials only with three or more arguments and no saved password. Every
            // execute() call in this class passes none, so the stored values are kept.
            if (param.length > 2 && SharedPref.getString("Password", "") == "") {

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", param[2]);
                editor.putString("UserName", param[0]);
                editor.putString("Password", param[1]);
                editor.commit();
            }


            String OKey = SharedPref.getString("UserSecurityKey", "");

            // Every value sent comes from the "Welrolix" preferences except the fixed role 2 and
            // the two paging fields.
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetTeamLeaveList",SharedPref.getString("DomainURL", ""));

            List<PropertyInfo> objParam = new ArrayList<PropertyInfo>();

            PropertyInfo objParamter = new PropertyInfo();
            objParamter.setName("pUserID");
            objParamter.setValue(SharedPref.getString("UserID", ""));
            objParamter.setType(String.class);
            objParam.add(objParamter);

            objParamter = new PropertyInfo();
            objParamter.setName("pClientID");
            objParamter.setValue(SharedPref.getString("ClientiD", ""));
            objParamter.setType(String.class);
            objParam.add(objParamter);

            objParamter = new PropertyInfo();
            objParamter.setName("pRoleID");
            objParamter.setValue(2);
            objParamter.setType(String.class);
            objParam.add(objParamter);

            objParamter = new PropertyInfo();
            objParamter.setName("pPageIndex");
            // Example: after two parsed pages PageIndex is 2, so this request asks for the third
            // page of 5.
            objParamter.setValue(PageIndex);
            objParamter.setType(String.class);
            objParam.add(objParamter);
            objParamter = new PropertyInfo();
            objParamter.setName("pPageSize");
            objParamter.setValue(PageSize);
            objParamter.setType(String.class);
            objParam.add(objParamter);

            objParamter = new PropertyInfo();
            objParamter.setName("pOKey");
            objParamter.setValue(String.valueOf(OKey));
            objParamter.setType(Integer.class);
            objParam.add(objParamter);

            return objSoapRequest.GetResponse(objParam);


        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences SharedPref = getSharedPreferences(
                    "Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPref.edit();

            super.onPostExecute(response);

            // An Invalid Request reply opens Login with CLEAR_TOP, NEW_TASK and ChkInvalidRequest
            // 1. Execution then continues to the checks below.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");

                startActivity(intent);
            }

            // Only the first page controls the empty message. A [] reply on page 0 shows No Leaves
            // and returns without parsing, so PageIndex stays 0; any other first reply hides the
            // message.
            if(PageIndex == 0) {

                if(response.equals("[]")) {
                    TextView MyText = (TextView) findViewById(R.id.noleavestoapprove);
                    MyText.setText("No Leaves");
                    MyText.setVisibility(View.VISIBLE);
                    return;
                }
                else
                {
                    TextView MyText = (TextView) findViewById(R.id.noleavestoapprove);
                    MyText.setVisibility(View.GONE);
                }
            }

            try {


                Gson gson = new Gson();
                // On a later page, [] parses to length 0, which sets CurrentSize to 0 and still
                // advances PageIndex. With PageSize 5, the test 5 <= 0 fails, so the listener
                // stops requesting pages.
                LeaveRequest[] LeaveRequests = gson.fromJson(response,
                        LeaveRequest[].class);
                CurrentSize = LeaveRequests.length;
                for (int i = 0; i < LeaveRequests.length; i++) {
                    objLeaveRequestList.add(LeaveRequests[i]);
                }
                // Incremented only when parsing succeeds, so a reply that Gson cannot parse leaves
                // PageIndex in place and the next request asks for the same page again.
                PageIndex++;
                adapter.notifyDataSetChanged();

            } catch (Exception ex) {
                String ex2 = ex.getMessage();
            }

        }

    }
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * With a threshold of 0, the next page loads only when the last row is on screen.
         */
        private int visibleThreshold = 0;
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
            // loading starts true and is set again after each request. It clears only when the
            // item count grows past previousTotal, meaning the requested rows have been added.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: 5 items, all 5 visible from index 0, gives 5 - 5 = 0 <= 0 + 0, so with
            // CurrentSize 5 a request starts. Setting loading then makes further scroll callbacks
            // wait until the new rows arrive.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && PageSize <= CurrentSize) {
                // Near the end of the list: load the next page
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

}
