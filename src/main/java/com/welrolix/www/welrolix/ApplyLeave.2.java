package com.welrolix.www.welrolix;

import LMS.Attachments;
import LMS.LeaveDetails;
import LMS.LeaveType;
import LMS.Reason;

import Timesheet.CurrentStep;
import Timesheet.WorkflowRequest;
import User.EmployeeProfileDetails;
import User.EmployeeSearchDetails;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for applying for a leave or editing an existing request. Form state is kept in the
 * "Welrolix" shared preferences, not in fields, so it survives trips to the attachment, approver
 * and inform-to screens.
 */
public class ApplyLeave extends Main2Activity {

    private Activity activity;

    Button Apply;
    FontAwesomeTextView box_clock, box_clock1, box_clock2;

    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();

    Integer FYear, FMonth, FDay, TYear, TMonth, TDay, EYear, EMonth, EDay;
    TextView FromDate, ToDate, txtLeaveDurationVal, txtSelectApprover, LeaveSpinner, searchView,
            Reasonspinner, LeaveAttach, claim_attachments, forward_radio,
            main_radio, txtInformUsers, txtEvetLbl, txtEventDate, btnSelectApprover;
    String LeaveTypeID = "-1", WorkFlowID, RequestID, ParentID = "-1";
    ProgressDialog p1;
    CheckBox HalfDay;

    // WorkFlow variables
    String AllowChooseOwnerVal, LeaveUserId, ISPartialDay = "false", TotalLeaveDuration,
            StepID;

    LinearLayout lnrLeaveType, lnrSelectApprover, lnrLeaveBalance, lnrSimulateData, lnrEventType,
            lnrInformTo, lnrReasonType, lnrSimulateNoRecordsData, lnrLeaveDeduct, lnrCompType,
            lnrDayZone, lnrStartDayZone, lnrPartialDayZone, lnrEndDayZone;
    TableLayout Simulatetable_main;

    TextView txtLeaveDeductTxt, txtLeaveDeductCarryTxt, txtLeaveDeductMainTxt, txtCompOffType,
            txtStartDayLbl, txtStartDayVal, txtEndDayVal, txtEndDayLbl, txtHalfDayLbl, txtHalfDayVal,
            txtPartialDayLbl, txtPartialDayval;
    FrameLayout ProjectfooterLayout;

    LeaveType objLeave;
    LeaveType[] objLeaveList;
    Reason[] objReasonList;
    Attachments[] objLMSAttachments;
    WorkflowRequest objWorkFlowDetails;
    LeaveDetails objLeaveAttachments;
    EditText CommentTextBox;

    Integer IsPartialType, StartDuration, EndDuration;
    float CalDeduct;

    String ReasonTypeID;
    FontAwesomeTextView FontIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences appPreferences = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = appPreferences.edit();

        // we add the child layout inside the defined framelayout in the parent
        // layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View converView = inflater.inflate(R.layout.applyleave, null, false);
        // The form is added as the first child of the drawer layout inherited from Main2Activity.
        mDrawerLayout.addView(converView, 0);
        // progressbar
        p1 = new ProgressDialog(ApplyLeave.this);
        p1.setMessage("Loading");
        p1.setCancelable(false);
        p1.setCanceledOnTouchOutside(false);
        // This dialog is cancelled within onCreate only on the cached leave-list path further
        // down.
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

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // 8 is View.GONE and 0 is View.VISIBLE. Every optional row starts hidden and is shown only
        // once restored or fetched data calls for it.
        lnrStartDayZone.setVisibility(8);
        lnrEndDayZone.setVisibility(8);
        lnrDayZone.setVisibility(8);
        lnrPartialDayZone.setVisibility(8);
        lnrSelectApprover.setVisibility(8);
        lnrLeaveBalance.setVisibility(8);
        lnrLeaveDeduct.setVisibility(8);
        lnrSimulateData.setVisibility(8);
        lnrSimulateNoRecordsData.setVisibility(8);
        lnrReasonType.setVisibility(8);
        lnrEventType.setVisibility(8);
        lnrInformTo.setVisibility(8);

