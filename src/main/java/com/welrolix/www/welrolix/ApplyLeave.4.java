package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;
import Common.LookUpList;
import LMS.CompOffDetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.util.ArrayList;
import java.util.List;

public class ApplyLeave extends Main2Activity {
	Integer DayZone = -1;
	Integer StartDuration, EndDuration;
	Integer IsPartialType;
	LinearLayout lnrDayZone;
	LinearLayout lnrStartDayZone;
	LinearLayout lnrEndDayZone;
	LookUpList[] objLookUpDetails;
	public List<CompOffDetails> objCompOffLeaveList=new ArrayList<CompOffDetails>();
	TextView txtStartDayVal, txtHalfDayVal, txtEndDayVal,txtPartialDayval;
	TextView ToDate, FromDate;
	ListView CommonModalListView;
	ListView CommonModalListViewCompOff;
	CommonModalWindowAdaptor objCommonAdaptor;
	CompOffDetails objCompOffDetails;
	LayoutInflater inflater, inflater1, inflater2;
	private Activity activity;
	private List<CommonModalWindowDetails> objModalList;
	CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
	String EntitleID;
	/**
	 * Counts pages as the list grows. Once a growth is seen, loading becomes false, and nothing
	 * shown sets it back, so currentPage changes at most once per listener.
	 */
	public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

