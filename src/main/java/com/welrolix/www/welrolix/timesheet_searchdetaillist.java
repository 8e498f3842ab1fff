/*
 * Shows the search results for timesheet tasks as a list with one checkbox per row, and lets the
 * user add the selected tasks to a timesheet. Selection is kept in SharedPreferences rather than
 * in the adapter: "TimesheetSelectedTaskIDS" holds a comma-separated list of task ids and
 * "ProjectTotalSelectedCnt" holds the count as text. The row checkboxes, a "Selected (n)" review
 * dialog and its clear button all read and rewrite these two keys and the IsTaskSelected flag on
 * the list items. Tapping Add Task saves at once when "Timesheet_RequestID" is not "-1". Otherwise
 * it chains LoadWorkFlowRequest, then SaveWorkFlowRequest, then SaveTimesheetRequest, each started
 * from the previous one's onPostExecute.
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

public class timesheet_searchdetaillist extends BaseAdapter {
	private LayoutInflater inflater;
	private LayoutInflater inflater1;
	/**
	 * Rows shown by this adapter. Each item's IsTaskSelected is set to "1" or "0" by the row
	 * checkbox, the dialog's remove button and the clear button, and getView reads it to decide
	 * the checkbox state.
	 */
	public List<ProjectTaskDetails> ProjectList = new ArrayList<ProjectTaskDetails>();
	/**
	 * Tasks shown in the review dialog. LoadSelectedProjectTaskDetails replaces this list on each
	 * run, and the dialog's remove button deletes entries from it by position.
	 */
	public List<TaskSelectedDetails> objProjectTaskList = new ArrayList<TaskSelectedDetails >();
	private Activity activity;
	private SharedPreferences SharedPref;
	private Integer mContext;
	private Context CurrentApplication;
	CheckBox chkSelectedTask;
	TextView AddTaskbutton;
	TextView txtSelectedVal;
	Dialog dialog;
	ProgressDialog progressDialog;
	/**
	 * Workflow request id, re-read from "Timesheet_RequestID" on every getView.
	 * SaveWorkFlowRequest overwrites it with the id it gets back, and SaveTimesheetRequest sends
	 * whatever it holds when its background work runs.
	 */
	String WorkFlowRequestID;
	String WeekDay;
	ProjectTaskDetails objProjectDetails;
	TaskSelectedDetails objProjectTaskDetails ;
	WorkflowRequest objWorkFlowDetails;
	/**
	 * Static, so the dialog adapter and its ListView stay reachable after the dialog goes away,
	 * and a later run replaces both.
	 */
	public static timesheet_searchclearlistdetails timeSearchAdaptor;
	public static ListView ListProjecTaskName;
	/**
	 * These three are read only by the scroll listener's condition below, which compares page size
	 * to current size (5 <= 100 with these starting values).
	 */
	private Integer selfPageIndex=0;
	private Integer selfPageSize=5;
	private Integer selfCurrentSize=100;
	public timesheet_searchdetaillist(Activity activity, List<ProjectTaskDetails> ProjectList,SharedPreferences _SharedPref,Integer _mContext,Context _CurrentApplication) {
		this.activity = activity;
		this.ProjectList = ProjectList;
		this.SharedPref=_SharedPref;
		this.mContext=_mContext;
		this.CurrentApplication=_CurrentApplication;

	}

	@Override
	public int getCount() {
		return ProjectList.size();
	}

	@Override
	public Object getItem(int location) {
		try {
			// An out-of-range position returns a plain new Object instead of throwing, so a caller
			// that casts the result to ProjectTaskDetails can still fail.
			return ProjectList.get(location);
		} catch (Exception e) {
			Object ob = new Object();
			return ob;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public ProjectTaskDetails getJsonItem(Integer intValue) {
		// The new object is replaced straight away, so the method returns the list's own element.
		// Changes made to it show up in ProjectList, and a bad index throws.
		ProjectTaskDetails ob = new ProjectTaskDetails();
		ob=ProjectList.get(intValue);
		return ob;
	}

	/**
	 * Any failure, such as a missing key or a value that cannot be read as a string, gives ""
	 * instead of an exception.
	 */
	public String getJsonString(String key, JSONObject ob) {
		try {
			return ob.getString(key);
		} catch (Exception e) {
			return "";
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds one row. It also re-wires the activity-level Add Task and Selected buttons on
		// every call, because it has no other place to set them up.
		Integer K = 0;
		if (inflater == null)
			inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the inflate depends on this check. The findViewById lookups and listener wiring
		// below run on every call, whether or not the row view is recycled.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.timesheet_search_innerlist,
					null);
			TextView taskList=(TextView) convertView.findViewById(R.id.taskdetailList);
			TextView custValue=(TextView) convertView.findViewById(R.id.taskdetailcust_val);
			TextView projectValue=(TextView) convertView.findViewById(R.id.taskdetailproj_val);
			chkSelectedTask=(CheckBox) convertView.findViewById(R.id.chkSelectedTask);
			// These two views belong to the activity, not to the row, so the fields point at the
			// same buttons after every bind, and the last bind's listeners win.
			AddTaskbutton=(TextView) activity.findViewById(R.id.AddTaskbutton);

			txtSelectedVal=(TextView) activity.findViewById(R.id.selectedtaskbutton);
			SharedPreferences.Editor editor = SharedPref.edit();
			// A "-1" here means no workflow request exists yet, and Add Task then has to create
			// one before it can save.
			WorkFlowRequestID=SharedPref.getString("Timesheet_RequestID","");
			WeekDay=SharedPref.getString("Timesheet_WeekDay", "");
			AddTaskbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress dialog goes into a field because
					// SaveTimesheetRequest.onPostExecute cancels it after the whole chain has
					// finished.
					progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("Loading");
					progressDialog.show();
					// An empty id list means nothing is selected, so the loader is cancelled at
					// once and nothing is sent.
					String SelectedCount=SharedPref.getString("TimesheetSelectedTaskIDS", "");
					if(SelectedCount.equals(""))
					{
						progressDialog.cancel();
						Toast.makeText(CurrentApplication, "Please select atleaset one task.", Toast.LENGTH_LONG).show();
						return;
					}
					else {
						// This writes back the same value it just read, so the selection is
						// unchanged when the save tasks read it again.
						SharedPreferences.Editor editor = SharedPref.edit();
						editor.putString("TimesheetSelectedTaskIDS",String.valueOf(SelectedCount));
						editor.commit();
						// With an existing request only the timesheet save is needed. With "-1",
						// LoadWorkFlowRequest fetches or creates a request first.
						if(!WorkFlowRequestID.equals("-1"))
						{
							new SaveTimesheetRequest(SharedPref,CurrentApplication).execute();
						}
						else {
							new LoadWorkFlowRequest(SharedPref,CurrentApplication).execute();
						}
					}
				}
			});
			txtSelectedVal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the stored id list, not the rows on screen, so tasks picked under
					// earlier searches are shown in the review dialog too.
					String rowCount=SharedPref.getString("TimesheetSelectedTaskIDS", "");
					if(!rowCount.equals("") && !rowCount.equals(null)) {
						new LoadSelectedProjectTaskDetails(SharedPref,CurrentApplication,rowCount).execute();
					}
					else {
						Toast.makeText(CurrentApplication, "Please select atleast one task.", Toast.LENGTH_LONG).show();
					}
				}
			});

		ProjectTaskDetails  ob =getJsonItem(position);
		taskList.setText(ob.TaskName);
		custValue.setText(ob.CustomerName);
		projectValue.setText(ob.ProjectName);
		String SelectedIds=SharedPref.getString("TimesheetSelectedTaskIDS", "");
		// Clear first because recycled row views keep the previous row's checked state. The checks
		// below can only turn the box on.
		chkSelectedTask.setChecked(false);
		// With no flag set yet, a row counts as selected if its TaskID appears in the stored list.
		// For example, "5,9" checks the rows with TaskID "5" and "9".
		if(ob.IsTaskSelected==null)
		{
			if(!SelectedIds.equals(""))
			{
				String[] aryTasks = SelectedIds.split(",");
				if (aryTasks.length > 0) {
					for (K = 0; K < aryTasks.length; K++) {
						if (aryTasks[K].equals(ob.TaskID)) {
							chkSelectedTask.setChecked(true);
						}
					}
				}
			}
		}
		else{
		// A "1" flag checks the box outright. Any other flag value falls back to the same id-list
		// lookup used for a null flag.
		if(ob.IsTaskSelected.equals("1"))
		{
			chkSelectedTask.setChecked(true);
		}
		else {
			if(!SelectedIds.equals(""))
			{
				String[] aryTasks = SelectedIds.split(",");
				if (aryTasks.length > 0) {
					for (K = 0; K < aryTasks.length; K++) {
						if (aryTasks[K].equals(ob.TaskID)) {
							chkSelectedTask.setChecked(true);
						}
					}
				}
			}
		}}
		// An empty or "0" count shows "Selected (0)". Any other stored text is shown as it is.
		String strSelectCnt=SharedPref.getString("ProjectTotalSelectedCnt","");
		if( !strSelectCnt.equals("") && !strSelectCnt.equals("0")) {
			txtSelectedVal.setText("Selected (" + strSelectCnt + ")");
		}
		else {
			txtSelectedVal.setText("Selected (" + 0 + ")");
		}
		// The row position is stored as the tag so the shared click listener can find the matching
		// ProjectList item.
		chkSelectedTask.setTag(position);
		chkSelectedTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer iSelectCnt=0;
				// The tag holds the position set above, and Integer.valueOf parses it back into an
				// index into ProjectList.
				String R_Tag = String.valueOf(v.getTag());
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					objProjectDetails=ProjectList.get(Integer.valueOf(R_Tag));
					objProjectDetails.IsTaskSelected="1";
					ProjectList.set(Integer.valueOf(R_Tag), objProjectDetails);
					SharedPreferences.Editor editor = SharedPref.edit();
					editor = SharedPref.edit();
					String strExistingSelectCnt=SharedPref.getString("ProjectTotalSelectedCnt", "");
					// Checking increments the stored count. An empty or "0" count becomes "1", and
					// "3" becomes "4".
					if(strExistingSelectCnt.equals("") || strExistingSelectCnt.equals("0")) {
						iSelectCnt=1;
						SharedPref.edit().putString("ProjectTotalSelectedCnt",String.valueOf(1)).commit();
					}
					else {
						iSelectCnt=Integer.valueOf(strExistingSelectCnt);
						iSelectCnt=iSelectCnt+1;
						editor.putString("ProjectTotalSelectedCnt", String.valueOf(iSelectCnt));
						editor.commit();
					}
					String SelectedIds=SharedPref.getString("TimesheetSelectedTaskIDS", "");
					// The task id is appended to the stored list without checking for duplicates.
					// For example, "5,9" plus task 12 becomes "5,9,12", and "" becomes "12".
					if(SelectedIds.equals(""))
					{
						SelectedIds=objProjectDetails.TaskID;
					}
					else {
						SelectedIds=SelectedIds+","+objProjectDetails.TaskID;
					}
					SharedPreferences.Editor editor1 = SharedPref.edit();
					editor1.putString("TimesheetSelectedTaskIDS",String.valueOf(SelectedIds));
					editor1.commit();
				} else {

					objProjectDetails=ProjectList.get(Integer.valueOf(R_Tag));
					objProjectDetails.IsTaskSelected="0";
					ProjectList.set(Integer.valueOf(R_Tag), objProjectDetails);
					SharedPreferences.Editor editor = SharedPref.edit();
					editor = SharedPref.edit();
					String strExistingSelectCnt=SharedPref.getString("ProjectTotalSelectedCnt", "");
					// When unchecking, an empty or "0" count is left unwritten and the label shows
					// 0. Otherwise the count drops by one, for example "4" to "3".
					if(strExistingSelectCnt.equals("") || strExistingSelectCnt.equals("0")) {
						iSelectCnt=0;
					}
					else {
						iSelectCnt=Integer.valueOf(strExistingSelectCnt);
						iSelectCnt=iSelectCnt-1;
						editor.putString("ProjectTotalSelectedCnt", String.valueOf(iSelectCnt));
						editor.commit();
					}
					String SelectedIds=SharedPref.getString("TimesheetSelectedTaskIDS", "");
					// Rebuilds the list without this task's id, which removes every copy of it.
					// For example, "5,9,12" without "9" becomes "5,12", and "9" alone becomes "".
					if(!SelectedIds.equals(""))
					{
						String QualifedTaskIDs="";
						String[] aryTasks = SelectedIds.split(",");
						if (aryTasks.length > 0) {
							for (int K = 0; K < aryTasks.length; K++) {
								if(!aryTasks[K].equals(objProjectDetails.TaskID)) {
									if (QualifedTaskIDs.equals("")) {
										QualifedTaskIDs = aryTasks[K];
									} else {
										QualifedTaskIDs = QualifedTaskIDs + "," +aryTasks[K];
									}
								}
							}
						}
						SelectedIds=QualifedTaskIDs;
						SharedPreferences.Editor editor1 = SharedPref.edit();
						editor1.putString("TimesheetSelectedTaskIDS",String.valueOf(SelectedIds));
						editor1.commit();
					}
				}
				// Shows the count this click computed, so the label matches the stored count
				// without another read.
				txtSelectedVal.setText("Selected (" + iSelectCnt + ")");
			}
		});
		return convertView;
	}
	/**
	 * Saves the selected task ids as a draft timesheet entry under the current workflow request.
	 * On success it opens the time-entry screen.
	 */
	public class SaveTimesheetRequest extends AsyncTask<String, Void, String> {
		private SharedPreferences SharedPref;
		private Context CurrentApplication;

		SaveTimesheetRequest(SharedPreferences _SharedPref,Context _Context) {
			this.SharedPref=_SharedPref;
			this.CurrentApplication=_Context;
		}
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Domain, client, user and key come from SharedPreferences. The client and user ids
			// must parse as integers, or parseInt throws on the background thread.
			String DomainURL=SharedPref.getString("DomainURL", "");
			String ClientIDS = SharedPref.getString("ClientiD", "");
			String UserID = SharedPref.getString("UserID", "");
			String SecurityKey = SharedPref.getString("UserSecurityKey","");
			String SoapActionName = "SaveTimeSheetEntryAsDraft";
			SoapRequestTime objSoapRequest=new SoapRequestTime(SoapActionName,DomainURL);
			ArrayList<PropertyInfo> propertiesList=new ArrayList<PropertyInfo>();
			PropertyInfo prinfo_Client_value=new PropertyInfo();
			prinfo_Client_value.setName("pClientID");
			prinfo_Client_value.setValue(Integer.parseInt(ClientIDS));
			prinfo_Client_value.setType(Integer.class);
			propertiesList.add(prinfo_Client_value);

			PropertyInfo prinfo_UserID_Value=new PropertyInfo();
			prinfo_UserID_Value.setName("pUserID");
			prinfo_UserID_Value.setValue(Integer.parseInt(UserID));
			prinfo_UserID_Value.setType(Integer.class);
			propertiesList.add(prinfo_UserID_Value);

			PropertyInfo prinfo_pRequestID=new PropertyInfo();
			prinfo_pRequestID.setName("pRequestID");
			// Request id and week day come from the outer adapter's fields, not from
			// SharedPreferences, so they hold whatever getView or SaveWorkFlowRequest last stored
			// there.
			prinfo_pRequestID.setValue(String.valueOf(WorkFlowRequestID));
			prinfo_pRequestID.setType(Integer.class);
			propertiesList.add(prinfo_pRequestID);

			PropertyInfo prinfo_TaskIds=new PropertyInfo();
			String SelectedIds=SharedPref.getString("TimesheetSelectedTaskIDS", "");
			prinfo_TaskIds.setName("pTaskIDS");
			prinfo_TaskIds.setValue(String.valueOf(SelectedIds));
			prinfo_TaskIds.setType(Integer.class);
			propertiesList.add(prinfo_TaskIds);

			PropertyInfo prinfo_pWeekDay=new PropertyInfo();
			prinfo_pWeekDay.setName("pWeekDay");
			prinfo_pWeekDay.setValue(String.valueOf(WeekDay));
			prinfo_pWeekDay.setType(Integer.class);
			propertiesList.add(prinfo_pWeekDay);

			// Time, date line and comments are sent as fixed "0" and empty values, so only the
			// task list, week, start date and request id identify the entry.
			PropertyInfo prinfo_TotalHours=new PropertyInfo();
			prinfo_TotalHours.setName("pTimeInSec");
			prinfo_TotalHours.setValue("0");
			prinfo_TotalHours.setType(Integer.class);
			propertiesList.add(prinfo_TotalHours);

			PropertyInfo prinfo_DateLine=new PropertyInfo();
			prinfo_DateLine.setName("pDateLine");
			prinfo_DateLine.setValue("");
			prinfo_DateLine.setType(Integer.class);
			propertiesList.add(prinfo_DateLine);

			String StartDate  = SharedPref.getString("Timesheet_StartDate","");
			PropertyInfo prinfo_StartDate=new PropertyInfo();
			prinfo_StartDate.setName("pStartDate");
			prinfo_StartDate.setValue(String.valueOf(StartDate));
			prinfo_StartDate.setType(Integer.class);
			propertiesList.add(prinfo_StartDate);

			PropertyInfo prinfo_Comments=new PropertyInfo();
			prinfo_Comments.setName("pComments");
			prinfo_Comments.setValue("");
			prinfo_Comments.setType(Integer.class);
			propertiesList.add(prinfo_Comments);

			PropertyInfo prinfo_pOKey=new PropertyInfo();
			prinfo_pOKey.setName("pOKey");
			prinfo_pOKey.setValue(String.valueOf(SecurityKey));
			prinfo_pOKey.setType(Integer.class);
			propertiesList.add(prinfo_pOKey);
			// doInBackground runs on a worker thread. Its returned string goes to onPostExecute on
			// the UI thread.
			String ResultResponse=objSoapRequest.GetResponse(propertiesList);
			return ResultResponse;
		}


		@Override
		protected void onPostExecute(String ResultResponse) {
			super.onPostExecute(ResultResponse);

			// "Invalid Request" sends the user to Login with a flag extra. Any other response
			// counts as success.
			if(ResultResponse.equals("Invalid Request"))
			{
				Intent intent = new Intent(activity,Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
			else {
				// Closes the loader opened by the Add Task click before the time-entry screen
				// opens.
				progressDialog.cancel();
				Toast.makeText(CurrentApplication, "Task added successfully.", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(activity, timesheet_timeentrydetails.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Fetches full details for the stored task ids and shows them in a dialog where each task can
	 * be removed, or all of them cleared at once.
	 */
	public class LoadSelectedProjectTaskDetails extends AsyncTask<String, Void, String> {
		private SharedPreferences SharedPref;
		private Context CurrentApplication;
		String TaskIds="";
		LoadSelectedProjectTaskDetails(SharedPreferences _SharedPref,Context _CurrentApplication,String _TaskIds) {
			this.SharedPref = _SharedPref;
			this.CurrentApplication=_CurrentApplication;
			this.TaskIds=_TaskIds;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String DomainURL = SharedPref.getString("DomainURL", "");
			String ClientIDS = SharedPref.getString("ClientiD", "");
			String UserID = SharedPref.getString("UserID", "");
			String SecurityKey = SharedPref.getString("UserSecurityKey", "");
			String SoapActionName = "GetSelectedTasksofOtherProjects";
			SoapRequestTime obj_SoapRequest = new SoapRequestTime(SoapActionName, DomainURL);
			ArrayList<PropertyInfo> propertiesList = new ArrayList<PropertyInfo>();
			PropertyInfo prinfo_Client_value = new PropertyInfo();
			prinfo_Client_value.setName("pClientID");
			prinfo_Client_value.setValue(Integer.parseInt(ClientIDS));
			prinfo_Client_value.setType(Integer.class);
			propertiesList.add(prinfo_Client_value);

			// Project id "0" and mode "1" are sent as fixed values together with the
			// comma-separated id list as pAddedTask.
			PropertyInfo prinfo_pProjectID = new PropertyInfo();
			prinfo_pProjectID.setName("pProjectID");
			prinfo_pProjectID.setValue("0" );
			prinfo_pProjectID.setType(Integer.class);
			propertiesList.add(prinfo_pProjectID);

			PropertyInfo prinfo_pMode = new PropertyInfo();
			prinfo_pMode.setName("pMode");
			prinfo_pMode.setValue("1");
			prinfo_pMode.setType(Integer.class);
			propertiesList.add(prinfo_pMode);

			PropertyInfo prinfo_UserID = new PropertyInfo();
			prinfo_UserID.setName("pUserID");
			prinfo_UserID.setValue(Integer.valueOf(UserID));
			prinfo_UserID.setType(Integer.class);
			propertiesList.add(prinfo_UserID);

			String SelectedValue =SharedPref.getString("TimesheetSelectedTaskIDS", "");
			PropertyInfo prinfo_SelectedValue=new PropertyInfo();
			prinfo_SelectedValue.setName("pAddedTask");
			prinfo_SelectedValue.setValue(SelectedValue);
			prinfo_SelectedValue.setType(Integer.class);
			propertiesList.add(prinfo_SelectedValue);


			PropertyInfo prinfo_pOKey = new PropertyInfo();
			prinfo_pOKey.setName("pOKey");
			prinfo_pOKey.setValue(String.valueOf(SecurityKey));
			prinfo_pOKey.setType(Integer.class);
			propertiesList.add(prinfo_pOKey);

			String ResultResponse = obj_SoapRequest.GetResponse(propertiesList);
			return ResultResponse;
		}


		@Override
		protected void onPostExecute(String ResultResponse) {
			super.onPostExecute(ResultResponse);
			// After the login screen is started, this branch returns without parsing the
			// response.
			if(ResultResponse.equals("Invalid Request"))
			{
				Intent intent = new Intent(activity,Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
				return;
			}


			// An empty JSON array means the server found no tasks, and then no dialog is shown.
			if(!ResultResponse.equals("[]")) {
				Gson gson = new Gson();
				// Each element becomes a TaskSelectedDetails and is marked "1", because every task
				// returned here is one of the selected ones.
				TaskSelectedDetails[] aryProjectTaskDetails = gson.fromJson(ResultResponse, TaskSelectedDetails[].class);
				objProjectTaskList = new ArrayList<TaskSelectedDetails>();
				objProjectTaskList.clear();
				for (int K = 0; K < aryProjectTaskDetails.length; K++) {
					aryProjectTaskDetails[K].IsTaskSelected = "1";
					objProjectTaskList.add(aryProjectTaskDetails[K]);
				}

				// The dialog holds a ListView and a clear button, all taken from the
				// timesheet_searchclearlist layout.
				dialog = new Dialog(activity);
				dialog.setTitle("Selected Tasks");
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timesheet_searchclearlist);
				ListProjecTaskName =(ListView)dialog.findViewById(R.id.timesheetsearchlistinner);
				// An anonymous subclass of the dialog adapter replaces getView so it can fill in
				// the row text and wire a remove button for each row.
				timeSearchAdaptor = new timesheet_searchclearlistdetails(activity,objProjectTaskList,SharedPref,3, CurrentApplication) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = convertView;
						// A new row is inflated with the outer adapter's inflater. This relies on
						// the outer getView having already run, since that is where the inflater
						// is set.
						if (convertView == null)
							convertView = timesheet_searchdetaillist.this.inflater.inflate(R.layout.timesheet_search_clearlist_details,
									null);

						v = super.getView(position, convertView, parent);
						TextView taskList = (TextView) v.findViewById(R.id.taskdetailList);
						TextView custValue = (TextView) v.findViewById(R.id.taskdetailcust_val);
						TextView projectValue = (TextView) v.findViewById(R.id.taskdetailproj_val);
						FontAwesomeTextView RemoveTask = (FontAwesomeTextView) v.findViewById(R.id.removetask);
						SharedPreferences.Editor editor = LoadSelectedProjectTaskDetails.this.SharedPref.edit();
						WorkFlowRequestID = LoadSelectedProjectTaskDetails.this.SharedPref.getString("Timesheet_RequestID", "");
						WeekDay = LoadSelectedProjectTaskDetails.this.SharedPref.getString("Timesheet_WeekDay", "");
						// Inside this subclass, getJsonItem resolves to the dialog adapter's own
						// method, the one that returns TaskSelectedDetails, not to the outer one.
						TaskSelectedDetails ob = getJsonItem(position);
						RemoveTask.setTag(position);
						taskList.setText(ob.TaskName);
						custValue.setText(ob.CustomerName);
						projectValue.setText(ob.ProjectName);
						RemoveTask.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The tag gives the row index into objProjectTaskList, so the
								// removed item is the one this row shows.
								String R_Tag = String.valueOf(v.getTag());
								timesheet_searchdetaillist.this.objProjectTaskDetails = new TaskSelectedDetails();
								timesheet_searchdetaillist.this.objProjectTaskDetails = timesheet_searchdetaillist.this.objProjectTaskList.get(Integer.valueOf(R_Tag));
								timesheet_searchdetaillist.this.objProjectTaskDetails.IsTaskSelected = "0";
								// Drops the task's id from the stored list, using the same rebuild
								// as unchecking a row. For example, "5,9,12" without "12" becomes
								// "5,9".
								String SelectedTimeSheetTaskIDS = LoadSelectedProjectTaskDetails.this.SharedPref.getString("TimesheetSelectedTaskIDS", "");
								if (!SelectedTimeSheetTaskIDS.equals("")) {
									String QualifedTaskIDs = "";
									String[] aryTasks = SelectedTimeSheetTaskIDS.split(",");
									if (aryTasks.length > 0) {
										for (int K = 0; K < aryTasks.length; K++) {
											if (!aryTasks[K].equals(timesheet_searchdetaillist.this.objProjectTaskDetails.TaskID)) {
												if (QualifedTaskIDs.equals("")) {
													QualifedTaskIDs = aryTasks[K];
												} else {
													QualifedTaskIDs = QualifedTaskIDs + "," + aryTasks[K];
												}
											}
										}
									}
									SelectedTimeSheetTaskIDS = QualifedTaskIDs;

									SharedPreferences.Editor editor1 = LoadSelectedProjectTaskDetails.this.SharedPref.edit();
									editor1.putString("TimesheetSelectedTaskIDS", String.valueOf(SelectedTimeSheetTaskIDS));
									editor1.commit();
								}
								objProjectDetails = new ProjectTaskDetails();
								// Also clears the flag on every matching row in the outer list, so
								// its checkbox comes back unchecked the next time it is drawn.
								if (timesheet_searchdetaillist.this.ProjectList.size() > 0) {
									for (int k = 0; k < timesheet_searchdetaillist.this.ProjectList.size(); k++) {
										if (timesheet_searchdetaillist.this.ProjectList.get(k).TaskID.equals(timesheet_searchdetaillist.this.objProjectTaskDetails.TaskID)) {
											objProjectDetails = timesheet_searchdetaillist.this.ProjectList.get(k);
											objProjectDetails.IsTaskSelected = "0";
											timesheet_searchdetaillist.this.ProjectList.set(Integer.valueOf(k), objProjectDetails);
										}
									}
								}
								// Removes by the position captured when this row was bound. The
								// remaining positions shift down by one, and the refresh below
								// re-binds them.
								timesheet_searchdetaillist.this.objProjectTaskList.remove(position);
								Integer projectTotalSelectCnt = 0;
								SharedPreferences.Editor editor1 = LoadSelectedProjectTaskDetails.this.SharedPref.edit();
								String strExistingSelectCnt = LoadSelectedProjectTaskDetails.this.SharedPref.getString("ProjectTotalSelectedCnt", "");
								// Same decrement rule as unchecking a row: an empty or "0" count
								// stays at 0 and is not written.
								if (strExistingSelectCnt.equals("") || strExistingSelectCnt.equals("0")) {
									projectTotalSelectCnt = 0;
								} else {
									projectTotalSelectCnt = Integer.valueOf(strExistingSelectCnt);
									projectTotalSelectCnt = projectTotalSelectCnt - 1;
									editor1.putString("ProjectTotalSelectedCnt", String.valueOf(projectTotalSelectCnt));
									editor1.commit();
								}
								timesheet_searchdetaillist.this.txtSelectedVal.setText("Selected (" + projectTotalSelectCnt + ")");
								notifyDataSetChanged();
							}
						});
						return v;
					}
				};

				ListProjecTaskName.setAdapter(timeSearchAdaptor);
				// Attaches the scroll listener below to the dialog's list.
				ListProjecTaskName.setOnScrollListener(new EndlessScrollListener());

				dialog.show();

				// Canceling the dialog refreshes the outer list, so its checkboxes reflect any
				// removals made in the dialog.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						notifyDataSetChanged();
					}
				});
				TextView txtClearTask = (TextView) dialog.findViewById(R.id.clearTask);
				// Clear resets both keys and every row's flag to "0", then closes the dialog and
				// refreshes the outer list.
				txtClearTask.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor1 = SharedPref.edit();
						editor1.putString("ProjectTotalSelectedCnt", "0");
						editor1.putString("TimesheetSelectedTaskIDS", "");
						editor1.commit();
						if (ProjectList.size() > 0) {
							for (int k = 0; k < ProjectList.size(); k++) {
								ProjectList.get(k).IsTaskSelected = "0";
							}
						}
						dialog.dismiss();

						txtSelectedVal.setText("Selected (" + 0 + ")");
						notifyDataSetChanged();

					}

				});
			}

		}
	}
	/**
	 * Saves the workflow request that LoadWorkFlowRequest parsed, as a draft, and stores the
	 * request id the server returns. It then starts the timesheet save.
	 */
	public class SaveWorkFlowRequest extends AsyncTask<String, Void, String> {
		private SharedPreferences SharedPref;
		private Context CurrentApplication;

		SaveWorkFlowRequest(SharedPreferences _SharedPref,Context _Context) {
			this.SharedPref=_SharedPref;
			this.CurrentApplication=_Context;
		}
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String DomainURL=SharedPref.getString("DomainURL", "");
			String ClientIDS = SharedPref.getString("ClientiD", "");
			String UserID = SharedPref.getString("UserID", "");
			String SecurityKey = SharedPref.getString("UserSecurityKey","");
			String SoapActionName = "SaveWfRequest";
			SoapRequestTime objSoapRequest=new SoapRequestTime(SoapActionName,DomainURL);
			ArrayList<PropertyInfo> propertiesList=new ArrayList<PropertyInfo>();
			PropertyInfo prinfo_Client_value=new PropertyInfo();
			prinfo_Client_value.setName("pClientID");
			prinfo_Client_value.setValue(Integer.parseInt(ClientIDS));
			prinfo_Client_value.setType(Integer.class);
			propertiesList.add(prinfo_Client_value);

			PropertyInfo prinfo_UserID_Value=new PropertyInfo();
			prinfo_UserID_Value.setName("pUserID");
			prinfo_UserID_Value.setValue(Integer.parseInt(UserID));
			prinfo_UserID_Value.setType(Integer.class);
			propertiesList.add(prinfo_UserID_Value);


			Gson gsonRequest = new Gson();

			// Needs objWorkFlowDetails to be set already. LoadWorkFlowRequest fills it in before
			// starting this task. The fields are overwritten, and the object is then serialized
			// with Gson.
			objWorkFlowDetails.ActionName="Save";
			objWorkFlowDetails.RequestStatus="_DRAFT";
			String ResultSetJson=gsonRequest.toJson(objWorkFlowDetails);
			PropertyInfo prinfo_WorkFlowValue=new PropertyInfo();
			prinfo_WorkFlowValue.setName("pWorkFlowValues");
			prinfo_WorkFlowValue.setValue(String.valueOf(ResultSetJson));
			prinfo_WorkFlowValue.setType(Integer.class);
			propertiesList.add(prinfo_WorkFlowValue);

			PropertyInfo prinfo_WorkAction=new PropertyInfo();
			prinfo_WorkAction.setName("pAction");
			prinfo_WorkAction.setValue("SAVE");
			prinfo_WorkAction.setType(Integer.class);
			propertiesList.add(prinfo_WorkAction);

			PropertyInfo prinfo_pOKey=new PropertyInfo();
			prinfo_pOKey.setName("pOKey");
			prinfo_pOKey.setValue(String.valueOf(SecurityKey));
			prinfo_pOKey.setType(Integer.class);
			propertiesList.add(prinfo_pOKey);

			String ResultResponse=objSoapRequest.GetResponse(propertiesList);

			return ResultResponse;
		}


		@Override
		protected void onPostExecute(String ResultResponse) {
			super.onPostExecute(ResultResponse);


			if(ResultResponse.equals("Invalid Request"))
			{
				Intent intent = new Intent(activity,Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
			else {
				// The response starts with one leading character before the request id, fields separated by '~'
				String reqID = ResultResponse;
				// For example, "#42~x" splits to "#42", and dropping the first character stores
				// "42" in both the field and "Timesheet_RequestID".
				String[] sPara = reqID.split("~");
				if (sPara.length > 0) {
					WorkFlowRequestID = sPara[0].toString();
					WorkFlowRequestID = WorkFlowRequestID.substring(1, WorkFlowRequestID.length());
					SharedPreferences.Editor editor1 = SharedPref.edit();
					editor1.putString("Timesheet_RequestID", WorkFlowRequestID);
					editor1.commit();
				}
				// Starts only after the new id is stored, so the timesheet save sends the new
				// request id.
				new SaveTimesheetRequest(SharedPref, CurrentApplication).execute();
			}
		}
	}
	/**
	 * Fetches the workflow request, existing or new, and parses it into objWorkFlowDetails, then
	 * hands off to SaveWorkFlowRequest.
	 */
	public class LoadWorkFlowRequest extends AsyncTask<String, Void, String> {
		private SharedPreferences SharedPref;
		private Context CurrentApplication;

		LoadWorkFlowRequest(SharedPreferences _SharedPref,Context _Context) {
			this.SharedPref=_SharedPref;
			this.CurrentApplication=_Context;
		}
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String DomainURL=SharedPref.getString("DomainURL", "");
			String ClientIDS = SharedPref.getString("ClientiD", "");
			String UserID = SharedPref.getString("UserID", "");
			String SecurityKey = SharedPref.getString("UserSecurityKey","");
			// An id other than "-1" loads that request with GetWFRequest. "-1" asks
			// GetNewWFRequest for a fresh one, requested for the current user. The Add Task click
			// starts this task only after it reads "-1".
			if(!WorkFlowRequestID.equals("-1")) {
				String SoapActionName = "GetWFRequest";
				SoapRequestTime objSoapRequest = new SoapRequestTime(SoapActionName, DomainURL);
				ArrayList<PropertyInfo> propertiesList = new ArrayList<PropertyInfo>();
				PropertyInfo prinfo_Client_value = new PropertyInfo();
				prinfo_Client_value.setName("pClientID");
				prinfo_Client_value.setValue(Integer.parseInt(ClientIDS));
				prinfo_Client_value.setType(Integer.class);
				propertiesList.add(prinfo_Client_value);

				PropertyInfo prinfo_UserID_Value = new PropertyInfo();
				prinfo_UserID_Value.setName("pUserID");
				prinfo_UserID_Value.setValue(Integer.parseInt(UserID));
				prinfo_UserID_Value.setType(Integer.class);
				propertiesList.add(prinfo_UserID_Value);

				PropertyInfo prinfo_pRequestID = new PropertyInfo();
				prinfo_pRequestID.setName("pRequestID");
				prinfo_pRequestID.setValue(String.valueOf(WorkFlowRequestID));
				prinfo_pRequestID.setType(Integer.class);
				propertiesList.add(prinfo_pRequestID);

				PropertyInfo prinfo_pOKey = new PropertyInfo();
				prinfo_pOKey.setName("pOKey");
				prinfo_pOKey.setValue(String.valueOf(SecurityKey));
				prinfo_pOKey.setType(Integer.class);
				propertiesList.add(prinfo_pOKey);

				String ResultResponse = objSoapRequest.GetResponse(propertiesList);

				return ResultResponse;
			}
			else
			{
				String SoapActionName = "GetNewWFRequest";
				SoapRequestTime objSoapRequest = new SoapRequestTime(SoapActionName, DomainURL);
				ArrayList<PropertyInfo> propertiesList = new ArrayList<PropertyInfo>();
				PropertyInfo prinfo_Client_value = new PropertyInfo();
				prinfo_Client_value.setName("pClientID");
				prinfo_Client_value.setValue(Integer.parseInt(ClientIDS));
				prinfo_Client_value.setType(Integer.class);
				propertiesList.add(prinfo_Client_value);

				PropertyInfo prinfo_UserID_Value = new PropertyInfo();
				prinfo_UserID_Value.setName("pUserID");
				prinfo_UserID_Value.setValue(Integer.parseInt(UserID));
				prinfo_UserID_Value.setType(Integer.class);
				propertiesList.add(prinfo_UserID_Value);

				PropertyInfo prinfo_WorkFlowRequestID = new PropertyInfo();
				prinfo_WorkFlowRequestID.setName("pWorkFlowID");
				prinfo_WorkFlowRequestID.setValue("7000");
				prinfo_WorkFlowRequestID.setType(Integer.class);
				propertiesList.add(prinfo_WorkFlowRequestID);

				PropertyInfo prinfo_RequestFor = new PropertyInfo();
				prinfo_RequestFor.setName("pRequestFor");
				prinfo_RequestFor.setValue(String.valueOf(UserID));
				prinfo_RequestFor.setType(Integer.class);
				propertiesList.add(prinfo_RequestFor);

				PropertyInfo prinfo_pOKey = new PropertyInfo();
				prinfo_pOKey.setName("pOKey");
				prinfo_pOKey.setValue(String.valueOf(SecurityKey));
				prinfo_pOKey.setType(Integer.class);
				propertiesList.add(prinfo_pOKey);

				String ResultResponse = objSoapRequest.GetResponse(propertiesList);

				return ResultResponse;
			}
		}


		@Override
		protected void onPostExecute(String ResultResponse) {
			super.onPostExecute(ResultResponse);



			// This branch does not return, so the JSON parse below still runs. A body that is not
			// JSON ends in the JSONException catch, which only prints the stack trace.
			if(ResultResponse.equals("Invalid Request"))
			{
				Intent intent = new Intent(activity,Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
			JSONObject workFLow;
			try {
				workFLow = new JSONObject(ResultResponse);
				Gson gson = new Gson();
				// Gson fills in the top-level fields first. The three nested objects are then
				// parsed again one by one through JSONObject and assigned by hand.
				objWorkFlowDetails= gson.fromJson(ResultResponse , WorkflowRequest.class);
				objWorkFlowDetails.CurrentStep=gson.fromJson(String.valueOf(workFLow.getJSONObject("CurrentStep")) , CurrentStep.class);
				objWorkFlowDetails.RequestedBy=gson.fromJson(String.valueOf(workFLow.getJSONObject("RequestedBy")) , RequestBy.class);
				objWorkFlowDetails.RequestedFor=gson.fromJson(String.valueOf(workFLow.getJSONObject("RequestedFor")) , RequestFor.class);
				// The save is started only when parsing succeeds. After a parse failure the chain
				// stops here.
				new SaveWorkFlowRequest(SharedPref,CurrentApplication).execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
	/**
	 * Watches how close the dialog list is to its end. When the end gets near, it only shows a
	 * "Loading..." toast and re-arms itself; no data is fetched here.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener
	{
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
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// loading starts out true. Once the item count grows past the last count seen, the
			// listener is re-armed and the page counter goes up. The first scroll with any items
			// does this.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			// This fires when the number of items past the visible window is within the threshold.
			// For example, 20 items with 8 visible from index 8 gives 12 <= 13, so the toast shows
			// and loading turns on until the count grows again.
			if (!loading  && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize<= selfCurrentSize) {
				Toast.makeText(CurrentApplication,"Loading...",Toast.LENGTH_SHORT).show();
				loading = true;
			}
		}

		/**
		 * The page number counts how many times the item count has grown while the listener was
		 * waiting.
		 */
		public int getCurrentPage() {
			return currentPage;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

}
