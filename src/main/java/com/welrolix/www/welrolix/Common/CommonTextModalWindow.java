/*
 * Screen that places the text dialog layout into the drawer layout inherited from Main2Activity,
 * sets the action bar colour and shows a back arrow instead of the drawer icon. Unlike the list
 * windows it binds no adapter; it only looks up the txtValues view.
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
import android.widget.TextView;

import com.welrolix.www.welrolix.Main2Activity;
import com.welrolix.www.welrolix.R;

import java.util.ArrayList;
import java.util.List;

public class CommonTextModalWindow extends Main2Activity {
	Activity Activity1;
	TextView txtValues;
	CommonModalWindowAdaptor ModalAdaptor;
	CommonModalWindowDetails ModalList;
	private SharedPreferences SharedPref;
	private Context CurrentApplication;
	private Integer mContext;
	ProgressDialog p;
	private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("deprecation")
		View contentView = inflater.inflate(R.layout.common_modaltextdialogwindow,
				null, false);
		// Index 0 makes this the DrawerLayout's main content, so the drawer panel stays on top.
		mDrawerLayout.addView(contentView, 0);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00adef")));
		// Runs after the content is attached; findViewById returns null if the added layout has no
		// txtValues id.
		txtValues = (TextView) findViewById(R.id.txtValues);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		// The back drawable set just above shows once the drawer indicator is off.
		mDrawerToggle.setDrawerIndicatorEnabled(false);

	}
}
