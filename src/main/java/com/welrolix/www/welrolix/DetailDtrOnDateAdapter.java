/*
 * Shows one day's time records as editable list rows and keeps a running total of hours in
 * totalHoursView. getView first normalises each row's InTime and OutTime to day/month/year with
 * setRowDates, then shows each side either as read-only text or as a field that opens
 * MissingPunch, a 12-hour time picker that stores the time, recomputes the row's TotalTime and
 * re-sums every row. When GlobalVariables.IsDayOverlapping is set, the date labels open
 * DateSelection, which offers the raised date or the next day and checks the in/out order before
 * storing it. The listeners change the shared LeaveRequests list in place and match rows by RwNo
 * rather than by position. LoadRaisedDate opens the same day dialog but takes its row and base
 * date from RaisedRowNo and RaisedPassDate, so callers must set those first.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.Biometric;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * List adapter for one day's time records. Each row shows an in and an out time with its date.
 * Rows can be edited through a time picker and, when days may overlap, a day picker. The running
 * total is written to totalHoursView.
 */
public class DetailDtrOnDateAdapter extends BaseAdapter
{
    /**
     * Host activity; used to inflate rows and to create the time picker, the day dialog and the
     * toasts.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private SharedPreferences SharedPref;
    private Integer mContext;

    /**
     * Rows shown by this adapter. The constructor keeps the caller's list reference, and the
     * remove button, MissingPunch and DateSelection all change that same list, so the caller sees
     * every edit.
     */
    private List<Biometric> LeaveRequests;
    /**
     * Receives the summed total as HH:MM after each removal and each picked time.
     */
    TextView totalHoursView;
    private Context CurrentApplication;
    private String format = "";
    ListView CommonModalListView;
    ListView CommonModalListViewCompOff;
    /**
     * List this adapter is attached to; MissingPunch refreshes it through listView.getAdapter()
     * after storing a time.
     */
    ListView listView=null;
    /**
     * Sum in minutes of all rows' TotalTime values; reset to 0 before every recount, so it only
     * holds a finished result right after a recount.
     */
    long TotalMinutes=0;
    TextView addentry;

    LayoutInflater inflater1;
    LayoutInflater inflater2;
    /**
     * Options for the "Select Day" dialog: key "1" is the raised date and key "2" the following
     * day. DateSelection and LoadRaisedDate both clear and refill it each time they open.
     */
    public List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    CommonModalWindowAdaptor objCommonAdaptor;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    /**
     * Last hour and minute chosen in the time picker; onTimeSet overwrites them before formatting.
     */
    private int hour;
    private int minute;
    private int second;
    /**
     * Which day option the dialog marks as checked: 1 for the raised date, 2 for the following
     * day. One field is shared by every dialog and row, and each row draw and each radio click
     * overwrites it.
     */
    public Integer RaisedSelectDate=1;
    /**
     * Base date in day/month/year form that LoadRaisedDate offers as option 1, compares against,
     * and moves forward by one day for option 2.
     */
    public String RaisedPassDate="";
    /**
     * RwNo of the row that LoadRaisedDate reads and updates; with the default empty string no row
     * matches.
     */
    public String RaisedRowNo="";
    Date date1;
    Date date2;

    /**
     * Stores the references it is given without copying them; nothing is drawn until the list asks
     * for views.
     */
    public DetailDtrOnDateAdapter(Activity activity, List<Biometric> leaveRequests,SharedPreferences SharedPref,Integer mContext,Context CurrentApplication,ListView listView,TextView totalHoursView){
        this.activity = activity;
        this.LeaveRequests = leaveRequests;
        this.SharedPref=SharedPref;
        this.mContext=mContext;
        this.CurrentApplication=CurrentApplication;
        this.listView=listView;
        this.totalHoursView=totalHoursView;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An index outside the list returns a new empty Object instead of throwing, so callers
        // that cast the result to Biometric would fail there.
        try{
            return this.LeaveRequests.get(location);
        }
        catch (Exception x)
        {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the list element itself, not a copy, so getView's changes to it (for example
     * setRowDates) change the stored row. Unlike getItem, a bad index throws.
     */
    public Biometric getJsonItem(Integer position) {
        Biometric objLeaveRequest=new Biometric();
        objLeaveRequest = this.LeaveRequests.get(position);
        return objLeaveRequest;
    }

    /**
     * Returns "" when JSONObject.getString throws, for example when the key is missing, so callers
     * cannot tell a missing key from an empty value.
     */
    public String getJsonString(String name,JSONObject json) {
        try{
            return json.getString(name);
        }
        catch (Exception x)
        {
            return "";
        }
    }

/**
 * Each call rebinds every view and listener. A recycled convertView still holds the previous row's
 * visibility, text and listeners, so every branch below sets both views of each pair.
 */
public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up on the first call and then reused for the life of the adapter.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_detail_dtr_on_date_adapter, null);

        final Biometric objBiometric=getJsonItem(position);

        final TextView dateselspinnerInTxt=(TextView)convertView.findViewById(R.id.dateselspinnerInTxt);
        final TextView dateselspinnerOutTxt=(TextView)convertView.findViewById(R.id.dateselspinnerOutTxt);

