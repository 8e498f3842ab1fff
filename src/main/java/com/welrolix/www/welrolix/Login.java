/*
 * Runs the sign-in screen. It first waits for a Firebase instance token, then uses the
 * ChkInvalidRequest extra and the Welrolix preferences to choose a path: native auto-login, manual
 * login, single-account SSO sign-out or SSO auto-login. A successful native or SSO login stores
 * the user IDs and security key in preferences. It then starts a chain of AsyncTasks, each
 * launched from the previous one's onPostExecute: menu flags, geofences, time-attendance info,
 * profile and client settings, ending in Home. The tasks share the activity's progressDialog and
 * publish results through GlobalVariables statics, and an exact Invalid Request reply restarts
 * this screen in mode 1.
 */
package com.welrolix.www.welrolix;

import Common.Clients;
import Common.Menu;

import Geofence.GeofenceList;

import User.EmployeeProfileDetails;

import Utility.SSOSoapRequestLogin;
import Utility.SoapRequestLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.microsoft.identity.client.IAccount;
import com.welrolix.www.welrolix.microsoft.identity.client.IPublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.PublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.PublicClientApplicationConfigurationFactory;
import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity hosting the login form. Its inner AsyncTask classes are non-static, so they read and
 * write the fields below, and each chained step is created through cActive so it stays bound to
 * this activity instance.
 */
public class Login extends AppCompatActivity  {


    /**
     * Kept as a field rather than a local so onPostExecute can read CURRENT_HTTPVALUE from the
     * same request object that doInBackground sent.
     */
    SoapRequestLogin objSoapLogin;
    /**
     * Same role for SSO logins; onPostExecute also reads CURRENT_DOMAINNAME from it and stores
     * that as DomainURL.
     */
    SSOSoapRequestLogin objSSOSoapLogin;
    /**
     * Result of the geofence step, also published through GlobalVariables.GeofenceList.
     */
    GeofenceList[] objGeofenceList;
    Button btn;
    /**
     * Shared by GetMenuList and GetProfileDetails, and each replaces it in doInBackground. Within
     * one chain they never overlap, because the profile step starts only after the menu step and
     * two later steps have finished.
     */
    Utility.SoapRequest objSoap;
    /**
     * Parsed profile array from GetProfileDetails, which serializes it back to JSON under
     * CurrentUserObject.
     */
    EmployeeProfileDetails[] objEmployeeProfile;
    /**
     * One dialog shared by the login tasks: asynCallAuthentication and SSOLoginAuthentication
     * create it in onPreExecute, and later steps cancel it. It stays null until the first attempt,
     * which is why RetrieveTask checks for null before cancelling.
     */
    ProgressDialog progressDialog;
    Activity activity;
    TextView tv;
    /**
     * Same object as this; chained tasks are created with cActive.new so each inner task gets this
     * activity as its outer instance.
     */
    Login cActive;
    EditText txt,txtUser,txtPass,txtDom;
    TextView txtSSoMicrosoft;
    Button btnShow;
    /**
     * Mode string from the launching intent. Null is resolved to 0 or 3 from stored SSO data; 0 is
     * native login, 2 is SSO sign-out and 3 is SSO auto-login. Any other value, such as the 1 sent
     * by the invalid-request restarts in this class, drops the stored password.
     */
    String ChkInvalidRequest = "0";
    boolean IsSignIn = false;
    LinearLayout lnrSSo =null;

