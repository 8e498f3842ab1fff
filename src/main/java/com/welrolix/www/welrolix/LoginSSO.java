/*
 * Runs a single sign-on login and then loads the user's data in a fixed chain of steps. An
 * interactive sign-in with the identity client returns account claims. The tenant ID from those
 * claims is used to fetch the client's SSO domain and key over HTTP, and a SOAP call then trades
 * that key and the user's email for the app's own user record and security key. After that,
 * AsyncTasks run one after another, each started from the previous task's onPostExecute: menu
 * permissions, geofences, time-attendance quick info, the employee profile, and finally the Home
 * activity. Steps share state through the "Welrolix" SharedPreferences, static GlobalVariables
 * fields and the ProgressDialog field p. A manual user-name and password path (ShowWindow) joins
 * the same chain at the menu step.
 */
package com.welrolix.www.welrolix;

import Common.Menu;

import Geofence.GeofenceList;

import User.EmployeeProfileDetails;

import Utility.SSOSoapRequestLogin;
import Utility.SoapRequestLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.microsoft.identity.client.AuthenticationCallback;
import com.welrolix.www.welrolix.microsoft.identity.client.IAccount;
import com.welrolix.www.welrolix.microsoft.identity.client.IAuthenticationResult;
import com.welrolix.www.welrolix.microsoft.identity.client.IPublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.PublicClientApplication;
import com.welrolix.www.welrolix.microsoft.identity.client.SilentAuthenticationCallback;
import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalClientException;
import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalException;
import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalServiceException;
import com.welrolix.www.welrolix.microsoft.identity.client.exception.MsalUiRequiredException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class LoginSSO extends AppCompatActivity
{
    private static final String TAG = Login.class.getSimpleName();
    private static int SPLASH_TIME = 100000;

    Button btn;
    TextView tv;
    /**
     * Always refers to this activity. It is passed to signIn as the Activity that hosts the
     * interactive sign-in screen.
     */
    Activity activity;
    /**
     * Shared request object that GetMenuList and GetProfileDetails overwrite in their own
     * doInBackground. TdQuickInfo, LoadEmployeeGPSLocationDetails and UpdateMobileDeviceID use
     * locals of the same name instead.
     */
    Utility.SoapRequest objSoap;
    GeofenceList[] objGeofenceList;


    /**
     * Manual-login inputs. ShowWindow reads them, and so do the success handlers of
     * asynCallAuthentication and LoadLoginSSO when choosing which credentials to save.
     */
    EditText txtUser,txtPass,txtDom;
    EditText txt;
    Button btnShow;

    /**
     * The signed-in account, taken either from the interactive sign-in result or from
     * getCurrentAccountAsync in loadAccount. Its claims feed UpdateTenatData.
     */
    private IAccount mAccount;
    /**
     * Created asynchronously by createSingleAccountPublicClientApplication: first in SSOLogin, and
     * again on the "unexpected" retry path in SSOLoginAuthentication. loadAccount returns early
     * while it is null.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    private ConstraintLayout mContentMain;

    LoginSSO cActive;
    /**
     * One dialog reference shared by every step. SSOLogin, TdQuickInfo and asynCallAuthentication
     * each put a new dialog here. Every p.cancel() acts on whichever dialog was assigned last.
     */
    ProgressDialog p;
    TextView txtSSoMicrosoft;
    /**
     * Overwritten in onCreate from the launching Intent. Other steps send the user to Login with
     * this same extra name set to "1" after an "Invalid Request" response.
     */
    String ChkInvalidRequest="0";

    /**
     * Filled by GetProfileDetails from the GetEmployeeProfile response, just before it is saved to
     * preferences and Home is opened.
     */
    EmployeeProfileDetails[] objEmployeeProfile;


    boolean IsSignIn=false;
    LinearLayout lnrSSo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity=this;

        getSupportActionBar().hide();

        cActive=this;

        IsSignIn=false;
        // getSerializableExtra returns null when the Intent carries no such extra. A plain launch
        // therefore leaves this field null, not "0".
        ChkInvalidRequest=(String)getIntent().getSerializableExtra("ChkInvalidRequest");

        final SharedPreferences SharedPref = getSharedPreferences("Welrolix",0);
        final SharedPreferences.Editor SharedPrefEditor=SharedPref.edit();

        // Sign-in starts directly from onCreate, so every creation of this activity begins a new
        // interactive sign-in.
        SSOLogin();//Start SSO

    }

    /**
     * Shows a loading dialog, then builds the single-account client from the raw
     * auth_config_single_account resource. Creation finishes on a callback: a null client only
     * closes the dialog. Otherwise signIn opens the interactive flow with the scopes from
     * getScopes, and the result goes to getAuthInteractiveCallback.
     */
    public void SSOLogin()
    {
        p = new ProgressDialog(LoginSSO.this);
        p.setMessage("Loading...");
        // Neither the back key nor a touch outside closes this dialog. It stays until a later
        // p.cancel() in a callback or task removes it.
        p.setCancelable(false);
        p.setCanceledOnTouchOutside(false);
        p.show();



        IsSignIn=true;


        PublicClientApplication.createSingleAccountPublicClientApplication(LoginSSO.this.getApplicationContext(),
                R.raw.auth_config_single_account,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application)
                    {
                        mSingleAccountApp = application;
                        // With a null client, only the dialog is closed. No sign-in starts and the
                        // user is not sent anywhere.
                        if(mSingleAccountApp==null)
                        {
                            p.cancel();
                            return;
                        }
                        else
                        {
                            // No login hint is supplied, so the user picks the account in the
                            // sign-in screen. The dialog stays up while the flow runs.
                            mSingleAccountApp.signIn(activity, null, LoginSSO.this.getScopes(), getAuthInteractiveCallback());
                        }

                    }

                    @Override
                    public void onError(MsalException exception)
                    {
                        displayError(exception);
                    }
                });
    }

    /**
     * Used only on the retry path, after an SSO SOAP response containing "unexpected". It asks the
     * client for the account already signed in. When there is one, it reruns UpdateTenatData, so
     * the chain from RetrieveTask repeats without a new interactive sign-in. A null current
     * account ends the retry with nothing further started.
     */
    private void loadAccount() {
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(IAccount activeAccount) {
                // Replaces mAccount even when the loaded account is null. Only a non-null account
                // goes on to UpdateTenatData.
                mAccount = activeAccount;

                if(mAccount!=null)
                {
                    UpdateTenatData(mAccount);
                }
            }

            @Override
            public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
            }

            @Override
            public void onError(MsalException exception) {
                displayError(exception);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies three token claims into preferences, then starts RetrieveTask. Claims are matched by
     * exact key: preferred_username is stored as SSOUserEmail, name as SSOUsername, and tid as
     * SSOTenentID. A claim that is absent is stored with its initial value. For example, claims
     * {tid: "t1", preferred_username: "user1", name: "A"} store SSOTenentID "t1", SSOUserEmail
     * "user1" and SSOUsername "A".
     */
    public void UpdateTenatData(IAccount mAccInfo)
    {

        String givenName="",userName="",TenatID="";

        String accountId = mAccInfo.getId();


        Map<String, ?> claims = mAccInfo.getClaims();

        // Claims that are not one of the three keys are ignored. If a key appeared twice, the last
        // value seen would win.
        for(Map.Entry<String, ?> entry : claims.entrySet())
        {
            if(entry.getKey().equals("preferred_username"))
                userName=entry.getValue().toString();
            else if(entry.getKey().equals("name"))
                givenName  =entry.getValue().toString();
            else if(entry.getKey().equals("tid"))
                TenatID=entry.getValue().toString();
        }

        SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
        SharedPreferences.Editor SharedPrefEditor=SharedPref.edit();

        SharedPrefEditor.putString("SSOUsername",givenName);
        SharedPrefEditor.putString("SSOUserEmail",userName);
        SharedPrefEditor.putString("SSOTenentID",TenatID);
        // commit() returns only after the write. The values are therefore in place before
        // RetrieveTask reads SSOTenentID in doInBackground and SSOUserEmail in onPostExecute.
        SharedPrefEditor.commit();


        // RetrieveTask gets a fresh preferences handle. Its result starts SSOLoginAuthentication,
        // which continues the login chain.
        LoginSSO.RetrieveTask objSSOAuthentication=new LoginSSO.RetrieveTask(getSharedPreferences("Welrolix",0));
        objSSOAuthentication.execute();
    }

    /**
     * Callback used for silent token requests.
     */
    private SilentAuthenticationCallback getAuthSilentCallback() {
        return new SilentAuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");
            }

            @Override
            public void onError(MsalException exception) {
                Log.d(TAG, "Authentication failed: " + exception.toString());
                displayError(exception);

                if (exception instanceof MsalClientException) {
                } else if (exception instanceof MsalServiceException) {
                } else if (exception instanceof MsalUiRequiredException) {
                }
            }
        };
    }

    /**
     * Callback used for the interactive sign-in request.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "Successfully authenticated");
                // The account from the result replaces mAccount and drives the rest of the chain.
                // The dialog from SSOLogin stays up while the tenant lookup runs.
                mAccount = authenticationResult.getAccount();
                UpdateTenatData(mAccount);
            }

            @Override
            public void onError(MsalException exception) {
                // Closes the SSOLogin dialog before leaving. The error is logged and handed to
                // displayError whatever its subclass, since both type branches below are empty.
                p.cancel();
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());
                displayError(exception);

                if (exception instanceof MsalClientException) {
                } else if (exception instanceof MsalServiceException) {
                }

                // CLEAR_TOP with NEW_TASK brings an existing Login forward and closes the
                // activities above it in the task. No ChkInvalidRequest extra is added on this
                // path.
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
            @Override
            public void onCancel() {
                /* User canceled the authentication */
                Log.d(TAG, "User cancelled login.");
                // A cancelled sign-in returns to Login the same way as an error, with no
                // ChkInvalidRequest extra.
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
        };
    }

    private void displayError(final Exception exception) {
    }

    private void attachFragment(Fragment fragment) {
        // Replaces the fragment in the mContentMain container with a fade transition. commit()
        // schedules the transaction; it does not run it immediately.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(mContentMain.getId(), fragment)
                .commit();
    }


    /**
     * Click handler for manual login. It checks user name, password and domain, in that order,
     * after trimming, and stops at the first blank one with a toast, so each tap shows at most one
     * message. With all three filled, it starts asynCallAuthentication with arguments in the order
     * user, password, domain, which that task reads as strings[0], strings[1] and strings[2].
     */
    public void ShowWindow(View v)
    {
        if(txtUser.getText().toString().trim().equals(""))
        {
            Toast.makeText(getBaseContext(),"Please Enter UserName",Toast.LENGTH_LONG).show();
            return;
        }
        else  if(txtPass.getText().toString().trim().equals(""))
        {
            Toast.makeText(getBaseContext(),"Please Enter Password",Toast.LENGTH_LONG).show();
            return;
        }
        else  if(txtDom.getText().toString().trim().equals(""))
        {
            Toast.makeText(getBaseContext(),"Please Enter DomainURL",Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            asynCallAuthentication myTaskAuth;
            myTaskAuth    = new asynCallAuthentication(); // to check the authentication for the user
            myTaskAuth.execute(txtUser.getText().toString().trim(),txtPass.getText().toString().trim(),txtDom.getText().toString().trim());
        }

    }

    /**
     * Kept in a field so that onPostExecute in asynCallAuthentication and LoadLoginSSO can read
     * CURRENT_HTTPVALUE from the same request object built in doInBackground.
     */
    SoapRequestLogin objSoapLogin;
    /**
     * Kept in a field so that SSOLoginAuthentication's onPostExecute can read CURRENT_HTTPVALUE
     * and CURRENT_DOMAINNAME from the request made in doInBackground.
     */
    SSOSoapRequestLogin objSSOSoapLogin;


    /**
     * Fetches the user's menu tree with LoadMenuList, turns it into GlobalVariables feature flags,
     * then starts LoadEmployeeGPSLocationDetails. The preferences passed in must already hold
     * DomainURL, ClientiD, UserID and UserSecurityKey; both login paths commit these before
     * executing this task.
     */
    public class GetMenuList extends AsyncTask<String,Void,String>
    {
        int Action=0;
        private SharedPreferences SharedPref;

        GetMenuList(SharedPreferences PrefShared)
        {
            this.SharedPref=PrefShared;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response,ClientID,UserID,DomainURL,SecurityKey;
            // The key is spelled ClientiD everywhere in this class. A read with a different
            // spelling would get the empty default.
            DomainURL=this.SharedPref.getString("DomainURL","");
            ClientID=this.SharedPref.getString("ClientiD","");
            UserID=this.SharedPref.getString("UserID","");
            SecurityKey=this.SharedPref.getString("UserSecurityKey","");


            objSoap=null;
            objSoap=new Utility.SoapRequest("LoadMenuList",DomainURL);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("pClientID");
            m1.setValue(ClientID);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pUserID");
            m2.setValue(UserID);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pOKey");
            m3.setValue(String.valueOf(SecurityKey));
            m3.setType(Integer.class);
            mPropertyInfo.add(m3);


            // GetResponse runs on the background thread, and its string is handed unchanged to
            // onPostExecute on the main thread.
            Response=objSoap.GetResponse(mPropertyInfo);

            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            super.onPostExecute(Response);

            // The exact text "Invalid Request" is treated as a rejected session. The user goes
            // back to Login with ChkInvalidRequest "1", and no later step of the chain starts.
            if(Response.equals("Invalid Request"))
            {
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest","1");
                startActivity(i);
                return;
            }

            Gson gson = new Gson();
            // Gson maps the response array onto Menu objects. Each may carry a nested sMenu array,
            // giving three levels that IsMainMenu marks as "1", "2" and "3".
            Menu[] objMenu = gson.fromJson(Response, Menu[].class);

            // Every flag is reset before the scan. A feature missing from this user's menu
            // therefore ends up false, even if an earlier login in the same process set the static
            // flag to true.
            GlobalVariables.LeaveModule = false;
            GlobalVariables.TimesheetModule = false;
            GlobalVariables.TimeAttendanceModule = false;
            GlobalVariables.ClaimsModule = false;
            GlobalVariables.LearningModule = false;

            GlobalVariables.ApplyLeave = false;
            GlobalVariables.LeaveList = false;
            GlobalVariables.Holidays = false;
            GlobalVariables.MyTimeAdjustmentRequest = false;
            GlobalVariables.TeamAdjustmentRequest = false;
            GlobalVariables.Payslips = false;
            GlobalVariables.LeavePlanner=false;

            GlobalVariables.PermanentAddress=false;
            GlobalVariables.PersonalInformation=false;
            GlobalVariables.CorrespondanceAddress=false;
            GlobalVariables.EmergencyContact=false;
            GlobalVariables.showProfileSections();
            GlobalVariables.ApplyClaim=false;
            GlobalVariables.ClaimList=false;

            // A top entry ("1") sets a module flag by its own MenuID. Its sub-entries ("2") set
            // more flags, and some are searched for leaves ("3"). For example, [{IsMainMenu "1",
            // MenuID "7", sMenu [{"2", "167", sMenu [{"3", "116"}]}]}] leaves LeaveModule and
            // LeaveList true and ApplyLeave false.
            if(objMenu.length > 0)
            {
                for(int i=0;i<objMenu.length;i++)
                {
                    // An entry whose IsMainMenu is not "1" is skipped, together with everything
                    // nested under it.
                    if(objMenu[i].IsMainMenu.equals("1"))
                    {
                        if(objMenu[i].MenuID.equals("7"))
                        {
                            GlobalVariables.LeaveModule = true;
                        }

                        if(objMenu[i].MenuID.equals("9"))
                        {
                            GlobalVariables.TimeAttendanceModule = true;
                        }

                        if(objMenu[i].MenuID.equals("8"))
                        {
                            GlobalVariables.ClaimsModule = true;
                        }

                        if(objMenu[i].MenuID.equals("6"))
                        {
                            GlobalVariables.LearningModule = true;
                        }


                        // Sub-entries are searched under every top entry, not only under one with
                        // a matching ID. A sub-menu flag can therefore be set from under any
                        // module.
                        if(objMenu[i].sMenu.length > 0)
                        {
                            for(int j=0;j<objMenu[i].sMenu.length; j++)
                            {
                                if(objMenu[i].sMenu[j].IsMainMenu.equals("2"))
                                {
                                    ///---------Leave List Inside Sub Menus----------------------//////
                                    if(objMenu[i].sMenu[j].MenuID.equals("167"))
                                    {
                                        if(objMenu[i].sMenu[j].sMenu.length > 0)
                                        {
                                            // Among the leaves of sub-entry "167", IDs "115",
                                            // "116", "118" and "227" set ApplyLeave, LeaveList,
                                            // Holidays and LeavePlanner. Other leaf IDs change
                                            // nothing.
                                            for(int k=0; k < objMenu[i].sMenu[j].sMenu.length; k++)
                                            {
                                                if(objMenu[i].sMenu[j].sMenu[k].IsMainMenu.equals("3"))
                                                {
                                                    if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("115"))
                                                    {
                                                        GlobalVariables.ApplyLeave = true;
                                                    }
                                                    else if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("116"))
                                                    {
                                                        GlobalVariables.LeaveList = true;
                                                    }
                                                    else if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("118"))
                                                    {
                                                        GlobalVariables.Holidays = true;
                                                    }
                                                    else if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("227"))
                                                    {
                                                        GlobalVariables.LeavePlanner = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ///---------Claim List Inside Sub Menus----------------------//////
                                    else if(objMenu[i].sMenu[j].MenuID.equals("128"))
                                    {
                                        if(objMenu[i].sMenu[j].sMenu.length > 0)
                                        {
                                            // Among the leaves of sub-entry "128", ID "132" sets
                                            // ApplyClaim and "133" sets ClaimList.
                                            for(int k=0; k < objMenu[i].sMenu[j].sMenu.length; k++)
                                            {
                                                if(objMenu[i].sMenu[j].sMenu[k].IsMainMenu.equals("3"))
                                                {
                                                    if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("132"))
                                                    {
                                                        GlobalVariables.ApplyClaim = true;
                                                    }
                                                    else if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("133"))
                                                    {
                                                        GlobalVariables.ClaimList = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    ///---------Adjustment List Inside Sub Menus----------------------//////
                                    else if(objMenu[i].sMenu[j].MenuID.equals("134"))
                                    {
                                        if(objMenu[i].sMenu[j].sMenu.length > 0)
                                        {
                                            // Under sub-entry "134", only leaf "138" is checked.
                                            // It sets MyTimeAdjustmentRequest;
                                            // TeamAdjustmentRequest stays false from the reset.
                                            for(int k=0; k < objMenu[i].sMenu[j].sMenu.length; k++)
                                            {
                                                if(objMenu[i].sMenu[j].sMenu[k].IsMainMenu.equals("3"))
                                                {
                                                    if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("138"))
                                                    {
                                                        GlobalVariables.MyTimeAdjustmentRequest = true;
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    else if(objMenu[i].sMenu[j].MenuID.equals("135"))
                                    {
                                        // Sub-entry "135" sets TimesheetModule directly, with no
                                        // leaf check.
                                        GlobalVariables.TimesheetModule = true;
                                    }
                                    else if(objMenu[i].sMenu[j].MenuID.equals("118"))
                                    {
                                        // At this second level, ID "118" sets LearningModule. The
                                        // same ID at the third level under "167" sets Holidays
                                        // instead, so the level decides the flag, not the ID
                                        // alone.
                                        GlobalVariables.LearningModule = true;
                                    }
                                    ///---------Payslips List Inside Sub Menus----------------------//////
                                    else if(objMenu[i].sMenu[j].MenuID.equals("207"))
                                    {
                                        if(objMenu[i].sMenu[j].sMenu.length > 0)
                                        {
                                            for(int k=0; k < objMenu[i].sMenu[j].sMenu.length; k++)
                                            {
                                                if(objMenu[i].sMenu[j].sMenu[k].IsMainMenu.equals("3"))
                                                {
                                                    if(objMenu[i].sMenu[j].sMenu[k].MenuID.equals("162"))
                                                    {
                                                        // Under sub-entry "207", leaf "162" turns on
                                                        // Payslips.
                                                        GlobalVariables.Payslips= true;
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

            SharedPreferences PrefShared=getSharedPreferences("Welrolix",0);

            LoadEmployeeGPSLocationDetails myTaskLocation;
            myTaskLocation    = new LoadEmployeeGPSLocationDetails(PrefShared);
            // The geofence step starts only after every flag is set, so later steps and Home see
            // the final values.
            myTaskLocation.execute();
        }
    }


    /**
     * Last network step of the chain. It loads the employee profile with GetEmployeeProfile, keeps
     * it in objEmployeeProfile and as JSON under CurrentUserObject, then opens Home.
     */
    public class GetProfileDetails extends AsyncTask<String,Void,String>
    {
        int Action=0;
        private SharedPreferences SharedPref;

        GetProfileDetails(SharedPreferences PrefShared)
        {
            this.SharedPref=PrefShared;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response,ClientID,UserID,DomainURL,SecurityKey;
            DomainURL=this.SharedPref.getString("DomainURL","");
            ClientID=this.SharedPref.getString("ClientiD","");
            UserID=this.SharedPref.getString("UserID","");
            SecurityKey=this.SharedPref.getString("UserSecurityKey","");


            objSoap=null;
            // Uses the shared objSoap field, replacing the object GetMenuList left there.
            objSoap=new Utility.SoapRequest("GetEmployeeProfile",DomainURL);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("pClientID");
            m1.setValue(ClientID);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pUserID");
            m2.setValue(UserID);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pOKey");
            m3.setValue(String.valueOf(SecurityKey));
            m3.setType(Integer.class);
            mPropertyInfo.add(m3);


            Response=objSoap.GetResponse(mPropertyInfo);

            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            super.onPostExecute(Response);

            if(Response.equals("Invalid Request"))
            {
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest","1");
                startActivity(i);
                return;
            }


            Gson gson = new Gson();
            // The response is parsed and then serialized again with the same Gson instance.
            // CurrentUserObject therefore holds Gson's rendering of EmployeeProfileDetails, not
            // the raw server text, and JSON fields the class does not declare are dropped.
            objEmployeeProfile = gson.fromJson(Response, EmployeeProfileDetails[].class);


            SharedPreferences.Editor SharedPrefEditor=SharedPref.edit();
            SharedPrefEditor.putString("CurrentUserObject",gson.toJson(objEmployeeProfile));
            // commit() completes before Home starts, so Home can read CurrentUserObject right
            // away.
            SharedPrefEditor.commit();


            final Intent i = new Intent(LoginSSO.this, Home.class);
            // Clears any activities above an existing Home in the task, so the login screens do
            // not stay above it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        }
    }

    /**
     * Loads time-attendance settings through TimeAttendanceQuickInfo while showing its own loading
     * dialog. It copies two of the settings into GlobalVariables, then starts GetProfileDetails.
     */
    public class TdQuickInfo extends AsyncTask<String,Void,String>
    {
        int Action=0;
        private SharedPreferences SharedPref;

        TdQuickInfo(SharedPreferences PrefShared)
        {
            this.SharedPref=PrefShared;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The new dialog replaces the reference in p, so the p.cancel() at the start of
            // onPostExecute closes this dialog.
            p = new ProgressDialog(LoginSSO.this);
            p.setMessage("Loading");
            p.setCanceledOnTouchOutside(false);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response,ClientID,UserID,DomainURL,SecurityKey;

            DomainURL=this.SharedPref.getString("DomainURL","");
            ClientID=this.SharedPref.getString("ClientiD","");
            UserID=this.SharedPref.getString("UserID","");
            SecurityKey=this.SharedPref.getString("UserSecurityKey","");


            Utility.SoapRequest objSoap=new Utility.SoapRequest("TimeAttendanceQuickInfo",DomainURL);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("pClientID");
            m1.setValue(ClientID);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pUserID");
            m2.setValue(UserID);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pOKey");
            m3.setValue(String.valueOf(SecurityKey));
            m3.setType(Integer.class);
            mPropertyInfo.add(m3);


            Response=objSoap.GetResponse(mPropertyInfo);

            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            // Cancelled before anything else, so the dialog closes whatever the response turns out
            // to be.
            p.cancel();
            super.onPostExecute(Response);

            if(Response.equals("Invalid Request"))
            {
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest","1");
                startActivity(i);
            }

            JSONArray jsonarray = null;
            try
            {
                // Only the first array element is read: the loop breaks after starting
                // GetProfileDetails, so the profile step runs at most once. An empty array, or
                // text that is not a JSON array, starts nothing, and the chain ends here with the
                // dialog closed.
                jsonarray = new JSONArray(Response);

                // only the first entry is used
                for (int i=0; i<jsonarray.length(); i++)
                {

                    JSONObject obj = jsonarray.getJSONObject(i);

                    // parseBoolean returns true only for "true" in any letter case. "True" gives
                    // true, while "1" or "yes" give false. getString throws JSONException when a
                    // key is missing, and the empty catch below then ends the chain.
                    GlobalVariables.EnableIsRaiseAdjustment=Boolean.parseBoolean(obj.getString("EnableIsRaiseAdjustment"));
                    GlobalVariables.IsDayOverlapping=Boolean.parseBoolean(obj.getString("mIsDayOverlapping"));

                    SharedPreferences PrefShared=getSharedPreferences("Welrolix",0);

                    GetProfileDetails myTask;

                    myTask    = new GetProfileDetails(PrefShared);
                    myTask.execute();

                    break;
                }

            }
            catch (JSONException e)
            {

            }
        }
    }

    /**
     * Loads the employee's geofence list with GetEmployeeGPSLocationDetails and publishes it in
     * GlobalVariables.GeofenceList. It turns IsEnableHomeGPS on when the list has entries, then
     * starts TdQuickInfo. doInBackground reads its values from a fresh preferences handle, not
     * from the field set here.
     */
    public class LoadEmployeeGPSLocationDetails extends AsyncTask<String,Void,String>
    {
        int Action=0;
        private SharedPreferences SharedPref;

        LoadEmployeeGPSLocationDetails(SharedPreferences PrefShared)
        {
            this.SharedPref=PrefShared;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response,SecurityKey;
            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
            // Every execute() of this task in this class passes no arguments, so strings.length is
            // 0 and this block is not entered from here.
            if(SharedPref.getString("Password","") == "" && strings.length > 2 )
            {
                SharedPreferences.Editor LoginSharedEdit = SharedPref.edit();
                LoginSharedEdit.putString("DomainURL",strings[2]);
                LoginSharedEdit.putString("UserName",strings[0]);
                LoginSharedEdit.putString("Password",strings[1]);
                LoginSharedEdit.commit();
            }

            SecurityKey=SharedPref.getString("UserSecurityKey","");


            // The endpoint is the DomainURL saved by whichever login path ran. After SSO this is
            // the CURRENT_DOMAINNAME of the SSO request.
            Utility.SoapRequest objSoap=new Utility.SoapRequest("GetEmployeeGPSLocationDetails", SharedPref.getString("DomainURL",""));

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("pClientID");
            m1.setValue(SharedPref.getString("ClientiD",""));
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pUserID");
            m2.setValue(SharedPref.getString("UserID",""));
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pOKey");
            m3.setValue(String.valueOf(SecurityKey));
            m3.setType(Integer.class);
            mPropertyInfo.add(m3);


            Response=objSoap.GetResponse(mPropertyInfo);
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor LoginSharedEdit = SharedPref.edit();

            super.onPostExecute(Response);

            if(Response.equals("Invalid Request"))
            {
                Intent i = new Intent(LoginSSO.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest","1");
                startActivity(i);
            }


            try
            {
                Gson gson = new Gson();
                // Any exception while parsing or reading the list is caught below. In that case
                // TdQuickInfo does not start, and the chain stops after the stack trace is
                // printed.
                objGeofenceList = gson.fromJson(Response, GeofenceList[].class);
                GlobalVariables.GeofenceList=objGeofenceList;

                // One or more geofences turns IsEnableHomeGPS on; an empty array [] turns it off.
                if(objGeofenceList.length > 0)
                {
                    GlobalVariables.IsEnableHomeGPS=true;
                }
                else
                {
                    GlobalVariables.IsEnableHomeGPS=false;
                }

                SharedPreferences PrefShared=getSharedPreferences("Welrolix",0);

                TdQuickInfo myTaskQuickInfo;
                myTaskQuickInfo    = new TdQuickInfo(PrefShared);
                myTaskQuickInfo.execute();

            }
            catch (Exception exp)
            {
                exp.getMessage();
                exp.printStackTrace();
            }
        }
    }

    /**
     * Manual login. It sends the user name and password to CheckAuthenticationImproved on the
     * typed domain. On success it stores the returned user identity and security key, then starts
     * GetMenuList.
     */
    public class asynCallAuthentication extends AsyncTask<String,Void,String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            p = new ProgressDialog(LoginSSO.this);
            p.setMessage("Loading...");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response;

            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);

            if(SharedPref.getString("Password","") == "" )
            {
                SharedPreferences.Editor LoginSharedEdit1 = SharedPref.edit();
                LoginSharedEdit1.putString("DomainURL",strings[2]);
                LoginSharedEdit1.putString("UserName",strings[0]);
                LoginSharedEdit1.putString("Password",strings[1]);
                LoginSharedEdit1.commit();
            }

            objSoapLogin=null;
            // The SOAP endpoint is strings[2], the domain the user typed, not a value read from
            // preferences.
            objSoapLogin=new SoapRequestLogin("CheckAuthenticationImproved", strings[2]);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("un");
            m1.setValue(strings[0]);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            byte[] data = new byte[0];
            try {
                data = strings[1].getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String Encryptpassword = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pn");
            m2.setValue(strings[1]);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pAuditType");
            // Audit type 1 is sent as a String property, the same value SSOLoginAuthentication and
            // LoadLoginSSO send.
            m3.setValue(1);
            m3.setType(String.class);
            mPropertyInfo.add(m3);


            Response=objSoapLogin.GetResponse(mPropertyInfo);
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            p.cancel();

            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor LoginSharedEdit = SharedPref.edit();

            super.onPostExecute(Response);
            // CURRENT_HTTPVALUE is saved and published before the response is checked, so it is
            // kept even when the login fails.
            LoginSharedEdit.putString("CurrentHttpVal", objSoapLogin.CURRENT_HTTPVALUE);
            LoginSharedEdit.commit();

            GlobalVariables.CurrentHttpValue=objSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();

            // A substring test, not equality: any response containing "Invalid" counts as a failed
            // login, including "Invalid Request". The saved DomainURL, UserName and Password are
            // then removed.
            if(Response.contains("Invalid"))
            {
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getApplicationContext(),"The password or user name is incorrect",Toast.LENGTH_LONG).show();
                return;
            }

            try
            {
                // A successful response is two parts joined by "<<>>": the user JSON, then the
                // security key. For example, {"UserID":"5","ClientID":"2"}<<>>k1 splits into the
                // JSON and "k1". With no separator, split returns one element, separated[1] throws
                // ArrayIndexOutOfBoundsException, and the generic catch clears the credentials.
                String[] separated = Response.split("<<>>");

                // split drops trailing empty strings, so a response of just "<<>>" gives length 0
                // and nothing is stored or started.
                if(separated.length > 0)
                {
                    // 1st value is String user object
                    // 2nd value is Security KEY
                    final GlobalVariables glob = ((GlobalVariables) getApplicationContext());
                    // The cast needs GlobalVariables to be this app's Application class; otherwise
                    // it throws ClassCastException and the generic catch runs.
                    glob.UserObject=separated[0];

                    String UserName,Password,DomainURL;

                    // A blank user field means the typed values are not available, so the
                    // credentials already in preferences are saved again instead.
                    if(txtUser.getText().toString().trim().equals(""))
                    {
                        UserName=SharedPref.getString("UserName","");
                        Password=SharedPref.getString("Password","");
                        DomainURL=SharedPref.getString("DomainURL","");

                    }
                    else
                    {
                        UserName=txtUser.getText().toString().trim();
                        Password=txtPass.getText().toString().trim();
                        DomainURL=txtDom.getText().toString().trim();

                    }


                    JSONObject obj = new JSONObject(separated[0]);

                    LoginSharedEdit.putString("UserID",obj.getString("UserID"));
                    LoginSharedEdit.putString("ClientiD",obj.getString("ClientID"));
                    LoginSharedEdit.putString("DomainURL",DomainURL);
                    LoginSharedEdit.putString("UserName",UserName);
                    LoginSharedEdit.putString("Password",Password);
                    LoginSharedEdit.putString("UserSecurityKey",separated[1]);
                    // commit() finishes before GetMenuList starts, because its doInBackground
                    // reads UserID, ClientiD, DomainURL and UserSecurityKey from preferences.
                    LoginSharedEdit.commit();

                    SharedPreferences PrefShared=getSharedPreferences("Welrolix",0);

                    GetMenuList objMenu;
                    objMenu = new GetMenuList(PrefShared);
                    objMenu.execute();
                }
            }
            catch (JSONException e)
            {
                // Runs when the user part is not valid JSON or has no UserID or ClientID. The
                // saved credentials are removed and the raw response becomes the toast text.
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }
            catch (Exception exp)
            {
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Handles its request and response the same way as asynCallAuthentication. It differs in
     * calling LoadSSOLoggingByUser, and its endpoint comes from the welrolix.sso.domain system
     * property, with a built-in default when that property is unset.
     */
    public class LoadLoginSSO extends AsyncTask<String,Void,String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response;

            objSoapLogin=null;
            // System.getProperty returns the second argument when the property is not set, so the
            // endpoint is always a non-null string.
            objSoapLogin=new SoapRequestLogin("LoadSSOLoggingByUser", System.getProperty("welrolix.sso.domain", "alpha.hr-portal.example"));

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("un");
            m1.setValue(strings[0]);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            byte[] data = new byte[0];
            try {
                data = strings[1].getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String Encryptpassword = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pn");
            m2.setValue(strings[1]);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pAuditType");
            m3.setValue(1);
            m3.setType(String.class);
            mPropertyInfo.add(m3);


            Response=objSoapLogin.GetResponse(mPropertyInfo);
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            // Closes whichever dialog p currently holds; this task does not create one of its own.
            p.cancel();

            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor LoginSharedEdit = SharedPref.edit();
            super.onPostExecute(Response);
            LoginSharedEdit.putString("CurrentHttpVal", objSoapLogin.CURRENT_HTTPVALUE);
            LoginSharedEdit.commit();

            GlobalVariables.CurrentHttpValue=objSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();

            if(Response.contains("Invalid"))
            {
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getApplicationContext(),"The password or user name is incorrect",Toast.LENGTH_LONG).show();
                return;
            }

            try
            {
                // Same "<<>>" split as the manual path: user JSON first, then the security key. A
                // response without the separator ends in the generic catch.
                String[] separated = Response.split("<<>>");

                if(separated.length > 0)
                {
                    // 1st value is String user object
                    // 2nd value is Security KEY
                    final GlobalVariables glob = ((GlobalVariables) getApplicationContext());
                    glob.UserObject=separated[0];

                    String UserName,Password,DomainURL;

                    if(txtUser.getText().toString().trim().equals(""))
                    {
                        UserName=SharedPref.getString("UserName","");
                        Password=SharedPref.getString("Password","");
                        DomainURL=SharedPref.getString("DomainURL","");

                    }
                    else
                    {
                        UserName=txtUser.getText().toString().trim();
                        Password=txtPass.getText().toString().trim();
                        DomainURL=txtDom.getText().toString().trim();

                    }


                    JSONObject obj = new JSONObject(separated[0]);

                    LoginSharedEdit.putString("UserID",obj.getString("UserID"));
                    LoginSharedEdit.putString("ClientiD",obj.getString("ClientID"));
                    LoginSharedEdit.putString("DomainURL",DomainURL);
                    LoginSharedEdit.putString("UserName",UserName);
                    LoginSharedEdit.putString("Password",Password);
                    LoginSharedEdit.putString("UserSecurityKey",separated[1]);
                    LoginSharedEdit.commit();

                    SharedPreferences PrefShared=getSharedPreferences("Welrolix",0);

                    GetMenuList objMenu;
                    objMenu = new GetMenuList(PrefShared);
                    objMenu.execute();
                }
            }
            catch (JSONException e)
            {
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }
            catch (Exception exp)
            {
                LoginSharedEdit.remove("DomainURL");
                LoginSharedEdit.remove("UserName");
                LoginSharedEdit.remove("Password");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Scopes requested by signIn in SSOLogin: a single entry, user.read.
     */
    private String[] getScopes() {
        return new String[] {"user.read"};
    }





    //region RetrieveTaskFeed
    public class RetrieveTask extends AsyncTask<Void, Void, String> {
        private Exception exception;
        private SharedPreferences SharedPref;

        /**
         * Fetches the client's SSO details by tenant ID. The preferences passed in must already
         * hold SSOTenentID, which UpdateTenatData commits before creating this task.
         */
        RetrieveTask(SharedPreferences PrefShared)
        {
            this.SharedPref=PrefShared;
        }

        @Override
        protected void onPreExecute()
        {

        }

        /**
         * Sends a GET to /api/ClientSSODetails/ plus the stored tenant ID, on the base address
         * from the welrolix.sso.webapi system property or its default, with a Basic Authorization
         * header. It returns the body with "\n" after each line. Any exception returns null.
         */
        @Override
        protected String doInBackground(Void... Params)
        {
            String AuthString=null;
            String apiUserName ="YOUR_API_USERNAME";
            String password = "YOUR_API_PASSWORD";

            try {
                // Create Authorization String
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
                {
                    // The Basic value is "user:password" in Base64. java.util.Base64 exists only
                    // from API level 26 (O), hence the version check.
                    AuthString ="Basic "+Base64.getEncoder().encodeToString((apiUserName + ":" + password).getBytes());
                }

                //Define the URL
                String FinalURL=null;

                FinalURL = System.getProperty("welrolix.sso.webapi", "https://webapi.hr-portal.example") + "/api/ClientSSODetails/"+ this.SharedPref.getString("SSOTenentID","");

                URL myUrl = new URL(FinalURL);

                //Open the Connection
                HttpURLConnection cn = null;

                cn = (HttpURLConnection) myUrl.openConnection();

                try {
                    // Set the Method and Add Headers
                    cn.setRequestMethod("GET");
                    cn.addRequestProperty("Authorization", AuthString);

                    //Request the Feed
                    BufferedReader reader = new BufferedReader(new InputStreamReader(cn.getInputStream()));

                    //Read the Feed
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        // readLine strips line endings, so each line gets "\n" back. The JSON
                        // parser ignores the added whitespace.
                        builder.append(line).append("\n");
                    }
                    reader.close();

                    return builder.toString();

                } catch (Exception e) {
                    p.cancel();
                    Log.e("ERROR", e.getMessage(), e);
                    return null;
                } finally {
                    // disconnect runs on both the success and the exception return paths.
                    cn.disconnect();
                }
            }
            catch (Exception e) {
                p.cancel();
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }

        }

        @Override
        protected  void onPostExecute(String Result)
        {



            // A null result is replaced by a non-JSON marker, so new JSONObject throws and the
            // catch below closes the dialog. The chain stops there.
            if(Result== null)
            {
                p.cancel();
                Result="THERE WAS AN ERROR";
            }

            try {
                JSONObject jObj = new JSONObject(Result);
                // getString throws when ClientKey or DomainName is missing, which has the same
                // outcome as a null result.
                String clientKey= String.valueOf(jObj.getString("ClientKey"));
                String domainName= String.valueOf(jObj.getString("DomainName"));

                // Put in a SharedPref
                SharedPreferences PrefShared = getSharedPreferences("Welrolix",0);
                SharedPreferences.Editor LoginSharedEdit = PrefShared.edit();
                LoginSharedEdit.putString("SSODomainURL",domainName);
                LoginSharedEdit.putString("SSOClientKey",clientKey);
                // Stored for later use; the SSO call below takes its values directly from these
                // locals, not from preferences.
                LoginSharedEdit.commit();

                String UserEmail=PrefShared.getString("SSOUserEmail","");


                // The SSO SOAP call goes to the domain returned here. It carries the client key,
                // with the email claim saved by UpdateTenatData as the user name.
                LoginSSO.SSOLoginAuthentication objSSOAuthentication=new LoginSSO.SSOLoginAuthentication(domainName,clientKey,UserEmail);
                objSSOAuthentication.execute();

            } catch (JSONException e) {
                p.cancel();
                e.printStackTrace();
            }
            // the response holds the client key, so it is not written to the log
            Log.i("INFO", "Client SSO details response processed");
        }
    }
    //endregion


    public class SSOLoginAuthentication extends AsyncTask<String,Void,String>
    {
        String DomainName="",ClientKey="",UserName="";

        /**
         * Takes the target domain, the client key and the user name in that order. doInBackground
         * sends them as its request, and execute() needs no arguments.
         */
        SSOLoginAuthentication(String pDomainName,String pClientKey,String pUserName)
        {
            DomainName=pDomainName;
            ClientKey=pClientKey;
            UserName=pUserName;
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        /**
         * Calls CheckAuthenticationBySSOMobile on the client's own domain. No password is sent,
         * only the client key, the user name and audit type 1.
         */
        @Override
        protected String doInBackground(String... strings)
        {
            String Response;

            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);

            objSSOSoapLogin=null;
            objSSOSoapLogin=new SSOSoapRequestLogin("CheckAuthenticationBySSOMobile", this.DomainName);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("ClientKey");
            m1.setValue(this.ClientKey);
            m1.setType(String.class);
            mPropertyInfo.add(m1);


            PropertyInfo m2   = new PropertyInfo();
            m2.setName("UserName");
            m2.setValue(this.UserName);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            PropertyInfo m3   = new PropertyInfo();
            m3.setName("pAuditType");
            m3.setValue(1);
            m3.setType(String.class);
            mPropertyInfo.add(m3);



            Response=objSSOSoapLogin.GetResponse(mPropertyInfo);
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor LoginSharedEdit = SharedPref.edit();
            super.onPostExecute(Response);
            // Saved before the response is checked, so the value is kept even for rejected or
            // retried logins.
            LoginSharedEdit.putString("CurrentHttpVal", objSSOSoapLogin.CURRENT_HTTPVALUE);
            LoginSharedEdit.commit();

            GlobalVariables.CurrentHttpValue=objSSOSoapLogin.CURRENT_HTTPVALUE;

            Gson gson = new Gson();

            // Checked before "unexpected", so a response containing both words is handled as a
            // rejected login. All five SSO keys are removed and the dialog is closed.
            if(Response.contains("Invalid"))
            {
                p.cancel();
                LoginSharedEdit.remove("SSODomainURL");
                LoginSharedEdit.remove("SSOUserEmail");
                LoginSharedEdit.remove("SSOTenentID");
                LoginSharedEdit.remove("SSOClientKey");
                LoginSharedEdit.remove("SSOUsername");
                LoginSharedEdit.commit();
                Toast.makeText(getApplicationContext(),"The password or user name is incorrect",Toast.LENGTH_LONG).show();
                return;
            }

            // A response containing "unexpected" starts over from the identity client. A new
            // client is created and loadAccount reuses the signed-in account, which repeats
            // UpdateTenatData, RetrieveTask and this task. The dialog is left open during that
            // retry.
            if(Response.contains("unexpected"))
            {
                PublicClientApplication.createSingleAccountPublicClientApplication(LoginSSO.this.getApplicationContext(),
                        R.raw.auth_config_single_account,
                        new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                            @Override
                            public void onCreated(ISingleAccountPublicClientApplication application)
                            {
                                mSingleAccountApp = application;
                                loadAccount();

                            }

                            @Override
                            public void onError(MsalException exception)
                            {
                                displayError(exception);

                            }
                        });
                return;
            }

            try
            {
                // Same two-part "<<>>" format as the manual login: user JSON first, then the
                // security key.
                String[] separated = Response.split("<<>>");

                if(separated.length > 0)
                {
                    // 1st value is String user object
                    // 2nd value is Security KEY
                    final GlobalVariables glob = ((GlobalVariables) getApplicationContext());
                    glob.UserObject=separated[0];

                    JSONObject obj = new JSONObject(separated[0]);

                    LoginSharedEdit.putString("UserID",obj.getString("UserID"));
                    LoginSharedEdit.putString("ClientiD",obj.getString("ClientID"));
                    // DomainURL comes from the request object's CURRENT_DOMAINNAME, not from
                    // this.DomainName. Every later task uses the stored value as its endpoint.
                    LoginSharedEdit.putString("DomainURL",objSSOSoapLogin.CURRENT_DOMAINNAME);
                    // UserName and Password are filled from the Email and Password fields of the
                    // returned user JSON. If either is missing, getString throws and the
                    // JSONException catch runs.
                    LoginSharedEdit.putString("UserName",obj.getString("Email"));
                    LoginSharedEdit.putString("Password",obj.getString("Password"));
                    LoginSharedEdit.putString("UserSecurityKey",separated[1]);
                    LoginSharedEdit.commit();

                    SharedPreferences PrefShared = getSharedPreferences("Welrolix",0);
                    String MobilDevice=PrefShared.getString("CurrentMobileDeviceID","");
                    // Both tasks start after the commit, so each reads the new UserID, ClientiD,
                    // DomainURL and UserSecurityKey. On AsyncTask's default serial executor, the
                    // device update's doInBackground finishes before the menu request begins.
                    UpdateMobileDeviceID objUpdateDevice=new UpdateMobileDeviceID(MobilDevice);
                    objUpdateDevice.execute();

                    SharedPreferences PrefShared2=getSharedPreferences("Welrolix",0);

                    LoginSSO.GetMenuList objMenu;
                    objMenu = new LoginSSO.GetMenuList(PrefShared2);
                    objMenu.execute();

                }
            }
            catch (JSONException e)
            {
                // Failures here remove only the SSO keys. UserID, ClientiD and the other keys
                // committed above, if any, stay in place.
                p.cancel();
                LoginSharedEdit.remove("SSODomainURL");
                LoginSharedEdit.remove("SSOUserEmail");
                LoginSharedEdit.remove("SSOTenentID");
                LoginSharedEdit.remove("SSOClientKey");
                LoginSharedEdit.remove("SSOUsername");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }
            catch (Exception exp)
            {
                p.cancel();
                LoginSharedEdit.remove("SSODomainURL");
                LoginSharedEdit.remove("SSOUserEmail");
                LoginSharedEdit.remove("SSOTenentID");
                LoginSharedEdit.remove("SSOClientKey");
                LoginSharedEdit.remove("SSOUsername");
                LoginSharedEdit.commit();
                Toast.makeText(getBaseContext(),""+Response,Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Sends a device ID to UpdateMobileDeviceID using the identity already stored in preferences.
     * onPostExecute does nothing with the result.
     */
    public class UpdateMobileDeviceID extends AsyncTask<String,Void,String>
    {
        private String NewDeviceID;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        /**
         * The ID to send. From SSOLoginAuthentication it is the value already stored under
         * CurrentMobileDeviceID.
         */
        public UpdateMobileDeviceID(String pValue)
        {
            NewDeviceID=pValue;
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String Response,ClientID,UserID,DomainURL,SecurityKey;
            SharedPreferences SharedPref=getSharedPreferences("Welrolix",0);

            // Read from preferences at run time, so this task sees the values
            // SSOLoginAuthentication committed just before starting it.
            DomainURL=SharedPref.getString("DomainURL","");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest objSoap=new Utility.SoapRequest("UpdateMobileDeviceID",DomainURL);

            ArrayList< PropertyInfo > mPropertyInfo = new ArrayList< PropertyInfo >();

            PropertyInfo m1   = new PropertyInfo();
            m1.setName("pClientID");
            m1.setValue(ClientID);
            m1.setType(String.class);
            mPropertyInfo.add(m1);

            PropertyInfo m2   = new PropertyInfo();
            m2.setName("pUserID");
            m2.setValue(UserID);
            m2.setType(String.class);
            mPropertyInfo.add(m2);

            SharedPreferences PrefShared = getSharedPreferences("Welrolix",0);
            String MobileDevice=PrefShared.getString("CurrentMobileDeviceID","");

            PropertyInfo m3  = new PropertyInfo();
            m3.setName("pOldDeviceID");
            m3.setValue("");
            m3.setType(String.class);
            mPropertyInfo.add(m3);

            // The ID is written to CurrentMobileDeviceID before the request is sent, so it is
            // stored even if the call fails. When it came from SSOLoginAuthentication, it was read
            // from this same key, so the stored value does not change.
            SharedPreferences.Editor LoginSharedEdit = PrefShared.edit();
            LoginSharedEdit.putString("CurrentMobileDeviceID",NewDeviceID);
            LoginSharedEdit.commit();

            PropertyInfo m4   = new PropertyInfo();
            m4.setName("pNewDeviceID");
            m4.setValue(NewDeviceID);
            m4.setType(String.class);
            mPropertyInfo.add(m4);


            Response=objSoap.GetResponse(mPropertyInfo);
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
        }
    }



}
