/*
 * Binds a list of daily time-record entries to list rows in one of two layouts chosen by the mode
 * integer given at construction. Mode 1 shows one row per day with date, in time, out time and
 * total hours, and turns values red for tardiness, early leave or undertime unless a holiday or a
 * status-2 leave covers the day. Any other mode shows one row per employee with a photo or a
 * coloured initial, name, position and status, plus buttons that open detail screens. Shared
 * preferences supply the scheme, domain and client id that form the photo address.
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
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DailyBioMetricAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Taken from the GlobalVariables singleton here, and read again from it on each getView call
     * before it is handed to the photo view.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    private LayoutInflater inflater;
    /**
     * Held by reference, so rows read whatever the caller's list contains at the time they are
     * drawn.
     */
    private List<DTRRequestsPage> LeaveRequests;
    private SharedPreferences SharedPref;
    /**
     * Mode 1 selects the per-day layout and every other value selects the employee layout; the
     * approve button passes it on to the detail screen.
     */
    private Integer mContext;
    private Context CurrentApplication;

    public DailyBioMetricAdapter(Activity activity, List<DTRRequestsPage> LeaveRequests, SharedPreferences SharedPrefs, Integer ContextMode, Context CurrentAppplication) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = SharedPrefs;
        this.mContext = ContextMode;
        this.CurrentApplication = CurrentAppplication;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so a null list fails here.
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int i){
        Object items;
        try {
            // An out-of-range index does not throw here: it yields a bare Object, which a caller
            // cannot cast to DTRRequestsPage.
            items=LeaveRequests.get(i);
        }
        catch (Exception e){
            items= new Object();
        }
        return items;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public DTRRequestsPage getJsonItem(Integer index) {
        DTRRequestsPage m = new DTRRequestsPage();
        // The new instance built above is replaced by the list element at once, and an
        // out-of-range index throws, unlike getItem.
        m=LeaveRequests.get(index);

        return m;
    }
    public String getJsonString(String name,JSONObject valobject)
    {
        String StringData="";
        JSONObject obj=valobject;
        try{
            // A missing key, or a null object caught as an exception, yields an empty string
            // rather than an error.
            StringData=obj.getString(name);
        }
        catch(Exception e)
        {
            StringData="";
        }
        return StringData;
    }
    private void ModifyButtons(DTRRequestsPage m,Button btnReject,Button btnApprove,TextView Status,RelativeLayout PanelLayout) {

            btnApprove.setVisibility(View.INVISIBLE);
            btnReject.setVisibility(View.INVISIBLE);
            Status.setVisibility(View.VISIBLE);
            Status.setTextColor(Color.WHITE);

            if(m.Status== "1")
            {
                PanelLayout.setBackgroundColor(Color.parseColor("#e67f22"));
                Status.setTextColor(Color.parseColor("#ffffff"));
            }
            else if(m.Status== "2")
            {
                PanelLayout.setBackgroundColor(Color.parseColor("#399a10"));
                Status.setTextColor(Color.parseColor("#ffffff"));
            }
            else if(m.Status=="3"){
                PanelLayout.setBackgroundColor(Color.parseColor("#95a5a5"));
                Status.setTextColor(Color.parseColor("#ffffff"));
            }
            else
            {
                PanelLayout.setBackgroundColor(Color.parseColor("#ff8877"));
                Status.setTextColor(Color.parseColor("#ffffff"));
            }
            Status.setText(m.StatusDesc);



            if (m.Access.equals("1")&&mContext==2) {
                btnApprove.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.VISIBLE);
                Status.setVisibility(View.INVISIBLE);
            } else {
                btnApprove.setVisibility(View.INVISIBLE);
                btnReject.setVisibility(View.INVISIBLE);
                Status.setVisibility(View.VISIBLE);
            }



    }
    //From JSON object get values.
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Intialization for GetValues.
        View row;
        if(mContext==1){
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every call inflates a new row from the per-day layout.
            row = inflater.inflate(R.layout.activity_dtr_adapter, null);
            imageLoader = GlobalVariables.getInstance().getImageLoader();
            // Layout and TextView Control set in one variable
            CircularNetworkImageView EmpImage = (CircularNetworkImageView) row.findViewById(R.id.team_emp_img);
            TextView team_date = (TextView) row.findViewById(R.id.team_date);
            TextView team_totalhours = (TextView) row.findViewById(R.id.team_totalhours);
            TextView out = (TextView) row.findViewById(R.id.out);
            TextView totalhours = (TextView) row.findViewById(R.id.totalhours);

            // Get Json Value
            DTRRequestsPage m =getJsonItem(i);
            // Only the part before the first "T" is kept and is parsed as year-month-day, then
            // shown as day, short month name and year; if parsing fails, the date field stays
            // empty.
            String dt= m.ReportingDate.split("T")[0].toString();

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate="";
            try {
                Date date = originalFormat.parse(dt);
                formattedDate = targetFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            team_date.setText(formattedDate);
            if (m.InTime!=null)
            {
                team_totalhours.setText(m.InTime);
                if(m.Tardiness!=null) {
                    // Red only when there is no holiday, when either no leave exists or its status
                    // is not "2", and when tardiness parses to a positive number. A non-numeric
                    // value throws NumberFormatException.
                    if((m.HolidayID==null)&&((m.LeaveID==null)||(m.LeaveID!=null&&!"2".equals(m.LeaveStatus)))&& (Integer.parseInt(m.Tardiness)>0))
                    {
                            team_totalhours.setTextColor(Color.parseColor("#FF0000"));
                    }
                }
                else{
                    // Only a null tardiness resets the colour to black; when the red test fails,
                    // the layout's own colour stays.
                    team_totalhours.setTextColor(Color.parseColor("#000000"));
                }
            }
            else
            {
                // With no in time the cell shows a dash. If the out time is also missing, the dash
                // is replaced in this order: a holiday description when the holiday id is
                // positive, otherwise a leave description when the leave id is positive, otherwise
                // red "Absent" when the absent flag is "1".
                team_totalhours.setText("-");
                team_totalhours.setTextColor(Color.parseColor("#000000"));
                if(m.OutTime==null)
                {
                    if(m.HolidayID!=null)
                    {
                        if(Integer.parseInt(m.HolidayID)>0)
                        {
                            // A holiday id that is present but not positive leaves the dash, and
                            // the leave and absent checks are skipped.
                            team_totalhours.setText(m.HolidayDesc);
                        }
                    }
                    else if(m.LeaveID!=null)
                    {
                        if((Integer.parseInt(m.LeaveID)>0))
                        {
                            team_totalhours.setText(m.LeaveDesc);
                        }
                    }
                    else if(m.AbsentText.equals("1"))
                    {
                        team_totalhours.setText("Absent");
                        team_totalhours.setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }
            if(m.OutTime!=null)
            {
                out.setText(m.OutTime);
                if(m.PeakHoursUnderTime!=null)
                {
                    // This uses the same holiday and leave exemption as the in-time check, but
                    // tests peak-hours undertime against zero.
                    if((m.HolidayID==null)&&((m.LeaveID==null)||(m.LeaveID!=null &&!"2".equals(m.LeaveStatus)))&&(Integer.parseInt(m.PeakHoursUnderTime)>0))
                    {
                        out.setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }
            else
            {
                // No out time gives a blank when the in time is also missing and a dash when only
                // the in time exists, so a day with no punches shows blank cells.
                if(m.InTime==null) {
                    out.setText(" ");
                }
                else
                {
                    out.setText("-");
                }
                out.setTextColor(Color.parseColor("#000000"));
            }
            // A zero total shows a dash when either punch exists and a blank when neither does,
            // which matches the blank out cell for a day with no punches.
            if(m.TotalHours.equals("00:00"))
            {
                if((m.InTime!=null)||(m.OutTime!=null))
                {
                    totalhours.setText("-");
                }
                else
                {
                    totalhours.setText(" ");
                }
            }
            else
            {
                if(m.UnderTime!=null)
                {
                    // Undertime turns the total red only under the same holiday and leave
                    // exemption used for the punches.
                    if((m.HolidayID==null)&&((m.LeaveID==null)||(m.LeaveID!=null&&!"2".equals(m.LeaveStatus)))&&(Integer.parseInt(m.UnderTime)>0))
                    {
                        totalhours.setTextColor(Color.parseColor("#FF0000"));
                    }
                }
                totalhours.setText(m.TotalHours);
            }
        }
        else {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.dtr_adapter2, null);
            imageLoader = GlobalVariables.getInstance().getImageLoader();
            // Layout and TextView Control set in one variable
            CircularNetworkImageView   EmpImage = (CircularNetworkImageView ) row.findViewById(R.id.team_emp_img);
            TextView Name = (TextView) row.findViewById(R.id.team_emp_name);
            TextView Position = (TextView) row.findViewById(R.id.team_emp_position);
            TextView Firstcheckin = (TextView) row.findViewById(R.id.firstcheckin);
            TextView Checkin = (TextView) row.findViewById(R.id.checkin);
            Button btnReject = (Button) row.findViewById(R.id.reject);
            Button btnApprove = (Button) row.findViewById(R.id.approve);
            TextView EmpInital=(TextView)row.findViewById(R.id.txtDtrInitialImage);
            //Get Value from Json Object.
            DTRRequestsPage m = getJsonItem(i);
            // With no photo, the first letter of the name is drawn on the initial view. Its
            // background must be a GradientDrawable because the code casts to it, and that
            // background gets a random colour. Each channel comes from nextInt(255), so its range
            // is 0 to 254.
            if (m.EmployeePhoto==null) {
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                EmpInital.setVisibility(View.VISIBLE);
                EmpInital.setText(String.valueOf(m.EmployeeName.charAt(0)));
                GradientDrawable gdDrawable = (GradientDrawable)EmpInital.getBackground();
                gdDrawable.setColor(color);
            }
            else{
                String ClientId=SharedPref.getString("ClientiD", "");
                // The address joins the stored scheme, "://", the domain, "/UploadedFiles/Client"
                // with the client id, "/Image/" and the photo file name. Any missing preference
                // becomes an empty piece.
                EmpImage.setImageUrl(SharedPref.getString("CurrentHttpVal", "")+"://"+SharedPref.getString("DomainURL", "")+"/UploadedFiles/Client"+ClientId+"/Image/"+m.EmployeePhoto, imageLoader);
                EmpInital.setVisibility(View.GONE);
            }

            Name.setText(m.EmployeeName);
            Position.setText(m.PositionName);
            // Status "0" shows the first-check-in label and both buttons, and turns the check-in
            // text red when tardiness is positive. Any other status hides the label, turns the
            // text red only for status "1", and removes the reject button from the layout. The
            // approve button then keeps its visibility from the layout.
            if(m.Status.equals("0")) {
                Firstcheckin.setVisibility(View.VISIBLE);
                if((m.Tardiness!=null)&&(Integer.parseInt(m.Tardiness)>0))
                {
                    Checkin.setTextColor(Color.parseColor("#FF0000"));
                }
                Checkin.setText(m.StatusDesc);
                btnApprove.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.VISIBLE);
            }
            else
            {

                Firstcheckin.setVisibility(View.INVISIBLE);
                Checkin.setText(m.StatusDesc);
                if(m.Status.equals("1")){
                    Checkin.setTextColor(Color.parseColor("#FF0000"));
                }
                btnReject.setVisibility(View.GONE);
            }
            // The user id must parse as an integer when the row is built, not when the button is
            // clicked, or getView throws.
            btnReject.setOnClickListener(new ButtonListeners(Integer.parseInt(m.UserID),m.EmployeeName,m.EmployeePhoto,m.PositionName));
            // The whole record goes into the intent, so DTRRequestsPage must be Serializable or
            // Parcelable for the putExtra overload to accept it.
            btnApprove.setOnClickListener(new ButtonListener(m,mContext));

        }
        return row;
    }

    /**
     * Captures the row's record and mode when the row is built, so a click opens the detail screen
     * for that record even if the list changes later.
     */
    class ButtonListener implements View.OnClickListener {
        DTRRequestsPage m = null;
        /**
         * Defaults to 1 but is always overwritten by the constructor.
         */
        Integer Context=1;

        ButtonListener(DTRRequestsPage request,Integer mContext) {
            m = request;
            Context=mContext;
        }
        public void onClick(View v) {
            // Starts the detail screen from the owning activity, passing the record and the mode
            // under the keys that screen reads.
            Intent i=new Intent(activity,DetailGetEmployeeDtr.class);
            i.putExtra("objLeaveRequest",m);
            i.putExtra("ContextMode",Context);
            activity.startActivity(i);
        }
    }

    /**
     * Captures only the user id, name, photo file name and position, not the whole record, for the
     * note screen opened by reject.
     */
    class ButtonListeners implements View.OnClickListener {
        Integer UserId=0;
        String name;
        String ImageURL;
        String position;
        ButtonListeners(int UserIDs,String values,String objImageURL,String objposition) {
            UserId = UserIDs;
            name=values;
            ImageURL=objImageURL;
            position=objposition;
        }
        public void onClick(View v) {
            // The photo extra carries the file name alone, not the full address built for the row,
            // and it is null when the employee has no photo.
            Intent i=new Intent(activity,DetailRequestNote.class);
            i.putExtra("objUserID",UserId);
            i.putExtra("objname",name);
            i.putExtra("objphoto",ImageURL);
            i.putExtra("objposition",position);
            activity.startActivity(i);
        }
    }
}
