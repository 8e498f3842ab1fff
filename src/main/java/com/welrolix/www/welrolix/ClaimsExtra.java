/*
 * Shows a screen inside the shared drawer layout and, as soon as it opens, fetches the items of
 * one claim request through the SOAP method GetClaimTypeRequestItems. ClaimSubmission reads the
 * client ID, the request ID stored under "india" and the security key from the app's shared
 * preferences and sends them. In onPostExecute, "Invalid Request" sends the user to Login; any
 * reply is then parsed as JSON, walking the ClaimRequestItems array and reading each item's
 * fields.
 */
package com.welrolix.www.welrolix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClaimsExtra extends Main2Activity {
    ProgressDialog loadingDialog;
    String Req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View ClaimsExtra = inflater.inflate(R.layout.activity_claims_extra, null, false);
        mDrawerLayout.addView(ClaimsExtra, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // The task is run with no arguments, so strings.length is 0 and the credential-saving
        // branch in doInBackground is skipped.
        new ClaimSubmission().execute();
    }
    public class ClaimSubmission extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(ClaimsExtra.this);
            loadingDialog.setMessage("Loading");
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SharedPreferences sp=getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            // Runs only when no password is stored and at least three arguments are given:
            // strings[0] is saved as UserName, strings[1] as Password and strings[2] as DomainURL.
            if (sp.getString("Password", "")=="" && strings.length > 2){
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("DomainURL", strings[2]);
                editor.putString("UserName", strings[0]);
                editor.putString("Password",strings[1]);
                editor.commit();
            }
            String OKey = sp.getString("UserSecurityKey","");
            Utility.SoapRequest objSoapService = new Utility.SoapRequest("GetClaimTypeRequestItems", sp.getString("DomainURL", ""));
            ArrayList<PropertyInfo> lstProperty = new ArrayList<PropertyInfo>();
            PropertyInfo pClientId;
            pClientId = new PropertyInfo();
            PropertyInfo objPropertyInfo5 = new PropertyInfo();
            objPropertyInfo5.setName("pClientID");
            objPropertyInfo5.setValue(sp.getString("ClientiD",""));
            objPropertyInfo5.setType(String.class);
            lstProperty.add(objPropertyInfo5);

            /*SEND THE PARAMETERS*/
            PropertyInfo objPropertyInfo3 = new PropertyInfo();
            objPropertyInfo3.setName("pRequestID");
            SharedPreferences.Editor e = sp.edit();
            // The request ID comes from the preference key "india" and is also kept in the Req
            // field; a missing key sends "".
            Req = sp.getString("india","");
            objPropertyInfo3.setValue(Req);
            objPropertyInfo3.setType(String.class);
            lstProperty.add(objPropertyInfo3);
            /*END*/

            PropertyInfo objPropertyInfo4 = new PropertyInfo();
            objPropertyInfo4.setName("pOKey");
            objPropertyInfo4.setValue(String.valueOf(OKey));
            objPropertyInfo4.setType(Integer.class);
            lstProperty.add(objPropertyInfo4);
            String response = objSoapService.GetResponse(lstProperty);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            SharedPreferences SharedID = getSharedPreferences("Welrolix", MODE_PRIVATE);
            Editor editPoc = SharedID.edit();
            super.onPostExecute(s);
            // The dialog is dismissed before the reply is handled, so it is closed on the login
            // path as well as the parsing path.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Nothing returns after this redirect, so parsing below still runs on the "Invalid
            // Request" text; JSONObject throws on it and the catch only logs it.
            if (s.equals("Invalid Request")) {
                Intent intent = new Intent(ClaimsExtra.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
            }
            try {
                    // Expects an object holding a "ClaimRequestItems" array. Each item needs
                    // ClaimTypeName, ProjectName, ClaimDate, Description and Amount, or getString
                    // throws JSONException, which stops the loop and is logged.
                    JSONObject Jobject = new JSONObject(s);
                    JSONArray ClaimRequestItems = Jobject.getJSONArray("ClaimRequestItems");
                    for (int i = 0; i < ClaimRequestItems.length(); i++) {
                        JSONObject ClientObject = ClaimRequestItems.getJSONObject(i);
                        String ClaimTypeName = ClientObject.getString("ClaimTypeName");
                        String ProjectName = ClientObject.getString("ProjectName");
                        String ClaimDate = ClientObject.getString("ClaimDate");
                        String ClaimDescription = ClientObject.getString("Description");
                        String ClaimAmount = ClientObject.getString("Amount");

                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
