/*
 * Lets a user pick a month and year and fetch that payslip from a SOAP web service, then hands the
 * returned file URL to the system DownloadManager. The submit button runs DownloadPayslip with
 * PayslipID reset to 0, which sends pType 1. Its reply has the form status~payload: status 2
 * carries a file URL, 1 an error object, and 3 a list of pay cycles shown in a picker. Picking a
 * cycle stores its ID in PayslipID and runs ValidatePublishedDetails, whose JSON reply with
 * TypeOfError "4" runs DownloadPayslip again, this time with pType 2 and that cycle. The fields
 * pMonth, pYear, PayslipID, urivalue, progressDialog and objModalList are shared state read and
 * written by the dialogs, both tasks and the download step.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import Utility.SoapRequestPayslip;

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
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Builds on Main2Activity and uses mDrawerLayout, mDrawerToggle, SharedPref and currentActivity,
 * which are not declared here and so come from that base class.
 */
public class PayslipDownloadactivity extends Main2Activity {
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 0x22;
    private Activity activity;
    LayoutInflater inflater1;
    TextView MonthSpinner;
    LinearLayout lnrMonthNew, lnrYearNew;
    LayoutInflater inflater2;
    ListView CommonModalListView1;
    String item;
    ProgressDialog p, p1, p2;
    Integer gmUserID = -2;
    LayoutInflater inflater = null;
    Integer YearPosition = 0;
    TextView YearSpinner;
    Button submits;
    /**
     * Selected year as a four-digit string, for example "2024", sent as pYear. It stays null until
     * the first onResume fills it.
     */
    String pYear = null;
    /**
     * Selected month as a one-based number in string form, for example "3" for March, sent as
     * pMonth. The picker shows names, but this field always holds the number.
     */
    String pMonth = null;
    TextView lnrMonth1, lnrYear1;
    Integer InitialLoad = 0;
    Boolean IsInitialLoadHappened = false;
    Integer FYear, TYear, FMonth, TMonth, FDay, TDay;
    Integer DayZone, DayZones;
    private ProgressDialog progressDialog;


