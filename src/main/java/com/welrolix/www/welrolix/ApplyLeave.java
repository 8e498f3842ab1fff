/*
 * Runs the screen where an employee applies for leave or edits an existing request: leave type,
 * from and to dates, an optional half-day or partial-day pattern, reason, event date, comp-off
 * balances, approvers, inform-to users and attachments. Much of the form state is kept in the
 * app's shared preferences rather than only in fields; onCreate reads it back, onPause writes it
 * and the background tasks update it, so the form survives trips to other screens. Each inner
 * AsyncTask makes one SOAP call with the stored session values, and their onPostExecute handlers
 * chain into each other: leave list, then half-day lookup, then simulation; or reasons, then
 * workflow. Submitting runs SaveValidateDetails for local checks, then SaveLeave for server
 * validation, then SaveLeaveRedirect, which saves and returns to LeaveManagement.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;
import Common.EmployeeSearchAdaptor;
import Common.LookUpList;

import LMS.Attachments;
import LMS.CompOffDetails;
import LMS.LeaveDetails;
import LMS.LeaveType;
import LMS.Reason;
import Timesheet.WorkflowRequest;

import User.Employee;
import User.EmployeeProfileDetails;
import User.EmployeeSearchDetails;

import Utility.FontAwesomeTextView;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.welrolix.www.welrolix.Common.CommonEmployeeRemoveModelAdaptor;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.util.ArrayList;
import java.util.List;
import Timesheet.CurrentStep;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Calendar;
import java.util.Date;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.view.Gravity;
import org.json.JSONArray;
import Utility.ImageProcessing.CircularNetworkImageView;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import com.android.volley.toolbox.ImageLoader;
import java.util.Random;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ListAdapter;
import androidx.core.app.ActivityCompat;
import org.ksoap2.serialization.PropertyInfo;
import User.NotifyUsers;

/**
 * Screen for applying for leave. The listeners keep the from-date, to-date and event-date fields
 * in step with their labels.
 *
 * Screen for applying for a leave or editing an existing request. Form state is kept in the
 * "Welrolix" shared preferences, not in fields, so it survives trips to the attachment, approver
 * and inform-to screens.
 *
 * Leave application screen. Each request below is an AsyncTask that calls one SOAP method with the
 * stored session values and feeds the result back into this activity's fields and views.
 *
 * Leave-application screen. Three background tasks load leave balances, leave reasons and
 * inform-to users over SOAP. Their results are cached in SharedPreferences and feed the leave,
 * reason and workflow widgets.
 */
public class ApplyLeave extends Main2Activity {

    /**
     * Progress dialog for the two save steps. SaveLeave and SaveLeaveRedirect each create and show
     * it in onPreExecute, and cancel it when the server replies.
     */
    ProgressDialog p;
    /**
     * Shared loading dialog. onCreate, several click handlers, LoadHalfDayDetails and some tasks
     * assign a new dialog here, and the task or method that ends a chain cancels it. A cancel
     * therefore only reaches the dialog most recently stored in this field.
     */
    ProgressDialog p1;
    ProgressDialog p2;
    /**
     * Form widgets looked up in onCreate. FromDate, ToDate and txtEventDate hold dates as
     * day/month/year text with no padding. LoadHalfDayOnly, LoadHalfDayDetails and
     * SaveValidateDetails parse those texts back into the integer date fields before simulating or
     * saving.
     */
    TextView FromDate, ToDate, forward_radio, main_radio, btnSelectApprover, LeaveSpinner, Reasonspinner, LeaveAttach, claim_attachments, txtInformUsers, searchView,
            LeaveTypeIDVal, txtLeaveDeductTxt, txtLeaveDeductCarryTxt, txtLeaveDeductMainTxt, txtLeaveDurationVal;
    EditText CommentTextBox;
    TextView adjustfromVal, adjustableDaysVal;
    Button Apply;
    RadioGroup radiogroup;
    FrameLayout ProjectfooterLayout;
    /**
     * Optional rows of the form. onCreate, LoadHalfDayOnly, LoadHalfDayDetails, the simulation
     * parsers and GetNewWFRequest switch their visibility according to the chosen leave type, the
     * dates and the workflow.
     */
    LinearLayout lnrLeaveBalance, lnrLeaveDeduct, lnrInformTo, lnrSelectApprover, lnrPartialDayZone, lnrStartDayZone, lnrEndDayZone, lnrLeaveType, lnrReasonType,
            lnrDayZone, lnrSimulateData, lnrSimulateNoRecordsData, lnrEventType, lnrCompType;
    /**
     * Date picker callbacks. The constructor builds them and onCreateDialog hands them out for
     * dialog ids 1, 2 and 3.
     */
    DatePickerDialog.OnDateSetListener fromDateListener, toDateListener, eventDateListener;
    /**
     * Labels and values of the event, partial-day, half-day, start-day and end-day rows, plus the
     * comp-off field that ClearLeaveDetails empties.
     */
    TextView txtEventDate, txtEvetLbl, txtPartialDayLbl, txtHalfDayLbl, txtHalfDayVal, txtPartialDayval, txtStartDayLbl, txtStartDayVal, txtEndDayLbl, txtEndDayVal,txtCompOffType;
    /**
     * Half-day checkbox. Ticking or unticking it runs LoadHalfDayDetails. LoadLeaveDetails shows
     * it only for leave types whose IsHalfDay is true.
     */
    CheckBox HalfDay;
    TableRow simulatetxt, simulateData;
    TableLayout Simulatetable_main, Simulatetable_mainNoRecords;
    private Activity activity;
    /**
     * Icon views beside the attachment link and the three date fields. The clock icons open the
     * same pickers as their date texts.
     */
    FontAwesomeTextView FontIconView, box_clock, box_clock1, box_clock2;
    ArrayAdapter<String> adapter;
    int count;

    /**
     * List views of the picker dialogs. CommonModalListViewCompOff is reassigned by the comp-off,
     * inform-to, inform-to search and approver dialogs, so it refers to the list of whichever of
     * those was opened last.
     */
    ListView CommonModalListView, CommonModalReasonListView, CommonModalListViewCompOff;
    EmployeeProfileDetails objEmployeeProfileDetails;
    EmployeeSearchDetails objEmployeeSearchDetails;
    /**
     * Half-day lookup entries, each with a LookupID and a LookUpdescription. FetchHalfDayList
     * fills the array from the server and GetHalfDayType fills it from the cached
     * SharedHalfDayList text. FetchDayZone reads its length, so one of these must have run first.
     */
    LookUpList[] objLookUpDetails;
    Employee[] lstEmployee;

    /**
     * Comp-off entitlements from FetchLeaveEntitlementList. LoadCompOffLeaveDetails drops entries
     * whose EntitleID is -1 so that dialog positions match list indexes, and the check handlers
     * then update IsTaskSelected by position.
     */
    public List<CompOffDetails> objCompOffLeaveList = new ArrayList<>();
    /**
     * Approvers for the current workflow step. The two approver tasks fill it, or onCreate fills
     * it from the cached CurrentLeaveUserObject. IsUserSelected on each entry records the ticks
     * made in the approver dialog, and Assign turns the ticked entries into ApproverSelectedIDS.
     */
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    /**
     * Candidates offered by the inform-to search dialog: the full inform-to user list minus the
     * signed-in user and minus users already selected.
     */
    List<EmployeeSearchDetails> objSearchModalList = new ArrayList<EmployeeSearchDetails>();
    /**
     * Rows for the single-choice dialogs (day zone, partial type, leave type, reason, attachment)
     * and for the comp-off dialog. Each of those methods clears the list before refilling it, so
     * it holds only the rows of the dialog built last.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<>();
    /**
     * Employees shown in the approver dialog or the inform-to list dialog. Each method clears and
     * refills it, and the inform-to remove button deletes from it by row position.
     */
    private List<Employee> objEmployeeModalList = new ArrayList<>();
    private List<Employee> objEmployeeSearchModalList = new ArrayList<>();

    /**
     * Adapters of the open dialogs, kept in fields so that click handlers inside the rows can
     * reach them, for example to call notifyDataSetChanged after a removal.
     */
    CommonModalWindowAdaptor objCommonAdaptor, objCommonAdaptor1;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    EmployeeSearchAdaptor empSearchAdaptor;
    CommonEmployeeRemoveModelAdaptor objEmployeeRemoveAdaptor;
    /**
     * Scratch reference used by the comp-off check handlers while they update an entry of
     * objCompOffLeaveList.
     */
    CompOffDetails objCompOffDetails;
    /**
     * Reasons for the chosen leave type, from FetchReasonList or the cached SharedReasonList. It
     * is null when the server sent an empty list, and LoadReasonTypeDetails allows for that.
     */
    Reason[] objReasonList;
    /**
     * All leave types with their balances, from FetchLeaveList or the cached SharedLeaveList.
     * LoadLeaveDetails lists the entries whose LeaveTypeID is not -1.
     */
    LeaveType[] objLeaveList;
    /**
     * The chosen leave type. Its flags IsHavingEvent, Remarks, ReasonMandatory,
     * IsValidateReasonID, IsAttachment and AttachmentDays drive validation and both save tasks. It
     * is cached as JSON under CurrentLeaveObject.
     */
    LeaveType objLeave;
    /**
     * Attachments of the request. onCreate builds this from the intent extras, and it is passed on
     * to LeaveAttachment, listed by LoadAttachmentDetails and sent by SaveLeaveRedirect. Only
     * entries with a non-empty EncodeFileName are counted, listed or sent.
     */
    LeaveDetails objLeaveAttachments;
    /**
     * Workflow of the chosen leave type, from GetNewWFRequest or the cached SharedWorkFlowList.
     * AllowChooseOwner makes the user pick approvers, IsEnableNotifier turns on the inform-to row,
     * and CurrentStep.StepID feeds the approver lookups.
     */
    WorkflowRequest objWorkFlowDetails;
    /**
     * Attachments decoded from the request JSON in edit mode. They are copied into
     * objLeaveAttachments with their Attachment value used as the encoded file name.
     */
    Attachments[] objLMSAttachments;


    /**
     * Date parts of the from, to and event dates, with months counted from 1. They stay null until
     * a date is picked or parsed from the field text. SaveValidateDetails tests FYear and TYear
     * for null to detect a missing date.
     */
    Integer FDay, FMonth, FYear, TDay, TMonth, TYear, EDay, EMonth, EYear;

    Integer Deduct = 1;
    /**
     * LeaveTypeID holds the chosen leave type id. Either -1 or an empty string means none is
     * chosen, which blocks the date pickers and saving. A ParentID other than 0, -1 or empty marks
     * a request with a parent, which locks day-zone, comp-off and inform-to editing.
     */
    String LeaveTypeID = "-1", ParentID = "-1", ISPartialDay = "false", Comment, HalfDayChk = "0", LeaveCompOffIIds, ReasonMandatory, RemarksManatory;
    /**
     * DayZone holds the last half-day lookup id picked. LoadHalfDayDetails sets it to 1 when the
     * half-day box is ticked and to 0 when it is not. The save and simulation tasks turn -1 into
     * 0.
     */
    Integer DayZone = -1;
    /**
     * IsPartialType is 0 for a single day or no half day, and 1 to 4 for all days, start day, end
     * day, or start and end day across a range. StartDuration and EndDuration hold half-day lookup
     * ids for the first and last day. Both are 1 by default when a half day is ticked, 2 where the
     * lookup with id 2 is picked, and 0 with no half day.
     */
    Integer StartDuration = 0, EndDuration = 0, IsPartialType = 0;
    /**
     * TotalLeaveDays is the day count of the last simulation and goes to the approver lookups as
     * pLeaveDays. AllowChooseOwnerVal is 1 when the workflow lets the user pick approvers, which
     * SaveValidateDetails checks. urivalue keeps the last attachment download address.
     */
    String ReasonTypeID = "", PaymentType, RequestID="-1", StepID="0", TotalLeaveDays="0", TotalLeaveDuration="", LeaveChkBalance1="0", AttachmentMandatory="", urivalue="", AllowChooseOwnerVal="";
    /**
     * LeaveUserId is the user the leave is for. A value of -1 or empty means the signed-in user,
     * and the tasks then send the session UserID instead.
     */
    String EntitleID, WorkFlowID, LeaveUserId = "-1",LeaveUpdateMode = "";
    TextView txtSelectApprover;
    ListView listView;
    TextView iv;
    /**
     * Days covered by the simulated deductions: main balance plus carry-forward balance from
     * Table4, plus each adjusted amount from Table3. SaveValidateDetails saves only when this
     * equals the simulated total days.
     */
    float CalDeduct = 0;
    DownloadManager downloadManager;
    ArrayList<EmployeeSearchDetails> arraylist = new ArrayList<EmployeeSearchDetails>();
    public List<EmployeeSearchDetails> objEmployeeSearchList = new ArrayList<>();

