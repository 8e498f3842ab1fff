package com.welrolix.www.welrolix;

import LMS.LeaveType;
import LMS.Reason;
import User.EmployeeSearchDetails;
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
import org.ksoap2.serialization.PropertyInfo;

/**
 * Leave-application screen. Three background tasks load leave balances, leave reasons and
 * inform-to users over SOAP. Their results are cached in SharedPreferences and feed the leave,
 * reason and workflow widgets.
 */
public class ApplyLeave extends Main2Activity {
    Reason[] objReasonList;
    LeaveType objLeave;
    LeaveType[] objLeaveList;
    /**
     * "-1" means no leave type is chosen yet. While it holds, FetchLeaveList shows no balance and
     * FetchReasonList sends "-1" as pLeaveTypeID.
     */
    String LeaveTypeID="-1";
    String ReasonTypeID;
    TextView txtInformUsers;
    TextView main_radio,forward_radio;
    LinearLayout lnrLeaveBalance,lnrReasonType;
    /**
     * Shared by every task in this screen. It is created only in
     * FetchInformUserNotifyList.onPreExecute, so the other tasks' p1.cancel() calls need that task
     * to have run first.
     */
    ProgressDialog p1;
    String LeaveUserId;
    /**
     * Loads the users who can be told about a leave request. The raw JSON is cached under
     * "SharedInformToList".
     */
    public class FetchInformUserNotifyList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchInformUserNotifyList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the user, so it stays up until a "[]" result or
            // other code dismisses it.
            p1 = new ProgressDialog(ApplyLeave.this);
            p1.setMessage("Loading");
            p1.setCancelable(false);
            p1.setCanceledOnTouchOutside(false);
            p1.show();
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";

            DomainURL=SharedPref.getString("DomainURL", "");
            // The key is spelled "ClientiD" with a lower-case i. It must match the key used when
            // the value was written.
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest request1 = new Utility.SoapRequest("GetInformToUsers",DomainURL);
            ArrayList<PropertyInfo> headerArray1=new ArrayList<PropertyInfo>();
            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            // Integer.parseInt throws NumberFormatException on the "" default. The task therefore
            // needs a stored numeric client ID.
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray1.add(clientID);

            PropertyInfo userID=new PropertyInfo();
            userID.setName("pOKey");
            userID.setValue(String.valueOf(SecurityKey));
            userID.setType(String.class);
            headerArray1.add(userID);

