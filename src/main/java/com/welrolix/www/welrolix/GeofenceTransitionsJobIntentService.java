/*
 * Moves geofence intents onto JobIntentService's background thread and logs each intent's extras
 * under the GeofenceTransitions tag.
 */
package com.welrolix.www.welrolix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Handles the geofence intents that GeofenceBroadcastReceiver hands on, off the receiver's
 * thread: it logs each transition.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {
    /**
     * Every enqueue for this service must use this same job id.
     */
    private static final int JOB_ID = 573;
    private static final String TAG = "GeofenceTransitions";

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Logs the whole extras bundle; nothing else is done with the transition.
        Log.i(TAG, "Geofence transition: " + intent.getExtras());
    }
}
