/*
 * Lists the claim items of one claim passed in through the intent and lets the user tick items and
 * go on to submit them with their summed amount. onCreate builds the list from the intent's
 * CliamItemList and starts LoadClaimItems. That task fetches all claims over SOAP in the
 * background, then on the UI thread keeps those matching the passed claim's currency and fills in
 * the total text. showResult reads the ticked state from the adapter and hands item ids,
 * currencies and the sum to Purposesubmit as extras.
 */
package com.welrolix.www.welrolix;

import User.MainClaim;
import User.SubClaims;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class DetailSubmitClaimList extends Main2Activity {
    private List<MainClaim> objLeaveRequestList = new ArrayList<MainClaim>();
    private List<SubClaims> objSubRequestList = new ArrayList<SubClaims>();
    private ListView listView;
    private DetailClaimCheckAdapter adapter;
    private Context CurrentApplication;
    private ProgressDialog pDialog;
    private Integer mPageIndex = 0;
    private Integer mPageSize = 5;
    private Integer mCurrentSize = 100;

    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is added to the inherited drawer layout as its first child.
        View contentView = inflater.inflate(R.layout.activity_detail_submit_claim_list, null, false);
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00adef")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        listView = (ListView) findViewById(R.id.listView);

        button = (Button) findViewById(R.id.button);

        // The caller must pass a MainClaim under "objClaimSubmitRequest"; without it, reading
        // CliamItemList below throws.
        MainClaim objClaimSubmitRequest = (MainClaim) getIntent().getSerializableExtra("objClaimSubmitRequest");
        SharedPref = getSharedPreferences("Welrolix", 0);
        CurrentApplication = getApplicationContext();
        objSubRequestList = objClaimSubmitRequest.CliamItemList;
        // The task runs while the adapter is built from the intent's items, and its result arrives
        // later on the UI thread.
        LoadClaimItems loadClaimItems= new LoadClaimItems();
        loadClaimItems.execute();


        // The adapter keeps the list reference given here, so reassigning objSubRequestList later
        // does not change what it shows.
        adapter = new DetailClaimCheckAdapter(this, objSubRequestList, SharedPref, 3, getApplicationContext());
        listView.setAdapter(adapter);



    }

    public void showResult(View v) {
        double dVal=0;
        // The accumulators stay null until a ticked item is added, e.g. "12,13", "3\n3" and
        // "EUR\nEUR", so the null check below is true only when no box was ticked.
        String itemIds=null,currencyIds=null,currencyNames=null;

        ArrayList<SubClaims> UList = adapter.getBox();
        for(SubClaims p : UList) {
            if(p.Box) {

                // A non-numeric Amount throws NumberFormatException, which nothing here catches;
                // ticked amounts "100.5" and "20" give 120.5, sent as "120.5".
                dVal+= Double.parseDouble(p.Amount);
                itemIds=(itemIds==null?"":itemIds+",")+p.ItemID;
                currencyIds=(currencyIds==null?"":currencyIds+"\n")+p.CurrencyID;
                currencyNames=(currencyNames==null?"":currencyNames+"\n")+p.CurrencyName;
            }

        }


          if( itemIds==null && currencyIds==null &&  currencyNames==null )
          {
        Toast.makeText(getBaseContext(), "Please Select Claim Type for submission ", Toast.LENGTH_SHORT).show();

        return;
        }
        // Extras: "da" holds the sum, "dav" the currency names, "currenid" the currency ids and
        // "iteid" the item ids, the last three joined as built above.
        Intent intent = new Intent(DetailSubmitClaimList.this, Purposesubmit.class);


        intent.putExtra("da", String.valueOf(dVal));
        intent.putExtra("dav", currencyNames);
        intent.putExtra("currenid", currencyIds);
        intent.putExtra("iteid", itemIds);


        startActivity(intent);




    }

    /**
     * Runs the request off the UI thread and returns the raw response, or "" on any exception.
     */
    public class LoadClaimItems extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... parm) {
            SharedPreferences sharedPref = getSharedPreferences("Welrolix", 0);
            String Okey = sharedPref.getString("UserSecurityKey", "");
            try {
                // The == compares references, so only the literal default "" is reliably matched;
                // parm is read by index only when all three are passed; the task is started with none.
                if (sharedPref.getString("Password", "") == "" && parm.length > 2) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("DomainURL", parm[2]);
                    editor.putString("UserName", parm[0]);
                    editor.putString("Password", parm[1]);
                    editor.commit();
                }


                // Calls the SOAP method GetAllClaimItem at the stored DomainURL, with the user id,
                // client id and stored security key as string parameters.
                Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("GetAllClaimItem", sharedPref.getString("DomainURL", ""));

                ArrayList<PropertyInfo> arrProperty = new ArrayList<PropertyInfo>();
                PropertyInfo Property = new PropertyInfo();
                Property.setName("pUserID");
                Property.setValue(sharedPref.getString("UserID", ""));
                Property.setType(String.class);
                arrProperty.add(Property);

                Property = new PropertyInfo();
                Property.setName("pClientID");
                Property.setValue(sharedPref.getString("ClientiD", ""));
                Property.setType(String.class);
                arrProperty.add(Property);


                Property = new PropertyInfo();
                Property.setName("pOKey");
                Property.setValue(String.valueOf(Okey));
                Property.setType(String.class);
                arrProperty.add(Property);

                return objSoapRequest.GetResponse(arrProperty);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences sharedPref1 = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = sharedPref1.edit();
            super.onPostExecute(s);
            String json = s;
            // The method does not return after starting Login; the same string still goes through
            // the parse below, where any exception is caught and dropped.
            if (json.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }

            try {
                // An empty response parses to null, so the loop throws and the catch ends
                // processing.
                MainClaim[] myStatusDetails = new Gson().fromJson(json, MainClaim[].class);
                MainClaim objClaimSubmitRequest = (MainClaim) getIntent().getSerializableExtra("objClaimSubmitRequest");
                for (int i = 0; i < myStatusDetails.length; i++) {
                    // Only claims with the same CurrencyID as the passed claim are kept; if none
                    // match, get(0) throws and the total text stays unset.
                    if (objClaimSubmitRequest.CurrencyID.equals(myStatusDetails[i].CurrencyID))
                        objLeaveRequestList.add(myStatusDetails[i]);
                }


                objSubRequestList = objLeaveRequestList.get(0).CliamItemList;

                TextView tvTotalClaims = (TextView) findViewById(R.id.inr_rsTotalClaims);
                // The total comes from the intent's claim, not the fetched data; CurrencyName
                // "USD" with TotalAmount "150" shows "USD 150".
                tvTotalClaims.setText(objClaimSubmitRequest.CurrencyName + " " + objClaimSubmitRequest.TotalAmount);



            } catch (Exception ex) {
                String errormessage=ex.getMessage();
            }
        }
    }
}
