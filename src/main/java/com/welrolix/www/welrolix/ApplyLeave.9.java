package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import LMS.Attachments;
import LMS.LeaveDetails;
import LMS.LeaveType;
import LMS.Reason;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ApplyLeave extends Main2Activity {
    Reason[] objReasonList;
    private Activity activity;
    LayoutInflater inflater;
    LayoutInflater inflater1;
    Integer FDay, FMonth, FYear;
    Integer EDay, EMonth, EYear;
    TextView Reasonspinner;
    Integer TDay, TMonth, TYear;
    String LeaveTypeID = "-1";
    String ParentID = "-1";
    String ISPartialDay = "false";
    Integer DayZone = -1;
    String Comment, WorkFlowID;
    Integer StartDuration, EndDuration, IsPartialType;
    String ReasonTypeID;
    String RequestID;
    LeaveType objLeave;
    String urivalue;
    ProgressDialog p;
    String LeaveUserId;
    CommonModalWindowAdaptor objCommonAdaptor;
    CommonModalWindowAdaptor objCommonAdaptor1;
    ListView CommonModalListView;
    ListView CommonModalReasonListView;
    int count;
    private List<CommonModalWindowDetails> objModalList;
    LeaveDetails objLeaveAttachments;

    public void LoadReasonTypeDetails() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Welrolix", 0).edit();
        List<String> objFilterTypeList = new ArrayList<String>();

        objModalList.clear();
        CommonModalWindowDetails ast = new CommonModalWindowDetails();
        ast.SrcValue = "Select";
        ast.SrcKey = "-1";
        objModalList.add(ast);


        if (objReasonList != null && objReasonList.length > 0) {

            for (int i = 0; i < objReasonList.length; i++) {
                if (Integer.parseInt(objReasonList[i].ReasonID) != -1) {
                    CommonModalWindowDetails ast1 = new CommonModalWindowDetails();
                    objFilterTypeList.add(objReasonList[i].Reason);
                    ast1.SrcValue = objReasonList[i].Reason;
                    ast1.SrcKey = objReasonList[i].ReasonID;
                    objModalList.add(ast1);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, image and button
        TextView textheader = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalReasonListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        textheader.setText("Select Reason");
        //Adaptor Added
        objCommonAdaptor1 = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {

            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null) {
                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);

                TextView topMainValue = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton topTxtStatus = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                topTxtStatus.setTag(position);
                CommonModalWindowDetails eb = getJsonItem(position);
                topMainValue.setText(eb.SrcValue);

                if (!ReasonTypeID.equals("")) {
                    if (Integer.parseInt(ReasonTypeID) != -1) {
                        if (Integer.parseInt(eb.SrcKey) == Integer.parseInt(ReasonTypeID)) {
                            topTxtStatus.setChecked(true);
                        } else {
                            topTxtStatus.setChecked(false);
                        }
                    } else {
                        topTxtStatus.setChecked(false);
                    }
                } else {
                    topTxtStatus.setChecked(false);
                }


                topTxtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpValue = String.valueOf(view.getTag());
                        Reason TaskItem = null;

                        if (tmpValue.equals("0")) {
                            ReasonTypeID = "-1";
                            Reasonspinner.setText("Select Reason");
                            dialog.dismiss();
                            editor.putString("ReaonCmbValue", "Select Reason");
                            editor.putString("ReasonCmbId", "-1");
                            editor.commit();


                        } else {
                            TaskItem = objReasonList[Integer.parseInt(tmpValue) - 1];
                            ReasonTypeID = TaskItem.ReasonID;
                            Reasonspinner.setText(TaskItem.Reason);
                            dialog.dismiss();
                            editor.putString("ReaonCmbValue", String.valueOf(TaskItem.Reason));
                            editor.putString("ReasonCmbId", String.valueOf(TaskItem.ReasonID));
                            editor.commit();
                        }
                    }
                });
                return convertView;
            }
        };
        //Adaptor end
        CommonModalReasonListView.setAdapter(objCommonAdaptor1);
        CommonModalReasonListView.setOnScrollListener(new EndlessScrollListener1());
        TextView dialogButton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        dialogButton.setText("Close");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalReasonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    public void LoadAttachmentDetails() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Welrolix", 0).edit();
        objModalList.clear();
        if (objLeaveAttachments != null) {
            if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                for (int i = 0; i < objLeaveAttachments.LeaveITemsAttachments.size(); i++) {
                    if(objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName != null && !objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName.equals("")) {
                        CommonModalWindowDetails ast = new CommonModalWindowDetails();
                        ast.SrcValue = objLeaveAttachments.LeaveITemsAttachments.get(i).FileName;
                        ast.SrcKey = objLeaveAttachments.LeaveITemsAttachments.get(i).EncodeFileName;
                        objModalList.add(ast);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // set the custom dialog components - text, image and button
        TextView textheader = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        textheader.setText("Download Attachment");
        //Adaptor Added
        objCommonAdaptor = new CommonModalWindowAdaptor(activity, objModalList, SharedPref, 3, activity) {

            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null) {
                    inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                convertView = super.getView(position, convertView, parent);

                TextView topMainValue = (TextView) convertView.findViewById(R.id.SrcValue);
                RadioButton topTxtStatus = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                topTxtStatus.setTag(position);
                CommonModalWindowDetails eb = getJsonItem(Integer.valueOf(position));
                topMainValue.setText(eb.SrcValue);
                topTxtStatus.setChecked(false);

                topTxtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tmpValue = String.valueOf(view.getTag());

                        if (objLeaveAttachments != null) {
                            if (objLeaveAttachments.LeaveITemsAttachments.size() > 0) {
                                Attachments TaskItem = objLeaveAttachments.LeaveITemsAttachments.get(Integer.parseInt(tmpValue));
                                dialog.dismiss();
                                editor.putString("apiImageFileNameAttach", String.valueOf(TaskItem.EncodeFileName));

                                editor.commit();
                                verifyStoragePermissions(ApplyLeave.this);

                            }
                        }
                    }
                });
                return convertView;
            }
        };
        //Adaptor end
        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
        TextView dialogButton = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        dialogButton.setText("Close");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.show();
    }

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission


        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            System.out.println("INSIDEEEEEE");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1
            );
        } else {
            DownloadFile();
        }
    }


    private void DownloadFile() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String fileName = preferences.getString("apiImageFileNameAttach", "");
        if (!fileName.equals("")) {
            urivalue = "http://" + preferences.getString("DomainURL", "") + "/LeaveAttachment/Client" + preferences.getString("ClientiD", "") + "/" + fileName;
        }
        Uri downloadUri = Uri.parse(urivalue);
        DownloadManager.Request req = new DownloadManager.Request(downloadUri);
        String filename = urivalue.substring(urivalue.lastIndexOf('/') + 1, urivalue.length());
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(req);
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();


    }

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

        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    public class SaveLeave extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveLeave(SharedPreferences preferences, Context context) {
            SharedPref = preferences;
            CurrentApplication = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p = new ProgressDialog(ApplyLeave.this);
            p.setMessage("Loading");
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.show();


        }

        protected String doInBackground(String... param) {

            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            String MethodName = "SaveLeaveValidationNew";
            Utility.SoapRequest request = new Utility.SoapRequest(MethodName, DomainURL);

            //Passing Parameter starts
            ArrayList<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo piclientid = new PropertyInfo();
            piclientid.setName("pClientID");
            piclientid.setValue(ClientID);
            piclientid.setType(String.class);
            listProperties.add(piclientid);
            if (RequestID == null || RequestID.equals("")) {
                RequestID = "-1";
            }
            PropertyInfo pirequestid = new PropertyInfo();
            pirequestid.setName("pRequestID");
            pirequestid.setValue(RequestID);
            pirequestid.setType(String.class);
            listProperties.add(pirequestid);

            PropertyInfo piuserid = new PropertyInfo();
            piuserid.setName("pUserID");
            if (LeaveUserId.equals("-1") || LeaveUserId.equals("")) {
                piuserid.setValue(UserID);
            } else {
                piuserid.setValue(LeaveUserId);
            }
            piuserid.setType(String.class);
            listProperties.add(piuserid);

            PropertyInfo pileavetype = new PropertyInfo();
            pileavetype.setName("pLeaveType");
            pileavetype.setValue(LeaveTypeID.toString());
            pileavetype.setType(String.class);
            listProperties.add(pileavetype);

            PropertyInfo piworkflowid = new PropertyInfo();
            piworkflowid.setName("pWorkFlowID");
            piworkflowid.setValue(WorkFlowID.toString());
            piworkflowid.setType(String.class);
            listProperties.add(piworkflowid);


            PropertyInfo pistartdate = new PropertyInfo();
            pistartdate.setName("pStartDate");
            pistartdate.setValue(FDay + "/" + FMonth + "/" + FYear);
            pistartdate.setType(String.class);
            listProperties.add(pistartdate);

            PropertyInfo piendate = new PropertyInfo();
            piendate.setName("pEndDate");
            piendate.setValue(TDay + "/" + TMonth + "/" + TYear);
            piendate.setType(String.class);
            listProperties.add(piendate);


            PropertyInfo pispartialday = new PropertyInfo();
            pispartialday.setName("ISPartialDay");
            pispartialday.setValue(ISPartialDay);
            pispartialday.setType(String.class);
            listProperties.add(pispartialday);

            if (DayZone.equals(-1)) {
                DayZone = 0;
            }
            PropertyInfo piPartialType = new PropertyInfo();
            piPartialType.setName("pPartialType");
            piPartialType.setValue(IsPartialType);
            piPartialType.setType(String.class);
            listProperties.add(piPartialType);


            PropertyInfo pistartduration = new PropertyInfo();
            pistartduration.setName("pStartDuration");
            pistartduration.setValue(StartDuration);
            pistartduration.setType(String.class);
            listProperties.add(pistartduration);

            PropertyInfo piendduration = new PropertyInfo();
            piendduration.setName("pEndDuration");
            piendduration.setValue(EndDuration);
            piendduration.setType(String.class);
            listProperties.add(piendduration);

            PropertyInfo pideductcomment = new PropertyInfo();
            pideductcomment.setName("pRemarks");
            pideductcomment.setValue(Comment);
            pideductcomment.setType(String.class);
            listProperties.add(pideductcomment);

            SharedPref.edit();

            String ImgFileName = SharedPref.getString("imageFileName1", "");
            String apiImgFileName = SharedPref.getString("apiImageFileName1", "");

            PropertyInfo pistatus = new PropertyInfo();
            pistatus.setName("pAttachementName");
            pistatus.setValue(ImgFileName);
            pistatus.setType(String.class);
            listProperties.add(pistatus);
            PropertyInfo pideductFrom = new PropertyInfo();
            pideductFrom.setName("pDeductFrom");
            pideductFrom.setValue(1);
            pideductFrom.setType(String.class);
            listProperties.add(pideductFrom);

            String TCategory = SharedPref.getString("LeaveTypeCategory", "");
            PropertyInfo pLeaveCategory = new PropertyInfo();
            pLeaveCategory.setName("pCategory");
            pLeaveCategory.setValue(TCategory);
            pLeaveCategory.setType(String.class);
            listProperties.add(pLeaveCategory);

            //Comp Off Added Starts
            String TaskEntitleValues = SharedPref.getString("CompOffSelectedTaskIDS", "");
            PropertyInfo piEntitle = new PropertyInfo();
            piEntitle.setName("pEntitleValues");
            if (TaskEntitleValues.equals("")) {
                piEntitle.setValue("");
            } else {
                piEntitle.setValue(TaskEntitleValues);
            }
            piEntitle.setType(String.class);
            listProperties.add(piEntitle);

            //Comp Off Added Ends

            //Reason Passing
            if (ReasonTypeID == "") {
                ReasonTypeID = "-1";
            }
            PropertyInfo pReason = new PropertyInfo();
            pReason.setName("pReason");
            pReason.setValue(ReasonTypeID);
            pReason.setType(String.class);
            listProperties.add(pReason);

            //Passing Have Event

            PropertyInfo pEventcat = new PropertyInfo();
            pEventcat.setName("pIsHavingEvent");
            pEventcat.setValue(objLeave.IsHavingEvent);
            pEventcat.setType(String.class);
            listProperties.add(pEventcat);

            PropertyInfo pEventdate = new PropertyInfo();
            pEventdate.setName("pEventDate");
            if (objLeave.IsHavingEvent.equals("1")) {
                pEventdate.setValue(EDay + "/" + EMonth + "/" + EYear);
            } else {
                pEventdate.setValue("");

            }
            pEventdate.setType(String.class);
            listProperties.add(pEventdate);

            //Validation

            if (ParentID == null || ParentID == "") {
                ParentID = "-1";
            }
            PropertyInfo pParentId = new PropertyInfo();
            pParentId.setName("pParentID");
            pParentId.setValue(ParentID);
            pParentId.setType(String.class);
            listProperties.add(pParentId);

            PropertyInfo pokey = new PropertyInfo();
            pokey.setName("pOKey");
            pokey.setValue(String.valueOf(UserSecurityKey));
            pokey.setType(Integer.class);
            listProperties.add(pokey);
            return request.GetResponse(listProperties);
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject.equals("Invalid Request")) {
                Intent intent = new Intent(ApplyLeave.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
            }
            if (jsonObject.equals("[]")) {
                p.cancel();
                jsonObject = "";
            }
            try {
                JSONArray ar = new JSONArray(jsonObject);
                JSONObject responseObj = ar.getJSONObject(0);

                String ErrorNo = responseObj.getString("ErrorNo");
                if (ErrorNo.equals("-1")) {
                    p.cancel();
                    //Redirect Page
                    SaveLeaveRedirect objLeave = new SaveLeaveRedirect(SharedPref, getApplicationContext());
                    objLeave.execute();

                    Toast.makeText(getBaseContext(), "The leave has been applied successfully", Toast.LENGTH_LONG).show();
                    Intent inten = new Intent(ApplyLeave.this, LeaveManagement.class);
                    inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inten);
                    finish();
                } else {
                    p.cancel();
                    Toast.makeText(getBaseContext(), "" + responseObj.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {

            }
        }
    }
}
