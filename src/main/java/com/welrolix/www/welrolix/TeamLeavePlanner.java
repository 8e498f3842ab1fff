/*
 * Shows the teamleaveplanner layout and nothing more; it holds no state.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
import android.os.Bundle;

/**
 * The team tab of LeavePlanner.
 */
public class TeamLeavePlanner extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teamleaveplanner);
	}

}
