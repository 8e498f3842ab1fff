package com.welrolix.www.welrolix;
import LMS.LeaveDetails;
import LMS.LeaveType;

import Timesheet.WorkflowRequest;
import User.EmployeeProfileDetails;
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
import org.ksoap2.serialization.PropertyInfo;

public class ApplyLeave extends Main2Activity {
    LeaveType objLeave;
    LinearLayout lnrSelectApprover;
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    String LeaveTypeID = "-1", ISPartialDay = "false";
    Integer FDay, FMonth, FYear, TDay, TMonth, TYear;
    Integer EDay, EMonth, EYear;
    Integer IsPartialType, StartDuration, EndDuration;
    ProgressDialog p;
    TextView txtSelectApprover;
    String ReasonTypeID, Comment, RequestID, WorkFlowID;
    WorkflowRequest objWorkFlowDetails;
    LeaveDetails objLeaveAttachments;
    String TotalLeaveDays;
    String LeaveUserId;
    ProgressDialog p1;
    String StepID;

    /**
     * Sends the leave request to SaveNewLeaveDetails. It reads its inputs from the activity fields
     * and from shared preferences, and returns the raw SOAP response text.
     */
    public class SaveLeaveRedirect extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveLeaveRedirect(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is modal and cannot be dismissed by touch, which stops a second
            // submission while the save is running.
            p = new ProgressDialog(ApplyLeave.this);
            p.setMessage("Loading");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String OAP_METHOD_NAME = "SaveNewLeaveDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            // Deduct-from is always 1 for requests sent from this screen.
            Integer pDeductFrom = 1;

            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(OAP_METHOD_NAME, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            // A missing RequestID is normalised to "-1". The field itself is overwritten, so later
            // calls in this activity also see "-1" rather than null or empty.
            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo pReqID = new PropertyInfo();
            pReqID.setName("pRequestID");
            pReqID.setValue(RequestID);
            pReqID.setType(String.class);
            list.add(pReqID);


            PropertyInfo pLeaveUserID = new PropertyInfo();
            pLeaveUserID.setName("pUserID");
            // An empty or "-1" LeaveUserId means the leave is for the signed-in user, so the
            // stored UserID is sent instead. LeaveUserId must not be null here, since equals is
            // called on it.
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                pLeaveUserID.setValue(pUserID);
            } else {
                pLeaveUserID.setValue(LeaveUserId);
            }
            pLeaveUserID.setType(String.class);
            list.add(pLeaveUserID);


            PropertyInfo pLeaveTypeID = new PropertyInfo();
            pLeaveTypeID.setName("pLeaveType");
            pLeaveTypeID.setValue(LeaveTypeID.toString());
            pLeaveTypeID.setType(String.class);
            list.add(pLeaveTypeID);

            PropertyInfo pWFlowID = new PropertyInfo();
            pWFlowID.setName("pWorkFlowID");
            pWFlowID.setValue(WorkFlowID.toString());
            pWFlowID.setType(String.class);
            list.add(pWFlowID);


            PropertyInfo pStartDate = new PropertyInfo();
            pStartDate.setName("pStartDate");
            // Dates go out as day/month/year joined with "/", with no zero padding, so 5 March
            // 2024 is sent as "5/3/2024"; FDay, FMonth and FYear must all be set before execute,
            // or the text "null" is sent in their place.
            pStartDate.setValue(FDay + "/" + FMonth + "/" + FYear);
            pStartDate.setType(String.class);
            list.add(pStartDate);

            PropertyInfo pEndDate = new PropertyInfo();
            pEndDate.setName("pEndDate");
            // The end date follows the same unpadded day/month/year form as the start date, built
            // from TDay, TMonth and TYear.
            pEndDate.setValue(TDay + "/" + TMonth + "/" + TYear);
            pEndDate.setType(String.class);
            list.add(pEndDate);

            PropertyInfo pISPartialDay = new PropertyInfo();
            pISPartialDay.setName("ISPartialDay");
            pISPartialDay.setValue(ISPartialDay);
            pISPartialDay.setType(String.class);
            list.add(pISPartialDay);

            PropertyInfo ppartialType = new PropertyInfo();
            ppartialType.setName("pPartialType");
            ppartialType.setValue(IsPartialType);
            ppartialType.setType(String.class);
            list.add(ppartialType);

            PropertyInfo pStartDuration = new PropertyInfo();
            pStartDuration.setName("pStartDuration");
            pStartDuration.setValue(StartDuration);
            pStartDuration.setType(String.class);
            list.add(pStartDuration);

            PropertyInfo pEndDuration = new PropertyInfo();
            pEndDuration.setName("pEndDuration");
            pEndDuration.setValue(EndDuration);
            pEndDuration.setType(String.class);
            list.add(pEndDuration);

            PropertyInfo prlvCmt = new PropertyInfo();
            prlvCmt.setName("pRemarks");
            prlvCmt.setValue(Comment);
            prlvCmt.setType(String.class);
            list.add(prlvCmt);


            SharedPref.edit();

            SharedPref.getString("imageFileName1", "");
            SharedPref.getString("apiImageFileName1", "");

            PropertyInfo ppAttachName = new PropertyInfo();
            ppAttachName.setName("pAttachementName");
            String FileNetEncodeValue = "";

            // Attachments are sent as "FileName,EncodeFileName" pairs separated by "|"
            if (objLeaveAttachments != null && objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                for (int i = 0; i < objLeaveAttachments.LeaveITemsAttachments.size(); i++) {
                    // Attachments without an encoded name are skipped, so a list whose entries all
                    // lack EncodeFileName sends an empty string. Two valid items give
                    // "a.pdf,X|b.png,Y".
                    if (objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName.equals("")) {
                        if (FileNetEncodeValue.equals(""))
                            FileNetEncodeValue = objLeaveAttachments.LeaveITemsAttachments.get(i).FileName + "," + objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                        else
                            FileNetEncodeValue = FileNetEncodeValue + "|" + objLeaveAttachments.LeaveITemsAttachments.get(i).FileName + "," + objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                    }
                }
            }

            // With no attachment object, or an empty list, pAttachementName is sent as an empty
            // string rather than left unset, so the parameter is always present.
            if (objLeaveAttachments != null) {
                if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                    ppAttachName.setValue(FileNetEncodeValue);
                } else
                    ppAttachName.setValue("");
            } else
                ppAttachName.setValue("");

