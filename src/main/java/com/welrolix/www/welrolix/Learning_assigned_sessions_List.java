/*
 * Shows the current user's assigned training sessions. onCreate adds this screen's layout to
 * mDrawerLayout and starts LoadTrainingHrsBySession. That task reads the domain URL, client ID,
 * user ID and security key from the "Welrolix" preferences and makes the
 * LoadAssignedSessionDetails SOAP call with the current year. Back on the UI thread, an "Invalid
 * Request" reply sends the user to Login. Any other reply is parsed as a JSON array of sessions
 * and bound to the list through Learning_assigned_session_details. A static helper can stretch a
 * ListView to its full content height, and an inner scroll listener counts pages as the list
 * grows.
 */
package com.welrolix.www.welrolix;

import Learning.LearningTrainingHours;
import Learning.LearningTrainingHoursList;
import Learning.LearningTrainingSessionList;

import Utility.SoapRequest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class Learning_assigned_sessions_List extends Main2Activity
{

    ListView listTrainingHrs;
    Learning_assigned_session_details learningSpentAdaptor;
    LearningTrainingHours objLearningDetails;
    LearningTrainingHoursList objLearningList;
    private List<LearningTrainingHoursList> objLearningDetailsList = new ArrayList<LearningTrainingHoursList>();
    /**
     * The adapter is built on this list, and onPostExecute clears and refills it before creating
     * that adapter.
     */
    private List<LearningTrainingSessionList> objLearningDetailsSession = new ArrayList<LearningTrainingSessionList>();

    /**
     * selfPageSize and selfCurrentSize are compared in EndlessScrollListener1's near-end check.
     */
    private Integer selfPageIndex = 0, selfPageSize = 5, selfCurrentSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0, ahead of the children already in
        // mDrawerLayout, so it is drawn beneath them.
        View myView = inflater.inflate(R.layout.learning_assigned_sessions__list, null, false);
        mDrawerLayout.addView(myView, 0);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // The toolbar shows the back icon set above in place of the drawer toggle's icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

       // Session data and credentials come from the "Welrolix" preferences written elsewhere; the
       // load runs off the UI thread.
       new LoadTrainingHrsBySession(getSharedPreferences("Welrolix",0),getApplicationContext()).execute();
    }

    /**
     * As a non-static inner class it reaches the activity's list, views and findViewById directly
     * in onPostExecute, and it keeps a reference to the activity while it runs.
     */
    public class LoadTrainingHrsBySession  extends AsyncTask<String, Void, String>
    {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadTrainingHrsBySession(SharedPreferences SharedRef,Context context)
        {
            SharedPref=SharedRef;
            CurrentApplication = context;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // ClientiD and UserID must hold integer text. A missing or non-numeric value makes
            // parseInt below throw NumberFormatException on the background thread.
            String strDomainURL = SharedPref.getString("DomainURL", "");
            String strClientiD = SharedPref.getString("ClientiD", "");
            String strUserId = SharedPref.getString("UserID", "");
            String strUserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            SoapRequest soapRequest = new SoapRequest("LoadAssignedSessionDetails",strDomainURL);
            ArrayList<PropertyInfo> lstPropertyInfo = new ArrayList<PropertyInfo>();
            PropertyInfo propertyInfo = new PropertyInfo();

            propertyInfo.setName("pClientID");
            propertyInfo.setValue(Integer.parseInt(strClientiD));
            propertyInfo.setType(Integer.class);
            lstPropertyInfo.add(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setName("pUserID");
            propertyInfo.setValue(Integer.parseInt(strUserId));
            propertyInfo.setType(Integer.class);
            lstPropertyInfo.add(propertyInfo);

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);

            // pYear carries the device's current year as decimal text.
            PropertyInfo mPropertyInfo = new PropertyInfo();
            mPropertyInfo.setName("pYear");
            mPropertyInfo.setValue(String.valueOf(year));
            mPropertyInfo.setType(Integer.class);
            lstPropertyInfo.add(mPropertyInfo);



            mPropertyInfo = new PropertyInfo();
            mPropertyInfo.setName("pOKey");
            mPropertyInfo.setValue(String.valueOf(strUserSecurityKey));
            mPropertyInfo.setType(Integer.class);
            lstPropertyInfo.add(mPropertyInfo);

            // The reply text returned here is handed to onPostExecute on the UI thread.
            return soapRequest.GetResponse(lstPropertyInfo);
        }

        @Override
        protected void onPostExecute(String strJsonData)
        {
            super.onPostExecute(strJsonData);
            // An "Invalid Request" reply stops here. Login is started with CLEAR_TOP and NEW_TASK
            // and ChkInvalidRequest set to "1", and no list is bound.
            if(strJsonData.equals("Invalid Request"))
            {
                Intent i = new Intent(currentActivity,Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                currentActivity.startActivity(i);
                return;
            }

            // Cleared first so the list holds only this reply's sessions.
            objLearningDetailsSession.clear();
            // Gson returns null for an empty or "null" body, so the array is checked for null
            // before its length.
            LearningTrainingSessionList[] objDetailsData = new Gson().fromJson(strJsonData, LearningTrainingSessionList[].class);
            if(objDetailsData != null && objDetailsData.length>0) {
                for (int i = 0; i < objDetailsData.length; i++) {
                    // Each element is copied field by field into a new object. The list was just
                    // cleared, so add(i, …) appends and keeps the reply's order.
                    LearningTrainingSessionList objLearningList = new LearningTrainingSessionList();
                    objLearningList.SessionID = objDetailsData[i].SessionID;
                    objLearningList.SessionTitle = objDetailsData[i].SessionTitle;
                    objLearningList.SessionVenue = objDetailsData[i].SessionVenue;
                    objLearningList.SessionDate = objDetailsData[i].SessionDate;
                    objLearningList.SessionTime = objDetailsData[i].SessionTime;
                    objLearningList.MonthValue = objDetailsData[i].MonthValue;
                    objLearningList.CategoryName = objDetailsData[i].CategoryName;
                    objLearningList.SessionDesc = objDetailsData[i].SessionDesc;
                    objLearningList.NoofHours = objDetailsData[i].NoofHours;
                    objLearningList.ProgramTitle = objDetailsData[i].ProgramTitle;
                    objLearningList.StartDate = objDetailsData[i].StartDate;
                    objLearningList.EndDate = objDetailsData[i].EndDate;
                    objLearningList.StartTime = objDetailsData[i].StartTime;
                    objLearningList.EndTime = objDetailsData[i].EndTime;
                    objLearningList.ProgramType = objDetailsData[i].ProgramType;

                    objLearningDetailsSession.add(i, objLearningList);
                }
            }

            // The ListView is looked up and a new adapter is built for each reply. The value 2
            // goes to the adapter's objContext, which it stores. An empty reply binds an adapter
            // with no rows.
            listTrainingHrs = (ListView) findViewById(R.id.list_asssignedsession);
            learningSpentAdaptor = new Learning_assigned_session_details(Learning_assigned_sessions_List.this, objLearningDetailsSession, SharedPref,2,getApplicationContext());
            listTrainingHrs.setAdapter(learningSpentAdaptor);

        }
    }

    /**
     * Sizes the list to show every row without scrolling. Each row is built with getView with no
     * recycled view, measured with spec 0 (UNSPECIFIED, no size limit), and the heights are
     * summed. For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     * With no rows, the divider term comes out as minus one divider height. The list must already
     * have layout params, and the method returns false and changes nothing when there is no
     * adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * While loading is true, the first onScroll that sees more items than previousTotal records
     * the new total, adds one to currentPage and clears loading. loading is private and never set
     * back to true in this class, so currentPage goes from 0 to at most 1.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener
    {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }
        /**
         * visibleThreshold is how close to the end, in items, the near-end test fires. The default
         * is 5.
         */
        public EndlessScrollListener1(int visibleThreshold)
        {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount)
        {

            if (loading) {
                if (totalItemCount > previousTotal)
                {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 10 items, 6 visible and the first at position 0, the test 10 − 6 = 4 ≤ 0 + 5
            // holds, so the block is entered.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
            {
                if (selfPageSize<=selfCurrentSize) {
                    // no further page is loaded here
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {

        }
        /**
         * Returns the page count kept by onScroll, which starts at 0.
         */
        public int getCurrentPage()
        {
            return currentPage;
        }
    }
}
