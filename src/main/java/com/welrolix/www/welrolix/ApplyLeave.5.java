package com.welrolix.www.welrolix;
import Common.LookUpList;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLeave extends Main2Activity {
    private Activity activity;
    LookUpList[] objLookUpDetails;
    String ParentID = "-1";
    String ReasonTypeID, TotalLeaveDays;

    /**
     * Looks up the description for a half-day ID in the cached half-day list. Returns an empty
     * string when nothing is cached or no entry matches, so callers cannot tell a missing list
     * from an unknown ID.
     */
    public String GetHalfDayType(String HalfDayID) {
        Gson gson = new Gson();
        String json = SharedPref.getString("SharedHalfDayList", "");
        if (json != null && !json.equals("")) {
            // The parsed list is kept in objLookUpDetails, so each call replaces whatever array an
            // earlier call left there.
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

    TextView txtStartDayVal, txtEndDayVal, txtEventDate, txtPartialDayval, txtLeaveDurationVal, txtHalfDayVal, txtLeaveDeductTxt, txtLeaveDeductMainTxt, txtLeaveDeductCarryTxt, txtCompOffType;
    TableLayout Simulatetable_main;
    TextView LeaveSpinner, Reasonspinner,LeaveAttach;
    TextView ToDate, FromDate;
    CheckBox HalfDay;
    TextView main_radio, forward_radio;
    FontAwesomeTextView box_clock, box_clock1, box_clock2, FontIconView;
    EditText CommentTextBox;
    TextView searchView;
    LinearLayout lnrSimulateData, lnrSimulateNoRecordsData, lnrReasonType, lnrLeaveType, lnrLeaveDeduct;
    float CalDeduct;

    /**
     * Rebuilds the simulation panel from the cached "SharedSimulateList" response. Unlike
     * LoadSimulateDetails, it keeps a reason the user already chose, does not close p1 and does
     * not lock the form. Each table is read with getJSONArray, so if Table1, Table4, Table3 or
     * Table5 is missing, a JSONException skips every step after it. The views shown or hidden up
     * to that point stay as they were.
     */
    public void LoadSimulateReloadDetails() {
        Gson gson = new Gson();
        JSONArray jArrSimulateList = new JSONArray();
        JSONObject reader;
        try {
            String json = SharedPref.getString("SharedSimulateList", "");
            reader = new JSONObject(json);
            jArrSimulateList = reader.getJSONArray("Table1");

            // If Table1 has more than one row, each row overwrites the one before, so only the
            // last LeaveDays remains in TotalLeaveDays, on screen and in
            // "SharedTotalLeaveDuration".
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
            // CalDeduct must be reset before the balances are summed. Otherwise a second
            // simulation would add onto the first one's total.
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
                    // Zero is detected by text, so only "0", "0.0" and "0.00" count as zero. A
                    // value such as "0.000" is shown and added as a deduction.
                    if (!MainLeave.equals("0") && !MainLeave.equals("0.0") && !MainLeave.equals("0.00")) {
                        txtLeaveDeductMainTxt.setText("Main: " + MainLeave);
                        lnrLeaveDeduct.setVisibility(View.VISIBLE);
                        txtLeaveDeductMainTxt.setVisibility(View.VISIBLE);
                        DeductID = "1";
                        // This assigns rather than adds, so the main balance starts the sum. The
                        // carry-forward and Table3 amounts are then added on top. For example,
                        // main 1.5, carry 0.5 and Table3 rows of 1 and 2 give CalDeduct = 5.0.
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
            // With no Table3 rows and no nonzero balance in Table4, the whole duration is shown as
            // the main deduction. Only the text is set here; txtLeaveDeductMainTxt keeps the
            // visibility left by the Table4 block.
            if (jArrSimulateEffectLeave.length() == 0 && !DeductID.equals("1")) {
                txtLeaveDeductMainTxt.setText("Main: " + TotalLeaveDays);
                lnrLeaveDeduct.setVisibility(View.VISIBLE);
            }
            // Old rows are cleared before the header is added, so repeated calls never stack
            // tables.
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

                // Only the first row's AdjustedLeaveType is checked in the loop. If it is "-1",
                // every row is skipped, whatever the later rows hold.
                String AdjustedLeaveType = jArrSimulateEffectLeave.getJSONObject(0).getString("AdjustedLeaveType");
                String LeaveTypeName, LeaveCount, LeaveType;
                for (int i = 0; i < jArrSimulateEffectLeave.length(); i++) {
                    JSONObject oEffLeave = jArrSimulateEffectLeave.getJSONObject(i);
                    LeaveTypeName = oEffLeave.getString("AdjustedLeaveType");
                    LeaveType = oEffLeave.getString("Deductfrom");
                    LeaveCount = oEffLeave.getString("AdjustedLeaveDays");
                    // getString returns the text "null" for a JSON null, so this test is what
                    // skips rows without a day count.
                    if (!AdjustedLeaveType.equals("-1") && !LeaveCount.equals("null")) {
                        // "SharedCalDeduct" is written after each row, so it holds the running
                        // total. It is only written when at least one row passes the check, so
                        // otherwise it keeps the value from an earlier run.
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
                // A single row marked "-1" means there are no adjustments. The panel stays visible
                // with only its header, and the "no records" view is shown beneath it.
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
                // Only "0" unlocks the reason picker. Any other IsReadOnly value locks it.
                if (IsReadOnly.equals("0")) {
                    lnrReasonType.setEnabled(true);
                    lnrReasonType.setClickable(true);
                } else {
                    lnrReasonType.setEnabled(false);
                    lnrReasonType.setClickable(false);
                }

                ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
                // A reason saved in preferences takes priority over the server default. "-1", an
                // empty string or null all count as no saved choice.
                if (ReasonTypeID != null && (!ReasonTypeID.equals("-1") && !ReasonTypeID.equals(""))) {
                    String val = SharedPref.getString("ReasonTypeIDVal", "");
                    Reasonspinner.setText(val);
                } else {
                    if (IsReadOnly.equals("0")) {
                        ReasonTypeID = "-1";
                        Reasonspinner.setText("Select Reason");
                    } else {
                        // When the picker is locked and nothing is saved, the server's reason is
                        // used so that a reason ID is always set.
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
     * First load of the simulation result. The steps match LoadSimulateDetails up to Table5,
     * except for text sizes. Afterwards it closes p1 and, for a request with a parent, locks the
     * form.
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
            // Reset before summing, as in the reload path. The main balance assigns and the later
            // amounts add.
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
                // These assignments are replaced just below by the value read from preferences.
                // What persists here is the enabled and clickable state, and the text whenever a
                // saved reason exists.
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
                // The stored reason wins whenever it is set and not "-1". Otherwise the branch
                // below picks the same default as the block above.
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
            // This is reached only when every table parses. After a JSONException the dialog is
            // not cancelled here.
            p1.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs outside the try block, so the form is locked even when parsing failed. "0", an
        // empty string and "-1" all mean there is no parent request.
        if(!ParentID.equals("0") && !ParentID.equals("") && !ParentID.equals("-1")){
            DisableCancelForm();
        }
    }

    ProgressDialog p1;

    /**
     * Makes the leave form read-only by disabling every input, picker and icon. Nothing in this
     * class enables them again.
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
}
