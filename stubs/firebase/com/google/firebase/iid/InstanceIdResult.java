/* Stand-in for Firebase instance IDs (see FirebaseInstanceId). */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
