package com.welrolix.www.welrolix;

import android.os.Bundle;

/**
 * The landing screen after sign-in.
 */
public class Home extends Main2Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawerLayout.addView(getLayoutInflater().inflate(R.layout.activity_home, mDrawerLayout, false), 0);
    }
}
