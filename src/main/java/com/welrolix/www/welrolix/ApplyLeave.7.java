package com.welrolix.www.welrolix;

import User.Employee;
import User.EmployeeProfileDetails;
import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ApplyLeave extends Main2Activity {
    private Activity activity;
    LayoutInflater inflater;
    LayoutInflater inflater2;

    EmployeeProfileDetails objEmployeeProfileDetails;
    public List<EmployeeProfileDetails> objEmployeeProfileList = new ArrayList<EmployeeProfileDetails>();
    CommonEmployeeModelWindowAdaptor objMultipleEmployeeCommonAdaptor;
    ListView CommonModalListViewCompOff;
    TextView txtSelectApprover;

    private List<Employee> objEmployeeModalList;

    public void LoadSelectApproverDetails(){
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        final SharedPreferences.Editor editor2 = settings.edit();
        List<String> EmString = new ArrayList<>();
        // The modal list is rebuilt from scratch on each open, so earlier entries never pile up.
        objEmployeeModalList.clear();
        if(objEmployeeProfileList.size()>0) {
            for (int i = 0; i < objEmployeeProfileList.size(); i++) {
                // UserID is parsed as an int, so a non-numeric ID throws here. Entries with ID -1
                // are left out of the dialog list.
                if (Integer.parseInt(objEmployeeProfileList.get(i).UserID) != -1) {
                    Employee objEmployee = new Employee();
                    EmString.add(objEmployeeProfileList.get(i).EmployeeName);
                    objEmployee.EmployeeName = objEmployeeProfileList.get(i).EmployeeName;
                    objEmployee.UserID = objEmployeeProfileList.get(i).UserID;
                    objEmployee.EmployeePhoto = objEmployeeProfileList.get(i).EmployeePhoto;
                    objEmployee.PositionName = objEmployeeProfileList.get(i).PositionName;
                    objEmployeeModalList.add(objEmployee);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commonemployeemodelwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView headerText = (TextView) dialog.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        headerText.setText("Select Approver");
        objMultipleEmployeeCommonAdaptor = new CommonEmployeeModelWindowAdaptor(activity, objEmployeeModalList, SharedPref, 3, activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (ApplyLeave.this.inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.commonemployeemodelwindowadaptor, null);
                final View vi = convertView;
                convertView = super.getView(position, convertView, parent);
                imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView empImage = (CircularNetworkImageView) convertView.findViewById(R.id.employeepic);
                TextView Empname = (TextView) convertView.findViewById(R.id.empname);
                TextView Empposition = (TextView) convertView.findViewById(R.id.emppositionname);
                TextView imgView = (TextView) vi.findViewById(R.id.txtSubInitialImage);

                Employee oItem = getJsonItem(position);
                // The photo may come back as the literal text "null", so that value is treated
                // like an empty one.
                if (oItem.EmployeePhoto != null && !oItem.EmployeePhoto.equals("") && !oItem.EmployeePhoto.equals("null")) {
                    String ClientID = ApplyLeave.this.SharedPref.getString("ClientiD", "");
                    String CurrentHttpValue = ApplyLeave.this.SharedPref.getString("CurrentHttpVal", "");
                    String DomainURL = ApplyLeave.this.SharedPref.getString("DomainURL", "");
                    String ServerImageURL = CurrentHttpValue + "://" + DomainURL + "/UploadedFiles/Client" + ClientID + "/Image/" + oItem.EmployeePhoto;
                    // Forces a fresh layout pass before the image URL is set. The image view's
                    // size may be needed for the network load.
                    empImage.forceLayout();
                    empImage.setImageUrl(ServerImageURL, imageLoader);
                    imgView.setVisibility(View.GONE);
                } else {
                    // No photo: show the first letter of the name on a random colour
                    Random rnd = new Random();
                    // nextInt(255) gives 0..254 for each channel, so a channel never reaches full
                    // 255. The colour changes every time the row is drawn.
                    int colorTab = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    imgView.setVisibility(View.VISIBLE);
                    // charAt(0) throws on an empty EmployeeName. A name is expected whenever there
                    // is no photo.
                    imgView.setText("" + oItem.EmployeeName.charAt(0));
                    // This cast relies on the initial-letter view having a shape drawable as its
                    // background.
                    GradientDrawable bgShape = (GradientDrawable) imgView.getBackground();
                    bgShape.setColor(colorTab);
                }
                Empname.setText(oItem.EmployeeName);
                Empposition.setText(oItem.PositionName);
                CheckBox cb = (CheckBox) convertView.findViewById(R.id.srcSelectValue1);
                // The tag carries the row position so the click listener can find the matching
                // profile entry without capturing the loop variable.
                cb.setTag(position);
                cb.setText(oItem.EmployeeName);

                String SelectedApproverIDsaprr = ApplyLeave.this.SharedPref.getString("ApproverSelectedIDS", "");
                // Rows are rebuilt on every getView call, so the check state is reset first. A box
                // is ticked only by IsTaskSelected "1" or a match in the saved ID list.
                cb.setChecked(false);
                if (oItem.IsTaskSelected != null) {
                    if (oItem.IsTaskSelected.equals("1")) {
                        cb.setChecked(true);
                    } else {
                        if (!SelectedApproverIDsaprr.equals("")) {
                            // The stored value is a comma-joined list of UserIDs, such as
                            // "12,45,7", as written by the Assign handler. Each part is compared
                            // as a string to the row's UserID.
                            String[] selectedID = SelectedApproverIDsaprr.split(",");

                            if (selectedID.length > 0) {
                                for (int ii = 0; ii < selectedID.length; ii++) {
                                    if (selectedID[ii].equals(oItem.UserID)) {
                                        cb.setChecked(true);
                                        objEmployeeProfileDetails = new EmployeeProfileDetails();
                                        // Position is used as an index into
                                        // objEmployeeProfileList, so this row maps to that entry
                                        // by index. Marking it here means a saved approver stays
                                        // selected at Assign time even if the checkbox is never
                                        // touched.
                                        objEmployeeProfileDetails = objEmployeeProfileList.get(position);
                                        objEmployeeProfileDetails.IsUserSelected = true;
                                        objEmployeeProfileList.set(position, objEmployeeProfileDetails);
                                    }
                                }
                            }

                        }
                    }

                } else {
                    if (!SelectedApproverIDsaprr.equals("")) {
                        String[] selectedID = SelectedApproverIDsaprr.split(",");

                        if (selectedID.length > 0) {
                            for (int ii = 0; ii < selectedID.length; ii++) {
                                if (selectedID[ii].equals(oItem.UserID)) {
                                    cb.setChecked(true);
                                    objEmployeeProfileDetails = new EmployeeProfileDetails();
                                    // Same sync as the IsTaskSelected branch: a user whose ID is
                                    // in the saved list is marked selected on the profile entry at
                                    // this position.
                                    objEmployeeProfileDetails = objEmployeeProfileList.get(position);
                                    objEmployeeProfileDetails.IsUserSelected = true;
                                    objEmployeeProfileList.set(position, objEmployeeProfileDetails);
                                }
                            }
                        }

                    }


                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer selectedpos = 0;
                        String selectedtag = String.valueOf(v.getTag());
                        if (((CheckBox) v).isChecked()) {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            // Clicking only flips IsUserSelected on the shared profile list.
                            // Nothing is saved until Assign is pressed.
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(selectedtag));
                            objEmployeeProfileDetails.IsUserSelected = true;
                            objEmployeeProfileList.set(Integer.valueOf(selectedtag), objEmployeeProfileDetails);
                        } else {
                            objEmployeeProfileDetails = new EmployeeProfileDetails();
                            objEmployeeProfileDetails = objEmployeeProfileList.get(Integer.valueOf(selectedtag));
                            objEmployeeProfileDetails.IsUserSelected = false;
                            objEmployeeProfileList.set(Integer.valueOf(selectedtag), objEmployeeProfileDetails);
                        }

                    }
                });
                return convertView;
            }
        };
        CommonModalListViewCompOff.setAdapter(objMultipleEmployeeCommonAdaptor);
        // The listener only counts pages as the item total grows. It does not load more rows
        // itself.
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        final TextView txtSubmitTask = (TextView) dialog.findViewById(R.id.selectedtaskbutton);
        TextView txtCloseCallOut = (TextView) dialog.findViewById(R.id.selectedClosebutton);
        txtSubmitTask.setText("Assign");
        txtCloseCallOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtSubmitTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old selection is removed before rebuilding, so an Assign with nothing ticked
                // leaves an empty string rather than stale IDs.
                editor2.remove("ApproverSelectedIDS");
                editor2.commit();

                if (objEmployeeProfileList != null && objEmployeeProfileList.size() > 0) {
                    String SelecetdItemsIDs = "";
                    int SelectedCount = 0;
                    // All entries are scanned, including any not shown in the dialog. Any entry
                    // with IsUserSelected true adds its UserID to the comma-joined list.
                    for (int ii = 0; ii < objEmployeeProfileList.size(); ii++) {
                        {
                            if (objEmployeeProfileList.get(ii).IsUserSelected == true) {
                                SelectedCount = SelectedCount + 1;
                                if (SelecetdItemsIDs.equals(""))
                                    SelecetdItemsIDs = objEmployeeProfileList.get(ii).UserID;
                                else
                                    SelecetdItemsIDs = SelecetdItemsIDs + "," + objEmployeeProfileList.get(ii).UserID;
                            }
                        }


                    }
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("ApproverSelectedIDS", String.valueOf(SelecetdItemsIDs));
                    editor.commit();
                    txtSelectApprover.setText("Approvers(" + SelectedCount + ")");



                    // The dialog stays open until at least one approver is chosen. The count and
                    // saved value are still updated before this check.
                    if(SelecetdItemsIDs.equals("")){
                        Toast.makeText(activity.getBaseContext(),"Please select atleast one approver", Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.dismiss();
                    }
                }
                else{
                    SharedPreferences.Editor editor = SharedPref.edit();
                    editor.putString("ApproverSelectedIDS", "");
                    editor.commit();
                    txtSelectApprover.setText("Approvers(" + 0 + ")");
                    Toast.makeText(activity.getBaseContext(),"There is no approver for next step", Toast.LENGTH_SHORT).show();

                }

            }
        });



        // 1 is ListView.CHOICE_MODE_SINGLE. Multiple approvers still work because selection is
        // tracked on the checkboxes, not by the ListView.
        CommonModalListViewCompOff.setChoiceMode(1);
        dialog.show();

    }


    /**
     * Tracks paging for the approver list: each time the adapter reports more items than before,
     * the page count goes up by one.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        /**
         * Kept by the int constructor but not read in onScroll.
         */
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // After the first growth, loading stays false, because nothing in this class sets it
            // back to true. So currentPage goes from 0 to 1 at most.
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

}