		private int visibleThreshold = 5;
		private int currentPage = 0;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener1() {
		}
		public EndlessScrollListener1(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				// Only a larger item count than the last one recorded counts as a new page; equal
				// or smaller counts are ignored.
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
		}
		public int getCurrentPage() {
			return currentPage;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
	/**
	 * Shows the single-choice dialog for day zones built from objLookUpDetails. IsDayType 1, 2 and
	 * 3 pick the header text and whether StartDuration or EndDuration marks the checked row.
	 */
	public void FetchDayZone(final int IsDayType){
		// The shared list is cleared first because every dialog in this class reuses objModalList
		// as its data.
		objModalList.clear();
		CommonModalWindowDetails objCommonModalWindowDetails;
		if (objLookUpDetails.length > 0) {
		for (int i = 0; i < objLookUpDetails.length; i++) {
			objCommonModalWindowDetails = new CommonModalWindowDetails();
			objCommonModalWindowDetails.SrcValue = objLookUpDetails[i].LookUpdescription;
			objCommonModalWindowDetails.SrcKey = objLookUpDetails[i].LookupID;
			objModalList.add(objCommonModalWindowDetails);
		}
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_modaldialogwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListView = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);
		setListViewHeightBasedOnItems(CommonModalListView);
		if (IsDayType == 1){
			headerModal.setText("Select Half Day");
		}
		else if (IsDayType == 2){
			headerModal.setText("Select Start Day");
		}
		else if (IsDayType == 3){
			headerModal.setText("Select End Day");
		}
		
		objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,
				SharedPref, 3, activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (inflater == null)
					inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater1.inflate(
						R.layout.commom_modalwindowlistadaptor, null);
				convertView = super.getView(position, convertView, parent);
				TextView handle = (TextView) convertView
						.findViewById(R.id.SrcValue);
				RadioButton select = (RadioButton) convertView
						.findViewById(R.id.srcSelectValue);
				// The row position is stored on the button so the click handler can look up the
				// matching item from the adapter.
				select.setTag(position);

				CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
				handle.setText(objCommonModalWindowDetailsLocal.SrcValue);
				if (IsDayType == 1){
					if (StartDuration
							.equals("")) {
						select.setChecked(false);
					} else {
						if (StartDuration != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == StartDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				else if (IsDayType == 2){
					if (StartDuration
							.equals("")) {
						select.setChecked(false);
					} else {
						if (StartDuration!= -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == StartDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				else if (IsDayType == 3){
					if (EndDuration.equals("")) {
						select.setChecked(false);
					} else {
						if (EndDuration != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == EndDuration) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
				}
				
				select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String GetSelectedTag = String.valueOf(v.getTag());
						// The dialog closes before the selection is applied, so one tap both picks
						// and closes.
						dialog.dismiss();
						CommonModalWindowDetails objCommonDetails = getJsonItem(Integer
								.valueOf(GetSelectedTag));
						// The chosen option's key drives everything below; a key of 2 maps to
						// duration 2 on the affected side, and any other key maps to 1.
						DayZone = Integer.valueOf(objCommonDetails.SrcKey);
						// Partial type 1 applies one choice to both sides, so StartDuration and
						// EndDuration are always set equal, e.g. key 2 gives 2/2.
						if (IsPartialType == 1){
							if (DayZone == 2){
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 2;
							}
							else{
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 2){
							if (DayZone == 2){
								txtStartDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 1;
							}
							else{
								txtStartDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 3){
							if (DayZone == 2){
								txtEndDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 2;
							}
							else{
								txtEndDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						else if (IsPartialType == 4){
							if (IsDayType == 2){
								if (DayZone == 2){
									txtStartDayVal.setText(objCommonDetails.SrcValue);
									StartDuration = 2;
								}
								else{
									txtStartDayVal.setText(objCommonDetails.SrcValue);
									StartDuration = 1;
								}
							}
							else if (IsDayType == 3){
								if (DayZone == 2){
									txtEndDayVal.setText(objCommonDetails.SrcValue);
									EndDuration = 2;
								}
								else{
									txtEndDayVal.setText(objCommonDetails.SrcValue);
									EndDuration = 1;
								}
							}
						}
						else{
							if (DayZone == 2){
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 2;
								EndDuration = 1;
							}
							else{
								txtHalfDayVal.setText(objCommonDetails.SrcValue);
								StartDuration = 1;
								EndDuration = 1;
							}
						}
						
					}
					
					
				});
				return convertView;
			}
		};
		CommonModalListView.setAdapter(objCommonAdaptor);
		TextView SubmitButton = (TextView) dialog
				.findViewById(R.id.selectedtaskbutton);
		// Close only dismisses; selections are applied as soon as a row is tapped.
		SubmitButton.setText("Close");
		SubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog.show();
	}
	/**
	 * Offers the four fixed partial-day modes with keys 1 to 4, in the same order as the list
	 * positions used on click.
	 */
	public void FethPartialDayZone(){
		objModalList.clear();
		
		CommonModalWindowDetails objCommonModalWindowDetails;
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "All Days";
		objCommonModalWindowDetails.SrcKey = "1";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "Start Day Only";
		objCommonModalWindowDetails.SrcKey = "2";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "End Day Only";
		objCommonModalWindowDetails.SrcKey = "3";
		objModalList.add(objCommonModalWindowDetails);
		
		objCommonModalWindowDetails = new CommonModalWindowDetails();
		objCommonModalWindowDetails.SrcValue = "Start and End Day";
		objCommonModalWindowDetails.SrcKey = "4";
		objModalList.add(objCommonModalWindowDetails);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_modaldialogwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListView = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);
		setListViewHeightBasedOnItems(CommonModalListView);
			headerModal.setText("Select Partial Days");
			objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList,
					SharedPref, 3, activity) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (inflater == null)
						inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = inflater1.inflate(
							R.layout.commom_modalwindowlistadaptor, null);
					convertView = super.getView(position, convertView, parent);
					TextView handle = (TextView) convertView
							.findViewById(R.id.SrcValue);
					RadioButton select = (RadioButton) convertView
							.findViewById(R.id.srcSelectValue);
					select.setTag(position);

					CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
					handle.setText(objCommonModalWindowDetailsLocal.SrcValue);
					if (IsPartialType
							.equals("")) {
						select.setChecked(false);
					} else {
						if (IsPartialType != -1) {
							if (Integer
									.parseInt(objCommonModalWindowDetailsLocal.SrcKey) == IsPartialType) {
								select.setChecked(true);
							} else {
								select.setChecked(false);
							}
						} else {
							select.setChecked(false);
						}
					}
					select.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String GetSelectedTag = String.valueOf(v.getTag());
							dialog.dismiss();
							// list positions 0..3 map to partial types 1..4
							IsPartialType = Integer.valueOf(GetSelectedTag) +1;
							SharedPreferences.Editor edit = getSharedPreferences(
									"Welrolix",
									MODE_PRIVATE).edit();
							// DayZone is stored under HalfDayID before the layout changes, so the
							// last day-zone choice persists across a change of mode.
							edit.putInt("HalfDayID", DayZone);
							edit.commit();
							// All three panels are hidden first, and then only those matching the
							// new mode are shown, so no panel from the earlier mode stays visible.
							lnrDayZone.setVisibility(View.GONE);
							lnrStartDayZone.setVisibility(View.GONE);
							lnrEndDayZone.setVisibility(View.GONE);
							if (IsPartialType == 1){
								txtPartialDayval.setText("All Days");
								lnrDayZone.setVisibility(View.VISIBLE);
							}
							else if (IsPartialType == 2){
								txtPartialDayval.setText("Start Day");
								lnrStartDayZone.setVisibility(View.VISIBLE);
							}
							else if (IsPartialType == 3){
								txtPartialDayval.setText("End Day");
								lnrEndDayZone.setVisibility(View.VISIBLE);
							}
							else{
								txtPartialDayval.setText("Start and End Day");
								lnrStartDayZone.setVisibility(View.VISIBLE);
								lnrEndDayZone.setVisibility(View.VISIBLE);
							}
							String FromDateVal = FromDate.getText().toString();
							String ToDateVal = ToDate.getText().toString();
							
							// The leave simulation is refetched only when both dates are filled
							// in; with either date empty, changing the mode just updates the
							// layout.
							if (!FromDateVal.equals("") && !ToDateVal.equals("")){
								FetchSimulationLeaveList objFetchSimulationLeaveList = new FetchSimulationLeaveList(
										getSharedPreferences(
												"Welrolix",
												MODE_PRIVATE),
												getApplicationContext());
								objFetchSimulationLeaveList.execute();
							}
						}
						
						
					});
					return convertView;
				}
			};
			CommonModalListView.setAdapter(objCommonAdaptor);
			TextView SubmitButton = (TextView) dialog
					.findViewById(R.id.selectedtaskbutton);
			SubmitButton.setText("Close");
			SubmitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			dialog.show();
	}
	
	
	
