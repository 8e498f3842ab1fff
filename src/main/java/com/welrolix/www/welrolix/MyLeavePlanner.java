/*
 * Activity that only shows the myleaveplanner layout, with no other behaviour.
 */
package com.welrolix.www.welrolix;

import android.app.Activity;
import android.os.Bundle;

public class MyLeavePlanner extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myleaveplanner);
	}

}