        final TextView dateselspinnerIn=(TextView)convertView.findViewById(R.id.dateselspinnerIn);
        final TextView dateselspinnerOut=(TextView)convertView.findViewById(R.id.dateselspinnerOut);

        final TextView empname=(TextView)convertView.findViewById(R.id.empname);
        final EditText intime123=(EditText) convertView.findViewById(R.id.intime123);

        final TextView empposition=(TextView)convertView.findViewById(R.id.empposition);
        final EditText empname123=(EditText) convertView.findViewById(R.id.empname123);

        TextView empleave=(TextView) convertView.findViewById(R.id.empleave);
        FontAwesomeTextView removeTime=(FontAwesomeTextView) convertView.findViewById(R.id.removeTime);

        // Console trace of the row's key and its raw time values; it has no effect on what is
        // shown.
        System.out.println("rowid:"+objBiometric.RowID);
        if(objBiometric.ShirtInTime!=null)
            System.out.println("InTime:"+objBiometric.ShirtInTime);
        else
            System.out.println("InTime: -");
        if(objBiometric.ShirtOutTime!=null)
            System.out.println("OutTime:"+objBiometric.ShirtOutTime);
        else
            System.out.println("OutTime: -");
        if(objBiometric.TotalTime!=null)
            System.out.println("TotalTime:"+objBiometric.TotalTime);
        else
            System.out.println("TotalTime: -");

