/*
 * Fills list rows from a list of Employee objects: each row shows a round network photo, or a
 * coloured initial when no photo is set, plus the name, the position and a button tagged with the
 * row's index. getCount, getItem and getView all read the list passed to the constructor. getView
 * builds every row from the layout again on each call. Photo URLs are built from the scheme,
 * domain and client id stored in shared preferences. The inner listener class carries one Employee
 * into an intent for the check-in screen.
 */
package com.welrolix.www.welrolix.Common;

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
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welrolix.www.welrolix.GlobalVariables;
import com.welrolix.www.welrolix.R;
import com.welrolix.www.welrolix.time_managercheckin;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CommonEmployeeRemoveModelAdaptor extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Employee> LeaveRequests;
	private List<CommonModalWindowDetails> ModalList;
	private CommonModalWindowDetails objModalList;
	Button ChkCntrl;
	ProgressDialog p;
	TextView srcValue;
	private SharedPreferences SharedPref;
	private Context CurrentApplication;
	private Integer mContext;
	/**
	 * Fetched from the global singleton here and again on every getView call, so rows use
	 * whichever loader the singleton holds at bind time.
	 */
	ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

	public CommonEmployeeRemoveModelAdaptor(Activity activity,
			List<Employee> LeaveRequests,
			final SharedPreferences sharedPreferences,
			final Integer mContext2,
			Context applicationContext) {
		this.activity = activity;
		this.LeaveRequests = LeaveRequests;
		SharedPref = sharedPreferences;
		mContext = mContext2;
		CurrentApplication = applicationContext;
	}

	@Override
	public int getCount() {
		// Counts the same list object given to the constructor, so entries added to it later
		// appear once the adapter is told to refresh.
		return LeaveRequests.size();
	}

	@Override
	public Object getItem(int arg0) {
		try {

			// An index outside the list is caught and answered with a bare Object, not an
			// exception.
			return LeaveRequests.get(arg0);
		} catch (Exception ex) {
			return new Object();
		}

	}

	@Override
	public long getItemId(int arg0) {
		// The row index serves as its id, so ids shift when rows are inserted or removed.
		return arg0;
	}

	public Employee getJsonItem(Integer Value) {
		Employee objModalList = new Employee();
		// Unlike getItem, an index outside the list throws here.
		return LeaveRequests.get(Value);
	}

	/**
	 * Returns the string stored under Param, or an empty string when the key is missing or
	 * jsondata is null, since any exception is swallowed.
	 */
	public String getJsonString(String Param, JSONObject jsondata) {
		String Value = "";
		try {
			Value = jsondata.getString(Param);
		} catch (Exception ex) {

		}
		return Value;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the passed-in view is ignored, so nothing from
		// an earlier row carries over.
		view = inflater.inflate(R.layout.commonemployeeremoveadaptor, null);
		imageLoader = GlobalVariables.getInstance().getImageLoader();
		CircularNetworkImageView employeepic = (CircularNetworkImageView) view
				.findViewById(R.id.employeepic);
		TextView empname = (TextView) view.findViewById(R.id.empname);
		TextView emppositionname = (TextView) view
				.findViewById(R.id.emppositionname);
		Employee objEmpDet = getJsonItem(position);
		TextView txtSubInitialImage = (TextView) view
				.findViewById(R.id.txtSubInitialImage);

		SharedPreferences sharedpreferences;
		int color;
		sharedpreferences = activity.getSharedPreferences("Welrolix",
				Context.MODE_PRIVATE);

		// A photo counts as present only when it is neither empty nor the literal text "null";
		// equals on a string literal returns false for null, so a null name falls to the else
		// branch without throwing.
		if (!"".equals(objEmpDet.EmployeePhoto)
				&& !"null".equals(objEmpDet.EmployeePhoto)
				&& (objEmpDet.EmployeePhoto != null)) {
			String Clientid = sharedpreferences.getString("ClientiD", "");
			// Built as scheme + "://" + domain + "/UploadedFiles/Client" + id + "/Image/" + photo,
			// so client id 7 and photo a.jpg end in /UploadedFiles/Client7/Image/a.jpg; missing
			// preferences leave empty pieces.
			String ImageUrl = sharedpreferences.getString("CurrentHttpVal",
					"")
					+ "://"
					+ sharedpreferences.getString("DomainURL", "")
					+ "/UploadedFiles/Client" + Clientid + "/Image/"
					+ objEmpDet.EmployeePhoto;
			employeepic.forceLayout();
			employeepic.setImageUrl(ImageUrl, imageLoader);
			// Hiding the initial lets the loaded photo show in its place.
			txtSubInitialImage.setVisibility(View.GONE);
		} else {

			// No photo: show the first letter of the name on a random colour
			Random rnd = new Random();
			// nextInt(255) returns 0 to 254, so no channel reaches full intensity, and the colour
			// changes each time the same row is bound.
			color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255),
					rnd.nextInt(255));
			txtSubInitialImage.setVisibility(View.VISIBLE);
			// charAt(0) needs a non-empty EmployeeName; an empty or null name throws here.
			txtSubInitialImage
					.setText(String.valueOf(objEmpDet.EmployeeName.charAt(0)));
			// The cast only works if the layout gives this TextView a shape drawable background;
			// setColor then fills that shape.
			GradientDrawable drawable = (GradientDrawable) txtSubInitialImage
					.getBackground();
			drawable.setColor(color);

		}
		empname.setText(objEmpDet.EmployeeName);
		emppositionname.setText(objEmpDet.PositionName);
		ChkCntrl = (Button) view.findViewById(R.id.srcSelectValue1);
		// The row index rides on the button so a click handler can tell which row it came from.
		ChkCntrl.setTag(position);
		ChkCntrl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final String srctag = String.valueOf(v.getTag());

			}
		});

		return view;
	}

	/**
	 * Opens the check-in activity with the held Employee as the "objEmpObj" extra; putExtra only
	 * compiles for this if Employee is Serializable or Parcelable, so it must stay one of those.
	 */
	class LeaveDetailListener implements View.OnClickListener {

		Employee objEmpDet;

		LeaveDetailListener(Employee objEmpDet1) {
			this.objEmpDet = objEmpDet1;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(activity, time_managercheckin.class);

			i.putExtra("objEmpObj", objEmpDet);
			activity.startActivity(i);

		}
	}
}
