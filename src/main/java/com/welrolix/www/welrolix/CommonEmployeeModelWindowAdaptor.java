/*
 * Binds a list of Employee objects to rows of an adapter view, showing a photo or a coloured
 * initial, the name and the position. getView gets each row's Employee through getJsonItem and
 * builds the photo URL from the "Welrolix" shared preferences. It passes that URL to the shared
 * ImageLoader from GlobalVariables. Every row's checkbox runs the same click logic: it walks the
 * parent's current child rows so only the clicked visible box stays checked. The adapter keeps no
 * record of which row was chosen.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import User.Employee;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CommonEmployeeModelWindowAdaptor extends  BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CommonModalWindowDetails> ModalList;
    private CommonModalWindowDetails objModalList;
    CheckBox ChkCntrl;

    private List<Employee> LeaveRequests;
    ProgressDialog p;
    TextView srcValue;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;
    /**
     * Set at construction and fetched again at the start of every getView, so each row uses
     * whatever loader GlobalVariables holds when it is bound.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

    /**
     * getView reads its image settings from the activity's "Welrolix" preferences, not from
     * sharedPrefAltApp.
     */
    public CommonEmployeeModelWindowAdaptor(Activity activity, List<Employee> leaverequest, SharedPreferences sharedPrefAltApp, Integer curContext, Context orginalContext) {
        this.activity = activity;
        this.LeaveRequests = leaverequest;
        this.SharedPref = sharedPrefAltApp;
        mContext = curContext;
        CurrentApplication = orginalContext;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An out-of-range location yields a new plain Object instead of an exception, so callers
        // must check the type before casting to Employee.
        try {
            return LeaveRequests.get(location);
        } catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Unlike getItem, this does not catch, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Employee getJsonItem(Integer location) {
        Employee jObj = new Employee();
        jObj = LeaveRequests.get(location);
        return jObj;
    }

    /**
     * Returns "" instead of throwing when the key is missing or JsonObj is null.
     */
    public String getJsonString(String keyName, JSONObject JsonObj) {
        try {
            return JsonObj.getString(keyName);
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused. A row that scrolls
        // out and back therefore loses any checkbox the user ticked.
        convertView = inflater.inflate(R.layout.commonemployeemodelwindowadaptor, null);

        imageLoader = GlobalVariables.getInstance().getImageLoader();
        CircularNetworkImageView EmployeePic = (CircularNetworkImageView) convertView.findViewById(R.id.employeepic);
        TextView EmployeeName = (TextView) convertView.findViewById(R.id.empname);
        TextView PositionName = (TextView) convertView.findViewById(R.id.emppositionname);
        final Employee JsonObjSelf = getJsonItem(position);
        TextView tvInitialProfile = (TextView) convertView.findViewById(R.id.txtSubInitialImage);
        SharedPreferences SharedPref = activity.getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        // A photo is shown only when EmployeePhoto is non-null, non-empty and not the literal text
        // "null". Otherwise the initial-letter view takes its place.
        if (JsonObjSelf.EmployeePhoto != null && !JsonObjSelf.EmployeePhoto.equals("") && !JsonObjSelf.EmployeePhoto.equals("null")) {
            String ClientID = SharedPref.getString("ClientiD", "");
            String ProtocalType = SharedPref.getString("CurrentHttpVal", "");
            // The URL is protocol, "://", domain, "/UploadedFiles/Client", ClientID, "/Image/" and
            // the photo file name, in that order. Missing preference keys become empty strings.
            String DomainName = SharedPref.getString("DomainURL", "");
            // Loading thumbnail image
            String UserImage = ProtocalType + "://" + DomainName + "/UploadedFiles/Client" + ClientID + "/Image/" + JsonObjSelf.EmployeePhoto;
            EmployeePic.forceLayout();
            EmployeePic.setImageUrl(UserImage, imageLoader);
            tvInitialProfile.setVisibility(View.GONE);
        } else {
            // Each nextInt(255) gives 0 to 254 per channel. A new colour is picked on every bind,
            // so the same employee's circle can change colour while scrolling.
            Random rnd = new Random();
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            tvInitialProfile.setVisibility(View.VISIBLE);
            // EmployeeName must be non-empty, because charAt(0) throws on an empty string.
            tvInitialProfile.setText(String.valueOf(JsonObjSelf.EmployeeName.charAt(0)));
            ((GradientDrawable) tvInitialProfile.getBackground()).setColor(color);
        }
        EmployeeName.setText(JsonObjSelf.EmployeeName);
        PositionName.setText(JsonObjSelf.PositionName);

        ChkCntrl = (CheckBox) convertView.findViewById(R.id.srcSelectValue1);
        // The tag holds the adapter position of this row.
        ChkCntrl.setTag(position);
        // Single selection: uncheck the other rows' checkboxes
        ChkCntrl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The click has already toggled v, so setting v checked at the end keeps it
                // selected even when an already-checked box is clicked.
                String SelectedItem = String.valueOf(v.getTag());
                // Only rows currently attached to parent are visited, and each one must contain a
                // srcSelectValue1 checkbox.
                for (int i = 0; i < parent.getChildCount(); i++) {

                    CheckBox TheCheckBox = (CheckBox) parent.getChildAt(i).findViewById(R.id.srcSelectValue1);
                    if (TheCheckBox != v) {
                        TheCheckBox.setChecked(false);
                    }
                }
                ((CheckBox) v).setChecked(true);
            }
        });
        return convertView;
    }


    class LeaveDetailListener implements View.OnClickListener {
        Employee objEmpDet;

        LeaveDetailListener(Employee EmpDet) {
            objEmpDet = EmpDet;
        }

        @Override
        public void onClick(View arg0) {
            Intent in = new Intent(activity, time_managercheckin.class);
            in.putExtra("objEmpObj", objEmpDet);
            activity.startActivity(in);
        }
    }

}
