/*
 * Lets a user ask for a password reset by email. The button handler ShowWindow1 starts
 * asynCallAuthentication with the field's text. That task sends a ForgotPassword SOAP request to
 * the DomainURL the launching intent supplied, then clears the field. It then either returns to
 * Login when the reply is "Invalid Request" or parses the reply as a JSON ErrorInfo array and
 * toasts the first message.
 */
package com.welrolix.www.welrolix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class ForgotPassword extends AppCompatActivity  {

    ArrayList<ErrorInfo> EmpLeaveList;
    EditText e1;
    TextView tv;
    /**
     * Kept so the anonymous click listener below can use this activity as the Intent context.
     */
    ForgotPassword cActive;
    ErrorInfo[] obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().hide();
        e1 = (EditText) findViewById(R.id.editText2);
        tv = (TextView) findViewById(R.id.textView2);

        cActive=this;

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(cActive, Login.class);
                startActivity(intent);
            }
        });

    }


    public void ShowWindow1(View view) {

        new ForgotPassword.asynCallAuthentication().execute(new String[]{e1.getText().toString()});
    }

    public class asynCallAuthentication extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            // DomainURL comes from the Intent that started this activity, so callers must put it
            // as an extra.
            Utility.SoapRequest soapRequest = new Utility.SoapRequest("ForgotPassword", getIntent().getStringExtra("DomainURL"));

            ArrayList<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();
            PropertyInfo info = new PropertyInfo();
            info.setName("pEmailID");
            info.setValue(strings[0]);
            info.setType(String.class);
            propertyInfos.add(info);

            return soapRequest.GetResponse(propertyInfos);
        }

        @Override
        protected void onPostExecute(String s) {

            // The field is cleared before the reply is examined, whatever the result.
            e1.setText("");
            super.onPostExecute(s);

            // The literal reply "Invalid Request" skips JSON parsing. It reopens Login above this
            // task with ChkInvalidRequest set to "1".
            if (s.equals("Invalid Request")) {
                Intent intent = new Intent(ForgotPassword.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }

            Gson gson = new Gson();
            ErrorInfo[] obj = gson.fromJson(s, ErrorInfo[].class);

            // Only the first entry's message is shown, prefixed with "" so a null message prints
            // as text.
            final Toast toast = Toast.makeText(ForgotPassword.this, "" + obj[0].ErrorMessage, Toast.LENGTH_LONG);
            toast.show();
            // Set the countdown to display the toast
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 100000);

        }
    }


// Your Asyn Task Class ends here.
}
