/*
 * Shows the user's own leave requests as a paged list that loads more as the user scrolls.
 * onCreate binds a CustomListAdapter to objLeaveRequestList and starts LoadTeamLeaveList. That
 * task calls the GetSelfLeaveList SOAP method with role 1, the current PageIndex and PageSize,
 * then appends the parsed LeaveRequest array on the main thread. EndlessScrollListener starts the
 * next LoadTeamLeaveList when the visible rows near the end, but only while the previous page was
 * full. PageIndex, PageSize and CurrentSize are shared between the task and the listener.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class Tab1Activity extends Activity {
    private ProgressDialog pDialog;
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * Shared with the adapter by reference; only onPostExecute appends to it.
     */
    private List<LeaveRequest> objLeaveRequestList = new ArrayList<LeaveRequest>();
    /**
     * PageIndex is the zero-based page to request next and advances after each parsed reply.
     * CurrentSize holds the item count of the last reply and starts at 100, so the listener's
     * first size check passes.
     */
    private Integer PageIndex = 0;
    private Integer PageSize = 5;
    private Integer CurrentSize = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview);

        SharedPreferences SharedPref = getSharedPreferences(
                "Welrolix", Context.MODE_PRIVATE);

        listView = (ListView) findViewById(R.id.list);
        // Passes 1 as the adapter's integer argument.
        adapter = new CustomListAdapter(this, objLeaveRequestList,SharedPref,1,getApplicationContext());
        listView.setAdapter(adapter);


        listView.setOnScrollListener(new EndlessScrollListener());

        // Requests the first page, with PageIndex 0.
        new LoadTeamLeaveList().execute();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * Each run reads PageIndex on the background thread when the request is built, so it asks for
     * whichever page the last parsed reply left there.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            SharedPreferences SharedPref = getSharedPreferences(
                    "Welrolix", Context.MODE_PRIVATE);
            // Runs only with three or more arguments and no stored password. Every execute() call
            // in this class passes no arguments, so the stored values are kept.
            if (SharedPref.getString("Password", "") == "" && param.length >= 3) {

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", param[2]);
                editor.putString("UserName", param[0]);
                editor.putString("Password", param[1]);
                editor.commit();
            }
            String OKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetSelfLeaveList",SharedPref.getString("DomainURL", ""));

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
            objParamter.setValue(1);
            objParamter.setType(String.class);
            objParam.add(objParamter);

            objParamter = new PropertyInfo();
            objParamter.setName("pPageIndex");
            // Example: after two parsed pages this sends pPageIndex 2 and pPageSize 5, asking for
            // the third page.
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
            // 1. The method then carries on to the checks below.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(Tab1Activity.this, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");

                startActivity(intent);
            }
            // An exact [] reply shows the empty message and returns before parsing, leaving
            // PageIndex and CurrentSize unchanged. Because no rows are added, the listener's
            // totalItemCount never exceeds previousTotal, so loading stays true and no further
            // page is requested.
            if(response.equals("[]")) {
                TextView MyText = (TextView) findViewById(R.id.noleavestoapprove);
                MyText.setText("No Leaves To Approve");
                MyText.setVisibility(View.VISIBLE);
                return;
            }
            try {


                Gson gson = new Gson();
                // CurrentSize records this page's length for the listener's PageSize <=
                // CurrentSize test. Example: a page of 3 items sets it to 3, and since 5 <= 3 is
                // false, no further page is requested.
                LeaveRequest[] LeaveRequests = gson.fromJson(response,
                        LeaveRequest[].class);
                CurrentSize = LeaveRequests.length;
                for (int i = 0; i < LeaveRequests.length; i++) {
                    objLeaveRequestList.add(LeaveRequests[i]);
                }

                adapter.notifyDataSetChanged();
                // Advances only after a successful parse, so a reply that fails to parse makes the
                // next request ask for the same page.
                PageIndex++;
            } catch (Exception ex) {
                String ex2 = ex.getMessage();
            }

        }

    }
    /**
     * Starts the next page load when the user scrolls near the end. The loading flag ensures only
     * one request is outstanding at a time.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * A load starts once no more than 5 rows remain below the visible ones.
         */
        private int visibleThreshold = 5;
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
            // loading is true from construction and after each request. It clears only when the
            // item count grows past previousTotal, that is, once a page's rows have been added,
            // which stops a single scroll gesture from firing several requests.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: 10 items, 4 visible, first visible at index 1. Then 10 - 4 = 6 and 1 + 5 =
            // 6, so 6 <= 6 holds, and with a full last page (CurrentSize 5) the next page loads.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && PageSize <= CurrentSize) {
                // Near the end of the list: load the next page
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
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
