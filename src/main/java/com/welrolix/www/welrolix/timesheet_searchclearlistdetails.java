/*
 * Binds a list of selected tasks to rows that each show the task, customer and project name, with
 * a remove icon that deletes that row's entry and refreshes the list. The list given to the
 * constructor is kept by reference, so each removal also changes the caller's list. Every bind
 * copies the stored request ID and week day from the shared preferences into fields. An inner
 * scroll listener counts how often the row count grows and shows a short "Loading..." notice when
 * the user scrolls near the end.
 */
package com.welrolix.www.welrolix;

import Timesheet.ProjectTaskDetails;
import Timesheet.TaskSelectedDetails;
import Timesheet.WorkflowRequest;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class timesheet_searchclearlistdetails extends BaseAdapter  {
    private Activity activity;
    private SharedPreferences SharedPref;
    private LayoutInflater inflater;
    private LayoutInflater inflater1;
    private ListView ListProjecTaskName;
    private Context CurrentApplication;
    public List<TaskSelectedDetails> ProjectListNew = new ArrayList<TaskSelectedDetails>();
    String TaskIDs = "";
    ProgressDialog progressDialog;
    CheckBox chkSelectedTask;
    WorkflowRequest objWorkFlowDetails;
    TextView AddTaskbutton;
    timesheet_searchclearlistdetails timeSearchAdaptor;
    private Integer mContext;
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    ProjectTaskDetails objProjectDetails;
    String WorkFlowRequestID;
    String WeekDay;

    public timesheet_searchclearlistdetails(Activity _activity, List<TaskSelectedDetails> ObjList,SharedPreferences PrefNew,Integer CurrentID,Context CurrentApplcn) {
        activity = _activity;
        // The list is kept, not copied: the remove icon's handler deletes from this same list
        // object.
        ProjectListNew = ObjList;
        SharedPref = PrefNew;
        mContext = CurrentID;
        CurrentApplication=CurrentApplcn;
    }


    @Override
    public int getCount() {
        return ProjectListNew.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns a plain placeholder Object instead of throwing.
        try {
            return ProjectListNew.get(position);
        } catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Unlike getItem, this calls List.get directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public TaskSelectedDetails getJsonItem(Integer position) {
        TaskSelectedDetails ExpReport = new TaskSelectedDetails();
        ExpReport = ProjectListNew.get(position);
        return ExpReport;
    }

    /**
     * Returns the string under the given key, or an empty string whenever the lookup throws, for
     * example when the key is absent or ObjItem is null.
     */
    public String getJsonString(String Json, JSONObject ObjItem) {
        try {
            return ObjItem.getString(Json);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Integer IRequestID = 0;

        // The inflater is created on the first bind and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        // Only a null convertView is inflated; a recycled row keeps its views, and all three texts
        // and the tag are rebound below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.timesheet_search_clearlist_details, null);

        final TextView txtTaskName = (TextView) convertView.findViewById(R.id.taskdetailList);
        final TextView txtCustomerNAme = (TextView) convertView.findViewById(R.id.taskdetailcust_val);
        final TextView txtProjectName = (TextView) convertView.findViewById(R.id.taskdetailproj_val);
        final FontAwesomeTextView txtclsicon = (FontAwesomeTextView) convertView.findViewById(R.id.removetask);

        SharedPreferences.Editor editor = SharedPref.edit();
        WorkFlowRequestID = SharedPref.getString("Timesheet_RequestID", "");
        WeekDay = SharedPref.getString("Timesheet_WeekDay", "");

        TaskSelectedDetails ObjVal;
        ObjVal = getJsonItem(position);

        // The tag is rewritten on every bind, so a recycled row's icon always carries the position
        // it currently shows.
        txtclsicon.setTag(position);

        txtTaskName.setText(ObjVal.TaskName);
        txtCustomerNAme.setText(ObjVal.CustomerName);
        txtProjectName.setText(ObjVal.ProjectName);

        txtclsicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final String tag = String.valueOf(v.getTag());
                    // Example: removing position 1 from [A, B, C] leaves [A, C];
                    // notifyDataSetChanged then rebinds, and C's icon gets tag 1.
                    final int itemToRemove = Integer.parseInt(tag);
                    ProjectListNew.remove(itemToRemove);
                    notifyDataSetChanged();
            }
        });



        return convertView;
    }


    /**
     * Counts load rounds by watching totalItemCount grow. Loading starts true and becomes false
     * once the total exceeds previousTotal, which also increments currentPage. It becomes true
     * again when the user nears the end of the list.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // How many items before the end of the list trigger loading.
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
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // Near-end test: with 20 items, 6 visible and the first visible at index 10, 20 - 6 =
            // 14 <= 10 + 5 = 15, so the notice shows. With the fields' starting values 5 and 100,
            // the page-size check holds. Setting loading back to true blocks further notices until
            // the total grows past previousTotal.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && selfPageSize <= selfCurrentSize) {
                Toast.makeText(CurrentApplication,"Loading...",Toast.LENGTH_SHORT).show();
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * This is 0 before any scroll callback and becomes 1 on the first callback that reports
         * any items.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

}
