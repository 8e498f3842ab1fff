/*
 * Provides a screen for adding or editing an employee emergency contact. When the screen is
 * created, it inflates the form into the drawer layout and starts LoadComponentDetails, which
 * fetches the component's field groups over SOAP into objMitaVia. In edit mode it also prefills
 * the form from the serialized contact passed in the intent. Tapping the relationship field runs
 * FetchRelationshipDetails, which opens a single-choice dialog and stores the chosen lookup ID in
 * RelationShipID. Tapping the approve button copies the form values into field group "7", turns it
 * into the JSON strings FieldElements and FieldGroups, and SaveEmployeeChangeRequest posts them,
 * returning to Home on success. EmergencyPageMode "0" means add and any other value means edit.
 */
package com.welrolix.www.welrolix;

import Common.CommonErrorInformation;
import Common.CommonModalWindowDetails;

import MitaVia.MitaViaDetails;
import MitaVia.EmployeeEmergencyContact;
import MitaVia.EmployeeFieldGroupComponent;
import MitaVia.EmployeeGroupFieldsList;

import Timesheet.TaskTypeDetails;

import Utility.SoapRequestTime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Uses mDrawerLayout, mDrawerToggle and currentActivity, which this class does not declare and so
 * inherits from Main2Activity.
 */
public class EmployeeEmergencycontactDetails  extends Main2Activity {
    public EditText con_person;
    LayoutInflater inflater;
    TextView relationship_spinner;
    public EditText full_address,Con_number1,Con_number2,con_email,remarks;
    /**
     * Rows shown in the relationship dialog, cleared and rebuilt from objRelationShipList each
     * time FetchRelationshipDetails finishes.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<>();
    RelativeLayout apporve_ico_but;
    /**
     * Stays null until LoadComponentDetails parses its response; the approve handler writes form
     * values straight into the field objects held here.
     */
    MitaViaDetails objMitaVia;
    String ComponentID;
    /**
     * Holds the lookup entries in the same order as objModalList, so a row position from the
     * dialog indexes directly into this array.
     */
    TaskTypeDetails[] objRelationShipList;
    private Activity activityNew;
    LayoutInflater inflater1 = null;
    /**
     * FieldElements holds the JSON array of group "7" elements and FieldGroups holds the JSON of
     * that whole group; both are joined into the save request. RelationShipID holds the selected
     * lookup ID, and "" means nothing is chosen, which fails the check for field 30110.
     */
    String FieldElements,FieldGroups,RelationShipID = "",ContextID = "";
    ListView CommonModalListView;
    /**
     * With these values selfPageSize <= selfCurrentSize (5 <= 100) is always true in
     * EndlessScrollListener1, because nothing in this class changes them.
     */
    private Integer selfPageIndex = 0, selfPageSize = 5,selfCurrentSize = 100;
    CommonModalWindowDetails objCommon;
    CommonModalWindowAdaptor objCommonAdaptor;
    FrameLayout  ProjectfooterLayout;
      /**
       * The value -2 tells SaveEmployeeChangeRequest to send the UserID stored in preferences
       * instead of this one.
       */
      Integer gmUserID = -2;
    String EmergencyPageMode = "0";
    CommonErrorInformation[] objError;
    /**
     * Stays "-1" in add mode; edit mode replaces it with the contact's ID, which only the edit
     * request sends.
     */
    String EmergencyRequestID = "-1";
    EmployeeEmergencyContact objEmployeeDetals;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and then added as child 0 of the drawer layout, which is the
        // position a DrawerLayout treats as main content.
        View contentView = inflater.inflate(R.layout.add_emergency_contact, null, false);
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back drawable set above show as the home
        // button.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        con_person = (EditText)findViewById(R.id.con_person);
        relationship_spinner = (TextView) findViewById(R.id.relationship_spinner);
        full_address = (EditText)findViewById(R.id.full_address);
        Con_number1 = (EditText)findViewById(R.id.Con_number1);
        Con_number2 = (EditText)findViewById(R.id.Con_number2);
         con_email = (EditText)findViewById(R.id.con_email);
         remarks = (EditText)findViewById(R.id.remarks);
        apporve_ico_but = (RelativeLayout)findViewById(R.id.apporve_ico_but);
        Intent objUserID = getIntent();
        // This user ID is sent back to Home in the intent extras after a successful save.
        gmUserID =  (Integer)objUserID.getSerializableExtra("objUserID");
        final TextView approveButtonText = (TextView)findViewById(R.id.approvebuttontxt);
        // This footer is replaced each time the relationship dialog opens, because every dialog
        // builds a new ListView.
        ProjectfooterLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);

        relationship_spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // In add mode the previous choice is cleared before the list loads, so no row is
                // preselected. A dialog closed without a pick then leaves RelationShipID empty for
                // the save check. In edit mode the existing ID is kept so its row shows as
                // checked.
                if( relationship_spinner.isEnabled()) {
                    if (EmergencyPageMode.equals("0")) {
                        RelationShipID = "";
                    }
                    // An AsyncTask can run only once, so each tap creates a new task.
                    new FetchRelationshipDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                }
            }
        });
        // Kept so the inner tasks can build the Dialog and adapter with this activity as context.
        activityNew = this;
        apporve_ico_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View view)
            {
                // objMitaVia is set only after LoadComponentDetails finishes, so a tap
                // before that response arrives does nothing.
                if(objMitaVia != null && objMitaVia.objGroupsFields.size() > 0)
                {
                    for (int x = 0; x < objMitaVia.objGroupsFields.size(); x++)
                        {
                            // The element fetched from the list is the object held in objMitaVia,
                            // so the assignments to FieldValue below change the loaded data
                            // directly.
                            EmployeeGroupFieldsList objCompoentFieldList = new EmployeeGroupFieldsList();
                            objCompoentFieldList = objMitaVia.objGroupsFields.get(x);
                            // Only the group whose FieldGroupID is "7" is serialized. If no group
                            // matches, FieldElements and FieldGroups keep whatever values they had
                            // before, null on the first tap, and the save below still starts.
                            if(objCompoentFieldList.FieldGroupID.equals("7")) {
                                if(objCompoentFieldList.objFieldGroup.size() > 0)
                                {
                                    // Rebuilt from "[" on every tap so earlier attempts do not
                                    // pile up in the string.
                                    FieldElements = "";
                                    FieldElements = "[";
                                    for (int y = 0; y < objCompoentFieldList.objFieldGroup.size(); y++)
                                    {
                                        String msg = "";
                                        EmployeeFieldGroupComponent fieldGroupComponent = objCompoentFieldList.objFieldGroup.get(y);
                                        // Each element is matched by FieldInstanceID to one form
                                        // field. The three required ones, 30105, 30110 and 30120,
                                        // stop the whole tap with a toast when empty, so no
                                        // request is sent. Values already copied into earlier
                                        // elements stay in objMitaVia until the next tap
                                        // overwrites them.
                                        if(fieldGroupComponent.FieldInstanceID.equals("30105"))
                                        {
                                            msg = con_person.getText().toString();
                                            if(msg.equals("") || msg == "")
                                            {
                                                Toast.makeText(getApplicationContext(), "Enter contact person",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            fieldGroupComponent.FieldValue = msg;
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30110"))
                                        {
                                            // The value stored for field 30110 is the lookup ID
                                            // picked in the dialog, not the description text shown
                                            // in relationship_spinner.
                                            msg = RelationShipID;
                                            if(RelationShipID.equals("") || RelationShipID == "")
                                            {
                                                Toast.makeText(getApplicationContext(), "Enter Relationship",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            fieldGroupComponent.FieldValue = msg;
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30115"))
                                        {
                                            fieldGroupComponent.FieldValue = full_address.getText().toString();
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30120"))
                                        {
                                            msg = Con_number1.getText().toString();
                                            if(msg.equals("") || msg == "")
                                            {
                                                Toast.makeText(getApplicationContext(), "Enter contact number1",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            fieldGroupComponent.FieldValue = msg;
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30125"))
                                        {
                                            fieldGroupComponent.FieldValue = Con_number2.getText().toString();
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30130"))
                                        {
                                            fieldGroupComponent.FieldValue = con_email.getText().toString();
                                        }
                                        if(fieldGroupComponent.FieldInstanceID.equals("30135"))
                                        {
                                            fieldGroupComponent.FieldValue = remarks.getText().toString();
                                        }

                                        objMitaVia.objGroupsFields.set(x,objCompoentFieldList);
                                        Gson g = new Gson();
                                        // Elements are joined with commas and no trailing comma.
                                        // With three elements the loop yields "[e0,e1,e2]", where
                                        // each e is Gson JSON. Elements whose ID matches no form
                                        // field are still included with their loaded value.
                                        if(y == objCompoentFieldList.objFieldGroup.size() - 1) {
                                            FieldElements += g.toJson(objCompoentFieldList.objFieldGroup.get(y));
                                        }
                                        else {
                                            FieldElements += g.toJson(objCompoentFieldList.objFieldGroup.get(y)) + ",";
                                        }

                                    }

                                    FieldElements += "]";

                                }

                                objMitaVia.objGroupsFields.set(x,objCompoentFieldList);
                                Gson g = new Gson();
                                // Gson serializes the group object held in objMitaVia after the
                                // values above were written into its elements.
                                FieldGroups = g.toJson(objMitaVia.objGroupsFields.get(x));
                            }
                        }

                    // Runs only after every group has been visited and every required field passed
                    // its check.
                    new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                }
            }
        });
        // The background step of this task reads only preferences, so starting it before
        // EmergencyPageMode is read below does not affect the request.
        new LoadComponentDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
        // A missing "EmergencyUpdateMode" extra yields null, which is treated as add mode.
        EmergencyPageMode = (String)getIntent().getSerializableExtra("EmergencyUpdateMode");
        if(EmergencyPageMode == null)
            EmergencyPageMode = "0";
        if(EmergencyPageMode.equals("0")) {
            setTitle("Add Emergency Contact");
            approveButtonText.setText("Add Emergency Contact");
        }
        else
        {
            objEmployeeDetals = new EmployeeEmergencyContact();
            // Edit mode expects the "objEmergencyEditRequest" extra to hold the contact. Each
            // non-empty string in it fills the matching field.
            objEmployeeDetals = (EmployeeEmergencyContact)getIntent().getSerializableExtra("objEmergencyEditRequest");
            SharedPreferences objSharePref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor ed = objSharePref.edit();
            setTitle("Edit Emergency Contact");
            approveButtonText.setText("Edit Emergency Contact");
            String cPerson = objEmployeeDetals.F_30105;
            if(!cPerson.equals(""))
                con_person.setText(cPerson);
            String Relationship = objEmployeeDetals.RelationShip;
            // Setting the ID here, not just the text, lets the relationship check pass and the
            // dialog preselect this row without the user choosing again.
            RelationShipID = objEmployeeDetals.F_30110;
            if(!Relationship.equals(""))
                relationship_spinner.setText(Relationship);
            String Address = objEmployeeDetals.F_30115;
            if(!Address.equals(""))
                full_address.setText(Address);
            String ContNum1 = objEmployeeDetals.F_30120;
            if(!ContNum1.equals(""))
                Con_number1.setText(ContNum1);
            String ContNum2 = objEmployeeDetals.F_30125;
            if(!ContNum2.equals(""))
                Con_number2.setText(ContNum2);
            String ContEmail = objEmployeeDetals.F_30130;
            if(!ContEmail.equals(""))
                con_email.setText(ContEmail);
            String ConRemarks = objEmployeeDetals.F_30135;
            if(!ConRemarks.equals(""))
                remarks.setText(ConRemarks);
            // This ID becomes the sixth pipe-separated part of the edit request.
            EmergencyRequestID = objEmployeeDetals.EmergencyContactID;
        }

    }
    /**
     * Tracks list growth but loads nothing itself. loading starts true and drops to false each
     * time totalItemCount rises above previousTotal, which also counts a page. Near the end it is
     * armed again. For example, with 10 items, 5 visible and the first visible at 1, 10 - 5 = 5 <=
     * 1 + 5 = 6, so loading becomes true.
     */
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
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Given the field values set in the activity, this check always passes, so
                // reaching the threshold always re-arms loading.
                if (selfPageSize <= selfCurrentSize) {
                    loading = true;
                }

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Returns how many times the list was seen to grow, starting from 0.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }
    /**
     * Sends the filled-in contact to the server in the background, then on the UI thread either
     * redirects to login, returns to Home, or shows the server's error message.
     */
    public class SaveEmployeeChangeRequest extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        SaveEmployeeChangeRequest(SharedPreferences objPref, Context objApplication) {
            this.SharedPref = objPref;
            this.CurrentApplication = objApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strParams) {
            String ResponseData = "";

            String DomainURL = this.SharedPref.getString("DomainURL", "");
            String ClientID = this.SharedPref.getString("ClientiD", "");
            // Uses the stored UserID only when gmUserID still holds the -2 sentinel; otherwise it
            // sends the ID passed in through the intent.
            String UID = (gmUserID == -2) ? this.SharedPref.getString("UserID", "") : String.valueOf(gmUserID);
            String OKey = this.SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest objSoapRequest;
            // The SOAP method name depends on the mode: add calls
            // SaveEmployeeEmergencyChangeRequest and edit calls SaveEmployeeChangeRequest.
            if(EmergencyPageMode.equals("0")) {
                objSoapRequest = new Utility.SoapRequest("SaveEmployeeEmergencyChangeRequest", DomainURL);
            }
            else
            {
                objSoapRequest = new Utility.SoapRequest("SaveEmployeeChangeRequest", DomainURL);
            }

            ArrayList<PropertyInfo> objList = new ArrayList<PropertyInfo>();
            PropertyInfo objPropInfo = new PropertyInfo();
            objPropInfo.setName("ClientID");
            // The stored "ClientiD" must be a numeric string; Integer.parseInt throws
            // NumberFormatException on "" or non-digits.
            objPropInfo.setValue(Integer.parseInt(ClientID));
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("UserID");
            objPropInfo.setValue(UID);
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);
            // Matches the component ID 30100 that LoadComponentDetails requested, tying the save
            // to the same component's fields.
            String CompRequestID = "30100";
            String Target;
            // Pipe-separated: field elements, field group, component ID, 1, user ID, and the contact ID when editing
            if(EmergencyPageMode.equals("0")) {
                // For example, FieldElements "[a,b]", FieldGroups "{g}" and UID "42" give
                // "[a,b]|{g}|30100|1|42".
                Target = String.format("%s|%s|%s|%s|%s", FieldElements, FieldGroups, CompRequestID, 1, UID);
            }
            else
            {
                Target = String.format("%s|%s|%s|%s|%s|%s", FieldElements, FieldGroups, CompRequestID, 1, UID,EmergencyRequestID);
            }
            objPropInfo = new PropertyInfo();
            objPropInfo.setName("__EVENTARGUMENT");
            objPropInfo.setValue(Target);
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("pOKey");
            objPropInfo.setValue(String.valueOf(OKey));
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);
            // A blocking network call, which is why it runs in doInBackground rather than on the
            // UI thread.
            ResponseData = objSoapRequest.GetResponse(objList);

            return ResponseData;
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);

            // The literal "Invalid Request" response sends the user to Login with
            // ChkInvalidRequest "1" and clears activities above it.
            if (result.equals("Invalid Request")) {
                Intent loginpage = new Intent(currentActivity, Login.class);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginpage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginpage);
            } else {

                Gson gson = new Gson();
                // The reply is read as an array of CommonErrorInformation. Only the first entry is
                // checked: TypeOfError "2" counts as success and any other type shows its
                // ErrorMessage. An empty array shows nothing.
                objError = gson.fromJson(result, CommonErrorInformation[].class);
                if(objError.length > 0) {
                    if(objError[0].TypeOfError.equals("2")) {

                        if(EmergencyPageMode.equals("0")) {
                            Toast.makeText(getBaseContext(), "Emergency contact saved successfully.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(), "Emergency contact modified successfully.", Toast.LENGTH_SHORT).show();
                        }
                        // Returns to Home, clearing activities above it, and passes the same user
                        // ID back.
                        Intent i; i = new Intent(EmployeeEmergencycontactDetails.this, Home.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("objUserID",gmUserID);
                        startActivity(i);
                    }
                    else
                    {
                        Toast.makeText(getBaseContext(), objError[0].ErrorMessage, Toast.LENGTH_LONG).show();
                    }

                }
            }

        }
    }
    /**
     * Fetches the definition of component 30100 and builds objMitaVia from it. The approve button
     * does nothing until this finishes.
     */
    public class LoadComponentDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadComponentDetails(SharedPreferences objPref, Context objApplication) {
            this.SharedPref = objPref;
            this.CurrentApplication = objApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strParams) {
            String result = "";
            // Reads preferences through the activity rather than the SharedPref passed to the
            // constructor; both name the same preferences file.
            SharedPreferences sharedPref = getSharedPreferences("Welrolix", 0);
            String storedPassword = sharedPref.getString("Password", "");
            // When no password is stored yet, the credentials and domain are taken from strParams.
            // The task is started with no arguments, so the length check skips this branch for
            // it.
            if(storedPassword == "" && strParams.length > 2)
            {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("DomainURL", strParams[2]);
                editor.putString("UserName", strParams[0]);
                editor.putString("Password", strParams[1]);
                editor.commit();
            }
            String OKey = sharedPref.getString("UserSecurityKey", "");
            String DomainURL = sharedPref.getString("DomainURL", "");
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetComponentDetails",DomainURL);

            ArrayList<PropertyInfo> objList = new ArrayList<PropertyInfo>();
            PropertyInfo objPropInfo = new PropertyInfo();
            objPropInfo.setName("pClientID");
            // Unlike the other two tasks, this one sends the client ID as the raw stored string
            // rather than parsing it to an int.
            objPropInfo.setValue(sharedPref.getString("ClientiD", ""));
            objPropInfo.setType(String.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("pComponentID");
            objPropInfo.setValue(30100);
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("pOKey");
            objPropInfo.setValue(String.valueOf(OKey));
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);
            result = objSoapRequest.GetResponse(objList);

            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(result.equals("Invalid Request"))
            {
                Intent loginpage =  new Intent(currentActivity,Login.class);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginpage.putExtra("ChkInvalidRequest",  "1");
                startActivity(loginpage);
            }
            try
            {
                // The response is parsed twice. Gson fills the top-level MitaViaDetails, then a
                // JSONObject walk of "FieldGroups" builds each group with its "FieldElements"
                // entries and appends it to objMitaVia.objGroupsFields. This relies on those lists
                // being non-null after Gson parsing.
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                objMitaVia = gson.fromJson(result,MitaViaDetails.class);
                // If "FieldGroups" or a "FieldElements" key is missing, getJSONArray throws. The
                // catch below only logs it, leaving objMitaVia set with whatever groups were added
                // before the failure.
                JSONArray jsonArray = jsonObject.getJSONArray("FieldGroups");
                if(jsonArray.length() > 0)
                {
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject fieldGroup = jsonArray.getJSONObject(i);
                        EmployeeGroupFieldsList fieldGroupsList = gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), EmployeeGroupFieldsList.class);
                        JSONArray fieldArray = fieldGroup.getJSONArray("FieldElements");
                        if (fieldArray.length() > 0) {
                            for (int j = 0; j < fieldArray.length(); j++) {
                                JSONObject field = fieldArray.getJSONObject(j);
                                EmployeeFieldGroupComponent fieldGroupComponent = gson.fromJson(String.valueOf(fieldArray.getJSONObject(j)), EmployeeFieldGroupComponent.class);
                                // Each element is appended to its own group's list, so a group's
                                // objFieldGroup keeps the order of its "FieldElements" array.
                                fieldGroupsList.objFieldGroup.add(fieldGroupComponent);

                            }

                        }
                        objMitaVia.objGroupsFields.add(fieldGroupsList);
                    }

                }

            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }
        }
    };
    /**
     * Loads the relationship choices with the GetLookUp call for field instance "104". It then
     * builds a new single-choice dialog whose pick sets RelationShipID and the text of
     * relationship_spinner.
     */
    public class FetchRelationshipDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        FetchRelationshipDetails(SharedPreferences objPref, Context objApplication) {
            this.SharedPref = objPref;
            this.CurrentApplication = objApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strParams) {
            String ResponseData = "";

            String DomainURL = this.SharedPref.getString("DomainURL", "");
            String ClientID =  this.SharedPref.getString("ClientiD","");
            String UID = this.SharedPref.getString("UserID", "");
            String OKey = this.SharedPref.getString("UserSecurityKey","");

            SoapRequestTime objSoapRequest = new SoapRequestTime("GetLookUp", DomainURL);

            ArrayList<PropertyInfo> objList = new ArrayList<PropertyInfo>();

            PropertyInfo objPropInfo = new PropertyInfo();
            objPropInfo.setName("pClientID");
            // Same numeric requirement on the stored client ID as in SaveEmployeeChangeRequest:
            // parseInt throws on empty or non-digit text.
            objPropInfo.setValue(Integer.parseInt(ClientID));
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("pFieldInstanceID");
            objPropInfo.setValue("104");
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            objPropInfo = new PropertyInfo();
            objPropInfo.setName("pOKey");
            objPropInfo.setValue(String.valueOf(OKey));
            objPropInfo.setType(Integer.class);
            objList.add(objPropInfo);

            ResponseData = objSoapRequest.GetResponse(objList);

            return ResponseData;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // After redirecting to login this handler stops, so the "Invalid Request" text is
            // not parsed.
            if (result.equals("Invalid Request")) {
                Intent loginpage = new Intent(currentActivity, Login.class);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginpage.putExtra("ChkInvalidRequest", "1");
                startActivity(loginpage);
                return;
            }
            Gson gson = new Gson();

            // Each TaskTypeDetails supplies LookUpDescription as the row text and LookUpID as the
            // key that is compared with RelationShipID.
            objRelationShipList = gson.fromJson(result, TaskTypeDetails[].class);

            // Cleared first so reopening the dialog does not duplicate rows from earlier fetches.
            objModalList.clear();
            if (objRelationShipList.length > 0) {
                for (int i = 0; i < objRelationShipList.length; i++) {
                    CommonModalWindowDetails objModal = new CommonModalWindowDetails();
                    objModal.SrcValue = objRelationShipList[i].LookUpDescription;
                    objModal.SrcKey = objRelationShipList[i].LookUpID;
                    objModalList.add(objModal);
                }
            }

            // A new Dialog is built on every fetch, and touching outside or pressing back closes
            // it without changing the selection.
            final Dialog dialog = new Dialog(activityNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            headerModal.setText("Select Relationship");
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew, objModalList, SharedPref, 3, activityNew) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // The inflater is looked up once and kept in the activity field for later rows
                    // and later dialogs.
                    if (inflater1 == null)
                        inflater1 = (LayoutInflater) EmployeeEmergencycontactDetails.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    // Each call inflates a fresh row instead of reusing the recycled view, then
                    // lets the base adapter process it before its fields are bound.
                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    convertView = super.getView(position, convertView, parent);
                    TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                    final RadioButton rdSelect = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    // The position is stored on the radio button so its click handler can find the
                    // matching lookup entry.
                    rdSelect.setTag(position);
                    CommonModalWindowDetails objCommon = getJsonItem(position);
                    SrcValue.setText(objCommon.SrcValue);
                    // The radio button is checked only for the row whose key equals the current
                    // RelationShipID, so at most one row shows as checked.
                    if(objCommon.SrcKey.equals(RelationShipID))
                    {
                        rdSelect.setChecked(true);
                    }
                    else {
                        rdSelect.setChecked(false);
                    }
                    rdSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String pos = String.valueOf(view.getTag());
                            // The tag is the row position, and objRelationShipList and
                            // objModalList share the same order, so this picks the entry shown in
                            // that row.
                            TaskTypeDetails selTaskType = objRelationShipList[Integer.parseInt(pos)];
                            RelationShipID = selTaskType.LookUpID;
                            relationship_spinner.setText(selTaskType.LookUpDescription);
                            dialog.dismiss();

                        }
                    });

                    return convertView;
                }
            };
            CommonModalListView.setAdapter(objCommonAdaptor);
            // Installs a new EndlessScrollListener1 for each dialog, so its page count and loading
            // state start fresh.
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
            // A new footer is inflated because the earlier one may already belong to a previous
            // dialog's list, and a View can have only one parent.
            ProjectfooterLayout = (FrameLayout)getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);
            // The footer button only closes the dialog and leaves RelationShipID and the field
            // text as they were.
            TextView closeButton = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Single choice mode lets the list itself track one checked row; the radio states in
            // getView are set from RelationShipID.
            CommonModalListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            dialog.show();
        }

    }

}
