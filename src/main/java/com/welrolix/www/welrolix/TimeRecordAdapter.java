/*
 * Binds a list of MTimeRequest time records to list rows and picks one of two layouts by the mode
 * integer given at construction. Mode 1 shows the caller's own record with date, status and hours;
 * any other mode shows a team member's record with photo or initial, name, position and
 * approve/reject buttons. Tapping a row opens DetailViewAllTA with the record and mode. Tapping
 * approve or reject starts a PerformAction task that sends ProcessAttendanceNote over SOAP with
 * identifiers from shared preferences. On a reply containing "True", the task changes the shared
 * MTimeRequest and the row's views so the buttons stay hidden when the row is redrawn.
 */
package com.welrolix.www.welrolix;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class TimeRecordAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so rows read and PerformAction writes the same record objects, and those
     * changes show on the next redraw.
     */
    private List<MTimeRequest> LeaveRequests;
    CircularNetworkImageView iv;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    CircularNetworkImageView thumbNail;
    /**
     * Display mode: 1 selects the own-record layout in getView, and 2 is the only value for which
     * ModifyButtons can show approve and reject.
     */
    private Integer mContext;
    private SharedPreferences SharedPref;
    ProgressDialog p4;
    /**
     * Handed to every PerformAction the adapter starts.
     */
    private Context CurrentApplication;


    public TimeRecordAdapter(Activity activity, List<MTimeRequest> LeaveRequests,SharedPreferences SharedPref,Integer mContext,Context CurrentApplication) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref=SharedPref;
        this.mContext=mContext;
        this.CurrentApplication=CurrentApplication;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An out-of-range position gives a plain Object instead of an exception, so callers that
        // cast to MTimeRequest must allow for that.
        try {
            return LeaveRequests.get(location);
        } catch(Exception ex){
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MTimeRequest getJsonItem(Integer location)
    {
        // The new instance is replaced at once, and unlike getItem, a bad index throws here.
        MTimeRequest m=new MTimeRequest();
        m= LeaveRequests.get(location);
        return m;
    }

    public String getJsonString(String Key,JSONObject o)
    {
        // Returns an empty string when the key is missing or not readable as a string, so callers
        // cannot tell missing from empty.
        String Val="";
        try {
            Val=o.getString(Key);
        } catch(Exception ex)
        {
            Val="";
        }
        return Val;
    }

    /**
     * Colours the status from Status: "1" is orange, "2" teal, "3" red, and anything else is
     * salmon, including the "0" written after an action. It then shows approve and reject only
     * when Access is "1" and mode is 2; StatusText stays visible in both cases.
     */
    private void ModifyButtons(MTimeRequest objLeaveRequest,Button approve,Button reject,TextView StatusText)
    {
        reject.setVisibility(View.INVISIBLE);
        approve.setVisibility(View.INVISIBLE);
        StatusText.setVisibility(View.VISIBLE);
        StatusText.setTextColor(Color.WHITE);
        if("1".equals(objLeaveRequest.Status))
        {
            StatusText.setTextColor(Color.parseColor("#e67f22"));
        }
        else if ("2".equals(objLeaveRequest.Status)){
            StatusText.setTextColor(Color.parseColor("#48c9b0"));
        }
        else if ("3".equals(objLeaveRequest.Status)){
            StatusText.setTextColor(Color.parseColor("#ef6565"));
        }
        else{
            StatusText.setTextColor(Color.parseColor("#ff8877"));
        }
        StatusText.setText(objLeaveRequest.StatusDesc);
        // A null Access or mode throws here after the buttons were already hidden above, and
        // getView swallows the exception, so such rows show no buttons.
        if ((!objLeaveRequest.Access.equals("1")) || mContext!=2) {
            reject.setVisibility(View.INVISIBLE);
            approve.setVisibility(View.INVISIBLE);
            StatusText.setVisibility(View.VISIBLE);

        } else {
            reject.setVisibility(View.VISIBLE);
            approve.setVisibility(View.VISIBLE);
            StatusText.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=null;
        // Inflates a fresh row on every call without reusing convertView; mode 1 gets the
        // own-record layout and every other mode gets the team layout.
        if(this.mContext==1) {
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.activity_time_record_adapter, null);

            imageLoader = GlobalVariables.getInstance().getImageLoader();

            thumbNail = (CircularNetworkImageView) vi.findViewById(R.id.team_emp_img);
            TextView date = (TextView) vi.findViewById(R.id.team_date);
            TextView hours= (TextView) vi.findViewById(R.id.team_totalhours);
            TextView StatusText = (TextView) vi.findViewById(R.id.status);
            /*Now We have Parameter that will decide if total hours must get disable or not */
            if(GlobalVariables.EnableIsDTRHOURS==true)
                hours.setVisibility(View.GONE);
            // Throws for a position outside the list.
            MTimeRequest m = getJsonItem(position);
            date.setText(m.DateLineDesc);
            // Status may arrive as "1" or "1.0", so both forms are matched, and unmatched values
            // fall back to orange. Here 2 is green and 3 is salmon, unlike ModifyButtons.
            if (m.Status.equals("1") || m.Status.equals("1.0")) {
                StatusText.setTextColor(Color.parseColor("#e67f22"));
            } else if (m.Status.equals("2") || m.Status.equals("2.0")) {
                StatusText.setTextColor(Color.parseColor("#399a10"));
            } else if (m.Status.equals("3") || m.Status.equals("3.0")) {
                StatusText.setTextColor(Color.parseColor("#ff8877"));
            } else {
                StatusText.setTextColor(Color.parseColor("#e67f22"));
            }
            StatusText.setText(m.StatusDesc);
            long m0=0;
            // TotalHours holds minutes as text: null, empty or the text "null" count as zero, and
            // any fraction is dropped by the cast.
            if (m.TotalHours!=null && !m.TotalHours.equals("") && !m.TotalHours.equals("null")) {
                m0=  (long) Double.parseDouble(m.TotalHours);
            }
            long m_Hours=0;
            long minutes=0;
            // Example: TotalHours "135.7" gives m0 135, so 2 hours and 15 minutes, shown as "02:15
            // Hours". 6000 minutes or more print three or more hour digits.
            m_Hours=m0/60;
            minutes=m0%60;
            hours.setText(String.format("%02d",m_Hours)+":"+String.format("%02d",minutes)+"  Hours");
            vi.setOnClickListener(new LeaveDetailListener(m,mContext));
        }
        else {

            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.team_activity, null);

            imageLoader = GlobalVariables.getInstance().getImageLoader();

            thumbNail = (CircularNetworkImageView) vi.findViewById(R.id.team_emp_img);
            TextView name = (TextView) vi.findViewById(R.id.team_emp_name);
            TextView position_text = (TextView) vi.findViewById(R.id.team_emp_position);
            TextView date = (TextView) vi.findViewById(R.id.team_date);
            TextView hours = (TextView) vi.findViewById(R.id.team_totalhours);
            TextView StatusText = (TextView) vi.findViewById(R.id.status);
            Button approve = (Button) vi.findViewById(R.id.approve);
            Button reject = (Button) vi.findViewById(R.id.reject);
            // Kept invisible until ModifyButtons decides what to show.
            StatusText.setVisibility(View.INVISIBLE);
            // Applies the bundled fontawesome-webfont.ttf asset to both buttons, loading it again
            // for each row.
            Typeface tf = Typeface.createFromAsset(vi.getContext().getAssets(), "fontawesome-webfont.ttf");
            approve.setTypeface(tf);
            reject.setTypeface(tf);
            // getting request data for the row
            MTimeRequest m = getJsonItem(position);
            //Disabling the button if it is not applicable
           try {
                // Exceptions are ignored so one bad record still yields a row.
                ModifyButtons(m, approve, reject, StatusText);
            } catch (Exception ex) {
            }

            TextView txtTeamImg = (TextView) vi.findViewById(R.id.txtTeamInitialImage);
            // With no photo, a coloured circle with the first letter of EmployeeName is shown,
            // which needs a non-empty name and a GradientDrawable background. Each channel is
            // drawn from 0 to 254, so the colour changes on every redraw.
            if (m.EmployeePhoto == null) {
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                txtTeamImg.setVisibility(View.VISIBLE);
                txtTeamImg.setText(String.valueOf(m.EmployeeName.charAt(0)));
                GradientDrawable gd = (GradientDrawable) txtTeamImg.getBackground();
                gd.setColor(color);

            } else {
                String ClientID = SharedPref.getString("ClientiD", "");
                String fPhotoUrl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + m.EmployeePhoto;
                thumbNail.setImageUrl(fPhotoUrl, imageLoader);
                txtTeamImg.setVisibility(View.GONE);
            }

            //Set JSON Data For Each Row In Listview
            name.setText(m.EmployeeName);
            position_text.setText(m.PositionName);
            date.setText(m.DateLineDesc);
            // Same minutes-to-hh:mm conversion as the mode 1 branch.
            long m0 = 0;
            if (m.TotalHours != null && !m.TotalHours.equals("") && !m.TotalHours.equals("null")) {
                m0 = (long) Double.parseDouble(m.TotalHours);
            }
            long m_Hours = 0;
            long minutes = 0;
            m_Hours = m0 / 60;
            minutes = m0 % 60;
            hours.setText(String.format("%02d", m_Hours) + ":" + String.format("%02d", minutes) + "  Hours");

            //Approve Button Listener
            approve.setOnClickListener(new ButtonListener(m, approve, reject, 2, StatusText));

            //Reject Button Listener
            reject.setOnClickListener(new ButtonListener(m, approve, reject, 3, StatusText));

            // Passes the adapter's mode along as ContextMode.
            vi.setOnClickListener(new LeaveDetailListener(m, mContext));
        }

        return vi;
    }


    /**
     * Keeps the row's record and views so a click can start a task that updates them; Action is 2
     * for approve and 3 for reject.
     */
    class ButtonListener implements View.OnClickListener {
        Button approve = null;
        Button reject = null;
        MTimeRequest m = null;
        TextView StatusText = null;
        int Action = 0;
        ButtonListener(MTimeRequest m, Button approve, Button reject, int Action, TextView StatusText) {
            this.m = m;
            this.approve = approve;
            this.reject = reject;
            this.Action = Action;
            this.StatusText = StatusText;
        }

        public void onClick(View v) {
            // A new task is built on each tap because an AsyncTask instance runs only once, so
            // repeated taps before a reply send repeated requests.
            new PerformAction( SharedPref, CurrentApplication, Action, m, approve, reject, StatusText).execute();
        }
    }

    class LeaveDetailListener implements View.OnClickListener {
        MTimeRequest m = null;
        /**
         * Shadows the Context class name inside this listener and holds the mode sent as
         * ContextMode.
         */
        Integer Context = 1;
        LeaveDetailListener(MTimeRequest m,Integer Context) {
            this.m = m;
            this.Context=Context;
        }
        public void onClick(View v) {
            Intent ActivityLaunch =null;
            ActivityLaunch=new Intent(activity, DetailViewAllTA.class);
            // MTimeRequest must be Serializable or Parcelable for this putExtra call to compile.
            ActivityLaunch.putExtra("objLeaveRequest", m);
            ActivityLaunch.putExtra("ContextMode",Context);
            activity.startActivity(ActivityLaunch);
        }
    }


    /**
     * Sends the approve or reject decision for one record on a background thread and applies the
     * reply to the row on the main thread.
     */
    public class PerformAction extends AsyncTask<String, Void, String> {
        private int ActionType;
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private MTimeRequest objLeaveRequest = null;
        Button approve = null;
        Button reject = null;
        TextView StatusText = null;
        int Action = 0;

        PerformAction(SharedPreferences SharedPref, Context CurrentApplication, int ActionType, MTimeRequest objLeaveRequest, Button approve, Button reject, TextView StatusText) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = CurrentApplication;
            this.ActionType = ActionType;
            this.objLeaveRequest = objLeaveRequest;
            this.approve = approve;
            this.reject = reject;
            this.StatusText = StatusText;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Values missing from shared preferences are sent as empty strings.
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objService = new Utility.SoapRequest("ProcessAttendanceNote", DomainURL);
            ArrayList<PropertyInfo> objArguments = new ArrayList<>();
            PropertyInfo objParam = null;
            objParam = new PropertyInfo();
            objParam.setName("pClientID");
            objParam.setValue(ClientID);
            objParam.setType(String.class);
            objArguments.add(objParam);

            objParam = new PropertyInfo();
            objParam.setName("pUserID");
            objParam.setValue(UserID);
            objParam.setType(String.class);
            objArguments.add(objParam);

            objParam = new PropertyInfo();
            objParam.setName("pRequestID");
            objParam.setValue(objLeaveRequest.RequestID);
            objParam.setType(String.class);
            objArguments.add(objParam);


            objParam = new PropertyInfo();
            objParam.setName("pAction");
            // Maps the button code to the service action: approve (2) sends "1", while reject (3)
            // and any other value send "2".
            if (ActionType == 2) {
                objParam.setValue("1");
            } else {
                objParam.setValue("2");
            }
            objParam.setType(String.class);
            objArguments.add(objParam);

            objParam = new PropertyInfo();
            objParam.setName("pOKey");
            objParam.setValue(String.valueOf(OKey));
            objParam.setType(Integer.class);
            objArguments.add(objParam);

            // Blocks this worker thread until the SOAP reply arrives, and the returned string goes
            // to onPostExecute.
            String S = objService.GetResponse(objArguments);
            return S;
        }

        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            Intent intent = null;
            // Only the exact reply "Invalid Request" opens Login with ChkInvalidRequest set and
            // clears the activities above it; the success check below still runs.
            if (result.equals("Invalid Request")) {
                intent = new Intent(activity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
            }
            // Any reply containing "True" counts as success. Setting Status and Access to "0"
            // makes ModifyButtons keep the buttons hidden and use the salmon fallback on redraw,
            // and StatusDesc keeps the new label.
            if (result.contains("True")) {
                objLeaveRequest.Status = "0";
                reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.INVISIBLE);
                StatusText.setVisibility(View.VISIBLE);
                objLeaveRequest.Access = "0";

                // Only codes 2 and 3 get a label and toast, though any code still hides the
                // buttons above.
                if (ActionType == 2) {
                    StatusText.setText("Approved");
                    objLeaveRequest.StatusDesc = "Approved";
                    Toast.makeText(activity, "Approved", Toast.LENGTH_SHORT).show();

                } else if (ActionType == 3) {
                    StatusText.setText("Rejected");
                    objLeaveRequest.StatusDesc = "Rejected";
                    Toast.makeText(activity, "Rejected", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
