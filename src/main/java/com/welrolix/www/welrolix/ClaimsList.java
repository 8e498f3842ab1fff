/*
 * Shows claim requests in a tabbed screen inside the drawer layout of Main2Activity. The My Claims
 * list is always present, and a Team Claims list is added only when the user's roles include base
 * type 2. Each list has its own AsyncTask that sends a GetClaimRequestList SOAP call with context
 * mode 1 or 2 and the current page index and size, then appends the parsed ClaimRequest rows to
 * the list its adapter was given. A scroll listener per list starts the next page when the user
 * nears the end and the last page came back full. Page index, last page size and first-load flags
 * are activity fields shared by each task and its listener.
 */
package com.welrolix.www.welrolix;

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
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimsList extends Main2Activity {

    LayoutInflater inflater = null;

    /**
     * Loads one page of the user's own claims off the UI thread and renders it into list1. Each
     * run that parses successfully advances mPageIndex1, so the next run asks for the following
     * page.
     */
    public class LoadSelfLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // Stores the domain URL, user name and password from the arguments only when no
            // password is saved yet and at least three arguments are given: args[0] is the user
            // name, args[1] the password and args[2] the domain URL. The calls in this class pass
            // no arguments, so they skip this branch.
            if(sharedPreferences.getString("Password", "")=="" && args.length > 2)
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DomainURL", args[2]);
                editor.putString("UserName", args[0]);
                editor.putString("Password", args[1]);
                editor.commit();
            }
            // The stored security key is sent as pOKey below. The domain URL read on the next line
            // is the one that may have just been committed above.
            String userSecurityKey = sharedPreferences.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimRequestList", sharedPreferences.getString("DomainURL", ""));
            // Parameters are added in this order: user ID, client ID (read from the ClientiD key),
            // context mode, page index, page size and key.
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
            // Context mode 1 is the only thing that separates this request from the team request,
            // which is otherwise identical and sends 2.
            piContextMode.setValue(1);
            piContextMode.setType(String.class);
            propertyInfos.add(piContextMode);
            PropertyInfo piPageIndex = new PropertyInfo();
            piPageIndex.setName("pPageIndex");
            // Reads the page counter that onPostExecute increments after each successful parse, so
            // the first request asks for page 0 with 5 rows.
            piPageIndex.setValue(mPageIndex1);
            piPageIndex.setType(String.class);
            propertyInfos.add(piPageIndex);
            PropertyInfo piPageSize = new PropertyInfo();
            piPageSize.setName("pPageSize");
            piPageSize.setValue(mPageSize1);
            piPageSize.setType(String.class);
            propertyInfos.add(piPageSize);
            PropertyInfo pKey = new PropertyInfo();
            pKey.setName("pOKey");
            pKey.setValue(String.valueOf(userSecurityKey));
            pKey.setType(Integer.class);
            propertyInfos.add(pKey);
            // Blocks this background thread until the server answers. The returned text is handed
            // unchanged to onPostExecute.
            String response = request.GetResponse(propertyInfos);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            super.onPostExecute(response);
            // An Invalid Request reply sends the user to Login with the back stack cleared and
            // ChkInvalidRequest set to 1. The method then carries on with the checks below.
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(ClaimsList.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            // The text anyType{} is treated as an empty result only while no page has been shown
            // yet. On the first load it reveals the No Claims label and stops. Once isleavelist1
            // is set, such a reply goes on to parsing instead.
            if (!isleavelist1)
                if (response.equals("anyType{}")) {
                    TextView v = (TextView) findViewById(R.id.noleavestoapprove1);
                    v.setText("No Claims");
                    v.setVisibility(View.VISIBLE);
                    return;
                }
            // From here on the list counts as loaded, and the No Claims label is hidden in case an
            // earlier call showed it.
            isleavelist1 = true;
            TextView v = (TextView) findViewById(R.id.noleavestoapprove1);
            v.setVisibility(View.GONE);
            try {
                // Gson reads the reply as a JSON array of ClaimRequest. mCurrentSize1 keeps the
                // row count of this page, which the scroll listener compares against the page size
                // of 5: a page of 5 lets the next load start, while a page of 3 stops further
                // loads.
                ClaimRequest[] objleaveReq = new Gson().fromJson(response, ClaimRequest[].class);
                mCurrentSize1 = objleaveReq.length;
                for (int i = 0; i < objleaveReq.length; i++) {
                    objLeaveRequestList1.add(objleaveReq[i]);
                }
                adapter1.notifyDataSetChanged();
                // The page index advances only after a successful parse. An exception skips both
                // the append and this increment, so the same page is requested next time.
                mPageIndex1++;
            } catch (Exception e) {
                String mess = e.getMessage();
            }
        }
    }

    /**
     * Same request and handling as LoadSelfLeaveList but for list2, using context mode 2,
     * mPageIndex2, mPageSize2, mCurrentSize2, isleavelist2 and the noleavestoapprove2 label. It is
     * only started when the Team Claims tab is set up, which is also the only place adapter2 is
     * created.
     */
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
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
            String response = request.GetResponse(propertyInfos);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent intent = new Intent(ClaimsList.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            // As in the self list, anyType{} shows No Claims only before the first team page has
            // been handled.
            if (!isleavelist2)
                if (response.equals("anyType{}")) {
                    TextView v = (TextView) findViewById(R.id.noleavestoapprove2);
                    v.setText("No Claims");
                    v.setVisibility(View.VISIBLE);
                    return;
                }
            isleavelist2 = true;
            TextView v = (TextView) findViewById(R.id.noleavestoapprove2);
            v.setVisibility(View.GONE);
            try {
                ClaimRequest[] objleaveReq = new Gson().fromJson(response, ClaimRequest[].class);
                // mCurrentSize2 drives the full-page check of EndlessScrollListener2 the same way
                // mCurrentSize1 drives the self list.
                mCurrentSize2 = objleaveReq.length;
                for (int i = 0; i < objleaveReq.length; i++) {
                    objLeaveRequestList2.add(objleaveReq[i]);
                }
                mPageIndex2++;
                adapter2.notifyDataSetChanged();
            } catch (Exception e) {
                String mess = e.getMessage();
            }
        }
    }


    private ClaimListAdapter adapter1;
    private ClaimListAdapter adapter2;
    private ClaimListAdapter adapter3;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private ProgressDialog pDialog;
    /**
     * Backing list handed to adapter1 in onCreate. Each loaded page of own claims is appended
     * here, and then adapter1 is notified.
     */
    private List<ClaimRequest> objLeaveRequestList1 = new ArrayList<ClaimRequest>();
    private List<ClaimRequest> objLeaveRequestList2 = new ArrayList<ClaimRequest>();
    /**
     * Paging state for the self list: mPageIndex1 is the next page to request, mPageSize1 the rows
     * per page, and mCurrentSize1 the row count of the last page. mCurrentSize1 starts at 100 so
     * the full-page test 5 <= 100 passes before any page has arrived.
     */
    private Integer mPageIndex1 = 0;
    private Integer mPageSize1 = 5;
    private Integer mCurrentSize1 = 100;
    /**
     * Same paging state for the team list, with the same starting values.
     */
    private Integer mPageIndex2 = 0;
    private Integer mPageSize2 = 5;
    private Integer mCurrentSize2 = 100;
    /**
     * Set once any page of the matching list has been handled. While false, an anyType{} reply
     * shows the No Claims label for that list.
     */
    private boolean isleavelist1 = false;
    private boolean isleavelist2 = false;


    /**
     * Builds the screen, starts the first self page load, then reads the user's roles from the
     * application's UserObject JSON to decide whether to add the team tab. The self list is wired
     * and loading before the roles are parsed, so it is filled even if that JSON fails to parse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The claims layout is inflated without a parent and inserted as child 0 of the drawer
        // layout from Main2Activity. The findViewById calls below can only find its views after
        // this insert.
        View contentView = inflater.inflate(R.layout.activity_claims_list, null, false);
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator makes the toolbar show the back drawable set on the
        // line above instead of the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        listView1 = (ListView) findViewById(R.id.list1);
        //noinspection unchecked
        adapter1 = new ClaimListAdapter(this, (List<ClaimRequest>) objLeaveRequestList1, sharedPreferences,1,getApplicationContext());
        listView1.setAdapter(adapter1);
        // The listener is attached before the first load. Its loading flag starts true, so it
        // waits for the first rows to arrive before it can ask for another page.
        listView1.setOnScrollListener(new EndlessScrollListener1());
        new LoadSelfLeaveList().execute();
        TabHost tab_host = (TabHost) findViewById(android.R.id.tabhost);
        try {
            // setup must run before any tab is added, because this TabHost is found by
            // findViewById rather than supplied by a TabActivity.
            tab_host.setup();
            String userObject = ((GlobalVariables) this.getApplicationContext()).UserObject;
            JSONObject userroles = new JSONObject(userObject);
            // Each entry of the Roles array holds a nested Roles object whose BaseType string is
            // collected. For example, two entries with BaseType 1 and 2 give the list [1, 2],
            // which turns on the team tab.
            JSONArray jArrayRoles = userroles.getJSONArray("Roles");
            List<String> rolesbasetype = new ArrayList<String>();
            for (int j = 0; j < jArrayRoles.length(); j++) {
                JSONObject emproles = jArrayRoles.getJSONObject(j);
                emproles = emproles.getJSONObject("Roles");
                rolesbasetype.add(emproles.getString("BaseType"));
            }
            TabHost.TabSpec spec = tab_host.newTabSpec("First Tab");
            spec.setIndicator("My Claims");
            spec.setContent(R.id.tab1list);
            tab_host.addTab(spec);

            // Only in this branch are listView2 and adapter2 created and the first team page
            // requested. Without base type 2 the second tab never exists.
            if (rolesbasetype.contains("2")) {
                listView2 = (ListView) findViewById(R.id.list2);
                adapter2 = new ClaimListAdapter(this, (List<ClaimRequest>) objLeaveRequestList2, sharedPreferences,2,getApplicationContext());
                listView2.setAdapter(adapter2);
                listView2.setOnScrollListener(new EndlessScrollListener2());
                new LoadTeamLeaveList().execute();
                spec = tab_host.newTabSpec("Second Tab");
                spec.setIndicator("Team Claims");
                spec.setContent(R.id.tab2list);
                tab_host.addTab(spec);
            }

            // Styles every tab that was added, one or two. Each gets white title text, and tabs
            // that have a title view get the bottom-border background.
            for(int i=0;i<tab_host.getTabWidget().getChildCount();i++)
            {
                TextView tv = (TextView) tab_host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));

                View v = tab_host.getTabWidget().getChildAt(i);
                TextView tv1 = (TextView) v.findViewById(android.R.id.title);
                if(tv1!=null)
                    v.setBackgroundResource(R.drawable.tab_bottomborder);
            }
        } catch (JSONException ex) {
        }
    }

    /**
     * Decides when to fetch the next page of own claims. loading starts true and is cleared the
     * first time totalItemCount grows past previousTotal, meaning a requested page has reached the
     * adapter. A new load then starts once the last row is within visibleThreshold (5) rows of the
     * visible window and the last page was full.
     */
    public class EndlessScrollListener1 implements  AbsListView.OnScrollListener{

        // The minimum amount of items to have below your current scroll position  before loading more.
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
        // This happens many times a second during a scroll, so be wary of the code you place here.
        // We are given a few useful parameters to help us work out if we need to load some more data,
        // but first we check if we are waiting for the previous load to finish.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If we’re waiting for loading end
            if (loading){
                // A growing item count marks the end of the pending load. If a page adds no rows
                // the count never grows, so loading stays true and no further page is requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If the last page was full, we start loading the next one.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && (mPageSize1<=mCurrentSize1)) {
                // Example with the threshold of 5: 10 rows, 4 visible and first visible index 1
                // give 10 - 4 = 6 <= 1 + 5. The next page therefore loads, as long as
                // mCurrentSize1 is still at least 5.
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                new LoadSelfLeaveList().execute();
                // Set right after starting the task so later scroll callbacks wait for this page
                // instead of starting duplicate requests.
                loading = true;
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        /**
         * Counts pages seen arriving in this listener. The page number actually requested comes
         * from mPageIndex1, not from here.
         */
        public int getCurrentPage(){
            return currentPage;
        }
    }
    /**
     * Same logic for the team list, but with visibleThreshold 0, so a load starts only when the
     * last row is on screen: with 10 rows and 4 visible, the first visible index must reach 6. It
     * starts LoadTeamLeaveList and checks mPageSize2 against mCurrentSize2.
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
                loading = true;
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        public int getCurrentPage(){
            return currentPage;
        }
    }

}
