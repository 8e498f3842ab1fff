/*
 * Binds a list of leave requests to rows showing the employee, dates and status, and decides for
 * each row whether the approve, reject and edit controls appear. Tapping a row or an edit icon
 * fetches that request over SOAP in FetchLeaveDetails and opens a detail or edit screen. Approve
 * and reject run PerformAction, except that an approval which lets the user choose the next
 * approver first goes through GetNextApprovarList and a picker dialog. The picker stores the
 * chosen user ids in the ApproverSelectedIDS preference, and PerformAction sends them. Click
 * handlers create the shared progressDialog, and the task or the picker that follows cancels it.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import User.Employee;
import User.EmployeeProfileDetails;

import Utility.FontAwesomeTextView;
import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welrolix.www.welrolix.Common.CommonMultipleModalWindowAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class CustomListAdapter extends BaseAdapter {
    /**
     * CommonModalListViewCompOff holds the approver picker's list view. LoadSelectApproverDetails
     * assigns it again each time it builds the dialog.
     */
    ListView CommonModalListView,CommonModalListViewCompOff,CommonModalReasonListView;
    LayoutInflater inflater1,inflater2,inflater3;
    private Activity activity;
    /**
     * The constructor stores the caller's list by reference, and getCount and getView read that
     * same list, so changes the caller makes to it are seen the next time the list view asks for
     * rows.
     */
    private List<LeaveRequest> LeaveRequests;
    private LayoutInflater inflater;
    /**
     * Fetched from the GlobalVariables singleton at construction, and fetched again in each
     * getView and in each picker row.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * A scratch reference that the picker's check boxes use while they update one profile entry.
     */
    EmployeeProfileDetails objEmployeeProfileDetails;
    /**
     * The picker's adaptor, replaced by a new anonymous subclass each time
     * LoadSelectApproverDetails runs.
     */
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    /**
     * One progress dialog is shared by every listener and task. Each click replaces it with a new
     * shown instance, and each task's onPostExecute, or the picker, cancels whichever instance the
     * field holds at that moment.
     */
    ProgressDialog progressDialog;
    private SharedPreferences SharedPref;
    /**
     * A screen code supplied by the caller. ModifyButtons and getView compare it with 1, 2 and 3
     * to vary which buttons and edit icons appear, and LeaveDetailListener forwards it to
     * FetchLeaveDetails. It is an Integer that is unboxed in those comparisons, so a null value
     * throws there.
     */
    private Integer mContext;
    private String RequestID;
    private List<Employee> objEmployeeModalList = new ArrayList<Employee>();
    /**
     * Filled by GetNextApprovarList from the server's approver list. The picker's check boxes
     * record each selection on an entry's IsUserSelected, looking the entry up by row index.
     */
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    /**
     * The context handed to PerformAction, both on the direct approve or reject path and from the
     * picker's Assign button.
     */
    private Context CurrentApplication;
    CommonMultipleModalWindowAdaptor objMultipleCommonAdaptor;
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    /**
     * ModifyButtons writes it and getView reads it straight afterwards, so it only ever describes
     * the row currently being bound. It is true exactly when ModifyButtons made the approve button
     * visible.
     */
    Boolean boolEdit = false;
    /**
     * Only stores its arguments. The layout inflater is created later, on the first getView.
     */
    public CustomListAdapter(Activity activity, List<LeaveRequest> LeaveRequests,SharedPreferences objSharedPref,Integer ContextID,Context CurrentApp) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        SharedPref = objSharedPref;
        mContext = ContextID;
        CurrentApplication = CurrentApp;
    }
    @Override
    public int getCount() {
        // Takes the size straight from the stored list, so the constructor must receive a non-null
        // list.
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An out-of-range position returns a plain new Object instead of throwing, so a caller
        // must check the result before casting it to LeaveRequest.
        try
        {
        return LeaveRequests.get(location);
        }
        catch(Exception ex)
        {
        return new Object();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes if the list is reordered.
        return position;
    }
    /**
     * Unlike getItem, this throws for a bad position. The new LeaveRequest is replaced at once, so
     * the stored instance itself is returned, and edits to it change the list's item.
     */
    public LeaveRequest getJsonItem(Integer location)
    {
        LeaveRequest objLeaveRequestTemp = new LeaveRequest();
        objLeaveRequestTemp = LeaveRequests.get(location);
        return objLeaveRequestTemp;
    }
    /**
     * Returns the named field of j as text. If the key is missing or getString fails, it returns
     * "", so a caller never sees the JSONException.
     */
    public String getJsonString(String location,JSONObject j){
        String s = "";
        try{
            s = j.getString(location);
        } catch(Exception e) {
            return s;}

        return s;
    }

    // Sets the status colour and decides which of the approve/reject buttons stay visible
    private void ModifyButtons(LeaveRequest _objLeaveRequest, Button _Approve, Button _Reject, TextView _StatusText)
    {
        // Both buttons start hidden and the status text visible. The Access "0" and HR branches
        // below only hide buttons, so only the Access "1" branches can ever reveal one.
        _Reject.setVisibility(View.INVISIBLE);
        _Approve.setVisibility(View.INVISIBLE);
        _StatusText.setVisibility(View.VISIBLE);
        _StatusText.setTextColor(Color.WHITE);
        // BaseStatus values "1", "2" and "3" each get their own text colour. Any other value,
        // including null, gets the fallback colour.
        if("1".equals(_objLeaveRequest.BaseStatus))
        {
             _StatusText.setTextColor(Color.parseColor("#e67f22"));
        }
        else if("2".equals(_objLeaveRequest.BaseStatus))
        {
            _StatusText.setTextColor(Color.parseColor("#399a10"));
        }
        else if("3".equals(_objLeaveRequest.BaseStatus))
        {
            _StatusText.setTextColor(Color.parseColor("#95a5a5"));
        }
        else
        {
            _StatusText.setTextColor(Color.parseColor("#ff8877"));
        }
        // Reset for each row so that a previous row's true does not carry into this one. It is
        // cleared before any of the field checks below can throw.
        boolEdit = false;
        // RequestID keeps the id of the row bound most recently.
        RequestID = _objLeaveRequest.RequestID;
        _StatusText.setText(_objLeaveRequest.StatusText);
        // ISHRApply counts as off when it is "", "0" or "false" in any case, and as on when it is
        // "1" or "true" in any case. Any other value matches neither branch and leaves both
        // buttons hidden. A null ISHRApply throws here, and getView swallows the exception.
        if (_objLeaveRequest.ISHRApply.equals("") || _objLeaveRequest.ISHRApply.equals("0") || _objLeaveRequest.ISHRApply.toLowerCase().equals("false"))
        {
            // Access "1" lets the current user act. Type "2" shows both buttons. Type "3" on the
            // last step, or any type on a step that is not the last, shows only approve and hides
            // the status text. A last step of any other type shows neither button.
            if(_objLeaveRequest.Access.equals("1"))
            {
                if(_objLeaveRequest.Type.equals("2"))
                {
                    _Reject.setVisibility(View.VISIBLE);
                    _Approve.setVisibility(View.VISIBLE);
                    _StatusText.setVisibility(View.VISIBLE);
                    boolEdit = true;
                }
                else if(_objLeaveRequest.Type.equals("3") && _objLeaveRequest.ISLastStep.equals("1"))
                {
                    _Reject.setVisibility(View.INVISIBLE);
                    _Approve.setVisibility(View.VISIBLE);
                    _StatusText.setVisibility(View.INVISIBLE);
                    boolEdit = true;
                }
                else if (!_objLeaveRequest.ISLastStep.equals("1"))
                {
                    _Reject.setVisibility(View.INVISIBLE);
                    _Approve.setVisibility(View.VISIBLE);
                    _StatusText.setVisibility(View.INVISIBLE);
                    boolEdit = true;
                }
            }
            else if (_objLeaveRequest.Access.equals("0"))
            {
                // Access "0" rows keep both buttons hidden. The cases below test the UserID
                // preference in order: requested for, and last acted on by, the current user;
                // requested by the current user; or neither.
                if (_objLeaveRequest.RequestedFor.equals(_objLeaveRequest.LastActionBy)&& _objLeaveRequest.RequestedFor.equals(SharedPref.getString("UserID", "")))
                {
                    // StatusText is compared case-insensitively by lowering both sides. For
                    // example, "CLOSED" and "closed" both match.
                    if (!(mContext == 3) && !_objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase()))
                    {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                    else if (mContext == 1 && _objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase()) && _objLeaveRequest.ParentID.equals(""))
                    {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                }
                else if (SharedPref.getString("UserID", "").equals(_objLeaveRequest.RequestedBY))
                {
                    if (!(mContext == 3) && _objLeaveRequest.StatusText.toLowerCase().equals("Submitted".toLowerCase()))
                    {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                    else if (_objLeaveRequest.StatusText.toLowerCase().equals("Closed".toLowerCase()))
                    {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                    else if (_objLeaveRequest.ISLastStep.equals("1") && mContext == 2) {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                }
                else if (_objLeaveRequest.ProcessType.equals("1") && _objLeaveRequest.RequestedBY.equals(SharedPref.getString("UserID", "")) && !(_objLeaveRequest.ISChildCreated.equals("1")) ) {
                    if (!(mContext == 3) && _objLeaveRequest.ParentID.equals("")) {
                        _Reject.setVisibility(View.INVISIBLE);
                        _Approve.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    _Reject.setVisibility(View.INVISIBLE);
                    _Approve.setVisibility(View.INVISIBLE);
                }
            }

        }
        else if(_objLeaveRequest.ISHRApply.toLowerCase().equals("True".toLowerCase()) || _objLeaveRequest.ISHRApply.equals("1"))
        {
            // HR-applied rows never show approve or reject: the buttons start hidden and this
            // check can only hide them again.
            if(_objLeaveRequest.LastActionBy.equals(_objLeaveRequest.RequestedBY))
            {
                _Reject.setVisibility(View.INVISIBLE);
                _Approve.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    // Created on first use and then cached. The picker's rows in LoadSelectApproverDetails
    // overwrite this same field with an inflater from the same activity.
    if (inflater == null)
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call and convertView is not reused. Each row therefore starts
    // with fresh listeners and visibility instead of a recycled row's state.
    convertView = inflater.inflate(R.layout.list_row, null);
    imageLoader = GlobalVariables.getInstance().getImageLoader();

        CircularNetworkImageView employeePic = (CircularNetworkImageView) convertView
            .findViewById(R.id.employeepic);

    TextView txtemployeeName=(TextView)convertView.findViewById(R.id.empname);
    TextView txtemployeePosition=(TextView)convertView.findViewById(R.id.empposition);
    TextView txtemployeeLeave = (TextView)convertView.findViewById(R.id.empleave);
    TextView txtfromDate = (TextView)convertView.findViewById(R.id.fromdate);
    TextView txtemployeeStatus = (TextView)convertView.findViewById(R.id.status);
    Button approveButton = (Button)convertView.findViewById(R.id.approve);
    Button RejectButton = (Button)convertView.findViewById(R.id.reject);
    FontAwesomeTextView iconText = (FontAwesomeTextView)convertView.findViewById(R.id.Leave_editico);
        FontAwesomeTextView iconTextNew = (FontAwesomeTextView)convertView.findViewById(R.id.Leave_editicoNew);
    // Hidden here, then made visible again by ModifyButtons except in the approve-only cases.
    txtemployeeStatus.setVisibility(View.INVISIBLE);
    TextView txtcalendar = (TextView)convertView.findViewById(R.id.txtcalender);
        // The same font file is loaded from assets on every bind and applied to the two buttons
        // and the calendar label.
        Typeface typeface = Typeface.createFromAsset(convertView.getContext().getAssets(), "fontawesome-webfont.ttf");
        approveButton.setTypeface(typeface);
        RejectButton.setTypeface(typeface);
        txtcalendar.setTypeface(typeface);
        // Fetched with getJsonItem, so a position beyond the list throws here rather than yielding
        // an Object.
        LeaveRequest o = getJsonItem(position);
        try {
            // Any exception in ModifyButtons, for example from a null field, is swallowed. The row
            // keeps whatever visibility and colour were set before the throw, and boolEdit stays
            // false.
            ModifyButtons(o,approveButton,RejectButton,txtemployeeStatus);
        }
        catch (Exception ex)
        {
        }
        TextView txtInt=(TextView)convertView.findViewById(R.id.txtEmpInitialClaimLstImage);
        // A row with no photo shows the first letter of the name on a circle in a random colour,
        // and the colour changes on every bind. An empty name throws at charAt(0). The view's
        // background must be a GradientDrawable for the cast.
        if(o.EmployeePhoto == null)
        {
            Random rnd = new Random();

            // nextInt(255) yields a value from 0 to 254 for each channel, so a channel never
            // reaches 255.
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            txtInt.setVisibility(View.VISIBLE);
            txtInt.setText(String.valueOf(o.EmployeeName.charAt(0)));
            GradientDrawable gd = (GradientDrawable)txtInt.getBackground();
            gd.setColor(color);
        }
        else
        {
            String strClientID = SharedPref.getString("ClientiD", "");
            employeePic.setImageUrl(SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" +  strClientID + "/Image/" + o.EmployeePhoto, imageLoader);
            txtInt.setVisibility(View.GONE);
        }

    txtemployeeName.setText(o.EmployeeName);
        txtemployeePosition.setText(o.PositionName);
    // ParentID must be null, "" or an integer string. A value of 0 or more marks a cancel
    // request, so "0" and "5" read Cancel, and "", "-1" read Application.
    if(o.ParentID != null && !o.ParentID.equals("") && (Integer.parseInt(o.ParentID)) >= 0 )
    {
        txtemployeeLeave.setText((o.RequestDescription + " (Cancel Request)"));

    }
    else
    {
        txtemployeeLeave.setText((o.RequestDescription + " (Application Request)"));
    }

        // Produces text of the form "start  ( weekday )  -  end  ( weekday )" from the four date
        // fields, with two spaces around each part.
        txtfromDate.setText((o.StartDateString + "  ( " + o.StartDateWeekDay  + " )" + "  -  " + o.EndDateString + "  ( " + o.EndDateWeekDay  + " )"));
        txtemployeeStatus.setText(o.StatusText);
        // Action code 2 is bound to approve and 3 to reject. PerformAction sends the code as
        // pAction and uses it to choose the Approved or Rejected text.
        approveButton.setOnClickListener(new ButtonListener(o, approveButton, RejectButton,2, txtemployeeStatus));
        RejectButton.setOnClickListener(new ButtonListener(o, approveButton, RejectButton,3, txtemployeeStatus));

        // Both edit icons start hidden, and at most one is revealed below. iconTextNew is used on
        // screen 1 for submitted requests or when boolEdit is false; iconText is used only when
        // boolEdit is true.
        iconTextNew.setVisibility(View.GONE);
        iconText.setVisibility(View.GONE);
        // On screen 1, a submitted request shows the edit icon only when the person who raised it
        // is also the person it is for.
        if(mContext == 1 && o.StatusText.toLowerCase().equals("Submitted".toLowerCase()))
        {
            iconText.setVisibility(View.GONE);
            if (o.RequestedBY.equals(o.RequestedFor))
            {
                iconTextNew.setOnClickListener(new Leave_edit(o, mContext));
                iconTextNew.setVisibility(View.VISIBLE);
            }
        }
        else if (boolEdit)
        {
            String strSharedPrefUserID = SharedPref.getString("UserID", "");
            // A request the current user raised for someone else stays editable while its status
            // is Submitted.
            if (o.RequestedBY.equals(strSharedPrefUserID))
            {
                if( !o.RequestedBY.equals(o.RequestedFor) && o.StatusText.toLowerCase().equals("Submitted".toLowerCase()))
                {
                    iconText.setOnClickListener(new Leave_edit(o, mContext));
                    iconText.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                iconText.setVisibility(View.GONE);
            }
        }
        else
        {
            String strSharedPrefUserID = SharedPref.getString("UserID", "");
            // Same rule as the boolEdit branch above, but it reveals iconTextNew instead of
            // iconText.
            if (o.RequestedBY.equals(strSharedPrefUserID))
            {
                if( !o.RequestedBY.equals(o.RequestedFor) && o.StatusText.toLowerCase().equals("Submitted".toLowerCase()))
                {
                    iconTextNew.setOnClickListener(new Leave_edit(o, mContext));
                    iconTextNew.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                iconTextNew.setVisibility(View.GONE);
            }
        }
        // Only a ParentID of "0", "" or "-1" keeps the second edit icon. Any other value hides it,
        // whatever the branches above decided. A null ParentID also keeps it.
        if( o.ParentID != null && !o.ParentID .equals("0") && !o .ParentID.equals("") && !o.ParentID.equals("-1") )
        {
            iconTextNew.setVisibility(View.GONE);
        }
        // A tap anywhere else on the row opens the request's details through FetchLeaveDetails.
        convertView.setOnClickListener(new LeaveDetailListener(o, mContext));
    return convertView;
    }

    /**
     * Handles a row's approve or reject button. It keeps that row's request and views so the task
     * can update them after the server answers.
     */
    class ButtonListener implements View.OnClickListener {
        Button Approve = null;
        Button Reject = null;
        LeaveRequest objLeaveRequest = null;
        TextView StatusText = null;
        int Action = 0 ;
        ButtonListener(LeaveRequest _objLeaveRequest, Button _Approve, Button _Reject, int _Action, TextView _StatusText) {
            objLeaveRequest = _objLeaveRequest;
            Approve = _Approve;
            Reject = _Reject;
            Action = _Action;
            StatusText = _StatusText;

        }

        @Override
        public void onClick(View v) {
            // This local SharedPref shadows the adapter field, which is why the else branch below
            // names CustomListAdapter.this.SharedPref. Any approver selection left by an earlier
            // picker is removed, and commit writes the removal synchronously before any task
            // starts.
            SharedPreferences SharedPref = activity.getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPref.edit();
            editor.remove("ApproverSelectedIDS");
            editor.commit();
            // The user cannot cancel the progress dialog. The task's onPostExecute closes it, or
            // on the picker path the picker's cancel or close does.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Only an approval on a step whose ISLastStep is "0", for a request that allows
            // choosing the approver, goes through the picker. A reject, and any other approval,
            // calls the server at once.
            if(Action  == 2 && objLeaveRequest.AllowToChooseApprover.equals("1") && objLeaveRequest.ISLastStep.equals("0"))
            {
                SharedPreferences sptemp = activity.getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                Context c = activity.getApplicationContext();

                   new GetNextApprovarList(sptemp,c, Action, objLeaveRequest, Approve, Reject, StatusText).execute();
            }
            else
            {
                // Uses the preferences and context from the adapter's constructor. The picker path
                // instead opens the preferences file by name.
                new PerformAction(CustomListAdapter.this.SharedPref, CurrentApplication, Action, objLeaveRequest, Approve, Reject, StatusText).execute();
            }
        }
    }
    class LeaveDetailListener implements View.OnClickListener {
        LeaveRequest m = null;
        /**
         * A field named Context hides the type in expressions such as Context.MODE_PRIVATE, so
         * those uses below spell out android.content.Context.
         */
        Integer Context = 1;

        LeaveDetailListener(LeaveRequest _m, Integer _Context) {
            m = _m;
            Context = _Context;
        }

        @Override
        public void onClick(View v) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            SharedPreferences sptemp = activity.getSharedPreferences("Welrolix", android.content.Context.MODE_PRIVATE);
            Context c = activity.getApplicationContext();
            String requestId = m.RequestID;
            String workflowId = m.WorkflowID;
            // Mode "2" makes onPostExecute open DetailedLeaveList, passing this row and the
            // adapter's mContext rather than this listener's own field.
            new FetchLeaveDetails(sptemp,c,requestId,workflowId,"2",m,mContext).execute();
        }

    }

    class Leave_edit implements View.OnClickListener {
        LeaveRequest m = null;
        Integer Context = 1;

        Leave_edit(LeaveRequest _m, Integer _Context) {
            m = _m;
            Context = _Context;
        }

        @Override
        public void onClick(View v) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            SharedPreferences sptemp = activity.getSharedPreferences("Welrolix", android.content.Context.MODE_PRIVATE);
            Context c = activity.getApplicationContext();
            String requestId = m.RequestID;
            String workflowId = m.WorkflowID;
            // Mode "1", with no row or screen code, makes FetchLeaveDetails open ApplyLeave in
            // update mode.
            new FetchLeaveDetails(sptemp,c,requestId,workflowId,"1",null,null).execute();
            }
    }

    /**
     * Fetches one request's details by id over SOAP. Once the answer arrives, it clears leave-form
     * keys from preferences and opens either the edit form or the detail screen, passing the raw
     * response as an extra.
     */
    public class FetchLeaveDetails extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private String RequestIDValue;
        private String WorkflowIDValue;
        private String IsApprove;
        LeaveRequest m = null;
        /**
         * Holds the screen code for the detail screen. Inside this class its name hides the
         * Context type in expressions, as in LeaveDetailListener.
         */
        Integer Context = 1;
        FetchLeaveDetails(SharedPreferences objSharedPref, Context CurrentApp, String Requestid,String strWorkflowID,String Type,LeaveRequest objLeaveRequest,Integer _Context) {
            SharedPref = objSharedPref;
            CurrentApplication = CurrentApp;
        RequestIDValue = Requestid;
        WorkflowIDValue = strWorkflowID;
        IsApprove = Type;
        m = objLeaveRequest;
        Context = _Context;
    }

        @Override
        protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... request) {
        // Only ClientiD, the request id and the security key are sent. ClientiD must parse as an
        // integer, or the background thread throws.
        String strDomain = SharedPref.getString("DomainURL","");
        String strClientID = SharedPref.getString("ClientiD","");
        String strUserId = SharedPref.getString("UserID","");
        String strSecurityKey = SharedPref.getString("UserSecurityKey", "");
        Utility.SoapRequest sr = null;
        sr = new Utility.SoapRequest("GetAppliedLeaveList",strDomain);

        ArrayList<PropertyInfo> arrparam = new ArrayList<PropertyInfo>();
        PropertyInfo piClientID = new PropertyInfo();
        piClientID.setName("pClientID");
        piClientID.setValue(Integer.parseInt(strClientID));
        piClientID.setType(Integer.class);
        arrparam.add(piClientID);

        PropertyInfo piRequestID = new PropertyInfo();
        piRequestID.setName("pRequestID");
        piRequestID.setValue(RequestIDValue);
        piRequestID.setType(String.class);
        arrparam.add(piRequestID);

        PropertyInfo piOKey = new PropertyInfo();
        piOKey.setName("pOKey");
        piOKey.setValue(String.valueOf(strSecurityKey));
        piOKey.setType(String.class);
        arrparam.add(piOKey);

        // Returns the response text unparsed. onPostExecute forwards it unchanged to the next
        // screen.
        String strResponse = sr.GetResponse(arrparam);
        return strResponse;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // "Invalid Request" from the server means the session is rejected, so the login screen is
        // started with a flag. The task then stops without opening the target screen.
        if (result.equals("Invalid Request"))
        {
            Intent m = new Intent(activity, Login.class);
            m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m.putExtra("ChkInvalidRequest", "1");
            activity.startActivity(m);
            progressDialog.cancel();
            return;
        }
        // Cancels whichever progress dialog the adapter field holds, normally the one the tapping
        // listener showed.
        progressDialog.cancel();

        // These keys are removed so that none of them carry over into the screen opened below.
        // apply writes in the background, unlike the commit calls elsewhere in this adapter.
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("Welrolix", android.content.Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sp.edit();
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
        editor.remove("LeaveChkBalanceDays");
        editor.remove("LeaveTypeValues");
        editor.remove("CompOffSelectedTaskIDS");
        editor.remove("LeaveTypeCategory");
        editor.remove("WorkFlowID");
        editor.remove("CurrentLeaveObject");
        editor.remove("CurrentLeaveObject");
        editor.remove("SharedLeaveList");
        editor.remove("SharedWorkFlowList");
        editor.remove("EventDate");
        editor.remove("ReasonTypeIDVal");
        editor.remove("PartialTypeVal");
        editor.remove("ISPartialDay");
        editor.remove("StartDurationVal");
        editor.remove("EndDurationVal");
        editor.remove("CurrentLeaveUserObject");
        editor.remove("ApproverSelectedIDS");
        editor.remove("LeaveUserId");
        editor.remove("RequestID");
        editor.remove("ReasonTypeID");
        editor.remove("ParentID");
        editor.remove("InformSelectedIDS");
        editor.remove("SharedInformToList");
        editor.apply();
            // Mode "1" opens ApplyLeave in update mode, and any other mode opens
            // DetailedLeaveList. The detail screen also receives the row and screen code, so
            // LeaveRequest must be Serializable or Parcelable for putExtra to accept it.
            if (IsApprove.equals("1"))
            {
                Intent mainIntent = new Intent(activity, ApplyLeave.class);
                mainIntent.putExtra("objLeaveSubmitRequest",result);
                mainIntent.putExtra("LeaveUpdateMode","1");
                mainIntent.putExtra("LeaveContext",  "1");
                mainIntent.putExtra("WorkflowIDValue",  WorkflowIDValue);
                activity.startActivity(mainIntent);
             }
            else
            {
                Intent mainIntent = new Intent(activity, DetailedLeaveList.class);
                mainIntent.putExtra("objLeaveSubmitRequest",result);
                mainIntent.putExtra("LeaveUpdateMode","1");
                mainIntent.putExtra("LeaveContext",  "1");
                mainIntent.putExtra("WorkflowIDValue",  WorkflowIDValue);
                mainIntent.putExtra("objLeaveRequest",m);
                mainIntent.putExtra("ContextMode",Context);
                activity.startActivity(mainIntent);

            }
    }
}

    /**
     * Sends an approve (2) or reject (3) decision for one request. On success it marks the row as
     * handled, lowers the stored pending-approval count and restarts LeaveManagement.
     */
    public class PerformAction extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private int ActionType;
        private LeaveRequest objLeaveRequest = null;
        Button Approve = null;
        Button Reject = null;
        TextView StatusText = null;
        int Action = 0 ;
        PerformAction(SharedPreferences objSharedPref, Context CurrentApp, int _ActionType,LeaveRequest _objLeaveRequest, Button _Approve, Button _Reject, TextView _StatusText){
            SharedPref = objSharedPref;
            CurrentApplication = CurrentApp;
            ActionType = _ActionType;
            objLeaveRequest = _objLeaveRequest;
            Approve = _Approve;
            Reject = _Reject;
            StatusText = _StatusText;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... request) {
            String strDomain = SharedPref.getString("DomainURL","");
            String strClientID = SharedPref.getString("ClientiD","");
            String strUserId = SharedPref.getString("UserID","");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest sr = null;
            sr = new Utility.SoapRequest("LeaveApprovalForm",strDomain);

            ArrayList<PropertyInfo> arrparam = new ArrayList<PropertyInfo>();
            PropertyInfo piClientID = new PropertyInfo();
            piClientID.setName("pClientID");
            piClientID.setValue(strClientID);
            piClientID.setType(String.class);
            arrparam.add(piClientID);

            PropertyInfo piUserID = new PropertyInfo();
            piUserID.setName("pUserID");
            piUserID.setValue(strUserId);
            piUserID.setType(String.class);
            arrparam.add(piUserID);

            PropertyInfo piRequestID = new PropertyInfo();
            piRequestID.setName("pRequestID");
            piRequestID.setValue(objLeaveRequest.RequestID);
            piRequestID.setType(String.class);
            arrparam.add(piRequestID);

            PropertyInfo piAction = new PropertyInfo();
            piAction.setName("pAction");
            piAction.setValue(ActionType);
            piAction.setType(String.class);
            arrparam.add(piAction);

            // Approver ids chosen in the picker, comma separated, for example "12,40". The value
            // is "" when no picker ran, because the button click removed the key first.
            String strApproverIds = SharedPref.getString("ApproverSelectedIDS", "");
            PropertyInfo piOwnerID = new PropertyInfo();
            piOwnerID.setName("pOwnerID");
            if (strApproverIds.equals(""))
            {
                piOwnerID.setValue("");
            }
            else
            {
                piOwnerID.setValue(strApproverIds);
            }
            piOwnerID.setType(String.class);
            arrparam.add(piOwnerID);

            PropertyInfo piWorkFlowID = new PropertyInfo();
            piWorkFlowID.setName("pWorkFlowID");
            // String.valueOf turns a null field into the text "null" rather than failing; the same
            // holds for the three fields below.
            piWorkFlowID.setValue(String.valueOf(objLeaveRequest.WorkflowID));
            piWorkFlowID.setType(String.class);
            arrparam.add(piWorkFlowID);

            PropertyInfo piRequestedFor = new PropertyInfo();
            piRequestedFor.setName("pRequestedFor");
            piRequestedFor.setValue(String.valueOf(objLeaveRequest.RequestedFor));
            piRequestedFor.setType(String.class);
            arrparam.add(piRequestedFor);

            PropertyInfo piPaymentType = new PropertyInfo();
            piPaymentType.setName("pCategory");
            piPaymentType.setValue(String.valueOf(objLeaveRequest.PaymentType));
            piPaymentType.setType(String.class);
            arrparam.add(piPaymentType);

            PropertyInfo piNotifiers = new PropertyInfo();
            piNotifiers.setName("pNotifiers");
            piNotifiers.setValue(String.valueOf(objLeaveRequest.Notifiers));
            piNotifiers.setType(String.class);
            arrparam.add(piNotifiers);

            PropertyInfo piOKey = new PropertyInfo();
            piOKey.setName("pOKey");
            piOKey.setValue(String.valueOf(strSecurityKey));
            piOKey.setType(Integer.class);
            arrparam.add(piOKey);

            String strResponse = sr.GetResponse(arrparam);
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Cancelled before any result check so that the dialog closes on every outcome.
            progressDialog.cancel();
           // This task does not return after starting Login. The text "Invalid Request" then fails
           // the "True" check and is also shown by the else branch as a toast.
           if(result.equals("Invalid Request"))
            {
                Intent m = new Intent(activity, Login.class);
                m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(m);
            }

            // Success is any response containing "True", matched case-sensitively anywhere in the
            // text.
            if (result.contains("True"))
            {
                Integer myNum = 0;
                // The stored count is lowered by one unless it is "" or "0". For example, "4"
                // becomes "3", and "" and "0" are left unchanged. A non-numeric value throws.
                String strLeaveCount = SharedPref.getString("LeaveApprovalCount","");
            if (strLeaveCount.equals("") || strLeaveCount.equals("0"))
            {
                myNum = 0;
            }
            else
            {
                myNum = Integer.valueOf(strLeaveCount);
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.putString("LeaveApprovalCount", String.valueOf(myNum - 1));
                editor.commit();
            }

            // Setting Access to "0" on the shared row object means a later rebind in this adapter
            // shows no buttons for it.
            objLeaveRequest.Access = "0";
            Reject.setVisibility(View.INVISIBLE);
            Approve.setVisibility(View.INVISIBLE);
            StatusText.setVisibility(View.VISIBLE);

            // The row's StatusText is changed as well as the view, so the new text survives a
            // rebind: code 2 gives Approved and 3 gives Rejected.
            if (ActionType== 2)
            {
                StatusText.setText("Approved");
                objLeaveRequest.StatusText = "Approved";
                Toast.makeText(activity, "Approved", Toast.LENGTH_SHORT).show();
            }
            if (ActionType == 3)
            {
                StatusText.setText("Rejected");
                objLeaveRequest.StatusText = "Rejected";
                Toast.makeText(activity, "Rejected", Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
                Toast.makeText(activity, "Done", Toast.LENGTH_LONG).show();
                // CLEAR_TOP together with NEW_TASK returns to an existing LeaveManagement screen
                // after each successful decision, closing the screens above it.
                Intent m = new Intent(activity, LeaveManagement.class);
                m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(m);
            }
            else
            {
                progressDialog.cancel();
                // Any other response text, such as a server error message, is shown to the user
                // unchanged.
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the approvers for the request's next workflow step and opens the picker with them. On
     * an empty result it only shows a message.
     */
    public class GetNextApprovarList extends AsyncTask<String,Void,String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private int ActionType;
        Button approve = null;
        Button reject = null;
        LeaveRequest objLeave = null;
        TextView StatusText = null;
        int Action = 0 ;
        GetNextApprovarList(SharedPreferences objSharedPref, Context CurrentApp, int _ActionType, LeaveRequest _objLeave, Button _Approve, Button _Reject, TextView _StatusText){
            SharedPref = objSharedPref;
            CurrentApplication = CurrentApp;
            ActionType = _ActionType;
            objLeave = _objLeave;
            approve = _Approve;
            reject = _Reject;
            StatusText = _StatusText;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... request) {
            String strDomain = SharedPref.getString("DomainURL","");
            String strClientID = SharedPref.getString("ClientiD","");
            String strUserId = SharedPref.getString("UserID","");
            String strSecurityKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest sr = null;
            // Sends the row's workflow, step, requested-for person and day count, together with
            // the current user, request id and security key.
            sr = new Utility.SoapRequest("LoadSelectApprovarDetails",strDomain);

            ArrayList<PropertyInfo> arrparam = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(strClientID);
            pClientID.setType(String.class);
            arrparam.add(pClientID);

            PropertyInfo pWorkFlowID = new PropertyInfo();
            pWorkFlowID.setName("pWorkFlowID");
            pWorkFlowID.setValue(objLeave.WorkflowID);
            pWorkFlowID.setType(String.class);
            arrparam.add(pWorkFlowID);

            PropertyInfo pStepID = new PropertyInfo();
            pStepID.setName("pStepID");
            pStepID.setValue(objLeave.StepID);
            pStepID.setType(String.class);
            arrparam.add(pStepID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(strUserId);
            pUserID.setType(String.class);
            arrparam.add(pUserID);

            PropertyInfo pRequestedFor = new PropertyInfo();
            pRequestedFor.setName("pRequestedFor");
            pRequestedFor.setValue(objLeave.RequestedFor);
            pRequestedFor.setType(String.class);
            arrparam.add(pRequestedFor);
            // The tapped row's RequestID is sent, defaulting to "-1" when it has none. The
            // adapter-wide field is overwritten, not a local copy.
            RequestID = objLeave.RequestID;
            if(RequestID == null || RequestID.equals(""))
            {
                RequestID= "-1";
            }

            PropertyInfo pNoofDays = new PropertyInfo();
            pNoofDays.setName("pLeaveDays");
            pNoofDays.setValue(objLeave.NOOfDays);
            pNoofDays.setType(String.class);
            arrparam.add(pNoofDays);

            PropertyInfo pRequestID = new PropertyInfo();
            pRequestID.setName("pRequestID");
            pRequestID.setValue(RequestID);
            pRequestID.setType(String.class);
            arrparam.add(pRequestID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(strSecurityKey));
            pOKey.setType(String.class);
            arrparam.add(pOKey);

            String strResponse = sr.GetResponse(arrparam);
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The intent is built first but started only on the rejected-session path.
            Intent m = new Intent(activity, Login.class);

            if(result.equals("Invalid Request"))
            {

                m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(m);
                progressDialog.cancel();
                return;
            }
            // "[]" and the SOAP empty marker "anyType{}" both mean no approvers. They are turned
            // into "" so Gson returns null and the no-approver message shows. The progress dialog
            // is also cancelled on this path.
            if (result.equals("[]") || result.equals("anyType{}"))
            {
                progressDialog.cancel();
                result = "";
            }
            Gson gson1 = new Gson();
            EmployeeProfileDetails[] objEmployeeProfileDetailsArray;
            // A response that is neither a JSON array nor empty, such as server error text, fails
            // to parse and is shown as a toast instead.
            try
            {
                objEmployeeProfileDetailsArray = gson1.fromJson(result, EmployeeProfileDetails[].class);
            }
            catch (JsonParseException ex)
            {
                progressDialog.cancel();
                Toast.makeText(activity.getBaseContext(), result, Toast.LENGTH_SHORT).show();
                return;
            }
            // A new list replaces the old one, so ticks from an earlier picker do not carry over
            // into this one.
            objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
            objEmployeeProfileList.clear();
            // When approvers came back, the picker opens with this task's row and views. The
            // progress dialog stays up until the picker is cancelled, closed or finishes with
            // PerformAction.
            if(objEmployeeProfileDetailsArray != null)
            {
                for (int i = 0; i < objEmployeeProfileDetailsArray.length; i++) {
                    objEmployeeProfileList.add(objEmployeeProfileDetailsArray[i]);
                }
                LoadSelectApproverDetails(ActionType, objLeave, approve, reject, StatusText);

            }

            else
            {
                Toast.makeText(activity.getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds and shows the approver picker from objEmployeeProfileList, so GetNextApprovarList
     * must fill that list first. Ticks are kept on each profile's IsUserSelected. Assign joins the
     * ticked UserIDs with commas into ApproverSelectedIDS and starts PerformAction with the given
     * action, row and views.
     */
    public void LoadSelectApproverDetails(int Action,LeaveRequest objLeaveRequest, Button approve, Button reject, TextView StatusText){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

            List<String> arryEmployeeGUID = new ArrayList<String>();
        // Emptied and refilled in the same order as the profile list, so a row position points to
        // the same person in both lists.
        objEmployeeModalList.clear();
            if (objEmployeeProfileList.size() > 0)
            {
                for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                    // Entries with UserID -1 are dropped, so dialog rows and the list match. Every
                    // UserID must parse as an integer or this throws.
                    if (!(Integer.parseInt(objEmployeeProfileList.get(i).UserID) == -1)) {
                        Employee Emp = new Employee();
                        arryEmployeeGUID.add(objEmployeeProfileList.get(i).EmployeeName);
                        Emp.EmployeeName = objEmployeeProfileList.get(i).EmployeeName;
                        Emp.UserID = objEmployeeProfileList.get(i).UserID;
                        Emp.EmployeePhoto = objEmployeeProfileList.get(i).EmployeePhoto;
                        Emp.PositionName = objEmployeeProfileList.get(i).PositionName;
                        Emp.Email = objEmployeeProfileList.get(i).Email;
                        objEmployeeModalList.add(Emp);
                    } else {
                        // i-- keeps the index on the element that moved into the removed slot. For
                        // example, removing index 2 from [a,b,x,c] makes c index 2, and the next
                        // pass checks it.
                        objEmployeeProfileList.remove(i--);
                    }
                }
            }
        // Back or a tap outside cancels the dialog, and the cancel listener then closes the
        // progress dialog left open by the approve click.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeemodelwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                progressDialog.cancel();
            }
        });
        TextView empModalHeader = (TextView)dialog.findViewById(R.id.headerModal);


        CommonModalListViewCompOff = (ListView)dialog.findViewById(R.id.SpinnerDialogList);
        empModalHeader.setText("Select Approver");
        // This anonymous subclass still calls the base getView on a freshly inflated row, then
        // fills the photo, name, position and check box itself. It passes screen code 3 to the
        // base adaptor.
        objMultipleEmployeeCommonAdaptor =  new CommonEmployeeModelWindowAdaptor(activity, objEmployeeModalList,SharedPref,3,activity){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Writes the outer adapter's inflater field, which the leave list's getView then
                // reuses. Both come from the same activity.
                CustomListAdapter.this.inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = CustomListAdapter.this.inflater.inflate(R.layout.commonemployeemodelwindowadaptor, null);
                View row = super.getView(position, convertView, parent);
                imageLoader = GlobalVariables.getInstance().getImageLoader();

                CircularNetworkImageView employeePic = (CircularNetworkImageView)row
                        .findViewById(R.id.employeepic);

                TextView EmployeeName=(TextView)row.findViewById(R.id.empname);
                TextView EmployeePosName=(TextView)row.findViewById(R.id.emppositionname);
                TextView txtInt=(TextView)convertView.findViewById(R.id.txtSubInitialImage);

                // Java finds getJsonItem in the base adaptor before the enclosing class, so this
                // returns an Employee and not a LeaveRequest.
                Employee  o = getJsonItem(position);
                // A photo counts as missing when it is null, "" or the text "null". The image URL
                // is built the same way as for leave rows.
                if (o.EmployeePhoto != null && !o.EmployeePhoto.equals("") && !o.EmployeePhoto.equals("null"))
                {
                    String ClientId = CustomListAdapter.this.SharedPref.getString("ClientiD", "");
                    String Imageuriq = CustomListAdapter.this.SharedPref.getString("CurrentHttpVal", "") + "://" + CustomListAdapter.this.SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientId + "/Image/" + o.EmployeePhoto;
                    employeePic.forceLayout();
                    employeePic.setImageUrl(Imageuriq, imageLoader);
                    txtInt.setVisibility(View.GONE);
                }
                else
                {
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtInt.setVisibility(View.VISIBLE);
                    txtInt.setText(String.valueOf(o.EmployeeName.charAt(0)));
                    GradientDrawable gd = (GradientDrawable)txtInt.getBackground();
                    gd.setColor(color);
                }
                EmployeeName.setText(o.EmployeeName);
                EmployeePosName.setText(o.PositionName);

                CheckBox srcSelectValue = (CheckBox) row.findViewById(R.id.srcSelectValue1);
                // The tag carries the row position, which the click handler uses to find the
                // matching profile entry.
                srcSelectValue.setTag(position);
                srcSelectValue.setText(o.EmployeeName);

                String ApproverSelectedIDS = "";
                String[] AssignedUserIDS;
                ApproverSelectedIDS = CustomListAdapter.this.SharedPref.getString("ApproverSelectedIDS", "");
                // The box starts from the row's IsUserSelected flag, and IsTaskSelected or the
                // stored ids below can only add a tick. IsTaskSelected "1" forces it checked; otherwise it is checked
                // when its UserID is in the comma-separated ApproverSelectedIDS.
                srcSelectValue.setChecked(Boolean.TRUE.equals(objEmployeeProfileList.get(position).IsUserSelected));

                // For example, stored ids "12,40" tick the rows for users "12" and "40" but not
                // "4", because each part is compared as a whole string.
                if (o.IsTaskSelected  ==  null)
                {
                    if (!(ApproverSelectedIDS.equals("")))
                    {
                        AssignedUserIDS = ApproverSelectedIDS.split(",");
                        if (AssignedUserIDS.length > 0)
                        {
                            for (int AssignedCount = 0; AssignedCount < AssignedUserIDS.length; AssignedCount++)
                            {
                                if (AssignedUserIDS[AssignedCount].equals(o.UserID))
                                {
                                    srcSelectValue.setChecked(true);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if( o.IsTaskSelected.equals("1"))
                    {
                        srcSelectValue.setChecked(true);
                    }
                    else
                    {
                        if (!(ApproverSelectedIDS.equals("")))
                        {
                            AssignedUserIDS = ApproverSelectedIDS.split(",");
                            if (AssignedUserIDS.length > 0)
                            {
                                for (int AssignedCount = 0; AssignedCount < AssignedUserIDS.length; AssignedCount++)
                                {
                                    if (AssignedUserIDS[AssignedCount].equals(o.UserID)) {
                                        srcSelectValue.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }

            // Each tap writes the box's new state onto the profile at the tagged index. The
            // profile is changed in place, so set stores the same instance back.
            srcSelectValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Integer Count = 0;
                    String sd = String.valueOf(v.getTag());

                    if ( ((CheckBox) v).isChecked())
                    {

                       objEmployeeProfileDetails = new EmployeeProfileDetails();
                       objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(sd));
                       objEmployeeProfileDetails.IsUserSelected = true;
                       objEmployeeProfileList.set(Integer.valueOf(sd),objEmployeeProfileDetails);
                    }
                    else
                    {

                        objEmployeeProfileDetails = new EmployeeProfileDetails();
                        objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(sd));
                        objEmployeeProfileDetails.IsUserSelected = false;
                        objEmployeeProfileList.set(Integer.valueOf(sd),objEmployeeProfileDetails);
                    }
                }
            });

                return row;
            }

        };
        // Single choice mode is set, but ticks are tracked on the profiles, so several approvers
        // can be chosen.
        CommonModalListViewCompOff.setAdapter(objMultipleEmployeeCommonAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        TextView btnSelectedTaskButton = (TextView)dialog.findViewById(R.id.selectedtaskbutton);
        TextView btnCancelTaskButton = (TextView)dialog.findViewById(R.id.selectedClosebutton);
        btnSelectedTaskButton.setText("Assign");
        btnCancelTaskButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing with this button, unlike cancelling, does not run the cancel listener,
                // so it closes the progress dialog itself.
                dialog.dismiss();
                progressDialog.cancel();
            }
        });
        btnSelectedTaskButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The stored selection is removed first and then rewritten below from the current
                // ticks.
                editor.remove("ApproverSelectedIDS");
                editor.commit();
                if(objEmployeeProfileList != null && objEmployeeProfileList.size() >0) {

                    String strOwnerID = "";
                    // Ticked UserIDs are joined in list order. For example, ticks on users 12 and
                    // 40 give "12,40".
                    for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                        if (objEmployeeProfileList.get(i).IsUserSelected == true) {
                            if (strOwnerID.equals("")) {
                                strOwnerID = objEmployeeProfileList.get(i).UserID;
                            } else {
                                strOwnerID = strOwnerID + "," + objEmployeeProfileList.get(i).UserID;
                            }

                        }
                    }
                    final SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("ApproverSelectedIDS", String.valueOf(strOwnerID));
                    editor.commit();
                    // With nothing ticked, the dialog and the progress dialog behind it stay open
                    // until the user closes or cancels.
                    if (strOwnerID.equals(""))
                    {
                        Toast.makeText(activity.getBaseContext(), "Please select atleast one approver", Toast.LENGTH_SHORT).show();

                    } else {
                        // PerformAction reads ApproverSelectedIDS from the preferences it is
                        // given, and commit above wrote it synchronously. Dismiss does not run the
                        // cancel listener, so the progress dialog stays until PerformAction
                        // finishes.
                        new PerformAction(SharedPref, CurrentApplication, Action, objLeaveRequest, approve, reject, StatusText).execute();
                        dialog.dismiss();
                    }
                }

                    else
                    {
                        // Reached when every candidate had UserID -1 and was dropped. An empty
                        // selection is stored and the dialog stays open.
                        final SharedPreferences.Editor editor = SharedPref.edit();
                        editor.putString("ApproverSelectedIDS", "");
                        editor.commit();
                        Toast.makeText(activity.getBaseContext(), "There is no approver for next step", Toast.LENGTH_SHORT).show();
                    }
                }


        });
           dialog.show();
    }
    /**
     * Attached to the picker's list. It only counts how the list grows and requests no data
     * itself.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener1() {
        }
        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The first call that reports more items than previousTotal turns loading off and
            // records the total. Nothing here turns loading back on, so later calls leave the
            // counters unchanged.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        /**
         * Returns 0 until the list first reports items, and 1 after that.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }
}
