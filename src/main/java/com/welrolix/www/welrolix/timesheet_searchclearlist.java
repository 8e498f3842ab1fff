/*
 * Lists the tasks of one project returned by the server, each with its selection flag cleared, on
 * a screen with a clear-task control. onCreate puts the layout into the drawer, reads the project
 * ID from the intent and starts LoadProjectTaskDetails. That task fetches the tasks over SOAP in
 * the background, then binds them through a timesheet_searchdetaillist adapter with an
 * EndlessScrollListener. The list view and adapter fields are static, so they hold whatever the
 * most recent load bound and can be reached without an instance.
 */
package com.welrolix.www.welrolix;

import Timesheet.ProjectTaskDetails;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class timesheet_searchclearlist extends Main2Activity {

    public List<ProjectTaskDetails> objProjectTaskList=new ArrayList<ProjectTaskDetails>();
    public static ListView ListProjecTaskName;
    TextView clearTask,AddTaskbutton;
    /**
     * Static, so each new load replaces the adapter seen by every reader of this field.
     */
    public static timesheet_searchdetaillist timeSearchAdaptor;
    private String ProjectName, ProjectID;
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is added as the drawer layout's first child, under any later children; the
        // drawer toggle is switched off so the back arrow shows.
        View AddFrame = inflater.inflate(R.layout.timesheet_searchclearlist, null, false);
        mDrawerLayout.addView(AddFrame, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        clearTask=(TextView)findViewById(R.id.clearTask) ;

        // The static list view is assigned before the load starts, because onPostExecute sets its
        // adapter.
        ListProjecTaskName = (ListView) findViewById(R.id.timesheetsearchlistinner);

        // Only the project ID is read from the intent; it is sent as pProjectID in the request.
        ProjectID = (String) getIntent().getSerializableExtra("TaskProjectID");
        LoadProjectTaskDetails loadProjectList = new LoadProjectTaskDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext(), this);
        loadProjectList.execute();
    }

    String  TaskID = "",TaskIDs = "" ,CustomerID;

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

            // Missing preferences give empty strings; ClientiD and UserID must be integer text, or
            // the parsing below throws NumberFormatException inside the background task.
            String   domainURL = SharedPref.getString("DomainURL", "");
            String   ClientID = SharedPref.getString("ClientiD", "");
            String   UserID = SharedPref.getString("UserID", "");
            String   URLSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // Calls the same GetTasksofOtherProjects method as the project task screen, with the
            // same six parameters in the same order.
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

            // The IDs under TimesheetTaskIDS are sent as pAddedTask; unlike the project task
            // screen, no selected-ID key is read after the reply.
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
            // The reply text goes to onPostExecute on the main thread.
            return objSoapRequest.GetResponse(ArrRequestParam);
        }
        @Override
        protected void onPostExecute(String result) {

            // result must be non-null, since equals is called on it before any other check.
            super.onPostExecute(result);

            // Login is started and the method returns without handing the text to Gson.
            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(currentActivity, Login.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }

            // An empty JSON array leaves the list untouched, so no adapter or scroll listener is
            // set.
            if (!result.equals("[]")) {
                ProjectTaskDetails[] objProjectresponseData = new Gson().fromJson(result, ProjectTaskDetails[].class);

                objProjectTaskList = new ArrayList<ProjectTaskDetails>();
                objProjectTaskList.clear();

                for(int i=0;i<objProjectresponseData.length;i++)
                {
                    // Every task's flag is set to "0" whatever selections are stored, so the list
                    // opens with no task flagged.
                    objProjectresponseData[i].IsTaskSelected="0";
                    objProjectTaskList.add(objProjectresponseData[i]);
                }

                // The new adapter is stored in the static field before it is set on the list,
                // replacing any earlier one.
                timeSearchAdaptor=new timesheet_searchdetaillist(activity,objProjectTaskList,SharedPref,3,getApplicationContext());
                ListProjecTaskName.setAdapter(timeSearchAdaptor);
                ListProjecTaskName.setOnScrollListener(new EndlessScrollListener());

            }
        }

    }
    /**
     * Works like the project task screen's near-end detector: it shows a Loading toast once the
     * rows past the visible window fall to visibleThreshold or fewer, then waits for
     * totalItemCount to grow before it can fire again.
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
            // The first callback with more rows than previousTotal records the count, increments
            // currentPage and enables the near-end check; with 0 rows nothing changes.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 12 rows, 6 visible and first visible 1, 12 - 6 = 6 <= 1 + 5 = 6 shows the
            // toast; selfPageSize 5 against selfCurrentSize 100 keeps the last test true.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize <= selfCurrentSize) {
                Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();

                // Blocks repeats until totalItemCount passes previousTotal; this listener never
                // adds rows itself.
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

}
