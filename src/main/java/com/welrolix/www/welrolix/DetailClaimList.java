/*
 * Shows the details of one claim request passed in through the intent, loads its line items from a
 * SOAP service, and lets the user approve or reject the claim or download its attachments.
 * onCreate fills the header from the ClaimRequest extra, starts ClaimSubmission, colors the status
 * and uses ModifyButtons to decide which action sections show. ClaimSubmission turns the JSON
 * reply into row maps for a SimpleAdapter and gathers every attachment into objSubRequestList.
 * Tapping a row's attachment label opens LoadAttachmentDetails, which stores the chosen file key
 * in preferences for DownloadFile to read after the storage permission check. The approve and
 * reject sections run ButtonListener, which shows the shared progressDialog before PerformAction
 * sends the action and cancels the dialog.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import User.ClaimSubActivity;
import User.SubClaims;

import Utility.FontAwesomeTextView;
import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class DetailClaimList extends Main2Activity
{
    /**
     * Shared by ClaimSubmission, ButtonListener and PerformAction: whichever task runs creates or
     * cancels the dialog held here, so a task's onPostExecute cancels the most recently assigned
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The claim whose details are shown, read from the "objLeaveRequest" extra in onCreate;
     * ClaimSubmission's background thread reads its RequestID, so it must be set before that task
     * starts.
     */
    ClaimRequest mobjLeave;
    private SharedPreferences SharedPref;
    private Context CurrentApplication;
    private Integer mContext;
    ClaimRequest objLeaveRequest;
    private Activity activity;
    /**
     * Keeps the last download URL between calls; DownloadFile only overwrites it when a file key
     * is stored, so an empty key reuses the previous value, initially the empty string.
     */
    String urivalue = "";
    String attachmentCountText;
    String claimCountText;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Order matters: onRequestPermissionsResult inspects only grantResults[0], which is the result
     * for the first entry here, the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    DownloadManager downloadManager;
    LayoutInflater inflater1;
    LayoutInflater inflater2;
    /**
     * Collects the attachments of every claim item in one list; it stays null until
     * ClaimSubmission finds the first attachment, so readers check for null first.
     */
    SubClaims objSubRequestList;
    CommonModalWindowAdaptor objCommonAdaptor;
    ListView CommonModalListView;
    String Req;
    LayoutInflater inflater;

    /**
     * Backing list for the attachment picker dialog; LoadAttachmentDetails clears and rebuilds it
     * on each opening.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    /**
     * One map per claim item, keyed by the TAG_ constants; ClaimSubmission appends to it and the
     * SimpleAdapter reads it by row position.
     */
    ArrayList<HashMap<String, String>> claimdetList;

    /**
     * These keys are used both to read fields from the service JSON and as the keys of the row
     * maps bound to views by the SimpleAdapter.
     */
    private static final String  TAG_ClaimGroupName = "GroupName";
    private static final String  TAG_ClaimTypeName = "ClaimTypeName";
    private static final String  TAG_ProjectName = "ProjectName";
    private static final String  TAG_ClaimDate = "ClaimDateString";
    private static final String  TAG_Description = "Description";
    private static final String  TAG_Amount = "Amount";
    private static final String  TAG_FileName = "FileName";
    private static final String  TAG_EncodeFileName = "EncodeFileName";
    private static final String  TAG_CurrencyName = "CurrencyName";
    TextView textView8;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout is added at index 0 of the drawer layout that Main2Activity provides, so the
        // drawer view stays above the content. The toggle is then switched to the back arrow.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_detail_claim_list, null, false);
        mDrawerLayout.addView(contentView,0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        claimdetList = new ArrayList<>();
        mobjLeave = (ClaimRequest) this.getIntent().getSerializableExtra("objLeaveRequest");

        SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        CurrentApplication = this.getApplicationContext();
        CircularNetworkImageView detailleaveimg = (CircularNetworkImageView)findViewById(R.id.detailedleaveimg);
        TextView detailleaveCircle = (TextView)findViewById(R.id.txtClaimInitialImage);

        // Runs asynchronously; the header set up below is filled while the claim items are still
        // loading behind the progress dialog.
        new ClaimSubmission().execute();

        // Without a photo, a circle shows the first letter of the employee name on a random color.
        // nextInt(255) yields 0 to 254 for each channel. This path needs a non-empty EmployeeName,
        // or charAt(0) throws.
        if(mobjLeave.EmployeePhoto == null) {
            Random rnd = new Random();
            int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            detailleaveCircle.setVisibility(View.VISIBLE);
            detailleaveCircle.setText(String.valueOf(mobjLeave.EmployeeName.charAt(0)));
            GradientDrawable shape = (GradientDrawable) detailleaveCircle.getBackground();
            shape.setColor(color);
        } else {
            String ClientiD = SharedPref.getString("ClientiD", "");
            String imgSrc = SharedPref.getString("CurrentHttpVal", "")+"://" + SharedPref.getString("DomainURL", "")+ "/UploadedFiles/Client"+ClientiD + "/Image/"+ mobjLeave.EmployeePhoto;
            detailleaveimg.setImageUrl(imgSrc, GlobalVariables.getInstance().getImageLoader());
            detailleaveCircle.setVisibility(View.GONE);
        }
        TextView detailleavename = (TextView) findViewById(R.id.detail_leavename);
        TextView detailleavepositionname = (TextView) findViewById(R.id.detail_leavepositionname);
        TextView detailleavedays = (TextView) findViewById(R.id.detail_leavedays);
        TextView detailleavefromdate = (TextView) findViewById(R.id.detail_leavefromdate);
        TextView detailleavetodate = (TextView) findViewById(R.id.detail_leavetodate);
        TextView claimstatus_amount = (TextView) findViewById(R.id.claimtotalamount);
        TextView detailleavereasons = (TextView) findViewById(R.id.detailleavereasons);
        TextView detailleavepositionplace = (TextView) findViewById(R.id.detail_leavepositionplace);
        TextView detailstatus = (TextView) findViewById(R.id.status);

        final RelativeLayout detailleaveapprovesec = (RelativeLayout) findViewById(R.id.detailleaveapprovesec);
        final RelativeLayout detailleaveRejectsec = (RelativeLayout) findViewById(R.id.detailleaveRejectsec);
        final RelativeLayout detailleavelayout5 = (RelativeLayout) findViewById(R.id.detailleavelayout5);

        detailleaveapprovesec.setOnClickListener(new ButtonListener(mobjLeave, 2, detailleavelayout5));
        detailleaveRejectsec.setOnClickListener(new ButtonListener(mobjLeave, 3, detailleavelayout5));

        detailleavepositionplace.setText(mobjLeave.WorkLocationName);
        String Id = mobjLeave.RequestID;
        // The request ID is saved under the preference key "india" with commit, which writes
        // synchronously, so the value is on disk before onCreate goes on.
        SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("india", Id);
        editor.commit();

        detailleavename.setText(mobjLeave.EmployeeName);
        detailleavepositionname.setText(mobjLeave.PositionName);
        detailleavereasons.setText(mobjLeave.ProgramTitle);
        DecimalFormat dec = new DecimalFormat("#0.0");
        detailleavefromdate.setText(mobjLeave.StartDateString);
        detailleavetodate.setText(mobjLeave.EndDateString);
        claimstatus_amount.setText(mobjLeave.CurrencyShortName+" "+mobjLeave.TotalAmount);

        // SETTING TEXT COLOR TO STATUS AND DETAIL PAGE
        if (mobjLeave.BaseStatus.equals("1") || mobjLeave.BaseStatus.equals("1.0"))
        {
            detailstatus.setText(mobjLeave.StatusText);
            detailstatus.setTextColor(Color.parseColor("#e67f22"));
        }
        else if (mobjLeave.BaseStatus.equals("2") || mobjLeave.BaseStatus.equals("2.0"))
        {
            detailstatus.setText(mobjLeave.StatusText);
            detailstatus.setTextColor(Color.parseColor("#399a10"));
        }
        else if (mobjLeave.BaseStatus.equals("3") || mobjLeave.BaseStatus.equals("3.0"))
        {
            detailstatus.setText(mobjLeave.StatusText);
            detailstatus.setTextColor(Color.parseColor("#ff8877"));
        }
        else
        {
            detailstatus.setText(mobjLeave.StatusText);
            detailstatus.setTextColor(Color.parseColor("#e67f22"));

        }

        // ContextMode is read from the intent as an Integer; a missing extra leaves mContext null.
        mContext = (Integer) this.getIntent().getSerializableExtra("ContextMode");
        // Exceptions from ModifyButtons, such as a null field on the claim, are swallowed. Because
        // ModifyButtons hides both sections before reading any field, a failure there leaves them
        // hidden.
        try
        {
            ModifyButtons(mobjLeave, detailleaveapprovesec, detailleaveRejectsec);
        }
        catch (Exception E)
        {

        }

    }


    /**
     * Both sections start hidden, and only Access "1" can reveal one. With Type "2" both show.
     * With Type "3" and IsLastStep "1", only approve shows. With IsLastStep other than "1", only
     * approve shows. For example, Access "1", Type "5", IsLastStep "1" leaves both hidden. For any
     * other Access value every branch keeps both hidden.
     */
    private void ModifyButtons(ClaimRequest m, RelativeLayout detailleaveapprovesec, RelativeLayout detailleaveRejectsec)
    {
        detailleaveRejectsec.setVisibility(View.INVISIBLE);
        detailleaveapprovesec.setVisibility(View.INVISIBLE);

        if (m.Access.equals("1"))
        {
            if (m.Type.equals("2"))
            {
                detailleaveRejectsec.setVisibility(View.VISIBLE);
                detailleaveapprovesec.setVisibility(View.VISIBLE);
            }
            else if (m.Type.equals("3") && m.IsLastStep.equals("1"))
            {
                detailleaveRejectsec.setVisibility(View.INVISIBLE);
                detailleaveapprovesec.setVisibility(View.VISIBLE);
            }
            else if (!m.IsLastStep.equals("1"))
            {
                detailleaveRejectsec.setVisibility(View.INVISIBLE);
                detailleaveapprovesec.setVisibility(View.VISIBLE);
            }
        }
        else
        {

            if (m.Access.equals("0"))
            {
                // Compares the requester with the last actor and with the logged-in UserID from
                // preferences; the UserID defaults to the empty string when missing.
                if (m.RequestedFor.equals(m.LastActionBy) && m.RequestedFor.equals(SharedPref.getString("UserID","")))
                {
                    if (!m.StatusText.toLowerCase().equals(("Closed").toLowerCase()))
                    {
                        detailleaveRejectsec.setVisibility(View.INVISIBLE);
                        detailleaveapprovesec.setVisibility(View.INVISIBLE);

                    }
                }
                else
                {
                    if (SharedPref.getString("UserID","").equals(m.RequestedBy))
                    {
                        if (m.StatusText.toLowerCase().equals(("Submitted").toLowerCase()))
                        {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                        }
                        else if (m.StatusText.toLowerCase().equals(("Closed").toLowerCase()))
                        {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                        }
                        else if (m.IsLastStep.equals("1"))
                        {
                            detailleaveRejectsec.setVisibility(View.INVISIBLE);
                            detailleaveapprovesec.setVisibility(View.INVISIBLE);
                        }
                    }
                    else if (m.ProcessType.equals("1") && m.RequestedBy.equals(SharedPref.getString("UserID","")))
                    {
                        detailleaveRejectsec.setVisibility(View.INVISIBLE);
                        detailleaveapprovesec.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        detailleaveRejectsec.setVisibility(View.INVISIBLE);
                        detailleaveapprovesec.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the picker list from objSubRequestList each time and shows it in a cancelable
     * dialog. When there are no attachments, or objSubRequestList is null, the dialog opens with
     * an empty list.
     */
    public void LoadAttachmentDetails()
    {
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences1.edit();


        objModalList.clear();
        if(objSubRequestList != null)
        {
            if(objSubRequestList.ClaimItemsAttachments.size() > 0)
            {
                for(int attachments = 0; attachments < objSubRequestList.ClaimItemsAttachments.size(); attachments++)
                {

                    // Only attachments with a non-empty encoded name become rows. The row shows
                    // FileName and keeps EncodeFileName as its key, so picker positions index this
                    // filtered list and not ClaimItemsAttachments.
                    if (objSubRequestList.ClaimItemsAttachments.get(attachments).EncodeFileName != null &&
                            !objSubRequestList.ClaimItemsAttachments.get(attachments).EncodeFileName.equals(""))
                    {
                        CommonModalWindowDetails objDet = new CommonModalWindowDetails();
                        objDet.SrcValue = objSubRequestList.ClaimItemsAttachments.get(attachments).FileName;
                        objDet.SrcKey = objSubRequestList.ClaimItemsAttachments.get(attachments).EncodeFileName;
                        objModalList.add(objDet);
                    }
                }

            }
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView caption = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView =  (ListView ) dialog.findViewById(R.id.SpinnerDialogList);
        caption.setText("Download Attachment");

        // The mode value 3 and this activity are handed to CommonModalWindowAdaptor; getView is
        // overridden so each row gets its own radio button wiring.
        objCommonAdaptor =  new CommonModalWindowAdaptor(DetailClaimList.this, objModalList, this.SharedPref,3,this)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                if (inflater2 == null)
                    inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh row view is inflated on every call and convertView is ignored, so radio
                // state and tags never carry over from a recycled row.
                convertView = (View)super.getView(position, inflater2.inflate(R.layout.commom_modalwindowlistadaptor, null), parent);
                TextView SrcValue = (TextView)convertView.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                // The row position is stored as the tag so the click handler can find the matching
                // entry with getJsonItem.
                srcSelectValue.setTag(position);
                SrcValue.setText(getJsonItem(position).SrcValue);
                srcSelectValue.setChecked(false);
                srcSelectValue.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String selectedPosition = String.valueOf(v.getTag());

                        if(objSubRequestList != null)
                        {
                            if(objSubRequestList.ClaimItemsAttachments.size() > 0)
                            {
                                dialog.dismiss();
                                // The chosen encoded file name goes through preferences rather
                                // than a field, because DownloadFile may run later from the
                                // permission callback; commit writes it before the permission
                                // check starts.
                                editor.putString("apiImageFileNameAttach", getJsonItem(Integer.parseInt(selectedPosition)).SrcKey);
                                editor.commit();

                                verifyStoragePermissions();
                            }
                        }
                    }
                });
                return convertView;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        // The scroll listener only counts growth in the item count; it does not load any more rows
        // into this list.
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());

        TextView button = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        // Single choice mode plus setChecked(false) on every bind means no row shows as selected
        // until the user taps one.
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Only the write permission is checked. If it is missing, both storage permissions are
     * requested and the download waits for onRequestPermissionsResult; otherwise it starts at
     * once.
     */
    public void verifyStoragePermissions()
    {
        if (ActivityCompat.checkSelfPermission(DetailClaimList.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            System.out.println("INSIDEEEEEE");
            ActivityCompat.requestPermissions(DetailClaimList.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        else
        {
            DownloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only replies for REQUEST_EXTERNAL_STORAGE are handled. An empty grantResults array,
        // which happens when the request is interrupted, or a denied first permission leaves the
        // download not started.
        if (requestCode == REQUEST_EXTERNAL_STORAGE)
        {
            if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                DownloadFile();
            }
        }
    }

    /**
     * Reads the key stored by the picker and builds the attachment URL from the saved scheme
     * (defaulting to "http"), domain and client ID under the Claims/ClaimsAttachment folder.
     */
    private void DownloadFile()
    {
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences1.edit();

        String fileName =sharedPreferences1.getString("apiImageFileNameAttach","");

        if(!fileName.equals(""))
        {
            String domain =sharedPreferences1.getString("DomainURL","");
            String clientID =sharedPreferences1.getString("ClientiD","");
            String scheme =sharedPreferences1.getString("CurrentHttpVal","http");
            urivalue = scheme+"://"+domain+"/UploadedFiles/Client"+clientID+"/Claims/ClaimsAttachment/"+fileName;
        }

        Uri uri=Uri.parse(urivalue);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The saved file name is the text after the last slash; for a key "abc.pdf" the URL ends
        // in "/abc.pdf" and the file becomes abc.pdf in the public Downloads folder.
        String NameOfFile =urivalue.substring( urivalue.lastIndexOf('/') + 1, urivalue.length() );
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,NameOfFile);
        request.allowScanningByMediaScanner();
        // The system DownloadManager does the transfer in the background and shows a notification
        // while running and after completion; enqueue returns as soon as the request is queued.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
        String msg="Downloaded Successfully";
        Toast.makeText(DetailClaimList.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tracks how far the list has grown: while loading is true, a call whose totalItemCount
     * exceeds previousTotal records the new total, advances currentPage and clears loading.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener
    {
        /**
         * Stored by the one-argument constructor but not read by onScroll.
         */
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1()
        {
        }
        public EndlessScrollListener1(int visibleThreshold)
        {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount)
        {
            if (loading)
            {
                // Example: loading starts true and previousTotal 0, so a first call with
                // totalItemCount 4 sets previousTotal to 4, currentPage to 1 and loading to false.
                // Nothing in the listener sets loading back to true.
                if (totalItemCount > previousTotal)
                {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        public int getCurrentPage()
        {
            return currentPage;
        }

    }

    /**
     * Fetches the claim's line items. onPreExecute shows a non-cancelable progress dialog,
     * doInBackground makes the SOAP call off the main thread, and onPostExecute builds the list on
     * the main thread.
     */
    public class ClaimSubmission extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DetailClaimList.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            SharedPreferences preferences = getSharedPreferences("Welrolix", MODE_PRIVATE);
            String pass = preferences.getString("Password", "");
            // Reference comparison: this branch runs only when getString hands back the very same
            // "" object passed as its default, not for any empty string, and the execute arguments
            // are present.
            if(pass == "" && arg0.length > 2) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("DomainURL", arg0[2]);
                editor.putString("UserName", arg0[0]);
                editor.putString("Password", arg0[1]);
                editor.commit();
            }
            String userSecurityKey = preferences.getString("UserSecurityKey", "");
            // Calls the GetClaimTypeRequestItems operation on the stored domain, sending the
            // client ID, the request ID of mobjLeave and the stored security key.
            Utility.SoapRequest soapRequest = new Utility.SoapRequest("GetClaimTypeRequestItems", preferences.getString("DomainURL", ""));

            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            // Property which holds input parameters
            PropertyInfo myParam = new PropertyInfo();
            myParam = new PropertyInfo();
            myParam.setName("pClientID");
            myParam.setValue(preferences.getString("ClientiD", ""));
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pRequestID");
            myParam.setValue(mobjLeave.RequestID);
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pOKey");
            // The security key string is passed as an Object value while the declared type is
            // Integer.
            myParam.setValue((Object) userSecurityKey);
            myParam.setType(Integer.class);
            params.add(myParam);

            String result = soapRequest.GetResponse(params);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            SharedPreferences sharedPrefs = getSharedPreferences("Welrolix", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            super.onPostExecute(result);
            // The dialog is cancelled before any parsing, so it closes even when the reply is not
            // valid JSON.
            progressDialog.cancel();
            // On "Invalid Request" the login screen opens with ChkInvalidRequest set to "1". The
            // code then still reaches the JSON parsing, where that text fails to parse and the
            // exception is caught below.
            if (result.equals("Invalid Request"))
            {
                Intent myIntent = new Intent(DetailClaimList.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(myIntent);
            }
            try
            {
                JSONObject reader = new JSONObject(result);
                JSONArray j = null;
                // CurrencyName sits at the top level of the reply and prefixes every item's
                // amount. A missing key throws before any row is added.
                String currencyName = reader.getString(TAG_CurrencyName);

                if(reader.getJSONArray("ClaimRequestItems").length()>0) {
                    j = reader.getJSONArray("ClaimRequestItems");
                    for (int i = 0; i < j.length(); i++) {
                        // The title shows the total number of items, so every pass of the loop
                        // writes the same text.
                        claimCountText = String.valueOf(j.length());
                        TextView totalClaimsTitle = (TextView) findViewById(R.id.totalclaimstitle);
                        totalClaimsTitle.setText("Claims ( "+claimCountText+" )");
                        JSONObject obj = j.getJSONObject(i);

                        String ClaimRequestItemsTag = obj.getString(TAG_ClaimTypeName);
                        String GroupRequestItemsTag = obj.getString(TAG_ClaimGroupName);
                        String ProjectNameTag = obj.getString(TAG_ProjectName);
                        String ClaimDateTag = obj.getString(TAG_ClaimDate);
                        String DescriptionTag = obj.getString(TAG_Description);
                        String AmountTag = obj.getString(TAG_Amount);


                        // Every item must carry a ClaimRequestItemsAttachments array, or
                        // getJSONArray throws and the rest of the items are skipped. The
                        // attachments of all items are appended to the single shared
                        // objSubRequestList.
                        JSONArray claimstatus = obj.getJSONArray("ClaimRequestItemsAttachments");
                        for (int z = 0; z < claimstatus.length(); z++) {
                            JSONObject jsonobj = claimstatus.getJSONObject(z);
                            // Holds the size of this item's attachment array; it is stored in the
                            // row map under the FileName key.
                            attachmentCountText = String.valueOf(claimstatus.length());
                            ArrayList<HashMap<String, String>> SubAttachment = new ArrayList<>();
                            ClaimSubActivity objLeave = new ClaimSubActivity();
                            objLeave.EncodeFileName = jsonobj.getString(TAG_EncodeFileName);
                            objLeave.FileName = jsonobj.getString(TAG_FileName);

                            if (objSubRequestList != null) {
                                objSubRequestList.ClaimItemsAttachments.add(objLeave);
                            } else {
                                objSubRequestList = new SubClaims();
                                objSubRequestList.ClaimItemsAttachments.add(objLeave);
                            }
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_ClaimTypeName, ClaimRequestItemsTag);
                        map.put(TAG_ProjectName, ProjectNameTag);
                        map.put(TAG_ClaimDate, ClaimDateTag);
                        map.put(TAG_Description, DescriptionTag);
                        map.put(TAG_ClaimGroupName, GroupRequestItemsTag);
                        DecimalFormat dc = new DecimalFormat("0.00");
                        // Amounts are shown with two decimals: "1234.5" becomes "1234.50", stored
                        // as the currency name, a space and "1234.50". A non-numeric amount throws
                        // NumberFormatException, which ends parsing at this item.
                        AmountTag = String.valueOf(dc.format(Float.parseFloat(AmountTag)));
                        map.put(TAG_Amount, currencyName+" "+AmountTag);
                        map.put(TAG_FileName, attachmentCountText);
                        claimdetList.add(map);

                        // The arrays are matched by index: each key in from fills the view ID at
                        // the same index in to.
                        String[] from = {TAG_ClaimTypeName, TAG_ClaimGroupName, TAG_ProjectName, TAG_ClaimDate, TAG_Description, TAG_Amount, TAG_FileName};
                        int[] to = {R.id.claim_applytype, R.id.claim_Groupname, R.id.claim_projname, R.id.claim_subdate3, R.id.claim_projdesc, R.id.inr_rs, R.id.claim_attachments};

                        // A new adapter over the same claimdetList is built and set on every pass.
                        // The one set last is bound to the full list, since the list is shared and
                        // not copied.
                        SimpleAdapter claimadapter = new SimpleAdapter(getBaseContext(), claimdetList, R.layout.claim_list_singleview, from, to) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {

                                if (inflater1 == null)
                                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflates a new row every time instead of reusing convertView, so
                                // visibility changes from one row never leak into another.
                                convertView = (View) super.getView(position, inflater1.inflate(R.layout.claim_list_singleview, null), parent);
                                FontAwesomeTextView claim_attach = (FontAwesomeTextView) convertView.findViewById(R.id.claim_attachicon);
                                FontAwesomeTextView claim_sub_suit_icon = (FontAwesomeTextView) convertView.findViewById(R.id.claim_sub_suit_icon);

                                final TextView projname = (TextView) convertView.findViewById(R.id.claim_projname);
                                final TextView group_name = (TextView) convertView.findViewById(R.id.claim_Groupname);
                                final TextView attachments = (TextView) convertView.findViewById(R.id.claim_attachments);

                                // A project name that is null or a single space hides the project
                                // name text.
                                if (claimdetList.get(position).get(TAG_ProjectName) == null) {
                                    claim_sub_suit_icon.setVisibility(View.GONE);
                                    projname.setVisibility(View.GONE);
                                } else if (claimdetList.get(position).get(TAG_ProjectName).equals(" ")) {
                                    claim_sub_suit_icon.setVisibility(View.GONE);
                                    projname.setVisibility(View.GONE);
                                } else {
                                    claim_sub_suit_icon.setVisibility(View.VISIBLE);
                                    projname.setVisibility(View.VISIBLE);
                                }
                                // The label shows the number of attachments across all items, not
                                // just this row's, because objSubRequestList is shared. For
                                // example, items with 2 and 1 attachments both read
                                // "Attachments(3)".
                                if(objSubRequestList != null && objSubRequestList.ClaimItemsAttachments.size() > 0)
                                {
                                    attachments.setText("Attachments("+objSubRequestList.ClaimItemsAttachments.size()+")");
                                }
                                else
                                {
                                    attachments.setText("Attachments(0)");
                                }
                                claim_sub_suit_icon.setVisibility(View.VISIBLE);
                                attachments.setVisibility(View.VISIBLE);

                                // Each row opens the same picker, which lists every attachment of
                                // the claim.
                                attachments.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View libView) {

                                        LoadAttachmentDetails();
                                    }
                                });

                                return convertView;
                            }
                        };
                        ListView lv1 = (ListView) findViewById(R.id.claim_listsview);
                        lv1.setAdapter(claimadapter);

                    }
                }else{
                    TextView totalClaimsTitle = (TextView) findViewById(R.id.totalclaimstitle);
                    totalClaimsTitle.setText("Claims (0)");
                }




            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the approve or reject action for one claim. ButtonListener must show progressDialog
     * before calling execute, because onPostExecute cancels it.
     */
    public class PerformAction extends AsyncTask<String, Void, String>
    {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private int ActionType;
        private ClaimRequest objLeaveRequest = null;
        Button detailleaveapprove = null;
        Button detailleavereject = null;
        RelativeLayout ButtonPlaceHolder = null;

        int Action = 0;

        PerformAction(SharedPreferences sPref, Context cAplication, int iActionType, ClaimRequest Request, Button appv, Button reject, RelativeLayout layout)
        {
            this.SharedPref = sPref;
            this.CurrentApplication = cAplication;
            this.ActionType = iActionType;
            this.objLeaveRequest = Request;
            this.detailleaveapprove = appv;
            this.detailleavereject = reject;
            this.ButtonPlaceHolder = layout;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurity = SharedPref.getString("UserSecurityKey", "");

            // Calls the ApproveLeave operation with the client ID, user ID, request ID, the action
            // code as pAction and the security key, all taken from the stored preferences.
            Utility.SoapRequest soapRequest = new Utility.SoapRequest("ApproveLeave", DomainURL);
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            // Property which holds input parameters
            PropertyInfo myParam = new PropertyInfo();
            myParam.setName("pClientID");
            myParam.setValue(ClientID);
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pUserID");
            myParam.setValue( UserID);
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pRequestID");
            myParam.setValue(objLeaveRequest.RequestID);
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pAction");
            // ActionType is the code from ButtonListener: 2 for the approve section and 3 for the
            // reject section.
            myParam.setValue( ActionType);
            myParam.setType(String.class);
            params.add(myParam);

            myParam = new PropertyInfo();
            myParam.setName("pOKey");
            myParam.setValue((Object)UserSecurity);
            myParam.setType(Integer.class);
            params.add(myParam);

            String result = soapRequest.GetResponse(params);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            progressDialog.cancel();
            // "Invalid Request" sends the user to login with ChkInvalidRequest "1". The check
            // below still runs, and that text does not contain "True".
            if(result.equals("Invalid Request"))
            {
                Intent myIntent = new Intent(DetailClaimList.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest","1");

                startActivity(myIntent);
            }

            // Any reply containing "True" counts as success: the action sections are hidden,
            // "Done" is shown and ClaimsDashBoard opens on top of a cleared back stack. Any other
            // reply leaves the screen as it was.
            if (result.contains("True"))
            {
                progressDialog.cancel();
                ButtonPlaceHolder.setVisibility(View.INVISIBLE);
                Toast.makeText(DetailClaimList.this.getBaseContext(), "Done", Toast.LENGTH_LONG).show();

                Intent i = new Intent(DetailClaimList.this,ClaimsDashBoard.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    /**
     * Holds the claim, the action code and the layout to hide on success. Each click creates a new
     * dialog and starts a new PerformAction, so repeated clicks before a reply send the action
     * again.
     */
    class ButtonListener implements View.OnClickListener

    {
        Button detailleaveapprove = null;
        Button detailleavereject = null;
        ClaimRequest m = null;
        RelativeLayout ButtonPlaceHolder = null;
        int Action = 0;

        ButtonListener(ClaimRequest model,int iAction, RelativeLayout ButtonPlaceHolder)
        {
            this.m = model;
            this.Action = iAction;
            this.ButtonPlaceHolder = ButtonPlaceHolder;
        }

        @Override
        public void onClick(View arg0)
        {
            progressDialog = new ProgressDialog(DetailClaimList.this);
            progressDialog.setMessage("Loading");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The approve and reject Button fields are passed as they are stored in this listener.
            // PerformAction receives the activity's preferences and context.
            new PerformAction(SharedPref, CurrentApplication, Action, m, detailleaveapprove, detailleavereject, ButtonPlaceHolder).execute();

        }
    }
}
