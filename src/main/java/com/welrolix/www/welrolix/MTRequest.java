/*
 * Shows the user's own time requests in a list that grows one page at a time. onCreate binds a
 * TimeRecordAdapter to objLeaveRequestList and starts the first LoadMyLeaveList;
 * EndlessScrollListener starts later ones as the user nears the bottom. Each task sends a
 * "GetMyTimeRequests" SOAP call with the current page index and size, then on the UI thread parses
 * the JSON reply with Gson, appends it to the shared list and advances mPageIndex. mCurrentSize
 * keeps the last page's length, which the scroll listener checks to stop paging once a short page
 * arrives.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class MTRequest extends Activity {

    private List<MTimeRequest> objLeaveRequestList = new ArrayList<MTimeRequest>();
    private ListView listView;
    private TimeRecordAdapter adapter;
    ProgressDialog p;
    private ProgressDialog pDialog;
    /**
     * Zero-based page sent as pPageIndex; it advances only after a reply parses, so an empty or
     * failed reply leaves it unchanged.
     */
    private Integer mPageIndex =0;
    private Integer mPageSize =5;
    /**
     * Starts above mPageSize so the first scroll check passes; afterwards it holds the last page's
     * length, e.g. pages of 5, 5, then 3 leave it at 3, and 5 <= 3 stops further loads.
     */
    private Integer mCurrentSize = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview);

        SharedPreferences pref = getSharedPreferences("Welrolix", 0);

        listView = (ListView) findViewById(R.id.list);

        // The adapter holds objLeaveRequestList itself, so the tasks append to that same list and
        // call notifyDataSetChanged instead of building a new adapter; this screen passes 1 where
        // MTTRequest passes 2.
        adapter = new TimeRecordAdapter(this,
                objLeaveRequestList,pref, 1,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        new LoadMyLeaveList().execute();
    }

    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true so no fetch fires before the first page lands; it clears only when the item
         * count grows past previousTotal.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // After the first page the count goes from 0 to 5, so loading clears and currentPage
            // becomes 1; if a reply adds nothing, the count never grows, loading stays true and no
            // later fetch starts.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With threshold 5, five items all visible and firstVisibleItem 0 give 0 <= 5, so a
            // first page that fits on screen starts the next fetch without any scrolling.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize <=mCurrentSize) {
                // Near the end of the list and the last page was full: fetch the next page.
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                new LoadMyLeaveList().execute();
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



    public class LoadMyLeaveList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(MTRequest.this);
            p.setMessage("Loading");
            p.show();
        }

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences sharedPref = getSharedPreferences("Welrolix", 0);

            // With three or more arguments, args[0], args[1] and args[2] are saved as UserName,
            // Password and DomainURL, so the DomainURL read below sees the new value.
            if(sharedPref.getString("Password","") == "" && args.length > 2){
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }
            String UserSecurityKey = sharedPref.getString("UserSecurityKey","");

            // Parameters are sent in the order pUserID, pClientID, pPageIndex, pPageSize, pOKey,
            // with the page values read at the moment this background step runs.
            Utility.SoapRequest sr = new Utility.SoapRequest("GetMyTimeRequests",sharedPref.getString("DomainURL",""));
            ArrayList<PropertyInfo> getPropertyInfoList1 = new ArrayList<PropertyInfo>();

            PropertyInfo propUserId = new PropertyInfo();
            propUserId.setName("pUserID");
            propUserId.setValue(sharedPref.getString("UserID", ""));
            propUserId.setType(String.class);
            getPropertyInfoList1.add(propUserId);
            PropertyInfo propClienntId = new PropertyInfo();
            propClienntId.setName("pClientID");
            propClienntId.setValue(sharedPref.getString("ClientiD",""));
            propClienntId.setType(String.class);
            getPropertyInfoList1.add(propClienntId);
            PropertyInfo pageIndexID= new PropertyInfo();
            pageIndexID.setName("pPageIndex");
            pageIndexID.setValue(mPageIndex);
            pageIndexID.setType(String.class);
            getPropertyInfoList1.add(pageIndexID);
            PropertyInfo pageSizeId = new PropertyInfo();
            pageSizeId.setName("pPageSize");
            pageSizeId.setValue(mPageSize);
            pageSizeId.setType(String.class);
            getPropertyInfoList1.add(pageSizeId);
            PropertyInfo propUserSecurityKey= new PropertyInfo();
            propUserSecurityKey.setName("pOKey");
            propUserSecurityKey.setValue(String.valueOf(UserSecurityKey));
            propUserSecurityKey.setType(Integer.class);
            getPropertyInfoList1.add(propUserSecurityKey);

            String resultString = sr.GetResponse(getPropertyInfoList1);

            return resultString;
        }

        protected void onPostExecute(String result) {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = pref.edit();

            super.onPostExecute(result);

            // Opens Login with ClearTop and NewTask and the extra ChkInvalidRequest set to "1";
            // this branch does not return, so the checks below still run on the same result.
            if(result.equals("Invalid Request")) {
                Intent nextScreen = new Intent(MTRequest.this, Login.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.putExtra("ChkInvalidRequest","1");
                startActivity(nextScreen);
            }
            // An empty JSON array shows the empty-state text and returns before mPageIndex or
            // mCurrentSize change.
            if(result.equals("[]")){
                TextView nocheckinrecords = (TextView) findViewById(R.id.noleavestoapprove);
                nocheckinrecords.setText("No Adjustments");
                nocheckinrecords.setVisibility(View.VISIBLE);
                p.cancel();
                return;
            }else{
                try {
                    Gson gson = new Gson();

                    // Gson fills each MTimeRequest by field name; a reply that is not a JSON array
                    // throws and is caught below, leaving the list, mCurrentSize and the page
                    // index as they were.
                    MTimeRequest[] objTasksArray= gson.fromJson(result, MTimeRequest[].class);
                    mCurrentSize = objTasksArray.length;
                    for(int i=0;i< objTasksArray.length;i++){
                        objLeaveRequestList.add(objTasksArray[i]);
                    }

                    adapter.notifyDataSetChanged();
                    mPageIndex = mPageIndex +1;

                }catch (Exception ex){
                    String s = ex.getMessage();
                }
            }
            // Reached after both a parsed page and a caught exception, so the dialog closes either
            // way.
            p.cancel();
        }
    }


}
