/*
 * Shows the time requests of the user's team in a list that loads more pages as the user scrolls.
 * onCreate binds a TimeRecordAdapter to objLeaveRequestList and starts the first
 * LoadTeamLeaveLists; EndlessScrollListener starts each following one. Every task sends a
 * "GetMyTeamTimeRequests" SOAP call carrying mPageIndex and mPageSize, then on the UI thread turns
 * the JSON reply into MTimeRequest objects, appends them to the shared list and moves mPageIndex
 * forward. mCurrentSize records the last page's length, and the listener stops asking for pages
 * once it drops below mPageSize.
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

public class MTTRequest extends Activity {

    private List<MTimeRequest> objLeaveRequestList = new ArrayList<MTimeRequest>();
    private ListView listView;
    private TimeRecordAdapter adapter;
    private ProgressDialog pDialog;
    /**
     * Page number sent as pPageIndex, starting at 0; it moves on only when a reply is parsed, so
     * an empty array or a parse failure asks for the same page next time.
     */
    private Integer mPageIndex =0;
    private Integer mPageSize =5;
    /**
     * Begins at 100 so the first scroll check passes; it then takes each page's length, e.g. a
     * page of 2 items makes 5 <= 2 false and paging ends.
     */
    private  Integer mCurrentSize=100;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview);

        listView = (ListView) findViewById(R.id.list);

        SharedPreferences pref = getSharedPreferences("Welrolix", 0);
        // Appending to objLeaveRequestList and notifying is enough for the list to show new rows,
        // because the adapter works on that same list; this screen passes 2 where MTRequest passes
        // 1.
        adapter = new TimeRecordAdapter(this,
                objLeaveRequestList,pref, 2,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        new LoadTeamLeaveLists().execute();
    }

    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * Threshold 0 starts a fetch only once the last row is on screen, e.g. 10 items, 4
         * visible, first visible 6 gives 10 - 4 <= 6 + 0.
         */
        private int visibleThreshold = 0;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * True at the start so nothing is fetched until the first page raises the item count above
         * previousTotal.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Each growth in the item count clears loading and bumps currentPage, e.g. 5 to 10
            // gives page 2; a reply that adds no rows leaves loading true, so no further fetch
            // starts.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && mPageSize <=mCurrentSize) {
                // Near the end of the list and the last page was full: fetch the next page.
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                new LoadTeamLeaveLists().execute();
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

    public class LoadTeamLeaveLists extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MTTRequest.this);
            pDialog.setMessage("Loading");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            SharedPreferences sharedPref = getSharedPreferences("Welrolix", 0);

            // Given three or more arguments, args[0], args[1] and args[2] are saved as UserName,
            // Password and DomainURL before DomainURL is read for the request below.
            if(sharedPref.getString("Password","") == "" && args.length > 2){
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }

            String  UserSecurityKey = sharedPref.getString("UserSecurityKey","");

            // Parameters go out as pUserID, pClientID, pPageIndex, pPageSize and pOKey, in that
            // order, with the page values read when this background step runs.
            Utility.SoapRequest sr = new Utility.SoapRequest("GetMyTeamTimeRequests",sharedPref.getString("DomainURL",""));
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

            // Sends the user to Login with ClearTop and NewTask and ChkInvalidRequest set to "1";
            // there is no return here, so the result still passes through the checks below.
            if(result.equals("Invalid Request")) {
                Intent nextScreen = new Intent(MTTRequest.this, Login.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.putExtra("ChkInvalidRequest","1");
                startActivity(nextScreen);
            }
            // An empty array shows "No Leaves" and returns early, so neither mPageIndex nor
            // mCurrentSize changes.
            if(result.equals("[]")){
                TextView nocheckinrecords = (TextView) findViewById(R.id.noleavestoapprove);
                nocheckinrecords.setText("No Leaves");
                nocheckinrecords.setVisibility(View.VISIBLE);
                pDialog.cancel();
                return;
            }else{
                try {
                    Gson gson = new Gson();

                    // Gson maps JSON keys onto MTimeRequest fields by name; if the reply is not a
                    // JSON array the exception is caught below and the list and page index stay as
                    // they were.
                    MTimeRequest[] objTasksArray= gson.fromJson(result, MTimeRequest[].class);
                    mCurrentSize = objTasksArray.length ;
                    for(int i=0;i< objTasksArray.length;i++){
                        objLeaveRequestList.add(objTasksArray[i]);
                    }
                    mPageIndex= mPageIndex +1;
                    adapter.notifyDataSetChanged();

                }catch (Exception ex){
                    String s = ex.getMessage();
                }
            }
            // Runs after a parsed page and after a caught exception alike, so the dialog is closed
            // in both cases.
            pDialog.cancel();
        }
    }


}
