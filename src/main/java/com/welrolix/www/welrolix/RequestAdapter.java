/*
 * Binds a list of Biometric punch rows to a ListView, showing each row's in and out dates, in and
 * out times and worked total, and lets the user fill in missing punches. getView decides for each
 * side of a row whether it is a read-only label or an editable field. Editable time fields open
 * MissingPunch's time picker. When GlobalVariables.IsDayOverlapping is set, editable date fields
 * open a "Select Day" dialog (DateSelection, or LoadRaisedDate for outside callers) that offers
 * the raised date or the next day. Edits are written straight into the Biometric objects of the
 * list given to the constructor, a row's TotalTime is recomputed from its dates and times, and the
 * sum over all rows is shown in totalHoursView. The day dialogs share objModalList,
 * RaisedSelectDate and the dialog adapter fields, which each opening clears or overwrites.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class RequestAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in; DateSelection and MissingPunch receive this reference
     * too, so removals and field edits made here are seen by the caller and by every listener.
     */
    private List<Biometric> LeaveRequests;
    private SharedPreferences SharedPref;
    private Integer mContext;
    CommonModalWindowAdaptor objCommonAdaptor;
    private String format = "";
    ListView listView = null;
    private Context CurrentApplication;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    LayoutInflater modalInflater;
    LayoutInflater listInflater;
    ListView CommonModalListView, CommonModalListViewCompOff;
    /**
     * Hou and Minut hold the last hour (0-23) and minute chosen in any row's time picker; they are
     * shared by all MissingPunch instances.
     */
    private int Hou, Minut, Secon;
    TextView totalHoursView, addentry;
    /**
     * Running sum in minutes over all rows' TotalTime; reset to zero and rebuilt from the whole
     * list after every removal or time edit, never adjusted incrementally.
     */
    long TotalMinutes = 0;
    /**
     * Options shown in the "Select Day" dialog: key "1" for the raised date and, when days may
     * overlap, key "2" for the next day. It is cleared at each dialog opening.
     */
    public List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    /**
     * Key of the option to show as checked in the day dialog: 1 means the raised date, 2 means the
     * next day.
     */
    public Integer RaisedSelectDate = 1;
    /**
     * RaisedPassDate (dd/MM/yyyy) and RaisedRowNo (a row's RwNo) are read by LoadRaisedDate's
     * dialog, so a caller must set them before calling it.
     */
    public String RaisedPassDate = "", RaisedRowNo = "";
    Date date1, date2;
    /**
     * Stores references only; the list is not copied, so row removals here shrink the caller's
     * list as well.
     */
    public RequestAdapter(Activity activity, List<Biometric> LeaveRequests, SharedPreferences SharedPref, Integer mContext, Context currentApplication, ListView listView, TextView totalHoursView) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = currentApplication;
        this.listView = listView;
        this.totalHoursView = totalHoursView;
    }

    @Override
    public int getCount() {
        // The count tracks the live list, so a removal followed by notifyDataSetChanged shrinks
        // the ListView immediately.
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        Object obj;
        try {
            // An out-of-range location falls into the catch and yields a plain new Object instead
            // of throwing.
            obj = LeaveRequests.get(location);
        } catch (Exception ex) {
            obj = new Object();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed; row identity for edits
        // uses RwNo instead.
        return position;
    }

    public Biometric getJsonItem(Integer position) {
        // Get Current position object
        Biometric getCurJsonObj = new Biometric();
        // Returns the list's own element, so changes made to it in getView or the listeners change
        // the list; an out-of-range position throws.
        getCurJsonObj = LeaveRequests.get(position);
        return getCurJsonObj;
    }

    public String getJsonString(String KeyName, JSONObject objPayroll) {
        String getKeyValue = "";
        try {

            // JSONObject.getString throws when the key is missing, and the catch turns that, or
            // any other failure, into an empty string.
            getKeyValue = objPayroll.getString(KeyName);

        } catch (Exception ex) {
            getKeyValue = "";
        }
        return getKeyValue;
    }

    private LocalDate parseDayMonthYear(String ddMMyyyy) {
        // Expects "dd/MM/yyyy". Because parts go through Integer.parseInt, "5/3/yyyy" works as
        // well as "05/03/yyyy". Fewer than three parts, non-numeric parts or an impossible date
        // throw.
        String[] parts = ddMMyyyy.split("/");
        return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The inflater is fetched lazily on the first bind and then reused for every row.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Recycled row views are reused, which is why every visibility, text and listener below is
        // set again on each bind rather than only once.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.teamleaveplanneradapter, null);
        }

        final Biometric objDetails = getJsonItem(position);

        TextView inTxt = (TextView) convertView
                .findViewById(R.id.dateselspinnerInTxt);
        TextView outTxt = (TextView) convertView
                .findViewById(R.id.dateselspinnerOutTxt);
        TextView inTxtwthDate = (TextView) convertView
                .findViewById(R.id.dateselspinnerIn);
        TextView outTxtwthDate = (TextView) convertView
                .findViewById(R.id.dateselspinnerOut);
        TextView shirtIn = (TextView) convertView
                .findViewById(R.id.empname);
        EditText shirtInTxt = (EditText) convertView
                .findViewById(R.id.intime123);
        TextView shirtOut = (TextView) convertView
                .findViewById(R.id.empposition);
        EditText shirtOutTxt = (EditText) convertView
                .findViewById(R.id.empname123);
        TextView totTime = (TextView) convertView
                .findViewById(R.id.empleave);
        FontAwesomeTextView removeTime = (FontAwesomeTextView) convertView
                .findViewById(R.id.removeTime);

        // Logs the row's id, times and total to standard output each time the row is bound.
        System.out.println("rowid:" + objDetails.RowID);
        System.out.println("InTime:" + objDetails.ShirtInTime);
        System.out.println("OutTime:" + objDetails.ShirtOutTime);
        System.out.println("TotalTime:" + objDetails.TotalTime);


        // The tag carries the row's RwNo, so the listener finds the row by identity and not by
        // position, which may be stale after removals or view recycling.
        removeTime.setTag(objDetails.RwNo);

        removeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ID = String.valueOf(v.getTag());

                // Scans the whole list for the row whose RwNo matches the clicked icon's tag.
                for (int i = 0; i < LeaveRequests.size(); i++) {
                    Biometric objDetail;
                    objDetail = (Biometric) LeaveRequests.get(i);

                    if (objDetail.RwNo.equals(ID)) {
                        LeaveRequests.remove(objDetail);
                        notifyDataSetChanged();
                        // The total is rebuilt from every remaining row rather than by subtracting
                        // the removed one.
                        TotalMinutes = 0;

                        for (int x = 0; x < LeaveRequests.size(); x++) {
                            long CurrentMinutes = 0, HourChange = 0, MinuteChange = 0;
                            // A TotalTime that is null, empty or the literal text "null" counts as
                            // zero minutes.
                            if ((LeaveRequests.get(x).TotalTime == null || LeaveRequests.get(x).TotalTime.equals("") || LeaveRequests.get(x).TotalTime.equals("null"))) {
                                CurrentMinutes = 0;
                            } else {
                                // Assumes "HH:MM" with a two-digit hour: characters 0-1 are hours
                                // and 3-4 are minutes, so "08:30" gives 8*60 + 30 = 510.
                                String Hour = LeaveRequests.get(x).TotalTime.substring(0, 2);
                                String Minutes = LeaveRequests.get(x).TotalTime.substring(3, 5);
                                HourChange = Long.parseLong(Hour);
                                HourChange = HourChange * 60;
                                MinuteChange = Long.parseLong(Minutes);
                                CurrentMinutes = HourChange + MinuteChange;
                            }
                            TotalMinutes = TotalMinutes + CurrentMinutes;
                        }

                        // Converts the minute sum back to hours and minutes; for example 510 + 105
                        // = 615 minutes becomes 10 hours and 15 minutes, shown as "10:15".
                        long hours = TotalMinutes / 60;
                        long mins = TotalMinutes % 60;

                        totalHoursView.setText(String.format("%02d", hours) + ":"  + String.format("%02d", mins));


                    }

                }
            }

        });

        // RaiseSelectedDate is the fallback date for a side that has no date yet.
        String DateFormatOut = objDetails.RaiseSelectedDate;
        if (objDetails.InTime != null) {
            // A date from the data source looks like "yyyy-M-dTtime"; splitting on "T" separates
            // the date part from the time.
            String[] InDate = objDetails.InTime.split("T");
            if (InDate.length > 0) {
                // Only a value with exactly one "T" is reformatted. Once rewritten to dd/MM/yyyy
                // it has no "T", so later binds of the same row leave it as is.
                if (InDate.length == 2) {
                    String[] InFormat = InDate[0].split("-");

                   // Pads day and month to two digits, so "yyyy-3-5" becomes "05/03/yyyy", the
                   // form parseDayMonthYear and the "dd/MM/yyyy hh:mm a" parsing in MissingPunch
                   // work with.
                   if (InFormat[2].toString().length() == 1){
                       InFormat[2] = "0" + InFormat[2].toString();
                   }
                    if (InFormat[1].toString().length() == 1){
                        InFormat[1] = "0" + InFormat[1].toString();
                    }


                    // Overwrites InTime in the list element itself, so DateSelection and
                    // MissingPunch later read the dd/MM/yyyy form.
                    objDetails.InTime = InFormat[2].toString() + "/" + InFormat[1].toString() + "/" + InFormat[0].toString();
                }
            }
        } else {
            // A missing in-date takes the raised date, so later string comparisons and parsing
            // never see null here.
            objDetails.InTime = DateFormatOut;
        }
        String DateFormatInOut = objDetails.RaiseSelectedDate;
        // Same conversion and fallback as for the in-date, applied to OutTime.
        if (objDetails.OutTime != null) {
            String[] OutDate = objDetails.OutTime.split("T");
            if (OutDate.length > 0) {
                if (OutDate.length == 2) {
                    String[] OutFormat = OutDate[0].split("-");
                    if (OutFormat[2].toString().length() == 1){
                        OutFormat[2] = "0" + OutFormat[2].toString();
                    }
                    if (OutFormat[1].toString().length() == 1){
                        OutFormat[1] = "0" + OutFormat[1].toString();
                    }


                    objDetails.OutTime = OutFormat[2].toString() + "/" + OutFormat[1].toString() + "/" +  OutFormat[0].toString();
                }
            }
        } else {
            objDetails.OutTime = DateFormatInOut;
        }

        // The remove icon is hidden whenever either side is shown as a read-only punch (flag "0"
        // and not marked as entered through the text box).
        if ((objDetails.IsInTime.equals("0") && !objDetails.IsInTimeTextbox) || (objDetails.IsOutTime.equals("0") && !objDetails.IsOutTimeTextbox)) {
            removeTime.setVisibility(View.GONE);
        } else {
            removeTime.setVisibility(View.VISIBLE);
        }

        // Read-only in side: plain labels for time and date, with no listeners attached.
        if (objDetails.IsInTime.equals("0") && !objDetails.IsInTimeTextbox) {
            shirtIn.setVisibility(View.VISIBLE);
            shirtInTxt.setVisibility(View.GONE);
            shirtIn.setText(objDetails.ShirtInTime);

            inTxt.setVisibility(View.VISIBLE);
            inTxtwthDate.setVisibility(View.GONE);
            inTxt.setText(objDetails.InTime);
        } else {
            // Editable in side: the time field opens MissingPunch's picker, which writes the
            // chosen time into the row with this RwNo.
            shirtIn.setVisibility(View.GONE);
            shirtInTxt.setVisibility(View.VISIBLE);
            shirtInTxt.setText(objDetails.ShirtInTime);
            shirtInTxt.setOnClickListener(new MissingPunch(LeaveRequests, objDetails.RwNo, "in", shirtInTxt));
            // Only when days may overlap is the date shown as a clickable field that opens the day
            // chooser; otherwise the date is a fixed label.
            if (GlobalVariables.IsDayOverlapping) {
                inTxt.setVisibility(View.GONE);
                inTxtwthDate.setVisibility(View.VISIBLE);
                inTxtwthDate.setText(objDetails.InTime);
                inTxtwthDate.setOnClickListener(new DateSelection(objDetails.RaiseSelectedDate, LeaveRequests, objDetails.RwNo, "in", inTxtwthDate));
            } else {
                inTxt.setVisibility(View.VISIBLE);
                inTxtwthDate.setVisibility(View.GONE);
                inTxt.setText(objDetails.InTime);
            }
        }

        // Mirrors the in side for the out punch, with "out" passed so the listeners write
        // ShirtOutTime and OutTime.
        if (objDetails.IsOutTime.equals("0") && !objDetails.IsOutTimeTextbox) {
            shirtOut.setVisibility(View.VISIBLE);
            shirtOutTxt.setVisibility(View.GONE);
            shirtOut.setText(objDetails.ShirtOutTime);

            outTxt.setVisibility(View.VISIBLE);
            outTxtwthDate.setVisibility(View.GONE);
            outTxt.setText(objDetails.OutTime);
        } else {// IF DAY OVER LAPPING = YES THEN SELECT DATE WILL BE DISPLAY IF NO THEN IT WILL DISPLAY ONLY TIME
            shirtOut.setVisibility(View.GONE);
            shirtOutTxt.setVisibility(View.VISIBLE);
            shirtOutTxt.setText(objDetails.ShirtOutTime);
            shirtOutTxt.setOnClickListener(new MissingPunch(LeaveRequests, objDetails.RwNo, "out", shirtOutTxt));
            if (GlobalVariables.IsDayOverlapping) {
                outTxtwthDate.setVisibility(View.VISIBLE);
                outTxt.setVisibility(View.GONE);
                outTxtwthDate.setText(objDetails.OutTime);
                outTxtwthDate.setOnClickListener(new DateSelection(objDetails.RaiseSelectedDate, LeaveRequests, objDetails.RwNo, "out", outTxtwthDate));
            } else {
                outTxtwthDate.setVisibility(View.GONE);
                outTxt.setVisibility(View.VISIBLE);
                outTxt.setText(objDetails.OutTime);
            }
        }

        // Shows the row's stored TotalTime as is; it is only recomputed by MissingPunch.
        totTime.setText(objDetails.TotalTime);
        // Row clicks are given a listener that does nothing, so tapping outside the fields has no
        // effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }


    /**
     * Click handler for a row's date field. It opens a single-choice dialog of the raised date
     * and, when days may overlap, the following day, then writes the chosen date into InTime or
     * OutTime of the row whose RwNo equals rowid.
     */
    class DateSelection implements View.OnClickListener {
        String RaiseDate ="",rowid="",inout = "";
        TextView InOutDate = null;
        private List<Biometric> LeaveRequests;
        /**
         * RaisedSelectDate must be dd/MM/yyyy, since onClick splits it on "/" and builds a
         * LocalDate from it; inout is "in" or "out".
         */
        public DateSelection(String RaisedSelectDate, List<Biometric> LeaveRequests, String rowid, String inout, TextView InOutDate) {
            this.RaiseDate = RaisedSelectDate;
            this.rowid = rowid;
            this.inout = inout;
            this.InOutDate = InOutDate;
            this.LeaveRequests = LeaveRequests;
        }
        @Override
        public void onClick(View v) {

            SharedPreferences shaedPrf = activity.getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor sEdit = shaedPrf.edit();
            final CommonModalWindowDetails objModal = new CommonModalWindowDetails();
            // The shared option list is rebuilt from scratch each time any date dialog opens.
            objModalList.clear();
            String[] RaisedDate = RaiseDate.split("/");
            objModal.SrcValue =  RaiseDate;
            objModal.SrcKey =  "1";
            objModalList.add(objModal);
            // The next day comes from LocalDate.plusDays, so month and year roll over; for example
            // 31/12 becomes 01/01 of the following year.
            if (GlobalVariables.IsDayOverlapping) {
                LocalDate currentDate = LocalDate.of(Integer.parseInt(RaisedDate[2].toString()), Integer.parseInt(RaisedDate[1].toString()), Integer.parseInt(RaisedDate[0].toString()));
                LocalDate nextDay = currentDate.plusDays(1);
                final CommonModalWindowDetails objModal2 = new CommonModalWindowDetails();
                // LocalDate.toString gives zero-padded yyyy-MM-dd, so reversing the three parts
                // yields dd/MM/yyyy.
                String[] InDates = nextDay.toString().split("-");
                objModal2.SrcValue =  InDates[2].toString() + "/" + InDates[1].toString() + "/" + InDates[0].toString();
                objModal2.SrcKey =  "2";
                objModalList.add(objModal2);
            }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.common_modaldialogwindow);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                TextView modalHeader = (TextView) dialog.findViewById(R.id.headerModal);
                // CommonModalListView is a shared field, so it always points at the most recently
                // opened dialog's list.
                CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
                RequestAdapter.setListViewHeightBasedOnItems(CommonModalListView);
                modalHeader.setText("Select Day");

                // Anonymous subclass whose getView draws each option with a radio button and
                // handles the pick; the rows come from objModalList.
                objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3,activity) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // A fresh row layout is inflated for every position with no recycling,
                        // then passed to the superclass's getView.
                        modalInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = modalInflater.inflate(
                                R.layout.commom_modalwindowlistadaptor, null);
                        convertView = super.getView(position, convertView, parent);

                        TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                        final RadioButton srcSelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);


                        // The position stored in the tag becomes the option key on click: position
                        // 0 is key 1 (raised date), position 1 is key 2 (next day).
                        srcSelectValue.setTag(position);
                        final CommonModalWindowDetails objDetails = getJsonItem(position);
                        SrcValue.setText(objDetails.SrcValue);

                        // Works out which option is current: if the row's stored date equals the
                        // raised date it is key 1, any other stored date is key 2, and a null or
                        // empty date defaults to key 1.
                        for (int i = 0; i < LeaveRequests.size(); i++) {
                            Biometric objDetail;
                            objDetail = (Biometric) LeaveRequests.get(i);

                            if (objDetail.RwNo.equals(rowid)) {
                                if (inout.equals("in")) {
                                  if(objDetail.InTime != null && !objDetail.InTime.equals("")){
                                      if(objDetail.InTime.equals(RaiseDate)){
                                          RaisedSelectDate = 1;
                                      }else {
                                          RaisedSelectDate = 2;
                                      }
                                  }   else{
                                      RaisedSelectDate = 1;
                                  }
                                } else {
                                    if(objDetail.OutTime != null && !objDetail.OutTime.equals("")){
                                        if(objDetail.OutTime.equals(RaiseDate)){
                                            RaisedSelectDate = 1;
                                        }else {
                                            RaisedSelectDate = 2;
                                        }
                                    }   else{
                                        RaisedSelectDate = 1;
                                    }
                                }


                            }
                        }

                        if (RaisedSelectDate.equals("")) {
                            srcSelectValue.setChecked(false);
                        } else {
                            if (RaisedSelectDate != -1) {
                                // The option whose numeric SrcKey equals RaisedSelectDate gets the
                                // check; for example a stored next-day date checks the second
                                // option.
                                if (Integer.parseInt(objDetails.SrcKey) == RaisedSelectDate) {
                                    srcSelectValue.setChecked(true);
                                } else {
                                    srcSelectValue.setChecked(false);
                                }
                            } else {
                                srcSelectValue.setChecked(false);

                            }
                        }

                        srcSelectValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String pos = String.valueOf(v.getTag());
                                // The dialog closes before validation, so a rejected choice shows
                                // only the toast and leaves the field unchanged.
                                dialog.dismiss();
                                RaisedSelectDate = Integer.valueOf(pos) + 1;
                                Integer SELDate = 0;
                                String InDateTime = "";
                                if (RaisedSelectDate.equals(2)) {
                                    // Use the calendar day after the raised date
                                    String[] RaisedDate = RaiseDate.split("/");
                                    LocalDate currentDate = LocalDate.of(Integer.parseInt(RaisedDate[2].toString()), Integer.parseInt(RaisedDate[1].toString()), Integer.parseInt(RaisedDate[0].toString()));
                                    LocalDate nextDay = currentDate.plusDays(1);
                                    String[] NextDates = nextDay.toString().split("-");
                                    InDateTime = NextDates[2].toString() + "/" + NextDates[1].toString() + "/" + NextDates[0].toString();
                                    SELDate = Integer.valueOf(NextDates[2].toString());
                                } else {
                                    // Key 1 keeps the raised date string exactly as passed to the
                                    // constructor.
                                    InDateTime = RaiseDate;
                                    SELDate = Integer.parseInt(RaiseDate.split("/")[0].toString());
                                }

                                for (int i = 0; i < LeaveRequests.size(); i++) {
                                    Biometric objDetail;
                                    objDetail = (Biometric) LeaveRequests.get(i);

                                    if (objDetail.RwNo.equals(rowid)) {
                                        if (inout.equals("in")) {
                                            // The range check compares whole calendar dates, so a
                                            // next day in the following month still orders after
                                            // the raised date.
                                            if(!objDetail.OutTime.equals("")){
                                                Integer OutDate = 0;
                                                OutDate = Integer.parseInt(objDetail.OutTime.split("/")[0].toString());
                                                // Rejects an in-date later than the row's out-date.
                                                // For example, picking the next day as in-date while
                                                // the out-date is still the raised date shows the
                                                // toast and returns without changing the row.
                                                if (parseDayMonthYear(InDateTime).isAfter(parseDayMonthYear(objDetail.OutTime))) {
                                                    Toast.makeText(activity, "In Time Date should be lesser than or equal to Out Time Date ", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }

                                            // Only the date string and the field's text change
                                            // here; MissingPunch combines this date with the times
                                            // the next time a time is picked for the row.
                                            objDetail.InTime = InDateTime;

                                            InOutDate.setText("");
                                            InOutDate.setText(InDateTime);
                                        } else {
                                            // Out side mirrors the in side: the out-date may not
                                            // fall before the row's in-date, and an empty in-date
                                            // skips the check.
                                            if(!objDetail.InTime.equals("")){
                                                Integer InDate = 0;
                                                InDate = Integer.parseInt(objDetail.InTime.split("/")[0].toString());
                                                if (parseDayMonthYear(InDateTime).isBefore(parseDayMonthYear(objDetail.InTime))) {
                                                    Toast.makeText(activity, "Out Time Date should be greater than or equal to In Time Date ", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                            objDetail.OutTime = InDateTime;
                                            InOutDate.setText("");
                                            InOutDate.setText(InDateTime);
                                        }

                                    }
                                }
                            }
                        });

                        return convertView;
                    }
                };

                // The adapter is attached after it is built, so the option rows exist only from
                // here on.
                CommonModalListView.setAdapter(objCommonAdaptor);
                final TextView signINOut = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
                // The dialog's button only closes it; choices take effect on the radio click
                // itself.
                signINOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Single-choice mode lets the list show one selected option at a time.
                CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            dialog.show();

        }

    }


    /**
     * Sizes a ListView to the sum of its items' heights plus dividers, so it can show all items
     * without scrolling. Returns false and changes nothing when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each item is built fresh with a null convertView so it can be measured on its
                // own.
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so each item
                // reports its natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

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
     * Click handler for a row's in or out time field. It opens a 12-hour time picker, checks the
     * chosen time against the row's other punch, stores it, recomputes the row's TotalTime and
     * refreshes the list and the overall total.
     */
    class MissingPunch implements View.OnClickListener {
        String rowid = "", inout = "";
        EditText missingTextView = null;
        private List<Biometric> LeaveRequests;

        public MissingPunch(List<Biometric> LeaveRequests, String rowid, String inout, EditText missingTextView) {
            this.rowid = rowid;
            this.inout = inout;
            this.missingTextView = missingTextView;
            this.LeaveRequests = LeaveRequests;
        }

        @Override
        public void onClick(View v) {
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR, Hou);
            c.set(Calendar.MINUTE, Minut);
            c.set(Calendar.SECOND, Secon);

            // The picker opens at 10:12 in 12-hour mode (the final false), not at the row's
            // current time.
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    Hou = hourOfDay;
                    Minut = minute;
                    Integer Hour12;
                    // Converts the picker's 24-hour value to a 12-hour clock: 14 becomes 2, while
                    // 12 stays 12.
                    if (Hou > 12) {
                        Hour12 = Hou - 12;
                    } else {
                        Hour12 = Hou;
                    }
                    String HouTwoDigit, MintueTwoDigit;
                    // Pads to two digits so the result matches the "hh:mm a" pattern; for example
                    // 14:05 becomes "02:05 PM" and 9:30 becomes "09:30 AM".
                    if (Hour12 < 10) {
                        HouTwoDigit = "0" + Hour12;
                    } else {
                        HouTwoDigit = String.valueOf(Hour12);
                    }
                    if (Minut < 10) {
                        MintueTwoDigit = "0" + String.valueOf(Minut);
                    } else {
                        MintueTwoDigit = String.valueOf(Minut);
                    }
                    StringBuilder datetime = new StringBuilder();

                    // Hours 12-23 are PM; 0-11 are AM.
                    if (Hou >= 12) {

                        datetime.append(HouTwoDigit).append(":")
                                .append(MintueTwoDigit)
                                .append(" PM");
                    } else {

                        datetime.append(HouTwoDigit).append(":")
                                .append(MintueTwoDigit)
                                .append(" AM");
                    }
                    // Despite the names, InHour and OutHour hold the day-of-month of the row's in
                    // and out dates; an empty date leaves the value at 0.
                    Integer InHour = 0, OutHour = 0;
                    for (int i = 0; i < LeaveRequests.size(); i++) {
                        Biometric objDetail;
                        objDetail = (Biometric) LeaveRequests.get(i);

                        if (objDetail.RwNo.equals(rowid)) {
                            if(!objDetail.InTime.equals("")) {
                                InHour = Integer.parseInt(objDetail.InTime.split("/")[0].toString());
                            }

                            if(!objDetail.OutTime.equals("")) {
                                OutHour = Integer.parseInt(objDetail.OutTime.split("/")[0].toString());
                            }

                            if (inout.equals("in")) {
                                // Parsing with "hh:mm a" alone puts both times on the same day, so
                                // the comparison below looks only at the clock time.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                try {
                                    Date d1 = sdf.parse(datetime.toString());
                                    // The opposite punch is read from objDetail, the row matched
                                    // by RwNo.
                                    if(objDetail.ShirtOutTime != null && !objDetail.ShirtOutTime.equals("")) {
                                        Date d2 = sdf.parse(objDetail.ShirtOutTime);

                                        // The time order is only enforced when the in and out
                                        // dates share the same day-of-month. For example, in 11:00
                                        // PM with out 06:00 AM is accepted when the out-date is
                                        // the next day.
                                        if (d1.compareTo(d2) <= 0 || !InHour.equals(OutHour)) {
                                            objDetail.ShirtInTime = "" + datetime;
                                            objDetail.IsInTimeTextbox = true;
                                        } else {
                                            // A rejected time returns from onTimeSet at once, so
                                            // the text, TotalTime and overall total keep their
                                            // previous values.
                                            Toast.makeText(activity, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }else{
                                        objDetail.ShirtInTime = "" + datetime;
                                        objDetail.IsInTimeTextbox = true;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (inout.equals("out")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                try {
                                    Date d1 = sdf.parse(datetime.toString());

                                    if(objDetail.ShirtInTime != null && !objDetail.ShirtInTime.equals("")) {
                                        Date d2 = sdf.parse(objDetail.ShirtInTime);

                                        // Mirror of the in check: the out time must not be earlier
                                        // than the in time unless the dates fall on different days
                                        // of the month.
                                        if (d1.compareTo(d2) >= 0 || !InHour.equals(OutHour)) {
                                            objDetail.ShirtOutTime = "" + datetime;
                                            objDetail.IsOutTimeTextbox = true;
                                        } else {
                                            Toast.makeText(activity, "Outime should not be less than Intime ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }else{
                                        objDetail.ShirtOutTime = "" + datetime;
                                        objDetail.IsOutTimeTextbox = true;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            try {
                                System.out.println("rowid:" + objDetail.RowID);
                                System.out.println("InTime:" + objDetail.ShirtInTime);
                                System.out.println("OutTime:" + objDetail.ShirtOutTime);
                                System.out.println("TotalTime:" + objDetail.TotalTime);

                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");

                                // TotalTime is only recomputed once both times are set; until then
                                // it keeps its previous value.
                                if((objDetail.ShirtInTime != null && !objDetail.ShirtInTime.equals("")) && (objDetail.ShirtOutTime != null && !objDetail.ShirtOutTime.equals(""))) {
                                    // Joins each date with its time, such as "dd/MM/yyyy 10:00
                                    // PM", so spans across midnight are measured across real
                                    // dates.
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    String strInTimeSelectDate = objDetail.InTime + ' ' + objDetail.ShirtInTime;
                                    String strOutTimeSelectDate = objDetail.OutTime + ' ' + objDetail.ShirtOutTime;
                                    Date dateInTime = format.parse(strInTimeSelectDate);
                                    Date dateOutTime = format.parse(strOutTimeSelectDate);

                                    // Elapsed milliseconds from in to out; for example 10:00 PM to
                                    // 06:30 AM the next day is 8.5 hours.
                                    long different = dateOutTime.getTime() - dateInTime.getTime();

                                    long secondsInMilli = 1000;
                                    long minutesInMilli = secondsInMilli * 60;
                                    long hoursInMilli = minutesInMilli * 60;
                                    long daysInMilli = hoursInMilli * 24;

                                    long elapsedDays = different / daysInMilli;

                                    // Total hours, not limited to a single day
                                    long elapsedHours = different / hoursInMilli;
                                    different = different % hoursInMilli;

                                    long elapsedMinutes = different / minutesInMilli;
                                    different = different % minutesInMilli;

                                    long elapsedSeconds = different / secondsInMilli;

                                    // Stored as zero-padded "HH:MM", such as "08:30", the form the
                                    // total loops read with substring.
                                    objDetail.TotalTime = String.format("%02d", elapsedHours) + ":" + String.format("%02d", elapsedMinutes);
                                }

                                // The field shows the new time only if every step in this try
                                // succeeded; any exception skips it.
                                missingTextView.setText(datetime);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Refreshes through listView's adapter, which is expected to be this
                    // RequestAdapter. Then the total in totalHoursView is recomputed the same
                    // way as after a removal.
                    BaseAdapter baseadpter = (BaseAdapter)listView.getAdapter();
                    baseadpter.notifyDataSetChanged();
                    // Same full recomputation as in the remove listener, so the overall total
                    // includes the row just changed.
                    TotalMinutes = 0;

                    for (int x = 0; x < LeaveRequests.size(); x++) {
                        long CurrentMinutes = 0, HourChange = 0, MinuteChange = 0;
                        // Null, empty or "null" totals count as zero minutes.
                        if ((LeaveRequests.get(x).TotalTime == null || LeaveRequests.get(x).TotalTime.equals("") || LeaveRequests.get(x).TotalTime.equals("null"))) {
                            CurrentMinutes = 0;
                        } else {
                            // Reads hours from characters 0-1 and minutes from 3-4 of "HH:MM".
                            String Hour = LeaveRequests.get(x).TotalTime.substring(0, 2);
                            String Minutes = LeaveRequests.get(x).TotalTime.substring(3, 5);
                            HourChange = Long.parseLong(Hour);
                            HourChange = HourChange * 60;
                            MinuteChange = Long.parseLong(Minutes);
                            CurrentMinutes = HourChange + MinuteChange;
                        }
                        TotalMinutes = TotalMinutes + CurrentMinutes;
                    }

                    // For example 615 minutes gives 10 hours and 15 minutes, shown as "10:15".
                    long hours = TotalMinutes / 60;
                    long mins = TotalMinutes % 60;

                    totalHoursView.setText(String.format("%02d", hours) + ":" + String.format("%02d", mins));
                }
            }, 10, 12, false);

            timePickerDialog.show();
        }

    }

    /**
     * Public variant of the day dialog for callers outside the row listeners. The options come
     * from SelectedDate, but the current choice and the new date come from RaisedPassDate, and the
     * row is found by RaisedRowNo, so both fields must be set first. Entry is "in" or "out";
     * KeyValue is not read.
     */
    public void LoadRaisedDate(String SelectedDate,String KeyValue, String Entry, TextView InOutDate ) {
        SharedPreferences shaedPrf = CurrentApplication.getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        SharedPreferences.Editor sEdit = shaedPrf.edit();
        // Shares objModalList with DateSelection, so opening either dialog replaces the other's
        // options.
        objModalList.clear();
        CommonModalWindowDetails objModal = new CommonModalWindowDetails();
        String[] RaisedDate = SelectedDate.split("/");
        objModal.SrcValue =  SelectedDate;
        objModal.SrcKey = "1";
        objModalList.add(objModal);
        // Offers the next day only when days may overlap, built the same way as in DateSelection.
        if(GlobalVariables.IsDayOverlapping){
            final CommonModalWindowDetails objModal2 = new CommonModalWindowDetails();
            // LocalDate gives the next calendar day with month and year rollover, as in
            // DateSelection.
            objModal2.SrcValue =  parseDayMonthYear(SelectedDate).plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            objModal2.SrcKey = "2";
            objModalList.add(objModal2);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView modalHeader = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        RequestAdapter.setListViewHeightBasedOnItems(CommonModalListView);
        modalHeader.setText("Select Day");

        // Same option adapter as in DateSelection, but keyed to the RaisedRowNo and RaisedPassDate
        // fields instead of constructor arguments.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3,activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                modalInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = modalInflater.inflate(
                        R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);

                TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                final RadioButton srcSelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);


                srcSelectValue.setTag(position);
                final CommonModalWindowDetails objDetails = getJsonItem(position);
                SrcValue.setText(objDetails.SrcValue);

                for (int i = 0; i < LeaveRequests.size(); i++) {
                    Biometric objDetail;
                    objDetail = (Biometric) LeaveRequests.get(i);

                    // Rows are matched on RaisedRowNo, so a stale value from an earlier call
                    // selects the wrong row or none.
                    if (objDetail.RwNo.equals(RaisedRowNo)) {
                            if (Entry.equals("in")) {
                                // Unlike DateSelection there is no null check here; getView fills
                                // a null InTime or OutTime from RaiseSelectedDate, so bound rows
                                // are non-null unless that date is null too.
                                if(!objDetail.InTime.equals("")){
                                    if(objDetail.InTime.equals(RaisedPassDate)){
                                        RaisedSelectDate = 1;
                                    }else {
                                        RaisedSelectDate = 2;
                                    }
                                }else{
                                    RaisedSelectDate = 1;
                                }

                            } else {
                                if(!objDetail.OutTime.equals("")){
                                    if(objDetail.OutTime.equals(RaisedPassDate)){
                                        RaisedSelectDate = 1;
                                    }else {
                                        RaisedSelectDate = 2;
                                    }
                                }else{
                                    RaisedSelectDate = 1;
                                }

                            }

                    }
                }


                if (RaisedSelectDate.equals("")) {
                    srcSelectValue.setChecked(false);
                } else {
                    if (RaisedSelectDate != -1) {
                        // Checks the radio whose key matches the row's current choice, as in
                        // DateSelection.
                        if (Integer.parseInt(objDetails.SrcKey) == RaisedSelectDate) {
                            srcSelectValue.setChecked(true);
                        } else {
                            srcSelectValue.setChecked(false);
                        }
                    } else {
                        srcSelectValue.setChecked(false);

                    }
                }

                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String pos = String.valueOf(v.getTag());
                        dialog.dismiss();
                        // Position 0 becomes key 1 and position 1 becomes key 2, the same mapping
                        // as in DateSelection.
                        RaisedSelectDate = Integer.valueOf(pos) + 1;
                        Integer SELDate = 0;
                        String InDateTime = "";
                        if (RaisedSelectDate.equals(2)) {
                            String[] RaisedDate = RaisedPassDate.split("/");
                            // The next calendar day is stored in the same zero-padded dd/MM/yyyy
                            // form as the dates elsewhere.
                            InDateTime = parseDayMonthYear(RaisedPassDate).plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                            SELDate = Integer.parseInt(RaisedDate[0].toString()) + 1;
                        } else {
                            // Key 1 uses RaisedPassDate, not SelectedDate, as the new date.
                            InDateTime = RaisedPassDate;
                            SELDate = Integer.parseInt(RaisedPassDate.split("/")[0].toString());
                        }

                        for (int i = 0; i < LeaveRequests.size(); i++) {
                            Biometric objDetail;
                            objDetail = (Biometric) LeaveRequests.get(i);

                            if (objDetail.RwNo.equals(RaisedRowNo)) {
                                if (Entry.equals("in")) {
                                    if(!objDetail.OutTime.equals("")){
                                        Integer OutDate = 0;
                                        OutDate = Integer.parseInt(objDetail.OutTime.split("/")[0].toString());
                                        // Whole-date comparison: an in-date after the row's
                                        // out-date is refused with a toast and nothing changes.
                                        if (parseDayMonthYear(InDateTime).isAfter(parseDayMonthYear(objDetail.OutTime))) {
                                            Toast.makeText(activity, "In Time Date should be lesser than or equal to Out Time Date ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    // The change goes into the shared list element and the given
                                    // TextView; TotalTime is not recomputed here.
                                    objDetail.InTime =  InDateTime;

                                    InOutDate.setText("");
                                    InOutDate.setText(InDateTime);
                                } else {
                                    if(!objDetail.InTime.equals("")){
                                        Integer InDate = 0;
                                        InDate = Integer.parseInt(objDetail.InTime.split("/")[0].toString());
                                        // An out-date before the row's in-date is refused; an
                                        // empty in-date skips the check.
                                        if (parseDayMonthYear(InDateTime).isBefore(parseDayMonthYear(objDetail.InTime))) {
                                            Toast.makeText(activity, "Out Time Date should be greater than or equal to In Time Date ", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    objDetail.OutTime =  InDateTime;
                                    InOutDate.setText("");
                                    InOutDate.setText(InDateTime);
                                }

                            }
                        }
                    }
                });

                return convertView;
            }
        };

        // Attaches the option adapter; the shared objCommonAdaptor now refers to this dialog's
        // adapter.
        CommonModalListView.setAdapter(objCommonAdaptor);
        final TextView signINOut = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        signINOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Single-choice mode keeps at most one option selected in the list.
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The dialog is cancelable and closes on an outside touch, leaving the row unchanged.
        dialog.show();
    }

}
