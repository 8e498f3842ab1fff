/*
 * Hosts two tabs in a TabHost, each running its own activity: MyLeavePlanner first and
 * TeamLeavePlanner second. The layout must contain a TabHost with the id android.R.id.tabhost.
 */
package com.welrolix.www.welrolix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class LeavePlanner extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_planner);
        TabHost host = (TabHost) findViewById(android.R.id.tabhost);

        // The tag only identifies the tab inside TabHost; the indicator is the label the user
        // sees.
        TabHost.TabSpec spec = host.newTabSpec("First Tab");
        spec.setIndicator("MyLeavePlanner");
        spec.setContent(new Intent(this, MyLeavePlanner.class));
        host.addTab(spec);

        TabHost.TabSpec spec1 = host.newTabSpec("Second Tab");
        spec1.setIndicator("TeamLeavePlanner");
        spec1.setContent(new Intent(this, TeamLeavePlanner.class));
        host.addTab(spec1);
    }

}
