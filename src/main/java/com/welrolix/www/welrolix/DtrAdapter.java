/*
 * Shows a list of DTRRequestsPage items in one of two row layouts, picked by the integer mode
 * given to the constructor. In mode 1 each row shows one day of the user's own record: the date,
 * in and out times and total hours. Late, under-time and absent values turn red unless the day has
 * a HolidayID of 4 or more or a leave with LeaveStatus "2". Tapping that row opens DailyBioMetric.
 * In any other mode each row shows a team member with a photo or initial badge, status text and
 * reject and approve buttons, and each button opens its own detail screen through one of the inner
 * listener classes.
 */
package com.welrolix.www.welrolix;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DtrAdapter extends BaseAdapter {

    private Activity activity;
    private List<DTRRequestsPage> LeaveRequests;
    private SharedPreferences SharedPref;
    /**
     * Row mode taken from the constructor's Integer argument: 1 selects the personal-day layout in
     * getView, any other value the team layout, and ModifyButtons shows approve and reject only
     * when it is 2.
     */
    private Integer mContext;
    private Context CurrentApplication;
    /**
     * Filled from the GlobalVariables singleton here and fetched again on each getView call; the
     * team layout passes it to the photo view.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    private LayoutInflater inflater;

    public DtrAdapter(Activity activity, List<DTRRequestsPage> LeaveRequests, SharedPreferences SharedPref, Integer Context, Context context) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = SharedPref;
        this.mContext = Context;
        this.CurrentApplication = context;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {

        try {
            // Any failure, including an out-of-range location, returns a plain new Object instead
            // of throwing.
            return LeaveRequests.get(location);
        } catch (Exception e) {
            return new Object();
        }

    }

    /**
     * Returns the list element itself, since the DTRRequestsPage created on the first line is
     * replaced at once; unlike getItem, an out-of-range location throws.
     */
    public DTRRequestsPage getJsonItem(Integer location) {
        DTRRequestsPage newObject = new DTRRequestsPage();
        newObject = LeaveRequests.get(location);

        return newObject;
    }

    public String getJsonString(String Field, JSONObject jsonObject) {
        // A missing field or a value that cannot be read as a string gives an empty string.
        try {
            return jsonObject.getString(Field);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Picks a background colour for the status codes "1", "2" and "3", with a fallback colour for
     * any other code. It then shows approve and reject instead of the status label only when
     * Access is "1" and the mode is 2.
     */
    private void ModifyButtons(DTRRequestsPage objLeaveRequest, Button rejectButton, Button approveButton, TextView lblStatus, RelativeLayout relativeLayout) {
        approveButton.setVisibility(View.INVISIBLE);
        rejectButton.setVisibility(View.INVISIBLE);
        lblStatus.setVisibility(View.VISIBLE);
        lblStatus.setTextColor(0xffffffff);
        if ("1".equals(objLeaveRequest.Status)) {
            relativeLayout.setBackgroundColor(Color.parseColor("#e67f22"));
            lblStatus.setTextColor(Color.parseColor("#ffffff"));
        } else if ("2".equals(objLeaveRequest.Status)) {
            relativeLayout.setBackgroundColor(Color.parseColor("#399a10"));
            lblStatus.setTextColor(Color.parseColor("#ffffff"));
        } else if ("3".equals(objLeaveRequest.Status)) {
            relativeLayout.setBackgroundColor(Color.parseColor("#95a5a5"));
            lblStatus.setTextColor(Color.parseColor("#ffffff"));
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#ff8877"));
            lblStatus.setTextColor(Color.parseColor("#ffffff"));
        }

        lblStatus.setText(objLeaveRequest.StatusDesc);

        if (objLeaveRequest.Access.equals("1") && mContext == 2) {

            approveButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
            lblStatus.setVisibility(View.INVISIBLE);

        } else {
            approveButton.setVisibility(View.INVISIBLE);
            rejectButton.setVisibility(View.INVISIBLE);
            lblStatus.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getView never reuses convertView: each call inflates a fresh row for the current mode,
        // so no colours or visibility carry over from an earlier row.
        if (mContext == 1) {
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_dtr_adapter, null);
            imageLoader = GlobalVariables.getInstance().getImageLoader();

            CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView
                    .findViewById(R.id.team_emp_img);

            TextView Date = (TextView) convertView.findViewById(R.id.team_date);
            TextView totalHours = (TextView) convertView.findViewById(R.id.team_totalhours);
            TextView out = (TextView) convertView.findViewById(R.id.out);
            TextView Hours = (TextView) convertView.findViewById(R.id.totalhours);

            DTRRequestsPage mObject = getJsonItem(position);

            // Keeps the part of ReportingDate before the "T", parses it as yyyy-MM-dd and rewrites
            // it as dd-MMM-yyyy. If parsing fails, Final stays empty and the date cell is blank.
            String DateString = mObject.ReportingDate.split("T")[0].toString();
            SimpleDateFormat FromDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat ToDate = new SimpleDateFormat("dd-MMM-yyyy");
            String Final = "";
            try {
                Final = ToDate.format(FromDate.parse(DateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date.setText(Final);

            if (mObject.InTime != null) {
                totalHours.setText(mObject.InTime);
                // With no Tardiness value the time is forced to black. With a value, red is
                // applied only when it is above 0 and the day passes the holiday and leave check;
                // otherwise the layout's own colour is kept.
                if (mObject.Tardiness != null) {
                    // Lateness is marked red only on non-holiday days (no HolidayID, or below 4)
                    // that have no leave, or whose leave status is not "2".
                    if ((mObject.HolidayID == null || Integer.parseInt(mObject.HolidayID) < 4) && (mObject.LeaveID == null || (mObject.LeaveID != null && !"2".equals(mObject.LeaveStatus)))) {
                        if (Integer.parseInt(mObject.Tardiness) > 0) {
                            totalHours.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                } else {
                    totalHours.setTextColor(Color.parseColor("#000000"));
                }

            } else {
                // With no in-time the cell shows "-" unless out-time is also missing. In that case
                // HolidayDesc is shown for a HolidayID above 3, otherwise LeaveDesc for a LeaveID
                // above 0. AbsentText "1" gives a red "Absent" only when there is neither a
                // HolidayID nor a LeaveID.
                totalHours.setText("-");
                totalHours.setTextColor(Color.parseColor("#000000"));
                if (mObject.OutTime == null) {
                    if (mObject.HolidayID != null) {
                        if (Integer.parseInt(mObject.HolidayID) > 3) {
                            totalHours.setText(mObject.HolidayDesc);
                        } else if (mObject.LeaveID != null && Integer.parseInt(mObject.LeaveID) > 0) {
                            totalHours.setText(mObject.LeaveDesc);
                        }
                    } else {
                        if (mObject.LeaveID != null) {
                            if (Integer.parseInt(mObject.LeaveID) > 0)
                                totalHours.setText(mObject.LeaveDesc);
                        } else if (mObject.AbsentText.equals("1")) {
                            totalHours.setText("Absent");
                            totalHours.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }

            }

            if (mObject.OutTime != null) {
                out.setText(mObject.OutTime);
                if ((mObject.HolidayID == null || Integer.parseInt(mObject.HolidayID) < 4) && (mObject.LeaveID == null || (mObject.LeaveID != null && !"2".equals(mObject.LeaveStatus)))) {
                    // Out-time is marked red only when ShowPeakUnderTime is 1, ScheduleType is 2
                    // and PeakHourUnderTime is above 0, and the same holiday and leave check as
                    // for in-time passes.
                    if (mObject.ShowPeakUnderTime.equals(1) && mObject.ScheduleType.equals(2)) {
                        if (Integer.parseInt(mObject.PeakHourUnderTime) > 0) {
                            out.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }
            } else {
                // A day with no punches at all shows a blank, while a day with only an in-time
                // shows "-" for the missing out-time.
                if (mObject.InTime == null)
                    out.setText(" ");
                else
                    out.setText("-");
                out.setTextColor(Color.parseColor("#000000"));
            }

            // Zero total hours follows the same rule: blank when there are no punches, "-" when
            // one side is present. Otherwise under time above 0 colours the total red, subject to
            // the holiday and leave check.
            if (mObject.TotalHours.equals("00:00")) {
                if (mObject.InTime == null && mObject.OutTime == null)
                    Hours.setText(" ");
                else
                    Hours.setText("-");
            } else {
                if (mObject.UnderTime != null) {
                    if ((mObject.HolidayID == null || Integer.parseInt(mObject.HolidayID) < 4) && (mObject.LeaveID == null || (mObject.LeaveID != null && !"2".equals(mObject.LeaveStatus)))) {
                        if (Integer.parseInt(mObject.UnderTime) > 0) {
                            Hours.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }
                Hours.setText(mObject.TotalHours);
            }

            // The listener holds the raw ReportingDate, including any part after "T", not the
            // reformatted text.
            convertView.setOnClickListener(new DTRDetailListener(mObject.UserID, mObject.RequestID, mObject.ClientID, mObject.ReportingDate));
        }
        else {
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dtr_adapter2, null);
            imageLoader = GlobalVariables.getInstance().getImageLoader();
            CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView.findViewById(R.id.team_emp_img);
            TextView empName = (TextView) convertView.findViewById(R.id.team_emp_name);
            TextView empPosition = (TextView) convertView.findViewById(R.id.team_emp_position);
            TextView firstCheckin = (TextView) convertView.findViewById(R.id.firstcheckin);
            TextView checkin = (TextView) convertView.findViewById(R.id.checkin);
            Button reject = (Button) convertView.findViewById(R.id.reject);
            Button approve = (Button) convertView.findViewById(R.id.approve);

            DTRRequestsPage mObject = getJsonItem(position);
            TextView txtDtrImage = (TextView) convertView.findViewById(R.id.txtDtrInitialImage);

            // Without a photo the row shows the first character of EmployeeName on a circle. Each
            // colour channel is random in 0 to 254, and the view's background must be a
            // GradientDrawable for the cast to succeed.
            if (mObject.EmployeePhoto == null) {
                Random random = new Random();
                int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                txtDtrImage.setVisibility(View.VISIBLE);
                txtDtrImage.setText(String.valueOf(mObject.EmployeeName.charAt(0)));
                GradientDrawable shape = (GradientDrawable) txtDtrImage.getBackground();
                shape.setColor(color);
            } else {
                String ClientId = SharedPref.getString("ClientiD", "");
                // The image address is built as scheme from CurrentHttpVal, then "://", the
                // DomainURL, "/UploadedFiles/Client", the stored ClientiD, "/Image/" and the photo
                // name.
                thumbNail.setImageUrl(SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientId + "/Image/" + mObject.EmployeePhoto, imageLoader);
                txtDtrImage.setVisibility(View.GONE);
            }
            empName.setText(mObject.EmployeeName);
            empPosition.setText(mObject.PositionName);

            // Status "0" shows the first check-in label, reddens the check-in text when Tardiness
            // is above 0 and shows both buttons. Any other status hides the label and removes
            // reject, reddens the text for status "1", and leaves approve as the layout has it.
            if (mObject.Status.equals("0")) {
                firstCheckin.setVisibility(View.VISIBLE);
                if(mObject.Tardiness != null && Integer.parseInt(mObject.Tardiness) > 0){
                    checkin.setTextColor(Color.parseColor("#FF0000"));
                }
                checkin.setText(mObject.StatusDesc);
                approve.setVisibility(View.VISIBLE);
                reject.setVisibility(View.VISIBLE);
            } else {
                firstCheckin.setVisibility(View.INVISIBLE);
                checkin.setText(mObject.StatusDesc);
                if (mObject.Status.equals("1")) {
                    checkin.setTextColor(Color.parseColor("#FF0000"));
                }
                reject.setVisibility(View.GONE);
            }
            // UserID must be numeric text, since it is parsed to an int here while the row is
            // built.
            reject.setOnClickListener(new ButtonListeners(Integer.parseInt(mObject.UserID),
                    mObject.EmployeeName, mObject.EmployeePhoto, mObject.PositionName));
            approve.setOnClickListener(new ButtonListener(mObject, mContext));
        }

        return convertView;
    }

    /**
     * Opens DetailRequestNote with the employee's id, name, photo name and position as extras.
     */
    class ButtonListeners implements View.OnClickListener {
        Integer UserId = 0;
        String name, ImageURL, position;


        ButtonListeners(int id, String n, String i, String p) {
            UserId = id;
            name = n;
            ImageURL = i;
            position = p;


        }

        public void onClick(View v) {
            Intent intent = new Intent(activity, DetailRequestNote.class);

            intent.putExtra("objUserID", UserId);
            intent.putExtra("objname", name);
            intent.putExtra("objphoto", ImageURL);
            intent.putExtra("objposition", position);

            activity.startActivity(intent);
        }
    }

    /**
     * Opens DailyBioMetric for one reporting day, identified by user, request, client and the raw
     * date.
     */
    class DTRDetailListener implements View.OnClickListener {
        String UserId, Date, RequestID, ClientID;

        DTRDetailListener(String ID, String RequestId, String ClientId, String mDate) {
            UserId = ID;
            RequestID = RequestId;
            ClientID = ClientId;
            Date = mDate;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, DailyBioMetric.class);

            intent.putExtra("UserId", UserId);
            intent.putExtra("RequestID", RequestID);
            intent.putExtra("ClientID", ClientID);
            intent.putExtra("Date", Date);

            activity.startActivity(intent);

        }
    }

    /**
     * Opens DetailGetEmployeeDtr with the whole request object and the adapter's mode. Putting a
     * DTRRequestsPage as an extra requires it to be Serializable or Parcelable.
     */
    class ButtonListener implements View.OnClickListener {
        DTRRequestsPage request = null;
        Integer contextMode = 1;

        ButtonListener(DTRRequestsPage r, Integer mode) {
            request = r;
            contextMode = mode;
        }

        public void onClick(View v) {
            Intent intent = new Intent(activity, DetailGetEmployeeDtr.class);

            intent.putExtra("objLeaveRequest", request);
            intent.putExtra("ContextMode", contextMode);

            activity.startActivity(intent);
        }
    }
}
