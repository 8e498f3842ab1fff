/*
 * Binds a list of project tasks, each with a checkbox, and keeps the user's choice in
 * SharedPreferences as a comma-separated task-ID string under "TimesheetSelectedTaskIDS" plus a
 * running count under "ProjectTotalSelectedCnt". Each getView call also wires the activity's add
 * and "Selected" buttons. The "Selected" button runs LoadSelectedProjectTaskDetails, which fetches
 * the chosen tasks over SOAP and shows them in a dialog where one or all can be removed. The add
 * button starts a chain of async tasks: when the stored request id is "-1" it runs
 * LoadWorkFlowRequest, then SaveWorkFlowRequest, then SaveTimesheetRequest; otherwise it runs
 * SaveTimesheetRequest directly. The tasks share the outer fields WorkFlowRequestID, WeekDay,
 * objWorkFlowDetails and progressDialog, and any "Invalid Request" reply sends the user to Login.
 */
package com.welrolix.www.welrolix;

import Timesheet.CurrentStep;
import Timesheet.ProjectTaskDetails;
import Timesheet.RequestBy;
import Timesheet.RequestFor;
import Timesheet.TaskSelectedDetails;
import Timesheet.WorkflowRequest;

import Utility.FontAwesomeTextView;
import Utility.SoapRequestTime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class timesheet_projecttaskdetail_list extends BaseAdapter{

    /**
     * Used to inflate rows, to find the add and selected buttons in the activity layout, and as
     * the source of every Intent.
     */
    private Activity activity;
    /**
     * inflater is created on the first getView call, and the dialog adapter in
     * LoadSelectedProjectTaskDetails reuses it to inflate its own rows.
     */
    private LayoutInflater inflater, inflater1;
    /**
     * Held by reference from the constructor, so IsTaskSelected values written by the click
     * handlers change the caller's objects too.
     */
    public List<ProjectTaskDetails> ProjectList = new ArrayList<ProjectTaskDetails>();
    /**
     * Scratch reference to the row most recently changed by a checkbox, remove or clear handler.
     */
    ProjectTaskDetails objProjectDetails;
    /**
     * Both views belong to the activity, not to a row; getView looks them up again and replaces
     * their listeners on every bind.
     */
    TextView txtSelectedVal, AddTaskbutton;
    private SharedPreferences SharedPref;
    private Integer mContext;
    Dialog dialog;
    timesheet_projecttaskdetail_list timeProjectAdaptor;
    /**
     * Points at the checkbox of the row bound last; the click handler works from the clicked view
     * and its tag, not from this field.
     */
    CheckBox chkSelectedTask;
    /**
     * Rows of the selected-tasks dialog; it is rebuilt on each fetch and shrinks as tasks are
     * removed there.
     */
    public List<TaskSelectedDetails> objProjectTaskList = new ArrayList<TaskSelectedDetails>();
    TaskSelectedDetails objProjectTaskDetails;
    /**
     * Filled by LoadWorkFlowRequest.onPostExecute and read by SaveWorkFlowRequest.doInBackground,
     * so the save must start only after the load has parsed it.
     */
    WorkflowRequest objWorkFlowDetails;
    /**
     * Shown by the add click; cancelled there when nothing is selected, or by SaveTimesheetRequest
     * on success.
     */
    ProgressDialog progressDialog;
    ViewGroup ParentView;
    /**
     * Refreshed from preferences on each bind; a WorkFlowRequestID of "-1" selects the path that
     * creates a workflow request first.
     */
    String WorkFlowRequestID, WeekDay;
    private Context CurrentApplication;
    /**
     * Static, and reassigned each time the selected-tasks dialog is built.
     */
    public static ListView ListProjecTaskName;
    public static timesheet_searchclearlistdetails timeSearchAdaptor;

    private Integer selfPageIndex = 0;
    /**
     * These two are compared only in EndlessScrollListener.onScroll; with 5 not above 100 that
     * part of its test passes as long as neither changes.
     */
    private Integer selfPageSize  = 5;
    private Integer selfCurrentSize  = 100;
    private List<TaskSelectedDetails> TaskSelectedList = new ArrayList<TaskSelectedDetails>();

    /**
     * Only stores its arguments; no view or preference work happens until getView.
     */
    public timesheet_projecttaskdetail_list(Activity activity, List<ProjectTaskDetails> ProjectList, SharedPreferences SharedPref,
                                            Integer mContext, Context CurrentApplication, timesheet_projecttaskdetail_list timeProjectAdaptor) {
        this.activity = activity;
        this.ProjectList = ProjectList;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = CurrentApplication;
        this.timeProjectAdaptor = timeProjectAdaptor;
    }

    @Override
    public int getCount() {
        return ProjectList.size();
    }

    @Override
    public Object getItem(int position) {
        // Any failure, such as an out-of-range position, yields a new empty Object instead of an
        // exception.
        try {
            return ProjectList.get(position);
        }
        catch (Exception Ex){
            return new Object();
        }
    }

    /**
     * Returns the typed row directly; unlike getItem, a bad position throws
     * IndexOutOfBoundsException.
     */
    public ProjectTaskDetails getJsonItem(Integer position) {
        ProjectTaskDetails oProjectTaskDetails = new ProjectTaskDetails();
        return ProjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns "" when the key is missing or on any other failure, including a null jsonobject.
     */
    public String getJsonString(String Key, JSONObject jsonobject){
        try {
            return jsonobject.getString(Key);
        }
        catch (Exception Ex){
            return "";
        }
    }


    /**
     * Binds the task name and the checkbox state, refreshes the selected-count label, and rewires
     * the activity buttons and this row's checkbox.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Integer RowCount = 0;


        // Created once and kept for later calls and for the dialog adapter.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when no recycled row is offered; a recycled row keeps its old checkbox
        // state until it is reset below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.timesheet_projecttaskdetail_list, null);

        TextView taskNameList = (TextView) convertView.findViewById(R.id.taskdetailList);
        chkSelectedTask = (CheckBox) convertView.findViewById(R.id.chkSelectedTask);

        // Because every bind replaces these listeners, the last bind's listeners are the active
        // ones; all capture the same outer fields, so they behave alike.
        AddTaskbutton = activity.findViewById(R.id.AddTaskbutton);
        txtSelectedVal =  activity.findViewById(R.id.selectedtaskbutton);

        SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
        // Reading these here keeps the add chain in step with values other screens or
        // SaveWorkFlowRequest may have stored since the last bind.
        WorkFlowRequestID = SharedPref.getString("Timesheet_RequestID", "");
        WeekDay = SharedPref.getString("Timesheet_WeekDay", "");

        AddTaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown before the empty check so that both outcomes have a dialog to cancel.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading");
                progressDialog.show();

                Integer tlist = ProjectList.size();
                String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");
                // An empty ID string means no task is selected, so the chain never starts.
                if(SelectedTaskIDS.equals("")){
                    progressDialog.cancel();
                    Toast.makeText(CurrentApplication, "Please select atleaset one task.", Toast.LENGTH_LONG).show();
                    return;
                }else{
                    SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
                    SharedpreferencesEditor.putString("TimesheetSelectedTaskIDS", String.valueOf(SelectedTaskIDS));
                    SharedpreferencesEditor.commit();

                    // "-1" means no workflow request exists yet: LoadWorkFlowRequest fetches a new
                    // one, SaveWorkFlowRequest stores its id, then SaveTimesheetRequest runs; any
                    // other id goes straight to the timesheet save.
                    if(WorkFlowRequestID.equals("-1")){
                        LoadWorkFlowRequest task = new LoadWorkFlowRequest(SharedPref, CurrentApplication);
                        task.execute();
                    }else{
                        SaveTimesheetRequest task = new SaveTimesheetRequest(SharedPref, CurrentApplication);
                        task.execute();
                    }
                }

            }
        });

        // Opens the selected-tasks dialog only when at least one ID is stored.
        txtSelectedVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");
                if(SelectedTaskIDS.equals("") || SelectedTaskIDS.equals(null)){
                    Toast.makeText(CurrentApplication,"Please select atleast one task.",Toast.LENGTH_LONG).show();
                }else {
                    LoadSelectedProjectTaskDetails task = new LoadSelectedProjectTaskDetails(SharedPref, CurrentApplication, SelectedTaskIDS);
                    task.execute();
                }
            }
        });

        final ProjectTaskDetails objCall = getJsonItem(position);
        taskNameList.setText(objCall.TaskName);

        String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");

        // Reset first, since a recycled row may still show the previous row's check.
        chkSelectedTask.setChecked(false);
        // Null IsTaskSelected means this session has not touched the row, so the stored ID list
        // decides; "1" checks it outright; any other value also falls back to the list. Example:
        // stored "12,40", TaskID "40", flag null: the split gives ["12","40"], the second matches,
        // and the box is checked.
        if(objCall.IsTaskSelected == null){
            if(!SelectedTaskIDS.equals("")){
                String[] arrayTaskIDS = SelectedTaskIDS.split(",");
                if (arrayTaskIDS.length > 0) {
                    for (int i = 0; i < arrayTaskIDS.length; i++) {
                        if(arrayTaskIDS[i].equals(objCall.TaskID)){
                            chkSelectedTask.setChecked(true);
                        }
                    }
                }
            }
        }else{
            // A flag of "0" still shows checked if the ID is in the stored list; the remove
            // handlers keep the two in step by dropping the ID from the list as well.
            if(objCall.IsTaskSelected.equals("1")){
                chkSelectedTask.setChecked(true);
            }else {
                if(!SelectedTaskIDS.equals("")){
                    String[] arrayTaskIDS = SelectedTaskIDS.split(",");
                    if (arrayTaskIDS.length > 0) {
                        for (int i = 0; i < arrayTaskIDS.length; i++) {
                            if(arrayTaskIDS[i].equals(objCall.TaskID)){
                                chkSelectedTask.setChecked(true);
                            }
                        }
                    }
                }
            }
        }


        // A missing count and "0" both show as "Selected (0)".
        String SelectedCnt = SharedPref.getString("ProjectTotalSelectedCnt", "");
        if(SelectedCnt.equals("") || SelectedCnt.equals("0")) {
            txtSelectedVal.setText("Selected (" + 0 + ")");
        }else {
            txtSelectedVal.setText("Selected (" + SelectedCnt + ")");
        }

        // The row position is kept on the checkbox so the click handler can find the task
        chkSelectedTask.setTag(position);

        // Updates the row flag, the stored count and the stored ID list, then the label; isChecked
        // already reflects the new state when this runs.
        chkSelectedTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stays 0 when unchecking with a stored count of "" or "0", so the label then
                // shows 0.
                Integer RowCount = 0;
                // The tag set above turns back into the row index, so the handler edits the
                // clicked row even after the view is recycled.
                String Count = String.valueOf(view.getTag());

                if(((CheckBox) view).isChecked()){
                    objProjectDetails = ProjectList.get(Integer.valueOf(Count));
                    objProjectDetails.IsTaskSelected = "1";
                    ProjectList.set(Integer.valueOf(Count), objProjectDetails);

                    SharedPref.edit();
                    SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
                    // "" or "0" becomes 1; otherwise the stored number plus one, e.g. "3" gives 4.
                    // A non-numeric value makes parseInt throw.
                    String SelectedCntID = SharedPref.getString("ProjectTotalSelectedCnt", "");
                    if(SelectedCntID.equals("") || SelectedCntID.equals("0")){
                        RowCount = 1;
                        SharedpreferencesEditor.putString("ProjectTotalSelectedCnt", String.valueOf(1));
                        SharedpreferencesEditor.commit();
                    }else {
                        RowCount = Integer.valueOf(Integer.parseInt(SelectedCntID)) + 1;
                        SharedpreferencesEditor.putString("ProjectTotalSelectedCnt", String.valueOf(RowCount));
                        SharedpreferencesEditor.commit();
                    }

                    // The ID is appended as is, e.g. "" gives "40" and "12" gives "12,40"; a later
                    // uncheck removes every copy, since the rebuild loop drops all matches.
                    String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");
                    if(SelectedTaskIDS.equals("")) {
                        SelectedTaskIDS = (objProjectDetails.TaskID);
                    }else{
                        SelectedTaskIDS = SelectedTaskIDS+","+objProjectDetails.TaskID;
                    }

                    SharedpreferencesEditor = SharedPref.edit();
                    SharedpreferencesEditor.putString("TimesheetSelectedTaskIDS", String.valueOf(SelectedTaskIDS));
                    SharedpreferencesEditor.commit();

                }else{
                    objProjectDetails = ProjectList.get(Integer.valueOf(Count));
                    objProjectDetails.IsTaskSelected = "0";
                    ProjectList.set(Integer.valueOf(Count), objProjectDetails);

                    SharedPref.edit();
                    SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
                    // With a stored count of "" or "0" nothing is written; otherwise it drops by
                    // one, e.g. "4" gives 3.
                    String SelectedCntID = SharedPref.getString("ProjectTotalSelectedCnt", "");
                    if(SelectedCntID.equals("") || SelectedCntID.equals("0")){
                    }else {
                        RowCount = Integer.valueOf(Integer.parseInt(SelectedCntID)) - 1;
                        SharedpreferencesEditor.putString("ProjectTotalSelectedCnt", String.valueOf(RowCount));
                        SharedpreferencesEditor.commit();
                    }

                    // Rebuilds the list without this ID, e.g. removing "40" from "12,40,7" gives
                    // "12,7"; removing the only ID leaves "".
                    String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");
                    if(!SelectedTaskIDS.equals("")){

                        String[] arrayTaskIDS = SelectedTaskIDS.split(",");
                        SelectedTaskIDS="";
                        if (arrayTaskIDS.length > 0) {
                            for (int i = 0; i < arrayTaskIDS.length; i++) {
                                if(!arrayTaskIDS[i].equals(objProjectDetails.TaskID)) {
                                    if (SelectedTaskIDS.equals("")) {
                                        SelectedTaskIDS = arrayTaskIDS[i];
                                    } else {
                                        SelectedTaskIDS = SelectedTaskIDS + "," + arrayTaskIDS[i];
                                    }
                                }
                            }
                        }

                        SharedpreferencesEditor = SharedPref.edit();
                        SharedpreferencesEditor.putString("TimesheetSelectedTaskIDS", String.valueOf(SelectedTaskIDS));
                        SharedpreferencesEditor.commit();

                    }

                }

                // Shows RowCount as computed above rather than re-reading the stored count.
                txtSelectedVal.setText("Selected ("+RowCount+")");
            }
        });

        return convertView;
    }

    /**
     * Fetches details of the stored task IDs with GetSelectedTasksofOtherProjects and shows them
     * in a dialog with per-task remove and clear-all actions that write back to the same
     * preferences and to ProjectList.
     */
    public class LoadSelectedProjectTaskDetails extends AsyncTask<String, Void, String>  {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        /**
         * The request sends the ID string re-read from preferences in doInBackground, not this
         * copy.
         */
        String TaskIds="";

        LoadSelectedProjectTaskDetails(SharedPreferences sharedPreferences, Context context, String SelectedTaskIDs) {
            this.SharedPref = sharedPreferences;
            this.CurrentApplication = context;
            this.TaskIds =SelectedTaskIDs;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            // An empty or non-numeric ClientiD or UserID makes parseInt or valueOf throw
            // NumberFormatException on the background thread.
            final String DomainURL = SharedPref.getString("DomainURL", "");
            final String ClientID = SharedPref.getString("ClientiD", "");
            final String UserID = SharedPref.getString("UserID", "");
            final String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            String SoapMethod = "GetSelectedTasksofOtherProjects";
            SoapRequestTime soapreq = new SoapRequestTime(SoapMethod, DomainURL);

            ArrayList<PropertyInfo> Parameters = new ArrayList<PropertyInfo>();

            PropertyInfo xOClientID = new PropertyInfo();
            xOClientID.setName("pClientID");
            xOClientID.setValue(Integer.parseInt(ClientID));
            xOClientID.setType(Integer.class);
            Parameters.add(xOClientID);

            PropertyInfo xProjectID = new PropertyInfo();
            xProjectID.setName("pProjectID");
            xProjectID.setValue("0");
            xProjectID.setType(Integer.class);
            Parameters.add(xProjectID);

            PropertyInfo xMode = new PropertyInfo();
            xMode.setName("pMode");
            xMode.setValue("1");
            xMode.setType(Integer.class);
            Parameters.add(xMode);


            PropertyInfo xOUserID = new PropertyInfo();
            xOUserID.setName("pUserID");
            xOUserID.setValue(Integer.valueOf(UserID));
            xOUserID.setType(Integer.class);
            Parameters.add(xOUserID);

            // Read when the task runs, so it matches what the click handlers last committed.
            final String SelectedTaskIDS = SharedPref.getString("TimesheetSelectedTaskIDS", "");
            PropertyInfo xTaskIDS = new PropertyInfo();
            xTaskIDS.setName("pAddedTask");
            xTaskIDS.setValue(SelectedTaskIDS);
            xTaskIDS.setType(Integer.class);
            Parameters.add(xTaskIDS);

            PropertyInfo xOKey = new PropertyInfo();
            xOKey.setName("pOKey");
            xOKey.setValue(String.valueOf(UserSecurityKey));
            xOKey.setType(Integer.class);
            Parameters.add(xOKey);

            // The raw reply string is handed to onPostExecute, which checks it for "Invalid
            // Request" and "[]".
            String ToDoList = soapreq.GetResponse(Parameters);
            return ToDoList;
        }

        @Override
        protected void onPostExecute(String ToDoList) {
            super.onPostExecute(ToDoList);

            // After starting Login the method returns, so "Invalid Request" is never handed to
            // Gson.
            if(ToDoList.equals("Invalid Request"))
            {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
                return;
            }


            // "[]" means the server found no tasks, so no dialog opens; any other reply is parsed
            // as a JSON array of TaskSelectedDetails.
            if (!ToDoList.equals("[]")) {
                Gson gsonToDoList = new Gson();
                TaskSelectedDetails[] response = gsonToDoList.fromJson(ToDoList, TaskSelectedDetails[].class);
                objProjectTaskList = new ArrayList<TaskSelectedDetails>();
                objProjectTaskList.clear();

                for (int i = 0; i < response.length; i++) {
                    TaskSelectedDetails obj = response[i];
                    // Every returned task is marked selected, since it was fetched from the
                    // selected-ID list.
                    obj.IsTaskSelected = "1";
                    objProjectTaskList.add(obj);
                }

                dialog = new Dialog(activity);
                dialog.setTitle("Selected Tasks");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.timesheet_searchclearlist);
                dialog.setCancelable(true);

                ListProjecTaskName = dialog.findViewById(R.id.timesheetsearchlistinner);

                // Subclasses the dialog adapter so each row also wires a remove button that edits
                // both this dialog's list and the main ProjectList.
                timeSearchAdaptor = new timesheet_searchclearlistdetails(activity, objProjectTaskList, SharedPref, 3, CurrentApplication) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // Uses the outer inflater, which is set by now, since the button that
                        // starts this task is wired only inside the outer getView.
                        View row = super.getView(position,
                                convertView == null ? timesheet_projecttaskdetail_list.this.inflater
                                        .inflate(
                                                R.layout.timesheet_search_clearlist_details,
                                                null) : convertView,
                                parent);

                        TextView taskNameList = (TextView) row.findViewById(R.id.taskdetailList);
                        TextView taskdetailcust_val = (TextView) row.findViewById(R.id.taskdetailcust_val);
                        TextView taskdetailproj_val = (TextView) row.findViewById(R.id.taskdetailproj_val);

                        FontAwesomeTextView removetask = (FontAwesomeTextView) row.findViewById(R.id.removetask);

                        LoadSelectedProjectTaskDetails.this.SharedPref.edit();
                        // Refreshes the outer WorkFlowRequestID and WeekDay fields on each dialog
                        // row bind.
                        WorkFlowRequestID = LoadSelectedProjectTaskDetails.this.SharedPref.getString("Timesheet_RequestID", "");
                        WeekDay = LoadSelectedProjectTaskDetails.this.SharedPref.getString("Timesheet_WeekDay", "");

                        // Assigned to TaskSelectedDetails, so this is the dialog adapter's own
                        // getJsonItem, not the outer ProjectTaskDetails one.
                        final TaskSelectedDetails objCall = getJsonItem(position);

                        removetask.setTag(position);

                        taskNameList.setText(objCall.TaskName);
                        taskdetailcust_val.setText(objCall.CustomerName);
                        taskdetailproj_val.setText(objCall.ProjectName);

                        removetask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Drops the task from the stored ID list, unchecks matching rows
                                // in ProjectList, removes it from the dialog list and lowers the
                                // stored count.
                                String Count = String.valueOf(view.getTag());

                                objProjectTaskDetails = new TaskSelectedDetails();
                                objProjectTaskDetails = objProjectTaskList.get(Integer.valueOf(Count));
                                objProjectTaskDetails.IsTaskSelected = "0";

                                String SelectedTaskIDS = LoadSelectedProjectTaskDetails.this.SharedPref.getString("TimesheetSelectedTaskIDS", "");
                                if (!SelectedTaskIDS.equals("")) {

                                    // Same rebuild as the checkbox uncheck, e.g. removing "7" from
                                    // "12,7" leaves "12".
                                    String[] arrayTaskIDS = SelectedTaskIDS.split(",");
                                    SelectedTaskIDS = "";
                                    if (arrayTaskIDS.length > 0) {
                                        for (int i = 0; i < arrayTaskIDS.length; i++) {
                                            if (!arrayTaskIDS[i].equals(objProjectTaskDetails.TaskID)) {
                                                if (SelectedTaskIDS.equals("")) {
                                                    SelectedTaskIDS = arrayTaskIDS[i];
                                                } else {
                                                    SelectedTaskIDS = SelectedTaskIDS + "," + arrayTaskIDS[i];
                                                }
                                            }
                                        }
                                    }

                                    SharedPreferences.Editor SharedpreferencesEditor = LoadSelectedProjectTaskDetails.this.SharedPref.edit();
                                    SharedpreferencesEditor.putString("TimesheetSelectedTaskIDS", String.valueOf(SelectedTaskIDS));
                                    SharedpreferencesEditor.commit();
                                }

                                // Every main-list row with the same TaskID is set to "0", so once
                                // the dialog closes the main list shows it unchecked.
                                objProjectDetails = new ProjectTaskDetails();
                                if (ProjectList.size() > 0) {
                                    for (int i = 0; i < ProjectList.size(); i++) {
                                        if (ProjectList.get(i).TaskID.equals(objProjectTaskDetails.TaskID)) {
                                            objProjectDetails = ProjectList.get(i);
                                            objProjectDetails.IsTaskSelected = "0";
                                            ProjectList.set(Integer.valueOf(i), objProjectDetails);
                                        }
                                    }
                                }

                                Integer RowCount = 0;
                                // Removes by the position this row was bound with.
                                objProjectTaskList.remove(position);

                                SharedPreferences.Editor SharedpreferencesEditor = LoadSelectedProjectTaskDetails.this.SharedPref.edit();
                                String SelectedCntID = LoadSelectedProjectTaskDetails.this.SharedPref.getString("ProjectTotalSelectedCnt", "");
                                // Same decrement rule as the checkbox: "" or "0" writes nothing
                                // and leaves RowCount at 0.
                                if (SelectedCntID.equals("") || SelectedCntID.equals("0")) {
                                } else {
                                    RowCount = Integer.valueOf(Integer.parseInt(SelectedCntID)) - 1;
                                    SharedpreferencesEditor.putString("ProjectTotalSelectedCnt", String.valueOf(RowCount));
                                    SharedpreferencesEditor.commit();
                                }
                                // Updates the activity label behind the dialog straight away.
                                txtSelectedVal.setText("Selected ("+RowCount+")");

                                notifyDataSetChanged();
                            }
                        });

                        return row;
                    }

                };
                ListProjecTaskName.setAdapter(timeSearchAdaptor);
                // The listener only shows a "Loading..." toast near the end of the list; it
                // fetches nothing.
                ListProjecTaskName.setOnScrollListener(new EndlessScrollListener());
                timeSearchAdaptor.notifyDataSetChanged();
                
                dialog.show();

                // Back press or an outside touch cancels the dialog; redrawing the main list then
                // shows any removals made in it.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        timesheet_projecttaskdetail_list.this.notifyDataSetChanged();
                    }
                });

                // Clears everything: count "0", ID string "", and every ProjectList row set to
                // "0".
                final TextView txtclearTask =  dialog.findViewById(R.id.clearTask);
                txtclearTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
                        SharedpreferencesEditor.putString("ProjectTotalSelectedCnt", String.valueOf(0));
                        SharedpreferencesEditor.putString("TimesheetSelectedTaskIDS", "");
                        SharedpreferencesEditor.commit();

                        if (ProjectList.size() > 0) {
                            for (int i = 0; i < ProjectList.size(); i++) {
                                objProjectDetails = new ProjectTaskDetails();
                                objProjectDetails = ProjectList.get(i);
                                objProjectDetails.IsTaskSelected = "0";
                                ProjectList.set(Integer.valueOf(i), objProjectDetails);
                            }
                        }

                        // dismiss() does not fire the cancel listener, so the main list is redrawn
                        // here explicitly.
                        dialog.dismiss();
                        txtSelectedVal.setText("Selected (0)");

                        timesheet_projecttaskdetail_list.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Fetches a workflow request object, parses it into objWorkFlowDetails with its nested parts,
     * and then starts SaveWorkFlowRequest.
     */
    public class LoadWorkFlowRequest extends AsyncTask<String, Void, String>  {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadWorkFlowRequest(SharedPreferences sharedPreferences, Context context) {
            this.SharedPref = sharedPreferences;
            this.CurrentApplication = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            String DomainURL = SharedPref.getString("DomainURL", "");
            final String ClientID = SharedPref.getString("ClientiD", "");
            final String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            String ToDoList = "";

            // From the add click this task starts only when the id is "-1", so that path always
            // calls GetNewWFRequest; the GetWFRequest branch serves any other id.
            if(!WorkFlowRequestID.equals("-1")){
                String SoapMethod = "GetWFRequest";
                SoapRequestTime soapreq = new SoapRequestTime(SoapMethod, DomainURL);

                ArrayList<PropertyInfo> Parameters = new ArrayList<PropertyInfo>();

                PropertyInfo xOClientID = new PropertyInfo();
                xOClientID.setName("pClientID");
                xOClientID.setValue(Integer.parseInt(ClientID));
                xOClientID.setType(Integer.class);
                Parameters.add(xOClientID);


                PropertyInfo xOUserID = new PropertyInfo();
                xOUserID.setName("pUserID");
                xOUserID.setValue(Integer.parseInt(UserID));
                xOUserID.setType(Integer.class);
                Parameters.add(xOUserID);

                PropertyInfo xRequestID = new PropertyInfo();
                xRequestID.setName("pRequestID");
                xRequestID.setValue(String.valueOf(WorkFlowRequestID));
                xRequestID.setType(Integer.class);
                Parameters.add(xRequestID);

                PropertyInfo xOKey = new PropertyInfo();
                xOKey.setName("pOKey");
                xOKey.setValue(String.valueOf(UserSecurityKey));
                xOKey.setType(Integer.class);
                Parameters.add(xOKey);

                ToDoList = soapreq.GetResponse(Parameters);
            }else{
                String SoapMethod = "GetNewWFRequest";
                SoapRequestTime soapreq = new SoapRequestTime(SoapMethod, DomainURL);

                ArrayList<PropertyInfo> Parameters = new ArrayList<PropertyInfo>();

                PropertyInfo xOClientID = new PropertyInfo();
                xOClientID.setName("pClientID");
                xOClientID.setValue(Integer.parseInt(ClientID));
                xOClientID.setType(Integer.class);
                Parameters.add(xOClientID);


                PropertyInfo xOUserID = new PropertyInfo();
                xOUserID.setName("pUserID");
                xOUserID.setValue(Integer.parseInt(UserID));
                xOUserID.setType(Integer.class);
                Parameters.add(xOUserID);

                PropertyInfo xWorkFlowID = new PropertyInfo();
                xWorkFlowID.setName("pWorkFlowID");
                xWorkFlowID.setValue("7000");
                xWorkFlowID.setType(Integer.class);
                Parameters.add(xWorkFlowID);

                PropertyInfo xRequestFor = new PropertyInfo();
                xRequestFor.setName("pRequestFor");
                // The request is made for the current user, so pRequestFor repeats UserID.
                xRequestFor.setValue(String.valueOf(UserID));
                xRequestFor.setType(Integer.class);
                Parameters.add(xRequestFor);

                PropertyInfo xOKey = new PropertyInfo();
                xOKey.setName("pOKey");
                xOKey.setValue(String.valueOf(UserSecurityKey));
                xOKey.setType(Integer.class);
                Parameters.add(xOKey);

                ToDoList = soapreq.GetResponse(Parameters);
            }
            return ToDoList;
        }

        @Override
        protected void onPostExecute(String ToDoList) {
            super.onPostExecute(ToDoList);

            // There is no return here, so after Login starts, the JSONObject constructor below
            // throws on this text and the catch ends the method.
            if(ToDoList.equals("Invalid Request"))
            {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
            }

            JSONObject objResponse;

            try {
                // Gson fills the top level; the three nested objects are then parsed separately
                // from their JSONObjects and assigned to their fields.
                objResponse = new JSONObject(ToDoList);
                Gson gson = new Gson();
                objWorkFlowDetails =  gson.fromJson(ToDoList, WorkflowRequest.class);
                // getJSONObject throws JSONException when a key is missing or not an object; the
                // catch prints it, and SaveWorkFlowRequest is not started.
                objWorkFlowDetails.CurrentStep =  gson.fromJson(String.valueOf(objResponse.getJSONObject("CurrentStep")), CurrentStep.class);
                objWorkFlowDetails.RequestedBy =  gson.fromJson(String.valueOf(objResponse.getJSONObject("RequestedBy")), RequestBy.class);
                objWorkFlowDetails.RequestedFor =  gson.fromJson(String.valueOf(objResponse.getJSONObject("RequestedFor")), RequestFor.class);

                // Started only after objWorkFlowDetails is fully assigned, because the save task
                // reads it.
                SaveWorkFlowRequest task1 = new SaveWorkFlowRequest(SharedPref, CurrentApplication);
                task1.execute();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the loaded workflow request as a draft with SaveWfRequest and keeps the request id
     * that the reply returns.
     */
    public class SaveWorkFlowRequest extends AsyncTask<String, Void, String>  {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveWorkFlowRequest(SharedPreferences sharedPreferences, Context context) {
            this.SharedPref = sharedPreferences;
            this.CurrentApplication = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            final String DomainURL = SharedPref.getString("DomainURL", "");
            final String ClientID = SharedPref.getString("ClientiD", "");
            final String UserID = SharedPref.getString("UserID", "");
            final String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            String SoapMethod = "SaveWfRequest";
            SoapRequestTime soapreq = new SoapRequestTime(SoapMethod, DomainURL);

            ArrayList<PropertyInfo> Parameters = new ArrayList<PropertyInfo>();

            PropertyInfo xOClientID = new PropertyInfo();
            xOClientID.setName("pClientID");
            xOClientID.setValue(Integer.parseInt(ClientID));
            xOClientID.setType(Integer.class);
            Parameters.add(xOClientID);

            PropertyInfo xOUserID = new PropertyInfo();
            xOUserID.setName("pUserID");
            xOUserID.setValue(Integer.parseInt(UserID));
            xOUserID.setType(Integer.class);
            Parameters.add(xOUserID);

            Gson gson = new Gson();
            // These two fields are set on the shared object just before it is serialized into
            // pWorkFlowValues.
            objWorkFlowDetails.ActionName = "Save";
            objWorkFlowDetails.RequestStatus = "_DRAFT";
            String SaveRequestBody = gson.toJson(objWorkFlowDetails);

            PropertyInfo xWorkFlowValues = new PropertyInfo();
            xWorkFlowValues.setName("pWorkFlowValues");
            xWorkFlowValues.setValue(String.valueOf(SaveRequestBody));
            xWorkFlowValues.setType(Integer.class);
            Parameters.add(xWorkFlowValues);

            PropertyInfo xAction = new PropertyInfo();
            xAction.setName("pAction");
            xAction.setValue("SAVE");
            xAction.setType(Integer.class);
            Parameters.add(xAction);

            PropertyInfo xOKey = new PropertyInfo();
            xOKey.setName("pOKey");
            xOKey.setValue(String.valueOf(UserSecurityKey));
            xOKey.setType(Integer.class);
            Parameters.add(xOKey);

            String pMobRequestBody = soapreq.GetResponse(Parameters);
            return pMobRequestBody;
        }

        @Override
        protected void onPostExecute(String pMobRequestBody) {
            super.onPostExecute(pMobRequestBody);

            if(pMobRequestBody.equals("Invalid Request"))
            {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
            }else{

                // The response starts with the new request id, followed by '~'-separated parts
                String[] arrRequest = pMobRequestBody.split("~");
                if (arrRequest.length > 0) {
                    // Drops the first character of the first part, e.g. a reply "?57~ok" gives
                    // "57"; an empty first part makes substring(1, 0) throw
                    // StringIndexOutOfBoundsException.
                    String RequestId = arrRequest[0].toString().substring(1,arrRequest[0].length());
                    // Stored in both the field and preferences: SaveTimesheetRequest reads the
                    // field, and later binds read the preference instead of "-1".
                    WorkFlowRequestID = RequestId;
                    SharedPreferences.Editor SharedpreferencesEditor = SharedPref.edit();
                    SharedpreferencesEditor.putString("Timesheet_RequestID", WorkFlowRequestID);
                    SharedpreferencesEditor.commit();
                }

                // Started only after the id is stored, since its request sends WorkFlowRequestID.
                SaveTimesheetRequest task1 = new SaveTimesheetRequest(SharedPref, CurrentApplication);
                task1.execute();
            }

        }
    }

    /**
     * Sends the stored task IDs to SaveTimeSheetEntryAsDraft against the current request id, week
     * day and start date, with zero time and empty date line and comments.
     */
    public class SaveTimesheetRequest extends AsyncTask<String, Void, String>  {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveTimesheetRequest(SharedPreferences sharedPreferences, Context context) {
            this.SharedPref = sharedPreferences;
            this.CurrentApplication = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            final String DomainURL = SharedPref.getString("DomainURL", "");
            final String ClientID = SharedPref.getString("ClientiD", "");
            final String UserID = SharedPref.getString("UserID", "");
            final String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            String SoapMethod = "SaveTimeSheetEntryAsDraft";
            SoapRequestTime soapreq = new SoapRequestTime(SoapMethod, DomainURL);

            ArrayList<PropertyInfo> Parameters = new ArrayList<PropertyInfo>();

            PropertyInfo xOClientID = new PropertyInfo();
            xOClientID.setName("pClientID");
            xOClientID.setValue(Integer.parseInt(ClientID));
            xOClientID.setType(Integer.class);
            Parameters.add(xOClientID);

            PropertyInfo xOUserID = new PropertyInfo();
            xOUserID.setName("pUserID");
            xOUserID.setValue(Integer.parseInt(UserID));
            xOUserID.setType(Integer.class);
            Parameters.add(xOUserID);

            PropertyInfo xRequestID = new PropertyInfo();
            xRequestID.setName("pRequestID");
            // Either the id read from preferences in getView or the one SaveWorkFlowRequest just
            // stored.
            xRequestID.setValue(String.valueOf(WorkFlowRequestID));
            xRequestID.setType(Integer.class);
            Parameters.add(xRequestID);

            String SelectedTaskIDs = SharedPref.getString("TimesheetSelectedTaskIDS", "");
            PropertyInfo xTaskIDS = new PropertyInfo();
            xTaskIDS.setName("pTaskIDS");
            xTaskIDS.setValue(String.valueOf(SelectedTaskIDs));
            xTaskIDS.setType(Integer.class);
            Parameters.add(xTaskIDS);

            PropertyInfo xWeekDay = new PropertyInfo();
            xWeekDay.setName("pWeekDay");
            // WeekDay comes from the last getView bind, not from preferences at send time.
            xWeekDay.setValue(String.valueOf(WeekDay));
            xWeekDay.setType(Integer.class);
            Parameters.add(xWeekDay);

            PropertyInfo xTimeInSec = new PropertyInfo();
            xTimeInSec.setName("pTimeInSec");
            // Tasks are added with no time logged yet; time is entered later on the screen opened
            // in onPostExecute.
            xTimeInSec.setValue("0");
            xTimeInSec.setType(Integer.class);
            Parameters.add(xTimeInSec);

            PropertyInfo xDateLine = new PropertyInfo();
            xDateLine.setName("pDateLine");
            xDateLine.setValue("");
            xDateLine.setType(Integer.class);
            Parameters.add(xDateLine);

            String SelectedStartDate = SharedPref.getString("Timesheet_StartDate", "");
            PropertyInfo xStartDate = new PropertyInfo();
            xStartDate.setName("pStartDate");
            xStartDate.setValue(String.valueOf(SelectedStartDate));
            xStartDate.setType(Integer.class);
            Parameters.add(xStartDate);

            PropertyInfo xComments = new PropertyInfo();
            xComments.setName("pComments");
            xComments.setValue("");
            xComments.setType(Integer.class);
            Parameters.add(xComments);

            PropertyInfo xOKey = new PropertyInfo();
            xOKey.setName("pOKey");
            xOKey.setValue(String.valueOf(UserSecurityKey));
            xOKey.setType(Integer.class);
            Parameters.add(xOKey);

            String TimeSheetEntryAsDraft = soapreq.GetResponse(Parameters);
            return TimeSheetEntryAsDraft;
        }

        @Override
        protected void onPostExecute(String TimeSheetEntryAsDraft) {
            super.onPostExecute(TimeSheetEntryAsDraft);

            // On success the progress dialog is cancelled and the time entry screen opens with
            // CLEAR_TOP and NEW_TASK.
            if(TimeSheetEntryAsDraft.equals("Invalid Request"))
            {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
            }else{
                progressDialog.cancel();
                Toast.makeText(CurrentApplication, "Task added successfully.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, timesheet_timeentrydetails.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Tracks list growth and shows one "Loading..." toast each time the user nears the end;
     * loading clears again only when the item count grows.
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

            // Example: first call with totalItemCount 3 and previousTotal 0 sets loading false,
            // previousTotal 3 and currentPage 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // Continuing the example: visibleItemCount 3, firstVisibleItem 0 gives 3 - 3 = 0,
            // which is not above 0 + 5, so the toast shows and loading turns true; it stays true
            // until the count rises above 3.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize <= selfCurrentSize) {
                Toast.makeText(CurrentApplication,"Loading...",Toast.LENGTH_SHORT).show();
                loading = true;
            }
        }

        /**
         * Counts how many times the item count has grown, starting at 0.
         */
        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

}
