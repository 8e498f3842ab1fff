/*
 * Fills a list with claim requests in one of two row layouts, chosen by the integer mode passed to
 * the constructor. Mode 2 shows a team row with employee details and approve and reject buttons.
 * Any other mode shows the user's own claim with its status only. Tapping a row opens a detail
 * screen with the request and the mode. Tapping approve or reject shows a progress dialog, held in
 * an adapter field, and starts a background task that sends the action through the SOAP helper
 * using values from shared preferences; on the main thread it then updates the row, cancels that
 * dialog and reopens the claims dashboard, or sends the user to login on an invalid request.
 */
package com.welrolix.www.welrolix;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start every activity and anchor the progress dialog and the toasts.
     */
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Backing list, held by reference and read only by position.
     */
    private List<ClaimRequest> LeaveRequests;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * Shared between the two inner classes: ButtonListener.onClick creates and shows it, and
     * PerformAction.onPostExecute cancels it.
     */
    ProgressDialog progressDialog;

    private SharedPreferences SharedPref;
    /**
     * Display mode: 2 selects the team layout in getView and any other value selects the self
     * layout; it is also forwarded to the detail screen as ContextMode.
     */
    private Integer mContext;
    private Context CurrentApplication;

    /**
     * Opens the detail screen for one request, passing along the adapter's display mode.
     */
    class LeaveDetailListener implements View.OnClickListener {
        ClaimRequest m = null;
        Integer Context = 1;

        LeaveDetailListener(ClaimRequest m, Integer Context) {
            this.m = m;
            this.Context = Context;
        }

        @Override
        public void onClick(View v) {
            Intent objDetail = new Intent(activity, DetailClaimList.class);
            // Passing the request as an extra works because ClaimRequest implements Serializable.
            objDetail.putExtra("objLeaveRequest", m);
            objDetail.putExtra("ContextMode", Context);

            activity.startActivity(objDetail);
        }
    }

    /**
     * Click handler for a row's approve or reject button; Action is 2 for approve and 3 for
     * reject, as wired in getView.
     */
    class ButtonListener implements View.OnClickListener {

        /**
         * Keeps the row's own views so the task can hide the buttons and show the status once the
         * call succeeds.
         */
        Button approve = null;
        Button reject = null;
        ClaimRequest m = null;
        TextView StatusText = null;
        int Action = 0;

        ButtonListener(ClaimRequest m, Button approve, Button reject, int Action, TextView StatusText) {
            this.m = m;
            this.approve = approve;
            this.reject = reject;
            this.Action = Action;
            this.StatusText = StatusText;

        }

        @Override
        public void onClick(View view) {
            // Not cancellable by back press or outside touch, so it stays up until onPostExecute
            // cancels it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The adapter's preferences and context go to the task, and Action becomes its
            // ActionType.
            ClaimListAdapter.PerformAction task = new ClaimListAdapter.PerformAction(SharedPref, CurrentApplication, Action, m, approve,
                    reject, StatusText);
            task.execute();
        }
    }

    /**
     * Sends an approve or reject action for one request off the main thread, then updates that
     * request's row.
     */
    public class PerformAction extends AsyncTask<String, Void, String> {
        private ClaimRequest objLeaveRequest = null;
        Button approve = null;
        Button reject = null;
        TextView StatusText = null;

        int Action = 0;
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        /**
         * 2 for approve or 3 for reject; it is sent to the server and also picks the status text
         * after success.
         */
        private int ActionType;


        PerformAction(SharedPreferences SharedPref, Context CurrentApplication, int ActionType, ClaimRequest objLeaveRequest,
                      Button approve, Button reject, TextView StatusText) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = CurrentApplication;
            this.ActionType = ActionType;

            this.objLeaveRequest = objLeaveRequest;
            this.approve = approve;
            this.reject = reject;
            this.StatusText = StatusText;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // Any key missing from preferences becomes an empty string and is sent as is.
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserId = SharedPref.getString("UserID", "");

            String OKey = SharedPref.getString("UserSecurityKey", "");



            // Approve and reject both call the same remote method; only pAction tells them apart.
            Utility.SoapRequest sr = new Utility.SoapRequest("ApproveLeave", DomainURL);
            ArrayList<PropertyInfo> propertyInfo = new ArrayList<PropertyInfo>();

            PropertyInfo PropertyObj1 = new PropertyInfo();
            PropertyObj1.setName("pClientID");
            PropertyObj1.setValue(ClientID);
            PropertyObj1.setType(String.class);

            propertyInfo.add(PropertyObj1);


            PropertyInfo PropertyObj2 = new PropertyInfo();
            PropertyObj2.setName("pUserID");
            PropertyObj2.setValue(UserId);
            PropertyObj2.setType(String.class);
            propertyInfo.add(PropertyObj2);

            PropertyInfo PropertyObj3 = new PropertyInfo();
            PropertyObj3.setName("pRequestID");
            // Identifies which request the action applies to.
            PropertyObj3.setValue(objLeaveRequest.RequestID);
            PropertyObj3.setType(String.class);
            propertyInfo.add(PropertyObj3);

            PropertyInfo PropertyObj4 = new PropertyInfo();
            PropertyObj4.setName("pAction");
            PropertyObj4.setValue(ActionType);
            PropertyObj4.setType(String.class);
            propertyInfo.add(PropertyObj4);


            PropertyInfo PropertyObj5 = new PropertyInfo();
            PropertyObj5.setName("pOKey");
            PropertyObj5.setValue(String.valueOf(OKey));
            PropertyObj5.setType(Integer.class);
            propertyInfo.add(PropertyObj5);

            // The response text alone decides what onPostExecute does.
            return sr.GetResponse(propertyInfo);


        }

        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            // An exact "Invalid Request" reply sends the user to login with a marker extra;
            // execution still continues to the checks below.
            if (result.equals("Invalid Request")) {
                Intent LoginActivity = new Intent(activity, Login.class);
                LoginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LoginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginActivity.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(LoginActivity);
            }

            // Success is any reply containing "True" as a substring, so "True" and longer text
            // that includes it both count.
            if (result.contains("True") == true) {
                // Setting Access to "0" makes ModifyButtons keep both buttons hidden if this
                // object is drawn again.
                objLeaveRequest.Access = "0";
                reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.INVISIBLE);
                StatusText.setVisibility(View.VISIBLE);

                // An ActionType other than 2 or 3 still hides the buttons but leaves the status
                // text unchanged.
                if (ActionType == 2) {
                    StatusText.setText("Approved");
                    objLeaveRequest.StatusText = "Approved";
                    Toast.makeText(activity, "Approved", Toast.LENGTH_SHORT).show();

                } else if (ActionType == 3) {
                    StatusText.setText("Rejected");
                    objLeaveRequest.StatusText = "Rejected";
                    Toast.makeText(activity, "Rejected", Toast.LENGTH_SHORT).show();

                }
                progressDialog.cancel();
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing dashboard instance,
                // so the list is shown again from the dashboard.
                Intent Dashboard = new Intent(activity, ClaimsDashBoard.class);
                Dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Dashboard);

            }
            // Runs for every reply, including failures, so the dialog closes even when nothing
            // changed.
            progressDialog.cancel();
        }
    }

    public ClaimListAdapter(Activity activity, List<ClaimRequest> claimRequests, SharedPreferences SharedPref, Integer Context, Context CurrentApplication) {
        this.activity = activity;
        this.LeaveRequests = claimRequests;
        this.SharedPref = SharedPref;
        this.mContext = Context;
        this.CurrentApplication = CurrentApplication;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // A bad position yields a placeholder Object rather than an exception.
        try {
            return LeaveRequests.get(location);
        } catch (Exception e) {
            return new Object();
        }
    }

    /**
     * Unlike getItem, a bad position throws here; getView relies on this method for every row.
     */
    public ClaimRequest getJsonItem(Integer location) {

        ClaimRequest obj = new ClaimRequest();

        return LeaveRequests.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns an empty string when the key is absent or its value cannot be read as a string,
     * since JSONObject.getString throws in those cases.
     */
    public String getJsonString(String Key, JSONObject jsonMessage) {
        String Value = "";
        try {

            Value = jsonMessage.getString(Key);


        } catch (Exception e) {
            Value = "";
        }

        return Value;
    }

    /**
     * Used by the self layout: it only makes the status visible and colours it; that layout has no
     * action buttons.
     */
    private void SelfModifyButtons(ClaimRequest objLeaveRequest,
                                   TextView status) {
        status.setVisibility(View.VISIBLE);
        status.setTextColor(Color.WHITE);

        // Both "1" and "1.0" match, so integer and decimal text forms of the same status get the
        // same colour; an unknown status gets the same colour as 1.
        if (objLeaveRequest.BaseStatus.equals("1") || objLeaveRequest.BaseStatus.equals("1.0")) {

            status.setTextColor(Color.parseColor("#e67f22"));
        } else if (objLeaveRequest.BaseStatus.equals("2") || objLeaveRequest.BaseStatus.equals("2.0")) {

            status.setTextColor(Color.parseColor("#399a10"));
        } else if (objLeaveRequest.BaseStatus.equals("3") || objLeaveRequest.BaseStatus.equals("3.0")) {

            status.setTextColor(Color.parseColor("#ff8877"));
        } else {
            status.setTextColor(Color.parseColor("#e67f22"));
        }

    }

    /**
     * Both buttons start hidden, and only the Access "1" branch below can make either of them
     * visible.
     */
    private void ModifyButtons(ClaimRequest objLeaveRequest, Button approve,
                               Button reject, TextView status) {
        reject.setVisibility(View.INVISIBLE);
        approve.setVisibility(View.INVISIBLE);
        status.setVisibility(View.VISIBLE);

        // White is only a starting value; every branch below replaces it.
        status.setTextColor(Color.WHITE);

        if (objLeaveRequest.BaseStatus.equals("1") || objLeaveRequest.BaseStatus.equals("1.0")) {

            status.setTextColor(Color.parseColor("#e67f22"));
        } else if (objLeaveRequest.BaseStatus.equals("2") || objLeaveRequest.BaseStatus.equals("2.0")) {

            status.setTextColor(Color.parseColor("#399a10"));
        } else if (objLeaveRequest.BaseStatus.equals("3") || objLeaveRequest.BaseStatus.equals("3.0")) {

            status.setTextColor(Color.parseColor("#ff8877"));
        } else {
            status.setTextColor(Color.parseColor("#e67f22"));
        }


        // Access "1": Type "2" shows both buttons; Type "3" on the last step shows approve only;
        // any other case shows approve only when it is not the last step. For example, Type "4"
        // with IsLastStep "1" leaves both hidden.
        if (objLeaveRequest.Access.equals("1")) {
            if (objLeaveRequest.Type.equals("2")) {
                reject.setVisibility(View.VISIBLE);
                approve.setVisibility(View.VISIBLE);
            } else if (objLeaveRequest.Type.equals("3") && objLeaveRequest.IsLastStep.equals("1")) {
                reject.setVisibility(View.INVISIBLE);
                approve.setVisibility(View.VISIBLE);
            } else {
                if (!objLeaveRequest.IsLastStep.equals("1")) {
                    reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.VISIBLE);
                }
            }


        } else if (objLeaveRequest.Access.equals("0")) {
            //Action Buttons Hide
            if (objLeaveRequest.RequestedFor.equals(objLeaveRequest.LastActionBy) && objLeaveRequest.RequestedFor.equals(SharedPref.getString("UserID", ""))) {

                // Reached for a request made for the current user, who also acted last; a Closed
                // status leaves both buttons hidden as they were set at the top.
                if (objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())) {
                    //continue
                } else {

                    reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);

                }
            } else {
                // In every remaining Access "0" case the branches only hide buttons, which were
                // already hidden, so these rows never show an action.
                if (SharedPref.getString("UserID", "").equals(objLeaveRequest.RequestedBy)) {
                    if (objLeaveRequest.StatusText.toLowerCase().equals("Submitted".toLowerCase())) {
                        reject.setVisibility(View.INVISIBLE);
                        approve.setVisibility(View.INVISIBLE);

                    } else if (objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase())) {
                        reject.setVisibility(View.INVISIBLE);
                        approve.setVisibility(View.INVISIBLE);

                    } else if (objLeaveRequest.IsLastStep.equals("1")) {
                        reject.setVisibility(View.INVISIBLE);
                        approve.setVisibility(View.INVISIBLE);

                    }
                } else if (objLeaveRequest.ProcessType.equals("1") && objLeaveRequest.RequestedBy.equals(SharedPref.getString("UserID", ""))) {
                    reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);

                } else {
                    reject.setVisibility(View.INVISIBLE);
                    approve.setVisibility(View.INVISIBLE);

                }
            }

        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
