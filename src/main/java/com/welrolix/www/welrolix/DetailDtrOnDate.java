/*
 * Shows one day's biometric in/out punch pairs for the signed-in user, lets them edit or add
 * pairs, and submits a time-adjustment request over SOAP. onCreate hides most controls and starts
 * FetchSwipeReason to load the reason list. When mMode is 0 it also starts LoadTeamLeavePlanner
 * for the date in the intent; otherwise it waits for a date from the picker. Picking a past date
 * runs TdQuickInfo, which reads the shift-rule flags and, if adjustments are allowed, reruns
 * LoadTeamLeavePlanner for that date. LoadTeamLeavePlanner fills objLeaveRequestList, which the
 * adapter also holds, totals the hours, shows the controls and wires Submit. Submit checks the
 * pairs and starts SaveattendenceNote. The tasks and listeners share RequestNoteDate, ReasonID,
 * mMode, FYear/FMonth/FDay and loadingDialog as activity fields.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.Biometric;

import TA.ChangedBiometricData;

import Timesheet.LookUpDetails;

import Utility.FontAwesomeTextView;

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

/**
 * Builds on Main2Activity and uses its inherited mDrawerLayout and mDrawerToggle. It puts its own
 * layout inside that drawer rather than calling setContentView.
 */
public class DetailDtrOnDate extends Main2Activity {
    FontAwesomeTextView adentryplus;
    TextView adentry,totlahoursval;
    private Activity activity;
    TableRow row,SubmitButt;
    Integer DayZone;
    /**
     * Taken from the intent in onCreate. Set to 1 by the date picker. 0 means rows load at once
     * for the intent's Date; 1 means the date came from the picker and LoadTeamLeavePlanner uses
     * the date it was given.
     */
    private Integer mMode = 0;
    /**
     * The intent's Date extra. It is shown in the date label in mode 0, sent as pDate in that
     * mode, and copied into RequestNoteDate once the load starts.
     */
    String Dater;

    /**
     * FYear, FMonth and FDay hold the picked date, but SaveattendenceNote also overwrites them
     * while it splits each row's dates. Read them only before a submit, or expect the last row's
     * out-date there.
     */
    Integer FYear, FMonth, FDay, TYear, TMonth, TDay;
    private ListView listView;
    private DetailDtrOnDateAdapter adapter;
    TextView FromDate, tvdate, ChangeDate, spinSwipe, Submit,tot;
    LinearLayout lnrSwipe, lnrRemarks;
    EditText txtremarks, reason;
    /**
     * Reason lookups parsed by FetchSwipeReason. It stays null until that task succeeds, and the
     * reason dialog only opens when it holds at least one entry.
     */
    LookUpDetails[] objLookUpDetails;
    /**
     * "-1" means no reason has been chosen, and Submit refuses to save in that state. A click in
     * the reason dialog replaces it with the chosen LookUpID, which is sent as pReasonID.
     */
    private String ReasonID = "-1";
    /**
     * Rows for the reason dialog, cleared and rebuilt from objLookUpDetails each time the dialog
     * opens, so reopening does not duplicate entries.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<>();
    /**
     * The punch pairs on screen. The same list object is handed to DetailDtrOnDateAdapter, so any
     * add or clear here must be followed by adapter.notifyDataSetChanged().
     */
    private List<Biometric> objLeaveRequestList = new ArrayList<>();
    /**
     * Rebuilt on each save with two records per row, one for the in time and one for the out time,
     * then serialised to JSON.
     */
    private List<ChangedBiometricData> objChangedBiometricData = new ArrayList<>();
    ListView CommonModalListView;
    CommonModalWindowAdaptor objCommonAdaptor;
    LayoutInflater inflater1;
    /**
     * Set to the number of rows returned by the last non-empty load.
     */
    private Integer mCurrentSize = 100;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;

    static final int DATE_DIALOG_ID = 999;
    LayoutInflater inflater = null;
    private SharedPreferences SharedPref;
    private ProgressDialog pDialog;
    ProgressDialog loadingDialog,pendingDialog;
    /**
     * The date the request is for, in day/month/year order separated by "/". It comes from Dater
     * in mode 0 or from the picker, and the add-entry and default-row paths pad it to two-digit
     * day and month. Every split on "/" assumes three parts.
     */
    private String RequestNoteDate;

    /**
     * Date label text captured in onCreate and passed to SaveattendenceNote's constructor.
     */
    String s1, Comment;
    /**
     * Sum of the loaded rows' TotalTime in minutes. It is reset to zero before each non-empty
     * load, so totals never carry over between dates.
     */
    long TotalMinutes = 0;
    String IsBSS = "0";
    private String pEmpContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with no parent and then added at index 0 of the inherited drawer
        // layout, so it becomes the drawer's first child.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_detail_dtr_on_date, null, false);
        mDrawerLayout.addView(view, 0);

        // Blue action bar with a back arrow in place of the drawer toggle icon.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        activity=this;
        adentry = (TextView) findViewById(R.id.addentry);
        row = (TableRow) findViewById(R.id.listtitle);
        SubmitButt = (TableRow) findViewById(R.id.submitbtn);
        tot =(TextView)findViewById(R.id.totlahourstext);
        totlahoursval =(TextView)findViewById(R.id.totlahoursval);
        txtremarks = (EditText) findViewById(R.id.txtRemarks);
        adentryplus=(FontAwesomeTextView) findViewById(R.id.add2);

