package com.welrolix.www.welrolix;
import Common.LookUpList;
import LMS.CompOffDetails;

import Timesheet.CurrentStep;
import Timesheet.WorkflowRequest;
import User.EmployeeSearchDetails;
import User.NotifyUsers;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Leave application screen. Each request below is an AsyncTask that calls one SOAP method with the
 * stored session values and feeds the result back into this activity's fields and views.
 */
public class ApplyLeave extends Main2Activity {

    TextView FromDate,ToDate;
    /**
     * DayZone alone starts at -1. The other date parts stay null until set, and
     * FetchLeaveEntitlementList uses a null TYear to mean no end date has been chosen.
     */
    Integer FYear,FMonth,FDay,TYear,TMonth,TDay,DayZone = -1;
    public List<CompOffDetails> objCompOffLeaveList = new ArrayList<>();
    /**
     * "-1" in LeaveTypeID means no leave type has been picked yet. ISPartialDay is kept as the
     * text "true" or "false" because it is sent as a String parameter.
     */
    String LeaveTypeID = "-1",ISPartialDay = "false";
    String EntitleID;
    Integer StartDuration,EndDuration,IsPartialType;
    LookUpList[] objLookUpDetails;
    TextView txtSelectApprover,txtInformUsers;
    String AllowChooseOwnerVal;
    WorkflowRequest objWorkFlowDetails;
    /**
     * One progress dialog is shared by every task. Tasks that do not create it still cancel it, so
     * whichever task showed it is the one expected to be cancelled last in the chain.
     */
    ProgressDialog p1;
    LinearLayout lnrSelectApprover,lnrInformTo;
    /**
     * An empty LeaveUserId or "-1" means the leave is for the signed-in user. Every request then
     * falls back to the stored UserID.
     */
    String RequestID,LeaveUserId;
    String WorkFlowID;

    /**
     * Loads the comp-off entitlements for the chosen leave type and user. It marks the ones
     * already chosen before LoadCompOffLeaveDetails draws them.
     */
    public class FetchLeaveEntitlementList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchLeaveEntitlementList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created here and cancelled in onPostExecute, so the screen is blocked
            // until the list arrives.
            p1 = new ProgressDialog(ApplyLeave.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetEntitlement", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            // parseInt throws NumberFormatException if "ClientiD" is missing, because the default
            // is an empty string.
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pLeaveTypeID = new PropertyInfo();
            pLeaveTypeID.setName("pLeaveTypeID");
            pLeaveTypeID.setValue(LeaveTypeID.toString());
            pLeaveTypeID.setType(String.class);
            ParamList.add(pLeaveTypeID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            // LeaveUserId must be non-null here. equals is called on it directly.
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pUserID.setValue(UserID);
            }else {
                pUserID.setValue(LeaveUserId);
            }
            pUserID.setType(Integer.class);
            ParamList.add(pUserID);

            // With an end date, mode 2 is sent with that date. Without one, mode 1 is sent with an
            // empty date. The date is day/month/year without padding: TDay 5 and TMonth 3 give
            // "5/3/" followed by the year.
            if (TYear != null) {
                PropertyInfo pEndDate = new PropertyInfo();
                pEndDate.setName("pEndDate");
                pEndDate.setValue(TDay+"/"+TMonth+"/"+TYear);
                pEndDate.setType(String.class);
                ParamList.add(pEndDate);

                PropertyInfo pMode = new PropertyInfo();
                pMode.setName("pMode");
                pMode.setValue(2);
                pMode.setType(Integer.class);
                ParamList.add(pMode);
            } else {
                PropertyInfo pEndDate = new PropertyInfo();
                pEndDate.setName("pEndDate");
                pEndDate.setValue("");
                pEndDate.setType(String.class);
                ParamList.add(pEndDate);

                PropertyInfo pMode = new PropertyInfo();
                pMode.setName("pMode");
                pMode.setValue(1);
                pMode.setType(Integer.class);
                ParamList.add(pMode);
            }

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The login screen is started, but the method does not return. The rest of the
            // response handling still runs on the same text.
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            // An empty list becomes "". Gson returns null for empty input, so the loop below adds
            // nothing and the list stays empty.
            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }
            Gson gson = new Gson();
            CompOffDetails[] objCompOff = gson.fromJson(response, CompOffDetails[].class);

