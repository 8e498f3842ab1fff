/*
 * Screen for a multi-select list: it adds the multi-select layout to the drawer layout from
 * Main2Activity, sets the action bar colour and binds a ListView to
 * CommonMultipleModalWindowAdaptor, which gives each row a checkbox. objModalList is shared by
 * reference with that adapter and starts empty, so rows only appear after entries are added and
 * the adapter refreshes. An inner scroll listener follows growth of the list, and the drawer icon
 * is replaced with a back arrow.
 */
package com.welrolix.www.welrolix.Common;

import Common.CommonModalWindowDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welrolix.www.welrolix.Main2Activity;
import com.welrolix.www.welrolix.R;

import java.util.ArrayList;
import java.util.List;

public class CommonMultipleModalWindow extends Main2Activity {
	Activity Activity1;
	ListView SrcList;
	CommonMultipleModalWindowAdaptor ModalAdaptor;
	CommonModalWindowDetails ModalList;
	private SharedPreferences SharedPref;
	private Context CurrentApplication;
	private Integer mContext;
	ProgressDialog p;
	private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();

	public class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 3;
		/**
		 * currentPage holds how many growths were seen, previousTotal the item total at the last
		 * one, and loading whether onScroll may record another.
		 */
		private int currentPage = 0;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// While loading is set, a total that passes previousTotal is one page: 0 to 10 makes
			// previousTotal 10 and currentPage 1. loading is then false and nothing here restores
			// it, so the counters stop changing.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public int getCurrentPage() {
			return currentPage;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("deprecation")
		View contentView = inflater.inflate(
				R.layout.commonmultiselectmodalwindow, null, false);
		// DrawerLayout takes its first child as main content; adding at index 0 keeps the drawer
		// panel drawn over it.
		mDrawerLayout.addView(contentView, 0);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00adef")));
		// Found after the content is attached, so it comes from the multi-select layout.
		SrcList = (ListView) findViewById(R.id.SpinnerDialogList);
		List<CommonModalWindowDetails> objList = new ArrayList<CommonModalWindowDetails>();
		SharedPreferences sharedPreferences = getSharedPreferences("Welrolix",
				this.MODE_PRIVATE);
		// The field objModalList, not the local objList, is what the adapter reads rows from.
		ModalAdaptor = new CommonMultipleModalWindowAdaptor(this, objModalList,
				sharedPreferences, 3, getApplicationContext());
		SrcList.setAdapter(ModalAdaptor);
		EndlessScrollListener objScrollListener = new EndlessScrollListener();
		SrcList.setOnScrollListener(objScrollListener);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

		// Disabling the drawer indicator lets the back drawable set above appear in the action
		// bar.
		mDrawerToggle.setDrawerIndicatorEnabled(false);

	}
}
