package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;
import LMS.LeaveType;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplyLeave extends Main2Activity {

    Integer FYear;
    Integer FMonth;
    Integer FDay;
    Integer TYear;
    Integer TMonth;
    Integer TDay;
    Integer EYear;
    Integer EMonth;
    Integer EDay;

    Integer DayZone = -1;
    Integer StartDuration;
    Integer EndDuration;
    Integer IsPartialType;
    String ReasonTypeID;

    TextView txtEvetLbl;
    TextView txtEventDate;
    String Comment;
    EditText CommentTextBox;
    TextView Reasonspinner;
    Integer Deduct = 1;
    String PaymentType;

    ListView CommonModalListView;
    CommonModalWindowAdaptor objCommonAdaptor;
    LayoutInflater inflater1;

    LeaveType objLeave;
    LeaveType[] objLeaveList;
    String LeaveTypeID = "-1";
    String WorkFlowID;
    String ISPartialDay = "false";
    String HalfDayChk = "0";

    ProgressDialog p1;

    CheckBox HalfDay;
    TextView LeaveSpinner;
    TextView forward_radio;
    TextView main_radio;
    LinearLayout lnrCompType;
    LinearLayout lnrDayZone;
    LinearLayout lnrEndDayZone;
    LinearLayout lnrEventType;
    LinearLayout lnrLeaveBalance;
    LinearLayout lnrLeaveDeduct;
    LinearLayout lnrPartialDayZone;
    LinearLayout lnrReasonType;
    LinearLayout lnrSelectApprover;
    LinearLayout lnrSimulateData;
    LinearLayout lnrSimulateNoRecordsData;
    LinearLayout lnrStartDayZone;
    TextView txtCompOffType;
    TextView txtLeaveDeductCarryTxt;
    TextView txtLeaveDeductMainTxt;
    TextView txtSelectApprover;
    private List<CommonModalWindowDetails> objModalList;

    public void LoadLeaveDetails() {
        List<String> list2 = new ArrayList<String>();
        this.objModalList.clear();
        if(objLeaveList.length > 0) {
            for (int i = 0; i < objLeaveList.length; i++) {
                // Entries with LeaveTypeID -1 are left out of the dialog; parseInt throws
                // NumberFormatException if any LeaveTypeID is not an integer string.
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
        // The height is set while the list has no adapter yet, so it is sized with no items.
        setListViewHeightBasedOnItems(CommonModalListView);
        txtHeader.setText("Select Leave Type");
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                inflater1 = (LayoutInflater) ApplyLeave.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                // A fresh row is inflated on every call, so recycled views are never reused and
                // each row rebuilds its listener.
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                TextView txtSrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton radSelect = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                // The position is stored on the button so the click handler can find the matching
                // leave entry.
                radSelect.setTag(position);
                CommonModalWindowDetails obj = getJsonItem(position);
                txtSrcValue.setText(obj.SrcValue);
                // The radio button is checked only when LeaveTypeID is non-empty, not -1 and equal
                // to this row's key; parseInt throws if LeaveTypeID holds a non-numeric string.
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
                        // Choosing a type changes anything only when LeaveUpdateMode is "0"; in
                        // any other mode, including when the key is missing, a tap just closes the
                        // dialog and the current selection stays.
                        if(SharedPref.getString("LeaveUpdateMode", "").equals("0")) {
                            //Clear all Leave and Requested Value
                            typedialog.dismiss();
                            // The whole saved request is cleared before the new type is applied,
                            // so dates, approvers, attachments and balances from the previous type
                            // never carry over.
                            ClearLeaveDetails();

                            String radSelectedTag = String.valueOf(v.getTag());
                            // The adapter lists only entries whose LeaveTypeID is not -1, and this
                            // offset of one assumes exactly one such entry sits first in
                            // objLeaveList; if the placeholder is elsewhere or absent, the wrong
                            // leave type is picked or the index runs past the end.
                            LeaveType obj = objLeaveList[Integer.parseInt(radSelectedTag) + 1];

                            LeaveSpinner.setText(LMS.LeaveType);
                            LeaveTypeID = obj.LeaveTypeID;
                            SharedPreferences sSettings1 = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sSettings1.edit();

                            editor.putString("LeaveTypeValues", String.valueOf(LMS.LeaveType));
                            editor.commit();
                            if(objLeaveList.length > 0) {
                                // PaymentType "3" shows the comp-off section and stores category
                                // "3"; any other value hides it, stores category "1" and clears
                                // the comp-off task selection so stale task IDs are not submitted.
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
                                // Only the exact strings "0.00" and "0.0" count as zero here; any
                                // other zero form such as "0" goes through the trimming branch
                                // below.
                                if (obj.MainAccountLeaveBalance.equals("0.00") || obj.MainAccountLeaveBalance.equals("0.0")) {
                                    main_radio.setText("Main: 0.00");
                                    SharedPreferences sSettings = getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor2 = sSettings.edit();
                                    editor2.putString("LeaveMainBalanceDays", "0.00");
                                    editor2.commit();
                                } else {
                                    // The last character of the balance string is cut for display
                                    // and storage, so "12.50" becomes "12.5"; a one-character
                                    // value becomes an empty string.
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
                            if (obj.IsHalfDay != null) {
                                // Both "true" and "True" turn on the half-day checkbox, which
                                // starts unchecked; every other value, and null, hides it together
                                // with the day-zone section.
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
                            // Nothing is written through this editor, so this commit stores
                            // nothing.
                            editor1.commit();

                            objLeave = obj;
                            Gson gson = new Gson();
                            SharedPreferences.Editor editor1dat = SharedPref.edit();
                            // The chosen leave entry is saved as JSON under CurrentLeaveObject so
                            // later steps can rebuild it without this activity's fields.
                            editor1dat.putString("CurrentLeaveObject", gson.toJson(objLeave));
                            editor1dat.commit();

                            // This non-cancelable progress dialog stays up until a background task
                            // started below dismisses it; it is shown before either task starts.
                            p1 = new ProgressDialog(ApplyLeave.this);
                            p1.setMessage("Loading");
                            p1.setCancelable(false);
                            p1.setCanceledOnTouchOutside(false);
                            p1.show();
                            // Dependent sections are hidden first and shown again only when the
                            // new type's flags require them.
                            lnrSimulateData.setVisibility(View.GONE);
                            lnrSimulateNoRecordsData.setVisibility(View.GONE);
                            lnrReasonType.setVisibility(View.GONE);
                            lnrEventType.setVisibility(View.GONE);
                            lnrSelectApprover.setVisibility(View.GONE);
                            WorkFlowID = obj.WorkFlowID;
                            if(obj.IsHavingEvent != null) {
                                if(obj.IsHavingEvent.equals("1")) {
                                    lnrEventType.setVisibility(View.VISIBLE);
                                    txtEvetLbl.setText(obj.EventName);
                                }
                            }
                            // With Remarks "true" the reason list is fetched; otherwise, including
                            // null, a new workflow request is simulated straight away.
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
        // Single choice mode does not control the radio buttons; their checked state comes only
        // from the LeaveTypeID test in getView.
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typedialog.show();

    }

    TextView FromDate;
    TextView ToDate;

    TextView claim_attachments;
    private Activity activity;

    /**
     * Resets every stored and on-screen value of a leave request to its blank state: saved keys
     * are removed, views are emptied or hidden, and fields return to their starting values, with
     * LeaveTypeID and WorkFlowID set to "-1" and DayZone to -1.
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
        FYear = null;
        FMonth = null;
        FDay = null;
        TYear = null;
        TMonth = null;
        TDay = null;
        EYear = null;
        EMonth = null;
        EDay = null;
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

    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, which is what DatePickerDialog also expects, so no
        // conversion is done.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (id == 1) {
            return new DatePickerDialog(this, calld, year, month, day);
        } else if (id == 2) {
            return new DatePickerDialog(this, callt, year, month, day);
        } else {
            return new DatePickerDialog(this, callEvent, year, month, day);
        }
    }

    DatePickerDialog.OnDateSetListener calld;

    DatePickerDialog.OnDateSetListener callt;

    DatePickerDialog.OnDateSetListener callEvent;

}
