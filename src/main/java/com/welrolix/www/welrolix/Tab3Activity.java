/*
 * Shows a paged list of organisation leave requests fetched from a SOAP service, adding pages as
 * the user scrolls near the bottom. onCreate binds the adapter to the shared objLeaveRequestList,
 * attaches the scroll listener and starts the first LoadTeamLeaveList. Each task reads the stored
 * user, client and key values from the "Welrolix" preferences and sends the current page index and
 * size. On the UI thread it then parses the JSON array with Gson, appends the rows, advances
 * mPageIndex and records the page length in mCurrentSize. The scroll listener asks for another
 * page only while the last page was at least mPageSize long.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class Tab3Activity extends Activity {
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * The adapter holds this same list, so rows added here appear after notifyDataSetChanged
     * without building a new adapter.
     */
    private List<LeaveRequest> objLeaveRequestList = new ArrayList<LeaveRequest>();
    private ProgressDialog pDialog;
    /**
     * Zero-based page number sent as pPageIndex; it moves forward only after a page parses.
     */
    private Integer mPageIndex=0;
    private Integer mPageSize =10;
    /**
     * Starts above mPageSize so the first scroll check passes before any page has arrived.
     */
    private Integer mCurrentSize =100;
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        listView = (ListView) findViewById(R.id.list);
        SharedPreferences welrolixPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        adapter = new CustomListAdapter(this, objLeaveRequestList,welrolixPref,3,getApplicationContext());
        listView.setAdapter(adapter);
        // Added before the first load is started, so the listener's loading flag (initially true)
        // covers that pending request.
        listView.setOnScrollListener(new EndlessScrollListener());
        new LoadTeamLeaveList().execute();
    }
    /**
     * Pages are tracked by growth in the item count, not by task completion: a request is counted
     * as done once totalItemCount rises above the last total seen.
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
            // While the first request is pending the list reports 0 items, and 0 > 0 is false, so
            // loading stays true and no second request starts.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Load the next page when near the end and the last page was full
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)&& mPageSize <= mCurrentSize) {
                // Example with a threshold of 3: after one page, total is 10 with 5 rows visible,
                // so 10 - 5 <= 2 + 3 holds once firstVisibleItem reaches 2. If the last page held
                // 7 rows, 10 <= 7 fails and no further pages are requested.
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                new LoadTeamLeaveList().execute();
                loading = true;
            }
        }
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences welrolixPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            if(params.length > 2 && welrolixPref.getString("Password","")=="") {
                SharedPreferences.Editor editor = welrolixPref.edit();
                // Reads params[0] to params[2]; the executes in this class pass no arguments, so
                // this block is skipped for them.
                editor.putString("DomainURL",params[2]);
                editor.putString("UserName",params[0]);
                editor.putString("Password",params[1]);
                editor.commit();
            }
            // Read before the request is built; it is sent as pOKey below.
            String userSecKey = welrolixPref.getString("UserSecurityKey", "");
            Utility.SoapRequest sr = new Utility.SoapRequest("GetOrgLeaveList",welrolixPref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
            PropertyInfo UserIdProp = new PropertyInfo();
            UserIdProp.setName("pUserID");
            UserIdProp.setValue(welrolixPref.getString("UserID", ""));
            UserIdProp.setType(String.class);
            propertyList.add(UserIdProp);

            PropertyInfo ClientIdProp = new PropertyInfo();
            ClientIdProp.setName("pClientID");
            ClientIdProp.setValue(welrolixPref.getString("ClientiD", ""));
            ClientIdProp.setType(String.class);
            propertyList.add(ClientIdProp);

            // Role is sent as the fixed value 3 rather than a stored preference.
            PropertyInfo RoleId = new PropertyInfo();
            RoleId.setName("pRoleID");
            RoleId.setValue(3);
            RoleId.setType(String.class);
            propertyList.add(RoleId);

            PropertyInfo PageIndexProp = new PropertyInfo();
            PageIndexProp.setName("pPageIndex");
            PageIndexProp.setValue(mPageIndex);
            PageIndexProp.setType(String.class);
            propertyList.add(PageIndexProp);

            PropertyInfo PageSizeProp = new PropertyInfo();
            PageSizeProp.setName("pPageSize");
            PageSizeProp.setValue(mPageSize);
            PageSizeProp.setType(String.class);
            propertyList.add(PageSizeProp);

            PropertyInfo LeaveLogIdProp = new PropertyInfo();
            LeaveLogIdProp.setName("pOKey");
            LeaveLogIdProp.setValue(String.valueOf(userSecKey));
            LeaveLogIdProp.setType(Integer.class);
            propertyList.add(LeaveLogIdProp);
            // Returns the raw response text; the JSON is parsed on the UI thread in onPostExecute.
            return sr.GetResponse(propertyList);
        }
        @Override
        protected void onPostExecute(String data) {
            SharedPreferences welrolixPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            SharedPreferences.Editor editor=welrolixPref.edit();
            super.onPostExecute(data);
            TextView NoLeavesTxt = (TextView) findViewById(R.id.noleavestoapprove);
            // An empty page leaves mCurrentSize and mPageIndex unchanged. The item count does not
            // grow, so the scroll listener stays in its loading state and sends no more requests.
            if(data.equals("[]")){
                NoLeavesTxt.setText("No Leaves");
                NoLeavesTxt.setVisibility(View.VISIBLE);
            }else{
                NoLeavesTxt.setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    LeaveRequest [] obj = gson.fromJson(data,LeaveRequest[].class);
                    // Saved so the scroll listener can see whether this page was full; a short
                    // page ends paging.
                    mCurrentSize = obj.length;
                    for(int i=0;i<obj.length;i++){
                        objLeaveRequestList.add(obj[i]);
                    }
                    // Advanced after the rows are added, so a response that fails to parse leaves
                    // the page index where it was.
                    mPageIndex=mPageIndex.intValue()+1;
                    adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.getMessage();
                }
            }
        }
    }
}
