/*
 * Backs a list of claim line items: each row shows one SubClaims with a tick box, edit and delete
 * icons, an attachment link and a formatted amount. Tick state lives in each SubClaims.Box,
 * written by one shared listener that finds the row from the box's tag, and getBox collects the
 * ticked items. Picking an attachment stores its encoded name under "apiImageFileNameAttach" in
 * the "Welrolix" preferences and then checks storage permission; DownloadFile reads that key back
 * to build the URL, so the write must come first. Confirming a delete closes the activity and runs
 * DeleteClaimType, whose reply sends the user to login, to the claims dashboard or to a toast.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import User.ClaimSubActivity;
import User.MainClaim;
import User.SubClaims;

import Utility.FontAwesomeTextView;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.toolbox.ImageLoader;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class DetailClaimCheckAdapter extends BaseAdapter {

    private Activity activity;
    private Integer mContext;
    private LayoutInflater inflater;

    /**
     * Cleared and refilled each time the attachment dialog opens, and handed to the dialog's
     * adapter, so it holds only the attachments of the last row whose link was tapped.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    private List<MainClaim> objLeaveRequestList = new ArrayList<MainClaim>();
    private List<SubClaims> objSubRequestList = new ArrayList<SubClaims>();

    private LayoutInflater inflater1;

    CommonModalWindowAdaptor objCommonAdaptor;
    CheckBox checkBox;
    Button button;
    ListView CommonModalListView;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * Holds the last download URL built by DownloadFile; being a field, it keeps its value between
     * calls.
     */
    String urivalue="";
    ProgressDialog p1;
    DownloadManager downloadManager;
    private SharedPreferences SharedPref;
    private Context CurrentApplication;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Both permissions are requested together under REQUEST_EXTERNAL_STORAGE, and the result
     * handler checks only grantResults[0], which matches the first entry here.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The request code that onRequestPermissionsResult compares against before it starts a
     * download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public DetailClaimCheckAdapter(Activity activity, List<SubClaims> objSubRequestList,SharedPreferences sharedPref,Integer mLeaveSubItemID,Context mcurrentApplication) {

        this.activity = activity;
        // The list is stored by reference, not copied, so the Box values set by the constructor
        // and by the tick listener are visible to whoever passed the list in.
        this.objSubRequestList = objSubRequestList;
        this.SharedPref = sharedPref;
        this.mContext = mLeaveSubItemID;
        this.CurrentApplication = mcurrentApplication;
        // Every item starts ticked when the list loads; an untick then holds through redraws.
        for (SubClaims claim : objSubRequestList) claim.Box = true;
    }

    @Override
    public int getCount() {
        return objSubRequestList.size();
    }

    /**
     * An out-of-range position returns a bare Object instead of throwing; a caller that casts the
     * result, as getSubClaim does, then fails on the cast.
     */
    @Override
    public Object getItem(int location) {
        try {
            return objSubRequestList.get(location);
        } catch (Exception e) {
            return new Object();
        }
    }

    /**
     * The row id is the position itself, not the claim's ItemID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike getItem, this has no catch, so an out-of-range position throws.
     */
    public SubClaims getJsonItem(Integer position) {
        SubClaims item = new SubClaims();
        item = objSubRequestList.get(position);
        return item;
    }

    /**
     * Returns "" when the key is missing, the value cannot be read as a string, or FieldData is
     * null, because every exception is caught.
     */
    public String getJsonString(String FieldValue, JSONObject FieldData) {
        String Value = "";
        try {
            Value = FieldData.getString(FieldValue);
        } catch (Exception e) {
            Value = "";
        }
        return Value;
    }

    /**
     * ReqID is the row position. A recycled convertView keeps its old listeners, so every listener
     * below is set again on each call to bind it to the current row.
     */
    @Override
    public View getView(int ReqID, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_detail_claim_check_adapter, null);

        TextView applyType            = (TextView) convertView.findViewById(R.id.claim_applytype);
        TextView groupname            = (TextView) convertView.findViewById(R.id.claim_Groupname);
        TextView projName             = (TextView) convertView.findViewById(R.id.claim_projname);
        TextView projDesc             = (TextView) convertView.findViewById(R.id.claim_projdesc);
        TextView subDate              = (TextView) convertView.findViewById(R.id.claim_subdate3);
        TextView subsuticon           = (TextView) convertView.findViewById(R.id.claim_sub_suit_icon);
        FontAwesomeTextView attchicon = (FontAwesomeTextView) convertView.findViewById(R.id.claim_attachicon);
        TextView attachments          = (TextView) convertView.findViewById(R.id.claim_attachments);
        TextView amtspent             = (TextView) convertView.findViewById(R.id.inr_rs);
        TextView delicon              = (TextView) convertView.findViewById(R.id.claim_deleteico);
        TextView editico              = (TextView) convertView.findViewById(R.id.claim_editico);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
        // Each call overwrites this field, so it refers to the button of the row bound most
        // recently.
        button = (Button) convertView.findViewById(R.id.button);

        final SubClaims claim = getJsonItem(ReqID);
        // Order matters: listener, then tag, then setChecked. setChecked on a recycled view fires
        // the listener, which writes to the position in the tag. Example: a view that showed row 0
        // (ticked) is reused for row 7 (unticked); setTag(7) comes first, so setChecked(false)
        // sets row 7's Box to false and leaves row 0 alone.
        cb.setOnCheckedChangeListener(myCheckChangList);
        cb.setTag(ReqID);
        cb.setChecked(claim.Box);

        // Opens AddClaim in edit mode, passing this row's SubClaims as a Serializable extra with
        // ClaimUpdateMode "1".
        editico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent introduction = new Intent(activity, AddClaim.class);
                introduction.putExtra("objClaimEditRequest", (Serializable) objSubRequestList.get(ReqID));
                introduction.putExtra("ClaimUpdateMode", "1");
                // These stored claim-form keys are removed before the activity starts; apply()
                // writes to disk later but updates the in-memory preferences at once.
                SharedPreferences Preference1 = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor editor1 = Preference1.edit();
                editor1.remove("Claim_CurrencyCmb");
                editor1.remove("Claim_TypeCmb1");
                editor1.remove("Claim_TypeCmb2");
                editor1.remove("Claim_Date");
                editor1.remove("Claim_Amount");
                editor1.remove("Claim_Description");
                editor1.remove("imageFileName1");
                editor1.remove("apiImageFileName1");
                editor1.remove("Claim_ConfigurationID");
                editor1.remove("Claim_ConfigurationValue");
                editor1.remove("Claim_GroupTypeCmb1");
                editor1.remove("Claim_GroupTypeCmb1Value");
                editor1.apply();
                activity.startActivity(introduction);
            }
        });

        applyType.setText(claim.ClaimTypeName);
        groupname.setText(claim.ClaimGroupName);
        projName.setText(claim.ProjectName);
        projDesc.setText(claim.Description);
        subDate.setText(claim.ClaimDateString);
        // The count includes attachments with an empty EncodeFileName, which the dialog leaves
        // out; three attachments with one blank name show "Attachments(3)" but list two.
        attachments.setText("Attachments("+claim.ClaimItemsAttachments.size()+")");
        attchicon.setVisibility(View.VISIBLE);
        attachments.setVisibility(View.VISIBLE);

        attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the row has at least one attachment.
                if (claim.ClaimItemsAttachments.size() > 0) {
                        LoadAttachmentDetails(claim.ClaimItemsAttachments);
                }
            }
        });
        delicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure you want to delete claim?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The activity is finished before the task starts; the task gets
                                // the application context and a fresh read of the "Welrolix"
                                // preferences, and uses the outer activity field to start intents
                                // and show toasts.
                                activity.finish();
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("Welrolix", 0);
                                DeleteClaimType deleteClaimTask = new DeleteClaimType(sharedPreferences, activity.getApplicationContext(), Integer.valueOf(claim.ItemID), Integer.valueOf(claim.UserID));
                                deleteClaimTask.execute();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Amount is parsed as a double, so text that isn't a number throws here. String.format
        // rounds a BigDecimal half up on its exact binary value: "0.125" shows as "0.13", but
        // "2.675" is stored just below 2.675 and shows "2.67"; the currency name is put in front.
        double myAmt = Double.parseDouble(claim.Amount);
        amtspent.setText(claim.CurrencyName + " " + String.format("%.2f", new BigDecimal(myAmt)));
        // The project icon is shown only when ProjectName is not empty.
        if(claim.ProjectName.equals("")) {
            subsuticon.setVisibility(View.GONE);
        } else {
            subsuticon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * A single instance serves every row; the row comes from the Integer tag set in getView, not
     * from the view's position in the list.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getSubClaim((Integer) buttonView.getTag()).Box = isChecked;
        }
    };
    SubClaims getSubClaim(int position) {
        return ((SubClaims) getItem(position));
    }
    /**
     * Returns a new list of the ticked items in list order, or an empty list when none is ticked.
     */
    ArrayList<SubClaims> getBox() {
        ArrayList<SubClaims> box = new ArrayList<SubClaims>();
        for (SubClaims p : objSubRequestList) {
            if (p.Box)
                box.add(p);
        }
        return box;
    }

    /**
     * onScroll counts a page when totalItemCount grows past the last recorded total while loading
     * is true. Example: a first call with 4 items gives previousTotal 4, currentPage 1 and loading
     * false; nothing in this class sets loading back to true, so later growth is not counted.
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
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }


    /**
     * Only attachments with a non-empty EncodeFileName are listed; SrcValue holds the display name
     * and SrcKey the encoded name that later ends the download URL.
     */
    public void LoadAttachmentDetails(List<ClaimSubActivity> objClaimItemsAttachments) {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
        // This editor is captured by the row click listener below and committed there.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        objModalList.clear();
        if (objClaimItemsAttachments != null && objClaimItemsAttachments.size() > 0) {
            for (int i = 0; i < objClaimItemsAttachments.size(); i++) {
                if (objClaimItemsAttachments.get(i).EncodeFileName != null && !objClaimItemsAttachments.get(i).EncodeFileName.equals("")) {
                    CommonModalWindowDetails commonModalWindowDetails = new CommonModalWindowDetails();
                    commonModalWindowDetails.SrcValue = objClaimItemsAttachments.get(i).FileName;
                    commonModalWindowDetails.SrcKey = objClaimItemsAttachments.get(i).EncodeFileName;
                    objModalList.add(commonModalWindowDetails);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerModel = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerModel.setText("Download Attachment");

        // The anonymous subclass inflates a new row each time, without recycling, then lets the
        // base adapter fill it. getJsonItem here resolves to the modal adapter's own method, since
        // members inherited by the anonymous class take precedence over the enclosing class's
        // method of the same name.
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (inflater == null) {
                    inflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);
                TextView SrcValue = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton srcSelectValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                srcSelectValue.setTag(position);
                SrcValue.setText(getJsonItem(position).SrcValue);
                // The radio button is always shown unchecked; a choice acts through the click, not
                // through a stored checked state.
                srcSelectValue.setChecked(false);
                srcSelectValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes back from the tag set on the radio button and is
                        // parsed back to an int for the lookup below.
                        String selectedPosition = String.valueOf(v.getTag());
                        // Holds whenever the dialog was opened from a row link, since that link
                        // opens it only for a non-empty attachment list.
                        if (objSubRequestList != null && objClaimItemsAttachments.size() > 0) {
                                dialog.dismiss();
                                // commit() writes synchronously, so the encoded name is stored
                                // before the permission check; DownloadFile reads it back from
                                // preferences, possibly later, after the permission prompt.
                                editor.putString("apiImageFileNameAttach", getJsonItem(Integer.parseInt(selectedPosition)).SrcKey);
                                editor.commit();
                                verifyStoragePermissions(activity);
                            }
                    }
                });
                return convertView;
            }
        };

        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView selecteddoneBtn = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        selecteddoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Single-choice mode lets the list mark one row at a time; the download itself is started
        // by the radio click.
        CommonModalListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    /**
     * Only the write permission is checked. If it is granted the download starts at once;
     * otherwise both permissions are requested, and the download then depends on
     * onRequestPermissionsResult being called with the result.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            System.out.println("INSIDEEEEEE");

            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            DownloadFile();
        }
    }

    /**
     * Android delivers permission results to the activity, not to an adapter, so this runs only if
     * a caller passes the result on. Other request codes are ignored, and a denied or empty result
     * starts nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted
                DownloadFile();
            }
            return;
        }
    }

    /**
     * The URL is the stored scheme (default "http"), "://", the domain, "/UploadedFiles/Client"
     * followed by the client id, "/Claims/ClaimsAttachment/" and the encoded name. If the stored
     * name is empty, urivalue is not rebuilt and keeps its earlier value.
     */
    private void DownloadFile() {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String imagefile = sharedPreferences.getString("apiImageFileNameAttach","");
        if(!imagefile.equals("")) {
            urivalue = sharedPreferences.getString("CurrentHttpVal", "http") + "://" + sharedPreferences.getString("DomainURL", "") +
                    "/UploadedFiles/Client" +
                    sharedPreferences.getString("ClientiD", "") +
                    "/Claims/ClaimsAttachment/"+imagefile;
        }

        Uri uri = Uri.parse(urivalue);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The saved file name is the text after the last slash, which is the encoded attachment
        // name; an encoded name "a.pdf" is saved as a.pdf in the public Downloads folder.
        String filename = urivalue.substring(urivalue.lastIndexOf("/") + 1, urivalue.length());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // The toast is shown as soon as the request is queued; the download itself finishes later
        // and reports through the system notification.
        Toast.makeText(activity, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }


    /**
     * Its SharedPref and CurrentApplication fields hide the adapter's fields of the same names; it
     * still uses the outer activity to start intents and show toasts.
     */
    public class DeleteClaimType extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        private Integer ItemID;
        private Integer UserID;

        DeleteClaimType(SharedPreferences sharedPref,Context mCurrentCnxt,Integer pItemID,Integer pUserID) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = mCurrentCnxt;
            this.ItemID = pItemID;
            this.UserID = pUserID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String domainURL = SharedPref.getString("DomainURL", "");
            String ClienatID = SharedPref.getString("ClientiD", "");
            String mUserID = SharedPref.getString("UserID", "");
            String securityKey = SharedPref.getString("UserSecurityKey", "");
            String MethodName = "DeleteClaimTypeItem";

            // The SOAP call "DeleteClaimTypeItem" is sent to the stored domain with four
            // properties in this order: client id, user id, item id and key, and GetResponse
            // returns the reply as a string.
            Utility.SoapRequest request = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

            PropertyInfo paramProperty = new PropertyInfo();
            paramProperty.setName("pClientID");
            paramProperty.setValue(ClienatID);
            paramProperty.setType(String.class);
            properties.add(paramProperty);

            // The user id sent is the claim's UserID passed to the constructor, not the UserID
            // read from preferences above.
            PropertyInfo UserProperty = new PropertyInfo();
            UserProperty.setName("pUserID");
            UserProperty.setValue(UserID);
            UserProperty.setType(String.class);
            properties.add(UserProperty);

            PropertyInfo itemIdProperty = new PropertyInfo();
            itemIdProperty.setName("pItemID");
            itemIdProperty.setValue(ItemID);
            itemIdProperty.setType(String.class);
            properties.add(itemIdProperty);

            PropertyInfo keyProperty = new PropertyInfo();
            keyProperty.setName("pOKey");
            keyProperty.setValue(String.valueOf(securityKey));
            keyProperty.setType(Integer.class);
            properties.add(keyProperty);

            return request.GetResponse(properties);
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                super.onPostExecute(response);
                // An "Invalid Request" reply opens Login with FLAG_ACTIVITY_CLEAR_TOP and
                // FLAG_ACTIVITY_NEW_TASK and marks it with ChkInvalidRequest "1".
                if (response.equals("Invalid Request")) {
                    Intent introduction = new Intent(activity, Login.class);
                    introduction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    introduction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    introduction.putExtra("ChkInvalidRequest", "1");
                    activity.startActivity(introduction);
                }

                final JSONObject jsonResponse = new JSONObject(response);
                String mTypeOfError = jsonResponse.getString("TypeOfError");

                // TypeOfError "4" opens the claims dashboard; any other value shows the server's
                // ErrorMessage in a long toast. A reply that isn't JSON, or lacks either key, ends
                // in the JSONException catch and only prints the stack trace.
                if(mTypeOfError.equals("4")) {
                    String MsgDesc = jsonResponse.getString("ErrorMessage");
                    Intent introduction = new Intent(activity, ClaimsDashBoard.class);
                    introduction.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    introduction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(introduction);
                } else {
                    String MsgDesc = jsonResponse.getString("ErrorMessage");
                    Toast.makeText(activity, ""+MsgDesc, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
