package com.welrolix.www.welrolix;

import LMS.LeaveDetails;
import LMS.LeaveType;
import User.EmployeeProfileDetails;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplyLeave extends Main2Activity{

    Integer FYear,FMonth,FDay,TYear,TMonth,TDay,EYear,EMonth,EDay;
    TextView FromDate,ToDate,txtEventDate;
    EditText CommentTextBox;
    TextView Reasonspinner,txtEndDayVal,txtPartialDayval,txtStartDayVal,txtHalfDayVal,txtHalfDayLbl;
    String Comment,LeaveTypeID = "-1",ISPartialDay = "false",ReasonTypeID,TotalLeaveDuration,AllowChooseOwnerVal;
    Integer DayZone = -1,StartDuration,EndDuration,IsPartialType;
    float CalDeduct;
    ProgressDialog p1;
    CheckBox HalfDay;
    LinearLayout lnrPartialDayZone,lnrStartDayZone,lnrEndDayZone,lnrDayZone;
    LeaveType objLeave;
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    LeaveDetails objLeaveAttachments;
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



        // Persist the form so that onStart can refill it when the activity comes back.
        edt.putString("FDate", FdateVal);
        edt.putString("Tdate", TdateVal);
        edt.putString("Tcomm", TcommVal);

        if(objLeave != null) {
            edt.putString("IsHavingEvent", objLeave.IsHavingEvent);
            edt.putString("EventName", objLeave.EventName);
            edt.putString("EventDate", EventDateVal);
            // The value of Remarks is stored under "ReasonMand" and ReasonMandatory under
            // "RemarksMand". Any code that reads these keys back must use the same pairing.
            edt.putString("ReasonMand", objLeave.Remarks);
            edt.putString("RemarksMand", objLeave.ReasonMandatory);
        }

        edt.putString("ReasonTypeIDVal", ReasonVal);
        edt.putString("ReasonTypeID", ReasonTypeID);

        // These are written even when objLeave is null, so IsPartialType, StartDuration and
        // EndDuration must already be set when the activity pauses. LoadHalfDayDetails is the
        // method that assigns them.
        edt.putString("ISPartialDay", ISPartialDay.toString());
        edt.putString("PartialTypeVal", IsPartialType.toString());
        edt.putString("StartDurationVal", StartDuration.toString());
        edt.putString("EndDurationVal", EndDuration.toString());


        edt.commit();
    }
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

        // Only the from date, to date and comment are put back into the form here. The other keys
        // saved in onPause are not read in this method.
        FromDate = (TextView) findViewById(R.id.txtFromDate);
        FromDate.setText(SharedPref.getString("FDate",""));

        ToDate = (TextView) findViewById(R.id.txtToDate);
        ToDate.setText(SharedPref.getString("Tdate", ""));

        CommentTextBox = (EditText) findViewById(R.id.reason);
        CommentTextBox.setText(SharedPref.getString("Tcomm", ""));




    }
    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one toast
     * at a time. The order is: leave type, event date, from date, to date, date order, remarks,
     * reason, comp-off selection, attachments, approvers, balance. A leave request is saved only
     * when every check passes.
     */
    public void SaveValidateDetails() {

        String FdateVal = FromDate.getText().toString();
        String TdateVal = ToDate.getText().toString();
        String EventDateVal = txtEventDate.getText().toString();


        // When a date field is empty, its year, month and day fields keep whatever value they had
        // before.
        if(!FdateVal.equals("")){

            // Dates are held as text in day/month/year order: index 0 is the day, 1 the month and
            // 2 the year. A value without two slashes or with non-numeric parts throws here.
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

        // Both "-1" and an empty string mean no leave type has been chosen.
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
                            // The calendar is cleared before each date is set, so d1 and d2
                            // compare whole days with no time-of-day part.
                            Calendar temp = Calendar.getInstance();
                            temp.clear();
                            temp.set(Calendar.MONTH, FMonth);
                            temp.set(Calendar.YEAR, FYear);
                            temp.set(Calendar.DAY_OF_MONTH, FDay);
                            Date d1 = temp.getTime();
                            temp.clear();
                            temp.set(Calendar.MONTH, TMonth);
                            temp.set(Calendar.YEAR, TYear);
                            temp.set(Calendar.DAY_OF_MONTH, TDay);
                            Date d2 = temp.getTime();

                            if (d2.before(d1)) {
                                Toast toast = Toast.makeText(getBaseContext(), "To date can't be less than from date.",
                                        Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            } else {
                                Comment = CommentTextBox.getText().toString();

                                // objLeave is dereferenced from here on without a null check, so a
                                // leave type object must be loaded by the time a leave type ID is
                                // set.
                                String RemarksValidate = objLeave.ReasonMandatory;
                                if (RemarksValidate.equals("true")) {

                                    if (Comment == null || Comment.equals("") || Comment == "") {
                                        Toast toast = Toast.makeText(getBaseContext(), "Please select Remarks",
                                                Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }

                                }

                                String IsReasonValidate = objLeave.IsValidateReasonID;

                                    // A reason is required only when both Remarks and
                                    // IsValidateReasonID are the string "true". A ReasonTypeID of
                                    // "-1" counts as not chosen.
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

                                // Category "3" requires at least one comp-off task ID saved under
                                // "CompOffSelectedTaskIDS".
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

                                    if (objLeave != null && objLeave.IsAttachment!=null && (objLeave.IsAttachment).toLowerCase().equals("true")) {
                                        // Unlike the comparison above, this calendar is not
                                        // cleared first, so it keeps the current time of day. Only
                                        // the difference between cal1 and cal2 is used, and the
                                        // rounding below absorbs the few milliseconds between the
                                        // two getInstance calls.
                                        Calendar cal1 = Calendar.getInstance();

                                                cal1.set(Calendar.YEAR, FYear);
                                                cal1.set(Calendar.MONTH, FMonth);
                                                cal1.set(Calendar.DAY_OF_MONTH, FDay);



                                        Calendar cal2 = Calendar.getInstance();

                                                cal2.set(Calendar.YEAR, TYear);
                                                cal2.set(Calendar.MONTH, TMonth);
                                                cal2.set(Calendar.DAY_OF_MONTH, TDay);


                                        // Number of days in the requested range, both ends included
                                        long milliseconds1 = cal1.getTimeInMillis();
                                        long milliseconds2 = cal2.getTimeInMillis();
                                        long diff = milliseconds2 - milliseconds1;
                                        // Rounding absorbs a day that is an hour short or long
                                        // across a daylight-saving change. Both calendars also
                                        // keep the current time of day, so that part mostly
                                        // cancels out. For dates three days apart: diff = 3 *
                                        // 86,400,000 ms, which gives 3.0 days, rounded to 3, plus
                                        // 1, so Duration is 4.
                                        float durationDays = diff / (24f * 60 * 60 * 1000);
                                        double Duration = (double)Math.round(durationDays) + 1;

                                        // A DayZone of 1 or 2 counts the request as half a day,
                                        // whatever the date range. LoadHalfDayDetails sets DayZone
                                        // to 1 when the half-day box is checked and to 0 when it
                                        // is not.
                                        if(DayZone.equals(1) || (DayZone.equals(2)))
                                        {
                                            Duration = 0.5;
                                        }

                                        // A non-empty AttachmentDays is a threshold. An attachment
                                        // is needed only when Duration is greater than it, so an
                                        // equal duration passes without one. This value must parse
                                        // as a double.
                                        if (objLeave != null && (objLeave.AttachmentDays != null && !objLeave.AttachmentDays.equals(""))) {
                                            if (Double.parseDouble(objLeave.AttachmentDays) < Duration) {
                                                // A missing objLeaveAttachments and an empty
                                                // attachment list are treated the same way.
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
                                // When owners can be chosen, an empty approver list blocks the
                                // request completely, and a non-empty list needs at least one
                                // selected approver ID.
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
                                    TotalLeaveDuration = SharedPref.getString("SharedTotalLeaveDuration", "");
                                    // SaveLeave runs only when CalDeduct is exactly equal to the
                                    // stored total duration, compared as floats. The stored string
                                    // must parse as a float.
                                    if (CalDeduct == Float.parseFloat(TotalLeaveDuration)) {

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
     * Rebuilds the partial-day section from the current field values without changing them, for
     * example after those values have been restored. The sections are hidden first, so only the
     * branch taken below makes any of them visible.
     */
    public void LoadHalfDayOnly(){
        String FdateVal,TdateVal;
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor edt = SharedPref.edit();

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
                temp.set(Calendar.MONTH, FMonth);
                temp.set(Calendar.YEAR, FYear);
                temp.set(Calendar.DAY_OF_MONTH, FDay);
                Date d1 = temp.getTime();
                temp.clear();
                temp.set(Calendar.MONTH, TMonth);
                temp.set(Calendar.YEAR, TYear);
                temp.set(Calendar.DAY_OF_MONTH, TDay);
                Date d2 = temp.getTime();


                // Partial-type codes: 1 is All Day, 2 is Start Day, 3 is End Day and 4 is Start
                // and End Day. Types 1 to 3 show StartDuration, and only type 4 also reads
                // EndDuration, for the end day.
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
     * Called when the half-day option changes. It resets the partial-day fields to their defaults
     * and saves ISPartialDay straight away. When both dates are set, it then refetches the
     * simulated leave list.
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
                temp.set(Calendar.MONTH, FMonth);
                temp.set(Calendar.YEAR, FYear);
                temp.set(Calendar.DAY_OF_MONTH, FDay);
                Date d1 = temp.getTime();
                temp.clear();
                temp.set(Calendar.MONTH, TMonth);
                temp.set(Calendar.YEAR, TYear);
                temp.set(Calendar.DAY_OF_MONTH, TDay);
                Date d2 = temp.getTime();

                // A multi-day range starts as type 1 (All Days), with both halves set to 1. A
                // single day, or a range with a date missing, uses type 0.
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

            // The Duration row is visible in every checked case, whichever branch ran above.
            lnrDayZone.setVisibility(View.VISIBLE);
            txtHalfDayVal.setText(GetHalfDayType("1"));

            ISPartialDay = "true";
            DayZone = 1;
            edt.putString("ISPartialDay", ISPartialDay.toString());
            edt.commit();
        } else {
            lnrPartialDayZone.setVisibility(View.GONE);
            lnrDayZone.setVisibility(View.GONE);
            lnrStartDayZone.setVisibility(View.GONE);
            lnrEndDayZone.setVisibility(View.GONE);

            ISPartialDay = "false";
            IsPartialType = 0;
            // With the half-day box unchecked, both durations are 0 rather than 1. This is how a
            // full-day request differs from a half-day one.
            StartDuration = 0;
            EndDuration = 0;
            txtHalfDayVal.setText(GetHalfDayType("1"));
            DayZone = 0;
            edt.putString("ISPartialDay", ISPartialDay.toString());
            edt.commit();
        }
        // The simulation is fetched only when both dates are present. The dialog cannot be
        // cancelled, so the screen stays blocked until it is dismissed.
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
}
