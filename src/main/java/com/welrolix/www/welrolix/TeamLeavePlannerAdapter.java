/*
 * Adapts a list of Employee objects to rows with a photo or an initial, then name, position and
 * request description. getView reuses recycled rows, loads photos through the application's shared
 * ImageLoader into a circular view, and falls back to a coloured initial when no photo is set. The
 * preferences supply the scheme, domain and client id that build each photo URL.
 */
package com.welrolix.www.welrolix;

import User.Employee;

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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;
import java.util.Random;

/**
 * Binds the Employee rows of the team leave planner: who is on leave on the chosen date. The int
 * argument tells which list it serves (1 for self, 2 for team).
 */
public class TeamLeavePlannerAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Employee> LeaveRequests;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;

    public TeamLeavePlannerAdapter(Activity activity, List<Employee> LeaveRequests, SharedPreferences SharedPref, Integer mContext, Context CurrentApplication) {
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
        return LeaveRequests.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first row.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, so each of its views is reset below; inflating with a
        // null parent drops the root's layout params.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.teamleaveplanneradapter, null);
        ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
        CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView.findViewById(R.id.employeepic);
        TextView initialImage = (TextView) convertView.findViewById(R.id.txtSubInitialImage);
        Employee jObj = LeaveRequests.get(position);
        // A photo counts only when it is not null, not empty and not the text "null".
        if (jObj.EmployeePhoto != null && !jObj.EmployeePhoto.equals("") && !jObj.EmployeePhoto.equals("null")) {
            String ClientiD = SharedPref.getString("ClientiD", "");
            // With ClientiD "7" and photo "p.jpg" the path after the domain is
            // "/UploadedFiles/Client7/Image/p.jpg"; CurrentHttpVal supplies the scheme.
            String objImage = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + jObj.EmployeePhoto;
            thumbNail.setImageUrl(objImage, imageLoader);
            thumbNail.setVisibility(View.VISIBLE);
            initialImage.setVisibility(View.GONE);
        } else {
            Random rnd = new Random();
            // nextInt(255) gives 0 to 254 per channel, and a new colour is drawn on every bind, so
            // a row's colour can change when it is redrawn.
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            thumbNail.setVisibility(View.GONE);
            initialImage.setVisibility(View.VISIBLE);
            // Shows only the first character of the name.
            initialImage.setText(String.valueOf(jObj.EmployeeName.charAt(0)));
            ((GradientDrawable) initialImage.getBackground()).setColor(color);
        }
        ((TextView) convertView.findViewById(R.id.empname)).setText(jObj.EmployeeName);
        ((TextView) convertView.findViewById(R.id.empposition)).setText(jObj.PositionName);
        ((TextView) convertView.findViewById(R.id.empleave)).setText(jObj.RequestDescription);
        return convertView;
    }
}
