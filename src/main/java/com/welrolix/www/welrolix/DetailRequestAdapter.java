/*
 * Shows attendance rows (in punch, out punch, worked hours) in a list and lets the user fill in a
 * missing punch with a time picker. getView reads each Biometric from the LeaveRequests list by
 * position and puts its times into read-only text views, hiding the matching edit fields.
 * MissingPunch, an inner listener, takes a picked time and checks it against the other punch of
 * the same row. It then stores the time on that row and recomputes the row's TotalTime from its
 * dates and times. Finally it refreshes the list and writes the sum over all rows into
 * totalHoursView, keeping the picked hour and minute in the adapter's own fields, which every
 * listener instance shares.
 */
package com.welrolix.www.welrolix;

import LMS.Biometric;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DetailRequestAdapter extends BaseAdapter {


        private Integer mContext;
        /**
         * Stored by reference, not copied, so edits made to these Biometric objects show after the
         * next notifyDataSetChanged.
         */
        private List<Biometric> LeaveRequests;
        private Activity activity;
        private LayoutInflater inflater;
        private String format = "";
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        /**
         * Read only to reach the adapter and refresh the rows after a punch changes.
         */
        ListView listView =null;
        /**
         * Running sum in minutes over every row's TotalTime; it is reset to zero before each
         * recount so repeated picks are not added twice.
         */
        long TotalMinutes=0;
        TextView totalHoursView;
        TextView addentry;

        /**
         * The last picked time, written by onTimeSet and shared by all MissingPunch instances of
         * this adapter.
         */
        private int hour, minute, second;

        Date date1;
        Date date2;

        public DetailRequestAdapter(Activity activity, List<Biometric> LeaveRequests, SharedPreferences SharedPref, Integer mContext, Context CurrentApplication, ListView listView, TextView totalHoursView) {
            this.activity = activity;
            this.LeaveRequests = LeaveRequests;
            this.SharedPref = SharedPref;
            this.mContext = mContext;
            this.CurrentApplication = CurrentApplication;

            this.listView = listView;
            this.totalHoursView = totalHoursView;
        }



        @Override
        public int getCount() {
           return LeaveRequests.size();
        }

        @Override
        public Object getItem(int location) {
            // Any failure, such as a position outside the list, yields a plain Object instead of
            // an exception, so callers cannot cast the result to Biometric without checking it.
            try {
                return  LeaveRequests.get(location);
            } catch (Exception ex) {
                return new Object();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the string under TagName, or "" when the lookup throws for any reason, such as a
         * missing key or a null obj.
         */
        public String getJsonString(String TagName, JSONObject obj) {
            String strValue = "";
            try {
                strValue = obj.getString(TagName);
            } catch (Exception ex) {
            }
            return strValue;
        }

        /**
         * Unlike getItem, an out-of-range index is not caught here, and the list's exception
         * reaches getView.
         */
        public Biometric getJsonItem(Integer Position) {
            Biometric obj = new Biometric();
            obj  = LeaveRequests.get(Position);
            return obj;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // The inflater is fetched once and cached in the field for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused as is, so every text below must be set again; empleave
            // is left untouched when TotalTime is null.
            if (view == null)
                view = inflater.inflate(R.layout.detailteamleaveplanneradapter, null);
            Biometric uList = getJsonItem(i);


            TextView empname = (TextView) view.findViewById(R.id.empname);
            EditText intime123=(EditText)view.findViewById(R.id.intime123);
            TextView empposition = (TextView) view.findViewById(R.id.empposition);
            EditText empname123=(EditText) view.findViewById(R.id.empname123);
            TextView empleave = (TextView) view.findViewById(R.id.empleave);

            // Debug trace of the row to standard output; a missing value prints as "-".
            System.out.println("rowid:" + uList.RowID);
            if (uList.ShirtInTime != null) {
                System.out.println("InTime:" + uList.ShirtInTime);
            } else {
                System.out.println("InTime: -");
            }
            if (uList.ShirtOutTime != null) {
                System.out.println("OutTime:" + uList.ShirtOutTime);
            } else {
                System.out.println("OutTime: -");
            }
            if (uList.TotalTime != null) {
                System.out.println("TotalTime:" + uList.TotalTime);
            } else {
                System.out.println("TotalTime: -");
            }

            // Each row is shown read-only: the text view is visible, its edit counterpart is
            // hidden, and a null time shows as an empty string.
            empname.setVisibility(View.VISIBLE);
            intime123.setVisibility(View.GONE);
            if(uList.ShirtInTime !=null){
                empname.setText(uList.ShirtInTime);}
            else { empname.setText(""); }
            empposition.setVisibility(View.VISIBLE);
            empname123.setVisibility(View.GONE);
            if(uList.ShirtOutTime !=null){
                empposition.setText(uList.ShirtOutTime);
            }
            else { empposition.setText(""); }
            if(uList.TotalTime != null) {
                if (uList.TotalTime.toString().length() > 0){
                    // Drop the trailing seconds part
                    String totalTime = uList.TotalTime.toString();
                    // Only a ":ss" suffix is cut, e.g. "08:30:00" becomes "08:30"; "08:30"
                    // is shown as it is.
                    String hoursMinutes = totalTime.split(":").length > 2 ? totalTime.substring(0, totalTime.lastIndexOf(":")) : totalTime;
                    empleave.setText(hoursMinutes);

                }
                else
                {
                    // Reached only for an empty TotalTime, so this sets an empty text.
                    empleave.setText(uList.TotalTime.toString());
                }
            }
            return view;
        }

    // Lets the user pick a missing in/out punch time for a row and updates the totals
    class MissingPunch implements View.OnClickListener
    {
        String rowid="";
        String inout="";
        EditText missingTextView = null;
        private List<Biometric> LeaveRequests;

        /**
         * rowid must equal a row's RwNo and also parse as an integer index, because the opposite
         * punch is read with LeaveRequests.get(Integer.parseInt(rowid)); an inout other than "in"
         * or "out" changes no punch.
         */
        public MissingPunch(List<Biometric> json, String rowid, String inout, EditText missingTextView) {

            this.rowid = rowid;
            this.inout = inout;
            this.missingTextView = missingTextView;
            LeaveRequests = json;
        }

        @Override
        public void onClick(View arg0) {


            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.set(Calendar.HOUR, hour);
            mcurrentTime.set(Calendar.MINUTE, minute);
            mcurrentTime.set(Calendar.SECOND, second);

            // The dialog is set to 12-hour mode, and all the work happens in onTimeSet once a time
            // is picked.
            TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;
                    Integer Hours = 0;
                    String shours = "", sminutes = "";

                    // Turns the 24-hour pick into an "hh:mm a" string: 14:05 gives Hours 2 and
                    // "02:05 PM", 12:30 stays 12 and becomes "12:30 PM", and 09:07 becomes "09:07
                    // AM".
                    if (hour > 12) {
                        Hours = hour - 12;
                    } else {
                        Hours = hour;
                    }
                    if (Hours < 10) {
                        shours = "0" + String.valueOf(Hours);
                    } else {
                        shours = String.valueOf(Hours);
                    }
                    if (minute < 10)
                        sminutes = "0" + String.valueOf(minute);
                    else
                        sminutes = String.valueOf(minute);
                    StringBuilder PValues = new StringBuilder();
                    if (hour >= 12) {
                        PValues.append(shours).append(":").append(sminutes).append(" PM");

                    } else {
                        PValues.append(shours).append(":").append(sminutes).append(" AM");
                    }

                    // Every row whose RwNo equals rowid is updated; with unique RwNo values that
                    // is a single row.
                    for (int i = 0; i < LeaveRequests.size(); i++) {
                        Biometric json = LeaveRequests.get(i);
                        if (json.RwNo.equals(rowid)) {
                            // Day parts of the in and out dates
                            Integer InTime=0;
                            Integer OutTime=0;
                            // An empty date leaves its day at 0; a date string starting "05/"
                            // gives 5.
                            if(!json.InTime.equals(""))
                            {
                                InTime= Integer.parseInt(json.InTime.split("/")[0].toString());
                            }
                            if(!json.OutTime.equals(""))
                            {
                                OutTime= Integer.parseInt(json.OutTime.split("/")[0].toString());
                            }

                            if (inout.equals("in")) {
                                SimpleDateFormat Date3 = new SimpleDateFormat("hh:mm a");
                                try {
                                    Date AttendanceStartTime3 = Date3.parse(PValues.toString());
                                    // With no out punch yet there is nothing to compare, so the
                                    // pick is stored at once and IsInTimeTextbox is set.
                                    if (LeaveRequests.get(Integer.parseInt(rowid)).ShirtOutTime == null || LeaveRequests.get(Integer.parseInt(rowid)).ShirtOutTime.equals("")) {
                                        json.ShirtInTime = "" + PValues;
                                        json.IsInTimeTextbox = true;

                                    } else {
                                        Date OutTimeValue3 = Date3.parse(LeaveRequests.get(Integer.parseInt(rowid)).ShirtOutTime);
                                        // A later in time is refused only when both day numbers
                                        // match; with in day 5 and out day 6, an in time of 10:00
                                        // PM against an out time of 06:00 AM is accepted as an
                                        // overnight shift.
                                        if (AttendanceStartTime3.compareTo(OutTimeValue3) > 0) {
                                            if (InTime.equals(OutTime)) {
                                                Toast.makeText(activity, "Intime should not be greater than Outtime ", Toast.LENGTH_SHORT).show();
                                                // Returning ends onTimeSet, so the refresh and the
                                                // total below are skipped too.
                                                return;
                                            }
                                        }
                                        json.ShirtInTime = "" + PValues;
                                        json.IsInTimeTextbox = true;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (inout.equals("out")) {
                                SimpleDateFormat Date3 = new SimpleDateFormat("hh:mm a");
                                try {
                                    Date AttendanceStartTime3 = Date3.parse(PValues.toString());
                                    if (LeaveRequests.get(Integer.parseInt(rowid)).ShirtInTime == null || LeaveRequests.get(Integer.parseInt(rowid)).ShirtInTime.equals("")) {
                                        json.ShirtOutTime = "" + PValues;
                                        json.IsOutTimeTextbox = true;

                                    } else {
                                        Date InTimeValue3 = Date3.parse(LeaveRequests.get(Integer.parseInt(rowid)).ShirtInTime);
                                        // Mirrors the in case: an earlier out time is refused only
                                        // when both day numbers match.
                                        if (AttendanceStartTime3.compareTo(InTimeValue3) < 0) {

                                            if (InTime.equals(OutTime)) {
                                                Toast.makeText(activity, "Outime should not be less than Intime ", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        json.ShirtOutTime = "" + PValues;
                                        json.IsOutTimeTextbox = true;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                System.out.println("rowid:" + json.RowID);
                                System.out.println("InTime:" + json.ShirtInTime);
                                System.out.println("OutTime:" + json.ShirtOutTime);
                                System.out.println("TotalTime:" + json.TotalTime);


                                // TotalTime is recomputed only when both punches are present, by
                                // joining each date with its time; 09:15 AM to 06:45 PM on the
                                // same day differ by 570 minutes, giving "09:30".
                                if (json.ShirtInTime != null && !json.ShirtInTime.equals("") && json.ShirtOutTime != null && !json.ShirtOutTime.equals("")) {

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    Date d1 = dateFormat.parse(json.InTime + " " + json.ShirtInTime);
                                    Date d2 = dateFormat.parse(json.OutTime + " " + json.ShirtOutTime);
                                    long diff = d2.getTime() - d1.getTime();
                                    long diffSeconds = diff / 1000 % 60;
                                    long diffMinutes = diff / (60 * 1000) % 60;
                                    long diffHours = diff / (60 * 60 * 1000);
                                    long diffDays = diff / (24 * 60 * 60 * 1000);

                                    json.TotalTime = String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes);

                                }
                                // Reached only when the total computation did not throw; a parse
                                // error there leaves this field unchanged, though the row may
                                // already hold the new punch.
                                missingTextView.setText(PValues);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    //Total summary displayed in the total hours text view
                    TotalMinutes=0;
                    // Each TotalTime must have two-digit hours and the minutes at positions 3 to
                    // 4: "08:30" is 510 minutes, and with a second row of "09:15" the sum of 1065
                    // shows as "17:45".
                    for (int next = 0; next < LeaveRequests.size(); next++) {
                        long rowMinutes = 0;
                        // Empty and "null" totals are skipped by content comparison.
                        if (LeaveRequests.get(next).TotalTime != null && !LeaveRequests.get(next).TotalTime.equals("") && !LeaveRequests.get(next).TotalTime.equals("null")) {
                            String firstHours = LeaveRequests.get(next).TotalTime.substring(0, 2);
                            String firstMinut = LeaveRequests.get(next).TotalTime.substring(3, 5);
                            rowMinutes = (Long.parseLong(firstHours) * 60) + Long.parseLong(firstMinut);
                        }
                        TotalMinutes += rowMinutes;
                    }
                    long diffHours = TotalMinutes / 60;  long diffMinutes = TotalMinutes % 60;

                    totalHoursView.setText(String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes));


                }
            },
                    Calendar.HOUR, Calendar.MINUTE, false);

            // The picker is only shown here; nothing changes until a time is set.
            mTimePicker.show();
        }
    }
}
