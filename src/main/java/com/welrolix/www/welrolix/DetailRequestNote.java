/*
 * Shows one employee's biometric in and out time entries for a day, and lets the entries for a
 * past day be loaded and sent as an attendance note through SOAP calls. On creation the screen
 * fills the employee header from intent extras and runs LoadTeamLeavePlanner, which asks the
 * server for today's date and then for that day's entries. Picking a date sets mMode to 1, checks
 * that the date is in the past and runs TdQuickInfo, which reloads entries for that date only if
 * the returned flags allow adjustments. The submit handler is attached after each load and checks
 * that no two rows' time pairs overlap before SaveattendenceNote sends them. The tasks share
 * RequestNoteDate, the F date fields, objLeaveRequestList and the loadingDialog field.
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

import TA.ChangedBiometricData;

import Utility.FontAwesomeTextView;
import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class DetailRequestNote extends Main2Activity {
    /**
     * Shared by all three AsyncTasks: each onPreExecute stores a new dialog here, so an
     * onPostExecute cancels whichever dialog was created last, which need not be its own.
     */
    ProgressDialog loadingDialog;
    private SharedPreferences SharedPref;
    private Context CurrentApplication;
    /**
     * Rows given to the list adapter: replaced on each load, added to by the add-entry click, and
     * read by the submit check and the save task.
     */
    private List<Biometric> objLeaveRequestList = new ArrayList<>();
    /**
     * Rebuilt by SaveattendenceNote from objLeaveRequestList, two records per row, and then
     * serialized as the adjustment payload.
     */
    private List<ChangedBiometricData> objChangedBiometricData = new ArrayList<>();
    private ListView listView;
    private DetailRequestAdapter adapter;
    TextView adentry,totlahoursval;
    FontAwesomeTextView adentryplus;
    TextView Submit;
    EditText reason;
    private ProgressDialog pendingDialog;
    private ProgressDialog actionDialog;
    CircularNetworkImageView thumbNail;
    private String pEmpContext;
    /**
     * mMode 0 means the date comes from the server's GetTodayDate call; onDateSet sets it to 1 so
     * that LoadTeamLeavePlanner sends the date given to its constructor.
     */
    private Integer mContext, mMode = 0;
    /**
     * mCurrentSize is set to the number of rows in the last parsed reply, and mPageIndex grows by
     * one after each successful load.
     */
    private Integer mCurrentSize = 100, mPageIndex = 0, mPageSize = 5;
    TextView FromDate,ChangeDate;
    /**
     * Chosen date, with FMonth 1-based; SaveattendenceNote overwrites all three by splitting
     * RequestNoteDate.
     */
    Integer FYear, FMonth, FDay;
    /**
     * Date of the shown entries: set from the GetTodayDate reply or from the picker as unpadded
     * day/month/year, and used for new rows, the quick-info call and the save.
     */
    private String RequestNoteDate;
    String Comment;
    TextView tvdate;
    LayoutInflater inflater = null;
    Integer TYear,TMonth,TDay,DayZone;
    /**
     * Sum of every row's TotalTime in minutes, rebuilt from zero on each load and shown as HH:MM.
     */
    long TotalMinutes=0;
    /**
     * -2 marks that no employee id was passed, in which case LoadTeamLeavePlanner sends the
     * signed-in UserID from preferences.
     */
    Integer gmUserID=-2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_detail_request_note, null, false);
        // Index 0 makes this layout the drawer layout's first child, which is where DrawerLayout
        // expects its main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // The drawer indicator is turned off so the back drawable set above shows as the home
        // button.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Replaces the -2 default with the employee id passed by the caller.
        gmUserID = (Integer)getIntent().getSerializableExtra("objUserID");
        String name = (String)getIntent().getSerializableExtra("objname");
        String profile_image = (String)getIntent().getSerializableExtra("objphoto");
        String position = (String)getIntent().getSerializableExtra("objposition");
        SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        CurrentApplication = getApplicationContext();
        String ClientID = SharedPref.getString("ClientiD", "");
        // The photo address is scheme, host, then the client's image folder and the file name;
        // everything except the file name comes from preferences.
        final String URL = SharedPref.getString("CurrentHttpVal", "")+ "://" + SharedPref.getString("DomainURL", "")+ "/UploadedFiles/Client" + ClientID + "/Image/" + profile_image;
        ImageLoader mImageLoader = GlobalVariables.getInstance().getImageLoader();
        thumbNail = (CircularNetworkImageView) findViewById(R.id.team_emp_img);
        TextView txt_profile =(TextView) contentView.findViewById(R.id.txtDetInitialImage);
        // With no photo name, a letter avatar replaces the network image: the first character of
        // the name on a circle of random colour.
        if(profile_image==null){
            final Random mRandom = new Random();
            // nextInt(255) gives 0 to 254 for each channel, so the colour changes each time the
            // screen is created.
            int color = Color.rgb(mRandom.nextInt(255), mRandom.nextInt(255), mRandom.nextInt(255));
            txt_profile.setVisibility(View.VISIBLE);
            // The name must be non-empty here, because charAt(0) is read.
            txt_profile.setText(String.valueOf(name.charAt(0)));
            // The cast requires this text view's background to be a shape drawable; setColor
            // changes that drawable's fill.
            GradientDrawable bgShape = (GradientDrawable)txt_profile.getBackground();
            bgShape.setColor(color);
        }
        else{
             thumbNail.setImageUrl(URL, mImageLoader);
            txt_profile.setVisibility(View.GONE);
        }
        TextView team_emp_name =(TextView) findViewById(R.id.team_emp_name);
        team_emp_name.setText(name);

        TextView team_emp_position =(TextView) findViewById(R.id.team_emp_position);
        team_emp_position.setText(position);
        adentry=(TextView)findViewById(R.id.addentry);

        totlahoursval=(TextView)findViewById(R.id.totlahoursval);
        totlahoursval.setVisibility(View.VISIBLE);
        reason=(EditText)findViewById(R.id.timereason);
        reason.setVisibility(View.INVISIBLE);
        adentryplus=(FontAwesomeTextView)findViewById(R.id.add2);

        // Both add-entry controls start hidden, and LoadTeamLeavePlanner hides them again after
        // each load.
        adentry.setVisibility(View.INVISIBLE);
        adentryplus.setVisibility(View.INVISIBLE);


        adentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Gson();
                // A new row starts with every time field set to RequestNoteDate, empty shift times
                // and both adjusted flags at "1", so the submit check's empty-time test treats it
                // as unfilled.
                Biometric objMy=new Biometric();
                objMy.RaiseSelectedDate=RequestNoteDate;
                objMy.RaiseDate=RequestNoteDate;
                objMy.InTime=RequestNoteDate;
                objMy.OutTime=RequestNoteDate;
                objMy.IsOutTime="1";
                objMy.ShirtInTime="";
                objMy.TotalTime="";
                objMy.IsInTime="1";
                objMy.TotalTime="";
                objMy.ShirtOutTime="";
                // RowID and RwNo take the list size before the add, which is the new row's index:
                // with three rows, the added row gets "3".
                objMy.RowID=String.valueOf(objLeaveRequestList.size());
                objMy.RwNo=String.valueOf(objLeaveRequestList.size());
                objLeaveRequestList.add(objMy);
                // The adapter only shows the new row after this notify.
                adapter.notifyDataSetChanged();



            }
        });

        ListView lv=(ListView)findViewById(R.id.list);

        SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        // The adapter receives the list, the list view and the total-hours label; this class only
        // changes the list and then calls notifyDataSetChanged.
        adapter = new DetailRequestAdapter(this, objLeaveRequestList,SharedPref,1,getApplicationContext(),lv,totlahoursval);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new EndlessScrollListener());

        FromDate=(TextView) findViewById(R.id.txtFromDate);
        ChangeDate=(TextView)findViewById(R.id.changeDate);
        tvdate=(TextView)findViewById(R.id.dateSet);

        // mMode is still 0 on a new activity, so the first screen shows today's device date and
        // keeps both date controls hidden.
        if(mMode==0) {

            Date date = new Date();
            // The label uses the device clock, while the entries are loaded for the date the
            // server returns.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
             tvdate.setText(sdf.format(date).toString());
            FromDate.setVisibility(View.INVISIBLE);
            ChangeDate.setVisibility(View.INVISIBLE);

        }
        else
        {
            FromDate.setVisibility(View.VISIBLE);
            ChangeDate.setVisibility(View.INVISIBLE);
        }

        // Change hides itself and shows the From control, whose click opens the picker.
        ChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeDate.setVisibility(View.INVISIBLE);
                FromDate.setVisibility(View.VISIBLE);
            }
        });

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the managed dialog with id 1, which onCreateDialog builds as the date
                // picker.
                showDialog(1);
            }
        });

        // The calendar is cleared, so these start from the epoch date
        Calendar c = Calendar.getInstance();
        c.clear();
        FYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1; onDateSet overwrites all three fields before
        // TdQuickInfo reads them.
        FMonth = c.get(Calendar.MONTH) + 1;
        FDay = c.get(Calendar.DAY_OF_MONTH);

        // Only the first load starts here; later loads start from TdQuickInfo after a date is
        // picked.
        if (mMode==0)
        {
            LoadTeamLeavePlanner obj=new LoadTeamLeavePlanner();
            obj.execute();
        }





    }
    /**
     * Counts pages as the list grows: while loading is true, a scroll event that reports more
     * items than last recorded stores the new total, adds one to currentPage and clears loading.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 3;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true so that the first item count the list reports is counted as a finished page.
         */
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
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
        }

        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }
    /**
     * Fetches a day's entries, then rebuilds the list, the total-hours label and the submit
     * handler from the reply.
     */
    public class LoadTeamLeavePlanner extends AsyncTask<String, Void, String> {
        /**
         * Sent as pDate when mMode is not 0; in mode 0 it is replaced by the GetTodayDate reply.
         */
        String date="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(DetailRequestNote.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.show();

        }public LoadTeamLeavePlanner() {

        }

        /**
         * Used after a date is picked, with the date as unpadded day/month/year.
         */
        public LoadTeamLeavePlanner(String strDate) {
            date=strDate;
        }
        @Override
        protected String doInBackground(String... arg0) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            final String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            // This task always sends pMode as 0.
            Integer mode=0;

            // Mode 0 makes two calls in a fixed order: GetTodayDate first, because its reply
            // becomes the pDate of the entries request.
            if (mMode==0)
            {
                String methodGetDate = "GetTodayDate";
                Utility.SoapRequest clientLogin = new Utility.SoapRequest(methodGetDate, SharedPref.getString("DomainURL", ""));
                ArrayList<PropertyInfo> Details = new ArrayList<>();
                PropertyInfo objuserID = new PropertyInfo();
                objuserID.setName("pUserID");
                objuserID.setValue(SharedPref.getString("UserID", ""));
                objuserID.setType(String.class);
                Details.add(objuserID);

                PropertyInfo objclientid = new PropertyInfo();
                objclientid.setName("pClientID");
                objclientid.setValue(SharedPref.getString("ClientiD", ""));
                objclientid.setType(String.class);
                Details.add(objclientid);

                PropertyInfo objkey = new PropertyInfo();
                objkey.setName("pOKey");
                objkey.setValue(String.valueOf(UserSecurityKey));
                objkey.setType(String.class);
                Details.add(objkey);
                date= clientLogin.GetResponse(Details);


                String method1 = "GetBiometricDataonDate";
                Utility.SoapRequest objloadTeamLeave = new Utility.SoapRequest(method1, SharedPref.getString("DomainURL", ""));
                ArrayList<PropertyInfo> details = new ArrayList<>();
                PropertyInfo obj1 = new PropertyInfo();
                obj1 = new PropertyInfo();
                obj1.setName("pClientID");
                obj1.setValue(SharedPref.getString("ClientiD", ""));
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pUserID");
                // -2 means no employee id was passed, so the signed-in user's id is sent;
                // otherwise the passed employee's id is sent.
                if (gmUserID==-2){
                    obj1.setValue(SharedPref.getString("UserID", ""));
                }else{
                    obj1.setValue(gmUserID);
                }
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pMode");
                obj1.setValue(mode);
                obj1.setType(Integer.class);
                details.add(obj1);


                obj1 = new PropertyInfo();
                obj1.setName("pDate");
                obj1.setValue(date);
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pOKey");
                obj1.setValue(String.valueOf(UserSecurityKey));
                obj1.setType(String.class);
                details.add(obj1);

                // The server date becomes the screen's note date for new rows, the quick-info call
                // and the save.
                RequestNoteDate=date;

                return objloadTeamLeave.GetResponse(details);

            }
            else
            {
                // Same request as the mode 0 branch, but with the constructor's date and no
                // GetTodayDate call.
                String method1 = "GetBiometricDataonDate";
                Utility.SoapRequest objloadTeamLeave = new Utility.SoapRequest(method1, SharedPref.getString("DomainURL", ""));
                ArrayList<PropertyInfo> details = new ArrayList<>();
                PropertyInfo obj1 = new PropertyInfo();
                obj1 = new PropertyInfo();
                obj1.setName("pClientID");
                obj1.setValue(SharedPref.getString("ClientiD", ""));
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pUserID");
                if (gmUserID==-2){
                    obj1.setValue(SharedPref.getString("UserID", ""));
                }else{
                    obj1.setValue(gmUserID);
                }
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pMode");
                obj1.setValue(mode);
                obj1.setType(Integer.class);
                details.add(obj1);


                obj1 = new PropertyInfo();
                obj1.setName("pDate");
                obj1.setValue(date);
                obj1.setType(String.class);
                details.add(obj1);

                obj1 = new PropertyInfo();
                obj1.setName("pOKey");
                obj1.setValue(String.valueOf(UserSecurityKey));
                obj1.setType(Integer.class);
                details.add(obj1);
                return objloadTeamLeave.GetResponse(details);
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            loadingDialog.cancel();
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(result);
            // A rejected session opens Login with a flag extra, and execution still continues past
            // this block.
            if (result.equals("Invalid Request")) {

                Intent intent = new Intent(DetailRequestNote.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            adentry.setVisibility(View.INVISIBLE);
            adentryplus.setVisibility(View.INVISIBLE);
            try {
                Gson gson = new Gson();
                // The reply is a JSON array of entries; if it does not parse, the catch is reached
                // before the list is touched.
                Biometric[] obj = gson.fromJson(result, Biometric[].class);
                mCurrentSize = obj.length;
                // The list is cleared only after parsing succeeds, so a reply that fails to parse
                // keeps the previous rows.
                objLeaveRequestList.clear();
                TotalMinutes=0;
                for (int i = 0 ;i<obj.length;i++)
                {
                    objLeaveRequestList.add(obj[i]);
                    long minutes=0;


                    // A TotalTime that is null, empty or the text "null" counts as zero minutes.
                    if (obj[i].TotalTime != null && !obj[i].TotalTime.equals("") && !obj[i].TotalTime.equals("null"))
                    {
                        // TotalTime is read as HH:MM by fixed positions: "08:30" gives 8 * 60 + 30
                        // = 510 minutes. A shorter or non-numeric value throws, which stops the
                        // loop with only the rows added so far and leaves the label unchanged.
                        String strhours=obj[i].TotalTime.substring(0,2);
                        String strmins=obj[i].TotalTime.substring(3,5);
                        long hours=Long.parseLong(strhours);
                        long mins    = Long.parseLong(strmins);
                         minutes = (hours * 60) + mins;
                    }
                    TotalMinutes=TotalMinutes+minutes;
                }
                mPageIndex++;
                adapter.notifyDataSetChanged();

                // Converts back to HH:MM: 585 minutes gives 9 hours and 45 minutes, shown as
                // "09:45". %02d pads but does not truncate, so 100 or more hours shows three
                // digits.
                final long TtoalHours = TotalMinutes / 60;
                final long TotalRemainingMinutes = TotalMinutes % 60;

                 totlahoursval.setText(String.format ("%02d", TtoalHours)+":"+String.format ("%02d", TotalRemainingMinutes));


            } catch (Exception e) {
                String test=e.getMessage();
            }
            // Submit is hidden, and its handler is set again after every load, so it always checks
            // the current list.
            Submit=(TextView)findViewById(R.id.timesubmit);
            Submit.setVisibility(View.INVISIBLE);
            Submit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        String validationError = "0";

                        // Each row needs both shift times and is then compared with every other
                        // row; the labelled break leaves both loops at the first overlap.
                        outer:
                        for (int i = 0; i < objLeaveRequestList.size(); i++) {

                            if (objLeaveRequestList.get(i).ShirtInTime == "" || objLeaveRequestList.get(i).ShirtOutTime == "") {
                                validationError = "Please Select In Time & Out Time";
                                break;
                            }

                            for (int j = 0; j < objLeaveRequestList.size(); j++) {
                                // Times are parsed as a 12-hour clock with an AM/PM marker, so
                                // text in any other form throws and ends the click in the catch
                                // without saving.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                Date d1 = sdf.parse(objLeaveRequestList.get(i).ShirtInTime.toString());
                                Date d2 = sdf.parse(objLeaveRequestList.get(i).ShirtOutTime.toString());

                                Date d3 = sdf.parse(objLeaveRequestList.get(j).ShirtInTime.toString());
                                Date d4 = sdf.parse(objLeaveRequestList.get(j).ShirtOutTime.toString());

                                if (!(i == j)) {
                                    // A pair clashes when its start or end lies strictly inside
                                    // another row's pair, or when both ends match. With row 0 at
                                    // 09:00 AM–01:00 PM and row 1 at 10:00 AM–11:00 AM, i=0, j=1
                                    // finds nothing, but i=1, j=0 finds 10:00 AM inside row 0.
                                    // Pairs that only touch, such as 09:00–10:00 and 10:00–11:00,
                                    // pass.
                                    if ((d1.compareTo(d3) > 0 && d1.compareTo(d4) < 0) || (d2.compareTo(d3) > 0 && d2.compareTo(d4) < 0)
                                            || (d1.equals(d3) && d2.equals(d4))) {
                                        validationError = "The given time pairing already falls on previous time pairings.";
                                        break outer;
                                    }
                                }
                            }
                        }
                        // Any validation message blocks the save and shows one fixed toast.
                        if (validationError != "0") {

                            Toast.makeText(DetailRequestNote.this, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The remark is read from the reason field only after the check
                            // passes, just before the save task starts.
                            Comment=reason.getText().toString();
                            SaveattendenceNote obj = new SaveattendenceNote(SharedPref, getApplicationContext());
                            obj.execute();
                        }
                    }
                    catch (Exception ex)
                    {
                        String errmsg=ex.getMessage();
                    }
                }
            });

        }



    }

    /**
     * Asks for the attendance settings of the chosen date and, if adjustments are enabled, reloads
     * the entries for that date.
     */
    public class TdQuickInfo extends AsyncTask<String, Void, String>{
        private SharedPreferences SharedPref;
        int Action = 0;

        TdQuickInfo(SharedPreferences SharedPref) {
            this.SharedPref = SharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new ProgressDialog(DetailRequestNote.this);
            loadingDialog.setMessage("Loading");
            // Unlike the other tasks' dialogs, this one cannot be dismissed by the user.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            // The id comes from preferences, so this request is always for the signed-in user.
            String UserID = SharedPref.getString("UserID", "");
            final String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            String method = "TimeAttendanceQuickInfoByDate";

            Utility.SoapRequest objHoliday = new Utility.SoapRequest(method, DomainURL);

            ArrayList<PropertyInfo> details = new ArrayList<>();
            PropertyInfo objClientId = new PropertyInfo();
            objClientId.setName("pClientID");
            objClientId.setValue(ClientID);
            objClientId.setType(String.class);
            details.add(objClientId);

            PropertyInfo objUser = new PropertyInfo();
            objUser.setName("pUserID");
            objUser.setValue(UserID);
            objUser.setType(String.class);
            details.add(objUser);

            PropertyInfo objDate = new PropertyInfo();
            objDate.setName("pDate");
            // onDateSet sets RequestNoteDate just before it starts this task.
            String strDate = RequestNoteDate;
            objDate.setValue(strDate);
            objDate.setType(String.class);
            details.add(objDate);


            PropertyInfo objkey = new PropertyInfo();
            objkey.setName("pOKey");
            objkey.setValue(String.valueOf(UserSecurityKey));
            objkey.setType(Integer.class);
            details.add(objkey);


            return objHoliday.GetResponse(details);
        }

        @Override
        protected void onPostExecute(String result) {
            loadingDialog.cancel();
            super.onPostExecute(result);

            if (result.equals("Invalid Request")) {
                Intent intent = new Intent(DetailRequestNote.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            try {

                JSONArray jsonarray = new JSONArray(result);
                // Only the first object of the reply array is read.
                JSONObject res = jsonarray.getJSONObject(0);

                // Both flags are stored globally. parseBoolean gives true only for "true" in any
                // letter case, so any other text turns a flag off. A missing key throws
                // JSONException, which is caught and leaves the remaining flags as they were.
                GlobalVariables.EnableIsRaiseAdjustment = Boolean.parseBoolean(res.getString("EnableIsRaiseAdjustment"));
                GlobalVariables.IsDayOverlapping = Boolean.parseBoolean(res.getString("mIsDayOverlapping"));

                if(GlobalVariables.EnableIsRaiseAdjustment) {
                    // mMode is already 1 here, so this load sends the picker fields as unpadded
                    // day/month/year.
                    LoadTeamLeavePlanner obj=new LoadTeamLeavePlanner(FDay+"/"+FMonth+"/"+FYear);
                    obj.execute();
                } else {
                    Toast.makeText(getBaseContext(), "Your shift rules are configured not to adjust or add the time entries.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e) {
            }
        }
    }

    /**
     * Sends the note with the remarks, the note date and every row's in and out times as JSON,
     * then opens the attendance dashboard when the reply contains "True".
     */
    public class SaveattendenceNote extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveattendenceNote(SharedPreferences SharePref, Context applicationContext) {
            this.SharedPref = SharePref;
            this.CurrentApplication = applicationContext;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(DetailRequestNote.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.show();


        }


        @Override
        protected String doInBackground(String... params) {

            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");

            String method = "SaveAttendanceNoteDetails";

            Utility.SoapRequest objReason = new Utility.SoapRequest(method, DomainURL);

            ArrayList<PropertyInfo> details = new ArrayList<>();
            PropertyInfo objClientId = new PropertyInfo();
            objClientId.setName("pClientID");
            objClientId.setValue(ClientID);
            objClientId.setType(String.class);
            details.add(objClientId);

            PropertyInfo objUser = new PropertyInfo();
            objUser.setName("pUserID");
            objUser.setValue(UserID);
            objUser.setType(String.class);
            details.add(objUser);

            PropertyInfo objConfRequestID = new PropertyInfo();
            objConfRequestID.setName("pAttendanceNoteRequestID");
            objConfRequestID.setValue("0");
            objConfRequestID.setType(String.class);
            details.add(objConfRequestID);

            PropertyInfo objConfRequestDate = new PropertyInfo();
            objConfRequestDate.setName("pNoteRaisedDate");
            objConfRequestDate.setValue(RequestNoteDate);
            objConfRequestDate.setType(String.class);
            details.add(objConfRequestDate);


            PropertyInfo objRemarks = new PropertyInfo();
            objRemarks.setName("pRemarks");
            objRemarks.setValue(Comment);
            objRemarks.setType(String.class);
            details.add(objRemarks);


            String strDate1 = RequestNoteDate;
            // RequestNoteDate must have three '/'-separated numeric parts in day/month/year order;
            // otherwise the indexing or number parsing throws inside doInBackground.
            String[] rqDate = strDate1.split("/");

            // These writes replace the shared F fields from the background thread.
            FYear = Integer.parseInt(rqDate[2].toString());
            FMonth = Integer.parseInt(rqDate[1].toString());
            FDay = Integer.parseInt(rqDate[0].toString());


            String strBioMetricData = Arrays.toString(objLeaveRequestList.toArray());

            // Produces 2 records per row. For example, 3 rows produce 6 records.
            // objChangedBiometricData is a field, so it is cleared first to drop records from an
            // earlier save on the same screen.
            objChangedBiometricData.clear();
            for (int i = 0; i < objLeaveRequestList.size(); i++) {
                ChangedBiometricData objReqBio1 = new ChangedBiometricData();
                objReqBio1.ClientID = ClientID;
                objReqBio1.UserID = UserID;

                // The in-time record joins the unpadded year/month/day with the shift time text;
                // for example, day 5 of month 3 and 09:00 AM give year/3/5 09:00 AM.
                objReqBio1.DtrDatetime = FYear+"/"+FMonth+"/"+FDay+" "+objLeaveRequestList.get(i).ShirtInTime;
                // WebType "1" marks the in-time record and "2" the out-time record; IsAdjusted
                // copies the row's matching flag.
                objReqBio1.WebType = "1";
                objReqBio1.DateLine = FYear+"/"+FMonth+"/"+FDay;
                objReqBio1.IsAdjusted = objLeaveRequestList.get(i).IsInTime;

                objChangedBiometricData.add(objReqBio1);

                ChangedBiometricData objReqBio2 = new ChangedBiometricData();
                objReqBio2.ClientID = ClientID;
                objReqBio2.UserID = UserID;
                objReqBio2.DtrDatetime = FYear+"/"+FMonth+"/"+FDay+" "+objLeaveRequestList.get(i).ShirtOutTime;
                objReqBio2.WebType = "2";
                objReqBio2.DateLine = FYear+"/"+FMonth+"/"+FDay;
                objReqBio2.IsAdjusted = objLeaveRequestList.get(i).IsOutTime;
                objChangedBiometricData.add(objReqBio2);
            }

            Gson gsonChangedDate = new Gson();
            // Gson writes the whole list as one JSON array string, which is sent as
            // pAdjustDetails.
            String objChangedBioTime = gsonChangedDate.toJson(objChangedBiometricData);


            PropertyInfo objadjustdetails = new PropertyInfo();
            objadjustdetails.setName("pAdjustDetails");
            objadjustdetails.setValue(objChangedBioTime);
            objadjustdetails.setType(String.class);
            details.add(objadjustdetails);


            PropertyInfo objkey = new PropertyInfo();
            objkey.setName("pOKey");
            objkey.setValue(String.valueOf(UserSecurityKey));
            objkey.setType(Integer.class);
            details.add(objkey);




            return objReason.GetResponse(details);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A rejected session opens Login; that reply contains no "True", so the else branch
            // below also cancels the dialog and shows the text.
            if (result.equals("Invalid Request")) {
                Intent intent = new Intent(DetailRequestNote.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            try {
                // Any reply containing "True" counts as success; the reply text is shown as a
                // toast in both branches.
                if (result.contains("True")) {
                    loadingDialog.cancel();
                    Toast.makeText(getBaseContext(), result + "", Toast.LENGTH_LONG).show();
                        // CLEAR_TOP with NEW_TASK closes the activities above an existing
                        // dashboard instance when the dashboard opens.
                        Intent intLoadAttendance = new Intent(DetailRequestNote.this, TimeAttendenceDashBoard.class);
                        intLoadAttendance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intLoadAttendance.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intLoadAttendance);

                }
                else
                {
                    loadingDialog.cancel();
                    Toast.makeText(getBaseContext(), result + "", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
            String strch=e.getMessage();
            }


        }
    }


    static final int DATE_DIALOG_ID = 999;

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 1:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            FYear = year;
            // DatePicker months are 0-based, hence the +1.
            FMonth = monthOfYear + 1;
            FDay = dayOfMonth;



               // mMode becomes 1 before validation, so even a rejected date moves later loads onto
               // the picked-date path.
               mMode=1;

                String dateEntered = FDay + "/"
                 +  FMonth + "/"
                  + FYear;

                // The chosen date and today are both written as year/month/day and parsed with the
                // same pattern, which gives midnight for each, so the checks below compare whole
                // days.
                String date2 = FYear + "/" + FMonth + "/"+ FDay;
                 String date3 = "";

            Calendar c1 = Calendar.getInstance();
            date3 = c1.get(c1.YEAR) + "/" + (c1.get(c1.MONTH) + 1) + "/" + c1.get(c1.DAY_OF_MONTH);

            SimpleDateFormat sdfobj = new SimpleDateFormat("yyyy/MM/dd");
            Date dt2 = null;
            Date dt3 = null;
            try {
                dt2 = sdfobj.parse(date2);
                dt3 = sdfobj.parse(date3);

                // Future dates and today are both rejected and leave RequestNoteDate and the list
                // unchanged; only earlier days go on.
                if (dt2.after(dt3)) {
                    Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dt2.equals(dt3)) {
                    Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            catch (ParseException e)
            {
                // If parsing fails, the past-date check is skipped and the date is used anyway.
                e.printStackTrace();
            }

            // RequestNoteDate takes the chosen date only once it has passed validation.
            RequestNoteDate=dateEntered;

            tvdate.setText(new StringBuilder()
                    .append(dayOfMonth).append("/").append(monthOfYear+1).append("/").append(year));

            // Hides the picker control and shows Change, so choosing another date needs a tap on
            // Change first.
            FromDate.setVisibility(View.INVISIBLE);
            ChangeDate.setVisibility(View.VISIBLE);


            // TdQuickInfo decides whether the entries for this date are loaded.
            TdQuickInfo obj = new TdQuickInfo(getSharedPreferences("Welrolix", MODE_PRIVATE));
            obj.execute();
        }
    };





}