        // The add buttons, list title, totals, reason picker, remarks and Submit start hidden.
        // LoadTeamLeavePlanner.onPostExecute makes them visible once a load finishes.
        adentry.setVisibility(View.INVISIBLE);
        adentryplus.setVisibility(View.INVISIBLE);

        row.setVisibility(View.INVISIBLE);
        tot.setVisibility(View.INVISIBLE);
        spinSwipe = (TextView) findViewById(R.id.Swipe_spinner);
        lnrSwipe = (LinearLayout) findViewById(R.id.lnrSwipe);
        lnrRemarks = (LinearLayout) findViewById(R.id.lnrRemarks);
        lnrSwipe.setVisibility(View.INVISIBLE);
        spinSwipe.setVisibility(View.INVISIBLE);
        SubmitButt.setVisibility(View.INVISIBLE);
        lnrRemarks.setVisibility(View.INVISIBLE);


        final SharedPreferences pref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

        // Appends an empty pair for RequestNoteDate that the user then fills in through the
        // adapter. The in and out times start as "", so Submit rejects the row until both are
        // chosen.
        adentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RequestNoteDate != null) {
                    // Pads day and month to two digits, for example "5/3/2024" becomes
                    // "05/03/2024". The padded value is written back, so later reads of
                    // RequestNoteDate see it too.
                    String[] parts = RequestNoteDate.split("/");
                    if (parts.length > 0) {

                        if (parts[0].toString().length() == 1) {
                            parts[0] = "0" + parts[0].toString();
                        }
                        if (parts[1].toString().length() == 1) {
                            parts[1] = "0" + parts[1].toString();
                        }
                        RequestNoteDate = parts[0].toString() + "/" + parts[1].toString() + "/" + parts[2].toString();
                    }
                }
                Gson gson = new Gson();
                Biometric objBio = new Biometric();
                objBio.RaiseSelectedDate = RequestNoteDate;
                objBio.RaiseDate = RequestNoteDate;
                objBio.InTime = RequestNoteDate;
                objBio.OutTime = RequestNoteDate;
                // IsInTime and IsOutTime of "1" are sent later as the IsAdjusted flags of the two
                // saved records.
                objBio.IsOutTime = "1";
                objBio.ShirtInTime = "";
                objBio.TotalTime = "";
                objBio.IsInTime = "1";
                objBio.TotalTime = "";
                objBio.ShirtOutTime = "";

                // Both IDs are the list size before the add, so the first added row gets "0", the
                // next "1", and so on, matching its zero-based position.
                objBio.RowID = String.valueOf(objLeaveRequestList.size());
                objBio.RwNo = String.valueOf(objLeaveRequestList.size());
                objLeaveRequestList.add(objBio);
                adapter.notifyDataSetChanged();
            }
        });

        // The cast and the mMode == 0 test below unbox this value, so the intent must carry an
        // Integer mMode.
        mMode = (Integer) getIntent().getSerializableExtra("mMode");
        Dater = (String) getIntent().getSerializableExtra("Date");
        listView = (ListView) findViewById(R.id.list);
        // When DTR-hours mode is on, the list and its title stay gone. Submit then relies on the
        // default 09:00 AM–05:00 PM row it adds itself.
        if (GlobalVariables.EnableIsDTRHOURS) {
            row.setVisibility(TableRow.GONE);
            listView.setVisibility(ListView.GONE);
        }

        // The adapter receives the shared list, the preferences, the list view and the totals
        // label, so it can change rows and the total shown.
        adapter = new DetailDtrOnDateAdapter(DetailDtrOnDate.this, objLeaveRequestList, pref, 1,getApplicationContext(),listView,totlahoursval);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EndlessScrollListener());
        FromDate = (TextView) findViewById(R.id.txtFromDate);
        ChangeDate = (TextView) findViewById(R.id.changeDate);
        tvdate = (TextView) findViewById(R.id.dateSet);

        // Mode 0 shows the intent date and the ChangeDate link. Any other mode leaves the label as
        // laid out and shows the FromDate link instead. Both links open the same picker.
        if (mMode == 0) {
            new Date();
            SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy");
            tvdate.setText(Dater);
            s1 = tvdate.getText().toString();
            FromDate.setVisibility(View.INVISIBLE);
            ChangeDate.setVisibility(View.VISIBLE);

        } else {
            s1 = tvdate.getText().toString();
            FromDate.setVisibility(View.VISIBLE);
            ChangeDate.setVisibility(View.INVISIBLE);
        }

        // showDialog(1) reaches onCreateDialog with id 1, which builds the date picker.
        ChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });



        // Opens the reason list only after FetchSwipeReason has filled objLookUpDetails with at
        // least one entry; before that, taps do nothing.
        lnrSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objLookUpDetails != null && objLookUpDetails.length > 0) {
                    LoadSwipeReasonDetails();
                }
            }
        });

        // The cleared Calendar gives placeholder values. They hold only until onDateSet stores a
        // real picked date.
        final Calendar c = Calendar.getInstance();
        c.clear();
        FYear = c.get(Calendar.YEAR);
        FMonth = c.get(Calendar.MONTH) + 1;
        FDay = c.get(Calendar.DAY_OF_MONTH);

        // The reason list is fetched whatever the mode. Rows are loaded right away only in mode 0;
        // in mode 1 they load after a date is picked and TdQuickInfo allows it.
        FetchSwipeReason asynfetch = new FetchSwipeReason(getSharedPreferences("Welrolix",
                Context.MODE_PRIVATE), getApplicationContext());
        asynfetch.execute();
        if (mMode == 0) {
            new LoadTeamLeavePlanner().execute();
        }
    }

    /**
     * Counts pages as the list's item total grows; it never requests data itself. Both the punch
     * list and the reason list use it.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 3;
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
            // The first time the total rises above previousTotal, it records the new total, adds
            // one to currentPage and clears loading. Nothing in this class sets loading back to
            // true, so later growth is not counted.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;

                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Android's managed dialogs create each id once and reuse the dialog. The picker therefore
     * opens on today only the first time, then keeps the last chosen date. Ids other than 1 return
     * null and show nothing.
     */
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

            default:
                return null;
        }
    }

    /**
     * Accepts only dates strictly before today. For an accepted date it updates the label and
     * starts TdQuickInfo, which decides whether rows for that date may be loaded.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            FYear = i;
            FMonth = i1 + 1;
            FDay = i2;
            mMode = 1;
            // The picker month is zero-based, hence the +1. RequestNoteDate is kept unpadded as
            // d/M/yyyy and is set only once the date is accepted. These fields and mMode change
            // even when the date is rejected below.

            String dateRaised = FYear + "/" + FMonth + "/" + FDay;
            Calendar c = Calendar.getInstance();
            String currdate = c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
            try {
                // convert Dateraised to date format
                Date dtApplied = f.parse(dateRaised);
                Date dtCurrent = f.parse(currdate);

                // A date that is not before today is either after it or equal to it. Both cases
                // show the toast and return, so today and future dates are refused.
                if (!dtApplied.before(dtCurrent))
                {
                    if (dtApplied.after(dtCurrent)) {
                        Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (dtApplied.equals(dtCurrent)) {
                        Toast.makeText(getBaseContext(), "Time adjustment can be raised only for past date.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For 5 March 2024 this stores "5/3/2024", which TdQuickInfo sends as pDate.
            RequestNoteDate = FDay + "/" + FMonth + "/" + FYear;
            // The label uses the raw picker values in the same day/month/year order, month plus
            // one.
            tvdate.setText(new StringBuffer().append(i2)
                    .append("/").append(i1 + 1).append("/").append(i));
            FromDate.setVisibility(View.INVISIBLE);
            ChangeDate.setVisibility(View.VISIBLE);


            // Loads the shift-rule flags for the new date before any rows are fetched.
            TdQuickInfo tdinfo = new TdQuickInfo(getSharedPreferences("Welrolix",
                    Context.MODE_PRIVATE));
            tdinfo.execute();
        }
    };


    /**
     * Sends the whole request in one SOAP call: reason, remarks, date and every in/out pair as a
     * JSON list.
     */
    public class SaveattendenceNote extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private String Dated;

        SaveattendenceNote(SharedPreferences SharedPref, Context applicationContext,
                           String s) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = applicationContext;
            this.Dated = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run replaces the shared loadingDialog reference, which TdQuickInfo also uses.
            // Only the dialog created last can be cancelled through the field.
            loadingDialog = new ProgressDialog(DetailDtrOnDate.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.show();


        }

        @Override
        protected String doInBackground(String... uri) {

            // Session values are read from preferences. Missing keys become empty strings and are
            // sent as they are.
            String pUserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String pDomain = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");


            Utility.SoapRequest request = new Utility.SoapRequest("SaveAttendanceNoteDetails", pDomain);
            // Request Property
            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            // Client ID
            PropertyInfo prClientID = new PropertyInfo();
            prClientID.setName("pClientID");
            prClientID.setValue(pClientID);
            prClientID.setType(String.class);
            properties.add(prClientID);

            // User ID
            PropertyInfo prUserID = new PropertyInfo();
            prUserID.setName("pUserID");
            prUserID.setValue(pUserID);
            prUserID.setType(String.class);
            properties.add(prUserID);

            PropertyInfo prAttendenceNoteid = new PropertyInfo();
            prAttendenceNoteid.setName("pAttendanceNoteRequestID");
            // The request ID is always sent as "0".
            prAttendenceNoteid.setValue("0");
            prAttendenceNoteid.setType(String.class);
            properties.add(prAttendenceNoteid);

            // Date
            PropertyInfo prRequestDate = new PropertyInfo();
            prRequestDate.setName("pNoteRaisedDate");
            prRequestDate.setValue(RequestNoteDate);
            prRequestDate.setType(String.class);
            properties.add(prRequestDate);

            // Reason
            PropertyInfo prReasonID = new PropertyInfo();
            prReasonID.setName("pReasonID");
            prReasonID.setValue(ReasonID);
            prReasonID.setType(String.class);
            properties.add(prReasonID);

            // Remarks are sent exactly as typed; an empty box sends an empty string.
            String Remarks = txtremarks.getText().toString();
            PropertyInfo prRemarks = new PropertyInfo();
            prRemarks.setName("pRemarks");
            prRemarks.setValue(Remarks);
            prRemarks.setType(String.class);
            properties.add(prRemarks);

            PropertyInfo prOKey = new PropertyInfo();
            prOKey.setName("pOKey");
            prOKey.setValue(String.valueOf(pUserSecurityKey));
            prOKey.setType(Integer.class);
            properties.add(prOKey);

            // Reverses RequestNoteDate into year, month and day. For "05/03/2024" that gives 2024,
            // 3 and 5, and DateLine becomes "2024/3/5" because parseInt drops the leading zeros.
            Integer rYear=0, rMonth=0, rDay=0;
            String[] parts = RequestNoteDate.split("/");
            rYear = Integer.parseInt(parts[2].toString());
            rMonth = Integer.parseInt(parts[1].toString());
            rDay = Integer.parseInt(parts[0].toString());

            String abc = Arrays.toString(objLeaveRequestList.toArray());
            objChangedBiometricData.clear();
            // Each row yields an in record (WebType "1") and an out record (WebType "2"). Their
            // DtrDatetime is the row's date reversed, plus the time text. For InTime "05/03/2024"
            // and ShirtInTime "09:00 AM" the in record gets "2024/3/5 09:00 AM".
            for (int index = 0; index < objLeaveRequestList.size(); index++) {
                String[] ins = objLeaveRequestList.get(index).InTime.split("/");
                FYear = Integer.parseInt(ins[2].toString());
                FMonth = Integer.parseInt(ins[1].toString());
                FDay = Integer.parseInt(ins[0].toString());
                ChangedBiometricData objBio = new ChangedBiometricData();
                objBio.ClientID = pClientID;
                objBio.UserID = pUserID;
                objBio.DtrDatetime = FYear + "/" + FMonth + "/" + FDay + " " + objLeaveRequestList.get(index).ShirtInTime;
                objBio.WebType = "1";
                objBio.DateLine = rYear + "/" + rMonth + "/" + rDay;
                objBio.IsAdjusted=objLeaveRequestList.get(index).IsInTime;
                objChangedBiometricData.add(objBio);

                // The out record takes its date from OutTime, not InTime, so a pair whose out date
                // is the next day keeps that day.
                String[] outs = objLeaveRequestList.get(index).OutTime.split("/");
                FYear = Integer.parseInt(outs[2].toString());
                FMonth = Integer.parseInt(outs[1].toString());
                FDay = Integer.parseInt(outs[0].toString());
                ChangedBiometricData objO = new ChangedBiometricData();
                objO.ClientID = pClientID;
                objO.UserID = pUserID;
                objO.DtrDatetime = FYear + "/" + FMonth + "/" + FDay + " " + objLeaveRequestList.get(index).ShirtOutTime;
                objO.WebType = "2";
                objO.DateLine = rYear + "/" + rMonth + "/" + rDay;
                objO.IsAdjusted=objLeaveRequestList.get(index).IsOutTime;
                objChangedBiometricData.add(objO);
            }
            Gson gson = new Gson();
            // The records are serialised as one JSON array and sent in a single string property,
            // pAdjustDetails.
            String bTimeData =gson.toJson(objChangedBiometricData);

            PropertyInfo prpmode = new PropertyInfo();
            prpmode.setName("pAdjustDetails");
            prpmode.setValue(bTimeData);
            prpmode.setType(String.class);
            properties.add(prpmode);

            return request.GetResponse(properties);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // "Invalid Request" sends the user to Login with the back stack cleared. The code
            // below still runs and shows that response as a toast.
            if (data.equals("Invalid Request")) {
                Intent newActivity = new Intent(DetailDtrOnDate.this, Login.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(newActivity);
            }
            try {
                // Any response containing "True" counts as success. It closes the dialog,
                // confirms, and goes to TimeAttendenceDashBoard with the stack cleared. Any other
                // text is shown as a toast, and the user stays on this screen.
                if (data.contains("True")) {
                    loadingDialog.cancel();
                    Toast.makeText(getBaseContext(), "Adjustment raised", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(DetailDtrOnDate.this, TimeAttendenceDashBoard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    loadingDialog.cancel();
                    Toast.makeText(getBaseContext(), "" + data.toString(), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Builds and shows a single-choice dialog from objLookUpDetails. The caller must first make
     * sure that array is non-null and non-empty.
     */
    public void LoadSwipeReasonDetails() {

        Context context = getApplicationContext();
        final SharedPreferences pref = context.getSharedPreferences("Welrolix", 0); // 0 - for private mode
        final SharedPreferences.Editor editor = pref.edit();

        new ArrayList<CommonModalWindowDetails>();
        objModalList.clear();
        if (objLookUpDetails.length > 0) {
            for (int index = 0; index < objLookUpDetails.length; index++) {
                CommonModalWindowDetails objModal = new CommonModalWindowDetails();
                // Each entry shows the lookup description and keeps its LookUpID as the key.
                objModal.SrcValue = objLookUpDetails[index].LookUpDescription;
                objModal.SrcKey = objLookUpDetails[index].LookUpID;
                objModalList.add(objModal);
            }
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.common_modaldialogwindow);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // set the custom dialog components
        TextView txttypeHead = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        txttypeHead.setText("Select Reason");
        // Each row view is first inflated here, then passed through the base adapter before its
        // text and radio state are set.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null)
                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);

                convertView = super.getView(position, convertView, parent);

                TextView objComment = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton objRadio = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                // The position tag later indexes objLookUpDetails directly. That works only
                // because objModalList is built from that array in the same order.
                objRadio.setTag(position);
                CommonModalWindowDetails objModal = getJsonItem(position);
                objComment.setText(objModal.SrcValue);

                // A radio is checked only when ReasonID is a number other than -1 that equals the
                // row's key. A chosen ID of "7" checks only the row whose SrcKey parses to 7. Keys
                // must be numeric, or parseInt throws.
                if (!ReasonID.equals("")) {
                    if (Integer.parseInt(ReasonID) != -1) {
                        if (Integer.parseInt(objModal.SrcKey) == Integer.parseInt(ReasonID))
                            objRadio.setChecked(true);
                        else
                            objRadio.setChecked(false);
                    } else
                        objRadio.setChecked(false);
                } else
                    objRadio.setChecked(false);


                // Choosing a row stores its ID and description and closes the dialog at once. No
                // separate confirm step is needed.
                objRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String positionTag = String.valueOf(v.getTag());
                        LookUpDetails objDetails = objLookUpDetails[Integer.parseInt(positionTag)];

                        ReasonID = objDetails.LookUpID;
                        spinSwipe.setText(objDetails.LookUpDescription);

                        dialog.dismiss();
                    }


                });
                return convertView;
            }
        };

        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());

        ((TextView) dialog.findViewById(R.id.selectedtaskbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Loads the reason lookups once in onCreate and keeps them in objLookUpDetails for the reason
     * dialog.
     */
    public class FetchSwipeReason extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        FetchSwipeReason(SharedPreferences SharedPref, Context applicationContext) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... uri) {

            String pDomain = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String pUserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest("GetLookUpDetails", pDomain);
            // Request Property
            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            // Client ID
            PropertyInfo prClientID = new PropertyInfo();
            prClientID.setName("pClientID");
            // The client ID is parsed as an int here, so a missing or non-numeric ClientiD throws
            // before the request is sent.
            prClientID.setValue(Integer.parseInt(pClientID));
            prClientID.setType(Integer.class);
            properties.add(prClientID);

            PropertyInfo prFieldInstanceID = new PropertyInfo();
            prFieldInstanceID.setName("pFieldInstanceID");
            // The request always asks for the same fixed field-instance value.
            prFieldInstanceID.setValue(String.valueOf(190));
            prFieldInstanceID.setType(Integer.class);
            properties.add(prFieldInstanceID);

            PropertyInfo prOKey = new PropertyInfo();
            prOKey.setName("pOKey");
            prOKey.setValue(String.valueOf(pUserSecurityKey));
            prOKey.setType(Integer.class);
            properties.add(prOKey);

            return request.GetResponse(properties);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On "Invalid Request" the task opens Login and returns, so objLookUpDetails stays
            // null and the reason picker stays inert.
            if (result.equals("Invalid Request")) {
                Intent newActivity = new Intent(DetailDtrOnDate.this, Login.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(newActivity);
                return;
            }
            // "anyType{}" is treated as no data and leaves objLookUpDetails unchanged; any other
            // text is parsed as a JSON array of lookups.
            if (!result.equals("anyType{}")) {
                Gson gson = new Gson();
                objLookUpDetails = gson.fromJson(result, LookUpDetails[].class);
            }
        }
    }

    /**
     * Fetches the biometric rows for one date, shows the entry controls, recomputes the total
     * hours and attaches the Submit handler. onCreate uses the no-argument form; TdQuickInfo
     * passes the picked date.
     */
    public class LoadTeamLeavePlanner extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... uri) {

            final SharedPreferences pref = getSharedPreferences("Welrolix", 0); // 0 - for private mode

            // Once the picker has set mMode to 1 it stays 1. Otherwise the intent value is read
            // again, so a fresh activity still follows the caller's mode.
            if (mMode != 1) {
                mMode = (Integer) getIntent().getSerializableExtra("mMode");
            }
            // Mode 0 first calls GetTodayDate, then requests rows for the intent's Dater.
            if (mMode == 0) {
                String pUserSecurityKey = pref.getString("UserSecurityKey", "");
                Utility.SoapRequest request = new Utility.SoapRequest("GetTodayDate", pref.getString("DomainURL", ""));

                // Request Property
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
                PropertyInfo prUserID = new PropertyInfo();
                prUserID.setName("pUserID");
                prUserID.setValue(pref.getString("UserID", ""));
                prUserID.setType(String.class);
                properties.add(prUserID);

                // Client ID
                PropertyInfo prClientID = new PropertyInfo();
                prClientID.setName("pClientID");
                prClientID.setValue(pref.getString("ClientiD", ""));
                prClientID.setType(String.class);
                properties.add(prClientID);

                PropertyInfo prOKey = new PropertyInfo();
                prOKey.setName("pOKey");
                prOKey.setValue(String.valueOf(pUserSecurityKey));
                prOKey.setType(Integer.class);
                properties.add(prOKey);

                date = request.GetResponse(properties);


                String pUserSecurityKey1 = pref.getString("UserSecurityKey", "");

                Utility.SoapRequest request1 = new Utility.SoapRequest("GetBiometricDataonDate", pref.getString("DomainURL", ""));

                // Request Property
                ArrayList<PropertyInfo> properties1 = new ArrayList<PropertyInfo>();
                PropertyInfo prUserID1 = new PropertyInfo();
                prUserID1.setName("pUserID");
                prUserID1.setValue(pref.getString("UserID", ""));
                prUserID1.setType(String.class);
                properties1.add(prUserID1);

                // Client ID
                PropertyInfo prClientID1 = new PropertyInfo();
                prClientID1.setName("pClientID");
                prClientID1.setValue(pref.getString("ClientiD", ""));
                prClientID1.setType(String.class);
                properties1.add(prClientID1);

                PropertyInfo prRequestMode = new PropertyInfo();
                prRequestMode.setName("pMode");
                prRequestMode.setValue(0);
                prRequestMode.setType(Integer.class);
                properties1.add(prRequestMode);

                PropertyInfo prDate = new PropertyInfo();
                prDate.setName("pDate");
                prDate.setValue(Dater);
                prDate.setType(String.class);
                properties1.add(prDate);

                PropertyInfo prOKey1 = new PropertyInfo();
                prOKey1.setName("pOKey");
                prOKey1.setValue(String.valueOf(pUserSecurityKey1));
                prOKey1.setType(Integer.class);
                properties1.add(prOKey1);
                // RequestNoteDate is set before the response returns, so onPostExecute and the add
                // and submit paths already see the intent date.
                RequestNoteDate = Dater;
                return request1.GetResponse(properties1);
            } else {
                String pUserSecurityKey2 = pref.getString("UserSecurityKey", "");

                Utility.SoapRequest request2 = new Utility.SoapRequest("GetBiometricDataonDate", pref.getString("DomainURL", ""));
                ArrayList<PropertyInfo> properties2 = new ArrayList<PropertyInfo>();
                PropertyInfo prUserID2 = new PropertyInfo();
                prUserID2.setName("pUserID");
                prUserID2.setValue(pref.getString("UserID", ""));
                prUserID2.setType(String.class);
                properties2.add(prUserID2);

                // Client ID
                PropertyInfo prClientID2 = new PropertyInfo();
                prClientID2.setName("pClientID");
                prClientID2.setValue(pref.getString("ClientiD", ""));
                prClientID2.setType(String.class);
                properties2.add(prClientID2);

                PropertyInfo prRequestMode2 = new PropertyInfo();
                prRequestMode2.setName("pMode");
                prRequestMode2.setValue(0);
                prRequestMode2.setType(Integer.class);
                properties2.add(prRequestMode2);

                PropertyInfo prDate2 = new PropertyInfo();
                prDate2.setName("pDate");
                prDate2.setValue(date);
                prDate2.setType(String.class);
                properties2.add(prDate2);

                PropertyInfo prOKey2 = new PropertyInfo();
                prOKey2.setName("pOKey");
                prOKey2.setValue(String.valueOf(pUserSecurityKey2));
                prOKey2.setType(Integer.class);
                properties2.add(prOKey2);

                return request2.GetResponse(properties2);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            final SharedPreferences pref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();

            super.onPostExecute(result);
            // "Invalid Request" opens Login but does not return, so the visibility changes below
            // still run.
            if (result.equals("Invalid Request")) {
                Intent newActivity = new Intent(DetailDtrOnDate.this, Login.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(newActivity);
            }
            // DTR-hours mode hides the list, add buttons and totals; otherwise they are shown. The
            // reason picker, remarks and Submit are shown in both cases.
            if (GlobalVariables.EnableIsDTRHOURS) {
                row.setVisibility(TableRow.GONE);
                listView.setVisibility(ListView.GONE);
                adentry.setVisibility(View.GONE);
                adentryplus.setVisibility(View.GONE);
                tot.setVisibility(View.GONE);
                totlahoursval.setVisibility(View.GONE);
            }else
            {
                adentry.setVisibility(View.VISIBLE);
                adentryplus.setVisibility(View.VISIBLE);
                row.setVisibility(TableRow.VISIBLE);
                tot.setVisibility(View.VISIBLE);
            }

            lnrSwipe.setVisibility(View.VISIBLE);
            spinSwipe.setVisibility(View.VISIBLE);
            SubmitButt.setVisibility(View.VISIBLE);
            lnrRemarks.setVisibility(View.VISIBLE);

            try {
                // An empty array "[]" leaves the list and total as they were. Any other result
                // replaces the list contents and recomputes the total.
                if (!result.equals("[]")) {
                    Gson gson = new Gson();
                    Biometric[] objBiometricData = gson.fromJson(result, Biometric[].class);
                    mCurrentSize = objBiometricData.length;
                    objLeaveRequestList.clear();
                    TotalMinutes=0;
                    for (int index = 0; index < objBiometricData.length; index++) {
                        long TimeSpent =0;
                        // Each row is stamped with RequestNoteDate and passed to the adapter's
                        // setRowDates before it is added.
                        objBiometricData[index].RaiseDate = RequestNoteDate;
                        objBiometricData[index].RaiseSelectedDate = RequestNoteDate;
                        adapter.setRowDates(objBiometricData[index]);
                        objLeaveRequestList.add(objBiometricData[index]);

                        // TotalTime is read as "HH:MM": characters 0–2 are hours and 3–5 are
                        // minutes, so "08:30" adds 60*8+30 = 510 minutes. An empty, null or "null"
                        // value adds 0.
                        if (objBiometricData[index].TotalTime != null && (!objBiometricData[index].TotalTime.equals("")) && (!objBiometricData[index].TotalTime.equals("null"))) {
                        String FirstHrs = objBiometricData[index].TotalTime.substring(0, 2);
                        String FirstMin = objBiometricData[index].TotalTime.substring(3, 5);
                            TimeSpent =((60 * Long.parseLong(FirstHrs)) + Long.parseLong(FirstMin));
                        }
                        TotalMinutes=TotalMinutes+TimeSpent;

                    }

                    mPageIndex = mPageIndex + 1;
                    adapter.notifyDataSetChanged();

                    // Minutes become hours and minutes, each padded to two digits. Rows of "08:30"
                    // and "07:45" give 510+465 = 975 minutes, shown as "16:15".
                    long hours = TotalMinutes / 60;
                    long minutes = TotalMinutes % 60;
                    totlahoursval.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes));
                }
            } catch (Exception ex) {
                ex.getMessage();
            }


            // The Submit handler is attached again on every load, and each call replaces the
            // previous listener.
            Submit = (TextView) findViewById(R.id.timesubmit);
            Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // In DTR-hours mode with no rows, a default pair for RequestNoteDate is
                        // added first, 09:00 AM to 05:00 PM, using the same padding as the
                        // add-entry button.
                        if (GlobalVariables.EnableIsDTRHOURS && objLeaveRequestList.size() == 0) {
                            if (RequestNoteDate != null) {
                                String[] parts = RequestNoteDate.split("/");
                                if (parts.length > 0) {

                                    if (parts[0].toString().length() == 1) {
                                        parts[0] = "0" + parts[0].toString();
                                    }
                                    if (parts[1].toString().length() == 1) {
                                        parts[1] = "0" + parts[1].toString();
                                    }
                                    RequestNoteDate = parts[0].toString() + "/" + parts[1].toString() + "/" + parts[2].toString();
                                }
                            }
                            Gson gson = new Gson();
                            Biometric objBio = new Biometric();
                            objBio.RaiseSelectedDate = RequestNoteDate;
                            objBio.RaiseDate = RequestNoteDate;
                            objBio.InTime = RequestNoteDate;
                            objBio.OutTime = RequestNoteDate;
                            objBio.IsOutTime = "1";
                            objBio.ShirtInTime = "09:00 AM";
                            objBio.TotalTime = "";
                            objBio.IsInTime = "1";
                            objBio.TotalTime = "";
                            objBio.ShirtOutTime = "05:00 PM";
                            objBio.RowID = String.valueOf(objLeaveRequestList.size());
                            objBio.RwNo = String.valueOf(objLeaveRequestList.size());
                            final SharedPreferences pref1 = getApplicationContext().getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                            final SharedPreferences.Editor editor1 = pref1.edit();
                            editor1.remove("RaisedSelectDateNew");
                            objLeaveRequestList.add(objBio);
                        }
                        // Checks every pair against every other pair. The first problem found
                        // becomes result, and both loops stop, so only one message is shown.
                        if (objLeaveRequestList.size() > 0) {
                            String result = "0";
                            for (int i = 0; i < objLeaveRequestList.size(); i++) {
                                if (objLeaveRequestList.get(i).ShirtInTime == "" || objLeaveRequestList.get(i).ShirtInTime == null || objLeaveRequestList.get(i).ShirtOutTime == "" || objLeaveRequestList.get(i).ShirtOutTime == null) {
                                    result = "Please Select In Time & Out Time";
                                    break;
                                }
                                for (int k = 0; k < objLeaveRequestList.size(); k++) {

                                    if (objLeaveRequestList.get(k).ShirtInTime == "" || objLeaveRequestList.get(k).ShirtInTime == null || objLeaveRequestList.get(k).ShirtOutTime == "" || objLeaveRequestList.get(k).ShirtOutTime == null) {
                                        result = "Please Select In Time & Out Time";
                                        break;
                                    }
                                    // Times are parsed as "hh:mm a", for example "09:00 AM". Text
                                    // in any other form throws ParseException, which reaches the
                                    // outer catch and is shown as a toast.
                                    SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
                                    Date date1 = df.parse((objLeaveRequestList.get(i).ShirtInTime).toString());
                                    Date date2 = df.parse((objLeaveRequestList.get(i).ShirtOutTime).toString());
                                    Date date3 = df.parse((objLeaveRequestList.get(k).ShirtInTime).toString());
                                    Date date4 = df.parse((objLeaveRequestList.get(k).ShirtOutTime).toString());
                                    Biometric objBio = objLeaveRequestList.get(i);
                                    // Day numbers of the row's in and out dates. The order checks
                                    // below apply only when both are on the same day, so a pair
                                    // whose out time falls on the next day (in day 5, out day 6)
                                    // may end earlier on the clock.
                                    Integer adjustInday = 0;
                                    Integer CompareDay = 0;
                                    if (!objBio.InTime.equals(""))
                                        adjustInday = Integer.parseInt(objBio.InTime.split("/")[0].toString());

                                    if (!objBio.OutTime.equals(""))
                                        CompareDay = Integer.parseInt(objBio.OutTime.split("/")[0].toString());

                                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                                    try {
                                        if ((objLeaveRequestList.get(i).ShirtOutTime!=null)&&(!objLeaveRequestList.get(i).ShirtOutTime.equals(""))
                                                && formatter.parse(objLeaveRequestList.get(i).ShirtOutTime).compareTo(formatter.parse(objLeaveRequestList.get(i).ShirtOutTime)) > 0 && adjustInday.equals(CompareDay)) {
                                            Toast.makeText(activity, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a");
                                    try {

                                        // A same-day pair whose out time is before its in time,
                                        // for example in 09:00 PM and out 02:00 AM, stops the
                                        // submit with a toast.
                                        if ((objLeaveRequestList.get(i).ShirtInTime!=null)&&(!objLeaveRequestList.get(i).ShirtInTime.equals("")))
                                        {
                                            Date date6 = formatter1.parse(objLeaveRequestList.get(i).ShirtInTime);
                                            if (formatter1.parse(objLeaveRequestList.get(i).ShirtOutTime).compareTo(date6) < 0 && adjustInday.equals(CompareDay)) {
                                                Toast.makeText(activity, "Outime should not be less than Intime ", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Two different pairs overlap when either end of pair i lies
                                    // strictly inside pair k, or when the two are identical. For
                                    // example, 09:00 AM–01:00 PM against 12:00 PM–05:00 PM
                                    // overlaps because 01:00 PM is inside. Pairs that only touch
                                    // at a boundary pass.
                                    if ((i != k) && ((date1.compareTo(date3) > 0 && date1.compareTo(date4) < 0)
                                            || (date2.compareTo(date3) > 0 && date2.compareTo(date4) < 0)
                                            || (date1.equals(date3) && date2.equals(date4)))) {
                                        result = "The given time pairing already falls on previous time pairings.";
                                        break;
                                    }
                                }
                                if (result != "0") {
                                    break;
                                }
                            }
                            if (result != "0") {

                                Toast.makeText(DetailDtrOnDate.this, result, Toast.LENGTH_SHORT).show();
                            } else {
                                // A reason must have been picked in the dialog; the "-1" starting
                                // value means none was chosen.
                                if (ReasonID == null || ReasonID == "-1" || ReasonID == "-1") {
                                    Toast.makeText(getBaseContext(), "Please select Reason", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Only after every check passes is the save task started.
                                SaveattendenceNote submitpunchreason = new SaveattendenceNote(pref, getApplicationContext(), s1);
                                submitpunchreason.execute();
                                return;
                            }
                        } else {
                            // An empty list, possible only outside DTR-hours mode, is refused with
                            // the same message as a missing time.
                            Toast.makeText(DetailDtrOnDate.this, "Please Select In Time & Out Time", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "" + e, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Fetches the shift-rule flags for the picked date and decides whether that date's rows may be
     * loaded.
     */
    public class TdQuickInfo extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action = 0;

        TdQuickInfo(SharedPreferences SharedPref) {
            this.SharedPref = SharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute cancels
            // it.
            loadingDialog = new ProgressDialog(DetailDtrOnDate.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {

            String pDomain = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String pSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest("TimeAttendanceQuickInfoByDate", pDomain);
            // Request Property
            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            // Client ID
            PropertyInfo prClientID = new PropertyInfo();
            prClientID.setName("pClientID");
            prClientID.setValue(pClientID);
            prClientID.setType(String.class);
            properties.add(prClientID);

            // User ID
            PropertyInfo prUserID = new PropertyInfo();
            prUserID.setName("pUserID");
            prUserID.setValue(pUserID);
            prUserID.setType(String.class);
            properties.add(prUserID);

            // Date
            PropertyInfo prDate = new PropertyInfo();
            prDate.setName("pDate");

            // Sends RequestNoteDate as set by onDateSet, for example "5/3/2024".
            prDate.setValue(RequestNoteDate);

            prDate.setType(String.class);
            properties.add(prDate);

            PropertyInfo prOKey = new PropertyInfo();
            prOKey.setName("pOKey");
            prOKey.setValue(String.valueOf(pSecurityKey));
            prOKey.setType(Integer.class);
            properties.add(prOKey);

            return request.GetResponse(properties);
        }

        @Override
        protected void onPostExecute(String data) {
            // The dialog is cancelled first, so it closes even if the response turns out to be
            // invalid or unparseable.
            loadingDialog.cancel();
            super.onPostExecute(data);
            if (data.equals("Invalid Request")) {
                Intent newActivity = new Intent(DetailDtrOnDate.this, Login.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newActivity.putExtra("ChkInvalidRequest", "1");
                startActivity(newActivity);
            }
            try {

                JSONArray jsonArrayGetShifts = new JSONArray(data);
                // Only the first object of the returned array is read.
                JSONObject objBiometric = jsonArrayGetShifts.getJSONObject(0);

                // Both flags are read as text with Boolean.parseBoolean, so only "true" in any
                // letter case gives true and anything else gives false.
                GlobalVariables.EnableIsRaiseAdjustment = Boolean.parseBoolean(objBiometric.getString("EnableIsRaiseAdjustment"));
                GlobalVariables.IsDayOverlapping = Boolean.parseBoolean(objBiometric.getString("mIsDayOverlapping"));

                // If adjustments are allowed, the rows are reloaded for the picked day, month and
                // year. Otherwise a toast is shown and the list keeps its previous rows.
                if (GlobalVariables.EnableIsRaiseAdjustment) {
                    new LoadTeamLeavePlanner(FDay + "/" + FMonth + "/" + FYear).execute();

                } else {
                    Toast.makeText(getBaseContext(), "Your shift rules are configured not to adjust or add the time entries.", Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {

            }
        }

    }
}