            String json = request1.GetResponse(headerArray1);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // When the session is rejected, the user goes to Login with ChkInvalidRequest set.
            // Execution still runs on below, and "Invalid Request" is not "", so the Gson parse
            // that follows still runs on that text.
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
            }

            // An empty JSON array is turned into "". That skips the parse and the cache write, but
            // the previous cached list is kept.
            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }

            if(!result.equals("")) {
                Gson gson = new Gson();
                objEmployeeSearch = gson.fromJson(result, EmployeeSearchDetails[].class);


                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("SharedInformToList", String.valueOf(result));
                editor.commit();
            }
           // Runs on every result, including empty ones, so the search UI is always refreshed from
           // whatever objEmployeeSearch now holds.
           LoadInformToSearchDetails();
        }
    }

    /**
     * Loads the leave reasons for the current LeaveTypeID. It then always starts GetNewWFRequest,
     * so the workflow request runs after the reasons are known.
     */
    public class FetchReasonList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchReasonList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";

            DomainURL=SharedPref.getString("DomainURL", "");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest request = new Utility.SoapRequest("GetLeaveReason",DomainURL);
            ArrayList<PropertyInfo> headerArray=new ArrayList<PropertyInfo>();
            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray.add(clientID);

            PropertyInfo userID=new PropertyInfo();
            userID.setName("pLeaveTypeID");
            // This sends the string field as it stands when the task runs. The value may be "-1"
            // if no leave type was matched.
            userID.setValue(LeaveTypeID);
            userID.setType(String.class);
            headerArray.add(userID);

            PropertyInfo skey=new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(SecurityKey));
            skey.setType(String.class);
            headerArray.add(skey);

            String json = request.GetResponse(headerArray);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
            }

            // "[]" becomes "". Gson returns null for empty input, so objReasonList is null and ""
            // is cached as SharedReasonList.
            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }
            Gson gson = new Gson();
            objReasonList = gson.fromJson(result, Reason[].class);



            SharedPreferences.Editor editor = SharedPref.edit();
            editor.putString("SharedReasonList", String.valueOf(result));
            editor.commit();
            // This shadows the task's own SharedPref field. It opens the "Welrolix" preferences
            // file for the next task.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix",Context.MODE_PRIVATE);
            Context CurrentApplication=getApplicationContext();
            GetNewWFRequest objReq=new GetNewWFRequest(SharedPref,CurrentApplication);
            objReq.execute(new String[0]);

        }
    }

    /**
     * Loads the leave balances for a user. pMode is sent as 0. If LeaveTypeID is set, the matching
     * type's main and carry-forward balances are shown and cached, and the reason and workflow
     * chain starts. FetchHalfDayList is always started at the end.
     */
    public class FetchLeaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchLeaveList(SharedPreferences sharedpref,Context ctx){
            SharedPref = sharedpref;
            CurrentApplication = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... arg0) {
            String DomainURL = "";
            String ClientID = "";
            String UserID = "";
            String SecurityKey = "";
            DomainURL=SharedPref.getString("DomainURL", "");
            ClientID=SharedPref.getString("ClientiD","");
            UserID=SharedPref.getString("UserID","");
            SecurityKey=SharedPref.getString("UserSecurityKey","");
            Utility.SoapRequest request = new Utility.SoapRequest("GetLeaveBalance",DomainURL);
            ArrayList<PropertyInfo> headerArray=new ArrayList<PropertyInfo>();
            PropertyInfo userID=new PropertyInfo();
            userID.setName("pUserID");
            // LeaveUserId must not be null, or this throws. "-1" or "" means the signed-in user,
            // so the stored UserID is sent.
            if(LeaveUserId.equals("-1")||LeaveUserId.equals("")) {
                userID.setValue(UserID);
            }else{
                userID.setValue(LeaveUserId);
            }

            // The type says Integer, but the value set above is a String.
            userID.setType(Integer.class);
            headerArray.add(userID);

            PropertyInfo clientID=new PropertyInfo();
            clientID.setName("pClientID");
            clientID.setValue(Integer.parseInt(ClientID));
            clientID.setType(Integer.class);
            headerArray.add(clientID);

            PropertyInfo pmode=new PropertyInfo();
            pmode.setName("pMode");
            pmode.setValue(0);
            pmode.setType(Integer.class);
            headerArray.add(pmode);

            PropertyInfo skey=new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(SecurityKey));
            skey.setType(String.class);
            headerArray.add(skey);
            String json = request.GetResponse(headerArray);
            return json;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("Invalid Request")){
                Intent mainIntent = new Intent(ApplyLeave.this, Login.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("ChkInvalidRequest","1");
                startActivity(mainIntent);
            }
            // An empty balance list becomes "". Gson then gives null, the matching block is
            // skipped, and only FetchHalfDayList runs.
            if (result.equals("[]")) {
                p1.cancel();
                result="";
            }
            Gson gson = new Gson();
            objLeaveList = gson.fromJson(result, LeaveType[].class);
            SharedPreferences.Editor editor = SharedPref.edit();
            editor.putString("SharedLeaveList", String.valueOf(result));
            editor.commit();
            // The work below happens only for the entry whose LeaveTypeID matches. If nothing
            // matches, neither the reason task nor the workflow task is started.
            if(objLeaveList!=null && objLeaveList.length>0 &&  !LeaveTypeID.equals("-1")) {
                for (int i = 0; i < objLeaveList.length; i++) {
                    if (objLeaveList[i].LeaveTypeID.equals(LeaveTypeID)) {
                        SharedPreferences.Editor editor1 = SharedPref.edit();
                        String CurrentLeaveObject = gson.toJson(objLeaveList[i]);
                        // The matched leave type is stored as JSON so other screens can read it
                        // back.
                        editor1.putString("CurrentLeaveObject", CurrentLeaveObject);
                        editor1.commit();
                        objLeave = gson.fromJson(CurrentLeaveObject, LeaveType.class);
                        lnrLeaveBalance.setVisibility(View.VISIBLE);

                        // This needs MainAccountLeaveBalance to be non-null. An empty string is
                        // treated as a zero balance.
                        if (objLeave.MainAccountLeaveBalance.toString().length() > 0) {
                            // Both zero spellings are shown as "0.0" so the label is the same
                            // either way.
                            if (objLeave.MainAccountLeaveBalance.equals("0.00")||objLeave.MainAccountLeaveBalance.equals("0.0")) {
                                main_radio.setText("Main: " + "0.0");
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveMainBalanceDays", "0.0");
                                editor4.commit();
                            } else {
                                // Drops the last character of the balance string. For example,
                                // "2.50" becomes "2.5". The same trimmed value is shown and saved
                                // as LeaveMainBalanceDays.
                                main_radio.setText("Main: " + objLeave.MainAccountLeaveBalance.substring(0,objLeave.MainAccountLeaveBalance.toString().length()-1));
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveMainBalanceDays", objLeave.MainAccountLeaveBalance.substring(0,objLeave.MainAccountLeaveBalance.toString().length()-1));
                                editor4.commit();
                            }
                        } else {
                            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = SharedPref.edit();
                            editor4.putString("LeaveMainBalanceDays", "0.0");
                            editor4.commit();
                            main_radio.setText("Main: " + "0.0");
                        }
                        // The carry-forward balance is shown only when EnableCarryforward is
                        // exactly the string "true". Otherwise its view is hidden and
                        // LeaveCarryBalanceDays is not updated.
                        if (objLeave.EnableCarryforward.equals("true")) {
                            if (objLeave.CarryForwardAccountLeaveBalance.toString().length() > 0) {
                                if (objLeave.CarryForwardAccountLeaveBalance.equals("0.00") ||objLeave.CarryForwardAccountLeaveBalance.equals("0.0") )  {
                                    forward_radio.setText("Carry Forward: " + "0.0");
                                    SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor4 = SharedPref.edit();
                                    editor4.putString("LeaveCarryBalanceDays", "0.0");
                                    editor4.commit();
                                } else {
                                    // The same last-character trim as the main balance. For
                                    // example, "1.00" becomes "1.0".
                                    forward_radio.setText("Carry Forward: " + objLeave.CarryForwardAccountLeaveBalance.substring(0,objLeave.CarryForwardAccountLeaveBalance.toString().length()-1));
                                    SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor4 = SharedPref.edit();
                                    editor4.putString("LeaveCarryBalanceDays", objLeave.CarryForwardAccountLeaveBalance.substring(0,objLeave.CarryForwardAccountLeaveBalance.toString().length()-1));
                                    editor4.commit();
                                }
                            } else {
                                SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor4 = SharedPref.edit();
                                editor4.putString("LeaveCarryBalanceDays", "0.0");
                                editor4.commit();
                                forward_radio.setText("Carry Forward: " + "0.0");
                            }
                            forward_radio.setVisibility(View.VISIBLE);
                        } else {
                            forward_radio.setVisibility(View.GONE);
                        }

                        // This reads ReasonTypeID from the task's SharedPref. The "" default means
                        // the check for null below never fails.
                        ReasonTypeID = SharedPref.getString("ReasonTypeID", "");
                        if (ReasonTypeID != null) {

                            // A real reason type runs FetchReasonList, which then starts
                            // GetNewWFRequest. Otherwise the workflow request is started here
                            // directly. Either way it runs exactly once per match.
                            if (!ReasonTypeID.equals("-1") && !ReasonTypeID.equals("")) {
                                lnrReasonType.setVisibility(View.VISIBLE);
                                SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                Context CurrentApplication1 = getApplicationContext();
                                FetchReasonList objFetchReason = new FetchReasonList(SharedPref1, CurrentApplication1);
                                objFetchReason.execute(new String[0]);
                            }else{
                                SharedPreferences SharedPref2 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                                Context CurrentApplication2 = getApplicationContext();
                                GetNewWFRequest objReq=new GetNewWFRequest(SharedPref2,CurrentApplication2);
                                objReq.execute(new String[0]);
                            }
                        }else{
                            SharedPreferences SharedPref3 = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                            Context CurrentApplication3 = getApplicationContext();
                            GetNewWFRequest objReq=new GetNewWFRequest(SharedPref3,CurrentApplication3);
                            objReq.execute(new String[0]);
                        }
                        // InformSelectedIDS holds comma-separated IDs, and "0" means none. For
                        // example, "12,15,20" shows "Inform To (3)".
                        String SharedInformSelectedIDS = SharedPref.getString("InformSelectedIDS", "");
                        if (!SharedInformSelectedIDS.equals("") && !SharedInformSelectedIDS.equals("0")) {
                            String[] arr1 = SharedInformSelectedIDS.split(",");
                            // split on a non-empty string always returns at least one element, so
                            // the else branch here is not reached with the guarded input.
                            if (arr1.length > 0) {
                                txtInformUsers.setText("Inform To (" + arr1.length + ")");
                            }else{
                                txtInformUsers.setText("Inform To (" + 0 + ")");
                            }
                        } else {
                            txtInformUsers.setText("Inform To (" + 0 + ")");
                        }
                    }
                }
            }
            // This sits outside the match loop, so the half-day list is fetched after every
            // balance result, even an empty one.
            SharedPreferences FetchHalfDayListSharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            Context FetchHalfDayListApplication = getApplicationContext();
            FetchHalfDayList FetchHalfDayListObj = new FetchHalfDayList(FetchHalfDayListSharedPref, FetchHalfDayListApplication);
            FetchHalfDayListObj.execute(new String[0]);
        }
    }
}