    TextView tv7;
    FrameLayout ProjectfooterLayout;
    LayoutInflater inflater3;
    ListView CommonModalListView;
    private List<DTRRequestsPage> objLeaveRequestList1 = new ArrayList<DTRRequestsPage>();
    private List<DTRRequestsPage> objLeaveRequestList2 = new ArrayList<DTRRequestsPage>();
    private ListView listView1, listView2;
    private DtrAdapter adapter1, adapter2;
    private Integer mPageIndex1 = 0, mPageSize1 = 5, mCurrentSize1 = 100;
    private Integer mPageIndex2 = mPageIndex1, mPageSize2 = mPageSize1, mCurrentSize2 = mCurrentSize1;
    private boolean isleavelist1 = false, isleavelist2 = false;
    CommonModalWindowAdaptor objCommonAdaptor;
    CommonModalWindowAdaptor objCommonAdaptor1;
    /**
     * One list shared by all three pickers. Each loader clears it and refills it before it builds
     * its adapter, so it only ever holds the rows of the picker opened most recently.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    int pPaycycleID = 0;
    /**
     * 0 means no pay cycle is chosen and makes the requests send pType 1. Any other value is a
     * PayCycleID and makes them send pType 2. The submit button resets it to 0.
     */
    int PayslipID = 0;
    /**
     * File URL from the last status-2 reply. DownloadFile reads it, either right away or after the
     * storage permission prompt comes back.
     */
    String urivalue = "";
    /**
     * Pay cycles from a status-3 reply. Each element is an object with PayCycleName and
     * PayCycleID.
     */
    JSONArray ObjPayArr;
    JSONObject ObjQuickInfo;
    /**
     * Request code that onRequestPermissionsResult matches before it resumes the download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are asked for in one prompt. Their order decides which one
     * grantResults[0] reports.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater1.inflate(R.layout.activity_payslip_downloadactivity, null, false);
        // Index 0 puts this content view ahead of any children the base layout already holds.
        mDrawerLayout.addView(contentView, 0);
        // getSerializableExtra returns null when the intent has no "objUser" extra, so gmUserID
        // can end up null.
        gmUserID = (Integer) getIntent().getSerializableExtra("objUser");
        lnrMonthNew = (LinearLayout) findViewById(R.id.lnrMonthNew);
        lnrYearNew = (LinearLayout) findViewById(R.id.lnrYearNew);
        YearSpinner = (TextView) findViewById(R.id.dtryear);
        submits = (Button) findViewById(R.id.submit);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back drawable set just above show as the up
        // icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        activity = PayslipDownloadactivity.this;
        MonthSpinner = (TextView) findViewById(R.id.dtrmonth);
        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);

        submits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press makes a new progress dialog and stores it in the shared field. The
                // onPostExecute of whichever task finishes dismisses the one held there.
                progressDialog = new ProgressDialog(PayslipDownloadactivity.this);
                progressDialog.setMessage("Downloading...");
                progressDialog.show();
                // Resetting these makes the request a plain month and year request (pType 1,
                // pPaycycleID 0) and drops any URL left from an earlier download.
                PayslipID = 0;
                urivalue = "";
                DownloadPayslip objValidate = new DownloadPayslip(getSharedPreferences("Welrolix", 0),
                        getApplicationContext());
                objValidate.execute();

            }

        });
        lnrMonthNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LoadMonth();
            }
        });
        lnrYearNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LoadYear();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Date today = new Date();

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the one-based month the service expects.
        // July gives 6 + 1, stored as "7".
        pMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);

        Calendar calendar = Calendar.getInstance();
        // "MMMM" formats the full month name in the device's default locale. The picker rows, by
        // contrast, are always English names.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMMM");
        MonthSpinner.setText(simpleDateformat.format(calendar.getTime()));
        if (pYear == null) {
            pYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            YearSpinner.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        }

    }

    /**
     * Shows a single-choice dialog of the twelve month names and marks the row that matches
     * pMonth. Choosing a row stores its one-based number and shows its name in the month label.
     */
    public void LoadMonth() {
        final String[] _month = {"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"
        };
        List labels = new ArrayList();
        objModalList.clear();


        for (int i = 0; i < _month.length; i++) {
            // Both key and value of each row are the English month name. The radio check below
            // relies on the key when it compares against the name derived from pMonth.
            CommonModalWindowDetails obj = new CommonModalWindowDetails();
            labels.add(_month[i]);
            obj.SrcValue = _month[i];
            obj.SrcKey = _month[i];

            objModalList.add(obj);

        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView HeaderModalTextView = (TextView) dialog.findViewById(R.id.headerModal);

        CommonModalListView1 = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        HeaderModalTextView.setText("Select Month");

        objCommonAdaptor1 = new CommonModalWindowAdaptor(activity,
                objModalList, SharedPref, 3, activity) {
            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {

                // A fresh row view is inflated on every call and convertView is not reused. The
                // base adapter then fills it in.
                inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater2.inflate(R.layout.commom_modalwindowlistadaptor,
                        null);
                view = super.getView(position, view, parent);

                TextView lblParticipantName = (TextView) view
                        .findViewById(R.id.SrcValue);
                RadioButton rdoTask = (RadioButton) view
                        .findViewById(R.id.srcSelectValue);
                // The position travels in the tag so the click handler can find its row again.
                rdoTask.setTag(Integer.valueOf(position));
                final CommonModalWindowDetails item = getJsonItem((position));
                lblParticipantName.setText(item.SrcValue);
                // pMonth holds a number, so it is turned into an English name before it is
                // compared with the row key. For example "3" becomes "March" and checks only that
                // row. Any value outside 1 to 12 maps to "" and leaves every row unchecked.
                String monthname = pMonth;
                if (!(monthname.equals(""))) {
                    // Integer.parseInt would throw on text that is not a number. In this class
                    // pMonth is only ever assigned from integers.
                    if (Integer.parseInt(pMonth) != -1) {
                        if (pMonth.toString().equals("1")) {
                            monthname = "January";
                        } else if (pMonth.toString().equals("2")) {
                            monthname = "February";
                        } else if (pMonth.toString().equals("3")) {
                            monthname = "March";
                        } else if (pMonth.toString().equals("4")) {
                            monthname = "April";
                        } else if (pMonth.toString().equals("5")) {
                            monthname = "May";
                        } else if (pMonth.toString().equals("6")) {
                            monthname = "June";
                        } else if (pMonth.toString().equals("7")) {
                            monthname = "July";
                        } else if (pMonth.toString().equals("8")) {
                            monthname = "August";
                        } else if (pMonth.toString().equals("9")) {
                            monthname = "September";
                        } else if (pMonth.toString().equals("10")) {
                            monthname = "October";
                        } else if (pMonth.toString().equals("11")) {
                            monthname = "November";
                        } else if (pMonth.toString().equals("12")) {
                            monthname = "December";
                        } else {
                            monthname = "";
                        }
                        if (String.valueOf(item.SrcKey).equals(monthname)) {
                            rdoTask.setChecked(true);
                        } else {
                            rdoTask.setChecked(false);
                        }
                    } else {
                        rdoTask.setChecked(false);
                    }
                } else {
                    rdoTask.setChecked(false);
                }

                rdoTask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final String selectedFromList = String.valueOf(v.getTag());

                        // The tag holds the zero-based list position; months are one-based
                        pMonth = String.valueOf(Integer.valueOf(selectedFromList) + 1);

                        final Integer pos = Integer.valueOf(selectedFromList);

                        final CommonModalWindowDetails obj = getJsonItem((pos));

                        // The label shows the row's English name, while pMonth keeps the number
                        // set just above.
                        MonthSpinner.setText(obj.SrcValue);

                        dialog.dismiss();
                    }
                });

                return view;

            }

        };


        CommonModalListView1.setAdapter(objCommonAdaptor1);
        // This listener only tracks scroll state. Nothing it does adds rows to this fixed list.
        CommonModalListView1.setOnScrollListener(new EndlessScrollListener());
        TextView SelectjobLeadTextView = (TextView) dialog
                .findViewById(R.id.selectedtaskbutton);
        // The footer button closes the dialog without changing pMonth or the label.
        SelectjobLeadTextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        CommonModalListView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog.show();
    }

    /**
     * Keeps a loading flag and a page counter based on how the list's row count changes while it
     * scrolls. Outside this class, nothing here reads either value.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If we're waiting for loading and the list size has changed, apparently our
            // data set has been updated. So stop the loading state and figure out what page
            // we're on

            if (loading) {
                // On the first callback for a 12-row list, previousTotal is 0, so loading turns
                // false, previousTotal becomes 12 and currentPage becomes 1. Because the count
                // never grows after that, this branch does not run again.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold.

            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // With the values set on the fields, mPageSize1 5 and mCurrentSize1 100, this test
                // passes. Reaching the threshold therefore just sets loading back to true.
                if ((mPageSize1 <= mCurrentSize1)) {
                    loading = true;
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
     * Shows a single-choice dialog of the current year and the four years before it, and marks the
     * row equal to pYear. Choosing a row stores its year in pYear and in the year label.
     */
    public void LoadYear() {

        Integer StartYear;
        Integer EndYear;

        StartYear = 0;
        EndYear = 0;
        Integer y;
        // Five slots match the span from EndYear minus 4 up to EndYear, inclusive.
        int[] years = new int[5];
        try {
            EndYear = (Calendar.getInstance().get(Calendar.YEAR));
            // Example: in 2024 the list runs 2020 to 2024, exactly the five slots of years.
            StartYear = EndYear - 4;
            y = 0;


            // Current year and the four before it
            if (EndYear > 0) {
                for (int i = StartYear; i <= EndYear; i++) {
                    years[y] = i;
                    y += 1;
                }
            }
        } catch (Exception e) {

            // The exception is swallowed, and any slot not filled yet keeps 0, which would be
            // listed as "0".
            e.getMessage();
        }

        List labels = new ArrayList();
        objModalList.clear();
        for (int i = 0; i < years.length; i++) {
            CommonModalWindowDetails obj = new CommonModalWindowDetails();
            labels.add(String.valueOf(years[i]));
            obj.SrcValue = String.valueOf(years[i]);
            obj.SrcKey = String.valueOf(years[i]);

            objModalList.add(obj);

        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView HeaderModalTextView = (TextView) dialog.findViewById(R.id.headerModal);

        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        HeaderModalTextView.setText("Select Year");

        objCommonAdaptor = new CommonModalWindowAdaptor(this,
                objModalList, SharedPref, 3, PayslipDownloadactivity.this) {
            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {

                inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater3.inflate(R.layout.commom_modalwindowlistadaptor,
                        null);
                view = super.getView(position, view, parent);

                TextView lblParticipantName = (TextView) view
                        .findViewById(R.id.SrcValue);
                RadioButton rdoTask = (RadioButton) view
                        .findViewById(R.id.srcSelectValue);
                rdoTask.setTag(Integer.valueOf(position));
                final CommonModalWindowDetails item = getJsonItem((position));
                lblParticipantName.setText(item.SrcValue);
                // pYear is set in onResume before the user can open this dialog. The rows and
                // pYear are compared as numbers.
                if (!(pYear.equals(""))) {
                    if (Integer.parseInt(pYear) != -1) {
                        if (Integer.parseInt(item.SrcKey) == Integer.parseInt(pYear)) {
                            rdoTask.setChecked(true);
                        } else {
                            rdoTask.setChecked(false);
                        }
                    } else {
                        rdoTask.setChecked(false);
                    }
                } else {
                    rdoTask.setChecked(false);
                }

                rdoTask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final String selectedFromList = String.valueOf(v.getTag());
                        final Integer pos = Integer.valueOf(selectedFromList);

                        final CommonModalWindowDetails obj = getJsonItem((pos));
                        // Unlike the month picker, the picked row's own text is stored, for
                        // example "2023".
                        pYear = obj.SrcValue;


                        YearSpinner.setText(obj.SrcValue);

                        dialog.dismiss();
                    }
                });

                return view;

            }

        };


        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());
        TextView SelectjobLeadTextView = (TextView) dialog
                .findViewById(R.id.selectedtaskbutton);
        SelectjobLeadTextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog.show();

    }

    /**
     * Fills the picker from ObjPayArr, using PayCycleName as the row text and PayCycleID as its
     * key, and shows it. It is called after a status-3 reply. getJSONObject and getString throw
     * JSONException if an element or key is missing, and that exception goes to the caller.
     */
    public void LoadPayslips() throws JSONException {

        List labels = new ArrayList();
        objModalList.clear();
        // An empty array leaves objModalList empty, but the dialog is still shown with no rows.
        if (ObjPayArr.length() > 0) {
            for (int i = 0; i < ObjPayArr.length(); i++) {
                CommonModalWindowDetails obj2 = new CommonModalWindowDetails();
                JSONObject obj = ObjPayArr.getJSONObject(i);
                obj2.SrcValue = String.valueOf(obj.getString("PayCycleName"));
                obj2.SrcKey = String.valueOf(obj.getString("PayCycleID"));
                objModalList.add(obj2);
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_modaldialogwindow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView HeaderModalTextView = (TextView) dialog.findViewById(R.id.headerModal);

        CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
        HeaderModalTextView.setText("Select PayCycle");
        objCommonAdaptor = new CommonModalWindowAdaptor(activity,
                objModalList, SharedPref, 3, activity) {
            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {

                inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater3.inflate(R.layout.commom_modalwindowlistadaptor,
                        null);
                view = super.getView(position, view, parent);

                TextView lblParticipantName = (TextView) view
                        .findViewById(R.id.SrcValue);
                RadioButton rdoTask = (RadioButton) view
                        .findViewById(R.id.srcSelectValue);
                rdoTask.setTag(Integer.valueOf(position));
                // No row is pre-checked here, because no pay cycle has been picked before this
                // list is shown.
                final CommonModalWindowDetails item = getJsonItem((position));
                lblParticipantName.setText(item.SrcValue);
                rdoTask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final String selectedFromList = String.valueOf(v.getTag());
                        final Integer pos = Integer.valueOf(selectedFromList);

                        final CommonModalWindowDetails obj = getJsonItem((pos));
                        // The key is the PayCycleID. Storing it makes both tasks send it as
                        // pPaycycleID with pType 2.
                        PayslipID = Integer.parseInt(obj.SrcKey);

                        // This replaces the shared progress dialog.
                        // ValidatePublishedDetails.onPostExecute dismisses it.
                        progressDialog = new ProgressDialog(PayslipDownloadactivity.this);
                        progressDialog.setMessage("Downloading...");
                        progressDialog.show();
                        ValidatePublishedDetails objValidate = new ValidatePublishedDetails(getSharedPreferences("Welrolix", 0),
                                getApplicationContext());
                        objValidate.execute();

                        // The picker closes right after the task starts. The task keeps running
                        // after the dialog is gone.
                        dialog.dismiss();
                    }
                });

                return view;

            }

        };


        CommonModalListView.setAdapter(objCommonAdaptor);
        CommonModalListView.setOnScrollListener(new EndlessScrollListener());
        TextView SelectjobLeadTextView = (TextView) dialog
                .findViewById(R.id.selectedtaskbutton);
        SelectjobLeadTextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Starts DownloadFile right away when write access is already granted. Otherwise it asks for
     * both storage permissions and leaves the rest to onRequestPermissionsResult.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            System.out.println("INSIDEEEEEE");
            // When the user denies the prompt, onRequestPermissionsResult does nothing and no
            // message is shown.
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            DownloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE, the first
        // entry of PERMISSIONS_STORAGE.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadFile();
        }
    }

    /**
     * Queues urivalue with the system DownloadManager and saves it in the public Downloads folder
     * under the last segment of its path.
     */
    private void DownloadFile() {
        Uri uri = Uri.parse(urivalue);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Takes the text after the last slash, so "a/b/slip.pdf" gives "slip.pdf". With no slash,
        // lastIndexOf returns -1 and the whole string is used.
        String filename = urivalue.substring(urivalue.lastIndexOf("/") + 1, urivalue.length());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // Lets the media scanner index the saved file so other apps can see it.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // The toast appears as soon as the request is queued, before the transfer finishes. The
        // completion notification requested above reports the actual finish.
        Toast.makeText(PayslipDownloadactivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the ValidatePublishedDetails operation whether the chosen pay cycle can be fetched. A
     * TypeOfError of "4" in the reply starts DownloadPayslip, and "1" shows the service's error
     * text.
     */
    public class ValidatePublishedDetails extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        ValidatePublishedDetails(SharedPreferences sharedPref, Context context) {
            SharedPref = sharedPref;
            CurrentApplication = context;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request fields are read from the "Welrolix" preferences on each run; a missing
            // key is sent as an empty string.
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String DomainNameURL = SharedPref.getString("DomainURL", "");
            String ClienID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String OneKey = SharedPref.getString("UserSecurityKey", "");
            Utility.SoapRequest request = new Utility.SoapRequest("ValidatePublishedDetails", DomainNameURL);
            ArrayList<PropertyInfo> Wspayroll = new ArrayList<PropertyInfo>();

            PropertyInfo connectionInfo = new PropertyInfo();
            connectionInfo.setName("pClientID");
            connectionInfo.setValue(ClienID);
            connectionInfo.setType(Integer.class);
            Wspayroll.add(connectionInfo);

            PropertyInfo connectionInfo1 = new PropertyInfo();
            connectionInfo1.setName("pUserID");
            connectionInfo1.setValue(UserID);
            connectionInfo1.setType(Integer.class);
            Wspayroll.add(connectionInfo1);

            PropertyInfo cMonth = new PropertyInfo();
            cMonth.setName("pMonth");
            cMonth.setValue(pMonth);
            cMonth.setType(String.class);
            Wspayroll.add(cMonth);

            PropertyInfo cYear = new PropertyInfo();
            cYear.setName("pYear");
            cYear.setValue(pYear);
            cYear.setType(String.class);
            Wspayroll.add(cYear);

            PropertyInfo cType = new PropertyInfo();
            cType.setName("pType");
            // This task starts only after a pay cycle is picked, so pType is 2 unless the picked
            // PayCycleID was 0.
            if (PayslipID == 0) {
                cType.setValue(1);
            } else {
                cType.setValue(2);
            }
            cType.setType(String.class);
            Wspayroll.add(cType);

            PropertyInfo cID = new PropertyInfo();
            cID.setName("pPaycycleID");
            cID.setValue(PayslipID);
            cID.setType(String.class);
            Wspayroll.add(cID);

            PropertyInfo OKey = new PropertyInfo();
            OKey.setName("pOKey");
            OKey.setValue(String.valueOf(OneKey));
            OKey.setType(Integer.class);
            Wspayroll.add(OKey);


            //Get the Response from Webservice
            String response = request.GetResponse(Wspayroll);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing first closes the spinner on every outcome, including replies that later
            // fail to parse.
            progressDialog.dismiss();
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = pref.edit();
            super.onPostExecute(result);
            // After the redirect to Login, the code goes on. new JSONObject("Invalid Request")
            // then throws, and the catch below only logs it.
            if (result.equals("Invalid Request")) {
                Intent isvalid = new Intent(currentActivity, Login.class);
                isvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                isvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                isvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(isvalid);
            }
            Gson gson = new Gson();
            try {
                JSONObject ObjPay = new JSONObject(result);
                // getString throws JSONException when TypeOfError is missing, and the catch below
                // just logs it. Values other than "1" and "4" are ignored without any message.
                if (ObjPay.getString("TypeOfError").equals("1")) {
                    String Msg = "";
                    if (ObjPay.getString("TypeOfError").equals("1")) {
                        Msg = String.valueOf(ObjPay.getString("ErrorMessage"));
                    }

                    Toast.makeText(
                            getApplicationContext(),
                            Msg, Toast.LENGTH_SHORT).show();
                } else if (ObjPay.getString("TypeOfError").equals("4")) {
                    // The chained task reads the same PayslipID, so it sends pType 2 and the
                    // picked cycle as pPaycycleID.
                    DownloadPayslip objValidate = new DownloadPayslip(getSharedPreferences("Welrolix", 0),
                            getApplicationContext());
                    objValidate.execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends month, year, pay type and pay cycle to the DownloadEmployeePayslip operation. It then
     * acts on the status before the first "~" in the reply: 2 starts the download, 1 shows an
     * error, and 3 opens the pay cycle picker.
     */
    public class DownloadPayslip extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        DownloadPayslip(SharedPreferences sharedPref, Context context) {
            SharedPref = sharedPref;
            CurrentApplication = context;
        }

        @Override
        protected String doInBackground(String... arg0) {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", 0);
            String DomainNameURL = SharedPref.getString("DomainURL", "");
            String ClienID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String OneKey = SharedPref.getString("UserSecurityKey", "");
            // This uses SoapRequestPayslip, whereas ValidatePublishedDetails uses
            // Utility.SoapRequest, and its reply is plain text in status~payload form rather than
            // a JSON object.
            SoapRequestPayslip request = new SoapRequestPayslip("DownloadEmployeePayslip", DomainNameURL);
            ArrayList<PropertyInfo> Wspayroll = new ArrayList<PropertyInfo>();

            PropertyInfo connectionInfo = new PropertyInfo();
            connectionInfo.setName("pClientID");
            connectionInfo.setValue(ClienID);
            connectionInfo.setType(Integer.class);
            Wspayroll.add(connectionInfo);

            PropertyInfo connectionInfo1 = new PropertyInfo();
            connectionInfo1.setName("pUserID");
            connectionInfo1.setValue(UserID);
            connectionInfo1.setType(Integer.class);
            Wspayroll.add(connectionInfo1);

            PropertyInfo cMonth = new PropertyInfo();
            cMonth.setName("pMonth");
            cMonth.setValue(pMonth);
            cMonth.setType(String.class);
            Wspayroll.add(cMonth);

            PropertyInfo cYear = new PropertyInfo();
            cYear.setName("pYear");
            cYear.setValue(pYear);
            cYear.setType(String.class);
            Wspayroll.add(cYear);

            PropertyInfo cType = new PropertyInfo();
            cType.setName("pType");
            // From the submit button PayslipID is 0, so pType is 1. When chained after a pay cycle
            // was picked, pType is 2.
            if (PayslipID == 0) {
                cType.setValue(1);
            } else {
                cType.setValue(2);
            }
            cType.setType(String.class);
            Wspayroll.add(cType);

            PropertyInfo cID = new PropertyInfo();
            cID.setName("pPaycycleID");
            cID.setValue(PayslipID);
            cID.setType(String.class);
            Wspayroll.add(cID);

            PropertyInfo OKey = new PropertyInfo();
            OKey.setName("pOKey");
            OKey.setValue(String.valueOf(OneKey));
            OKey.setType(Integer.class);
            Wspayroll.add(OKey);


            //Get the Response from Webservice
            String response = request.GetResponse(Wspayroll);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The shared dialog may already have been dismissed by ValidatePublishedDetails when
            // this task was chained from it.
            progressDialog.dismiss();
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = pref.edit();
            super.onPostExecute(result);
            // After the redirect to Login, the split below still runs. "Invalid Request" splits
            // into one piece that matches no status, so nothing more happens.
            if (result.equals("Invalid Request")) {
                Intent isvalid = new Intent(currentActivity, Login.class);
                isvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                isvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                isvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(isvalid);
            }
            Gson gson = new Gson();
            String Msg = "";
            // Response format: "<status>~<payload>"
            String[] separated = result.split("~");
            if (separated.length > 0) {
                // Status 2: for example "2~a/b/slip.pdf" stores "a/b/slip.pdf" as the URL, and the
                // permission check then leads to DownloadFile.
                if (separated[0].equals("2")) {
                    urivalue = separated[1];
                    verifyStoragePermissions(PayslipDownloadactivity.this);
                } else if (separated[0].equals("1")) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(separated[1]);
                        Msg = String.valueOf(obj.getString("ErrorMessage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                separated[1], Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getApplicationContext(),
                            Msg, Toast.LENGTH_SHORT).show();
                } else if (separated[0].equals("3")) {
                    try {
                        ObjPayArr = new JSONArray(separated[1]);
                        LoadPayslips();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
