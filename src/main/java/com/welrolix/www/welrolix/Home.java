/*
 * Puts the entry list from activity_home under the drawer and fills it with the drawer's module
 * entries.
 */
package com.welrolix.www.welrolix;

import android.os.Bundle;
import android.widget.ListView;

/**
 * The landing screen after sign-in: the same module entries as the drawer.
 */
public class Home extends Main2Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView entries = (ListView) getLayoutInflater().inflate(R.layout.activity_home, mDrawerLayout, false);
        mDrawerLayout.addView(entries, 0);
        // Refills the entry lists the drawer already uses, with the same entries in the same
        // order.
        showEntries(entries);
    }
}
