/*
 * Shows the signed-in user's team time requests as a paged list inside the navigation drawer
 * screen it inherits from Main2Activity. onCreate places the layout in mDrawerLayout, binds a
 * TimeRecordAdapter to objLeaveRequestList2 and starts the first LoadTeamLeaveList. Each load
 * sends GetMyTeamTimeRequests over SOAP with the current page index and size, parses the JSON
 * reply with Gson, appends the rows and advances the page. EndlessScrollListener starts the next
 * load when the user reaches the end of the list, as long as the last page came back full.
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

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MyTeamTimeRequest extends Main2Activity {

    private ListView listView,listView1,listView2;
    private TimeRecordAdapter adapter,adapter1,adapter2;
    /**
     * The page size is 5 rows; the current size starts at 100 so the "last page was full" check in
     * the scroll listener passes before anything has loaded.
     */
    private Integer mPageIndex = 0, mPageSize = 5, mCurrentSize = 100;
    FloatingActionButton actiona;
    ProgressDialog progressDialog;
    LayoutInflater inflater = null;

    FloatingActionButton actionb = null;
    FloatingActionsMenu test = null;
    private List<MTimeRequest> objLeaveRequestList1 = new ArrayList<MTimeRequest>();
    private List<MTimeRequest> objLeaveRequestList2 = new ArrayList<MTimeRequest>();

    /**
     * Field initializers run in order, so the set ending in 1 copies these values and the set
     * ending in 2 copies that set: paging starts at index 0, size 5, current size 100.
     */
    private Integer mPageIndex1 = mPageIndex, mPageSize1 = mPageSize, mCurrentSize1 = mCurrentSize;
    /**
     * Only the set ending in 2 is read and written by the loader and the scroll listener.
     */
    private Integer mPageIndex2 = mPageIndex1, mPageSize2 = mPageSize1, mCurrentSize2 = mCurrentSize1;

    private boolean isleavelist1=false;
    private boolean isleavelist2=false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_my_team_time_request, null, false);
        // Adding at index 0 puts the content beneath the drawer panel, which stays the top child.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the back drawable set above shows in the action bar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        listView = (ListView) findViewById(R.id.list);
        SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        // The adapter holds this list, so rows appended by the loader appear after
        // notifyDataSetChanged.
        adapter2 = new TimeRecordAdapter(this, objLeaveRequestList2, pref, 2,getApplicationContext());
        listView.setAdapter(adapter2);
        listView.setOnScrollListener(new EndlessScrollListener());
        new LoadTeamLeaveList().execute();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user; onPostExecute closes it.
            progressDialog = new ProgressDialog(MyTeamTimeRequest.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            // The == compares references, not contents. Passwords are stored from params only when
            // this test passes. execute() is called without arguments, so the params length check
            // skips this block for it.
            if (pref.getString("Password", "") == "" && params.length > 2) {
                SharedPreferences.Editor prefs = pref.edit();
                prefs.putString("DomainURL", params[2]);
                prefs.putString("UserName", params[0]);
                prefs.putString("Password", params[1]);
                prefs.commit();
            }
            // Sent below as pOKey.
            String userSecurityKey = pref.getString("UserSecurityKey", "");

            // fetch the team's time requests page by page
            Utility.SoapRequest request = new Utility.SoapRequest("GetMyTeamTimeRequests", pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> propertyInfo = new ArrayList<>();
            PropertyInfo obj_pi = new PropertyInfo();
            obj_pi.setName("pUserID");
            obj_pi.setValue(pref.getString("UserID", ""));
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);
            obj_pi = new PropertyInfo();
            obj_pi.setName("pClientID");
            obj_pi.setValue(pref.getString("ClientiD", ""));
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);
            obj_pi = new PropertyInfo();
            obj_pi.setName("pPageIndex");
            // The page fields are Integer objects set as values, while their declared type is
            // String.
            obj_pi.setValue(mPageIndex2);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);
            obj_pi = new PropertyInfo();
            obj_pi.setName("pPageSize");
            obj_pi.setValue(mPageSize2);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);
            obj_pi = new PropertyInfo();
            obj_pi.setName("pOKey");
            obj_pi.setValue(String.valueOf(userSecurityKey));
            obj_pi.setType(Integer.class);
            propertyInfo.add(obj_pi);
            String response = request.GetResponse(propertyInfo);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            SharedPreferences.Editor prefs = pref.edit();
            // Closed first, so the dialog goes away whatever the response holds.
            progressDialog.cancel();
            super.onPostExecute(response);
            // This response sends the user to Login with the ChkInvalidRequest extra. The method
            // does not return here, so the checks below still run on the same string.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            // The literal "anyType{}" is treated as no data: the empty-state text is shown and the
            // list and page index stay as they were.
            if (response.equals("anyType{}")) {
                TextView tv = (TextView) findViewById(R.id.noleavestoapprove);
                tv.setText("No Records");
                tv.setVisibility(View.VISIBLE);
            } else {
                try {
                    Gson gson = new Gson();
                    MTimeRequest[] timerequests = gson.fromJson(response, MTimeRequest[].class);

                    // A page shorter than mPageSize2 stops further loads. For example, 3 rows
                    // against a page size of 5 make the scroll listener's 5 <= 3 test fail.
                    mCurrentSize2 = timerequests.length;
                        for (int i = 0; i < timerequests.length; i++) {
                            objLeaveRequestList2.add(timerequests[i]);
                        }

                    // Advanced only after a successful parse, so a failed parse asks for the same
                    // page on the next load.
                    mPageIndex2++;
                    adapter2.notifyDataSetChanged();
                } catch (Exception ex) {
                    String msg = ex.getMessage();
                }
            }
        }
    }


    /**
     * Tracks the row count seen at the last load so that only one page request is in flight.
     * loading starts true, and the first callback that sees more rows than previousTotal records
     * that a page has arrived.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 0;
        // The number of pages loaded so far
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: after the first page of 5 rows, totalItemCount 5 > previousTotal 0, so
            // loading turns false, previousTotal becomes 5 and currentPage becomes 1. No new
            // request fires until the count rises above 5.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With visibleThreshold 0 this fires only when the last row is on screen. For example,
            // 10 rows with 4 visible trigger once firstVisibleItem reaches 6, because 10 - 4 <= 6
            // + 0.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize2 <= mCurrentSize2) {
                // load the next page
                new LoadTeamLeaveList().execute();
                loading = true;
            }
        }

        /**
         * Counts the pages this listener has seen arrive, which is separate from mPageIndex2 in
         * the activity.
         */
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {

        }

    }
}
