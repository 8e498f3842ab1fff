/*
 * Runs a screen that creates or updates one expense claim and sends it to a SOAP service. onCreate
 * restores a draft from shared preferences (in update mode it may first copy the edited claim into
 * them), wires the pickers and buttons, and starts four fetch tasks that fill the currency, claim
 * group, claim type and project arrays. Each picker dialog reads one of those arrays and writes
 * its choice to an ID field and to preferences, so the draft outlives this screen. The submit
 * handler checks the inputs, then SaveClaim reads the fields and preferences, posts them, and on
 * success clears most draft keys.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.ClaimGroupType;
import LMS.ClaimTypeDetails;
import LMS.CurrencyProjectType;
import LMS.CurrencyType;
import LMS.CurrencyTypeNames;

import User.ClaimSubActivity;
import User.DecimalDigitsInputFilter;
import User.SubClaims;

import Utility.FontAwesomeTextView;
import Utility.SoapRequest;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Extends Main2Activity and puts its own layout into the inherited drawer layout instead of
 * calling setContentView. Its fields hold the draft in progress: ID strings, where "-1" or "" mean
 * nothing chosen; server lists that stay null until their fetch returns; and objSubRequestList,
 * the claim together with its attachment entries.
 */
public class AddClaim extends Main2Activity {
    /**
     * Copied from the text fields when submit or attach is pressed. SaveClaim sends these copies,
     * not the live field text, so a save depends on the submit handler having set them first.
     */
    String AmountValue;
    String Desc;
    /**
     * Request code for the storage permission prompt. onRequestPermissionsResult ignores any
     * result that carries a different code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    TextView SpinProject;
    TextView spinCurrency,spinClaimGroup,spinClaim;
    TextView claimdate,claim_attachments;
    SubClaims objSubRequestList;
    CurrencyType[] currencyList;
    ClaimGroupType[] claimGroupList;
    FontAwesomeTextView FontIconView;
    /**
     * Selected IDs as strings. Submit treats both "-1" and "" as no choice, and SaveClaim rewrites
     * "" to "-1" before sending. The pickers run Integer.parseInt on them, so any other value must
     * be integer text.
     */
    String CurrencyID="",ProjectTypeID,ClaimTypeID,ClaimGroupID;
    int ClaimCmbSel=0;
    LinearLayout lnrClaim, lnrProject,lnrCurrency,lnrClaimGroup;
    private Activity activity;
    Integer gmUserID = -2,FDay,FMonth,FYear;
    /**
     * "0" means a new claim. Any other value from the ClaimUpdateMode extra is handled as an
     * update, and is passed on to the upload screen as "1".
     */
    String ClaimPageMode="0";
    EditText Descfield;
    Button submits;
    FrameLayout ProjectfooterLayout;
    ListView CommonModalListView;
    /**
     * One backing list shared by every picker dialog. Each Load method clears and refills it
     * before it builds its adapter, so it holds only the rows of the dialog opened last.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    ClaimGroupType objClaimGroupFilter;
    CommonModalWindowAdaptor objCommonAdaptor;
    TextView attach;
    CurrencyTypeNames[] claimList;
    CurrencyProjectType[] projectlist;
    EditText Amountfield;
    TextView claimimagename;
    /**
     * p1 covers the initial loading and is cancelled only by the project fetch; p5 is created,
     * shown and cancelled by SaveClaim for each save.
     */
    ProgressDialog p1,p5;
    LayoutInflater inflater,inflater1;
    /**
     * Fallback download address for DownloadFile. In update mode with attachments it is set to the
     * first attachment's EncodeFullFileName; otherwise it stays "".
     */
    String urivalue="";
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog appears before the layout is built and cannot be dismissed by the
        // user; it closes only when FetchCurrencyProjectType finishes.
        p1 =new ProgressDialog(this);
        p1.setMessage("Loading");
        p1.setCancelable(false);
        p1.setCanceledOnTouchOutside(false);
        p1.show();


