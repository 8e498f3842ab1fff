/*
 * Lists ApplEval rows, each with an item label and a rating bar. The star count and starting
 * rating are the same for every row and come from the preferences keys "rate" and "score". When a
 * row's rating changes, that row's ids and the new score are written into shared adapter fields. A
 * Saveevalscore task then copies them in onPreExecute and sends them to the SOAP method
 * "SaveEvaluatorScore". Whatever JSON reply comes back, its ErrorMessage is shown; a reply of
 * "Invalid Request" opens Login.
 */
package com.welrolix.www.welrolix;

import User.ApplEval;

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

public class RatingBarAdapter extends BaseAdapter {
    // Declare Variables
    private Activity activity;

    private Context CurrentApplication;
    private SharedPreferences SharedPref;
    private List<ApplEval> LeaveRequests;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

    private LayoutInflater inflater;
    TextView rating_tag;
    ProgressDialog p;
    RatingBar rating;
    /**
     * These fields are shared by every row: each getView overwrites them, and so does each rating
     * change, just before starting a save task.
     */
    String intid, openid, interid, candid, itemid, s, sd,ratecutter;

    private Integer mContext;

    public RatingBarAdapter(Activity activity, List<ApplEval> LeaveRequests, SharedPreferences settings, Integer c, Context con) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = settings;
        mContext = c;
        CurrentApplication = con;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }
    @Override
    public Object getItem(int arg0) {
        // An index outside the list yields a plain new Object instead of an exception, e.g.
        // position 5 in a three-item list.
        Object item;
        try {
            item = LeaveRequests.get(arg0);
        } catch (Exception e) {
            item = new Object();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Unlike getItem, an index out of range throws here.
     */
    public ApplEval getJsonItem(Integer index) {
        ApplEval json = new ApplEval();
        json = LeaveRequests.get(index);
        return json;
    }

    /**
     * Returns "" when the key is missing or any exception occurs.
     */
    public String getJsonString(String Key, JSONObject serverJsonobj) {
        String JsonString = "";
        try {
            JSONObject jsonObject = serverJsonobj;
            JsonString = jsonObject.getString(Key);
        } catch (Exception e) {
        }

        return JsonString;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row view; convertView is not used for the result.
        vi = inflater.inflate(R.layout.activity_app_evaluation_adapter, null);
        //handle the listivie elements
        TextView positionname = (TextView) vi.findViewById(R.id.positionname);
        TextView venue = (TextView) vi.findViewById(R.id.venue);
        TextView starttime = (TextView) vi.findViewById(R.id.starttime);
        TextView candname = (TextView) vi.findViewById(R.id.candidatename);
        TextView date = (TextView) vi.findViewById(R.id.date);
        TextView tempname = (TextView) vi.findViewById(R.id.tempnamevalue);
        TextView rec_score = (TextView) vi.findViewById(R.id.rec_scroeval);
        rating = (RatingBar) vi.findViewById(R.id.ratingBar);
        SharedPref.edit();
        String rate = SharedPref.getString("rate", "");
        String nam = SharedPref.getString("nam", "");
        String score = SharedPref.getString("score", "");
        // "rate" must parse as an int and "score" as a float; a missing key gives "", which makes
        // the parse throw. For example, "5" and "3.5" show five stars with three and a half
        // filled.
        rating.setNumStars(Integer.parseInt(rate));
        rating.setRating(Float.parseFloat(score));
// While entering the stars calling asynctask
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                 // The float is stored as text, e.g. 4 becomes "4.0" and 3.5 stays "3.5".
                 ratecutter = String.valueOf(ratingBar.getRating());
                // send the ids of the row that was rated
                ApplEval rated = getJsonItem(position);
                intid = rated.InterviewerID;
                openid = rated.OpeningID;
                interid = rated.InterviewID;
                candid = rated.CandidateID;
                itemid = rated.ItemID;
                Toast.makeText(activity, String.valueOf(ratingBar.getRating()), Toast.LENGTH_SHORT).show();
                new Saveevalscore(SharedPref, CurrentApplication).execute();
            }
        });

        // After binding, the shared id fields hold the ids of the row drawn last.
        ApplEval item = getJsonItem(position);
        positionname.setText(item.Item);
        intid = item.InterviewerID;
        openid = item.OpeningID;
        interid = item.InterviewID;
        candid = item.CandidateID;
        itemid = item.ItemID;
        return vi;
    }
    // class called while entering stars and sending to the webservice save evaluator method
    public class Saveevalscore extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private String mOpenId, mInterId, mCandId, mItemId, mScore;

        Saveevalscore(SharedPreferences settings, Context con) {
            SharedPref = settings;
            CurrentApplication = con;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The values are copied on the UI thread before the work starts, so a later getView or
            // rating change cannot alter this request.
            mOpenId = openid;
            mInterId = interid;
            mCandId = candid;
            mItemId = itemid;
            mScore = ratecutter;
            // This dialog keeps the default cancelable setting, unlike the claim submit screen.
            p = new ProgressDialog(activity);
            p.setMessage("Loading");
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            //getting values from sharedpreference
            String domainURL = SharedPref.getString("DomainURL", "");
            String connectUrl = domainURL;
            String name = "SaveEvaluatorScore";

            String strClientID = SharedPref.getString("ClientiD", "");
            String strClientUserID = SharedPref.getString("UserID", "");
            String UserOkey = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest request = new Utility.SoapRequest(name, connectUrl);

            ArrayList<PropertyInfo> propList = new ArrayList<>();

            PropertyInfo ClientID = new PropertyInfo();
            ClientID.setName("pClientID");
            ClientID.setValue(strClientID);
            ClientID.setType(String.class);
            propList.add(ClientID);

            PropertyInfo UserID = new PropertyInfo();
            // The interviewer id sent is the UserID from preferences; the row's InterviewerID
            // copied into intid is not part of the request.
            UserID.setName("pInterViewerID");
            UserID.setValue(strClientUserID);
            UserID.setType(String.class);
            propList.add(UserID);

            PropertyInfo Loc = new PropertyInfo();
            Loc.setName("pOpeningID");
            Loc.setValue(mOpenId);
            Loc.setType(String.class);
            propList.add(Loc);

            PropertyInfo actfrdate = new PropertyInfo();
            actfrdate.setName("pInterViewID");
            actfrdate.setValue(mInterId);
            actfrdate.setType(String.class);
            propList.add(actfrdate);

            PropertyInfo acttodate = new PropertyInfo();
            acttodate.setName("pCandidateID");
            acttodate.setValue(mCandId);
            acttodate.setType(String.class);
            propList.add(acttodate);

            PropertyInfo item = new PropertyInfo();
            // The row's ItemID is sent under the name pQuestionID.
            item.setName("pQuestionID");
            item.setValue(mItemId);
            item.setType(String.class);
            propList.add(item);

            PropertyInfo scr = new PropertyInfo();
            scr.setName("pScore");
            // The ids and score were copied from the adapter fields when the task was started.
            scr.setValue(mScore);
            scr.setType(String.class);
            propList.add(scr);

            PropertyInfo UserOKEY = new PropertyInfo();
            UserOKEY.setName("pOKey");
            UserOKEY.setValue(String.valueOf(UserOkey));
            UserOKEY.setType(Integer.class);
            propList.add(UserOKEY);

            // The call blocks the worker thread, and its reply string goes to onPostExecute.
            String JsonResponse = request.GetResponse(propList);

            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After starting Login, the method continues, so this reply also reaches the JSON
            // parse below.
            if(result.equals("Invalid Request")){
                Intent intent = new Intent(activity,Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                activity.startActivity(intent);
            }
            try {
                JSONObject jobj = new JSONObject(result);
                String TypeofErrror = jobj.getString("TypeOfError");
                // Both branches close the dialog and show the server's ErrorMessage; success
                // differs only in the text the server supplies.
                if (TypeofErrror.equals("4")) {
                        p.cancel();
                        String message = jobj.getString("ErrorMessage");
                    Toast.makeText(activity, ""+message, Toast.LENGTH_LONG).show();
                } else {
                    p.cancel();
                    String s = jobj.getString("ErrorMessage");
                    Toast.makeText(activity, ""+s, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                // Covers replies that are not JSON or lack TypeOfError or ErrorMessage.
                p.cancel();
                Toast.makeText(activity, "Unable to save score", Toast.LENGTH_LONG).show();
            }

        }
    }
}
