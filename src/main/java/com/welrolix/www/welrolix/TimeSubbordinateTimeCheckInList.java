/*
 * Renders each Employee in a shared list as a row with a photo or coloured initial, name, position
 * and email, and opens time_managercheckin for the tapped employee. The list is held by reference,
 * so the owning screen adds items and calls notifyDataSetChanged to update the rows. Photo URLs
 * are built from the scheme, domain and client ID kept in shared preferences.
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

public class TimeSubbordinateTimeCheckInList extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Employee> LeaveRequests;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * Stored but not read by any method here.
     */
    private Integer mContext;
    private SharedPreferences SharedPref;
    private Context CurrentApplication;



    public TimeSubbordinateTimeCheckInList(Activity activity, List<Employee> LeaveRequests, SharedPreferences SharedPref, Integer mContext, Context CurrentApplication) {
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
        // Returns a plain Object for a bad position instead of throwing.
        try {
            return LeaveRequests.get(location);
        } catch (Exception ex) {
            return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The placeholder Employee is discarded, and a bad index throws here.
     */
    public Employee getJsonItem(Integer location) {
        Employee m = new Employee();
        m = LeaveRequests.get(location);
        return m;
    }

    public String getJsonString(String Key, JSONObject o) {
        // A missing or unreadable key gives an empty string.
        String Val = "";
        try {
            Val = o.getString(Key);
        } catch (Exception ex) {
            Val = "";
        }
        return Val;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getting employee data for the row
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, and convertView is ignored.
        View vi = inflater.inflate(R.layout.timecheckinteamlist, null);
        imageLoader = GlobalVariables.getInstance().getImageLoader();

        CircularNetworkImageView empimage = (CircularNetworkImageView) vi.findViewById(R.id.employeepic);
        TextView empname = (TextView) vi.findViewById(R.id.empname);
        TextView empemail = (TextView) vi.findViewById(R.id.empemail);
        TextView emppositionname = (TextView) vi.findViewById(R.id.emppositionname);
        Employee m = getJsonItem(position);
        TextView txtTeamImg = (TextView) vi.findViewById(R.id.txtSubInitialImage);
        // A null, empty or literal "null" photo name falls back to a coloured initial, which needs
        // a non-empty EmployeeName. Each RGB channel is drawn from 0 to 254 anew on every redraw.
        if (m.EmployeePhoto == null || m.EmployeePhoto.equals("") || m.EmployeePhoto.equals("null")) {
            Random rnd = new Random();
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            txtTeamImg.setVisibility(View.VISIBLE);
            txtTeamImg.setText(String.valueOf(m.EmployeeName.charAt(0)));
            GradientDrawable gd = (GradientDrawable) txtTeamImg.getBackground();
            gd.setColor(color);
        } else {
            String ClientID = SharedPref.getString("ClientiD", "");
            String fPhotoUrl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + m.EmployeePhoto;
            // Requests a new layout pass for the image view before the new URL is set.
            empimage.forceLayout();
            empimage.setImageUrl(fPhotoUrl, imageLoader);
            txtTeamImg.setVisibility(View.GONE);
        }
        empname.setText(m.EmployeeName);
        emppositionname.setText(m.PositionName);
        empemail.setText(m.Email);
        vi.setOnClickListener(new LeaveDetailListener(m));
        return vi;
    }

    class LeaveDetailListener implements View.OnClickListener {
        Employee objEmpDet;

        LeaveDetailListener(Employee objEmpDet) {
            this.objEmpDet = objEmpDet;
        }

        public void onClick(View v) {
            Intent ActivityLaunch = null;
            ActivityLaunch = new Intent(activity, time_managercheckin.class);
            // Employee must be Serializable or Parcelable for this putExtra call to compile.
            ActivityLaunch.putExtra("objEmpObj", objEmpDet);
            activity.startActivity(ActivityLaunch);
        }
    }
}