    //Microsoft
    private ConstraintLayout mContentMain;
    /**
     * Set only in the sign-out branch, from the application object the factory callback delivers.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * Cleared after a successful sign-out.
     */
    private IAccount mAccount;
    //Microsoft
    private static final String TAG = Login.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        activity = this;
        getSupportActionBar().hide();
        btnShow= (Button) this.findViewById(R.id.btnShow);
        txtUser = (EditText) findViewById(R.id.txtUserName);
        txtPass = (EditText) findViewById(R.id.txtPassword);
        txtDom = (EditText) findViewById(R.id.txtDomainURL);
        txtSSoMicrosoft = (TextView) findViewById(R.id.txtSSoMicrosoft);
        // Password input can render in a monospace face; resetting the typeface keeps the default
        // font, while the transformation method still masks the characters.
        txtPass.setTypeface(Typeface.DEFAULT);
        txtPass.setTransformationMethod(new PasswordTransformationMethod());
        tv = (TextView) findViewById(R.id.textView);
        lnrSSo = (LinearLayout) findViewById(R.id.lnrSSo);
        // Forgot-password link: passes the trimmed domain field, which may be empty, as the
        // DomainURL extra.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, ForgotPassword.class);
                intent.putExtra("DomainURL", txtDom.getText().toString().trim());
                startActivity(intent);
            }
        });
        cActive =this;
        IsSignIn = false;

        // The extra is absent on a normal launch, so ChkInvalidRequest becomes null here and is
        // resolved later inside the token callback.
        Intent i = getIntent();
        // get the Extra by using the KEY/There will be only one extras !
        ChkInvalidRequest = (String) i.getSerializableExtra("ChkInvalidRequest");
        // Credentials are read once here, and the token callback below uses these snapshot values,
        // not anything written to preferences after this point.
        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor Editor = SharedPref.edit();
        String UserName=  SharedPref.getString("UserName", "");
        String Password=  SharedPref.getString("Password", "");
        String DomainURL=  SharedPref.getString("DomainURL", "");
        String ActivityExits =  SharedPref.getString("MainActivityExits", "");
        // MainActivityExits is reset to 0 every time this screen is created; the value read just
        // above is whatever the previous run left behind.
        Editor.putString("MainActivityExits", "0");
        Editor.commit();

        // IsBSS is written as 1 on every creation of this screen, whichever login path follows.
        SharedPreferences.Editor EditorIsBSS = SharedPref.edit();
        EditorIsBSS.putString("IsBSS", "1");
        EditorIsBSS.commit();

        // Everything that picks the login path, including every btnShow listener set in code, runs
        // inside this completion callback. So none of it happens until the instance-ID request
        // finishes successfully.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the callback returns before any dispatch, leaving
                        // MobileDeviceID unset and btnShow without a listener from this code.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        GlobalVariables.MobileDeviceID = task.getResult().getToken();
                        // The token is persisted as CurrentMobileDeviceID so later requests can
                        // fall back to it when the static value is null.
                        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                        SharedPreferences.Editor Editor = SharedPref.edit();
                        Editor.putString("CurrentMobileDeviceID", task.getResult().getToken());
                        Editor.commit();

                        String msg ="";
                        Log.d(TAG, msg);
                        // A missing extra is resolved from stored SSO data: an empty SSOUserEmail
                        // gives native mode 0, and a stored email gives SSO auto-login mode 3.
                        if (ChkInvalidRequest ==null)
                        {
                            String SSOUserEmail = SharedPref.getString("SSOUserEmail", "");
                            if (SSOUserEmail.equals("") || SSOUserEmail == null)
                            {
                                ChkInvalidRequest = "0";
                            }
                            else
                            {
                                ChkInvalidRequest = "3";
                            }
                        }

                        // LOGIN ALL NATIVE
                        if(ChkInvalidRequest.equals("0"))
                        {
                            // Native mode with a stored password: the fields are prefilled and a
                            // login starts at once with the stored values. The button stays wired
                            // for a manual retry with whatever the fields hold by then.
                            if(!Password.equals(""))
                            {
                                if (!UserName.equals("")) {
                                    txtUser.setText(UserName);
                                }
                                if (!DomainURL.equals("")){
                                    txtDom.setText(DomainURL);
                                }
                                if (!Password.equals("")){
                                    txtPass.setText(Password);
                                }

                                // Arguments must be in the order user name, password, domain,
                                // because doInBackground reads them as Params[0], Params[1] and
                                // Params[2].
                                asynCallAuthentication obj = new asynCallAuthentication();
                                obj.execute(UserName,Password,DomainURL);
                                btnShow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowWindow(v);
                                    }
                                });
                            }
                            else
                            {
                                // No stored password: the click wipes the preferences before
                                // trying, so asynCallAuthentication finds no stored password and
                                // saves the typed credentials.
                                btnShow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                                        SharedPreferences.Editor editor = SharedPref.edit();
                                        // clear removes every key in the Welrolix file, SSO keys
                                        // and device ID included. It runs before ShowWindow
                                        // validates, so even a click rejected for a blank field
                                        // leaves the store empty.
                                        editor.clear();
                                        editor.commit();

                                        ShowWindow(v);
                                    }
                                });
                            }

                        }
                        else if(ChkInvalidRequest.equals("2"))//SSO LOGOUT
                        {
                            // SSO sign-out builds the single-account client from the raw
                            // auth_config_single_account resource and signs out. Only the sign-out
                            // success callback removes the SSO keys and the native credentials.
                            PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                                    R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                                        @Override
                                        public void onCreated(ISingleAccountPublicClientApplication application) {
                                            mSingleAccountApp = application;
                                            // Creation can hand back a null application; then
                                            // nothing is signed out and btnShow gets no listener
                                            // here.
                                            if(mSingleAccountApp==null)
                                            {
                                                return;
                                            }
                                            mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                                                @Override
                                                public void onSignOut() {
                                                    mAccount =null;

                                                    // Uses the Editor captured in onCreate; these
                                                    // removals are queued on it and written by the
                                                    // commit below.
                                                    Editor.remove("SSODomainURL");
                                                    Editor.remove("SSOUserEmail");
                                                    Editor.remove("SSOTenentID");
                                                    Editor.remove("SSOClientKey");
                                                    Editor.remove("SSOUsername");
                                                    Editor.remove("UserName");
                                                    Editor.remove("Password");
                                                    Editor.remove("DomainURL");
                                                    Editor.commit();
                                                    btnShow.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ShowWindow(v);
                                                        }
                                                    });
                                                }
                                                @Override
                                                public void onError(MsalException exception) {
                                                    // Errors are passed to displayError, and btnShow is
                                                    // not given a listener on this path.
                                                    displayError(exception);
                                                }
                                            });
                                        }
                                        @Override
                                        public void onError(MsalException exception) {
                                            displayError(exception);
                                        }
                                    });
                        }
                        else if(ChkInvalidRequest.equals("3"))//SSO Auto LOGIN
                        {
                            // get your strengs from your prefence
                            String SSOUserEmail = SharedPref.getString("SSOUserEmail", "");
                            // SSO auto-login reuses the email, domain and client key stored by an
                            // earlier SSO sign-in; a missing key is passed on as an empty string.
                            String SSODomainURL = SharedPref.getString("SSODomainURL", "");
                            String SSOClientKey = SharedPref.getString("SSOClientKey", "");

                            // SSOLoginAuthentication takes its inputs through the constructor, so
                            // execute is called without arguments.
                            SSOLoginAuthentication obj = new SSOLoginAuthentication(SSODomainURL,SSOClientKey,SSOUserEmail);
                            obj.execute();
                        }
                        else{

                            // Any other mode, including 1 from an invalid-request restart, drops
                            // only the password; the user name and domain are prefilled for a new
                            // attempt.
                            SharedPreferences.Editor EditorRemove = SharedPref.edit();
                            EditorRemove.remove("Password");
                            EditorRemove.commit();

                            if (!UserName.equals("")) {
                                txtUser.setText(UserName);
                            }
                            if (!DomainURL.equals("")){
                                txtDom.setText(DomainURL);
                            }
                            // This click removes the stored user name, password and domain before
                            // ShowWindow, so asynCallAuthentication sees no stored password and
                            // saves what is typed now.
                            btnShow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                                    SharedPreferences.Editor Editor = SharedPref.edit();
                                    Editor.remove("UserName");
                                    Editor.remove("Password");
                                    Editor.remove("DomainURL");
                                    Editor.commit();

                                    ShowWindow(v);
                                }
                            });
                        }

                    }
                });

        // SSO sign-in handlers
        txtSSoMicrosoft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The SSO configuration lives in static fields. Clearing them first means a failed
                // lookup cannot leave the previous domain's configuration in place.
                PublicClientApplicationConfigurationFactory.ClientDomainName = "";
                PublicClientApplicationConfigurationFactory.ClientJsonConfig = "";
                // Only a blank domain is rejected here; whether the domain is known is decided by
                // RetrieveTask once the SSO details arrive.
                if(txtDom.getText().toString().trim().equals(""))
                {
                    Toast Message = Toast.makeText(getBaseContext(), "Please Enter Domain Name", Toast.LENGTH_LONG);
                    Message.show();
                    return;
                }


                SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                RetrieveTask task = new Login.RetrieveTask(SharedPref);
                task.execute();
            }
        });

        // The layout row behaves exactly like the text link above: reset the static configuration,
        // require a domain, then fetch the SSO details.
        lnrSSo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PublicClientApplicationConfigurationFactory.ClientDomainName = "";
                PublicClientApplicationConfigurationFactory.ClientJsonConfig = "";
                if(txtDom.getText().toString().trim().equals(""))
                {
                    Toast Message = Toast.makeText(getBaseContext(), "Please Enter Domain Name", Toast.LENGTH_LONG);
                    Message.show();
                    return;
                }


                SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                RetrieveTask task = new Login.RetrieveTask(SharedPref);
                task.execute();
            }
        });

    }

    /**
     * Checks the trimmed fields in the order user name, password, domain and stops at the first
     * blank one with a toast. For example, a user name of three spaces shows the user-name message
     * and nothing is sent.
     */
    public void ShowWindow(View view) {
        if(txtUser.getText().toString().trim().equals(""))
        {
            Toast Message = Toast.makeText(getBaseContext(), "Please Enter UserName", Toast.LENGTH_LONG);
            Message.show();
            return;
        }
        if(txtPass.getText().toString().trim().equals(""))
        {
            Toast Message = Toast.makeText(getBaseContext(), "Please Enter Password", Toast.LENGTH_LONG);
            Message.show();
            return;
        }
        if(txtDom.getText().toString().trim().equals(""))
        {
            Toast Message = Toast.makeText(getBaseContext(), "Please Enter DomainURL", Toast.LENGTH_LONG);
            Message.show();
            return;
        }

        // All three values are trimmed before sending, so leading or trailing spaces in the
        // password are dropped too.
        asynCallAuthentication obj = new asynCallAuthentication();
        obj.execute(txtUser.getText().toString().trim(), txtPass.getText().toString().trim(), txtDom.getText().toString().trim());

    }


    // Microsoft

    public String readRawResource(int resourceId) {
        // Reads a raw resource fully into a string through readStream.
        return readStream(getApplicationContext().getResources().openRawResource(resourceId));
    }

    private String readStream(InputStream inputStream) {
        // The \A delimiter matches only the start of input, so the single token is the whole
        // stream; an empty stream has no token and yields an empty string.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private void displayError(final Exception exception) {
    }


    /**
     * First step of a native login. It calls LoginMobileAuthentication on the domain in Params[2];
     * on success it stores the returned IDs and key and starts GetMenuList.
     */
    public class asynCallAuthentication extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by back or an outside touch, so the screen stays
            // blocked until a later step cancels it.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... Params) {

            // The passed credentials are saved before the request only when the stored password
            // reads back as the empty default. Callers that want them saved remove or clear the
            // password first, as the btnShow listeners do.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String Password=  SharedPref.getString("Password", "");
            if (Password=="")
            {
                SharedPreferences.Editor Editor = SharedPref.edit();
                Editor.putString("DomainURL", Params[2]);
                Editor.putString("UserName", Params[0]);
                Editor.putString("Password", Params[1]);
                Editor.commit();
            }

            objSoapLogin = new SoapRequestLogin("LoginMobileAuthentication",Params[2]);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();
            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("un");
            Entities.setValue(Params[0]);
            Entities.setType(String.class);
            Parameters.add(Entities);

            // Password is sent Base64-encoded
            byte[] data = new byte[0];
            // UTF-8 is a standard charset on Java, so the catch is not expected to run; if it did,
            // data would stay empty and an empty string would be encoded.
            try {
                data = Params[1].getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The DEFAULT flag wraps long output and ends it with a newline. For example, a
            // password abc is sent as YWJj followed by a newline.
            String Encrypted = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);

            Entities = new PropertyInfo();
            Entities.setName("pn");
            Entities.setValue(Encrypted);
            Entities.setType(String.class);
            Parameters.add(Entities);



            // The same pAuditType value 1 is sent by SSOLoginAuthentication.
            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pAuditType");
            Entities3.setValue(1);
            Entities3.setType(String.class);
            Parameters.add(Entities3);

            // The static ID is set by the token callback. If it is null, the copy persisted as
            // CurrentMobileDeviceID is used instead, which is empty if no token was ever stored.
            String DeviceID = GlobalVariables.MobileDeviceID;
            if(DeviceID == null)
            {
                SharedPref = getSharedPreferences("Welrolix", 0);
                DeviceID =SharedPref.getString("CurrentMobileDeviceID", "");
            }

            PropertyInfo Entities2 = new PropertyInfo();
            Entities2.setName("pDeviceID ");
            Entities2.setValue(DeviceID);
            Entities2.setType(String.class);
            Parameters.add(Entities2);




            // Returns the raw service reply, which onPostExecute parses on the UI thread.
            return objSoapLogin.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {
            // The dialog is cancelled before the outcome is known, so the rest of the native chain
            // runs without a visible indicator.
            progressDialog.cancel();
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor Editor = SharedPref.edit();

            super.onPostExecute(string);
            // The HTTP value from this request is stored in preferences and in GlobalVariables
            // before the reply is checked, so a failed login still updates it.
            Editor.putString("CurrentHttpVal", objSoapLogin.CURRENT_HTTPVALUE);
            Editor.commit();
            GlobalVariables.CurrentHttpValue = objSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();
            // Any reply containing Invalid counts as bad credentials, whatever its exact text: the
            // stored credentials are removed and a fixed message is shown.
            if(string.contains("Invalid"))
            {
                Editor.remove("DomainURL");
                Editor.remove("UserName");
                Editor.remove("Password");
                Editor.commit();
                Toast toast = Toast.makeText(getApplicationContext(), "The password or user name is incorrect", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                try {
                    // The reply is expected as a user JSON object, then <<>>, then the security
                    // key. split always yields at least one element, so failures surface through
                    // the catches below. For example, a reply without the delimiter parses part 0
                    // but throws on loginParts[1], landing in the generic catch.
                    String loginParts[] = string.split("<<>>");

                    if (loginParts.length > 0) {
                        // The application object must be a GlobalVariables; the raw user JSON is
                        // kept there as UserObject.
                        GlobalVariables Global = (GlobalVariables) Login.this.getApplicationContext();
                        Global.UserObject = loginParts[0];

                        // Credentials to persist come from the fields, but if the user-name field
                        // is empty all three fall back to what is already stored.
                        String userName = txtUser.getText().toString().trim();
                        String password = txtPass.getText().toString().trim();
                        String domainUrl = txtDom.getText().toString().trim();
                        if (userName.equals("")) {
                            userName = SharedPref.getString("UserName", "");
                            password = SharedPref.getString("Password", "");
                            domainUrl = SharedPref.getString("DomainURL", "");
                        }

                        // UserID and ClientID must be present, or getString throws and the catch
                        // clears the credentials. ClientID is stored under the key ClientiD, which
                        // every later step reads.
                        JSONObject ja = new JSONObject(loginParts[0]);
                        Editor.putString("UserID", ja.getString("UserID"));
                        Editor.putString("ClientiD", ja.getString("ClientID"));
                        Editor.putString("DomainURL", domainUrl);
                        Editor.putString("UserName", userName);
                        Editor.putString("Password", password);
                        Editor.putString("UserSecurityKey", loginParts[1]);
                        Editor.commit();
                        SharedPreferences ref = getSharedPreferences("Welrolix", 0);
                        // The next step gets the same preferences file and reads the values
                        // committed just above.
                        GetMenuList obj2 = cActive.new GetMenuList(ref);
                        obj2.execute();


                    }
                }catch (JSONException ex)
                {
                    // A malformed user object removes the stored credentials and shows the raw
                    // reply as the toast text.
                    Editor.remove("DomainURL");
                    Editor.remove("UserName");
                    Editor.remove("Password");
                    Editor.commit();
                    Toast Message = Toast.makeText(getBaseContext(), string, Toast.LENGTH_LONG);
                    Message.show();


                }
                catch (Exception e) {
                    // Any other failure, such as a missing key part after the delimiter, is
                    // handled the same way.
                    Editor.remove("DomainURL");
                    Editor.remove("UserName");
                    Editor.remove("Password");
                    Editor.commit();
                    Toast Message = Toast.makeText(getBaseContext(), string, Toast.LENGTH_LONG);
                    Message.show();
                }


            }

        }
    }

    /*
     * Menu List
     */

    public class GetMenuList extends AsyncTask<String, Void, String> {
        int Action =0;
        private SharedPreferences SharedPref;
        GetMenuList(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            // Second step: asks LoadMenuList for the user's menu tree and turns it into
            // GlobalVariables feature flags. All three request values come from preferences, so
            // this step works the same after native and SSO logins.
            String DomainURL=  SharedPref.getString("DomainURL", "");
            String ClientiD =  SharedPref.getString("ClientiD", "");
            String UserID =  SharedPref.getString("UserID", "");
            String UserSecurityKey =  SharedPref.getString("UserSecurityKey", "");
            objSoap =new Utility.SoapRequest("LoadMenuList",DomainURL);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(ClientiD);
            Entities.setType(String.class);
            Parameters.add(Entities);


            Entities = new PropertyInfo();
            Entities.setName("pUserID");
            Entities.setValue(UserID);
            Entities.setType(String.class);
            Parameters.add(Entities);


            PropertyInfo Entities3 = new PropertyInfo();
            // pOKey carries the security key returned after the <<>> delimiter at login; the later
            // steps send it the same way.
            Entities3.setName("pOKey");
            Entities3.setValue(UserSecurityKey);
            Entities3.setType(Integer.class);
            Parameters.add(Entities3);

            return objSoap.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            // An exact Invalid Request reply restarts this screen with mode 1, which keeps the
            // user name and domain but drops the stored password. CLEAR_TOP removes activities
            // above an existing instance.
            if(string.equals("Invalid Request")){
                Intent gotoActivity = new Intent(cActive, Login.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoActivity.putExtra("ChkInvalidRequest", "1");
                cActive.startActivity(gotoActivity);
                return;
            }

            Gson gson = new Gson();
            // Gson maps the reply onto Menu objects whose sMenu arrays hold each item's children.
            Menu[] objMenu = gson.fromJson(string, Menu[].class);

            // All flags are reset before parsing, so features from an earlier login do not
            // survive; only flags set below end up true.
            GlobalVariables.LeaveModule =false;
            GlobalVariables.TimesheetModule =false;
            GlobalVariables.TimeAttendanceModule =false;
            GlobalVariables.ClaimsModule =false;
            GlobalVariables.LearningModule =false;
            GlobalVariables.ApplyLeave =false;
            GlobalVariables.LeaveList =false;
            GlobalVariables.Holidays =false;
            GlobalVariables.MyTimeAdjustmentRequest =false;
            GlobalVariables.TeamAdjustmentRequest =false;
            GlobalVariables.Payslips =false;
            GlobalVariables.LeavePlanner =false;
            GlobalVariables.PermanentAddress =false;
            GlobalVariables.PersonalInformation =false;
            GlobalVariables.CorrespondanceAddress =false;
            GlobalVariables.EmergencyContact =false;
            GlobalVariables.showProfileSections();
            GlobalVariables.ApplyClaim =false;
            GlobalVariables.ClaimList =false;

            // Flags depend on the level marker IsMainMenu: 1 for top level, 2 for its children and
            // 3 for grandchildren, and an item only counts at the level it is marked for. For
            // example, a top item 7 with a level-2 child 167 holding a level-3 child 115 ends with
            // LeaveModule and ApplyLeave true and every other flag false.
            if(objMenu.length >0){
                for (int Menu1=0;Menu1 < objMenu.length;Menu1++)
                {
                    if(objMenu[Menu1].IsMainMenu.equals("1")){ // top-level menu
                        //MENU ID
                        if(objMenu[Menu1].MenuID.equals("7")){
                            GlobalVariables.LeaveModule =true;
                        }
                        if(objMenu[Menu1].MenuID.equals("9")){
                            GlobalVariables.TimeAttendanceModule =true;
                        }
                        if(objMenu[Menu1].MenuID.equals("8")){
                            GlobalVariables.ClaimsModule =true;
                        }
                        if(objMenu[Menu1].MenuID.equals("6")){
                            GlobalVariables.LearningModule =true;
                        }

                        //SUBMENU ID
                        if(objMenu[Menu1].sMenu.length>0) {

                            // The level-2 ID picks which set of grandchildren is inspected; each
                            // level-2 entry matches at most one branch of this else-if chain.
                            for (int Menu2 = 0; Menu2 < objMenu[Menu1].sMenu.length; Menu2++) {
                                if(objMenu[Menu1].sMenu[Menu2].IsMainMenu.equals("2")){ // second-level menu
                                    if(objMenu[Menu1].sMenu[Menu2].MenuID.equals("167")){ //** LEAVE

                                        //SUB SUBMENU ID
                                        if(objMenu[Menu1].sMenu[Menu2].sMenu.length > 0)
                                        {
                                            for (int Menu3=0;Menu3 < objMenu[Menu1].sMenu[Menu2].sMenu.length;Menu3++)
                                            {
                                                if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].IsMainMenu.equals("3")){

                                                    if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("115")){ //** Apply Leave
                                                        GlobalVariables.ApplyLeave =true;
                                                    }
                                                    else if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("116")){ //** Leave List
                                                        GlobalVariables.LeaveList =true;
                                                    }
                                                    else if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("118")){ //** Holidays
                                                        GlobalVariables.Holidays =true;
                                                    }
                                                    else if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("227")){ //** Leave Planner
                                                        GlobalVariables.LeavePlanner =true;
                                                    }




                                                }

                                            }
                                        }
                                    }
                                    else if(objMenu[Menu1].sMenu[Menu2].MenuID.equals("128")) //CLAIMS
                                    {
                                        if(objMenu[Menu1].sMenu[Menu2].sMenu.length > 0)
                                        {
                                            for (int Menu3=0;Menu3 < objMenu[Menu1].sMenu[Menu2].sMenu.length;Menu3++)
                                            {
                                                if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].IsMainMenu.equals("3")){
                                                    if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("132")){ //** Apply Claims
                                                        GlobalVariables.ApplyClaim =true;
                                                    }
                                                    else if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("133")){ //** Claim List
                                                        GlobalVariables.ClaimList =true;
                                                    }
                                                }

                                            }
                                        }

                                    }


                                    else if (objMenu[Menu1].sMenu[Menu2].MenuID.equals("134")) //Time Attendance
                                    {
                                        if(objMenu[Menu1].sMenu[Menu2].sMenu.length > 0)
                                        {
                                            for (int Menu3=0;Menu3 < objMenu[Menu1].sMenu[Menu2].sMenu.length;Menu3++)
                                            {
                                                if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].IsMainMenu.equals("3")){
                                                    if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("138")){ //** Apply My Time Adjustment
                                                        GlobalVariables.MyTimeAdjustmentRequest =true;
                                                    }

                                                }

                                            }
                                        }
                                    }
                                    else if (objMenu[Menu1].sMenu[Menu2].MenuID.equals("135")) //Timesheet Attendance
                                    {
                                        if(objMenu[Menu1].sMenu[Menu2].sMenu.length > 0)
                                        {
                                            for (int Menu3=0;Menu3 < objMenu[Menu1].sMenu[Menu2].sMenu.length;Menu3++)
                                            {
                                                if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].IsMainMenu.equals("3")){
                                                    if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("146")){ //** Apply Timesheet
                                                        GlobalVariables.TimesheetModule =true;
                                                    }

                                                }

                                            }
                                        }
                                    }

                                    else if (objMenu[Menu1].sMenu[Menu2].MenuID.equals("118")) //LEARNING
                                    {
                                        // A level-2 item 118 turns on the learning flag directly,
                                        // without looking at its children. The same ID 118 at
                                        // level 3 under 167 sets Holidays instead, so the level
                                        // decides the meaning.
                                        GlobalVariables.LearningModule =true;
                                    }

                                    else if (objMenu[Menu1].sMenu[Menu2].MenuID.equals("207"))
                                    {
                                        // Under 207, only a level-3 child 162 matters; it sets the
                                        // payslip flag, and other children are ignored.
                                        if(objMenu[Menu1].sMenu[Menu2].sMenu.length > 0)
                                        {
                                            for (int Menu3=0;Menu3 < objMenu[Menu1].sMenu[Menu2].sMenu.length;Menu3++)
                                            {
                                                if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].IsMainMenu.equals("3")){
                                                    if(objMenu[Menu1].sMenu[Menu2].sMenu[Menu3].MenuID.equals("162")){ //** View Payslip
                                                        GlobalVariables.Payslips =true;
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


            // The geofence step starts after the flags are set, for every reply other than Invalid
            // Request, even when the menu array is empty.
            SharedPreferences ref = getSharedPreferences("Welrolix", 0);
            LoadEmployeeGPSLocationDetails obj2 = cActive.new LoadEmployeeGPSLocationDetails(ref);
            obj2.execute();

        }
    }

    /**
     * Third step: fetches the user's geofences with GetEmployeeGPSLocationDetails and publishes
     * them. Home GPS is enabled only when at least one geofence is returned.
     */
    public class LoadEmployeeGPSLocationDetails extends AsyncTask<String, Void, String> {
        int Action =0;
        private SharedPreferences SharedPref;
        LoadEmployeeGPSLocationDetails(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String Password=  SharedPref.getString("Password", "");
            if (Password =="")
            {
                SharedPreferences.Editor Editor = SharedPref.edit();
                Editor.putString("DomainURL", Params[2]);
                Editor.putString("UserName", Params[0]);
                Editor.putString("Password",Params[1]);
                Editor.commit();
            }

            // The client ID, user ID and key come from the values the login step committed.
            String UserSecurityKey =  SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objSoapEmployee = new Utility.SoapRequest("GetEmployeeGPSLocationDetails",
                    SharedPref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(SharedPref.getString("ClientiD", ""));
            Entities.setType(String.class);
            Parameters.add(Entities);

            Entities = new PropertyInfo();
            Entities.setName("pUserID");
            Entities.setValue(SharedPref.getString("UserID", ""));
            Entities.setType(String.class);
            Parameters.add(Entities);

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pOKey");
            Entities3.setValue(UserSecurityKey);
            Entities3.setType(Integer.class);
            Parameters.add(Entities3);

            return objSoapEmployee.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor Editor = SharedPref.edit();

            super.onPostExecute(string);
            // There is no return after the restart, so parsing still runs. A reply that cannot be
            // parsed as an array throws into the catch, which ends the chain because TdQuickInfo
            // starts only after a successful parse.
            if(string.equals("Invalid Request")){
                Intent gotoActivity = new Intent(cActive, Login.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoActivity.putExtra("ChkInvalidRequest", "1");
                cActive.startActivity(gotoActivity);
            }
            try{
                Gson gson = new Gson();
                objGeofenceList = gson.fromJson(string, GeofenceList[].class);
                GlobalVariables.GeofenceList = objGeofenceList;
                // An empty array disables home GPS. A null result, which Gson gives for an empty
                // reply, throws on length and is caught below.
                if(objGeofenceList.length > 0){
                    GlobalVariables.IsEnableHomeGPS = true;
                }
                else{
                    GlobalVariables.IsEnableHomeGPS = false;
                }

                SharedPreferences ref = getSharedPreferences("Welrolix", 0);
                TdQuickInfo obj2 = cActive.new TdQuickInfo(ref);
                obj2.execute();

            }
            catch (Exception ex)
            {
                // Failures are only logged; no further step is started and no message is shown.
                String test= ex.getMessage();
                ex.printStackTrace();
            }
        }
    }

    /*
     * TD Quick Info
     */
    public class TdQuickInfo extends AsyncTask<String, Void, String> {
        int Action =0;
        private SharedPreferences SharedPref;
        TdQuickInfo(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            // Fourth step: loads TimeAttendanceQuickInfo for the stored client, user and key.
            String DomainURL=  SharedPref.getString("DomainURL", "");
            String ClientiD =  SharedPref.getString("ClientiD", "");
            String UserID =  SharedPref.getString("UserID", "");
            String UserSecurityKey =  SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapTDQuickInfo =new Utility.SoapRequest("TimeAttendanceQuickInfo",DomainURL);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(ClientiD);
            Entities.setType(String.class);
            Parameters.add(Entities);

            Entities = new PropertyInfo();
            Entities.setName("pUserID");
            Entities.setValue(UserID);
            Entities.setType(String.class);
            Parameters.add(Entities);

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pOKey");
            Entities3.setValue(UserSecurityKey);
            Entities3.setType(Integer.class);
            Parameters.add(Entities3);
            return objSoapTDQuickInfo.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {
            // Cancels the shared dialog, which ends the SSO path's indicator; on the native path
            // it was already cancelled.
            progressDialog.cancel();
            super.onPostExecute(string);
            // No return follows the restart. The JSONArray constructor then rejects a non-array
            // reply, and the empty catch ends the chain without a message.
            if(string.equals("Invalid Request")){
                Intent gotoActivity = new Intent(Login.this, Login.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoActivity.putExtra("ChkInvalidRequest", "1");
                Login.this.startActivity(gotoActivity);
            }
            try {
                JSONArray jsonArr = new JSONArray(string);
                // Only the first element is read. parseBoolean returns true only for true in any
                // letter case, so any other text sets the flag false. The reply key
                // mIsDayOverlapping feeds IsDayOverlapping.
                JSONObject JsnObj = jsonArr.getJSONObject(0);
                GlobalVariables.EnableIsRaiseAdjustment =Boolean.parseBoolean(JsnObj.getString("EnableIsRaiseAdjustment"));
                GlobalVariables.IsDayOverlapping =Boolean.parseBoolean(JsnObj.getString("mIsDayOverlapping"));

                SharedPreferences ref = getSharedPreferences("Welrolix", 0);
                GetProfileDetails obj2 = cActive.new GetProfileDetails(ref);
                obj2.execute();

            } catch (final JSONException e) {
            }
        }
    }

    /*
     * GetProfileDetails
     */
    public class GetProfileDetails extends AsyncTask<String, Void, String> {
        int Action =0;
        private SharedPreferences SharedPref;
        GetProfileDetails(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {

            // Fifth step: requests GetEmployeeProfile and stores the whole parsed profile array.
            String DomainURL=  SharedPref.getString("DomainURL", "");
            String ClientiD =  SharedPref.getString("ClientiD", "");
            String UserID =  SharedPref.getString("UserID", "");
            String UserSecurityKey =  SharedPref.getString("UserSecurityKey", "");
            objSoap =new Utility.SoapRequest("GetEmployeeProfile",DomainURL);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(ClientiD);
            Entities.setType(String.class);
            Parameters.add(Entities);

            Entities = new PropertyInfo();
            Entities.setName("pUserID");
            Entities.setValue(UserID);
            Entities.setType(String.class);
            Parameters.add(Entities);

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pOKey");
            Entities3.setValue(UserSecurityKey);
            Entities3.setType(Integer.class);
            Parameters.add(Entities3);
            return objSoap.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            if(string.equals("Invalid Request")){
                Intent gotoActivity = new Intent(Login.this, Login.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoActivity.putExtra("ChkInvalidRequest", "1");
                Login.this.startActivity(gotoActivity);
                return;
            }

            Gson gson = new Gson();
            // The reply is parsed and serialized again, so CurrentUserObject holds Gson's form of
            // the profile, with fields that EmployeeProfileDetails does not declare dropped.
            objEmployeeProfile = gson.fromJson(string, EmployeeProfileDetails[].class);

            // Uses the preferences passed to the constructor, which are the same Welrolix file.
            SharedPreferences.Editor Editor = SharedPref.edit();
            Editor.putString("CurrentUserObject", gson.toJson(objEmployeeProfile));
            Editor.commit();



            SharedPreferences ref = getSharedPreferences("Welrolix", 0);
            ClientQuickInfo obj2 = cActive.new ClientQuickInfo(ref);
            obj2.execute();
        }
    }
    /*
     * ClientQuickInfo
     */
    public class ClientQuickInfo extends AsyncTask<String, Void, String> {
        int Action =0;
        private SharedPreferences SharedPref;

        ClientQuickInfo(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            // Last step: requests GetTAGeneralSettings with only the client ID and key, then
            // always opens Home unless the reply is Invalid Request.
            String DomainURL=  SharedPref.getString("DomainURL", "");
            String ClientiD =  SharedPref.getString("ClientiD", "");
            String UserID =  SharedPref.getString("UserID", "");
            String UserSecurityKey =  SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapClientQuickInfo =new Utility.SoapRequest("GetTAGeneralSettings",DomainURL);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(ClientiD);
            Entities.setType(String.class);
            Parameters.add(Entities);

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pOKey");
            Entities3.setValue(UserSecurityKey);
            Entities3.setType(Integer.class);
            Parameters.add(Entities3);
            return objSoapClientQuickInfo.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {
            // Cancels the shared dialog before Home opens; cancelling a dialog that is already
            // cancelled has no effect.
            progressDialog.cancel();
            super.onPostExecute(string);

            if(string.equals("Invalid Request")){
                Intent gotoActivity = new Intent(Login.this, Login.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoActivity.putExtra("ChkInvalidRequest", "1");
                Login.this.startActivity(gotoActivity);
                return;
            }

            try {
                // The DTR flag starts false. It is set only when the entry with the exact NAME
                // below has SettingsValue exactly True; for example, a lower-case true leaves it
                // false.
                GlobalVariables.EnableIsDTRHOURS= false;
                JSONArray jsonArr = new JSONArray(string);

                for(int i = 0; i < jsonArr.length(); i++) {
                    JSONObject JsnObj = jsonArr.getJSONObject(i);

                    // get throws if an entry lacks NAME, which jumps to the catch with the flag
                    // false.
                    if(JsnObj.get("NAME").equals("Hide the time display and Disable checkout button in DTR web check in")){
                        if (JsnObj.get("SettingsValue").toString().equals("True"))
                        {
                            GlobalVariables.EnableIsDTRHOURS= true;
                        }
                    }
                }


                // Home is opened with NEW_TASK and CLEAR_TOP; this screen does not finish itself
                // here.
                final Intent gotoActivity = new Intent(Login.this, Home.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Login.this.startActivity(gotoActivity);

            } catch (final JSONException e) {
                // A reply that is not a JSON array still reaches Home, only with the DTR flag off.
                GlobalVariables.EnableIsDTRHOURS= false;
                final Intent gotoActivity = new Intent(Login.this, Home.class);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                gotoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Login.this.startActivity(gotoActivity);
            }
        }
    }


    // Microsoft
    public class RetrieveTask extends AsyncTask<Void, Void, String> {

        private Exception exception;
        private SharedPreferences SharedPref;
        RetrieveTask(SharedPreferences AsyncSharedPref)
        {
            SharedPref =AsyncSharedPref;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Fetches the SSO client list with Basic authentication and returns the body, or null
            // on any exception.
            try {
                String userPasspack;
                // java.util.Base64 needs API level 26, so on older devices no credentials are
                // built and the Authorization value is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    userPasspack = "<SSO_USERNAME>:<SSO_PASSWORD>";
                    //Encode user/pass pair to base64
                    userPasspack = "Basic " + Base64.getEncoder().encodeToString(userPasspack.getBytes());
                } else
                {
                    userPasspack = null;
                }

                String TenentId =  SharedPref.getString("SSOTenentID", "");

                //Creates and open http connection to the url
                URL mainUrl = new URL(System.getProperty("welrolix.sso.api", "https://api.example") + "/api/ClientSSODetails/");
                // The base address comes from the welrolix.sso.api system property, falling back
                // to a built-in default, with /api/ClientSSODetails/ appended.
                HttpURLConnection urlConnection = (HttpURLConnection) mainUrl.openConnection();

                try {
                    //Set the connections request method to GET
                    urlConnection.setRequestMethod("GET");
                    //add in header for authorization
                    urlConnection.addRequestProperty("Authorization", userPasspack);

                    //Translates whats coming through that connection and stores it as a string
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    // Every line is appended with a newline, so a non-empty body always comes back
                    // ending in one.
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                    reader.close();
                    // The finally block disconnects once the body is read, on the return path and
                    // on any exception.
                    return result.toString();
                } finally {
                    //turn off the connection
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                // Any failure returns null, including a non-success status that makes
                // getInputStream throw; onPostExecute then handles it.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // A null body is replaced by fixed text that is not JSON, so the JSONArray constructor
            // below throws and the catch runs.
            if (response == null) {
                //If you see "THERE WAS AN ERROR" in your logs, then something went wrong in the doInBackground section.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                response = "THERE WAS AN ERROR";
            }

            try {
                JSONArray jsonarray = new JSONArray(response);
                Gson gson = new Gson();
                // The static configuration is cleared before matching, so it ends non-empty only
                // if some entry matches the typed domain.
                PublicClientApplicationConfigurationFactory.ClientDomainName = "";
                PublicClientApplicationConfigurationFactory.ClientJsonConfig = "";

                if(jsonarray.length() > 0){
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject obj3 = jsonarray.getJSONObject(i);

                        // Each entry's SSOMobileConfig string is itself JSON, parsed into Clients
                        // to read client_name. Matching ignores letter case but uses the untrimmed
                        // field text: client_name Demo matches a typed demo, but not demo followed
                        // by a space.
                        Clients objClients = gson.fromJson(String.valueOf(jsonarray.getJSONObject(i).getString("SSOMobileConfig")), Clients.class);
                        if(objClients.client_name.toLowerCase().equals(txtDom.getText().toString().toLowerCase())){
                            PublicClientApplicationConfigurationFactory.ClientDomainName = txtDom.getText().toString().trim();
                            PublicClientApplicationConfigurationFactory.ClientJsonConfig = jsonarray.getJSONObject(i).getString("SSOMobileConfig").toString();

                            // The trimmed domain text is stored under SSOClientJson and the
                            // configuration JSON under SSOClientName.
                            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
                            SharedPreferences.Editor Editor = SharedPref.edit();
                            Editor.putString("SSOClientJson", txtDom.getText().toString().trim());
                            Editor.putString("SSOClientName", jsonarray.getJSONObject(i).getString("SSOMobileConfig").toString());
                            Editor.commit();



                            // The loop does not stop at a match, so each matching entry overwrites
                            // the static fields and starts LoginSSO again.
                            Intent gotoActivity = new Intent(Login.this, LoginSSO.class);
                            Login.this.startActivity(gotoActivity);
                        }
                    }

                }

                // An empty domain name after the loop means no entry matched; the method returns
                // here without logging the response.
                if (PublicClientApplicationConfigurationFactory.ClientDomainName.equals("")) {

                    Toast Message = Toast.makeText(getBaseContext(), "Please Enter valid Domain Name", Toast.LENGTH_LONG);
                    Message.show();
                    return;
                }

            } catch (JSONException ex) {

                // Parse failures, including the null-body case, only cancel the dialog and print
                // the trace; the user sees no message.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                ex.printStackTrace();
            }
            // Reached after a match and after a JSON error.
            Log.i("INFO", response);

        }
    }
    // Microsoft


    /*
     * Update Mobile Device ID
     */

    public class UpdateMobileDeviceID extends AsyncTask<String, Void, String> {

        /**
         * New token to register; SSOLoginAuthentication passes in the stored
         * CurrentMobileDeviceID.
         */
        private String NewDeviceID;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public UpdateMobileDeviceID(String NewDeviceIDs)
        {
            NewDeviceID = NewDeviceIDs;
        }

        @Override
        protected String doInBackground(String... Params) {

            // Sends the client and user IDs, an empty old ID and the new ID to
            // UpdateMobileDeviceID.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientiD = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objSoap = new Utility.SoapRequest("UpdateMobileDeviceID", DomainURL);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("pClientID");
            Entities.setValue(ClientiD);
            Entities.setType(String.class);
            Parameters.add(Entities);

            Entities = new PropertyInfo();
            Entities.setName("pUserID");
            Entities.setValue(UserID);
            Entities.setType(String.class);
            Parameters.add(Entities);

            //OLD DEVICE ID
            SharedPref = getSharedPreferences("Welrolix", 0);
            String CurrentMobileDeviceID = SharedPref.getString("CurrentMobileDeviceID", "");

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pOldDeviceID");
            Entities3.setValue("");
            Entities3.setType(String.class);
            Parameters.add(Entities3);

            // The new ID is written locally before the request is sent, so the stored value
            // changes whatever the service replies.
            SharedPreferences.Editor Editor = SharedPref.edit();
            Editor.putString("CurrentMobileDeviceID", NewDeviceID);

            Editor.commit();


            //NEW DEVICE ID
            PropertyInfo Entities2 = new PropertyInfo();
            Entities2.setName("pNewDeviceID");
            Entities2.setValue(NewDeviceID);
            Entities2.setType(String.class);
            Parameters.add(Entities2);

            return objSoap.GetResponse(Parameters);
        }

        /**
         * The reply is ignored.
         */
        @Override
        protected void onPostExecute(String string) {
        }
    }

    /*
     * SSOLoginAuthentication
     */

    public class SSOLoginAuthentication extends AsyncTask<String, Void, String> {

        /**
         * Inputs of the SSO check, captured in the constructor because execute is called with no
         * arguments.
         */
        String DomainName ="";
        String ClientKey ="";
        String UserName ="";
        SSOLoginAuthentication(String DomainNames,String ClientKeys,String UserNames)
        {
            DomainName = DomainNames;
            ClientKey = ClientKeys;
            UserName = UserNames;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the shared dialog; on success it stays open through the chain until
            // TdQuickInfo cancels it.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... Params) {

            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            // The request object is kept in a field so onPostExecute can read CURRENT_HTTPVALUE
            // and CURRENT_DOMAINNAME from it.
            objSSOSoapLogin = new SSOSoapRequestLogin("CheckAuthenticationBySSOMobile",DomainName);
            ArrayList<PropertyInfo> Parameters = new ArrayList<>();

            PropertyInfo Entities = new PropertyInfo();
            Entities.setName("ClientKey");
            Entities.setValue(ClientKey);
            Entities.setType(String.class);
            Parameters.add(Entities);

            Entities = new PropertyInfo();
            Entities.setName("UserName");
            Entities.setValue(UserName);
            Entities.setType(String.class);
            Parameters.add(Entities);

            PropertyInfo Entities3 = new PropertyInfo();
            Entities3.setName("pAuditType");
            Entities3.setValue(1);
            Entities3.setType(String.class);
            Parameters.add(Entities3);

            return objSSOSoapLogin.GetResponse(Parameters);
        }

        @Override
        protected void onPostExecute(String string) {


            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor Editor = SharedPref.edit();

            super.onPostExecute(string);
            // Stored before the reply is checked, so even a failed SSO check updates
            // CurrentHttpVal.
            Editor.putString("CurrentHttpVal", objSSOSoapLogin.CURRENT_HTTPVALUE);
            Editor.commit();
            GlobalVariables.CurrentHttpValue = objSSOSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();
            // A reply containing Invalid clears only the SSO keys, leaving any native credentials,
            // and shows the same message as a native failure.
            if(string.contains("Invalid"))
            {
                progressDialog.cancel();

                Editor.remove("SSODomainURL");
                Editor.remove("SSOUserEmail");
                Editor.remove("SSOTenentID");
                Editor.remove("SSOClientKey");
                Editor.remove("SSOUsername");

                Editor.commit();

                Toast toast = Toast.makeText(getApplicationContext(), "The password or user name is incorrect", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                try {
                    // Same layout as the native reply: user JSON, then <<>>, then the security
                    // key.
                    String Accu[] = string.split("<<>>");

                    if (Accu.length > 0) {
                        GlobalVariables Global = (GlobalVariables) Login.this.getApplicationContext();
                        Global.UserObject = Accu[0];

                        JSONObject ja = new JSONObject(Accu[0]);
                        // Unlike the native path, the user name and password come from the reply's
                        // Email and Password fields, and DomainURL from the request object.
                        Editor.putString("UserID", ja.getString("UserID"));
                        Editor.putString("ClientiD", ja.getString("ClientID"));
                        Editor.putString("DomainURL", objSSOSoapLogin.CURRENT_DOMAINNAME);
                        Editor.putString("UserName", ja.getString("Email"));
                        Editor.putString("Password", ja.getString("Password"));
                        Editor.putString("UserSecurityKey", Accu[1]);
                        Editor.commit();

                        // UPDATE MOBILE DEVICE ID
                        SharedPref = getSharedPreferences("Welrolix", 0);
                        String CurrentMobileDeviceID =  SharedPref.getString("CurrentMobileDeviceID", "");
                        UpdateMobileDeviceID updatemobiledeviceid = new UpdateMobileDeviceID(CurrentMobileDeviceID);
                        updatemobiledeviceid.execute();

                        //CALL THE WEB SERVICE
                        SharedPreferences ref = getSharedPreferences("Welrolix", 0);
                        GetMenuList obj2 = cActive.new GetMenuList(ref);
                        obj2.execute();

                    }
                }catch (JSONException ex)
                {
                    // A malformed reply clears the SSO keys and shows the raw reply. The dialog is
                    // cancelled here because on this path it is still open.
                    progressDialog.cancel();

                    Editor.remove("SSODomainURL");
                    Editor.remove("SSOUserEmail");
                    Editor.remove("SSOTenentID");
                    Editor.remove("SSOClientKey");
                    Editor.remove("SSOUsername");

                    Editor.commit();

                    Toast Message = Toast.makeText(getBaseContext(), string, Toast.LENGTH_LONG);
                    Message.show();


                }
                catch (Exception e) {
                    // Any other failure, such as a missing key part after the delimiter, takes the
                    // same path.
                    progressDialog.cancel();

                    Editor.remove("SSODomainURL");
                    Editor.remove("SSOUserEmail");
                    Editor.remove("SSOTenentID");
                    Editor.remove("SSOClientKey");
                    Editor.remove("SSOUsername");

                    Editor.commit();

                    Toast Message = Toast.makeText(getBaseContext(), string, Toast.LENGTH_LONG);
                    Message.show();
                }


            }

        }
    }
}
