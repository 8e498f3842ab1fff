/*
 * Stand-in for Firebase instance IDs (push service, not served by any registry here): the token
 * is made on the device, once per process, and the task is already complete.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    /**
     * Unlike Firebase, needs no initialized FirebaseApp; the library throws IllegalStateException
     * without one.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            public String getId() {
                return id;
            }

            public String getToken() {
                return "device-" + id;
            }
        });
    }
}
