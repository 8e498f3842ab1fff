/*
 * Collects a purpose text and a from/to date range for a claim, then submits it through the SOAP
 * method "SubmitClaimRequest". The claim total, currency name, currency id and item ids come from
 * the launching intent. The two date pickers write day, 1-based month and year into activity
 * fields. The Apply handler checks those fields and starts SubmitClaimsFin, which reads the same
 * fields and Comment from its worker thread. A JSON reply whose TypeOfError is "4" opens
 * ClaimsDashBoard; any other TypeOfError shows the server's ErrorMessage.
 */
package com.welrolix.www.welrolix;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class Purposesubmit extends Main2Activity {
    EditText CommentTextBox;
    Button Apply;
    ProgressDialog p;
    /**
     * Comment holds the validated purpose; the submit task reads it from this field rather than
     * from the text box.
     */
    String Comment,currid,iteid,curridpart1,iteidpart1;
    /**
     * Boxed so that null means no date has been picked yet, which the Apply handler checks; FMonth
     * and TMonth hold 1-based months.
     */
    Integer FYear,FDay,FMonth,TYear, TDay, TMonth,DayZone;
    TextView FromDate , ToDate ,totalcaim_range,totalcaim_val;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //getting values from previous activity
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_purposesubmit, null, false);
        // The screen is added at index 0 of the inherited drawer layout, so it becomes the first
        // child, below any drawer views already there.
        mDrawerLayout.addView(view, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set above show in place of the
        // drawer toggle.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // "da" must be a numeric string; a missing or non-numeric extra makes parseDouble throw
        // and onCreate fails.
        double totalAmount = Double.parseDouble((String) getIntent().getSerializableExtra("da"));
        String currencyNames = (String) getIntent().getSerializableExtra("dav");
        // Only the first line of "dav" is shown.
        String output[] = currencyNames.split("\n");
        String currencyName = output[0];

        currid = (String) getIntent().getSerializableExtra("currenid");
        // The currency id sent to the server is the first line of "currenid", e.g. "12\n12" gives
        // "12".
        String currencyIdLines[] = currid.split("\n");
         curridpart1 = currencyIdLines[0];

        iteid = (String) getIntent().getSerializableExtra("iteid");
        // The item ids are sent as given, e.g. "12,13".
     iteidpart1 = iteid;
        //initialize claims value to field and date to fields
        totalcaim_val = (TextView)findViewById(R.id.totalcaim_val);
        // The BigDecimal keeps the double's exact value, and %.2f rounds it to two places, e.g.
        // 1234.5 gives "1234.50"; the decimal separator follows the default locale.
        totalcaim_val.setText(String.format("%.2f", new BigDecimal(totalAmount)));
        totalcaim_range = (TextView)findViewById(R.id.totalcaim_range);
        totalcaim_range.setText(currencyName);
        CommentTextBox = (EditText)findViewById(R.id.claim_submit_edit);
        FromDate = (TextView)findViewById(R.id.txtFromDate);
        ToDate = (TextView)findViewById(R.id.txtToDate);
        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 is routed by onCreateDialog to the from-date picker; Android keeps the
                // created dialog per id, so later taps reopen the same picker.
                showDialog(1);
            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than 1 gets the to-date picker.
                showDialog(2);
            }
        });

