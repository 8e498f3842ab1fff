package com.welrolix.www.welrolix;
import Common.EmployeeSearchAdaptor;

import User.Employee;
import User.EmployeeSearchDetails;
import Utility.ImageProcessing.CircularNetworkImageView;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonEmployeeRemoveModelAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ApplyLeave extends Main2Activity {

    private Activity activity;
    LayoutInflater inflater;
    LayoutInflater inflater2;
    ProgressDialog p1;
    EmployeeSearchAdaptor empSearchAdaptor;
    List<EmployeeSearchDetails> objSearchModalList = new ArrayList<>();
    CommonEmployeeRemoveModelAdaptor objEmployeeRemoveAdaptor;



    /**
     * Tracks list growth while scrolling. It only counts pages and never loads data itself;
     * currentPage is exposed through getCurrentPage().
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The page advances only while loading is true and the item count has grown past the
            // last seen total. Nothing here sets loading back to true, so currentPage goes from 0
            // to at most 1.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
        }

        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    /**
     * This starts as "-1", which is one of the values that make the Remove button visible in the
     * Inform To list.
     */
    String ParentID = "-1";

    private List<Employee> objEmployeeModalList;
    ListView CommonModalListViewCompOff;
    TextView txtInformUsers;

    /**
     * Builds the list of employees whose UserIDs are in the comma-separated "InformSelectedIDS"
     * preference. Each match is also flagged IsUserSelected in objEmployeeSearch, and the result
     * is shown in a dialog where entries can be removed.
     */
    public void LoadInformToDetails() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        List<String> names = new ArrayList<String>();
        // The list is cleared first so that opening the dialog again does not add the same
        // employees twice.
        objEmployeeModalList.clear();
        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
        // An empty string or "0" stored in the preference both mean nothing is selected, so the
        // dialog opens with an empty list.
        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {

            String[] arrSplit = EncodedSelectedValues.split(",");
            if (arrSplit.length > 0 && objEmployeeSearch.length > 0) {
                // Matching walks objEmployeeSearch, so the list keeps search order rather than the
                // order the IDs were stored in. IDs with no matching employee are left out.
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    int match = 0;
                    // The inner loop stops at the first match, so one employee is added once even
                    // if its ID appears several times in the stored string.
                    for (int i = 0; i < arrSplit.length; i++) {
                        if (objEmployeeSearch[k].UserID.equals(arrSplit[i].toString())) {
                            match = 1;
                            break;
                        }
                    }
                    if (match == 1) {
                        objEmployeeSearch[k].IsUserSelected = true;
                        Employee objEmp = new Employee();
                        names.add(objEmployeeSearch[k].EmployeeName);
                        objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                        objEmp.UserID = objEmployeeSearch[k].UserID;
                        objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                        objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                        objEmp.PositionName = objEmployeeSearch[k].PositionName;
                        objEmployeeModalList.add(objEmp);
                    }
                }
            }
        }
        // p1 must already be created and showing before this is called. It is dismissed once the
        // list is built.
        p1.cancel();
        final Dialog CommonModalPopupwindow = new Dialog(activity);
        CommonModalPopupwindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonModalPopupwindow.setContentView(R.layout.commonemployeeremovemodel);
        CommonModalPopupwindow.setCancelable(true);
        CommonModalPopupwindow.setCanceledOnTouchOutside(true);


        final TextView txtHeaderModall = (TextView) CommonModalPopupwindow.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) CommonModalPopupwindow.findViewById(R.id.SpinnerDialogList);
        txtHeaderModall.setText("Inform To");

        objEmployeeRemoveAdaptor = new CommonEmployeeRemoveModelAdaptor(activity, objEmployeeModalList, SharedPref, 3, activity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.commonemployeeremoveadaptor, null);
                View rowView = super.getView(position, convertView, parent);
                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView imgEmployeeImage = (CircularNetworkImageView) rowView.findViewById(R.id.employeepic);
                TextView txtName = (TextView) rowView.findViewById(R.id.empname);
                TextView txtDesignation = (TextView) rowView.findViewById(R.id.emppositionname);
                TextView txtInitialImage = (TextView) convertView.findViewById(R.id.txtSubInitialImage);
                Employee objDetails = getJsonItem(position);
                // The literal text "null" counts as having no photo, the same as null or an empty
                // string.
                if (objDetails.EmployeePhoto != null && !objDetails.EmployeePhoto.equals("") && !objDetails.EmployeePhoto.equals("null")) {
                    String ClientID = SharedPref.getString("ClientiD", "");
                    String ImagePath = SharedPref.getString("CurrentHttpVal", "") + "://" + SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + objDetails.EmployeePhoto;
                    imgEmployeeImage.forceLayout();
                    imgEmployeeImage.setImageUrl(ImagePath, imageLoader);
                    txtInitialImage.setVisibility(View.GONE);

                } else {
                    // A new random colour is picked on every bind, so an initial badge can change
                    // colour when its row is redrawn.
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtInitialImage.setVisibility(View.VISIBLE);
                    // This uses the first character of EmployeeName, so a photo-less employee must
                    // have a non-empty name.
                    String finalLetter = String.valueOf(objDetails.EmployeeName.charAt(0));
                    txtInitialImage.setText(finalLetter);
                    GradientDrawable draw = (GradientDrawable) txtInitialImage.getBackground();
                    draw.setColor(color);
                }
                txtName.setText(objDetails.EmployeeName);
                txtDesignation.setText(objDetails.PositionName);
                Button RemovebtnAdaptor = (Button) rowView.findViewById(R.id.srcSelectValue1);
                // The row position is stored on the button so the click handler knows which list
                // entry to remove. notifyDataSetChanged rebinds the rows, so the tags follow the
                // shortened list.
                RemovebtnAdaptor.setTag(position);
                // Removal is offered only when ParentID is "0", "" or "-1". For any other ParentID
                // the button is hidden.
                if (ParentID.equals("0") || ParentID.equals("") || ParentID.equals("-1")) {

                    RemovebtnAdaptor.setVisibility(View.VISIBLE);
                } else {
                    RemovebtnAdaptor.setVisibility(View.GONE);
                }
                RemovebtnAdaptor.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String PositionID = "0";
                        PositionID = String.valueOf(view.getTag());
                        // The employee is fetched before it is removed because its UserID is
                        // needed to rebuild the stored ID string.
                        Employee removeemp = objEmployeeModalList.get(Integer.parseInt(PositionID));
                        objEmployeeModalList.remove(Integer.parseInt(PositionID));
                        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
                        String Finalval = "";
                        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {
                            String[] arrSplit = EncodedSelectedValues.split(",");

                            if (arrSplit.length > 0) {
                                Finalval = "";
                                for (int i = 0; i < arrSplit.length; i++) {

                                    // Every copy of the removed UserID is dropped, and the
                                    // remaining IDs are joined again with commas in their original
                                    // order.
                                    if (!removeemp.UserID.equals(arrSplit[i].toString())) {
                                        if (Finalval.equals(""))
                                            Finalval = arrSplit[i].toString();
                                        else
                                            Finalval = Finalval + "," + arrSplit[i].toString();
                                    }
                                }
                            }
                        }
                        Gson gson = new Gson();
                        SharedPreferences.Editor editor = pref.edit();
                        // When the last ID is removed, an empty string is stored, which both
                        // loaders read as no selection.
                        editor.putString("InformSelectedIDS", String.valueOf(Finalval));
                        editor.commit();

                        objEmployeeRemoveAdaptor.notifyDataSetChanged();
                        // The "Inform To (n)" label counts the entries in the saved string. It
                        // drops to 0 when the string is empty.
                        if (!Finalval.equals("")) {
                            String[] arrSplit = Finalval.split(",");
                            if (arrSplit.length > 0) {
                                txtInformUsers.setText("Inform To (" + arrSplit.length + ")");

                            } else {
                                txtInformUsers.setText("Inform To (" + 0 + ")");

                            }
                        } else {

                            txtInformUsers.setText("Inform To (" + 0 + ")");

                        }
                    }
                });
                return rowView;
            }
        };

        CommonModalListViewCompOff.setAdapter(objEmployeeRemoveAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView btnCloseModal = (TextView) CommonModalPopupwindow.findViewById(R.id.selectedClosebutton);
        btnCloseModal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonModalPopupwindow.dismiss();
            }
        });

        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CommonModalPopupwindow.show();

    }

    /**
     * Builds the list of employees who can still be picked: everyone except the current user and
     * the IDs already stored. Tapping a row appends that ID to the preference and closes the
     * dialog.
     */
    public void LoadInformToSearchDetails() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();
        List<String> names = new ArrayList<String>();
        String UserID = SharedPref.getString("UserID", "");
        objSearchModalList.clear();
        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
        if (!EncodedSelectedValues.equals("") && !EncodedSelectedValues.equals("0")) {

            String[] arrSplit = EncodedSelectedValues.split(",");
            if (arrSplit.length > 0 && objEmployeeSearch.length > 0) {
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    int match = 0;
                    // There is no break here, so every stored ID is checked. A single hit excludes
                    // the employee, whether it is the current user or an existing selection.
                    for (int i = 0; i < arrSplit.length; i++) {
                        if (objEmployeeSearch[k].UserID.equals(UserID) || objEmployeeSearch[k].UserID.equals(arrSplit[i].toString())) {
                            match = 1;
                        }
                    }
                    if (match == 0) {
                        EmployeeSearchDetails objEmp = new EmployeeSearchDetails("");
                        names.add(objEmployeeSearch[k].EmployeeName);
                        objEmp.IsUserSelected = false;
                        objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                        objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                        objEmp.UserID = objEmployeeSearch[k].UserID;
                        objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                        objEmp.PositionName = objEmployeeSearch[k].PositionName;
                        objSearchModalList.add(objEmp);
                    }
                }
            }
        } else {
            // With no stored selection, only the current user and entries whose UserID parses to
            // -1 are skipped. Integer.parseInt throws if a UserID is not numeric.
            if (objEmployeeSearch.length > 0) {
                for (int k = 0; k < objEmployeeSearch.length; k++) {
                    if (Integer.parseInt(objEmployeeSearch[k].UserID) == -1) {

                    } else {
                        if (!objEmployeeSearch[k].UserID.equals(UserID)) {
                            EmployeeSearchDetails objEmp = new EmployeeSearchDetails("");
                            names.add(objEmployeeSearch[k].EmployeeName);
                            objEmp.IsUserSelected = false;
                            objEmp.EmployeeName = objEmployeeSearch[k].EmployeeName;
                            objEmp.EmployeeNo = objEmployeeSearch[k].EmployeeNo;
                            objEmp.UserID = objEmployeeSearch[k].UserID;
                            objEmp.EmployeePhoto = objEmployeeSearch[k].EmployeePhoto;
                            objEmp.PositionName = objEmployeeSearch[k].PositionName;
                            objSearchModalList.add(objEmp);
                        }
                    }
                }
            }
        }

        p1.cancel();
        final Dialog CommonModalPopupwindow = new Dialog(activity);
        CommonModalPopupwindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonModalPopupwindow.setContentView(R.layout.searchlayout);
        CommonModalPopupwindow.setCancelable(true);
        CommonModalPopupwindow.setCanceledOnTouchOutside(true);


        final TextView txtHeaderModall = (TextView) CommonModalPopupwindow.findViewById(R.id.headerModal);
        CommonModalListViewCompOff = (ListView) CommonModalPopupwindow.findViewById(R.id.SpinnerDialogList);
        txtHeaderModall.setText("Select Inform To");
        // The list stays hidden until text is typed; afterTextChanged then makes it visible.
        CommonModalListViewCompOff.setVisibility(View.INVISIBLE);
        EditText inputSearch =
                (EditText) CommonModalPopupwindow.findViewById(R.id.inputSearch);

        empSearchAdaptor = new EmployeeSearchAdaptor(this, objSearchModalList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (inflater == null)
                    inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater2.inflate(R.layout.employeesearchlistitems, null);
                View rowView = super.getView(position, convertView, parent);
                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
                EmployeeSearchDetails objDetails = getItem(position);
                ImageLoader imageLoader1 = GlobalVariables.getInstance().getImageLoader();
                CircularNetworkImageView imgEmployeeImage = (CircularNetworkImageView) rowView.findViewById(R.id.employeepic);
                TextView txtName = (TextView) rowView.findViewById(R.id.empname);
                TextView txtDesignation = (TextView) rowView.findViewById(R.id.emppositionname);
                RelativeLayout rlSelectedEmpLayout = (RelativeLayout) rowView.findViewById(R.id.rlSearchemployee);
                TextView txtInitialImage = (TextView) rowView.findViewById(R.id.txtSubInitialImage);
                if (objDetails.EmployeePhoto != null && !objDetails.EmployeePhoto.equals("") && !objDetails.EmployeePhoto.equals("null")) {
                    String ClientID = pref.getString("ClientiD", "");
                    String ImagePath = pref.getString("CurrentHttpVal", "") + "://" + pref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientID + "/Image/" + objDetails.EmployeePhoto;
                    imgEmployeeImage.forceLayout();
                    imgEmployeeImage.setImageUrl(ImagePath, imageLoader1);
                    txtInitialImage.setVisibility(View.GONE);

                } else {
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    txtInitialImage.setVisibility(View.VISIBLE);
                    String finalLetter = String.valueOf(objDetails.EmployeeName.charAt(0));
                    txtInitialImage.setText(finalLetter);
                    GradientDrawable draw = (GradientDrawable) txtInitialImage.getBackground();
                    draw.setColor(color);
                }
                txtName.setText(objDetails.EmployeeName);

                // The UserID is kept on the row layout so the click handler can read it without
                // relying on the row position.
                rlSelectedEmpLayout.setTag(objDetails.UserID);
                txtDesignation.setText(objDetails.PositionName);
                rlSelectedEmpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Selected = String.valueOf(v.getTag());
                        String SelectedVal = Selected;
                        String EncodedSelectedValues = pref.getString("InformSelectedIDS", "");
                        // When nothing is stored yet, the tapped ID becomes the whole value.
                        // Otherwise it is appended after a comma as it stands, so "5,7" plus 9
                        // becomes "5,7,9".
                        if (EncodedSelectedValues.equals("")) {

                        } else {
                            SelectedVal = EncodedSelectedValues + "," + SelectedVal;
                        }

                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("InformSelectedIDS", String.valueOf(SelectedVal));
                        editor.commit();
                        // The label count equals the number of comma-separated entries just saved.
                        if (!SelectedVal.equals("") && !SelectedVal.equals("0")) {
                            String[] arrSplit = SelectedVal.split(",");
                            if (arrSplit.length > 0) {
                                txtInformUsers.setText("Inform To (" + arrSplit.length + ")");

                            } else {
                                txtInformUsers.setText("Inform To (" + 0 + ")");

                            }
                        } else {

                            txtInformUsers.setText("Inform To (" + 0 + ")");

                        }
                        CommonModalPopupwindow.dismiss();

                    }
                });
                return rowView;
            }
        };
        CommonModalListViewCompOff.setAdapter(empSearchAdaptor);
        CommonModalListViewCompOff.setOnScrollListener(new EndlessScrollListener1());
        TextView btnCloseModal = (TextView) CommonModalPopupwindow.findViewById(R.id.selectedClosebutton);
        btnCloseModal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonModalPopupwindow.dismiss();
            }
        });
        // The filter runs in all three callbacks. beforeTextChanged passes the old text and the
        // other two pass the new text, so the last call leaves the adapter filtered on the current
        // input.
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                empSearchAdaptor.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                empSearchAdaptor.filter(arg0.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                empSearchAdaptor.filter(arg0.toString());
                CommonModalListViewCompOff.setVisibility(View.VISIBLE);
            }
        });

        CommonModalListViewCompOff.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CommonModalPopupwindow.show();
    }
}
