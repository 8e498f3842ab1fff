/*
 * Turns Firebase Cloud Messaging data messages into tappable system notifications and reports
 * token changes to the server. onMessageReceived reads a JSON string under the data key "message",
 * pulls the title, body and request identifiers from its nested "message" object, and passes them
 * to sendNotification, which builds a notification that opens SplashActivity with those
 * identifiers as extras. onNewToken compares the new token with the device ID saved in the app's
 * shared preferences and, when they differ, runs UpdateMobileDeviceID in the background. That task
 * stores the new ID and sends the old and new IDs to the server through a SOAP request.
 */
package com.welrolix.www.welrolix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static and atomic, so getID hands out 1, 2, 3 and so on across every instance and thread of
     * this service for the life of the process.
     */
    private static final AtomicInteger notificationCounter = new AtomicInteger(0);

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> params = remoteMessage.getData();
            Gson gson = new Gson();
            try {
                // The "message" value is itself a JSON string whose top-level "message" object
                // must hold a "notification" object with "body" and "title", plus "Imagename",
                // "ModuleID", "RequestID" and "UserID". A missing key or malformed JSON throws,
                // the catch below swallows it, and no notification is shown.
                JSONObject object = new JSONObject(params.get("message"));
                JSONObject jsonObject = object.getJSONObject("message");
                JSONObject notificationobj = jsonObject.getJSONObject("notification");
                String ImageName= jsonObject.getString("Imagename");
                String ModuleID =jsonObject.getString("ModuleID");
                String RequestID =jsonObject.getString("RequestID");
                String UserID =jsonObject.getString("UserID");
                SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
               String ClientID = pref.getString("ClientiD", "");
                String Protocol = pref.getString("CurrentHttpVal", "");
                String subDomainName = pref.getString("DomainURL", "");
                String message = notificationobj.getString("body");
                String title = notificationobj.getString("title");
                // Runs inside the try, so an exception from sendNotification, such as a
                // non-numeric RequestID, is also caught here and the message is dropped.
                sendNotification(message , title,ModuleID,RequestID,UserID);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM registration
     * token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The token is also produced at first start, when the stored device ID is still empty, so
        // a first token always reaches the comparison below as a change.
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Sends the new token to the server when it differs from the stored device ID.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        SharedPreferences prefs = getSharedPreferences("Welrolix", MODE_PRIVATE);
        String oldDeviceID= prefs.getString("CurrentMobileDeviceID", "");
        // Skips the network call when the token matches the ID saved by the previous update; an
        // empty stored value never matches a real token.
        if(!oldDeviceID.equals(token) ) {
            new UpdateMobileDeviceID(token).execute();
        }
    }

    public static int getID() {
        return notificationCounter.incrementAndGet();
    }

    private void sendNotification(String notiText,String notiTitle,String ModuleID,String RequestID,String UserID) {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP finishes any activities above an existing SplashActivity so the notification's
        // extras reach that instance rather than a deeper screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NotifyModuleID", ModuleID);
        intent.putExtra("NotifyRequestID", RequestID);
        intent.putExtra("NotifyPushUserID", UserID);
        // The request code is Math.random() * 100 truncated, so it falls from 0 to 99. Two
        // notifications that draw the same code share one PendingIntent, and FLAG_UPDATE_CURRENT
        // gives it the newer extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.talentos);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notiText);
        String bigTextInfo="";
        // ModuleID "2" is titled "Leave Request" and every other value "Request"; the same text
        // serves as the collapsed and the expanded title.
        if(ModuleID.equals("2"))
        {
            bigTextInfo="Leave Request";
            bigTextStyle.setBigContentTitle(bigTextInfo);
        }
        else {
            bigTextInfo="Request";
            bigTextStyle.setBigContentTitle(bigTextInfo);
        }
        // Must equal the channel created below on Android 8.0 and later, or the system does not
        // post the notification there.
        String channelId = "FirebaseChannel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.talentos)
                        .setContentTitle(bigTextInfo)
                        .setContentText(Html.fromHtml(notiText))
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())

                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose ID already exists does not make a second channel, so
            // calling this for every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH));
        }

        // RequestID is the notification ID, so a later message for the same request replaces the
        // earlier notification instead of adding one. For example, RequestID "42" posts under ID
        // 42.
        notificationManager.notify(Integer.parseInt(RequestID), notificationBuilder.build());
    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap. Any exception returns
     * null, and the decoder also returns null for data it cannot read. As a network call it must
     * run off the main thread.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * An inner class, so it reads the service's shared preferences through the enclosing instance.
     */
    public class UpdateMobileDeviceID extends AsyncTask<String, Void, String> {

        private String NewDeviceID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Keeps the token that will be stored and sent as pNewDeviceID.
         */
        public UpdateMobileDeviceID(String _pNewDeviceID) {
            NewDeviceID = _pNewDeviceID;
        }

        /**
         * Sends pClientID, pUserID, pOldDeviceID and pNewDeviceID, in that order, to the
         * UpdateMobileDeviceID SOAP operation on the saved domain.
         */
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences prefs = getSharedPreferences("Welrolix", MODE_PRIVATE);
            String subDomainName = prefs.getString("DomainURL", "");
            String ClientID = prefs.getString("ClientiD", "");
            String userid = prefs.getString("UserID", "");
            String userSecurityKey = prefs.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest("UpdateMobileDeviceID", subDomainName);
            ArrayList<PropertyInfo> propertyInfo = new ArrayList<>();
            PropertyInfo obj_pi = new PropertyInfo();
            obj_pi.setName("pClientID");
            obj_pi.setValue(ClientID);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);

            obj_pi = new PropertyInfo();
            obj_pi.setName("pUserID");
            obj_pi.setValue(userid);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);

            prefs = getSharedPreferences("Welrolix", MODE_PRIVATE);
            // Read before the commit below, so the server receives the previous ID and not the new
            // one.
            String oldDeviceID= prefs.getString("CurrentMobileDeviceID", "");

            obj_pi = new PropertyInfo();
            obj_pi.setName("pOldDeviceID");
            obj_pi.setValue(oldDeviceID);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);
            // Committed before the request runs and whatever its result, so a later onNewToken
            // with this same token does not start another update.
            SharedPreferences.Editor prefs_edit = prefs.edit();
            prefs_edit.putString("CurrentMobileDeviceID", NewDeviceID);
            prefs_edit.commit();

            obj_pi = new PropertyInfo();
            obj_pi.setName("pNewDeviceID");
            obj_pi.setValue(NewDeviceID);
            obj_pi.setType(String.class);
            propertyInfo.add(obj_pi);

            // onPostExecute ignores the returned string.
            String response = request.GetResponse(propertyInfo);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

        }
    }
}
