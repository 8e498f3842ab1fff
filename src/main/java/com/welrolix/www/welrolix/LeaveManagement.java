/*
 * Builds a leave dashboard screen. It places its layout inside the inherited drawer, shows tiles
 * and floating-menu actions according to GlobalVariables permission flags, and routes each one to
 * another leave screen. On creation it starts FetchLeaveList to add one balance row per leave
 * type. It starts LoadTeamLeaveList to add approval cards only when the user's roles include
 * BaseType "2" and the leave-module and leave-list flags are set. A card's Approve and Reject
 * buttons run ButtonListener, which either calls PerformAction at once or first runs
 * GetNextApprovarList and LoadSelectApproverDetails so the user can pick next approvers. Those
 * steps share objEmployeeProfileList and the stored "ApproverSelectedIDS" value, and when a
 * response contains "True" the activity restarts to reload everything.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.LeaveType;

import User.Employee;
import User.EmployeeProfileDetails;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Depends on members inherited from Main2Activity: mDrawerLayout and mDrawerToggle in onCreate,
 * and currentActivity as the context for the login intents. All async tasks here are inner
 * classes, so they reach this activity's fields, views and preferences directly.
 */
public class LeaveManagement extends Main2Activity{
    private Activity activityNew;
    /**
     * T1, T2 and T3 are the leave-list, holiday and team-planner tiles. QuickLeave wraps them and
     * is hidden when none of the three flags shows a tile.
     */
    TableLayout T1,T2,T3,QuickLeave,T4;
    /**
     * Set at the start of onCreate and reused by FetchLeaveList and LoadTeamLeaveList when they
     * inflate rows. It must therefore be assigned before either task is executed.
     */
    LayoutInflater inflater;
    /**
     * Created lazily by the approver adapter's getView on its first call, then reused for every
     * later row.
     */
    LayoutInflater inflater1 = null;
    Button b1,b2,b3;
    FloatingActionsMenu actionsMenu;
    TableRow row;
    private SharedPreferences SharedPref;
    /**
     * progressDialog belongs to FetchLeaveList. progressDialog2 is shared by GetNextApprovarList
     * and PerformAction: each onPreExecute overwrites the field, so a cancel in onPostExecute
     * closes whichever dialog was created most recently.
     */
    ProgressDialog progressDialog,progressDialog1,progressDialog2;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 10000;
    private Integer mCurrentSize = 100;
    /**
     * Rebuilt from objEmployeeProfileList each time LoadSelectApproverDetails runs, and handed to
     * the approver adapter as its data.
     */
    private List<Employee> objEmployeeModalList = new ArrayList<Employee>();
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    EmployeeProfileDetails objEmployeeProfileDetails;
    /**
     * Replaced wholesale by GetNextApprovarList with the server's candidate approvers. The dialog
     * checkboxes write IsUserSelected into its entries, and the Assign button reads those flags
     * back to build the ID list.
     */
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    ListView CommonModalListViewCompOff, CommonModalReasonListView, CommonModalListView;
    /**
     * Initialised from the application's shared loader. The approver adapter also reassigns it on
     * every getView call.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    /**
     * Filled by FetchLeaveList.onPostExecute from the Gson parse of the balance response.
     */
    LeaveType[] objLeaveList;
    TextView ICo1,ICo2,ICo3,viewall;
    /**
     * Shows "Leave Approval(n)", where n is the stored "LeaveApprovalCount" string. It is left
     * blank when no count is stored.
     */
    TextView LeaveApprovalCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is added at index 0 of the inherited drawer layout, which makes it the
        // drawer's first child and so its main content.
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.leavemanagement, null, false);
        mDrawerLayout.addView(contentView, 0);

        // With the drawer indicator turned off, the home-as-up slot shows the back drawable
        // instead of the drawer toggle icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        final FloatingActionButton actionB = (FloatingActionButton) findViewById(R.id.action_b);
        actionB.setIcon(R.drawable.edit_pencil);
        // The apply-leave action appears only when GlobalVariables.ApplyLeave is set. Its click
        // listener below is attached either way.
        if(GlobalVariables.ApplyLeave==true) {
            actionB.setVisibility(View.VISIBLE);
        }
        else {
            actionB.setVisibility(View.GONE);
        }

        actionsMenu=(FloatingActionsMenu) findViewById(R.id.multiple_actions);

        // A dimming overlay that starts invisible. The menu listener shows it while the menu is
        // expanded, and tapping it collapses the menu immediately.
        final LinearLayout objopacityScreen=(LinearLayout)findViewById(R.id.opacityScreen);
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

        activityNew=this;
        // Before ApplyLeave opens, a fixed set of stored leave-form keys is removed so the form
        // starts empty instead of showing a previous draft. Because "LeaveApprovalCount" is also
        // removed, the label built later in onCreate, and the count decrement in PerformAction,
        // both see an empty count until it is written again.
        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences Sharedprefnew = getApplicationContext().getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editornew = Sharedprefnew.edit();
                editornew.remove("FDate");
                editornew.remove("Tdate");
                editornew.remove("Tcomm");
                editornew.remove("LeaveTypeID");
                editornew.remove("BitmapImages");
                editornew.remove("imageFileName1");
                editornew.remove("apiImageFileName1");
                editornew.remove("HalfDayValID");
                editornew.remove("IsHalfDayID");
                editornew.remove("HalfDayID");
                editornew.remove("LeaveChkBalance");
                editornew.remove("LeaveApprovalCount");
                editornew.remove("LeaveTypeValues");
                editornew.remove("CompOffSelectedTaskIDS");
                editornew.remove("LeaveTypeCategory");
                editornew.remove("WorkFlowID");
                editornew.remove("CurrentLeaveObject");
                editornew.remove("SharedLeaveList");
                editornew.remove("SharedWorkFlowList");
                editornew.remove("EventDate");
                editornew.remove("ReasonTypeIDVal");
                editornew.remove("ISPartialDay");
                editornew.remove("PartialTypeVal");
                editornew.remove("StartDurationVal");
                editornew.remove("EndDurationVal");
                editornew.remove("CurrentLeaveUserObject");
                editornew.remove("ApproverSelectedIDS");
                editornew.remove("LeaveUserId");
                editornew.remove("RequestID");
                editornew.remove("SharedTotalLeaveDuration");
                editornew.remove("LeaveCarryBalanceDays");
                editornew.remove("LeaveMainBalanceDays");
                editornew.remove("ReasonTypeID");
                editornew.remove("ParentID");
                editornew.remove("InformSelectedIDS");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen already reads the cleared values.
                editornew.apply();
                Intent objFormLayout = new Intent(LeaveManagement.this, ApplyLeave.class);
                // Both extras are passed as strings, so ApplyLeave must read them with
                // getStringExtra.
                objFormLayout.putExtra("LeaveUpdateMode", "0");
                objFormLayout.putExtra("LeaveContext", "1");
                startActivity(objFormLayout);
                // The menu is collapsed so it is not still expanded when the user comes back to
                // this screen.
                actionsMenu.collapseImmediately();

            }
        });

        // The menu's other actions open the leave planner screens (planner flag) and the own and
        // organisation leave lists (leave-list flag).
        JoinAction(R.id.action_a, GlobalVariables.LeavePlanner, LeavePlanner.class);
        JoinAction(R.id.action_c, GlobalVariables.LeavePlanner, LeavePlannerList.class);
        JoinAction(R.id.action_d, GlobalVariables.LeaveList, Tab1Activity.class);
        JoinAction(R.id.action_e, GlobalVariables.LeaveList, Tab3Activity.class);

        QuickLeave =(TableLayout)findViewById(R.id.QuickLeave);
        T1 =(TableLayout)findViewById(R.id.LeaveListTile);
        T2 =(TableLayout)findViewById(R.id.HolidaysTile);
        T3 =(TableLayout)findViewById(R.id.AppluLeaveTile);
        viewall=(TextView) findViewById(R.id.viewall);
        ICo1 =(TextView)findViewById(R.id.ico1);
        ICo2 =(TextView)findViewById(R.id.ico2);
        ICo3 =(TextView)findViewById(R.id.ico3);
        LeaveApprovalCnt = (TextView) findViewById(R.id.textView6);



        // Becomes true if any of the three tile flags is set. QuickLeave is hidden only when all
        // three of LeaveList, Holidays and LeavePlanner are false.
        Boolean TileVisibility=false;

        if(GlobalVariables.LeaveList==true) {
            T1.setVisibility(View.VISIBLE);
            TileVisibility=true;
        }
        else {
            T1.setVisibility(View.GONE);
        }

        if(GlobalVariables.Holidays==true) {
            T2.setVisibility(View.VISIBLE);
            TileVisibility=true;
        }
        else {
            T2.setVisibility(View.GONE);
        }

        if(GlobalVariables.LeavePlanner==true){
            T3.setVisibility(View.VISIBLE);
            TileVisibility=true;
        }
        else {
            T3.setVisibility(View.GONE);
        }

        if(TileVisibility==false) {
            QuickLeave.setVisibility(View.GONE);
        }
        else {
            QuickLeave.setVisibility(View.VISIBLE);
        }
        final SharedPreferences Sharedpref= getSharedPreferences("Welrolix", 0);
        // Reads the count as a string. For example, a stored "4" gives "Leave Approval(4)", and a
        // missing key gives an empty label.
        String LeaveApprovalCount = Sharedpref.getString("LeaveApprovalCount", "");
        if (!LeaveApprovalCount.equals("")) {
            LeaveApprovalCnt.setText("Leave Approval(" + LeaveApprovalCount + ")");
        } else {
            LeaveApprovalCnt.setText("");
        }

        // Loads the icon font from the app assets and applies it to the three tile icon TextViews,
        // so their text renders as glyphs.
        Typeface font = Typeface.createFromAsset(contentView.getContext().getAssets(), "fontawesome-webfont.ttf" );
        ICo1.setTypeface(font);
        ICo2.setTypeface(font);
        ICo3.setTypeface(font);
        // "View all" opens Tab2Activity. It is visible only while the LeaveList flag is set.
        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent objFormLayout = new Intent(LeaveManagement.this, Tab2Activity.class);
                startActivity(objFormLayout);
            }
        });

        if(GlobalVariables.LeaveList==true) {
            viewall.setVisibility(View.VISIBLE);

        }
        else {
            viewall.setVisibility(View.GONE);
        }
        // Clears the same form keys as the apply-leave action plus "SharedInformToList", then
        // opens TabbedActivity. When a new form key is added, both removal lists should stay in
        // step.
        T1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences Sharedprefnew = getApplicationContext().getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editornew = Sharedprefnew.edit();
                editornew.remove("FDate");
                editornew.remove("Tdate");
                editornew.remove("Tcomm");
                editornew.remove("LeaveTypeID");
                editornew.remove("BitmapImages");
                editornew.remove("imageFileName1");
                editornew.remove("apiImageFileName1");
                editornew.remove("HalfDayValID");
                editornew.remove("IsHalfDayID");
                editornew.remove("HalfDayID");
                editornew.remove("LeaveChkBalance");
                editornew.remove("LeaveApprovalCount");
                editornew.remove("LeaveTypeValues");
                editornew.remove("CompOffSelectedTaskIDS");
                editornew.remove("LeaveTypeCategory");
                editornew.remove("WorkFlowID");
                editornew.remove("CurrentLeaveObject");
                editornew.remove("SharedLeaveList");
                editornew.remove("SharedWorkFlowList");
                editornew.remove("EventDate");
                editornew.remove("ReasonTypeIDVal");
                editornew.remove("ISPartialDay");
                editornew.remove("PartialTypeVal");
                editornew.remove("StartDurationVal");
                editornew.remove("EndDurationVal");
                editornew.remove("CurrentLeaveUserObject");
                editornew.remove("ApproverSelectedIDS");
                editornew.remove("LeaveUserId");
                editornew.remove("RequestID");
                editornew.remove("SharedTotalLeaveDuration");
                editornew.remove("LeaveCarryBalanceDays");
                editornew.remove("LeaveMainBalanceDays");
                editornew.remove("ParentID");
                editornew.remove("InformSelectedIDS");
                editornew.remove("SharedInformToList");
                editornew.remove("ReasonTypeID");
                editornew.apply();
                Intent objFormLayout=new Intent(LeaveManagement.this,TabbedActivity.class);
                startActivity(objFormLayout);
            }

        });

        // The holiday tile opens HolidayList. The team-planner tile below opens
        // TeamLeavePlannerTab, and neither clears stored values first.
        T2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent objFormLayout=new Intent(LeaveManagement.this,HolidayList.class);
                startActivity(objFormLayout);
            }
        });

        T3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent objFormLayout=new Intent(LeaveManagement.this,TeamLeavePlannerTab.class);
                startActivity(objFormLayout);
            }
        });

        // Started on every onCreate, including the restart that PerformAction triggers, so balance
        // rows are rebuilt each time the screen is created.
        new FetchLeaveList(this.getSharedPreferences("Welrolix", 0),
                getApplicationContext()).execute();

        // Reads the user JSON kept on the application object. Each element of "Roles" holds a
        // nested "Roles" object whose "BaseType" is collected. For example,
        // {"Roles":[{"Roles":{"BaseType":"2"}}]} gives ["2"], which allows the team list to load.
        // A JSONException skips the rest of this block and leaves the approval header as the
        // layout defines it.
        try {
            GlobalVariables result_global = (GlobalVariables) getApplicationContext();
            String ResultUserArray = result_global.UserObject;
            JSONObject objJsonResults = new JSONObject(ResultUserArray);
            JSONArray jRoles = objJsonResults.getJSONArray("Roles");
            List<String> RoleList = new ArrayList<String>();
            for (int r = 0; r < jRoles.length(); r++) {
                JSONObject JobjLocations = jRoles.getJSONObject(r);
                JSONObject objLocation = JobjLocations.getJSONObject("Roles");
                RoleList.add(objLocation.getString("BaseType"));
            }
            // There are three ways to lose the approval section: no role "2", the leave module
            // off, or the leave list off. Each one hides both the approval header and its
            // horizontal scroller.
            if(RoleList.contains("2")){
                if(GlobalVariables.LeaveModule==true) {
                    if(GlobalVariables.LeaveList==true) {
                        new LoadTeamLeaveList().execute();
                    }
                    else {
                        RelativeLayout LeaveApprovalHeader=(RelativeLayout)findViewById(R.id.LeaveApprovalHeader);
                        HorizontalScrollView horz_scrollmain1=(HorizontalScrollView) findViewById(R.id.horz_scrollmain1);
                        LeaveApprovalHeader.setVisibility(View.GONE);
                        horz_scrollmain1.setVisibility(View.GONE);
                    }
                }
                else {
                    RelativeLayout LeaveApprovalHeader=(RelativeLayout)findViewById(R.id.LeaveApprovalHeader);
                    HorizontalScrollView horz_scrollmain1=(HorizontalScrollView) findViewById(R.id.horz_scrollmain1);
                    LeaveApprovalHeader.setVisibility(View.GONE);
                    horz_scrollmain1.setVisibility(View.GONE);
                }
            }
            else{
                RelativeLayout LeaveApprovalHeader=(RelativeLayout)findViewById(R.id.LeaveApprovalHeader);
                HorizontalScrollView horz_scrollmain1=(HorizontalScrollView) findViewById(R.id.horz_scrollmain1);
                LeaveApprovalHeader.setVisibility(View.GONE);
                horz_scrollmain1.setVisibility(View.GONE);
            }
        }
        catch (JSONException ex){

        }

    }

    /**
     * Wires one floating-menu action: shows or hides it by the given flag, and on click starts the
     * given activity class and collapses the menu. The screen parameter is final because the
     * anonymous listener captures it.
     */
    private void JoinAction(int id, boolean shown, final Class<?> screen) {
        FloatingActionButton action = (FloatingActionButton) findViewById(id);
        action.setVisibility(shown ? View.VISIBLE : View.GONE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LeaveManagement.this, screen));
                actionsMenu.collapseImmediately();
            }
        });
    }

    @Override
    public void onBackPressed(){
        // The first back press only collapses an expanded menu. A later press returns to Home with
        // CLEAR_TOP and NEW_TASK, which removes activities above an existing Home instance, and
        // then finishes this screen.
        if (actionsMenu != null && actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        }
        else {
            Intent objFormLayout=new Intent(LeaveManagement.this,Home.class);
            objFormLayout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(objFormLayout);
            finish();
        }
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }
    /**
     * Loads leave balances through the "GetLeaveBalance" SOAP call while a modal progress dialog
     * is shown, then adds one row per displayed leave type to the leavetab container.
     */
    public class FetchLeaveList extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchLeaveList(SharedPreferences Sharedpref,Context applicationContext){
            this.SharedPref= Sharedpref;
            this.CurrentApplication =applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by back or by an outside tap. It closes only through
            // the cancel at the start of onPostExecute, which runs before any result checks.
            progressDialog = new ProgressDialog(LeaveManagement.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // All values come from the shared preferences passed to the constructor, with empty
            // strings as defaults. The client ID key is spelled "ClientiD", and the other tasks in
            // this class use the same spelling.
            String ResultJSON="";
               String DomainURL = SharedPref.getString("DomainURL","");
               String ClientID = SharedPref.getString("ClientiD","");
               String UserID = SharedPref.getString("UserID","");
               String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

                // Sends pClientID, pUserID, pMode with the value 1, and pOKey holding the stored
                // security key. Parameters are added in this order.
                Utility.SoapRequest objSoapReq = new Utility.SoapRequest("GetLeaveBalance", DomainURL);
                ArrayList<PropertyInfo> Param = new ArrayList<>();

                PropertyInfo objpClientID = new PropertyInfo();
                objpClientID.setName("pClientID");
                objpClientID.setValue(ClientID);
                objpClientID.setType(Integer.class);
                Param.add(objpClientID);

                PropertyInfo objpUserID = new PropertyInfo();
                objpUserID.setName("pUserID");
                objpUserID.setValue(UserID);
                objpUserID.setType(Integer.class);
                Param.add(objpUserID);

                PropertyInfo objpMode = new PropertyInfo();
                objpMode.setName("pMode");
                objpMode.setValue(1);
                objpMode.setType(Integer.class);
                Param.add(objpMode);

                PropertyInfo objpOKey = new PropertyInfo();
                objpOKey.setName("pOKey");
                objpOKey.setValue(String.valueOf(UserSecurityKey));
                objpOKey.setType(Integer.class);
                Param.add(objpOKey);

                // Runs on the AsyncTask background thread and returns the response string, which
                // onPostExecute receives on the UI thread.
                ResultJSON = objSoapReq.GetResponse(Param);

            return ResultJSON;
          }

        @Override
        protected void onPostExecute(String Result) {
            progressDialog.cancel();
            super.onPostExecute(Result);
            // On "Invalid Request" the login screen is started with ChkInvalidRequest "1".
            // Parsing below is then skipped.
            if (Result.equals("Invalid Request")) {
                Intent objFormLayout = new Intent(LeaveManagement.this.currentActivity, Login.class);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objFormLayout.putExtra("ChkInvalidRequest", "1");
                startActivity(objFormLayout);
                return;
            }
            Gson gson = new Gson();
                // Gson maps the response into LeaveType entries. Rows are skipped when LeaveTypeID
                // is "-1" (compared ignoring case) or when DisplayInLeaveBalanceSummary is exactly
                // "false".
                objLeaveList = gson.fromJson(Result, LeaveType[].class);
                LinearLayout leave = (LinearLayout) findViewById(R.id.leavetab);
                for (int i = 0; i < objLeaveList.length; i++) {
                    if (!objLeaveList[i].LeaveTypeID.equalsIgnoreCase("-1")) {
                        if(!objLeaveList[i].DisplayInLeaveBalanceSummary.equals("false")) {
                            // BalanceDays must be numeric text for Float.parseFloat. The "#0.0"
                            // pattern always shows one decimal place with DecimalFormat's default
                            // half-even rounding, so "12" shows as "12.0" and "0.75" as "0.8".
                            Float NoofDays = Float.parseFloat(objLeaveList[i].BalanceDays);
                            final String textFormat="#0.0";
                            DecimalFormat decimalFormat = new DecimalFormat(textFormat);
                            String NoofDays1 = decimalFormat.format(NoofDays);
                            View rowView = inflater.inflate(R.layout.leavedata, null, false);
                            TextView leavetype = (TextView) rowView.findViewById(R.id.leave1);
                            TextView balance = (TextView) rowView.findViewById(R.id.val1);
                            // The balance badge gets an 8-pixel border. Its colour is
                            // LeaveColorCode unless the code is null or white, and then it is
                            // "#2190ea". Color.parseColor must be able to read any other code.
                            GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.border_voilet);
                            if (objLeaveList[i].LeaveColorCode != null) {
                                // The code is lowercased before comparing, so "#FFFFFF" also falls
                                // back to the default border colour.
                                if (objLeaveList[i].LeaveColorCode.toLowerCase().equals("#ffffff")) {
                                    drawable.setStroke(8, Color.parseColor("#2190ea"));
                                } else {
                                    drawable.setStroke(8, Color.parseColor(objLeaveList[i].LeaveColorCode));
                                }
                            } else {
                                drawable.setStroke(8, Color.parseColor("#2190ea"));
                            }
                            balance.setBackground(drawable);
                            leavetype.setText(objLeaveList[i].LeaveType);
                            balance.setText(NoofDays1);
                            // Rows are appended in the order the server returned them.
                            leave.addView(rowView);
                        }
                    }
                }
            }
        }

    /**
     * Loads leave requests through the "GetLeaveList" SOAP call with no progress dialog, and adds
     * an approval card for each request this user can act on.
     */
    public class LoadTeamLeaveList extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {

                super.onPreExecute();
            }

        @Override
        protected String doInBackground(String... params) {
            String ResultAPI = "";
            SharedPreferences Sharedprefnew = getSharedPreferences("Welrolix", 0);
            String PreviousPassword = Sharedprefnew.getString("Password", "");
            // Only when no password is stored, params[0..2] are saved as user name, password and
            // domain. This path reads params, so it is skipped unless all three arguments are
            // passed.
            if(PreviousPassword=="" && params.length > 2)
            {
                SharedPreferences.Editor editornew = Sharedprefnew.edit();
                editornew.putString("DomainURL",params[2]);
                editornew.putString("UserName", params[0]);
                editornew.putString("Password", params[1]);
                editornew.commit();
            }
            // DomainURL is read after the optional save above, so a domain saved by that branch is
            // the one used for the request.
            String UserSecurityKey = Sharedprefnew.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapReq = new Utility.SoapRequest("GetLeaveList",Sharedprefnew.getString("DomainURL",""));

            ArrayList<PropertyInfo> Param = new ArrayList<>();

            // Sends pUserID, pClientID and pOKey, each read from the stored preferences.
            PropertyInfo objpUserID = new PropertyInfo();
            objpUserID.setName("pUserID");
            objpUserID.setValue(Sharedprefnew.getString("UserID",""));
            objpUserID.setType(String.class);
            Param.add(objpUserID);

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Sharedprefnew.getString("ClientiD",""));
            pClientID.setType(String.class);
            Param.add(pClientID);

            PropertyInfo objpOKey = new PropertyInfo();
            objpOKey.setName("pOKey");
            objpOKey.setValue(String.valueOf(UserSecurityKey));
            objpOKey.setType(Integer.class);
            Param.add(objpOKey);

            ResultAPI = objSoapReq.GetResponse(Param);
            return ResultAPI;
        }

        @Override
        protected void onPostExecute(String Result) {
            SharedPreferences Sharedpref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor1=Sharedpref.edit();
            super.onPostExecute(Result);
            // This branch has no return, so after Login starts, the same string also goes through
            // the checks below and reaches the parse inside the try.
            if(Result.equals("Invalid Request"))
            {
                Intent objFormLayout=new Intent(LeaveManagement.this.currentActivity,Login.class);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objFormLayout.putExtra("ChkInvalidRequest","1");
                startActivity(objFormLayout);
            }
            // The literal "anyType{}" response is treated as an empty list, and the "No Leaves To
            // Approve" label is shown instead of cards.
            if(Result.equals("anyType{}"))
            {
                TextView noleaves=(TextView)findViewById(R.id.notext);
                noleaves.setText("No Leaves To Approve");
                noleaves.setVisibility(View.VISIBLE);
            }
            else {
                try {
                    LeaveRequest objLeaveRequest[];
                    // Gson maps the response into LeaveRequest entries. A card is built only when
                    // Access equals "1", and any exception while building cards is caught, so
                    // cards added before it stay on screen.
                    objLeaveRequest = new Gson().fromJson(Result, LeaveRequest[].class);
                    int i;
                    LinearLayout leaveapproval = (LinearLayout) findViewById(R.id.leaveapproval);
                    for (i = 0; i < objLeaveRequest.length; i++) {
                        if(objLeaveRequest[i].Access.equals("1")) {
                            View rowView = inflater.inflate(R.layout.leavemanagementapproval, null, false);
                            TextView txtImage = (TextView) rowView.findViewById(R.id.txtLeaveInitialImage);
                            // With a photo name, the image URL is built from CurrentHttpVal as the
                            // scheme, then "://", then DomainURL as the host, then the
                            // UploadedFiles/Client<ClientiD>/Image/<photo> path. The loader then
                            // fetches it into the circular view.
                            if (objLeaveRequest[i].EmployeePhoto != null && !objLeaveRequest[i].EmployeePhoto.equals("")) {
                                String ClientiD = Sharedpref.getString("ClientiD", "");
                                String imagenew = Sharedpref.getString("CurrentHttpVal", "") + "://" + Sharedpref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientiD + "/Image/" + objLeaveRequest[i].EmployeePhoto;

                                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                                CircularNetworkImageView imgtest = (CircularNetworkImageView) rowView.findViewById(R.id.employeepic11);
                                imgtest.setImageUrl(imagenew, imageLoader);
                                txtImage.setVisibility(View.GONE);
                            } else {
                                // Without a photo, the first letter of EmployeeName is shown on a
                                // circle of random colour. EmployeeName must be non-empty for
                                // charAt(0). nextInt(255) gives each channel a value from 0 to
                                // 254.
                                Random rnd = new Random();
                                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                                txtImage.setVisibility(View.VISIBLE);
                                txtImage.setText(String.valueOf(objLeaveRequest[i].EmployeeName.charAt(0)));
                                ((GradientDrawable) txtImage.getBackground()).setColor(color);
                            }
                            TextView empname = (TextView) rowView.findViewById(R.id.empname11);
                            TextView emppositionname = (TextView) rowView.findViewById(R.id.emppositionname11);
                            TextView noofdays = (TextView) rowView.findViewById(R.id.noofdays);
                            TextView Startdate = (TextView) rowView.findViewById(R.id.startdate);
                            TextView Enddate = (TextView) rowView.findViewById(R.id.enddate);
                            TextView Requestdescription = (TextView) rowView.findViewById(R.id.requestdescription);
                            TextView StartWeekDay = (TextView) rowView.findViewById(R.id.startday);
                            TextView EndWeekDay = (TextView) rowView.findViewById(R.id.endday);
                            TextView Approve = (TextView) rowView.findViewById(R.id.approvebutton);
                            TextView Reject = (TextView) rowView.findViewById(R.id.rejectbutton);
                            // Approve passes action code 2 and Reject passes 3, together with the
                            // request and its card view. ButtonListener carries these to the
                            // server call.
                            Approve.setOnClickListener(new ButtonListener(objLeaveRequest[i], 2, rowView));
                            Reject.setOnClickListener(new ButtonListener(objLeaveRequest[i], 3, rowView));
                            TextView approvetick = (TextView) rowView.findViewById(R.id.approvebuttontick);
                            TextView rejecttick = (TextView) rowView.findViewById(R.id.removebuttontick);
                            // The icon font is loaded from assets again for each card so the tick
                            // and cross glyphs render.
                            Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "fontawesome-webfont.ttf");
                            approvetick.setTypeface(font);
                            rejecttick.setTypeface(font);
                            empname.setText(objLeaveRequest[i].EmployeeName);
                            emppositionname.setText(objLeaveRequest[i].PositionName);
                            // NOOfDays is formatted with the same "#0.0" pattern as the balances.
                            // For example, "1" shows as "1.0".
                            Float NoofDays = Float.parseFloat(objLeaveRequest[i].NOOfDays);
                            final String textFormat="#0.0";
                            DecimalFormat decimalFormat = new DecimalFormat(textFormat);
                            String NoofDays1 = decimalFormat.format(NoofDays);
                            noofdays.setText(NoofDays1);
                            Startdate.setText(objLeaveRequest[i].StartDateString);
                            StartWeekDay.setText(objLeaveRequest[i].StartDateWeekDay);
                            EndWeekDay.setText(objLeaveRequest[i].EndDateWeekDay);
                            Enddate.setText(objLeaveRequest[i].EndDateString);
                            Requestdescription.setText(objLeaveRequest[i].RequestDescription);
                            TableLayout buttonL = (TableLayout) rowView.findViewById(R.id.dayschedulebutton);
                            TableRow Rejectbut = (TableRow) rowView.findViewById(R.id.rejct_icobut);
                            try {
                                // Failures inside ModifyButtons are caught here, so the card is
                                // still added. Its buttons then keep whatever visibility was set
                                // before the failure.
                                ModifyButtons(objLeaveRequest[i], buttonL, Rejectbut, Sharedpref);
                            } catch (Exception ex) {

                            }

                            leaveapproval.addView(rowView);
                        }
                    }
                } catch (Exception ex) {
                    String err="";
                    err=ex.getMessage();
                }
            }
        }
    }

    /**
     * Decides whether a card's approve and reject controls are shown, using the request's HR,
     * access, type and status fields. Only a branch reached with Access "1" and ISHRApply empty,
     * "0" or "false" can make them visible again.
     */
    private void ModifyButtons(LeaveRequest objLeaveRequest,TableLayout buttonL,TableRow Rejectbut,SharedPreferences Sharedpref){
        // Both controls are hidden first, so any exception thrown by a later comparison leaves
        // them hidden. Every later assignment outside the Access "1" branch also sets INVISIBLE.
        Rejectbut.setVisibility(View.INVISIBLE);
        buttonL.setVisibility(View.INVISIBLE);
        boolean approver;
        if (objLeaveRequest.BaseStatus == "1" || objLeaveRequest.BaseStatus == "2") {
            approver = true;
        } else if (objLeaveRequest.BaseStatus == "3") {
            approver = false;
        }

        // An ISHRApply value of "", "0" or any casing of "false" means the non-HR path. A value of
        // "true" in any casing, or "1", takes the last branch instead.
        if (objLeaveRequest.ISHRApply.equals("") || objLeaveRequest.ISHRApply.equals("0") || objLeaveRequest.ISHRApply.toLowerCase().equals("false")) {
            if (objLeaveRequest.Access.equals("1")) {
                // Traces with Access "1": Type "2" shows both the button table and the reject row.
                // Type "3" shows only the button table. Any other Type with ISLastStep "1" keeps
                // both hidden. Every remaining case shows only the button table.
                if (objLeaveRequest.Type.equals("2")) {
                    Rejectbut.setVisibility(View.VISIBLE);
                    buttonL.setVisibility(View.VISIBLE);
                }
                else if(objLeaveRequest.Type.equals("3")){
                    Rejectbut.setVisibility(View.INVISIBLE);
                    buttonL.setVisibility(View.VISIBLE);
                }
                else if(objLeaveRequest.ISLastStep.equals("1")){

                }
                else{
                    Rejectbut.setVisibility(View.INVISIBLE);
                    buttonL.setVisibility(View.VISIBLE);
                }
            }
            else if(objLeaveRequest.Access.equals("0")){
                // Cards are created only for Access "1", so this Access "0" branch does not run
                // for cards built by LoadTeamLeaveList. Its assignments here all match the hidden
                // starting state.
                if(objLeaveRequest.RequestedFor.equals(objLeaveRequest.LastActionBy)&& objLeaveRequest.RequestedFor.equals(Sharedpref.getString("UserID", "")))
                {
                    if(objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())){

                    }
                    else {
                        Rejectbut.setVisibility(View.INVISIBLE);
                         buttonL.setVisibility(View.INVISIBLE);
                    }
                }
                else if(Sharedpref.getString("UserID", "").equals(objLeaveRequest.RequestedBY)){
                    if(objLeaveRequest.StatusText.toLowerCase().equals("Submitted".toLowerCase())){
                        Rejectbut.setVisibility(View.INVISIBLE);
                        buttonL.setVisibility(View.INVISIBLE);
                    }
                    else if(objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())){
                        Rejectbut.setVisibility(View.INVISIBLE);
                        buttonL.setVisibility(View.INVISIBLE);
                    }
                    else if(objLeaveRequest.ISLastStep.equals("1")){
                        Rejectbut.setVisibility(View.INVISIBLE);
                        buttonL.setVisibility(View.INVISIBLE);
                    }

                }
                else if (objLeaveRequest.ProcessType.equals("1") && objLeaveRequest.RequestedBY.equals(Sharedpref.getString("UserID", "")) && (!objLeaveRequest.ISChildCreated.equals("1"))) {
                    if(objLeaveRequest.ParentID.equals("")) {
                        Rejectbut.setVisibility(View.INVISIBLE);
                        buttonL.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    Rejectbut.setVisibility(View.INVISIBLE);
                    buttonL.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if((objLeaveRequest.ISHRApply.toLowerCase().equals("True".toLowerCase())||objLeaveRequest.ISHRApply.equals("1"))&& objLeaveRequest.LastActionBy.equals(objLeaveRequest.RequestedBY)){
            Rejectbut.setVisibility(View.INVISIBLE);
            buttonL.setVisibility(View.INVISIBLE);
        }
    }

    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }
        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * Loading starts true and previousTotal starts at 0. The first callback with a positive
         * totalItemCount stores that count, clears loading and moves currentPage from 0 to 1.
         * Nothing in this class sets loading back to true.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading) {
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Builds and shows the approver dialog from objEmployeeProfileList. Action, the request and
     * the card view are passed on unchanged to PerformAction when Assign succeeds. The parameters
     * are never reassigned, which lets the anonymous listeners capture them.
     */
    public void LoadSelectApproverDetails(int Action,LeaveRequest objLeaveRequest,View singleleaveView) {
        final SharedPreferences.Editor editornew = getSharedPreferences("Welrolix", 0).edit();
        List<String> ObjModalStringList;
        ObjModalStringList = new ArrayList<String>();
        // The modal list is cleared and rebuilt on each call. Every UserID must parse as an
        // integer. Entries with UserID -1 are removed from objEmployeeProfileList itself, so list
        // positions match the dialog rows.
        this.objEmployeeModalList.clear();

        if (objEmployeeProfileList.size() > 0) {
            for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                if(Integer.parseInt(objEmployeeProfileList.get(i).UserID) != -1) {
                    Employee objTasks = new Employee();
                    ObjModalStringList.add(objEmployeeProfileList.get(i).EmployeeName);
                    objTasks.EmployeeName = objEmployeeProfileList.get(i).EmployeeName;
                    objTasks.UserID = objEmployeeProfileList.get(i).UserID;
                    objTasks.EmployeePhoto = objEmployeeProfileList.get(i).EmployeePhoto;
                    objTasks.PositionName = objEmployeeProfileList.get(i).PositionName;
                    objTasks.Email = objEmployeeProfileList.get(i).Email;
                    this.objEmployeeModalList.add(objTasks);
                } else {
                    // Stepping i back keeps the next element from being skipped. With [A(5),
                    // B(-1), C(9)], B is removed at i=1, i drops to 0, the loop raises it back to
                    // 1, and C is checked there.
                    objEmployeeProfileList.remove(i--);
                }
            }
        }
        // Built on activityNew. Back or an outside tap dismisses it without sending anything to
        // the server.
        final Dialog dialog = new Dialog(activityNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeemodelwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final TextView Headermodal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) dialog
                .findViewById(R.id.SpinnerDialogList);

        Headermodal.setText("Select Approver");
        
        this.objMultipleEmployeeCommonAdaptor = new CommonEmployeeModelWindowAdaptor(
                activityNew,
                 this.objEmployeeModalList,
                 SharedPref,
                3,
                activityNew) {


            // Each call inflates a fresh row, ignoring convertView, and passes it to the base
            // adapter before binding the photo or initial, the name, the position and the
            // checkbox.
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                final SharedPreferences Sharedpref = getSharedPreferences("Welrolix", 0);
                if (inflater1 == null) {
                    inflater1 = (LayoutInflater) activityNew.getSystemService(LAYOUT_INFLATER_SERVICE);
                }
                View rowView = inflater1.inflate(R.layout.commonemployeemodelwindowadaptor, null);
                View view = super.getView(position, rowView, parent);
                imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView imgtest = (CircularNetworkImageView) view.findViewById(R.id.employeepic);
                TextView empname = (TextView) view.findViewById(R.id.empname);
                TextView emppositionname = (TextView) view.findViewById(R.id.emppositionname);
                TextView txtImage = (TextView) rowView.findViewById(R.id.txtSubInitialImage);

                Employee objModal = getJsonItem(position);
                if (objModal.EmployeePhoto != "" && objModal.EmployeePhoto != "null" && objModal.EmployeePhoto != null) {
                    String ClientiD = Sharedpref.getString("ClientiD","");
                    // Uses the same scheme, domain and per-client image path as the approval
                    // cards.
                    String imagenew = Sharedpref.getString("CurrentHttpVal","") + "://" + Sharedpref.getString("DomainURL","") + "/UploadedFiles/Client" + ClientiD + "/Image/" + objModal.EmployeePhoto;

                    imgtest.forceLayout();
                    imgtest.setImageUrl(imagenew, imageLoader);
                    txtImage.setVisibility(View.GONE);
                } else {
                    Random rnd = new Random();

                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtImage.setVisibility(View.VISIBLE);
                    txtImage.setText(String.valueOf(objModal.EmployeeName.charAt(0)));
                    ((GradientDrawable) txtImage.getBackground()).setColor(color);
                }
                empname.setText(objModal.EmployeeName);
                emppositionname.setText(objModal.PositionName);
                final CheckBox taskCheckBox = (CheckBox) view
                        .findViewById(R.id.srcSelectValue1);

                final String ApproverSelectedVal = Sharedpref.getString("ApproverSelectedIDS", "");

                taskCheckBox.setTag(position);
                taskCheckBox.setText(objModal.EmployeeName);
                // The checkbox starts from IsUserSelected at the same position, and a null flag
                // counts as unchecked. Later lines can only turn it on: stored IDs "12,40" check
                // the row whose UserID is "40", and IsTaskSelected "1" checks it unconditionally.
                taskCheckBox.setChecked(Boolean.TRUE.equals(objEmployeeProfileList.get(position).IsUserSelected));
                // Whether IsTaskSelected is null or some value other than "1", the same comparison
                // against the stored comma-separated IDs decides whether the box is ticked.
                if (objModal.IsTaskSelected == null) {//first time
                    if (ApproverSelectedVal.equals("")) {//no values present
                    } else {//value present
                        String list[] = ApproverSelectedVal.split(",");
                        if (list.length > 0) {
                            for (int i = 0; i < list.length; i++) {
                                if (list[i].equals(objModal.UserID)) {
                                    taskCheckBox.setChecked(true);
                                }
                            }
                        }
                    }
                } else {//not first time
                    if (objModal.IsTaskSelected.equals("1")) {
                        taskCheckBox.setChecked(true);
                    } else {
                        if (ApproverSelectedVal.equals("")) {//no values present
                        } else {//value present
                            String list[] = ApproverSelectedVal.split(",");
                            if (list.length > 0) {
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].equals(objModal.UserID)) {
                                        taskCheckBox.setChecked(true);
                                    }
                                }
                            }
                        }

                    }
                }
                // Only a click writes the new checked state into objEmployeeProfileList. A box
                // ticked only by the code above leaves IsUserSelected as it was, and Assign reads
                // only IsUserSelected.
                taskCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer k = 0;
                        String x = String.valueOf(v.getTag());

                        if (((CheckBox) v).isChecked()) {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            // The tag is the row position and indexes objEmployeeProfileList, whose
                            // UserID -1 entries were dropped above, so rows and list match.
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(x));
                            objEmployeeProfileDetails.IsUserSelected = true;
                            objEmployeeProfileList.set(Integer.valueOf(x), objEmployeeProfileDetails);
                        } else {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(x));
                            objEmployeeProfileDetails.IsUserSelected = false;
                            objEmployeeProfileList.set(Integer.valueOf(x), objEmployeeProfileDetails);
                        }
                    }
                });
                return view;
            }
        };
        CommonModalListViewCompOff
                .setAdapter(objMultipleEmployeeCommonAdaptor);
        // The scroll listener only counts list growth and does not request more approvers.
        CommonModalListViewCompOff
                .setOnScrollListener(new EndlessScrollListener1());


        final TextView TaskSelectButton = (TextView) dialog
                .findViewById(R.id.selectedtaskbutton);
        final TextView CloseButton = (TextView) dialog
                .findViewById(R.id.selectedClosebutton);
        TaskSelectButton.setText("Assign");
        CloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Assign rebuilds "ApproverSelectedIDS" from scratch by joining the UserIDs of selected
        // entries with commas. For example, selections "12" and "40" give "12,40". An empty result
        // shows a toast and keeps the dialog open. Otherwise PerformAction runs, reads the key as
        // pOwnerID, and the dialog closes.
        TaskSelectButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SharedPreferences Sharedpref = getSharedPreferences("Welrolix", 0);
                        String ApproverSelectedValues = "";
                        // editornew and Sharedpref point to the same preferences file, so this
                        // removal and the put below both act on the key that PerformAction reads.
                        editornew.remove("ApproverSelectedIDS");
                        editornew.commit();
                        if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {
                            for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                                if (objEmployeeProfileList.get(i).IsUserSelected) {
                                    if (ApproverSelectedValues.equals("")) {
                                        ApproverSelectedValues = objEmployeeProfileList.get(i).UserID;
                                    } else {
                                        ApproverSelectedValues = ApproverSelectedValues + "," + objEmployeeProfileList.get(i).UserID;
                                    }
                                }
                            }
                            SharedPreferences.Editor editorSelected = Sharedpref.edit();
                            editorSelected.putString("ApproverSelectedIDS", String.valueOf(ApproverSelectedValues));
                            editorSelected.commit();
                            if (ApproverSelectedValues.equals("")) {
                                Toast.makeText(activityNew.getBaseContext(), "Please select atleast one approver", Toast.LENGTH_SHORT).show();
                            } else {
                                new PerformAction(Action, objLeaveRequest, singleleaveView).execute();
                                dialog.dismiss();
                            }
                        } else {
                            // With no candidate list, the key is stored empty and only a toast is
                            // shown. PerformAction is not started.
                            SharedPreferences.Editor editorSelected = Sharedpref.edit();
                            editorSelected.putString("ApproverSelectedIDS", "");
                            editorSelected.commit();
                            Toast.makeText(activityNew.getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Asks the server for next-step approvers with "LoadSelectApprovarDetails", using the
     * request's workflow, step, requester, days and ID. It then fills objEmployeeProfileList and
     * opens the selection dialog.
     */
    public class GetNextApprovarList extends AsyncTask<String,Void,String> {
        private LeaveRequest objLeave;
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private int ActionType;
        View singleleaveView=null;

        Button Approve=null,Reject=null;
        TextView StatusText=null;
        int Action=0;

        GetNextApprovarList(SharedPreferences Sharedpref, Context applicationContext, int Action, LeaveRequest Leave1,View singleleaveView){
            this.SharedPref= Sharedpref;
            this.CurrentApplication =applicationContext;
            this.ActionType=Action;
            this.objLeave = Leave1;
            this.singleleaveView=singleleaveView;

        }
        @Override
        protected void onPreExecute() {

            // Shown as progressDialog2, the field PerformAction also uses. It cannot be dismissed
            // by the user.
            progressDialog2 = new ProgressDialog(LeaveManagement.this);
            progressDialog2.setMessage("Loading");
            progressDialog2.setCancelable(false);
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String ReslutJSON="";
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            // Sends pClientID, pWorkFlowID, pStepID, pUserID, pRequestedFor, pLeaveDays,
            // pRequestID and pOKey, all as strings taken from the stored preferences and the
            // request.
            Utility.SoapRequest objSoapReq = new Utility.SoapRequest("LoadSelectApprovarDetails", DomainURL);
            ArrayList<PropertyInfo> Param=new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientID);
            pClientID.setType(String.class);
            Param.add(pClientID);

            PropertyInfo pWorkID = new PropertyInfo();
            pWorkID.setName("pWorkFlowID");
            pWorkID.setValue(objLeave.WorkflowID);
            pWorkID.setType(String.class);
            Param.add(pWorkID);

            PropertyInfo pStepID = new PropertyInfo();
            pStepID.setName("pStepID");
            pStepID.setValue(objLeave.StepID);
            pStepID.setType(String.class);
            Param.add(pStepID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserID);
            pUserID.setType(String.class);
            Param.add(pUserID);

            PropertyInfo pRequestedFor = new PropertyInfo();
            pRequestedFor.setName("pRequestedFor");
            pRequestedFor.setValue(objLeave.RequestedFor);
            pRequestedFor.setType(String.class);
            Param.add(pRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            pLeaveDays.setValue(objLeave.NOOfDays);
            pLeaveDays.setType(String.class);
            Param.add(pLeaveDays);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(objLeave.RequestID);
            pRequestID.setType(String.class);
            Param.add(pRequestID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(UserSecurityKey));
            pOKey.setType(String.class);
            Param.add(pOKey);


            ReslutJSON = objSoapReq.GetResponse(Param);

            return ReslutJSON;
        }

        @Override
        protected void onPostExecute(String Result) {

            super.onPostExecute(Result);
            progressDialog2.cancel();
            // An invalid request returns to Login and stops here, so no dialog opens.
            if (Result.equals("Invalid Request")) {
                Intent objFormLayout = new Intent(LeaveManagement.this, Login.class);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objFormLayout.putExtra("ChkInvalidRequest", "1");
                startActivity(objFormLayout);
                return;
            }
            // Both "[]" and "anyType{}" are turned into an empty string. Gson returns null for
            // empty input, so both end in the "no approver" toast.
            if(Result.equals("[]")||Result.equals("anyType{}"))
            {
                progressDialog2.cancel();
                Result="";
            }
                EmployeeProfileDetails[] objEmployeeProfile = new Gson().fromJson(Result, EmployeeProfileDetails[].class);
                // A new list replaces the field, so the dialog and Assign see only this response's
                // approvers. Earlier selections are lost.
                objEmployeeProfileList = new ArrayList<>();
                objEmployeeProfileList.clear();
                if(objEmployeeProfile!=null)
                {
                    for (int i = 0; i < objEmployeeProfile.length; i++) {
                        objEmployeeProfileList.add(objEmployeeProfile[i]);
                    }
                    // Runs on the UI thread, so the dialog is created directly from here.
                    LoadSelectApproverDetails(ActionType,objLeave,singleleaveView);
                }
                else
                {
                    Toast.makeText(activityNew.getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * One instance per button, holding that card's request, action code and view, so each click
     * acts on its own request.
     */
    class ButtonListener implements View.OnClickListener {
        LeaveRequest request=null;
        int Action=0;
        View singleleaveView;

        ButtonListener(LeaveRequest objLeave, int action, View singleleaveView1)
        {
            request=objLeave;
            Action=action;
            singleleaveView=singleleaveView1;
        }


        @Override
        public void onClick(View view) {
            // The stored approver IDs are removed before each action. Rejections and approvals
            // that skip the dialog therefore send an empty pOwnerID, not IDs from an earlier
            // choice.
            SharedPreferences.Editor editornew = getApplicationContext().getSharedPreferences("Welrolix", 0).edit();
            editornew.remove("ApproverSelectedIDS");
            editornew.commit();
            // Approval goes through approver selection only when the request allows choosing and
            // is not the last step. For example, Approve with AllowToChooseApprover "1" and
            // ISLastStep "1" calls PerformAction directly, and Reject (code 3) always does.
            if(Action==2 && request.AllowToChooseApprover.equals("1")&&request.ISLastStep.equals("0")) {
                new GetNextApprovarList(getSharedPreferences("Welrolix", 0),
                        getApplicationContext(),Action,request,singleleaveView).execute();
            }
            else {
                new PerformAction(Action, request, singleleaveView).execute();
            }
        }
    }

    /**
     * Submits an approve or reject decision through "LeaveApprovalForm". On a response containing
     * "True" it lowers the stored approval count and restarts the screen; on any other response it
     * shows that response as a toast.
     */
    public class PerformAction extends AsyncTask<String,Void,String> {
        private LeaveRequest objLeaveRequest=null;
        private SharedPreferences SharedPref;
        private int ActionType;
        int Action=0;
        View singleLeaveView;
        PerformAction(int Action,LeaveRequest Leave,View singleLeaveView1){
            // Reads the preferences when constructed, but the values themselves are read in
            // doInBackground. A value written by Assign just before execute is therefore already
            // visible.
            this.SharedPref= getSharedPreferences("Welrolix", 0);
            this.ActionType=Action;
            this.objLeaveRequest = Leave;
            singleLeaveView=singleLeaveView1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog2= new ProgressDialog(LeaveManagement.this);
            progressDialog2.setMessage("Loading");
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.setCancelable(false);
            progressDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest objSoapReq1 = new Utility.SoapRequest("LeaveApprovalForm", DomainURL);
            ArrayList<PropertyInfo> Param=new ArrayList<>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientID);
            pClientID.setType(String.class);
            Param.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(UserID);
            pUserID.setType(String.class);
            Param.add(pUserID);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(objLeaveRequest.RequestID);
            pRequestID.setType(String.class);
            Param.add(pRequestID);

            PropertyInfo pAction = new PropertyInfo();
            pAction.setName("pAction");
            // ActionType is the action code from the card: 2 for Approve and 3 for Reject.
            pAction.setValue(ActionType);
            pAction.setType(String.class);
            Param.add(pAction);

            // pOwnerID holds the comma-separated approver IDs saved by Assign, or an empty string
            // when none were chosen or the key was cleared by ButtonListener.
            String ApproverSelectedValues = SharedPref.getString("ApproverSelectedIDS","");
            PropertyInfo pOwnerID = new PropertyInfo();
            pOwnerID.setName("pOwnerID");
            if(ApproverSelectedValues.equals(""))
                pOwnerID.setValue("");
            else
                pOwnerID.setValue(ApproverSelectedValues);
            pOwnerID.setType(String.class);
            Param.add(pOwnerID);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            // Workflow, requester, category (taken from PaymentType) and notifiers are sent as
            // their String.valueOf text.
            pWorkFlowID.setValue(String.valueOf(objLeaveRequest.WorkflowID));
            pWorkFlowID.setType(String.class);
            Param.add(pWorkFlowID);

            PropertyInfo pRequestedFor = new PropertyInfo();
            pRequestedFor.setName("pRequestedFor");
            pRequestedFor.setValue(String.valueOf(objLeaveRequest.RequestedFor));
            pRequestedFor.setType(String.class);
            Param.add(pRequestedFor);

            PropertyInfo pCategory = new PropertyInfo();
            pCategory.setName("pCategory");
            pCategory.setValue(String.valueOf(objLeaveRequest.PaymentType));
            pCategory.setType(String.class);
            Param.add(pCategory);

            PropertyInfo pNotifiers = new PropertyInfo();
            pNotifiers.setName("pNotifiers");
            pNotifiers.setValue(String.valueOf(objLeaveRequest.Notifiers));
            pNotifiers.setType(String.class);
            Param.add(pNotifiers);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(UserSecurityKey));
            pOKey.setType(Integer.class);
            Param.add(pOKey);

            String ResultJSON = objSoapReq1.GetResponse(Param);
            return ResultJSON;
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);

            // There is no return here. "Invalid Request" does not contain "True", so the else
            // branch below also shows it as a toast while Login starts.
            if (Result.equals("Invalid Request")) {
                Intent objFormLayout = new Intent(LeaveManagement.this.currentActivity, Login.class);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objFormLayout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objFormLayout.putExtra("ChkInvalidRequest", "1");
                startActivity(objFormLayout);
            }
            // Success is any response containing "True" as a substring, with capital T.
            if(Result.contains("True")){
                Integer LeaveApprovalCount=0;
                final SharedPreferences Sharedpref= getSharedPreferences("Welrolix", 0);
                String LeaveApprovaCount = Sharedpref.getString("LeaveApprovalCount", "");
                // The stored count must be an integer string. For example, "4" becomes "3". An
                // empty count is left as it is.
                if(!LeaveApprovaCount.equals("")&&LeaveApprovaCount!="0"){
                    LeaveApprovalCount=Integer.valueOf(LeaveApprovaCount)-1;
                    SharedPreferences.Editor editornew = SharedPref.edit();
                    editornew.putString("LeaveApprovalCount",String.valueOf(LeaveApprovalCount));
                    editornew.commit();
                }
                // Finishing and then starting the same intent recreates the screen, so onCreate
                // fetches balances and approvals again and the handled card no longer appears.
                finish();
                startActivity(getIntent());
                progressDialog2.cancel();
            }
            else{
                // On failure the dialog closes and the raw response text is shown. The card stays
                // as it was.
                progressDialog2.cancel();
                Toast.makeText(getApplicationContext(),Result, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