    /**
     * Request code handed to requestPermissions when storage access is requested before a
     * download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The two storage permissions that verifyStoragePermissions requests together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    LayoutInflater inflater;
    LayoutInflater inflater1;
    LayoutInflater inflater2;
    LayoutInflater inflater3;

    /**
     * Builds the three date listeners. They only run when a picker returns, which is after
     * onCreate has found the views and set activity.
     */
    public ApplyLeave() {
        eventDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                EYear = yr;
                // DatePicker months count from 0, so an index of 2 is stored and shown as 3.
                EMonth = monthOfjoin + 1;
                EDay = dayOfjoin;
                // The event date is only shown here. SaveValidateDetails parses it again from this
                // text before saving.
                txtEventDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(EMonth).append("/").append(yr));
            }
        };

        fromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                FYear = yr;
                FMonth = monthOfjoin + 1;
                FDay = dayOfjoin;

                // The text is day/month/year with no padding. The parsers in LoadHalfDayOnly,
                // LoadHalfDayDetails and SaveValidateDetails split it on slashes, so the format
                // must not change.
                FromDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(FMonth).append("/").append(yr));

                final String spanFrom = FromDate.getText().toString();
                final String spanTo = ToDate.getText().toString();

                // Both dates chosen: reset the selected reason and reload the half-day details
                if (!spanFrom.equals("") && !spanTo.equals("")) {
                    // Clearing the stored reason lets the next simulation choose the reason again.
                    // LoadSimulateDetails reads ReasonTypeID from preferences and, finding none,
                    // falls back to Select Reason or to the server's read-only reason.
                    ReasonTypeID = "-1";
                    // The mode value 0 opens the "Welrolix" preferences as private to this app.
                    SharedPreferences LeaveReasonTypePref = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor ReasonTypeEdit = LeaveReasonTypePref.edit();
                    ReasonTypeEdit.remove("ReasonTypeIDVal");
                    ReasonTypeEdit.remove("ReasonTypeID");
                    ReasonTypeEdit.commit();

                    // LoadHalfDayDetails resets the half-day pattern for the new range. Because
                    // both dates are now set, it also starts FetchSimulationLeaveList.
                    LoadHalfDayDetails();
                }

            }

        };

        toDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                TYear = yr;
                TMonth = monthOfjoin + 1;
                TDay = dayOfjoin;
                ToDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(TMonth).append("/").append(yr));
                // Comp-off entitlements are fetched for the end date: GetEntitlement receives
                // pEndDate and mode 2 once TYear is set. A new end date therefore clears the
                // earlier comp-off choice.
                SharedPreferences.Editor SharedEdit = SharedPref.edit();
                SharedEdit.putString("CompOffSelectedTaskIDS", "");
                SharedEdit.commit();
                final String spanFrom = FromDate.getText().toString();
                final String spanTo = ToDate.getText().toString();

                // Both dates chosen: reset the selected reason and reload the half-day details
                if (!spanFrom.equals("") && !spanTo.equals("")) {
                    ReasonTypeID = "-1";
                    SharedPreferences LeaveReasonTypePref = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor ReasonTypeEdit = LeaveReasonTypePref.edit();
                    ReasonTypeEdit.remove("ReasonTypeIDVal");
                    ReasonTypeEdit.remove("ReasonTypeID");
                    ReasonTypeEdit.commit();

                    LoadHalfDayDetails();
                }

            }

        };
    }


    /**
     * Builds the form and restores its state from shared preferences, first loading an existing
     * request into them in edit mode. It then wires the click handlers and either redraws from
     * cached server data or starts the FetchLeaveList chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences appPreferences = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = appPreferences.edit();

        // we add the child layout inside the defined framelayout in the parent
        // layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen layout is added to the drawer layout as its first child. mDrawerLayout,
        // mDrawerToggle, SharedPref, objEmployeeSearch and objEmployeeProfile are not declared in
        // this class; they are inherited from Main2Activity.
        View converView = inflater.inflate(R.layout.applyleave, null, false);
        mDrawerLayout.addView(converView, 0);
        // progressbar
        p1 = new ProgressDialog(ApplyLeave.this);
        p1.setMessage("Loading");
        p1.setCancelable(false);
        p1.setCanceledOnTouchOutside(false);
        p1.show();

        CommentTextBox = (EditText) findViewById(R.id.reason);
        claim_attachments = (TextView) findViewById(R.id.claim_attachments);

        FromDate = (TextView) findViewById(R.id.txtFromDate);
        ToDate = (TextView) findViewById(R.id.txtToDate);
        LeaveSpinner = (TextView) findViewById(R.id.Leavespinner);

        txtCompOffType = (TextView) findViewById(R.id.txtCompOffType);
        txtStartDayLbl = (TextView) findViewById(R.id.txtStartDayLbl);
        txtStartDayVal = (TextView) findViewById(R.id.txtStartDayVal);
        txtPartialDayLbl = (TextView) findViewById(R.id.txtPartialDayLbl);
        txtPartialDayval = (TextView) findViewById(R.id.txtPartialDayval);

        txtEndDayLbl = (TextView) findViewById(R.id.txtEndDayLbl);
        txtEndDayVal = (TextView) findViewById(R.id.txtEndDayVal);
        txtHalfDayLbl = (TextView) findViewById(R.id.txtHalfDayLbl);
        txtHalfDayVal = (TextView) findViewById(R.id.txtHalfDayVal);
        btnSelectApprover = (TextView) findViewById(R.id.btnSelectApprover);
        txtLeaveDeductTxt = (TextView) findViewById(R.id.txtLeaveDeductTxt);
        txtLeaveDeductCarryTxt = (TextView) findViewById(R.id.txtLeaveDeductCarryTxt);

        txtLeaveDeductTxt = (TextView) findViewById(R.id.txtLeaveDeductTxt);
        txtLeaveDeductMainTxt = (TextView) findViewById(R.id.txtLeaveDeductMainTxt);

        lnrLeaveType = (LinearLayout) findViewById(R.id.lnrLeaveType);
        lnrDayZone = (LinearLayout) findViewById(R.id.lnrDayZone);

        lnrPartialDayZone = (LinearLayout) findViewById(R.id.lnrPartialDayZone);
        lnrStartDayZone = (LinearLayout) findViewById(R.id.lnrStartDayZone);
        lnrEndDayZone = (LinearLayout) findViewById(R.id.lnrEndDayZone);

        lnrLeaveDeduct = (LinearLayout) findViewById(R.id.lnrLeaveDeduct);
        lnrCompType = (LinearLayout) findViewById(R.id.lnrCompType);
        lnrLeaveBalance = (LinearLayout) findViewById(R.id.lnrLeaveBalance);
        lnrSimulateNoRecordsData = (LinearLayout) findViewById(R.id.lnrSimulateNoRecordsData);
        main_radio = (TextView) findViewById(R.id.main_radio);
        forward_radio = (TextView) findViewById(R.id.forward_radio);

        FontIconView = (FontAwesomeTextView) findViewById(R.id.claim_attachicon);

        box_clock = (FontAwesomeTextView) findViewById(R.id.box_clock);
        box_clock1 = (FontAwesomeTextView) findViewById(R.id.box_clock1);
        box_clock2 = (FontAwesomeTextView) findViewById(R.id.box_clock2);

        lnrReasonType = (LinearLayout) findViewById(R.id.lnrReasonType);

        lnrEventType = (LinearLayout) findViewById(R.id.lnrEventType);
        txtEvetLbl = (TextView) findViewById(R.id.txtEvetLbl);
        txtEventDate = (TextView) findViewById(R.id.txtEventDate);

        Reasonspinner = (TextView) findViewById(R.id.Reasonspinner);

        lnrSelectApprover = (LinearLayout) findViewById(R.id.lnrSelectApprover);
        lnrSimulateData = (LinearLayout) findViewById(R.id.lnrSimulateData);

        txtLeaveDurationVal = (TextView) findViewById(R.id.txtLeaveDurationVal);
        txtSelectApprover = (TextView) findViewById(R.id.txtSelectApprover);
        Simulatetable_main = (TableLayout) findViewById(R.id.Simulatetable_main);

        Apply = (Button) findViewById(R.id.submit);
        LeaveAttach = (TextView) findViewById(R.id.LeaveAttachID);

        HalfDay = (CheckBox) findViewById(R.id.halfDay);
        txtInformUsers = (TextView) findViewById(R.id.txtInformUsers);
        lnrInformTo = (LinearLayout) findViewById(R.id.lnrInformTo);
        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(
                R.layout.common_modalfooterpage, null);

        // actionbar color change
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2190ea"));

        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The back arrow replaces the drawer icon, and the drawer toggle's own indicator is turned
        // off so it is not drawn as well.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Every optional row starts hidden and is shown only once restored or fetched data calls
        // for it.
        lnrStartDayZone.setVisibility(View.GONE);
        lnrEndDayZone.setVisibility(View.GONE);
        lnrDayZone.setVisibility(View.GONE);
        lnrPartialDayZone.setVisibility(View.GONE);
        lnrSelectApprover.setVisibility(View.GONE);
        lnrLeaveBalance.setVisibility(View.GONE);
        lnrLeaveDeduct.setVisibility(View.GONE);
        lnrSimulateData.setVisibility(View.GONE);
        lnrSimulateNoRecordsData.setVisibility(View.GONE);
        lnrReasonType.setVisibility(View.GONE);
        lnrEventType.setVisibility(View.GONE);
        lnrInformTo.setVisibility(View.GONE);

        searchView = (TextView) findViewById(R.id.searchView);

        // Opens the inform-to search dialog so that one more user can be added. The cached
        // SharedInformToList is used when present; otherwise FetchInformUserNotifyList fetches the
        // list and opens the dialog itself.
        searchView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences(
                        "Welrolix", Context.MODE_PRIVATE);
                // InformSelectedIDS is a comma-separated list of user ids. An empty value or 0
                // means nobody is selected.
                String selectInformIDS = SharedPref.getString("InformSelectedIDS", "");

                if ((!selectInformIDS.equals(""))
                        && (!(selectInformIDS.equals("0")))) {
                    String str = selectInformIDS;
                    String[] selectInformIDSArray = str.split(",");
                    if (selectInformIDSArray.length > 0) {
                        // Five stored ids reach the limit. For example, 3,8,12,20,41 splits into
                        // five parts, and the toast stops the dialog from opening.
                        if (selectInformIDSArray.length == 5) {
                            Toast.makeText(getBaseContext(),
                                    "You cannot assign more than 5 employees in Inform to",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // A cached list is parsed into objEmployeeSearch, the array that
                // LoadInformToSearchDetails filters.
                String llst = SharedPref.getString("SharedInformToList", "");
                if (llst != "" && llst != null && !llst.equals("null")) {
                    objEmployeeSearch = new Gson().fromJson(llst, EmployeeSearchDetails[].class);
                    LoadInformToSearchDetails();
                } else {
                    FetchInformUserNotifyList ltasklist = new FetchInformUserNotifyList(
                            getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
                    ltasklist.execute();
                }
            }
        });

        // From here on SharedPref is the private preferences file the class works with. The inner
        // tasks are given their own reference to the same file.
        SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        editor = SharedPref.edit();

        // activity is the context for the dialogs, and the date listeners built in the constructor
        // also use it.
        activity = this;

        // Image handling

        String filename = (String) getIntent().getSerializableExtra("BitmapImages");
        String filename1 = appPreferences.getString("apiImageFileName1", "");
        Attachments objAttachments;

        // The new file is appended to the list that was passed back, or to a new LeaveDetails when
        // no list was passed.
        if (filename != null && !filename.equals("")) {
            ArrayList<Attachments> objAttachmentList = new ArrayList<Attachments>();
            objAttachments = new Attachments();

            objAttachments.EncodeFileName = filename1;
            objAttachments.FileName = filename;
            objLeaveAttachments = (LeaveDetails) getIntent().getSerializableExtra(
                    "objLeaveAttachments");
            if (objLeaveAttachments != null) {

                objLeaveAttachments.LeaveITemsAttachments.add(objAttachments);
            } else {
                if (objLeaveAttachments == null) {
                    objLeaveAttachments = new LeaveDetails();
                }
                if (filename != null && !filename.equals("")) {
                    objLeaveAttachments.LeaveITemsAttachments.add(objAttachments);

                }
            }
        }

        // The link counts only attachments that have an encoded name. For example, a list of three
        // where one has an empty EncodeFileName shows Attachments(2).
        if (objLeaveAttachments == null || objLeaveAttachments.LeaveITemsAttachments.size() <= 0) {
            claim_attachments.setText("Attachments(0)");
        } else {
            if (objLeaveAttachments != null) {
                if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                    int attachemntsCount = 0;
                    for (int i = 0; i <= objLeaveAttachments.LeaveITemsAttachments.size() - 1; i++) {
                        if (objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null
                                && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName
                                .equals("")) {
                            attachemntsCount++;
                        }
                    }
                    claim_attachments.setText("Attachments(" + attachemntsCount + ")");
                } else {
                    claim_attachments.setText("Attachments(0)");
                }
            }
        }

        FontIconView.setVisibility(View.VISIBLE);
        claim_attachments.setVisibility(View.VISIBLE);

        // LeaveUpdateMode from the caller decides what the screen may do. A value of 1 loads an
        // existing request for editing, and 0 is the only value under which the leave type picker
        // changes the type. Both values are saved to preferences so later recreations see them
        // without the extras.
        String LeaveContext = (String) getIntent().getSerializableExtra("LeaveContext");
        String LeaveUpdateMode = (String) getIntent().getSerializableExtra("LeaveUpdateMode");

        if (LeaveUpdateMode != null) {
            editor = appPreferences.edit();
            editor.putString("LeaveContext", LeaveContext);
            editor.putString("LeaveUpdateMode", LeaveUpdateMode);
            editor.commit();
        }

        // Edit mode copies the request JSON into the same preference keys that the restore path
        // below reads, so the form is filled by one code path in either case.
        if (LeaveUpdateMode != null && LeaveUpdateMode.equals("1")) {

            Gson gson = new Gson();

            String strJSON = (String) getIntent().getSerializableExtra("objLeaveSubmitRequest");
            String WorkFlowIDVal = (String) getIntent().getSerializableExtra("WorkflowIDValue");

            JSONObject leaveRequestJson;
            try {
                // JSONObject.getString throws when a key is missing, which skips the rest of this
                // block, so none of the request values are written to preferences.
                leaveRequestJson = new JSONObject(strJSON);

                editor = getSharedPreferences("Welrolix", MODE_PRIVATE).edit();

                String RequestID = leaveRequestJson.getString("RequestID");
                String Type = leaveRequestJson.getString("Type");
                String LeaveType = leaveRequestJson.getString("LeaveType");
                String UserID = leaveRequestJson.getString("UserID");
                String StartDate = leaveRequestJson.getString("StartDate");
                String EndDate = leaveRequestJson.getString("EndDate");
                String IsPartialDay = leaveRequestJson.getString("IsPartialDay");
                String PartialType = leaveRequestJson.getString("PartialType");
                String Description = leaveRequestJson.getString("Description");
                String Remarks = leaveRequestJson.getString("Remarks");
                String RemarksDesc = leaveRequestJson.getString("RemarksDesc");
                String EnableRemarks = leaveRequestJson.getString("EnableRemarks");

                String StartDuration = leaveRequestJson.getString("StartDuration");
                String EndDuration = leaveRequestJson.getString("EndDuration");
                String NoofDays = leaveRequestJson.getString("NoOfDays");
                String DeductFrom = leaveRequestJson.getString("DeductFrom");
                String LeaveCategory = leaveRequestJson.getString("Category");
                String EntitlementDetails = leaveRequestJson.getString("EntitlementDetails");
                String EventName = leaveRequestJson.getString("EventName");
                String IsHavingEvent = leaveRequestJson.getString("IsHavingEvent");
                String EventDate = leaveRequestJson.getString("EventDate");
                String DayZone = leaveRequestJson.getString("DayZone");
                String Attachment = leaveRequestJson.getString("Attachment");
                String ParentID = leaveRequestJson.getString("ParentID");
                String Notifiers = leaveRequestJson.getString("Notifiers");

                objLeaveAttachments = new LeaveDetails();
                Attachments objAttach = new Attachments();
                // Attachment holds a JSON array of attachment records. Each record's Attachment
                // value becomes the EncodeFileName that the rest of the class counts and sends.
                objLMSAttachments = gson.fromJson(Attachment, Attachments[].class);

                if (objLMSAttachments.length > 0) {

                    for (int i = 0; i < objLMSAttachments.length; i++) {
                        objAttachments = new Attachments();
                        objAttachments.AttachmentID = objLMSAttachments[i].AttachmentID;
                        objAttachments.ClientID = objLMSAttachments[i].ClientID;
                        objAttachments.FileName = objLMSAttachments[i].FileName;
                        objAttachments.EncodeFileName = objLMSAttachments[i].Attachment;
                        objLeaveAttachments.LeaveITemsAttachments.add(objAttachments);
                    }

                    if (objLeaveAttachments == null
                            || objLeaveAttachments.LeaveITemsAttachments.size() <= 0) {
                        claim_attachments.setText("Attachments(0)");
                    } else {
                        if (objLeaveAttachments != null) {
                            if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                                int attachemntsCount = 0;
                                for (int i = 0; i <= objLeaveAttachments.LeaveITemsAttachments
                                        .size() - 1; i++) {
                                    if (objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null
                                            && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName
                                            .equals("")) {
                                        attachemntsCount++;
                                    }
                                }
                                claim_attachments.setText("Attachments(" + attachemntsCount + ")");
                            } else {
                                claim_attachments.setText("Attachments(0)");
                            }
                        }
                    }

                }

                String tempdate;

                // Server dates arrive as year-month-day followed by T and a time. The date part is
                // split on dashes and parseInt drops leading zeros, so a date part ending in
                // -03-05 becomes 5/3/ plus the year, which is the form the date fields use.
                if (!StartDate.equals("")) {

                    tempdate = StartDate.split("T")[0];

                    String[] separated1 = tempdate.split("-");

                    String day = separated1[2];
                    String month = separated1[1];
                    String year = separated1[0];
                    FYear = Integer.parseInt(year);
                    FMonth = Integer.parseInt(month);
                    FDay = Integer.parseInt(day);
                    StartDate = FDay + "/" + FMonth + "/" + FYear;
                }

                if (!EndDate.equals("")) {

                    tempdate = EndDate.split("T")[0];

                    String[] separated1 = tempdate.split("-");
                    String day = separated1[2];
                    String month = separated1[1];
                    String year = separated1[0];
                    TYear = Integer.parseInt(year);
                    TMonth = Integer.parseInt(month);
                    TDay = Integer.parseInt(day);
                    EndDate = TDay + "/" + TMonth + "/" + TYear;
                }

                // The event date can arrive in the server form with a T, or already as
                // day/month/year. In either form, year 0001 is treated as no event date and leaves
                // the text empty.
                if (IsHavingEvent.equals("1") && !EventDate.equals("")) {

                    String[] dating = EventDate.split("T");
                    if (dating.length > 1) {

                        tempdate = EventDate.split("T")[0];

                        String[] separated2 = tempdate.split("-");
                        String day1 = separated2[2];
                        String month1 = separated2[1];
                        String year1 = separated2[0];
                        if (!year1.equals("0001")) {
                            EYear = Integer.parseInt(year1);
                            EMonth = Integer.parseInt(month1);
                            EDay = Integer.parseInt(day1);
                            EventDate = EDay + "/" + EMonth + "/" + EYear;
                        } else {
                            EventDate = "";
                        }
                    } else {
                        String[] separated2 = EventDate.split("/");
                        String day1 = separated2[0];
                        String month1 = separated2[1];
                        String year1 = separated2[2];
                        if (!year1.equals("0001")) {
                            EYear = Integer.parseInt(year1);
                            EMonth = Integer.parseInt(month1);
                            EDay = Integer.parseInt(day1);
                            EventDate = EDay + "/" + EMonth + "/" + EYear;
                        } else {
                            EventDate = "";
                        }
                    }

                }

                // These keys are the ones read by the restore code below, by onPause and by the
                // tasks. For example, FDate and Tdate hold the field texts and
                // CompOffSelectedTaskIDS holds the chosen entitlements.
                editor.putString("RequestID", RequestID);
                editor.putString("LeaveTypeID", Type);
                editor.putString("LeaveTypeValues", LeaveType);
                editor.putString("LeaveUserId", UserID);
                editor.putString("FDate", StartDate);
                editor.putString("Tdate", EndDate);
                editor.putString("PartialTypeVal", PartialType);
                editor.putString("ISPartialDay", IsPartialDay);
                editor.putString("Tcomm", Description);
                editor.putString("ReasonTypeID", Remarks);
                editor.putString("ReasonTypeIDVal", RemarksDesc);
                // EnableRemarks is written under both ReasonMand, which decides whether the reason
                // row is shown, and RemarksMand.
                editor.putString("ReasonMand", EnableRemarks);
                editor.putString("RemarksMand", EnableRemarks);
                editor.putString("StartDurationVal", StartDuration);
                editor.putString("EndDurationVal", EndDuration);
                editor.putString("SharedTotalLeaveDuration", NoofDays);
                editor.putString("LeaveChkBalance", DeductFrom);
                editor.putString("LeaveTypeCategory", LeaveCategory);
                editor.putString("CompOffSelectedTaskIDS", EntitlementDetails);
                editor.putString("EventName", EventName);
                editor.putString("EventDate", EventDate);
                editor.putString("IsHavingEvent", IsHavingEvent);
                editor.putString("WorkFlowID", WorkFlowIDVal);
                editor.putString("ParentID", ParentID);
                // Notifiers becomes the inform-to selection, so the inform-to count and dialogs
                // start with the request's users.
                editor.putString("InformSelectedIDS", Notifiers);
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Restore path. These fields are read back from preferences, whether the values were
        // written just above, by onPause, or during an earlier visit.
        LeaveTypeID = SharedPref.getString("LeaveTypeID", "");

        WorkFlowID = SharedPref.getString("WorkFlowID", "");

        RequestID = SharedPref.getString("RequestID", "");

        LeaveUserId = SharedPref.getString("LeaveUserId", "");

        TotalLeaveDuration = SharedPref.getString("SharedTotalLeaveDuration", "");

        ISPartialDay = SharedPref.getString("ISPartialDay", "");

        ParentID = SharedPref.getString("ParentID", "");

        String LeaveTypeName = SharedPref.getString("LeaveTypeValues", "");
        LeaveSpinner.setText(LeaveTypeName);

        // A stored partial type means a half-day pattern was saved. StartDurationVal and
        // EndDurationVal must then hold numbers as well, because parseInt throws on any other
        // text.
        if (!(SharedPref.getString("PartialTypeVal", "").equals(""))
                && SharedPref.getString("PartialTypeVal", "") != null) {

            IsPartialType = Integer.parseInt(SharedPref.getString("PartialTypeVal", ""));
            StartDuration = Integer.parseInt(SharedPref.getString("StartDurationVal", ""));
            EndDuration = Integer.parseInt(SharedPref.getString("EndDurationVal", ""));

        }

        String LeaveCategory = SharedPref.getString("LeaveTypeCategory", "");
        SharedPref.getString("EventName", "");
        String IsHavingEvent = SharedPref.getString("IsHavingEvent", "");
        String ReasonFlag = SharedPref.getString("ReasonMand", "");

        FromDate.setText(SharedPref.getString("FDate", ""));
        ToDate.setText(SharedPref.getString("Tdate", ""));
        // SharedCalDeduct is the deduction total saved by the simulation parsers, so the balance
        // check can run without a new simulation.
        CalDeduct = SharedPref.getFloat("SharedCalDeduct", 0);
        CommentTextBox.setText(SharedPref.getString("Tcomm", ""));

        // Category 3 is the comp-off category. LoadLeaveDetails stores it for leave types whose
        // PaymentType is 3, and SaveValidateDetails then requires a comp-off balance.
        if (!LeaveTypeID.equals("-1") && !LeaveTypeID.equals("")) {
            if (LeaveCategory.equals("3")) {
                lnrCompType.setVisibility(View.VISIBLE);
            } else {
                lnrCompType.setVisibility(View.GONE);
            }
        } else {
            lnrCompType.setVisibility(View.GONE);
        }

        if (!TotalLeaveDuration.equals("")) {
            txtLeaveDurationVal.setText(TotalLeaveDuration);
        }

        // LoadHalfDayOnly only redraws the half-day rows from the restored values. Unlike
        // LoadHalfDayDetails, it neither resets them nor starts a simulation.
        LoadHalfDayOnly();

        // Tapping the attachment count opens the download list.
        claim_attachments.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoadAttachmentDetails();
            }
        });

        // Opens the attachment screen with the current list, and with the server domain as
        // imageurl. The attachment handling near the top of onCreate reads the extras that come
        // back.
        LeaveAttach.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
                SharedPref.edit();

                Intent intent = new Intent(ApplyLeave.this, LeaveAttachment.class);
                intent.putExtra("imageurl", SharedPref.getString("DomainURL", ""));
                intent.putExtra("objLeaveAttachments", objLeaveAttachments);
                startActivity(intent);

            }
        });

        lnrLeaveType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                LoadLeaveDetails();

            }
        });

        lnrReasonType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoadReasonTypeDetails();
            }
        });

        // Day zones and entitlements can only be changed on a request without a parent
        lnrPartialDayZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FethPartialDayZone();
                }

            }
        });

        // Comp-off entitlements are fetched fresh each time the row is tapped, and the task opens
        // the selection dialog when they arrive.
        lnrCompType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FetchLeaveEntitlementList ltasklist = new FetchLeaveEntitlementList(
                            getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
                    ltasklist.execute();
                }
            }
        });

        // Argument 2 opens the start-day picker and 3 the end-day picker. Argument 1, used by the
        // half-day row below, opens the plain half-day picker.
        lnrStartDayZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FetchDayZone(2);
                }

            }
        });

        lnrEndDayZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FetchDayZone(3);
                }
            }
        });

        // The approver list depends on the workflow step and the leave days, so it is fetched on
        // each tap. GetNextApprovarList cancels this dialog and opens the approver picker.
        btnSelectApprover.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                p1 = new ProgressDialog(ApplyLeave.this);
                p1.setMessage("Loading");
                p1.setCancelable(false);
                p1.setCanceledOnTouchOutside(false);
                p1.show();

                GetNextApprovarList ltasklist = new GetNextApprovarList(getSharedPreferences(
                        "Welrolix", MODE_PRIVATE), getApplicationContext());
                ltasklist.execute();
            }
        });

        lnrDayZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FetchDayZone(1);
                }

            }
        });

        // A tick or untick resets the half-day pattern and, when both dates are set, reruns the
        // simulation.
        HalfDay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoadHalfDayDetails();
            }
        });

        // Dates can only be picked once a leave type is chosen, because the simulation they
        // trigger needs LeaveTypeID. With showDialog, the activity creates the picker through
        // onCreateDialog the first time and reuses it afterwards.
        FromDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type and Proceed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(1);
                }
            }
        });

        box_clock.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type and Proceed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(1);
                }
            }
        });

        ToDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type and Proceed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(2);
                }
            }
        });

        box_clock1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type and Proceed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(2);
                }
            }
        });

        // The event date has no leave type check, because the event row only appears for a leave
        // type that has an event.
        txtEventDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                showDialog(3);
            }
        });

        box_clock2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                showDialog(3);
            }
        });

        // Before saving, a workflow that lets the user choose approvers needs the approver list.
        // When none is loaded, GetNextApprovarSaveList fetches it and then calls
        // SaveValidateDetails itself.
        Apply.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (objWorkFlowDetails != null) {
                    if (objWorkFlowDetails.AllowChooseOwner) {
                        if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {

                            SaveValidateDetails();
                        } else {
                            GetNextApprovarSaveList nextapproverlist = new GetNextApprovarSaveList(
                                    getSharedPreferences("Welrolix", MODE_PRIVATE),
                                    getApplicationContext());
                            nextapproverlist.execute();
                        }
                    } else {
                        SaveValidateDetails();
                    }

                } else {
                    SaveValidateDetails();
                }

            }
        });

        // With no inform-to users stored, the list dialog opens empty. Otherwise the user records
        // come from the cached SharedInformToList, or from FetchInformUserList, which then opens
        // the dialog.
        txtInformUsers.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences(
                        "Welrolix", Context.MODE_PRIVATE);
                String selectInformIDS = SharedPref.getString("InformSelectedIDS", "");

                if ((selectInformIDS.equals("")) || (selectInformIDS.equals("0"))) {
                    LoadInformToDetails();
                } else {

                    String llst = SharedPref.getString("SharedInformToList", "");
                    if (llst != "" && llst != null && !llst.equals("null")) {
                        objEmployeeSearch = new Gson().fromJson(llst, EmployeeSearchDetails[].class);
                        LoadInformToDetails();
                    } else {
                        FetchInformUserList linfolist = new FetchInformUserList(
                                getSharedPreferences("Welrolix", MODE_PRIVATE),
                                getApplicationContext());
                        linfolist.execute();
                    }
                }
            }
        });

        // When a leave type is already chosen, whether restored or from edit mode, the form is
        // rebuilt from cached server data if SharedLeaveList exists. Otherwise FetchLeaveList
        // reloads the list and its chain redraws the form.
        if (!LeaveTypeID.equals("-1") && !LeaveTypeID.equals("")) {
            editor = SharedPref.edit();
            Gson gson = new Gson();
            String llst = SharedPref.getString("SharedLeaveList", "");

            if (llst.equals("")) {
                FetchLeaveList ltasklist = new FetchLeaveList(getSharedPreferences("Welrolix",
                        MODE_PRIVATE), getApplicationContext());
                ltasklist.execute();
            } else {

                // objLeave is rebuilt from the CurrentLeaveObject JSON saved by LoadLeaveDetails
                // or FetchLeaveList, and the balance texts from the values those methods stored.
                objLeaveList = gson.fromJson(llst, LeaveType[].class);
                objLeave = new Gson().fromJson(SharedPref.getString("CurrentLeaveObject", ""),
                        LeaveType.class);
                lnrLeaveBalance.setVisibility(View.VISIBLE);
                String mainValue = SharedPref.getString("LeaveMainBalanceDays", "");
                String forwardValue = SharedPref.getString("LeaveCarryBalanceDays", "");
                if (!mainValue.equals("")) {
                    main_radio.setText("Main: " + mainValue);
                }
                if (objLeave.EnableCarryforward.equals("true") && !forwardValue.equals("")) {
                    forward_radio.setText("Carry Forward: " + forwardValue);
                    forward_radio.setVisibility(View.VISIBLE);
                } else {
                    forward_radio.setVisibility(View.GONE);
                }

                // Redraws the duration, the deductions and the adjustment table from the cached
                // simulation in SharedSimulateList.
                LoadSimulateReloadDetails();

                Gson leaveListGson = new Gson();
                String rlst = SharedPref.getString("SharedReasonList", "");
                if (rlst != null && !rlst.equals("")) {
                    objReasonList = leaveListGson.fromJson(rlst, Reason[].class);
                }

                llst = SharedPref.getString("SharedWorkFlowList", "");

                // The cached workflow is parsed twice: Gson reads the flat fields, and a
                // JSONObject extracts the nested CurrentStep, which is then converted on its own.
                if (llst != null && !llst.equals("")) {

                    objWorkFlowDetails = leaveListGson.fromJson(llst, WorkflowRequest.class);

                    JSONObject jsonObj;

                    try {
                        jsonObj = new JSONObject(llst);
                        WorkFlowID = objWorkFlowDetails.WorkFlowID;

                        objWorkFlowDetails.CurrentStep = leaveListGson.fromJson(
                                String.valueOf(jsonObj.getJSONObject("CurrentStep")),
                                CurrentStep.class);

                        StepID = objWorkFlowDetails.CurrentStep.StepID;

                        // When approvers may be chosen, the approver list comes from the cached
                        // CurrentLeaveUserObject and the label counts the stored
                        // ApproverSelectedIDS. For example, 22,31 shows Approvers(2).
                        if (objWorkFlowDetails.AllowChooseOwner) {
                            AllowChooseOwnerVal = "1";
                            lnrSelectApprover.setVisibility(View.VISIBLE);

                            objEmployeeProfile = leaveListGson.fromJson(
                                    SharedPref.getString("CurrentLeaveUserObject", ""),
                                    EmployeeProfileDetails[].class);

                            objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
                            if (objEmployeeProfileList != null) {
                                objEmployeeProfileList.clear();
                            }

                            if (objEmployeeProfile != null) {
                                for (int i = 0; i < objEmployeeProfile.length; i++) {
                                    objEmployeeProfileList.add(objEmployeeProfile[i]);

                                }
                            }

                            String ApproverSelectedIDS = SharedPref.getString(
                                    "ApproverSelectedIDS", "");

                            if (ApproverSelectedIDS.equals("")) {

                                txtSelectApprover.setText("Approvers(0)");
                            } else {
                                String str = ApproverSelectedIDS;
                                String[] selectInformIDSArray = str.split(",");
                                if (selectInformIDSArray.length > 0) {

                                    txtSelectApprover.setText("Approvers("
                                            + selectInformIDSArray.length + ")");
                                }
                            }
                        } else {
                            lnrSelectApprover.setVisibility(View.GONE);
                            AllowChooseOwnerVal = "";
                        }

                        // With notifiers enabled, the row is shown with the stored count even when
                        // that count is zero. With notifiers disabled, it is shown only when users
                        // are already stored, as in an edited request.
                        if (objWorkFlowDetails.IsEnableNotifier) {
                            String selectInformIDS = SharedPref.getString("InformSelectedIDS",
                                    "");
                            if (selectInformIDS.equals("")) {
                                txtInformUsers.setText("Inform To (0)");
                            } else {
                                String str = selectInformIDS;
                                String[] selectInformIDSArray = str.split(",");
                                if (selectInformIDSArray.length > 0) {
                                    objEmployeeSearch = leaveListGson.fromJson(
                                            appPreferences.getString("SharedInformToList", ""),
                                            EmployeeSearchDetails[].class);
                                    txtInformUsers.setText("Inform To ("
                                            + selectInformIDSArray.length + ")");
                                }
                            }
                            lnrInformTo.setVisibility(View.VISIBLE);

                        } else {
                            String selectInformIDS = SharedPref.getString("InformSelectedIDS",
                                    "");
                            if (!selectInformIDS.equals("")) {
                                String str = selectInformIDS;
                                String[] selectInformIDSArray = str.split(",");
                                if (selectInformIDSArray.length > 0) {

                                    txtInformUsers.setText("Inform To (" + selectInformIDSArray.length
                                            + ")");
                                    lnrInformTo.setVisibility(View.VISIBLE);
                                } else {
                                    lnrInformTo.setVisibility(View.GONE);
                                }
                            } else {
                                lnrInformTo.setVisibility(View.GONE);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The cached branch ends here, so the onCreate loading dialog is closed. The fetch
                // branch closes it at the end of its own chain.
                p1.cancel();
            }

            // The event row reuses the stored name and date. The stored date text is already in
            // day/month/year form.
            if (IsHavingEvent.equals("1")) {
                txtEventDate.setText(SharedPref.getString("EventDate", ""));
                txtEvetLbl.setText(SharedPref.getString("EventName", ""));
                lnrEventType.setVisibility(View.VISIBLE);
            } else {
                lnrEventType.setVisibility(View.GONE);
            }

            // The reason row is shown when the reason is mandatory, or when any stored reason
            // other than -1 exists, including an empty one.
            ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
            if (ReasonFlag.equals("true")) {
                Reasonspinner.setText(SharedPref.getString("ReasonTypeIDVal", ""));
                lnrReasonType.setVisibility(View.VISIBLE);
            } else if (ReasonTypeID != null && !ReasonTypeID.equals("-1")) {
                Reasonspinner.setText(SharedPref.getString("ReasonTypeIDVal", ""));
                lnrReasonType.setVisibility(View.VISIBLE);
            } else {
                lnrReasonType.setVisibility(View.GONE);
            }

        } else {

            // Without a leave type, the cached leave list is dropped so that FetchLeaveList
            // reloads the balances. Its chain ends by loading the half-day lookup.
            editor = SharedPref.edit();
            editor.remove("SharedLeaveList");
            editor.apply();

            FetchLeaveList ltasklist = new FetchLeaveList(getSharedPreferences("Welrolix",
                    MODE_PRIVATE), getApplicationContext());
            ltasklist.execute();
        }
    }

    /**
     * Saves the visible form state so that onStart, onCreate and the tasks can rebuild it after
     * another activity, such as LeaveAttachment, has covered this one.
     */
    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor edt = SharedPref.edit();

        String FdateVal = FromDate.getText().toString();
        String TdateVal = ToDate.getText().toString();
        String EventDateVal = txtEventDate.getText().toString();
        String ReasonVal = Reasonspinner.getText().toString();
        String TcommVal = CommentTextBox.getText().toString();



        edt.putString("FDate", FdateVal);
        edt.putString("Tdate", TdateVal);
        edt.putString("Tcomm", TcommVal);

        // The leave-type flags are written only when a leave type object exists. ReasonMand takes
        // Remarks, which onCreate uses to show the reason row, and RemarksMand takes
        // ReasonMandatory.
        if(objLeave != null) {
            edt.putString("IsHavingEvent", objLeave.IsHavingEvent);
            edt.putString("EventName", objLeave.EventName);
            edt.putString("EventDate", EventDateVal);
            edt.putString("ReasonMand", objLeave.Remarks);
            edt.putString("RemarksMand", objLeave.ReasonMandatory);
        }

        // The reason id and the reason text are saved as they stand, including -1 and Select
        // Reason.
        edt.putString("ReasonTypeIDVal", ReasonVal);
        edt.putString("ReasonTypeID", ReasonTypeID);

        // The integer fields are stored as text to match the parseInt calls in onCreate.
        edt.putString("ISPartialDay", ISPartialDay.toString());
        edt.putString("PartialTypeVal", IsPartialType.toString());
        edt.putString("StartDurationVal", StartDuration.toString());
        edt.putString("EndDurationVal", EndDuration.toString());


        edt.commit();
    }

    /**
     * Runs after onCreate and each time the screen returns, putting back the date texts and the
     * comment that onPause saved. The views are looked up again before they are set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

        FromDate = (TextView) findViewById(R.id.txtFromDate);
        FromDate.setText(SharedPref.getString("FDate",""));

        ToDate = (TextView) findViewById(R.id.txtToDate);
        ToDate.setText(SharedPref.getString("Tdate", ""));

        CommentTextBox = (EditText) findViewById(R.id.reason);
        CommentTextBox.setText(SharedPref.getString("Tcomm", ""));




    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. The order is:
     * leave type, event date, from and to dates and their order, comment, reason, comp-off
     * balance, attachments, approvers, and finally whether the simulated deductions cover the
     * simulated days. Only when every check passes does it start SaveLeave.
     */
    public void SaveValidateDetails() {

        String FdateVal = FromDate.getText().toString();
        String TdateVal = ToDate.getText().toString();
        String EventDateVal = txtEventDate.getText().toString();


        // The date texts are parsed back into the integer fields because the save tasks send those
        // fields. Each text must have three numeric parts separated by slashes.
        if(!FdateVal.equals("")){

            String[] FarrOfStr = FdateVal.split("/");
            FYear = Integer.parseInt(FarrOfStr[2]);
            FMonth = Integer.parseInt(FarrOfStr[1]);
            FDay = Integer.parseInt(FarrOfStr[0]);
        }
        if(!TdateVal.equals("")) {

            String[] TarrOfStr = TdateVal.split("/");
            TYear = Integer.parseInt(TarrOfStr[2]);
            TMonth = Integer.parseInt(TarrOfStr[1]);
            TDay = Integer.parseInt(TarrOfStr[0]);
        }
        if(objLeave != null) {
            if(objLeave.IsHavingEvent.equals("1")) {
                String EventDate = txtEventDate.getText().toString();
                if(!EventDate.equals("")) {
                    String[] ETarrOfStr = EventDate.split("/");
                    EYear = Integer.parseInt(ETarrOfStr[2]);
                    EMonth = Integer.parseInt(ETarrOfStr[1]);
                    EDay = Integer.parseInt(ETarrOfStr[0]);
                }
            }
        }

        if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
            Toast toast = Toast.makeText(getBaseContext(), "Please select leave type",
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {
            if(objLeave != null) {
                if (objLeave.IsHavingEvent.equals("1")) {
                    EventDateVal = txtEventDate.getText().toString();
                    if (EventDateVal.equals("")) {
                        Toast toast = Toast.makeText(getBaseContext(), "Event Date should not be empty",
                                Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                }
            }


                    // FYear is null while no from date has been picked or restored, for example
                    // right after ClearLeaveDetails.
                    if (FYear == null) {
                        Toast toast = Toast.makeText(getBaseContext(), "Please select from date",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        if (TYear == null) {
                            Toast toast = Toast.makeText(getBaseContext(), "Please select to date",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            // clear() unsets the time fields, so both dates fall at midnight and
                            // compare by day alone. An equal from and to date passes.
                            Calendar temp = Calendar.getInstance();
                            temp.clear();
                            temp.set(Calendar.MONTH, FMonth - 1);
                            temp.set(Calendar.YEAR, FYear);
                            temp.set(Calendar.DAY_OF_MONTH, FDay);
                            Date d1 = temp.getTime();
                            temp.clear();
                            temp.set(Calendar.MONTH, TMonth - 1);
                            temp.set(Calendar.YEAR, TYear);
                            temp.set(Calendar.DAY_OF_MONTH, TDay);
                            Date d2 = temp.getTime();

                            if (d2.before(d1)) {
                                Toast toast = Toast.makeText(getBaseContext(), "To date can't be less than from date.",
                                        Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            } else {
                                // Comment is the text the save tasks send as pRemarks.
                                Comment = CommentTextBox.getText().toString();

                                // objLeave is set by LoadLeaveDetails, by FetchLeaveList, or from
                                // the cached CurrentLeaveObject. Its ReasonMandatory flag governs
                                // the free-text comment, which the toast calls Remarks.
                                String RemarksValidate = objLeave.ReasonMandatory;
                                if (RemarksValidate.equals("true")) {

                                    if (Comment == null || Comment.equals("") || Comment == "") {
                                        Toast toast = Toast.makeText(getBaseContext(), "Please select Remarks",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }

                                }

                                // The reason picker is checked only when the leave type shows it
                                // (Remarks is true) and asks for a validated reason
                                // (IsValidateReasonID is true). Both -1 and empty count as no
                                // reason.
                                String IsReasonValidate = objLeave.IsValidateReasonID;

                                    if ((objLeave.Remarks) != null && (objLeave.Remarks).equals("true")) {
                                        if (IsReasonValidate != null && IsReasonValidate.equals("true")) {
                                            if (ReasonTypeID == null || ReasonTypeID.equals("") || ReasonTypeID == "" || ReasonTypeID.equals("-1")) {
                                                Toast toast = Toast.makeText(getBaseContext(), "Please select Reason",
                                                        Toast.LENGTH_SHORT);
                                                toast.show();
                                                return;
                                            }
                                        }
                                    }

                                String LeaveTypeCategory = SharedPref.getString("LeaveTypeCategory", "");
                                if (LeaveTypeCategory.equals("3")) {
                                    String selectedCompOffTasks = SharedPref.getString("CompOffSelectedTaskIDS", "");
                                    if (selectedCompOffTasks.equals("")) {
                                        Toast toast = Toast.makeText(getBaseContext(), "Please select CompOff Balance",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }
                                }

                                if(objLeave != null) {

                                    // Attachment rules apply only to leave types whose
                                    // IsAttachment is true, compared without regard to case.
                                    if (objLeave != null && objLeave.IsAttachment!=null && (objLeave.IsAttachment).toLowerCase().equals("true")) {
                                        // Both calendars keep the current time of day, so their
                                        // difference is a whole number of days apart from a
                                        // daylight saving shift, which the rounding below absorbs.
                                        Calendar cal1 = Calendar.getInstance();

                                                cal1.set(Calendar.YEAR, FYear);
                                                cal1.set(Calendar.MONTH, FMonth - 1);
                                                cal1.set(Calendar.DAY_OF_MONTH, FDay);



                                        Calendar cal2 = Calendar.getInstance();

                                                cal2.set(Calendar.YEAR, TYear);
                                                cal2.set(Calendar.MONTH, TMonth - 1);
                                                cal2.set(Calendar.DAY_OF_MONTH, TDay);


                                        // Number of days in the requested range, both ends included
                                        long milliseconds1 = cal1.getTimeInMillis();
                                        long milliseconds2 = cal2.getTimeInMillis();
                                        long diff = milliseconds2 - milliseconds1;
                                        // For example, a range from the 3rd to the 5th of a month
                                        // gives a difference of 2 days, which rounds to 2, plus 1
                                        // gives 3.
                                        float durationDays = diff / (24f * 60 * 60 * 1000);
                                        double Duration = (double)Math.round(durationDays) + 1;

                                        // A DayZone of 1 or 2 makes the request count as half a
                                        // day for the attachment threshold.
                                        if(DayZone.equals(1) || (DayZone.equals(2)))
                                        {
                                            Duration = 0.5;
                                        }

                                        // AttachmentDays is the largest duration that needs no
                                        // file. With AttachmentDays 2, a 3-day request needs an
                                        // attachment and a 2-day request does not. When
                                        // AttachmentDays is empty, an attachment is needed
                                        // whatever the length.
                                        if (objLeave != null && (objLeave.AttachmentDays != null && !objLeave.AttachmentDays.equals(""))) {
                                            if (Double.parseDouble(objLeave.AttachmentDays) < Duration) {
                                                if (objLeaveAttachments == null) {
                                                    Toast toast = Toast.makeText(getBaseContext(), "Attachment is mandatory",
                                                            Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    return;
                                                } else {
                                                    if (objLeaveAttachments.LeaveITemsAttachments.size() == 0) {
                                                        Toast toast = Toast.makeText(getBaseContext(), "Attachment is mandatory",
                                                                Toast.LENGTH_SHORT);
                                                        toast.show();
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (objLeaveAttachments == null) {
                                                Toast toast = Toast.makeText(getBaseContext(), "Attachment is mandatory",
                                                        Toast.LENGTH_SHORT);
                                                toast.show();
                                                return;
                                            } else {
                                                if (objLeaveAttachments.LeaveITemsAttachments.size() == 0) {
                                                    Toast toast = Toast.makeText(getBaseContext(), "Attachment is mandatory",
                                                            Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // When the workflow lets the user choose approvers, an approver
                                // list must be loaded and the dialog's Assign button must have
                                // stored at least one approver.
                                if(AllowChooseOwnerVal.equals("1"))
                                {
                                    if(objEmployeeProfileList != null && objEmployeeProfileList.size()>0) {
                                        String selectedOwnerIDs = SharedPref.getString("ApproverSelectedIDS", "");
                                        if (selectedOwnerIDs.equals("")) {
                                            Toast toast = Toast.makeText(getBaseContext(), "Please select atleast one approver",
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            return;
                                        }
                                    }else{
                                        Toast toast = Toast.makeText(getBaseContext(), "There is no approver for next step",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }
                                }
                                    // The saved total must parse as a number, so a simulation must
                                    // have stored one. The float comparison is exact: a total of 2
                                    // against a main deduction of 1.5 plus carry-forward of 0.5
                                    // gives 2.0 and proceeds, while 1.5 against 2 stops with the
                                    // balance toast.
                                    TotalLeaveDuration = SharedPref.getString("SharedTotalLeaveDuration", "");
                                    if (CalDeduct == Float.parseFloat(TotalLeaveDuration)) {

                                        // SaveLeave receives the activity's preferences. It
                                        // validates on the server and, on success, starts
                                        // SaveLeaveRedirect.
                                        SaveLeave objSaveLeave = new SaveLeave(SharedPref, getApplicationContext());
                                        objSaveLeave.execute();
                                        return;
                                    } else {
                                        Toast toast = Toast.makeText(getBaseContext(), "Dont have enough balance to apply leave",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }



                            }
                        }
                    }


            }



    }



    /**
     * Redraws the half-day rows from ISPartialDay, IsPartialType and the two durations without
     * changing any of them, for use when restoring. For example, partial type 2 with StartDuration
     * 2 over a range shows Start Day, and the start-day row shows the label of half-day lookup 2.
     */
    public void LoadHalfDayOnly(){
        String FdateVal,TdateVal;
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor edt = SharedPref.edit();

        // All rows start hidden, and only the ones the restored pattern needs are shown again.
        lnrStartDayZone.setVisibility(View.GONE);
        lnrEndDayZone.setVisibility(View.GONE);
        lnrDayZone.setVisibility(View.GONE);
        lnrPartialDayZone.setVisibility(View.GONE);
        FdateVal = FromDate.getText().toString();
        TdateVal = ToDate.getText().toString();

        if(ISPartialDay.equals("true")){
            HalfDay.setChecked(true);
        }
        else{
            HalfDay.setChecked(false);
        }

        // The dates are re-parsed from the restored texts so that the range check below sees the
        // same values the fields show.
        if(!FdateVal.equals("")){

            String[] FarrOfStr = FdateVal.split("/");
            FYear = Integer.parseInt(FarrOfStr[2]);
            FMonth = Integer.parseInt(FarrOfStr[1]);
            FDay = Integer.parseInt(FarrOfStr[0]);
        }
        if(!TdateVal.equals("")) {

            String[] TarrOfStr = TdateVal.split("/");
            TYear = Integer.parseInt(TarrOfStr[2]);
            TMonth = Integer.parseInt(TarrOfStr[1]);
            TDay = Integer.parseInt(TarrOfStr[0]);
        }

        if (HalfDay.isChecked()) {


            // Without both dates, only the duration row is shown.
            if(FdateVal.equals("") || TdateVal.equals("")){
                txtHalfDayLbl.setText("Duration");
                lnrPartialDayZone.setVisibility(View.GONE);
                lnrStartDayZone.setVisibility(View.GONE);
                lnrEndDayZone.setVisibility(View.GONE);
                lnrDayZone.setVisibility(View.VISIBLE);
            }
            else {
                Calendar temp = Calendar.getInstance();
                temp.clear();
                temp.set(Calendar.MONTH, FMonth - 1);
                temp.set(Calendar.YEAR, FYear);
                temp.set(Calendar.DAY_OF_MONTH, FDay);
                Date d1 = temp.getTime();
                temp.clear();
                temp.set(Calendar.MONTH, TMonth - 1);
                temp.set(Calendar.YEAR, TYear);
                temp.set(Calendar.DAY_OF_MONTH, TDay);
                Date d2 = temp.getTime();


                // A range of more than one day shows the partial-type row plus the rows its type
                // needs. A single day shows only the duration row.
                if (!(d1.equals(d2))) {
                    if (IsPartialType.equals(1)) {
                        txtPartialDayval.setText("All Day");

                        if (StartDuration.equals(1)) {
                            txtHalfDayVal.setText(GetHalfDayType("1"));
                        } else {
                            txtHalfDayVal.setText(GetHalfDayType("2"));
                        }

                        lnrPartialDayZone.setVisibility(View.VISIBLE);
                        lnrDayZone.setVisibility(View.VISIBLE);
                    } else if (IsPartialType.equals(2)) {
                        txtPartialDayval.setText("Start Day");

                        if (StartDuration.equals(1)) {
                            txtStartDayVal.setText(GetHalfDayType("1"));
                        } else {
                            txtStartDayVal.setText(GetHalfDayType("2"));
                        }

                        lnrPartialDayZone.setVisibility(View.VISIBLE);
                        lnrStartDayZone.setVisibility(View.VISIBLE);

                    } else if (IsPartialType.equals(3)) {
                        txtPartialDayval.setText("End Day");
                        if (StartDuration.equals(1)) {
                            txtEndDayVal.setText(GetHalfDayType("1"));
                        } else {
                            txtEndDayVal.setText(GetHalfDayType("2"));
                        }

                        lnrPartialDayZone.setVisibility(View.VISIBLE);
                        lnrEndDayZone.setVisibility(View.VISIBLE);

                    } else if (IsPartialType.equals(4)) {
                        txtPartialDayval.setText("Start and End Day");

                        if (StartDuration.equals(1)) {
                            txtStartDayVal.setText(GetHalfDayType("1"));
                        } else {
                            txtStartDayVal.setText(GetHalfDayType("2"));
                        }
                        if (EndDuration.equals(1)) {
                            txtEndDayVal.setText(GetHalfDayType("1"));
                        } else {
                            txtEndDayVal.setText(GetHalfDayType("2"));
                        }

                        lnrPartialDayZone.setVisibility(View.VISIBLE);
                        lnrStartDayZone.setVisibility(View.VISIBLE);
                        lnrEndDayZone.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtHalfDayLbl.setText("Duration");

                    if (StartDuration.equals(1)) {
                        txtHalfDayVal.setText(GetHalfDayType("1"));
                    } else {
                        txtHalfDayVal.setText(GetHalfDayType("2"));
                    }

                    lnrPartialDayZone.setVisibility(View.GONE);
                    lnrStartDayZone.setVisibility(View.GONE);
                    lnrEndDayZone.setVisibility(View.GONE);
                    lnrDayZone.setVisibility(View.VISIBLE);
                }
            }
        } else {
            lnrPartialDayZone.setVisibility(View.GONE);
            lnrDayZone.setVisibility(View.GONE);
            lnrStartDayZone.setVisibility(View.GONE);
            lnrEndDayZone.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the half-day state from the checkbox and the current dates, then runs a fresh
     * simulation when both dates are set. Unlike LoadHalfDayOnly, it overwrites IsPartialType,
     * both durations, DayZone and the stored ISPartialDay.
     */
    public void LoadHalfDayDetails() {
        String FdateVal, TdateVal;
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor edt = SharedPref.edit();

        lnrStartDayZone.setVisibility(View.GONE);
        lnrEndDayZone.setVisibility(View.GONE);
        lnrDayZone.setVisibility(View.GONE);
        lnrPartialDayZone.setVisibility(View.GONE);
        FdateVal = FromDate.getText().toString();
        TdateVal = ToDate.getText().toString();

        if (!FdateVal.equals("")) {

            String[] FarrOfStr = FdateVal.split("/");
            FYear = Integer.parseInt(FarrOfStr[2]);
            FMonth = Integer.parseInt(FarrOfStr[1]);
            FDay = Integer.parseInt(FarrOfStr[0]);
        }
        if (!TdateVal.equals("")) {

            String[] TarrOfStr = TdateVal.split("/");
            TYear = Integer.parseInt(TarrOfStr[2]);
            TMonth = Integer.parseInt(TarrOfStr[1]);
            TDay = Integer.parseInt(TarrOfStr[0]);
        }

        if (HalfDay.isChecked()) {

            // With a date missing, or a single-day range, there is no partial pattern: the type is
            // 0 and both durations are set to the first lookup entry.
            if (FdateVal.equals("") || TdateVal.equals("")) {
                txtHalfDayLbl.setText("Duration");
                IsPartialType = 0;
                StartDuration = 1;
                EndDuration = 1;
                lnrPartialDayZone.setVisibility(View.GONE);
                lnrStartDayZone.setVisibility(View.GONE);
                lnrEndDayZone.setVisibility(View.GONE);
                lnrDayZone.setVisibility(View.VISIBLE);
            } else {

                Calendar temp = Calendar.getInstance();
                temp.clear();
                temp.set(Calendar.MONTH, FMonth - 1);
                temp.set(Calendar.YEAR, FYear);
                temp.set(Calendar.DAY_OF_MONTH, FDay);
                Date d1 = temp.getTime();
                temp.clear();
                temp.set(Calendar.MONTH, TMonth - 1);
                temp.set(Calendar.YEAR, TYear);
                temp.set(Calendar.DAY_OF_MONTH, TDay);
                Date d2 = temp.getTime();

                // A multi-day range starts as All Days (type 1), with the first half-day entry on
                // both sides. The user can then change the pattern through FethPartialDayZone and
                // the day pickers.
                if (!(d1.equals(d2))) {
                    lnrPartialDayZone.setVisibility(View.VISIBLE);
                    lnrDayZone.setVisibility(View.VISIBLE);

                    txtPartialDayval.setText("All Days");
                    txtHalfDayLbl.setText("Half Day");
                    IsPartialType = 1;
                    StartDuration = 1;
                    EndDuration = 1;
                } else {
                    IsPartialType = 0;
                    StartDuration = 1;
                    EndDuration = 1;
                    txtHalfDayLbl.setText("Duration");
                    lnrPartialDayZone.setVisibility(View.GONE);
                    lnrDayZone.setVisibility(View.VISIBLE);
                }
            }

            // The half-day value shows the label of lookup id 1, which is the default both
            // durations were just given.
            lnrDayZone.setVisibility(View.VISIBLE);
            txtHalfDayVal.setText(GetHalfDayType("1"));

            // DayZone 1 marks the first half-day entry as chosen, and the stored ISPartialDay
            // keeps the tick for onCreate and onPause.
            ISPartialDay = "true";
            DayZone = 1;
            edt.putString("ISPartialDay", ISPartialDay.toString());
            edt.commit();
        } else {
            // Without a half day, the partial type, both durations and DayZone are all 0, and the
            // simulation and save tasks send them that way.
            lnrPartialDayZone.setVisibility(View.GONE);
            lnrDayZone.setVisibility(View.GONE);
            lnrStartDayZone.setVisibility(View.GONE);
            lnrEndDayZone.setVisibility(View.GONE);

            ISPartialDay = "false";
            IsPartialType = 0;
            StartDuration = 0;
            EndDuration = 0;
            txtHalfDayVal.setText(GetHalfDayType("1"));
            DayZone = 0;
            edt.putString("ISPartialDay", ISPartialDay.toString());
            edt.commit();
        }
        // A new loading dialog is shown here, and LoadSimulateDetails cancels it once the
        // simulation reply is parsed.
        if (!FdateVal.equals("") && !TdateVal.equals("")) {
            p1 = new ProgressDialog(this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
            FetchSimulationLeaveList objFetchSimulationLeaveList;
            objFetchSimulationLeaveList = new FetchSimulationLeaveList(getSharedPreferences("Welrolix", 0), getApplicationContext());
            objFetchSimulationLeaveList.execute();
        }
    }

	/**
	 * Scroll listener that counts list growth as pages. It records totals only and makes no load
	 * request of its own.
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
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// While loading is true, the first time the total item count grows past the recorded
			// total, the new total is recorded, the page count goes up and loading is cleared.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
		}
		/**
		 * Number of growth steps recorded so far.
		 */
		public int getCurrentPage() {
			return currentPage;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	/**
	 * Opens a single-choice dialog of the half-day lookup entries and applies the pick to the
	 * durations. IsDayType identifies the row that was tapped: 1 for the plain half-day row, 2 for
	 * the start day, 3 for the end day. It sets the header and decides which duration the radio
	 * reflects and which one the pick changes.
	 */
	public void FetchDayZone(final int IsDayType){
		objModalList.clear();
		CommonModalWindowDetails objCommonModalWindowDetails;
		// objLookUpDetails must already hold the half-day lookup, loaded by FetchHalfDayList or
		// GetHalfDayType.
		if (objLookUpDetails.length > 0) {
		for (int i = 0; i < objLookUpDetails.length; i++) {
			objCommonModalWindowDetails = new CommonModalWindowDetails();
			objCommonModalWindowDetails.SrcValue = objLookUpDetails[i].LookUpdescription;
			objCommonModalWindowDetails.SrcKey = objLookUpDetails[i].LookupID;
			objModalList.add(objCommonModalWindowDetails);
		}
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_modaldialogwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListView = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);
		setListViewHeightBasedOnItems(CommonModalListView);
		if (IsDayType == 1){
			headerModal.setText("Select Half Day");
		}
		else if (IsDayType == 2){
			headerModal.setText("Select Start Day");
		}
		else if (IsDayType == 3){
			headerModal.setText("Select End Day");
		}
		
		objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,
				SharedPref, 3, activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (inflater == null)
					inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater1.inflate(
						R.layout.commom_modalwindowlistadaptor, null);
				convertView = super.getView(position, convertView, parent);
				TextView handle = (TextView) convertView
						.findViewById(R.id.SrcValue);
				RadioButton select = (RadioButton) convertView
						.findViewById(R.id.srcSelectValue);
				select.setTag(position);

				CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
				handle.setText(objCommonModalWindowDetailsLocal.SrcValue);
				// A row is marked when its lookup id equals the duration for the tapped row:
				// StartDuration for rows 1 and 2, EndDuration for row 3.
				if (IsDayType == 1){
					if (StartDuration
							.equals("")) {
						select.setChecked(false);
					} else {
						if (StartDuration != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == StartDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				else if (IsDayType == 2){
					if (StartDuration
							.equals("")) {
						select.setChecked(false);
					} else {
						if (StartDuration!= -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == StartDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				else if (IsDayType == 3){
					if (EndDuration.equals("")) {
						select.setChecked(false);
					} else {
						if (EndDuration != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == EndDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				
				select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag holds the row position, so the tapped entry is fetched from the
						// adapter and its lookup id becomes DayZone.
						String GetSelectedTag = String.valueOf(v.getTag());
						dialog.dismiss();
						CommonModalWindowDetails objCommonDetails = getJsonItem(Integer
								.valueOf(GetSelectedTag));
						DayZone = Integer.valueOf(objCommonDetails.SrcKey);
						// How a pick maps to durations depends on the partial type. All days (1)
						// sets both sides; start day (2) sets the start and keeps the end at 1;
						// end day (3) sets the end and keeps the start at 1; start and end (4)
						// changes only the side that was tapped; no pattern (0) sets the start and
						// keeps the end at 1. Any lookup id other than 2 counts as 1. For example,
						// type 3 with lookup 2 gives StartDuration 1 and EndDuration 2.
						if (IsPartialType == 1){
							if (DayZone == 2){
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 2;
							}
							else{
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 2){
							if (DayZone == 2){
								txtStartDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 1;
							}
							else{
								txtStartDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 3){
							if (DayZone == 2){
								txtEndDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 2;
							}
							else{
								txtEndDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 4){
							if (IsDayType == 2){
								if (DayZone == 2){
									txtStartDayVal.setText(objCommonDetails.SrcValue);
									StartDuration = 2;
								}
								else{
									txtStartDayVal.setText(objCommonDetails.SrcValue);
									StartDuration = 1;
								}
							}
							else if (IsDayType == 3){
								if (DayZone == 2){
									txtEndDayVal.setText(objCommonDetails.SrcValue);
									EndDuration = 2;
								}
								else{
									txtEndDayVal.setText(objCommonDetails.SrcValue);
									EndDuration = 1;
								}
							}
						}
						else{
							if (DayZone == 2){
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 1;
							}
							else{
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						
					}
					
					
				});
				return convertView;
			}
		};
		CommonModalListView.setAdapter(objCommonAdaptor);
		TextView SubmitButton = (TextView) dialog
				.findViewById(R.id.selectedtaskbutton);
		SubmitButton.setText("Close");
		SubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog.show();
	}

	/**
	 * Opens a dialog of the four partial-day patterns, keyed 1 to 4 in list order, so a row's
	 * position plus one is its IsPartialType.
	 */
	public void FethPartialDayZone(){
		objModalList.clear();
		
		CommonModalWindowDetails objCommonModalWindowDetails;
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "All Days";
		objCommonModalWindowDetails.SrcKey = "1";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "Start Day Only";
		objCommonModalWindowDetails.SrcKey = "2";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "End Day Only";
		objCommonModalWindowDetails.SrcKey = "3";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "Start and End Day";
		objCommonModalWindowDetails.SrcKey = "4";
		objModalList.add(objCommonModalWindowDetails);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_modaldialogwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListView = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);
		setListViewHeightBasedOnItems(CommonModalListView);
			headerModal.setText("Select Partial Days");
			objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,
					SharedPref, 3, activity) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (inflater == null)
						inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater1.inflate(
							R.layout.commom_modalwindowlistadaptor, null);
					convertView = super.getView(position, convertView, parent);
					TextView handle = (TextView) convertView
							.findViewById(R.id.SrcValue);
					RadioButton select = (RadioButton) convertView
							.findViewById(R.id.srcSelectValue);
					select.setTag(position);

					CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
					handle.setText(objCommonModalWindowDetailsLocal.SrcValue);
					// The row of the current pattern is marked. Type 0 matches none of the keys,
					// so nothing is marked for a single day.
					if (IsPartialType
							.equals("")) {
						select.setChecked(false);
					} else {
						if (IsPartialType != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == IsPartialType) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
					select.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String GetSelectedTag = String.valueOf(v.getTag());
							dialog.dismiss();
							// list positions 0..3 map to partial types 1..4
							IsPartialType = Integer.valueOf(GetSelectedTag) +1;
							SharedPreferences.Editor edit = getSharedPreferences(
									"Welrolix",
									MODE_PRIVATE).edit();
							// The current DayZone is stored under HalfDayID, a key that
							// ClearLeaveDetails removes when the leave type changes.
							edit.putInt("HalfDayID", DayZone);
							edit.commit();
							// The partial row stays visible. The other three are hidden, and then
							// only the rows the pattern needs are shown: the half-day row for all
							// days, the start row, the end row, or both.
							lnrDayZone.setVisibility(View.GONE);
							lnrStartDayZone.setVisibility(View.GONE);
							lnrEndDayZone.setVisibility(View.GONE);
							if (IsPartialType == 1){
								txtPartialDayval.setText("All Days");
								lnrDayZone.setVisibility(View.VISIBLE);
							}
							else if (IsPartialType == 2){
								txtPartialDayval.setText("Start Day");
								lnrStartDayZone.setVisibility(View.VISIBLE);
							}
							else if (IsPartialType == 3){
								txtPartialDayval.setText("End Day");
								lnrEndDayZone.setVisibility(View.VISIBLE);
							}
							else{
								txtPartialDayval.setText("Start and End Day");
								lnrStartDayZone.setVisibility(View.VISIBLE);
								lnrEndDayZone.setVisibility(View.VISIBLE);
							}
							// The pattern changes how many days are deducted, so the simulation is
							// rerun when both dates are set.
							String FromDateVal = FromDate.getText().toString();
							String ToDateVal = ToDate.getText().toString();
							
							if (!FromDateVal.equals("") && !ToDateVal.equals("")){
								FetchSimulationLeaveList objFetchSimulationLeaveList = new FetchSimulationLeaveList(
										getSharedPreferences(
												"Welrolix",
												MODE_PRIVATE),
												getApplicationContext());
								objFetchSimulationLeaveList.execute();
							}
						}
						
						
					});
					return convertView;
				}
			};
			CommonModalListView.setAdapter(objCommonAdaptor);
			TextView SubmitButton = (TextView) dialog
					.findViewById(R.id.selectedtaskbutton);
			SubmitButton.setText("Close");
			SubmitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			dialog.show();
	}

	
	
	
	//Loading Leave Details using the modal window
	public void LoadCompOffLeaveDetails() {
		
		// Builds the comp-off balance dialog from objCompOffLeaveList. Each row shows an
		// entitlement's BalanceDays and is keyed by its EntitleID. Ticks are written straight to
		// CompOffSelectedTaskIDS as comma-separated ids, which SaveValidateDetails requires for
		// category 3 and the save tasks send as pEntitleValues.
		Context context = getApplicationContext();
		SharedPreferences sharedPref = context.getSharedPreferences(
		"Welrolix", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		CommonModalWindowDetails objCommonModalWindowDetails;
		List<String> ListTaskIds = new ArrayList<String>();
		objModalList.clear();
		if (objCompOffLeaveList.size() > 0) {
		
		for (int i = 0; i < objCompOffLeaveList.size(); i++) {
			// Entries whose EntitleID is -1 are dropped, so list positions match
			// objCompOffLeaveList indexes. A non-numeric EntitleID makes parseInt throw.
			if (Integer.parseInt(objCompOffLeaveList
					.get(i).EntitleID) != -1) {
			objCommonModalWindowDetails = new CommonModalWindowDetails();
			ListTaskIds.add(objCompOffLeaveList
					.get(i).BalanceDays);
			objCommonModalWindowDetails.SrcValue = objCompOffLeaveList
					.get(i).BalanceDays;
			objCommonModalWindowDetails.SrcKey = objCompOffLeaveList
					.get(i).EntitleID;
			
			objModalList.add(objCommonModalWindowDetails);
			} else {
				objCompOffLeaveList.remove(i--);
			}
		}
		}
		
		
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commonmultiselectmodalwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListViewCompOff = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);

		headerModal.setText("Select CompOff Balance");
		objMultipleCommonAdaptor = new CommonMultipleModalWindowAdaptor(activity, objModalList,
				SharedPref, 3, activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (inflater == null)
					inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater2.inflate(
						R.layout.commonmultiselectmodalwindowadaptor, null);
				convertView = super.getView(position, convertView, parent);
				TextView handle = (TextView) convertView
						.findViewById(R.id.SrcValue);
				CheckBox task = (CheckBox) convertView
						.findViewById(R.id.srcSelectValue1);
				task.setTag(position);
				CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
				task.setText(objCommonModalWindowDetailsLocal.SrcValue);

				// A row is ticked when its entry's IsTaskSelected is 1, or when its EntitleID is
				// in the stored id list. FetchLeaveEntitlementList sets IsTaskSelected from that
				// same list.
				String SelectedTaskIDS = SharedPref.getString(
						"CompOffSelectedTaskIDS", "");
				task.setChecked(false);
				if (objCommonModalWindowDetailsLocal.IsTaskSelected == null) {
					if (!SelectedTaskIDS.equals("")) {
						String[] SelectedTaskIDSArray = SelectedTaskIDS
								.split(",");
						if (SelectedTaskIDSArray.length > 0) {
							for (int i = 0; i < SelectedTaskIDSArray.length; i++) {

								if (SelectedTaskIDSArray[i]
										.equals(objCommonModalWindowDetailsLocal.SrcKey)) {
									task.setChecked(true);

								}
							}
						}
					}
				} else {
					if (objCommonModalWindowDetailsLocal.IsTaskSelected
							.equals("1")) {
						task.setChecked(true);
					}
					else {
						if (!SelectedTaskIDS.equals("")) {
							String[] SelectedTaskIDSArray = SelectedTaskIDS
									.split(",");
							if (SelectedTaskIDSArray.length > 0) {
								for (int j = 0; j < SelectedTaskIDSArray.length; j++) {

									if (SelectedTaskIDSArray[j]
											.equals(objCommonModalWindowDetailsLocal.SrcKey)) {
										task.setChecked(true);

									}
								}
							}
						}
					}
				}
				task.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tick marks the entry and appends its id, so a stored 7 becomes 7,9
						// after ticking entitlement 9.
						String GetSelectedTag = String.valueOf(v.getTag());
						if (((CheckBox) v).isChecked()) {
							objCompOffDetails = new CompOffDetails();
							
							objCompOffDetails = objCompOffLeaveList
									.get((Integer.valueOf(GetSelectedTag)));
							objCompOffDetails.IsTaskSelected = "1";
							objCompOffLeaveList
									.set((Integer.valueOf(GetSelectedTag)),
											objCompOffDetails);
							String SelectedTaskIDS = SharedPref.getString(
									"CompOffSelectedTaskIDS", "");
							if (SelectedTaskIDS.equals("")) {
								SelectedTaskIDS = objCompOffDetails.EntitleID;
							} else {
								SelectedTaskIDS += ","
										+ objCompOffDetails.EntitleID;
								
							}
							SharedPreferences.Editor edit = SharedPref.edit();
							edit.putString("CompOffSelectedTaskIDS",
									SelectedTaskIDS);
							edit.commit();
							
						} else {
							// An untick marks the entry and rebuilds the list without its id, so
							// 7,9,12 becomes 7,12 after unticking 9.
							objCompOffDetails = new CompOffDetails();
							objCompOffDetails = objCompOffLeaveList
									.get((Integer.valueOf(GetSelectedTag)));
							objCompOffDetails.IsTaskSelected = "0";
							objCompOffLeaveList
									.set((Integer.valueOf(GetSelectedTag)),
											objCompOffDetails);
							String SelectedTaskIDS = SharedPref.getString(
									"CompOffSelectedTaskIDS", "");
							if (!SelectedTaskIDS.equals("")) {

								// rebuild the stored id list without the unchecked entry
								String[] SelectedTaskIDSArray = SelectedTaskIDS
										.split(",");
								if (SelectedTaskIDSArray.length > 0) {
									SelectedTaskIDS = "";
									for (int i = 0; i < SelectedTaskIDSArray.length; i++) {
										if (!SelectedTaskIDSArray[i]
												.equals(objCompOffDetails.EntitleID)) {
											if (SelectedTaskIDS.equals(""))
												SelectedTaskIDS = SelectedTaskIDSArray[i];
											else
												SelectedTaskIDS += ","
														+ SelectedTaskIDSArray[i];
										}
									}
								}

								SharedPreferences.Editor edit = SharedPref
										.edit();
								edit.putString("CompOffSelectedTaskIDS",
										SelectedTaskIDS);
								edit.commit();
							}
						}

					}
				});

				return convertView;
			}
		};
		CommonModalListViewCompOff.setAdapter(objMultipleCommonAdaptor);
		CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
		TextView SubmitButton = (TextView) dialog
				.findViewById(R.id.selectedtaskbutton);
		SubmitButton.setText("Close");
		SubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Each checkbox keeps its own state, so several balances can be ticked even though the
		// list is in single-choice mode.
		CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog.show();
	}


    /**
     * Returns the description of the half-day lookup entry with the given id from the cached
     * SharedHalfDayList. It returns an empty string when the list is not cached or does not
     * contain the id. As a side effect it refreshes objLookUpDetails from the cache, which
     * FetchDayZone later reads.
     */
    public String GetHalfDayType(String HalfDayID) {
        Gson gson = new Gson();
        String json = SharedPref.getString("SharedHalfDayList", "");
        if (json != null && !json.equals("")) {
            objLookUpDetails = gson.fromJson(json, LookUpList[].class);
            if (objLookUpDetails.length > 0) {
                for (int i = 0; i < objLookUpDetails.length; i++) {
                    if (objLookUpDetails[i].LookupID.equals(HalfDayID)) {
                        return objLookUpDetails[i].LookUpdescription;
                    }
                }
            }
        }
        return "";
    }


    /**
     * Redraws the simulation results from the cached SharedSimulateList without calling the
     * server. The reply holds several tables: Table1 gives the leave days, Table4 the amount taken
     * from the main and carry-forward balances, Table3 the amounts adjusted from other leave
     * types, and Table5 a reason and whether it may be changed. A missing table or unreadable text
     * throws JSONException, which skips the rest of the method.
     */
    public void LoadSimulateReloadDetails() {
        Gson gson = new Gson();
        JSONArray jArrSimulateList = new JSONArray();
        JSONObject reader;
        try {
            String json = SharedPref.getString("SharedSimulateList", "");
            reader = new JSONObject(json);
            jArrSimulateList = reader.getJSONArray("Table1");

            // Each row overwrites the total, so the last row's LeaveDays is the value kept and
            // saved as SharedTotalLeaveDuration.
            for (int i = 0; i < jArrSimulateList.length(); i++) {
                JSONObject oCode = jArrSimulateList.getJSONObject(i);
                String SimulateLeaveDays = oCode.getString("LeaveDays");
                TotalLeaveDays = SimulateLeaveDays;
                txtLeaveDurationVal.setText(SimulateLeaveDays);
                SharedPreferences sp;
                SharedPreferences.Editor editor;
                sp = SharedPref;
                editor = sp.edit();
                editor.putString("SharedTotalLeaveDuration", SimulateLeaveDays);
                editor.commit();
            }
            // CalDeduct is rebuilt from zero as main plus carry-forward plus each adjusted amount.
            // For example, a main of 1.0, a carry-forward of 0.5 and one adjustment of 1 give 2.5.
            CalDeduct = 0;
            lnrLeaveDeduct.setVisibility(View.GONE);
            JSONArray jArrSimulateLeaveDetails = reader.getJSONArray("Table4");
            String DeductID = "";
            if (jArrSimulateLeaveDetails.length() > 0) {
                if (jArrSimulateLeaveDetails.length() > 0) {
                    JSONObject oSiLeaveDetails = jArrSimulateLeaveDetails.getJSONObject(0);
                    String MainLeave = oSiLeaveDetails.getString("MainBalance");
                    String CarryLeave = oSiLeaveDetails.getString("CarryForwardBalance");
                    lnrLeaveDeduct.setVisibility(View.GONE);
                    txtLeaveDeductCarryTxt.setVisibility(View.GONE);
                    txtLeaveDeductMainTxt.setVisibility(View.GONE);
                    // Zero balances written as 0, 0.0 or 0.00 are left off the deduction line and
                    // add nothing to CalDeduct.
                    if (!MainLeave.equals("0") && !MainLeave.equals("0.0") && !MainLeave.equals("0.00")) {
                        txtLeaveDeductMainTxt.setText("Main: " + MainLeave);
                        lnrLeaveDeduct.setVisibility(View.VISIBLE);
                        txtLeaveDeductMainTxt.setVisibility(View.VISIBLE);
                        DeductID = "1";
                        CalDeduct = Float.parseFloat(MainLeave);
                    }
                    if (!CarryLeave.equals("0") && (!CarryLeave.equals("0.0") && !CarryLeave.equals("0.00"))) {
                        txtLeaveDeductCarryTxt.setText("Carry Forward: " + CarryLeave);
                        lnrLeaveDeduct.setVisibility(View.VISIBLE);
                        txtLeaveDeductCarryTxt.setVisibility(View.VISIBLE);
                        DeductID = "1";
                        CalDeduct += Float.parseFloat(CarryLeave);
                    }
                }
            }
            JSONArray jArrSimulateEffectLeave = reader.getJSONArray("Table3");
            // With no adjustments and nothing taken from either balance, the whole duration is
            // shown as the main deduction, and CalDeduct stays at zero.
            if (jArrSimulateEffectLeave.length() == 0 && !DeductID.equals("1")) {
                txtLeaveDeductMainTxt.setText("Main: " + TotalLeaveDays);
                lnrLeaveDeduct.setVisibility(View.VISIBLE);
            }
            // The adjustment table is rebuilt from scratch on each call.
            Simulatetable_main.removeAllViews();

            if (jArrSimulateEffectLeave.length() > 0) {
                TableRow tr_head = new TableRow(activity);

                TextView tv1 = new TextView(activity);
                tv1.setText(" Leave Type ");
                tv1.setTextColor(Color.WHITE);
                tv1.setGravity(Gravity.CENTER);
                tv1.setWidth(300);
                tv1.setTextSize(12);
                tr_head.addView(tv1);

                TextView tv2 = new TextView(activity);
                tv2.setText(" Adjustable days ");
                tv2.setTextColor(Color.WHITE);
                tv2.setGravity(Gravity.CENTER);
                tv2.setTextSize(12);
                tv2.setWidth(300);
                tr_head.addView(tv2);

                TextView tv3 = new TextView(activity);
                tv3.setText(" Adjust From ");
                tv3.setTextColor(Color.WHITE);
                tv3.setTextSize(12);
                tv3.setGravity(Gravity.CENTER);
                tv3.setWidth(300);
                tr_head.addView(tv3);

                tr_head.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

                Simulatetable_main.addView(tr_head);

                // The first row decides the table. An AdjustedLeaveType of -1 there means no
                // adjustments, so no data rows are added, and when it is the only row the
                // no-records note is shown.
                String AdjustedLeaveType = jArrSimulateEffectLeave.getJSONObject(0).getString("AdjustedLeaveType");
                String LeaveTypeName, LeaveCount, LeaveType;
                for (int i = 0; i < jArrSimulateEffectLeave.length(); i++) {
                    JSONObject oEffLeave = jArrSimulateEffectLeave.getJSONObject(i);
                    LeaveTypeName = oEffLeave.getString("AdjustedLeaveType");
                    LeaveType = oEffLeave.getString("Deductfrom");
                    LeaveCount = oEffLeave.getString("AdjustedLeaveDays");
                    // A null day count arrives as the text null and is skipped. Each counted
                    // adjustment is added to CalDeduct and saved as SharedCalDeduct, the value
                    // onCreate restores.
                    if (!AdjustedLeaveType.equals("-1") && !LeaveCount.equals("null")) {
                        CalDeduct += Float.parseFloat(LeaveCount);
                        SharedPreferences.Editor editor = SharedPref.edit();
                        editor.putFloat("SharedCalDeduct", CalDeduct);
                        editor.commit();
                        TableRow tr = new TableRow(activity);

                        TextView txtLeaveTypeName = new TextView(activity);
                        txtLeaveTypeName.setText(LeaveTypeName);
                        txtLeaveTypeName.setGravity(Gravity.CENTER);
                        txtLeaveTypeName.setTextSize(10);
                        txtLeaveTypeName.setWidth(300);
                        tr.addView(txtLeaveTypeName);

                        TextView txtLeaveCount = new TextView(activity);
                        txtLeaveCount.setText(LeaveCount);
                        txtLeaveCount.setGravity(Gravity.CENTER);
                        txtLeaveCount.setTextSize(10);
                        txtLeaveCount.setWidth(300);
                        tr.addView(txtLeaveCount);

                        TextView txtLeaveType = new TextView(activity);
                        // A Deductfrom value of 1 means the actual balance. Any other value is
                        // shown as the carry-forward balance.
                        if (LeaveType.equals("1")) {
                            txtLeaveType.setText("Actual Balance");
                        } else {
                            txtLeaveType.setText("Carry Forward Balance");
                        }
                        txtLeaveType.setWidth(300);
                        txtLeaveType.setTextSize(10);
                        txtLeaveType.setGravity(Gravity.CENTER);
                        tr.addView(txtLeaveType);

                        Simulatetable_main.addView(tr);
                    }
                }
                if (jArrSimulateEffectLeave.length() == 1 && AdjustedLeaveType.equals("-1")) {
                    lnrSimulateData.setVisibility(View.VISIBLE);
                    lnrSimulateNoRecordsData.setVisibility(View.VISIBLE);
                } else {
                    lnrSimulateData.setVisibility(View.VISIBLE);
                    lnrSimulateNoRecordsData.setVisibility(View.GONE);
                }
            } else {
                lnrSimulateData.setVisibility(View.GONE);
                lnrSimulateNoRecordsData.setVisibility(View.GONE);
            }

            // Table5 gives a reason and an IsReadOnly flag. An IsReadOnly of 0 lets the user
            // change the reason; any other value locks the row. A reason stored in preferences is
            // kept. Without one, an editable row starts at Select Reason and a locked row takes
            // the server's ReasonID and name.
            JSONArray jArrSiVariance = reader.getJSONArray("Table5");
            if (jArrSiVariance.length() > 0) {
                JSONObject osiVardetails = jArrSiVariance.getJSONObject(0);
                String ReasonName = osiVardetails.getString("Reason");
                String IsReadOnly = osiVardetails.getString("IsReadOnly");
                if (IsReadOnly.equals("0")) {
                    lnrReasonType.setEnabled(true);
                    lnrReasonType.setClickable(true);
                } else {
                    lnrReasonType.setEnabled(false);
                    lnrReasonType.setClickable(false);
                }

                ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
                if (ReasonTypeID != null && (!ReasonTypeID.equals("-1") && !ReasonTypeID.equals(""))) {
                    String val = SharedPref.getString("ReasonTypeIDVal", "");
                    Reasonspinner.setText(val);
                } else {
                    if (IsReadOnly.equals("0")) {
                        ReasonTypeID = "-1";
                        Reasonspinner.setText("Select Reason");
                    } else {
                        ReasonTypeID = osiVardetails.getString("ReasonID");
                        Reasonspinner.setText(ReasonName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Parses a fresh simulation reply from SharedSimulateList in the same way as
     * LoadSimulateReloadDetails. In addition, it closes the loading dialog and locks the form for
     * requests that have a parent. FetchSimulationLeaveList calls it after storing the reply.
     */
    public void LoadSimulateDetails() {
        Gson gson = new Gson();
        JSONArray jArrSimulateList = new JSONArray();
        JSONObject reader;
        try {
            String json = SharedPref.getString("SharedSimulateList", "");
            reader = new JSONObject(json);
            jArrSimulateList = reader.getJSONArray("Table1");

            for (int i = 0; i < jArrSimulateList.length(); i++) {
                JSONObject oCode = jArrSimulateList.getJSONObject(i);
                String SimulateLeaveDays = oCode.getString("LeaveDays");
                TotalLeaveDays = SimulateLeaveDays;
                txtLeaveDurationVal.setText(SimulateLeaveDays);
                SharedPreferences sp;
                SharedPreferences.Editor editor;
                sp = SharedPref;
                editor = sp.edit();
                editor.putString("SharedTotalLeaveDuration", SimulateLeaveDays);
                editor.commit();
            }
            // The deductions start again from zero for the new reply, so a shorter range or a new
            // pattern does not keep the old amounts.
            CalDeduct = 0;
            JSONArray jArrSimulateLeaveDetails = reader.getJSONArray("Table4");
            String DeductID = "";
            lnrLeaveDeduct.setVisibility(View.GONE);
            if (jArrSimulateLeaveDetails.length() > 0) {
                if (jArrSimulateLeaveDetails.length() > 0) {
                    JSONObject oSiLeaveDetails = jArrSimulateLeaveDetails.getJSONObject(0);
                    String MainLeave = oSiLeaveDetails.getString("MainBalance");
                    String CarryLeave = oSiLeaveDetails.getString("CarryForwardBalance");
                    lnrLeaveDeduct.setVisibility(View.GONE);
                    txtLeaveDeductCarryTxt.setVisibility(View.GONE);
                    txtLeaveDeductMainTxt.setVisibility(View.GONE);

                    if (!MainLeave.equals("0") && !MainLeave.equals("0.0") && !MainLeave.equals("0.00")) {
                        txtLeaveDeductMainTxt.setText("Main: " + MainLeave);
                        lnrLeaveDeduct.setVisibility(View.VISIBLE);
                        txtLeaveDeductMainTxt.setVisibility(View.VISIBLE);
                        DeductID = "1";
                        CalDeduct = Float.parseFloat(MainLeave);
                    }
                    if (!CarryLeave.equals("0") && (!CarryLeave.equals("0.0") && !CarryLeave.equals("0.00"))) {
                        txtLeaveDeductCarryTxt.setText("Carry Forward: " + CarryLeave);
                        lnrLeaveDeduct.setVisibility(View.VISIBLE);
                        txtLeaveDeductCarryTxt.setVisibility(View.VISIBLE);
                        DeductID = "1";
                        CalDeduct += Float.parseFloat(CarryLeave);
                    }
                }
            }
            JSONArray jArrSimulateEffectLeave = reader.getJSONArray("Table3");
            if (jArrSimulateEffectLeave.length() == 0 && !DeductID.equals("1")) {
                txtLeaveDeductMainTxt.setText("Main: " + TotalLeaveDays);
                lnrLeaveDeduct.setVisibility(View.VISIBLE);
            }
            Simulatetable_main.removeAllViews();
            if (jArrSimulateEffectLeave.length() > 0) {
                TableRow tr_head = new TableRow(activity);

                TextView tv1 = new TextView(activity);
                tv1.setText(" Leave Type ");
                tv1.setTextColor(Color.WHITE);
                tv1.setGravity(Gravity.CENTER);
                tv1.setWidth(300);
                tv1.setTextSize(12);
                tr_head.addView(tv1);

                TextView tv2 = new TextView(activity);
                tv2.setText(" Adjustable days ");
                tv2.setTextColor(Color.WHITE);
                tv2.setGravity(Gravity.CENTER);
                tv2.setTextSize(12);
                tv2.setWidth(300);
                tr_head.addView(tv2);

                TextView tv3 = new TextView(activity);
                tv3.setText(" Adjust From ");
                tv3.setTextColor(Color.WHITE);
                tv3.setTextSize(12);
                tv3.setGravity(Gravity.CENTER);
                tv3.setWidth(300);
                tr_head.addView(tv3);

                tr_head.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

                Simulatetable_main.addView(tr_head);

                String AdjustedLeaveType = jArrSimulateEffectLeave.getJSONObject(0).getString("AdjustedLeaveType");
                String LeaveTypeName, LeaveCount, LeaveType;
                for (int i = 0; i < jArrSimulateEffectLeave.length(); i++) {
                    JSONObject oEffLeave = jArrSimulateEffectLeave.getJSONObject(i);
                    LeaveTypeName = oEffLeave.getString("AdjustedLeaveType");
                    LeaveType = oEffLeave.getString("Deductfrom");
                    LeaveCount = oEffLeave.getString("AdjustedLeaveDays");
                    // As in the reload path, each counted adjustment raises CalDeduct and the
                    // saved SharedCalDeduct.
                    if (!AdjustedLeaveType.equals("-1") && !LeaveCount.equals("null")) {
                        CalDeduct += Float.parseFloat(LeaveCount);
                        SharedPreferences.Editor editor = SharedPref.edit();
                        editor.putFloat("SharedCalDeduct", CalDeduct);
                        editor.commit();
                        TableRow tr = new TableRow(activity);

                        TextView txtLeaveTypeName = new TextView(activity);
                        txtLeaveTypeName.setText(LeaveTypeName);
                        txtLeaveTypeName.setGravity(Gravity.CENTER);
                        txtLeaveTypeName.setTextSize(12);
                        txtLeaveTypeName.setWidth(300);
                        tr.addView(txtLeaveTypeName);

                        TextView txtLeaveCount = new TextView(activity);
                        txtLeaveCount.setText(LeaveCount);
                        txtLeaveCount.setGravity(Gravity.CENTER);
                        txtLeaveCount.setTextSize(12);
                        txtLeaveCount.setWidth(300);
                        tr.addView(txtLeaveCount);

                        TextView txtLeaveType = new TextView(activity);
                        if (LeaveType.equals("1")) {
                            txtLeaveType.setText("Actual Balance");
                        } else {
                            txtLeaveType.setText("Carry Forward Balance");
                        }
                        txtLeaveType.setWidth(300);
                        txtLeaveType.setGravity(Gravity.CENTER);
                        tr.addView(txtLeaveType);

                        Simulatetable_main.addView(tr);
                    }
                }
                if (jArrSimulateEffectLeave.length() == 1 && AdjustedLeaveType.equals("-1")) {
                    lnrSimulateData.setVisibility(View.VISIBLE);
                    lnrSimulateNoRecordsData.setVisibility(View.VISIBLE);
                } else {
                    lnrSimulateData.setVisibility(View.VISIBLE);
                    lnrSimulateNoRecordsData.setVisibility(View.GONE);
                }
            } else {
                lnrSimulateData.setVisibility(View.GONE);
                lnrSimulateNoRecordsData.setVisibility(View.GONE);
            }

            JSONArray jArrSiVariance = reader.getJSONArray("Table5");
            if (jArrSiVariance.length() > 0) {
                JSONObject osiVardetails = jArrSiVariance.getJSONObject(0);
                String ReasonName = osiVardetails.getString("Reason");
                String IsReadOnly = osiVardetails.getString("IsReadOnly");
                // The server's default is applied first and then replaced by a stored reason, if
                // one exists. After a date change the date listeners have removed the stored
                // reason, so the default stands.
                if (IsReadOnly.equals("0")) {
                    ReasonTypeID = "-1";
                    Reasonspinner.setText("Select Reason");
                    lnrReasonType.setEnabled(true);
                    lnrReasonType.setClickable(true);
                } else {
                    ReasonTypeID = osiVardetails.getString("ReasonID");
                    Reasonspinner.setText(ReasonName);
                    lnrReasonType.setEnabled(false);
                    lnrReasonType.setClickable(false);
                }
                ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
                if (ReasonTypeID != null && (!ReasonTypeID.equals("-1") && !ReasonTypeID.equals(""))) {
                    String val = SharedPref.getString("ReasonTypeIDVal", "");
                    Reasonspinner.setText(val);
                } else {
                    if (IsReadOnly.equals("0")) {
                        ReasonTypeID = "-1";
                        Reasonspinner.setText("Select Reason");
                    } else {
                        ReasonTypeID = osiVardetails.getString("ReasonID");
                        Reasonspinner.setText(ReasonName);
                    }
                }
            }
            p1.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A request with a parent, meaning ParentID is not 0, -1 or empty, has its form locked
        // once the simulation is drawn.
        if(!ParentID.equals("0") && !ParentID.equals("") && !ParentID.equals("-1")){
            DisableCancelForm();
        }
    }


    /**
     * Locks the inputs of a request that has a parent, so its dates, type, comment, attachments
     * and inform-to search cannot be changed. The day-zone, comp-off and inform-to remove handlers
     * make the same ParentID check on their own.
     */
    public void DisableCancelForm() {
        CommentTextBox.setEnabled(false);
        FromDate.setEnabled(false);
        ToDate.setEnabled(false);
        LeaveSpinner.setEnabled(false);
        txtCompOffType.setEnabled(false);
        txtStartDayVal.setEnabled(false);
        txtPartialDayval.setEnabled(false);
        txtEndDayVal.setEnabled(false);
        txtHalfDayVal.setEnabled(false);
        txtLeaveDeductTxt.setEnabled(false);
        txtLeaveDeductCarryTxt.setEnabled(false);
        txtLeaveDeductTxt.setEnabled(false);
        txtLeaveDeductMainTxt.setEnabled(false);
        main_radio.setEnabled(false);
        forward_radio.setEnabled(false);
        FontIconView.setEnabled(false);
        box_clock.setEnabled(false);
        box_clock1.setEnabled(false);
        box_clock2.setEnabled(false);
        txtEventDate.setEnabled(false);
        Reasonspinner.setEnabled(false);
        txtLeaveDurationVal.setEnabled(false);
        Simulatetable_main.setEnabled(false);
        LeaveAttach.setEnabled(false);
        HalfDay.setEnabled(false);
        lnrLeaveType.setEnabled(false);
        searchView.setEnabled(false);
    }


    /**
     * Shows the selected inform-to users, each with a remove button. The selection is the id list
     * in InformSelectedIDS matched against objEmployeeSearch, so the user list must be loaded
     * first. For example, ids 4,9 with users 4, 7 and 9 give rows for users 4 and 9.
     */
    public void LoadInformToDetails() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        List<String> names = new ArrayList<String>();
        objEmployeeModalList.clear();
        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
        // An empty selection, or 0, leaves the list empty, and the dialog opens with no rows.
        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {

            String[] arrSplit = EncodedSelectedValues.split(",");
            if (arrSplit.length > 0 && objEmployeeSearch.length > 0) {
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    int match = 0;
                    for (int i = 0; i < arrSplit.length; i++) {
                        if (objEmployeeSearch[k].UserID.equals(arrSplit[i].toString())) {
                            match = 1;
                            break;
                        }
                    }
                    if (match == 1) {
                        objEmployeeSearch[k].IsUserSelected = true;
                        Employee objEmp = new Employee();
                        names.add(objEmployeeSearch[k].EmployeeName);
                        objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                        objEmp.UserID = objEmployeeSearch[k].UserID;
                        objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                        objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                        objEmp.PositionName = objEmployeeSearch[k].PositionName;
                        objEmployeeModalList.add(objEmp);
                    }
                }
            }
        }
        // Closes any loading dialog left by FetchInformUserList before this dialog is shown.
        p1.cancel();
        final Dialog CommonModalPopupwindow = new Dialog(activity);
        CommonModalPopupwindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonModalPopupwindow.setContentView(R.layout.commonemployeeremovemodel);
        CommonModalPopupwindow.setCancelable(true);
        CommonModalPopupwindow.setCanceledOnTouchOutside(true);


        final TextView txtHeader = (TextView) CommonModalPopupwindow.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) CommonModalPopupwindow.findViewById(R.id.SpinnerDialogList);
        txtHeader.setText("Inform To");

        objEmployeeRemoveAdaptor = new CommonEmployeeRemoveModelAdaptor(activity, objEmployeeModalList, SharedPref, 3, activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.commonemployeeremoveadaptor, null);
                View rowView = super.getView(position, convertView, parent);
                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView imgEmployeeImage = (CircularNetworkImageView) rowView.findViewById(R.id.employeepic);
                TextView txtName = (TextView) rowView.findViewById(R.id.empname);
                TextView txtDesignation = (TextView) rowView.findViewById(R.id.emppositionname);
                TextView txtInitialImage = (TextView) convertView.findViewById(R.id.txtSubInitialImage);
                Employee objDetails = getJsonItem(position);
                // Photos are loaded from the client's uploaded-files image folder on the stored
                // domain, using the stored scheme.
                if (objDetails.EmployeePhoto != null && !objDetails.EmployeePhoto.equals("") && !objDetails.EmployeePhoto.equals("null")) {
                    String ClientID = SharedPref.getString("ClientiD", "");
                    String ImagePath = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + objDetails.EmployeePhoto;
                    imgEmployeeImage.forceLayout();
                    imgEmployeeImage.setImageUrl(ImagePath, imageLoader);
                    txtInitialImage.setVisibility(View.GONE);

                } else {
                    // Without a photo, the row draws a background of random colour, chosen again
                    // on each getView.
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtInitialImage.setVisibility(View.VISIBLE);
                    // Initial is left empty if EmployeeName is null or empty.
                    String finalLetter = (objDetails.EmployeeName != null && !objDetails.EmployeeName.isEmpty())
                            ? String.valueOf(objDetails.EmployeeName.charAt(0)) : "";
                    txtInitialImage.setText(finalLetter);
                    GradientDrawable draw = (GradientDrawable) txtInitialImage.getBackground();
                    draw.setColor(color);
                }
                txtName.setText(objDetails.EmployeeName);
                txtDesignation.setText(objDetails.PositionName);
                Button RemovebtnAdaptor = (Button) rowView.findViewById(R.id.srcSelectValue1);
                RemovebtnAdaptor.setTag(position);
                // Users can only be removed from a request that has no parent.
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {

                    RemovebtnAdaptor.setVisibility(View.VISIBLE);
                } else {
                    RemovebtnAdaptor.setVisibility(View.GONE);
                }
                RemovebtnAdaptor.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The tag is the row position. That entry leaves the shown list and its id
                        // leaves the stored list, so 4,9 becomes 9 when user 4 is removed and the
                        // label reads Inform To (1).
                        String PositionID = "0";
                        PositionID = String.valueOf(view.getTag());
                        Employee removeemp = objEmployeeModalList.get(Integer.parseInt(PositionID));
                        objEmployeeModalList.remove(Integer.parseInt(PositionID));
                        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
                        String Finalval = "";
                        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {
                            String[] arrSplit = EncodedSelectedValues.split(",");

                            if (arrSplit.length > 0) {
                                Finalval = "";
                                for (int i = 0; i < arrSplit.length; i++) {

                                    if (!removeemp.UserID.equals(arrSplit[i].toString())) {
                                        if (Finalval.equals(""))
                                            Finalval = arrSplit[i].toString();
                                        else
                                            Finalval = Finalval + "," + arrSplit[i].toString();
                                    }
                                }
                            }
                        }
                        Gson gson = new Gson();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("InformSelectedIDS", String.valueOf(Finalval));
                        editor.commit();

                        objEmployeeRemoveAdaptor.notifyDataSetChanged();
                        if (!Finalval.equals("")) {
                            String[] arrSplit = Finalval.split(",");
                            if (arrSplit.length > 0) {
                                txtInformUsers.setText("Inform To (" + arrSplit.length + ")");

                            } else {
                                txtInformUsers.setText("Inform To (" + 0 + ")");

                            }
                        } else {

                            txtInformUsers.setText("Inform To (" + 0 + ")");

                        }
                    }
                });
                return rowView;
            }
        };

        CommonModalListViewCompOff.setAdapter(objEmployeeRemoveAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView btnCloseModal = (TextView) CommonModalPopupwindow.findViewById(R.id.selectedClosebutton);
        btnCloseModal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonModalPopupwindow.dismiss();
            }
        });

        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CommonModalPopupwindow.show();

    }


    /**
     * Opens the search dialog for adding one inform-to user. Candidates are the users in
     * objEmployeeSearch other than the signed-in user and, when a selection exists, other than
     * users already selected. The list stays hidden until the user types, and the adapter's filter
     * narrows it as they type.
     */
    public void LoadInformToSearchDetails() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();
        List<String> names = new ArrayList<String>();
        String UserID = SharedPref.getString("UserID", "");
        objSearchModalList.clear();
        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {

            String[] arrSplit = EncodedSelectedValues.split(",");
            if (arrSplit.length > 0 && objEmployeeSearch.length > 0) {
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    int match = 0;
                    for (int i = 0; i < arrSplit.length; i++) {
                        // An entry matches when it is the signed-in user or is already in the
                        // selection. Only entries that match neither are offered.
                        if (objEmployeeSearch[k].UserID.equals(UserID) || objEmployeeSearch[k].UserID.equals(arrSplit[i].toString())) {
                            match = 1;
                        }
                    }
                    if (match == 0) {
                        EmployeeSearchDetails objEmp = new EmployeeSearchDetails("");
                        names.add(objEmployeeSearch[k].EmployeeName);
                        objEmp.IsUserSelected = false;
                        objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                        objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                        objEmp.UserID = objEmployeeSearch[k].UserID;
                        objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                        objEmp.PositionName = objEmployeeSearch[k].PositionName;
                        objSearchModalList.add(objEmp);
                    }
                }
            }
        } else {
            if (objEmployeeSearch.length > 0) {
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    // With no selection, an entry with id -1 is left out. UserID must be numeric
                    // here, because parseInt throws on any other text.
                    if (Integer.parseInt(objEmployeeSearch[k].UserID) == -1) {

                    } else {
                        if (!objEmployeeSearch[k].UserID.equals(UserID)) {
                            EmployeeSearchDetails objEmp = new EmployeeSearchDetails("");
                            names.add(objEmployeeSearch[k].EmployeeName);
                            objEmp.IsUserSelected = false;
                            objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                            objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                            objEmp.UserID = objEmployeeSearch[k].UserID;
                            objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                            objEmp.PositionName = objEmployeeSearch[k].PositionName;
                            objSearchModalList.add(objEmp);
                        }
                    }
                }
            }
        }

        p1.cancel();
        final Dialog CommonModalPopupwindow = new Dialog(activity);
        CommonModalPopupwindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonModalPopupwindow.setContentView(R.layout.searchlayout);
        CommonModalPopupwindow.setCancelable(true);
        CommonModalPopupwindow.setCanceledOnTouchOutside(true);


        final TextView txtHeader = (TextView) CommonModalPopupwindow.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) CommonModalPopupwindow.findViewById(R.id.SpinnerDialogList);
        txtHeader.setText("Select Inform To");
        CommonModalListViewCompOff.setVisibility(View.INVISIBLE);
        EditText inputSearch =
                (EditText) CommonModalPopupwindow.findViewById(R.id.inputSearch);

        empSearchAdaptor = new EmployeeSearchAdaptor(this, objSearchModalList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.employeesearchlistitems, null);
                View rowView = super.getView(position, convertView, parent);
                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                EmployeeSearchDetails objDetails = getItem(position);
                ImageLoader imageLoader1 = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView imgEmployeeImage = (CircularNetworkImageView) rowView.findViewById(R.id.employeepic);
                TextView txtName = (TextView) rowView.findViewById(R.id.empname);
                TextView txtDesignation = (TextView) rowView.findViewById(R.id.emppositionname);
                RelativeLayout rlSelectedEmpLayout = (RelativeLayout) rowView.findViewById(R.id.rlSearchemployee);
                TextView txtInitialImage = (TextView) rowView.findViewById(R.id.txtSubInitialImage);
                if (objDetails.EmployeePhoto != null && !objDetails.EmployeePhoto.equals("") && !objDetails.EmployeePhoto.equals("null")) {
                    String ClientID = pref.getString("ClientiD", "");
                    String ImagePath = pref.getString("CurrentHttpVal", "") + "://" + pref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + objDetails.EmployeePhoto;
                    imgEmployeeImage.forceLayout();
                    imgEmployeeImage.setImageUrl(ImagePath, imageLoader1);
                    txtInitialImage.setVisibility(View.GONE);

                } else {
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtInitialImage.setVisibility(View.VISIBLE);
                    // Initial is left empty if EmployeeName is null or empty.
                    String finalLetter = (objDetails.EmployeeName != null && !objDetails.EmployeeName.isEmpty())
                            ? String.valueOf(objDetails.EmployeeName.charAt(0)) : "";
                    txtInitialImage.setText(finalLetter);
                    GradientDrawable draw = (GradientDrawable) txtInitialImage.getBackground();
                    draw.setColor(color);
                }
                txtName.setText(objDetails.EmployeeName);

                // The row's tag is the user id. Tapping the row appends that id to
                // InformSelectedIDS, updates the count and closes the dialog, so 4 becomes 4,7
                // after picking user 7.
                rlSelectedEmpLayout.setTag(objDetails.UserID);
                txtDesignation.setText(objDetails.PositionName);
                rlSelectedEmpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Selected = String.valueOf(v.getTag());
                        String SelectedVal = Selected;
                        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
                        if (EncodedSelectedValues.equals("")) {

                        } else {
                            SelectedVal = EncodedSelectedValues + "," + SelectedVal;
                        }

                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("InformSelectedIDS", String.valueOf(SelectedVal));
                        editor.commit();
                        if (!SelectedVal.equals("") && !SelectedVal.equals("0")) {
                            String[] arrSplit = SelectedVal.split(",");
                            if (arrSplit.length > 0) {
                                txtInformUsers.setText("Inform To (" + arrSplit.length + ")");

                            } else {
                                txtInformUsers.setText("Inform To (" + 0 + ")");

                            }
                        } else {

                            txtInformUsers.setText("Inform To (" + 0 + ")");

                        }
                        CommonModalPopupwindow.dismiss();

                    }
                });
                return rowView;
            }
        };
        CommonModalListViewCompOff.setAdapter(empSearchAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView btnCloseModal = (TextView) CommonModalPopupwindow.findViewById(R.id.selectedClosebutton);
        btnCloseModal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonModalPopupwindow.dismiss();
            }
        });
        // The adapter is filtered from each text-change callback, and the list becomes visible
        // after the first change.
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                empSearchAdaptor.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                empSearchAdaptor.filter(arg0.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                empSearchAdaptor.filter(arg0.toString());
                CommonModalListViewCompOff.setVisibility(View.VISIBLE);
            }
        });

        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CommonModalPopupwindow.show();
    }


    /**
     * Opens the approver dialog for the current step. Each row's checkbox is tied to
     * IsUserSelected on the objEmployeeProfileList entry at the same position. Assign then writes
     * the ticked users' ids to ApproverSelectedIDS and updates the count.
     */
    public void LoadSelectApproverDetails(){
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        final SharedPreferences.Editor editor2 = settings.edit();
        List<String> EmString = new ArrayList<>();
        objEmployeeModalList.clear();
        if(objEmployeeProfileList.size()>0) {
            for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                // UserID is parsed as an int, so a non-numeric ID throws here. Entries with ID -1
                // are dropped, so dialog rows and the list match.
                if (Integer.parseInt(objEmployeeProfileList.get(i).UserID) != -1) {
                    Employee objEmployee = new Employee();
                    EmString.add(objEmployeeProfileList.get(i).EmployeeName);
                    objEmployee.EmployeeName = objEmployeeProfileList.get(i).EmployeeName;
                    objEmployee.UserID = objEmployeeProfileList.get(i).UserID;
                    objEmployee.EmployeePhoto = objEmployeeProfileList.get(i).EmployeePhoto;
                    objEmployee.PositionName = objEmployeeProfileList.get(i).PositionName;
                    objEmployeeModalList.add(objEmployee);
                } else {
                    objEmployeeProfileList.remove(i--);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeemodelwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerText = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerText.setText("Select Approver");
        objMultipleEmployeeCommonAdaptor = new CommonEmployeeModelWindowAdaptor(activity, objEmployeeModalList, SharedPref, 3, activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (ApplyLeave.this.inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.commonemployeemodelwindowadaptor, null);
                final View vi = convertView;
                convertView = super.getView(position, convertView, parent);
                imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView empImage = (CircularNetworkImageView) convertView.findViewById(R.id.employeepic);
                TextView Empname = (TextView) convertView.findViewById(R.id.empname);
                TextView Empposition = (TextView) convertView.findViewById(R.id.emppositionname);
                TextView imgView = (TextView) vi.findViewById(R.id.txtSubInitialImage);

                Employee oItem = getJsonItem(position);
                // Photos come from the client's uploaded-files image folder on the stored domain,
                // using the stored scheme.
                if (oItem.EmployeePhoto != null && !oItem.EmployeePhoto.equals("") && !oItem.EmployeePhoto.equals("null")) {
                    String ClientID = ApplyLeave.this.SharedPref.getString("ClientiD", "");
                    String CurrentHttpValue = ApplyLeave.this.SharedPref.getString("CurrentHttpVal", "");
                    String DomainURL = ApplyLeave.this.SharedPref.getString("DomainURL", "");
                    String ServerImageURL = CurrentHttpValue + "://" + DomainURL + "/UploadedFiles/Client" + ClientID + "/Image/" + oItem.EmployeePhoto;
                    empImage.forceLayout();
                    empImage.setImageUrl(ServerImageURL, imageLoader);
                    imgView.setVisibility(View.GONE);
                } else {
                    // No photo: show the first letter of the name on a random colour
                    Random rnd = new Random();
                    int colorTab = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setText("" + oItem.EmployeeName.charAt(0));
                    GradientDrawable bgShape = (GradientDrawable) imgView.getBackground();
                    bgShape.setColor(colorTab);
                }
                Empname.setText(oItem.EmployeeName);
                Empposition.setText(oItem.PositionName);
                CheckBox cb = (CheckBox) convertView.findViewById(R.id.srcSelectValue1);
                cb.setTag(position);
                cb.setText(oItem.EmployeeName);

                // Rows of stored approvers start ticked, and their list entries are flagged as
                // selected straight away.
                String selectedApproverIds = ApplyLeave.this.SharedPref.getString("ApproverSelectedIDS", "");
                cb.setChecked(false);
                if (oItem.IsTaskSelected != null) {
                    if (oItem.IsTaskSelected.equals("1")) {
                        cb.setChecked(true);
                    } else {
                        if (!selectedApproverIds.equals("")) {
                            String[] selectedID = selectedApproverIds.split(",");

                            if (selectedID.length > 0) {
                                for (int ii = 0; ii < selectedID.length; ii++) {
                                    if (selectedID[ii].equals(oItem.UserID)) {
                                        cb.setChecked(true);
                                        objEmployeeProfileDetails = new EmployeeProfileDetails();
                                        // Position is used as an index into
                                        // objEmployeeProfileList, whose -1 entries were dropped, so
                                        // this row maps to that entry by index. Marking it here
                                        // means a saved approver stays selected at Assign time even
                                        // if the checkbox is never touched.
                                        objEmployeeProfileDetails = objEmployeeProfileList.get(position);
                                        objEmployeeProfileDetails.IsUserSelected = true;
                                        objEmployeeProfileList.set(position, objEmployeeProfileDetails);
                                    }
                                }
                            }

                        }
                    }

                } else {
                    if (!selectedApproverIds.equals("")) {
                        String[] selectedID = selectedApproverIds.split(",");

                        if (selectedID.length > 0) {
                            for (int ii = 0; ii < selectedID.length; ii++) {
                                if (selectedID[ii].equals(oItem.UserID)) {
                                    cb.setChecked(true);
                                    objEmployeeProfileDetails = new EmployeeProfileDetails();
                                    objEmployeeProfileDetails = objEmployeeProfileList.get(position);
                                    objEmployeeProfileDetails.IsUserSelected = true;
                                    objEmployeeProfileList.set(position, objEmployeeProfileDetails);
                                }
                            }
                        }

                    }


                }
                // A tick or untick only flips IsUserSelected on the matching list entry. Nothing
                // is stored until Assign is pressed.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer selectedpos = 0;
                        String selectedtag = String.valueOf(v.getTag());
                        if (((CheckBox) v).isChecked()) {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(selectedtag));
                            objEmployeeProfileDetails.IsUserSelected = true;
                            objEmployeeProfileList.set(Integer.valueOf(selectedtag), objEmployeeProfileDetails);
                        } else {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(selectedtag));
                            objEmployeeProfileDetails.IsUserSelected = false;
                            objEmployeeProfileList.set(Integer.valueOf(selectedtag), objEmployeeProfileDetails);
                        }

                    }
                });
                return convertView;
            }
        };
        CommonModalListViewCompOff.setAdapter(objMultipleEmployeeCommonAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        final TextView txtSubmitTask = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        TextView txtCloseCallOut = (TextView) dialog.findViewById(R.id.selectedClosebutton);
        txtSubmitTask.setText("Assign");
        txtCloseCallOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Assign rebuilds ApproverSelectedIDS from the flags, in list order. With three approvers
        // of whom the second and third are flagged, their two ids are joined by a comma and the
        // label reads Approvers(2). An empty result keeps the dialog open and shows a toast.
        txtSubmitTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor2.remove("ApproverSelectedIDS");
                editor2.commit();

                if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {
                    String SelecetdItemsIDs = "";
                    int SelectedCount = 0;
                    for (int ii = 0; ii < objEmployeeProfileList.size(); ii++) {
                        {
                            if (objEmployeeProfileList.get(ii).IsUserSelected == true) {
                                SelectedCount = SelectedCount + 1;
                                if (SelecetdItemsIDs.equals(""))
                                    SelecetdItemsIDs = objEmployeeProfileList.get(ii).UserID;
                                else
                                    SelecetdItemsIDs = SelecetdItemsIDs + "," + objEmployeeProfileList.get(ii).UserID;
                            }
                        }


                    }
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("ApproverSelectedIDS", String.valueOf(SelecetdItemsIDs));
                    editor.commit();
                    txtSelectApprover.setText("Approvers(" + SelectedCount + ")");



                    if(SelecetdItemsIDs.equals("")){
                        Toast.makeText(activity.getBaseContext(),"Please select atleast one approver", Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.dismiss();
                    }
                }
                else{
                    // With no approvers for the step, the stored selection is cleared, the count
                    // is set to 0 and the dialog stays open.
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("ApproverSelectedIDS", "");
                    editor.commit();
                    txtSelectApprover.setText("Approvers(" + 0 + ")");
                    Toast.makeText(activity.getBaseContext(),"There is no approver for next step", Toast.LENGTH_SHORT).show();

                }

            }
        });



        // Multiple approvers still work because selection is tracked on the checkboxes, not by the
        // ListView.
        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();

    }


    /**
     * Opens the leave type picker. Picking a type, which is allowed only when LeaveUpdateMode is
     * 0, clears the form, shows the type's balances, stores the type and its workflow in
     * preferences and sets the half-day and event rows. It then starts FetchReasonList or
     * GetNewWFRequest to load the reasons and the workflow.
     */
    public void LoadLeaveDetails() {
        List<String> list2 = new ArrayList<String>();
        this.objModalList.clear();
        // objLeaveList must already be loaded, by FetchLeaveList or from the cache. Entries with
        // LeaveTypeID -1 are left out.
        if(objLeaveList.length > 0) {
            for (int i = 0; i < objLeaveList.length; i++) {
                if(Integer.parseInt(objLeaveList[i].LeaveTypeID) != -1) {
                    CommonModalWindowDetails obj = new CommonModalWindowDetails();
                    list2.add(objLeaveList[i].LeaveType);
                    obj.SrcValue = objLeaveList[i].LeaveType;
                    obj.SrcKey = objLeaveList[i].LeaveTypeID;
                    objModalList.add(obj);
                }
            }
        }

        final Dialog typedialog = new Dialog(activity);
        typedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typedialog.setContentView(R.layout.common_modaldialogwindow);

        typedialog.setCancelable(true);
        typedialog.setCanceledOnTouchOutside(true);
        TextView txtHeader = (TextView) typedialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) typedialog.findViewById(R.id.SpinnerDialogList);
        setListViewHeightBasedOnItems(CommonModalListView);
        txtHeader.setText("Select Leave Type");
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                inflater1 = (LayoutInflater) ApplyLeave.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                TextView txtSrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton radSelect = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                radSelect.setTag(position);
                CommonModalWindowDetails obj = getJsonItem(position);
                txtSrcValue.setText(obj.SrcValue);
                // The row of the current type is marked. LeaveTypeID must be numeric or empty
                // here.
                if (!LeaveTypeID.equals("")) {
                    if (Integer.parseInt(LeaveTypeID) != -1) {
                        if(obj.SrcKey.equals(LeaveTypeID)){
                            radSelect.setChecked(true);
                        } else {
                            radSelect.setChecked(false);
                        }
                    } else {
                        radSelect.setChecked(false);
                    }
                } else {
                    radSelect.setChecked(false);
                }
                radSelect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In any other mode, such as when editing an existing request, the dialog
                        // just closes and the type stays the same.
                        if(SharedPref.getString("LeaveUpdateMode", "").equals("0")) {
                            //Clear all Leave and Requested Value
                            typedialog.dismiss();
                            // ClearLeaveDetails first resets the fields and removes the stored
                            // request values, so nothing from the previous type carries over.
                            ClearLeaveDetails();

                            String radSelectedTag = String.valueOf(v.getTag());
                            // The adapter lists only entries whose LeaveTypeID is not -1, so the
                            // tapped row's key finds its leave type in objLeaveList.
                            LeaveType obj = null;
                            for (LeaveType o : objLeaveList) if (o.LeaveTypeID.equals(getJsonItem(Integer.parseInt(radSelectedTag)).SrcKey)) obj = o;

                            LeaveSpinner.setText(obj.LeaveType);
                            LeaveTypeID = obj.LeaveTypeID;
                            SharedPreferences sSettings1 = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sSettings1.edit();

                            editor.putString("LeaveTypeValues", String.valueOf(obj.LeaveType));
                            editor.commit();
                            if(objLeaveList.length > 0) {
                                // PaymentType 3 makes this a comp-off type: the comp-off row
                                // appears and category 3 is stored. Other types store category 1
                                // and clear any comp-off selection.
                                if(obj.PaymentType.equals("3")) {
                                    lnrCompType.setVisibility(View.VISIBLE);

                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveTypeCategory", "3");
                                    editor2.commit();
                                } else {
                                    lnrCompType.setVisibility(View.GONE);
                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveTypeCategory", "1");
                                    editor2.commit();

                                    SharedPreferences.Editor editor1 = SharedPref.edit();
                                    editor1.putString("CompOffSelectedTaskIDS", "");
                                    editor1.commit();
                                }
                            }

                            lnrLeaveBalance.setVisibility(View.VISIBLE);
                            //For Main Account Balance Calculation
                            if (obj.MainAccountLeaveBalance.toString().length() > 0) {
                                // The last character of the balance is cut off before it is shown
                                // and stored, so 2.50 becomes 2.5. Zero in either written form
                                // shows as 0.00, and an empty balance is stored as 0.00.
                                if (obj.MainAccountLeaveBalance.equals("0.00") || obj.MainAccountLeaveBalance.equals("0.0")) {
                                    main_radio.setText("Main: 0.00");
                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveMainBalanceDays", "0.00");
                                    editor2.commit();
                                } else {
                                    String MainAccountLeaveBalance = "Main: " + obj.MainAccountLeaveBalance.substring(0, obj.MainAccountLeaveBalance.toString().length() - 1);
                                    main_radio.setText(MainAccountLeaveBalance);
                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveMainBalanceDays", obj.MainAccountLeaveBalance.substring(0, obj.MainAccountLeaveBalance.toString().length() - 1));
                                    editor2.commit();
                                }
                            } else {
                                SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor2 = sSettings.edit();
                                editor2.putString("LeaveMainBalanceDays", "0.00");
                                editor2.commit();
                                String MainAccountLeaveBalance = "Main: " + "0.0";
                                main_radio.setText(MainAccountLeaveBalance);
                            }

                            //For Carry Forward Account Balance Calculation
                            if (obj.EnableCarryforward.equals("true")) {
                                // The carry-forward balance is shown only when the type enables
                                // it, and it is trimmed the same way as the main balance.
                                if (obj.CarryForwardAccountLeaveBalance.toString().length() > 0) {
                                    if (obj.CarryForwardAccountLeaveBalance.equals("0.00") || obj.CarryForwardAccountLeaveBalance.equals("0.0")) {
                                        forward_radio.setText("Carry Forward: 0.00");
                                        SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = sSettings.edit();
                                        editor2.putString("LeaveCarryBalanceDays", "0.00");
                                        editor2.commit();
                                    } else {
                                        String CarryForwardLeaveBalance = "Carry Forward: " + obj.CarryForwardAccountLeaveBalance.substring(0, obj.CarryForwardAccountLeaveBalance.toString().length() - 1);
                                        forward_radio.setText(CarryForwardLeaveBalance);
                                        SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = sSettings.edit();
                                        editor2.putString("LeaveCarryBalanceDays", obj.CarryForwardAccountLeaveBalance.substring(0, obj.CarryForwardAccountLeaveBalance.toString().length() - 1));
                                        editor2.commit();
                                    }
                                } else {
                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveCarryBalanceDays", "0.00");
                                    editor2.commit();
                                    String CarryForwardLeaveBalance = "Carry Forward: 0.00";
                                    forward_radio.setText(CarryForwardLeaveBalance);
                                }
                                forward_radio.setVisibility(View.VISIBLE);
                            } else {
                                forward_radio.setVisibility(View.GONE);
                            }

                            // The type and its workflow are stored so that onCreate, the save
                            // tasks and GetNewWFRequest can use them.
                            SharedPreferences sSettings2 = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = sSettings2.edit();
                            editor2.putString("LeaveTypeID", String.valueOf(LeaveTypeID));
                            editor2.putString("WorkFlowID", String.valueOf(obj.WorkFlowID));
                            editor2.commit();

                            WorkFlowID = obj.WorkFlowID;
                            LeaveTypeID = obj.LeaveTypeID;

                            //About Half Day Lbl
                            SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = sSettings.edit();
                            // The half-day box is offered only when IsHalfDay is true or True, and
                            // it starts unticked.
                            if (obj.IsHalfDay != null) {
                                if (obj.IsHalfDay.equals("true") || obj.IsHalfDay.equals("True")) {
                                    HalfDay.setVisibility(View.VISIBLE);
                                    ISPartialDay = "false";
                                    HalfDay.setChecked(false);
                                } else {
                                    lnrDayZone.setVisibility(View.GONE);
                                    ISPartialDay = "false";
                                    HalfDay.setVisibility(View.GONE);
                                }
                            } else {
                                lnrDayZone.setVisibility(View.GONE);
                                ISPartialDay = "false";
                                HalfDay.setVisibility(View.GONE);
                            }
                            editor1.commit();

                            // The chosen type is cached as JSON under CurrentLeaveObject, which
                            // onCreate and FetchLeaveList read back.
                            objLeave = obj;
                            Gson gson = new Gson();
                            SharedPreferences.Editor editor1dat = SharedPref.edit();
                            editor1dat.putString("CurrentLeaveObject", gson.toJson(objLeave));
                            editor1dat.commit();

                            // GetNewWFRequest closes this dialog at the end of either path below.
                            p1 = new ProgressDialog(ApplyLeave.this);
                            p1.setMessage("Loading");
                            p1.setCancelable(false);
                            p1.setCanceledOnTouchOutside(false);
                            p1.show();
                            lnrSimulateData.setVisibility(View.GONE);
                            lnrSimulateNoRecordsData.setVisibility(View.GONE);
                            lnrReasonType.setVisibility(View.GONE);
                            lnrEventType.setVisibility(View.GONE);
                            lnrSelectApprover.setVisibility(View.GONE);
                            WorkFlowID = obj.WorkFlowID;
                            // Types with an event show the event row, labelled with the type's
                            // event name.
                            if(obj.IsHavingEvent != null) {
                                if(obj.IsHavingEvent.equals("1")) {
                                    lnrEventType.setVisibility(View.VISIBLE);
                                    txtEvetLbl.setText(obj.EventName);
                                }
                            }
                            // When the type shows the reason picker, FetchReasonList loads the
                            // reasons and then starts GetNewWFRequest. Otherwise the workflow is
                            // loaded straight away.
                            if(obj.Remarks != null) {
                                if(obj.Remarks.equals("true")) {
                                    lnrReasonType.setVisibility(View.VISIBLE);
                                    FetchReasonList fetchReasonList = new FetchReasonList(getSharedPreferences("Welrolix", 0), getApplicationContext());
                                    fetchReasonList.execute();
                                } else {
                                    //Simulateing the New workflow Request
                                    GetNewWFRequest postNewWFRequest = new GetNewWFRequest(getSharedPreferences("Welrolix", 0), getApplicationContext());
                                    postNewWFRequest.execute();
                                }
                            } else {
                                //Simulateing the New workflow Request
                                GetNewWFRequest postNewWFRequest = new GetNewWFRequest(getSharedPreferences("Welrolix", 0), getApplicationContext());
                                postNewWFRequest.execute();
                            }
                        } else {
                            typedialog.dismiss();
                        }
                    }
                });

                return convertView;
            }

        };
        CommonModalListView.setAdapter(objCommonAdaptor);

        TextView txtClose = (TextView) typedialog.findViewById(R.id.selectedtaskbutton);
        txtClose.setText("Close");
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typedialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typedialog.show();

    }


    /**
     * Removes the stored request values and resets the fields and visible rows to their starting
     * state, ready for a new leave type. Cached server lists such as SharedLeaveList and
     * SharedHalfDayList are not removed.
     */
    public void ClearLeaveDetails() {
        SharedPreferences sSettings = activity.getApplicationContext().getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sSettings.edit();
        editor.remove("FDate");
        editor.remove("Tdate");
        editor.remove("Tcomm");
        editor.remove("LeaveTypeID");
        editor.remove("BitmapImages");
        editor.remove("imageFileName1");
        editor.remove("apiImageFileName1");
        editor.remove("HalfDayValID");
        editor.remove("IsHalfDayID");
        editor.remove("HalfDayID");
        editor.remove("LeaveChkBalance");
        editor.remove("LeaveApprovalCount");
        editor.remove("LeaveTypeValues");
        editor.remove("CompOffSelectedTaskIDS");
        editor.remove("LeaveTypeCategory");
        editor.remove("WorkFlowID");
        editor.remove("CurrentLeaveObject");
        editor.remove("EventDate");
        editor.remove("ReasonTypeIDVal");
        editor.remove("ReasonTypeID");
        editor.remove("PartialTypeVal");
        editor.remove("StartDurationVal");
        editor.remove("EndDurationVal");
        editor.remove("CurrentLeaveUserObject");
        editor.remove("ApproverSelectedIDS");
        editor.remove("LeaveUserId");
        editor.remove("RequestID");
        editor.remove("SharedTotalLeaveDuration");
        editor.remove("LeaveCarryBalanceDays");
        editor.remove("LeaveMainBalanceDays");
        editor.remove("InformSelectedIDS");
        // apply writes to disk in the background, while the commits in the click handler run right
        // after; both edit the same "Welrolix" file, and the in-memory values update in call
        // order.
        editor.apply();

        FromDate.setText("");
        ToDate.setText("");
        txtEventDate.setText("");
        HalfDay.setChecked(false);
        lnrStartDayZone.setVisibility(View.GONE);
        lnrEndDayZone.setVisibility(View.GONE);
        lnrDayZone.setVisibility(View.GONE);
        lnrPartialDayZone.setVisibility(View.GONE);
        lnrSelectApprover.setVisibility(View.GONE);
        lnrLeaveDeduct.setVisibility(View.GONE);
        txtLeaveDeductCarryTxt.setVisibility(View.GONE);
        txtLeaveDeductMainTxt.setVisibility(View.GONE);
        CommentTextBox.setText("");
        Reasonspinner.setText("");
        txtCompOffType.setText("");
        claim_attachments.setText("Attachments(0)");
        txtSelectApprover.setText("Approvers(0)");
        // Setting the date parts to null makes SaveValidateDetails ask for the dates again.
        FYear = null;
        FMonth = null;
        FDay = null;
        TYear = null;
        TMonth = null;
        TDay = null;
        EYear = null;
        EMonth = null;
        EDay = null;
        // These values match the field initializers, except for WorkFlowID and Comment, which
        // start unset and are reset here to -1 and empty.
        DayZone = -1;
        StartDuration = 0;
        EndDuration = 0;
        IsPartialType = 0;
        ReasonTypeID = "";
        Deduct = 1;
        WorkFlowID = "-1";
        Comment = "";
        LeaveTypeID = "-1";
        ISPartialDay = "false";
        HalfDayChk = "0";
    }


    /**
     * Builds the managed date pickers: id 1 for the from date, 2 for the to date, and any other id
     * for the event date. Each picker opens on today's date when it is created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (id == 1) {
            return new DatePickerDialog(this, fromDateListener, year, month, day);
        } else if (id == 2) {
            return new DatePickerDialog(this, toDateListener, year, month, day);
        } else {
            return new DatePickerDialog(this, eventDateListener, year, month, day);
        }
    }


    /**
     * Opens the reason picker: a Select row with key -1 at position 0, followed by each reason
     * whose ReasonID is not -1. Picking a row sets ReasonTypeID and the spinner text, which
     * onPause stores and the save tasks send.
     */
    public void LoadReasonTypeDetails() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Welrolix", 0).edit();
        List<String> objFilterTypeList = new ArrayList<String>();

        objModalList.clear();
        CommonModalWindowDetails ast = new CommonModalWindowDetails();
        ast.SrcValue = "Select";
        ast.SrcKey = "-1";
        objModalList.add(ast);


        if (objReasonList != null && objReasonList.length > 0) {

            for (int i = 0; i < objReasonList.length; i++) {
                if (Integer.parseInt(objReasonList[i].ReasonID) != -1) {
                    CommonModalWindowDetails ast1 = new CommonModalWindowDetails();
                    objFilterTypeList.add(objReasonList[i].Reason);
                    ast1.SrcValue = objReasonList[i].Reason;
                    ast1.SrcKey = objReasonList[i].ReasonID;
                    objModalList.add(ast1);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, image and button
        TextView textheader = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalReasonListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        textheader.setText("Select Reason");
        //Adaptor Added
        objCommonAdaptor1 = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {

            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null) {
                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);

                TextView topMainValue = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton topTxtStatus = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                topTxtStatus.setTag(position);
                CommonModalWindowDetails eb = getJsonItem(position);
                topMainValue.setText(eb.SrcValue);

                // The row of the current reason is marked. The keys must be numeric, and
                // ReasonTypeID must be numeric or empty, because parseInt throws otherwise.
                if (!ReasonTypeID.equals("")) {
                    if (Integer.parseInt(ReasonTypeID) != -1) {
                        if (Integer.parseInt(eb.SrcKey) == Integer.parseInt(ReasonTypeID)) {
                            topTxtStatus.setChecked(true);
                        } else {
                            topTxtStatus.setChecked(false);
                        }
                    } else {
                        topTxtStatus.setChecked(false);
                    }
                } else {
                    topTxtStatus.setChecked(false);
                }


                topTxtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpValue = String.valueOf(view.getTag());
                        Reason TaskItem = null;

                        // Position 0 is the Select row, and picking it resets the reason to -1.
                        if (tmpValue.equals("0")) {
                            ReasonTypeID = "-1";
                            Reasonspinner.setText("Select Reason");
                            dialog.dismiss();
                            editor.putString("ReaonCmbValue", "Select Reason");
                            editor.putString("ReasonCmbId", "-1");
                            editor.commit();


                        } else {
                            // Other rows find their reason by key in objReasonList. The pick is
                            // also saved under ReaonCmbValue and ReasonCmbId.
                            for (Reason o : objReasonList) if (o.ReasonID.equals(getJsonItem(Integer.parseInt(tmpValue)).SrcKey)) TaskItem = o;
                            ReasonTypeID = TaskItem.ReasonID;
                            Reasonspinner.setText(TaskItem.Reason);
                            dialog.dismiss();
                            editor.putString("ReaonCmbValue", String.valueOf(TaskItem.Reason));
                            editor.putString("ReasonCmbId", String.valueOf(TaskItem.ReasonID));
                            editor.commit();
                        }
                    }
                });
                return convertView;
            }
        };
        //Adaptor end
        CommonModalReasonListView.setAdapter(objCommonAdaptor1);
        CommonModalReasonListView.setOnScrollListener(new EndlessScrollListener1());
        TextView dialogButton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        dialogButton.setText("Close");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalReasonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }


    /**
     * Lists the attachments that have an encoded name. Tapping one stores that name as
     * apiImageFileNameAttach and downloads it once storage permission is granted.
     */
    public void LoadAttachmentDetails() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Welrolix", 0).edit();
        objModalList.clear();
        if (objLeaveAttachments != null) {
            if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                for (int i = 0; i < objLeaveAttachments.LeaveITemsAttachments.size(); i++) {
                    if(objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName.equals("")) {
                        CommonModalWindowDetails ast = new CommonModalWindowDetails();
                        ast.SrcValue = objLeaveAttachments.LeaveITemsAttachments.get(i).FileName;
                        ast.SrcKey = objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                        objModalList.add(ast);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, image and button
        TextView textheader = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        textheader.setText("Download Attachment");
        //Adaptor Added
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {

            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null) {
                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);

                TextView topMainValue = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton topTxtStatus = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                topTxtStatus.setTag(position);
                CommonModalWindowDetails eb = getJsonItem(Integer.valueOf(position));
                topMainValue.setText(eb.SrcValue);
                topTxtStatus.setChecked(false);

                topTxtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpValue = String.valueOf(view.getTag());

                        if (objLeaveAttachments != null) {
                            if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                                CommonModalWindowDetails TaskItem = getJsonItem(Integer.parseInt(tmpValue));
                                dialog.dismiss();
                                editor.putString("apiImageFileNameAttach", String.valueOf(TaskItem.SrcKey));

                                editor.commit();
                                verifyStoragePermissions(ApplyLeave.this);

                            }
                        }
                    }
                });
                return convertView;
            }
        };
        //Adaptor end
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView dialogButton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        dialogButton.setText("Close");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }


    /**
     * Downloads the chosen attachment when write access to external storage is already granted.
     * Otherwise it requests both storage permissions and returns without downloading.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission


        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            System.out.println("INSIDEEEEEE");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            DownloadFile();
        }
    }



    /**
     * Builds the attachment address from the stored scheme (http when none is stored), the domain,
     * the client id and the encoded file name, and hands it to DownloadManager to save in the
     * public Downloads folder. The file takes the last path segment as its name, so an encoded
     * name x1.pdf is saved as x1.pdf. With no stored name, the previous urivalue is downloaded
     * again.
     */
    private void DownloadFile() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String fileName = preferences.getString("apiImageFileNameAttach", "");
        if (!fileName.equals("")) {
            urivalue = preferences.getString("CurrentHttpVal", "http") + "://" + preferences.getString("DomainURL", "") + "/LeaveAttachment/Client" + preferences.getString("ClientiD", "") + "/" + fileName;
        }
        Uri downloadUri = Uri.parse(urivalue);
        DownloadManager.Request req = new DownloadManager.Request(downloadUri);
        String filename = urivalue.substring(urivalue.lastIndexOf('/') + 1, urivalue.length());
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(req);
        // The toast appears as soon as the download is queued. DownloadManager reports completion
        // in its own notification.
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();


    }


    /**
     * Sizes a list view to the full height of its rows, so it needs no scrolling of its own: the
     * sum of the measured row heights plus the dividers between rows. Four rows of 50 pixels with
     * 2-pixel dividers give 200 + 3 × 2 = 206. With no adapter it returns false and changes
     * nothing.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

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


    /**
     * First save step: sends the form to SaveLeaveValidationNew for a server-side check. A reply
     * whose first object has ErrorNo -1 passes and starts SaveLeaveRedirect. Any other ErrorNo
     * shows the server's ErrorMessage.
     */
    public class SaveLeave extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveLeave(SharedPreferences preferences, Context context) {
            SharedPref = preferences;
            CurrentApplication = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p = new ProgressDialog(ApplyLeave.this);
            p.setMessage("Loading");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();


        }

        /**
         * Runs off the main thread and reads the activity's fields directly. SaveValidateDetails
         * has just set the date parts and Comment from the form.
         */
        protected String doInBackground(String... param) {

            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String MethodName = "SaveLeaveValidationNew";
            Utility.SoapRequest request = new Utility.SoapRequest(MethodName, DomainURL);

            //Passing Parameter starts
            ArrayList<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo piclientid = new PropertyInfo();
            piclientid.setName("pClientID");
            piclientid.setValue(ClientID);
            piclientid.setType(String.class);
            listProperties.add(piclientid);
            // A missing RequestID is sent as -1, the value the class uses for a new request.
            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo pirequestid = new PropertyInfo();
            pirequestid.setName("pRequestID");
            pirequestid.setValue(RequestID);
            pirequestid.setType(String.class);
            listProperties.add(pirequestid);

            PropertyInfo piuserid = new PropertyInfo();
            piuserid.setName("pUserID");
            // The leave is validated for LeaveUserId when it names someone, and otherwise for the
            // signed-in user.
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                piuserid.setValue(UserID);
            } else {
                piuserid.setValue(LeaveUserId);
            }
            piuserid.setType(String.class);
            listProperties.add(piuserid);

            PropertyInfo pileavetype = new PropertyInfo();
            pileavetype.setName("pLeaveType");
            pileavetype.setValue(LeaveTypeID.toString());
            pileavetype.setType(String.class);
            listProperties.add(pileavetype);

            PropertyInfo piworkflowid = new PropertyInfo();
            piworkflowid.setName("pWorkFlowID");
            piworkflowid.setValue(WorkFlowID.toString());
            piworkflowid.setType(String.class);
            listProperties.add(piworkflowid);


            PropertyInfo pistartdate = new PropertyInfo();
            pistartdate.setName("pStartDate");
            // Dates are sent as day/month/year, the same form the fields use.
            pistartdate.setValue(FDay + "/" + FMonth + "/" + FYear);
            pistartdate.setType(String.class);
            listProperties.add(pistartdate);

            PropertyInfo piendate = new PropertyInfo();
            piendate.setName("pEndDate");
            piendate.setValue(TDay + "/" + TMonth + "/" + TYear);
            piendate.setType(String.class);
            listProperties.add(piendate);


            PropertyInfo pispartialday = new PropertyInfo();
            pispartialday.setName("ISPartialDay");
            pispartialday.setValue(ISPartialDay);
            pispartialday.setType(String.class);
            listProperties.add(pispartialday);

            if (DayZone.equals(-1)) {
                DayZone = 0;
            }
            PropertyInfo piPartialType = new PropertyInfo();
            piPartialType.setName("pPartialType");
            piPartialType.setValue(IsPartialType);
            piPartialType.setType(String.class);
            listProperties.add(piPartialType);


            PropertyInfo pistartduration = new PropertyInfo();
            pistartduration.setName("pStartDuration");
            pistartduration.setValue(StartDuration);
            pistartduration.setType(String.class);
            listProperties.add(pistartduration);

            PropertyInfo piendduration = new PropertyInfo();
            piendduration.setName("pEndDuration");
            piendduration.setValue(EndDuration);
            piendduration.setType(String.class);
            listProperties.add(piendduration);

            PropertyInfo pideductcomment = new PropertyInfo();
            pideductcomment.setName("pRemarks");
            pideductcomment.setValue(Comment);
            pideductcomment.setType(String.class);
            listProperties.add(pideductcomment);

            SharedPref.edit();

            String ImgFileName = SharedPref.getString("imageFileName1", "");
            String apiImgFileName = SharedPref.getString("apiImageFileName1", "");

            // The validation call sends the stored imageFileName1 as the attachment name.
            // SaveLeaveRedirect sends the full attachment list instead.
            PropertyInfo pistatus = new PropertyInfo();
            pistatus.setName("pAttachementName");
            pistatus.setValue(ImgFileName);
            pistatus.setType(String.class);
            listProperties.add(pistatus);
            PropertyInfo pideductFrom = new PropertyInfo();
            pideductFrom.setName("pDeductFrom");
            // Deduct-from is sent as 1, here and in SaveLeaveRedirect.
            pideductFrom.setValue(1);
            pideductFrom.setType(String.class);
            listProperties.add(pideductFrom);

            String TCategory = SharedPref.getString("LeaveTypeCategory", "");
            PropertyInfo pLeaveCategory = new PropertyInfo();
            pLeaveCategory.setName("pCategory");
            pLeaveCategory.setValue(TCategory);
            pLeaveCategory.setType(String.class);
            listProperties.add(pLeaveCategory);

            //Comp Off Added Starts
            String TaskEntitleValues = SharedPref.getString("CompOffSelectedTaskIDS", "");
            PropertyInfo piEntitle = new PropertyInfo();
            piEntitle.setName("pEntitleValues");
            if (TaskEntitleValues.equals("")) {
                piEntitle.setValue("");
            } else {
                piEntitle.setValue(TaskEntitleValues);
            }
            piEntitle.setType(String.class);
            listProperties.add(piEntitle);

            //Comp Off Added Ends

            //Reason Passing
            if (ReasonTypeID == "") {
                ReasonTypeID = "-1";
            }
            // An empty reason id is sent as -1.
            PropertyInfo pReason = new PropertyInfo();
            pReason.setName("pReason");
            pReason.setValue(ReasonTypeID);
            pReason.setType(String.class);
            listProperties.add(pReason);

            //Passing Have Event

            PropertyInfo pEventcat = new PropertyInfo();
            pEventcat.setName("pIsHavingEvent");
            // The event flag and date come from objLeave. The event date is filled only for types
            // that have an event.
            pEventcat.setValue(objLeave.IsHavingEvent);
            pEventcat.setType(String.class);
            listProperties.add(pEventcat);

            PropertyInfo pEventdate = new PropertyInfo();
            pEventdate.setName("pEventDate");
            if (objLeave.IsHavingEvent.equals("1")) {
                pEventdate.setValue(EDay + "/" + EMonth + "/" + EYear);
            } else {
                pEventdate.setValue("");

            }
            pEventdate.setType(String.class);
            listProperties.add(pEventdate);

            //Validation

            if (ParentID == null || ParentID == "") {
                ParentID = "-1";
            }
            PropertyInfo pParentId = new PropertyInfo();
            pParentId.setName("pParentID");
            pParentId.setValue(ParentID);
            pParentId.setType(String.class);
            listProperties.add(pParentId);

            // pOKey carries the stored user security key, as in the other tasks.
            PropertyInfo pokey = new PropertyInfo();
            pokey.setName("pOKey");
            pokey.setValue(String.valueOf(UserSecurityKey));
            pokey.setType(Integer.class);
            listProperties.add(pokey);
            return request.GetResponse(listProperties);
        }

        /**
         * A reply of [] becomes an empty string, which JSONArray rejects, so it ends with the
         * could-not-be-validated toast. Any reply that is not a JSON array ends the same way.
         */
        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject.equals("Invalid Request")) {
                Intent intent = new Intent(ApplyLeave.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            if (jsonObject.equals("[]")) {
                p.cancel();
                jsonObject = "";
            }
            try {
                JSONArray ar = new JSONArray(jsonObject);
                JSONObject responseObj = ar.getJSONObject(0);

                String ErrorNo = responseObj.getString("ErrorNo");
                if (ErrorNo.equals("-1")) {
                    p.cancel();
                    //Redirect Page
                    SaveLeaveRedirect saveLeaveRedirect = new SaveLeaveRedirect(SharedPref, getApplicationContext());
                    saveLeaveRedirect.execute();
                } else {
                    p.cancel();
                    Toast.makeText(getBaseContext(), "" + responseObj.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                p.cancel();
                Toast.makeText(getBaseContext(), "The leave could not be validated", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Second save step: sends the full request to SaveNewLeaveDetails, including attachments,
     * approvers in pOwnerID and inform-to users in pNotifiers. On success it shows a toast,
     * returns to LeaveManagement with the activities above it cleared, and finishes this screen.
     */
    public class SaveLeaveRedirect extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveLeaveRedirect(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p = new ProgressDialog(ApplyLeave.this);
            p.setMessage("Loading");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String methodName = "SaveNewLeaveDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            Integer pDeductFrom = 1;

            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(methodName, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo pReqID = new PropertyInfo();
            pReqID.setName("pRequestID");
            pReqID.setValue(RequestID);
            pReqID.setType(String.class);
            list.add(pReqID);


            PropertyInfo pLeaveUserID = new PropertyInfo();
            pLeaveUserID.setName("pUserID");
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                pLeaveUserID.setValue(pUserID);
            } else {
                pLeaveUserID.setValue(LeaveUserId);
            }
            pLeaveUserID.setType(String.class);
            list.add(pLeaveUserID);


            PropertyInfo pLeaveTypeID = new PropertyInfo();
            pLeaveTypeID.setName("pLeaveType");
            pLeaveTypeID.setValue(LeaveTypeID.toString());
            pLeaveTypeID.setType(String.class);
            list.add(pLeaveTypeID);

            PropertyInfo pWFlowID = new PropertyInfo();
            pWFlowID.setName("pWorkFlowID");
            pWFlowID.setValue(WorkFlowID.toString());
            pWFlowID.setType(String.class);
            list.add(pWFlowID);


            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            pStartDate.setValue(FDay + "/" + FMonth + "/" + FYear);
            pStartDate.setType(String.class);
            list.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            pEndDate.setValue(TDay + "/" + TMonth + "/" + TYear);
            pEndDate.setType(String.class);
            list.add(pEndDate);

            PropertyInfo pISPartialDay = new PropertyInfo();
            pISPartialDay.setName("ISPartialDay");
            pISPartialDay.setValue(ISPartialDay);
            pISPartialDay.setType(String.class);
            list.add(pISPartialDay);

            PropertyInfo ppartialType = new PropertyInfo();
            ppartialType.setName("pPartialType");
            ppartialType.setValue(IsPartialType);
            ppartialType.setType(String.class);
            list.add(ppartialType);

            PropertyInfo pStartDuration = new PropertyInfo();
            pStartDuration.setName("pStartDuration");
            pStartDuration.setValue(StartDuration);
            pStartDuration.setType(String.class);
            list.add(pStartDuration);

            PropertyInfo pEndDuration = new PropertyInfo();
            pEndDuration.setName("pEndDuration");
            pEndDuration.setValue(EndDuration);
            pEndDuration.setType(String.class);
            list.add(pEndDuration);

            PropertyInfo remarksParam = new PropertyInfo();
            remarksParam.setName("pRemarks");
            remarksParam.setValue(Comment);
            remarksParam.setType(String.class);
            list.add(remarksParam);


            SharedPref.edit();

            SharedPref.getString("imageFileName1", "");
            SharedPref.getString("apiImageFileName1", "");

            PropertyInfo ppAttachName = new PropertyInfo();
            ppAttachName.setName("pAttachementName");
            String FileNetEncodeValue = "";

            // Attachments are sent as "FileName,EncodeFileName" pairs separated by "|"
            if (objLeaveAttachments != null && objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                // For example, two files a.pdf and b.jpg with encoded names x1 and x2 give
                // a.pdf,x1|b.jpg,x2. Entries without an encoded name are skipped.
                for (int i = 0; i < objLeaveAttachments.LeaveITemsAttachments.size(); i++) {
                    if (objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName.equals("")) {
                        if (FileNetEncodeValue.equals(""))
                            FileNetEncodeValue = objLeaveAttachments.LeaveITemsAttachments.get(i).FileName + "," + objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                        else
                            FileNetEncodeValue = FileNetEncodeValue + "|" + objLeaveAttachments.LeaveITemsAttachments.get(i).FileName + "," + objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                    }
                }
            }

            if (objLeaveAttachments != null) {
                if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                    ppAttachName.setValue(FileNetEncodeValue);
                } else
                    ppAttachName.setValue("");
            } else
                ppAttachName.setValue("");

            ppAttachName.setType(String.class);
            list.add(ppAttachName);

            PropertyInfo pDeductFromType = new PropertyInfo();
            pDeductFromType.setName("pDeductFrom");
            pDeductFromType.setValue(pDeductFrom);
            pDeductFromType.setType(String.class);
            list.add(pDeductFromType);


            String pLeaveTypeCategory = SharedPref.getString("LeaveTypeCategory", "");

            PropertyInfo pCategotyType = new PropertyInfo();
            pCategotyType.setName("pCategory");
            pCategotyType.setValue(pLeaveTypeCategory);
            pCategotyType.setType(String.class);
            list.add(pCategotyType);

            String pCompOffSelectedIDS = SharedPref.getString("CompOffSelectedTaskIDS", "");

            PropertyInfo pEntitleValue = new PropertyInfo();
            pEntitleValue.setName("pEntitleValues");
            if (!pCompOffSelectedIDS.equals(""))
                pEntitleValue.setValue(pCompOffSelectedIDS);
            else
                pEntitleValue.setValue("");

            pEntitleValue.setType(String.class);
            list.add(pEntitleValue);

            if (ReasonTypeID == "") {
                ReasonTypeID = "-1";
            }

            PropertyInfo pReasonType = new PropertyInfo();
            // Here the reason is sent as pReasonID, while the validation call names it pReason.
            pReasonType.setName("pReasonID");
            pReasonType.setValue(ReasonTypeID);
            pReasonType.setType(String.class);
            list.add(pReasonType);

            PropertyInfo pHasEvent = new PropertyInfo();
            pHasEvent.setName("pIsHavingEvent");
            pHasEvent.setValue(objLeave.IsHavingEvent);
            pHasEvent.setType(String.class);
            list.add(pHasEvent);

            PropertyInfo pEventDate = new PropertyInfo();
            pEventDate.setName("pEventDate");
            if (objLeave.IsHavingEvent.equals("1"))
                pEventDate.setValue(EDay + "/" + EMonth + "/" + EYear);
            else
                pEventDate.setValue("");
            pEventDate.setType(String.class);
            list.add(pEventDate);

            // Approvers and inform-to users are sent as the comma-separated id lists stored by
            // their dialogs and by GetNewWFRequest.
            String ApproverID = SharedPref.getString("ApproverSelectedIDS", "");

            PropertyInfo pOwnerID = new PropertyInfo();
            pOwnerID.setName("pOwnerID");
            if (ApproverID.equals("")) {
                pOwnerID.setValue("");
            } else {
                pOwnerID.setValue(ApproverID);
            }
            pOwnerID.setType(String.class);
            list.add(pOwnerID);

            String InformID = SharedPref.getString("InformSelectedIDS", "");

            PropertyInfo pNotifiers = new PropertyInfo();
            pNotifiers.setName("pNotifiers");
            if (InformID.equals("")) {
                pNotifiers.setValue("");
            } else {
                pNotifiers.setValue(InformID);
            }
            pNotifiers.setType(String.class);
            list.add(pNotifiers);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(Integer.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;

        }

        /**
         * Closes the progress dialog first. Invalid Request leads to Login. An empty reply shows a
         * failure toast, and a JSON array whose first object has an ErrorNo other than -1 shows
         * the server's message. Any other reply counts as a completed save.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p.cancel();
            if (result != null && result.equals("Invalid Request")) {
                Intent intent = new Intent(ApplyLeave.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }
            if (result == null || result.equals("")) {
                Toast.makeText(getBaseContext(), "The leave could not be applied", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONArray ar = new JSONArray(result);
                JSONObject responseObj = ar.getJSONObject(0);
                if (responseObj.has("ErrorNo") && !responseObj.getString("ErrorNo").equals("-1")) {
                    Toast.makeText(getBaseContext(), "" + responseObj.optString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                // A reply that is not an error array is taken as a completed save.
            }
            Toast.makeText(getBaseContext(), "The leave has been applied successfully", Toast.LENGTH_LONG).show();
            Intent inten = new Intent(ApplyLeave.this, LeaveManagement.class);
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(inten);
            finish();
        }

    }


    /**
     * Loads the approvers for the current workflow step when Apply is pressed with none loaded,
     * then runs SaveValidateDetails, so the save resumes with the fresh list.
     */
    public class GetNextApprovarSaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        GetNextApprovarSaveList(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Calls LoadSelectApprovarDetails with the workflow, the step, the user, the
            // requested-for user, the simulated leave days and the request id. objWorkFlowDetails
            // and its CurrentStep must already be loaded.
            String methodName = "LoadSelectApprovarDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(methodName, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            PropertyInfo pfWorkFlowID = new PropertyInfo();
            pfWorkFlowID.setName("pWorkFlowID");
            pfWorkFlowID.setValue(WorkFlowID);
            pfWorkFlowID.setType(String.class);
            list.add(pfWorkFlowID);

            PropertyInfo pfStepID = new PropertyInfo();
            pfStepID.setName("pStepID");
            pfStepID.setValue(objWorkFlowDetails.CurrentStep.StepID);
            pfStepID.setType(String.class);
            list.add(pfStepID);

            PropertyInfo pfpUserID = new PropertyInfo();
            pfpUserID.setName("pUserID");
            pfpUserID.setValue(pUserID);
            pfpUserID.setType(String.class);
            list.add(pfpUserID);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo ppRequestedFor = new PropertyInfo();
            ppRequestedFor.setName("pRequestedFor");
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                ppRequestedFor.setValue(pUserID);
            } else {
                ppRequestedFor.setValue(LeaveUserId);
            }
            ppRequestedFor.setType(String.class);
            list.add(ppRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            // TotalLeaveDays is the day count from the last simulation.
            pLeaveDays.setValue(TotalLeaveDays);
            pLeaveDays.setType(String.class);
            list.add(pLeaveDays);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo ppTaskID = new PropertyInfo();
            ppTaskID.setName("pRequestID");
            ppTaskID.setValue(RequestID);
            ppTaskID.setType(String.class);
            list.add(ppTaskID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(String.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // "Invalid Request" sends the user back to Login, which clears the activity stack
            // above it. The rest of this method is then skipped.
            if (s.equals("Invalid Request")) {
                Intent Areaintent = new Intent(ApplyLeave.this, Login.class);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Areaintent.putExtra("ChkInvalidRequest", "1");
                startActivity(Areaintent);
                p1.cancel();
                return;
            }

            // An empty array and the empty SOAP value text anyType{} both mean there are no
            // approvers.
            if (s.equals("[]") || s.equals("anyType{}")) {
                s = "";
            }
            if (!s.equals("")) {
                Gson gson_obj = new Gson();
                objEmployeeProfile = gson_obj
                        .fromJson(s, EmployeeProfileDetails[].class);
                objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
                objEmployeeProfileList.clear();
                for (int i = 0; i < objEmployeeProfile.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfile[i]);
                }
                // The label restarts at Approvers(0). SaveValidateDetails, run next, then checks
                // the fresh list against the stored ApproverSelectedIDS.
                txtSelectApprover.setText("Approvers(0)");
                lnrSelectApprover.setVisibility(View.VISIBLE);

                SharedPreferences.Editor Editordashboard = SharedPref
                        .edit();
                Editordashboard
                        .putString("CurrentLeaveUserObject",
                                gson_obj.toJson(objEmployeeProfile));
                Editordashboard.commit();

            }
            p1.cancel();
            SaveValidateDetails();
        }
    }


    /**
     * Performs the same lookup as GetNextApprovarSaveList but is started by the select-approver
     * button. The reply is cached as CurrentLeaveUserObject and the approver dialog is opened.
     */
    public class GetNextApprovarList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        GetNextApprovarList(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String methodName = "LoadSelectApprovarDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(methodName, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            PropertyInfo pfWorkFlowID = new PropertyInfo();
            pfWorkFlowID.setName("pWorkFlowID");
            pfWorkFlowID.setValue(WorkFlowID);
            pfWorkFlowID.setType(String.class);
            list.add(pfWorkFlowID);

            PropertyInfo pfStepID = new PropertyInfo();
            pfStepID.setName("pStepID");
            pfStepID.setValue(objWorkFlowDetails.CurrentStep.StepID);
            pfStepID.setType(String.class);
            list.add(pfStepID);

            PropertyInfo pfpUserID = new PropertyInfo();
            pfpUserID.setName("pUserID");
            pfpUserID.setValue(pUserID);
            pfpUserID.setType(String.class);
            list.add(pfpUserID);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo ppRequestedFor = new PropertyInfo();
            ppRequestedFor.setName("pRequestedFor");
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                ppRequestedFor.setValue(pUserID);
            } else {
                ppRequestedFor.setValue(LeaveUserId);
            }
            ppRequestedFor.setType(String.class);
            list.add(ppRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            pLeaveDays.setValue(TotalLeaveDays);
            pLeaveDays.setType(String.class);
            list.add(pLeaveDays);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo ppTaskID = new PropertyInfo();
            ppTaskID.setName("pRequestID");
            ppTaskID.setValue(RequestID);
            ppTaskID.setType(String.class);
            list.add(ppTaskID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(String.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The button handler's loading dialog is closed before anything else, including the
            // session check.
            p1.cancel();

            if (s.equals("Invalid Request")) {
                Intent Areaintent = new Intent(ApplyLeave.this, Login.class);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Areaintent.putExtra("ChkInvalidRequest", "1");
                startActivity(Areaintent);
                return;
            }

            if (s.equals("[]") || s.equals("anyType{}")) {
                p1.cancel();
                s = "";
            }
            if (!s.equals("")) {
                Gson gson_obj = new Gson();
                objEmployeeProfile = gson_obj
                        .fromJson(s, EmployeeProfileDetails[].class);
                objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
                objEmployeeProfileList.clear();
                for (int i = 0; i < objEmployeeProfile.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfile[i]);
                }
                lnrSelectApprover.setVisibility(View.VISIBLE);
                SharedPreferences.Editor Editordashboard = SharedPref
                        .edit();
                Editordashboard
                        .putString("CurrentLeaveUserObject",
                                gson_obj.toJson(objEmployeeProfile));
                Editordashboard.commit();

            }
            p1.cancel();
            // The dialog opens even when no approvers came back. With an empty list, Assign
            // reports that there is no approver for the next step.
            LoadSelectApproverDetails();

        }
    }


    /**
     * Fetches the comp-off entitlements for the chosen leave type and user with GetEntitlement,
     * marks the ones already stored in CompOffSelectedTaskIDS, and opens the comp-off dialog.
     */
    public class FetchLeaveEntitlementList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchLeaveEntitlementList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            p1 = new ProgressDialog(ApplyLeave.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetEntitlement", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            // The client id is sent as an integer, so the stored ClientiD must be numeric.
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pLeaveTypeID = new PropertyInfo();
            pLeaveTypeID.setName("pLeaveTypeID");
            pLeaveTypeID.setValue(LeaveTypeID.toString());
            pLeaveTypeID.setType(String.class);
            ParamList.add(pLeaveTypeID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pUserID.setValue(UserID);
            }else {
                pUserID.setValue(LeaveUserId);
            }
            pUserID.setType(Integer.class);
            ParamList.add(pUserID);

            // With an end date picked, the call uses mode 2 and sends that date. Without one, it
            // sends an empty date and mode 1.
            if (TYear != null) {
                PropertyInfo pEndDate = new PropertyInfo();
                pEndDate.setName("pEndDate");
                pEndDate.setValue(TDay+"/"+TMonth+"/"+TYear);
                pEndDate.setType(String.class);
                ParamList.add(pEndDate);

                PropertyInfo pMode = new PropertyInfo();
                pMode.setName("pMode");
                pMode.setValue(2);
                pMode.setType(Integer.class);
                ParamList.add(pMode);
            } else {
                PropertyInfo pEndDate = new PropertyInfo();
                pEndDate.setName("pEndDate");
                pEndDate.setValue("");
                pEndDate.setType(String.class);
                ParamList.add(pEndDate);

                PropertyInfo pMode = new PropertyInfo();
                pMode.setName("pMode");
                pMode.setValue(1);
                pMode.setType(Integer.class);
                ParamList.add(pMode);
            }

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The login screen is started and the rest of the response handling is skipped.
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                p1.cancel();
                return;
            }

            // Gson returns null for an empty reply, and the loop condition allows for that,
            // leaving an empty list.
            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }
            Gson gson = new Gson();
            CompOffDetails[] objCompOff = gson.fromJson(response, CompOffDetails[].class);

            objCompOffLeaveList = new ArrayList<>();
            objCompOffLeaveList.clear();
            String strSelectedIds = SharedPref.getString("CompOffSelectedTaskIDS", "");
            // For example, stored ids 7,12 mark entitlement 12 with IsTaskSelected 1 and the
            // others with 0.
            for (int i = 0; objCompOff != null && i < objCompOff.length; i++) {
                if (strSelectedIds.equals("")) {
                    objCompOff[i].IsTaskSelected = "0";
                } else {
                    String[] arrSelectedID = strSelectedIds.split(",");
                    if (arrSelectedID.length > 0) {
                        for (int j = 0; j < arrSelectedID.length; j++) {
                            if (arrSelectedID[j].equals(objCompOff[i].EntitleID)) {
                                objCompOff[i].IsTaskSelected = "1";
                                break;
                            } else {
                                objCompOff[i].IsTaskSelected = "0";
                            }
                        }
                    }
                }
                objCompOffLeaveList.add(objCompOff[i]);
            }

            LoadCompOffLeaveDetails();
            p1.cancel();
        }

    }


    /**
     * Asks SimulateLeaveDaysandGetLeaveBalanceNew how many days the request covers and which
     * balances they come from, sending the leave type, the dates, the user, the partial pattern
     * and the request id. The raw reply is stored under SharedSimulateList and parsed by
     * LoadSimulateDetails.
     */
    public class FetchSimulationLeaveList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchSimulationLeaveList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("SimulateLeaveDaysandGetLeaveBalanceNew", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pUserID.setValue(UserID);
            }else {
                pUserID.setValue(LeaveUserId);
            }
            pUserID.setType(String.class);
            ParamList.add(pUserID);

            PropertyInfo pLeaveType = new PropertyInfo();
            pLeaveType.setName("pLeaveType");
            pLeaveType.setValue(LeaveTypeID);
            pLeaveType.setType(String.class);
            ParamList.add(pLeaveType);

            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            // The date parts must be set. LoadHalfDayDetails, the partial-type dialog and
            // FetchHalfDayList start this task only when both date texts are filled.
            pStartDate.setValue(FDay+"/"+FMonth+"/"+FYear);
            pStartDate.setType(String.class);
            ParamList.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            pEndDate.setValue(TDay+"/"+TMonth+"/"+TYear);
            pEndDate.setType(String.class);
            ParamList.add(pEndDate);

            PropertyInfo pISPartialDay = new PropertyInfo();
            pISPartialDay.setName("ISPartialDay");
            pISPartialDay.setValue(ISPartialDay);
            pISPartialDay.setType(String.class);
            ParamList.add(pISPartialDay);

            if(DayZone.equals(-1)){
                DayZone = 0;
            }

            PropertyInfo pPartialType = new PropertyInfo();
            pPartialType.setName("pPartialType");
            pPartialType.setValue(IsPartialType);
            pPartialType.setType(String.class);
            ParamList.add(pPartialType);

            PropertyInfo pStartDuration = new PropertyInfo();
            pStartDuration.setName("pStartDuration");
            pStartDuration.setValue(StartDuration);
            pStartDuration.setType(String.class);
            ParamList.add(pStartDuration);

            PropertyInfo pEndDuration = new PropertyInfo();
            pEndDuration.setName("pEndDuration");
            pEndDuration.setValue(EndDuration);
            pEndDuration.setType(String.class);
            ParamList.add(pEndDuration);

            if(RequestID == null || RequestID.equals("")){
                RequestID = "-1";
            }
            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(RequestID);
            pRequestID.setType(String.class);
            ParamList.add(pRequestID);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                p1.cancel();
                return;
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            // Storing the raw reply lets onCreate redraw it later through
            // LoadSimulateReloadDetails without another call.
            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("SharedSimulateList", String.valueOf(response));
            edit.commit();
            LoadSimulateDetails();

        }

    }


    /**
     * Loads the half-day lookup with GetHalfDayType and caches it as SharedHalfDayList for
     * GetHalfDayType and FetchDayZone. It is the step after FetchLeaveList: with both dates set it
     * goes on to the simulation, and otherwise it closes the loading dialog.
     */
    public class FetchHalfDayList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchHalfDayList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetHalfDayType", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(MailClientID);
            pClientId.setType(String.class);
            ParamList.add(pClientId);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                p1.cancel();
                return;
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            Gson gson = new Gson();
            objLookUpDetails = gson.fromJson(response, LookUpList[].class);

            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("SharedHalfDayList", String.valueOf(response));
            edit.commit();

            String fdate = FromDate.getText().toString();
            String tdate = ToDate.getText().toString();

            if(!fdate.equals("") && !tdate.equals("")) {
                SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
                Context CurrentApplication = getApplicationContext();
                new FetchSimulationLeaveList(pref, CurrentApplication).execute();
            }else {
                p1.cancel();
            }
        }

    }


    /**
     * Loads all inform-to users with GetInformToUsers, caches them as SharedInformToList, and
     * shows the selected ones through LoadInformToDetails.
     */
    public class FetchInformUserList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchInformUserList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            p1 = new ProgressDialog(ApplyLeave.this );
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetInformToUsers", DomainUrl);
            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                p1.cancel();
                return;
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            // An empty reply keeps the previous objEmployeeSearch and the previous cache.
            if(!response.equals("")) {
                Gson gson = new Gson();
                objEmployeeSearch = gson.fromJson(response, EmployeeSearchDetails[].class);

                SharedPreferences.Editor edit = SharedPref.edit();
                edit.putString("SharedInformToList", String.valueOf(response));
                edit.commit();
            }

            LoadInformToDetails();
        }

    }


    /**
     * Loads the workflow for the chosen leave type with GetNewWFRequest and caches the reply as
     * SharedWorkFlowList. It shows or hides the approver and inform-to rows according to the
     * AllowChooseOwner and IsEnableNotifier flags. It ends the loading chains started by
     * LoadLeaveDetails and FetchLeaveList by closing the loading dialog.
     */
    public class GetNewWFRequest extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        GetNewWFRequest(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetNewWFRequest", DomainUrl);
            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(MailClientID);
            pClientId.setType(String.class);
            ParamList.add(pClientId);

            PropertyInfo pUserId = new PropertyInfo();
            pUserId.setName("pUserID");
            pUserId.setValue(UserID);
            pUserId.setType(String.class);
            ParamList.add(pUserId);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            pWorkFlowID.setValue(WorkFlowID);
            pWorkFlowID.setType(String.class);
            ParamList.add(pWorkFlowID);

            PropertyInfo pRequestFor = new PropertyInfo();
            pRequestFor.setName("pRequestFor");
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pRequestFor.setValue(UserID);
            }else {
                pRequestFor.setValue(LeaveUserId);
            }
            pRequestFor.setType(String.class);
            ParamList.add(pRequestFor);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            JSONObject objWorkFLow = null;
            // The reply must be a JSON object containing a CurrentStep object. Otherwise the
            // JSONException is printed and the rows stay as they were.
            try {
                objWorkFLow = new JSONObject(response);
                Gson gson = new Gson();
                objWorkFlowDetails = gson.fromJson(response, WorkflowRequest.class);
                objWorkFlowDetails.CurrentStep = gson.fromJson(String.valueOf(objWorkFLow.getJSONObject("CurrentStep")), CurrentStep.class);

                SharedPreferences.Editor edit = SharedPref.edit();
                edit.putString("SharedWorkFlowList", String.valueOf(response));
                edit.commit();

                if(objWorkFlowDetails.AllowChooseOwner){
                    AllowChooseOwnerVal = "1";
                    txtSelectApprover.setText("Approvers(0)");
                    lnrSelectApprover.setVisibility(View.VISIBLE);
                }else {
                    lnrSelectApprover.setVisibility(View.GONE);
                    AllowChooseOwnerVal = "";
                }

                if(objWorkFlowDetails.IsEnableNotifier) {
                    txtInformUsers.setText("Inform To (0)");
                    lnrInformTo.setVisibility(View.VISIBLE);

                    new NotifyUsers();
                    // For an existing request, the stored inform-to ids are kept and counted.
                    if(RequestID != null && !RequestID.equals("") && !RequestID.equals("-1")) {
                        String strSelectedNotifierIds = SharedPref.getString("InformSelectedIDS", "");
                        if (strSelectedNotifierIds.equals("-1") || strSelectedNotifierIds == null || strSelectedNotifierIds.equals("") || strSelectedNotifierIds.equals("0")) {
                            txtInformUsers.setText("Inform To (0)");
                            lnrInformTo.setVisibility(View.VISIBLE);
                        } else {
                            if (!strSelectedNotifierIds.equals("")) {
                                String[] selectedNotifierIds = strSelectedNotifierIds.split(",");
                                if (selectedNotifierIds.length > 0) {
                                    txtInformUsers.setText("Inform To (" + selectedNotifierIds.length + ")");
                                } else {
                                    txtInformUsers.setText("Inform To (0)");
                                }
                            }
                            lnrInformTo.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // For a new request, the workflow's default notify users become the
                        // selection and replace any stored ids. For example, users 3 and 8 give
                        // 3,8 and Inform To (2).
                        if(objWorkFlowDetails.NotifyUsers != null) {
                            String strInformUserIDS = "";
                            for (int ib = 0; ib < objWorkFlowDetails.NotifyUsers.size(); ib++) {
                                if (strInformUserIDS.equals("")) {
                                    strInformUserIDS = objWorkFlowDetails.NotifyUsers.get(ib).UserID;
                                } else {
                                    strInformUserIDS = strInformUserIDS + "," + objWorkFlowDetails.NotifyUsers.get(ib).UserID;
                                }
                            }
                            txtInformUsers.setText("Inform To (" + objWorkFlowDetails.NotifyUsers.size() + ")");

                            SharedPreferences.Editor edit1 = SharedPref.edit();
                            edit1.putString("InformSelectedIDS", String.valueOf(strInformUserIDS));
                            edit1.commit();
                        }
                    }

                }else {
                    // With notifiers turned off, a stored selection is still shown, as for an
                    // edited request that already has users.
                    String strSelectedNotifierIds = SharedPref.getString("InformSelectedIDS", "");
                    if (strSelectedNotifierIds.equals("-1") || strSelectedNotifierIds == null || strSelectedNotifierIds.equals("") || strSelectedNotifierIds.equals("0")) {
                        lnrInformTo.setVisibility(View.GONE);
                    } else {
                        if (!strSelectedNotifierIds.equals("")) {
                            String[] selectedNotifierIds = strSelectedNotifierIds.split(",");
                            if (selectedNotifierIds.length > 0) {
                                txtInformUsers.setText("Inform To (" + selectedNotifierIds.length + ")");
                            } else {
                                txtInformUsers.setText("Inform To (0)");
                            }
                        }
                        lnrInformTo.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            p1.cancel();
        }

    }

    /**
     * Loads the inform-to users in the same way as FetchInformUserList, but opens the search
     * dialog afterwards so a user can be added.
     */
    public class FetchInformUserNotifyList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchInformUserNotifyList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            p1 = new ProgressDialog(ApplyLeave.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";

            DomainURL=SharedPref.getString("DomainURL", "");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest request1 = new Utility.SoapRequest("GetInformToUsers",DomainURL);
            ArrayList<PropertyInfo> headerArray1=new ArrayList<PropertyInfo>();
            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray1.add(clientID);

            PropertyInfo securityKeyParam=new PropertyInfo();
            securityKeyParam.setName("pOKey");
            securityKeyParam.setValue(String.valueOf(SecurityKey));
            securityKeyParam.setType(String.class);
            headerArray1.add(securityKeyParam);

            String json = request1.GetResponse(headerArray1);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // When the session is rejected, the user goes to Login with ChkInvalidRequest set,
            // and the rest of the handling is skipped.
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
                p1.cancel();
                return;
            }

            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }

            if(!result.equals("")) {
                Gson gson = new Gson();
                objEmployeeSearch = gson.fromJson(result, EmployeeSearchDetails[].class);


                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("SharedInformToList", String.valueOf(result));
                editor.commit();
            }
           LoadInformToSearchDetails();
        }
    }


    /**
     * Loads the reasons for the chosen leave type with GetLeaveReason, caches them as
     * SharedReasonList, and then starts GetNewWFRequest, so when the session is valid the workflow
     * loads after the reasons.
     */
    public class FetchReasonList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchReasonList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";

            DomainURL=SharedPref.getString("DomainURL", "");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest request = new Utility.SoapRequest("GetLeaveReason",DomainURL);
            ArrayList<PropertyInfo> headerArray=new ArrayList<PropertyInfo>();
            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray.add(clientID);

            PropertyInfo leaveTypeParam=new PropertyInfo();
            leaveTypeParam.setName("pLeaveTypeID");
            leaveTypeParam.setValue(LeaveTypeID);
            leaveTypeParam.setType(String.class);
            headerArray.add(leaveTypeParam);

            PropertyInfo skey=new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(SecurityKey));
            skey.setType(String.class);
            headerArray.add(skey);

            String json = request.GetResponse(headerArray);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
                p1.cancel();
                return;
            }

            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }
            Gson gson = new Gson();
            // An empty reply leaves objReasonList null, and LoadReasonTypeDetails then shows only
            // the Select row.
            objReasonList = gson.fromJson(result, Reason[].class);



            SharedPreferences.Editor editor = SharedPref.edit();
            editor.putString("SharedReasonList", String.valueOf(result));
            editor.commit();
            // This shadows the task's own SharedPref field. It opens the "Welrolix" preferences
            // file for the next task.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
            Context CurrentApplication=getApplicationContext();
            GetNewWFRequest objReq=new GetNewWFRequest(SharedPref,CurrentApplication);
            objReq.execute(new String[0]);

        }
    }


    /**
     * Loads the leave types and their balances through GetLeaveBalance in mode 0 for the leave's
     * user, and caches the reply as SharedLeaveList. When a type is already chosen, it restores
     * objLeave, the balance texts and the inform-to count, and starts the reason or workflow load.
     * Once past the session check, it ends by starting FetchHalfDayList.
     */
    public class FetchLeaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchLeaveList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";
            DomainURL=SharedPref.getString("DomainURL", "");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");
            Utility.SoapRequest request = new Utility.SoapRequest("GetLeaveBalance",DomainURL);
            ArrayList<PropertyInfo> headerArray=new ArrayList<PropertyInfo>();
            PropertyInfo userID=new PropertyInfo();
            userID.setName("pUserID");
            if(LeaveUserId.equals("-1")||LeaveUserId.equals("")) {
                userID.setValue(UserID);
            }else{
                userID.setValue(LeaveUserId);
            }

            userID.setType(Integer.class);
            headerArray.add(userID);

            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray.add(clientID);

            PropertyInfo pmode=new PropertyInfo();
            pmode.setName("pMode");
            pmode.setValue(0);
            pmode.setType(Integer.class);
            headerArray.add(pmode);

            PropertyInfo skey=new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(SecurityKey));
            skey.setType(String.class);
            headerArray.add(skey);
            String json = request.GetResponse(headerArray);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
                p1.cancel();
                return;
            }
            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }
            Gson gson = new Gson();
            objLeaveList = gson.fromJson(result, LeaveType[].class);
            SharedPreferences.Editor editor = SharedPref.edit();
            editor.putString("SharedLeaveList", String.valueOf(result));
            editor.commit();
            // Only the entry that matches the chosen LeaveTypeID is restored and cached as
            // CurrentLeaveObject.
            if(objLeaveList!=null && objLeaveList.length>0 &&  !LeaveTypeID.equals("-1")) {
                for (int i = 0; i < objLeaveList.length; i++) {
                    if (objLeaveList[i].LeaveTypeID.equals(LeaveTypeID)) {
                        SharedPreferences.Editor editor1 = SharedPref.edit();
                        String CurrentLeaveObject = gson.toJson(objLeaveList[i]);
                        editor1.putString("CurrentLeaveObject", CurrentLeaveObject);
                        editor1.commit();
                        objLeave = gson.fromJson(CurrentLeaveObject, LeaveType.class);
                        lnrLeaveBalance.setVisibility(View.VISIBLE);

                        // Balances are trimmed by their last character as in LoadLeaveDetails, but
                        // here zeros are written as 0.0.
                        if (objLeave.MainAccountLeaveBalance.toString().length() > 0) {
                            if (objLeave.MainAccountLeaveBalance.equals("0.00")||objLeave.MainAccountLeaveBalance.equals("0.0")) {
                                main_radio.setText("Main: " + "0.0");
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveMainBalanceDays", "0.0");
                                editor4.commit();
                            } else {
                                main_radio.setText("Main: " + objLeave.MainAccountLeaveBalance.substring(0,objLeave.MainAccountLeaveBalance.toString().length()-1));
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveMainBalanceDays", objLeave.MainAccountLeaveBalance.substring(0,objLeave.MainAccountLeaveBalance.toString().length()-1));
                                editor4.commit();
                            }
                        } else {
                            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = SharedPref.edit();
                            editor4.putString("LeaveMainBalanceDays", "0.0");
                            editor4.commit();
                            main_radio.setText("Main: " + "0.0");
                        }
                        if (objLeave.EnableCarryforward.equals("true")) {
                            if (objLeave.CarryForwardAccountLeaveBalance.toString().length() > 0) {
                                if (objLeave.CarryForwardAccountLeaveBalance.equals("0.00") ||objLeave.CarryForwardAccountLeaveBalance.equals("0.0") )  {
                                    forward_radio.setText("Carry Forward: " + "0.0");
                                    SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor4 = SharedPref.edit();
                                    editor4.putString("LeaveCarryBalanceDays", "0.0");
                                    editor4.commit();
                                } else {
                                    forward_radio.setText("Carry Forward: " + objLeave.CarryForwardAccountLeaveBalance.substring(0,objLeave.CarryForwardAccountLeaveBalance.toString().length()-1));
                                    SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor4 = SharedPref.edit();
                                    editor4.putString("LeaveCarryBalanceDays", objLeave.CarryForwardAccountLeaveBalance.substring(0,objLeave.CarryForwardAccountLeaveBalance.toString().length()-1));
                                    editor4.commit();
                                }
                            } else {
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveCarryBalanceDays", "0.0");
                                editor4.commit();
                                forward_radio.setText("Carry Forward: " + "0.0");
                            }
                            forward_radio.setVisibility(View.VISIBLE);
                        } else {
                            forward_radio.setVisibility(View.GONE);
                        }

                        // A stored reason means the reason picker was in use, so the reasons are
                        // reloaded, which then loads the workflow. Otherwise the workflow is
                        // loaded directly.
                        ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
                        if (ReasonTypeID != null) {

                            if (!ReasonTypeID.equals("-1") && !ReasonTypeID.equals("")) {
                                lnrReasonType.setVisibility(View.VISIBLE);
                                SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                Context CurrentApplication1 = getApplicationContext();
                                FetchReasonList objFetchReason = new FetchReasonList(SharedPref1, CurrentApplication1);
                                objFetchReason.execute(new String[0]);
                            }else{
                                SharedPreferences SharedPref2 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                Context CurrentApplication2 = getApplicationContext();
                                GetNewWFRequest objReq=new GetNewWFRequest(SharedPref2,CurrentApplication2);
                                objReq.execute(new String[0]);
                            }
                        }else{
                            SharedPreferences SharedPref3 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                            Context CurrentApplication3 = getApplicationContext();
                            GetNewWFRequest objReq=new GetNewWFRequest(SharedPref3,CurrentApplication3);
                            objReq.execute(new String[0]);
                        }
                        String SharedInformSelectedIDS = SharedPref.getString("InformSelectedIDS", "");
                        if (!SharedInformSelectedIDS.equals("") && !SharedInformSelectedIDS.equals("0")) {
                            String[] arr1 = SharedInformSelectedIDS.split(",");
                            if (arr1.length > 0) {
                                txtInformUsers.setText("Inform To (" + arr1.length + ")");
                            }else{
                                txtInformUsers.setText("Inform To (" + 0 + ")");
                            }
                        } else {
                            txtInformUsers.setText("Inform To (" + 0 + ")");
                        }
                    }
                }
            }
            // The half-day lookup is reloaded on each run, whether or not a type was found, and
            // leads on to the simulation when both dates are set.
            SharedPreferences FetchHalfDayListSharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            Context FetchHalfDayListApplication = getApplicationContext();
            FetchHalfDayList FetchHalfDayListObj = new FetchHalfDayList(FetchHalfDayListSharedPref, FetchHalfDayListApplication);
            FetchHalfDayListObj.execute(new String[0]);
        }
    }
}
