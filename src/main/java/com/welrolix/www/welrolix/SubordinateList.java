/*
 * Shows the signed-in user's subordinates in a list placed inside the drawer layout inherited from
 * Main2Activity. onCreate inflates the list layout into mDrawerLayout, binds a
 * SubordinateListAdapter to objLeaveRequestList and starts LoadTeamLeaveList. That task reads the
 * "Welrolix" preferences and calls the GetFullSubList SOAP method on a background thread. Back on
 * the main thread it parses the JSON reply into Employee objects, appends them to the shared list
 * and tells the adapter to redraw. The adapter holds this same list object, so appending to it is
 * how rows appear.
 */
package com.welrolix.www.welrolix;

import User.Employee;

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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class SubordinateList extends Main2Activity {
    private ProgressDialog pDialog;
    private ListView listView;
    private SubordinateListAdapter adapter;
    /**
     * Filled only by LoadTeamLeaveList.onPostExecute. The adapter reads this same list, so it must
     * be changed on the main thread and followed by notifyDataSetChanged.
     */
    private List<Employee> objLeaveRequestList = new ArrayList<Employee>();
    /**
     * Updated after each parsed reply. CurrentSize starts at 100 and afterwards holds the number
     * of employees in the last reply.
     */
    private Integer PageIndex = 0;
    private Integer PageSize = 5;
    private Integer CurrentSize = 100;
    ProgressDialog p;
    ProgressDialog p1;
    ProgressDialog p2;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.listview, null, false);
        // Index 0 makes the list the first child of the DrawerLayout, the position DrawerLayout
        // treats as its main content, so the drawer panel stays after it.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        listView = (ListView) findViewById(R.id.list);
        SharedPreferences SharedPref = getSharedPreferences(
                "Welrolix", Context.MODE_PRIVATE);
        // The adapter keeps a reference to objLeaveRequestList rather than a copy, and it receives
        // the integer 3 as its fourth argument.
        adapter = new SubordinateListAdapter(this, objLeaveRequestList,SharedPref,3,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the toolbar shows the back drawable set just above
        // instead of the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Started with no arguments, so param.length is 0 in doInBackground and any stored
        // credentials are left as they are.
        new LoadTeamLeaveList().execute();

    }
    /**
     * Fetches the subordinate list in a single request, because the call carries no page index or
     * page size.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot dismiss it or use the list until
            // onPostExecute closes it.
            p2 = new ProgressDialog(SubordinateList.this);
                    p2.setMessage("Loading");
                    p2.setCancelable(false);
                    p2.setCanceledOnTouchOutside(false);
                    p2.show();
        }
        @Override
        protected String doInBackground(String... param) {
            SharedPreferences SharedPref = getSharedPreferences(
                    "Welrolix", Context.MODE_PRIVATE);
            // Saves credentials only when no password is stored and at least three arguments were
            // given. It maps param[0] to UserName, param[1] to Password and param[2] to DomainURL.
            if (SharedPref.getString("Password", "") == "" && param.length > 2) {

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", param[2]);
                editor.putString("UserName", param[0]);
                editor.putString("Password", param[1]);
                editor.commit();
            }
            // The stored security key, sent below as pOKey.
            String OKey = SharedPref.getString("UserSecurityKey", "");

            // Every value sent comes from the "Welrolix" preferences that login writes.
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetFullSubList", SharedPref.getString("DomainURL", ""));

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
            // The dialog is closed before the response is examined, so it also goes away on the
            // Invalid Request path.
            p2.cancel();
            // An Invalid Request reply opens Login with CLEAR_TOP and NEW_TASK and sets the extra
            // ChkInvalidRequest to 1. Execution still continues to the parse below; that text is
            // not a JSON array, so Gson throws and the catch leaves the list unchanged.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");

                startActivity(intent);
            }
            try {

                Gson gson = new Gson();
                // Expects a JSON array of employee objects, which are appended in reply order
                // before the adapter redraws. A reply of [] gives length 0, adds nothing and still
                // advances PageIndex.
                Employee[] LeaveRequests = gson.fromJson(response,
                        Employee[].class);
                CurrentSize = LeaveRequests.length;
                for (int i = 0; i < LeaveRequests.length; i++) {
                    objLeaveRequestList.add(LeaveRequests[i]);
                }
                PageIndex++;
                adapter.notifyDataSetChanged();

            } catch (Exception ex) {
                String ex2 = ex.getMessage();
            }

        }

    }
    /**
     * Tracks how the list grows. loading starts true and drops to false the first time
     * totalItemCount exceeds previousTotal; that total is then remembered and currentPage is
     * incremented.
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
                // Example: with previousTotal 0, a first callback with 5 items sets previousTotal
                // to 5, currentPage to 1 and loading to false. Nothing in this class sets loading
                // back to true, so later growth is not counted.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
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

}
