/*
 * Draws one row per MainClaim from a list it shares with its owner. Each row shows the claim total
 * to two decimals after the currency name, plus the number of claim items. Tapping a row opens
 * DetailSubmitClaimList with that claim and the integer mode passed in at construction.
 */
package com.welrolix.www.welrolix;

import User.MainClaim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class SubmitClaimsAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the same list instance the activity appends to; the adapter never copies it.
     */
    private List<MainClaim> LeaveRequests;
    private SharedPreferences SharedPref;
    private LayoutInflater inflater;
    private Context CurrentApplication;
    private Integer mContext;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

    public SubmitClaimsAdapter(Activity a, List<MainClaim> jsonArray,SharedPreferences sharedPref,Integer context,Context _CurrentApplication) {
        activity = a;
        LeaveRequests = jsonArray;
        SharedPref=sharedPref;
        mContext=context;
        CurrentApplication=_CurrentApplication;
    }

    public int getCount() {

        return LeaveRequests.size();
    }

    /**
     * An out-of-range index gives a plain Object rather than an exception.
     */
    public Object getItem(int i) {
        try {
            return LeaveRequests.get(i);
        }
        catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Throws for a bad index, so getView depends on positions staying below getCount.
     */
    public MainClaim getJsonItem(Integer index) {
        MainClaim m=new MainClaim();
         return LeaveRequests.get(index);
    }

    public long getItemId(int i) {
        return i;
    }

    public String getJsonString(String Key, JSONObject jObj) {
        try {
            return jObj.getString(Key);
        } catch (Exception ex) {
            return "";
        }
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        // The inflater is fetched once and cached for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Recycled rows are reused, so every value must be set again on each call, or the previous
        // row's values show through.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_submit_claims_adapter, null);
        }


        TextView ApplyType=(TextView) convertView.findViewById(R.id.claim_applytype);

        TextView ProjName=(TextView) convertView.findViewById(R.id.claim_projname);
        TextView ProjDesc=(TextView) convertView.findViewById(R.id.claim_projdesc);
        TextView  SubDate=(TextView) convertView.findViewById(R.id.claim_subdate3);
        TextView TxtINR=(TextView) convertView.findViewById(R.id.inr);
        TextView TxtINR_RS=(TextView) convertView.findViewById(R.id.inr_rs);
        TextView TxtScore=(TextView) convertView.findViewById(R.id.rec_scroeval);
        TextView claim_currencytotal_money=(TextView) convertView.findViewById(R.id.claim_currencytotal_money);

        final MainClaim objLeaveRequest = getJsonItem(i);
        // TotalAmount is a string, and a null or non-numeric value throws here without being
        // caught.
        double totalAmount = Double.parseDouble(objLeaveRequest.TotalAmount);
        // %.2f on a BigDecimal rounds half-up in the default locale; for example, TotalAmount
        // "1234.5" with currency INR shows "INR 1234.50".
        claim_currencytotal_money.setText(objLeaveRequest.CurrencyName+" "+String.format("%.2f",new BigDecimal(totalAmount)));
        // Shows the number of CliamItemList entries, so that list must not be null.
        TxtScore.setText(String.valueOf(objLeaveRequest.CliamItemList.size()));


        // A new listener on each bind captures this row's claim, so a recycled view never opens a
        // previous claim.
        convertView.setOnClickListener(new ClaimSubmitDetailListener(objLeaveRequest,mContext));
        return convertView;
    }


    class ClaimSubmitDetailListener implements View.OnClickListener {
        MainClaim m = null;
        /**
         * Defaults to 1, but the constructor always overwrites it with the adapter's mode.
         */
        Integer Context=1;
        ClaimSubmitDetailListener(MainClaim obj,Integer _context) {
            m = obj;
            Context=_context;
        }

        @Override
        public void onClick(View v) {
            Intent objOpeningIntent = new Intent(activity, DetailSubmitClaimList.class);
            // MainClaim must be Serializable or Parcelable to go in the Intent; it travels under
            // objClaimSubmitRequest, with the mode under ContextMode.
            objOpeningIntent.putExtra("objClaimSubmitRequest", m);
            objOpeningIntent.putExtra("ContextMode", Context);
            activity.startActivity(objOpeningIntent);

        }
    }
}