        SharedPreferences appPref= getApplicationContext().getSharedPreferences("Welrolix", 0);
        appPref.edit();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The screen layout is added as the first child of the inherited drawer layout instead of
        // being set as the content view.
        View contentView = inflater.inflate(R.layout.activity_add_claim, null, false);
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator off, the back arrow set just above shows in its place.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        spinCurrency=(TextView)findViewById(R.id.currency_spinner);
        spinClaimGroup=(TextView)findViewById(R.id.claimGrouptype_spinner);
        spinClaim=(TextView)findViewById(R.id.claimtype_spinner);
        SpinProject=(TextView)findViewById(R.id.project_spinner);
        FontIconView=(FontAwesomeTextView) findViewById(R.id.claim_attachicon);
        claim_attachments=(TextView) findViewById(R.id.claim_attachments);
        Amountfield=(EditText) findViewById(R.id.Amountfield);
        submits=(Button)findViewById(R.id.submit);
        activity = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Descfield=(EditText) findViewById(R.id.Descfield);
        claimdate=(TextView)findViewById(R.id.claimdate);

        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);

        // getSerializableExtra returns null when the extra is absent, and the check below turns
        // that into add mode.
        ClaimPageMode=(String) getIntent().getSerializableExtra("ClaimUpdateMode");

        if(ClaimPageMode==null)
            ClaimPageMode="0";

        //Add/Edit My Requests
        if(ClaimPageMode.equals("0")) {
            // Add mode. The "-1" values set here are overwritten by the preference reads below,
            // whose default is "", so with no saved draft each ID ends up "" rather than "-1";
            // submit and SaveClaim accept either form.
            this.setTitle("Add Claim");
            submits.setText("Add Claim");
            CurrencyID="-1";
            Desc="";
            ClaimGroupID="-1";
            ClaimTypeID="-1";
            ProjectTypeID="-1";

            // Restores a draft kept under the Claim_* keys, which the pickers, the date listener
            // and the attach button write. This is how choices made before leaving the screen are
            // shown again when it is created anew.
            SharedPreferences R1= getSharedPreferences("Welrolix", 0);
            CurrencyID=R1.getString("Claim_CurrencyCmb","");
            spinCurrency.setText(R1.getString("Claim_CurrencyCmbValue",""));
            ClaimTypeID=R1.getString("Claim_TypeCmb1","");
            ClaimGroupID=R1.getString("Claim_GroupTypeCmb1","");
            spinClaim.setText(R1.getString("Claim_TypeCmb1Value",""));
            spinClaimGroup.setText(R1.getString("Claim_GroupTypeCmb1Value",""));
            ProjectTypeID=R1.getString("Claim_TypeCmb2","");
            SpinProject.setText(R1.getString("Claim_TypeCmb2Value",""));

            String V_Date=R1.getString("Claim_Date","");
            if (!V_Date.equals(""))
            {
                claimdate.setText(V_Date);
            }

            SharedPreferences R5= getSharedPreferences("Welrolix", 0);
            String C_Amount=R5.getString("Claim_Amount","");
            if (!C_Amount.equals(""))
            {
                Amountfield.setText(C_Amount);
            }

            SharedPreferences R6= getSharedPreferences("Welrolix", 0);
            String C_Description=R6.getString("Claim_Description","");
            if (!C_Description.equals(""))
            {
                Descfield.setText(C_Description);
            }


            // A non-empty BitmapImages extra carries a file name to attach. Its encoded name comes
            // from apiImageFileName1 in preferences, and the new entry is appended to the claim
            // passed back in objClaimEditRequest or, when that extra is absent, to a new
            // SubClaims. Without a file name, objSubRequestList stays null in add mode and the
            // counter below shows zero.
            String imageFileName= (String) getIntent().getSerializableExtra("BitmapImages");
            String EncodeFileName=appPref.getString("apiImageFileName1", "");
            if(imageFileName!=null && !imageFileName.equals("")){
                List<ClaimSubActivity> objEmployeeReviewObjective = new ArrayList<ClaimSubActivity>();
                ClaimSubActivity objEmployeeObjective=new ClaimSubActivity();
                objEmployeeObjective.EncodeFileName=EncodeFileName;
                objEmployeeObjective.FileName=imageFileName;
                objSubRequestList=(SubClaims) getIntent().getSerializableExtra("objClaimEditRequest");
                if(objSubRequestList!=null)
                    objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                else
                {
                    if(objSubRequestList==null)
                        objSubRequestList=new SubClaims();
                    if(imageFileName!=null && !imageFileName.equals(""))
                        objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                }
            }
        }
        else
        {
            // Update mode. The claim being edited must arrive in the objClaimEditRequest extra
            // whenever no draft currency is stored, because the else branch below reads its fields
            // with no null check.
            objSubRequestList=(SubClaims) getIntent().getSerializableExtra("objClaimEditRequest");
            SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
            this.setTitle("Update Claim");
            submits.setText("Update Claim");

            SharedPreferences sPrf= getSharedPreferences("Welrolix", 0);
            CurrencyID=sPrf.getString("Claim_CurrencyCmb","");

            // A stored currency other than "" or "-1" means the draft keys are already filled,
            // either by the pickers or by the else branch below on an earlier visit, so the draft
            // in preferences wins over the claim object. Otherwise the claim object is copied into
            // the fields and into preferences.
            if (!CurrencyID.equals("") && !CurrencyID.equals("-1")) {
                CurrencyID="-1";
                Desc="";
                ClaimTypeID="-1";
                ClaimGroupID="-1";
                ProjectTypeID="-1";

                SharedPreferences R1 = getSharedPreferences("Welrolix", 0);
                CurrencyID = R1.getString("Claim_CurrencyCmb", "");
                spinCurrency.setText(R1.getString("Claim_CurrencyCmbValue", ""));
                ClaimTypeID = R1.getString("Claim_TypeCmb1", "");
                spinClaim.setText(R1.getString("Claim_TypeCmb1Value", ""));
                ProjectTypeID = R1.getString("Claim_TypeCmb2", "");
                SpinProject.setText(R1.getString("Claim_TypeCmb2Value", ""));
                ClaimGroupID = R1.getString("Claim_GroupTypeCmb1", "");
                String ClaimGroupName = R1.getString("Claim_GroupTypeCmb1Value", "");
                spinClaimGroup.setText(R1.getString("Claim_GroupTypeCmb1Value", ""));

                String V_Date = R1.getString("Claim_Date", "");
                if (!V_Date.equals("")) {
                    claimdate.setText(V_Date);
                }

                SharedPreferences R5 = getSharedPreferences("Welrolix", 0);
                String C_Amount = R5.getString("Claim_Amount", "");
                if (!C_Amount.equals("")) {
                    Amountfield.setText(C_Amount);
                }

                SharedPreferences R6 = getSharedPreferences("Welrolix", 0);
                String C_Description = R6.getString("Claim_Description", "");
                if (!C_Description.equals("")) {
                    Descfield.setText(C_Description);
                }

                String imageFileName = (String) getIntent().getSerializableExtra("BitmapImages");
                String imageFileName1 = (String) getIntent().getSerializableExtra("BitmapImages");
                String EncodeFileName = appPref.getString("apiImageFileName1", "");
                List<ClaimSubActivity> objEmployeeReviewObjective1 = new ArrayList<ClaimSubActivity>();
                // The new entry is filled only when a file name came with the intent, but it is
                // appended whenever the list already has entries. The counter, the download list
                // and SaveClaim each skip any entry whose EncodeFileName is null or empty.
                ClaimSubActivity objEmployeeObjective = new ClaimSubActivity();
                if (imageFileName1 != null && !imageFileName1.equals("")) {
                    objEmployeeObjective.EncodeFileName = EncodeFileName;
                    objEmployeeObjective.FileName = imageFileName1;
                }
                if (objSubRequestList != null && objSubRequestList.ClaimItemsAttachments.size() > 0) {
                    objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                } else {
                    if (objSubRequestList == null)
                        objSubRequestList = new SubClaims();
                    if (imageFileName1 != null && !imageFileName1.equals(""))
                        objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                }
            } else {
                // Converts the server date to the day/month/year order the date picker writes:
                // text of the form "YYYY-MM-DDThh:mm:ss" is split on "T", its date part split on
                // "-", and the three parts are rearranged to "DD/MM/YYYY". ClaimDate must be
                // non-null and its date part must have three dash-separated pieces.
                String ClienDateFormat = "";
                String entereddate = objSubRequestList.ClaimDate;
                String vDateName[] = entereddate.split("T");
                if(vDateName.length>0)
                {
                    String date=vDateName[0];
                    String vClienDateFormat[]=date.split("-");
                    ClienDateFormat=vClienDateFormat[2]+"/"+vClienDateFormat[1]+"/"+vClienDateFormat[0];
                }
                // The date must be stored under Claim_Date because submit and SaveClaim read it
                // from preferences, not from the label.
                editor.putString("Claim_Date",String.format(ClienDateFormat));
                if (!ClienDateFormat.equals("")) {
                    claimdate.setText(ClienDateFormat);
                }

                String amount = objSubRequestList.Amount;
                if (!amount.equals("")) {
                    Amountfield.setText(amount);
                }

                String description = objSubRequestList.Description;
                if (!description.equals("")) {
                    Descfield.setText(description);
                }

                // Amount and description also go into preferences, so a later visit that takes the
                // draft branch shows the claim's values.
                editor.putString("Claim_Amount", amount);
                editor.putString("Claim_Description", description);

                CurrencyID = objSubRequestList.CurrencyID;
                ClaimGroupID = objSubRequestList.ClaimGroupID;
                ClaimTypeID = objSubRequestList.ClaimTypeID;
                ProjectTypeID = objSubRequestList.ProjectID;

                // IDs and display names are stored in the same key pairs the pickers use. Writing
                // Claim_CurrencyCmb here is what sends a later update-mode onCreate into the draft
                // branch, as long as the claim's currency is neither "" nor "-1". String.valueOf
                // stores a null name as the text "null", while the label updates below skip nulls.
                editor.putString("Claim_CurrencyCmbValue", String.valueOf(objSubRequestList.CurrencyName));
                editor.putString("Claim_CurrencyCmb", String.valueOf(CurrencyID));
                editor.putString("Claim_GroupTypeCmb1Value", String.valueOf(objSubRequestList.ClaimGroupName));
                editor.putString("Claim_GroupTypeCmb1", String.valueOf(ClaimGroupID));
                editor.putString("Claim_TypeCmb1Value", String.valueOf(objSubRequestList.ClaimTypeName));
                editor.putString("Claim_TypeCmb1", String.valueOf(ClaimTypeID));
                editor.putString("Claim_TypeCmb2Value", String.valueOf(objSubRequestList.ProjectName));
                editor.putString("Claim_TypeCmb2", String.valueOf(ProjectTypeID));

                if (objSubRequestList.CurrencyName != null)
                    spinCurrency.setText(objSubRequestList.CurrencyName);
                if (objSubRequestList.ClaimGroupName != null)
                    spinClaimGroup.setText(objSubRequestList.ClaimGroupName);
                if (objSubRequestList.ClaimTypeName != null)
                    spinClaim.setText(objSubRequestList.ClaimTypeName);
                if (objSubRequestList.ProjectName != null)
                    SpinProject.setText(objSubRequestList.ProjectName);
                String imageFileName2 = (String) getIntent().getSerializableExtra("BitmapImages");
                String EncodeFileName1 = appPref.getString("apiImageFileName1", "");
                List<ClaimSubActivity> objEmployeeReviewObjective = new ArrayList<ClaimSubActivity>();
                ClaimSubActivity objEmployeeObjective = new ClaimSubActivity();
                if (imageFileName2 != null && !imageFileName2.equals("")) {
                    objEmployeeObjective.EncodeFileName = EncodeFileName1;
                    objEmployeeObjective.FileName = imageFileName2;
                }
                // The first existing attachment's file names go into preferences, and its full
                // encoded name becomes the download fallback in urivalue.
                if (objSubRequestList != null && objSubRequestList.ClaimItemsAttachments.size() > 0) {
                    editor.putString("imageFileName1", objSubRequestList.ClaimItemsAttachments.get(0).FileName);
                    editor.putString("apiImageFileName1", objSubRequestList.ClaimItemsAttachments.get(0).EncodeFileName);
                    editor.putString("apiImageURLFileName1", objSubRequestList.ClaimItemsAttachments.get(0).EncodeFullFileName);
                    urivalue= objSubRequestList.ClaimItemsAttachments.get(0).EncodeFullFileName;
                    objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                } else {
                    if (objSubRequestList == null)
                        objSubRequestList = new SubClaims();
                    if (imageFileName2 != null && !imageFileName2.equals(""))
                        objSubRequestList.ClaimItemsAttachments.add(objEmployeeObjective);
                }
                // Every editor write in this branch is saved by this single commit.
                editor.commit();
            }
        }

        // setFilters replaces any filters already on the amount field with one
        // DecimalDigitsInputFilter built with 2.
        Amountfield.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});

        int claim_attachmentsCount=0;
        // Only entries with a non-empty EncodeFileName are counted, matching what
        // LoadAttachmentDetails lists and SaveClaim sends.
        if(objSubRequestList!=null && objSubRequestList.ClaimItemsAttachments.size()>0)
        {
            for(int i=0;i<objSubRequestList.ClaimItemsAttachments.size();i++)
            {
                if(objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName!=null && !objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName.equals("")) {
                    claim_attachmentsCount++;
                }
            }
            // Example: three entries, one of them with an empty EncodeFileName, show
            // "Attachments(2)".
            claim_attachments.setText("Attachments("+claim_attachmentsCount+")");
        }
        else
        {
            claim_attachments.setText("Attachments(0)");
        }
        FontIconView.setVisibility(View.VISIBLE);
        claim_attachments.setVisibility(View.VISIBLE);
        claim_attachments.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadAttachmentDetails();
            }
        });
        attach=(TextView)findViewById(R.id.attach);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the upload screen, the typed amount and description are written
                // to preferences so that a later restore of the draft shows them. The claim
                // object, the DomainURL value and the mode travel as extras.
                AmountValue=Amountfield.getText().toString();
                Desc=Descfield.getText().toString();
                SharedPreferences R5= getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editor1=R5.edit();
                editor1.putString("Claim_Amount",AmountValue);
                editor1.putString("Claim_Description",Desc);
                editor1.commit();
                // SharedPref is inherited from the base activity; it is pointed at the same
                // preferences file here before DomainURL is read.
                SharedPref= getSharedPreferences("Welrolix", 0);
                SharedPref.edit();
                String domainURL=SharedPref.getString("DomainURL", "");
                Intent addPage = new Intent(AddClaim.this, ClaimUploadfile.class);
                addPage.putExtra("objClaimEditRequest",objSubRequestList);
                addPage.putExtra("imageurl",domainURL);
                if(ClaimPageMode.equals("0")) {
                    addPage.putExtra("ClaimUpdateMode",ClaimPageMode);
                }
                else
                {
                    addPage.putExtra("ClaimUpdateMode","1");
                }
                AddClaim.this.startActivity(addPage);
            }
        });

        claimdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Id 1 is the only id onCreateDialog answers, with the claim date picker.
                showDialog(1);
            }
        });
        submits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: currency, claim type, amount, date, description length, then the
                // attachment rule. The date comes from Claim_Date in preferences, so only a date
                // chosen in the picker or copied from an edited claim counts.
                SharedPreferences R1= getSharedPreferences("Welrolix", 0);

                String V_ConfigurationID=R1.getString("Claim_ConfigurationID","");
                String V_ConfigurationValue=R1.getString("Claim_ConfigurationValue","");
                if (CurrencyID.equals("-1") || CurrencyID.equals(""))
                    Toast.makeText(getBaseContext(), "Please select currency", Toast.LENGTH_LONG).show();
                else if (ClaimTypeID.equals("-1") || ClaimTypeID.equals("")) {
                    Toast.makeText(getBaseContext(), "Please select claim type", Toast.LENGTH_LONG).show();
                } else {
                    AmountValue = Amountfield.getText().toString();
                    Desc = Descfield.getText().toString();
                    if (AmountValue.equals(""))
                        Toast.makeText(getBaseContext(), "Please enter amount", Toast.LENGTH_LONG).show();
                    else {
                        // The length test rejects a description of exactly 250 characters; 249 is
                        // the longest that passes.
                        SharedPreferences R9= getSharedPreferences("Welrolix", 0);
                        String V_Date=R9.getString("Claim_Date","");
                        if (V_Date.equals(""))
                            Toast.makeText(getBaseContext(), "Please enter date", Toast.LENGTH_LONG).show();
                        else if (Descfield.getText().length() >= 250)
                            Toast.makeText(getApplicationContext(), "Description should not more than 250 characters", Toast.LENGTH_LONG).show();
                        else {
                            // Claim_ConfigurationID and Claim_ConfigurationValue are stored by the
                            // claim type picker from the chosen claimList entry. Only ID "1" with
                            // value "true", in any letter case, demands an attachment, and then
                            // any entry in the list satisfies it, including one without an
                            // EncodeFileName.
                            if (V_ConfigurationID.equals("1") && V_ConfigurationValue.toLowerCase().equals("true")) {
                                if (objSubRequestList != null && objSubRequestList.ClaimItemsAttachments.size() > 0)
                                    new SaveClaim(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                                else
                                    Toast.makeText(getBaseContext(), "Please upload attachment", Toast.LENGTH_LONG).show();
                            } else {
                                new SaveClaim(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                            }

                        }
                    }
                }
            }
        });
        lnrClaimGroup = (LinearLayout) this.findViewById(R.id.lnrClaimGroup);
        lnrCurrency = (LinearLayout) this.findViewById(R.id.lnrcurrency);
        lnrClaim = (LinearLayout) this.findViewById(R.id.lnrClaim);
        lnrProject = (LinearLayout) this.findViewById(R.id.lnrproject);

        // The four fetches use the default AsyncTask executor, which is serial, so they run and
        // finish in the order started. FetchCurrencyProjectType, the only one that cancels p1,
        // comes last, so the loading dialog stays up until all four are done.
        FetchCurrencyType objFetchCurrencyType = new FetchCurrencyType(getSharedPreferences("Welrolix", 0),
                getApplicationContext());
        objFetchCurrencyType.execute();

        FetchClaimGroupTypeName objFetchClaimGroupType = new FetchClaimGroupTypeName(getSharedPreferences("Welrolix", 0),
                getApplicationContext());
        objFetchClaimGroupType.execute();

        FetchClaimTypeName objFetchClaimTypeName = new FetchClaimTypeName(getSharedPreferences("Welrolix", 0),
                getApplicationContext());
        objFetchClaimTypeName.execute();

        FetchCurrencyProjectType objFetchCurrencyProjectType = new FetchCurrencyProjectType(getSharedPreferences("Welrolix", 0),
                getApplicationContext());
        objFetchCurrencyProjectType.execute();

        lnrCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currencyList is set only after FetchCurrencyType finishes with a list.
                if (currencyList != null && currencyList.length > 0) {
                    LoadCurrencyTypeDetails();
                }
            }
        });

        lnrClaimGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // claimGroupList stays null until its fetch returns a non-empty result, and this
                // check also covers null.
                if (claimGroupList != null && claimGroupList.length > 0) {
                    LoadClaimGroupTypeDetails();
                }
            }
        });

        lnrClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard for claim types. The group list is not checked here: with a group ID
                // set but claimGroupList null or empty, LoadClaimTypeDetails builds an empty
                // filter and opens a dialog with no rows.
                if (claimList != null && claimList.length > 0) {
                    LoadClaimTypeDetails();
                }
            }
        });

        lnrProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectlist != null && projectlist.length > 0) {
                    LoadCurrencyProjectDetails();
                }
            }
        });
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests both storage permissions. When the check
     * passes the download starts at once; otherwise it waits for onRequestPermissionsResult.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            System.out.println("INSIDEEEEEE");
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        else
        {
            DownloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, which by the order of PERMISSIONS_STORAGE belongs to the
        // read permission. When it is denied nothing is downloaded and no message is shown.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownloadFile();
            }
        }
    }

    /**
     * Builds the download address from preferences: CurrentHttpVal (default "http"), "://",
     * DomainURL, then a fixed folder path holding ClientiD, ending with the name stored under
     * apiImageFileNameAttach. When that name is empty, urivalue keeps its earlier value.
     */
    private void DownloadFile() {


        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        String imageFileName1="";
        imageFileName1=R1.getString("apiImageFileNameAttach", "");
        if(!imageFileName1.equals(""))
        {
            urivalue=R1.getString("CurrentHttpVal", "http")+"://"+R1.getString("DomainURL", "")+"/UploadedFiles/Client"+R1.getString("ClientiD", "")+"/Claims/ClaimsAttachment/"+imageFileName1;
        }

        Uri uri = Uri.parse(urivalue);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The file is named after the last path segment. Example: an address ending in
        // "/ClaimsAttachment/abc.pdf" gives "abc.pdf"; with no '/' at all, lastIndexOf returns -1
        // and the whole string is used.
        String fileName = urivalue.substring(urivalue.lastIndexOf('/') + 1, urivalue.length());

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // The toast appears as soon as DownloadManager has queued the request, before any data is
        // transferred.
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }



    @Override
    protected Dialog onCreateDialog(final int id) {
        super.onCreateDialog(id);
        final Calendar cal = Calendar.getInstance();
        final int cyear = cal.get(Calendar.YEAR);
        int cmonth = cal.get(Calendar.MONTH);
        int cday = cal.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 1:
                return new DatePickerDialog(this, claimDateListener, cyear,cmonth, cday);
        }
        return null;
    }

    DatePickerDialog.OnDateSetListener claimDateListener = new DatePickerDialog.OnDateSetListener() {
        // Fmonth is zero-based, so one is added. Example: day 7 of the fifth month gives "7/5/"
        // followed by the year, without zero padding. The text goes to the label and to
        // Claim_Date, which submit and SaveClaim read.
        public void onDateSet(DatePicker view, int Fyear, int Fmonth,
                              int Fday) {
            SharedPreferences R1= getSharedPreferences("Welrolix", 0);
            final SharedPreferences.Editor editor=R1.edit();
            FYear = Fyear;
            FMonth = Fmonth+1;
            FDay = Fday;
            StringBuilder StringWrite = new StringBuilder()
                    .append(Fday).append("/").append(Fmonth+ 1).append("/").append(Fyear);

            claimdate.setText(StringWrite);
            editor.putString("Claim_Date",StringWrite.toString());
            editor.commit();
        }
    };

    /**
     * Builds rows from currencyList without the entry whose CurrencyID is -1, with a radio button
     * checked for the current CurrencyID. Each CurrencyID must be integer text, since each one is
     * parsed. A tap stores the chosen ID and name in the fields and under Claim_CurrencyCmb and
     * Claim_CurrencyCmbValue.
     */
    public void LoadCurrencyTypeDetails()
    {
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        final List<String> Statussite = new ArrayList<String>();
        objModalList.clear();
        if(currencyList.length>0)
        {
            for(int i=0;i<currencyList.length;i++)
            {
                if (Integer.parseInt(currencyList[i].CurrencyID) != -1) {
                    final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                    Statussite.add(currencyList[i].CurrencyName);
                    objModalWindows.SrcValue = currencyList[i].CurrencyName;
                    objModalWindows.SrcKey = currencyList[i].CurrencyID;
                    objModalList.add(objModalWindows);
                }
            }

        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModal.setText("Select Currency Type");
        // Each getView inflates a new row layout instead of reusing convertView, then lets the
        // base adapter bind it. The radio button's tag records the row position, which the click
        // handler maps back to the source array.
        objCommonAdaptor=new CommonModalWindowAdaptor(activity,objModalList,SharedPref,3,activity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null)
                    inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);
                View view = super.getView(position, convertView, parent);
                TextView SrcValue= (TextView) view.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue=(RadioButton) view.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                CommonModalWindowDetails tempValues = getJsonItem(position);
                SrcValue.setText(tempValues.SrcValue);
                // A row is checked only when CurrencyID is integer text other than -1 and equals
                // that row's key; "" or "-1" leaves every row unchecked.
                if (!CurrencyID.equals("")) {
                    if (Integer.parseInt(CurrencyID) != -1) {
                        int from_Key= Integer.parseInt(tempValues.SrcKey);
                        int checkKey = Integer.parseInt(CurrencyID);
                        if (from_Key == checkKey)
                            srcSelectValue.setChecked(true);
                        else
                            srcSelectValue.setChecked(false);
                    } else
                        srcSelectValue.setChecked(false);
                } else
                    srcSelectValue.setChecked(false);

                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String StageKey=String.valueOf(v.getTag());
                        // The dialog rows skip every entry whose CurrencyID is -1, so row position
                        // p maps back to currencyList[p + 1]. This mapping holds only while the
                        // server places exactly one -1 placeholder, and places it first.
                        final CurrencyType Claimcurrency = currencyList[Integer.parseInt(StageKey)+1];
                        CurrencyID=Claimcurrency.CurrencyID;
                        spinCurrency.setText(Claimcurrency.CurrencyName);
                        dialog.dismiss();

                        final CurrencyType Claimcurrency1 = currencyList[Integer.parseInt(StageKey) + 1];
                        editor.putString("Claim_CurrencyCmbValue", String.valueOf(Claimcurrency.CurrencyName));
                        editor.putString("Claim_CurrencyCmb", String.valueOf(Claimcurrency1.CurrencyID));
                        editor.commit();
                    }
                });
                return view;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        // The scroll listener only counts pages; it never adds rows to the list.
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * loading starts true and is only ever set to false, so the first onScroll with a non-zero
     * item total raises currentPage to 1 and later calls change nothing. getCurrentPage therefore
     * returns either 0 or 1.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }
        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading) {
            }
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * With a real group chosen (ClaimGroupID not "", "-1" or "0"), the rows are that group's claim
     * types that also appear in the employee's claimList; otherwise they are every claimList entry
     * except ID -1.
     */
    public void LoadClaimTypeDetails()
    {
        objClaimGroupFilter=new ClaimGroupType();
        objClaimGroupFilter.ClaimTypes=new  ArrayList <ClaimTypeDetails>();
        // For the chosen group, each of its ClaimTypes is added once for every claimList entry
        // with the same ID. Example: group types 3 and 8 against claimList IDs -1, 3 and 5 give a
        // filter holding only 3.
        if(claimGroupList!=null && claimGroupList.length>0 && !"-1".equals(ClaimGroupID) && !ClaimGroupID.equals("") && !"0".equals(ClaimGroupID)) {
            for (int i = 0; i < claimGroupList.length; i++) {
                if (Integer.parseInt(claimGroupList[i].ClaimGroupID)==Integer.parseInt(ClaimGroupID)) {
                    objClaimGroupFilter.GroupName=claimGroupList[i].GroupName;
                    objClaimGroupFilter.ClaimGroupID=claimGroupList[i].ClaimGroupID;
                    if (claimGroupList[i].ClaimTypes.size() > 0) {
                        for (int j = 0; j < claimGroupList[i].ClaimTypes.size(); j++) {
                            if (claimList.length > 0) {
                                for (int k = 0; k < claimList.length; k++) {
                                    if (Integer.parseInt(claimList[k].ClaimTypeID) == Integer.parseInt(claimGroupList[i].ClaimTypes.get(j).ClaimTypeID)) {
                                        ClaimTypeDetails objClaimType=new ClaimTypeDetails();
                                        objClaimType=claimGroupList[i].ClaimTypes.get(j);
                                        objClaimGroupFilter.ClaimTypes.add(objClaimType);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        final List<String> eligibleClaimmaster = new ArrayList<String>();
        objModalList.clear();
        // objClaimGroupFilter was created at the top of this method, so the group ID alone picks
        // the branch. Both branches leave out entries whose ID is -1.
        if(objClaimGroupFilter!=null && !"-1".equals(ClaimGroupID) && !ClaimGroupID.equals("") && !"0".equals(ClaimGroupID))
        {
            if(objClaimGroupFilter.ClaimTypes.size()>0)
            {
                for (int i = 0; i < objClaimGroupFilter.ClaimTypes.size(); i++) {
                    if (Integer.parseInt(objClaimGroupFilter.ClaimTypes.get(i).ClaimTypeID)!= -1) {
                        final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                        eligibleClaimmaster.add(objClaimGroupFilter.ClaimTypes.get(i).ClaimType);
                        objModalWindows.SrcValue=objClaimGroupFilter.ClaimTypes.get(i).ClaimType;
                        objModalWindows.SrcKey=objClaimGroupFilter.ClaimTypes.get(i).ClaimTypeID;
                        objModalList.add(objModalWindows);
                    }
                }
            }
        }
        else {
            if (claimList.length > 0)
            {
                for (int i = 0; i < claimList.length; i++) {
                    if (Integer.parseInt(claimList[i].ClaimTypeID) != -1) {
                        final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                        eligibleClaimmaster.add(claimList[i].ClaimTypeName);
                        objModalWindows.SrcValue = claimList[i].ClaimTypeName;
                        objModalWindows.SrcKey = claimList[i].ClaimTypeID;
                        objModalList.add(objModalWindows);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModal.setText("Select Claim Type");
        objCommonAdaptor=new CommonModalWindowAdaptor(activity,objModalList,SharedPref,3,activity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null)
                    inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);
                View view = super.getView(position, convertView, parent);
                TextView SrcValue= (TextView) view.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue=(RadioButton) view.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                CommonModalWindowDetails tempValues = getJsonItem(position);
                SrcValue.setText(tempValues.SrcValue);
                if (!ClaimTypeID.equals("")) {
                    if (Integer.parseInt(ClaimTypeID) != -1) {
                        int from_Key= Integer.parseInt(tempValues.SrcKey);
                        int checkKey = Integer.parseInt(ClaimTypeID);
                        if (from_Key == checkKey)
                            srcSelectValue.setChecked(true);
                        else
                            srcSelectValue.setChecked(false);
                    } else
                        srcSelectValue.setChecked(false);
                } else
                    srcSelectValue.setChecked(false);

                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ClaimKey= String.valueOf(v.getTag());
                        // With a group chosen, the row position indexes
                        // objClaimGroupFilter.ClaimTypes directly, with no offset. This matches
                        // the rows only while no filtered entry has ClaimTypeID -1, because the
                        // row building skips such entries.
                        if(objClaimGroupFilter!=null && !"-1".equals(ClaimGroupID) && !ClaimGroupID.equals("") && !"0".equals(ClaimGroupID)) {
                            if (objClaimGroupFilter.ClaimTypes.size() > 0) {

                                final ClaimTypeDetails objclaimType = objClaimGroupFilter.ClaimTypes.get(Integer.parseInt(ClaimKey));
                                spinClaim.setText(objclaimType.ClaimType);
                                dialog.dismiss();
                                editor.putString("Claim_TypeCmb1", String.valueOf(objclaimType.ClaimTypeID));
                                editor.putString("Claim_TypeCmb1Value", String.valueOf(objclaimType.ClaimType));
                                editor.commit();
                                ClaimTypeID = objclaimType.ClaimTypeID;

                                // The chosen type's ConfigurationID and ConfigurationValue are
                                // looked up in claimList and stored for the submit handler's
                                // attachment rule. When no claimList entry matches, the values
                                // stored for an earlier type remain.
                                if (claimList.length > 0) {
                                    for (int j = 0; j < claimList.length; j++) {
                                        if (Integer.parseInt(claimList[j].ClaimTypeID) == Integer.parseInt(ClaimTypeID)) {
                                            String V_ConfigurationID = claimList[j].ConfigurationID;
                                            String V_ConfigurationValue = claimList[j].ConfigurationValue;
                                            editor.putString("Claim_ConfigurationID", String.valueOf(V_ConfigurationID));
                                            editor.putString("Claim_ConfigurationValue", String.valueOf(V_ConfigurationValue));
                                            editor.commit();
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Without a group, the rows came from claimList minus its -1 entry, so
                            // row p is claimList[p + 1]. Example: claimList IDs -1, 4 and 9 show
                            // rows 4 and 9, and tapping row 0 selects ID 4.
                            final CurrencyTypeNames Claimcurrency = claimList[Integer.parseInt(ClaimKey)+1];
                                spinClaim.setText(Claimcurrency.ClaimTypeName);
                                dialog.dismiss();
                                editor.putString("Claim_TypeCmb1", String.valueOf(Claimcurrency.ClaimTypeID));
                                editor.putString("Claim_TypeCmb1Value", String.valueOf(Claimcurrency.ClaimTypeName));
                                editor.commit();
                                ClaimTypeID = Claimcurrency.ClaimTypeID;

                                if (claimList.length > 0) {
                                    for (int j = 0; j < claimList.length; j++) {
                                        if (Integer.parseInt(claimList[j].ClaimTypeID) == Integer.parseInt(ClaimTypeID)) {
                                            String V_ConfigurationID = claimList[j].ConfigurationID;
                                            String V_ConfigurationValue = claimList[j].ConfigurationValue;
                                            editor.putString("Claim_ConfigurationID", String.valueOf(V_ConfigurationID));
                                            editor.putString("Claim_ConfigurationValue", String.valueOf(V_ConfigurationValue));
                                            editor.commit();
                                        }
                                    }
                                }

                        }

                    }
                });
                return view;
            }
        };


        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }


    /**
     * Lists claimGroupList without its -1 entry. Picking a group stores its ID, name and
     * configuration pair, then clears the claim type, since the claim type picker filters its rows
     * by the chosen group.
     */
    public void LoadClaimGroupTypeDetails()
    {
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        final List<String> Statussite = new ArrayList<String>();
        objModalList.clear();
        if(claimGroupList.length>0)
        {
            for(int i=0;i<claimGroupList.length;i++)
            {
                if (Integer.parseInt(claimGroupList[i].ClaimGroupID) != -1) {
                    final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                    Statussite.add(claimGroupList[i].GroupName);
                    objModalWindows.SrcValue = claimGroupList[i].GroupName;
                    objModalWindows.SrcKey = claimGroupList[i].ClaimGroupID;
                    objModalList.add(objModalWindows);
                }
            }

        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModal.setText("Select Claim Group Type");
        objCommonAdaptor=new CommonModalWindowAdaptor(activity,objModalList,SharedPref,3,activity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null)
                    inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);
                View view = super.getView(position, convertView, parent);
                TextView SrcValue= (TextView) view.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue=(RadioButton) view.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                CommonModalWindowDetails tempValues = getJsonItem(position);
                SrcValue.setText(tempValues.SrcValue);
                if (!ClaimGroupID.equals("")) {
                    if (Integer.parseInt(ClaimGroupID) != -1) {
                        int from_Key= Integer.parseInt(tempValues.SrcKey);
                        int checkKey = Integer.parseInt(ClaimGroupID);
                        if (from_Key == checkKey)
                            srcSelectValue.setChecked(true);
                        else
                            srcSelectValue.setChecked(false);
                    } else
                        srcSelectValue.setChecked(false);
                } else
                    srcSelectValue.setChecked(false);

                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String StageKey=String.valueOf(v.getTag());
                        // Same offset rule as the currency picker: rows skip ClaimGroupID -1, so row
                        // p is claimGroupList[p + 1].
                        final ClaimGroupType Claimcurrency = claimGroupList[Integer.parseInt(StageKey)+1];
                        spinClaimGroup.setText(Claimcurrency.GroupName);
                        dialog.dismiss();

                        editor.putString("Claim_GroupTypeCmb1", String.valueOf(Claimcurrency.ClaimGroupID));
                        editor.putString("Claim_GroupTypeCmb1Value", String.valueOf(Claimcurrency.GroupName));
                        editor.commit();
                        ClaimGroupID = Claimcurrency.ClaimGroupID;

                        if (claimGroupList.length > 0) {
                            String V_ConfigurationID = Claimcurrency.ConfigurationID;
                            String V_ConfigurationValue = Claimcurrency.ConfigurationValue;
                            editor.putString("Claim_GroupConfigurationID", String.valueOf(V_ConfigurationID));
                            editor.putString("Claim_GroupConfigurationValue", String.valueOf(V_ConfigurationValue));
                        }
                        editor.commit();
                        // Only the in-memory ClaimTypeID and the label are reset here;
                        // Claim_TypeCmb1 and Claim_TypeCmb1Value in preferences keep the earlier
                        // type until another one is picked.
                        ClaimTypeID="-1";
                        spinClaim.setText("");
                        spinClaim.setHint("Select Claim Type");
                    }
                });
                return view;
            }
        };


        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Lists projectlist entries except LookUpID -1 and checks the row whose LookUpID matches
     * ProjectTypeID. The project is optional: submit never checks it and SaveClaim sends "-1" when
     * it is empty.
     */
    public void LoadCurrencyProjectDetails()
    {
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        final List<String> Statussite = new ArrayList<String>();
        objModalList.clear();
        if(projectlist.length>0)
        {
            for(int i=0;i<projectlist.length;i++)
            {
                if (Integer.parseInt(projectlist[i].LookUpID) != -1) {
                    final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                    Statussite.add(projectlist[i].LookUpDescription);
                    objModalWindows.SrcValue = projectlist[i].LookUpDescription;
                    objModalWindows.SrcKey = projectlist[i].LookUpID;
                    objModalList.add(objModalWindows);
                }
            }

        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModal.setText("Select Project Type");
        objCommonAdaptor=new CommonModalWindowAdaptor(activity,objModalList,SharedPref,3,activity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null)
                    inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);
                View view = super.getView(position, convertView, parent);
                TextView SrcValue= (TextView) view.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue=(RadioButton) view.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                CommonModalWindowDetails tempValues = getJsonItem(position);
                SrcValue.setText(tempValues.SrcValue);
                if (!ProjectTypeID.equals("")) {
                    if (Integer.parseInt(ProjectTypeID) != -1) {
                        int from_Key= Integer.parseInt(tempValues.SrcKey);
                        int checkKey = Integer.parseInt(ProjectTypeID);
                        if (from_Key == checkKey)
                            srcSelectValue.setChecked(true);
                        else
                            srcSelectValue.setChecked(false);
                    } else
                        srcSelectValue.setChecked(false);
                } else
                    srcSelectValue.setChecked(false);

                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String StageKey=String.valueOf(v.getTag());
                        // Row p maps to projectlist[p + 1], the same placeholder-first rule as the
                        // other pickers. Example: LookUpIDs -1, 12 and 15 put ID 15 at row 1.
                        CurrencyProjectType Claimcurrency = projectlist[Integer.parseInt(StageKey)+1];
                        SpinProject.setText(Claimcurrency.LookUpDescription);
                        editor.putString("Claim_TypeCmb2", String.valueOf(Claimcurrency.LookUpID));
                        editor.putString("Claim_TypeCmb2Value", String.valueOf(Claimcurrency.LookUpDescription));
                        editor.commit();
                        ProjectTypeID=Claimcurrency.LookUpID;
                        dialog.dismiss();
                    }
                });
                return view;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Lists only attachments that have an EncodeFileName, showing FileName and keeping the encoded
     * name as the row key. No row starts checked, and tapping one starts a download instead of
     * recording a choice.
     */
    public void LoadAttachmentDetails()
    {
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        final SharedPreferences.Editor editor=R1.edit();

        objModalList.clear();
        if(objSubRequestList!=null && objSubRequestList.ClaimItemsAttachments.size()>0)
        {
            for(int i=0;i<objSubRequestList.ClaimItemsAttachments.size();i++)
            {
                if(objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName!=null && !objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName.equals("")) {
                    final CommonModalWindowDetails objModalWindows = new CommonModalWindowDetails();
                    objModalWindows.SrcValue = objSubRequestList.ClaimItemsAttachments.get(i).FileName;
                    objModalWindows.SrcKey = objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName;
                    objModalList.add(objModalWindows);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModal = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModal.setText("Download Attachment");
        objCommonAdaptor=new CommonModalWindowAdaptor(activity,objModalList,SharedPref,3,activity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (inflater == null)
                    inflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);
                View view = super.getView(position, convertView, parent);
                TextView SrcValue= (TextView) view.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue=(RadioButton) view.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                CommonModalWindowDetails tempValues = getJsonItem(position);
                SrcValue.setText(tempValues.SrcValue);
                srcSelectValue.setChecked(false);
                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ClaimKey=String.valueOf(v.getTag());
                        if(objSubRequestList!=null && objSubRequestList.ClaimItemsAttachments.size()>0) {
                            // The tag is a position among rows, whose key is the attachment's
                            // EncodeFileName.
                            dialog.dismiss();
                            editor.putString("apiImageFileNameAttach", getJsonItem(Integer.parseInt(ClaimKey)).SrcKey);
                            editor.commit();
                            // The name is committed before this call because DownloadFile reads it
                            // back from preferences, either right away or after the permission
                            // prompt is answered.
                            verifyStoragePermissions(AddClaim.this);
                        }
                    }
                });
                return view;
            }
        };
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selectedtaskbutton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selectedtaskbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Sends the claim to SaveClaimTypeRequestItems. doInBackground reads the activity's fields
     * from the worker thread, and also rewrites empty ID fields to "-1", so those fields should
     * stay unchanged while the task runs.
     */
    public class SaveClaim extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        SaveClaim(SharedPreferences Shared_Pref, Context Currentcontext) {
            SharedPref = Shared_Pref;
            CurrentApplication = Currentcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p5 = new ProgressDialog(AddClaim.this);
            p5.setMessage("Loading");
            p5.setCancelable(false);
            p5.setCanceledOnTouchOutside(false);
            p5.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String domainURL=SharedPref.getString("DomainURL", "");
            String V_ClientID=SharedPref.getString("ClientiD", "");
            String V_UserID=SharedPref.getString("UserID","");
            String V_oKey= SharedPref.getString("UserSecurityKey", "");
            String methodName = "SaveClaimTypeRequestItems";
            // SoapRequest is built from the method name and DomainURL; each PropertyInfo adds one
            // named parameter, in the order it is added to the list.
            SoapRequest objSoapRequest = new SoapRequest(methodName, domainURL);
            ArrayList<PropertyInfo> sRequestPropertyParams = new ArrayList<PropertyInfo>();
            PropertyInfo objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClientID");
            objsRequestParam.setValue(V_ClientID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);
            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pUserID");
            objsRequestParam.setValue(V_UserID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pItemID");
            // pItemID is 0 for a new claim and the edited claim's ItemID otherwise, so update mode
            // needs objSubRequestList to be non-null here.
            if(ClaimPageMode.equals("0")){
                objsRequestParam.setValue(0);
            }
            else
            {
                objsRequestParam.setValue(objSubRequestList.ItemID);
            }
            sRequestPropertyParams.add(objsRequestParam);

            // An empty ID becomes "-1" both in the request and in the field itself, so any later
            // check on the field sees "-1".
            if("".equals(ClaimGroupID))
                ClaimGroupID="-1";

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClaimGroupID");
            objsRequestParam.setValue(ClaimGroupID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            if("".equals(ClaimTypeID))
                ClaimTypeID="-1";

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClaimTypeID");
            objsRequestParam.setValue(ClaimTypeID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            if("".equals(CurrencyID))
                CurrencyID="-1";

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pCurrencyID");
            objsRequestParam.setValue(CurrencyID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClaimDate");

            SharedPreferences R1= getSharedPreferences("Welrolix", 0);
            // The date is sent as the D/M/Y text stored in Claim_Date, without zero padding when
            // it came from the picker.
            String V_Date=R1.getString("Claim_Date","");
            if (!V_Date.equals(""))
            {
                objsRequestParam.setValue(V_Date);
            }
            else
            {
                objsRequestParam.setValue(V_Date);
            }
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pAmount");
            objsRequestParam.setValue(AmountValue);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pDescription");
            objsRequestParam.setValue(Desc);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            if("".equals(ProjectTypeID))
                ProjectTypeID="-1";

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pProjectID");
            objsRequestParam.setValue(ProjectTypeID);
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            SharedPref.edit();


            String imageName;
            String EncodeName;
            imageName=SharedPref.getString("imageFileName1", "");
            EncodeName=SharedPref.getString("apiImageFileName1", "");

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClaimItemsAttachment");

            // Each attachment that has an EncodeFileName is packed as "FileName,EncodeFileName",
            // and the entries are joined with "|". Example: a.jpg with x1 and b.pdf with x2 give
            // "a.jpg,x1|b.pdf,x2"; with no such entry the text stays "".
            String imagedetail="";
            if(objSubRequestList!=null && objSubRequestList.ClaimItemsAttachments.size()>0)
            {
                for(int i=0;i<objSubRequestList.ClaimItemsAttachments.size();i++)
                {
                    if(objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName!=null && !objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName.equals("")) {
                        if(imagedetail.equals("")) {
                            String V_File=objSubRequestList.ClaimItemsAttachments.get(i).FileName+","+objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName;
                            imagedetail=V_File;
                        }
                        else
                        {
                            String V_File=imagedetail+"|"+objSubRequestList.ClaimItemsAttachments.get(i).FileName+","+objSubRequestList.ClaimItemsAttachments.get(i).EncodeFileName;
                            imagedetail=V_File;
                        }
                    }
                }
            }

            if(objSubRequestList!=null) {
                if(objSubRequestList.ClaimItemsAttachments.size()>0)
                {
                    objsRequestParam.setValue(imagedetail);
                }
                else {
                    objsRequestParam.setValue("");
                }
            }
            else
            {
                objsRequestParam.setValue("");
            }
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);

            // imageFileName1 and apiImageFileName1 are removed before the request is sent, so they
            // are gone whether or not the save succeeds.
            R1= getSharedPreferences("Welrolix", 0);
            R1.edit().remove("imageFileName1").commit();
            R1.edit().remove("apiImageFileName1").commit();


            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pOKey");
            objsRequestParam.setValue(String.valueOf(V_oKey));
            objsRequestParam.setType(String.class);
            sRequestPropertyParams.add(objsRequestParam);
            return objSoapRequest.GetResponse(sRequestPropertyParams);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // p5 is cancelled before anything else, so the dialog closes on every outcome,
            // including an exception inside the try block.
            p5.cancel();
            try {

                // On "Invalid Request" the login screen is started with ChkInvalidRequest set to
                // "1". The method goes on to the JSON parsing below, and any exception from it is
                // caught and printed.
                if(result.equals("Invalid Request"))
                {
                    Intent intent = new Intent(AddClaim.this, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ChkInvalidRequest", "1");
                    startActivity(intent);
                }

                JSONObject jobject = new JSONObject(result);
                String TypeOfError=jobject.getString("TypeOfError");
                // TypeOfError "4" is the only value this screen handles as a finished save; any
                // other value shows the server's ErrorMessage and leaves the form as it is.
                if(TypeOfError.equals("4")){
                    p5.cancel();

                    if(ClaimPageMode.equals("0")){
                        Toast.makeText(getBaseContext(), "The Claim has been saved successfully", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getBaseContext(), "The Claim has been updated successfully", Toast.LENGTH_LONG).show();
                    }


                    SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor editor=R1.edit();

                    // Clears the draft IDs, date, amount, description, attachment names and
                    // configuration pair. The group name key is removed too, but the currency,
                    // claim type and project display names stay stored.
                    editor.remove("Claim_CurrencyCmb");
                    editor.remove("Claim_TypeCmb1");
                    editor.remove("Claim_TypeCmb2");
                    editor.remove("Claim_Date");
                    editor.remove("Claim_Amount");
                    editor.remove("Claim_Description");
                    editor.remove("imageFileName1");
                    editor.remove("apiImageFileName1");
                    editor.remove("Claim_ConfigurationID");
                    editor.remove("Claim_ConfigurationValue");
                    editor.remove("Claim_GroupTypeCmb1");
                    editor.remove("Claim_GroupTypeCmb1Value");


                    editor.apply();
                    // CLEAR_TOP brings back an existing dashboard in the task, if there is one,
                    // and finishes the screens above it.
                    Intent addPage1 = new Intent(AddClaim.this, ClaimsDashBoard.class);
                    addPage1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    addPage1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AddClaim.this.startActivity(addPage1);
                }
                else {
                    Toast.makeText(getBaseContext(), ""+jobject.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Fetches the user's project list. ClientiD and UserID must hold integer text, since
     * Integer.parseInt runs on them in doInBackground with nothing to catch a failure. This task
     * cancels p1 on both the invalid-request path and the normal path.
     */
    public class FetchCurrencyProjectType extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor=R1.edit();
        FetchCurrencyProjectType(SharedPreferences Shared_Pref, Context Currentcontext) {
            SharedPref = Shared_Pref;
            CurrentApplication = Currentcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String domainURL=SharedPref.getString("DomainURL", "");
            String V_ClientID=SharedPref.getString("ClientiD", "");
            String V_UserID=SharedPref.getString("UserID","");
            String V_oKey= SharedPref.getString("UserSecurityKey", "");
            String methodName = "GetProjectListForClaimRequest";
            SoapRequest objSoapRequest = new SoapRequest(methodName, domainURL);
            ArrayList<PropertyInfo> sRequestPropertyParams = new ArrayList<PropertyInfo>();
            PropertyInfo objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pClientID");
            objsRequestParam.setValue(Integer.parseInt(V_ClientID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pUserID");
            objsRequestParam.setValue(Integer.parseInt(V_UserID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);


            objsRequestParam = new PropertyInfo();
            objsRequestParam.setName("pOKey");
            objsRequestParam.setValue(String.valueOf(V_oKey));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);
            return objSoapRequest.GetResponse(sRequestPropertyParams);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request"))
            {
                Intent intent = new Intent(AddClaim.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                p1.cancel();
                return;
            }

            Gson gson = new Gson();
            // A response of exactly "anyType{}" leaves projectlist null, so the project picker
            // keeps ignoring taps.
            if(!result.equals("anyType{}")) {
                projectlist = gson.fromJson(result, CurrencyProjectType[].class);
            }
            p1.cancel();
        }
    }
    /**
     * Sends only pClientID and pOKey, with no pUserID, unlike the other three fetches.
     */
    public class FetchClaimGroupTypeName extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor=R1.edit();
        FetchClaimGroupTypeName(SharedPreferences Shared_Pref, Context Currentcontext) {
            SharedPref = Shared_Pref;
            CurrentApplication = Currentcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String domainURL=SharedPref.getString("DomainURL", "");
            String V_ClientID=SharedPref.getString("ClientiD", "");
            String V_UserID=SharedPref.getString("UserID","");
            String V_oKey= SharedPref.getString("UserSecurityKey", "");
            String methodName = "FetchClaimGroupswithType";
            SoapRequest objSoapRequest = new SoapRequest(methodName, domainURL);
            ArrayList<PropertyInfo> sRequestPropertyParams = new ArrayList<PropertyInfo>();
            PropertyInfo objsRequestParam;
            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pClientID");
            objsRequestParam.setValue(Integer.parseInt(V_ClientID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);


            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pOKey");
            objsRequestParam.setValue(String.valueOf(V_oKey));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            return  objSoapRequest.GetResponse(sRequestPropertyParams);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request"))
            {
                Intent intent = new Intent(AddClaim.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }

            if(!result.equals("anyType{}")) {
                Gson gson = new Gson();
                // Each group's ClaimTypes list is what LoadClaimTypeDetails matches against
                // claimList when a group is chosen.
                claimGroupList = gson.fromJson(result, ClaimGroupType[].class);
            }
        }
    }
    /**
     * claimList feeds the claim type picker and also supplies the configuration pair that decides
     * whether submit requires an attachment.
     */
    public class FetchClaimTypeName extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor=R1.edit();
        FetchClaimTypeName(SharedPreferences Shared_Pref, Context Currentcontext) {
            SharedPref = Shared_Pref;
            CurrentApplication = Currentcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String domainURL=SharedPref.getString("DomainURL", "");
            String V_ClientID=SharedPref.getString("ClientiD", "");
            String V_UserID=SharedPref.getString("UserID","");
            String V_oKey= SharedPref.getString("UserSecurityKey", "");
            String methodName = "GetEligibleClaimTypesforEmployee";
            SoapRequest objSoapRequest = new SoapRequest(methodName, domainURL);
            ArrayList<PropertyInfo> sRequestPropertyParams = new ArrayList<PropertyInfo>();
            PropertyInfo objsRequestParam;
            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pClientID");
            objsRequestParam.setValue(Integer.parseInt(V_ClientID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pUserID");
            objsRequestParam.setValue(Integer.parseInt(V_UserID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pOKey");
            objsRequestParam.setValue(String.valueOf(V_oKey));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);


            return  objSoapRequest.GetResponse(sRequestPropertyParams);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request"))
            {
                Intent intent = new Intent(AddClaim.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }

            if(!result.equals("anyType{}")) {
                Gson gson = new Gson();
                claimList = gson.fromJson(result, CurrencyTypeNames[].class);
            }
        }
    }
    /**
     * Unlike the other handlers, this one does not return after starting the login screen; the
     * condition below skips parsing for that text instead.
     */
    public class FetchCurrencyType extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SharedPreferences R1= getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor=R1.edit();
        FetchCurrencyType(SharedPreferences Shared_Pref, Context Currentcontext) {
            SharedPref = Shared_Pref;
            CurrentApplication = Currentcontext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String domainURL=SharedPref.getString("DomainURL", "");
            String V_ClientID=SharedPref.getString("ClientiD", "");
            String V_UserID=SharedPref.getString("UserID","");
            String V_oKey= SharedPref.getString("UserSecurityKey", "");
            String methodName = "GetSourceForCurrencyCombo";
            SoapRequest objSoapRequest = new SoapRequest(methodName, domainURL);
            ArrayList<PropertyInfo> sRequestPropertyParams = new ArrayList<PropertyInfo>();
            PropertyInfo objsRequestParam;
            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pClientID");
            objsRequestParam.setValue(Integer.parseInt(V_ClientID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pUserID");
            objsRequestParam.setValue(Integer.parseInt(V_UserID));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);

            objsRequestParam= new PropertyInfo();
            objsRequestParam.setName("pOKey");
            objsRequestParam.setValue(String.valueOf(V_oKey));
            objsRequestParam.setType(Integer.class);
            sRequestPropertyParams.add(objsRequestParam);


            return  objSoapRequest.GetResponse(sRequestPropertyParams);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("Invalid Request"))
            {
                Intent intent = new Intent(AddClaim.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }

            if(!result.equals("Invalid Request") && !result.equals("anyType{}")) {
                Gson gson = new Gson();
                // Like the group and claim fetches, this result is not parsed when it is
                // "anyType{}".
                currencyList = gson.fromJson(result, CurrencyType[].class);
            }
        }
    }

}
