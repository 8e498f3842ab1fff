/*
 * Shows the tasks of one project for a timesheet and marks the ones already chosen. onCreate
 * places the screen's layout into the drawer, reads the project ID and name from the launching
 * intent, and starts LoadProjectTaskDetails. That task sends a SOAP request on a background
 * thread. Back on the main thread it parses the JSON reply, flags each task against the selected
 * IDs kept in preferences, and binds the list with an EndlessScrollListener. The scroll listener
 * reads the activity's page-size fields.
 */
package com.welrolix.www.welrolix;

import Timesheet.ProjectTaskDetails;
import Timesheet.TaskSelectedDetails;

import Utility.SoapRequestTime;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class timesheet_projecttaskdetails extends Main2Activity {


    public List<ProjectTaskDetails> objProjectTaskList=new ArrayList<ProjectTaskDetails>();
    private ListView ListProjecTaskName;
    private String ProjectName, ProjectID;
    TextView ConcatProjecTaskName,AddTaskbutton;
    timesheet_projecttaskdetail_list timeProjectAdaptor;
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;

    String  TaskID = "",TaskIDs = "" ,CustomerID;
    private List<TaskSelectedDetails> TaskSelectedList = new ArrayList<TaskSelectedDetails>();

    RelativeLayout r1,r2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout goes in as the first child of the drawer layout from Main2Activity, under any
        // later children; the drawer toggle is then turned off so the action bar shows the back
        // arrow instead.
        View AddFrame = inflater.inflate(R.layout.timesheet_projecttaskdetails, null, false);
        mDrawerLayout.addView(AddFrame, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Both extras are read before the load starts, because doInBackground sends ProjectID and
        // onPostExecute builds the breadcrumb from ProjectName; a missing extra leaves the field
        // null.
        ProjectID = (String) getIntent().getSerializableExtra("TaskProjectID");
        ProjectName = (String) getIntent().getSerializableExtra("TaskProjectName");

        ListProjecTaskName = (ListView) findViewById(R.id.projectListdetails);

        ConcatProjecTaskName = (TextView) findViewById(R.id.breadcrumb);

        // Passes the "Welrolix" preferences file, which holds the session values the request reads
        // and the task IDs used for the selection marks.
        LoadProjectTaskDetails loadProjectList = new LoadProjectTaskDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext(), this);
        loadProjectList.execute();
    }

    public class LoadProjectTaskDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private Activity activity;
        LoadProjectTaskDetails(SharedPreferences sharedPref, Context currentApplication, Activity activity) {
            SharedPref=sharedPref;
            CurrentApplication=currentApplication;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {


            // Missing preferences come back as empty strings; ClientiD and UserID must hold
            // integer text, since parseInt and valueOf below throw NumberFormatException on empty
            // or non-numeric values.
            String   domainURL = SharedPref.getString("DomainURL", "");
            String   ClientID = SharedPref.getString("ClientiD", "");
            String   UserID = SharedPref.getString("UserID", "");
            String   URLSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // The request targets the GetTasksofOtherProjects method at the stored domain;
            // parameters are added in the order below, and each is declared as Integer even where
            // its value is a string.
            SoapRequestTime objSoapRequest = new SoapRequestTime("GetTasksofOtherProjects",domainURL);

            //Add Required Parameter into Array List
            ArrayList<PropertyInfo> ArrRequestParam = new ArrayList<PropertyInfo>();
            PropertyInfo ClientIDProp = new PropertyInfo();
            ClientIDProp = new PropertyInfo();
            ClientIDProp.setName("pClientID");
            ClientIDProp.setValue(Integer.parseInt(ClientID));
            ClientIDProp.setType(Integer.class);
            ArrRequestParam.add(ClientIDProp);

            PropertyInfo PKeyProp = new PropertyInfo();
            PKeyProp.setName("pProjectID");
            PKeyProp.setValue(ProjectID);
            PKeyProp.setType(Integer.class);
            ArrRequestParam.add(PKeyProp);

            // The comma-joined IDs under TimesheetTaskIDS are sent as pAddedTask, while a separate
            // key, TimesheetSelectedTaskIDS, drives the selection marks after the reply.
            String TaskId=SharedPref.getString("TimesheetTaskIDS", "");
            PropertyInfo AddTaskkeyProp = new PropertyInfo();
            AddTaskkeyProp.setName("pMode");
            AddTaskkeyProp.setValue("1");
            AddTaskkeyProp.setType(Integer.class);
            ArrRequestParam.add(AddTaskkeyProp);



            PropertyInfo AddtaskProp = new PropertyInfo();
            AddtaskProp.setName("pUserID");
            AddtaskProp.setValue(Integer.valueOf(UserID));
            AddtaskProp.setType(Integer.class);
            ArrRequestParam.add(AddtaskProp);


            PropertyInfo AddTaskProp = new PropertyInfo();
            AddTaskProp.setName("pAddedTask");
            AddTaskProp.setValue(TaskId);
            AddTaskProp.setType(Integer.class);
            ArrRequestParam.add(AddTaskProp);

            PropertyInfo oKeyProp = new PropertyInfo();
            oKeyProp.setName("pOKey");
            oKeyProp.setValue(String.valueOf(URLSecurityKey));
            oKeyProp.setType(Integer.class);
            ArrRequestParam.add(oKeyProp);
            // The returned reply text is handed to onPostExecute on the main thread.
            return objSoapRequest.GetResponse(ArrRequestParam);
        }
        @Override
        protected void onPostExecute(String result) {

            // result must be non-null, since equals is called on it directly.
            super.onPostExecute(result);

            // After starting Login the method returns, so "Invalid Request" is never parsed as
            // JSON.
            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(currentActivity, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }

            // An empty JSON array skips all binding and leaves the list view and breadcrumb as
            // they were.
            if (!result.equals("[]")) {
                ProjectTaskDetails[] objProjectresponseData = new Gson().fromJson(result, ProjectTaskDetails[].class);

                objProjectTaskList = new ArrayList<ProjectTaskDetails>();
                objProjectTaskList.clear();

                String TimesheetTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");

                for(int i=0;i<objProjectresponseData.length;i++)
                {
                    // With no stored selection every task is unselected; otherwise the stored text
                    // is split on commas and each piece compared with the task's ID: for "4,9" and
                    // a task with ID "9", piece "4" sets "0", then piece "9" sets "1" and stops.
                    if (TimesheetTaskIDS.equals("")) {
                        objProjectresponseData[i].IsTaskSelected = "0";
                    } else {
                        String String_Array[] = TimesheetTaskIDS.split(",");

                        if(String_Array.length > 0) {
                            for (int ii = 0; ii < String_Array.length; ii++) {
                                if (String_Array[ii].equals(objProjectresponseData[i].TaskID)) {
                                    objProjectresponseData[i].IsTaskSelected = "1";
                                    // Stop at the first match so later IDs don't reset the flag
                                    break;
                                } else {
                                    objProjectresponseData[i].IsTaskSelected = "0";
                                }
                            }
                        }
                    }

                    objProjectTaskList.add(objProjectresponseData[i]);
                }

                // The customer name comes from the first task, so the parsed reply must hold at
                // least one element; it is joined to the project name from the intent.
                ConcatProjecTaskName.setText(objProjectresponseData[0].CustomerName + "  >  " + ProjectName);
                // Mode 3 and the current adapter field, which is null on the first load, are
                // passed to the new adapter before the field is replaced by it.
                timeProjectAdaptor=new timesheet_projecttaskdetail_list(activity,objProjectTaskList,SharedPref,3,getApplicationContext(),timeProjectAdaptor);


                ListProjecTaskName.setAdapter(timeProjectAdaptor);
                // A new scroll listener starts in the loading state, so its first callback with
                // rows records the row count before any near-end check runs.
                ListProjecTaskName.setOnScrollListener(new EndlessScrollListener());
                timeProjectAdaptor.notifyDataSetChanged();
                // Tapping a row only refreshes the adapter, so the rows redraw from the current
                // task list.
                ListProjecTaskName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        timeProjectAdaptor.notifyDataSetChanged();
                    }
                });
            }


        }

    }
    /**
     * Detects scrolling near the end of the list. It shows a Loading toast when the rows beyond
     * the visible window drop to visibleThreshold or fewer, then waits for the total row count to
     * grow before it can fire again.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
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
            // While loading, a larger total means the previous batch has arrived: the count is
            // stored and currentPage grows by one.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Fires when the rows below the visible window are no more than visibleThreshold past
            // the first visible row; with 20 rows, 8 visible and first visible 7, 20 - 8 = 12 <= 7
            // + 5 = 12, so it triggers. The page-size test compares the activity fields 5 and 100,
            // so it holds unless those change.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize <= selfCurrentSize) {
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                // Setting loading back to true blocks further toasts from this listener until
                // totalItemCount exceeds previousTotal; the listener adds no rows itself.
                loading = true;

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Returns how many times the total row count grew while loading, which is 0 until the
         * first callback with rows.
         */
        public int getCurrentPage() {
            return currentPage;
        }


    }

}
