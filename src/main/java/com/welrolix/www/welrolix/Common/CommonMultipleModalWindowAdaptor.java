/*
 * Gives each CommonModalWindowDetails entry a row with its SrcValue and a checkbox, and records
 * the ticked row indexes in selectedPositions. getView reads that set to restore each box on every
 * rebuild, and each box's click listener adds or removes only its own index, so ticking one row
 * leaves the others alone. Rows come from the list passed to the constructor, read by reference.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrolix.www.welrolix.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Adapter with a checkbox per row; each row keeps its own tick, so several rows can be chosen.
 */
public class CommonMultipleModalWindowAdaptor extends BaseAdapter {
	public Activity activity;
	private LayoutInflater inflater;
	private List<CommonModalWindowDetails> ModalList;
	private CommonModalWindowDetails objModalList;
	CheckBox ChkCntrl;
	ProgressDialog p;
	TextView srcValue;
	private SharedPreferences SharedPref;
	private Context CurrentApplication;
	private Integer mContext;
	/**
	 * Holds positions, not items, so a tick stays with an index even if the list's contents
	 * change; the set ignores duplicates, so adding an index twice leaves one entry.
	 */
	private Set<Integer> selectedPositions = new HashSet<Integer>();

	public CommonMultipleModalWindowAdaptor(Activity activity,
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

			return ModalList.get(arg0);
		} catch (Exception ex) {

			// An index outside the list gives a bare Object rather than an exception.
			return new Object();
		}

	}

	@Override
	public long getItemId(int arg0) {
		// Row index doubles as id, so ids move when rows are added or removed.
		return arg0;
	}

	public CommonModalWindowDetails getJsonItem(Integer Value) {
		CommonModalWindowDetails objModalList = new CommonModalWindowDetails();

		// An index outside the list throws here, unlike getItem.
		return ModalList.get(Value);
	}

	public String getJsonString(String Param, JSONObject jsondata) {
		String Value = "";
		try {
			// Any exception, such as a missing key or a null jsondata, leaves the empty string as
			// the result.
			Value = jsondata.getString(Param);
		} catch (Exception ex) {

		}
		return Value;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating a new row on every call means the tick shown comes only from
		// selectedPositions.
		view = inflater.inflate(
				R.layout.commonmultiselectmodalwindowadaptor, null);
		srcValue = (TextView) view.findViewById(R.id.SrcValue);
		ChkCntrl = (CheckBox) view.findViewById(R.id.srcSelectValue1);
		ChkCntrl.setTag(position);
		// Restores the tick when a row is rebuilt after scrolling.
		ChkCntrl.setChecked(selectedPositions.contains(position));
		CommonModalWindowDetails objModalList = getJsonItem(position);

		srcValue.setText(objModalList.SrcValue);
		ChkCntrl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The listener runs after the click has toggled the box, so isChecked is the new
				// state: ticking row 2 adds 2, unticking removes it. Set.remove takes an Object,
				// so the int is boxed and the value is removed, not an index.
				if (((CheckBox) v).isChecked())
					selectedPositions.add(position);
				else
					selectedPositions.remove(position);
			}
		});

		return view;
	}
}
