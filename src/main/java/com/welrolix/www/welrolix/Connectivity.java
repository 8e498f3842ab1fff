/*
 * Shows the activity_connectivity screen inside the drawer layout that Main2Activity sets up, with
 * a blue action bar and a back arrow instead of the drawer toggle.
 */
package com.welrolix.www.welrolix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class Connectivity extends Main2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_connectivity, null, false);
        // Index 0 makes this the first child, so views the parent class already added draw above
        // it.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }
}
