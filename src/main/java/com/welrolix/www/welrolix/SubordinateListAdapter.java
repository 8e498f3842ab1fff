/*
 * Binds Employee records to list rows, showing a photo or an initial along with the name, position
 * and email, and opens a profile screen when a row is tapped. The adapter keeps the caller's list
 * by reference, so the owning activity adds items to it and calls notifyDataSetChanged to show
 * them. getView builds photo URLs from the ClientiD, CurrentHttpVal and DomainURL preferences and
 * loads them through the shared Volley ImageLoader held by GlobalVariables. Each row gets a
 * LeaveDetailListener that carries that employee's numeric user id.
 */
package com.welrolix.www.welrolix;

import User.Employee;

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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SubordinateListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Employee> LeaveRequests;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;

    /**
     * Also re-read from GlobalVariables on every getView call.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    public SubordinateListAdapter(Activity activity, List<Employee> LeaveRequests,SharedPreferences SharedPref,Integer mContext,Context CurrentApplication) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = CurrentApplication;
    }
    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An index outside the list returns a plain Object instead of throwing, so callers must
        // not assume the result is an Employee.
        try {
            return LeaveRequests.get(location);
        } catch (Exception Ex) {
            return new Object();
        }
    }
    /**
     * Unlike getItem, this throws for an index outside the list. getView receives positions from
     * the ListView, which stay below getCount.
     */
    public Employee getJsonItem(Integer location) {
        Employee leaveRequest = new Employee();
        return LeaveRequests.get(location);

    }

    /**
     * Returns the value for the key as a string, or an empty string if the key is missing or the
     * lookup throws for any other reason.
     */
    public String getJsonString(String key, JSONObject jObj) {
        try {
            return jObj.getString(key);
        } catch (Exception Ex) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Rows appended at the end keep their ids, but an insert
        // earlier in the list would shift them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so no view state
        // carries over from one employee to the next.
        convertView = inflater.inflate(R.layout.subordinatelistrow, null);
        imageLoader = GlobalVariables.getInstance().getImageLoader();
        CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView
                .findViewById(R.id.employeepic);
        TextView mEmpName = (TextView) convertView.findViewById(R.id.empname);
        TextView mempmail = (TextView) convertView.findViewById(R.id.empemail);
        TextView mempPosition = (TextView) convertView.findViewById(R.id.emppositionname);
        Employee jObj = getJsonItem(position);
        TextView subordinateImage = (TextView) convertView.findViewById(R.id.txtSubInitialImage);
        // A photo counts as missing when EmployeePhoto is null, empty, or the literal text null.
        if (jObj.EmployeePhoto != null && !jObj.EmployeePhoto.equals("") && !jObj.EmployeePhoto.equals("null")) {
            String ClientiD = SharedPref.getString("ClientiD", "");
            String objImage = "" + SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + jObj.EmployeePhoto;
            thumbNail.forceLayout();
            thumbNail.setImageUrl(objImage, imageLoader);
            subordinateImage.setVisibility(View.GONE);

        }
        else
        {
            // No photo: show the first letter of the name on a random colour
            Random rnd = new Random();
            // nextInt(255) gives 0 to 254 for each channel. A new colour is drawn every time the
            // row is built, so a row scrolled back into view can change colour.
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            subordinateImage.setVisibility(View.VISIBLE);
            // Requires a non-empty EmployeeName, because charAt(0) throws on an empty string.
            subordinateImage.setText(String.valueOf(jObj.EmployeeName.charAt(0)));
            // The cast requires the badge background in the row layout to be a GradientDrawable,
            // which is what a shape drawable inflates to.
            GradientDrawable draw = (GradientDrawable) subordinateImage.getBackground();
            draw.setColor(color);
        }

        mEmpName.setText(jObj.EmployeeName);
        mempPosition.setText(jObj.PositionName);
        mempmail.setText(jObj.Email);
        // UserID must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        convertView.setOnClickListener(new LeaveDetailListener(Integer.parseInt(jObj.UserID)));
        return convertView;
    }
    /**
     * Opens ImageMyprofile for one employee and passes the id as the int extra objUserID.
     */
    class LeaveDetailListener implements View.OnClickListener {
        int UserId = 0;

        LeaveDetailListener(int UserId) {
            this.UserId = UserId;
        }

        @Override
        public void onClick(View v) {


            // For managers, the four section flags in GlobalVariables are cleared before the
            // profile opens. For other users they keep their current values.
            if (GlobalVariables.IsManager) {
                GlobalVariables.PersonalInformation = false;
                GlobalVariables.CorrespondanceAddress = false;
                GlobalVariables.PermanentAddress = false;
                GlobalVariables.EmergencyContact = false;
            }
            Intent i = new Intent(activity, ImageMyprofile.class);
            i.putExtra("objUserID", UserId);
            activity.startActivity(i);
        }
    }
}
