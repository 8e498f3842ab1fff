/*
 * Runs a screen for adding a timesheet task: the user picks a client, a project and a task type
 * from lists fetched over SOAP, fills in a name, an estimate, a deadline and a billable switch,
 * and submits. Tapping a row starts a background task (FetchCustomerDetails, FetchProjectDetails1
 * or FetchTaskDetails). Its onPostExecute parses the JSON reply with Gson into an array field and
 * fills the shared objModalList. It then shows a dialog whose radio rows write CustomerID,
 * ProjectID or TaskID. Choosing a client clears ProjectID and runs FetchProjectDetails, which
 * preselects the first project. The add button checks the selections in a fixed order before
 * SaveAddTaskTimeShet posts SaveTasks and opens timesheet_timeentrydetails.
 */
package com.welrolix.www.welrolix;

import Common.CommonModalWindowDetails;

import Timesheet.CustomerDetails;
import Timesheet.ProjectDetails;
import Timesheet.TaskTypeDetails;

import Utility.SoapRequestTime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class timesheet_addnewtask extends Main2Activity implements View.OnClickListener {
    /**
     * Backing list for every modal dialog adapter on this screen. The customer, project and task
     * fetches each clear it and refill it before building their dialog, so it holds only the rows
     * of the list fetched last.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    CommonModalWindowAdaptor objCommonAdaptor;
    LinearLayout lnrCustomer, lnrProject, lnrTaskType;
    /**
     * Arrays replaced by each parsed service reply. Dialog rows are matched to entries by
     * position, so row order must equal array order for a click to pick the right record.
     */
    CustomerDetails objCustomerList[];
    ProjectDetails objProjectList[];
    TaskTypeDetails objTaskList[];
    /**
     * Only TaskID starts as ""; CustomerID and ProjectID start null until a client or project is
     * picked. The add button reads all three to decide which prompt to show.
     */
    String CustomerID, ProjectID, TaskID = "";
    /**
     * Footer view for the modal lists; each fetch task inflates a new one before adding it to its
     * dialog's list.
     */
    FrameLayout ProjectfooterLayout;
    LayoutInflater inflater, inflater1;
    CommonModalWindowDetails objCommon;
    /**
     * Progress dialog owned by SaveAddTaskTimeShet: shown in onPreExecute and cancelled in the
     * response branches of onPostExecute.
     */
    ProgressDialog p5;
    private static final String TAG_SrcKey = "SrcKey";
    private static final String TAG_SrcValue = "SrcValue";
    ListView CommonModalListView;
    /**
     * Captured from the form by the add button on the UI thread, then read by SaveAddTaskTimeShet
     * on its background thread when it builds the request.
     */
    String StrTaskName, ISBillable, EstimateInMin, strTaskDescription;
    TextView SpinTask;
    TextView spinCustomer;
    TextView spinProject;
    TextView btnAddTask;
    Button list, check, radio;
    private Button pickTime;
    private TextView displayTime;
    /**
     * Last hour and minute chosen in the time picker, kept for formatting into the estimate field.
     */
    private int pHour;
    private int pMinute;
    private Integer selfPageIndex = 0;
    /**
     * The scroll listener shows its hint only while selfPageSize <= selfCurrentSize; with 5 and
     * 100 that part of the test holds unless these values are changed.
     */
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    ArrayList<HashMap<String, String>> CommonModalList;
    private Activity activity;
    EditText TaskName;
    EditText EstimateHours;
    EditText DeadLine;
    EditText TaskDescription;
    Switch IsBill;
    /**
     * Ids passed to showDialog for the client, project and task lists; onCreateDialog also handles
     * ids 3 (date picker) and 4 (time picker).
     */
    final int LIST_ALERTDIALOG = 0;
    final int CHECKBOX_ALERTDIALOG = 1;
    final int RADIOBUTTON_ALERTDIALOG = 2;
    final boolean[] checked_state = {false, false, false};
    /**
     * charSequenceItems is the array the id 0, 1 and 2 dialogs read their row labels from. The
     * task-type row click points it at charTaskSequenceItems, and FetchProjectDetails fills
     * charProjectSequenceItems.
     */
    CharSequence[] charCustomerSequenceIetems = {};
    CharSequence[] charProjectSequenceItems = {};
    CharSequence[] charTaskSequenceItems = {};
    CharSequence[] charSequenceItems = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the inherited drawer frame, binds the form views and wires one click handler per
        // selection row and for the add button.
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.timesheet_addnewtask, null, false);
        // The form is inserted as child 0 of the inherited drawer layout, so it sits beneath any
        // drawer content added later.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back icon set just above show in the action
        // bar instead of the drawer toggle.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        activity = this;
        //editors
        TaskName = (EditText) findViewById(R.id.edittaskname);
        EstimateHours = (EditText) findViewById(R.id.editestimatehour);
        DeadLine = (EditText) findViewById(R.id.editdeadline);
        TaskDescription = (EditText) findViewById(R.id.editdescription);
        btnAddTask = (TextView) findViewById(R.id.btnAddtaskTimesheet);
        lnrCustomer = (LinearLayout) findViewById(R.id.lnrcustomer_spin);
        lnrProject = (LinearLayout) findViewById(R.id.lnrproject_spin);
        lnrTaskType = (LinearLayout) findViewById(R.id.lnrTasktype_spin);
        // Keeps the soft keyboard hidden when the screen opens, even though the first field is an
        // EditText.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
        IsBill = (Switch) findViewById(R.id.bill_switch);
        // New tasks default to billable; ISBillable becomes "true" unless the user turns the
        // switch off.
        IsBill.setChecked(true);
        CommonModalList = new ArrayList<HashMap<String, String>>();
        EstimateHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the deadline field opens dialog 3, a date picker whose listener (calld) writes
        // the text and StrDeadLine.
        DeadLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(3);
            }
        });
        // Checks run in order client, project, task name, task type, and only the first missing
        // item is reported. For example, with no client chosen the user sees "Please select
        // client" even if every other field is filled.
        btnAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomerID stays null until a client row or the id 0 dialog sets it, so an
                // untouched form stops here.
                if (CustomerID != "" && CustomerID != null) {
                    if (ProjectID != "" && ProjectID != null) {
                        StrTaskName = TaskName.getText().toString();
                        // getText().toString() gives "" for an empty field; a name typed literally
                        // as "null" is rejected the same way.
                        if (!StrTaskName.equals("") && !StrTaskName.equals(null) && !StrTaskName.equals("null")) {
                            // TaskID is "" until a task type is picked, and tapping the task-type
                            // row resets it to "", so a fresh pick is needed after every tap on
                            // that row.
                            if (TaskID == "") {
                                Toast.makeText(timesheet_addnewtask.this
                                                .getBaseContext(), "Please select Task Type",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // The estimate text is stored exactly as typed;
                                // SaveAddTaskTimeShet turns an empty value into "0".
                                EstimateInMin = EstimateHours.getText().toString();
                                strTaskDescription = TaskDescription.getText().toString();
                                // The service receives billability as the strings "true" or
                                // "false", not as a boolean.
                                if (IsBill.isChecked()) {
                                    ISBillable = "true";
                                } else {
                                    ISBillable = "false";
                                }
                                SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                                // The save task reads the fields set just above, so these
                                // assignments must come before execute().
                                new SaveAddTaskTimeShet(SharedPref1, getApplicationContext())
                                        .execute();
                            }
                        } else {
                            Toast.makeText(timesheet_addnewtask.this
                                            .getBaseContext(), "Please select Task name",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(timesheet_addnewtask.this
                                        .getBaseContext(), "Please select project",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(timesheet_addnewtask.this
                                    .getBaseContext(), "Please select client",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        spinCustomer = (TextView) findViewById(R.id.customer_spin);
        // Each tap fetches the client list again and builds a new dialog; nothing is cached
        // between taps.
        lnrCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences SharedPref1 = getSharedPreferences("Welrolix",
                        MODE_PRIVATE);
                new FetchCustomerDetails(SharedPref1, getApplicationContext())
                        .execute();
            }
        });
        spinProject = (TextView) findViewById(R.id.project_spin);
        lnrProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a client has been chosen, CustomerID is null and the tap does nothing.
                if (CustomerID == null) {
                    return;
                }

                // The values "0", "null" and "" also count as no client, so the project list is
                // not requested for them.
                if (!CustomerID.equals("0") && !CustomerID.equals(null) && !CustomerID.equals("null") && !CustomerID.equals("")) {
                    SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                    new FetchProjectDetails1(SharedPref1, getApplicationContext()).execute();
                }
            }
        });
        SpinTask = (TextView) findViewById(R.id.tasktype_spin);
        lnrTaskType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing TaskID before the fetch means the add button asks for a task type again
                // if the dialog is closed without a pick.
                TaskID = "";
                // Points the id 2 dialog's label source at the task labels; this field is not
                // filled anywhere else in this class.
                charSequenceItems = charTaskSequenceItems;
                SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                new FetchTaskDetails(SharedPref1, getApplicationContext()).execute();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Client picker: a single-choice list with a custom title and a cancel button.
        if (id == LIST_ALERTDIALOG) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View title = View.inflate(this, R.layout.timesheet_modalcustomtitle, null);
            TextView tv = (TextView) title.findViewById(R.id.idmodalTitleTitle);
            tv.setText("Select Client");
            builder.setCustomTitle(title);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.select_dialog_singlechoice, android.R.id.text1);

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            // Copies the labels current at creation time into the adapter; later changes to
            // charSequenceItems do not reach a dialog already built.
            if (charSequenceItems.length > 0) {
                for (int i = 0; i < charSequenceItems.length; i++) {
                    adapter.add(charSequenceItems[i].toString());
                }
            }
            builder.setSingleChoiceItems(adapter, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            spinCustomer.setText(charSequenceItems[which]);
                            // The tapped position indexes objCustomerList directly, which relies
                            // on charSequenceItems holding the same clients in the same order.
                            CustomerDetails customerDetails = objCustomerList[which];
                            CustomerID = customerDetails.CustomerID;
                            dialog.dismiss();
                            SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                            // Picking a client triggers the project fetch, which preselects that
                            // client's first project.
                            new FetchProjectDetails(SharedPref1, getApplicationContext()).execute();
                        }
                    });
            dialog = builder.create();
        }
        // Project picker, built the same way as the client picker; a pick sets ProjectID from
        // objProjectList at the tapped position.
        if (id == CHECKBOX_ALERTDIALOG) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View title = View.inflate(this, R.layout.timesheet_modalcustomtitle, null);
            TextView tv = (TextView) title.findViewById(R.id.idmodalTitleTitle);
            tv.setText("Select Project");
            builder.setCustomTitle(title);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.select_dialog_singlechoice, android.R.id.text1);

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            if (charSequenceItems.length > 0) {
                for (int i = 0; i < charSequenceItems.length; i++) {
                    adapter.add(charSequenceItems[i].toString());
                }
            }
            builder.setSingleChoiceItems(adapter, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            spinProject.setText(charSequenceItems[which]);
                            ProjectDetails projectDetails = objProjectList[which];
                            ProjectID = projectDetails.ProjectID;
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        }

        // Task-type picker; a pick sets TaskID to the LookUpID of objTaskList at the tapped
        // position.
        if (id == RADIOBUTTON_ALERTDIALOG) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View title = View.inflate(this, R.layout.timesheet_modalcustomtitle, null);
            TextView tv = (TextView) title.findViewById(R.id.idmodalTitleTitle);
            tv.setText("Select Task");
            builder.setCustomTitle(title);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.select_dialog_singlechoice, android.R.id.text1);

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                        final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            if (charSequenceItems.length > 0) {
                for (int i = 0; i < charSequenceItems.length; i++) {
                    adapter.add(charSequenceItems[i].toString());
                }
            }
            builder.setSingleChoiceItems(adapter, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            SpinTask.setText(charSequenceItems[which]);
                            TaskTypeDetails taskTypeDetails = objTaskList[which];
                            TaskID = taskTypeDetails.LookUpID;
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        }
        // Date picker opened from the deadline field, starting at today's date; the result of the
        // superclass call is discarded.
        if (id == 3) {
            super.onCreateDialog(id);
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, calld, year, month, day);
        }
        // Time picker in 24-hour mode starting at the current time; its listener writes the
        // estimate field.
        if (id == 4) {

            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(this, mTimeSetListener, hour, minute, true);
        }
        // Ids other than 0 to 4 return null, which showDialog cannot display.
        return dialog;
    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Formats the chosen time as two-digit HH:MM, so hour 9 and minute 5 become "09:05" in the
        // estimate field.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            pHour = hourOfDay;
            pMinute = minute;
            EstimateHours.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
            String Date = String.valueOf(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));

            SharedPreferences SharedPref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            // Uses the same "TimeAddTask_Date" key as the date listener; SaveAddTaskTimeShet
            // removes that key after a successful save.
            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("TimeAddTask_Date", String.format(Date));
        }
    };

    private void displayToast() {
        Toast.makeText(this,
                new StringBuilder().append("Time choosen is ").append(displayTime.getText()), Toast.LENGTH_SHORT).show();

    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 gives "12". Picker hours and
     * minutes are never negative, so only the 0–9 case needs padding.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    private void updateDisplay() {
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // DatePickerDialog and TimePickerDialog both extend AlertDialog, so the cast succeeds for
        // ids 3 and 4 as well. Only the list dialogs are then cleared.
        AlertDialog alert = (AlertDialog) dialog;
        if (id != 4 && id != 3) {
            // Unchecks every row so a reused list dialog opens with nothing selected, rather than
            // showing the previous choice.
            ListView list = alert.getListView();
            for (int i = 0; i < list.getCount(); i++) {
                list.setItemChecked(i, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the task-type list dialog (id 2) for any view that has this activity registered as
        // its click listener.
        showDialog(RADIOBUTTON_ALERTDIALOG);
    }

    /**
     * Deadline parts from the date picker, with the month stored 1-based, and the deadline string
     * sent to the service. StrDeadLine stays "" when no date is chosen.
     */
    Integer FYear, FMonth, FDay;
    String StrDeadLine = "";
    DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            FYear = year;
            // DatePicker months are 0-based, so January arrives as 0 and is stored as 1.
            FMonth = monthOfYear + 1;
            FDay = dayOfMonth;

            // Builds year/month/day without zero padding; for example month index 2 and day 7 give
            // ".../3/7".
            String Date = String.valueOf(year) + "/" + String.valueOf(monthOfYear + 1) + "/" +
                    String.valueOf(dayOfMonth);
            StrDeadLine = Date;
            DeadLine.setText(Date);
            SharedPreferences SharedPref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = SharedPref.edit();
            edit.putString("TimeAddTask_Date", String.format(Date));
        }
    };

    /**
     * Fetches the client list and shows it in a custom modal dialog; a radio pick there sets the
     * client and starts the project fetch.
     */
    public class FetchCustomerDetails extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        /**
         * Stores the preferences to read in the background; the context argument is kept in a
         * field.
         */
        FetchCustomerDetails(SharedPreferences SharedPref1, Context application) {
            SharedPref = SharedPref1;
            this.CurrentApplication = application;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... string) {

            // domainUrl holds the "DomainURL" value and is passed as the service address, and
            // clientId holds "ClientiD", which is sent as pClientID.
            String domainUrl = SharedPref.getString(
                    "DomainURL", "");
            String clientId = SharedPref.getString(
                    "ClientiD", "");
            String UserID = SharedPref.getString(
                    "UserID", "");
            String UserSecurityKey = SharedPref.getString(
                    "UserSecurityKey", "");

            SoapRequestTime rpm = new SoapRequestTime(
                    "GetCustomerList",
                    domainUrl);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            // Integer.parseInt throws NumberFormatException if "ClientiD" or "UserID" is missing
            // (default "") or not a decimal number. Nothing here catches that exception.
            pClientID.setValue(Integer.parseInt(clientId));
            pClientID.setType(Integer.class);

            propertyList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(Integer.parseInt(UserID));
            pUserID.setType(Integer.class);
            propertyList.add(pUserID);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(UserSecurityKey));
            pOKey.setType(Integer.class);
            propertyList.add(pOKey);

            // GetResponse blocks until the reply arrives; this is why the call sits in
            // doInBackground rather than on the UI thread.
            String response = rpm.GetResponse(propertyList);

            return response;
        }

        @Override
        protected void onPostExecute(String JsonResposnce) {
            super.onPostExecute(JsonResposnce);
            // An "Invalid Request" response starts the login screen and returns without parsing
            // the response as JSON.
            if (JsonResposnce.equals("Invalid Request")) {
                Intent myIntent = new Intent(timesheet_addnewtask.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(myIntent);
                return;
            }
            Gson gson = new Gson();
            // Replaces objCustomerList with the parsed array; row positions in the dialog below
            // index into it.
            objCustomerList = gson.fromJson(JsonResposnce,
                    CustomerDetails[].class);
            List<String> stringList = new ArrayList<String>();
            // The shared list is cleared before refilling, so rows from a previous task or project
            // dialog do not remain.
            objModalList.clear();
            if (objCustomerList.length > 0) {
                for (int i = 0; i < objCustomerList.length; i++) {

                    CommonModalWindowDetails objCommon = new CommonModalWindowDetails();
                    stringList.add(objCustomerList[i].CustomerName);
                    objCommon.SrcValue = objCustomerList[i].CustomerName;
                    // SrcKey carries the ID and SrcValue the label shown in the row.
                    objCommon.SrcKey = objCustomerList[i].CustomerID;
                    objModalList.add(objCommon);
                }
            }
            // onPostExecute runs on the UI thread, so the dialog can be built and shown here
            // directly.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView header = (TextView) dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog
                    .findViewById(R.id.SpinnerDialogList);
            header.setText("Select Client");
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            objCommonAdaptor = new CommonModalWindowAdaptor(activity,
                    objModalList, SharedPref, 3, activity) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (inflater1 == null) {
                        inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    View rowView = super.getView(position, convertView, parent);

                    final TextView SrcValue = (TextView) rowView.findViewById(R.id.SrcValue);
                    final RadioButton SrcSelectValue = (RadioButton) rowView.findViewById(R.id.srcSelectValue);

                    // The tag stores the row position so the click handler can find the record;
                    // the third row has tag 2 and maps to objCustomerList[2].
                    SrcSelectValue.setTag(Integer.valueOf(position));

                    SrcValue.setText(getJsonItem(position).SrcValue);

                    SrcSelectValue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            CustomerDetails city = objCustomerList[Integer
                                    .parseInt(tag)];
                            CustomerID = city.CustomerID;
                            spinCustomer.setText(city.CustomerName);
                            // Clearing ProjectID means the previous client's project is not kept.
                            // FetchProjectDetails then sets ProjectID to the new client's first
                            // project, if it has one.
                            ProjectID = "";
                            dialog.dismiss();
                            SharedPreferences SharedPref1 = getSharedPreferences("Welrolix", MODE_PRIVATE);
                            // Runs after the dialog is dismissed, using the CustomerID just set,
                            // since the background step reads that field when it runs.
                            new FetchProjectDetails(SharedPref1, getApplicationContext()).execute();
                        }
                    });

                    return rowView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            // Each list gets its own scroll listener, so its paging state starts from zero for
            // every dialog.
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
            // ProjectfooterLayout is inflated afresh for every modal list before it is added as the
            // footer; the dialog's own layout holds each list, so no previous dialog's list holds
            // the view added here.
            CommonModalListView.addFooterView(ProjectfooterLayout);
            // The footer button only closes the dialog; it does not commit a selection.
            TextView btnSelectedProject1 = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            btnSelectedProject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Single-choice mode lets the list track one checked row; the values themselves are
            // still set by the radio click handlers.
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }
    }

    /**
     * Requests the projects of the current client and, with no dialog, shows the first one as
     * selected.
     */
    public class FetchProjectDetails extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        FetchProjectDetails(SharedPreferences SharedPref1, Context application) {
            SharedPref = SharedPref1;
            this.CurrentApplication = application;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... string) {

            String domainUrl = SharedPref.getString(
                    "DomainURL", "");
            String clientId = SharedPref.getString(
                    "ClientiD", "");
            String UserID = SharedPref.getString(
                    "UserID", "");
            String UserSecurityKey = SharedPref.getString(
                    "UserSecurityKey", "");

            SoapRequestTime rpm = new SoapRequestTime(
                    "GetProjectList",
                    domainUrl);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(clientId));
            pClientID.setType(Integer.class);

            propertyList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(Integer.parseInt(UserID));
            pUserID.setType(Integer.class);
            propertyList.add(pUserID);

            PropertyInfo pCustomerID = new PropertyInfo();
            pCustomerID.setName("pCustomerID");
            pCustomerID.setValue(CustomerID);
            pCustomerID.setType(Integer.class);
            propertyList.add(pCustomerID);

            PropertyInfo pMode = new PropertyInfo();
            pMode.setName("pMode");
            pMode.setValue("1");
            pMode.setType(Integer.class);
            propertyList.add(pMode);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(UserSecurityKey));
            pOKey.setType(Integer.class);
            propertyList.add(pOKey);

            String response = rpm.GetResponse(propertyList);

            return response;
        }

        @Override
        protected void onPostExecute(String JsonResposnce) {
            super.onPostExecute(JsonResposnce);
            // An "Invalid Request" reply sends the user to Login and skips all parsing.
            if (JsonResposnce.equals("Invalid Request")) {
                Intent myIntent = new Intent(timesheet_addnewtask.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(myIntent);
                return;
            }
            Gson gson = new Gson();
            // An empty JSON array clears the project text. When reached from a client row pick,
            // ProjectID was already set to "", so the add button then asks for a project.
            if (JsonResposnce.equals("[]")) {
                spinProject.setText("");
            } else {
                objProjectList = gson.fromJson(JsonResposnce,
                        ProjectDetails[].class);
                List<String> stringList = new ArrayList<String>();
                // Fills the labels that the id 1 project dialog reads on its first creation.
                if (objProjectList.length > 0) {
                    for (int i = 0; i < objProjectList.length; i++) {
                        stringList.add(objProjectList[i].ProjectName);
                    }
                    charProjectSequenceItems = stringList
                            .toArray(new CharSequence[stringList.size()]);
                }

                spinProject = (TextView) findViewById(R.id.project_spin);
                ArrayAdapter<ProjectDetails> dataAdapter = new ArrayAdapter<ProjectDetails>(
                        timesheet_addnewtask.this,
                        android.R.layout.simple_spinner_dropdown_item,
                        objProjectList);

                // Preselects the first project. For example, a reply with projects A and B sets
                // ProjectID to A's ID and shows A's name.
                ProjectDetails city = objProjectList[0];
                ProjectID = city.ProjectID;

                if (objProjectList.length > 0) {
                    spinProject.setText(city.ProjectName);
                }
            }
        }
    }

    // Shows a loading hint when the list is scrolled near its end
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {
        /**
         * visibleThreshold is how many rows from the end count as near the end; previousTotal and
         * loading track whether the list has grown since the last hint.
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
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                // A larger item count than last seen ends the loading state and moves to the next
                // page.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && (selfPageSize <= selfCurrentSize)) {
                Toast.makeText(getApplicationContext(), "Loading...",
                        Toast.LENGTH_SHORT).show();
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Number of times the item count has been seen to grow while loading.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Fetches the task-type lookup list and shows it in a modal dialog whose radio pick sets
     * TaskID and the task-type text.
     */
    public class FetchTaskDetails extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        FetchTaskDetails(SharedPreferences SharedPref1, Context application) {
            SharedPref = SharedPref1;
            this.CurrentApplication = application;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... string) {

            String domainUrl = SharedPref.getString(
                    "DomainURL", "");
            String clientId = SharedPref.getString(
                    "ClientiD", "");
            String UserID = SharedPref.getString(
                    "UserID", "");
            String UserSecurityKey = SharedPref.getString(
                    "UserSecurityKey", "");

            SoapRequestTime rpm = new SoapRequestTime(
                    "GetLookUp",
                    domainUrl);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(clientId));
            pClientID.setType(Integer.class);

            propertyList.add(pClientID);

            PropertyInfo pFieldInstanceID = new PropertyInfo();
            pFieldInstanceID.setName("pFieldInstanceID");
            pFieldInstanceID.setValue("181");
            pFieldInstanceID.setType(Integer.class);
            propertyList.add(pFieldInstanceID);

            PropertyInfo OKey = new PropertyInfo();
            OKey.setName("pOKey");
            OKey.setValue(String.valueOf(UserSecurityKey));
            OKey.setType(Integer.class);
            propertyList.add(OKey);

            String response = rpm.GetResponse(propertyList);

            return response;
        }

        @Override
        protected void onPostExecute(String JsonResposnce) {
            super.onPostExecute(JsonResposnce);
            if (JsonResposnce.equals("Invalid Request")) {
                Intent myIntent = new Intent(timesheet_addnewtask.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(myIntent);
                return;
            }
            Gson gson = new Gson();
            // Replaces objTaskList; row positions in the dialog below index into it.
            objTaskList = gson.fromJson(JsonResposnce,
                    TaskTypeDetails[].class);
            objModalList.clear();
            if (objTaskList.length > 0) {
                for (int i = 0; i < objTaskList.length; i++) {
                    CommonModalWindowDetails objCommon = new CommonModalWindowDetails();
                    // Rows show LookUpDescription, while LookUpID becomes TaskID when picked.
                    objCommon.SrcValue = objTaskList[i].LookUpDescription;
                    objCommon.SrcKey = objTaskList[i].LookUpID;
                    objModalList.add(objCommon);
                }
            }
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView header = (TextView) dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog
                    .findViewById(R.id.SpinnerDialogList);
            header.setText("Select Task");
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            objCommonAdaptor = new CommonModalWindowAdaptor(activity,
                    objModalList, SharedPref, 3, activity) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (inflater1 == null) {
                        inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    View rowView = super.getView(position, convertView, parent);

                    final TextView SrcValue = (TextView) rowView.findViewById(R.id.SrcValue);
                    final RadioButton SrcSelectValue = (RadioButton) rowView.findViewById(R.id.srcSelectValue);

                    SrcSelectValue.setTag(Integer.valueOf(position));

                    SrcValue.setText(getJsonItem(position).SrcValue);

                    SrcSelectValue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            TaskTypeDetails city = objTaskList[Integer
                                    .parseInt(tag)];
                            // Setting TaskID here is what lets the add button pass its task-type
                            // check.
                            TaskID = city.LookUpID;
                            SpinTask.setText(city.LookUpDescription);
                            dialog.dismiss();
                        }
                    });

                    return rowView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
            CommonModalListView.addFooterView(ProjectfooterLayout);
            TextView btnSelectedProject1 = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            btnSelectedProject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }
    }


    /**
     * Fetches the current client's projects when the project row is tapped. Unlike
     * FetchProjectDetails, it lets the user pick from a modal dialog instead of preselecting the
     * first project.
     */
    public class FetchProjectDetails1 extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "Welrolix", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        FetchProjectDetails1(SharedPreferences SharedPref1, Context application) {
            SharedPref = SharedPref1;
            this.CurrentApplication = application;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... string) {

            String domainUrl = SharedPref.getString(
                    "DomainURL", "");
            String clientId = SharedPref.getString(
                    "ClientiD", "");
            String UserID = SharedPref.getString(
                    "UserID", "");
            String UserSecurityKey = SharedPref.getString(
                    "UserSecurityKey", "");

            SoapRequestTime rpm = new SoapRequestTime(
                    "GetProjectList",
                    domainUrl);

            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(clientId));
            pClientID.setType(Integer.class);

            propertyList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            pUserID.setValue(Integer.parseInt(UserID));
            pUserID.setType(Integer.class);
            propertyList.add(pUserID);

            PropertyInfo pCustomerID = new PropertyInfo();
            pCustomerID.setName("pCustomerID");
            pCustomerID.setValue(CustomerID);
            pCustomerID.setType(Integer.class);
            propertyList.add(pCustomerID);

            PropertyInfo pMode = new PropertyInfo();
            pMode.setName("pMode");
            pMode.setValue("1");
            pMode.setType(Integer.class);
            propertyList.add(pMode);

            PropertyInfo pOKey = new PropertyInfo();
            pOKey.setName("pOKey");
            pOKey.setValue(String.valueOf(UserSecurityKey));
            pOKey.setType(Integer.class);
            propertyList.add(pOKey);

            String response = rpm.GetResponse(propertyList);

            return response;
        }

        @Override
        protected void onPostExecute(String JsonResposnce) {
            super.onPostExecute(JsonResposnce);
            if (JsonResposnce.equals("Invalid Request")) {
                Intent myIntent = new Intent(timesheet_addnewtask.this, Login.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("ChkInvalidRequest", "1");
                startActivity(myIntent);
                return;
            }
            Gson gson = new Gson();
            // Replaces objProjectList; the dialog rows built from it index into the same array.
            objProjectList = gson.fromJson(JsonResposnce,
                    ProjectDetails[].class);
            objModalList.clear();
            if (objProjectList.length > 0) {
                for (int i = 0; i < objProjectList.length; i++) {
                    CommonModalWindowDetails objCommon = new CommonModalWindowDetails();
                    objCommon.SrcValue = objProjectList[i].ProjectName;
                    objCommon.SrcKey = objProjectList[i].ProjectID;
                    objModalList.add(objCommon);
                }
            }
            // The project text is blanked before the list appears, but ProjectID keeps its
            // previous value until a row is picked.
            spinProject.setText("");
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView header = (TextView) dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            header.setText("Select Project");
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            objCommonAdaptor = new CommonModalWindowAdaptor(activity,
                    objModalList, SharedPref, 3, activity) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (inflater1 == null) {
                        inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    View rowView = super.getView(position, convertView, parent);

                    final TextView SrcValue = (TextView) rowView.findViewById(R.id.SrcValue);
                    final RadioButton SrcSelectValue = (RadioButton) rowView.findViewById(R.id.srcSelectValue);

                    SrcSelectValue.setTag(Integer.valueOf(position));

                    SrcValue.setText(getJsonItem(position).SrcValue);

                    SrcSelectValue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            // spinProject is looked up again by id; it refers to the same view set
                            // in onCreate.
                            spinProject = (TextView) findViewById(R.id.project_spin);
                            // The row tag gives the position; for example, tag "1" selects
                            // objProjectList[1] and its ProjectID.
                            ProjectDetails city = objProjectList[Integer
                                    .parseInt(tag)];
                            ProjectID = city.ProjectID;
                            if (objProjectList.length > 0) {
                                spinProject.setText(city.ProjectName);
                            }
                            dialog.dismiss();
                        }
                    });

                    return rowView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());
            CommonModalListView.addFooterView(ProjectfooterLayout);
            TextView btnSelectedProject1 = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            btnSelectedProject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }
    }


    /**
     * Posts the new task to the SaveTasks operation with the values captured by the add button,
     * then handles the reply.
     */
    public class SaveAddTaskTimeShet extends AsyncTask<String, Void, String> {
        private Context CurrentApplication;
        private SharedPreferences SharedPref;

        SaveAddTaskTimeShet(SharedPreferences SharedPref1, Context application) {
            SharedPref = SharedPref1;
            this.CurrentApplication = application;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute so it appears on the UI thread before the request starts;
            // every reply branch below cancels it.
            p5 = new ProgressDialog(timesheet_addnewtask.this);
            p5.setMessage("Loading");
            p5.show();
        }

        @Override
        protected String doInBackground(String... string) {
            String domainUrl = SharedPref.getString("DomainURL", "");
            String clientId = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String UserSecurityKey = SharedPref.getString("UserSecurityKey", "");
            SoapRequestTime rpm = new SoapRequestTime("SaveTasks", domainUrl);
            ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(clientId));
            pClientID.setType(String.class);
            propertyList.add(pClientID);
            PropertyInfo pProjectID = new PropertyInfo();
            pProjectID.setName("pProjectID");
            pProjectID.setValue(Integer.parseInt(ProjectID));
            pProjectID.setType(String.class);
            propertyList.add(pProjectID);
            PropertyInfo pTaskID = new PropertyInfo();
            pTaskID.setName("pTaskID");
            pTaskID.setType(String.class);
            pTaskID.setValue(Integer.parseInt(TaskID));
            propertyList.add(pTaskID);
            PropertyInfo pTaskName = new PropertyInfo();
            pTaskName.setName("pTaskName");
            pTaskName.setValue(String.valueOf(StrTaskName));
            pTaskName.setType(Integer.class);
            propertyList.add(pTaskName);
            PropertyInfo pTaskDescription = new PropertyInfo();
            pTaskDescription.setName("pTaskDescription");
            pTaskDescription.setValue(String.valueOf(strTaskDescription));
            pTaskDescription.setType(Integer.class);
            propertyList.add(pTaskDescription);
            // An empty estimate is sent as "0"; any other text is sent unchanged.
            if (EstimateInMin.equals("")) {
                EstimateInMin = "0";
            }
            PropertyInfo pEstimateinMin = new PropertyInfo();
            pEstimateinMin.setName("pEstimateinMin");
            pEstimateinMin.setValue(String.valueOf(EstimateInMin));
            pEstimateinMin.setType(Integer.class);
            propertyList.add(pEstimateinMin);
            PropertyInfo pDeadline = new PropertyInfo();
            pDeadline.setName("pDeadline");
            // StrDeadLine is "" unless a date was picked, so the deadline may be sent empty.
            pDeadline.setValue(StrDeadLine);
            pDeadline.setType(String.class);
            propertyList.add(pDeadline);
            PropertyInfo pIsbillable = new PropertyInfo();
            pIsbillable.setName("pIsbillable");
            pIsbillable.setValue(ISBillable);
            pIsbillable.setType(String.class);
            propertyList.add(pIsbillable);
            PropertyInfo pType = new PropertyInfo();
            pType.setName("pType");
            // The task type ID is sent twice, once as the parsed pTaskID and once as the string
            // pType.
            pType.setValue(TaskID);
            pType.setType(String.class);
            propertyList.add(pType);
            PropertyInfo OKey = new PropertyInfo();
            OKey.setName("pOKey");
            OKey.setValue(String.valueOf(UserSecurityKey));
            OKey.setType(Integer.class);
            propertyList.add(OKey);
            String response = rpm.GetResponse(propertyList);
            return response;
        }

        @Override
        protected void onPostExecute(String JsonResposnce) {
            super.onPostExecute(JsonResposnce);
            try {
                // An "Invalid Request" reply opens Login with the ChkInvalidRequest extra set to
                // "1", and closes the progress dialog.
                if (JsonResposnce.equals("Invalid Request")) {
                    Intent myIntent = new Intent(timesheet_addnewtask.this, Login.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("ChkInvalidRequest", "1");
                    startActivity(myIntent);
                    p5.cancel();
                    return;
                }

                // An empty response only closes the progress dialog and stays on this screen; any
                // other response is treated as a successful save; "Invalid Request" returns earlier.
                if (JsonResposnce.equals("")) {
                    p5.cancel();
                } else {
                    {
                        p5.cancel();
                        // Confirms the save, removes the stored "TimeAddTask_Date" value and opens
                        // the time-entry screen.
                        Toast.makeText(timesheet_addnewtask.this
                                        .getBaseContext(), "New task saved successfully",
                                Toast.LENGTH_LONG).show();
                        SharedPreferences sh = getApplicationContext().getSharedPreferences("Welrolix", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sh.edit();
                        edit.remove("TimeAddTask_Date");
                        // apply() writes the removal in the background without blocking this
                        // UI-thread callback.
                        edit.apply();
                        Intent myIntent = new Intent(timesheet_addnewtask.this, timesheet_timeentrydetails.class);
                        // CLEAR_TOP with NEW_TASK returns to an existing time-entry screen, if
                        // there is one in the task, instead of stacking a new one above this form.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while handling the reply is only printed, and the user
                // stays on this screen.
                e.printStackTrace();
            }
        }
    }

}
