/*
 * Decides at launch whether to sign the user back in and then walks them through a chain of
 * background web-service calls that end on the Home screen. The choice depends on saved state: a
 * saved SSO email means SSO login, a saved user name, password and domain mean password login, and
 * anything else opens Login after a short delay. After a successful login the tasks run one after
 * another: GetMenuList, then LoadEmployeeGPSLocationDetails, then TdQuickInfo, then
 * GetProfileDetails, then either ClientQuickInfo (which opens Home) or the leave-notification
 * lookup that opens leave details. Every step reads and writes the "Welrolix" SharedPreferences
 * and the GlobalVariables statics. The UserID, ClientiD, DomainURL and UserSecurityKey written by
 * the login tasks must be in place before any later task builds its request.
 */
package com.welrolix.www.welrolix;

import Common.Menu;

import Geofence.GeofenceList;

import User.EmployeeProfileDetails;

import Utility.SSOSoapRequestLogin;
import Utility.SoapRequestLogin;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.microsoft.identity.client.IAccount;
import com.welrolix.www.welrolix.microsoft.identity.client.ISingleAccountPublicClientApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Splash activity whose inner AsyncTask classes share the activity's fields, mainly the progress
 * dialog, the SOAP helpers and the notification values from the launch intent. Every task's
 * onPostExecute runs on the main thread and starts the next task or the next screen.
 */
