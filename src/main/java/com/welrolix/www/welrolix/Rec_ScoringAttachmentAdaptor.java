/*
 * Supplies one list row per evaluator attachment, showing its file name next to a close icon.
 * Every getView call rebuilds an OpeningDetails object from the JSON saved under
 * SharedOpeningDetails in shared preferences, filling in interview details, template task ratings
 * for round type 1, and attachment entries. Tapping the close icon removes the attachment at that
 * position from both the adapter list and the rebuilt object. It then restarts
 * ApplicationEvaluation with the object and its IDs as extras.
 */
package com.welrolix.www.welrolix;

import User.EvaluatorAttachmentDetails;
import User.InterviewDetails;
import User.OpeningDetails;
import User.TemplateDetails;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rec_ScoringAttachmentAdaptor extends BaseAdapter {

    public Activity activity;


    EvaluatorAttachmentDetails objEvaluatorAttachList;


    /**
     * This is the caller's list instance, not a copy, and the close handler removes entries from
     * it directly.
     */
    public List<EvaluatorAttachmentDetails> EvaluatorAttachList = new ArrayList<>();
    private Integer mContext;
    private SharedPreferences SharedPref;


    /**
     * Rebuilt on each getView; the click handler reads the field when the tap happens, so it uses
     * whatever the latest getView left here.
     */
    OpeningDetails objAttachOpeningDetails;
    private LayoutInflater inflater;
    private Context CurrentApplication;

    public Rec_ScoringAttachmentAdaptor(Activity a, List<EvaluatorAttachmentDetails> jsonArray, SharedPreferences sharedPref, Integer context, Context _CurrentApplication) {
        activity = a;
        EvaluatorAttachList = jsonArray;
        SharedPref = sharedPref;
        mContext = context;
        CurrentApplication = _CurrentApplication;
    }

    public int getCount() {

        return EvaluatorAttachList.size();
    }

    public Object getItem(int i) {
        // An out-of-range index yields a fresh Object instead of throwing.
        try {
            return EvaluatorAttachList.get(i);
        }
        catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Unlike getItem, an out-of-range index throws IndexOutOfBoundsException here.
     */
    public EvaluatorAttachmentDetails getJsonItem(Integer index) {
        EvaluatorAttachmentDetails m = new EvaluatorAttachmentDetails();
        return EvaluatorAttachList.get(index);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns "" when the key is missing or cannot be read as a string, so callers never see a
     * JSONException.
     */
    public String getJsonString(String Key, JSONObject jObj) {
        try {
            return jObj.getString(Key);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The position is also the index that the close handler removes from both attachment lists.
     */
    public View getView(final int IRequestID, View convertView, ViewGroup parent) {
        SharedPreferences.Editor editor = SharedPref.edit();
        Gson gson = new Gson();
        // An empty or malformed value makes the JSONObject constructor throw. That skips the whole
        // rebuild, and objAttachOpeningDetails keeps its earlier value.
        String Content = SharedPref.getString("SharedOpeningDetails", "");
        try {

            JSONObject obj = new JSONObject(Content);
            Gson gsonbuilder = new Gson();
            // Gson first maps the whole saved object. The nested parts are then parsed again from
            // the same JSON and assigned to the object's own fields.
            objAttachOpeningDetails = gson.fromJson(Content, OpeningDetails.class);
            InterviewDetails objMainInterViewDetails = gson.fromJson(String.valueOf(obj.getJSONObject("InterviewDetails")), InterviewDetails.class);
            objAttachOpeningDetails.objInterviewDetails=objMainInterViewDetails;


            // Only round type 1 carries template details; each TaskRatings entry is parsed and
            // appended to the template's rating list.
            if(objAttachOpeningDetails.RoundType==1) {
                TemplateDetails objMainTemplateDetails = gson.fromJson(String.valueOf(obj.getJSONObject("TemplateDetails")), TemplateDetails.class);
                objAttachOpeningDetails.objTemplateDetails=objMainTemplateDetails;
                JSONArray jsonSkillArrays = obj.getJSONObject("TemplateDetails").getJSONArray("TaskRatings");
                if(jsonSkillArrays.length()>0){
                    for (int i = 0; i < jsonSkillArrays.length(); i++) {
                        JSONObject Jasonobj = jsonSkillArrays.getJSONObject(i);
                        TemplateDetails.TaskRatings  objTaskRatings = gson.fromJson(String.valueOf(jsonSkillArrays.getJSONObject(i)), TemplateDetails.TaskRatings.class);
                    objAttachOpeningDetails.objTemplateDetails.objTaskRatings.add(objTaskRatings);
                    }
                }
            }

          String obj1 = obj.get("EvaluatorAttachmentDetails").toString();

          if(obj1.equals("null")) {

              JSONArray EvaluatorAttachObj = obj.getJSONArray("EvaluatorAttachmentDetails");
              if (EvaluatorAttachObj.length() > 0) {


                  for (int i = 0; i < EvaluatorAttachObj.length(); i++) {
                      // EvaluatorAttachmentDetails
                      JSONObject jObj_Items = EvaluatorAttachObj.getJSONObject(i);

                      EvaluatorAttachmentDetails objEvaluatorAttach = gson.fromJson(String.valueOf(EvaluatorAttachObj.getJSONObject(i)), EvaluatorAttachmentDetails.class);
                      EvaluatorAttachmentDetails objSharedEvaluatorAttachment = new EvaluatorAttachmentDetails();
                      // Entries whose AttachmentID is -1, in either integer or decimal text form,
                      // are skipped. The others are copied key by key, so a missing key throws and
                      // ends the loop through the outer catch.
                      if (!(jObj_Items.getString("AttachmentID").equals("-1") || jObj_Items.getString("AttachmentID").equals("-1.0"))) {
                          objSharedEvaluatorAttachment.ClientID = jObj_Items.getString("ClientID");
                          objSharedEvaluatorAttachment.AttachmentID = jObj_Items.getString("AttachmentID");
                          objSharedEvaluatorAttachment.EncodeFileName = jObj_Items.getString("EncodeFileName");
                          objSharedEvaluatorAttachment.FileName = jObj_Items.getString("FileName");
                          objSharedEvaluatorAttachment.InterViewerID = jObj_Items.getString("InterViewerID");
                          objSharedEvaluatorAttachment.InterViewID = jObj_Items.getString("InterViewID");
                          objSharedEvaluatorAttachment.OpeningID = jObj_Items.getString("OpeningID");
                          objAttachOpeningDetails.EvaluatorAttachmentDetails.add(objSharedEvaluatorAttachment);

                      }
                  }
              }
          }
            } catch (Exception e){
                // A parse failure stops the rebuild at that point, but the row below is still
                // drawn from the adapter list.
                String ex = e.getMessage();
            }

            View vi = null;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on each call, and convertView is ignored.
            vi = inflater.inflate(R.layout.evaluation_attachmentviewadapter,
                    null);

            TextView TxtAttachList = (TextView) vi
                    .findViewById(R.id.claimAttachment);

            FontAwesomeTextView TxtAttachClose = (FontAwesomeTextView) vi
                    .findViewById(R.id.claim_attachclose);

            // The row text comes from the adapter list, not from the rebuilt object.
            final EvaluatorAttachmentDetails objEvaluatorAttachment = getJsonItem(IRequestID);


            TxtAttachClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // IRequestID is an int, so this calls List.remove(int) and removes by index
                    // from each list.
                    EvaluatorAttachList.remove(IRequestID);
                    objAttachOpeningDetails.EvaluatorAttachmentDetails.remove(IRequestID);
                    Intent i = new Intent(activity, ApplicationEvaluation.class);
                    // Intent.putExtra needs the object to be Serializable or Parcelable for this
                    // to compile.
                    i.putExtra("OpeningAttachDetails",objAttachOpeningDetails);
                    i.putExtra("openingid",String.valueOf(objAttachOpeningDetails.OpeningID));
                    i.putExtra("interviewid",String.valueOf(objAttachOpeningDetails.InterviewID));
                    i.putExtra("templateid", String.valueOf(objAttachOpeningDetails.TemplateID));
                    i.putExtra("roundtypeid", String.valueOf(objAttachOpeningDetails.RoundType));
                    i.putExtra("candidateid", String.valueOf(objAttachOpeningDetails.CandidateID));
                    // CLEAR_TOP closes any activities above an existing ApplicationEvaluation in
                    // the task, so the screen is brought back with the changed extras.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);

                }
            });

            TxtAttachList.setText(objEvaluatorAttachment.FileName);




        return vi;
    }

}
