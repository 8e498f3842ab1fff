/*
 * Lets the user raise a time-attendance adjustment note for a past date by editing that day's
 * biometric punch pairs, picking a reason and entering remarks. On create it fetches the reason
 * lookups and, in mode 0, asks the server for today's date and loads the punches for it. Picking a
 * date instead runs TdQuickInfo, which reloads punches for that date through LoadTeamLeavePlanner
 * only when the server allows adjustments. The punches live in objLeaveRequestList, which
 * RequestAdapter shows and edits. RequestNoteDate is the date string shared by every task, and the
 * Submit listener is attached only after LoadTeamLeavePlanner finishes. Submit validates the pairs
 * and sends them through SaveattendenceNote.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.Biometric;

import TA.ChangedBiometricData;

import Timesheet.LookUpDetails;

import Utility.FontAwesomeTextView;
import Utility.SoapRequest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class RequestNote extends Main2Activity {
	/**
	 * FromDate and ChangeDate both open the same date picker; mMode decides which one is visible.
	 * tvdate shows the chosen date as day/month/year.
	 */
	TextView FromDate, ChangeDate, tvdate;
	static final int DATE_DIALOG_ID = 999;
	LinearLayout lnrSwipe, lnrRemarks;
	/**
	 * Filled by FetchSwipeReason and null until that task returns. The reason modal maps each row
	 * position back into this array, so the modal list and this array must keep the same order.
	 */
	LookUpDetails[] objLookUpDetails;
	CommonModalWindowAdaptor objCommonAdaptor;
	/**
	 * Shared by SaveattendenceNote and TdQuickInfo. Each onPreExecute replaces it, and
	 * onPostExecute cancels whichever dialog is current, so two of these tasks running together
	 * would leave the older dialog open.
	 */
	ProgressDialog p;
	ProgressDialog p1;
	EditText txtremarks;
    private Activity activity;
	/**
	 * Date the note is raised for, always split on "/" as day/month/year. It is set from the
	 * server's reply in mode 0, from the picker without padding, or padded to two-digit day and
	 * month by the add-entry handlers. SaveattendenceNote and TdQuickInfo both send it.
	 */
	private String RequestNoteDate;
	TextView Submit, spinSwipe;
	private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
	ListView CommonModalListView;
	FontAwesomeTextView adentryplus;
	TextView adentry;
	TableRow row, SubmitButt;
	private ProgressDialog pDialog;
	private String pEmpContext;
	Integer DayZone;
	/**
	 * "-1" means no reason has been chosen yet; submit refuses to send until the modal replaces it
	 * with a LookUpID.
	 */
	private String ReasonID = "-1";
	String Comment, Dater, IsBSS = "0";
	TextView tot, totlahoursval;
	/**
	 * The F fields hold the picked date for TdQuickInfo's reload, but SaveattendenceNote also
	 * writes to them while building each row. After a submit they hold the last row's out date.
	 */
	Integer FDay, FMonth, FYear, TDay, TMonth, TYear;
	EditText reason;
	private SharedPreferences SharedPref;
	LayoutInflater inflater1; 
	/**
	 * mMode 0 loads today's date from the server; once a past date is accepted it becomes 1.
	 * mCurrentSize records the row count of the last load, and mPageIndex counts loads.
	 */
	private Integer mMode = 0 , mCurrentSize = 100,mPageIndex = 0 , mPageSize = 5;
	
    LayoutInflater inflater = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The screen's layout is inserted at index 0 of the inherited drawer layout, so the drawer
		// content stays above it.
		View contentView = inflater.inflate(R.layout.activity_request_note, null, false);
		mDrawerLayout.addView(contentView, 0);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		activity = this;
		adentry = (TextView) findViewById(R.id.addentry);
		row = (TableRow) findViewById(R.id.listtitle);
		SubmitButt = (TableRow) findViewById(R.id.submitbtn);
		tot = (TextView) findViewById(R.id.totlahourstext);
		totlahoursval = (TextView) findViewById(R.id.totlahoursval);
		txtremarks = (EditText)findViewById(R.id.txtRemarks);
		spinSwipe=(TextView) findViewById(R.id.Swipe_spinner);
		lnrSwipe = (LinearLayout) findViewById(R.id.lnrSwipe);
		lnrRemarks=(LinearLayout)findViewById(R.id.lnrRemarks);
		adentryplus = (FontAwesomeTextView) findViewById(R.id.add2);
		// Everything stays hidden until LoadTeamLeavePlanner's onPostExecute reveals it, so no row
		// can be added or submitted before the punches and RequestNoteDate exist.
		adentry.setVisibility(View.INVISIBLE);
		adentryplus.setVisibility(View.INVISIBLE);
		row.setVisibility(View.INVISIBLE);
		tot.setVisibility(View.INVISIBLE);
		txtremarks.setVisibility(View.INVISIBLE);
		lnrSwipe.setVisibility(View.INVISIBLE);
		spinSwipe.setVisibility(View.INVISIBLE);
		SubmitButt.setVisibility(View.INVISIBLE);
		lnrRemarks.setVisibility(View.INVISIBLE);
		
		SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
		
		// Appends an empty punch row for the current RequestNoteDate. The date is first padded so
		// a day part of 5 becomes 05, which matches the form the later split-and-parse steps
		// expect.
		adentry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// RequestNoteDate stays null until LoadTeamLeavePlanner or the date picker sets
				// it, so the padding step is skipped before then.
				if(RequestNoteDate != null){
					String[] Dat = RequestNoteDate.split("/");
					if (Dat.length > 0)
					{
						if (Dat[0].toString().length() == 1)
							Dat[0] = "0"+ Dat[0].toString();
						if (Dat[1].toString().length() == 1)
							Dat[1] = "0"+ Dat[1].toString();
						RequestNoteDate = Dat[0].toString() + '/' + Dat[1].toString() + '/' +Dat[2].toString() ;
					}
				}
				
				Gson gson1 = new Gson();
				// Both InTime and OutTime carry only the date, and the shift times are empty.
				// Submit validation rejects the row until the adapter fills ShirtInTime and
				// ShirtOutTime. IsInTime and IsOutTime of "1" become IsAdjusted on submit.
				Biometric P = new Biometric();
				P.RaiseSelectedDate = RequestNoteDate;
				P.RaiseDate = RequestNoteDate;
				P.InTime=RequestNoteDate;
				P.OutTime=RequestNoteDate;
				P.IsOutTime="1";
				P.ShirtInTime="";
				P.TotalTime="";
				P.IsInTime="1";
				P.TotalTime="";
				P.ShirtOutTime="";
				// RowID and RwNo are the list size before the add, so the third row added to an
				// empty list gets "2".
				P.RowID = String.valueOf(objLeaveRequestList.size());
				P.RwNo = String.valueOf(objLeaveRequestList.size());
				getApplicationContext().getSharedPreferences("Welrolix", 0).edit().remove("RaisedSelectDateNew");
                objLeaveRequestList.add(P);
				// The adapter wraps objLeaveRequestList itself, so only a notify is needed to show
				// the new row.
				adapter.notifyDataSetChanged();
			}
		});
		
		lnrSwipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The reason picker opens only after FetchSwipeReason has delivered at least one
				// lookup; earlier taps do nothing.
				if(objLookUpDetails != null && objLookUpDetails.length > 0 )
				{
					LoadSwipeReasonDetails();
				}	
			}
		});
		
		
		// The launching intent must carry an Integer "mMode" extra, because the mMode == 0 checks
		// below unbox it.
		mMode = (Integer) getIntent().getSerializableExtra("mMode");
		listView = (ListView) findViewById(R.id.list);
		// In DTR-hours mode the punch list is hidden, and submit builds a default row itself when
		// the list is empty.
		if (GlobalVariables.EnableIsDTRHOURS) {
			row.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		// The adapter shares objLeaveRequestList, so edits made in its rows are exactly what
		// submit validates and sends.
		adapter = new RequestAdapter(this, objLeaveRequestList, SharedPref, 1
				,getApplicationContext(), listView, totlahoursval);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new EndlessScrollListener());
		
		// ====DateValueSet====
		FromDate = (TextView) findViewById(R.id.txtFromDate);
		ChangeDate = (TextView) findViewById(R.id.changeDate);
		tvdate = (TextView) findViewById(R.id.dateSet);
		
		// Mode 0 shows the device's current date in tvdate, while the server's date fetched later
		// becomes RequestNoteDate. Other modes show FromDate so the user picks a date first.
		if (mMode == 0) {
			Date Dt = new Date();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String Dt1 = df.format(Dt);
			tvdate.setText(Dt1);
			FromDate.setVisibility(View.INVISIBLE);
			ChangeDate.setVisibility(View.VISIBLE);

		} else {
			FromDate.setVisibility(View.VISIBLE);
			ChangeDate.setVisibility(View.INVISIBLE);
		}
		
		// ===ChangeDate
		ChangeDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Id 1 is the only id onCreateDialog answers, with a date picker wired to calld.
				showDialog(1);
			}
		});

		// ====From Date
		FromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(1);
			}
		});
		
		final Calendar c = Calendar.getInstance();
		c.clear();
		FYear = c.get(Calendar.YEAR);
		FMonth = c.get(Calendar.MONTH) + 1;
		FDay = c.get(Calendar.DAY_OF_MONTH);
		// Reason lookups are fetched in every mode. Punches load here only in mode 0; in other
		// modes they load after a date is picked and TdQuickInfo approves it.
		new FetchSwipeReason(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
		
		if (mMode == 0){
			new LoadTeamLeavePlanner().execute();
		}
		
	}
	
	/**
	 * Sends the note and its punch pairs to SaveAttendanceNoteDetails. Each list row becomes two
	 * ChangedBiometricData entries, an in-punch with WebType "1" and an out-punch with WebType
	 * "2", serialized together as JSON in pAdjustDetails.
	 */
	public class SaveattendenceNote extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SaveattendenceNote(SharedPreferences SharedPref, Context CurrentApplication) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = CurrentApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(RequestNote.this);
            p.setMessage("Loading");
            p.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Connection and identity values come from the "Welrolix" preferences that the other
            // tasks also read.
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String pOKey = SharedPref.getString("UserSecurityKey", "");
            SoapRequest sr = new SoapRequest("SaveAttendanceNoteDetails", DomainURL);
            ArrayList<PropertyInfo> info = new ArrayList<PropertyInfo>();

            PropertyInfo key = new PropertyInfo();
            key.setName("pClientID");
            key.setValue(ClientiD);
            key.setType(String.class);
            info.add(key);

            key = new PropertyInfo();
            key.setName("pUserID");
            key.setValue(pUserID);
            key.setType(String.class);
            info.add(key);

            key = new PropertyInfo();
            key.setName("pAttendanceNoteRequestID");
            key.setValue("0");
            key.setType(String.class);
            info.add(key);

            key = new PropertyInfo();
            key.setName("pNoteRaisedDate");
            key.setValue(RequestNoteDate);
            key.setType(String.class);
            info.add(key);

            key = new PropertyInfo();
            key.setName("pReasonID");
            key.setValue(ReasonID);
            key.setType(String.class);
            info.add(key);

            String remarks = txtremarks.getText().toString();
            key = new PropertyInfo();
            key.setName("pRemarks");
            key.setValue(remarks);
            key.setType(String.class);
            info.add(key);

            key = new PropertyInfo();
            key.setName("pOKey");
            key.setValue(String.valueOf(pOKey));
            key.setType(Integer.class);
            info.add(key);

            // The note date is split as day/month/year and parsed to integers, so leading zeros
            // drop. A date with day "05" and month "03" gives a DateLine of year/3/5.
            String[] noterasieddate = RequestNoteDate.split("/");
            Integer nY = Integer.parseInt(noterasieddate[2].toString()),
                    nM = Integer.parseInt(noterasieddate[1].toString()),
                    nD = Integer.parseInt(noterasieddate[0].toString());

            String ResonArray = Arrays.toString(objLeaveRequestList.toArray());
            objChangedBiometricData.clear();
            // For each row, the in and out dates come from that row's own InTime and OutTime, so
            // an out-punch on the next day keeps its own date. DtrDatetime joins year/month/day
            // with the shift time; an InTime with day 05 and month 03 plus "09:00 AM" gives
            // year/3/5 09:00 AM.
            for (int i = 0; i < objLeaveRequestList.size(); i++) {
                String[] InTime = objLeaveRequestList.get(i).InTime.split("/");
                FYear = Integer.parseInt(InTime[2].toString());
                FMonth = Integer.parseInt(InTime[1].toString());
                FDay = Integer.parseInt(InTime[0].toString());


                ChangedBiometricData Intime = new ChangedBiometricData();
                Intime.ClientID = ClientiD;
                Intime.UserID = pUserID;
                Intime.DtrDatetime = FYear + "/" + FMonth + "/" + FDay + " " + objLeaveRequestList.get(i).ShirtInTime;
                Intime.WebType ="1";
                Intime.DateLine = nY + "/" + nM + "/" + nD;
                Intime.IsAdjusted = objLeaveRequestList.get(i).IsInTime;
                objChangedBiometricData.add(Intime);

                String[] OutTime = objLeaveRequestList.get(i).OutTime.split("/");
                FYear = Integer.parseInt(OutTime[2].toString());
                FMonth = Integer.parseInt(OutTime[1].toString());
                FDay = Integer.parseInt(OutTime[0].toString());

                ChangedBiometricData Outtime = new ChangedBiometricData();
                Outtime.ClientID = ClientiD;
                Outtime.UserID = pUserID;
                Outtime.DtrDatetime = FYear + "/" + FMonth + "/" + FDay + " " + objLeaveRequestList.get(i).ShirtOutTime;
                Outtime.WebType = "2";
                Outtime.DateLine = nY + "/" + nM + "/" + nD;
                Outtime.IsAdjusted = objLeaveRequestList.get(i).IsOutTime;
                objChangedBiometricData.add(Outtime);
            }

            Gson gson = new Gson();
            // objChangedBiometricData is an activity field; it is cleared before the loop above,
            // so only this submit's entries are serialized.
            String InParamters = gson.toJson(objChangedBiometricData);

            PropertyInfo Key = new PropertyInfo();
            Key.setName("pAdjustDetails");
            Key.setValue(InParamters);
            Key.setType(String.class);
            info.add(Key);

            String str2 = sr.GetResponse(info);
            return str2;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Success is detected only by the substring "True" in the reply. It then opens
                // TimeAttendenceDashBoard; any other reply is shown raw as a toast.
                if (result.contains("True")) {
                    p.cancel();
                    Toast.makeText(getBaseContext(), "Adjustment raised", Toast.LENGTH_SHORT).show();
                    Intent P = new Intent(RequestNote.this, TimeAttendenceDashBoard.class);
                    RequestNote.this.startActivity(P);
                } else {
                    p.cancel();
                    Toast.makeText(getBaseContext(), "" + result.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch(Exception e){
            }
        }
    }
	
	/**
	 * Fetches the reason lookup list from GetLookUpDetails, sending a fixed pFieldInstanceID, and
	 * stores the parsed array in objLookUpDetails for the reason modal.
	 */
	public class FetchSwipeReason extends AsyncTask<String, Void, String> {
		
		SharedPreferences pref;
		SharedPreferences.Editor editor = (pref = getApplicationContext().getSharedPreferences("Welrolix",0)).edit();
		private SharedPreferences SharedPref;
		private Context CurrentApplication;

		FetchSwipeReason(SharedPreferences SharedPref,
				Context CurrentApplication) {
			this.SharedPref = SharedPref;
			this.CurrentApplication = CurrentApplication;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			//GetLookUpDetails
			String DomainURL = SharedPref.getString("DomainURL", "");
			String ClientiD = SharedPref.getString("ClientiD", "");
			String pUserID = SharedPref.getString("UserID", "");
			String pOKey = SharedPref.getString("UserSecurityKey", "");
			SoapRequest sr = new SoapRequest("GetLookUpDetails",
					DomainURL);
			ArrayList<PropertyInfo> info = new ArrayList<PropertyInfo>();

			PropertyInfo key = new PropertyInfo();
			key.setName("pClientID");
			// Unlike the other tasks, ClientiD is parsed to an int here, so an empty or
			// non-numeric preference throws on the background thread.
			key.setValue(Integer.parseInt(ClientiD));
			key.setType(Integer.class);
			info.add(key);

			key = new PropertyInfo();
			key.setName("pFieldInstanceID");
			key.setValue(String.valueOf(190));
			key.setType(Integer.class);
			info.add(key);

			key = new PropertyInfo();
			key.setName("pOKey");
			key.setValue(String.valueOf(pOKey));
			key.setType(Integer.class);
			info.add(key);

			String str = sr.GetResponse(info);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// "Invalid Request" sends the user back to Login with the activity stack cleared.
			// Parsing below is skipped in that case.
			if(result.equals("Invalid Request")){
				Intent intent = new Intent(RequestNote.this, Login.class);
			     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     intent.putExtra("ChkInvalidRequest", "1");
				 RequestNote.this.startActivity(intent);
				 return;
			}
		
			// "anyType{}" is how the SOAP layer renders an empty reply. In that case
			// objLookUpDetails stays null and the reason row stays inert.
			if (!result.equals("anyType{}")) {
				Gson gson6 = new Gson();
				objLookUpDetails = gson6.fromJson(result,
						LookUpDetails[].class);				
			}
		}
	}
	
	private List<Biometric> objLeaveRequestList = new ArrayList<Biometric>();
	private List<ChangedBiometricData> objChangedBiometricData = new ArrayList<ChangedBiometricData>();
	
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		// The picker opens at the device's current date; any id other than 1 yields no dialog.
		final Calendar c = Calendar.getInstance();
		int years = c.get(Calendar.YEAR);
		int months = c.get(Calendar.MONTH);
		int days = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case 1:
			return new DatePickerDialog(this, calld, years, months, days);
		}
		return null;
	}
	
	/**
	 * Builds and shows a single-choice modal of the fetched reasons. Choosing a radio button sets
	 * ReasonID and the label directly, without a separate confirm step.
	 */
	public void LoadSwipeReasonDetails() {
		final  Dialog dialog;
		Context ctx = getApplicationContext();
		SharedPreferences SPrefHandler = ctx.getSharedPreferences("Welrolix", 0);
		SharedPreferences.Editor PrefEditor = SPrefHandler.edit();
        List<CommonModalWindowDetails> CmnReqDetails = new ArrayList<CommonModalWindowDetails>();

		// Cleared first so that reopening the modal does not append the lookups a second time.
		objModalList.clear();
		if (objLookUpDetails.length> 0)
		{
			for (int i = 0; i < objLookUpDetails.length; i++)
			{
				CommonModalWindowDetails objTimesheetTasksDetails = new CommonModalWindowDetails();
				objTimesheetTasksDetails.SrcValue = objLookUpDetails[i].LookUpDescription;
				objTimesheetTasksDetails.SrcKey = objLookUpDetails[i].LookUpID;
				objModalList.add(objTimesheetTasksDetails);
			}
		}
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_modaldialogwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView text = (TextView) dialog.findViewById(R.id.headerModal);
		CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
		text.setText("Select Reason");
		
		objCommonAdaptor  = new CommonModalWindowAdaptor(activity,objModalList,
				this.SharedPref,3,activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	if (RequestNote.this.inflater == null)
                    RequestNote.this.inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = RequestNote.this.inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                TextView text = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton rb = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                rb.setTag(position);
                CommonModalWindowDetails obj= getJsonItem(position);
                text.setText(obj.SrcValue);
                // A radio is checked only when ReasonID and the row key parse to the same number,
                // so "12" matches a key of "012". Empty and "-1" both mean nothing is checked.
                if (ReasonID.equals("")) {
    				rb.setChecked(false);
    			} else {
    				if (Integer.parseInt(ReasonID) == -1) {
    					rb.setChecked(false);
    				} else {
    					if (Integer.parseInt(obj.SrcKey) == Integer.parseInt(ReasonID)) {
    						rb.setChecked(true);
    					} else {
    						rb.setChecked(false);
    					}
    				}
    			}
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// The tag holds the row position, which indexes objLookUpDetails directly
                    	// because objModalList was built from it in the same order.
                    	String checkedval = String.valueOf(v.getTag());
            			LookUpDetails cmn = objLookUpDetails[Integer.parseInt(checkedval)];
            			ReasonID = cmn.LookUpID;
            			spinSwipe.setText(cmn.LookUpDescription);
                        dialog.dismiss();
                    }
                });

                return convertView;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());
        TextView selectedbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
            	// This button only closes the dialog; a choice is already applied when its radio
            	// is clicked.
            	dialog.dismiss();
            }

        });
 
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
	}
	
	DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// DatePicker months are zero-based, so January arrives as 0 and is stored as 1.
			FYear = arg1;
			FMonth = arg2+1;
			FDay = arg3;
			Calendar c = Calendar.getInstance();
			// Both dates are rebuilt without time of day and parsed with the same pattern, so the
			// comparison is by calendar day only. Today and any later day are rejected with a
			// toast before any state changes.
			String selectedDate =FYear+ "/" + FMonth + "/" + FDay;
			String currentDate =c.get(Calendar.YEAR)+ "/" +(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
			try {
				Date d1 = dateFormatter.parse(selectedDate);
				Date d2 = dateFormatter.parse(currentDate);
				if(d1.before(d2)){
				}
				else if (d1.after(d2))
				{
					Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.",
				            Toast.LENGTH_SHORT).show();
					 return;
				}
				else if (d1.equals(d2))
				{
					Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.",
				            Toast.LENGTH_SHORT).show();
					 return;
				}			
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// mMode and RequestNoteDate take the picked value only once the pick is accepted.
			mMode=1;
			// Stored without padding, so day 5 of month 3 becomes "5/3/" followed by the year; the
			// split in SaveattendenceNote accepts either form.
			RequestNoteDate = FDay + "/" + FMonth + "/" + FYear;
			tvdate.setText(new StringBuffer().append(arg3).append("/").append(arg2+1).append("/").append(arg1));
			FromDate.setVisibility(View.INVISIBLE);
			ChangeDate.setVisibility(View.VISIBLE);
			// The punches for the new date are loaded only after TdQuickInfo confirms that the
			// server allows adjustments.
			new TdQuickInfo(getSharedPreferences("Welrolix",		0)).execute();
		}
	};
	
	/**
	 * Day total in minutes, taken from the first returned row's TotalTimeHours.
	 */
	long TotalMinutes = 0;
	
	/**
	 * Loads the punch rows for a date from GetBiometricDataonDate, fills objLeaveRequestList,
	 * reveals the form and attaches the Submit validation. The String constructor supplies the
	 * date used when mMode is not 0.
	 */
	public class LoadTeamLeavePlanner extends
	AsyncTask<String, Void, String> {
		String date = "";
		
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}
		
		public LoadTeamLeavePlanner() {
		}
		
		public LoadTeamLeavePlanner(String date) {
			this.date = date;
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			SharedPreferences SharedPref = RequestNote.this.getSharedPreferences("Welrolix", 0);
			// Once a date has been picked, mMode stays 1; otherwise it is read from the intent
			// again.
			if (mMode != 1)
				mMode = (Integer) getIntent().getSerializableExtra("mMode");
			// Mode 0 first asks GetTodayDate for the server's date and uses the reply as both
			// pDate and RequestNoteDate. That reply therefore has to split as day/month/year for
			// the later submit to work.
			if (mMode == 0) {
				String pOKey = SharedPref.getString("UserSecurityKey", "");
				SoapRequest sr5 = new SoapRequest("GetTodayDate",
						SharedPref.getString("DomainURL", ""));
				ArrayList<PropertyInfo> info5 = new ArrayList<PropertyInfo>();

				PropertyInfo key5 = new PropertyInfo();
				key5.setName("pUserID");
				key5.setValue(SharedPref.getString("UserID", ""));
				key5.setType(String.class);
				info5.add(key5);

				PropertyInfo key5a = new PropertyInfo();
				key5a.setName("pClientID");
				key5a.setValue(SharedPref.getString("ClientiD", ""));
				key5a.setType(String.class);
				info5.add(key5a);
				info5.add(key5a);

				key5 = new PropertyInfo();
				key5.setName("pOKey");
				key5.setValue(String.valueOf(pOKey));
				key5.setType(Integer.class);
				info5.add(key5);

				date = sr5.GetResponse(info5);
				
				SoapRequest sr = new SoapRequest("GetBiometricDataonDate",
						SharedPref.getString("DomainURL", ""));
				ArrayList<PropertyInfo> info = new ArrayList<PropertyInfo>();
			
				PropertyInfo key = new PropertyInfo();
				key.setName("pUserID");
				key.setValue(SharedPref.getString("UserID", ""));
				key.setType(String.class);
				info.add(key);

				key = new PropertyInfo();
				key.setName("pClientID");
				key.setValue(SharedPref.getString("ClientiD", ""));
				key.setType(String.class);
				info.add(key);
				
				key = new PropertyInfo();
				key.setName("pMode");
				key.setValue(0);
				key.setType(Integer.class);
				info.add(key);

				key = new PropertyInfo();
				key.setName("pDate");
				key.setValue(date);
				key.setType(String.class);
				info.add(key);
				// Set on the background thread before the punches are fetched, so it is already in
				// place when onPostExecute stamps the rows.
				RequestNoteDate = date;
				String str = sr.GetResponse(info);
			    return str;
			} else {
				
				String pOKey = SharedPref.getString("UserSecurityKey", "");
				SoapRequest sr = new SoapRequest("GetBiometricDataonDate",
						SharedPref.getString("DomainURL", ""));
				ArrayList<PropertyInfo> info = new ArrayList<PropertyInfo>();

				PropertyInfo key = new PropertyInfo();
				key.setName("pUserID");
				key.setValue(SharedPref.getString("UserID", ""));
				key.setType(String.class);
				info.add(key);

				key = new PropertyInfo();
				key.setName("pClientID");
				key.setValue(SharedPref.getString("ClientiD", ""));
				key.setType(String.class);
				info.add(key);

				key = new PropertyInfo();
				key.setName("pMode");
				key.setValue(0);
				key.setType(Integer.class);
				info.add(key);

				key = new PropertyInfo();
				key.setName("pDate");
				key.setValue(date);
				key.setType(String.class);
				info.add(key);
				

				key = new PropertyInfo();
				key.setName("pOKey");
				key.setValue(String.valueOf(pOKey));
				key.setType(Integer.class);
				info.add(key);

				String str = sr.GetResponse(info);
				return str;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			SharedPreferences SharedPref = RequestNote.this.getSharedPreferences("Welrolix", 0);
			SharedPreferences.Editor PrefEditor = SharedPref.edit();
			super.onPostExecute(result);
			// The "Invalid Request" reply starts the Login screen with the stack cleared.
			if(result.equals("Invalid Request")){
				Intent intent = new Intent(RequestNote.this.currentActivity, Login.class);
			     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     intent.putExtra("ChkInvalidRequest", "1");
				 RequestNote.this.startActivity(intent);
			}
			
			// In DTR-hours mode the list, add-entry and totals stay gone. Remarks, reason and
			// submit are shown in both modes.
			if (GlobalVariables.EnableIsDTRHOURS) {
				row.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				adentry.setVisibility(View.GONE);
				adentryplus.setVisibility(View.GONE);
				tot.setVisibility(View.GONE);
				totlahoursval.setVisibility(View.GONE);
			} else {
				adentry.setVisibility(View.VISIBLE);
				adentryplus.setVisibility(View.VISIBLE);
				row.setVisibility(View.VISIBLE);
				tot.setVisibility(View.VISIBLE);
			}
			txtremarks.setVisibility(View.VISIBLE);
			lnrSwipe.setVisibility(View.VISIBLE);
			spinSwipe.setVisibility(View.VISIBLE);
			SubmitButt.setVisibility(View.VISIBLE);
			lnrRemarks.setVisibility(View.VISIBLE);
			
			try {
				Gson gson = new Gson();
				// A reply that Gson cannot parse throws here, before the clear, so the current
				// rows and total are left as they were.
				Biometric[] objBiometric = gson.fromJson(result, Biometric[].class);
				mCurrentSize = objBiometric.length;
				objLeaveRequestList.clear();
				TotalMinutes = 0;
				for(int i=0;i< objBiometric.length;i++)
				{
					// Each loaded row is stamped with the current RequestNoteDate as its raise
					// date.
					objBiometric[i].RaiseDate =RequestNoteDate;
					objBiometric[i].RaiseSelectedDate =RequestNoteDate;
					objLeaveRequestList.add(objBiometric[i]);	
				}
				TotalMinutes = 0;
				if (objBiometric != null && objBiometric.length> 0)
				{
                    // A TotalTimeHours that is null, empty or the text "null" counts as zero
                    // minutes.
                    if (objBiometric[0].TotalTimeHours == null|| objBiometric[0].TotalTimeHours.equals("") || objBiometric[0].TotalTimeHours.equals("null")) {
                        TotalMinutes = 0;
                    }else{
                        TotalMinutes = Long.parseLong(objBiometric[0].TotalTimeHours);
                    }
				}
				mPageIndex++;
				adapter.notifyDataSetChanged();

				// Minutes are turned into zero-padded hh:mm, so 135 becomes 02:15.
				long hours = TotalMinutes / 60; 
			    long minutes = TotalMinutes % 60;
			    String TotalWorkHoursTime = String.format("%02d", hours) +  ":" + String.format("%02d", minutes);
			    
			    totlahoursval.setText(TotalWorkHoursTime);
			} catch (Exception e) {
				e.getMessage();
			}
			
			
			
			Submit = (TextView) findViewById(R.id.timesubmit);
			// The listener is set again after every load, and setOnClickListener replaces the
			// earlier one, so only one handler is active at a time.
			Submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						
						// In DTR-hours mode the list is hidden, so with no rows a default 09:00 AM
						// to 05:00 PM pair on RequestNoteDate is built so there is something to
						// send.
						if (GlobalVariables.EnableIsDTRHOURS && objLeaveRequestList.size() == 0) {
							if(RequestNoteDate != null){
								String[] Dat = RequestNoteDate.split("/");
								if (Dat.length > 0)
								{
									if (Dat[0].toString().length() == 1)
										Dat[0] = "0"+ Dat[0].toString();
									if (Dat[1].toString().length() == 1)
										Dat[1] = "0"+ Dat[1].toString();
									RequestNoteDate = Dat[0].toString() + '/' + Dat[1].toString() + '/' +Dat[2].toString() ;
								}
							}
							
							Gson gson1 = new Gson();
							Biometric P = new Biometric();
							P.RaiseSelectedDate = RequestNoteDate;
							P.RaiseDate = RequestNoteDate;
							P.InTime=RequestNoteDate;
							P.OutTime=RequestNoteDate;
							P.IsOutTime="1";
							P.ShirtInTime="09:00 AM";
							P.TotalTime="";
							P.IsInTime="1";
							P.TotalTime="";
							P.ShirtOutTime="05:00 PM";
							P.RowID = String.valueOf(objLeaveRequestList.size());
							P.RwNo = String.valueOf(objLeaveRequestList.size());
							getApplicationContext().getSharedPreferences("Welrolix", 0).edit().remove("RaisedSelectDateNew");
			                objLeaveRequestList.add(P);
						}
						
						if (objLeaveRequestList.size()>0)
						{
							int Flag=0,Flag1=0;
							String ValiStr="0";
							// Each row j is checked against every row i. The first empty time or
							// overlap found sets ValiStr, which ends both loops.
							for (int j = 0; j < objLeaveRequestList.size(); j++) 
							{
								
								if(objLeaveRequestList.get(j).ShirtInTime == null || objLeaveRequestList.get(j).ShirtInTime.equals("") || objLeaveRequestList.get(j).ShirtOutTime == null || objLeaveRequestList.get(j).ShirtOutTime.equals(""))
								{
									Flag=0;
									ValiStr="Please Select In Time & Out Time";
									break;
								}
								else
								{
									for (int i = 0; i < objLeaveRequestList.size(); i++) {
										if(objLeaveRequestList.get(i).ShirtInTime == null || objLeaveRequestList.get(i).ShirtInTime.equals("") || objLeaveRequestList.get(i).ShirtOutTime == null || objLeaveRequestList.get(i).ShirtOutTime.equals(""))
										{
											Flag=0;
											Flag1=0;
											ValiStr="Please Select In Time & Out Time";
											break;
										}
										else
										{
											// Only the time of day is parsed with "hh:mm a"; the
											// dates are ignored, so overlap is judged on clock
											// times alone.
											SimpleDateFormat parser =new SimpleDateFormat("hh:mm a");
											
											Date  rowIn =  parser.parse(objLeaveRequestList.get(j).ShirtInTime.toString());
											Date  rowOut =  parser.parse(objLeaveRequestList.get(j).ShirtOutTime.toString());
											
											Date  otherIn =  parser.parse(objLeaveRequestList.get(i).ShirtInTime.toString());
											Date  otherOut =  parser.parse(objLeaveRequestList.get(i).ShirtOutTime.toString());
											
											// The day-of-month of the in and out dates decides
											// whether the ordering checks apply. They apply only
											// when both days match, so an overnight pair such as
											// 10:00 PM to 06:00 AM with the out date on the next
											// day passes.
											int InDay=0;
											int OutDay=0;
											Biometric p = objLeaveRequestList.get(j);
											if(!p.InTime.equals("")){
												  String InDate= p.InTime;
												  String[] In = InDate.split("/");
												  String inday =In[0].toString();
												  InDay=Integer.parseInt(inday);
											  }
											  if(!p.OutTime.equals("")){
												  String OutDate= p.OutTime;
												  String[] Out = OutDate.split("/");
												  String outday =Out[0].toString();
												  OutDay=Integer.parseInt(outday);
											  }
											
											 SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
											
											 try {
												if(objLeaveRequestList.get(j).ShirtOutTime != null && !objLeaveRequestList.get(j).ShirtOutTime.equals(""))

												{
													Date OutDt = format.parse(objLeaveRequestList.get(j).ShirtOutTime);
													Date InDt = format.parse(objLeaveRequestList.get(j).ShirtOutTime);
													if((OutDt.compareTo(InDt) > 0) && (InDay == OutDay))
													{
														Toast.makeText(activity, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
														return;
													}
												}
												
											} catch (ParseException e) {
												e.printStackTrace();
											}
											
											SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
											 try {
												// On the same day, an out time earlier than the in
												// time, such as in 05:00 PM and out 09:00 AM, stops
												// the submit with a toast.
												if(objLeaveRequestList.get(j).ShirtInTime != null && !objLeaveRequestList.get(j).ShirtInTime.equals(""))

												{
													Date OutDt = format.parse(objLeaveRequestList.get(j).ShirtOutTime);
													Date InDt = format.parse(objLeaveRequestList.get(j).ShirtInTime);
													if((OutDt.compareTo(InDt) < 0) && (InDay == OutDay))
													{
														Toast.makeText(activity, "Outime should not be less than Intime ", Toast.LENGTH_SHORT).show();
														return;
													}
												}
											} catch (ParseException e) {
												e.printStackTrace();
											}


                                            // A row is flagged when its in or out time lies
                                            // strictly inside another row's span, or when both
                                            // ends match exactly. 10:00–11:00 AM inside 09:00
                                            // AM–12:00 PM is flagged; a pair that merely touches
                                            // another's end is not.
                                            if(!(j == i)) {
                                                if (((rowIn.compareTo(otherIn) > 0) && (rowIn.compareTo(otherOut) < 0)) || ((rowOut.compareTo(otherIn) > 0) && (rowOut.compareTo(otherOut) < 0)) || ((rowIn.equals(otherIn)) && (rowOut.equals(otherOut)))) {
                                                        ValiStr = "The given time pairing already falls on previous time pairings.";
                                                        break;
                                                }
                                            }
										
										}
									}
									if(ValiStr != "0")
										break;
								}
							}
							
							if(ValiStr != "0")
								Toast.makeText(RequestNote.this, ValiStr, Toast.LENGTH_SHORT).show();
							else
							{	
								// All pairs passed, so a reason is the last requirement before
								// sending.
								if(ReasonID==null || ReasonID=="-1" || ReasonID == "-1")
								{
									Toast.makeText(getBaseContext(),"Please select Reason", Toast.LENGTH_LONG).show();
								}
								else
								{
									// SharedPref here is the "Welrolix" preferences read at the
									// start of onPostExecute.
									new SaveattendenceNote(SharedPref,	getApplicationContext()).execute();
								}
							}
						}
						else
							Toast.makeText(RequestNote.this, "Please Select In Time & Out Time", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						// A time that does not match "hh:mm a", or any other failure during
						// validation, is reported as the exception text.
						Toast.makeText(getBaseContext(), "" + e, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	}
	
	/**
	 * Asks TimeAttendanceQuickInfoByDate about RequestNoteDate behind a progress dialog that
	 * cannot be cancelled. It stores the returned rule flags in GlobalVariables and reloads the
	 * punches only when raising adjustments is enabled.
	 */
	public class TdQuickInfo extends AsyncTask<String, Void, String> {
		private SharedPreferences SharedPref;
		TdQuickInfo(SharedPreferences SharedPref) 
		{
			this.SharedPref = SharedPref;
		}
		
		int Action = 0;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			p = new ProgressDialog(RequestNote.this);
			p.setMessage("Loading");
			p.setCanceledOnTouchOutside(false);
			p.setCancelable(false);
			p.show();
		}

		@Override
		protected String doInBackground(String... arg0) 
		{
			String DomainURL = SharedPref.getString("DomainURL", "");
			String ClientiD = SharedPref.getString("ClientiD", "");
			String pUserID = SharedPref.getString("UserID", "");
			String pOKey = SharedPref.getString("UserSecurityKey", "");
			SoapRequest sr = new SoapRequest("TimeAttendanceQuickInfoByDate",
					DomainURL);
			ArrayList<PropertyInfo> info = new ArrayList<PropertyInfo>();

			PropertyInfo key = new PropertyInfo();
			key.setName("pClientID");
			key.setValue(ClientiD);
			key.setType(String.class);
			info.add(key);

			key = new PropertyInfo();
			key.setName("pUserID");
			key.setValue(pUserID);
			key.setType(String.class);
			info.add(key);

			key = new PropertyInfo();
			key.setName("pDate");
			key.setValue(RequestNoteDate);
			key.setType(String.class);
			info.add(key);
			
			key = new PropertyInfo();
			key.setName("pOKey");
			key.setValue(String.valueOf(pOKey));
			key.setType(Integer.class);
			info.add(key);

			String str = sr.GetResponse(info);
			return str;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			p.cancel();
			super.onPostExecute(result);
			if(result.equals("Invalid Request")){
				Intent intent = new Intent(RequestNote.this, Login.class);
			     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     intent.putExtra("ChkInvalidRequest", "1");
				 RequestNote.this.startActivity(intent);
			}
			
			try {
				// Only the first object of the reply is read. A reply that is not a JSON array
				// ends in the empty catch, so no reload happens.
				JSONArray objQuickInfoDetails = new JSONArray(result);
				JSONObject c = objQuickInfoDetails.getJSONObject(0);
				GlobalVariables.EnableIsRaiseAdjustment = Boolean.parseBoolean ( c.getString("EnableIsRaiseAdjustment") );
                GlobalVariables.IsDayOverlapping = Boolean.parseBoolean ( c.getString("mIsDayOverlapping") );

				if(GlobalVariables.EnableIsRaiseAdjustment)
				{
					// calld set the F fields just before starting this task, and because mMode is
					// now 1, LoadTeamLeavePlanner sends this day/month/year string.
					new LoadTeamLeavePlanner(FDay + "/" + FMonth + "/" + FYear).execute();
				}
				else
				{						
					Toast.makeText(getBaseContext(), "Your shift rules are configured not to adjust or add the time entries.",
			                Toast.LENGTH_SHORT).show();
				}
				} catch (JSONException e1) {
			  }
		}
}
	

		
	@SuppressWarnings("deprecation")
	private RequestAdapter adapter;
	private ListView listView;
	

	/**
	 * Tracks list growth while scrolling: on each increase in item count it records the new total
	 * and counts a page. The shown onScroll only records counts and starts no load; after the
	 * first increase loading stays false.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
	    // The minimum number of items to have below your current scroll position		
	    // before loading more.
	    private int visibleThreshold = 3;
	    // The current offset index of data you have loaded
	    private int currentPage = 0;
	    // The total number of items in the dataset after the last load
	    private int previousTotal = 0;
	    // True if we are still waiting for the last set of data to load.
	    private boolean loading = true;

	    public EndlessScrollListener() {
	    }
	    public EndlessScrollListener(int visibleThreshold) {
	        this.visibleThreshold = visibleThreshold;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	        // If it's still loading, we check to see if the dataset count has
	        // changed, if so we conclude it has finished loading and update the current page
	        // number and total item count.
	        if (loading) {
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
