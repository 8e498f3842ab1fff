/*
 * Shows the signed-in user's training hours for the current year as a list of months, each month
 * row carrying that month's sessions. onCreate inflates the screen into the base activity's drawer
 * and starts LoadTrainingHrsByMonth. Its onPostExecute fills objLearningDetailsList and then
 * starts LoadTrainingHrsBySession, whose onPostExecute fills objLearningDetailsSession and only
 * then attaches the adapter over both lists. The two server calls therefore run one after the
 * other, and the list stays empty until both have returned. Both tasks read the same stored
 * preferences and send the same five SOAP parameters under different method names.
 */
package com.welrolix.www.welrolix;

import Learning.LearningTrainingHours;
import Learning.LearningTrainingHoursList;
import Learning.LearningTrainingSessionList;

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

public class Learning_spenttrainghours_main extends Main2Activity {
    LearningTrainingHours objLearningDetails;
    LearningTrainingHoursList objLearningList;
    Learning_spenttraining_main_rootdetails learningSpentAdaptor;
    /**
     * Month rows with non-zero hours, refilled by LoadTrainingHrsByMonth; the adapter keeps a
     * reference to this same list object.
     */
    private List<LearningTrainingHoursList> objLearningDetailsList = new ArrayList<LearningTrainingHoursList>();
    /**
     * Every session of the year, refilled by LoadTrainingHrsBySession; the adapter splits them per
     * month by matching each session's MonthValue to a row's Month.
     */
    private List<LearningTrainingSessionList> objLearningDetailsSession = new ArrayList<LearningTrainingSessionList>();

