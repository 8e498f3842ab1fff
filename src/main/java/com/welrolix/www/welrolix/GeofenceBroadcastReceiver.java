/*
 * Forwards each received broadcast Intent unchanged to GeofenceTransitionsJobIntentService as
 * queued background work.
 */
package com.welrolix.www.welrolix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent);
    }
}
