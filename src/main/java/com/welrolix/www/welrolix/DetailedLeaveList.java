/*
 * Shows one leave request and lets the viewer act on it. onCreate reads a LeaveRequest and a JSON
 * string of request fields from the intent, fills the views, starts FetchHalfDayList for the
 * half-day text and calls ModifyButtons to choose which action sections and approver picker
 * appear. The attachment, inform-to and approver dialogs pass their choices on through preference
 * keys such as apiImageFileNameAttach, InformSelectedIDS and ApproverSelectedIDS, which
 * DownloadFile and PerformAction read back. ButtonListener checks an approve or reject tap and
 * runs PerformAction, which posts the decision over SOAP and, on success, clears stored form keys
 * and opens a tab screen.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;
import Common.LookUpList;

import LMS.Attachments;

import User.Employee;
import User.EmployeeProfileDetails;
import User.EmployeeSearchDetails;

import Utility.FontAwesomeTextView;
import Utility.ImageProcessing.CircularNetworkImageView;
import Utility.SoapRequest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonEmployeeRemoveModelAdaptor;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class DetailedLeaveList extends Main2Activity {

    CommonModalWindowAdaptor objCommonAdaptor;
    CommonModalWindowAdaptor objCommonAdaptor1;
    /**
     * Shared by ButtonListener and FetchInformUserList, which each create and show a new blocking
     * dialog in this field. PerformAction.onPostExecute, FetchInformUserList and
     * LoadInformToDetails cancel whichever one is current.
     */
    ProgressDialog progressDialog;
    ListView CommonModalListView;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    /**
     * Row inflaters, created lazily on the first getView call and then reused: inflater for the
     * approver dialog, inflater1 for the attachment dialog and inflater2 for the inform-to dialog.
     */
    LayoutInflater inflater;
    LayoutInflater inflater1;
    /**
     * Half-day lookup entries. FetchHalfDayList fills this from the server reply, and
     * GetHalfDayType overwrites it each time it reparses the cached copy.
     */
    LookUpList[] objLookUpDetails;
    /**
     * Candidate approvers for the next workflow step. GetNextApprovarList replaces the whole list,
     * LoadSelectApproverDetails drops entries whose UserID is -1 and its checkboxes set
     * IsUserSelected, and the Assign button and ButtonListener read it to build or require a
     * selection.
     */
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    LinearLayout lnrSelectApprover;
    TextView txtSelectApprover, btnSelectApprover,claim_attachments;
    /**
     * List view of the employee dialog built most recently. LoadInformToDetails and
     * LoadSelectApproverDetails both assign it.
     */
    ListView CommonModalListViewCompOff;
    EmployeeProfileDetails objEmployeeProfileDetails;
    /**
     * RequestedFor of the leave request, sent as pRequestedFor by GetNextApprovarList and
     * PerformAction.
     */
    String LeaveUserID;
    /**
     * ContextMode extra. ModifyButtons compares it with 1, 2 and 3, and PerformAction returns to
     * Tab2Activity when it is 4.
     */
    private Integer mContext;
    /**
     * Parsed in onCreate from PartialType, StartDuration and EndDuration. They stay null when
     * PartialType is empty, and FetchHalfDayList reads them only when IsPartialDay is true.
     */
    Integer IsPartialType, StartDuration, EndDuration;
    /**
     * Event and category values from the submit JSON. onCreate rewrites EventDateStr into a
     * display form, and PerformAction sends CategoryStr as pCategory.
     */
    String IsHavingEventStr, EventNameStr, EventDateStr, CategoryStr;
    /**
     * Event date parts parsed from EventDate. They stay null when the date is empty, when a key is
     * missing or when the year is 0001.
     */
    Integer EYear, EMonth, EDay;
    Integer FYear, FMonth, FDay;
    Integer TYear, TMonth, TDay;
    /**
     * Attachments parsed from the JSON field Attachment. Entries whose Attachment value is null or
     * empty are neither counted nor listed.
     */
    Attachments[] objLeaveAttachments;
    LinearLayout lnrInformTo;
    /**
     * Identifiers copied from the LeaveRequest for the background tasks. GetNextApprovarList
     * replaces a null or empty RequestID with -1 before sending it.
     */
    String RequestID;
    String WorkFlowID;
    String TotalLeaveDays;
    /**
     * Preferences of this activity. The AsyncTask classes below each hold their own SharedPref
     * field, which hides this one inside them.
     */
    private SharedPreferences SharedPref;
    /**
     * Rows of the attachment dialog, cleared and rebuilt on each LoadAttachmentDetails call so
     * stale rows never remain.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<>();
    /**
     * Raw strings from the submit JSON: IsPartialDay, PartialType, Remarks (a reason ID),
     * RemarksDesc, StartDuration and EndDuration.
     */
    String IsPartialTypeStr, ISPartialDay, ReasonTypeIDStr, ReasonTypeStr, StartDurationStr, EndDurationStr;
    TextView detailHalfDayTypelbl, txtInformUsers;
    RelativeLayout rlHalfDay, rlRemarksLbl;
    private Context CurrentApplication;
    FontAwesomeTextView FontIconView;
    DownloadManager downloadManager;
    /**
     * Download URL built by DownloadFile. When no file name is stored, it keeps whatever value it
     * last held, which is initially empty.
     */
    String urivalue = "";
    /**
     * Request code and permission set passed to ActivityCompat.requestPermissions when write
     * access to external storage has not been granted.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Backing list shared by the inform-to and approver dialogs. Each dialog clears and refills it
     * before building its adapter, so it always holds the rows of the dialog built last.
     */
    private List<Employee> objEmployeeModalList = new ArrayList<>();
    CommonEmployeeRemoveModelAdaptor objEmployeeRemoveAdaptor;
    LayoutInflater inflater2;
    LayoutInflater inflater3;
    /**
     * Current workflow step, sent as pStepID. It is -1 until onCreate overwrites it from the
     * LeaveRequest.
     */
    String StepID = "-1";
    /**
     * Holds 1 while the approver picker is offered. ButtonListener then demands a stored approver
     * selection before an approve; an empty value skips that check.
     */
    String AllowChooseOwnerVal = "";
    /**
     * Set from the NotifyPushUserID extra. When it is not null, onDestroy starts Home as this
     * screen goes away.
     */
    String NotifyPushUserID = "";
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and inserted as the first child of the inherited mDrawerLayout,
        // rather than set with setContentView, so it sits inside the base activity's drawer
        // layout.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View Mycontent = layoutInflater.inflate(R.layout.activity_detailed_leave_list, null, false);
        mDrawerLayout.addView(Mycontent, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back drawable set above show as the home
        // button.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        Gson gson = new Gson();

        // The caller must pass a LeaveRequest, because most of onCreate dereferences it without a
        // null check.
        final LeaveRequest objLeaveRequest = (LeaveRequest) getIntent().getSerializableExtra("objLeaveRequest");

        SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        CurrentApplication = getApplicationContext();
        TextView txtInitialImage = (TextView) findViewById(R.id.txtLeaveInitialImage);
        FontIconView = (FontAwesomeTextView) findViewById(R.id.Leave_attachicon);
        claim_attachments = (TextView) findViewById(R.id.Leave_attachments);
        CircularNetworkImageView img = (CircularNetworkImageView) findViewById(R.id.detailedleaveimg);
        TextView leavename = (TextView) findViewById(R.id.detail_leavename);
        TextView leavepositionname = (TextView) findViewById(R.id.detail_leavepositionname);
        TextView detailleavedays = (TextView) findViewById(R.id.detail_leavedays);
        TextView detailleavefromdate = (TextView) findViewById(R.id.detail_leavefromdate);
        TextView detailleavetodate = (TextView) findViewById(R.id.detail_leavetodate);
        TextView detailleaveLeaveType = (TextView) findViewById(R.id.detailleaveLeaveTypesec);
        TextView detailleavereason = (TextView) findViewById(R.id.detailleavereasons);
        RelativeLayout detailleavelayout4 = (RelativeLayout) findViewById(R.id.detailleavelayout4);
        TextView detailleavepositionplace = (TextView) findViewById(R.id.detail_leavepositionplace);
        TextView detailstatus = (TextView) findViewById(R.id.status);
        TextView detailEventDatelbl = (TextView) findViewById(R.id.detail_leaveEventdatelbl);
        TextView detailEventDate = (TextView) findViewById(R.id.detail_leaveEventdate);
        TextView txtRemarkslbl = (TextView) findViewById(R.id.txtRemarkslbl);
        TextView txtRemarksVal = (TextView) findViewById(R.id.txtRemarksVal);
        lnrSelectApprover = (LinearLayout) findViewById(R.id.lnrSelectApprover);
        txtSelectApprover = (TextView) findViewById(R.id.txtSelectApprover);
        btnSelectApprover = (TextView) findViewById(R.id.btnSelectApprover);
        RelativeLayout detailleaveapprovesec = (RelativeLayout) findViewById(R.id.detailleaveapprovesec);
        RelativeLayout detailleaveRejectsec = (RelativeLayout) findViewById(R.id.detailleaveRejectsec);
        RelativeLayout detail_Eventlayout = (RelativeLayout) findViewById(R.id.detail_Event);
        rlHalfDay = (RelativeLayout) findViewById(R.id.rlHalfDay);
        rlRemarksLbl = (RelativeLayout) findViewById(R.id.rlRemarksLbl);
        RelativeLayout detail_fromlayout = (RelativeLayout) findViewById(R.id.detail_from);
        detailHalfDayTypelbl = (TextView) findViewById(R.id.detailHalfDayTypelbl);
        txtInformUsers = (TextView) findViewById(R.id.txtInformUsers);
        lnrInformTo = (LinearLayout) findViewById(R.id.lnrInformTo);
        final RelativeLayout ButtonPlaceHolder = (RelativeLayout) findViewById(R.id.detailleavelayout5);

        String leaveContext = (String) getIntent().getSerializableExtra("LeaveContext");
        String leaveUpdateMode = (String) getIntent().getSerializableExtra("LeaveUpdateMode");

        // A key missing from the JSON makes getString throw JSONException. Control then jumps to
        // the catch below, and every field read after that key stays unset for the rest of
        // onCreate.
        try {

            String objLeaveSubmitRequest = (String) getIntent().getSerializableExtra("objLeaveSubmitRequest");
            String WorkflowIDValue = (String) getIntent().getSerializableExtra("WorkflowIDValue");
            NotifyPushUserID = (String) getIntent().getSerializableExtra("NotifyPushUserID");

            // objLeaveSubmitRequest is a JSON object string describing the submission. Every field
            // is read as a string, including flags and numbers.
            JSONObject jsonObject = new JSONObject(objLeaveSubmitRequest);
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            ISPartialDay = jsonObject.getString("IsPartialDay");
            IsPartialTypeStr = jsonObject.getString("PartialType");
            ReasonTypeIDStr = jsonObject.getString("Remarks");
            ReasonTypeStr = jsonObject.getString("RemarksDesc");
            StartDurationStr = jsonObject.getString("StartDuration");
            EndDurationStr = jsonObject.getString("EndDuration");
            CategoryStr = jsonObject.getString("Category");
            EventNameStr = jsonObject.getString("EventName");
            IsHavingEventStr = jsonObject.getString("IsHavingEvent");
            EventDateStr = jsonObject.getString("EventDate");
            String Attachment = jsonObject.getString("Attachment");
            String InformSelectedIDS = jsonObject.getString("Notifiers");
            // The notifier IDs are stored so that the inform-to dialog, its remove handler and
            // PerformAction all work from one editable copy. commit writes the value
            // synchronously, before anything reads it back.
            editor.putString("InformSelectedIDS", InformSelectedIDS);
            editor.commit();
            // -1, 0 and an empty string all mean no one is informed, so the section is hidden.
            // Otherwise the label counts the comma-separated IDs; for example, 12,15,20 gives
            // Inform To (3).
            if (InformSelectedIDS.equals("-1") || InformSelectedIDS == null || InformSelectedIDS.equals("") || InformSelectedIDS.equals("0")) {
                lnrInformTo.setVisibility(View.GONE);
            } else {
                if (!InformSelectedIDS.equals("")) {
                    String[] Cls_Task = InformSelectedIDS.split(",");
                    if (Cls_Task.length > 0) {

                        txtInformUsers.setText("Inform To (" + Cls_Task.length + ")");
                    }
                }
                lnrInformTo.setVisibility(View.VISIBLE);
            }

            // Gson returns null for an empty Attachment string, and the check below treats that
            // like an empty array. Only entries with a non-empty Attachment are counted, so three
            // entries with one blank show Attachments(2).
            objLeaveAttachments = gson.fromJson(Attachment, Attachments[].class);
            if (objLeaveAttachments != null && objLeaveAttachments.length > 0) {
                int attachmentCount = 0;
                for (int i = 0; i < objLeaveAttachments.length; i++) {
                    if ((objLeaveAttachments[i].Attachment != null && !objLeaveAttachments[i].Attachment.equals(""))) {
                        attachmentCount++;
                    }
                }
                claim_attachments.setText("Attachments(" + attachmentCount + ")");
            } else {
                claim_attachments.setText("Attachments(0)");
            }

            // The attachment icon and label are shown even when the count is 0; a tap then opens
            // an empty dialog.
            FontIconView.setVisibility(View.VISIBLE);
            claim_attachments.setVisibility(View.VISIBLE);

            // EventDate comes in two shapes: yyyy-MM-dd followed by T and a time, or dd/MM/yyyy.
            // The split on T decides which shape applies, and in either shape year 0001 means
            // there is no event, so the section is hidden.
            if (!EventDateStr.equals("")) {
                String[] FDt = EventDateStr.split("T");
                if (FDt.length > 1) {
                    String[] strdc = FDt[0].split("-");
                    String d = strdc[2];
                    String m = strdc[1];
                    String y = strdc[0];

                    if (!y.equals("0001")) {
                        // Integer.parseInt drops leading zeros, so a day of 05 and a month of 03
                        // appear as 5 and 3 in the formatted text.
                        EYear = Integer.parseInt(y);
                        EMonth = Integer.parseInt(m);
                        EDay = Integer.parseInt(d);
                        Calendar calendar = Calendar.getInstance();
                        // clear() resets every field, including the time of day, before the date
                        // is set. The month field is zero-based, hence EMonth - 1.
                        calendar.clear();
                        calendar.set(Calendar.MONTH, EMonth - 1);
                        calendar.set(Calendar.YEAR, EYear);
                        calendar.set(Calendar.DAY_OF_MONTH, EDay);
                        // Pattern E in the US locale gives the short weekday name, and
                        // getMonthName with small set to true gives the short month name. The text
                        // therefore reads day, month abbreviation and year, with the weekday in
                        // parentheses.
                        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.US);
                        String weekDay = sdf.format(calendar.getTime());
                        String lastdatemonth = getMonthName(EMonth - 1, Locale.US, true);
                        EventDateStr = EDay + " " + lastdatemonth + " " + EYear + "  ( " + weekDay + " )";
                        // The event section shows only when an event name exists; a valid date on
                        // its own is not enough.
                        if (!EventNameStr.equals("")) {
                            detail_Eventlayout.setVisibility(View.VISIBLE);
                            detailEventDatelbl.setText(EventNameStr);
                            detailEventDate.setText(EventDateStr);
                        } else {
                            detail_Eventlayout.setVisibility(View.GONE);
                        }
                    } else {
                        detail_Eventlayout.setVisibility(View.GONE);
                    }
                } else {
                    // The slash form is read as day/month/year, the reverse of the dash form
                    // above.
                    String[] strdc = EventDateStr.split("/");
                    String d = strdc[0];
                    String m = strdc[1];
                    String y = strdc[2];

                    if (!y.equals("0001")) {
                        EYear = Integer.parseInt(y);
                        EMonth = Integer.parseInt(m);
                        EDay = Integer.parseInt(d);
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(Calendar.MONTH, EMonth - 1);
                        calendar.set(Calendar.YEAR, EYear);
                        calendar.set(Calendar.DAY_OF_MONTH, EDay);
                        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.US);
                        String weekDay = sdf.format(calendar.getTime());
                        String lastdatemonth = getMonthName(EMonth - 1, Locale.US, true);
                        EventDateStr = EDay + " " + lastdatemonth + " " + EYear + "  ( " + weekDay + " )";
                        if (!EventNameStr.equals("")) {
                            detail_Eventlayout.setVisibility(View.VISIBLE);
                            detailEventDatelbl.setText(EventNameStr);
                            detailEventDate.setText(EventDateStr);
                        } else {
                            detail_Eventlayout.setVisibility(View.GONE);
                        }
                    } else {
                        detail_Eventlayout.setVisibility(View.GONE);
                    }
                }
            } else {
                detail_Eventlayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no photo, the first letter of the name is shown on the text view's round
        // background, tinted with a random colour each time the screen is built. The background
        // must be a GradientDrawable and the name must not be empty.
        if (objLeaveRequest.EmployeePhoto == null) {
            Random rnd = new Random();
            int color = Color
                    .rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            txtInitialImage.setVisibility(View.VISIBLE);
            String employeeName = objLeaveRequest.EmployeeName;
            txtInitialImage.setText(String.valueOf(employeeName.charAt(0)));
            GradientDrawable shape =  (GradientDrawable)txtInitialImage.getBackground();
            shape.setColor(color);
        } else {
            String ClientiD = SharedPref.getString("ClientiD", "");
            // The photo URL is made of the scheme from CurrentHttpVal, then the domain, the
            // client's upload folder and the photo file name. It is loaded through the shared
            // Volley ImageLoader.
            String imgurl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + objLeaveRequest.EmployeePhoto;
            img.setImageUrl(imgurl, GlobalVariables.getInstance().getImageLoader());
            txtInitialImage.setVisibility(View.GONE);
        }

        // These values are kept in fields because GetNextApprovarList and PerformAction read them
        // on their background thread.
        RequestID = objLeaveRequest.RequestID;
        WorkFlowID = objLeaveRequest.WorkflowID;
        LeaveUserID = objLeaveRequest.RequestedFor;
        TotalLeaveDays = objLeaveRequest.NOOfDays;
        StepID = objLeaveRequest.StepID;
        // Action code 2 is bound to the approve section and 3 to the reject section. PerformAction
        // sends the code as pAction, and ButtonListener applies the approver check only to 2.
        detailleaveapprovesec.setOnClickListener(new ButtonListener(objLeaveRequest, 2, ButtonPlaceHolder));
        detailleaveRejectsec.setOnClickListener(new ButtonListener(objLeaveRequest, 3, ButtonPlaceHolder));
        // The remarks row shows the free-text Reason and is hidden when that text is empty. The
        // reason row shows RemarksDesc.
        txtRemarksVal.setText(objLeaveRequest.Reason);
        detailleavereason.setText(ReasonTypeStr);
        if (objLeaveRequest.Reason != null && !objLeaveRequest.Reason.equals("")) {
            rlRemarksLbl.setVisibility(View.VISIBLE);
        } else {
            rlRemarksLbl.setVisibility(View.GONE);
        }
        // Remarks holds the reason ID. An empty value or -1 means no reason was picked, so the
        // reason row is hidden.
        if (ReasonTypeIDStr.equals("") || ReasonTypeIDStr.equals("-1")) {
            detailleavelayout4.setVisibility(View.GONE);
        } else {
            detailleavelayout4.setVisibility(View.VISIBLE);
        }
        // When PartialType is not empty, all three values must parse as integers. Otherwise they
        // stay null, and FetchHalfDayList must not read them.
        if (!IsPartialTypeStr.equals("")) {
            if (IsPartialTypeStr != null) {
                IsPartialType = Integer.parseInt(IsPartialTypeStr);
                StartDuration = Integer.parseInt(StartDurationStr);
                EndDuration = Integer.parseInt(EndDurationStr);
            }
        }
        // The half-day text can only be built once the server's lookup list arrives, so this task
        // fills detailHalfDayTypelbl asynchronously.
        FetchHalfDayList objFetchHalfDayList = new FetchHalfDayList(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext(), objLeaveRequest);
        objFetchHalfDayList.execute();

        detailleavepositionplace.setText(objLeaveRequest.WorkLocationName);
        leavename.setText(objLeaveRequest.EmployeeName);
        leavepositionname.setText(objLeaveRequest.PositionName);
        // NOOfDays must parse as a float. The #0.0 pattern always shows one decimal and keeps a
        // leading zero below 1: 2 becomes 2.0, and 0.5 stays 0.5.
        Float NoOfDays = Float.parseFloat(objLeaveRequest.NOOfDays);

        DecimalFormat precision = new DecimalFormat("#0.0");
        String No = precision.format(NoOfDays);
        detailleavedays.setText(No);
        String fromdate = objLeaveRequest.StartDateString + "  ( " + objLeaveRequest.StartDateWeekDay + " )";
        detailleavefromdate.setText(fromdate);
        String todate = objLeaveRequest.EndDateString + "  ( " + objLeaveRequest.EndDateWeekDay + " )";
        detailleavetodate.setText(todate);
        detailleaveLeaveType.setText(objLeaveRequest.RequestDescription);
        // BaseStatus 1, 2 and 3 each get their own status text colour, and any other value gets a
        // fallback colour. The text is StatusText in every case.
        if (objLeaveRequest.BaseStatus.equals("1")) {
            detailstatus.setText(objLeaveRequest.StatusText);
            detailstatus.setTextColor(Color.parseColor("#e67f22"));
        } else if (objLeaveRequest.BaseStatus.equals("2")) {
            detailstatus.setText(objLeaveRequest.StatusText);
            detailstatus.setTextColor(Color.parseColor("#399a10"));
        } else if (objLeaveRequest.BaseStatus.equals("3")) {
            detailstatus.setText(objLeaveRequest.StatusText);
            detailstatus.setTextColor(Color.parseColor("#95a5a5"));
        } else {
            detailstatus.setText(objLeaveRequest.StatusText);
            detailstatus.setTextColor(Color.parseColor("#ff8877"));
        }

        // ContextMode is read here, before ModifyButtons runs, because ModifyButtons compares it.
        mContext = (Integer) getIntent().getSerializableExtra("ContextMode");

        claim_attachments.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoadAttachmentDetails();
            }
        });

        // Any exception thrown while choosing buttons is caught here, so the screen still opens.
        // The action sections then keep the visibility set before the throw, which is hidden
        // unless a branch had already shown them.
        try
        {
            ModifyButtons(objLeaveRequest, detailleaveapprovesec, detailleaveRejectsec);
        }
        catch(Exception e)
        {

        }
        // The approver dialog works on objEmployeeProfileList, which is empty until
        // GetNextApprovarList has answered.
        btnSelectApprover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadSelectApproverDetails();
            }
        });

        // When notifier IDs are stored but no user list is cached, this starts
        // FetchInformUserList, which calls LoadInformToDetails once the reply arrives. In every
        // other case the dialog opens at once from objEmployeeSearch.
        txtInformUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
                String InformSelectedIDS = sharedPreferences.getString("InformSelectedIDS", "");
                if (!InformSelectedIDS.equals("")) {
                    String SharedInformToList = sharedPreferences.getString("SharedInformToList", "");
                    if (SharedInformToList == "" || SharedInformToList == null || SharedInformToList.equals("null")) {
                        FetchInformUserList objFetchInformUserList = new FetchInformUserList(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
                        objFetchInformUserList.execute();

                    } else {
                        LoadInformToDetails();
                    }
                } else {
                    LoadInformToDetails();
                }

            }
        });


    }

    /**
     * Offers the approver picker only when the request's AllowToChooseApprover is 1 and flg is 1,
     * which callers pass when ISLastStep is 0. In that case it sets AllowChooseOwnerVal and starts
     * GetNextApprovarList to load the candidates. Otherwise it hides the picker and clears
     * AllowChooseOwnerVal, so ButtonListener skips the approver check.
     */
    public void LoadApproverVisibility(LeaveRequest objLeaveRequest, String flg) {
        if (objLeaveRequest.AllowToChooseApprover.equals("1") && flg.equals("1")) {
            AllowChooseOwnerVal = "1";
            lnrSelectApprover.setVisibility(View.VISIBLE);
            GetNextApprovarList objFetchOWorkFlowList = new GetNextApprovarList(getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
            objFetchOWorkFlowList.execute();
        } else {
            lnrSelectApprover.setVisibility(View.GONE);
            AllowChooseOwnerVal = "";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * When the NotifyPushUserID extra was passed, destroying this screen starts Home with
     * CLEAR_TOP and NEW_TASK.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (NotifyPushUserID != null) {
            Intent dashboard = new Intent(this, Home.class);
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dashboard);
        }
    }

    /**
     * Builds the inform-to dialog. For each entry of objEmployeeSearch it checks the stored
     * InformSelectedIDS; on the first match it marks the entry selected and adds a copy to
     * objEmployeeModalList. Rows therefore follow objEmployeeSearch order: IDs 4,9 with users 9, 4
     * and 7 give rows 9 then 4. objEmployeeSearch must not be null at this point.
     */
    public void LoadInformToDetails() {
        Context CurrentApplication = getApplicationContext();
        final SharedPreferences pref = CurrentApplication.getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        List<String> categories = new ArrayList<String>();
        objEmployeeModalList.clear();
        Employee objEmployeeProfileDetails;
        String InformSelectedIDS = pref.getString("InformSelectedIDS", "");
        if (!InformSelectedIDS.equals("")) {
            String[] Cls_Task = InformSelectedIDS.split(",");
            if (Cls_Task.length > 0 && objEmployeeSearch.length > 0) {
                for (int i = 0; i < objEmployeeSearch.length; i++) {
                    for (int j = 0; j < Cls_Task.length; j++) {
                        if (objEmployeeSearch[i].UserID.equals(Cls_Task[j].toString())) {
                            objEmployeeSearch[i].IsUserSelected = true;
                            objEmployeeProfileDetails = new Employee();
                            categories.add(objEmployeeSearch[i].EmployeeName);
                            objEmployeeProfileDetails.EmployeeName = objEmployeeSearch[i].EmployeeName;
                            objEmployeeProfileDetails.UserID = objEmployeeSearch[i].UserID;
                            objEmployeeProfileDetails.EmployeePhoto = objEmployeeSearch[i].EmployeePhoto;
                            objEmployeeProfileDetails.PositionName = objEmployeeSearch[i].PositionName;
                            objEmployeeModalList.add(objEmployeeProfileDetails);
                            break;
                        }
                    }
                }
            }
        }
        // The whole array, including the IsUserSelected flags just set, is cached as JSON under
        // SharedInformToList so that later taps skip the fetch.
        Gson gson = new Gson();

        // Convert java object to JSON format
        String jsonInString = gson.toJson(objEmployeeSearch);
        editor = pref.edit();
        editor.putString("SharedInformToList", String.valueOf(jsonInString));
        editor.commit();
        // Closes the progress dialog that FetchInformUserList showed, before this dialog opens.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeeremovemodel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        // set title on dialog window
        headerModal.setText("Inform To");

        // Each getView inflates a fresh row and ignores convertView, so rows never carry state
        // over from recycled views. The base adapter's getView fills the inflated row first.
        objEmployeeRemoveAdaptor = new CommonEmployeeRemoveModelAdaptor(DetailedLeaveList.this, objEmployeeModalList, SharedPref, 3, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater2 == null) {
                    inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                }
                View dialogView = inflater2.inflate(R.layout.commonemployeeremoveadaptor, null);
                View v = super.getView(position, dialogView, parent);

                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                CircularNetworkImageView empimg;
                TextView EmpName, PositionName;
                empimg = (CircularNetworkImageView) v.findViewById(R.id.employeepic);
                EmpName = (TextView) v.findViewById(R.id.empname);
                PositionName = (TextView) v.findViewById(R.id.emppositionname);
                TextView txtSubInitialImage = (TextView) dialogView.findViewById(R.id.txtSubInitialImage);

                Employee rowItem = getJsonItem(position);
                // A null EmployeePhoto leads to the initial letter on a random tint, chosen anew
                // on every bind. Otherwise the photo URL is built the same way as in onCreate.
                if (rowItem.EmployeePhoto == "" || rowItem.EmployeePhoto == "null" || rowItem.EmployeePhoto == null) {
                    Random rnd = new Random();
                    int color = Color
                            .rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtSubInitialImage.setVisibility(View.VISIBLE);
                    String employeeName = rowItem.EmployeeName;
                    txtSubInitialImage.setText(String.valueOf(employeeName.charAt(0)));
                    GradientDrawable shape =  (GradientDrawable)txtSubInitialImage.getBackground();
                    shape.setColor(color);
                } else {

                    String ClientiD = SharedPref.getString("ClientiD", "");
                    String imgurl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + rowItem.EmployeePhoto;
                    empimg.forceLayout();
                    empimg.setImageUrl(imgurl, imageLoader);

                    txtSubInitialImage.setVisibility(View.GONE);
                }

                EmpName.setText(rowItem.EmployeeName);
                PositionName.setText(rowItem.PositionName);
                Button button = (Button) v.findViewById(R.id.srcSelectValue1);
                button.setTag(position);
                button.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer SelectedPosition = 0;
                        String Val = String.valueOf(view.getTag());
                        // The tag holds the row's position in objEmployeeModalList. The row is
                        // removed before notifyDataSetChanged redraws the list.
                        Employee obj = objEmployeeModalList.get(Integer.parseInt(Val));
                        objEmployeeModalList.remove(Integer.parseInt(Val));
                        // The stored IDs are rebuilt without the removed user's ID, keeping the
                        // others in order. For example, removing 9 from 4,9,12 stores 4,12, and
                        // the label becomes Inform To (2).
                        String SelectedTaskIDS = "";
                        String InformSelectedIDS = pref.getString("InformSelectedIDS", "");
                        if (!InformSelectedIDS.equals("")) {
                            String[] Cls_Task = InformSelectedIDS.split(",");
                            if (Cls_Task.length > 0) {

                                for (int i = 0; i < Cls_Task.length; i++) {
                                    if (!obj.UserID.equals(Cls_Task[i].toString())) {
                                        if (SelectedTaskIDS.equals("")) {
                                            SelectedTaskIDS = Cls_Task[i].toString();
                                        } else {
                                            SelectedTaskIDS = SelectedTaskIDS + "," + Cls_Task[i].toString();
                                        }
                                    }
                                }
                            }
                        }
                        Gson gson = new Gson();
                        String jsonInString = SelectedTaskIDS;
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("InformSelectedIDS", String.valueOf(jsonInString));
                        editor.commit();
                        objEmployeeRemoveAdaptor.notifyDataSetChanged();
                        if (!SelectedTaskIDS.equals("")) {
                            String[] Cls_Task = SelectedTaskIDS.split(",");
                            if (Cls_Task.length > 0) {

                                txtInformUsers.setText("Inform To (" + Cls_Task.length + ")");
                            }
                        }

                    }
                });


                return v;
            }
        };
        CommonModalListViewCompOff.setAdapter(objEmployeeRemoveAdaptor);
        // This scroll listener only counts list growth; it does not load more rows.
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedClosebutton = (TextView) dialog.findViewById(R.id.selectedClosebutton);
        selectedClosebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Records when the adapter's item count grows. loading starts true and nothing here sets it
     * back, so currentPage rises at most once, on the first onScroll whose totalItemCount is above
     * 0. After that, getCurrentPage returns 1.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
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

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Don't take any action on changed
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Builds the download dialog from the attachments that have a non-empty Attachment value. Each
     * row shows the FileName and keeps the Attachment value as its key. Tapping a row's radio
     * button dismisses the dialog, saves that key under apiImageFileNameAttach and calls
     * verifyStoragePermissions, which downloads at once if write access is already granted.
     */
    public void LoadAttachmentDetails() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        objModalList.clear();
        if (objLeaveAttachments != null && objLeaveAttachments.length > 0) {
            for (int i = 0; i < objLeaveAttachments.length; i++) {
                if ((objLeaveAttachments[i].Attachment != null && !objLeaveAttachments[i].Attachment.equals(""))) {
                    CommonModalWindowDetails obj = new CommonModalWindowDetails();
                    obj.SrcValue = objLeaveAttachments[i].FileName;
                    obj.SrcKey = objLeaveAttachments[i].Attachment;
                    objModalList.add(obj);
                }
            }
        }


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        // set title on dialog window
        headerModal.setText("Download Attachment");

        objCommonAdaptor = new CommonModalWindowAdaptor(DetailedLeaveList.this, objModalList, SharedPref, 3, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater1 == null) {
                    inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                }
                View dialogView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                View v = super.getView(position, dialogView, parent);
                TextView Itemlbl = (TextView) v.findViewById(R.id.SrcValue);
                RadioButton button = (RadioButton) v.findViewById(R.id.srcSelectValue);

                button.setTag(position);

                CommonModalWindowDetails rowItem = getJsonItem(position);

                Itemlbl.setText(rowItem.SrcValue);
                // Radios are cleared on every bind, so none stays checked; the tap itself is what
                // triggers the download.
                button.setChecked(false);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Val = String.valueOf(view.getTag());
                        if (objLeaveAttachments != null && objLeaveAttachments.length > 0) {
                            // The row position indexes the listed rows, whose key is the
                            // attachment's file.
                            CommonModalWindowDetails objLeaveAttachment = getJsonItem(Integer.parseInt(Val));
                            dialog.dismiss();
                            // The key is passed through preferences because DownloadFile reads the
                            // file name from there, not from a parameter.
                            editor.putString("apiImageFileNameAttach", String.valueOf(objLeaveAttachment.SrcKey));
                            editor.commit();
                            verifyStoragePermissions(DetailedLeaveList.this);
                        }
                    }
                });


                return v;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Without write permission, asks for both storage permissions with request code 1 and returns
     * without downloading. With write permission, DownloadFile runs at once.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            System.out.println("INSIDEEEEEE");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else
            DownloadFile();
    }

    /**
     * Formats only the month of a calendar: %tb gives the short name and %tB the full name in the
     * given locale, so month 2 with small set to true gives Mar in the US locale. The month
     * argument is zero-based. The day is set to 1 so that moving a calendar that sits on the 31st
     * to February cannot roll over into March.
     */
    private String getMonthName(final int month, final Locale locale, final boolean small) {
        String MONTH_PATTERN_SMALL = "%tb", MONTH_PATTERN = "%tB";
        final Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(locale, small ? MONTH_PATTERN_SMALL : MONTH_PATTERN, cal);
    }

    /**
     * Downloads the selected attachment to the public Downloads folder, named after the last path
     * segment of the URL. The URL takes its scheme from CurrentHttpVal, like the photo URLs.
     */
    private void DownloadFile() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String imageFileName = sharedPreferences.getString("apiImageFileNameAttach", "");
        // With no stored file name, urivalue is not rebuilt and keeps its earlier value.
        if (!imageFileName.equals("")) {
            // The scheme defaults to http here, whereas the photo URLs default to an empty scheme.
            // DownloadManager.Request accepts only http and https URIs, so the stored scheme must
            // be one of those.
            urivalue = sharedPreferences.getString("CurrentHttpVal", "http") + "://" + sharedPreferences.getString("DomainURL", "") + "/LeaveAttachment/Client" + sharedPreferences.getString("ClientiD", "") + "/" + imageFileName;
        }
        Uri uri = Uri.parse(urivalue);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The saved file name is the text after the last slash; for example, a URL ending in
        // /Client7/report.pdf is saved as report.pdf in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, urivalue.substring(urivalue.lastIndexOf('/') + 1, urivalue.length()));
        request.allowScanningByMediaScanner();
        // The system shows progress and a completion notification. enqueue returns immediately, so
        // the toast below appears as soon as the request is queued, before the file arrives.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }


    /**
     * Chooses which action sections show. Both start hidden and the picker gone. Only the branch
     * where ISHRApply is empty, 0 or false and Access is 1 ever makes a section visible; every
     * other path leaves both hidden, at most calling LoadApproverVisibility with 0. Within that
     * branch, the picker is offered only when ISLastStep is 0 and AllowToChooseApprover is 1.
     */
    private void ModifyButtons(LeaveRequest myObject, RelativeLayout detailleaveapprovesec, RelativeLayout detailleaveRejectsec) {
        detailleaveRejectsec.setVisibility(View.INVISIBLE);
        detailleaveapprovesec.setVisibility(View.INVISIBLE);
        lnrSelectApprover.setVisibility(View.GONE);
        if (myObject.BaseStatus != "1" && myObject.BaseStatus != "2")
            ;
        {

        }

        // ISHRApply counts as not set when it is empty, 0 or false in any letter case.
        if (myObject.ISHRApply.equals("") || myObject.ISHRApply.equals("0") || myObject.ISHRApply.toLowerCase().equals("false")) {
            if (myObject.Access.equals("1"))
            {
                // Type 2 shows both approve and reject.
                if (myObject.Type.equals("2")) {
                    detailleaveRejectsec.setVisibility(View.VISIBLE);
                    detailleaveapprovesec.setVisibility(View.VISIBLE);
                    if (myObject.ISLastStep.equals("0")) {
                        LoadApproverVisibility(myObject, "1");
                    } else {
                        LoadApproverVisibility(myObject, "0");
                    }
                } else if (myObject.Type.equals("3") && myObject.ISLastStep.equals("1")) {
                    detailleaveRejectsec.setVisibility(View.INVISIBLE);
                    detailleaveapprovesec.setVisibility(View.VISIBLE);
                    if (myObject.ISLastStep.equals("0")) {
                        LoadApproverVisibility(myObject, "1");
                    } else {
                        LoadApproverVisibility(myObject, "0");

                    }
                } else if (!myObject.ISLastStep.equals("1")) {
                    detailleaveRejectsec.setVisibility(View.INVISIBLE);
                    detailleaveapprovesec.setVisibility(View.VISIBLE);
                    if (myObject.ISLastStep.equals("0")) {
                        LoadApproverVisibility(myObject, "1");
                    } else {
                        LoadApproverVisibility(myObject, "0");

                    }
                }
            }
            else if (myObject.Access.equals("0")) {
                if (myObject.RequestedFor.equals(myObject.LastActionBy) && myObject.RequestedFor.equals(SharedPref.getString("UserID", ""))) {
                    if (mContext == 3 || myObject.StatusText.toLowerCase().equals("Closed".toLowerCase()))


                    {

                        if (mContext == 1 && myObject.StatusText.toLowerCase().equals("Closed".toLowerCase()) && myObject.ParentID.equals("")) {

                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                            LoadApproverVisibility(myObject, "0");
                        }

                    } else {
                        detailleaveRejectsec.setVisibility(View.INVISIBLE);
                        detailleaveapprovesec.setVisibility(View.INVISIBLE);
                        LoadApproverVisibility(myObject, "0");
                    }
                } else if (SharedPref.getString("UserID", "").equals(myObject.RequestedBY)) {
                    if (mContext == 3 || !myObject.StatusText.toLowerCase().equals("Submitted".toLowerCase())) {
                        if (myObject.StatusText.toLowerCase().equals("Closed".toLowerCase())) {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                            LoadApproverVisibility(myObject, "0");
                        } else if (myObject.ISLastStep.equals("1") && mContext == 2) {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                            LoadApproverVisibility(myObject, "0");
                        }
                    } else {
                        detailleaveRejectsec.setVisibility(View.INVISIBLE);
                        detailleaveapprovesec.setVisibility(View.INVISIBLE);
                        LoadApproverVisibility(myObject, "0");
                    }
                } else if (myObject.ProcessType.equals("1") && myObject.RequestedBY.equals(SharedPref.getString("UserID", "")) && !myObject.ISChildCreated.equals("1")) {
                    {
                        if (mContext == 3 || !myObject.ParentID.equals("")) {

                        } else {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                            LoadApproverVisibility(myObject, "0");
                        }
                    }
                } else {
                    detailleaveRejectsec.setVisibility(View.INVISIBLE);
                    detailleaveapprovesec.setVisibility(View.INVISIBLE);
                    LoadApproverVisibility(myObject, "0");
                }

            }


        } else {
            if ((myObject.ISHRApply.toLowerCase().equals("True".toLowerCase()) || myObject.ISHRApply.equals("1")) && myObject.LastActionBy.equals(myObject.RequestedBY)) {
                detailleaveRejectsec.setVisibility(View.INVISIBLE);
                detailleaveapprovesec.setVisibility(View.INVISIBLE);
                LoadApproverVisibility(myObject, "0");
            }
        }


    }

    /**
     * Builds the approver picker from objEmployeeProfileList, dropping entries whose UserID is -1.
     * Each UserID must parse as an integer.
     */
    public void LoadSelectApproverDetails() {
        Context CurrentApplication = getApplicationContext();
        SharedPreferences SharedPref = CurrentApplication.getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = SharedPref.edit();
        List<String> categories = new ArrayList<String>();
        objEmployeeModalList.clear();

        if (objEmployeeProfileList.size() > 0) {
            for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                if(Integer.parseInt(objEmployeeProfileList.get(i).UserID)!=-1)
                {
                    Employee objEmployeeProfileDetails = new Employee();
                    categories.add(objEmployeeProfileList.get(i).EmployeeName);
                    objEmployeeProfileDetails.EmployeeName = objEmployeeProfileList.get(i).EmployeeName;
                    objEmployeeProfileDetails.UserID = objEmployeeProfileList.get(i).UserID;
                    objEmployeeProfileDetails.EmployeePhoto = objEmployeeProfileList.get(i).EmployeePhoto;
                    objEmployeeProfileDetails.PositionName = objEmployeeProfileList.get(i).PositionName;
                    objEmployeeModalList.add(objEmployeeProfileDetails);
                } else {
                    // remove(i--) steps the index back so the element that slides into slot i is
                    // also checked. For example, [5, -1, -1, 8] ends as [5, 8] in both lists,
                    // keeping dialog positions aligned with objEmployeeProfileList.
                    objEmployeeProfileList.remove(i--);
                }

            }
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeemodelwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        // set title on dialog window
        headerModal.setText("Select Approver");

        // As in the inform-to dialog, rows are inflated fresh on each getView, and each checkbox's
        // state is recomputed on every bind.
        objMultipleEmployeeCommonAdaptor = new CommonEmployeeModelWindowAdaptor(DetailedLeaveList.this, objEmployeeModalList, SharedPref, 3, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null) {
                    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                }
                View dialogView = inflater.inflate(R.layout.commonemployeemodelwindowadaptor, null);
                View v = super.getView(position, dialogView, parent);

                imageLoader = GlobalVariables.getInstance().getImageLoader();

                CircularNetworkImageView empimg;
                TextView EmpName, PositionName;
                empimg = (CircularNetworkImageView) v.findViewById(R.id.employeepic);
                EmpName = (TextView) v.findViewById(R.id.empname);
                PositionName = (TextView) v.findViewById(R.id.emppositionname);
                TextView txtSubInitialImage = (TextView) dialogView.findViewById(R.id.txtSubInitialImage);
                Employee rowItem = getJsonItem(position);
                if (rowItem.EmployeePhoto == "" || rowItem.EmployeePhoto == "null" || rowItem.EmployeePhoto == null) {
                    Random rnd = new Random();
                    int color = Color
                            .rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtSubInitialImage.setVisibility(View.VISIBLE);
                    String employeeName = rowItem.EmployeeName;
                    txtSubInitialImage.setText(String.valueOf(employeeName.charAt(0)));
                    GradientDrawable shape =  (GradientDrawable)txtSubInitialImage.getBackground();
                    shape.setColor(color);
                } else {

                    String ClientiD = SharedPref.getString("ClientiD", "");
                    String imgurl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + rowItem.EmployeePhoto;
                    empimg.forceLayout();
                    empimg.setImageUrl(imgurl, imageLoader);

                    txtSubInitialImage.setVisibility(View.GONE);

                }


                EmpName.setText(rowItem.EmployeeName);
                PositionName.setText(rowItem.PositionName);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.srcSelectValue1);
                checkBox.setTag(position);
                checkBox.setText(rowItem.EmployeeName);
                // A row is ticked when its IsTaskSelected is 1 or its UserID appears in the stored
                // ApproverSelectedIDS, so reopening the dialog shows the approvers last assigned.
                // For example, 5,8 ticks users 5 and 8.
                String ApproverSelectedIDS = SharedPref.getString("ApproverSelectedIDS", "");

                checkBox.setChecked(false);
                if (rowItem.IsTaskSelected == null) {
                    if (!ApproverSelectedIDS.equals("")) {
                        String[] Cls_Task = ApproverSelectedIDS.split(",");
                        if (Cls_Task.length > 0) {
                            for (int i = 0; i < Cls_Task.length; i++) {
                                if (Cls_Task[i].equals(rowItem.UserID)) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    }
                } else {
                    if (rowItem.IsTaskSelected.equals("1")) {
                        checkBox.setChecked(true);
                    } else {
                        if (!ApproverSelectedIDS.equals("")) {
                            String[] Cls_Task = ApproverSelectedIDS.split(",");
                            if (Cls_Task.length > 0) {
                                for (int i = 0; i < Cls_Task.length; i++) {
                                    if (Cls_Task[i].equals(rowItem.UserID)) {
                                        checkBox.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer SelectedPosition = 0;
                        String Val = String.valueOf(view.getTag());

                        // The tag position indexes objEmployeeProfileList, whose -1 entries were
                        // dropped when the dialog was built.
                        if (((CheckBox) view).isChecked())
                        {
                            // Ticking or unticking changes IsUserSelected on the profile entry at
                            // that position. Preferences are not touched until Assign is pressed.
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(Val));
                            objEmployeeProfileDetails.IsUserSelected = true;
                            objEmployeeProfileList.set(Integer.valueOf(Val), objEmployeeProfileDetails);
                        } else {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(Val));
                            objEmployeeProfileDetails.IsUserSelected = false;
                            objEmployeeProfileList.set(Integer.valueOf(Val), objEmployeeProfileDetails);
                            String SelectedTaskIDS = SharedPref.getString("ApproverSelectedIDS", "");

                        }

                    }
                });


                return v;
            }
        };
        CommonModalListViewCompOff.setAdapter(objMultipleEmployeeCommonAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        TextView selectedClosebutton = (TextView) dialog.findViewById(R.id.selectedClosebutton);
        selectedtaskbutton.setText("Assign");
        selectedClosebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Assign first removes ApproverSelectedIDS, then stores the comma-joined UserIDs of the
        // entries with IsUserSelected set. For example, flags on users 5 and 8 give 5,8 and
        // Approvers(2). An empty selection is stored too, but the dialog stays open with a prompt.
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("ApproverSelectedIDS");
                editor.commit();
                if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {
                    String SelectedTaskIDS = "";
                    int TaskCount = 0;
                    for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                        if (objEmployeeProfileList.get(i).IsUserSelected) {
                            TaskCount++;
                            if (SelectedTaskIDS.equals("")) {
                                SelectedTaskIDS = objEmployeeProfileList.get(i).UserID;
                            } else {
                                SelectedTaskIDS = SelectedTaskIDS + "," + objEmployeeProfileList.get(i).UserID;
                            }

                        }
                    }
                    SharedPreferences sharedPreferences1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                    editor1.putString("ApproverSelectedIDS", String.valueOf(SelectedTaskIDS));
                    editor1.commit();
                    txtSelectApprover.setText("Approvers(" + TaskCount + ")");
                    if(SelectedTaskIDS.equals(""))
                    {
                        Toast.makeText(getBaseContext(), "Please select atleast one approver", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        dialog.dismiss();
                    }
                }
                else
                {
                    // With no candidates, an empty selection is stored, the count shows 0 and the
                    // dialog stays open.
                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                    editor1.putString("ApproverSelectedIDS","");
                    editor1.commit();
                    txtSelectApprover.setText("Approvers(" + 0 + ")");
                    Toast.makeText(getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
                }
            }
        });
        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Fetches the half-day lookup list through the SOAP action GetHalfDayType, sending the client
     * ID and security key. It caches the raw reply under SharedHalfDayList, then writes the
     * half-day description into detailHalfDayTypelbl, or hides that row when the request is not
     * partial. It reads the activity's partial-day fields, so those must be set before execute is
     * called.
     */
    public class FetchHalfDayList extends AsyncTask<String, Void, String> {
        private LeaveRequest objRequest;
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchHalfDayList(SharedPreferences sharedPrefs, Context appContext, LeaveRequest obj) {
            this.SharedPref = sharedPrefs;
            this.CurrentApplication = appContext;
            objRequest = obj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String respstr = "";

            // The domain URL preference is passed to SoapRequest as the endpoint for the named
            // action.
            String DomainName = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String empid = SharedPref.getString("UserID", "");
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String SOAP_ACTION = "GetHalfDayType";
            String apiUrl = DomainName;
            SoapRequest request = new SoapRequest(SOAP_ACTION, apiUrl);
            ArrayList<PropertyInfo> myPropertyInfoArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientiD);
            pClientID.setType(String.class);
            myPropertyInfoArrayList.add(pClientID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(securityKey));
            pOKey.setType(String.class);
            myPropertyInfoArrayList.add(pOKey);

            respstr = request.GetResponse(myPropertyInfoArrayList);
            return respstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An "Invalid Request" reply sends the user to Login and stops processing here.
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(DetailedLeaveList.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }
            Gson gson = new Gson();

            objLookUpDetails = gson.fromJson(result, LookUpList[].class);

            // The reply is saved before the lookups below because GetHalfDayType reads the list
            // back from preferences; commit makes the write visible before the first lookup.
            SharedPreferences.Editor editor = SharedPref.edit();
            editor.putString("SharedHalfDayList", String.valueOf(result));
            editor.commit();
            StringBuilder HalfDayType = new StringBuilder();

            // IsPartialDay must be exactly the lowercase text true; any other value hides the row.
            if (ISPartialDay.equals("true")) {
                // PartialType picks the wording. Types 1 (all days), 2 (start day) and 3 (end day)
                // are each followed by the label for StartDuration, where 1 picks lookup ID 1 and
                // any other value ID 2. Type 4 labels the start and end days separately, using
                // StartDuration and EndDuration. Type 0 shows only the start label, and any other
                // value leaves the text empty.
                if (IsPartialType.equals(1)) {
                    HalfDayType.append("All Day (" + objRequest.StartDateString + ") to" + " (" + objRequest.EndDateString + ")");
                    if (StartDuration.equals(1)) {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("2"));
                    }
                } else if (IsPartialType.equals(2)) {
                    HalfDayType.append(" Start Day (" + objRequest.StartDateString + ") to" + " (" + objRequest.EndDateString + ")");
                    if (StartDuration.equals(1)) {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("2"));
                    }
                } else if (IsPartialType.equals(3)) {
                    HalfDayType.append(" End Day (" + objRequest.StartDateString + ") to" + " (" + objRequest.EndDateString + ")");
                    if (StartDuration.equals(1)) {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("2"));
                    }
                } else if (IsPartialType.equals(4)) {
                    // For type 4 with StartDuration 1 and EndDuration 2, the text reads Start Day
                    // (start)-label1 End Day (end)-label2, with each label taken from the lookup
                    // list.
                    HalfDayType.append(" Start Day (" + objRequest.StartDateString + ")");
                    if (StartDuration.equals(1)) {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("2"));
                    }
                    HalfDayType.append(" End Day (" + objRequest.EndDateString + ")");
                    if (EndDuration.equals(1)) {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append("-");
                        HalfDayType.append(GetHalfDayType("2"));
                    }

                } else if (IsPartialType.equals(0)) {
                    if (StartDuration.equals(1)) {
                        HalfDayType.append(GetHalfDayType("1"));
                    } else {
                        HalfDayType.append(GetHalfDayType("2"));
                    }
                }
                detailHalfDayTypelbl.setText("Half Day: " + HalfDayType);
            } else {
                rlHalfDay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the LookUpdescription of the first cached lookup entry whose LookupID equals the
     * argument. It returns an empty string when nothing is cached or no entry matches. It reparses
     * the cached JSON on every call and overwrites objLookUpDetails.
     */
    public String GetHalfDayType(String LookupID) {
        Gson gson = new Gson();
        String ChkLeaveList = SharedPref.getString("SharedHalfDayList", "");
        if (ChkLeaveList != null && !ChkLeaveList.equals("")) {

            objLookUpDetails = gson.fromJson(ChkLeaveList, LookUpList[].class);


            if (objLookUpDetails.length > 0) {

                for (int i = 0; i < objLookUpDetails.length; i++) {
                    if (objLookUpDetails[i].LookupID.equals(LookupID)) {
                        return objLookUpDetails[i].LookUpdescription;
                    }
                }
            }
        }
        return "";

    }

    /**
     * Loads the users who may be informed, through the SOAP action GetInformToUsers, behind a
     * blocking progress dialog. ClientiD must parse as an integer because it is sent as one. The
     * reply is parsed into objEmployeeSearch and cached, after which LoadInformToDetails builds
     * the dialog and closes the progress dialog.
     */
    public class FetchInformUserList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchInformUserList(SharedPreferences sharedPrefs, Context appContext) {
            this.SharedPref = sharedPrefs;
            this.CurrentApplication = appContext;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DetailedLeaveList.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String respstr = "";

            String DomainName = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String empid = SharedPref.getString("UserID", "");
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String SOAP_ACTION = "GetInformToUsers";
            String apiUrl = DomainName;
            SoapRequest request = new SoapRequest(SOAP_ACTION, apiUrl);
            ArrayList<PropertyInfo> myPropertyInfoArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientiD));
            pClientID.setType(Integer.class);
            myPropertyInfoArrayList.add(pClientID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(securityKey));
            pOKey.setType(String.class);
            myPropertyInfoArrayList.add(pOKey);

            respstr = request.GetResponse(myPropertyInfoArrayList);
            return respstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(DetailedLeaveList.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                progressDialog.cancel();
                return;
            }
            // An empty array reply leaves objEmployeeSearch as it was and skips the caching, but
            // the dialog is still built below.
            if (result.equals("[]")) {
                progressDialog.cancel();
                result = "";
            }
            if (!result.equals("")) {
                Gson gson = new Gson();
                objEmployeeSearch = gson.fromJson(result, EmployeeSearchDetails[].class);

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("SharedInformToList", String.valueOf(result));
                editor.commit();
            }
            LoadInformToDetails();
        }
    }

    public class LoadAttachment extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        private LeaveRequest objLeaveRequest = null;

        LoadAttachment(SharedPreferences sharedPrefs, Context appContext, LeaveRequest objLeave) {
            this.SharedPref = sharedPrefs;
            this.CurrentApplication = appContext;
            objLeaveRequest = objLeave;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String respstr = "";
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String DomainName = SharedPref.getString("DomainURL", "");
            String clientID = SharedPref.getString("ClientiD", "");
            String empid = SharedPref.getString("UserID", "");
            String SOAP_ACTION = "LoadLeaveAttachment";
            String apiUrl = DomainName;

            SoapRequest request = new SoapRequest(SOAP_ACTION, apiUrl);


            ArrayList<PropertyInfo> myPropertyInfoArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(clientID);
            pClientID.setType(String.class);
            myPropertyInfoArrayList.add(pClientID);


            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(objLeaveRequest.RequestID);
            pRequestID.setType(String.class);
            myPropertyInfoArrayList.add(pRequestID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(securityKey));
            pOKey.setType(Integer.class);
            myPropertyInfoArrayList.add(pOKey);

            respstr = request.GetResponse(myPropertyInfoArrayList);

            return respstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(DetailedLeaveList.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                finish();
            }
            Gson gson = new Gson();
            objLeaveAttachments = gson.fromJson(result, Attachments[].class);

            if (objLeaveAttachments != null && objLeaveAttachments.length > 0) {
                int attachmentCount = 0;
                for (int i = 0; i < objLeaveAttachments.length; i++) {
                    if ((objLeaveAttachments[i].Attachment != null && !objLeaveAttachments[i].Attachment.equals(""))) {
                        attachmentCount++;
                    }
                }
                claim_attachments.setText("Attachments(" + attachmentCount + ")");
            } else {
                claim_attachments.setText("Attachments(0)");
            }

            FontIconView.setVisibility(View.VISIBLE);
            claim_attachments.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Loads the candidate approvers for the next step through LoadSelectApprovarDetails. It sends
     * the client, workflow, step, user, requested-for user, leave days, request ID and key. The
     * reply replaces objEmployeeProfileList, so earlier ticks are lost; it also resets the count
     * label to 0 and shows the picker.
     */
    public class GetNextApprovarList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        GetNextApprovarList(SharedPreferences sharedPrefs, Context appContext) {
            this.SharedPref = sharedPrefs;
            this.CurrentApplication = appContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String respstr = "";

            String DomainName = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String SOAP_ACTION = "LoadSelectApprovarDetails";
            String apiUrl = DomainName;
            SoapRequest request = new SoapRequest(SOAP_ACTION, apiUrl);
            ArrayList<PropertyInfo> myPropertyInfoArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientiD);
            pClientID.setType(String.class);
            myPropertyInfoArrayList.add(pClientID);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            pWorkFlowID.setValue(WorkFlowID);
            pWorkFlowID.setType(String.class);
            myPropertyInfoArrayList.add(pWorkFlowID);

            PropertyInfo pStepID = new PropertyInfo();
            pStepID.setName("pStepID");
            pStepID.setValue(StepID);
            pStepID.setType(String.class);
            myPropertyInfoArrayList.add(pStepID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserID);
            pUserID.setType(String.class);
            myPropertyInfoArrayList.add(pUserID);

            // A missing request ID is sent as -1. The activity field itself is changed, so later
            // reads see -1 as well.
            if(RequestID==null)
            {
                RequestID="-1";
            }
            else
            {
                if(RequestID.equals(""))
                {
                    RequestID="-1";
                }
            }
            PropertyInfo pRequestedFor = new PropertyInfo();
            pRequestedFor.setName("pRequestedFor");
            pRequestedFor.setValue(LeaveUserID);
            pRequestedFor.setType(String.class);
            myPropertyInfoArrayList.add(pRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            pLeaveDays.setValue(TotalLeaveDays);
            pLeaveDays.setType(String.class);
            myPropertyInfoArrayList.add(pLeaveDays);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(RequestID);
            pRequestID.setType(String.class);
            myPropertyInfoArrayList.add(pRequestID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(securityKey));
            pOKey.setType(String.class);
            myPropertyInfoArrayList.add(pOKey);

            respstr = request.GetResponse(myPropertyInfoArrayList);


            return respstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(DetailedLeaveList.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }
            // An empty array and the text of an empty SOAP object both become an empty string,
            // which Gson turns into null, giving an empty candidate list.
            if (result.equals("[]") || result.equals("anyType{}")) {
                result = "";
            }
            Gson gson = new Gson();
            objEmployeeProfile = gson.fromJson(result, EmployeeProfileDetails[].class);
            objEmployeeProfileList = new ArrayList<>();
            objEmployeeProfileList.clear();
            if (objEmployeeProfile != null) {
                for (int i = 0; i < objEmployeeProfile.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfile[i]);
                }
            }
            txtSelectApprover.setText("Approvers(" + 0 + ")");
            lnrSelectApprover.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts the approve or reject decision through the SOAP action LeaveApprovalForm. Besides the
     * request and action code, it sends the assigned approvers from ApproverSelectedIDS as
     * pOwnerID, which may be empty, and the notifier IDs from InformSelectedIDS, so both must be
     * stored before execute. On a reply containing True it clears the stored form keys and opens a
     * tab screen; any other reply is shown as a toast.
     */
    public class PerformAction extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        private int ActionType;
        Button approve = null;
        Button reject = null;
        private LeaveRequest objLeaveRequest = null;
        RelativeLayout ButtonPlaceHolder = null;
        int Action = 0;

        PerformAction(SharedPreferences sharedPrefs, Context appContext, int Type, LeaveRequest objLeave, Button appb
                , Button rejb, RelativeLayout placeholder) {
            this.SharedPref = sharedPrefs;
            this.CurrentApplication = appContext;
            this.ActionType = Type;
            this.objLeaveRequest = objLeave;
            this.approve = appb;
            this.reject = rejb;
            this.ButtonPlaceHolder = placeholder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String respstr = "";
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String DomainName = SharedPref.getString("DomainURL", "");
            String clientID = SharedPref.getString("ClientiD", "");
            String empid = SharedPref.getString("UserID", "");
            String SOAP_ACTION = "LeaveApprovalForm";
            String apiUrl = DomainName;

            SoapRequest request = new SoapRequest(SOAP_ACTION, apiUrl);


            ArrayList<PropertyInfo> myPropertyInfoArrayList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(clientID);
            pClientID.setType(String.class);
            myPropertyInfoArrayList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(empid);
            pUserID.setType(String.class);
            myPropertyInfoArrayList.add(pUserID);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(objLeaveRequest.RequestID);
            pRequestID.setType(String.class);
            myPropertyInfoArrayList.add(pRequestID);

            PropertyInfo pAction = new PropertyInfo();
            pAction.setName("pAction");
            // ActionType is 2 or 3, as set by ButtonListener.
            pAction.setValue(ActionType);
            pAction.setType(String.class);
            myPropertyInfoArrayList.add(pAction);

            String ApproverSelectedIDS = SharedPref.getString("ApproverSelectedIDS", "");
            PropertyInfo pOwnerID = new PropertyInfo();
            pOwnerID.setName("pOwnerID");
            if (ApproverSelectedIDS.equals("")) {
                pOwnerID.setValue("");
            } else {
                pOwnerID.setValue(ApproverSelectedIDS);
            }
            pOwnerID.setType(String.class);
            myPropertyInfoArrayList.add(pOwnerID);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            pWorkFlowID.setValue(String.valueOf(WorkFlowID));
            pWorkFlowID.setType(String.class);
            myPropertyInfoArrayList.add(pWorkFlowID);

            PropertyInfo pRequestedFor = new PropertyInfo();
            pRequestedFor.setName("pRequestedFor");
            pRequestedFor.setValue(String.valueOf(LeaveUserID));
            pRequestedFor.setType(String.class);
            myPropertyInfoArrayList.add(pRequestedFor);

            PropertyInfo pCategory = new PropertyInfo();
            pCategory.setName("pCategory");
            pCategory.setValue(String.valueOf(CategoryStr));
            pCategory.setType(String.class);
            myPropertyInfoArrayList.add(pCategory);

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
            // Notifiers come from the stored copy, so the inform-to list as last saved is what
            // gets sent.
            String setNotifiers = sharedPreferences.getString("InformSelectedIDS", "");
            PropertyInfo pNotifiers = new PropertyInfo();
            pNotifiers.setName("pNotifiers");
            pNotifiers.setValue(String.valueOf(setNotifiers));
            pNotifiers.setType(String.class);
            myPropertyInfoArrayList.add(pNotifiers);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(securityKey));
            pOKey.setType(Integer.class);
            myPropertyInfoArrayList.add(pOKey);

            respstr = request.GetResponse(myPropertyInfoArrayList);

            return respstr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(DetailedLeaveList.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                finish();
            }
            // Cancels the progress dialog that ButtonListener opened before starting this task.
            progressDialog.cancel();
            // Success means any reply containing True. LeaveApprovalCount, when stored, is first
            // lowered by one; for example, 5 becomes 4.
            if (result.contains("True")) {
                Integer approve_size = 0;
                SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", MODE_PRIVATE);
                String Count = sharedPreferences.getString("LeaveApprovalCount", "");
                if (!Count.equals("") && Count != "0") {
                    approve_size = Integer.valueOf(Count);
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("LeaveApprovalCount", String.valueOf(approve_size - 1));
                    editor.commit();
                }


                // These keys hold leave-form and selection state shared through the "Welrolix"
                // preferences. They are cleared after a successful action so that the next screen
                // starts fresh. InformSelectedIDS and ApproverSelectedIDS are among them.
                sharedPreferences = CurrentApplication.getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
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
                editor.remove("LeaveChkBalanceDays");
                editor.remove("LeaveTypeValues");
                editor.remove("CompOffSelectedTaskIDS");
                editor.remove("LeaveTypeCategory");
                editor.remove("WorkFlowID");
                editor.remove("CurrentLeaveObject");
                editor.remove("SharedLeaveList");
                editor.remove("SharedWorkFlowList");
                editor.remove("EventDate");
                editor.remove("ReasonTypeIDVal");
                editor.remove("PartialTypeVal");
                editor.remove("StartDurationVal");
                editor.remove("EndDurationVal");
                editor.remove("CurrentLeaveUserObject");
                editor.remove("ApproverSelectedIDS");
                editor.remove("LeaveUserId");
                editor.remove("RequestID");
                editor.remove("ReasonTypeID");
                editor.remove("ParentID");
                editor.remove("InformSelectedIDS");
                editor.remove("SharedInformToList");
                editor.apply();
                Toast.makeText(getBaseContext(), "Done", Toast.LENGTH_LONG).show();
                // ContextMode 4 returns to Tab2Activity. Any other mode goes to TabbedActivity,
                // with the mode passed on and this activity finished.
                Intent i = getIntent();
                mContext = (Integer) getIntent().getSerializableExtra("ContextMode");
                Intent n = new Intent();
                if (mContext.equals(4)) {
                    n = new Intent(DetailedLeaveList.this, Tab2Activity.class);
                    n.putExtra("ContextMode", mContext);
                    n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(n);
                    finish();

                } else {
                    n = new Intent(DetailedLeaveList.this, TabbedActivity.class);

                }
                n.putExtra("ContextMode", mContext);
                n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(n);
                finish();

            } else {
                // The server's reply text is shown as the message.
                Toast.makeText(CurrentApplication, result, Toast.LENGTH_SHORT).show();

            }

        }
    }


    /**
     * Handles a tap on approve (action 2) or reject (action 3) and first shows a blocking progress
     * dialog. For an approve while the approver picker is offered, it requires both loaded
     * candidates and a stored ApproverSelectedIDS; if either is missing, it cancels the dialog and
     * shows a prompt. Reject, and approve without the picker, go straight to PerformAction.
     */
    class ButtonListener implements View.OnClickListener {
        Button approve = null;
        Button reject = null;
        LeaveRequest leaveRequest = null;
        RelativeLayout ButtonPlaceHolder = null;
        int Action = 0;

        ButtonListener(LeaveRequest leaveRequest, int action, RelativeLayout placeholder) {
            this.leaveRequest = leaveRequest;
            Action = action;
            this.ButtonPlaceHolder = placeholder;
        }

        @Override
        public void onClick(View view) {
            progressDialog = new ProgressDialog(DetailedLeaveList.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (Action == 2 && AllowChooseOwnerVal.equals("1")) {

                // For example, candidates loaded with nothing assigned give the select-approver
                // prompt, while no candidates give the no-approver prompt.
                if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {
                    String ApproverSelectedIDS = SharedPref.getString("ApproverSelectedIDS", "");
                    if (ApproverSelectedIDS.equals("")) {
                        progressDialog.cancel();
                        Toast.makeText(getBaseContext(), "Please select atleast one approver", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        PerformAction objAppRequest = new PerformAction(SharedPref, CurrentApplication, Action, leaveRequest, this.approve, this.reject, this.ButtonPlaceHolder);
                        objAppRequest.execute();
                    }
                } else {
                    progressDialog.cancel();
                    Toast.makeText(getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                PerformAction objAppRequest = new PerformAction(SharedPref, CurrentApplication, Action, leaveRequest, this.approve, this.reject, this.ButtonPlaceHolder);
                objAppRequest.execute();
            }

        }
    }

    /**
     * The base method is not called, so the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
}