public class SplashActivity extends AppCompatActivity {
    private ConstraintLayout mContentMain;
    private IAccount mAccount;
    /**
     * Log tag for this activity; it takes the simple name of Login, not of this class, so log
     * lines from here appear under Login's name.
     */
    private static final String TAG = Login.class.getSimpleName();
    /**
     * Set from the launch intent in onCreate and read by GetProfileDetails; the value "2" sends
     * the flow to the leave-notification lookup, and null or any other value goes to
     * ClientQuickInfo and then Home.
     */
    String NotifyModuleID;
    /**
     * User ID carried by the notification; GetLeaveReqDetforNotification compares it with the
     * stored UserID to choose pContext.
     */
    String NotifyPushUserID;
    /**
     * Routing code for onCreate: "0" means password login, "3" means SSO login, and anything else
     * means open Login. Tasks in this class pass "1" under this extra name when they reopen Login
     * after an "Invalid Request" reply.
     */
    String ChkInvalidRequest;
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null when the
     * intent has no such extra.
     */
    String NotifyRequestID = "0";
    /**
     * Created in SSOLoginAuthentication.doInBackground and read again in its onPostExecute for
     * CURRENT_HTTPVALUE and CURRENT_DOMAINNAME, so the same instance spans both methods.
     */
    SSOSoapRequestLogin objSSOSoapLogin;
    /**
     * Parsed employee profile array; GetProfileDetails fills it and stores it back as JSON under
     * CurrentUserObject.
     */
    EmployeeProfileDetails[] objEmployeeProfile;
    /**
     * Geofence list parsed by LoadEmployeeGPSLocationDetails and also published through
     * GlobalVariables.GeofenceList.
     */
    GeofenceList[] objGeofenceList;
    Activity activity;
    /**
     * Created in asynCallAuthentication.doInBackground; onPostExecute reads its CURRENT_HTTPVALUE
     * afterwards.
     */
    SoapRequestLogin objSoapLogin;
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * Delay in milliseconds before Login opens when no automatic login is tried.
     */
    private static int SPLASH_TIME = 1000;
    boolean IsSignIn = false;
    LinearLayout lnrSSo = null;
    /**
     * Created and shown by the two login tasks, then cancelled by ClientQuickInfo or TdQuickInfo
     * further down the chain, or by the login tasks themselves on failure. Any code that cancels
     * it assumes a login task has already created it.
     */
    ProgressDialog progressDialog;
    /**
     * Shared SOAP helper that GetProfileDetails and GetMenuList each replace in doInBackground;
     * they never run at the same time because each one is started from the other chain steps.
     */
    Utility.SoapRequest objSoap;
    SoapRequestLogin objSoapRequest;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_splash);

       // getSerializableExtra returns null when the extra is missing, and the null case is what
       // lets the routing below work out the mode from stored credentials.
       ChkInvalidRequest = (String) getIntent().getSerializableExtra("ChkInvalidRequest");

       NotifyModuleID = (String) getIntent().getSerializableExtra("NotifyModuleID");
       NotifyPushUserID = (String) getIntent().getSerializableExtra("NotifyPushUserID");
       NotifyRequestID = (String) getIntent().getSerializableExtra("NotifyRequestID");
       // Every preference in this class lives in the private "Welrolix" file, so each
       // getSharedPreferences call below returns that same store.
       SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = SharedPref.edit();
       final String UserName = SharedPref.getString("UserName", "");
       final String Password = SharedPref.getString("Password", "");
       final String Domain = SharedPref.getString("DomainURL", "");

       String Exits = SharedPref.getString("MainActivityExits", "");
       // The flag is reset to "0" on every launch, and commit writes it before the routing starts.
       editor.putString("MainActivityExits", "0");
       editor.commit();

       SharedPreferences.Editor edt = SharedPref.edit();
       // IsBSS is always set to "1" at launch.
       edt.putString("IsBSS", "1");
       edt.commit();

       // Removes every notification this app has posted, including the one that may have launched
       // this activity.
       NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
       nMgr.cancelAll();

       SharedPreferences SharedPref_MobileDeviceID = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
       String CurrentUserToken = SharedPref_MobileDeviceID.getString("CurrentMobileDeviceID", "");
       // An empty stored token means no Firebase token has been saved yet, so one is fetched
       // first; otherwise routing starts at once with the saved token.
       if (CurrentUserToken == null || CurrentUserToken.equals("")) {
           FirebaseInstanceId.getInstance().getInstanceId()
                   .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                       @Override
                       public void onComplete(Task<InstanceIdResult> task) {
                           // If the token fetch fails there is no automatic login at all; the user
                           // goes straight to Login and the splash closes.
                           if (!task.isSuccessful()) {
                               Log.w(TAG, "getInstanceId failed", task.getException());
                               startActivity(new Intent(SplashActivity.this, Login.class));
                               finish();
                               return;
                           }
                           // Get new Instance ID token
                           GlobalVariables.MobileDeviceID = task.getResult().getToken();

                           SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                           SharedPreferences.Editor edt = SharedPref.edit();
                           // Saving the token makes later launches take the else branch and skip
                           // the Firebase round trip.
                           edt.putString("CurrentMobileDeviceID", task.getResult().getToken());
                           edt.commit();

                           Log.d(TAG, "");

                           // A null code means no screen passed an error, so the mode comes from
                           // stored credentials instead.
                           if (ChkInvalidRequest == null) {
                               //no error message
                               String ssoUserEmail = SharedPref.getString("SSOUserEmail", "");
                               // An SSO email takes priority: if both an SSO email and a user name
                               // and password are stored, the result is "3". For example,
                               // SSOUserEmail set and UserName, DomainURL and Password also set
                               // gives "3". With no SSO email but all three set it gives "0", and
                               // with any of the three empty it gives "".
                               if (!ssoUserEmail.equals("") && ssoUserEmail != null)
                                   ChkInvalidRequest = "3";
                               else if (!UserName.equals("") && UserName != null && !Domain.equals("") && Domain != null && !Password.equals("") && Password != null)
                                   ChkInvalidRequest = "0";
                               else
                                   ChkInvalidRequest = "";
                           }

                           // Values passed in from elsewhere, such as "1", match neither branch
                           // and fall through to the delayed Login.
                           if (ChkInvalidRequest.equals("0")) {
                               //valid session
                               new asynCallAuthentication().execute(new String[]{UserName, Password, Domain});
                           } else if (ChkInvalidRequest.equals("3")) {
                               String strUserEmail = SharedPref.getString("SSOUserEmail", "");
                               String strDomainURL = SharedPref.getString("SSODomainURL", "");
                               String strClientKey = SharedPref.getString("SSOClientKey", "");
                               // The SSO route sends no password; it uses the stored SSO domain,
                               // client key and email.
                               new SSOLoginAuthentication(strDomainURL, strClientKey, strUserEmail).execute();
                           } else {
                               // Keeps the splash layout visible for SPLASH_TIME before switching
                               // to Login.
                               new Handler().postDelayed(new Runnable() {

                           /* Showing splash screen with a timer before opening Login */

                                   @Override
                                   public void run() {
                                       Intent i = new Intent(SplashActivity.this, Login.class);
                                       startActivity(i);

                                       // close this activity
                                       finish();
                                   }
                               }, SPLASH_TIME);
                           }
                       }
                   });
       } else {
           // Same derivation as in the Firebase callback, run at once because a token is already
           // stored.
           if (ChkInvalidRequest == null) {
               //no error message
               String ssoUserEmail = SharedPref.getString("SSOUserEmail", "");
               if (!ssoUserEmail.equals("") && ssoUserEmail != null)
                   ChkInvalidRequest = "3";
               else if (!UserName.equals("") && UserName != null && !Domain.equals("") && Domain != null && !Password.equals("") && Password != null)
                   ChkInvalidRequest = "0";
               else
                   ChkInvalidRequest = "";
           }


           // "0" starts the password login with the stored credentials in the order the task
           // expects: user name, password, domain.
           if (ChkInvalidRequest.equals("0")) {
               //valid session

               new asynCallAuthentication().execute(new String[]{UserName, Password, Domain});
           } else if (ChkInvalidRequest.equals("3")) {
               String strUserEmail = SharedPref.getString("SSOUserEmail", "");
               String strDomainURL = SharedPref.getString("SSODomainURL", "");
               String strClientKey = SharedPref.getString("SSOClientKey", "");
               new SSOLoginAuthentication(strDomainURL, strClientKey, strUserEmail).execute();
           } else {
               // No automatic login is possible, so Login opens after the splash delay.
               new Handler().postDelayed(new Runnable() {

           /* Showing splash screen with a timer before opening Login */


                   @Override
                   public void run() {
                       Intent i = new Intent(SplashActivity.this, Login.class);
                       startActivity(i);

                       // close this activity
                       finish();
                   }
               }, SPLASH_TIME);
           }
       }


   }





    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * The body is empty and super is not called, so the back button does nothing while this screen
     * is shown.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void displayError(final Exception exception) {
    }

    //GEt Leave Request details through Firebase Notification
    public class GetLeaveReqDetforNotification extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Keeps the given preferences for use in doInBackground; it is created by
         * GetProfileDetails when NotifyModuleID is "2".
         */
        GetLeaveReqDetforNotification (SharedPreferences SharedPref) {
            this.SharedPref = SharedPref;
        }
        /**
         * Builds the GetLeaveReqDetforNotification SOAP request on the background thread and
         * returns the raw response string.
         */
        @Override
        protected String doInBackground(String... params) {


            // UserSecurityKey is the session key saved by the login tasks, and it is sent as
            // pOKey.
            String OKey = SharedPref.getString("UserSecurityKey", "");
            // The endpoint is the stored DomainURL, so a login must already have saved it.
            Utility.SoapRequest objWS = new Utility.SoapRequest("GetLeaveReqDetforNotification",SharedPref.getString("DomainURL", ""));


            ArrayList<PropertyInfo> params1 = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(SharedPref.getString("ClientiD", ""));
            param2.setType(String.class);
            params1.add(param2);


            PropertyInfo param10 = new PropertyInfo();
            param10.setName("pRequestID");
            // The request ID comes from the notification intent that launched this activity.
            param10.setValue(NotifyRequestID);
            param10.setType(String.class);
            params1.add(param10);

            PropertyInfo param11 = new PropertyInfo();
            param11.setName("pUserID");
            param11.setValue(SharedPref.getString("UserID", ""));
            param11.setType(String.class);
            params1.add(param11);


            String UserID = SharedPref.getString("UserID", "");
            PropertyInfo param12 = new PropertyInfo();
            param12.setName("pContext");
            // pContext is "2" when the notification was addressed to the signed-in user and "1"
            // otherwise. For example, NotifyPushUserID "15" with stored UserID "15" gives "2", and
            // "15" with "20" gives "1".
            if (NotifyPushUserID.equals(UserID)) {
                param12.setValue("2");
            } else {
                param12.setValue("1");
            }

            param12.setType(String.class);
            params1.add(param12);

            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pOKey");
            param13.setValue(String.valueOf(OKey));
            param13.setType(Integer.class);
            params1.add(param13);


            return objWS.GetResponse(params1);


        }

        /**
         * Chooses the next screen from the lookup result: Login on an invalid session,
         * TabbedActivity when nothing was found, otherwise the leave details through
         * FetchLeaveDetails.
         */
        @Override
        protected void onPostExecute(String results) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor se = SharedPref.edit();
            super.onPostExecute(results);
            // There is no return after starting Login, so the "[]" check and the parse below still
            // run with this same response.
            if (results.equals("Invalid Request")) {
                Context context = getApplicationContext();
                Intent mainIntent = new Intent(context, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(mainIntent);

            }
            // An empty JSON array opens TabbedActivity with NotifyPushUserID set to "Deleted".
            if (results.equals("[]")) {

                Intent intent = new Intent(SplashActivity.this, TabbedActivity.class);
                intent.putExtra("NotifyPushUserID", "Deleted");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                try {

                    LeaveRequest[] m = new Gson().fromJson(results, LeaveRequest[].class);
                    String UserID = SharedPref.getString("UserID", "");


                    // Only the first returned request is used; its pContext chooses the
                    // ContextMode of 2 or 1. IsApprove is "2" in both calls, so FetchLeaveDetails
                    // takes its branch that passes the LeaveRequest on.
                    if (m.length > 0) {
                        if (m[0].pContext.equals("2")) {
                            FetchLeaveDetails Fetch = new FetchLeaveDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), m[0].RequestID, m[0].WorkflowID, "2", m[0], 2);
                            Fetch.execute();

                        } else {
                            FetchLeaveDetails Fetch = new FetchLeaveDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), m[0].RequestID, m[0].WorkflowID, "2", m[0], 1);
                            Fetch.execute();

                        }
                    }
                } catch (Exception e) {

                    e.getMessage();
                    if (!results.equals("Invalid Request")) {
                        Intent intent = new Intent(SplashActivity.this, TabbedActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    //GEt Leave Request Context as 2  Firebase Notification
    public class LoadTeamLeaveList extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Keeps the given preferences; doInBackground reads the domain, user, client and key from
         * them.
         */
        LoadTeamLeaveList (SharedPreferences SharedPref) {
            this.SharedPref = SharedPref;
        }

        /**
         * Calls GetLeaveList for the signed-in user and returns the raw response string.
         */
        @Override
        protected String doInBackground(String... params) {

            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objWS = new Utility.SoapRequest("GetLeaveList",SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> params1 = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pUserID");
            param2.setValue(SharedPref.getString("UserID", ""));
            param2.setType(String.class);
            params1.add(param2);

            PropertyInfo param6 = new PropertyInfo();
            param6.setName("pClientID");
            param6.setValue(SharedPref.getString("ClientiD", ""));
            param6.setType(String.class);
            params1.add(param6);

            PropertyInfo param4 = new PropertyInfo();
            param4.setName("pOKey");
            param4.setValue(String.valueOf(OKey));
            param4.setType(Integer.class);
            params1.add(param4);
            return objWS.GetResponse(params1);


        }

        /**
         * Looks in the team leave list for the notified request and opens its details.
         */
        @Override
        protected void onPostExecute(String results) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor se = SharedPref.edit();
            super.onPostExecute(results);
            // There is no return here, so an "Invalid Request" reply also reaches the parse below,
            // where the failure is caught and ignored.
            if (results.equals("Invalid Request")) {
                Context context = getApplicationContext();
                Intent mainIntent = new Intent(context, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(mainIntent);

            }
            // "anyType{}" is the string form of an empty SOAP result, and nothing is done for it.
            if (results.equals("anyType{}")) {


            } else {
                try {

                    LeaveRequest m[] = new Gson().fromJson(results, LeaveRequest[].class);

                    Boolean chkIsDeleted = false;
                    // Only entries with Access "1" are checked. The first one whose RequestID
                    // equals NotifyRequestID starts FetchLeaveDetails with ContextMode 2, and the
                    // loop stops. Entries with a null RequestID are skipped.
                    for (int i = 0; i < m.length; i++) {
                        if (m[i].Access.equals("1")) {
                            if (m[i].RequestID != null && m[i].RequestID.equals(NotifyRequestID)) {
                                FetchLeaveDetails Fetch = new FetchLeaveDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), m[i].RequestID, m[i].WorkflowID, "2", m[i], 2);
                                Fetch.execute();
                                chkIsDeleted = true;
                                break;
                            }
                        }
                    }

                    // Runs only when a match was found: TabbedActivity opens in addition to the
                    // details screen started above, and the toast is shown.
                    if (chkIsDeleted == true) {
                        Intent intent = new Intent(SplashActivity.this, TabbedActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(SplashActivity.this, "Request has been deleted.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    e.getMessage();
                }
            }
        }
    }


    //GEt Leave Request Context as 1 or Normal  Firebase Notification
    public class LoadSelfLeaveList extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Keeps the given preferences, although doInBackground reads its own copy of the same
         * "Welrolix" store.
         */
        LoadSelfLeaveList (SharedPreferences SharedPref) {
            this.SharedPref = SharedPref;
        }

        @Override
        protected String doInBackground(String... params) {

            // This local variable hides the field; both refer to the same preference file.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objWS = new Utility.SoapRequest("GetSelfLeaveList",SharedPref.getString("DomainURL", ""));


            ArrayList<PropertyInfo> params1 = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pUserID");
            param2.setValue(SharedPref.getString("UserID", ""));
            param2.setType(String.class);
            params1.add(param2);

            PropertyInfo param6 = new PropertyInfo();
            param6.setName("pClientID");
            param6.setValue(SharedPref.getString("ClientiD", ""));
            param6.setType(String.class);
            params1.add(param6);

            // pRoleID is sent as the number 1 while the declared type is String.
            PropertyInfo param73 = new PropertyInfo();
            param73.setName("pRoleID");
            param73.setValue(1);
            param73.setType(String.class);
            params1.add(param73);

            PropertyInfo param7 = new PropertyInfo();
            param7.setName("pPageIndex");
            param7.setValue("1");
            param7.setType(String.class);
            params1.add(param7);

            // The page size of 1000000 with page 1 asks for the whole self list in one response,
            // so the match below sees every request.
            PropertyInfo param8 = new PropertyInfo();
            param8.setName("pPageSize");
            param8.setValue("1000000");
            param8.setType(String.class);
            params1.add(param8);

            PropertyInfo param4 = new PropertyInfo();
            param4.setName("pOKey");
            param4.setValue(String.valueOf(OKey));
            param4.setType(String.class);
            params1.add(param4);

            return objWS.GetResponse(params1);


        }

        /**
         * Finds the notified request in the user's own leave list and opens its details with
         * ContextMode 1.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // An invalid session returns early, so only real list responses reach the parse.
            if (results.equals("Invalid Request")) {

                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;

            }

            // There is no try block here, so a response that is not a JSON array throws on the
            // main thread.
            LeaveRequest m[] = new Gson().fromJson(results, LeaveRequest[].class);
            Boolean chkIsDeleted = false;
            for (int i = 0; i < m.length; i++) {

                // The first entry whose RequestID equals NotifyRequestID starts FetchLeaveDetails
                // with ContextMode 1; entries with a null RequestID are skipped.
                if (m[i].RequestID != null && m[i].RequestID.equals(NotifyRequestID)) {
                    FetchLeaveDetails Fetch = new FetchLeaveDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), m[i].RequestID, m[i].WorkflowID, "2", m[i], 1);
                    Fetch.execute();
                    chkIsDeleted = true;
                    break;
                }
            }

            // TabbedActivity opens only after a match has started the details task.
            if (chkIsDeleted == true) {
                Intent intent = new Intent(SplashActivity.this, TabbedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

    }


    //Fetch Leave Details  Firebase Notification
    public class FetchLeaveDetails extends AsyncTask<String, Void, String> {
        private String RequestIDValue;
        private String WorkflowIDValue;
        private  String IsApprove;
        /**
         * The integer ContextMode passed on to DetailedLeaveList: 1 or 2 as chosen by the caller.
         */
        Integer Context = 1;
        /**
         * The LeaveRequest that was matched; the non-approve branch passes it and its WorkflowID
         * on to DetailedLeaveList.
         */
        LeaveRequest m = null;
        private SharedPreferences SharedPref;

        private Context CurrentApplication;

        /**
         * Stores the request and workflow IDs, the IsApprove mode, the LeaveRequest and the
         * ContextMode. WorkflowIDValue is kept but not added to the request; only the request ID
         * is sent.
         */
        FetchLeaveDetails (SharedPreferences SharedPref, String RequestID, String WorkflowID, String IsApprove, LeaveRequest m, Integer Context) {
            this.SharedPref = SharedPref;
            RequestIDValue = RequestID;
            WorkflowIDValue = WorkflowID;
            this.IsApprove = IsApprove;
            this.m = m;
            this.Context = Context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the applied-leave details for the chosen request ID and returns the raw
         * response.
         */
        @Override
        protected String doInBackground(String... params) {

            String strCurrentDomain = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String strCurrentUser = SharedPref.getString("UserID", "");

            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest ws = new Utility.SoapRequest("GetAppliedLeaveList",strCurrentDomain);

            ArrayList<PropertyInfo> params1 = new ArrayList<PropertyInfo>();

            PropertyInfo param11 = new PropertyInfo();
            param11.setName("pClientID");
            // ClientiD is parsed as an int, so an empty or non-numeric stored value throws
            // NumberFormatException in the background thread.
            param11.setValue(Integer.parseInt(ClientID));
            param11.setType(Integer.class);
            params1.add(param11);

            PropertyInfo param = new PropertyInfo();
            param.setName("pRequestID");
            param.setValue(RequestIDValue);
            param.setType(String.class);
            params1.add(param);

            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pOKey");
            param13.setValue(String.valueOf(OKey));
            param13.setType(String.class);
            params1.add(param13);

            return ws.GetResponse(params1);


        }

        /**
         * Clears the leftover leave-form state and then opens DetailedLeaveList with the fetched
         * JSON.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            // An invalid session returns before any preference is cleared.
            if (results.equals("Invalid Request")) {
                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;
            }

            Gson gson = new Gson();
            SharedPreferences.Editor se = SharedPref.edit();
            // Removes every key that a previous leave edit may have left in preferences, so
            // DetailedLeaveList starts from this request's data only. apply writes in the
            // background, while the in-memory preferences change at once.
            se.remove("FDate");
            se.remove("Tdate");
            se.remove("Tcomm");
            se.remove("LeaveTypeID");
            se.remove("BitmapImages");
            se.remove("imageFileName1");
            se.remove("apiImageFileName1");
            se.remove("HalfDayValID");
            se.remove("IsHalfDayID");
            se.remove("HalfDayID");
            se.remove("LeaveChkBalance");
            se.remove("LeaveApprovalCount");
            se.remove("LeaveChkBalanceDays");
            se.remove("LeaveTypeValues");
            se.remove("CompOffSelectedTaskIDS");
            se.remove("LeaveTypeCategory");
            se.remove("WorkFlowID");
            se.remove("CurrentLeaveObject");
            se.remove("CurrentLeaveObject");
            se.remove("SharedLeaveList");
            se.remove("SharedWorkFlowList");
            se.remove("EventDate");
            se.remove("ReasonTypeIDVal");
            se.remove("PartialTypeVal");
            se.remove("ISPartialDay");
            se.remove("StartDurationVal");
            se.remove("EndDurationVal");
            se.remove("CurrentLeaveUserObject");
            se.remove("ApproverSelectedIDS");
            se.remove("LeaveUserId");
            se.remove("RequestID");
            se.remove("ReasonTypeID");
            se.remove("ParentID");
            se.remove("InformSelectedIDS");
            se.remove("SharedInformToList");
            se.apply();
            // Every caller in this class passes "2", so the else branch runs. It also sends the
            // WorkflowID, the LeaveRequest object and ContextMode, and needs m to be non-null.
            if (IsApprove.equals("1")) {
                Intent intent = new Intent(SplashActivity.this, DetailedLeaveList.class);
                intent.putExtra("objLeaveSubmitRequest", results);
                intent.putExtra("LeaveUpdateMode", "1");
                intent.putExtra("LeaveContext", "1");
                intent.putExtra("NotifyPushUserID", "0");
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, DetailedLeaveList.class);
                intent.putExtra("objLeaveSubmitRequest", results);
                intent.putExtra("LeaveUpdateMode", "1");
                intent.putExtra("LeaveContext", "1");
                intent.putExtra("WorkflowIDValue", m.WorkflowID);
                intent.putExtra("objLeaveRequest", m);
                intent.putExtra("ContextMode", Context);
                intent.putExtra("NotifyPushUserID", "0");

                startActivity(intent);

            }
        }
    }

    //GET ProfileDetails after Login
    public class GetProfileDetails extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        int Action =0;
        /**
         * Keeps the preferences from which doInBackground reads the domain, client, user and key.
         */
        GetProfileDetails (SharedPreferences SharedPref) { this.SharedPref = SharedPref;}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Calls GetEmployeeProfile through the shared objSoap field and returns the raw response.
         */
        @Override
        protected String doInBackground(String... args) {
            String strCurrentDomain = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String strCurrentUser = SharedPref.getString("UserID","");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            objSoap = new Utility.SoapRequest("GetEmployeeProfile",strCurrentDomain);

            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(ClientID);
            param2.setType(String.class);
            params.add(param2);


            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pUserID");
            param13.setValue(strCurrentUser);
            param13.setType(String.class);
            params.add(param13);

            PropertyInfo param14 = new PropertyInfo();
            param14.setName("pOKey");
            param14.setValue(String.valueOf(OKey));
            param14.setType(Integer.class);
            params.add(param14);
            return objSoap.GetResponse(params);
        }

        /**
         * Saves the profile and then chooses between the notification path and the normal path to
         * Home.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);if (results.equals("Invalid Request")) {

                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;

            }

            Gson gson =new Gson();
            objEmployeeProfile = gson.fromJson(results,EmployeeProfileDetails[].class);
            SharedPreferences.Editor editors = SharedPref.edit();
            // The parsed array is written back as JSON under CurrentUserObject, which replaces any
            // profile from an earlier session.
            editors.putString("CurrentUserObject",gson.toJson(objEmployeeProfile));
            editors.commit();


            // Module "2" means the app was opened from a leave notification, so the leave lookup
            // runs in place of ClientQuickInfo. A null or any other module ID ends at Home through
            // ClientQuickInfo.
            if(NotifyModuleID!=null)
            {
                if(NotifyModuleID.equals("2"))
                {
                    SharedPreferences leaveNotifyRequest = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    GetLeaveReqDetforNotification LeaveNotifyRequest = new GetLeaveReqDetforNotification(leaveNotifyRequest);
                    LeaveNotifyRequest.execute();
                }
                else
                {
                    SharedPreferences ClientQuickRequest = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    ClientQuickInfo ClientQuickInfoRequest = new ClientQuickInfo(ClientQuickRequest);
                    ClientQuickInfoRequest.execute();
                }

            }
            else
            {
                SharedPreferences ClientQuickRequest = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                ClientQuickInfo ClientQuickInfoRequest = new ClientQuickInfo(ClientQuickRequest);
                ClientQuickInfoRequest.execute();

            }

        }
    }

    //GET Employee GPS Details After Login
    public class LoadEmployeeGPSLocationDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        int Action =0;

        /**
         * Keeps the given preferences, although doInBackground reads its own copy of the
         * "Welrolix" store.
         */
        LoadEmployeeGPSLocationDetails(SharedPreferences SharedPref) {

            this.SharedPref = SharedPref;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Stores credentials when none are saved and then requests the employee's GPS location
         * details.
         */
        @Override
        protected String doInBackground(String... args) {


            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // The args.length check guards index 2. GetMenuList starts this task with no
            // arguments, so on that path the block is always skipped.
            if(SharedPref.getString("Password", "")== "" && args.length > 2)
            {
                SharedPreferences.Editor edt = SharedPref.edit();
                edt.putString("DomainURL", args[2]);
                edt.putString("UserName", args[0]);
                edt.putString("Password", args[1]);
                edt.commit();
            }

            String OKey = SharedPref.getString("UserSecurityKey", "");
            // SOAP method GetEmployeeGPSLocationDetails at the stored domain, with the client,
            // user and key as parameters.
            Utility.SoapRequest objWS = new Utility.SoapRequest("GetEmployeeGPSLocationDetails",SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(SharedPref.getString("ClientiD", ""));
            param2.setType(String.class);
            params.add(param2);



            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pUserID");
            param13.setValue(SharedPref.getString("UserID", ""));
            param13.setType(String.class);
            params.add(param13);

            PropertyInfo param14 = new PropertyInfo();
            param14.setName("pOKey");

            param14.setValue(String.valueOf(OKey));
            param14.setType(Integer.class);
            params.add(param14);
            return objWS.GetResponse(params);
        }

        /**
         * Publishes the geofence list and the home-GPS flag, then always moves on to TdQuickInfo
         * unless the reply was "Invalid Request".
         */
        @Override
        protected void onPostExecute(String results) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor se = SharedPref.edit();

            super.onPostExecute(results);



            // There is no return here; the parse below fails on an "Invalid Request" reply and the
            // catch block skips TdQuickInfo for that case.
            if (results.equals("Invalid Request")) {

                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);

            }
            try {
                Gson gson =new Gson();
                objGeofenceList = gson.fromJson(results,GeofenceList[].class);
                GlobalVariables.GeofenceList=objGeofenceList;
                // Home GPS is turned on exactly when at least one geofence came back; an empty
                // array turns it off.
                if(objGeofenceList.length>0)
                {
                    GlobalVariables.IsEnableHomeGPS = true;
                }
                else
                {
                    GlobalVariables.IsEnableHomeGPS = false;
                }

                // The next link in the chain runs only after the geofence data is stored.
                SharedPreferences TdQuickRequest = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                TdQuickInfo TdQuickInfoRequest = new TdQuickInfo(TdQuickRequest);
                TdQuickInfoRequest.execute();


            }
            catch (Exception e)
            {
                // The dialog is cancelled here first. Any parse failure other than "Invalid
                // Request" still turns home GPS off and continues the chain to TdQuickInfo.
                progressDialog.cancel();
                e.getMessage();
                e.printStackTrace();
                if (!results.equals("Invalid Request")) {
                    GlobalVariables.IsEnableHomeGPS = false;
                    TdQuickInfo TdQuickInfoRequest = new TdQuickInfo(getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
                    TdQuickInfoRequest.execute();
                }
            }





        }
    }

    //Get Menu List After Login AsyncCallAuthentication
    public class GetMenuList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action =0;
        /**
         * Keeps the preferences that hold the session saved by the login task that started this
         * one.
         */
        GetMenuList (SharedPreferences SharedPref) { this.SharedPref = SharedPref;}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Calls LoadMenuList for the signed-in user through the shared objSoap field and returns
         * the raw response.
         */
        @Override
        protected String doInBackground(String... args) {
            String strCurrentDomain = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String strCurrentUser = SharedPref.getString("UserID","");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            objSoap = new Utility.SoapRequest("LoadMenuList",strCurrentDomain);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(ClientID);
            param2.setType(String.class);
            params.add(param2);


            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pUserID");
            param13.setValue(strCurrentUser);
            param13.setType(String.class);
            params.add(param13);

            PropertyInfo param14 = new PropertyInfo();
            param14.setName("pOKey");
            param14.setValue(String.valueOf(OKey));
            param14.setType(Integer.class);
            params.add(param14);
            return objSoap.GetResponse(params);
        }
        /**
         * Turns the menu tree into module and feature flags in GlobalVariables, then starts the
         * GPS step.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            if (results.equals("Invalid Request")) {

                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;

            }
            Gson gson =new Gson();
            Menu[] m =  gson.fromJson(results, Menu[].class);
            // Every flag is reset before the scan, so only features present in this response end
            // up true. PermanentAddress, PersonalInformation, CorrespondanceAddress,
            // EmergencyContact and TeamAdjustmentRequest are never set to true below, so this
            // method leaves them false.
            GlobalVariables.LeaveModule=false;
            GlobalVariables.TimesheetModule=false;
            GlobalVariables.TimeAttendanceModule=false;
            GlobalVariables.ClaimsModule=false;
            GlobalVariables.LearningModule=false;
            GlobalVariables.ApplyLeave=false;
            GlobalVariables.LeaveList=false;
            GlobalVariables.Holidays=false;
            GlobalVariables.MyTimeAdjustmentRequest=false;
            GlobalVariables.TeamAdjustmentRequest=false;
            GlobalVariables.Payslips=false;
            GlobalVariables.LeavePlanner=false;
            GlobalVariables.PermanentAddress=false;
            GlobalVariables.PersonalInformation=false;
            GlobalVariables.CorrespondanceAddress=false;
            GlobalVariables.EmergencyContact=false;
            GlobalVariables.showProfileSections();
            GlobalVariables.ApplyClaim=false;
            GlobalVariables.ClaimList=false;
            if(m.length>0) {
                for (int i = 0; i < m.length; i++)
                {
                    // Only top-level entries with IsMainMenu "1" are looked at. Their MenuIDs "7",
                    // "9", "8" and "6" turn on the leave, time-attendance, claims and learning
                    // modules.
                    if (m[i].IsMainMenu.equals("1"))
                    {
                        if(m[i].MenuID.equals("7"))
                        {
                            GlobalVariables.LeaveModule=true;
                        }
                        if(m[i].MenuID.equals("9"))
                        {
                            GlobalVariables.TimeAttendanceModule=true;
                        }
                        if(m[i].MenuID.equals("8"))
                        {
                            GlobalVariables.ClaimsModule=true;
                        }
                        if(m[i].MenuID.equals("6"))
                        {
                            GlobalVariables.LearningModule=true;
                        }

                        if (m[i].sMenu.length > 0) {
                            for (int j = 0; j < m[i].sMenu.length; j++) {
                                // The second level needs IsMainMenu "2" and the third level needs
                                // "3". For example, a top entry with MenuID "7" that holds a child
                                // "167", which in turn holds a child "116", sets LeaveModule and
                                // LeaveList.
                                if (m[i].sMenu[j].IsMainMenu.equals("2")) {
                                    if (m[i].sMenu[j].MenuID.equals("167")) {


                                        if (m[i].sMenu[j].sMenu.length > 0) {
                                            for (int k = 0; k < m[i].sMenu[j].sMenu.length; k++) {


                                                if (m[i].sMenu[j].sMenu[k].IsMainMenu.equals("3")) {
                                                    if (m[i].sMenu[j].sMenu[k].MenuID.equals("115")) {
                                                        GlobalVariables.ApplyLeave=true;
                                                    } else if (m[i].sMenu[j].sMenu[k].MenuID.equals("116")) {
                                                        GlobalVariables.LeaveList=true;
                                                    } else if (m[i].sMenu[j].sMenu[k].MenuID.equals("118")) {
                                                        GlobalVariables.Holidays=true;
                                                    }
                                                    else if (m[i].sMenu[j].sMenu[k].MenuID.equals("227"))
                                                    {
                                                        GlobalVariables.LeavePlanner=true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    else if (m[i].sMenu[j].MenuID.equals("128")) {


                                        if (m[i].sMenu[j].sMenu.length > 0) {
                                            for (int k = 0; k < m[i].sMenu[j].sMenu.length; k++) {


                                                if (m[i].sMenu[j].sMenu[k].IsMainMenu.equals("3")) {
                                                    if (m[i].sMenu[j].sMenu[k].MenuID.equals("132")) {
                                                        GlobalVariables.ApplyClaim=true;
                                                    } else if (m[i].sMenu[j].sMenu[k].MenuID.equals("133")) {
                                                        GlobalVariables.ClaimList=true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    else if (m[i].sMenu[j].MenuID.equals("134")) {


                                        if (m[i].sMenu[j].sMenu.length > 0) {
                                            for (int k = 0; k < m[i].sMenu[j].sMenu.length; k++) {


                                                if (m[i].sMenu[j].sMenu[k].IsMainMenu.equals("3")) {
                                                    if (m[i].sMenu[j].sMenu[k].MenuID.equals("138")) {
                                                        GlobalVariables.MyTimeAdjustmentRequest=true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    else if (m[i].sMenu[j].MenuID.equals("135")) {


                                        if (m[i].sMenu[j].sMenu.length > 0) {
                                            for (int k = 0; k < m[i].sMenu[j].sMenu.length; k++) {


                                                if (m[i].sMenu[j].sMenu[k].IsMainMenu.equals("3")) {
                                                    if (m[i].sMenu[j].sMenu[k].MenuID.equals("146")) {
                                                        GlobalVariables.TimesheetModule=true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    else if (m[i].sMenu[j].MenuID.equals("118")) {

                                        // MenuID "118" at the second level turns on
                                        // LearningModule, while the same ID at the third level
                                        // under "167" turns on Holidays; the meaning depends on
                                        // the depth.
                                        GlobalVariables.LearningModule=true;
                                    }
                                    else if (m[i].sMenu[j].MenuID.equals("207")) {

                                        if (m[i].sMenu[j].sMenu.length > 0) {
                                            for (int k = 0; k < m[i].sMenu[j].sMenu.length; k++) {


                                                if (m[i].sMenu[j].sMenu[k].IsMainMenu.equals("3")) {
                                                    if (m[i].sMenu[j].sMenu[k].MenuID.equals("162")) {
                                                        GlobalVariables.Payslips=true;
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }


            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

            // The GPS task starts only after all flags are set, which keeps the chain in order.
            LoadEmployeeGPSLocationDetails LoadEmployeeGPSLocationDetails=new LoadEmployeeGPSLocationDetails(SharedPref);
            LoadEmployeeGPSLocationDetails.execute();

        }


    }

    //Client Quick Information for Checkout Button
    public class ClientQuickInfo extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        int Action =0;
        /**
         * Keeps the preferences that supply the domain, client and key for the settings request.
         */
        ClientQuickInfo(SharedPreferences SharedPref)
        {
            this.SharedPref = SharedPref;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Requests the time-attendance general settings for the client; only the client ID and key
         * are sent.
         */
        @Override
        protected String doInBackground(String... args) {
            String strCurrentDomain = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String strCurrentUser = SharedPref.getString("UserID","");

            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objWS = new Utility.SoapRequest("GetTAGeneralSettings",strCurrentDomain);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(ClientID);
            param2.setType(String.class);
            params.add(param2);

            PropertyInfo param14 = new PropertyInfo();
            param14.setName("pOKey");
            param14.setValue(String.valueOf(OKey));
            param14.setType(Integer.class);
            params.add(param14);
            return objWS.GetResponse(params);
        }

        /**
         * Last step on the normal path: it closes the loading dialog, reads one setting and opens
         * Home.
         */
        @Override
        protected void onPostExecute(final String results) {
            // Cancels the dialog that the login task opened, before the result is looked at.
            progressDialog.cancel();
            super.onPostExecute(results);
            if (results.equals("Invalid Request")) {

                Intent i = new Intent(SplashActivity.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
                return;

            }
            try {
                // The flag is reset and then set only when the setting with that exact NAME has a
                // SettingsValue of exactly "True"; the equals check is case-sensitive, so "true"
                // leaves it false.
                GlobalVariables.EnableIsDTRHOURS=false;
                JSONArray jsonArray = new JSONArray(results);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                    String NAME = jsonobj.get("NAME").toString();
                    if(NAME.equals("Hide the time display and Disable checkout button in DTR web check in"))
                    {
                        String ChkBoxValue = jsonobj.get("SettingsValue").toString();
                        if(ChkBoxValue.equals("True"))
                        {
                            GlobalVariables.EnableIsDTRHOURS=true;
                        }
                    }
                }

                Intent intent = new Intent(SplashActivity.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } catch (JSONException e) {
                GlobalVariables.EnableIsDTRHOURS=false;
                Intent intent = new Intent(SplashActivity.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }



        }
    }

    //Time Attendance Quick Information for Checkout Button
    public class TdQuickInfo extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        int Action =0;
        /**
         * Keeps the preferences that supply the domain, client, user and key for the quick-info
         * request.
         */
        TdQuickInfo(SharedPreferences SharedPref)
        {
            this.SharedPref = SharedPref;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Requests the TimeAttendanceQuickInfo data for the signed-in user and returns the raw
         * response.
         */
        @Override
        protected String doInBackground(String... args) {
            String strCurrentDomain = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String strCurrentUser = SharedPref.getString("UserID","");

            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objWS = new Utility.SoapRequest("TimeAttendanceQuickInfo",strCurrentDomain);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pClientID");
            param2.setValue(ClientID);
            param2.setType(String.class);
            params.add(param2);


            PropertyInfo param13 = new PropertyInfo();
            param13.setName("pUserID");
            param13.setValue(strCurrentUser);
            param13.setType(String.class);
            params.add(param13);

            PropertyInfo param14 = new PropertyInfo();
            param14.setName("pOKey");
            param14.setValue(String.valueOf(OKey));
            param14.setType(Integer.class);
            params.add(param14);
            return objWS.GetResponse(params);
        }

        @Override
        protected void onPostExecute(final String results) {
            // Cancels the loading dialog; ClientQuickInfo cancels it again later in the chain.
            progressDialog.cancel();
            super.onPostExecute(results);
            // There is no return here, so the parse below also runs; for "Invalid Request" it
            // fails and the catch block skips GetProfileDetails.
            if (results.equals("Invalid Request")) {
                Intent mainIntent = new Intent(SplashActivity.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(mainIntent);

            }




            try {
                JSONArray jsonArray = new JSONArray(results);

                // Only the first object is read. Boolean.parseBoolean gives true only for "true"
                // in any letter case, and gives false for anything else, including null.
                JSONObject jsonobj = jsonArray.getJSONObject(0);
                GlobalVariables.EnableIsRaiseAdjustment=Boolean.parseBoolean(jsonobj.getString("EnableIsRaiseAdjustment"));
                GlobalVariables.IsDayOverlapping=Boolean.parseBoolean( jsonobj.getString("mIsDayOverlapping"));

                // Successful parsing continues the chain with GetProfileDetails.
                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                GetProfileDetails ProfileDetails = new GetProfileDetails(SharedPref);
                ProfileDetails.execute();
            } catch (JSONException e) {
                // A reply that cannot be parsed still continues to GetProfileDetails, except for
                // "Invalid Request".
                if (!results.equals("Invalid Request")) {
                    GetProfileDetails ProfileDetails = new GetProfileDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE));
                    ProfileDetails.execute();
                }
            }




        }
    }

    //Update Mobile Device ID
    public class UpdateMobileDeviceID extends AsyncTask<String,Void,String> {

        private String NewDeviceID;


        @Override
        protected void onPreExecute(){


            super.onPreExecute();
        }

        /**
         * Takes the device token that will be registered as the new device ID.
         */
        public UpdateMobileDeviceID (String MobileDeviceID) {

            NewDeviceID= MobileDeviceID;
        }

        /**
         * Sends the client, the user and the new device ID to UpdateMobileDeviceID; pOldDeviceID
         * is always sent as an empty string.
         */
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String strCurrentDomain = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String strCurrentUser = SharedPref.getString("UserID","");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objWS = new Utility.SoapRequest("UpdateMobileDeviceID",strCurrentDomain);
            ArrayList<PropertyInfo> params1 = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("pClientID");
            param.setValue(ClientID);
            param.setType(String.class);
            params1.add(param);

            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pUserID");
            param2.setValue(strCurrentUser);
            param2.setType(String.class);
            params1.add(param2);

            SharedPreferences SharedPref_MobileDeviceID = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            String OldDeviceID = SharedPref_MobileDeviceID.getString("CurrentMobileDeviceID","");

            PropertyInfo param11 = new PropertyInfo();
            param11.setName("pOldDeviceID");
            param11.setValue("");
            param11.setType(String.class);
            params1.add(param11);

            // The new ID is saved locally before the request is sent, so it stays stored even if
            // the server call fails.
            SharedPreferences.Editor editors =  SharedPref_MobileDeviceID.edit();
            editors.putString("CurrentMobileDeviceID", NewDeviceID);
            editors.commit();

            PropertyInfo param12 = new PropertyInfo();
            param12.setName("pNewDeviceID");
            param12.setValue(NewDeviceID);
            param12.setType(String.class);
            params1.add(param12);

            return objWS.GetResponse(params1);


        }

        @Override
        protected void onPostExecute(final String results) {

            super.onPostExecute(results);



        }
    }

    /**
     * Password login. It stores credentials when needed, authenticates, saves the session, and on
     * success starts GetMenuList.
     */
    public class asynCallAuthentication extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog stays up across the whole chain until ClientQuickInfo or
            // TdQuickInfo cancels it, or until a failure below does.
            progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Expects strings as user name, password, domain, and returns the raw login response.
         */
        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // When no password is stored, the arguments are saved so onPostExecute can read them
            // back from preferences.
            if(SharedPref.getString("Password", "")== "")
            {
                SharedPreferences.Editor edt = SharedPref.edit();
                edt.putString("DomainURL", strings[2]);
                edt.putString("UserName", strings[0]);
                edt.putString("Password", strings[1]);
                edt.commit();
            }
            // The login endpoint is the domain passed in the arguments, not the one read from
            // preferences.
            objSoapLogin = new SoapRequestLogin("LoginMobileAuthentication",strings[2]);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("un");
            param.setValue(strings[0]);
            param.setType(String.class);
            params.add(param);
            byte[] data = new byte[0];
            // The password is sent as Base64 of its UTF-8 bytes. Base64.DEFAULT adds a trailing
            // newline, so "abc" is sent as "YWJj" followed by a newline.
            try {
                data = strings[1].getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("pn");
            param2.setValue(base64);
            param2.setType(String.class);
            params.add(param2);



            PropertyInfo param21 = new PropertyInfo();
            param21.setName("pAuditType");
            param21.setValue(1);
            param21.setType(String.class);
            params.add(param21);


            String mobileDeviceId = GlobalVariables.MobileDeviceID;
            String OldDeviceID = "";



            // When no token came from Firebase during this launch, the device ID saved in
            // preferences is sent instead.
            if (mobileDeviceId == null)
            {
                SharedPreferences SharedPref_MobileDeviceID = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                OldDeviceID = SharedPref_MobileDeviceID.getString("CurrentMobileDeviceID","");
                mobileDeviceId = OldDeviceID;
            }

            PropertyInfo param22 = new PropertyInfo();
            param22.setName("pDeviceID ");
            param22.setValue(mobileDeviceId);
            param22.setType(String.class);
            params.add(param22);

            return objSoapLogin.GetResponse(params);
        }

        /**
         * Reads the login reply: failure clears the credentials and opens Login, while success
         * saves the session and starts the menu step.
         */
        @Override
        protected void onPostExecute(final String strCheck) {
            final SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editors =  SharedPref.edit();
            super.onPostExecute(strCheck);

            // The HTTP value found by the login helper is kept both in preferences and in
            // GlobalVariables.
            editors.putString("CurrentHttpVal", objSoapLogin.CURRENT_HTTPVALUE);
            editors.commit();

            GlobalVariables.CurrentHttpValue =   objSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();
            // Any reply that contains "Invalid" counts as a failed login. The stored credentials
            // are removed so the next launch does not try them again, and this activity stays open
            // underneath Login.
            if (strCheck.contains("Invalid"))
            {

                progressDialog.cancel();

                editors.remove("DomainURL");
                editors.remove("UserName");
                editors.remove("Password");
                editors.commit();


                Toast toast = Toast.makeText(SplashActivity.this.getApplicationContext(), "The password or user name is incorrect", Toast.LENGTH_LONG);
                toast.show();
                Intent i = new Intent(SplashActivity.this, Login.class);
                startActivity(i);


            }
            else {

                try {
                    String[] TempString = strCheck.split("<<>>");
                    // The reply has the form "json<<>>key", for example "{...}<<>>K". The JSON
                    // user object is kept on the GlobalVariables application object, and the part
                    // after the separator becomes UserSecurityKey. A reply with no separator
                    // throws when index 1 is read, and the generic catch below handles it.
                    if (TempString.length > 0) {
                        ((GlobalVariables) getApplicationContext()).UserObject = TempString[0];

                        String UserName = SharedPref.getString("UserName", "");
                        String Password = SharedPref.getString("Password", "");
                        String DomainURL = SharedPref.getString("DomainURL", "");
                        JSONObject jsonObject = new JSONObject(TempString[0]);

                        // UserID and ClientiD come from the JSON. The domain, user name and
                        // password are written back unchanged in the same commit as the new key.
                        editors.putString("UserID", jsonObject.getString("UserID"));
                        editors.putString("ClientiD", jsonObject.getString("ClientID"));
                        editors.putString("DomainURL", DomainURL);
                        editors.putString("UserName", UserName);
                        editors.putString("Password", Password);
                        editors.putString("UserSecurityKey", TempString[1]);
                        editors.commit();


                        // The rest of the chain depends on the keys just committed, so it starts
                        // only after the commit.
                        SharedPreferences SharedPref_Menu = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                        GetMenuList MenuListProfile = new GetMenuList(SharedPref_Menu);
                        MenuListProfile.execute();
                    }
                } catch (JSONException ex) {
                    // JSON that cannot be parsed counts as a failed login: the credentials are
                    // cleared, the raw reply is shown in a toast, and Login opens.
                    progressDialog.cancel();
                    editors.remove("DomainURL");
                    editors.remove("UserName");
                    editors.remove("Password");
                    editors.commit();
                    Toast.makeText(SplashActivity.this.getBaseContext(), "" + strCheck, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(SplashActivity.this, Login.class));
                } catch (Exception ex) {
                    progressDialog.cancel();
                    editors.remove("DomainURL");
                    editors.remove("UserName");
                    editors.remove("Password");
                    editors.commit();
                    Toast.makeText(SplashActivity.this.getBaseContext(), "" + strCheck, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(SplashActivity.this, Login.class));
                }



            }
        }
    }

    public class SSOLoginAuthentication extends AsyncTask<String, Void, String> {

        String DomainName = "";
        String ClientKey = "";
        String UserName = "";

        /**
         * Takes the SSO domain, client key and user email that onCreate read from preferences.
         */
        SSOLoginAuthentication(String pDomainName,String pClientKey,String pUserName)
        {
            DomainName = pDomainName;
            ClientKey = pClientKey;
            UserName = pUserName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Authenticates with the client key and the user name only, with audit type 1, and returns
         * the raw reply.
         */
        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

            objSSOSoapLogin = new SSOSoapRequestLogin("CheckAuthenticationBySSOMobile",DomainName);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("ClientKey");
            param.setValue(ClientKey);
            param.setType(String.class);
            params.add(param);

            PropertyInfo param2 = new PropertyInfo();
            param2.setName("UserName");
            param2.setValue(UserName);
            param2.setType(String.class);
            params.add(param2);

            PropertyInfo param3 = new PropertyInfo();
            param3.setName("pAuditType");
            param3.setValue(1);
            param3.setType(String.class);
            params.add(param3);

            return objSSOSoapLogin.GetResponse(params);
        }

        /**
         * Reads the SSO reply: failure clears the SSO keys, while success saves a session in the
         * same keys the password flow uses and starts the chain.
         */
        @Override
        protected void onPostExecute(final String strCheck) {
            final SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editors =  SharedPref.edit();
            super.onPostExecute(strCheck);

            editors.putString("CurrentHttpVal", objSSOSoapLogin.CURRENT_HTTPVALUE);
            editors.commit();

            GlobalVariables.CurrentHttpValue =   objSSOSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();
            // Any reply that contains "Invalid" removes all SSO keys, so the next launch no longer
            // picks route "3".
            if (strCheck.contains("Invalid"))
            {

                progressDialog.cancel();

                editors.remove("SSODomainURL");
                editors.remove("SSOUserEmail");
                editors.remove("SSOTenentID");
                editors.remove("SSOClientKey");
                editors.remove("SSOUsername");

                editors.commit();


                Toast toast = Toast.makeText(SplashActivity.this.getApplicationContext(), "The password or user name is incorrect", Toast.LENGTH_LONG);
                toast.show();
                Intent i = new Intent(SplashActivity.this, Login.class);
                startActivity(i);


            }
            else {

                try {
                    String[] TempString = strCheck.split("<<>>");
                    if (TempString.length > 0) {
                        ((GlobalVariables) getApplicationContext()).UserObject = TempString[0];

                        JSONObject jsonObject = new JSONObject(TempString[0]);

                        editors.putString("UserID", jsonObject.getString("UserID"));
                        editors.putString("ClientiD", jsonObject.getString("ClientID"));
                        // The domain comes from the helper's CURRENT_DOMAINNAME, and the email and
                        // password come from the reply, so later tasks read the same keys as after
                        // a password login.
                        editors.putString("DomainURL", objSSOSoapLogin.CURRENT_DOMAINNAME);
                        editors.putString("UserName", jsonObject.getString("Email"));
                        editors.putString("Password", jsonObject.getString("Password"));
                        editors.putString("UserSecurityKey", TempString[1]);
                        editors.commit();
                        // Registers the stored device token. Both this task and GetMenuList use
                        // the default AsyncTask execute, which runs background work one task at a
                        // time in start order.
                        String NewDeviceID = "";
                        SharedPreferences SharedPref_MobileDeviceID = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                        NewDeviceID = SharedPref_MobileDeviceID.getString("CurrentMobileDeviceID", "");
                            UpdateMobileDeviceID UpdateMobileDeviceID = new UpdateMobileDeviceID(NewDeviceID);
                            UpdateMobileDeviceID.execute();

                        SharedPreferences SharedPref_Menu = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                        GetMenuList MenuListProfile = new GetMenuList(SharedPref_Menu);
                        MenuListProfile.execute();
                    }
                } catch (JSONException ex) {
                    // On a reply that cannot be parsed, the SSO keys are cleared and the raw reply
                    // is shown; no other screen is started here.
                    progressDialog.cancel();
                    editors.remove("SSODomainURL");
                    editors.remove("SSOUserEmail");
                    editors.remove("SSOTenentID");
                    editors.remove("SSOClientKey");
                    editors.remove("SSOUsername");
                    editors.commit();
                    Toast.makeText(SplashActivity.this.getBaseContext(), "" + strCheck, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    progressDialog.cancel();
                    editors.remove("SSODomainURL");
                    editors.remove("SSOUserEmail");
                    editors.remove("SSOTenentID");
                    editors.remove("SSOClientKey");
                    editors.remove("SSOUsername");
                    editors.commit();
                    Toast.makeText(SplashActivity.this.getBaseContext(), "" + strCheck, Toast.LENGTH_LONG).show();
                }



            }
        }
    }
}
