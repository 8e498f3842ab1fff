/*
 * Loads one candidate's evaluation for an interview from a SOAP service and shows it, then sends
 * the evaluator's recommendation, remarks and attachment list back. onCreate reads the opening,
 * interview, template, round type and candidate IDs from the intent, wires the footer controls and
 * starts Interviews. Interviews fills objOpeningDetails, the header views, the item list and the
 * attachment list. Submit later reads objOpeningDetails, Buttoncheck and feedbacks to build its
 * request. State that must outlive a trip to the upload screen is kept in the "Welrolix"
 * SharedPreferences, chiefly "RecommendValue" and "OverallRemarks", and read back when the fetch
 * finishes.
 */
package com.welrolix.www.welrolix;

import User.EvaluatorAttachmentDetails;
import User.InterviewDetails;
import User.ItemsDetails;
import User.OpeningDetails;
import User.TemplateDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Uses mDrawerLayout and mDrawerToggle, which are not declared here and so come from
 * Main2Activity.
 */
public class ApplicationEvaluation extends Main2Activity {
    private ListView listView;
    private AppEvaluationAdapter adapter;
    /**
     * Rows shown by AppEvaluationAdapter; Interviews.onPostExecute appends to this list and fills
     * it only when RoundType is 1.
     */
    private List<ItemsDetails> objItemsDetailsList = new ArrayList<ItemsDetails>();
    private ProgressDialog pDialog;
  /**
   * Assigned only in Interviews.onPostExecute, so Submit and the attach click depend on that fetch
   * having finished before they read it.
   */
  OpeningDetails objOpeningDetails;
    TextView tv2;
    RadioButton rb1, rb2, rb3;
    EditText feedback;
    String RecommendVal;
    String feedbacks;
    String interviewid, openingid, candidateid,posi;
    String Round;
    /**
     * Recommendation code: 0 for rb1, 1 for rb2, 2 for rb3; it is mirrored to "RecommendValue" and
     * sent as pRecommend.
     */
    Integer Buttoncheck;
    TextView tv,submitButton,attach,claimAttachment,over;
    RadioGroup RG;
    TextView ContactDetails;
    ProgressDialog p;
    private Rec_ScoringAttachmentAdaptor Attachmentadapter;
    OpeningDetails objOpeningDetailsAttachment;
    private List<EvaluatorAttachmentDetails> objEvaluatorAttachList = new ArrayList<EvaluatorAttachmentDetails>();
    /**
     * onCreate replaces this initial "" with the "BitmapImages" extra, which is null when the
     * extra is absent, so null means the screen was opened directly and non-null means it came
     * back from the upload screen.
     */
    String strBitmapImages="";
    private List<ItemsDetails> objItemsDetails = new ArrayList<ItemsDetails>();
    private ListView attach_listsVal;
    /**
     * List handed to the upload screen and to Rec_ScoringAttachmentAdaptor; after a server load it
     * is the very list inside objOpeningDetails.EvaluatorAttachmentDetails.
     */
    private List<EvaluatorAttachmentDetails> objEvaluatorAttachmentDetails = new ArrayList<EvaluatorAttachmentDetails>();
    String templateid, roundtypeid;
  private Integer mPageIndex = 0,mPageSize = 5,mCurrentSize = 100;
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_application_evaluation, null, false);
        // Content goes in at index 0 so it sits beneath the drawer's other children.
        mDrawerLayout.addView(contentView, 0); 
        LayoutInflater mInflater =  getLayoutInflater();
        // The footer is inflated with no parent; its controls are looked up in mFrameLayout, not
        // in the activity, until it is added to the list below.
        FrameLayout mFrameLayout = (FrameLayout)mInflater.inflate(R.layout.footerscoringpage, null);
        Intent obj = getIntent();