            ppAttachName.setType(String.class);
            list.add(ppAttachName);

            PropertyInfo pDeductFromType = new PropertyInfo();
            pDeductFromType.setName("pDeductFrom");
            pDeductFromType.setValue(pDeductFrom);
            pDeductFromType.setType(String.class);
            list.add(pDeductFromType);


            // The leave category is read from shared preferences rather than from objLeave, so it
            // must already have been stored before this call.
            String pLeaveTypeCategory = SharedPref.getString("LeaveTypeCategory", "");

            PropertyInfo pCategotyType = new PropertyInfo();
            pCategotyType.setName("pCategory");
            pCategotyType.setValue(pLeaveTypeCategory);
            pCategotyType.setType(String.class);
            list.add(pCategotyType);

            // Comp-off task ids selected elsewhere are read from shared preferences; when none are
            // stored, an empty string is sent.
            String pCompOffSelectedIDS = SharedPref.getString("CompOffSelectedTaskIDS", "");

            PropertyInfo pEntitleValue = new PropertyInfo();
            pEntitleValue.setName("pEntitleValues");
            if (!pCompOffSelectedIDS.equals(""))
                pEntitleValue.setValue(pCompOffSelectedIDS);
            else
                pEntitleValue.setValue("");

            pEntitleValue.setType(String.class);
            list.add(pEntitleValue);

            if (ReasonTypeID == "") {
                ReasonTypeID = "-1";
            }

            PropertyInfo pReasonType = new PropertyInfo();
            pReasonType.setName("pReasonID");
            pReasonType.setValue(ReasonTypeID);
            pReasonType.setType(String.class);
            list.add(pReasonType);

            PropertyInfo pHasEvent = new PropertyInfo();
            pHasEvent.setName("pIsHavingEvent");
            // objLeave must be set before execute, because both this value and the event-date
            // check read IsHavingEvent from it.
            pHasEvent.setValue(objLeave.IsHavingEvent);
            pHasEvent.setType(String.class);
            list.add(pHasEvent);

            PropertyInfo pEventDate = new PropertyInfo();
            pEventDate.setName("pEventDate");
            if (objLeave.IsHavingEvent.equals("1"))
                pEventDate.setValue(EDay + "/" + EMonth + "/" + EYear);
            else
                pEventDate.setValue("");
            pEventDate.setType(String.class);
            list.add(pEventDate);

