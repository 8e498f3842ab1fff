/*
 * Binds a list of DTRRequestsPage records to list rows, with a different row layout for each page
 * mode passed in as the context flag. In mode 1, getView fills an attendance row: the reporting
 * date, in time, out time and total hours, with red text for lateness or undertime unless a
 * holiday or an approved leave excuses it. In any other mode it fills a request row: the employee
 * photo, or a coloured initial badge when there is no photo, plus the status description.
 * ModifyButtons holds a separate rule set for status colours and approve/reject button visibility.
 */
package com.welrolix.www.welrolix;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.content.Context;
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

public class DetailGetEmploeeDtrAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept as the list the caller passed in; getCount, getItem and getJsonItem all read it by
     * index.
     */
    private List<DTRRequestsPage> LeaveRequests;

    /**
     * Supplies the ClientiD, CurrentHttpVal and DomainURL values used to build photo URLs in the
     * non-1 mode.
     */
    private SharedPreferences SharedPref;

    // flag for page context, if refered by manager page then = 2 else employee page = 1
    private Integer mContext;

    private Context CurrentApplication;

    /**
     * Set once here and fetched again from GlobalVariables on every getView call.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

    public DetailGetEmploeeDtrAdapter (Activity activity, List<DTRRequestsPage> leaveRequests,
                                       SharedPreferences sharedPref, Integer context, Context currentApplication){
        this.activity = activity;
        this.LeaveRequests = leaveRequests;
        this.SharedPref = sharedPref;
        this.mContext = context;
        this.CurrentApplication = currentApplication;

    }
    @Override
    public int getCount() {

        return LeaveRequests.size();

    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns an empty Object instead of throwing, unlike
        // getJsonItem.
        try {
            return LeaveRequests.get(position);
        }catch (Exception e){

        }
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public DTRRequestsPage getJsonItem(Integer position){
        // The new instance is replaced on the next line, so a bad position throws from get() here.
        DTRRequestsPage item = new DTRRequestsPage();
        item = LeaveRequests.get(position);
        return item;
    }



    /**
     * Returns "" when the key is missing or the lookup fails for any other reason, so callers
     * never get an exception from it.
     */
    public String getJsonString(String json_string, JSONObject temp_json_obj){
        try {
            return temp_json_obj.getString(json_string);
        } catch(Exception e) {
            return "";
        }

    }


    private void ModifyButtons(DTRRequestsPage _data, Button btnApprove, Button btnReject, TextView statusText, RelativeLayout RelRejectedStatus){
        btnReject.setVisibility(View.INVISIBLE);
        btnApprove.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(Color.WHITE);
        // The status literal comes first, so a null Status falls through to the last colour
        // instead of throwing.
        if("1".equals(_data.Status)){
            RelRejectedStatus.setBackgroundColor(Color.parseColor("#e67f22"));
            statusText.setTextColor(Color.parseColor("#ffffff"));
        }
        else if("2".equals(_data.Status)) {
            RelRejectedStatus.setBackgroundColor(Color.parseColor("#399a10"));
            statusText.setTextColor(Color.parseColor("#ffffff"));
        }
        else if ("3".equals(_data.Status)) {
            RelRejectedStatus.setBackgroundColor(Color.parseColor("#95a5a5"));
            statusText.setTextColor(Color.parseColor("#ffffff"));
        }
        else{
            RelRejectedStatus.setBackgroundColor(Color.parseColor("#ff8877"));
            statusText.setTextColor(Color.parseColor("#ffffff"));
        }
        statusText.setText(_data.StatusDesc);

        // This block decides the final visibility and overrides the defaults set at the top: the
        // buttons show only when Access is "1" in mode 2; otherwise only the status text shows.
        if(_data.Access.equals("1") && mContext == 2){
            btnReject.setVisibility(View.VISIBLE);
            btnApprove.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }
        else{
            btnReject.setVisibility(View.INVISIBLE);
            btnApprove.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only exactly 1 takes this branch; 2 or any other value gets the request-row layout
        // below.
        if(mContext == 1) {

            if(inflater == null){
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A new row is inflated on every call and convertView is never reused, so no colour or
            // text carries over from a recycled row.
            convertView = inflater.inflate(R.layout.activity_detail_get_emploee_dtr_adapter, null);

            imageLoader = GlobalVariables.getInstance().getImageLoader();


            CircularNetworkImageView emp_img = (CircularNetworkImageView) convertView.findViewById(R.id.team_emp_img);
            TextView emp_name = (TextView) convertView.findViewById(R.id.team_emp_name);
            TextView emp_url = (TextView) convertView.findViewById(R.id.team_emp_position);
            TextView date = (TextView) convertView.findViewById(R.id.team_date);
            TextView intime = (TextView) convertView.findViewById(R.id.team_totalhours);
            TextView outtime = (TextView) convertView.findViewById(R.id.out);
            TextView totalhours = (TextView) convertView.findViewById(R.id.totalhours);

            DTRRequestsPage item = getJsonItem(position);

            String checkindate = "";
            // Keeps the text before "T", so a timestamp becomes its date part, which is then
            // reformatted from year-month-day to day, short month name, year.
            String checkinfirterdate = item.ReportingDate.split("T")[0].toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");

            try {

                String finaldate = newFormat.format(sdf.parse(checkinfirterdate));
                checkindate = finaldate;

            } catch (ParseException e) {
                e.printStackTrace();

            }
            date.setText(checkindate);
            if(item.InTime != null){
                intime.setText(item.InTime );

                if(item.Tardiness != null) {
                    // Late times turn red only with no HolidayID or one below 4, while values
                    // above 3 are shown as holiday text further down.
                    if (item.HolidayID == null || Integer.parseInt(item.HolidayID) < 4) {
                        // A null LeaveID always allows the red colour; an existing leave blocks it
                        // only when LeaveStatus is "2".
                        if((item.LeaveID == null) || (item.LeaveID != null && !"2".equals(item.LeaveStatus))){
                            // Tardiness is parsed as a whole number, so "0" keeps the default
                            // colour and "5" turns the in time red.
                            if(Integer.parseInt(item.Tardiness) > 0){
                                intime.setTextColor(Color.parseColor("#FF0000"));
                            }
                        }
                    }
                }
                else{
                    intime.setTextColor(Color.parseColor("#000000"));
                }
            } else {

                // The "-" stays unless the out time is also missing. Then the holiday text wins
                // when HolidayID is above 3. Otherwise the leave text is shown when LeaveID is
                // above 0, and "Absent" in red only when both ids are null. For example, HolidayID
                // "2" with a null LeaveID leaves "-", because the absent check is skipped.
                intime.setText("-");
                intime.setTextColor(Color.parseColor("#000000"));
                if(item.OutTime == null) {

                    if (item.HolidayID != null) {
                        if (Integer.parseInt(item.HolidayID) > 3) {
                            intime.setText(item.HolidayDesc);
                        } else if (item.LeaveID != null && Integer.parseInt(item.LeaveID) > 0) {

                            intime.setText(item.LeaveDesc);
                        }
                    } else if (item.LeaveID != null) {
                        if (Integer.parseInt(item.LeaveID) > 0) {
                            intime.setText(item.LeaveDesc);
                        }
                    } else if (item.AbsentText.equals("1")) {
                        intime.setText("Absent");
                        intime.setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }

            if(item.OutTime != null){
                outtime.setText(item.OutTime);
                // Applies the same holiday and leave rule as the in time, this time to
                // PeakHoursUnderTime.
                if(item.PeakHoursUnderTime !=  null && (item.HolidayID == null || Integer.parseInt(item.HolidayID)  < 4)){
                    if((item.LeaveID == null) || (item.LeaveID != null && !"2".equals(item.LeaveStatus))){
                        if(Integer.parseInt(item.PeakHoursUnderTime) > 0){
                            outtime.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }

            } else {
                // The cell is blank when neither punch exists, so the in-time cell carries the
                // holiday, leave or absence text, and "-" marks only a missing out punch.
                if(item.InTime == null)
                {
                    outtime.setText(" ");
                }
                else {
                    outtime.setText("-");
                }
                outtime.setTextColor(Color.parseColor("#000000"));
            }

            // A zero total is blank when there are no punches and "-" when one punch exists; any
            // other total is shown as given.
            if(item.TotalHours.equals("00:00")){
                if(item.InTime == null && item.OutTime == null)
                {
                    totalhours.setText(" ");
                }
                else
                    totalhours.setText("-");

            } else{
                // Red only when UnderTime is above 0 under the same holiday and leave rule used
                // for the times.
                if(item.UnderTime != null && (item.HolidayID == null || Integer.parseInt(item.HolidayID) < 4)){
                    if((item.LeaveID == null) || (item.LeaveID != null && !"2".equals(item.LeaveStatus))){
                        if(Integer.parseInt(item.UnderTime) > 0){
                            totalhours.setTextColor(Color.parseColor("#FF0000"));
                        }
                    }
                }
                totalhours.setText(item.TotalHours);
            }
        }

        else{

            if (inflater == null){
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Request-row layout: a photo or initial badge, a status line, and approve/reject
            // buttons.
            convertView = inflater.inflate(R.layout.dtr_adapter2, null);

            imageLoader = GlobalVariables.getInstance().getImageLoader();

            CircularNetworkImageView emp_img = (CircularNetworkImageView) convertView.findViewById(R.id.team_emp_img);

            TextView firstcheckin = (TextView) convertView.findViewById(R.id.firstcheckin);
            TextView checkin = (TextView) convertView.findViewById(R.id.checkin);
            Button btnApprove = (Button) convertView.findViewById(R.id.approve);
            Button btnReject = (Button) convertView.findViewById(R.id.reject);
            TextView txtDtrImage = (TextView) convertView.findViewById(R.id.txtDtrInitialImage);

            DTRRequestsPage _data = getJsonItem(position);


            // Without a photo, the first letter of EmployeeName is shown. Each channel comes from
            // nextInt(255), which gives 0 to 254, so the badge colour changes on every bind. The
            // badge background must be a GradientDrawable for the cast to work.
            if (_data.EmployeePhoto == null ) {
                Random rn = new Random();
                int color = Color.rgb(rn.nextInt(255), rn.nextInt(255), rn.nextInt(255));

                txtDtrImage.setVisibility(View.VISIBLE);
                txtDtrImage.setText(String.valueOf(_data.EmployeeName.charAt(0)));
                GradientDrawable gdDrawable = (GradientDrawable) txtDtrImage.getBackground();
                gdDrawable.setColor(color);
            }
            else {

                String _clientId =  SharedPref.getString("ClientiD", "");

                // Builds the URL as the stored scheme, then "://", the domain,
                // "/UploadedFiles/Client", the client id, "/Image/" and the photo file name.
                String _hrRegImageUrl = SharedPref.getString("CurrentHttpVal","") + "://" + SharedPref.getString("DomainURL","") +"/UploadedFiles/Client" + _clientId + "/Image/" + _data.EmployeePhoto;
                emp_img.setImageUrl(_hrRegImageUrl, imageLoader);
                txtDtrImage.setVisibility(View.GONE);

            }

            // Status "0" shows the firstcheckin label; any other status hides it and the reject
            // button, and the approve button keeps its layout default. The status description is
            // shown in both cases.
            if(_data.Status.equals("0")){

                firstcheckin.setVisibility(View.VISIBLE);
                checkin.setText(_data.StatusDesc);

            }
            else{
                firstcheckin.setVisibility(View.INVISIBLE);
                checkin.setText(_data.StatusDesc);
                btnReject.setVisibility(View.INVISIBLE);

            }
        }
        // Returns the freshly inflated row, never the convertView that was passed in.
        return convertView;
    }
}