            // A fresh list replaces any earlier one, so entries are never carried over between
            // fetches.
            objCompOffLeaveList = new ArrayList<>();
            objCompOffLeaveList.clear();
            // This holds the previously chosen entitlement IDs as a comma list. For example, with
            // "12,40" stored, an entry whose EntitleID is "40" gets IsTaskSelected "1" and every
            // other entry gets "0".
            String strSelectedIds = SharedPref.getString("CompOffSelectedTaskIDS", "");
            for (int i = 0; objCompOff != null && i < objCompOff.length; i++) {
                if (strSelectedIds.equals("")) {
                    objCompOff[i].IsTaskSelected = "0";
                } else {
                    String[] arrSelectedID = strSelectedIds.split(",");
                    if (arrSelectedID.length > 0) {
                        for (int j = 0; j < arrSelectedID.length; j++) {
                            // The match is an exact string compare, so spaces around the commas
                            // would prevent a match.
                            if (arrSelectedID[j].equals(objCompOff[i].EntitleID)) {
                                objCompOff[i].IsTaskSelected = "1";
                                break;
                            } else {
                                objCompOff[i].IsTaskSelected = "0";
                            }
                        }
                    }
                }
                objCompOffLeaveList.add(objCompOff[i]);
            }

            LoadCompOffLeaveDetails();
            p1.cancel();
        }

    }

    /**
     * Asks the server to simulate the leave days and balance for the current dates and partial-day
     * settings. The raw reply is stored under "SharedSimulateList" before LoadSimulateDetails is
     * called.
     */
    public class FetchSimulationLeaveList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchSimulationLeaveList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("SimulateLeaveDaysandGetLeaveBalanceNew", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pUserID.setValue(UserID);
            }else {
                pUserID.setValue(LeaveUserId);
            }
            pUserID.setType(String.class);
            ParamList.add(pUserID);

            PropertyInfo pLeaveType = new PropertyInfo();
            pLeaveType.setName("pLeaveType");
            pLeaveType.setValue(LeaveTypeID);
            pLeaveType.setType(String.class);
            ParamList.add(pLeaveType);

            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            // The start and end dates are built from the boxed fields. Any part that is still null
            // is sent as the text "null".
            pStartDate.setValue(FDay+"/"+FMonth+"/"+FYear);
            pStartDate.setType(String.class);
            ParamList.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            pEndDate.setValue(TDay+"/"+TMonth+"/"+TYear);
            pEndDate.setType(String.class);
            ParamList.add(pEndDate);

            PropertyInfo pISPartialDay = new PropertyInfo();
            pISPartialDay.setName("ISPartialDay");
            pISPartialDay.setValue(ISPartialDay);
            pISPartialDay.setType(String.class);
            ParamList.add(pISPartialDay);

            // A DayZone still at its initial -1 is set to 0. That change stays on the field after
            // this request.
            if(DayZone.equals(-1)){
                DayZone = 0;
            }

            PropertyInfo pPartialType = new PropertyInfo();
            pPartialType.setName("pPartialType");
            pPartialType.setValue(IsPartialType);
            pPartialType.setType(String.class);
            ParamList.add(pPartialType);

            PropertyInfo pStartDuration = new PropertyInfo();
            pStartDuration.setName("pStartDuration");
            pStartDuration.setValue(StartDuration);
            pStartDuration.setType(String.class);
            ParamList.add(pStartDuration);

            PropertyInfo pEndDuration = new PropertyInfo();
            pEndDuration.setName("pEndDuration");
            pEndDuration.setValue(EndDuration);
            pEndDuration.setType(String.class);
            ParamList.add(pEndDuration);

            // A new request has no RequestID and is sent as "-1". The field itself is overwritten,
            // so later checks also see "-1".
            if(RequestID == null || RequestID.equals("")){
                RequestID = "-1";
            }
            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(RequestID);
            pRequestID.setType(String.class);
            ParamList.add(pRequestID);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            // commit writes synchronously, so the stored list is in place before
            // LoadSimulateDetails runs.
            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("SharedSimulateList", String.valueOf(response));
            edit.commit();
            LoadSimulateDetails();

        }

    }

    /**
     * Loads the half-day types into objLookUpDetails and caches the raw reply under
     * "SharedHalfDayList". Unlike the other requests, the client ID is sent here as a String.
     */
    public class FetchHalfDayList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchHalfDayList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetHalfDayType", DomainUrl);

            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(MailClientID);
            pClientId.setType(String.class);
            ParamList.add(pClientId);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            Gson gson = new Gson();
            objLookUpDetails = gson.fromJson(response, LookUpList[].class);

            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("SharedHalfDayList", String.valueOf(response));
            edit.commit();

            String fdate = FromDate.getText().toString();
            String tdate = ToDate.getText().toString();

            // The simulation runs only once both dates are filled in. It then takes over the
            // shared dialog. Otherwise the dialog is cancelled here.
            if(!fdate.equals("") && !tdate.equals("")) {
                SharedPreferences pref = getSharedPreferences("Welrolix", MODE_PRIVATE);
                Context CurrentApplication = getApplicationContext();
                new FetchSimulationLeaveList(pref, CurrentApplication).execute();
            }else {
                p1.cancel();
            }
        }

    }

    /**
     * Loads the users who can be informed. The array and the "SharedInformToList" cache are
     * updated only for a non-empty reply, so an empty reply leaves the earlier list in place.
     */
    public class FetchInformUserList extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        FetchInformUserList(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            p1 = new ProgressDialog(ApplyLeave.this );
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetInformToUsers", DomainUrl);
            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(Integer.parseInt(MailClientID));
            pClientId.setType(Integer.class);
            ParamList.add(pClientId);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            if(!response.equals("")) {
                Gson gson = new Gson();
                objEmployeeSearch = gson.fromJson(response, EmployeeSearchDetails[].class);

                SharedPreferences.Editor edit = SharedPref.edit();
                edit.putString("SharedInformToList", String.valueOf(response));
                edit.commit();
            }

            // This is called even when nothing new was loaded.
            LoadInformToDetails();
        }

    }

    /**
     * Fetches the workflow for WorkFlowID on behalf of the leave user. It sets whether an approver
     * can be chosen and how many users will be informed.
     */
    public class GetNewWFRequest extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        GetNewWFRequest(SharedPreferences sharedPref, Context applicationContext) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = applicationContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String MailClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objRequest = new Utility.SoapRequest("GetNewWFRequest", DomainUrl);
            ArrayList<PropertyInfo> ParamList = new ArrayList<>();

            PropertyInfo pClientId = new PropertyInfo();
            pClientId.setName("pClientID");
            pClientId.setValue(MailClientID);
            pClientId.setType(String.class);
            ParamList.add(pClientId);

            PropertyInfo pUserId = new PropertyInfo();
            pUserId.setName("pUserID");
            pUserId.setValue(UserID);
            pUserId.setType(String.class);
            ParamList.add(pUserId);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            pWorkFlowID.setValue(WorkFlowID);
            pWorkFlowID.setType(String.class);
            ParamList.add(pWorkFlowID);

            PropertyInfo pRequestFor = new PropertyInfo();
            pRequestFor.setName("pRequestFor");
            if(LeaveUserId.equals("-1") || LeaveUserId.equals("")){
                pRequestFor.setValue(UserID);
            }else {
                pRequestFor.setValue(LeaveUserId);
            }
            pRequestFor.setType(String.class);
            ParamList.add(pRequestFor);

            PropertyInfo pParam = new PropertyInfo();
            pParam.setName("pOKey");
            pParam.setValue(String.valueOf(UserSecurityKey));
            pParam.setType(String.class);
            ParamList.add(pParam);
            String responseLY = objRequest.GetResponse(ParamList);
            return responseLY;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent i = new Intent(ApplyLeave.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }

            if (response.equals("[]")) {
                p1.cancel();
                response = "";
            }

            // An empty reply, including "[]" turned into "", makes the JSONObject constructor
            // throw. The catch below skips all view updates, but the dialog is still cancelled
            // after it.
            JSONObject objWorkFLow = null;
            try {
                objWorkFLow = new JSONObject(response);
                Gson gson = new Gson();
                objWorkFlowDetails = gson.fromJson(response, WorkflowRequest.class);
                // CurrentStep is parsed on its own from the nested "CurrentStep" object rather
                // than relying on the outer Gson parse.
                objWorkFlowDetails.CurrentStep = gson.fromJson(String.valueOf(objWorkFLow.getJSONObject("CurrentStep")), CurrentStep.class);

                SharedPreferences.Editor edit = SharedPref.edit();
                edit.putString("SharedWorkFlowList", String.valueOf(response));
                edit.commit();

                // AllowChooseOwnerVal is "1" when the approver list is shown and "" otherwise. The
                // approver count always starts at 0.
                if(objWorkFlowDetails.AllowChooseOwner){
                    AllowChooseOwnerVal = "1";
                    txtSelectApprover.setText("Approvers(0)");
                    lnrSelectApprover.setVisibility(View.VISIBLE);
                }else {
                    lnrSelectApprover.setVisibility(View.GONE);
                    AllowChooseOwnerVal = "";
                }

                if(objWorkFlowDetails.IsEnableNotifier) {
                    txtInformUsers.setText("Inform To (0)");
                    lnrInformTo.setVisibility(View.VISIBLE);

                    new NotifyUsers();
                    // For an existing request, the count comes from the IDs already stored under
                    // "InformSelectedIDS". An empty value, "0" or "-1" shows 0.
                    if(RequestID != null && !RequestID.equals("") && !RequestID.equals("-1")) {
                        String strSelectedNotifierIds = SharedPref.getString("InformSelectedIDS", "");
                        if (strSelectedNotifierIds.equals("-1") || strSelectedNotifierIds == null || strSelectedNotifierIds.equals("") || strSelectedNotifierIds.equals("0")) {
                            txtInformUsers.setText("Inform To (0)");
                            lnrInformTo.setVisibility(View.VISIBLE);
                        } else {
                            if (!strSelectedNotifierIds.equals("")) {
                                // The count is the number of comma-separated parts. For example,
                                // "7,9,15" shows "Inform To (3)".
                                String[] arrSelectedTillDateIDS = strSelectedNotifierIds.split(",");
                                if (arrSelectedTillDateIDS.length > 0) {
                                    txtInformUsers.setText("Inform To (" + arrSelectedTillDateIDS.length + ")");
                                } else {
                                    txtInformUsers.setText("Inform To (0)");
                                }
                            }
                            lnrInformTo.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // For a new request, the workflow's default notify users become the stored
                        // selection. For example, users 7 and 9 are saved as "7,9" and shown as
                        // "Inform To (2)". If NotifyUsers is null, the stored value is left as it
                        // was.
                        if(objWorkFlowDetails.NotifyUsers != null) {
                            String strInformUserIDS = "";
                            for (int ib = 0; ib < objWorkFlowDetails.NotifyUsers.size(); ib++) {
                                if (strInformUserIDS.equals("")) {
                                    strInformUserIDS = objWorkFlowDetails.NotifyUsers.get(ib).UserID;
                                } else {
                                    strInformUserIDS = strInformUserIDS + "," + objWorkFlowDetails.NotifyUsers.get(ib).UserID;
                                }
                            }
                            txtInformUsers.setText("Inform To (" + objWorkFlowDetails.NotifyUsers.size() + ")");

                            SharedPreferences.Editor edit1 = SharedPref.edit();
                            edit1.putString("InformSelectedIDS", String.valueOf(strInformUserIDS));
                            edit1.commit();
                        }
                    }

                }else {
                    // Even when the workflow disables notifiers, an earlier non-empty selection
                    // keeps the Inform To row visible with its count.
                    String strSelectedNotifierIds = SharedPref.getString("InformSelectedIDS", "");
                    if (strSelectedNotifierIds.equals("-1") || strSelectedNotifierIds == null || strSelectedNotifierIds.equals("") || strSelectedNotifierIds.equals("0")) {
                        lnrInformTo.setVisibility(View.GONE);
                    } else {
                        if (!strSelectedNotifierIds.equals("")) {
                            String[] arrSelectedTillDateIDS = strSelectedNotifierIds.split(",");
                            if (arrSelectedTillDateIDS.length > 0) {
                                txtInformUsers.setText("Inform To (" + arrSelectedTillDateIDS.length + ")");
                            } else {
                                txtInformUsers.setText("Inform To (0)");
                            }
                        }
                        lnrInformTo.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Cancelling here also closes a dialog shown by an earlier task, since p1 is shared.
            p1.cancel();
        }

    }

}
