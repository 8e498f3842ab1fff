/*
 * Builds the claims dashboard inside the parent drawer layout, then fills it from three SOAP calls
 * run as background tasks: per-currency claim totals, a count of the user's submitted claims, and
 * the claim requests waiting for the user's action. Each task reads the server domain, client id,
 * user id and security key from the shared "Welrolix" preferences and sends them as named
 * properties. On the UI thread, each task either parses the reply with Gson into Claim or
 * ClaimRequest arrays or uses it as plain text, and a reply of "Invalid Request" sends the user to
 * Login. Approve and reject buttons on a pending request run PerformAction; a successful reply
 * removes that card and runs ClaimTODORebind to refresh the count header. Global feature flags
 * decide which tiles and floating buttons appear, and most listeners that open a claim screen
 * first clear the claim draft keys from the same preferences.
 */
package com.welrolix.www.welrolix;

import User.Claim;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity that adds its own layout into the parent's drawer and holds the views and dialogs its
 * tasks reach back into. The inner AsyncTask classes are non-static, so they call this activity's
 * findViewById, inflater and getSharedPreferences directly.
 */
public class ClaimsDashBoard extends Main2Activity {
    /**
     * Assigned in onCreate before any task is started; every onPostExecute that builds rows
     * inflates them with this inflater.
     */
    LayoutInflater inflater =null;
    /**
     * Created anew by each approve or reject click and cancelled in PerformAction.onPostExecute.
     */
    ProgressDialog actionDialog;
    FloatingActionButton actionRequestNote;
    FloatingActionButton actionApplyLeave;
    /**
     * Shown at the start of onCreate and cancelled only in ClaimTODO.onPostExecute, so it blocks
     * the screen until the pending-request list has come back. Back presses and outside touches do
     * not close it.
     */
    ProgressDialog loadingDialog;
    TextView viewall;

    /**
     * actionsMenu stays null until onCreate looks it up, and onBackPressed checks for null before
     * using it.
     */
    FloatingActionButton actionc = null;
    FloatingActionsMenu actionsMenu = null;
   ProgressDialog spareDialog1,spareDialog2,spareDialog3;
    private float lastX;
    private ViewFlipper viewFlipper;
    private Integer mFlipperCount = 2;