// when clicked to apply, defining or validating all fields are there or not.
        Apply = (Button) findViewById(R.id.submit);
        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comment = CommentTextBox.getText().toString();
                // Only an exactly empty text is rejected; a purpose made only of spaces passes.
                if (Comment.equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter purpose",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order: purpose, from date, to date; the first that fails shows its
                // toast and stops. Only the year is tested because each listener sets day, month
                // and year together.
                if (FYear == null) {
                    Toast.makeText(getBaseContext(), "Please select from date",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TYear == null) {
                    Toast.makeText(getBaseContext(), "Please select to date",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
        //validate date (stored months are 1-based, Calendar months are 0-based)
                Calendar fromDate = Calendar.getInstance();
                // clear() zeroes the time fields, so the two dates compare by day alone rather
                // than by the moment each Calendar was created.
                fromDate.clear();
                // For example, picking month index 2 stores FMonth 3, and 3 - 1 puts index 2 back
                // here.
                fromDate.set(Calendar.MONTH, FMonth - 1);
                fromDate.set(Calendar.YEAR, FYear);
                fromDate.set(Calendar.DATE, FDay);

                Date flDate= fromDate.getTime();
                Calendar toDate = Calendar.getInstance();
                toDate.clear();
                toDate.set(Calendar.MONTH, TMonth - 1);
                toDate.set(Calendar.YEAR, TYear);
                toDate.set(Calendar.DATE, TDay);
                Date txDate = toDate.getTime();
                CommentTextBox = (EditText)findViewById(R.id.claim_submit_edit);
                Comment = CommentTextBox.getText().toString();
                // before() is strict, so the same day for both dates is accepted.
                if(txDate.before(flDate)) {
                    Toast.makeText(getBaseContext(), "To date can't be less than from date.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //submit details through asynctask
                new SubmitClaimsFin(getSharedPreferences("Welrolix", Context.MODE_PRIVATE) , getApplicationContext()).execute();

            }
        });
    }
    //getting calender dates
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both pickers open on today's date the first time they are shown.
        super.onCreateDialog(id);
        // create a calendar
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

        // Only id 1 gets the from-date listener; every other id falls to the to-date listener.
        switch (id) {
            case (1):
                // open datepicker dialog.
                // set calld for datepicker's event
                // and passed year, month, day for default view in datepicker
                DatePickerDialog cal = new DatePickerDialog(this, calld, year, month, day);
                return cal;

            default:
                // open datepicker dialog.
                // set callt for datepicker's event
                // and passed year, month, day for default view in datepicker
                DatePickerDialog caltt = new DatePickerDialog(this, callt, year, month, day);
                return caltt;

        }
    }
    //calling the calender from date and getting the date
    DatePickerDialog.OnDateSetListener calld =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    FYear = year;
                    // DatePicker months are 0-based, so one is added before storing and display,
                    // e.g. day 5 of month index 2 shows as "5/3/" followed by the year, with no
                    // zero padding.
                    FMonth = monthOfYear + 1;
                    FDay = dayOfMonth;
                    FromDate.setText(new StringBuffer().append(dayOfMonth).append("/").append(monthOfYear + 1)
                            .append("/").append(year));
                }
            };
    //calling the calender to date and getting the date
    DatePickerDialog.OnDateSetListener callt =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Same conversion as the from date; the Apply handler compares these values
                    // against the from date.
                    TYear = year;
                    TMonth = monthOfYear + 1;
                    TDay = dayOfMonth;
                    ToDate.setText(new StringBuffer().append(dayOfMonth).append("/").append (monthOfYear + 1)
                            .append("/").append(year));

                }
            };


    /**
     * As an inner class, the task reads Comment, the date fields, curridpart1 and iteidpart1
     * straight from the activity when it runs.
     */
    public class SubmitClaimsFin extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SubmitClaimsFin(SharedPreferences settings, Context con) {
            SharedPref = settings;
            CurrentApplication = con;
        }

        @Override
        protected void onPreExecute() {
            //initilazing and displaying progress during submit
            super.onPreExecute();
            // The dialog is kept in the activity field p so that onPostExecute can close it.
            p = new ProgressDialog(Purposesubmit.this);
            p.setMessage("Loading");
            // Neither back nor an outside touch closes it, so it stays until the reply is handled.
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // get values form from preference,url and classname
            String domainURL = SharedPref.getString("DomainURL", "");
            String connectUrl = domainURL;
            String name = "SubmitClaimRequest";

            //get details from preferrence
            String strClientID = SharedPref.getString("ClientiD", "");
            String strClientUserID = SharedPref.getString("UserID", "");
            String UserOkey = SharedPref.getString("UserSecurityKey", "");

            //call WebService from SoapRequest

            Utility.SoapRequest request = new Utility.SoapRequest(name, connectUrl);
            // Parameters are added in this order: client, user, currency, purpose, from date, to
            // date, item ids, key.
            ArrayList<PropertyInfo> propList = new ArrayList<>();
            //Pass Client ID
            PropertyInfo ClientID = new PropertyInfo();
            ClientID.setName("pClientID");
            ClientID.setValue(strClientID);
            ClientID.setType(String.class);
            propList.add(ClientID);

            //Pass user ID
            PropertyInfo UserID = new PropertyInfo();
            UserID.setName("pUserID");
            UserID.setValue(strClientUserID);
            UserID.setType(String.class);
            propList.add(UserID);

            //Pass Claim currency id
            PropertyInfo claimcurrid = new PropertyInfo();
            claimcurrid.setName("pCurrencyID");
            claimcurrid.setValue(curridpart1);
            claimcurrid.setType(String.class);
            propList.add(claimcurrid);

            //Pass Claimed remarks
            PropertyInfo ClaimRemarks = new PropertyInfo();
            ClaimRemarks.setName("pPurpose");
            ClaimRemarks.setValue(Comment);
            ClaimRemarks.setType(String.class);
            propList.add(ClaimRemarks);

            //Pass Start date
            PropertyInfo FDate = new PropertyInfo();
            FDate.setName("pFromDate");
            // Sent in the same unpadded day/month/year form as the on-screen text, e.g. "5/3/"
            // followed by the year.
            FDate.setValue(FDay + "/" + FMonth + "/" + FYear);
            FDate.setType(String.class);
            propList.add(FDate);

            //Pass End date
            PropertyInfo TDate = new PropertyInfo();
            TDate.setName("pToDate");
            TDate.setValue(TDay + "/" + TMonth + "/" + TYear);
            TDate.setType(String.class);
            propList.add(TDate);

            //Pass claim item ids and values
            PropertyInfo itemid = new PropertyInfo();
                itemid.setName("pItemIDs");
                itemid.setValue(iteidpart1);
                itemid.setType(String.class);
                propList.add(itemid);


            //Pass secure key
            PropertyInfo UserOKEY = new PropertyInfo();
            UserOKEY.setName("pOKey");
            UserOKEY.setValue(String.valueOf(UserOkey));
            UserOKEY.setType(Integer.class);
            propList.add(UserOKEY);


            // GetResponse runs on the worker thread, and its string is handed to onPostExecute.
            String JsonResponse = request.GetResponse(propList);

            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            //get after successful submission
            super.onPostExecute(result);
            // After Login is started with ChkInvalidRequest set to "1", the method goes on, so the
            // same reply also passes through the JSON parse below.
            if (result.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            try {
                //Parsing the JsonString
                //if typeofError is 4 means no error
                JSONObject jobj = new JSONObject(result);
                String TypeofErrror = jobj.getString("TypeOfError");
                if (TypeofErrror.equals("4")) {
                    Toast.makeText(getBaseContext(),
                            "The Claim has been applied successfully", Toast.LENGTH_LONG).show();
                    // CLEAR_TOP finishes the activities above an existing ClaimsDashBoard in the
                    // task, including this screen.
                    Intent c  = new Intent(Purposesubmit.this, ClaimsDashBoard.class);
                    c.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(c);
                }
                else {
                    // A reply without ErrorMessage makes getString throw, which lands in the catch
                    // below.
                    String s = jobj.getString("ErrorMessage");
                    Toast.makeText(getBaseContext(), "" + s ,Toast.LENGTH_LONG).show();
                }
                // The progress dialog is closed after the reply is handled, whether or not it
                // parses as JSON with the expected keys.
                p.cancel();
            } catch (JSONException ex) {
                // Reached when the reply is not JSON or lacks TypeOfError or ErrorMessage; the
                // dialog is closed and a generic failure toast is shown.
                p.cancel();
                Toast.makeText(getBaseContext(), "Unable to submit claim", Toast.LENGTH_LONG).show();
            }

        }
    }
}
