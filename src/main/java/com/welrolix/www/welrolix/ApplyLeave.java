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

/**
 * Screen for applying for leave. The listeners keep the from-date, to-date and event-date fields
 * in step with their labels.
 */
public class ApplyLeave extends Main2Activity {

    ProgressDialog p;
    ProgressDialog p1;
    ProgressDialog p2;
    TextView FromDate, ToDate, forward_radio, main_radio, btnSelectApprover, LeaveSpinner, Reasonspinner, LeaveAttach, claim_attachments, txtInformUsers, searchView,
            LeaveTypeIDVal, txtLeaveDeductTxt, txtLeaveDeductCarryTxt, txtLeaveDeductMainTxt, txtLeaveDurationVal;
    EditText CommentTextBox;
    TextView adjustfromVal, adjustableDaysVal;
    Button Apply;
    RadioGroup radiogroup;
    FrameLayout ProjectfooterLayout;
    LinearLayout lnrLeaveBalance, lnrLeaveDeduct, lnrInformTo, lnrSelectApprover, lnrPartialDayZone, lnrStartDayZone, lnrEndDayZone, lnrLeaveType, lnrReasonType,
            lnrDayZone, lnrSimulateData, lnrSimulateNoRecordsData, lnrEventType, lnrCompType;
    DatePickerDialog.OnDateSetListener calld, callt, callEvent;
    TextView txtEventDate, txtEvetLbl, txtPartialDayLbl, txtHalfDayLbl, txtHalfDayVal, txtPartialDayval, txtStartDayLbl, txtStartDayVal, txtEndDayLbl, txtEndDayVal,txtCompOffType;
    CheckBox HalfDay;
    TableRow simulatetxt, simulateData;
    TableLayout Simulatetable_main, Simulatetable_mainNoRecords;
    private Activity activity;
    FontAwesomeTextView FontIconView, box_clock, box_clock1, box_clock2;
    ArrayAdapter<String> adapter;
    int count;

    ListView CommonModalListView, CommonModalReasonListView, CommonModalListViewCompOff;
    EmployeeProfileDetails objEmployeeProfileDetails;
    EmployeeSearchDetails objEmployeeSearchDetails;
    LookUpList[] objLookUpDetails;
    Employee[] lstEmployee;

    public List<CompOffDetails> objCompOffLeaveList = new ArrayList<>();
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    List<EmployeeSearchDetails> objSearchModalList = new ArrayList<EmployeeSearchDetails>();
    private List<CommonModalWindowDetails> objModalList = new ArrayList<>();
    private List<Employee> objEmployeeModalList = new ArrayList<>();
    private List<Employee> objEmployeeSearchModalList = new ArrayList<>();

    CommonModalWindowAdaptor objCommonAdaptor, objCommonAdaptor1;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    EmployeeSearchAdaptor empSearchAdaptor;
    CommonEmployeeRemoveModelAdaptor objEmployeeRemoveAdaptor;
    CompOffDetails objCompOffDetails;
    Reason[] objReasonList;
    LeaveType[] objLeaveList;
    LeaveType objLeave;
    LeaveDetails objLeaveAttachments;
    WorkflowRequest objWorkFlowDetails;
    Attachments[] objLMSAttachments;


    Integer FDay, FMonth, FYear, TDay, TMonth, TYear, EDay, EMonth, EYear;

    /**
     * Deduct starts at 1.
     */
    Integer Deduct = 1;
    /**
     * "-1" marks no leave type, parent or request chosen yet; flags such as ISPartialDay and
     * HalfDayChk are kept as text values.
     */
    String LeaveTypeID = "-1", ParentID = "-1", ISPartialDay = "false", Comment, HalfDayChk = "0", LeaveCompOffIIds, ReasonMandatory, RemarksManatory;
    /**
     * DayZone of -1 means no day zone chosen yet.
     */
    Integer DayZone = -1;
    Integer StartDuration = 0, EndDuration = 0, IsPartialType = 0;
    String ReasonTypeID = "", PaymentType, RequestID="-1", StepID="0", TotalLeaveDays="0", TotalLeaveDuration="", LeaveChkBalance1="0", AttachmentMandatory="", urivalue="", AllowChooseOwnerVal="";
    String EntitleID, WorkFlowID, LeaveUserId = "-1",LeaveUpdateMode = "";
    TextView txtSelectApprover;
    ListView listView;
    TextView iv;
    float CalDeduct = 0;
    DownloadManager downloadManager;
    ArrayList<EmployeeSearchDetails> arraylist = new ArrayList<EmployeeSearchDetails>();
    public List<EmployeeSearchDetails> objEmployeeSearchList = new ArrayList<>();

    /**
     * Request code used when asking for the storage permissions listed below.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    LayoutInflater inflater;
    LayoutInflater inflater1;
    LayoutInflater inflater2;
    LayoutInflater inflater3;

    /**
     * The date listeners are built in the constructor, before any view exists; they read the date
     * labels and the activity field only when a date is picked, so those must be set by then.
     */
    public ApplyLeave() {
        callEvent = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                // DatePicker reports months zero-based, so one is added before storing; the stored
                // E/F/T month fields are always 1..12.
                EYear = yr;
                EMonth = monthOfjoin + 1;
                EDay = dayOfjoin;
                txtEventDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(EMonth).append("/").append(yr));
            }
        };

        calld = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                // Picking a from-date stores day, month and year separately and shows them as
                // d/M/yyyy, e.g. 5/3/2024 with no zero padding.
                FYear = yr;
                FMonth = monthOfjoin + 1;
                FDay = dayOfjoin;

                FromDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(FMonth).append("/").append(yr));

                // The date labels are read back as text, so an empty label is what marks a date as
                // not yet chosen.
                final String spanFrom = FromDate.getText().toString();
                final String spanTo = ToDate.getText().toString();

                // Both dates chosen: reset the selected reason and reload the half-day details
                if (!spanFrom.equals("") && !spanTo.equals("")) {
                    // ReasonTypeID is set to "-1" and both stored reason keys are removed
                    // together, so the screen and the shared preferences agree that no reason is
                    // selected.
                    ReasonTypeID = "-1";
                    // The mode value 0 opens the "Welrolix" preferences as private to this app.
                    SharedPreferences LeaveReasonTypePref = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor ReasonTypeEdit = LeaveReasonTypePref.edit();
                    ReasonTypeEdit.remove("ReasonTypeIDVal");
                    ReasonTypeEdit.remove("ReasonTypeID");
                    // commit writes synchronously, so the removed keys are gone before
                    // LoadHalfDayDetails runs.
                    ReasonTypeEdit.commit();

                    // Half-day details depend on the full date range, so they are reloaded only
                    // once both dates are present.
                    LoadHalfDayDetails();
                }

            }

        };

        callt = new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void onDateSet(DatePicker view, int yr, int monthOfjoin, int dayOfjoin) {
                TYear = yr;
                TMonth = monthOfjoin + 1;
                TDay = dayOfjoin;
                ToDate.setText(new StringBuffer().append(dayOfjoin).append("/").append(TMonth).append("/").append(yr));
                // Changing the to-date clears the chosen comp-off task IDs by writing an empty
                // string, so a selection made for the old range is not carried over.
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



}
