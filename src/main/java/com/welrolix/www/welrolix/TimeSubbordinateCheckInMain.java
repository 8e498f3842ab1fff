/*
 * Lists the employees that the GetFullSubList service returns for the stored user, inside the
 * drawer layout inherited from Main2Activity. onCreate attaches a TimeSubbordinateTimeCheckInList
 * adapter in mode 3 to a list this activity owns, then starts LoadTeamLeaveList. That task calls
 * the service with identifiers from the "Welrolix" preferences and parses the JSON reply with Gson
 * into Employee objects. It appends them to that same list before notifying the adapter.
 * EndlessScrollListener only tracks growth of the list and starts no load of its own.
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

public class TimeSubbordinateCheckInMain extends Main2Activity {
    private ProgressDialog pDialog;
    /**
     * Shared with the adapter by reference, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<Employee> objLeaveRequestList = new ArrayList<Employee>();
    /**
     * Incremented after each successful parse, though it is not sent with the request.
     */
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private ListView listView;
    private TimeSubbordinateTimeCheckInList adapter;
    ProgressDialog progressDialog;
    /**
     * Starts at 100 and is replaced by the number of employees in the last parsed reply.
     */
    private Integer mCurrentSize=100;
    ProgressDialog refreshDialog ;
    ProgressDialog loadingDialog ;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.timelistrow, null, false);
        // Added at index 0 of the inherited drawer layout, so the drawer children draw above it.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        listView=(ListView)findViewById(R.id.list);
        SharedPreferences sharedPref=getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
        // Mode 3 is passed through; the list adapter stores it, but its rows do not depend on it.
        adapter=new TimeSubbordinateTimeCheckInList(this, objLeaveRequestList,sharedPref,3,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turns off the drawer icon so the back indicator set above shows instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Called with no parameters, so the branch in doInBackground that stores credentials
        // from params is skipped.
        new LoadTeamLeaveList().execute();
    }
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute cancels
            // it.
            loadingDialog = new ProgressDialog(TimeSubbordinateCheckInMain.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
            // Stores credentials from params only when none are stored and all three are passed.
            if(SharedPref.getString("Password","").equals("") && params.length >= 3) {
                String DomainURL=params[2];
                String UserName = params[0];
                String Password= params[1];
                SharedPreferences.Editor Editor = SharedPref.edit();
                Editor.putString("DomainURL", DomainURL);
                Editor.putString("UserName", UserName);
                Editor.putString("Password", Password);
                Editor.commit();
            }

            // Read after the optional store so any values just saved are used.
            String DomainURL = SharedPref.getString("DomainURL","");
            String UserID = SharedPref.getString("UserID","");
            String ClientID = SharedPref.getString("ClientiD","");
            String OKey = SharedPref.getString("UserSecurityKey","");
            Utility.SoapRequest objService = new Utility.SoapRequest("GetFullSubList",DomainURL);
            ArrayList<PropertyInfo> objArguments = new ArrayList<PropertyInfo>();
            PropertyInfo objParam = null;

            objParam = new PropertyInfo();
            objParam.setName("pUserID");
            objParam.setValue(UserID);
            objParam.setType(String.class);
            objArguments.add(objParam);

            objParam = new PropertyInfo();
            objParam.setName("pClientID");
            objParam.setValue(ClientID);
            objParam.setType(String.class);
            objArguments.add(objParam);

            objParam = new PropertyInfo();
            objParam.setName("pOKey");
            objParam.setValue(String.valueOf(OKey));
            objParam.setType(Integer.class);
            objArguments.add(objParam);

            // Blocks the worker thread until the reply string is returned.
            String S = objService.GetResponse(objArguments);

            return S;
        }

        protected void onPostExecute(String result) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor Editor = SharedPref.edit();
            super.onPostExecute(result);
            loadingDialog.cancel();
            Intent intent = null;
            // Only the exact reply "Invalid Request" opens Login with ChkInvalidRequest set, and
            // parsing is still tried afterwards.
            if (result.equals("Invalid Request")) {
                intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }


            try {
                Gson gson = new Gson();
                // Expects a JSON array of employee objects, and each successful run appends to the
                // rows already loaded.
                Employee[] result_items = gson.fromJson(result, Employee[].class);
                mCurrentSize = result_items.length;
                for (int i = 0; i < result_items.length; i++) {
                    objLeaveRequestList.add(result_items[i]);
                }
                // Reached only when parsing succeeds; an empty reply makes Gson return null and
                // fail at length, leaving the list, size and page index unchanged.
                mPageIndex += 1;
                adapter.notifyDataSetChanged();

            }  catch (Exception ex)
            {
                ex.getMessage();
            }
        }
    }
    /**
     * While loading is true, the first time totalItemCount exceeds previousTotal, it records the
     * new total, advances currentPage and clears loading.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 3;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Nothing in this class sets loading back to true, so after the first growth later
            // growth is not counted.
            if (loading) {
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

        /**
         * Starts at 0 and becomes 1 once the first batch of rows appears.
         */
        public int getCurrentPage() {
            return currentPage;
        }

    }
}
