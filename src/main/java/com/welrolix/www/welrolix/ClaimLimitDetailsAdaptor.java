package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.ClaimLimitDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds one row per claim limit by inflating a new layout on each getView call and filling four
 * text views.
 */
public class ClaimLimitDetailsAdaptor extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<ClaimLimitDetails> ModalList;
    public Activity activity;
    private CommonModalWindowDetails objModalList;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;

    public ClaimLimitDetailsAdaptor(Activity objactivity, List<ClaimLimitDetails> ModalList,
     SharedPreferences SharedPref,Integer mContext,Context cApp) {
        this.activity = objactivity;
        this.ModalList = ModalList;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = cApp;
    }

    public int getCount() {
        return ModalList.size();
    }

    /**
     * A position outside the list returns a plain Object instead of throwing.
     */
    public Object getItem(int position) {

        try {
            return ModalList.get(position);
        } catch (Exception e) {
            return new Object();
        }

    }

    /**
     * The item at the given position, taken from the list passed to the constructor.
     */
    public ClaimLimitDetails getJsonItem(Integer position) {

        ClaimLimitDetails objJsonObject = new ClaimLimitDetails();
        objJsonObject = ModalList.get(position);
        return objJsonObject;
    }

    /**
     * Returns the named value from the JSON object, or "" when reading it fails, for example when
     * the key is missing.
     */
    public String getJsonString(String Content, JSONObject jobj) {
        try {
            return jobj.getString(Content);
        } catch (Exception e) {
            return "";
        }
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * These view references are shared by all rows and always point at the most recently built
     * row.
     */
    TextView claimtypeid;
    TextView claimlimittypeid;
    TextView currencyid,eligibleamtid;
    RadioButton rdoChkal;
    ProgressDialog p;
    /**
     * convertView is not reused, so every call inflates a fresh row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = inflater.inflate(R.layout.activity_claimlimitadaptor, null);
        claimtypeid = (TextView) vi.findViewById(R.id.claimtypeid);
        claimlimittypeid = (TextView) vi.findViewById(R.id.claimlimittypeid);
        currencyid = (TextView) vi.findViewById(R.id.currencyid);
        eligibleamtid = (TextView) vi.findViewById(R.id.eligibleamtid);

        ClaimLimitDetails objJsonObject = getJsonItem(position);

        claimtypeid.setText(objJsonObject.ClaimType);
        claimlimittypeid.setText(objJsonObject.ClaimLimitType);
        currencyid.setText(objJsonObject.CurrencyShortName);
        // ModifiedAmount is shown as the eligible amount.
        eligibleamtid.setText(objJsonObject.ModifiedAmount);


        return vi;

    }
}