strBitmapImages = (String) getIntent().getSerializableExtra("BitmapImages");
	    // Only a return from the upload screen brings back the attachment list and opening
	    // details, which were put in the intent when the attach click started that screen.
	    if (strBitmapImages != null ) {
            objEvaluatorAttachmentDetails = (ArrayList<EvaluatorAttachmentDetails>) getIntent().getSerializableExtra("OpeningNewAttachDetails");
            objOpeningDetailsAttachment = (OpeningDetails) getIntent().getSerializableExtra("OpeningAttachDetails");
        }

        openingid = (String) obj.getSerializableExtra("openingid");
        interviewid = (String) obj.getSerializableExtra("interviewid");
        templateid = (String) obj.getSerializableExtra("templateid");
        roundtypeid = (String) obj.getSerializableExtra("roundtypeid");
        candidateid = (String) obj.getSerializableExtra("candidateid");
        posi = (String) obj.getSerializableExtra("posi");
        // The submit button, radio buttons and feedback box all live in the footer layout, so
        // findViewById on the activity would not find them before addFooterView.
        submitButton = (TextView) mFrameLayout.findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Remarks are read here on the UI thread; doInBackground sends this field as
                // pRemarks and never touches the view.
                feedbacks = feedback.getText().toString();


                new Submit().execute();
            }
        });
        RG = (RadioGroup) mFrameLayout.findViewById(R.id.deduct_radio_btns);
        rb1 = (RadioButton) mFrameLayout.findViewById(R.id.deduct_main_radio);
        rb2 = (RadioButton) mFrameLayout.findViewById(R.id.deduct_forward_radio);
        rb3 = (RadioButton) mFrameLayout.findViewById(R.id.deduct_forward);
        feedback = (EditText) mFrameLayout.findViewById(R.id.feedback);
        // These two views belong to the activity's own layout, unlike the footer controls above.
        attach_listsVal = (ListView) findViewById(R.id.attach_lists);
        attach = (TextView) findViewById(R.id.attach);
        // Opens the upload screen with what it hands back to this screen after the upload.
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed remarks are kept for the screen that comes back after the upload.
                getSharedPreferences("Welrolix", 0).edit().putString("OverallRemarks", feedback.getText().toString()).commit();
                Intent addPage = new Intent(ApplicationEvaluation.this, upcoming_interview_attachment.class);
                addPage.putExtra("OpeningAttachDetails", objOpeningDetails);
                // The cast lets putExtra take the list as a Serializable.
                addPage.putExtra("OpeningNewAttachDetails", (ArrayList) objEvaluatorAttachmentDetails);
                addPage.putExtra("openingid", openingid);
                addPage.putExtra("interviewid", interviewid);
                addPage.putExtra("templateid", templateid);
                addPage.putExtra("roundtypeid", roundtypeid);
                addPage.putExtra("candidateid", candidateid);
                addPage.putExtra("posi", posi);
                // The upload screen receives the stored service domain under "imageurl".
                addPage.putExtra("imageurl", getSharedPreferences("Welrolix", 0).getString("DomainURL", ""));
                startActivity(addPage);
            }
        });
        // Sets a starting value from the layout's default check, so Buttoncheck is not null if
        // neither the stored nor the server recommendation later matches 0, 1 or 2.
        if (rb1.isChecked()) {
            Buttoncheck = 0;

        } else if (rb2.isChecked()) {
            Buttoncheck = 1;
        } else {
            Buttoncheck = 2;
        }
        RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each choice is also committed to "RecommendValue"; the next fetch reads that key
                // before the server's EvaluatorRecommend, so the choice survives a trip to the
                // upload screen.
                if (rb1.isChecked()) {
                    Buttoncheck = 0;
                    SharedPreferences getDet = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor seteditor = getDet.edit();
                    seteditor.putString("RecommendValue", String.valueOf(0));
                    seteditor.commit();
                } else if (rb2.isChecked()) {
                    Buttoncheck = 1;
                    SharedPreferences getDet = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor seteditor = getDet.edit();
                    seteditor.putString("RecommendValue", String.valueOf(1));
                    seteditor.commit();
                } else {
                    Buttoncheck = 2;
                    SharedPreferences getDet = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor seteditor = getDet.edit();
                    seteditor.putString("RecommendValue", String.valueOf(2));
                    seteditor.commit();
                }

            }

        });
  
        
         Drawable colorDrawable = new ColorDrawable(Color.parseColor("#2190ea"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        listView = (ListView) findViewById(R.id.list);
        SharedPreferences getDet = this.getSharedPreferences("Welrolix", 0);
      final List<ItemsDetails> reviewDetailsList = new ArrayList<ItemsDetails>();
                    adapter = new AppEvaluationAdapter(ApplicationEvaluation.this,objItemsDetailsList, getDet, 3,getApplicationContext());
                    listView.setAdapter(adapter);
             // The scroll listener only counts pages in its own state; nothing in this activity
             // reads it back.
             listView.setOnScrollListener(new EndlessScrollListener());
// The footer joins the list after its views have been looked up and their listeners set.
listView.addFooterView(mFrameLayout);
getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the back drawable set above is shown in the action bar
        // instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
  // Runs with no params. The params[0..2] reads in doInBackground happen only while "Password" is
  // stored as the very same "" instance and all three params are passed, so they are skipped here.
  new Interviews().execute();
    }
    /**
     * Page counter for the list; its page number goes up only when the item count rises while
     * loading is true.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
    
    
    private int visibleThreshold = 3;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    
    public EndlessScrollListener() {
    }
    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {   
        // loading starts true and nothing here sets it back to true, so the first rise in
        // totalItemCount (for example from 0 to 5) sets previousTotal to 5 and currentPage to 1,
        // and later rises change nothing.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
    }


    public int getCurrentPage()  
    {
    	return currentPage;    	
     }
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
}
    
    
     /**
      * Fetches the evaluation through the "GetEvaluatorScoringDetails" SOAP call, then fills the
      * screen from the JSON reply on the UI thread.
      */
     public class Interviews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {

                SharedPreferences getDet = getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor seteditor = getDet.edit();
                String GetVal = getDet.getString("UserSecurityKey", "");
                if (getDet.getString("Password", "") == "" && params.length > 2) {
                    seteditor.putString("DomainURL", params[2]);
                    seteditor.putString("UserName", params[0]);
                    seteditor.putString("Password", params[1]);
                    seteditor.commit();
                }
                final String METHOD_NAME = "GetEvaluatorScoringDetails";
                // The service address comes from the stored "DomainURL"; the call uses the intent
                // IDs captured in onCreate.
                String URL =getDet.getString("DomainURL","");
                Utility.SoapRequest s = new Utility.SoapRequest(METHOD_NAME, URL);
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

                PropertyInfo columns = new PropertyInfo();
                columns.setName("pUserID");
                columns.setValue(getDet.getString("UserID",""));
                columns.setType(String.class);
                properties.add(columns);

                columns = new PropertyInfo();
                columns.setName("pClientID");
                columns.setValue(getDet.getString("ClientiD",""));
                columns.setType(String.class);
                properties.add(columns);

                 PropertyInfo parameters = new PropertyInfo();
                parameters.setName("pOpeningID");
                parameters.setValue(openingid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pInterviewID");
                parameters.setValue(interviewid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pTemplateID");
                parameters.setValue(templateid);
                parameters.setType(String.class);
                properties.add(parameters);
                parameters = new PropertyInfo();
                parameters.setName("pRoundTypeID");
                parameters.setValue(roundtypeid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pCandidateID");
                parameters.setValue(candidateid);
                parameters.setType(String.class);
                properties.add(parameters);

                // The stored "UserSecurityKey" is sent as pOKey with every call.
                columns = new PropertyInfo();
                columns.setName("pOKey");
                columns.setValue(String.valueOf(GetVal));
                columns.setType(Integer.class);
                properties.add(columns);
                // The raw reply text is handed to onPostExecute; any exception while building or
                // sending the request yields "" instead.
                String HttpResult = s.GetResponse(properties);
                return HttpResult;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }

       @Override
        protected void onPostExecute(final String result) {
            SharedPreferences getDet = getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor seteditor = getDet.edit();
            super.onPostExecute(result);

            // Login is started but the method does not return; the following JSON parse of
            // "Invalid Request" throws and the catch at the end ends the work.
            if (result.equals("Invalid Request")) {
                Intent i = new Intent(ApplicationEvaluation.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest", "1");
                startActivity(i);
            }
            // A reply of "[]" shows only the empty message; every other reply, including "", goes
            // to the parser, and "" fails there and is caught.
            if(result.equals("[]")){

                TextView tView=(TextView)findViewById(R.id.notexts);
                tView.setText("No Upcoming Interviews");
                tView.setVisibility(View.VISIBLE);
            } else

            try {

                // reader serves the nested objects and arrays, while Gson maps the top-level
                // fields onto OpeningDetails.
                JSONObject reader = new JSONObject(result);
                final Gson gsonn = new Gson();
              objOpeningDetails= gsonn.fromJson(result, OpeningDetails.class);
                // A new list replaces what Gson filled in (or null), so the list is rebuilt below without
                // duplicates. This is either the server entries minus those with ID -1, or the
                // intent list plus a new entry.
                objOpeningDetails.EvaluatorAttachmentDetails = new ArrayList<EvaluatorAttachmentDetails>();
              // The "InterviewDetails" object is taken from reader and parsed on its own into
              // objInterviewDetails; a missing key throws and skips the rest of the method.
              objOpeningDetails.objInterviewDetails = gsonn.fromJson(String.valueOf(reader.getJSONObject("InterviewDetails")),InterviewDetails.class);
                // Template task ratings, and the items further down, are read only for RoundType
                // 1.
                if (objOpeningDetails.RoundType==1 ) {

                     objOpeningDetails.objTemplateDetails = gsonn.fromJson(String.valueOf(reader.getJSONObject("TemplateDetails")), TemplateDetails.class);
                    JSONArray jsonArray = reader.getJSONObject("TemplateDetails").getJSONArray("TaskRatings");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject objectval = jsonArray.getJSONObject(i);
                            String values = String.valueOf(jsonArray.getJSONObject(i));
                            TemplateDetails.TaskRatings taskRating= gsonn.fromJson(values, TemplateDetails.TaskRatings.class);
                            getDet = getSharedPreferences("Welrolix", 0);
                            seteditor = getDet.edit();
                            // "rate" and "nam" are overwritten on each pass, so with three ratings
                            // they end up holding the third one's RatingID and Name.
                            seteditor.putString("rate", String.valueOf(taskRating.RatingID));
                            seteditor.putString("nam", String.valueOf(taskRating.Name));
                            seteditor.commit();

                             objOpeningDetails.objTemplateDetails.objTaskRatings.add(taskRating);
                        }
                    }
                }

                tv2 = (TextView)findViewById(R.id.rec_scroeval);
                // The header shows the evaluator score, candidate name, position name and round
                // name from the interview details.
                tv2.setText(String.valueOf(objOpeningDetails.objInterviewDetails.EvaluatorScore));


                TextView tName = (TextView) findViewById(R.id.rec_name);
                tName.setText(objOpeningDetails.objInterviewDetails.CandidateName);

                TextView tEval = (TextView) findViewById(R.id.rec_Evaluationname);
                tEval.setText(objOpeningDetails.objInterviewDetails.OpeningPositionName);

                TextView tEvalRou = (TextView) findViewById(R.id.rec_Evaluationround_position);
                SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", 0);
sharedPreferences.getString("RoundTypeTxt","");
                tEvalRou.setText(objOpeningDetails.objInterviewDetails.RoundName);
                getDet = getSharedPreferences("Welrolix", 0);


                 RecommendVal=getDet.getString("RecommendValue","");
                 String overAllRemarks=getDet.getString("OverallRemarks","");
                // Remarks typed before going to the upload screen win; an empty stored value falls
                // back to the server's EvaluatorRemarks.
                if(overAllRemarks.equals("")){

                    feedback.setText(objOpeningDetails.objInterviewDetails.EvaluatorRemarks);
                }
                else{
                    feedback.setText(overAllRemarks);
                }
                // A stored "0", "1" or "2" takes priority over the server's EvaluatorRecommend;
                // for example, no stored value and EvaluatorRecommend 1 checks rb2 and sets
                // Buttoncheck to 1.
                if(RecommendVal.equals("0")){
                    Buttoncheck=0;
                    rb1.setChecked(true);

                }else if(RecommendVal.equals("1")){
                    rb2.setChecked(true);
                    Buttoncheck=1;
                }else if (RecommendVal.equals("2")){
                    rb3.setChecked(true);
                    Buttoncheck=2;
                }

                else if (objOpeningDetails.objInterviewDetails.EvaluatorRecommend == 0) {

                    rb1.setChecked(true);
                    Buttoncheck = 0;

                } else if (objOpeningDetails.objInterviewDetails.EvaluatorRecommend == 1) {

                    rb2.setChecked(true);
                    Buttoncheck = 1;
                } else if (objOpeningDetails.objInterviewDetails.EvaluatorRecommend == 2) {

                    rb3.setChecked(true);
                    Buttoncheck = 2;
                }


                   
                getDet = getSharedPreferences("Welrolix", 0);
                seteditor = getDet.edit();
                // The resolved code is written back, so the next load sees it as the stored
                // choice.
                seteditor.putString("RecommendValue",String.valueOf(Buttoncheck));
                seteditor.commit();
                if (objOpeningDetails.RoundType==1 ){
                JSONArray jsonitems = reader.getJSONArray("Items");
                if (jsonitems.length() > 0) {
                    // Each item is parsed twice: the Gson copy goes into
                    // objOpeningDetails.objItemsDetails, which is serialized later, and a
                    // seven-field copy goes into the adapter's list.
                    for (int i = 0; i < jsonitems.length(); i++) {
                        JSONObject objectItems = jsonitems.getJSONObject(i);
                        String values = String.valueOf(jsonitems.getJSONObject(i));
                        ItemsDetails itemsDetails = gsonn.fromJson(values, ItemsDetails.class);
                        getDet = getSharedPreferences("Welrolix", 0);
                        seteditor = getDet.edit();
                        // "score" is overwritten each pass and ends with the last item's Score.
                        seteditor.putString("score", String.valueOf(itemsDetails.Score));
                        seteditor.commit();
                        ItemsDetails itemsChild = new ItemsDetails();
                        itemsChild.ClientID = objectItems.getString("ClientID");
                        itemsChild.ItemID = objectItems.getString("ItemID");
                        itemsChild.Item = objectItems.getString("Item");
                        itemsChild.Score = objectItems.getString("Score");
                        itemsChild.OpeningID = objectItems.getString("OpeningID");
                        itemsChild.CandidateID = objectItems.getString("CandidateID");
                        itemsChild.InterviewID = objectItems.getString("InterviewID");
    
                         objOpeningDetails.objItemsDetails.add(itemsDetails);
                        objItemsDetailsList.add(itemsChild);
                        // The adapter gets the current details and a refresh on every item, so
                        // rows appear as they are added.
                        adapter.objOpeningDetails =objOpeningDetails;
                        adapter.notifyDataSetChanged();
                    }
                }
                }
                StringBuffer sbfString = new StringBuffer("");
                                      String articleNo = "";
	               // A direct visit takes the attachments from the server reply; a return from the
	               // upload screen rebuilds them from the intent list and adds the new upload.
	               if (strBitmapImages == null ) {
                     // The key must exist or get throws and the rest is skipped; a JSON null gives
                     // "null" here and skips the block.
                     if(!reader.get("EvaluatorAttachmentDetails").toString().equals("null")) {
                    JSONArray jsonattachs = reader.getJSONArray("EvaluatorAttachmentDetails");
                        if (jsonattachs.length() > 0) {
                    for (int i = 0; i < jsonattachs.length(); i++) {
                        JSONObject objAttach = jsonattachs.getJSONObject(i);
                        String values = String.valueOf(jsonattachs.getJSONObject(i));
                        EvaluatorAttachmentDetails attachment = gsonn.fromJson(values, EvaluatorAttachmentDetails.class);
                        EvaluatorAttachmentDetails itemsChild = new EvaluatorAttachmentDetails();
                        // Entries whose AttachmentID reads "-1", or "-1.0" as a decimal -1 prints,
                        // are left out; only the rest reach the details, the file-name buffer and
                        // objEvaluatorAttachList.
                        if(!objAttach.getString("AttachmentID").equals("-1")&&(!objAttach.getString("AttachmentID").equals("-1.0"))) {
                        itemsChild.ClientID = objAttach.getString("ClientID");
                        itemsChild.AttachmentID = objAttach.getString("AttachmentID");
                        itemsChild.EncodeFileName = objAttach.getString("EncodeFileName");
                        itemsChild.FileName = objAttach.getString("FileName");
                        itemsChild.InterViewerID = objAttach.getString("InterViewerID");
                        itemsChild.InterViewID = objAttach.getString("InterViewID");
                        itemsChild.OpeningID = objAttach.getString("OpeningID");
                         objOpeningDetails.EvaluatorAttachmentDetails.add(itemsChild);
                        articleNo = System.getProperty("line.separator");
                        sbfString.append(itemsChild.FileName + articleNo);
                        objEvaluatorAttachList.add(itemsChild);
                    }
                                }
                                    // Both lines run only when the array has entries, and they
                                    // make objEvaluatorAttachmentDetails the same list object as
                                    // the one in objOpeningDetails, so a change to one shows in
                                    // the other.
                                    objOpeningDetailsAttachment= objOpeningDetails;
                   objEvaluatorAttachmentDetails =  objOpeningDetails.EvaluatorAttachmentDetails  ;
                        }
                    }
                } else {
                // The intent list may be absent, hence the null check before its entries are
                // copied into objEvaluatorAttachList.
                if (objEvaluatorAttachmentDetails != null)
                {
                    if (objEvaluatorAttachmentDetails.size() > 0) {
                        for (int i = 0; i < objEvaluatorAttachmentDetails.size(); i++) {
                            EvaluatorAttachmentDetails itemsChild = new EvaluatorAttachmentDetails();
                            itemsChild.ClientID = (objEvaluatorAttachmentDetails.get(i).ClientID);
                            itemsChild.AttachmentID = (objEvaluatorAttachmentDetails.get(i).AttachmentID);
                            itemsChild.EncodeFileName = (objEvaluatorAttachmentDetails.get(i).EncodeFileName);
                            itemsChild.FileName = (objEvaluatorAttachmentDetails.get(i).FileName);
                            itemsChild.InterViewerID = (objEvaluatorAttachmentDetails.get(i).InterViewerID);
                            itemsChild.InterViewID = (objEvaluatorAttachmentDetails.get(i).InterViewID);
                            itemsChild.OpeningID = (objEvaluatorAttachmentDetails.get(i).OpeningID);
                            objEvaluatorAttachList.add(itemsChild);
                        }
                    }
                }
                // The new upload becomes an attachment with ID -1, the stored "apiImageFileName1"
                // as encoded name and the returned BitmapImages text as file name.
                EvaluatorAttachmentDetails itemsChild = new EvaluatorAttachmentDetails();
                itemsChild.ClientID = String.valueOf(objOpeningDetails.ClientID);
                // -1 is the ID the server branch above filters out when it reads attachments.
                itemsChild.AttachmentID = String.valueOf(-1);
                SharedPreferences sharedPreferencesnew =   getSharedPreferences("Welrolix",0);
                SharedPreferences.Editor editornew = sharedPreferencesnew.edit();
                itemsChild.EncodeFileName = sharedPreferencesnew.getString("apiImageFileName1","");
                itemsChild. FileName = strBitmapImages;
                itemsChild. InterViewerID = String.valueOf(objOpeningDetails.InterviewerID);
                 itemsChild. InterViewID = String.valueOf(interviewid);
                itemsChild.OpeningID = String.valueOf( objOpeningDetails.OpeningID);
                // The new entry is appended to the intent list, which is created here if it is
                // null, and then the whole list is copied into the details' list that was emptied
                // after parsing; with two entries from the intent, both lists end with three.
                if(objEvaluatorAttachmentDetails==null)
                {
                   objEvaluatorAttachmentDetails = new ArrayList<EvaluatorAttachmentDetails>();
                    objEvaluatorAttachmentDetails.add(itemsChild);
                }
else{
    objEvaluatorAttachmentDetails.add(itemsChild);
}                objOpeningDetails.EvaluatorAttachmentDetails.addAll(objEvaluatorAttachmentDetails);
}
                final Gson gson = new Gson();
                SharedPreferences prefs = getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // The full details, attachments included, are stored as JSON under
                // "SharedOpeningDetails" for later reads of that key.
                editor.putString("SharedOpeningDetails", String.valueOf(gson.toJson( objOpeningDetails )));
                editor.commit();
                // The attachment list view shows objEvaluatorAttachmentDetails, not
                // objEvaluatorAttachList.
                Attachmentadapter = new Rec_ScoringAttachmentAdaptor(ApplicationEvaluation.this, objEvaluatorAttachmentDetails, prefs, 3, getApplicationContext());
                attach_listsVal.setAdapter(Attachmentadapter);

            } catch (Exception e) {
                // Any failure while parsing or filling the views ends the method here with no
                // message to the user.
                e.getMessage();
            }
        }
        
    }

    
      /**
       * Sends the evaluation through the "SaveEvaluationDetails" SOAP call, then shows the
       * server's ErrorMessage and, for error type "4", moves to Home.
       */
      public class Submit extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {

                SharedPreferences getDet = getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor seteditor = getDet.edit();
                String GetVal = getDet.getString("UserSecurityKey", "");
                if (getDet.getString("Password", "") == "" && params.length > 2) {
                    seteditor.putString("DomainURL", params[2]);
                    seteditor.putString("UserName", params[0]);
                    seteditor.putString("Password", params[1]);
                    seteditor.commit();
                }
                final String METHOD_NAME = "SaveEvaluationDetails";
                String URL =getDet.getString("DomainURL","");
                Utility.SoapRequest s = new Utility.SoapRequest(METHOD_NAME, URL);
                ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

                PropertyInfo columns = new PropertyInfo();
                columns.setName("pClientID");
                columns.setValue(getDet.getString("ClientiD",""));
                columns.setType(String.class);
                properties.add(columns);

                columns = new PropertyInfo();
                columns.setName("pInterviewerID ");
                columns.setValue(getDet.getString("UserID",""));
                columns.setType(String.class);
                properties.add(columns);

                PropertyInfo parameters = new PropertyInfo();
                parameters.setName("pOpeningID");
                parameters.setValue(openingid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pInterViewID");
                parameters.setValue(interviewid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pCandidateID");
                parameters.setValue(candidateid);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
   		// Score is always sent as 0 from this screen.
   		parameters.setName("pScore");
       		parameters.setValue(0);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pRecommend");
                // Buttoncheck goes as its decimal text, for example "2" when rb3 is checked.
                parameters.setValue(String.valueOf(Buttoncheck));
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pRemarks");
                // feedbacks holds the remarks read when submit was clicked.
                parameters.setValue(feedbacks);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                // Status is always sent as 2 from this screen.
                parameters.setName("pStatus");
                parameters.setValue(2);
                parameters.setType(String.class);
                properties.add(parameters);

                parameters = new PropertyInfo();
                parameters.setName("pRoundType");
                // objOpeningDetails must already be set by Interviews; if it is null, the
                // exception is caught below and "" is returned.
                parameters.setValue(objOpeningDetails.RoundType);
                parameters.setType(String.class);
                properties.add(parameters);
                parameters = new PropertyInfo();
                parameters.setName("pEvaluatorAttachmentDetails");
                // A non-empty list sends the whole objOpeningDetails as JSON, a null list sends
                // "", and an empty list leaves the value unset.
                if (objOpeningDetails.EvaluatorAttachmentDetails != null) {
                    if(objOpeningDetails.EvaluatorAttachmentDetails.size()>0){
                final Gson gson = new Gson();
                // Score is zeroed on the shared object itself, so the in-memory details also keep
                // 0 after the call.
                objOpeningDetails.Score=0;
                parameters.setValue(gson.toJson(objOpeningDetails));
    		}}else{
                    parameters.setValue("");

                }
                parameters.setType(String.class);
                properties.add(parameters);

                columns = new PropertyInfo();
                columns.setName("pOKey");
                columns.setValue(String.valueOf(GetVal));
                columns.setType(Integer.class);
                properties.add(columns);
                // The reply is returned as-is; any exception while building or sending yields "".
                String HttpResult = s.GetResponse(properties);
                return HttpResult;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }

       @Override
        protected void onPostExecute(final String result) {
            SharedPreferences getDet = getSharedPreferences("Welrolix",0);
            SharedPreferences.Editor seteditor = getDet.edit();
            super.onPostExecute(result);

            // As in Interviews, Login starts but parsing goes on; "Invalid Request" is not JSON,
            // so the catch below handles it.
            if(result.equals("Invalid Request")){
                Intent i=new Intent(ApplicationEvaluation.this,Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ChkInvalidRequest","1");
                startActivity(i);
            }
try {

    // The reply must be a JSON object with "TypeOfError" and "ErrorMessage"; an empty or non-JSON
    // reply only prints a stack trace.
    JSONObject reader = new JSONObject(result);
    String Chktype = reader.getString("TypeOfError");
    // Type "4" shows its message and returns to Home with the back stack cleared above it.
    if (Chktype.equals("4")) {
        String  ErrMsg = reader.getString("ErrorMessage");
        Toast.makeText(ApplicationEvaluation.this,"" + ErrMsg, Toast.LENGTH_LONG).show();
        Intent i = new Intent(ApplicationEvaluation.this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    } else {
        // Any other type only shows the message, so the user stays on this screen.
        String  ErrMsg = reader.getString("ErrorMessage");
        Toast.makeText(ApplicationEvaluation.this, "" + ErrMsg, Toast.LENGTH_LONG).show();
    }
}catch (JSONException e) {
    e.printStackTrace();
}
        }


    }
    
    
    
}
