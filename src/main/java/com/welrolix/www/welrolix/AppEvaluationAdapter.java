/*
 * A list adapter that shows one row per evaluation item with a star rating bar and saves each
 * rating change to the server. getView inflates a new row, shows the item text, and sets the bar
 * from the item's stored score. When the user changes the bar, the listener writes the new score
 * back into the list and starts a Saveevalscore task. That task copies the row's ids and score
 * from shared adapter fields, sends a SOAP SaveEvaluatorScore request built from SharedPreferences
 * values, and reports the reply in the row or as a toast. objOpeningDetails must be assigned
 * before any row is drawn, because getView reads the star count from it.
 */
package com.welrolix.www.welrolix;

import User.ItemsDetails;
import User.OpeningDetails;
import User.TemplateDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class AppEvaluationAdapter extends BaseAdapter {
    public Activity activity;
    private LayoutInflater inflater;
    private SharedPreferences SharedPref;
    private List<ItemsDetails> ItemsDetails;
    private Context CurrentApplication;
    private List<TemplateDetails.TaskRatings> objTaskRatings;
    private ItemsDetails objItemsDetails;
    ProgressDialog p;
    OpeningDetails objAttachOpeningDetails;
    private Integer mContext;
    TextView ratingTag;
    public OpeningDetails objOpeningDetails;
    RatingBar rating;
    /**
     * Shared between getView, the rating listener and Saveevalscore's constructor. Each getView
     * call overwrites them with the row just bound, so between rating changes they hold whichever
     * row was drawn last.
     */
    String intid, openid, interid, candid, itemid, score;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * The rec_scroeval view of the row whose rating changed most recently; onPostExecute writes
     * error-type-4 messages into it.
     */
    TextView rating_tag;

    public AppEvaluationAdapter(Activity activity, List<ItemsDetails> data, SharedPreferences SharedPref, Integer mContext, Context CurrentApplication) {
        this.activity = activity;
        this.ItemsDetails = data;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = CurrentApplication;

    }

    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, so that list must be non-null.
        return ItemsDetails.size();
    }

    @Override

    public Object getItem(int index) {
        // An index outside the list returns a new empty Object instead of throwing.
        try {
            return ItemsDetails.get(index);
        } catch (Exception e) {
            return new Object();
        }
    }

    /**
     * Unlike getItem, a bad index here throws IndexOutOfBoundsException, and getView relies on
     * this method for every row.
     */
    public ItemsDetails getJsonItem(Integer index) {
        ItemsDetails json_object = new ItemsDetails();
        return ItemsDetails.get(index);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns "" when the key is absent or json_data is null, because both failures are caught by
     * the broad catch.
     */
    public String getJsonString(String data, JSONObject json_data) {
        try {
            return json_data.getString(data);
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so each row gets its own rating
        // bar and listener.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.activity_app_evaluation_adapter, null);

        TextView Item = (TextView) vi.findViewById(R.id.Questiionname);
        TextView venue = (TextView) vi.findViewById(R.id.venue);
        TextView starttime = (TextView) vi.findViewById(R.id.starttime);
        TextView candidatename = (TextView) vi.findViewById(R.id.candidatename);
        TextView date = (TextView) vi.findViewById(R.id.date);
        TextView templatename = (TextView) vi.findViewById(R.id.tempnamevalue);
        TextView rec_score = (TextView) vi.findViewById(R.id.rec_scroeval);
        rating = (RatingBar) vi.findViewById(R.id.ratingBar);
        ratingTag=(TextView) vi.findViewById(R.id.ratings_status);


        SharedPreferences.Editor store_Edit = SharedPref.edit();

         final String val = SharedPref.getString("nam","");
         final String ratingScore = SharedPref.getString("score","");


        ItemsDetails itmdet = getJsonItem(position);

        // Star count equals the number of task ratings in the opening's template, for example 5
        // ratings giving 5 stars. With a step size of 1, only whole-star values from 0 to 5 can be
        // chosen.
        rating.setNumStars( objOpeningDetails.objTemplateDetails.objTaskRatings.size());
        rating.setStepSize(1f);
        // A null Score throws NullPointerException, and an empty or non-numeric one throws
        // NumberFormatException. A Score of "3" shows three full stars.
        final float ratingValue1 = Float.parseFloat(itmdet.Score);
        rating.setRating(ratingValue1);
        // The bar's id carries the row position for the change listener
        rating.setId(position);

        // The listener is attached after setRating, so setting the stored score above does not
        // trigger a save.
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Integer index = (Integer) ratingBar.getTag();
                // The float is turned into text, so a four-star rating becomes "4.0". parseFloat
                // reads that back correctly when the row is redrawn.
                score = String.valueOf(ratingBar.getRating());
                int poition = ratingBar.getId();
                objItemsDetails = ItemsDetails.get(poition);
                objItemsDetails.Score = score;
                // Storing the score in the list keeps the new rating when this position is drawn
                // again. Without it, the bar would revert to the old Score.
                ItemsDetails.set(poition, objItemsDetails);
                intid = objItemsDetails.InterviewerID;
                openid = objItemsDetails.OpeningID;
                interid = objItemsDetails.InterviewID;
                candid = objItemsDetails.CandidateID;
                itemid = objItemsDetails.ItemID;
                // Reads back the score just stored on the item, so pScore carries the same value
                // as score did above.
                score = objItemsDetails.Score;
                rating_tag = rec_score;
                // The task copies openid, interid, candid, itemid and score from the adapter's
                // shared fields when it is constructed, so these must be assigned before that.
                new Saveevalscore(SharedPref,CurrentApplication).execute();

            }
        });


        // These assignments overwrite the shared ids with this row's values, even if another row
        // was rated last.
        Item.setText(itmdet.Item);
        intid = itmdet.InterviewerID;
        openid = itmdet.OpeningID;
        interid = itmdet.InterviewID;
        candid = itmdet.CandidateID;
        itemid = itmdet.ItemID;
        return vi;


    }

    /**
     * Each rating change creates one task, and each task shows its own progress dialog.
     */
    public class Saveevalscore extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private String openid, interid, candid, itemid, score;

        /**
         * Copying the shared fields now means later getView calls cannot change what this request
         * sends.
         */
        Saveevalscore(SharedPreferences SharedPref, Context CurrentApplication) {
            this.SharedPref = SharedPref;
            this.CurrentApplication = CurrentApplication;
            this.openid = AppEvaluationAdapter.this.openid;
            this.interid = AppEvaluationAdapter.this.interid;
            this.candid = AppEvaluationAdapter.this.candid;
            this.itemid = AppEvaluationAdapter.this.itemid;
            this.score = AppEvaluationAdapter.this.score;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in the adapter field p. Every JSON and non-JSON path in
            // onPostExecute cancels it.
            p = new ProgressDialog(activity);
            p.setMessage("Loading");
            p.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Endpoint, client id, user id and key come from SharedPreferences, and each defaults
            // to "" when it is missing.
            String URLI = SharedPref.getString("DomainURL", "");
            String Clientid = SharedPref.getString("ClientiD", "");
            String userId = SharedPref.getString("UserID", "");
            String OKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest soapRequest = new Utility.SoapRequest("SaveEvaluatorScore", URLI);
            final ArrayList<PropertyInfo> propInfoArray = new ArrayList<PropertyInfo>();

            // pInterViewerID sends the logged-in UserID from preferences, not the row's
            // InterviewerID held in intid.
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Clientid);
            pClientID.setType(String.class);
            propInfoArray.add(pClientID);

            PropertyInfo pInterViewerID = new PropertyInfo();
            pInterViewerID.setName("pInterViewerID");
            pInterViewerID.setValue(userId);
            pInterViewerID.setType(String.class);
            propInfoArray.add(pInterViewerID);

            PropertyInfo pOpeningID = new PropertyInfo();
            pOpeningID.setName("pOpeningID");
            pOpeningID.setValue(openid);
            pOpeningID.setType(String.class);
            propInfoArray.add(pOpeningID);

            PropertyInfo pInterViewID = new PropertyInfo();
            pInterViewID.setName("pInterViewID");
            pInterViewID.setValue(interid);
            pInterViewID.setType(String.class);
            propInfoArray.add(pInterViewID);

            PropertyInfo pCandidateID = new PropertyInfo();
            pCandidateID.setName("pCandidateID");
            pCandidateID.setValue(candid);
            pCandidateID.setType(String.class);
            propInfoArray.add(pCandidateID);

            PropertyInfo pQuestionID = new PropertyInfo();
            pQuestionID.setName("pQuestionID");
            pQuestionID.setValue(itemid);
            pQuestionID.setType(String.class);
            propInfoArray.add(pQuestionID);

            PropertyInfo pScore = new PropertyInfo();
            pScore.setName("pScore");
            pScore.setValue(score);
            pScore.setType(String.class);
            propInfoArray.add(pScore);

            // pOKey declares Integer.class as its type while its value is the key as a String.
            PropertyInfo pKey = new PropertyInfo();
            pKey.setName("pOKey");
            pKey.setValue(String.valueOf(OKey));
            pKey.setType(Integer.class);
            propInfoArray.add(pKey);

            // The response text is passed to onPostExecute, which runs on the UI thread.
            return soapRequest.GetResponse(propInfoArray);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After Login starts, execution continues into the JSON parse. A plain "Invalid
            // Request" reply is not JSON, so the catch also cancels the dialog and shows the
            // toast.
            if (result.equals("Invalid Request")) {
                Intent intent = new Intent(activity, Login.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                activity.startActivity(intent);
            }
            try {
                // A reply that is not JSON lands in the catch, which cancels the dialog and shows
                // a toast.
                JSONObject obj = new JSONObject(result);
                // Error type "4" puts the message in the rec_scroeval view of the rated row; any
                // other type shows it as a toast.
                if (obj.getString("TypeOfError").equals("4")) {
                    p.cancel();
                    String Msg = obj.getString("ErrorMessage");

                    TextView questionsn = rating_tag;
                    questionsn.setText(Msg);
                } else {
                    p.cancel();
                    Toast.makeText(activity, "" + obj.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                p.cancel();
                Toast.makeText(activity, "Unable to save score", Toast.LENGTH_LONG).show();
            }
        }
    }
}