    RelativeLayout addclaimtile,claimrequ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog(ClaimsDashBoard.this);
        loadingDialog.setMessage("Loading");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View objviewInflater = inflater.inflate(R.layout.activity_claims_dash_board, null, false);
        // Index 0 puts the dashboard layout before any other children of the drawer layout.
        // DrawerLayout expects its main content as the first child, with the drawers after it.
        mDrawerLayout.addView(objviewInflater, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back arrow set just above show in place of the
        // drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        claimrequ=(RelativeLayout)findViewById(R.id.claimrequ);
        viewFlipper=(ViewFlipper)findViewById(R.id.viewflipper);

        // All three tasks are started with no arguments. On the default serial executor their
        // network calls run one after another in this order. None of their onPostExecute methods
        // can run before onCreate returns, so the views looked up further down are assigned before
        // any result is applied.
        LoadSubOrdinateS objloadSubOrdinate = new LoadSubOrdinateS();
        objloadSubOrdinate.execute();


        ClaimSubmission objClaimSubmission = new ClaimSubmission();
        objClaimSubmission.execute();

        ClaimTODO objC = new ClaimTODO();
        objC.execute();
        addclaimtile=(RelativeLayout)findViewById(R.id.addclaimtile);
        viewall=(TextView)findViewById(R.id.viewall);


        // ApplyClaim decides both whether the add-claim tile is shown and, below, whether it gets
        // a click listener at all.
        if(GlobalVariables.ApplyClaim)
        {
            addclaimtile.setVisibility(View.VISIBLE);
        }
        else
        {
            addclaimtile.setVisibility(View.GONE);
        }


        if(GlobalVariables.ApplyClaim)
        {
            addclaimtile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Clears the fifteen claim draft keys before opening AddClaim so the form
                    // starts empty. The same key list is removed by the claim-list tile, the
                    // view-all link, the floating add-claim button and the submitted-claims area,
                    // so a key added to the draft has to be added to all five lists. apply()
                    // updates the in-memory preferences at once, so the next screen already sees
                    // the keys gone.
                    SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.remove("Claim_CurrencyCmb");
                    editor.remove("Claim_TypeCmb1");
                    editor.remove("Claim_TypeCmb2");
                    editor.remove("Claim_Date");
                    editor.remove("Claim_Amount");
                    editor.remove("Claim_Description");
                    editor.remove("imageFileName1");
                    editor.remove("apiImageFileName1");

                    editor.remove("Claim_ConfigurationID");
                    editor.remove("Claim_ConfigurationValue");
                    editor.remove("Claim_TypeCmb1Value");
                    editor.remove("Claim_CurrencyCmbValue");
                    editor.remove("Claim_TypeCmb2Value");
                    editor.remove("Claim_GroupTypeCmb1Value");
                    editor.remove("Claim_GroupTypeCmb1");
                    editor.apply();

                    Intent objIntent = new Intent(ClaimsDashBoard.this,AddClaim.class);
                    startActivity(objIntent);
                }
            });
        }
        // ClaimList both shows the requests tile and wires it to ClaimsList. When the flag is
        // false, the tile is hidden and gets no listener.
        if(GlobalVariables.ClaimList)
        {

            claimrequ.setVisibility(View.VISIBLE);

            claimrequ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);

                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.remove("Claim_CurrencyCmb");
                    editor.remove("Claim_TypeCmb1");
                    editor.remove("Claim_TypeCmb2");
                    editor.remove("Claim_Date");
                    editor.remove("Claim_Amount");
                    editor.remove("Claim_Description");
                    editor.remove("imageFileName1");
                    editor.remove("apiImageFileName1");

                    editor.remove("Claim_ConfigurationID");
                    editor.remove("Claim_ConfigurationValue");
                    editor.remove("Claim_TypeCmb1Value");
                    editor.remove("Claim_CurrencyCmbValue");
                    editor.remove("Claim_TypeCmb2Value");
                    editor.remove("Claim_GroupTypeCmb1Value");
                    editor.remove("Claim_GroupTypeCmb1");
                    editor.apply();


                    Intent objIntent = new Intent(ClaimsDashBoard.this,ClaimsList.class);
                    startActivity(objIntent);
                }
            });


        }
        else
        {
            claimrequ.setVisibility(View.GONE);
        }




        // The view-all link is wired regardless of any flag. It opens ClaimsManagerList after
        // clearing the same claim draft keys.
        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.remove("Claim_CurrencyCmb");
                editor.remove("Claim_TypeCmb1");
                editor.remove("Claim_TypeCmb2");
                editor.remove("Claim_Date");
                editor.remove("Claim_Amount");
                editor.remove("Claim_Description");
                editor.remove("imageFileName1");
                editor.remove("apiImageFileName1");

                editor.remove("Claim_ConfigurationID");
                editor.remove("Claim_ConfigurationValue");
                editor.remove("Claim_TypeCmb1Value");
                editor.remove("Claim_CurrencyCmbValue");
                editor.remove("Claim_TypeCmb2Value");
                editor.remove("Claim_GroupTypeCmb1Value");
                editor.remove("Claim_GroupTypeCmb1");
                editor.apply();

                Intent objIntent = new Intent(ClaimsDashBoard.this,ClaimsManagerList.class);
                startActivity(objIntent);
            }
        });



        // The field names do not follow the view ids: actionRequestNote is bound to action_b
        // and actionApplyLeave to action_a. Their visibility and listeners below follow the
        // field names, not the ids.
        actionRequestNote = (FloatingActionButton)findViewById(R.id.action_b);
        actionRequestNote.setIcon(R.drawable.edit_pencil);
        actionApplyLeave = (FloatingActionButton)findViewById(R.id.action_a);
        actionApplyLeave.setIcon(R.drawable.edit_pencil);

        // actionApplyLeave opens ApplyLeave and is shown only when ApplyLeave is set. Its click
        // listener is still attached whether or not the button is visible.
        if(GlobalVariables.ApplyLeave)
        {
            actionApplyLeave.setVisibility(View.VISIBLE);
        }
        else
        {
            actionApplyLeave.setVisibility(View.GONE);
        }

        // actionc is the floating add-claim button. Like the add-claim tile it is shown only when
        // ApplyClaim is set, though its click listener further down is attached in either case.
        actionc= (FloatingActionButton)findViewById(R.id.action_c);
        actionc.setIcon(R.drawable.edit_pencil);


        if(GlobalVariables.ApplyClaim) {
            actionc.setVisibility(View.VISIBLE);
        }
        else
        {
            actionc.setVisibility(View.GONE);
        }



        actionsMenu=(FloatingActionsMenu)findViewById(R.id.multiple_actions);

        // Full-screen overlay kept invisible until the menu expands. Tapping it collapses the
        // menu, and the update listener below hides it again when a collapse event arrives.
        final LinearLayout objopacityScreen = (LinearLayout)findViewById(R.id.opacityScreen);
        objopacityScreen.setVisibility(View.INVISIBLE);
       objopacityScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              actionsMenu.collapseImmediately();
            }
        });



        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
           @Override
            public void onMenuExpanded() {
                objopacityScreen.setVisibility(View.VISIBLE);
           }
            @Override
            public void onMenuCollapsed() {
                objopacityScreen.setVisibility(View.INVISIBLE);
            }
        });


        // actionRequestNote is wired only when the time-attendance module is on. mMode 1 is passed
        // to RequestNote as is.
        if(GlobalVariables.TimeAttendanceModule) {
            actionRequestNote.setVisibility(View.VISIBLE);

            actionRequestNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(ClaimsDashBoard.this,RequestNote.class);
                    intent.putExtra("mMode",1);
                    startActivity(intent);
                    // Each menu action collapses the menu after starting the next screen, so the
                    // menu and overlay are closed when the user comes back.
                    actionsMenu.collapseImmediately();
                }

            });
        }
        else
        {
            actionRequestNote.setVisibility(View.GONE);
        }

        actionApplyLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clears the leave-application draft kept in the shared "Welrolix" preferences
                // before a new leave request is opened. imageFileName1 and apiImageFileName1 are
                // shared with the claim draft, so this also clears the claim attachment names.
                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editor = SharedPref.edit();

                editor.remove("FDate");
                editor.remove("Tdate");
                editor.remove("Tcomm");


                editor.remove("LeaveTypeID");
                editor.remove("BitmapImages");
                editor.remove("imageFileName1");
                editor.remove("apiImageFileName1");


                editor.remove("HalfDayValID");
                editor.remove("IsHalfDayID");
                editor.remove("HalfDayID");
                editor.remove("LeaveChkBalance");
                editor.remove("LeaveApprovalCount");
                editor.remove("LeaveTypeValues");
                editor.remove("CompOffSelectedTaskIDS");

                editor.remove("LeaveTypeCategory");
                editor.remove("WorkFlowID");
                editor.remove("ISPartialDay");

                editor.remove("CurrentLeaveObject");
                editor.remove("SharedLeaveList");
                editor.remove("SharedWorkFlowList");
                editor.remove("EventDate");
                editor.remove("ReasonTypeIDVal");
                editor.remove("PartialTypeVal");
                editor.remove("StartDurationVal");
                editor.remove("EndDurationVal");


                editor.remove("CurrentLeaveUserObject");
                editor.remove("ApproverSelectedIDS");
                editor.remove("LeaveUserId");
                editor.remove("RequestID");
                editor.remove("SharedTotalLeaveDuration");
                editor.remove("LeaveCarryBalanceDays");
                editor.remove("LeaveMainBalanceDays");
                editor.remove("ParentID");
                editor.remove("InformSelectedIDS");
                editor.remove("SharedInformToList");
                editor.remove("ReasonTypeID");
                editor.apply();




                Intent objIntent = new Intent(ClaimsDashBoard.this, ApplyLeave.class);
                objIntent.putExtra("LeaveUpdateMode", "0");
                objIntent.putExtra("LeaveContext", "1");
                startActivity(objIntent);

               actionsMenu.collapseImmediately();
            }

            });


        actionc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);

                SharedPreferences.Editor editor = SharedPref.edit();
                editor.remove("Claim_CurrencyCmb");
                editor.remove("Claim_TypeCmb1");
                editor.remove("Claim_TypeCmb2");
                editor.remove("Claim_Date");
                editor.remove("Claim_Amount");
                editor.remove("Claim_Description");
                editor.remove("imageFileName1");
                editor.remove("apiImageFileName1");

                editor.remove("Claim_ConfigurationID");
                editor.remove("Claim_ConfigurationValue");
                editor.remove("Claim_TypeCmb1Value");
                editor.remove("Claim_CurrencyCmbValue");
                editor.remove("Claim_TypeCmb2Value");
                editor.remove("Claim_GroupTypeCmb1Value");
                editor.remove("Claim_GroupTypeCmb1");
                editor.apply();

                Intent objIntent = new Intent(ClaimsDashBoard.this,AddClaim.class);
                startActivity(objIntent);

                actionsMenu.collapseImmediately();


            }

        });

    }



    @Override
    public void onBackPressed() {
        // Back first closes an expanded floating menu and returns to Home only when the menu is
        // closed or missing. CLEAR_TOP drops activities above an existing Home in the task, and
        // finish() removes this screen so back from Home does not land here.
        if (actionsMenu != null && actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        } else {
            Intent objIntent = new Intent(ClaimsDashBoard.this, Home.class);
            objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(objIntent);
            finish();
        }
    }


    /**
     * Fetches the user's claim totals through GetClaimAmountDashboard and adds one claimdata row
     * per returned Claim to SubOrdinateTab.
     */
    public class LoadSubOrdinateS extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            // The == comparison checks reference identity, not content. It is true only when
            // getString returns the same "" instance passed as the default, which is the case when
            // no password is stored. That branch also needs strings[0..2], so it is skipped when
            // this task is run with no arguments.
            if (SharedPref.getString("Password", "") == "" && strings.length >= 3) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", strings[2]);
                editor.putString("UserName", strings[0]);
                editor.putString("Password", strings[1]);
                editor.commit();
            }
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // The operation name and the stored domain go to Utility.SoapRequest, and the three
            // properties below are its parameters. All three values come from the shared
            // preferences, and a missing key is sent as an empty string.
            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimAmountDashboard", SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> objList = new ArrayList<>();
            PropertyInfo objPInfo = new PropertyInfo();

            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(SharedPref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            objPInfo.setValue(SharedPref.getString("UserID", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();

            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(strSecurityKey));
            objPInfo.setType(Integer.class);
            objList.add(objPInfo);


            // GetResponse runs on this worker thread, and its string result is handed unchanged to
            // onPostExecute on the UI thread.
            return request.GetResponse(objList);


        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(s);




            // Starting Login does not end this method, so the checks below still run on the same
            // reply. Since "Invalid Request" is not JSON, fromJson throws, the catch absorbs it,
            // and no rows are added.
            if (s.equals("Invalid Request")) {
                Intent Logout = new Intent(ClaimsDashBoard.this, Login.class);
                Logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logout.putExtra("ChkInvalidRequest", "1");
                startActivity(Logout);


            }

            // A reply of "anyType{}" is treated as no data. A single row reading 0 is added with
            // its view link hidden, and the method returns before any parsing.
            if (s.equals("anyType{}")) {
                LinearLayout myLayout = (LinearLayout) findViewById(R.id.SubOrdinateTab);
                View singleLeaveView = inflater.inflate(R.layout.claimdata, null, false);
                TextView viewclaim=(TextView)singleLeaveView.findViewById(R.id.ViewclaimID);

                ((TextView)singleLeaveView.findViewById(R.id.claimamount)).setText("0");


                viewclaim.setVisibility(View.GONE);

                myLayout.addView(singleLeaveView);
                return;
            }
            try {
                Gson objGson = new Gson();

                // The reply is read as a JSON array of Claim objects. An empty array adds no rows
                // at all, unlike the anyType{} case above, which adds a 0 row.
                Claim[] objLeave = objGson.fromJson(s, Claim[].class);

                LinearLayout myLayout = (LinearLayout) findViewById(R.id.SubOrdinateTab);


                // Rows are appended to whatever SubOrdinateTab already holds; nothing here removes
                // earlier rows.
                for (int i = 0; i < objLeave.length; i++) {
                    View singleLeaveView = inflater.inflate(R.layout.claimdata, null, false);
                    TextView viewclaim=(TextView)singleLeaveView.findViewById(R.id.ViewclaimID);
                    viewclaim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This link opens ClaimsList directly, without clearing the claim
                            // draft keys the dashboard tiles clear.
                            Intent intent= new Intent(ClaimsDashBoard.this,ClaimsList.class);
                            startActivity(intent);
                        }
                    });
                    //Font Family

                    ((TextView)singleLeaveView.findViewById(R.id.quickinfotitle)).setTypeface(Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf"));
                    TextView claimamount=(TextView)singleLeaveView.findViewById(R.id.claimamount);
                    claimamount.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf"));

                    viewclaim.setVisibility(View.GONE);

                    ((TextView)singleLeaveView.findViewById(R.id.claimamount)).setText(objLeave[i].CurrencyName + " " + objLeave[i].TotalAmount);
                    // The label is the currency name, a space and the amount as received, so "USD"
                    // and "150.00" give "USD 150.00", and a null CurrencyName prints as "null".
                    // The view link is hidden only when TotalAmount is null or exactly "0", so
                    // "0.00" still shows it.
                    if(objLeave[i].TotalAmount==null || objLeave[i].TotalAmount.equals("0"))
                    {
                        viewclaim.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewclaim.setVisibility(View.VISIBLE);
                    }
                    myLayout.addView(singleLeaveView);
                }



            } catch (Exception ex) {

                // A parse or view failure stops adding rows at that point. Rows already added
                // stay, and the error is only printed to the log.
                ex.getMessage();
                ex.printStackTrace();
            }

        }
    }





    /**
     * Asks GetClaimUserItemsCount for the number of the user's submitted claims and shows it in
     * the submitted-claims area, which also becomes the link to SubmitClaims.
     */
    public class ClaimSubmission extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            if (SharedPref.getString("Password", "") == "" && strings.length >= 3) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", strings[2]);
                editor.putString("UserName", strings[0]);
                editor.putString("Password", strings[1]);
                editor.commit();
            }
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimUserItemsCount", SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> objList = new ArrayList<>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            objPInfo.setValue(SharedPref.getString("UserID", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(SharedPref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();

            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(strSecurityKey));
            objPInfo.setType(Integer.class);
            objList.add(objPInfo);


            return request.GetResponse(objList);


        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(s);



            if (s.equals("Invalid Request")) {
                Intent Logout = new Intent(ClaimsDashBoard.this, Login.class);
                Logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logout.putExtra("ChkInvalidRequest", "1");
                startActivity(Logout);

            }
            // The reply is used as plain text, not JSON. An exact "0" hides the whole area, and
            // the text and listener below are still set on it. Any other reply, such as "3", is
            // written into the count view as is; this includes "Invalid Request".
            if (s.equals("0")) {
                RelativeLayout hidezero=(RelativeLayout)findViewById(R.id.claim_submitarea);
                hidezero.setVisibility(View.GONE);

            }

            try{
                TextView submitclaimcount=(TextView)findViewById(R.id.claimlisrtnumber);
                submitclaimcount.setText(s);

                final RelativeLayout submitclaim=(RelativeLayout)findViewById(R.id.claim_submitarea);

                // Clears the same fifteen claim draft keys as the dashboard tiles before opening
                // SubmitClaims.
                submitclaim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences SharedPref = getApplicationContext().getSharedPreferences("Welrolix", 0);

                        SharedPreferences.Editor editor = SharedPref.edit();
                        editor.remove("Claim_CurrencyCmb");
                        editor.remove("Claim_TypeCmb1");
                        editor.remove("Claim_TypeCmb2");
                        editor.remove("Claim_Date");
                        editor.remove("Claim_Amount");
                        editor.remove("Claim_Description");
                        editor.remove("imageFileName1");
                        editor.remove("apiImageFileName1");

                        editor.remove("Claim_ConfigurationID");
                        editor.remove("Claim_ConfigurationValue");
                        editor.remove("Claim_TypeCmb1Value");
                        editor.remove("Claim_CurrencyCmbValue");
                        editor.remove("Claim_TypeCmb2Value");
                        editor.remove("Claim_GroupTypeCmb1Value");
                        editor.remove("Claim_GroupTypeCmb1");
                        editor.apply();

                        Intent intent=new Intent(ClaimsDashBoard.this,SubmitClaims.class);
                        startActivity(intent);


                    }
                });


            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }}




    /**
     * Loads the claim requests waiting on the user through GetClaimRequestToDoList, sets the
     * "Claim Requests (n)" header, and adds an approval card for each request with Access "1". Its
     * onPostExecute also closes the loading dialog opened in onCreate.
     */
    public class ClaimTODO extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            if (SharedPref.getString("Password", "") == "" && strings.length >= 3) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", strings[2]);
                editor.putString("UserName", strings[0]);
                editor.putString("Password", strings[1]);
                editor.commit();
            }
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimRequestToDoList", SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> objList = new ArrayList<>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            objPInfo.setValue(SharedPref.getString("UserID", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(SharedPref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();

            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(strSecurityKey));
            objPInfo.setType(Integer.class);
            objList.add(objPInfo);


            return request.GetResponse(objList);


        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(s);
            // Cancelled before the reply is examined, so the dialog closes for an Invalid Request
            // reply and for the early return on an empty list as well.
            loadingDialog.cancel();


            if (s.equals("Invalid Request")) {
                Intent Logout = new Intent(ClaimsDashBoard.this, Login.class);
                Logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logout.putExtra("ChkInvalidRequest", "1");
                startActivity(Logout);


            }
            // For an empty list, notext gets the message and the claimrequestlabel header is
            // hidden. The leaveapproval container is left as it is.
            if (s.equals("anyType{}")) {
                TextView myclaim=(TextView)findViewById(R.id.notext);
                myclaim.setText("No Claims To Approve");

                RelativeLayout rel=(RelativeLayout)findViewById(R.id.claimrequestlabel);
                rel.setVisibility(View.GONE);

                return;
            }
            try {
                Gson objGson = new Gson();

                ClaimRequest[] objLeave = objGson.fromJson(s, ClaimRequest[].class);

                LinearLayout myLayout = (LinearLayout) findViewById(R.id.leaveapproval);

                // The header counts every element of the array, while the loop adds cards only for
                // elements with Access "1". Five requests of which three have Access "1" give
                // "Claim Requests (5)" over three cards.
                String strClaimCount = String.valueOf(objLeave.length);
                TextView Count = (TextView) findViewById(R.id.textView6);
                Count.setText("Claim Requests (" + strClaimCount + ")");


                for (int i = 0; i < objLeave.length; i++) {


                    // An element whose Access is missing deserialises to null, so equals throws
                    // here. The outer catch then ends the loop, and later requests get no card.
                    if(objLeave[i].Access.equals("1")) {
                        View singleLeaveView = inflater.inflate(R.layout.claimsapproval, null, false);

                        ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                        CircularNetworkImageView ivProfileImage = (CircularNetworkImageView) singleLeaveView.findViewById(R.id.claimemp_pic);
                        TextView txtEmpInitial=(TextView)singleLeaveView.findViewById(R.id.txtEmpInitialClaimAppImage);
                        // Without a photo, the first letter of EmployeeName is shown on a coloured
                        // circle. An empty name makes charAt(0) throw, and the outer catch ends
                        // the loop there.
                        if(objLeave[i].EmployeePhoto == null)
                        {

                            //generate random color
                            Random rnd = new Random();
                            // nextInt(255) returns 0 to 254, so each channel stays below 255;
                            // draws of 12, 200 and 254 give Color.rgb(12, 200, 254). The colour
                            // differs each time the list is built.
                            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                            //change background color
                            txtEmpInitial.setVisibility(View.VISIBLE);
                            txtEmpInitial.setText(String.valueOf(objLeave[i].EmployeeName.charAt(0)));

                            ((GradientDrawable)txtEmpInitial.getBackground()).setColor(color);

                        }
                        else
                        {
                            String clientid=SharedPref.getString("ClientiD","");
                            // The photo address is the stored scheme, "://", the stored domain,
                            // then /UploadedFiles/Client plus the client id, /Image/ and the file
                            // name. For client id 7 and photo a.png, the path part is
                            // /UploadedFiles/Client7/Image/a.png. The shared ImageLoader from
                            // GlobalVariables fetches it.
                            ivProfileImage.setImageUrl(SharedPref.getString("CurrentHttpVal", "")+"://"+SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client"+clientid+"/Image/" + objLeave[i].EmployeePhoto, imageLoader);
                            txtEmpInitial.setVisibility(View.GONE);
                        }
                        TextView EmployeeName = (TextView) singleLeaveView.findViewById(R.id.claim_empname);
                        TextView EmployeePosition = (TextView) singleLeaveView.findViewById(R.id.claim_emp_position);
                        TextView EmployeeLocation = (TextView) singleLeaveView.findViewById(R.id.claim_emp_location);
                        EmployeeLocation.setText(objLeave[i].WorkLocationName);

                        TextView ClaimAmount=(TextView)singleLeaveView.findViewById(R.id.claimamount);
                        ClaimAmount.setText(objLeave[i].CurrencyShortName+" "+objLeave[i].TotalAmount);

                        TextView ClaimDetail=(TextView)singleLeaveView.findViewById(R.id.claim_detail);
                        ClaimDetail.setText(objLeave[i].ProgramTitle);

                        TextView ClaimFromToDate=(TextView)singleLeaveView.findViewById(R.id.claim_subdate3);
                        ClaimFromToDate.setText(objLeave[i].StartDateString+" - "+objLeave[i].EndDateString);

                        TextView approve = (TextView) singleLeaveView.findViewById(R.id.approvebuttontick);
                        TextView reject = (TextView) singleLeaveView.findViewById(R.id.rejectbutton);
                        // Action 2 is attached to approve and 3 to reject, and ButtonListener
                        // hands the number to PerformAction, which sends it as pAction. Each
                        // listener keeps its own card view so that a successful action removes
                        // exactly that card.
                        approve.setOnClickListener(new ButtonListener(objLeave[i], 2, singleLeaveView));
                        reject.setOnClickListener(new ButtonListener(objLeave[i], 3, singleLeaveView));
                        EmployeeName.setText(objLeave[i].EmployeeName);
                        EmployeePosition.setText(objLeave[i].PositionName);
                        RelativeLayout apporvetext = (RelativeLayout) singleLeaveView.findViewById(R.id.apporve_ico_but);
                        RelativeLayout rejecttext = (RelativeLayout) singleLeaveView.findViewById(R.id.rejct_icobut);



                        try {
                            // ModifyButtons hides both areas first, so an exception after that
                            // point, which is ignored here, leaves both invisible.
                            ModifyButtons(objLeave[i], apporvetext, rejecttext,SharedPref);

                        } catch (Exception ex) {
                        }


                        // The card is added even when ModifyButtons threw.
                        myLayout.addView(singleLeaveView);
                    }
                }


            } catch (Exception ex) {
                ex.getMessage();
            }



        }
    }

    /**
     * Both areas start invisible, and only Access "1" can show them. Type "2" shows approve and
     * reject. Type "3" on the last step shows approve only, and so does any other type when
     * IsLastStep is not "1". Type "5" with IsLastStep "1" matches none of these and keeps both
     * hidden. Access values other than "0" and "1" leave both hidden.
     */
    private void ModifyButtons(ClaimRequest objLeaveRequest, RelativeLayout approve, RelativeLayout Reject, SharedPreferences SharedPref) {
        Reject.setVisibility(View.INVISIBLE);
        approve.setVisibility(View.INVISIBLE);

        String ProcessType = objLeaveRequest.ProcessType;
        String strBaseStatus;
        if (objLeaveRequest.BaseStatus != "1" && objLeaveRequest.BaseStatus != "2") {
            strBaseStatus = objLeaveRequest.BaseStatus;
        }

        // Type and IsLastStep are compared with equals on the field, so a null in the one reached
        // throws out of this method to the caller.
        if (objLeaveRequest.Access.equals("1")) {

            if (objLeaveRequest.Type.equals("2")) {
                Reject.setVisibility(View.VISIBLE);
                approve.setVisibility(View.VISIBLE);
            } else if (objLeaveRequest.Type.equals("3") && objLeaveRequest.IsLastStep.equals("1")) {
                Reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.VISIBLE);
            } else if (!objLeaveRequest.IsLastStep.equals("1")) {
                Reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.VISIBLE);
            }
        } else if (objLeaveRequest.Access.equals("0")) {
            // He is the Requested For and Last Action By User
            if (objLeaveRequest.RequestedFor.equals(objLeaveRequest.LastActionBy) && objLeaveRequest.RequestedFor.equals(SharedPref.getString("UserID", ""))) {
                // Every case under Access "0" leaves both areas invisible. The comparisons still
                // read RequestedFor, LastActionBy, StatusText, IsLastStep, ProcessType and
                // RequestedBy, and a null in one that is reached throws to the caller.
                if (!objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())) {
                    Reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);
                }
            } else if (SharedPref.getString("UserID", "").equals(objLeaveRequest.RequestedBy))// He is the Requested By User
            {
                // StatusText is matched after lowering both sides, so "SUBMITTED" and "Submitted"
                // both match here.
                if (objLeaveRequest.StatusText.toLowerCase().equals("Submitted".toLowerCase())) {
                    Reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);

                } else if (objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())) {
                    Reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);
                } else if (objLeaveRequest.IsLastStep.equals("1")) {

                    Reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);
                }

            } else if (ProcessType.equals("1") && objLeaveRequest.RequestedBy.equals(SharedPref.getString("UserID", "")))
            {
                Reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.INVISIBLE);
            } else {
                Reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Holds one request, its action number and its card, so each approve or reject view has its
     * own listener instance.
     */
    class ButtonListener implements View.OnClickListener {
        ClaimRequest objLeaveRequest = null;
        int Action = 0;
        View singleLeaveView;

        ButtonListener(ClaimRequest xobjLeaveRequest, int xAction, View VL) {
            objLeaveRequest = xobjLeaveRequest;
            Action = xAction;
            singleLeaveView = VL;
        }

        @Override
        public void onClick(View view) {
            // A blocking dialog covers the call, and PerformAction.onPostExecute cancels it.
            actionDialog = new ProgressDialog(ClaimsDashBoard.this);
            actionDialog.setMessage("Loading");
            actionDialog.setCancelable(false);
            actionDialog.setCanceledOnTouchOutside(false);
            actionDialog.show();

            PerformAction objPerformAction = new PerformAction(Action, objLeaveRequest, singleLeaveView);

            objPerformAction.execute();
            // The toast appears as soon as the task is queued, before the server has replied.
            Toast.makeText(getBaseContext(), "done", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the approve or reject action for one request through the ApproveLeave SOAP operation.
     * On a reply containing "True", it removes that request's card and runs ClaimTODORebind.
     */
    public class PerformAction extends AsyncTask<String, Void, String> {
        private ClaimRequest objLeaveRequest = null;
        int Action = 0;
        View singleLeaveView;
        private int ActionType;

        PerformAction(int xAction, ClaimRequest xobjLeaveRequest, View v) {
            this.ActionType = xAction;
            this.objLeaveRequest = xobjLeaveRequest;
            singleLeaveView = v;

        }


        /**
         * Initialised when the task object is built on the UI thread, before the constructor body
         * runs, and then read in doInBackground.
         */
        private SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {

            String strDomainname = SharedPref.getString("DomainURL", "");
            String strClientID = SharedPref.getString("ClientiD", "");
            String strUserId = SharedPref.getString("UserID", "");

            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapObject = new Utility.SoapRequest("ApproveLeave", strDomainname);

            ArrayList<PropertyInfo> objList = new ArrayList<>();
            PropertyInfo objInfo = new PropertyInfo();

            // Client ID Info
            objInfo.setName("pClientID");
            objInfo.setValue(strClientID);
            objInfo.setType(String.class);
            objList.add(objInfo);


            objInfo = new PropertyInfo();
            // UserID Info
            objInfo.setName("pUserID");
            objInfo.setValue(strUserId);
            objInfo.setType(String.class);
            objList.add(objInfo);


            // RequestID Info

            objInfo = new PropertyInfo();
            objInfo.setName("pRequestID");
            objInfo.setValue(objLeaveRequest.RequestID);
            objInfo.setType(String.class);
            objList.add(objInfo);

            objInfo = new PropertyInfo();
            objInfo.setName("pAction");
            // ActionType is the int from ButtonListener, 2 for approve or 3 for reject.
            objInfo.setValue(ActionType);
            objInfo.setType(String.class);
            objList.add(objInfo);

            objInfo = new PropertyInfo();
            objInfo.setName("pOKey");
            objInfo.setValue(String.valueOf(strSecurityKey));
            objInfo.setType(Integer.class);
            objList.add(objInfo);

            String strResponse = objSoapObject.GetResponse(objList);


            return strResponse;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cancelled before the reply is checked, so the dialog closes on any reply.
            actionDialog.cancel();
            if (s.equals("Invalid Request")) {
                // This Login intent is built from currentActivity, a member of the parent class,
                // rather than from ClaimsDashBoard.this as in the other tasks.
                Intent Logout = new Intent(currentActivity, Login.class);
                Logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logout.putExtra("ChkInvalidRequest", "1");
                currentActivity.startActivity(Logout);

            }

            // The check uses contains, not equals, so a reply of "True" or one wrapping it in more
            // text counts as success. Only this card is removed, and the other cards stay as they
            // are.
            if (s.contains("True")) {
                LinearLayout myLayout = (LinearLayout) findViewById(R.id.leaveapproval);
                myLayout.removeView(singleLeaveView);

                ClaimTODORebind objC = new ClaimTODORebind();
                objC.execute();
            }
        }
    }

    /**
     * Repeats ClaimTODO's request after an action but does not rebuild the cards. On a non-empty
     * reply it only rewrites the header, so a reply of four elements gives "Claim Requests (4)".
     * On anyType{} it shows the no-claims message and hides the header label. It never touches
     * loadingDialog.
     */
    public class ClaimTODORebind extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            if (SharedPref.getString("Password", "") == "" && strings.length >= 3) {
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("DomainURL", strings[2]);
                editor.putString("UserName", strings[0]);
                editor.putString("Password", strings[1]);
                editor.commit();
            }
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // Same operation and parameters as ClaimTODO, so the reply has the same shape.
            Utility.SoapRequest request = new Utility.SoapRequest("GetClaimRequestToDoList", SharedPref.getString("DomainURL", ""));

            ArrayList<PropertyInfo> objList = new ArrayList<>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            objPInfo.setValue(SharedPref.getString("UserID", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(SharedPref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objList.add(objPInfo);


            objPInfo = new PropertyInfo();

            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(strSecurityKey));
            objPInfo.setType(Integer.class);
            objList.add(objPInfo);


            return request.GetResponse(objList);


        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);

            SharedPreferences.Editor editor = SharedPref.edit();
            super.onPostExecute(s);


            if (s.equals("Invalid Request")) {
                Intent Logout = new Intent(ClaimsDashBoard.this, Login.class);
                Logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logout.putExtra("ChkInvalidRequest", "1");
                startActivity(Logout);


            }
            if (s.equals("anyType{}")) {
                TextView myclaim=(TextView)findViewById(R.id.notext);
                myclaim.setText("No Claims To Approve");
                RelativeLayout rel=(RelativeLayout)findViewById(R.id.claimrequestlabel);
                rel.setVisibility(View.GONE);

                return;
            }
            try {
                Gson objGson = new Gson();

                ClaimRequest[] objLeave = objGson.fromJson(s, ClaimRequest[].class);

                LinearLayout myLayout = (LinearLayout) findViewById(R.id.leaveapproval);

                String strClaimCount = String.valueOf(objLeave.length);
                TextView Count = (TextView) findViewById(R.id.textView6);
                Count.setText("Claim Requests (" + strClaimCount + ")");


            } catch (Exception ex) {
                // Parse errors are dropped without logging, and the header then keeps its earlier
                // count.
                ex.getMessage();
            }


        }
    }
}