//        Team claim view
        if (mContext == 2) {

            // Created on the first call and reused for every later row.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row instead of reusing convertView; with a null root,
            // layout parameters from a parent are not applied.
            View eView = inflater.inflate(R.layout.activity_claim_list_adapter, null);

            if (mContext == 2) {
                // Team mode shows the team section and removes the self section from the layout.
                RelativeLayout teamTab = (RelativeLayout) eView.findViewById(R.id.team_tab_claim);
                teamTab.setVisibility(View.VISIBLE);

                RelativeLayout myTab = (RelativeLayout) eView.findViewById(R.id.myselftab_claim);
                myTab.setVisibility(View.GONE);

            } else {
                RelativeLayout teamTab = (RelativeLayout) eView.findViewById(R.id.team_tab_claim);
                teamTab.setVisibility(View.GONE);

                RelativeLayout myTab = (RelativeLayout) eView.findViewById(R.id.myselftab_claim);
                myTab.setVisibility(View.VISIBLE);
            }


            // The shared Volley image loader is fetched again on every row.
            imageLoader = GlobalVariables.getInstance().getImageLoader();
            final CircularNetworkImageView profilePhoto = (CircularNetworkImageView) eView
                    .findViewById(R.id.employeepic);
            TextView empname = (TextView) eView.findViewById(R.id.empname);
            TextView empposition = (TextView) eView.findViewById(R.id.empposition);
            final TextView empleave = (TextView) eView.findViewById(R.id.empleave);
            TextView fromdate = (TextView) eView.findViewById(R.id.fromdate);
            TextView claim = (TextView) eView.findViewById(R.id.claim_txt);
            TextView inr = (TextView) eView.findViewById(R.id.inr);
            final TextView status = (TextView) eView.findViewById(R.id.status);
            final Button approve = (Button) eView.findViewById(R.id.approve);
            final Button reject = (Button) eView.findViewById(R.id.reject);
            // Hidden until ModifyButtons makes it visible, which it does as its first step.
            status.setVisibility(View.INVISIBLE);
            TextView calenderIcon = (TextView) eView.findViewById(R.id.txtcalender);
            TextView subDate = (TextView) eView.findViewById(R.id.claim_subdate);
            TextView shortTextCalneder = (TextView) eView.findViewById(R.id.txtcalender);
            TextView rs = (TextView) eView.findViewById(R.id.inr_rs);
            final TextView empInitial = (TextView) eView
                    .findViewById(R.id.txtEmpInitialClaimImage);

            // Loaded from the assets on every row so that the button and calendar-icon text render
            // as glyphs.
            Typeface font = Typeface.createFromAsset(eView.getContext().getAssets(),
                    "fontawesome-webfont.ttf");
            approve.setTypeface(font);
            reject.setTypeface(font);
            calenderIcon.setTypeface(font);

            // Throws for a position outside the list.
            ClaimRequest m = getJsonItem(position);
            try {
                // Any exception, such as a null field in the request, is swallowed so the rest of
                // the row is still filled; button visibility stays as far as ModifyButtons got.
                ModifyButtons(m, approve, reject, status);

            } catch (Exception e) {
            }

            // Without a photo, the first letter of the name is shown on a random background. Each
            // channel of nextInt(255) is 0 to 254, e.g. r=10, g=200, b=254, and the colour changes
            // every time the row is drawn.
            if(m.EmployeePhoto == null)
            {
                Random rand = new Random();


                int r = rand.nextInt(255);
                int g = rand.nextInt(255);
                int b = rand.nextInt(255);
                int drawableColor = Color.rgb(r,g,b);
                empInitial.setVisibility(View.VISIBLE);
                empInitial.setText(String.valueOf(m.EmployeeName.charAt(0)));
                // The cast requires the background set on this view in the layout to be a
                // GradientDrawable.
                GradientDrawable bgShape = (GradientDrawable)empInitial.getBackground();
                bgShape.setColor(drawableColor);
            }
            else
            {
                // The URL is the scheme stored in preferences, then "://", the domain,
                // "/UploadedFiles/Client" plus the client id, "/Image/" and the file name. For
                // example, client "7" and photo "p.png" end in
                // "/UploadedFiles/Client7/Image/p.png".
                String client = SharedPref.getString("ClientiD", "");
                String ProfileURl = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "")
                        + "/UploadedFiles/Client" + client + "/Image/" + m.EmployeePhoto;
                profilePhoto.setImageUrl(ProfileURl, imageLoader);
                empInitial.setVisibility(View.GONE);
            }

            empname.setText(m.EmployeeName);
            claim.setText(m.ProgramTitle);
            empposition.setText(m.PositionName);
            // Shown as short currency name, a space, then the amount, e.g. "USD 250".
            rs.setText(m.CurrencyShortName + " " + m.TotalAmount);
            subDate.setText(m.RequestedOnString);
            inr.setVisibility(View.GONE);
            empleave.setText(m.RequestDescription);
            // Shown as "start - end" from the preformatted date strings.
            fromdate.setText(m.StartDateString + " - " + m.EndDateString);
            status.setText(m.StatusText);
            // Team rows hide the date range, the claim title and the calendar icon.
            if (mContext == 2) {
                fromdate.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
                shortTextCalneder.setVisibility(View.GONE);
            }

            if (mContext == 1) {
                profilePhoto.setVisibility(View.GONE);
                empname.setVisibility(View.GONE);
                empposition.setVisibility(View.GONE);
            }
            // These codes reach the server as pAction: 2 for approve, 3 for reject.
            approve.setOnClickListener(new ClaimListAdapter.ButtonListener(m, approve, reject, 2, status));
            reject.setOnClickListener(new ClaimListAdapter.ButtonListener(m, approve, reject, 3, status));

            // Tapping anywhere on the row opens the detail screen.
            eView.setOnClickListener(new ClaimListAdapter.LeaveDetailListener(m, mContext));

            return eView;
        } else {
//            Individual Claim Adapter
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The same layout is used as for team rows, but the self section's views have ids
            // ending in 1.
            View eView = inflater.inflate(R.layout.activity_claim_list_adapter, null);

            if (mContext == 2) {
                RelativeLayout teamTab = (RelativeLayout) eView.findViewById(R.id.team_tab_claim);
                teamTab.setVisibility(View.GONE);

                RelativeLayout myTab = (RelativeLayout) eView.findViewById(R.id.myselftab_claim);
                myTab.setVisibility(View.INVISIBLE);

            } else {
                RelativeLayout teamTab = (RelativeLayout) eView.findViewById(R.id.team_tab_claim);
                teamTab.setVisibility(View.GONE);

                RelativeLayout myTab = (RelativeLayout) eView.findViewById(R.id.myselftab_claim);
                myTab.setVisibility(View.VISIBLE);
            }
            TextView empleave = (TextView) eView.findViewById(R.id.empleave1);
            TextView fromdate = (TextView) eView.findViewById(R.id.fromdate1);
            TextView claim = (TextView) eView.findViewById(R.id.claim_txt1);
            TextView inr = (TextView) eView.findViewById(R.id.inr);
            final TextView status = (TextView) eView.findViewById(R.id.status1);
            TextView calenderIcon = (TextView) eView.findViewById(R.id.txtcalender1);
            TextView subDate = (TextView) eView.findViewById(R.id.claim_subdate1);
            TextView shortTextCalneder = (TextView) eView.findViewById(R.id.txtcalender1);
            TextView rs = (TextView) eView.findViewById(R.id.inr_rs1);

            Typeface font = Typeface.createFromAsset(eView.getContext().getAssets(),
                    "fontawesome-webfont.ttf");

            calenderIcon.setTypeface(font);

            ClaimRequest m = getJsonItem(position);
            try {
                // Exceptions are swallowed here as in the team branch, leaving the status colour
                // as far as it got.
                SelfModifyButtons(m,status);

            } catch (Exception e) {
            }


            claim.setText(m.ProgramTitle);
            rs.setText(m.CurrencyShortName + " " + m.TotalAmount);
            subDate.setText(m.RequestedOnString);
            inr.setVisibility(View.GONE);
            empleave.setText(m.RequestDescription);
            fromdate.setText(m.StartDateString + " - " + m.EndDateString);
            status.setText(m.StatusText);


            // Opens the detail screen with this row's request and the current mode.
            eView.setOnClickListener(new ClaimListAdapter.LeaveDetailListener(m, mContext));

            return eView;
        }

    }
}