            // Approver and notifier ids come from shared preferences written by the selection
            // screens, not from fields on this activity; whatever was stored last is what gets
            // sent.
            String ApproverID = SharedPref.getString("ApproverSelectedIDS", "");

            PropertyInfo pOwnerID = new PropertyInfo();
            pOwnerID.setName("pOwnerID");
            if (ApproverID.equals("")) {
                pOwnerID.setValue("");
            } else {
                pOwnerID.setValue(ApproverID);
            }
            pOwnerID.setType(String.class);
            list.add(pOwnerID);

            String InformID = SharedPref.getString("InformSelectedIDS", "");

            PropertyInfo pNotifiers = new PropertyInfo();
            pNotifiers.setName("pNotifiers ");
            if (InformID.equals("")) {
                pNotifiers.setValue("");
            } else {
                pNotifiers.setValue(InformID);
            }
            pNotifiers.setType(String.class);
            list.add(pNotifiers);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(Integer.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;

        }

    }

    /**
     * Loads the approvers for the current workflow step, then continues into SaveValidateDetails.
     * This is the path used just before saving.
     */
    public class GetNextApprovarSaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        GetNextApprovarSaveList(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String OAP_METHOD_NAME = "LoadSelectApprovarDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(OAP_METHOD_NAME, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            PropertyInfo pfWorkFlowID = new PropertyInfo();
            pfWorkFlowID.setName("pWorkFlowID");
            pfWorkFlowID.setValue(WorkFlowID);
            pfWorkFlowID.setType(String.class);
            list.add(pfWorkFlowID);

            PropertyInfo pfStepID = new PropertyInfo();
            pfStepID.setName("pStepID");
            // objWorkFlowDetails and its CurrentStep must already be loaded, or building this
            // request fails.
            pfStepID.setValue(objWorkFlowDetails.CurrentStep.StepID);
            pfStepID.setType(String.class);
            list.add(pfStepID);

            PropertyInfo pfpUserID = new PropertyInfo();
            pfpUserID.setName("pUserID");
            pfpUserID.setValue(pUserID);
            pfpUserID.setType(String.class);
            list.add(pfpUserID);

            // The RequestID check runs before pRequestID is built, so the request never carries a
            // null or empty id.
            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo ppRequestedFor = new PropertyInfo();
            ppRequestedFor.setName("pRequestedFor");
            // Same rule as in the save call: an empty or "-1" LeaveUserId falls back to the
            // signed-in user, so both calls name the same person.
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                ppRequestedFor.setValue(pUserID);
            } else {
                ppRequestedFor.setValue(LeaveUserId);
            }
            ppRequestedFor.setType(String.class);
            list.add(ppRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            pLeaveDays.setValue(TotalLeaveDays);
            pLeaveDays.setType(String.class);
            list.add(pLeaveDays);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo ppTaskID = new PropertyInfo();
            ppTaskID.setName("pRequestID");
            ppTaskID.setValue(RequestID);
            ppTaskID.setType(String.class);
            list.add(ppTaskID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(String.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // "Invalid Request" sends the user back to Login, which clears the activity stack
            // above it. The rest of this method still runs afterwards.
            if (s.equals("Invalid Request")) {
                Intent Areaintent = new Intent(ApplyLeave.this, Login.class);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Areaintent.putExtra("ChkInvalidRequest", "1");
                startActivity(Areaintent);
            }

            // Both an empty JSON array and the SOAP empty marker "anyType{}" are treated as no
            // approvers, so nothing is parsed or stored for them.
            if (s.equals("[]") || s.equals("anyType{}")) {
                s = "";
            }
            if (!s.equals("")) {
                Gson gson_obj = new Gson();
                // The response is parsed as an array of employee profiles. The list field is
                // rebuilt from it, and the same array is saved as JSON under
                // CurrentLeaveUserObject so later screens can read it.
                objEmployeeProfile = gson_obj
                        .fromJson(s, EmployeeProfileDetails[].class);
                objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
                objEmployeeProfileList.clear();
                for (int i = 0; i < objEmployeeProfile.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfile[i]);
                }
                // The approver count label starts at zero each time, because no approver has been
                // picked yet from the freshly loaded list.
                txtSelectApprover.setText("Approvers(0)");
                lnrSelectApprover.setVisibility(View.VISIBLE);

                SharedPreferences.Editor Editordashboard = SharedPref
                        .edit();
                Editordashboard
                        .putString("CurrentLeaveUserObject",
                                gson_obj.toJson(objEmployeeProfile));
                Editordashboard.commit();

            }
            // p1 must have been shown by the caller, since it is cancelled here whether or not any
            // approvers came back.
            p1.cancel();
            // Saving continues only after the approver list has been handled, which keeps the
            // order load, then store, then validate.
            SaveValidateDetails();
        }
    }

    /**
     * Same approver lookup as GetNextApprovarSaveList. It ends in LoadSelectApproverDetails
     * instead of saving and does not reset the approver count label.
     */
    public class GetNextApprovarList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        GetNextApprovarList(SharedPreferences Value, Context CurrentCxt) {
            SharedPref = Value;
            CurrentApplication = CurrentCxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String OAP_METHOD_NAME = "LoadSelectApprovarDetails";
            String URL = SharedPref.getString("DomainURL", "");
            String pClientID = SharedPref.getString("ClientiD", "");
            String pUserID = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest(OAP_METHOD_NAME, URL);

            ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();

            PropertyInfo cid = new PropertyInfo();
            cid.setName("pClientID");
            cid.setValue(pClientID);
            cid.setType(String.class);
            list.add(cid);

            PropertyInfo pfWorkFlowID = new PropertyInfo();
            pfWorkFlowID.setName("pWorkFlowID");
            pfWorkFlowID.setValue(WorkFlowID);
            pfWorkFlowID.setType(String.class);
            list.add(pfWorkFlowID);

            PropertyInfo pfStepID = new PropertyInfo();
            pfStepID.setName("pStepID");
            pfStepID.setValue(objWorkFlowDetails.CurrentStep.StepID);
            pfStepID.setType(String.class);
            list.add(pfStepID);

            PropertyInfo pfpUserID = new PropertyInfo();
            pfpUserID.setName("pUserID");
            pfpUserID.setValue(pUserID);
            pfpUserID.setType(String.class);
            list.add(pfpUserID);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo ppRequestedFor = new PropertyInfo();
            ppRequestedFor.setName("pRequestedFor");
            // Same fallback to the signed-in user as the other two calls; LeaveUserId must be
            // non-null.
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                ppRequestedFor.setValue(pUserID);
            } else {
                ppRequestedFor.setValue(LeaveUserId);
            }
            ppRequestedFor.setType(String.class);
            list.add(ppRequestedFor);

            PropertyInfo pLeaveDays = new PropertyInfo();
            pLeaveDays.setName("pLeaveDays");
            pLeaveDays.setValue(TotalLeaveDays);
            pLeaveDays.setType(String.class);
            list.add(pLeaveDays);

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }

            PropertyInfo ppTaskID = new PropertyInfo();
            ppTaskID.setName("pRequestID");
            ppTaskID.setValue(RequestID);
            ppTaskID.setType(String.class);
            list.add(ppTaskID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(OKey));
            pOKey.setType(String.class);
            list.add(pOKey);

            String Result = request.GetResponse(list);

            return Result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress dialog is cancelled before the response is checked, so it is closed on
            // every outcome, including the redirect to Login.
            p1.cancel();

            if (s.equals("Invalid Request")) {
                Intent Areaintent = new Intent(ApplyLeave.this, Login.class);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Areaintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Areaintent.putExtra("ChkInvalidRequest", "1");
                startActivity(Areaintent);
            }

            if (s.equals("[]") || s.equals("anyType{}")) {
                p1.cancel();
                s = "";
            }
            if (!s.equals("")) {
                Gson gson_obj = new Gson();
                objEmployeeProfile = gson_obj
                        .fromJson(s, EmployeeProfileDetails[].class);
                objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
                objEmployeeProfileList.clear();
                for (int i = 0; i < objEmployeeProfile.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfile[i]);
                }
                lnrSelectApprover.setVisibility(View.VISIBLE);
                SharedPreferences.Editor Editordashboard = SharedPref
                        .edit();
                Editordashboard
                        .putString("CurrentLeaveUserObject",
                                gson_obj.toJson(objEmployeeProfile));
                Editordashboard.commit();

            }
            p1.cancel();
            // Runs after the list has been stored in the field and in preferences, so the next
            // step sees the fresh approvers.
            LoadSelectApproverDetails();

        }
    }
}