    ListView listTrainingHrs;

    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.learning_spenttrainghours_main, null, false);
        // Adding at index 0 makes this view the drawer layout's first child, the position
        // DrawerLayout uses for its main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the back arrow set above shows instead of the drawer
        // icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The preferences file "Welrolix" is opened in private mode (0) and holds the server
        // address, ids and key that both tasks read.
        new Learning_spenttrainghours_main.LoadTrainingHrsByMonth(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
    }

    /**
     * Fetches per-month hour totals for the current calendar year; the String result is the raw
     * response body, which onPostExecute parses as a JSON array.
     */
    public class LoadTrainingHrsByMonth extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadTrainingHrsByMonth(SharedPreferences _objSharedPref, Context _objContext) {
            SharedPref = _objSharedPref;
            CurrentApplication = _objContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            final String METHOD_NAME = "LoadTotalHoursSpentByMMonth";
            String paramReturn = "";
            // Missing preferences fall back to empty strings. ClientiD and UserID must hold
            // decimal integers, because parseInt below throws on an empty or non-numeric value and
            // that exception leaves doInBackground.
            String vDomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String vOK = SharedPref.getString("UserSecurityKey", "");
            // The year comes from the device clock in its default time zone, so a request sent
            // just after New Year's midnight asks for the new, still empty year.
            int Year = Calendar.getInstance().get(Calendar.YEAR);

            Utility.SoapRequest request = new Utility.SoapRequest(METHOD_NAME, vDomainURL);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo ClientIDProperty = new PropertyInfo();
            ClientIDProperty.setName("pClientID");
            ClientIDProperty.setValue(Integer.parseInt(ClientID));
            ClientIDProperty.setType(Integer.class);
            propertyList.add(ClientIDProperty);

            PropertyInfo UserIDProperty = new PropertyInfo();
            UserIDProperty.setName("pUserID");
            UserIDProperty.setValue(Integer.parseInt(UserID));
            UserIDProperty.setType(Integer.class);
            propertyList.add(UserIDProperty);

            PropertyInfo YearProperty = new PropertyInfo();
            YearProperty.setName("pYear");
            YearProperty.setValue(String.valueOf(Year));
            YearProperty.setType(Integer.class);
            propertyList.add(YearProperty);

            PropertyInfo contextProperty = new PropertyInfo();
            contextProperty.setName("pContext");
            contextProperty.setValue("1");
            contextProperty.setType(Integer.class);
            propertyList.add(contextProperty);

            PropertyInfo keyProperty = new PropertyInfo();
            keyProperty.setName("pOKey");
            keyProperty.setValue(String.valueOf(vOK));
            keyProperty.setType(Integer.class);
            propertyList.add(keyProperty);

            // Blocks this worker thread until the server answers; whatever string comes back,
            // error text included, is handed to onPostExecute.
            paramReturn = request.GetResponse(propertyList);
            return paramReturn;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On this exact reply the user is sent back to login with ChkInvalidRequest set to
            // "1". Nothing after the return runs, so the session task is never started and no
            // adapter is attached.
            if (result.equals("Invalid Request")) {
                Intent CallLogin = new Intent(currentActivity, com.welrolix.www.welrolix.Login.class);
                CallLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is needed to start the activity from a context outside the task;
                // CLEAR_TOP closes any activities stacked above an existing login screen in the
                // task.
                CallLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CallLogin.putExtra("ChkInvalidRequest", "1");
                currentActivity.startActivity(CallLogin);
                return;
            }

            // Clearing first keeps a repeated run from appending a second copy of every month.
            objLearningDetailsList.clear();
            Gson gson = new Gson();
            // Gson returns null for an empty or "null" body, so the array is checked for null
            // before its length.
            LearningTrainingHoursList[] arrLearning = gson.fromJson(result, LearningTrainingHoursList[].class);
            if (arrLearning != null && arrLearning.length > 0) {
                for (int i = 0; i < arrLearning.length; i++) {
                    LearningTrainingHoursList objTempLearning = new LearningTrainingHoursList();
                    // months without any spent hours are skipped
                    if (!arrLearning[i].NoOfHours.equals("0:00") && !arrLearning[i].NoOfHours.equals("0")) {
                        // Only MonthText, NoOfHours and Month are copied. For example, a month
                        // with NoOfHours "12:30" is kept, while "0:00" or "0" is dropped before it
                        // reaches the adapter.
                        objTempLearning.MonthText = arrLearning[i].MonthText;
                        objTempLearning.NoOfHours = arrLearning[i].NoOfHours;
                        objTempLearning.Month = arrLearning[i].Month;
                        objLearningDetailsList.add(objTempLearning);
                    }
                }
            }

            // This starts only after objLearningDetailsList is complete, so the adapter built at
            // the end of the session task sees the final month list.
            new Learning_spenttrainghours_main.LoadTrainingHrsBySession(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();

        }
    }

    /**
     * Fetches every training session of the current year, using the same parameters as the month
     * call, then builds the screen's adapter from both lists.
     */
    public class LoadTrainingHrsBySession extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadTrainingHrsBySession(SharedPreferences _objSharedPref, Context _objContext) {
            SharedPref = _objSharedPref;
            CurrentApplication = _objContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            final String METHOD_NAME = "LoadTotalHoursSpentBySession";
            String paramReturn = "";
            String vDomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String vOK = SharedPref.getString("UserSecurityKey", "");
            int Year = Calendar.getInstance().get(Calendar.YEAR);

            Utility.SoapRequest request = new Utility.SoapRequest(METHOD_NAME, vDomainURL);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo ClientIDProperty = new PropertyInfo();
            ClientIDProperty.setName("pClientID");
            ClientIDProperty.setValue(Integer.parseInt(ClientID));
            ClientIDProperty.setType(Integer.class);
            propertyList.add(ClientIDProperty);

            PropertyInfo UserIDProperty = new PropertyInfo();
            UserIDProperty.setName("pUserID");
            UserIDProperty.setValue(Integer.parseInt(UserID));
            UserIDProperty.setType(Integer.class);
            propertyList.add(UserIDProperty);

            PropertyInfo YearProperty = new PropertyInfo();
            YearProperty.setName("pYear");
            YearProperty.setValue(String.valueOf(Year));
            YearProperty.setType(Integer.class);
            propertyList.add(YearProperty);

            PropertyInfo contextProperty = new PropertyInfo();
            contextProperty.setName("pContext");
            contextProperty.setValue("1");
            contextProperty.setType(Integer.class);
            propertyList.add(contextProperty);

            PropertyInfo keyProperty = new PropertyInfo();
            keyProperty.setName("pOKey");
            keyProperty.setValue(String.valueOf(vOK));
            keyProperty.setType(Integer.class);
            propertyList.add(keyProperty);

            paramReturn = request.GetResponse(propertyList);
            return paramReturn;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Same rejection check as the month task; when it matches, the list view never gets an
            // adapter.
            if (result.equals("Invalid Request")) {
                Intent CallLogin = new Intent(currentActivity, com.welrolix.www.welrolix.Login.class);
                CallLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CallLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CallLogin.putExtra("ChkInvalidRequest", "1");
                currentActivity.startActivity(CallLogin);
                return;
            }

            objLearningDetailsSession.clear();
            Gson gson = new Gson();
            LearningTrainingSessionList[] arrLearning = gson.fromJson(result, LearningTrainingSessionList[].class);
            if (arrLearning != null && arrLearning.length > 0) {
                for (int i = 0; i < arrLearning.length; i++) {
                    LearningTrainingSessionList objTempLearning = new LearningTrainingSessionList();
                    objTempLearning.SessionTitle = arrLearning[i].SessionTitle;
                    objTempLearning.SessionVenue = arrLearning[i].SessionVenue;
                    objTempLearning.SessionDate = arrLearning[i].SessionDate;
                    objTempLearning.SessionTime = arrLearning[i].SessionTime;
                    objTempLearning.MonthValue = arrLearning[i].MonthValue;
                    objTempLearning.CategoryName = arrLearning[i].CategoryName;
                    objTempLearning.NoofHours = arrLearning[i].NoofHours;
                    objTempLearning.ProgramTitle = arrLearning[i].ProgramTitle;
                    objTempLearning.ProgramType = arrLearning[i].ProgramType;

                    // The list was just cleared and gains exactly one entry per pass, so index i
                    // always equals its current size and this add appends in server order.
                    objLearningDetailsSession.add(i, objTempLearning);
                }
            }

            listTrainingHrs = (ListView) findViewById(R.id.listTrainingHours);
            // The adapter receives both shared lists; each month row picks its own sessions out of
            // objLearningDetailsSession when it is drawn.
            learningSpentAdaptor = new Learning_spenttraining_main_rootdetails(Learning_spenttrainghours_main.this, objLearningDetailsList, objLearningDetailsSession, SharedPref, 2, getApplicationContext());
            listTrainingHrs.setAdapter(learningSpentAdaptor);

            listTrainingHrs.setOnScrollListener(new EndlessScrollListener1());
        }
    }

    /**
     * Sizes a ListView to the full height of all its rows: each row is built fresh from the
     * adapter, measured, and summed with one divider between each pair. Three 100 px rows with a 2
     * px divider give 300 + 2 * 2 = 304 px. Returns false without touching the view when no
     * adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return false;
        }
        int numberOfItems = listAdapter.getCount();

        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

            View item = listAdapter.getView(itemPos, null, listView);
            // A spec of 0 means UNSPECIFIED with size 0, so each row reports its natural height
            // with no limit from the list.
            item.measure(
                    0,
                    0
            );
            totalItemsHeight += item.getMeasuredHeight();
        }

        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return true;

    }

    /**
     * Counts how often the list's item total has grown. loading starts true; the first callback
     * that sees more items than previousTotal records the total, increments currentPage and clears
     * loading. Nothing in this class sets loading back to true.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // End test, worked through: with 20 items, 6 visible and the first visible at index
            // 10, 20 - 6 = 14 <= 10 + 5 = 15, so it fires once at most visibleThreshold rows
            // remain below the view.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // near the end of the list; no further pages are loaded
                selfPageSize.intValue();
                selfCurrentSize.intValue();
            }
        }

        /**
         * Number of times the item total grew while loading was true.
         */
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
    }


}
