/*
 * Shows the applyleave layout inside Main2Activity's drawer shell, with a blue action bar and a
 * back arrow in place of the drawer icon; nothing else is set up here.
 */
package com.welrolix.www.welrolix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LeavePlannerList extends Main2Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.applyleave, null, false);
        // Index 0 makes this screen the drawer layout's first child, which DrawerLayout treats as
        // its main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }
}
