/*
 * Shows the team's claim requests (context mode 2) in a single list inside the Main2Activity
 * drawer layout, loading them five at a time. LoadTeamLeaveList sends the GetClaimRequestList SOAP
 * call for the page in mPageIndex2, appends the parsed ClaimRequest rows to the list held by the
 * adapter, and advances the page. EndlessScrollListener2 starts the next run when the last row
 * comes on screen and the previous page was full. The paging fields are shared between the task
 * and the listener.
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
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class ClaimsManagerList extends Main2Activity {

    /**
     * Fetches one page per run. Each successful parse moves mPageIndex2 forward, so the next run
     * asks for the following page.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // Saves credentials only when no password is stored and at least three arguments
            // arrive (user name, password, domain URL). onCreate and the scroll listener call
            // execute with no arguments.
            if(sharedPreferences.getString("Password", "")=="" && args.length > 2)
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }
            String userSecurityKey = sharedPreferences.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimRequestList", sharedPreferences.getString("DomainURL", ""));
            // Parameters go in this order: user ID, client ID from the ClientiD key, context mode
            // 2, page index, page size, and the stored security key as pOKey.
            ArrayList<PropertyInfo> propertyInfos = new ArrayList<>();
            PropertyInfo piUser = new PropertyInfo();
            piUser.setName("pUserID");
            piUser.setValue(sharedPreferences.getString("UserID", ""));
            piUser.setType(String.class);
            propertyInfos.add(piUser);
            PropertyInfo piClientID = new PropertyInfo();
            piClientID.setName("pClientID");
            piClientID.setValue(sharedPreferences.getString("ClientiD", ""));
            piClientID.setType(String.class);
            propertyInfos.add(piClientID);
            PropertyInfo piContextMode = new PropertyInfo();
            piContextMode.setName("pContextMode");
            piContextMode.setValue(2);
            piContextMode.setType(String.class);
            propertyInfos.add(piContextMode);
            PropertyInfo piPageIndex = new PropertyInfo();
            piPageIndex.setName("pPageIndex");
            piPageIndex.setValue(mPageIndex2);
            piPageIndex.setType(String.class);
            propertyInfos.add(piPageIndex);
            PropertyInfo piPageSize = new PropertyInfo();
            piPageSize.setName("pPageSize");
            piPageSize.setValue(mPageSize2);
            piPageSize.setType(String.class);
            propertyInfos.add(piPageSize);
            PropertyInfo pKey = new PropertyInfo();
            pKey.setName("pOKey");
            pKey.setValue(String.valueOf(userSecurityKey));
            pKey.setType(Integer.class);
            propertyInfos.add(pKey);
            // Runs the call on the background thread. The raw reply goes to onPostExecute.
            String response = request.GetResponse(propertyInfos);
            return response;
        }
        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            super.onPostExecute(response);
            // An Invalid Request reply opens Login with the back stack cleared and
            // ChkInvalidRequest set to 1. The method then continues with the checks below.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(ClaimsManagerList.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            // There is no first-load flag here. Any anyType{} reply, including one for a later
            // page, shows No Claims and returns, leaving the rows already loaded in place.
            if (response.equals("anyType{}")) {
                TextView v = (TextView) findViewById(R.id.noleavestoapprove);
                v.setText("No Claims");
                v.setVisibility(View.VISIBLE);
                return;
            }
            try {
                // The reply is parsed as a JSON array. Its length, stored in mCurrentSize2, lets
                // the scroll listener continue only after a full page of 5, so a page of 2 ends
                // paging.
                ClaimRequest[] objleaveReq = new Gson().fromJson(response, ClaimRequest[].class);
                mCurrentSize2 = objleaveReq.length;
                for (int i = 0; i < objleaveReq.length; i++) {
                    objLeaveRequestList.add(objleaveReq[i]);
                }
                // Reached only if parsing succeeded. On an exception neither the rows nor the page
                // index change, so the same page is requested again.
                mPageIndex2++;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                String mess = e.getMessage();
            }
        }
    }

    private ClaimListAdapter adapter;
    private ListView listView;
    private ProgressDialog pDialog;
    /**
     * The list given to the adapter in onCreate. Pages are appended here, and then the adapter is
     * notified.
     */
    private List<ClaimRequest> objLeaveRequestList = new ArrayList<ClaimRequest>();
    /**
     * mCurrentSize2 starts at 100 so the full-page check passes before the first reply. After that
     * it holds the size of the last page.
     */
    private Integer mPageIndex2 = 0;
    private Integer mPageSize2 = 5;
    private Integer mCurrentSize2 = 100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_claims_manager_list, null, false);
        mDrawerLayout.addView(contentView, 0);
        // The action bar gets a fixed blue background and the back drawable. Turning off the
        // drawer indicator makes that back drawable show.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        listView = (ListView) findViewById(R.id.list);
        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        //noinspection unchecked
        adapter = new ClaimListAdapter(this, (List<ClaimRequest>) objLeaveRequestList, sharedPreferences,2,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener2());
        // The first page load starts only after the adapter and listener are in place, so its rows
        // land in the list the adapter shows.
        new LoadTeamLeaveList().execute();
    }

    /**
     * loading starts true and is cleared when totalItemCount grows past the last recorded total.
     * With visibleThreshold 0 the next load starts only when the last row is visible: 8 rows with
     * 3 visible need the first visible index to reach 5. If a page adds no rows, loading stays
     * true and paging stops.
     */
    public class EndlessScrollListener2 implements  AbsListView.OnScrollListener{

        // The minimum amount of items to have below your current scroll position  before loading more.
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
        // This happens many times a second during a scroll, so be wary of the code you place here.
        // We are given a few useful parameters to help us work out if we need to load some more data,
        // but first we check if we are waiting for the previous load to finish.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If we’re waiting for loading end
            if (loading){
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If the last page was full, we start loading the next one.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem+visibleThreshold) && (mPageSize2<=mCurrentSize2)) {
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                new LoadTeamLeaveList().execute();
                // Set after starting the task so further scroll events wait for the page instead
                // of sending duplicate requests.
                loading = true;
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        /**
         * Counts pages seen in this listener. Requests use mPageIndex2 instead.
         */
        public int getCurrentPage(){
            return currentPage;
        }
    }

}
