/*
 * Shows the signed-in evaluator's pending interviews in a list inside the drawer screen that
 * Main2Activity provides. onCreate inflates the layout, binds an adapter to objLeaveRequestList,
 * clears a set of saved preference keys and then starts the Interviews task. That task calls the
 * GetEvaluatorPendingInterviewsDetails SOAP method off the main thread, using IDs from the
 * "Welrolix" preferences. Its onPostExecute parses the JSON reply with Gson, appends the results
 * to the same list the adapter holds and refreshes the view. The scroll listener only counts how
 * often the list has grown.
 */
package com.welrolix.www.welrolix;

import User.Interview;

import android.app.Activity;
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

public class UpcomingInterviews extends Main2Activity {

    private List<Interview> objLeaveRequestList = new ArrayList<Interview>();
    private UpcominginterviewsListadapter adapter;
    private ListView listView;
    private ProgressDialog pDialog;
    private Activity activity;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_upcoming_interviews, null, false);
        // Index 0 puts this content before any child the drawer layout already holds, because
        // DrawerLayout expects its main content to be the first child.
        mDrawerLayout.addView(contentView, 0);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2190ea"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        listView = (ListView) findViewById(R.id.list);

        SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        // The adapter keeps this same list instance, and onPostExecute appends into it before
        // calling notifyDataSetChanged, so the field must not be reassigned.
        adapter = new UpcominginterviewsListadapter(this, objLeaveRequestList, sp, 3, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set above show in the action bar.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Removes values that other screens left in the shared preferences before this list opens;
        // apply writes the change asynchronously.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("apiImageFileName1");
        editor.remove("DeleteBitMapImages");
        editor.remove("imageFileName1");
        editor.remove("RecommendValue");
        editor.remove("OverallRemarks");
        editor.remove("score");
        editor.remove("rate");
        editor.remove("nam");
        editor.remove("SharedOpeningDetails");
        editor.remove("RoundTypeTxt");
        editor.apply();

        Interviews interviews = new Interviews();
        // The task starts with no arguments, so arg is empty in doInBackground and its credential
        // block is skipped.
        interviews.execute();

    }

    /**
     * Runs the request on a worker thread and passes the raw reply string to onPostExecute on the
     * main thread.
     */
    public class Interviews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg) {
            // Stays empty if anything below throws; onPostExecute treats that as neither the empty
            // list nor a parsable array.
            String response = "";
            SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String UserSecurityKey = sp.getString("UserSecurityKey", "");
            try {
                // Expects the arguments in the order user name, password, domain URL, needs at
                // least three of them, and compares the stored password with the empty literal.
                if (sp.getString("Password", "") == "" && arg.length > 2) {
                    SharedPreferences sharedPref = sp;
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("DomainURL", arg[2]);
                    editor.putString("UserName", arg[0]);
                    editor.putString("Password", arg[1]);
                    editor.commit();
                }
                // The endpoint comes from the saved DomainURL, and a missing key yields an empty
                // string.
                Utility.SoapRequest sr = new Utility.SoapRequest("GetEvaluatorPendingInterviewsDetails", sp.getString("DomainURL", ""));
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
                PropertyInfo p2 = new PropertyInfo();
                p2.setName("pUserID");
                // Keys are read with the exact spelling shown, including "ClientiD", and an absent
                // key sends an empty value.
                p2.setValue(sp.getString("UserID", ""));
                p2.setType(String.class);
                properties.add(p2);
                PropertyInfo p5 = new PropertyInfo();
                p5.setName("pClientID");
                p5.setValue(sp.getString("ClientiD", ""));
                p5.setType(String.class);
                properties.add(p5);
                PropertyInfo p3 = new PropertyInfo();
                p3.setName("pOKey");
                p3.setValue(String.valueOf(UserSecurityKey));
                p3.setType(String.class);
                properties.add(p3);
                response = sr.GetResponse(properties);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            super.onPostExecute(s);
            // An "Invalid Request" reply sends the user to Login with ChkInvalidRequest set to
            // "1". The method does not return, so the checks below still run on the same string.
            if (s.equals("Invalid Request")) {
                Intent nextScreen = new Intent(currentActivity, Login.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextScreen.putExtra("ChkInvalidRequest", "1");
                startActivity(nextScreen);
            }

            // Only the exact text "[]" shows the empty message; anything else goes to the parser.
            if (s.equals("[]")) {
                TextView no = (TextView) findViewById(R.id.notexts);
                no.setText("No Upcoming Interviews");
                no.setVisibility(View.VISIBLE);
            } else {
                try {
                    Gson gson = new Gson();
                    Interview[] Interviews = gson.fromJson(s, Interview[].class);
                    // Holds the size of this reply only; for example, 4 parsed interviews set it
                    // to 4, and mPageIndex then counts one more completed load.
                    mCurrentSize = Interviews.length;
                    for (int i = 0; i < Interviews.length; i++) {
                        objLeaveRequestList.add(Interviews[i]);
                    }
                    mPageIndex++;
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    }

    /**
     * Tracks list growth: while loading is true, the first call that sees more items than
     * previousTotal records that total, counts a page and clears loading.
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
                // Trace: a first call with 0 items does nothing. When 5 items arrive, 5 > 0 sets
                // previousTotal to 5 and currentPage to 1, and later calls skip this block because
                // loading is now false.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading) {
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
