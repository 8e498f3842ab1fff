/*
 * Single-choice list adapter: each row shows an entry's SrcValue next to a radio button, and the
 * adapter keeps one chosen index in selectedPosition. getView checks a row's button only when its
 * position equals that index. A click stores the clicked row's index, clears the button in every
 * other visible row of the parent list, and checks the clicked one. The list is the one passed to
 * the constructor, read by reference.
 */
package com.welrolix.www.welrolix.Common;

import Common.CommonModalWindowDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrolix.www.welrolix.R;

import java.util.List;

import org.json.JSONObject;

public class CommonModalWindowAdaptor extends BaseAdapter {
	public Activity activity;
	private LayoutInflater inflater;
	private List<CommonModalWindowDetails> ModalList;
	private CommonModalWindowDetails objModalList;
	RadioButton rdoChkal;
	ProgressDialog p;
	TextView srcValue;
	private SharedPreferences SharedPref;
	private Context CurrentApplication;
	private Integer mContext;
	/**
	 * -1 matches no row index, so no row starts checked.
	 */
	private int selectedPosition = -1;

	public CommonModalWindowAdaptor(Activity activity,
			List<CommonModalWindowDetails> ModalList,
			final SharedPreferences sharedPreferences,
			final Integer mContext2,
			Context applicationContext) {
		this.activity = activity;
		this.ModalList = ModalList;
		SharedPref = sharedPreferences;
		mContext = mContext2;
		CurrentApplication = applicationContext;
	}

	@Override
	public int getCount() {
		return ModalList.size();
	}

	@Override
	public Object getItem(int arg0) {
		try {

			// An index outside the list yields a bare Object instead of an exception.
			return ModalList.get(arg0);
		} catch (Exception ex) {
			return new Object();
		}

	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public CommonModalWindowDetails getJsonItem(Integer Value) {
		CommonModalWindowDetails objModalList = new CommonModalWindowDetails();
		// Throws for an index outside the list, unlike getItem.
		return ModalList.get(Value);
	}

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
		// A new row is inflated on every call, so the checked state comes only from
		// selectedPosition, never from a reused view.
		view = inflater.inflate(R.layout.commom_modalwindowlistadaptor,
				null);
		srcValue = (TextView) view.findViewById(R.id.SrcValue);
		rdoChkal = (RadioButton) view.findViewById(R.id.srcSelectValue);
		// The tag carries the row index to the click handler, which reads it back as a string and
		// parses it.
		rdoChkal.setTag(position);
		// Restores the check when a row is rebuilt, so a row scrolled away and back keeps its
		// state.
		rdoChkal.setChecked(position == selectedPosition);
		CommonModalWindowDetails ModelWindow2 = getJsonItem(position);

		srcValue.setText(ModelWindow2.SrcValue);
		rdoChkal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String srctag = String.valueOf(v.getTag());
				// A tag of 4 makes selectedPosition 4, so row 4 is drawn checked on its next bind.
				selectedPosition = Integer.valueOf(srctag);

				// Uncheck the other rows so only one stays selected
				for (int ia = 0; ia < parent.getChildCount(); ia++) {
					// Only the rows currently in the parent are walked; rows off screen are set
					// right by the selectedPosition check when they are bound again.
					if (parent.getChildAt(ia).findViewById(
							R.id.srcSelectValue) != v) {
						RadioButton srcurvchk = (RadioButton) parent
								.getChildAt(ia).findViewById(
										R.id.srcSelectValue);
						srcurvchk.setChecked(false);
					}
				}
				((RadioButton) v).setChecked(true);

			}
		});

		return view;
	}
}