	//Loading Leave Details using the modal window
	public void LoadCompOffLeaveDetails() {
		
		// Builds a multi-select dialog of comp-off balances. The checked entitlement ids are
		// persisted as a comma-separated string under CompOffSelectedTaskIDS.
		Context context = getApplicationContext();
		SharedPreferences sharedPref = context.getSharedPreferences(
		"Welrolix", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		CommonModalWindowDetails objCommonModalWindowDetails;
		List<String> ListTaskIds = new ArrayList<String>();
		objModalList.clear();
		if (objCompOffLeaveList.size() > 0) {
		
		for (int i = 0; i < objCompOffLeaveList.size(); i++) {
			// Entries whose EntitleID is -1 are left out of the dialog, so list positions can
			// differ from objCompOffLeaveList indexes. A non-numeric EntitleID makes parseInt
			// throw.
			if (Integer.parseInt(objCompOffLeaveList
					.get(i).EntitleID) != -1) {
			objCommonModalWindowDetails = new CommonModalWindowDetails();
			ListTaskIds.add(objCompOffLeaveList
					.get(i).BalanceDays);
			objCommonModalWindowDetails.SrcValue = objCompOffLeaveList
					.get(i).BalanceDays;
			objCommonModalWindowDetails.SrcKey = objCompOffLeaveList
					.get(i).EntitleID;
			
			objModalList.add(objCommonModalWindowDetails);
			}
		}
		}
		
		
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commonmultiselectmodalwindow);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final TextView headerModal = (TextView) dialog
				.findViewById(R.id.headerModal);
		CommonModalListViewCompOff = (ListView) dialog
				.findViewById(R.id.SpinnerDialogList);

		headerModal.setText("Select CompOff Balance");
		objMultipleCommonAdaptor = new CommonMultipleModalWindowAdaptor(activity, objModalList,
				SharedPref, 3, activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (inflater == null)
					inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater2.inflate(
						R.layout.commonmultiselectmodalwindowadaptor, null);
				convertView = super.getView(position, convertView, parent);
				TextView handle = (TextView) convertView
						.findViewById(R.id.SrcValue);
				CheckBox task = (CheckBox) convertView
						.findViewById(R.id.srcSelectValue1);
				task.setTag(position);
				CommonModalWindowDetails objCommonModalWindowDetailsLocal = getJsonItem(position);
				task.setText(objCommonModalWindowDetailsLocal.SrcValue);

				// The stored id string is reread for each row, so a check made in one row shows
				// when other rows are redrawn.
				String SelectedTaskIDS = SharedPref.getString(
						"CompOffSelectedTaskIDS", "");
				task.setChecked(false);
				// With no in-memory flag, the row's checked state comes only from the stored ids.
				// A flag of "1" forces it checked; any other value falls back to the stored ids.
				if (objCommonModalWindowDetailsLocal.IsTaskSelected == null) {
					if (!SelectedTaskIDS.equals("")) {
						String[] SelectedTaskIDSArray = SelectedTaskIDS
								.split(",");
						if (SelectedTaskIDSArray.length > 0) {
							for (int i = 0; i < SelectedTaskIDSArray.length; i++) {

								if (SelectedTaskIDSArray[i]
										.equals(objCommonModalWindowDetailsLocal.SrcKey)) {
									task.setChecked(true);

								}
							}
						}
					}
				} else {
					if (objCommonModalWindowDetailsLocal.IsTaskSelected
							.equals("1")) {
						task.setChecked(true);
					}
					else {
						if (!SelectedTaskIDS.equals("")) {
							String[] SelectedTaskIDSArray = SelectedTaskIDS
									.split(",");
							if (SelectedTaskIDSArray.length > 0) {
								for (int j = 0; j < SelectedTaskIDSArray.length; j++) {

									if (SelectedTaskIDSArray[j]
											.equals(objCommonModalWindowDetailsLocal.SrcKey)) {
										task.setChecked(true);

									}
								}
							}
						}
					}
				}
				task.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String GetSelectedTag = String.valueOf(v.getTag());
						if (((CheckBox) v).isChecked()) {
							objCompOffDetails = new CompOffDetails();
							
							// The list element itself is changed, so the set call stores back the
							// same reference; the flag survives on objCompOffLeaveList.
							objCompOffDetails = objCompOffLeaveList
									.get((Integer.valueOf(GetSelectedTag)));
							objCompOffDetails.IsTaskSelected = "1";
							objCompOffLeaveList
									.set((Integer.valueOf(GetSelectedTag)),
											objCompOffDetails);
							String SelectedTaskIDS = SharedPref.getString(
									"CompOffSelectedTaskIDS", "");
							// Appends to the stored id string, e.g. "5" plus EntitleID 7 gives
							// "5,7". An empty string takes the id alone, so there is no leading
							// comma.
							if (SelectedTaskIDS.equals("")) {
								SelectedTaskIDS = objCompOffDetails.EntitleID;
							} else {
								SelectedTaskIDS += ","
										+ objCompOffDetails.EntitleID;
								
							}
							SharedPreferences.Editor edit = SharedPref.edit();
							edit.putString("CompOffSelectedTaskIDS",
									SelectedTaskIDS);
							edit.commit();
							
						} else {
							objCompOffDetails = new CompOffDetails();
							objCompOffDetails = objCompOffLeaveList
									.get((Integer.valueOf(GetSelectedTag)));
							objCompOffDetails.IsTaskSelected = "0";
							objCompOffLeaveList
									.set((Integer.valueOf(GetSelectedTag)),
											objCompOffDetails);
							String SelectedTaskIDS = SharedPref.getString(
									"CompOffSelectedTaskIDS", "");
							// With nothing stored there is nothing to remove, and no write
							// happens.
							if (!SelectedTaskIDS.equals("")) {

								// rebuild the stored id list without the unchecked entry
								String[] SelectedTaskIDSArray = SelectedTaskIDS
										.split(",");
								if (SelectedTaskIDSArray.length > 0) {
									// Every occurrence of the unchecked id is dropped, e.g.
									// "5,7,9" without 7 becomes "5,9", and removing the only id
									// leaves "".
									SelectedTaskIDS = "";
									for (int i = 0; i < SelectedTaskIDSArray.length; i++) {
										if (!SelectedTaskIDSArray[i]
												.equals(objCompOffDetails.EntitleID)) {
											if (SelectedTaskIDS.equals(""))
												SelectedTaskIDS = SelectedTaskIDSArray[i];
											else
												SelectedTaskIDS += ","
														+ SelectedTaskIDSArray[i];
										}
									}
								}

								SharedPreferences.Editor edit = SharedPref
										.edit();
								edit.putString("CompOffSelectedTaskIDS",
										SelectedTaskIDS);
								edit.commit();
							}
						}

					}
				});

				return convertView;
			}
		};
		CommonModalListViewCompOff.setAdapter(objMultipleCommonAdaptor);
		CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
		TextView SubmitButton = (TextView) dialog
				.findViewById(R.id.selectedtaskbutton);
		SubmitButton.setText("Close");
		SubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// CHOICE_MODE_SINGLE affects only the ListView's own checked item; the checkbox states
		// here come from IsTaskSelected and the stored ids.
		CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog.show();
	}
}
