/*
 * Shows one time-attendance request passed in the launching intent, fills the header and status
 * from it, and lets an approver accept or reject it. onCreate reads the request, formats its date
 * and starts GetBiometricDetails, which fetches the punch rows for that user and date over SOAP
 * and binds them to a list and a total-hours label. Approve and reject clicks go through
 * ButtonListener to PerformAction, which posts the decision over SOAP and, on success, updates the
 * shown status and returns to the dashboard. Both tasks read the domain, client id and security
 * key from the "Welrolix" preferences, and an "Invalid Request" reply sends the user to Login.
 * ModifyButtons decides whether the approve and reject controls are visible at all.
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

import Utility.ImageProcessing.CircularNetworkImageView;
import Utility.SoapRequest;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity's drawer and toolbar: the screen's layout is inserted into mDrawerLayout
 * at index zero instead of being set with setContentView.
 */
public class DetailViewAllTA extends Main2Activity {
    private SharedPreferences SharedPref;
    private Context CurrentApplication;
    /**
     * Punch rows parsed from the last biometric reply; they are used to build the list and are
     * read again by the adapter's getView for each row's highlight, so they must stay in the same
     * order as the adapter's data.
     */
    Biometric[] objHolidayList;
    /**
     * loadingDialog covers the biometric fetch and actionDialog covers an approve or reject call;
     * each is created by the code that starts its work and cancelled in the matching
     * onPostExecute.
     */
    ProgressDialog loadingDialog, pendingDialog, actionDialog;
    TextView DateLine = null, Date, TimeAdjustReason, TimeAdjustReasonNew, Totalhours;
    RelativeLayout detailleavelayout7;
    RelativeLayout tag;
    TextView detailattendancecomments;
    /**
     * Total worked minutes taken from the first punch row, reset to zero before each
     * recomputation.
     */
    long TotalMinutes = 0;
    /**
     * Screen mode from the ContextMode intent extra; ModifyButtons shows the decision controls
     * only when it equals 2.
     */
    private Integer mContext;
    /**
     * Inflater cached by the list adapter on first use, so getView does not fetch the system
     * service for every row.
     */
    private LayoutInflater inflater1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate your view
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_detail_view_all_t, null, false);
        // Add the view to 'mDrawerLayout' at index zero.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning the drawer indicator off lets the home-as-up back icon set above show in place
        // of the drawer toggle.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The request to display is required: every later step reads its fields with no null check
        // on the object itself.
        MTimeRequest objLeaveRequest = (MTimeRequest) getIntent()
                .getSerializableExtra("objLeaveRequest");

        SharedPref = getSharedPreferences(
                "Welrolix", Context.MODE_PRIVATE);
        CurrentApplication = getApplicationContext();
        // The shared Volley image loader from GlobalVariables backs the circular network image
        // view.
        ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

        CircularNetworkImageView detailedattendenceimg = (CircularNetworkImageView) findViewById(R.id.detailedattendenceimg);
        TextView txtDetInitialImage = (TextView) findViewById(R.id.txtDetInitialImage);
        RelativeLayout todayactivitytimes = (RelativeLayout) findViewById(R.id.todayactivitytimes);
        RelativeLayout totalhrsec = (RelativeLayout) findViewById(R.id.totalhrsec);
        RelativeLayout todayactivityinouttitle = (RelativeLayout) findViewById(R.id.activityinouttitle);
        // When DTR hours mode is enabled globally, the in/out title, total-hours section and times
        // list are hidden; the biometric fetch still runs and fills them.
        if (GlobalVariables.EnableIsDTRHOURS) {
            todayactivityinouttitle.setVisibility(View.GONE);
            totalhrsec.setVisibility(View.GONE);
            todayactivitytimes.setVisibility(View.GONE);
        }
        if (objLeaveRequest.EmployeePhoto != null) {
            String Client = SharedPref.getString("ClientiD", "");
            // The photo URL is assembled from stored preferences as scheme, "://", domain, then
            // /UploadedFiles/Client plus ClientiD, /Image/ and the photo file name.
            detailedattendenceimg.setImageUrl(SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + Client + "/Image/" + objLeaveRequest.EmployeePhoto, imageLoader);
            txtDetInitialImage.setVisibility(View.GONE);
        } else {

            // Without a photo, the first letter of EmployeeName is shown on a circle of random
            // colour; each channel comes from nextInt(255), so it ranges from 0 to 254, and the
            // colour changes on each visit.
            Random rnd = new Random();
            int rndColor = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            txtDetInitialImage.setVisibility(View.VISIBLE);
            txtDetInitialImage.setText("" + objLeaveRequest.EmployeeName.charAt(0));
            // The cast needs the initial's background in the layout to be a GradientDrawable
            // shape, which is then recoloured.
            GradientDrawable bgShape = (GradientDrawable) txtDetInitialImage.getBackground();
            bgShape.setColor(rndColor);
        }
        TextView detail_attendencename = (TextView) findViewById(R.id.detail_attendencename);
        TextView detail_attendencepositionname = (TextView) findViewById(R.id.detail_attendencepositionname);
        TextView detail_attendencepositionplace = (TextView) findViewById(R.id.detail_attendencepositionplace);

        TextView detailleavetype = (TextView) findViewById(R.id.detailleaveLeaveTypesec);
        TextView detailattendancereasons = (TextView) findViewById(R.id.detailattendancereasons);
        TextView detailattenduserids = (TextView) findViewById(R.id.userid);
        TextView detailattendencestatus = (TextView) findViewById(R.id.status);
        DateLine = (TextView) findViewById(R.id.dateattend);
        Date = (TextView) findViewById(R.id.date);
        TimeAdjustReason = (TextView) findViewById(R.id.detailleavereasonlbl);

        detailleavelayout7 = (RelativeLayout) findViewById(R.id.detailleavelayout7);
        detailattendancecomments = (TextView) findViewById(R.id.detailattendancecomments);

        final RelativeLayout detailleaveapprove = (RelativeLayout) findViewById(R.id.detailleaveapprovesec);
        final RelativeLayout detailleavereject = (RelativeLayout) findViewById(R.id.detailleaveRejectsec);
        RelativeLayout ButtonPlaceHolder = (RelativeLayout) findViewById(R.id.detailleavelayout5);
        TextView StatusText = detailattendencestatus;

        // Approve passes action 2 and reject passes action 3; PerformAction maps these to the
        // server's codes and to the status shown after success.
        detailleaveapprove.setOnClickListener(new ButtonListener(objLeaveRequest, 2, ButtonPlaceHolder, StatusText));
        detailleavereject.setOnClickListener(new ButtonListener(objLeaveRequest, 3, ButtonPlaceHolder, StatusText));

        // The reason label and text are shown only for a non-null, non-empty ReasonDescription;
        // null and "" both hide them.
        if (objLeaveRequest.ReasonDescription != null) {
            if (objLeaveRequest.ReasonDescription.equals("")) {

                TimeAdjustReason.setVisibility(View.GONE);
                detailattendancereasons.setVisibility(View.GONE);
            } else {
                TimeAdjustReason.setVisibility(View.VISIBLE);
                detailattendancereasons.setText(objLeaveRequest.ReasonDescription);
                detailattendancereasons.setVisibility(View.VISIBLE);
            }
        } else {

            TimeAdjustReason.setVisibility(View.GONE);
            detailattendancereasons.setVisibility(View.GONE);
        }
        if (objLeaveRequest.ReasonDescription != null) {
            if (objLeaveRequest.ReasonDescription.equals("")) {
                detailleavelayout7.setVisibility(View.GONE);
            } else {
                detailleavelayout7.setVisibility(View.VISIBLE);
                detailattendancecomments.setText(objLeaveRequest.Remarks);
            }
        } else {
            detailleavelayout7.setVisibility(View.GONE);
        }

        detail_attendencepositionplace.setText(objLeaveRequest.WorkLocationName);

        detailattenduserids.setText(objLeaveRequest.UserID);
        detail_attendencename.setText(objLeaveRequest.EmployeeName);

        // The user id is read back from the view just after being set and becomes pUserID of the
        // biometric query; hiding the view below keeps its text.
        String user = detailattenduserids.getText().toString();

        detail_attendencepositionname.setText(objLeaveRequest.PositionName);

        Date.setText("Date : " + objLeaveRequest.DateLineDesc);

        detailattendencestatus.setText(objLeaveRequest.Status);
        // DateLine is expected as a date, "T", then a time; only the date part is kept and
        // reformatted from yyyy-MM-dd to dd/MM/yyyy. If parsing fails, the trace is printed and
        // sDate stays empty, and that empty value is shown and sent as pDate.
        String date = objLeaveRequest.DateLine.split("T")[0].toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy");
        String sDate = "";
        try {
            sDate = formatter2.format(formatter.parse(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DateLine.setText((sDate));
        // Both the formatted date and the user id are hidden; the visible date is the DateLineDesc
        // line set above.
        DateLine.setVisibility(View.INVISIBLE);
        detailattenduserids.setVisibility(View.INVISIBLE);


        // StatusDesc replaces the raw Status code set earlier; the code is used only to pick the
        // text colour.
        detailattendencestatus.setText(objLeaveRequest.StatusDesc);

        // Status "1", "2" and "3" each get their own colour and any other value a fallback colour;
        // ModifyButtons makes the same choice again.
        if (objLeaveRequest.Status.equals("1")) {
            detailattendencestatus.setTextColor(Color.parseColor("#e67f22"));
        } else if (objLeaveRequest.Status.equals("2")) {
            detailattendencestatus.setTextColor(Color.parseColor("#48c9b0"));
        } else if (objLeaveRequest.Status.equals("3")) {
            detailattendencestatus.setTextColor(Color.parseColor("#ef6565"));
        } else {
            detailattendencestatus.setTextColor(Color.parseColor("#ff8877"));
        }
        SharedPreferences Data = this.getSharedPreferences(
                "Welrolix", Context.MODE_PRIVATE);

        // Starts the punch-row fetch for the hidden user id and the dd/MM/yyyy date; the task's
        // dialog is shown before ModifyButtons runs below.
        GetBiometricDetails myTask = new GetBiometricDetails(Data, sDate, user);
        myTask.execute();

        mContext = (Integer) getIntent().getSerializableExtra("ContextMode");
        // Exceptions from ModifyButtons are swallowed; because it hides both decision controls
        // first, a failure at its Access or mode test, such as a null ContextMode extra that
        // cannot be unboxed, leaves them hidden.
        try {
            ModifyButtons(objLeaveRequest, detailleaveapprove, detailleavereject, detailattendencestatus);
        } catch (Exception ex) {
        }

    }

    /**
     * Back opens the time-attendance dashboard in place of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DetailViewAllTA.this, TimeAttendenceDashBoard.class);
        startActivity(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Click handler shared by the approve and reject controls; each instance is bound to one
     * request, one action code and the views to update once the server accepts the decision.
     */
    class ButtonListener implements View.OnClickListener {
        Button approve = null, reject = null;
        MTimeRequest m = null;
        RelativeLayout ButtonPlaceHolder = null;
        int Action = 0;
        TextView StatusText;

        ButtonListener(MTimeRequest m, int Action, RelativeLayout ButtonPlaceHolder, TextView StatusText) {
            this.m = m;
            this.Action = Action;
            this.ButtonPlaceHolder = ButtonPlaceHolder;
            this.StatusText = StatusText;
        }

        @Override
        public void onClick(View view) {
            // A fresh non-cancellable dialog blocks further taps until PerformAction's
            // onPostExecute cancels it; it is kept on the activity because the task reaches it
            // through the outer instance.
            DetailViewAllTA.this.actionDialog = new ProgressDialog(DetailViewAllTA.this);
            DetailViewAllTA.this.actionDialog.setMessage("Loading");
            DetailViewAllTA.this.actionDialog.setCancelable(false);
            DetailViewAllTA.this.actionDialog.setCanceledOnTouchOutside(false);
            DetailViewAllTA.this.actionDialog.show();
            PerformAction MyTask = new PerformAction(SharedPref, CurrentApplication, Action, m, approve, reject, ButtonPlaceHolder, StatusText);
            MyTask.execute();
        }
    }

    /**
     * Sends one approve or reject decision to the ProcessAttendanceNote SOAP method on a
     * background thread and applies the outcome on the UI thread.
     */
    public class PerformAction extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private int ActionType;
        private MTimeRequest objLeaveRequest = null;
        Button approve = null, reject = null;
        RelativeLayout ButtonPlaceHolder = null;
        int Action = 0;
        TextView StatusText = null;

        PerformAction(SharedPreferences SharedPref, Context CurrentApplication, int ActionType, MTimeRequest objLeaveRequest,

                      Button approve, Button reject, RelativeLayout ButtonPlaceHolder, TextView StatusText) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = CurrentApplication;
            this.ActionType = ActionType;
            this.objLeaveRequest = objLeaveRequest;
            this.approve = approve;
            this.reject = reject;
            this.StatusText = StatusText;
            this.ButtonPlaceHolder = ButtonPlaceHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Builds the parameters in the order pClientID, pUserID, pRequestID, pAction, pOKey;
         * ClientiD and UserID here are the signed-in user's, read from preferences, not those of
         * the employee on screen.
         */
        @Override
        protected String doInBackground(String... params) {
            String sResponse = "";
            //Fetch tenant details
            String DomainName = SharedPref.getString("DomainURL", "");
            String sNameSoap = "ProcessAttendanceNote";
            String ClientiD = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");

            String _oKey = SharedPref.getString("UserSecurityKey", "");
            SoapRequest myServer = new SoapRequest(sNameSoap, DomainName);

            ArrayList<PropertyInfo> PropertyList = new ArrayList<PropertyInfo>();

            PropertyInfo TenantReq = new PropertyInfo();
            TenantReq.setName("pClientID");
            TenantReq.setValue(ClientiD);
            TenantReq.setType(String.class);
            PropertyList.add(TenantReq);

            PropertyInfo Userid = new PropertyInfo();
            Userid.setName("pUserID");
            Userid.setValue(UserID);
            Userid.setType(String.class);
            PropertyList.add(Userid);

            PropertyInfo RequestID = new PropertyInfo();
            RequestID.setName("pRequestID");
            RequestID.setValue(objLeaveRequest.RequestID);
            RequestID.setType(String.class);
            PropertyList.add(RequestID);

            PropertyInfo Action = new PropertyInfo();
            Action.setName("pAction");
            // Maps the listener's code to the server's: approve (2) is sent as "1", and reject
            // (3), like any other code, as "2".
            if (ActionType == 2) {
                Action.setValue("1");

            } else {
                Action.setValue("2");

            }
            Action.setType(String.class);
            PropertyList.add(Action);
            PropertyInfo prop = new PropertyInfo();
            prop.setName("pOKey");
            prop.setValue("" + _oKey + "");
            prop.setType(Integer.class);
            PropertyList.add(prop);
            // GetResponse runs on this worker thread, and its reply string is handed unchanged to
            // onPostExecute.
            sResponse = myServer.GetResponse(PropertyList);
            return sResponse;
        }

        @Override
        protected void onPostExecute(String Data) {
            super.onPostExecute(Data);
            // An "Invalid Request" reply opens Login with ChkInvalidRequest set to "1", clearing
            // activities above it; the rest of this method still runs.
            if (Data.equals("Invalid Request")) {
                Intent intent = new Intent(DetailViewAllTA.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            // Any reply containing "True" counts as success: the shared request object and status
            // text are updated in place, the decision controls are hidden and the dashboard is
            // opened. Other replies only close the dialog and leave the controls visible, so the
            // user can try again.
            if (Data.contains("True")) {
                if (ActionType == 2) {
                    objLeaveRequest.Status = "2";
                    StatusText.setText("Approved");
                    objLeaveRequest.StatusDesc = "Approved";
                    ButtonPlaceHolder.setVisibility(View.INVISIBLE);
                    Toast.makeText(DetailViewAllTA.this, "Approved", Toast.LENGTH_SHORT).show();
                } else if (ActionType == 3) {
                    objLeaveRequest.Status = "3";
                    StatusText.setText("Rejected");
                    objLeaveRequest.StatusDesc = "Rejected";
                    ButtonPlaceHolder.setVisibility(View.INVISIBLE);
                    Toast.makeText(DetailViewAllTA.this, "Rejected", Toast.LENGTH_SHORT).show();
                }
                DetailViewAllTA.this.actionDialog.cancel();
                Intent intent = new Intent(DetailViewAllTA.this, TimeAttendenceDashBoard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            DetailViewAllTA.this.actionDialog.cancel();

        }
    }

    /**
     * Loads the punch rows for one user and date from the GetBiometricDataonDate SOAP method,
     * shows them in the list and writes the total worked time.
     */
    public class GetBiometricDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        String Sdate = "";
        String Sname = "";

        GetBiometricDetails(SharedPreferences SharedPref, String Sdate, String Sname) {
            this.SharedPref = SharedPref;
            this.Sdate = Sdate;
            this.Sname = Sname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is stored on the activity and cancelled in onPostExecute whether
            // or not parsing succeeds.
            loadingDialog = new ProgressDialog(DetailViewAllTA.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();


        }

        /**
         * Sends pUserID, pClientID, pMode fixed at 1, pDate as dd/MM/yyyy (or empty when the date
         * failed to parse) and the stored key as pOKey.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String sResponse = "";
            String DomainName = SharedPref.getString("DomainURL", "");
            String _OKey = SharedPref.getString("UserSecurityKey", "");
            String sNameSoap = "GetBiometricDataonDate";
            SoapRequest myServer = new SoapRequest(sNameSoap, DomainName);

            ArrayList<PropertyInfo> propertyArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pUserId = new PropertyInfo();
            pUserId.setName("pUserID");
            pUserId.setValue(Sname);
            pUserId.setType(String.class);
            propertyArrayList.add(pUserId);
            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(SharedPref.getString("ClientiD", ""));
            pClientId.setType(String.class);
            propertyArrayList.add(pClientId);
            PropertyInfo pMode = new PropertyInfo();
            pMode.setName("pMode");
            pMode.setValue(1);
            pMode.setType(Integer.class);
            propertyArrayList.add(pMode);
            PropertyInfo pDate = new PropertyInfo();
            pDate.setName("pDate");
            pDate.setValue(Sdate);
            pDate.setType(String.class);
            propertyArrayList.add(pDate);
            PropertyInfo keyparam = new PropertyInfo();
            keyparam.setName("pOKey");
            keyparam.setValue("" + _OKey + "");
            keyparam.setType(Integer.class);
            propertyArrayList.add(keyparam);

            sResponse = myServer.GetResponse(propertyArrayList);

            return sResponse;
        }

        @Override
        protected void onPostExecute(String Data) {
            super.onPostExecute(Data);
            // Same "Invalid Request" handling as PerformAction; execution continues into parsing
            // afterwards.
            if (Data.equals("Invalid Request")) {
                Intent intent = new Intent(DetailViewAllTA.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            String[] holidays;
            String[] montths, Monthsvalue;

            // The reply is parsed as a JSON array of Biometric; a failure here, in the formatting
            // loop or while binding is caught and printed, leaving the list as it was, while the
            // dialog is still closed and total hours still computed.
            try {
                Gson gson = new Gson();
                objHolidayList = gson.fromJson(Data, Biometric[].class);
                holidays = new String[objHolidayList.length];
                montths = new String[objHolidayList.length];
                Monthsvalue = new String[objHolidayList.length];
                String[] Outholidays = new String[objHolidayList.length];
                String[] OutMonths = new String[objHolidayList.length];
                String[] TotalHours = new String[objHolidayList.length];
                // Builds five parallel display columns with one entry per row, putting "-"
                // wherever the source field is null.
                for (int i = 0; i < objHolidayList.length; i++) {

                    // InTime is split at "T"; only when exactly two parts result is the date part
                    // reordered from yyyy-MM-dd to dd-MM-yyyy, otherwise the column gets an empty
                    // string. For example, yyyy-MM-ddTHH:mm:ss becomes dd-MM-yyyy.
                    if (objHolidayList[i].InTime != null) {
                        String InTime[] = objHolidayList[i].InTime.split("T");
                        String InTimeDate = "";
                        if (InTime.length > 0) {
                            if (InTime.length == 2) {
                                String InTimeDateSplit[] = InTime[0].split("-");
                                if (InTimeDateSplit.length > 0) {
                                    InTimeDate = InTimeDateSplit[2] + "-" + InTimeDateSplit[1] + "-" + InTimeDateSplit[0];
                                }
                            }
                        }
                        holidays[i] = InTimeDate;
                    } else {
                        holidays[i] = "-";
                    }

                    // ShirtInTime and ShirtOutTime are copied as received, with no reformatting.
                    if (objHolidayList[i].ShirtInTime != null) {
                        montths[i] = objHolidayList[i].ShirtInTime;

                    } else {
                        montths[i] = "-";
                    }
                    // OutTime goes through the same split and reorder as InTime above.
                    if (objHolidayList[i].OutTime != null) {
                        String InTime[] = objHolidayList[i].OutTime.split("T");
                        String InTimeDate = "";

                        if (InTime.length > 0) {
                            if (InTime.length == 2) {
                                String InTimeDateSplit[] = InTime[0].split("-");
                                if (InTimeDateSplit.length > 0) {
                                    InTimeDate = InTimeDateSplit[2] + "-" + InTimeDateSplit[1] + "-" + InTimeDateSplit[0];
                                }
                            }
                        }
                        Outholidays[i] = InTimeDate;
                    } else {
                        Outholidays[i] = "-";
                    }
                    if (objHolidayList[i].ShirtOutTime != null) {
                        OutMonths[i] = objHolidayList[i].ShirtOutTime;
                    } else {
                        OutMonths[i] = "-";
                    }
                    // TotalTime with three colon-separated parts drops the last one, so "08:30:15"
                    // becomes "08:30"; any other shape is shown unchanged.
                    if (objHolidayList[i].TotalTime != null) {
                        String totaltime[] = objHolidayList[i].TotalTime.split(":");

                        if (totaltime.length > 0) {
                            if (totaltime.length == 3) {
                                TotalHours[i] = totaltime[0] + ":" + totaltime[1];
                            } else {
                                TotalHours[i] = objHolidayList[i].TotalTime;
                            }
                        }
                    } else {
                        TotalHours[i] = "-";
                    }
                }
                // Each map key feeds the view id at the same index in fromwhere1 and viewby, for
                // example holidayDateIn into shirtinDate and holidayName into totaltime.
                List<Map<String, String>> listItems = new ArrayList<>();

                for (int j = 0; j < objHolidayList.length; j++) {
                    Map<String, String> resultsMap1 = new HashMap<>();
                    resultsMap1.put("holidayDateIn", "" + holidays[j]);
                    resultsMap1.put("holidayDate", "" + montths[j]);
                    resultsMap1.put("holidayDateOut", "" + Outholidays[j]);
                    resultsMap1.put("holidayMonth", OutMonths[j]);
                    resultsMap1.put("holidayName", TotalHours[j]);
                    listItems.add(resultsMap1);
                }
                String[] fromwhere1 = {"holidayDateIn", "holidayDate", "holidayDateOut", "holidayMonth", "holidayName"};
                int[] viewby = {R.id.shirtinDate, R.id.shirtin, R.id.shirtOutDate, R.id.shirtout, R.id.totaltime};

                // getView inflates activity_daily_bio_metric_adapter itself and hands it to
                // SimpleAdapter as the recycled view, so values are bound into that layout, not
                // timeatendencelistrow, and a new view is inflated for every row.
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), listItems, R.layout.timeattendencelistrow, fromwhere1, viewby) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (inflater1 == null) {
                            inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        }
                        View vi = inflater1.inflate(R.layout.activity_daily_bio_metric_adapter, null);
                        vi = super.getView(position, vi, parent);
                        TextView text = (TextView) vi.findViewById(R.id.shirtin);
                        TextView text1 = (TextView) vi.findViewById(R.id.shirtout);
                        // The in and out times are drawn in red when the row's IsInTime or
                        // IsOutTime equals "1"; position indexes objHolidayList directly, which
                        // lines up because listItems was built from it in the same order.
                        if (objHolidayList[position].IsInTime.equals("1")) text.setTextColor(Color.RED);
                        if (objHolidayList[position].IsOutTime.equals("1"))
                            text1.setTextColor(Color.RED);
                        return vi;
                    }
                };
                ListView listView = (ListView) findViewById(R.id.timeatendencelistView);
                listView.setAdapter(adapter);
            } catch (Exception Ex) {
                Ex.printStackTrace();
            }
            loadingDialog.cancel();

            // Total hours come from TotalTimeHours of the first row only, read as whole minutes;
            // null, empty or "null" text gives zero, as does an empty or never-parsed list.
            TextView Totalhours = (TextView) findViewById(R.id.totalhoursval);
            TotalMinutes = 0;
            if (objHolidayList != null && objHolidayList.length > 0) {
                if (objHolidayList[0].TotalTimeHours != null && !objHolidayList[0].TotalTimeHours.equals("") && !objHolidayList[0].TotalTimeHours.equals("null")) {
                    TotalMinutes = Long.parseLong(objHolidayList[0].TotalTimeHours);
                } else {
                    TotalMinutes = 0;
                }
            }
            // Minutes are split into hours and remainder and zero-padded: 485 minutes gives 8 and
            // 5, shown as "08:05"; hours above 99 print with more digits.
            long HoursInDays = TotalMinutes / 60;
            long reminminutes = TotalMinutes % 60;
            Totalhours.setText(String.format("%02d", HoursInDays) + ":" + String.format("%02d", reminminutes));


        }
    }

    /**
     * Hides both decision controls, reapplies the status colour and text, then shows the controls
     * only when the request's Access is "1" and the screen mode is 2; the status text stays
     * visible in every case.
     */
    private void ModifyButtons(MTimeRequest objLeaveRequest, RelativeLayout detailleaveapprove, RelativeLayout detailleavereject, TextView detailattendencestatus) {
        detailleavereject.setVisibility(View.INVISIBLE);
        detailleaveapprove.setVisibility(View.INVISIBLE);

        detailattendencestatus.setVisibility(View.VISIBLE);
        // White is set first and is then always replaced by the colour chosen below.
        detailattendencestatus.setTextColor(Color.WHITE);
        if ("1".equals(objLeaveRequest.Status)) {
            detailattendencestatus.setTextColor(Color.parseColor("#e67f22"));
        } else if ("2".equals(objLeaveRequest.Status)) {
            detailattendencestatus.setTextColor(Color.parseColor("#48c9b0"));
        } else if ("3".equals(objLeaveRequest.Status)) {
            detailattendencestatus.setTextColor(Color.parseColor("#ef6565"));
        } else {
            detailattendencestatus.setTextColor(Color.parseColor("#ff8877"));
        }
        detailattendencestatus.setText(objLeaveRequest.StatusDesc);

        // mContext is an Integer, so this comparison unboxes it and throws if the extra was
        // absent; onCreate catches that and the controls stay hidden.
        if (objLeaveRequest.Access.equals("1") && mContext == 2) {
            detailleavereject.setVisibility(View.VISIBLE);
            detailleaveapprove.setVisibility(View.VISIBLE);
            detailattendencestatus.setVisibility(View.VISIBLE);
        } else {
            detailleavereject.setVisibility(View.INVISIBLE);
            detailleaveapprove.setVisibility(View.INVISIBLE);
            detailattendencestatus.setVisibility(View.VISIBLE);
        }
    }
}