        // The remove button carries the row's RwNo rather than its position, so the click still
        // finds the right row after earlier removals have shifted positions.
        removeTime.setTag(objBiometric.RwNo);
        removeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String taskRwno=String.valueOf(v.getTag());
                // Looks for the row whose RwNo equals the button's tag, removes it, refreshes the
                // list and then recounts the total from the rows that remain.
                for(int i=0;i<LeaveRequests.size();i++)
                {
                    Biometric objList = LeaveRequests.get(i);
                    if(objList.RwNo.equals(taskRwno)) {
                        LeaveRequests.remove(objList);
                        DetailDtrOnDateAdapter.this.notifyDataSetChanged();
                        // TotalTime must begin with HH:MM, with hours at characters 0–1 and
                        // minutes at 3–4; for example "08:30" gives 8*60+30 = 510 minutes. Rows
                        // with null, "" or the text "null" add 0.
                        TotalMinutes=0;
                        for(int j = 0; j< LeaveRequests.size(); j++)
                        {
                            Biometric objList1 = LeaveRequests.get(j);

                            long minute=0;
                            if(objList1.TotalTime!=null && !objList1.TotalTime.equals("") && !objList1.TotalTime.equals("null")) {
                                String h = objList1.TotalTime.substring(0, 2);
                                String m = objList1.TotalTime.substring(3, 5);

                                long hrs = Long.parseLong(h) * 60;
                                minute = hrs + Long.parseLong(m);
                            }
                            TotalMinutes = TotalMinutes + minute;
                        }
                        // Splits the minute sum back into hours and minutes. For example, 510 +
                        // 615 = 1125 minutes shows as "18:45". Hours are not wrapped, so 1500
                        // minutes shows as "25:00".
                        long hour = TotalMinutes / 60;
                        long minute = TotalMinutes % 60;
                        totalHoursView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
                    }
                }
            }
        });

        // Runs before any date is shown or any listener is attached, because the pickers split
        // InTime and OutTime on "/". On a second draw the values no longer contain "T", so they
        // pass through unchanged.
        setRowDates(objBiometric);

        // The remove button appears only when both the in side and the out side are editable. If
        // either side is read-only (flag "0" and its textbox flag false), the button is hidden.
        if((objBiometric.IsInTime.equals("0") && objBiometric.IsInTimeTextbox==false) || (objBiometric.IsOutTime.equals("0") && objBiometric.IsOutTimeTextbox==false))
            removeTime.setVisibility(View.GONE);
        else
            removeTime.setVisibility(View.VISIBLE);

        // Read-only in side: the time and date are shown as plain text and no picker is attached.
        if(objBiometric.IsInTime.equals("0") && objBiometric.IsInTimeTextbox==false)
        {
            empname.setVisibility(View.VISIBLE);
            intime123.setVisibility(View.GONE);
            empname.setText(objBiometric.ShirtInTime);
            dateselspinnerInTxt.setVisibility(View.VISIBLE);
            dateselspinnerIn.setVisibility(View.GONE);
            dateselspinnerInTxt.setText(objBiometric.InTime);
        }
        else
        {
            // Editable in side: the EditText opens MissingPunch for this row's RwNo. Once a time
            // has been picked, IsInTimeTextbox is true, so the row stays in this branch after a
            // refresh even if IsInTime is "0".
            empname.setVisibility(View.GONE);
            intime123.setVisibility(View.VISIBLE);
            intime123.setText(objBiometric.ShirtInTime);
            intime123.setOnClickListener(new MissingPunch(LeaveRequests,objBiometric.RwNo,"in",intime123));

                // With overlapping days allowed, the in date becomes clickable so it can move to
                // the next day. Otherwise the same date is shown as fixed text.
                if(GlobalVariables.IsDayOverlapping == true)
                {
                    dateselspinnerInTxt.setVisibility(View.GONE);
                    dateselspinnerIn.setVisibility(View.VISIBLE);
                    dateselspinnerIn.setText(objBiometric.InTime);
                    dateselspinnerIn.setOnClickListener(new DateSelection( objBiometric.RaiseSelectedDate, LeaveRequests,objBiometric.RwNo,"in",dateselspinnerIn));
                }
                else
                {
                    dateselspinnerInTxt.setVisibility(View.VISIBLE);
                    dateselspinnerIn.setVisibility(View.GONE);
                    dateselspinnerInTxt.setText(objBiometric.InTime);
                }

        }
        // Out side follows the same rules as the in side, using IsOutTime, IsOutTimeTextbox and
        // the out views.
        if(objBiometric.IsOutTime.equals("0") && objBiometric.IsOutTimeTextbox==false)
        {
            empposition.setVisibility(View.VISIBLE);
            empname123.setVisibility(View.GONE);
            empposition.setText(objBiometric.ShirtOutTime);
            dateselspinnerOutTxt.setVisibility(View.VISIBLE);
            dateselspinnerOut.setVisibility(View.GONE);
            dateselspinnerOutTxt.setText(objBiometric.OutTime);
        }
        else
        {
            empposition.setVisibility(View.GONE);
            empname123.setVisibility(View.VISIBLE);
            empname123.setText(objBiometric.ShirtOutTime);
            empname123.setOnClickListener(new MissingPunch(LeaveRequests,objBiometric.RwNo,"out",empname123));

                if(GlobalVariables.IsDayOverlapping == true)
                {
                    dateselspinnerOut.setVisibility(View.VISIBLE);
                    dateselspinnerOutTxt.setVisibility(View.GONE);
                    dateselspinnerOut.setText(objBiometric.OutTime);
                    dateselspinnerOut.setOnClickListener(new DateSelection( objBiometric.RaiseSelectedDate,LeaveRequests,objBiometric.RwNo,"out",dateselspinnerOut));
                }
                else
                {
                    dateselspinnerOut.setVisibility(View.GONE);
                    dateselspinnerOutTxt.setVisibility(View.VISIBLE);
                    dateselspinnerOutTxt.setText(objBiometric.OutTime);
                }

        }
        // Shows only the first five characters of TotalTime, so "08:30:00" is shown as "08:30".
        // Any non-empty value shorter than five characters throws here.
        if(objBiometric.TotalTime!=null && !objBiometric.TotalTime.equals("")) {
            String hh = objBiometric.TotalTime.substring(0, 2);
            String mm = objBiometric.TotalTime.substring(3, 5);
            empleave.setText(hh + ":" + mm);
        }
        else
        {
            empleave.setText("");
        }

        // A listener that does nothing is set on the whole row each time the row is bound.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Rewrites a row's InTime and OutTime into the day/month/year form that the pickers, the
     * day checks and the submit split on "/"; DetailDtrOnDate also calls it for every loaded row,
     * drawn or not.
     */
    void setRowDates(Biometric objBiometric) {
        //InTime
        String InOutDate=objBiometric.RaiseSelectedDate;
        // A value of the form year-month-dayThh:mm:ss becomes day/month/year. A one-digit month is
        // padded to two digits, but the day is copied as it is, so it must already be two digits
        // to match dates built elsewhere.
        if(objBiometric.InTime!=null)
        {
            String Entry=objBiometric.InTime;
            String[] Entryparts=Entry.split("T");
            // Only values that split into exactly two pieces on "T" are rewritten. Values already
            // in day/month/year form, or with no time part, are kept as they are.
            if(Entryparts.length>0 && Entryparts.length==2) {
                String[] modalparts1 = Entryparts[0].split("-");
                if(modalparts1[1].toString().length()==1)
                   modalparts1[1]="0"+modalparts1[1].toString();
                objBiometric.InTime=modalparts1[2].toString()+"/"+modalparts1[1].toString()+"/"+modalparts1[0].toString();
            }
        }
        else
        {
            // A missing in date falls back to the row's RaiseSelectedDate, which the day dialog
            // expects to be in day/month/year form. If that is null too, InTime stays null.
            objBiometric.InTime=InOutDate;
        }
        //end

        //OutTime
        String InOutDate1=objBiometric.RaiseSelectedDate;
        // Same conversion and fallback for the out date.
        if(objBiometric.OutTime!=null)
        {
            String Entry=objBiometric.OutTime;
            String[] Entryparts=Entry.split("T");
            if(Entryparts.length>0 && Entryparts.length==2) {
                String[] modalparts1 = Entryparts[0].split("-");
                if(modalparts1[1].toString().length()==1)
                    modalparts1[1]="0"+modalparts1[1].toString();
                objBiometric.OutTime=modalparts1[2].toString()+"/"+modalparts1[1].toString()+"/"+modalparts1[0].toString();
            }
        }
        else
        {
            objBiometric.OutTime=InOutDate1;
        }
        //end
    }

    // Lets the user pick an in or out time for one row and recomputes the totals
    class MissingPunch implements View.OnClickListener {
        /**
         * RwNo of the row to edit. It is looked up again when a time is chosen, so the handler
         * still works if positions have changed.
         */
        String rowid="";
        /**
         * "in" or "out"; chooses which time field is written and which order check is applied.
         */
        String inout="";
        /**
         * Field that shows the formatted time once the row's total has been recomputed.
         */
        EditText missingTextView=null;
        private List<Biometric> LeaveRequests;

        public MissingPunch(List<Biometric> LeaveRequests,String rowid,String inout,EditText missingTextView){
            this.rowid=rowid;
            this.inout=inout;
            this.missingTextView=missingTextView;
            this.LeaveRequests=LeaveRequests;
        }

        @Override
        public void onClick(View v) {
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.set(Calendar.HOUR,hour);
            mcurrentTime.set(Calendar.MINUTE,minute);
            mcurrentTime.set(Calendar.SECOND,second);
            TimePickerDialog mTimePicker = new TimePickerDialog(activity,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour,int selectedMinute) {

                            // Stores the chosen time in the adapter's shared hour and minute
                            // fields; the text below is built from them.
                            hour = selectedHour;
                            minute = selectedMinute;
                            Integer Hour = 0;

                            // Builds "hh:mm AM/PM" text. Hours above 12 have 12 taken off, and 12
                            // or later gets PM. For example, 14:05 becomes "02:05 PM", 9:30
                            // becomes "09:30 AM" and 12:15 becomes "12:15 PM".
                            if(hour > 12) {
                                Hour = hour - 12;
                            }
                            else {
                                Hour = hour;
                            }

                            String strHour = (Hour < 10)? ("0" + Hour) : String.valueOf(Hour);
                            String strMinute = (minute < 10)? ("0" + String.valueOf(minute)) : String.valueOf(minute);
                            StringBuilder builder=new StringBuilder();
                            if(hour >= 12) {
                                builder.append(strHour).append(":").append(strMinute).append(" PM");
                            } else {
                                builder.append(strHour).append(":").append(strMinute).append(" AM");
                            }

                            // Applies the choice only to the row with the matching RwNo; the
                            // recount after the loop runs whether or not a row matched.
                            for(int i=0;i<LeaveRequests.size();i++) {
                                Biometric objList = LeaveRequests.get(i);
                                if(objList.RwNo.equals(rowid)) {

                                    // Day-of-month numbers of the row's in and out dates, taken
                                    // from the day/month/year text, with 0 when a date is empty.
                                    // They decide whether the order check below applies.
                                    Integer InTimeDate=0;
                                    Integer OutTimeDate=0;
                                    //Check InTime is not empty
                                    if(!objList.InTime.equals("")) {
                                        String[] InTime=objList.InTime.split("/");
                                        InTimeDate=Integer.parseInt(InTime[0].toString());
                                    }

                                    //check OutTime is not empty
                                    if(!objList.OutTime.equals("")) {
                                        String[] OutTime=objList.OutTime.split("/");
                                        OutTimeDate=Integer.parseInt(OutTime[0].toString());
                                    }

                                    // The new in time and the stored out time are compared as
                                    // times of day only. The choice is refused only if it is later
                                    // and both dates have the same day number, so an in time of
                                    // 10:00 PM with an out time of 06:00 AM is accepted when the
                                    // out date is the next day.
                                    if (inout.equals("in")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                        try {
                                            Date date1 = sdf.parse(builder.toString());

                                            //check InTime should not be grater than OutTime
                                            if(objList.ShirtOutTime != null  && !objList.ShirtOutTime.equals("")) {
                                                Date date2 = sdf.parse(objList.ShirtOutTime);
                                                if (date1.compareTo(date2) > 0) {
                                                    if(InTimeDate.equals(OutTimeDate))
                                                    {
                                                        Toast.makeText(activity, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
                                                        // A refused choice returns before anything is
                                                        // stored, so the row, the list and the total stay as
                                                        // they were.
                                                        return;
                                                    }
                                                }
                                                // Setting the textbox flag keeps this side editable
                                                // when the list redraws, because getView checks the
                                                // flag together with IsInTime.
                                                objList.ShirtInTime = "" + builder;
                                                objList.IsInTimeTextbox = true;
                                            } else {
                                                objList.ShirtInTime = "" + builder;
                                                objList.IsInTimeTextbox = true;
                                            }
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    } else if (inout.equals("out")) {
                                        // For the out side the rule is reversed: an out time
                                        // earlier in the day than the in time is refused only when
                                        // both dates have the same day number.
                                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                        try {
                                            Date date1 = sdf.parse(builder.toString());
                                            //check OutTime should not be lesser than InTime
                                            if(objList.ShirtInTime != null  && !objList.ShirtInTime.equals("")) {
                                                Date date2 = sdf.parse(objList.ShirtInTime);
                                                if (date1.compareTo(date2) < 0) {
                                                    if(InTimeDate.equals(OutTimeDate))
                                                    {
                                                        Toast.makeText(activity, "Outime should not be less than Intime ", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                objList.ShirtOutTime = "" + builder;
                                                objList.IsOutTimeTextbox = true;
                                            } else {
                                                objList.ShirtOutTime = "" + builder;
                                                objList.IsOutTimeTextbox = true;
                                            }
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    try {
                                        System.out.println("rowid:" + objList.RowID);
                                        System.out.println("InTime:" + objList.ShirtInTime);
                                        System.out.println("OutTime:" + objList.ShirtOutTime);
                                        System.out.println("TotalTime:" + objList.TotalTime);

                                        // Recomputes TotalTime only when both times are present,
                                        // by parsing the full date and time of each side. For
                                        // example, an in time of day D 10:00 PM with an out time
                                        // of day D+1 06:00 AM is 8 hours, giving "08:00". Hours
                                        // are taken modulo 24 and whole days are dropped, so a
                                        // span of 25 hours 30 minutes is stored as "01:30".
                                        String twelvehrs = "hh:mm a";
                                        SimpleDateFormat ampm = new SimpleDateFormat(twelvehrs);

                                        if(objList.ShirtInTime!=null && !objList.ShirtInTime.equals("") && objList.ShirtOutTime!=null && !objList.ShirtOutTime.equals("")) {
                                            Date startDate = new SimpleDateFormat("dd/MM/yyyy " + twelvehrs).parse(objList.InTime + " " + objList.ShirtInTime);
                                            Date endDate = new SimpleDateFormat("dd/MM/yyyy " + twelvehrs).parse(objList.OutTime + " " + objList.ShirtOutTime);
                                            long difference = endDate.getTime() - startDate.getTime();
                                            long diffSeconds = difference / 1000 % 60;
                                            long diffMinutes = difference / (60 * 1000) % 60;
                                            long diffHours = difference / (60 * 60 * 1000) % 24;
                                            long diffDays = difference / (24 * 60 * 60 * 1000);
                                            objList.TotalTime = String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes);
                                        }
                                        // The field shows the new time only after the total has
                                        // been computed. If parsing throws first, the row's fields
                                        // are already changed but the field keeps its old text
                                        // until the next redraw.
                                        missingTextView.setText(builder);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            TotalMinutes=0;
                            for(int i = 0; i< LeaveRequests.size(); i++)
                            {
                                Biometric objList1 = LeaveRequests.get(i);
                                long minute1=0;
                                if(objList1.TotalTime!=null && !objList1.TotalTime.equals("") && !objList1.TotalTime.equals("null")) {
                                    String h = objList1.TotalTime.substring(0, 2);
                                    String m = objList1.TotalTime.substring(3, 5);
                                    long hrs = Long.parseLong(h) * 60;
                                    minute1 = hrs + Long.parseLong(m);
                                }
                                TotalMinutes = TotalMinutes+minute1 ;
                            }
                            long hour = TotalMinutes / 60;
                            long minute = TotalMinutes % 60;
                            totalHoursView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));

                        }
                    }, 10, 12, false);
            mTimePicker.show();
        }
    }

    // Lets the user pick the raised day or the following day for one row's in or out date
    class DateSelection implements View.OnClickListener {
        /**
         * Raised date of the row in day/month/year form. Option 1 shows it, option 2 is the day
         * after it, and it is the value compared against to decide which option is checked.
         */
        String RaiseDate="";
        String rowid="";
        String inout="";
        /**
         * Date label that shows the chosen day once it passes the order check.
         */
        TextView InOutDate=null;
        private List<Biometric> LeaveRequests;

        public DateSelection(String RaiseDate,List<Biometric> LeaveRequests, String rowid, String inout,TextView InOutDate){
            this.RaiseDate=RaiseDate;
            this.rowid=rowid;
            this.inout=inout;
            this.InOutDate=InOutDate;
            this.LeaveRequests=LeaveRequests;
        }

        @Override
        public void onClick(View v) {

            SharedPreferences SharedPreferences1 = activity.getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPreferences1.edit();
            ArrayList<String> lstTaskCategory = new ArrayList<String>();

            // Rebuilds the shared option list on every click, so the dialog always offers the
            // raised date of the row that was clicked.
            objModalList.clear();

            String _raiseSelectedDate=RaiseDate;

            String[] parts1 = _raiseSelectedDate.split("/");

            CommonModalWindowDetails objModalDetail1 = new CommonModalWindowDetails();
            objModalDetail1.SrcValue = _raiseSelectedDate;
            objModalDetail1.SrcKey = "1";
            objModalList.add(objModalDetail1);

            // getView attaches this listener only while GlobalVariables.IsDayOverlapping is set,
            // so the next-day option is present whenever that flag is still set here.
            if(GlobalVariables.IsDayOverlapping == true)
            {
                // LocalDate.plusDays carries over month and year ends: the last day of a month
                // becomes day 01 of the next month. Its ISO text is always zero-padded
                // year-month-day, which is split on "-" and reversed into day/month/year.
                LocalDate localDate = LocalDate.of(Integer.parseInt(parts1[2].toString()), Integer.parseInt(parts1[1].toString()), Integer.parseInt(parts1[0].toString()));
                LocalDate inc = localDate.plusDays(1);
                CommonModalWindowDetails objModalDetail2 = new CommonModalWindowDetails();
                String[] Nextparts1 = inc.toString().split("-");
                objModalDetail2.SrcValue = Nextparts1[2].toString() + "/" + Nextparts1[1].toString() + "/" + Nextparts1[0].toString();
                objModalDetail2.SrcKey = "2";
                objModalList.add(objModalDetail2);
            }

            // A cancelable dialog without a title, which also closes on a touch outside it.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView dialogHeaderModal = (TextView) dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView)dialog.findViewById(R.id.SpinnerDialogList);
            DetailDtrOnDateAdapter.setListViewHeightBasedOnItems(CommonModalListView);
            dialogHeaderModal.setText("Select Day");

            // The option adapter inflates a new row for every position instead of reusing
            // convertView, then passes it to the inherited getView before setting the option text
            // and the radio button.
            objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,SharedPref, 3,activity) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    inflater2 = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView=inflater2.inflate(R.layout.commom_modalwindowlistadaptor, null);

                    convertView = super.getView(position, convertView, parent);

                    final TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                    final RadioButton srcSelectValue=(RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    srcSelectValue.setTag(position);

                    // This resolves to the inherited getJsonItem, which returns a
                    // CommonModalWindowDetails option, not the outer method that returns a
                    // Biometric row.
                    CommonModalWindowDetails objCT=getJsonItem(position);
                    SrcValue.setText(objCT.SrcValue);

                    // Works out which option to check from the stored date of the clicked row: 1
                    // if it equals RaiseDate or is empty, otherwise 2. For example, an out date
                    // already moved to the next day checks option 2.
                    for(int i=0;i<LeaveRequests.size();i++)
                    {
                        Biometric objList = LeaveRequests.get(i);
                        if(objList.RwNo.equals(rowid))
                        {
                            if(inout.equals("in"))
                            {
                                if(objList.InTime!=null && !objList.InTime.equals(""))
                                {
                                    String DateSelect=objList.InTime;
                                    if(DateSelect.equals(RaiseDate))
                                    {
                                        RaisedSelectDate=1;
                                    }
                                    else
                                    {
                                        RaisedSelectDate=2;
                                    }
                                }
                                else
                                {
                                    RaisedSelectDate=1;
                                }
                            }
                            else
                            {
                                if(objList.OutTime!=null && !objList.OutTime.equals(""))
                                {
                                    String DateSelect=objList.OutTime;
                                    if(DateSelect.equals(RaiseDate))
                                    {
                                        RaisedSelectDate=1;
                                    }
                                    else
                                    {
                                        RaisedSelectDate=2;
                                    }
                                }
                                else
                                {
                                    RaisedSelectDate=1;
                                }
                            }
                        }
                    }

                    if(!RaisedSelectDate.equals(""))
                    {
                        if(RaisedSelectDate != -1)
                        {
                            // An option is checked when its numeric SrcKey equals
                            // RaisedSelectDate, so at most one radio button in the dialog is
                            // marked.
                            if(Integer.parseInt(objCT.SrcKey)==RaisedSelectDate)
                                srcSelectValue.setChecked(true);
                            else
                                srcSelectValue.setChecked(false);
                        }
                        else
                        {
                            srcSelectValue.setChecked(false);
                        }
                    }
                    else
                    {
                        srcSelectValue.setChecked(false);
                    }

                    // The radio tag is the option's position, so adding 1 gives its key: position
                    // 0 gives 1 and position 1 gives 2. The dialog closes before the order check,
                    // so a refused choice also closes it.
                    srcSelectValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String RadioRowno = String.valueOf(v.getTag());

                            //dismiss dialog box
                            dialog.dismiss();

                            RaisedSelectDate=Integer.valueOf(RadioRowno)+1;

                            Integer SelectedDay=0;
                            String FormatedDate="";
                            // Option 2 recomputes the next day from RaiseDate instead of reading
                            // the option text; option 1 uses RaiseDate directly.
                            if(RaisedSelectDate.equals(2))
                            {
                                SelectedDay=0;
                                String[] parts1 = RaiseDate.split("/");
                                LocalDate localDate = LocalDate.of(Integer.parseInt(parts1[2].toString()), Integer.parseInt(parts1[1].toString()), Integer.parseInt(parts1[0].toString()));
                                LocalDate inc = localDate.plusDays(1);
                                String[] Nextparts1 = inc.toString().split("-");
                                FormatedDate = Nextparts1[2].toString() + "/" + Nextparts1[1].toString() + "/" + Nextparts1[0].toString();
                                SelectedDay=Integer.valueOf(Nextparts1[2].toString());
                            }
                            else
                            {
                                FormatedDate=RaiseDate;
                                SelectedDay=Integer.parseInt(RaiseDate.split("/")[0].toString());
                            }

                            for(int i=0;i<LeaveRequests.size();i++)
                            {
                                Biometric objList = LeaveRequests.get(i);
                                if(objList.RwNo.equals(rowid))
                                {
                                    if(inout.equals("in")) {

                                        // The in date must not come after the stored out date. The
                                        // dates are compared as full LocalDate values, so month
                                        // and year changes are ordered correctly. A refused choice
                                        // shows a toast and leaves the row unchanged.
                                        if (!objList.OutTime.equals("")) {
                                            Integer OutDate = 0;
                                            String[] OutTime = objList.OutTime.split("/");
                                            OutDate = Integer.parseInt(OutTime[0].toString());
                                            String[] Selparts = FormatedDate.split("/");
                                            if (LocalDate.of(Integer.parseInt(Selparts[2].toString()), Integer.parseInt(Selparts[1].toString()), Integer.parseInt(Selparts[0].toString())).isAfter(LocalDate.of(Integer.parseInt(OutTime[2].toString()), Integer.parseInt(OutTime[1].toString()), OutDate))) {
                                                Toast.makeText(activity, "In Time Date should be lesser than or equal to Out Time Date ", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        // Only the date changes here. TotalTime is recomputed only
                                        // the next time a time is picked through MissingPunch.
                                        objList.InTime = FormatedDate;
                                        InOutDate.setText("");
                                        InOutDate.setText(FormatedDate);
                                    }
                                    else {

                                        // Reverse check for the out side: the chosen date must not
                                        // come before the stored in date.
                                        if (!objList.InTime.equals("")) {
                                            Integer InDate = 0;
                                            String[] InTime = objList.InTime.split("/");
                                            InDate = Integer.parseInt(InTime[0].toString());
                                            String[] Selparts = FormatedDate.split("/");
                                            if (LocalDate.of(Integer.parseInt(Selparts[2].toString()), Integer.parseInt(Selparts[1].toString()), Integer.parseInt(Selparts[0].toString())).isBefore(LocalDate.of(Integer.parseInt(InTime[2].toString()), Integer.parseInt(InTime[1].toString()), InDate))) {
                                                Toast.makeText(activity, "Out Time Date should be greater than or equal to In Time Date ", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        objList.OutTime = FormatedDate;
                                        InOutDate.setText("");
                                        InOutDate.setText(FormatedDate);
                                    }

                                }
                            }
                        }
                    });
                    return convertView;
                }
            };
            // The adapter is set after the option list has been filled, so both options are shown
            // when the dialog opens.
            CommonModalListView.setAdapter(objCommonAdaptor);

            TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Allows a single choice in the list; the radio buttons' checked state itself is set
            // in getView above.
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();

        }
    }

    /**
     * Opens the same "Select Day" dialog for an in or out date. The options come from
     * _raiseSelectedDate, while the row, the comparison and the next-day calculation use
     * RaisedRowNo and RaisedPassDate, so those fields must be set before calling. Entry chooses
     * the side, and InOutDate receives the chosen date.
     */
    public void LoadRaisedDate(String _raiseSelectedDate,String toDeatils,String Entry,TextView InOutDate)
    {
        SharedPreferences SharedPreferences = CurrentApplication.getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        SharedPreferences.edit();
        ArrayList<String> lstTaskCategory = new ArrayList<String>();

        // Refills the option list shared with DateSelection, so opening either dialog replaces the
        // other's options.
        objModalList.clear();

        String[] parts1 = _raiseSelectedDate.split("/");

        CommonModalWindowDetails objModalDetail1 = new CommonModalWindowDetails();
        objModalDetail1.SrcValue = _raiseSelectedDate;
        objModalDetail1.SrcKey = "1";
        objModalList.add(objModalDetail1);

        // The next-day option is added only while GlobalVariables.IsDayOverlapping is set. Without
        // it the dialog offers just the raised date.
        if(GlobalVariables.IsDayOverlapping == true)
        {
            LocalDate localDate = LocalDate.of(Integer.parseInt(parts1[2].toString()), Integer.parseInt(parts1[1].toString()), Integer.parseInt(parts1[0].toString()));
            LocalDate inc = localDate.plusDays(1);
            CommonModalWindowDetails objModalDetail2 = new CommonModalWindowDetails();
            String[] Nextparts1 = inc.toString().split("-");
            if (Nextparts1[1].toString().length() == 1)
                Nextparts1[1] = "0" + Nextparts1[1].toString();
            objModalDetail2.SrcValue = Nextparts1[2].toString() + "/" + Nextparts1[1].toString() + "/" + Nextparts1[0].toString();
            objModalDetail2.SrcKey = "2";
            objModalList.add(objModalDetail2);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView dialogHeaderModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView)dialog.findViewById(R.id.SpinnerDialogList);
        DetailDtrOnDateAdapter.setListViewHeightBasedOnItems(CommonModalListView);
        dialogHeaderModal.setText("Select Day");

        // Option rows are built the same way as in DateSelection: a new row for each position,
        // passed through the inherited getView.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,SharedPref, 3,activity) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                inflater2 = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=inflater2.inflate(R.layout.commom_modalwindowlistadaptor, null);

                convertView = super.getView(position, convertView, parent);

                final TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton srcSelectValue=(RadioButton) convertView.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);

                CommonModalWindowDetails objCT=getJsonItem(position);
                SrcValue.setText(objCT.SrcValue);

                // Marks option 1 when the row's stored date for Entry equals RaisedPassDate or is
                // empty, and option 2 otherwise.
                for(int i=0;i<LeaveRequests.size();i++)
                {
                    Biometric objList = LeaveRequests.get(i);
                    if(objList.RwNo.equals(RaisedRowNo))
                    {
                        if(Entry.equals("in")) {

                            if (!objList.InTime.equals("")) {
                                String DateSelect = objList.InTime;
                                if (DateSelect.equals(RaisedPassDate)) {
                                    RaisedSelectDate = 1;
                                } else {
                                    RaisedSelectDate = 2;
                                }
                            } else {
                                RaisedSelectDate = 1;
                            }
                        }
                        else
                        {
                            if (!objList.OutTime.equals("")) {
                                String DateSelect = objList.OutTime;
                                if (DateSelect.equals(RaisedPassDate)) {
                                    RaisedSelectDate = 1;
                                } else {
                                    RaisedSelectDate = 2;
                                }
                            } else {
                                RaisedSelectDate = 1;
                            }
                        }
                    }
                }

                if(!RaisedSelectDate.equals(""))
                {
                    // An option is checked when its numeric SrcKey equals RaisedSelectDate.
                    if(RaisedSelectDate != -1)
                    {
                        if(Integer.parseInt(objCT.SrcKey)==RaisedSelectDate)
                            srcSelectValue.setChecked(true);
                        else
                            srcSelectValue.setChecked(false);
                    }
                    else
                    {
                        srcSelectValue.setChecked(false);
                    }
                }
                else
                {
                    srcSelectValue.setChecked(false);
                }

                // Closes the dialog, turns the clicked position into key 1 or 2, and works out the
                // chosen date from RaisedPassDate.
                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String RadioRowno = String.valueOf(v.getTag());

                        //dismiss dialog box
                        dialog.dismiss();

                        RaisedSelectDate=Integer.valueOf(RadioRowno)+1;

                        Integer Selecteddate=0;

                        String FormatedDate="";
                        if(RaisedSelectDate.equals(2))
                        {
                            String[] split = RaisedPassDate.split("/");
                            LocalDate localDate = LocalDate.of(Integer.parseInt(split[2].toString()), Integer.parseInt(split[1].toString()), Integer.parseInt(split[0].toString()));
                            LocalDate inc = localDate.plusDays(1);
                            String[] Nextparts = inc.toString().split("-");
                            if (Nextparts[1].toString().length() == 1)
                                Nextparts[1] = "0" + Nextparts[1].toString();
                            FormatedDate = Nextparts[2].toString() + "/" + Nextparts[1].toString() + "/" + Nextparts[0].toString();
                            Selecteddate=Integer.valueOf(Nextparts[2].toString());
                        }
                        else
                        {
                            FormatedDate=RaisedPassDate;
                            Selecteddate=Integer.parseInt(RaisedPassDate.split("/")[0].toString());
                        }

                        for(int i=0;i<LeaveRequests.size();i++)
                        {
                            Biometric objList = LeaveRequests.get(i);
                            if(objList.RwNo.equals(RaisedRowNo))
                            {
                                if(Entry.equals("in")) {

                                    // The order check compares only the day-of-month numbers. For
                                    // example, choosing day 15 for the in side when the out day is
                                    // 14 is refused with a toast.
                                    if (!objList.OutTime.equals("")) {
                                        Integer OutTime = 0;
                                        String[] parts = objList.OutTime.split("/");
                                        OutTime = Integer.parseInt(parts[0].toString());
                                        if (Selecteddate > OutTime) {
                                            Toast.makeText(activity, "In Time Date should be lesser than or equal to Out Time Date ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    objList.InTime = FormatedDate;
                                    InOutDate.setText("");
                                    InOutDate.setText(FormatedDate);
                                }
                                else {

                                    // For the out side, a chosen day number smaller than the in
                                    // day number is refused.
                                    if (!objList.InTime.equals("")) {
                                        Integer InTime = 0;
                                        String[] parts = objList.InTime.split("/");
                                        InTime = Integer.parseInt(parts[0].toString());
                                        if (Selecteddate < InTime) {
                                            Toast.makeText(activity, "Out Time Date should be greater than or equal to In Time Date ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // Stores the chosen day/month/year text in the row and shows
                                    // it on the given label; TotalTime is left unchanged.
                                    objList.OutTime = FormatedDate;
                                    InOutDate.setText("");
                                    InOutDate.setText(FormatedDate);
                                }

                            }
                        }
                    }
                });
                return convertView;
            }
        };

        CommonModalListView.setAdapter(objCommonAdaptor);

        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The dialog is shown only after its adapter and cancel button have been set up.
        dialog.show();
    }

    /**
     * Sets a ListView's height to the total height of all its rows plus dividers, so every item
     * shows without the list scrolling. It returns false and changes nothing when the list has no
     * adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each item is built fresh with a null convertView and measured with unspecified
                // specs (0, 0), so it reports its natural height.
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

}
