package com.welrolix.www.welrolix;

import Timesheet.TimesheetDetails;
import Timesheet.TimesheetWeekDetails;

import Utility.FontAwesomeTextView;
import Utility.SoapRequestTime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Adapter whose rows come from TimesheetDetailsList, while every listener looks its entry up in
 * objTimesheetDetailsList by the integer held in a view's tag. Only the hide action removes from
 * both lists; the other actions change entries in place and rebind with notifyDataSetChanged.
 */
public class timesheet_selefdetailinnerlist extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private Context CurrentApplication,CurrentApplication1;
	private SharedPreferences SharedPref,SharedPref1;
	private timesheet_selefdetailinnerlist filterDetailsadapter;
	/**
	 * Rows shown by the adapter; getCount and getView read it, and it stays this empty list when
	 * the constructor receives null.
	 */
	private List<TimesheetDetails> TimesheetDetailsList = new ArrayList<TimesheetDetails>();
	private Activity activity1;
	private LayoutInflater inflater1;	
	private Integer mContext,mContext1;
	/**
	 * These view fields are shared by all rows and are reassigned on every bind and inside
	 * listeners, so at any moment they hold the views of whichever row was looked up last; code
	 * that uses them later looks the row up again first.
	 */
	FontAwesomeTextView txtcmtIcons,txtcmtStopIcons,fntStartButton;
	private RelativeLayout timesheetstopTask, timesheetstartTask;	
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private long countdown;
	TextView txtHideTask,txtCompletedTask;	
	RelativeLayout rlOut,rlOut1,dtlRows;
	String DateLine;
	ProgressDialog p5;	
	ViewGroup parentMain;
	Integer MondayTotalMinutes = 0,TuesdayTotalMinutes = 0,WednesTotalMinutes = 0,ThursTotalMinutes = 0,FriTotalMinutes = 0,SaturTotalMinutes = 0;
	/**
	 * StartTimeTask, TimesheetComments and WeekDay, together with TaskIDs, TimeInSec and
	 * WorkFlowRequestID, describe the entry of the latest action; the save tasks read them when
	 * their background work runs.
	 */
	String StartHrValue = "0",StartTimeTask,TimesheetComments,WeekDay;
	private Integer selfPageIndex = 0, selfPageSize = 5,selfCurrentSize = 100;
	/**
	 * Entries addressed by the numeric CurrentTaskID stored in view tags. The constructor stores
	 * the caller's list reference, so the set and remove calls in the listeners change the
	 * caller's list as well.
	 */
	private List<TimesheetDetails> objTimesheetDetailsList = new ArrayList<>();
	private List<TimesheetDetails> objTimesheetDetails = new ArrayList<>();
	private List<TimesheetWeekDetails> objTimesheetHeaderDetails = new ArrayList<>();
	private HashMap<String, List<TimesheetDetails>> objTimesheetTaskDetails = new HashMap<String, List<TimesheetDetails>>();
	private List<TimesheetDetails> TimesheetDetailsList1 = new ArrayList<TimesheetDetails>();
	long timeWhenStopped = 0,minutes = 0,minutes1 = 0;
	String TaskIDs="";
	private Handler mHandler = new Handler();	
	private int nCounter = 0;
	private int increamentVal = 0;	
	TextView TimesheetStartclock1,TimesheetStartclock,TimesheetStopclock1,TimesheetStopclock;
	/**
	 * ViewID is the row resumed in getView, which updateTimerMethod2 repaints each second; ViewID1
	 * is the row found by the start button, which updateTimerMethod1 repaints.
	 */
	View ViewID1,ViewID;
	/**
	 * TimeInSec holds logged seconds as a decimal string and WorkFlowRequestID the request of the
	 * entry acted on; both are sent by SaveTimesheetRequest and SaveNewTimesheetRequest.
	 */
	String TimeInSec,WorkFlowRequestID,Startdate;
	/**
	 * Toggles between 0 and 1 on each tick so the running clock's text alternates between black
	 * and white.
	 */
	private Integer inx = 0;
	/**
	 * JSON of the entry acted on by hide, complete or pending, sent as pArg by SaveHideRequest or
	 * SaveCompleteRequest.
	 */
	String TaskValues;
	ListView lstFilterView;
	private TimesheetWeekDetails objTimesheetWeek;
	Typeface myText11;
	boolean Timesheetstop =false;
	/**
	 * Child index in the ListView of the row being acted on, taken from the entry's CurrentTagID;
	 * repaint loops compare each child index with it.
	 */
	Integer CurrentTagID = 0;
	/**
	 * Seconds on the running timer; each tick adds one and shows the total as "HH:MM".
	 */
	private Integer TimesheetTaskHours;
	public volatile boolean stopThread = false;
	private Thread t;
	private Timer timer;
	private long startTime = 0L;
	/**
	 * Handler used by both tick runnables; it is bound to the looper of the thread that creates
	 * the adapter, so the ticks run on that thread.
	 */
	private Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;	
	long finalTime = 0L;
	Integer IncCntVal = 0;
	/**
	 * Set to 1 by the start button; the stop button reads it to pick which runnable to remove.
	 */
	Integer TimerMode = 0;
	int passedSenconds;
	
	/**
	 * Keeps references to the given lists, preferences and context without copying them; a null
	 * TimesheetDetailsList leaves the empty list so the adapter shows no rows.
	 */
	public timesheet_selefdetailinnerlist(Activity activity1,
			List<TimesheetDetails> TimesheetDetailsList,			
			List<TimesheetDetails> objTimesheetDetailsList,
			SharedPreferences SharedPref, Integer mContext, Context CurrentApplication) {
		this.activity = activity1;
		if(TimesheetDetailsList != null){
			this.TimesheetDetailsList = TimesheetDetailsList;
		}
		this.objTimesheetDetailsList = objTimesheetDetailsList;
		this.SharedPref = SharedPref;
		this.mContext = mContext;
		this.CurrentApplication = CurrentApplication;
	}

	@Override
	public int getCount() {

		return this.TimesheetDetailsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a plain Object instead of throwing when position is outside the list, so callers
		// can't assume a TimesheetDetails comes back.
		Object item = new Object();
		try {
			item = TimesheetDetailsList.get(position);
		} catch (Exception ex) {
			item = new Object();
		}
		return item;
	}

	/**
	 * Unlike getItem this throws for a position outside the list; the freshly built
	 * TimesheetDetails is replaced at once by the list element.
	 */
	public TimesheetDetails getJsonItem(Integer position) {
		TimesheetDetails TimesheetDetailsList = new TimesheetDetails();
		TimesheetDetailsList = this.TimesheetDetailsList.get(position);
		return TimesheetDetailsList;
	}

	/**
	 * Returns the named string, or an empty string when the key is missing or obj is null, since
	 * any exception is caught.
	 */
	public String getJsonString(String name, JSONObject obj) {
		String val1 = "";
		try {
			val1 = obj.getString(name);
		} catch (Exception ex) {
			val1 = "";
		}

		return val1;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row: looks up its views, attaches listeners that read the entry index from view
	 * tags, shows task, project/customer, completion and logged time, and, when this row's task
	 * matches the timer saved as running today, swaps in the stop controls and restarts the
	 * one-second tick. Listeners for hide, hours, start and stop are attached only when
	 * TimesheetActionDetails is not "2".
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View vi = convertView;

		// The inflater is fetched once and reused for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps the labels, visibility and colours of the entry it showed before,
		// so the code below sets them again on each bind.
		if (convertView == null)
			vi = inflater.inflate(R.layout.timesheet_selefdetailinnerlist, null);
		// Views are looked up on every bind because a recycled row may now belong to any entry.
		rlOut1 = (RelativeLayout) vi.findViewById(R.id.tasksbar);		
		dtlRows = (RelativeLayout) vi.findViewById(R.id.detail_rows);
		timesheetstopTask = (RelativeLayout) vi.findViewById(R.id.timesheetstopTask);
		timesheetstartTask = (RelativeLayout) vi.findViewById(R.id.timesheetstartTask);		
		TimesheetStartclock = (TextView)vi.findViewById(R.id.clickedhour);
		TimesheetStopclock = (TextView)vi.findViewById(R.id.clickedStophour);
		// A value of "2" makes the row read-only: the comment dialog can't be saved, and no hide,
		// hours, start or stop listener is attached.
		String TimesheetActionDetails = SharedPref.getString("TimesheetActionDetails","");
		final RadioButton chkApprove = (RadioButton) vi.findViewById(R.id.radioButton);
		final TextView clientName = (TextView) vi.findViewById(R.id.timesheet_radioimplements);
		txtHideTask = (TextView) vi.findViewById(R.id.hideradioButton);
		final TextView department = (TextView) vi.findViewById(R.id.timesheet_radioimplement_desc);
		txtcmtIcons = (FontAwesomeTextView) vi.findViewById(R.id.comments_icos);		
		final TextView startTask = (TextView) vi.findViewById(R.id.clickedhour);
		final TextView stopTask = (TextView) vi.findViewById(R.id.clickedStophour);
		txtcmtStopIcons = (FontAwesomeTextView) vi.findViewById(R.id.comments_Stopplayicos);
		txtCompletedTask = (TextView) vi.findViewById(R.id.timesheet_CompletedTask);		
		// The stop controls start hidden on every bind; only the resume path below shows them
		// again, for the running task.
		timesheetstopTask.setVisibility(View.GONE);

		//Comments dialog
		txtcmtIcons.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				String taskIds = String.valueOf(v.getTag());
				// Comment dialog for the tapped entry; in read-only mode it only displays the
				// stored text.
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.timesheet_commentsdetails);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				final EditText txtComments = (EditText) dialog.findViewById(R.id.txtComments);
				final TextView Cancelvalue = (TextView) dialog.findViewById(R.id.Cancelvalue);
				final TextView okvalue = (TextView) dialog.findViewById(R.id.okvalue);	
				txtComments.setTag(taskIds);	
				TimesheetDetails taskDetails = new TimesheetDetails();
				// The tag is the entry's CurrentTaskID, an index into objTimesheetDetailsList; a
				// stored comment of "null" or empty opens as an empty field.
				taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
				if(taskDetails.Comment.equals("") || taskDetails.Comment.equals("null")){
					txtComments.setText("");
				}else{
					txtComments.setText(taskDetails.Comment);	
				}
				okvalue.setTag(taskIds);
				if(TimesheetActionDetails.equals("2")){
					txtComments.setEnabled(false);
					txtComments.setClickable(false);						
					okvalue.setVisibility(View.GONE);
				}
				if(!TimesheetActionDetails.equals("2")){
					okvalue.setOnClickListener(new View.OnClickListener(){                                        	
						@Override
						public void onClick(View v) {
							// Saving needs non-empty text, so an existing comment can be changed
							// here but not cleared.
							if(!txtComments.getText().toString().equals("")){  
								String taskId = String.valueOf(v.getTag());
								TimesheetDetails taskDetails = new TimesheetDetails();
								taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskId));
								taskDetails.Comment = txtComments.getText().toString();
								objTimesheetDetailsList.set(Integer.valueOf(taskId), taskDetails);
								// These fields feed SaveTimesheetRequest, which reads them on its
								// background thread, so they are filled before its execute call
								// below.
								StartTimeTask = taskDetails.TaskID;
								WeekDay = taskDetails.WeekDay;					
								TaskIDs = taskDetails.TaskID;
								CurrentTagID = Integer.valueOf(taskDetails.CurrentTagID);	
								TimeInSec = taskDetails.TimeLoggedInSec;
								WorkFlowRequestID = taskDetails.RequestID;
								TimesheetComments = taskDetails.Comment;
								dialog.dismiss();
								// Repaints the comment icon only on the child whose index equals
								// the entry's CurrentTagID; if no child has that index nothing is
								// repainted here, and the rebind from notifyDataSetChanged then
								// draws the icon from the saved comment.
								for(int i=0; i<parent.getChildCount();i++){  
									if (i==Integer.valueOf(CurrentTagID)) {
										View view = parent.getChildAt(i);			        				        			                                		
										String Configure_Icons = activity.getResources().getString(R.string.comments_full);
										txtcmtIcons = (FontAwesomeTextView) view.findViewById(R.id.comments_icos);
										txtcmtIcons.setTextColor(Color.parseColor("#5baee6"));
										txtcmtIcons.setText(Configure_Icons);
									}
								}
								new SaveTimesheetRequest(SharedPref,CurrentApplication).execute();
								notifyDataSetChanged();	
							}
						}
					});
				}
				Cancelvalue.setOnClickListener(new View.OnClickListener(){                                        	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}				
		});

		//Row tags
		fntStartButton = (FontAwesomeTextView) vi.findViewById(R.id.comments_playicos);
		// This row's entry is also captured by the start and stop listeners, which read its
		// CurrentTaskID and WeekDay; WorkFlowRequestID is taken from it so the resume check below
		// compares the saved request with this row's.
		final TimesheetDetails taskDetails = getJsonItem(position);
		WorkFlowRequestID = taskDetails.RequestID;
		// Every actionable view carries the same index, so each listener can find its entry from
		// the view it receives.
		txtcmtStopIcons.setTag(taskDetails.CurrentTaskID);
		txtcmtIcons.setTag(taskDetails.CurrentTaskID);				
		dtlRows.setTag(taskDetails.CurrentTaskID);
		TimesheetStartclock.setTag(taskDetails.CurrentTaskID);
		TimesheetStopclock.setTag(taskDetails.CurrentTaskID);
		fntStartButton.setTag(taskDetails.CurrentTaskID);
		txtHideTask.setTag(taskDetails.CurrentTaskID);

		//Client Loading
		if(taskDetails.TaskName != null && !taskDetails.TaskName.equals("")){
			// A stored comment other than empty or "null" switches the icon to the filled comments
			// glyph and its colour.
			if(!taskDetails.Comment.equals("") && !taskDetails.Comment.equals("null")){
				String Configure_Icons = activity.getResources().getString(R.string.comments_full);
				txtcmtIcons.setTextColor(Color.parseColor("#5baee6"));
				txtcmtIcons.setText(Configure_Icons);
			}
			// Tapping the row body opens a display-only dialog with the customer, project and task
			// of the tagged entry.
			dtlRows.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View view) {
					String taskIds = String.valueOf(view.getTag());
					final Dialog dialog1 = new Dialog(activity);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.timesheet_modalclientdetails);
					dialog1.setCancelable(true);
					dialog1.setCanceledOnTouchOutside(true);
					final TextView clientname = (TextView) dialog1.findViewById(R.id.modalclientnamevalue);
					final TextView company = (TextView) dialog1.findViewById(R.id.modalclientcompanyvalue);
					final TextView taskname = (TextView) dialog1.findViewById(R.id.modalclientTaskvalue);
					TimesheetDetails taskDetails = new TimesheetDetails();							
					taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
					clientname.setTag(taskIds);
					company.setTag(taskIds);
					taskname.setTag(taskIds);
					clientname.setText(taskDetails.CustomerName);
					company.setText(taskDetails.ProjectName);
					taskname.setText(taskDetails.TaskName);	
					dialog1.show();						
				}	
			});			
			// Rows with a null or empty TaskName skip all of this and have their task bar hidden
			// by the else branch below.
			rlOut1.setVisibility(View.VISIBLE);
			clientName.setText(taskDetails.TaskName);	
			department.setText(taskDetails.ProjectName + "/" + taskDetails.CustomerName);
			// Status "1" marks a completed task: the radio background shows checked and the date
			// part before "T" of CompletedDate, the form written by the complete action, is shown
			// as "dd MMMM yyyy".
			if (taskDetails.Status.equals("1")) 
			{
				if (taskDetails.CompletedDate != null) 
				{
					String[] CompletedDate = taskDetails.CompletedDate.split("T");
					if (CompletedDate.length > 0) 
					{
						String comDate = CompletedDate[0];
						String[] finalCmpDate = comDate.split("-");
						if (finalCmpDate.length > 0) 
						{
							txtHideTask.setBackgroundResource(R.drawable.radio_check);
							Calendar calendar = Calendar.getInstance();
							// Calendar.MONTH is zero-based, so 1 is taken from the parsed month.
							// The three date parts are read without checking how many the split
							// produced.
							calendar.set(Calendar.YEAR,	Integer.parseInt(finalCmpDate[0]));
							calendar.set(Calendar.MONTH, Integer.parseInt(finalCmpDate[1]) - 1);
							calendar.set(Calendar.DAY_OF_MONTH,	Integer.parseInt(finalCmpDate[2]));
							Date todate1 = calendar.getTime();
							String dayOfTheWeek = new SimpleDateFormat("dd MMMM yyyy").format(todate1);
							String day = dayOfTheWeek;
							txtCompletedTask.setText("Completed on " + day);
						}
					}
				}
			}
			else 
			{
				// Any other status clears the completion text a recycled row may still hold.
				txtCompletedTask.setText("");
			}
			//Current Day
			Calendar c = Calendar.getInstance();
			// DAY_OF_WEEK counts from Sunday as 1, so subtracting one gives Monday 1 through
			// Saturday 6, and Sunday is moved to 7 to match the entries' WeekDay strings; for
			// example Wednesday is 4 in Calendar and 3 here.
			int day1 = c.get(Calendar.DAY_OF_WEEK);
			if (day1 != Calendar.SUNDAY) {
				day1--;
			}else{
				day1 = 7;
			}
			// Both dates are read as "yyyy/MM/dd"; when the date under
			// Timesheet_CurrentWeekStartDate is after the one under Timesheet_StartDate, the start
			// button is removed and the clock centred in a 120-pixel slot.
			String StartDate = SharedPref.getString("Timesheet_StartDate","");
			String CurrentStartDateview = SharedPref.getString("Timesheet_CurrentWeekStartDate","");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			Date strtDate;
			try {
				strtDate = sdf.parse(CurrentStartDateview);
				Date EndDate = sdf.parse(StartDate);
				if (strtDate.after(EndDate)) {
					fntStartButton.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(120,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lpView1.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
					TimesheetStartclock.setLayoutParams(lpView1);

				}
			} catch (ParseException e) {
				// A missing or unparsable date only logs the exception and leaves the start button
				// as it was.
				e.printStackTrace();
			}
			//Hides Start Button
			String TaskWeekDay = taskDetails.WeekDay;
			// Only rows whose WeekDay equals today's number keep the start button; other rows get
			// the same centred 120-pixel clock.
			if(!(TaskWeekDay.equals(String.valueOf(day1)))){		
				fntStartButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(120,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpView1.addRule(RelativeLayout.CENTER_IN_PARENT,
						-1);
				TimesheetStartclock.setLayoutParams(lpView1);   		                    	 	
			}
			//Updated Start Hours
			String TaskWeekDay1 = taskDetails.WeekDay;
			// For today's rows the saved timer state decides what the clock shows: the saved
			// request ID, weekday and task ID must all match this entry for the timer to resume,
			// and any mismatch shows the logged seconds as "HH:MM" instead.
			if(TaskWeekDay1.equals(String.valueOf(day1))){	
				String TimesheetStartTaskTime = SharedPref.getString("TimesheetStartTaskTime","");
				String TimesheetRequest_ID = SharedPref.getString("TimesheetRequestID","");
				String Timesheet_WeekDay = SharedPref.getString("TimesheetWeekDay","");
				String Timesheet_TaskID = SharedPref.getString("TimesheetTaskID","");
				String Timesheet_SaveHrs = SharedPref.getString("TimesheetSaveHrs","");
				if(TimesheetRequest_ID.equals(WorkFlowRequestID)){
					if(Timesheet_WeekDay.equals(taskDetails.WeekDay)){
						if(Timesheet_TaskID.equals(taskDetails.TaskID)){
							// An empty value or the literal forms "0:00" and "00 : 00" count as no
							// running time; the start button saves "00:00" for a task with no
							// logged seconds, which matches none of these and so resumes.
							if(TimesheetStartTaskTime.equals("") || TimesheetStartTaskTime.equals("0:00") || TimesheetStartTaskTime.equals("00 : 00")){									
								String StartH = parsesecondsToHrsMinutes(Integer.valueOf(taskDetails.TimeLoggedInSec));
								startTask.setText(StartH);
							}else{
								if(TaskWeekDay1.equals(String.valueOf(day1))){
									// Resume the running timer, adding the seconds passed since the time was last saved
									SimpleDateFormat sdf11 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
									String dateString11 = sdf11.format(new Date());
									// TimesheetSaveHrs is written by every tick as "MM/dd/yyyy
									// HH:mm:ss", and the current time is formatted and parsed with
									// the same pattern, so the gap is counted in whole seconds.
									// Example: saved "01:05" with a tick timestamp 30 seconds old
									// gives 65 * 60 + 30 = 3930 seconds.
									if(!Timesheet_SaveHrs.equals("") && !Timesheet_SaveHrs.equals("0")){
										try {
											Date SavedDate = sdf11.parse(Timesheet_SaveHrs);
											long currentMs = sdf11.parse(dateString11).getTime();
											int elapsedSec = (int) ((currentMs - SavedDate.getTime()) / 1000.0);
											String[] TaskStartTime = TimesheetStartTaskTime.split(":");
											int starthours = Integer.parseInt(TaskStartTime[0].trim());
											int startminutes = Integer.parseInt(TaskStartTime[1].trim());
											TimesheetTaskHours = startminutes * 60 + starthours * 3600 + elapsedSec;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}else{
										// With no saved timestamp (the stop button and a stopped
										// tick clear it), the count starts from the saved minutes
										// alone; for example "01:30" gives 5400 seconds.
										String[] TaskStartTime = TimesheetStartTaskTime.split(":");
										int starthours = Integer.parseInt(TaskStartTime[0].trim());
										int startminutes = Integer.parseInt(TaskStartTime[1].trim());
										TimesheetTaskHours = startminutes * 60 + starthours * 3600;
									}
									// updateTimerMethod2 repaints ViewID, so it is pointed at this
									// row before the tick is posted.
									ViewID = vi;
									TimesheetStopclock = (TextView) vi.findViewById(R.id.clickedStophour);
									final FontAwesomeTextView txtStopIcons = (FontAwesomeTextView) vi.findViewById(R.id.comments_Stopplayicos);
									TimesheetStartclock = (TextView) vi.findViewById(R.id.clickedhour);
									TimesheetStartclock.setTag(taskDetails.CurrentTaskID);
									TimesheetStopclock.setTag(taskDetails.CurrentTaskID);
									timesheetstopTask = (RelativeLayout) vi.findViewById(R.id.timesheetstopTask);
									timesheetstartTask = (RelativeLayout) vi.findViewById(R.id.timesheetstartTask);
									// Swaps the start controls for the stop controls on the
									// running row.
									timesheetstopTask.setVisibility(View.VISIBLE);
									timesheetstartTask.setVisibility(View.GONE);
									// Removing every pending callback first keeps a single tick
									// loop alive, because getView binds the running row again on
									// each notifyDataSetChanged and on each height measurement.
									myHandler.removeCallbacksAndMessages(null);
									myHandler.postDelayed(updateTimerMethod2, 0);
								}
							}
						}else{			
							String StartH = parsesecondsToHrsMinutes(Integer.valueOf(taskDetails.TimeLoggedInSec));
							startTask.setText(StartH); 
						}
					}else{
						String StartH = parsesecondsToHrsMinutes(Integer.valueOf(taskDetails.TimeLoggedInSec));
						startTask.setText(StartH);
					}
				}
				else{
					String StartH = parsesecondsToHrsMinutes(Integer.valueOf(taskDetails.TimeLoggedInSec));
					startTask.setText(StartH);
				}
			}
			else{
				String StartH = parsesecondsToHrsMinutes(Integer.valueOf(taskDetails.TimeLoggedInSec));
				startTask.setText(StartH);
			}
		}
		else{
			// Rows without a task name hide the task bar entirely, along with everything it holds.
			rlOut1.setVisibility(View.GONE);
		}

		if(!TimesheetActionDetails.equals("2")){
			//Hide Task controller
			txtHideTask.setOnClickListener(new View.OnClickListener() {                       
				@Override
				public void onClick(final View v) {
					// Opens the task-action dialog for the entry whose index is in the tapped
					// view's tag.
					String taskIds = String.valueOf(v.getTag());
					final Dialog dialog2 = new Dialog(activity);
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.timesheet_taskactions);
					dialog2.setCancelable(true);
					dialog2.setCanceledOnTouchOutside(true);
					final TextView Hidevalue = (TextView) dialog2.findViewById(R.id.modalHidevalues);
					final TextView Completevalue = (TextView) dialog2.findViewById(R.id.modalCompletedvalues);
					final TextView Pendingvalue = (TextView) dialog2.findViewById(R.id.modalPendingvalues);
					TimesheetDetails taskDetails = new TimesheetDetails();							
					taskIds = String.valueOf(v.getTag());
					taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
					// Offers Complete for a pending task (Status "0") and Pending for any other
					// status; Hide is always offered, and all three carry the entry index in their
					// tags.
					if (taskDetails.Status.equals("0")) {
						Pendingvalue.setVisibility(View.GONE);
						Completevalue.setVisibility(View.VISIBLE);
					}
					else {
						Pendingvalue.setVisibility(View.VISIBLE);
						Completevalue.setVisibility(View.GONE);
					}
					Hidevalue.setTag(taskIds);
					Completevalue.setTag(taskIds);
					Pendingvalue.setTag(taskIds);
					Hidevalue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Hiding is refused while CurrentTimeStart is "1"; the running timer's
							// saved RequestID and CurrentRequestTagID are indexes that the
							// renumbering below would shift.
							String TimesheetCurrentStart = SharedPref.getString("CurrentTimeStart","");
							if(TimesheetCurrentStart.equals("1")){
								Toast.makeText(CurrentApplication,
										"Task running in current day.",
										Toast.LENGTH_LONG).show();
							}
							else{
								Gson gson = new Gson();
								TimesheetDetails taskDetails = new TimesheetDetails();
								String taskIds = String.valueOf(v.getTag());                    			
								taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
								// The JSON sent as pArg is built before the removal, so it carries
								// the hidden entry with CompletedBy set to the current UserID
								// preference.
								taskDetails.CompletedBy = SharedPref.getString("UserID","");
								taskDetails.TaskID = taskDetails.TaskID;	                    			 
								taskDetails.RequestID = taskDetails.RequestID;									
								TaskValues = gson.toJson(taskDetails);
								dialog2.dismiss();
								// The cast to int selects List.remove(int index) rather than
								// remove(Object), so the entry at that position is dropped.
								objTimesheetDetailsList.remove((int) Integer.valueOf(taskIds));
								// Rows find their entry by these positions: the entries after the
								// hidden one, in the week and in its day, move up by one.
								for (TimesheetDetails later : objTimesheetDetailsList) {
									// Example: hiding entry 3 whose weekday is "2" and tag 1 turns
									// CurrentTaskID 5 into 4 for every later entry, and among
									// weekday "2" entries only, turns tag 2 into 1; entries of
									// other days keep their tags.
									if (Integer.valueOf(later.CurrentTaskID) > Integer.valueOf(taskIds))
										later.CurrentTaskID = String.valueOf(Integer.valueOf(later.CurrentTaskID) - 1);
									if (later.WeekDay.equals(taskDetails.WeekDay) && Integer.valueOf(later.CurrentTagID) > Integer.valueOf(taskDetails.CurrentTagID))
										later.CurrentTagID = String.valueOf(Integer.valueOf(later.CurrentTagID) - 1);
								}
								int i = 0;
								Integer currentTagID = Integer.valueOf(i);
								currentTagID = Integer.valueOf(taskDetails.CurrentTagID);
								// Removes the shown rows whose weekday and TaskID match the hidden
								// entry, so the row list follows the entry list.
								if (TimesheetDetailsList.size() > 0) {
									for (i = 0; i < TimesheetDetailsList.size(); i++) {
										if ((((TimesheetDetails) TimesheetDetailsList.get(i)).WeekDay.equals(taskDetails.WeekDay)) && (((TimesheetDetails) TimesheetDetailsList.get(i)).TaskID.equals(taskDetails.TaskID))) {
											TimesheetDetailsList.remove(i);
										}
									}
								}
								SharedPref.getString("TimesheetStartTaskTime", "");
								SharedPref.getString("TimesheetRequestID", "");
								SharedPref.getString("TimesheetWeekDay", "");
								SharedPref.getString("TimesheetTaskID", "");
								SharedPref.getString("RequestID", "");
								SharedPref.getString("TimesheetSaveHrs", "");
								SharedPref.getString("CurrentRequestTagID", "");
								// SaveHideRequest sends TaskValues to RemoveTask; the list is then
								// redrawn and re-measured so its fixed height fits the remaining
								// rows.
								new SaveHideRequest(SharedPref,CurrentApplication).execute();
								notifyDataSetChanged();
								setListViewHeightBasedOnItems((ListView) activity.findViewById(R.id.filterlist));
							}
						}
					});

					Completevalue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {							
							Gson gson = new Gson();
							TimesheetDetails taskDetails = new TimesheetDetails();
							String taskIds = String.valueOf(v.getTag());                    			
							taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
							taskDetails.CompletedBy = SharedPref.getString("UserID","");
							taskDetails.TaskID = taskDetails.TaskID;	                    			 
							// Marks the entry completed with the current time in UTC as
							// "yyyy-MM-dd'T'HH:mm:ss'Z'", the form the binding code splits on "T"
							// to show the date.
							taskDetails.Status = "1";
		                    Date todate = Calendar.getInstance().getTime();   
		                    SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); 
		                    dateformat1.setTimeZone(TimeZone.getTimeZone("GMT"));
		                    String dateString = dateformat1.format(todate); 
		                    taskDetails.CompletedDate = dateString;
		                    
							CurrentTagID = Integer.valueOf(taskDetails.CurrentTagID);		
							objTimesheetDetailsList.set(Integer.valueOf(taskIds), taskDetails);
							// TaskValues is built after the status and date change, so the server
							// receives the completed entry.
							TaskValues = gson.toJson(taskDetails);			      						
							dialog2.dismiss();
							Date calendar = Calendar.getInstance().getTime();							
							String day = new SimpleDateFormat("dd MMMM yyyy").format(calendar);

							// Repaints the checked radio and completion text on the child at
							// CurrentTagID at once; notifyDataSetChanged then rebinds every row
							// from the updated entries.
							for (int i=0; i<parent.getChildCount(); i++) {
								if (i==Integer.valueOf(CurrentTagID)) {
									View view = parent.getChildAt(i);
									txtHideTask = (TextView) view.findViewById(R.id.hideradioButton);
									txtHideTask.setBackgroundResource(R.drawable.radio_check);	
									txtCompletedTask = (TextView) view.findViewById(R.id.timesheet_CompletedTask);
									txtCompletedTask.setText("Completed on " + day);			        				        			                                		
								}
							}
							new SaveCompleteRequest(SharedPref,CurrentApplication).execute();
							notifyDataSetChanged();
						}
					});
					Pendingvalue.setOnClickListener(new View.OnClickListener(){ 
						@Override
						public void onClick(View v) {
							Gson gson = new Gson();
							TimesheetDetails taskDetails = new TimesheetDetails();
							String taskIds = String.valueOf(v.getTag());                    			
							taskDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
							taskDetails.CompletedBy = SharedPref.getString("UserID","");
							taskDetails.TaskID = taskDetails.TaskID;	                    			 
							// CompletedDate is set to null before serializing, and Gson leaves
							// null fields out by default, so the JSON carries no completion date;
							// Status "0" makes the next bind clear the completion text.
							taskDetails.CompletedDate = null;
							taskDetails.Status = "0";	
							CurrentTagID = Integer.valueOf(taskDetails.CurrentTagID);		
							TaskValues = gson.toJson(taskDetails);			      						
							dialog2.dismiss();
							for (int i=0; i<parent.getChildCount(); i++) {
								if (i==Integer.valueOf(CurrentTagID)) {
									View view = parent.getChildAt(i);			        				        			                                		
									txtHideTask = (TextView) view.findViewById(R.id.hideradioButton);
									txtHideTask.setBackgroundResource(R.drawable.radio_uncheck);	
									txtCompletedTask = (TextView) view.findViewById(R.id.timesheet_CompletedTask);
									txtCompletedTask.setText("");
								}
							}
							objTimesheetDetailsList.set(Integer.valueOf(taskIds), taskDetails);
							// The pending state goes through the same MarkTaskCompleted call as
							// completion, told apart only by the Status inside the JSON.
							new SaveCompleteRequest(SharedPref,CurrentApplication).execute();
							notifyDataSetChanged();
						}
					});
					dialog2.show();						
				}	
			});
		}

		if(!TimesheetActionDetails.equals("2")){
			//Edit logged hours
			TimesheetStartclock.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					// Opens a 24-hour time picker preset from the entry's logged seconds; for
					// example 7380 seconds presets 2 hours and 3 minutes, with the leftover 60
					// seconds dropped.
					String timesheetStartDetails = String.valueOf(v.getTag());				    
					final Dialog dialog5 = new Dialog(activity);
					dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog5.setContentView(R.layout.timesheet_timepickerdetails);
					dialog5.setCancelable(true);
					dialog5.setCanceledOnTouchOutside(true);
					final TimePicker timepic = (TimePicker) dialog5.findViewById(R.id.timePicker);
					TimesheetDetails taskDetails2 = new TimesheetDetails();					
					taskDetails2 = objTimesheetDetailsList.get(Integer.valueOf(timesheetStartDetails));
					TimeInSec = taskDetails2.TimeLoggedInSec;
					// Null or "0" logged time presets the picker to 00:00.
					if(TimeInSec != null  && !TimeInSec.equals("0")){				    	  
						int hourduration  = (Integer.valueOf(TimeInSec) / 3600);
						int minuteduration = ((Integer.valueOf(TimeInSec) % 3600)/60);
						timepic.setCurrentHour(hourduration);
						timepic.setCurrentMinute(minuteduration);
					}
					else{
						int hourduration  = 0;
						int minuteduration = 0;
						timepic.setCurrentHour(hourduration);
						timepic.setCurrentMinute(minuteduration);
					}

					timepic.setIs24HourView(true);
					final TextView cancelButton = (TextView) dialog5.findViewById(R.id.Cancelvalue);
					final TextView okButton = (TextView) dialog5.findViewById(R.id.okvalue);						
					okButton.setTag(timesheetStartDetails);
					okButton.setOnClickListener(new View.OnClickListener() {                       
						@Override
						public void onClick(View v) {

							String taskDate = String.valueOf(v.getTag());
							// The picked time becomes "HH:MM" and then whole seconds, so after an
							// edit the logged time is a whole number of minutes; for example 1:30
							// gives "01:30" and 5400.
							String StartH = twoDigitString(Integer.valueOf(String.valueOf(timepic.getCurrentHour()))) + 
									":" + twoDigitString(Integer.valueOf(String.valueOf(timepic.getCurrentMinute())));

							Integer timeperMinute = parseTimeToSeconds(StartH.toString());
							TimeInSec = String.valueOf(timeperMinute);

							TimesheetDetails taskDetails1 = new TimesheetDetails();
							taskDetails1 = objTimesheetDetailsList.get(Integer.valueOf(taskDate));
							taskDetails1.TimeLoggedInSec = TimeInSec;	

							objTimesheetDetailsList.set(Integer.valueOf(taskDate), taskDetails1);		            		
							// These fields are read by SaveNewTimesheetRequest, started at the end
							// of this handler.
							TimesheetComments = taskDetails1.Comment;
							StartTimeTask = taskDetails1.TaskID;
							WeekDay = taskDetails1.WeekDay;
							TaskIDs = taskDetails1.TaskID;
							WorkFlowRequestID = taskDetails1.RequestID;
							CurrentTagID =  Integer.valueOf(taskDetails1.CurrentTagID);
							dialog5.dismiss();								
							for (int i=0; i<parent.getChildCount(); i++) {
								if (i==Integer.valueOf(CurrentTagID)) {
									View view = parent.getChildAt(i);
									TimesheetStartclock = (TextView) view.findViewById(R.id.clickedhour);
									// The row's clock is re-tagged with the entry index and shows
									// the new "HH:MM" right away, before the save has run.
									TimesheetStartclock.setTag(taskDate);
									TimesheetStartclock.setText(StartH);
								}
							}
							// Day totals live outside the list: the ListView's parent is expected
							// to be a RelativeLayout whose third child is a RelativeLayout holding
							// views with a totalhours label.
							RelativeLayout  rl2 = (RelativeLayout) parent.getParent();					        	 
							for (int cntLoop = 0; cntLoop < rl2.getChildCount(); cntLoop ++){						        	 
								RelativeLayout caview = (RelativeLayout ) rl2.getChildAt(2);		    			     	       
								for(int cntLoop2 = 0; cntLoop2 < caview.getChildCount(); cntLoop2 ++){
									View caview1 = caview.getChildAt(cntLoop2);
									View totalHours = (TextView) caview1.findViewById(R.id.totalhours);
									Integer TotalHrs = Integer.parseInt(TimeInSec);
									parsesecondsToHrsMinutes(TotalHrs);

									// Only the branch for the edited entry's weekday runs: it sums
									// TimeLoggedInSec over all entries of that day and writes the
									// running sum after each one, so each totalhours label found
									// ends with the full day total; for example entries of 5400
									// and 1800 seconds end as "02:00".
									if(totalHours != null  && objTimesheetDetailsList.size() > 0){ 	
										Integer MondayTotal = 0; 		          		        	 
										Integer TuesdayTotal = 0;
										Integer WednesdayTotal = 0;		 	
										Integer ThursdayTotal = 0; 	 	
										Integer FridayTotal = 0;
										Integer SaturdayTotal = 0;
										Integer SundayTotal = 0;
										TimesheetDetails taskDetails = new TimesheetDetails();
										for(int cnt12 = 0; cnt12 < objTimesheetDetailsList.size();cnt12++){
											taskDetails = objTimesheetDetailsList.get(cnt12);
											if(WeekDay.equals("1")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														MondayTotal = MondayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String MonlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(MondayTotal));
														((TextView) totalHours).setText(MonlblHeader);
													}
												}
											}
											if(WeekDay.equals("2")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														TuesdayTotal = TuesdayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String TuelblHeader = parsesecondsToHrsMinutes(Integer.valueOf(TuesdayTotal));
														((TextView) totalHours).setText(TuelblHeader);
													}
												}
											}           										
											if(WeekDay.equals("3")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														WednesdayTotal = WednesdayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String WedlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(WednesdayTotal));
														((TextView) totalHours).setText(WedlblHeader);
													}
												}
											}          											
											if(WeekDay.equals("4")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														ThursdayTotal = ThursdayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String ThulblHeader = parsesecondsToHrsMinutes(Integer.valueOf(ThursdayTotal));
														((TextView) totalHours).setText(ThulblHeader);
													}
												}
											}          											
											if(WeekDay.equals("5")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														FridayTotal = FridayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String FrilblHeader = parsesecondsToHrsMinutes(Integer.valueOf(FridayTotal));
														((TextView) totalHours).setText(FrilblHeader);
													}
												}
											}
											if(WeekDay.equals("6")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														SaturdayTotal = SaturdayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String SatlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(SaturdayTotal));
														((TextView) totalHours).setText(SatlblHeader);
													}
												}
											}
											if(WeekDay.equals("7")){ 
												if(taskDetails.WeekDay.equals(WeekDay)){
													if(taskDetails.TimeLoggedInSec != null){
														SundayTotal = SundayTotal + Integer.parseInt(taskDetails.TimeLoggedInSec);
														String SunlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(SundayTotal));
														((TextView) totalHours).setText(SunlblHeader);
													}
												}
											}

										}
									}
								}			    		   
							}
							new SaveNewTimesheetRequest(SharedPref,CurrentApplication).execute();
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {                       
						@Override
						public void onClick(View arg0) {
							dialog5.dismiss();
						}
					});
					dialog5.show();
				}
			});  	
		}

		if(!TimesheetActionDetails.equals("2")){
			fntStartButton.setOnClickListener(new View.OnClickListener(){  

				@Override
				public void onClick(final View v) {
					// Marks the start path so a later stop removes updateTimerMethod1.
					TimerMode = 1;
					final String taskIds = String.valueOf(v.getTag());
					TimesheetDetails taskDetails1 = new TimesheetDetails();
					taskDetails1 = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
					Calendar c = Calendar.getInstance();
					// Same weekday numbering as in binding: Monday 1 through Sunday 7.
					int day = c.get(Calendar.DAY_OF_WEEK);
					if (day != Calendar.SUNDAY) {
						day--;
					}else{
						day = 7;
					}
					WeekDay = taskDetails1.WeekDay;
					SharedPref.getString("TimesheetStartTaskTime","");
					SharedPref.getString("TimesheetRequestID","");
					SharedPref.getString("TimesheetWeekDay","");
					SharedPref.getString("TimesheetTaskID","");
					SharedPref.getString("RequestID","");
					SharedPref.getString("CurrentRequestTagID","");
					String TimesheetCurrentStart = SharedPref.getString("CurrentTimeStart","");
					// One timer at a time for the whole week: CurrentTimeStart "1" blocks every
					// start until a stop sets it back to "0".
					if(TimesheetCurrentStart.equals("1")){
						Toast.makeText(CurrentApplication,
								"Task already running in current day.",
								Toast.LENGTH_LONG).show();
					}
					else{  
						CurrentTagID = Integer.valueOf(taskDetails1.CurrentTagID);
						StartTimeTask = taskDetails1.TaskID;
						WorkFlowRequestID = taskDetails1.RequestID;
						TimesheetTaskHours = Integer.valueOf(taskDetails1.TimeLoggedInSec);
						int i = 0;
						// Remembers the clicked row's views, in ViewID1 and the shared view
						// fields, for the tick and stop code.
						for (i=0; i<parent.getChildCount(); i++) {
							if (i==Integer.valueOf(CurrentTagID)) {
								ViewID1 = parent.getChildAt(i);
								TimesheetStopclock = (TextView) ViewID1.findViewById(R.id.clickedStophour);
								final FontAwesomeTextView txtcmtStopIcons = (FontAwesomeTextView) ViewID1.findViewById(R.id.comments_Stopplayicos);    					                 
								TimesheetStartclock = (TextView) ViewID1.findViewById(R.id.clickedhour);
								TimesheetStartclock.setTag(taskDetails.CurrentTaskID);
								timesheetstopTask.setTag(taskDetails.CurrentTaskID);
								timesheetstopTask = (RelativeLayout) ViewID1.findViewById(R.id.timesheetstopTask);
								timesheetstartTask = (RelativeLayout) ViewID1.findViewById(R.id.timesheetstartTask);
							}    					
						}
						TimesheetDetails startDetails = new TimesheetDetails();
						startDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
						StartTimeTask = startDetails.TaskID;
						WeekDay = startDetails.WeekDay;
						TaskIDs = startDetails.TaskID;
						WorkFlowRequestID = startDetails.RequestID;
						TimesheetTaskHours = Integer.parseInt(startDetails.TimeLoggedInSec);
						String StartH = parsesecondsToHrsMinutes(TimesheetTaskHours);
						// The saved state is what getView's resume path checks:
						// TimesheetRequestID, TimesheetWeekDay and TimesheetTaskID identify the
						// entry, TimesheetStartTaskTime holds its logged time as "HH:MM" (5400
						// seconds saves "01:30"), and RequestID and CurrentRequestTagID keep its
						// list index and row index.
						SharedPreferences.Editor editor = SharedPref.edit();
						editor.putString("TimesheetStartTaskTime", StartH);
						editor.putString("TimesheetRequestID", WorkFlowRequestID);
						editor.putString("TimesheetWeekDay", WeekDay);  
						editor.putString("TimesheetTaskID", StartTimeTask);
						editor.putString("RequestID", taskIds);
						editor.putString("CurrentRequestTagID", startDetails.CurrentTagID);
						editor.putString("CurrentTimeStart", "1");
						// commit writes synchronously, so the rebind that follows already reads
						// the new values.
						editor.commit();
						// The rebind does the actual start: getView finds the matching saved state
						// on today's row, shows the stop controls and posts the tick.
						if(taskDetails.WeekDay.equals(String.valueOf(day))){    									    			
							notifyDataSetChanged();
						}
					}
				}
			});
		}			


		if(!TimesheetActionDetails.equals("2")){
			txtcmtStopIcons.setOnClickListener(new View.OnClickListener(){  
				@Override
				public void onClick(final View v) {
					// Stops the running timer of the tagged entry and turns its saved "HH:MM" back
					// into logged seconds for the entry and the server.
					String taskIds = String.valueOf(v.getTag());
					TimesheetDetails stopDetails = new TimesheetDetails();
					stopDetails = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
					CurrentTagID = Integer.valueOf(stopDetails.CurrentTagID);
					// Finds the row view at the entry's CurrentTagID so the control swap and clock
					// text below land on that row.
					int i = 0;
					for (i=0; i<parent.getChildCount(); i++) {
						if (i==Integer.valueOf(CurrentTagID)) {
							View v1 = parent.getChildAt(i);
							TimesheetStopclock = (TextView) v1.findViewById(R.id.clickedStophour);	
							final FontAwesomeTextView txtStartIcons = (FontAwesomeTextView) v1.findViewById(R.id.comments_Stopplayicos);    					                 
							TimesheetStartclock = (TextView) v1.findViewById(R.id.clickedhour);
							TimesheetStartclock.setTag(stopDetails.CurrentTaskID);	
							timesheetstopTask = (RelativeLayout) v1.findViewById(R.id.timesheetstopTask);									
							timesheetstartTask = (RelativeLayout) v1.findViewById(R.id.timesheetstartTask);		
						}
					}

					// Both branches end by removing every pending callback, so whichever tick
					// runnable is scheduled stops.
					if(TimerMode == 1){  
						myHandler.removeCallbacks(updateTimerMethod1 );	    					    
						myHandler.removeCallbacksAndMessages(null);
					}
					else{
						myHandler.removeCallbacks(updateTimerMethod2 );	    					    
						myHandler.removeCallbacksAndMessages(null);
					}

					// Shows the start controls again on that row and hides the running clock.
					timesheetstopTask.setVisibility(View.GONE);
					timesheetstartTask.setVisibility(View.VISIBLE);
					// The last saved "HH:MM" is the logged value, also before the first tick.
					CharSequence StartL = SharedPref.getString("TimesheetStartTaskTime","");
					TimesheetStartclock.setText(StartL);
					String savedTime = StartL.toString();
					// Seconds counted past the last whole minute are dropped: a timer at 5430
					// seconds was last saved as "01:30" and is logged as 5400.
					String[] parts = savedTime.split(":");
					int hours = Integer.parseInt(parts[0].toString().trim());
					int minutes = Integer.parseInt(parts[1].toString().trim());
					Integer seconds = hours * 3600 + minutes * 60;
					TimeInSec = String.valueOf(seconds);
					TimesheetDetails taskDetails33 = new TimesheetDetails();
					taskDetails33 = objTimesheetDetailsList.get(Integer.valueOf(taskIds));
					taskDetails33.TimeLoggedInSec = TimeInSec;
					objTimesheetDetailsList.set(Integer.valueOf(taskIds), taskDetails33);
					TaskIDs = taskDetails33.TaskID;
					WeekDay = taskDetails33.WeekDay;
					TimesheetComments = taskDetails33.Comment;
					// Setting CurrentTimeStart to "0" unblocks the start button and makes any tick
					// that still runs clear the state and stop posting itself.
					SharedPreferences.Editor editor = SharedPref.edit();
					editor.putString("TimesheetStartTaskTime", "");
					editor.putString("TimesheetRequestID", "");
					editor.putString("TimesheetWeekDay", "");
					editor.putString("TimesheetTaskID", "");
					editor.putString("RequestID", "");
					editor.putString("CurrentRequestTagID", "");
					editor.putString("CurrentTimeStart", "0");
					editor.putString("TimesheetSaveHrs", "");
					editor.commit();
					// SaveTimesheetRequest reads TimeInSec, TaskIDs, WeekDay and
					// TimesheetComments, all set just above from the stopped entry.
					new SaveTimesheetRequest(SharedPref,CurrentApplication).execute();

					TimesheetTaskHours = 0;
					StartL = SharedPref.getString("TimesheetWeekDay","");

					// Recomputes the day total as the hours editor does, except that entries are
					// matched against this row's captured WeekDay while the branch is chosen by
					// the WeekDay field just set.
					RelativeLayout  rl2 = (RelativeLayout) parent.getParent();					        	 
					for (int cntLoop = 0; cntLoop < rl2.getChildCount(); cntLoop ++){						        	 
						RelativeLayout caview = (RelativeLayout ) rl2.getChildAt(2);		    			     	       
						for(int cntLoop2 = 0; cntLoop2 < caview.getChildCount(); cntLoop2 ++){
							View caview1 = caview.getChildAt(cntLoop2);
							View totalHours = (TextView) caview1.findViewById(R.id.totalhours);
							Integer TotalHrs = Integer.parseInt(TimeInSec);
							parsesecondsToHrsMinutes(TotalHrs);

							if(totalHours != null  && objTimesheetDetailsList.size() > 0){ 	
								Integer MondayTotal = 0; 		          		        	 
								Integer TuesdayTotal = 0;
								Integer WednesdayTotal = 0;		 	
								Integer ThursdayTotal = 0; 	 	
								Integer FridayTotal = 0;
								Integer SaturdayTotal = 0;
								Integer SundayTotal = 0;
								TimesheetDetails taskDetails123 = new TimesheetDetails();
								for(int cnt12 = 0; cnt12 < objTimesheetDetailsList.size();cnt12++){
									taskDetails123 = objTimesheetDetailsList.get(cnt12);
									if(WeekDay.equals("1")){
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												MondayTotal = MondayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String MonlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(MondayTotal));
												((TextView) totalHours).setText(MonlblHeader);

											}
										}
									}
									if(WeekDay.equals("2")){ 
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												TuesdayTotal = TuesdayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String TuelblHeader = parsesecondsToHrsMinutes(Integer.valueOf(TuesdayTotal));
												((TextView) totalHours).setText(TuelblHeader);
											}
										}
									}           										
									if(WeekDay.equals("3")){ 
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												WednesdayTotal = WednesdayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String WedlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(WednesdayTotal));
												((TextView) totalHours).setText(WedlblHeader);
											}
										}
									}          											
									if(WeekDay.equals("4")){ 
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												ThursdayTotal = ThursdayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String ThulblHeader = parsesecondsToHrsMinutes(Integer.valueOf(ThursdayTotal));
												((TextView) totalHours).setText(ThulblHeader);
											}
										}
									}          											
									if(WeekDay.equals("5")){
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												FridayTotal = FridayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String FrilblHeader = parsesecondsToHrsMinutes(Integer.valueOf(FridayTotal));
												((TextView) totalHours).setText(FrilblHeader);
											}
										}
									}
									if(WeekDay.equals("6")){ 
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												SaturdayTotal = SaturdayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String SatlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(SaturdayTotal));
												((TextView) totalHours).setText(SatlblHeader);
											}
										}
									}
									if(WeekDay.equals("7")){ 
										if(taskDetails123.WeekDay.equals(taskDetails.WeekDay)){
											if(taskDetails123.TimeLoggedInSec != null){
												SundayTotal = SundayTotal + Integer.parseInt(taskDetails123.TimeLoggedInSec);
												String SunlblHeader = parsesecondsToHrsMinutes(Integer.valueOf(SundayTotal));
												((TextView) totalHours).setText(SunlblHeader);
											}
										}
									}	    	           											
								}
							}
						} 	          		   
					}   
				}
			});
		}
		return vi;

	}

	/**
	 * Formats seconds as "HH:MM", dropping leftover seconds and not wrapping hours at 24; for
	 * example 3930 gives "01:05" and 90000 gives "25:00".
	 */
	private String parsesecondsToHrsMinutes(int seconds) {
		Integer timeperMinute = seconds;
		String minutes;

		int hours = (timeperMinute / 3600);
		minutes = Integer
				.toString(((timeperMinute % 3600) / 60));
		String attachedOn = this.twoDigitString(hours) + ":"
				+ this.twoDigitString(Integer.valueOf(minutes));
		return attachedOn;
	}

	/**
	 * Returns the on-screen row for pos, or a newly built row from the adapter that is not
	 * attached to the list when pos is scrolled out of view; with first visible position 3 and
	 * five children, pos 5 returns child 2 and pos 9 a new view.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Formats minutes as "HH:MM"; for example 125 gives "02:05".
	 */
	private String parseMinutesToHrsMinutes(int duration) {
		Integer hours = (int) (duration / 60);
		Integer minutes = duration
				- (hours * 60);

		String durationInHrsMinutes = twoDigitString(Integer
				.valueOf(Integer.toString(hours)))
				+ ":"
				+ twoDigitString(Integer
						.valueOf(Integer.toString(minutes)));

		return durationInHrsMinutes;

	}

	/**
	 * Pads one-digit values with a leading zero: 0 gives "00", 7 gives "07", and 12 or more come
	 * back unchanged.
	 */
	private String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * Turns "HH:MM" into total minutes, for example "02:05" into 125; text without a colon or with
	 * a non-numeric part returns -1.
	 */
	private long parseTimeToMinutes(String taskTime) {
		long hr = 0;
		long min = 0;
		String[] extractedTime = taskTime.split(":");
		try {
			hr = Long.parseLong(extractedTime[0].toString().trim());
			hr = hr * 60;
			min = Long.parseLong(extractedTime[1].toString().trim());
			min = min + hr;

		} catch (Exception ex) {
			min = -1;
		}
		return min;
	}	

	/**
	 * Turns "HH:MM" into seconds, for example "01:30" into 5400; text without a colon or with a
	 * non-numeric part returns -1.
	 */
	public int parseTimeToSeconds(String taskTime) {
		Integer hr = 0;
		int min = 0;
		String[] extractedTime = taskTime.split(":");
		try {
			hr = Integer.parseInt(extractedTime[0].toString().trim());
			hr = hr * 3600;
			min = Integer.parseInt(extractedTime[1].toString().trim());
			min = min * 60;
			min = min + hr;

		} catch (Exception ex) {
			min = -1;
		}
		return min;
	}



	/**
	 * Sends one entry, described by the adapter's current-action fields, to the
	 * SaveTimeSheetEntryAsDraft operation off the UI thread; started after a comment save and
	 * after a timer stop.
	 */
	class SaveTimesheetRequest extends AsyncTask<String, Void, String> {

		private Context CurrentApplication;
		private SharedPreferences SharedPref;

		SaveTimesheetRequest(SharedPreferences SharedPref, Context CurrentApplication) {
			this.SharedPref = SharedPref;
			this.CurrentApplication = CurrentApplication;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// The outer fields are read when doInBackground runs, not when execute is called, so
			// they hold whatever the adapter's state is at that moment.
			String DomainUrl = SharedPref.getString("DomainURL", "");

			String ClientiD = SharedPref.getString("ClientiD", "");

			String UserID = SharedPref.getString("UserID", "");

			String UserSecurityKey = SharedPref.getString("UserSecurityKey",
					"");

			// SoapRequestTime gets the operation name and the DomainURL preference; GetResponse
			// below returns the reply that onPostExecute checks.
			SoapRequestTime soapRequest3 = new SoapRequestTime(
					"SaveTimeSheetEntryAsDraft", DomainUrl);
			ArrayList<PropertyInfo> requestProp = new ArrayList<PropertyInfo>();
			PropertyInfo requestPropClientID = new PropertyInfo();
			requestPropClientID.setName("pClientID");
			// An empty or non-numeric ClientiD or UserID preference makes parseInt throw
			// NumberFormatException here on the background thread.
			requestPropClientID.setValue(Integer.parseInt(ClientiD));
			requestPropClientID.setType(Integer.class);
			requestProp.add(requestPropClientID);

			PropertyInfo requestPropUserID = new PropertyInfo();
			requestPropUserID.setName("pUserID");
			requestPropUserID.setValue(Integer.parseInt(UserID));
			requestPropUserID.setType(Integer.class);
			requestProp.add(requestPropUserID);

			PropertyInfo requestPropRequestID = new PropertyInfo();
			requestPropRequestID.setName("pRequestID");
			requestPropRequestID.setValue(String.valueOf(WorkFlowRequestID));
			requestPropRequestID.setType(Integer.class);
			requestProp.add(requestPropRequestID);

			PropertyInfo requestPropTaskID = new PropertyInfo();
			requestPropTaskID.setName("pTaskIDS");
			requestPropTaskID.setValue(String.valueOf(TaskIDs));
			requestPropTaskID.setType(Integer.class);
			requestProp.add(requestPropTaskID);

			PropertyInfo requestPropWeekDay = new PropertyInfo();
			requestPropWeekDay.setName("pWeekDay");
			requestPropWeekDay.setValue(String.valueOf(WeekDay));
			requestPropWeekDay.setType(Integer.class);
			requestProp.add(requestPropWeekDay);

			PropertyInfo requestPropTimeInSec = new PropertyInfo();
			requestPropTimeInSec.setName("pTimeInSec");
			requestPropTimeInSec.setValue(String.valueOf(TimeInSec));
			requestPropTimeInSec.setType(Integer.class);
			requestProp.add(requestPropTimeInSec);

			PropertyInfo requestPropDateline = new PropertyInfo();
			requestPropDateline.setName("pDateLine");
			requestPropDateline.setValue("");
			requestPropDateline.setType(Integer.class);
			requestProp.add(requestPropDateline);

			// pStartDate is the Timesheet_StartDate preference, the same value the binding code
			// compares with the current week's start.
			String StartDate = SharedPref.getString("Timesheet_StartDate","");
			PropertyInfo requestPropStartdate= new PropertyInfo();
			requestPropStartdate.setName("pStartDate");
			requestPropStartdate.setValue(String.valueOf(StartDate));
			requestPropStartdate.setType(Integer.class);
			requestProp.add(requestPropStartdate);

			PropertyInfo requestPropComments = new PropertyInfo();
			requestPropComments.setName("pComments");
			requestPropComments.setValue(String.valueOf(TimesheetComments));
			requestPropComments.setType(Integer.class);
			requestProp.add(requestPropComments);

			// pOKey carries the UserSecurityKey preference, as in every request this adapter
			// sends.
			PropertyInfo requestPropOkey = new PropertyInfo();
			requestPropOkey.setName("pOKey");
			requestPropOkey.setValue(String.valueOf(UserSecurityKey));
			requestPropOkey.setType(Integer.class);
			requestProp.add(requestPropOkey);


			String soapResponse = soapRequest3.GetResponse(requestProp);
			return soapResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The reply "Invalid Request" opens the Login activity with CLEAR_TOP and NEW_TASK
			// flags and ChkInvalidRequest set to "1"; any other reply is ignored.
			if (result.equals("Invalid Request")) {

				Intent intent = new Intent(activity,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Same SaveTimeSheetEntryAsDraft request as SaveTimesheetRequest, started after the logged
	 * hours are edited in the time picker.
	 */
	class SaveNewTimesheetRequest extends AsyncTask<String, Void, String> {

		private Context CurrentApplication;
		private SharedPreferences SharedPref;

		SaveNewTimesheetRequest(SharedPreferences SharedPref, Context CurrentApplication) {
			this.SharedPref = SharedPref;					
			this.CurrentApplication = CurrentApplication;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// Reads the connection and account preferences when the task runs; the entry values
			// come from the outer fields set by the hours editor.
			String DomainUrl = SharedPref.getString("DomainURL", "");

			String ClientiD = SharedPref.getString("ClientiD", "");

			String UserID = SharedPref.getString("UserID", "");

			String UserSecurityKey = SharedPref.getString("UserSecurityKey",
					"");

			SoapRequestTime soapRequest3 = new SoapRequestTime(
					"SaveTimeSheetEntryAsDraft", DomainUrl);
			ArrayList<PropertyInfo> requestProp = new ArrayList<PropertyInfo>();
			PropertyInfo requestPropClientID = new PropertyInfo();
			requestPropClientID.setName("pClientID");
			requestPropClientID.setValue(Integer.parseInt(ClientiD));
			requestPropClientID.setType(Integer.class);
			requestProp.add(requestPropClientID);

			PropertyInfo requestPropUserID = new PropertyInfo();
			requestPropUserID.setName("pUserID");
			requestPropUserID.setValue(Integer.parseInt(UserID));
			requestPropUserID.setType(Integer.class);
			requestProp.add(requestPropUserID);

			PropertyInfo requestPropRequestID = new PropertyInfo();
			requestPropRequestID.setName("pRequestID");
			requestPropRequestID.setValue(String.valueOf(WorkFlowRequestID));
			requestPropRequestID.setType(Integer.class);
			requestProp.add(requestPropRequestID);

			PropertyInfo requestPropTaskID = new PropertyInfo();
			requestPropTaskID.setName("pTaskIDS");
			requestPropTaskID.setValue(String.valueOf(TaskIDs));
			requestPropTaskID.setType(Integer.class);
			requestProp.add(requestPropTaskID);

			PropertyInfo requestPropWeekDay = new PropertyInfo();
			requestPropWeekDay.setName("pWeekDay");
			requestPropWeekDay.setValue(String.valueOf(WeekDay));
			requestPropWeekDay.setType(Integer.class);
			requestProp.add(requestPropWeekDay);

			PropertyInfo requestPropTimeInSec = new PropertyInfo();
			requestPropTimeInSec.setName("pTimeInSec");
			requestPropTimeInSec.setValue(String.valueOf(TimeInSec));
			requestPropTimeInSec.setType(Integer.class);
			requestProp.add(requestPropTimeInSec);

			PropertyInfo requestPropDateline = new PropertyInfo();
			requestPropDateline.setName("pDateLine");
			requestPropDateline.setValue("");
			requestPropDateline.setType(Integer.class);
			requestProp.add(requestPropDateline);

			String StartDate = SharedPref.getString("Timesheet_StartDate","");
			PropertyInfo requestPropStartdate= new PropertyInfo();
			requestPropStartdate.setName("pStartDate");
			requestPropStartdate.setValue(String.valueOf(StartDate));
			requestPropStartdate.setType(Integer.class);
			requestProp.add(requestPropStartdate);


			PropertyInfo requestPropComments = new PropertyInfo();
			requestPropComments.setName("pComments");
			requestPropComments.setValue(String.valueOf(TimesheetComments));
			requestPropComments.setType(Integer.class);
			requestProp.add(requestPropComments);

			PropertyInfo requestPropOkey = new PropertyInfo();
			requestPropOkey.setName("pOKey");
			requestPropOkey.setValue(String.valueOf(UserSecurityKey));
			requestPropOkey.setType(Integer.class);
			requestProp.add(requestPropOkey);


			String soapResponse = soapRequest3.GetResponse(requestProp);
			return soapResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Same handling of "Invalid Request" as the other save tasks: back to Login with
			// ChkInvalidRequest "1".
			if (result.equals("Invalid Request")) {

				Intent intent = new Intent(activity,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Sends TaskValues, the JSON of one entry, to MarkTaskCompleted; both the complete and the
	 * pending action use it, differing only in the Status inside the JSON.
	 */
	class SaveCompleteRequest extends AsyncTask<String, Void, String> {

		private Context CurrentApplication;
		private SharedPreferences SharedPref;

		SaveCompleteRequest(SharedPreferences SharedPref, Context CurrentApplication) {
			this.SharedPref = SharedPref;						
			this.CurrentApplication = CurrentApplication;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String DomainUrl = SharedPref.getString("DomainURL", "");

			String ClientiD = SharedPref.getString("ClientiD", "");

			String UserID = SharedPref.getString("UserID", "");

			String UserSecurityKey = SharedPref.getString("UserSecurityKey",
					"");

			SoapRequestTime soapRequest3 = new SoapRequestTime(
					"MarkTaskCompleted", DomainUrl);
			ArrayList<PropertyInfo> requestProp = new ArrayList<PropertyInfo>();
			PropertyInfo requestPropClientID = new PropertyInfo();
			requestPropClientID.setName("pClientID");
			requestPropClientID.setValue(Integer.parseInt(ClientiD));
			requestPropClientID.setType(Integer.class);
			requestProp.add(requestPropClientID);

			PropertyInfo requestPropArg = new PropertyInfo();
			requestPropArg.setName("pArg");
			requestPropArg.setValue(String.valueOf(TaskValues));
			requestPropArg.setType(Integer.class);
			requestProp.add(requestPropArg);

			PropertyInfo requestPropUserSecurityKey = new PropertyInfo();
			requestPropUserSecurityKey.setName("pOKey");
			requestPropUserSecurityKey.setValue(String.valueOf(UserSecurityKey));
			requestPropUserSecurityKey.setType(Integer.class);
			requestProp.add(requestPropUserSecurityKey);

			String soapResponse = soapRequest3.GetResponse(requestProp);
			return soapResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals(null)) {
				}
				else {
				}
			}
			// Redirects to Login on "Invalid Request"; every other reply leaves the local state as
			// the listener set it.
			if (result.equals("Invalid Request")) {

				Intent intent = new Intent(activity,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Sends the hidden entry's JSON from TaskValues to the RemoveTask operation.
	 */
	class SaveHideRequest extends AsyncTask<String, Void, String> {

		private Context CurrentApplication;
		private SharedPreferences SharedPref;

		SaveHideRequest(SharedPreferences SharedPref, Context CurrentApplication) {
			this.SharedPref = SharedPref;						
			this.CurrentApplication = CurrentApplication;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String DomainUrl = SharedPref.getString("DomainURL", "");

			String ClientiD = SharedPref.getString("ClientiD", "");

			String UserID = SharedPref.getString("UserID", "");

			String UserSecurityKey = SharedPref.getString("UserSecurityKey",
					"");

			SoapRequestTime soapRequest3 = new SoapRequestTime(
					"RemoveTask", DomainUrl);
			ArrayList<PropertyInfo> requestProp = new ArrayList<PropertyInfo>();
			PropertyInfo requestPropClientID = new PropertyInfo();
			requestPropClientID.setName("pClientID");
			requestPropClientID.setValue(Integer.parseInt(ClientiD));
			requestPropClientID.setType(Integer.class);
			requestProp.add(requestPropClientID);

			PropertyInfo requestPropArg = new PropertyInfo();
			requestPropArg.setName("pArg");
			requestPropArg.setValue(String.valueOf(TaskValues));
			requestPropArg.setType(Integer.class);
			requestProp.add(requestPropArg);

			PropertyInfo requestPropUserSecurityKey = new PropertyInfo();
			requestPropUserSecurityKey.setName("pOKey");
			requestPropUserSecurityKey.setValue(String.valueOf(UserSecurityKey));
			requestPropUserSecurityKey.setType(Integer.class);
			requestProp.add(requestPropUserSecurityKey);

			String soapResponse = soapRequest3.GetResponse(requestProp);
			return soapResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.equals(null)) {
				}
				else {
				}
			}
			// Other replies are ignored; the entry was already removed from both local lists
			// before this call.
			if (result.equals("Invalid Request")) {

				Intent intent = new Intent(activity,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ChkInvalidRequest", "1");
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Removes every pending callback on myHandler, ending whichever tick runnable is scheduled;
	 * the saved timer state in preferences is left untouched, so a later bind of today's running
	 * row resumes it.
	 */
	public void stop() {	
		myHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Sets the list's height to the sum of its measured rows plus dividers, for example three
	 * 100-pixel rows with 2-pixel dividers give 304; returns false and changes nothing when no
	 * adapter is set. Building each row through getView runs all of its binding, including the
	 * resume path that re-posts the tick for the running row.
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				// measure(0, 0) passes UNSPECIFIED measure specs, so each row reports its natural
				// height.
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

	// Ticks every second for a timer resumed in getView; clears the saved timer state once it has been stopped
	private Runnable updateTimerMethod2 = new Runnable() {
			// Each run adds one second, shows it on ViewID's stop clock, alternates black and
			// white text through inx, and saves the "HH:MM" value with the current "MM/dd/yyyy
			// HH:mm:ss" timestamp for the resume path; for example 3599 becomes 3600, shown and
			// saved as "01:00". It re-posts itself after 1000 ms, so the count follows callbacks
			// rather than the wall clock.
			public void run() {
				IncCntVal = IncCntVal + 1;
				// A "0" here means the stop button already ran: the saved state is cleared once
				// more and no further tick is posted.
				boolean CurrentStart = SharedPref.getString("CurrentTimeStart","").equals("0");									
				if(CurrentStart){

					TimesheetTaskHours = 0;
					SharedPreferences.Editor editor = SharedPref.edit();
					editor.putString("TimesheetStartTaskTime", "");
					editor.putString("TimesheetRequestID", "");
					editor.putString("TimesheetWeekDay", "");
					editor.putString("TimesheetTaskID", "");
					editor.putString("RequestID", "");
					editor.putString("CurrentRequestTagID", "");
					editor.putString("CurrentTimeStart", "0");
					editor.putString("TimesheetSaveHrs", "");
					editor.commit();
					myHandler.removeCallbacksAndMessages(null);	
					
				} else{
					
			// Stop and start clocks are re-tagged with the saved RequestID, the entry index the
			// start button stored.
			String TimesheetRequestID = SharedPref.getString("RequestID","");		

			TimesheetStopclock = (TextView)ViewID.findViewById(R.id.clickedStophour);
			final FontAwesomeTextView txtStartIcons = (FontAwesomeTextView) ViewID.findViewById(R.id.comments_Stopplayicos);    					                 
			TimesheetStartclock = (TextView)ViewID.findViewById(R.id.clickedhour);
			TimesheetStartclock.setTag(TimesheetRequestID);
			TimesheetStopclock.setTag(TimesheetRequestID);
			timesheetstopTask = (RelativeLayout) ViewID.findViewById(R.id.timesheetstopTask);
			timesheetstartTask = (RelativeLayout) ViewID.findViewById(R.id.timesheetstartTask);
			if(inx == 0){
				inx = 1;
				Date CurrentDate = Calendar.getInstance().getTime();
				TimesheetTaskHours = TimesheetTaskHours + 1;
				String StartH = parsesecondsToHrsMinutes(TimesheetTaskHours);
				TimesheetStopclock.setText(StartH);
				TimesheetStopclock.setTextColor(Color.BLACK);
				SharedPreferences.Editor editor = SharedPref.edit();
				SimpleDateFormat sdf11 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String dateString11 = sdf11.format(CurrentDate);
				editor.putString("TimesheetStartTaskTime", StartH);
				editor.putString("TimesheetSaveHrs", dateString11);
				editor.commit();
				IncCntVal = 0;
			}
			else{
				inx = 0;
				Date CurrentDate = Calendar.getInstance().getTime();
				TimesheetTaskHours = TimesheetTaskHours + 1;
				String StartH = parsesecondsToHrsMinutes(TimesheetTaskHours);
				TimesheetStopclock.setText(StartH);
				TimesheetStopclock.setTextColor(Color.WHITE);
				SharedPreferences.Editor editor = SharedPref.edit();
				SimpleDateFormat sdf11 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String dateString11 = sdf11.format(CurrentDate);
				editor.putString("TimesheetStartTaskTime", StartH);
				editor.putString("TimesheetSaveHrs", dateString11);
				editor.commit();
				IncCntVal = 0;
			}
			myHandler.postDelayed(this, 1000);
				}
		} 

		};

		/**
		 * Same per-second count as updateTimerMethod2, but it repaints the row stored in ViewID1
		 * by the start button, and on CurrentTimeStart "0" it only removes pending callbacks
		 * without touching the preferences.
		 */
		private Runnable updateTimerMethod1 = new Runnable() {
			public void run() {
				IncCntVal = IncCntVal + 1;
				boolean CurrentStart = SharedPref.getString("CurrentTimeStart","").equals("0");									
								
			String TimesheetRequestID = SharedPref.getString("RequestID","");		
			String Timesheet_CurrentRequestTagID = SharedPref.getString("CurrentRequestTagID","");
			// A stopped timer ends here; the state was already cleared by the stop button.
			if(CurrentStart){
				myHandler.removeCallbacksAndMessages(null);	
			}
			else{
			TimesheetStopclock = (TextView)ViewID1.findViewById(R.id.clickedStophour);
			final FontAwesomeTextView txtStartIcons = (FontAwesomeTextView) ViewID.findViewById(R.id.comments_Stopplayicos);    					                 
			TimesheetStartclock = (TextView)ViewID1.findViewById(R.id.clickedhour);
			TimesheetStartclock.setTag(TimesheetRequestID);
			TimesheetStopclock.setTag(TimesheetRequestID);
			timesheetstopTask = (RelativeLayout) ViewID1.findViewById(R.id.timesheetstopTask);
			timesheetstartTask = (RelativeLayout) ViewID1.findViewById(R.id.timesheetstartTask);

			if(inx == 0){
				inx = 1;
				Date CurrentDate = Calendar.getInstance().getTime();
				TimesheetTaskHours = TimesheetTaskHours + 1;
				String StartH = parsesecondsToHrsMinutes(TimesheetTaskHours);
				TimesheetStopclock.setText(StartH);
				TimesheetStopclock.setTextColor(Color.BLACK);
				SharedPreferences.Editor editor = SharedPref.edit();
				SimpleDateFormat sdf11 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String dateString11 = sdf11.format(CurrentDate);
				editor.putString("TimesheetStartTaskTime", StartH);
				editor.putString("TimesheetSaveHrs", dateString11);
				editor.commit();
				IncCntVal = 0;
			}
			else{
				inx = 0;
				Date CurrentDate = Calendar.getInstance().getTime();
				TimesheetTaskHours = TimesheetTaskHours + 1;
				String StartH = parsesecondsToHrsMinutes(TimesheetTaskHours);
				TimesheetStopclock.setText(StartH);
				TimesheetStopclock.setTextColor(Color.WHITE);
				SharedPreferences.Editor editor = SharedPref.edit();
				SimpleDateFormat sdf11 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String dateString11 = sdf11.format(CurrentDate);
				editor.putString("TimesheetStartTaskTime", StartH);
				editor.putString("TimesheetSaveHrs", dateString11);
				editor.commit();
				IncCntVal = 0;
			}
			// Re-posting keeps the count going until stop() or the stop button removes the
			// callbacks.
			myHandler.postDelayed(this, 1000);
			}
		} 

		};

	}