        searchView = (TextView) findViewById(R.id.searchView);

        searchView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences(
                        "Welrolix", Context.MODE_PRIVATE);
                String selectInformIDS = SharedPref.getString("InformSelectedIDS", "");

                // An empty value or "0" both mean that no inform-to users are selected.
                if ((!selectInformIDS.equals(""))
                        && (!(selectInformIDS.equals("0")))) {
                    String str = selectInformIDS;
                    String[] selectInformIDSArray = str.split(",");
                    if (selectInformIDSArray.length > 0) {
                        // The limit is five inform-to users. With exactly five ids in the comma
                        // list, the search is not opened.
                        if (selectInformIDSArray.length == 5) {
                            Toast.makeText(getBaseContext(),
                                    "You cannot assign more than 5 employees in Inform to",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                String llst = SharedPref.getString("SharedInformToList", "");
                // A cached inform-to list is reused. Otherwise it is fetched, and the string
                // "null" counts as no cache.
                if (llst != "" && llst != null && !llst.equals("null")) {
                    LoadInformToSearchDetails();
                } else {
                    FetchInformUserNotifyList ltasklist = new FetchInformUserNotifyList(
                            getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
                    ltasklist.execute();
                }
            }
        });

        SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
        editor = SharedPref.edit();

        activity = this;

        // Image handling

        String filename = (String) getIntent().getSerializableExtra("BitmapImages");
        String filename1 = appPreferences.getString("apiImageFileName1", "");
        Attachments objAttachments;

        // A file name in the intent is a newly picked attachment. It is appended to the attachment
        // list passed back from the attachment screen, or starts a new list if none came back.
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

        // Only entries with a non-empty EncodeFileName are counted, so entries without encoded
        // content do not raise the number shown.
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

        String LeaveContext = (String) getIntent().getSerializableExtra("LeaveContext");
        String LeaveUpdateMode = (String) getIntent().getSerializableExtra("LeaveUpdateMode");

        // Context and mode are persisted only when a mode was passed, so later screens can tell a
        // new request from an edit.
        if (LeaveUpdateMode != null) {
            editor = appPreferences.edit();
            editor.putString("LeaveContext", LeaveContext);
            editor.putString("LeaveUpdateMode", LeaveUpdateMode);
            editor.commit();
        }

        // Update mode "1" means an existing request is being edited. Its JSON is copied into the
        // same preference keys a new request uses, so the rest of onCreate only reads preferences.
        // If any listed key is missing, getString throws JSONException and none of these values
        // are stored.
        if (LeaveUpdateMode != null && LeaveUpdateMode.equals("1")) {

            Gson gsonCartDT = new Gson();

            String strJSON = (String) getIntent().getSerializableExtra("objLeaveSubmitRequest");
            String WorkFlowIDVal = (String) getIntent().getSerializableExtra("WorkflowIDValue");

            JSONObject jsonObjCartItem;
            try {
                jsonObjCartItem = new JSONObject(strJSON);

                editor = getSharedPreferences("Welrolix", MODE_PRIVATE).edit();

                String RequestID = jsonObjCartItem.getString("RequestID");
                String Type = jsonObjCartItem.getString("Type");
                String LeaveType = jsonObjCartItem.getString("LeaveType");
                String UserID = jsonObjCartItem.getString("UserID");
                String StartDate = jsonObjCartItem.getString("StartDate");
                String EndDate = jsonObjCartItem.getString("EndDate");
                String IsPartialDay = jsonObjCartItem.getString("IsPartialDay");
                String PartialType = jsonObjCartItem.getString("PartialType");
                String Description = jsonObjCartItem.getString("Description");
                String Remarks = jsonObjCartItem.getString("Remarks");
                String RemarksDesc = jsonObjCartItem.getString("RemarksDesc");
                String EnableRemarks = jsonObjCartItem.getString("EnableRemarks");

                String StartDuration = jsonObjCartItem.getString("StartDuration");
                String EndDuration = jsonObjCartItem.getString("EndDuration");
                String NoofDays = jsonObjCartItem.getString("NoOfDays");
                String DeductFrom = jsonObjCartItem.getString("DeductFrom");
                String LeaveCategory = jsonObjCartItem.getString("Category");
                String EntitlementDetails = jsonObjCartItem.getString("EntitlementDetails");
                String EventName = jsonObjCartItem.getString("EventName");
                String IsHavingEvent = jsonObjCartItem.getString("IsHavingEvent");
                String EventDate = jsonObjCartItem.getString("EventDate");
                String DayZone = jsonObjCartItem.getString("DayZone");
                String Attachment = jsonObjCartItem.getString("Attachment");
                String ParentID = jsonObjCartItem.getString("ParentID");
                String Notifiers = jsonObjCartItem.getString("Notifiers");

                objLeaveAttachments = new LeaveDetails();
                Attachments objAttach = new Attachments();
                // The server's Attachment field holds the encoded content and is mapped to
                // EncodeFileName, the field the count below checks.
                objLMSAttachments = gsonCartDT.fromJson(Attachment, Attachments[].class);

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

                if (!StartDate.equals("")) {

                    // The server sends dates as yyyy-MM-dd followed by "T" and a time. They are
                    // stored as d/M/yyyy with no leading zeros because the parts go through
                    // Integer, so a day of "05" and a month of "03" become "5/3/".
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

                // The event date may arrive either in the server's T form or already as d/M/yyyy.
                // Year "0001" marks an unset date and is stored as empty.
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
                editor.putString("ReasonMand", EnableRemarks);
                // EnableRemarks feeds both flags, so the reason row and the remarks requirement
                // are restored together.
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
                editor.putString("InformSelectedIDS", Notifiers);
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // From here on, both the new and the edit paths read their state from preferences only.
        LeaveTypeID = SharedPref.getString("LeaveTypeID", "");

        WorkFlowID = SharedPref.getString("WorkFlowID", "");

        RequestID = SharedPref.getString("RequestID", "");

        LeaveUserId = SharedPref.getString("LeaveUserId", "");

        TotalLeaveDuration = SharedPref.getString("SharedTotalLeaveDuration", "");

        ISPartialDay = SharedPref.getString("ISPartialDay", "");

        ParentID = SharedPref.getString("ParentID", "");

        String LeaveTypeName = SharedPref.getString("LeaveTypeValues", "");
        LeaveSpinner.setText(LeaveTypeName);

        // PartialTypeVal, StartDurationVal and EndDurationVal must hold integer text together. If
        // PartialTypeVal is set but a duration is empty or not numeric, parseInt throws
        // NumberFormatException.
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
        CalDeduct = SharedPref.getFloat("SharedCalDeduct", 0);
        CommentTextBox.setText(SharedPref.getString("Tcomm", ""));

        // Category "3" is the only category that shows the comp-off type row.
        if (!LeaveTypeID.equals("-1") && !LeaveTypeID.equals("")) {
            if (LeaveCategory.equals("3")) {
                lnrCompType.setVisibility(0);
            } else {
                lnrCompType.setVisibility(8);
            }
        } else {
            lnrCompType.setVisibility(8);
        }

        if (!TotalLeaveDuration.equals("")) {
            txtLeaveDurationVal.setText(TotalLeaveDuration);
        }

        // This call runs after the partial-day values and the duration have been restored above.
        LoadHalfDayOnly();

        claim_attachments.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoadAttachmentDetails();
            }
        });

        LeaveAttach.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPref = getSharedPreferences("Welrolix", MODE_PRIVATE);
                SharedPref.edit();

                Intent intent = new Intent(ApplyLeave.this, LeaveAttachment.class);
                intent.putExtra("imageurl", SharedPref.getString("DomainURL", ""));
                // The current attachment list goes to the attachment screen and comes back through
                // the "objLeaveAttachments" extra read above.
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

        lnrCompType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    FetchLeaveEntitlementList ltasklist = new FetchLeaveEntitlementList(
                            getSharedPreferences("Welrolix", MODE_PRIVATE), getApplicationContext());
                    ltasklist.execute();
                }
            }
        });

        lnrStartDayZone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {
                    // The argument selects the zone row: 1 for the whole-day zone, 2 for the start
                    // day and 3 for the end day.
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

        btnSelectApprover.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A new dialog is created for each approver fetch and replaces the reference to
                // the earlier one in p1.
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

        HalfDay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoadHalfDayDetails();
            }
        });

        FromDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The from and to dates can be picked only after a leave type is chosen. The event
                // date below has no such check.
                if (LeaveTypeID.equals("-1") || LeaveTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type and Proceed",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Dialog ids are 1 for the from date, 2 for the to date and 3 for the event
                    // date.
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

        Apply.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // When the workflow lets the user choose approvers and none are loaded yet, the
                // approver list is fetched first. Otherwise validation and save run directly.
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

        txtInformUsers.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences(
                        "Welrolix", Context.MODE_PRIVATE);
                String selectInformIDS = SharedPref.getString("InformSelectedIDS", "");

                // With no inform-to selection, the picker opens at once. With a selection, the
                // cached list is needed first, so it is fetched when absent.
                if ((selectInformIDS.equals("")) || (selectInformIDS.equals("0"))) {
                    LoadInformToDetails();
                } else {

                    String llst = SharedPref.getString("SharedInformToList", "");
                    if (llst != "" && llst != null && !llst.equals("null")) {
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

        // A chosen leave type means the form is being restored (a return from a sub-screen or an
        // edit), so cached lists are reused. With no leave type, the cached list is dropped and
        // fetched again.
        if (!LeaveTypeID.equals("-1") && !LeaveTypeID.equals("")) {
            editor = SharedPref.edit();
            Gson gsonCartDT = new Gson();
            String llst = SharedPref.getString("SharedLeaveList", "");

            if (llst.equals("")) {
                FetchLeaveList ltasklist = new FetchLeaveList(getSharedPreferences("Welrolix",
                        MODE_PRIVATE), getApplicationContext());
                ltasklist.execute();
            } else {

                // This path expects "CurrentLeaveObject" to be cached together with
                // "SharedLeaveList". EnableCarryforward is compared as the string "true".
                objLeaveList = gsonCartDT.fromJson(llst, LeaveType[].class);
                objLeave = new Gson().fromJson(SharedPref.getString("CurrentLeaveObject", ""),
                        LeaveType.class);
                // The main balance is always labelled. The carry-forward balance is shown only
                // when the leave type allows carry-forward and a value is stored.
                lnrLeaveBalance.setVisibility(0);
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

                LoadSimulateReloadDetails();

                Gson gsonCartDTGWPS = new Gson();
                String rlst = SharedPref.getString("SharedReasonList", "");
                if (rlst != null && !rlst.equals("")) {
                    objReasonList = gsonCartDTGWPS.fromJson(rlst, Reason[].class);
                }

                llst = SharedPref.getString("SharedWorkFlowList", "");

                if (llst != null && !llst.equals("")) {

                    objWorkFlowDetails = gsonCartDTGWPS.fromJson(llst, WorkflowRequest.class);

                    JSONObject jsonObj;

                    try {
                        jsonObj = new JSONObject(llst);
                        WorkFlowID = objWorkFlowDetails.WorkFlowID;

                        // CurrentStep is parsed again from the raw JSON and assigned explicitly,
                        // so StepID is read from that parsed object.
                        objWorkFlowDetails.CurrentStep = gsonCartDTGWPS.fromJson(
                                String.valueOf(jsonObj.getJSONObject("CurrentStep")),
                                CurrentStep.class);

                        StepID = objWorkFlowDetails.CurrentStep.StepID;

                        if (objWorkFlowDetails.AllowChooseOwner) {
                            AllowChooseOwnerVal = "1";
                            lnrSelectApprover.setVisibility(0);

                            objEmployeeProfile = gsonCartDTGWPS.fromJson(
                                    SharedPref.getString("CurrentLeaveUserObject", ""),
                                    EmployeeProfileDetails[].class);

                            // The list is rebuilt from the cached approver profiles, so entries
                            // from an earlier load are not kept.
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

                            // The approver count is the number of comma-separated ids, and an
                            // empty value shows 0.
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
                            lnrSelectApprover.setVisibility(8);
                            AllowChooseOwnerVal = "";
                        }

                        // With notifiers enabled, the inform-to row is always shown. Otherwise it
                        // appears only when ids were already stored, for example on an edited
                        // request.
                        if (objWorkFlowDetails.IsEnableNotifier) {
                            String selectInformIDS = SharedPref.getString("InformSelectedIDS",
                                    "");
                            if (selectInformIDS.equals("")) {
                                txtInformUsers.setText("Inform To (0)");
                            } else {
                                String str = selectInformIDS;
                                String[] selectInformIDSArray = str.split(",");
                                if (selectInformIDSArray.length > 0) {
                                    objEmployeeSearch = gsonCartDTGWPS.fromJson(
                                            appPreferences.getString("SharedInformToList", ""),
                                            EmployeeSearchDetails[].class);
                                    txtInformUsers.setText("Inform To ("
                                            + selectInformIDSArray.length + ")");
                                }
                            }
                            lnrInformTo.setVisibility(0);

                        } else {
                            String selectInformIDS = SharedPref.getString("InformSelectedIDS",
                                    "");
                            if (!selectInformIDS.equals("")) {
                                String str = selectInformIDS;
                                String[] selectInformIDSArray = str.split(",");
                                if (selectInformIDSArray.length > 0) {

                                    txtInformUsers.setText("Inform To (" + selectInformIDSArray.length
                                            + ")");
                                    lnrInformTo.setVisibility(0);
                                } else {
                                    lnrInformTo.setVisibility(8);
                                }
                            } else {
                                lnrInformTo.setVisibility(8);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This dismisses the loading dialog from the top of onCreate, but only on this
                // cached path.
                p1.cancel();
            }

            // The event row follows the IsHavingEvent flag restored from preferences, where "1"
            // shows it.
            if (IsHavingEvent.equals("1")) {
                txtEventDate.setText(SharedPref.getString("EventDate", ""));
                txtEvetLbl.setText(SharedPref.getString("EventName", ""));
                lnrEventType.setVisibility(0);
            } else {
                lnrEventType.setVisibility(8);
            }

            ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
            // The reason row is shown when a reason is mandatory or a reason other than "-1" is
            // already chosen.
            if (ReasonFlag.equals("true")) {
                Reasonspinner.setText(SharedPref.getString("ReasonTypeIDVal", ""));
                lnrReasonType.setVisibility(0);
            } else if (ReasonTypeID != null && !ReasonTypeID.equals("-1")) {
                Reasonspinner.setText(SharedPref.getString("ReasonTypeIDVal", ""));
                lnrReasonType.setVisibility(0);
            } else {
                lnrReasonType.setVisibility(8);
            }

        } else {

            editor = SharedPref.edit();
            // The stale cached list is removed before the fetch so the cached branch is not taken
            // with old data on a later visit. apply writes asynchronously.
            editor.remove("SharedLeaveList");
            editor.apply();

            FetchLeaveList ltasklist = new FetchLeaveList(getSharedPreferences("Welrolix",
                    MODE_PRIVATE), getApplicationContext());
            ltasklist.execute();
        }
    }

}
