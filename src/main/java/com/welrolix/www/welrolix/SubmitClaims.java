/*
 * Shows the user's submitted claims in a list placed inside the shared drawer layout. onCreate
 * binds an adapter to a list that Sess fills later. Sess calls GetAllClaimItem in the background
 * with the stored user ID, client ID and key. Back on the UI thread, it may send the user to
 * Login, show an empty-list message, or parse the JSON into MainClaim objects, append them and
 * refresh the adapter. An EndlessScrollListener attached to the list counts how often the list
 * grows.
 */
package com.welrolix.www.welrolix;

import User.MainClaim;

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

public class SubmitClaims extends Main2Activity {
    private ProgressDialog pDialog;
    private ListView listView;
    private SubmitClaimsAdapter adapter;
    /**
     * Shared by reference with the adapter and appended to by Sess, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<MainClaim> objLeaveRequestList = new ArrayList<>();
    /**
     * Incremented after each response that parses successfully.
     */
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_submit_claims, null, false);
        mDrawerLayout.addView(view, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        listView = (ListView) findViewById(R.id.sessionlist);

        SharedPreferences SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        // The integer 3 is passed through to each row's click listener and sent as the ContextMode
        // extra.
        adapter = new SubmitClaimsAdapter(SubmitClaims.this, objLeaveRequestList,SharedPref,3,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Started with no arguments, so params is empty and the credential-saving branch in Sess
        // is skipped.
        new Sess().execute();
    }
    public class Sess extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String strHttpResponse = "";
            try {
                // Saves credentials only when at least three params are given and the
                // stored-password test holds; the order is user name, password, then domain.
                if (SharedPref.getString("Password", "") == "" && params.length > 2) {
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("DomainURL", params[2]);
                    editor.putString("UserName", params[0]);
                    editor.putString("Password", params[1]);
                    editor.commit();
                }

                // The domain comes from preferences, so DomainURL must be stored before this runs.
                Utility.SoapRequest request = new Utility.SoapRequest("GetAllClaimItem", SharedPref.getString("DomainURL", ""));
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
                PropertyInfo requestProperty = new PropertyInfo();
                requestProperty.setName("pUserID");
                requestProperty.setValue(SharedPref.getString("UserID", ""));
                requestProperty.setType(String.class);
                properties.add(requestProperty);
                requestProperty = new PropertyInfo();
                requestProperty.setName("pClientID");
                // The preference key "ClientiD" is read exactly as written, so its casing must
                // match the key it was stored under.
                requestProperty.setValue(SharedPref.getString("ClientiD", ""));
                requestProperty.setType(String.class);
                properties.add(requestProperty);
                requestProperty = new PropertyInfo();
                requestProperty.setName("pOKey");
                requestProperty.setValue(String.valueOf(strSecurityKey));
                requestProperty.setType(String.class);
                properties.add(requestProperty);
                // Any failure inside GetResponse or in this block leaves strHttpResponse as the
                // empty string.
                strHttpResponse = request.GetResponse(properties);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return strHttpResponse;
        }

        @Override
        protected void onPostExecute(String Response) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
            final SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(Response);
            // "Invalid Request" sends the user to Login with ChkInvalidRequest set to "1"; the
            // checks below still run afterwards.
            if(Response.equals("Invalid Request")){
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            // Any other text, including an empty string, goes to the JSON parse. Gson turns an
            // empty string into null, and the resulting error is swallowed by the catch.
            if (Response.equals("anyType{}")) {
                TextView TxtEmpty = (TextView) findViewById(R.id.sessionnotexts);
                TxtEmpty.setText("No claims available");
                TxtEmpty.setVisibility(View.VISIBLE);
            }
            else {

                try {
                    Gson gson = new Gson();
                    // Expects a JSON array of claims; results are appended, so successive loads
                    // accumulate rather than replace earlier ones.
                    MainClaim[] claimList = gson.fromJson(Response, MainClaim[].class);
                    for (int i = 0; i < claimList.length; i++) {
                        objLeaveRequestList.add(claimList[i]);
                    }
                    mPageIndex = mPageIndex + 1;
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    String dd = ex.getMessage();

                }


            }

        }
    }
    /**
     * Tracks a page count from growth in the list's total item count; visibleThreshold defaults to
     * 3.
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // loading starts as true and is cleared on the first growth. For example, a total
            // going from 0 to 5 sets previousTotal to 5 and currentPage to 1.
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

        public int getCurrentPage() {
            return currentPage;
        }
    }

}
