/*
 * Adapter for the outer list of the training-hours screen, with one row per entry of the month
 * list showing the month name and its hours. Each time a row is drawn, getView scans the whole
 * session list for entries whose MonthValue equals that row's Month. It hands the matches to a
 * nested list backed by Learning_spenttraining_session_list. Both lists are the caller's own
 * objects, so anything the caller changes in them shows on the next redraw. A static helper can
 * size a ListView to the total height of its rows.
 */
package com.welrolix.www.welrolix;

import Learning.LearningTrainingHoursList;
import Learning.LearningTrainingSessionList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Learning_spenttraining_main_rootdetails extends BaseAdapter {
    LearningTrainingHoursList objTraining ;
    private List<LearningTrainingHoursList> objLearningDetailsList = new ArrayList<LearningTrainingHoursList>();

    private List<LearningTrainingSessionList> objLearningDetailsSessionList = new ArrayList<LearningTrainingSessionList>();
    private List<LearningTrainingSessionList> objLearningDetailsSessionListNew = new ArrayList<LearningTrainingSessionList>();


    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    private LayoutInflater inflater;
    private SharedPreferences SharedPref;
    public Activity activity;
    private Integer mContext;
    private Context CurrentApplication;



    public Learning_spenttraining_main_rootdetails(){}

    /**
     * A null list is ignored and the empty default stays, so getCount returns 0 instead of
     * failing. SharedPref and CurrentApplication are passed on to each row's session adapter.
     */
    public  Learning_spenttraining_main_rootdetails(Activity activity, List<LearningTrainingHoursList> _objLearningDetailsList, List<LearningTrainingSessionList> _objLearningDetailsSessionList, SharedPreferences _objSharedPref, Integer _objContext, Context _objCurrentApplication) {
        this.activity = activity;

        if(_objLearningDetailsList != null)
        {
            this.objLearningDetailsList = _objLearningDetailsList;
        }
        if(_objLearningDetailsSessionList != null)
        {
            this.objLearningDetailsSessionList = _objLearningDetailsSessionList;

        }
        this.SharedPref = _objSharedPref;
        this.mContext = _objContext;
        this.CurrentApplication = _objCurrentApplication;
     }

    @Override
    public int getCount() {
        // The row count is the month count; sessions never add rows to this list.
        return objLearningDetailsList.size();
    }
    @Override
    public Object getItem(int i) {
        try
        {
            // An out-of-range index yields a plain new Object instead of an exception.
            return objLearningDetailsList.get(i);
        }
        catch(Exception ex)
        {
            return new Object();
        }
    }

    public LearningTrainingHoursList getJsonItem(Integer i) {
        LearningTrainingHoursList objTempLearningDetailsList  = new LearningTrainingHoursList();
        // List.get throws IndexOutOfBoundsException for a bad index; getView only asks for
        // positions below getCount.
        objTempLearningDetailsList = objLearningDetailsList.get(i);
        return objTempLearningDetailsList;
    }
    public String getJsonString(String name, JSONObject row) {
        try
        {
            // Any failure, such as a missing key, gives an empty string.
            return row.getString(name);
        }
        catch(Exception ex)
        {
            return "";
        }
    }
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the position and not the month if the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // A recycled row keeps its old views. The text fields and the nested adapter are all
            // set again below, so nothing from the row's previous month remains.
            convertView = inflater.inflate(R.layout.learning_spenttraining_main_rootdetails, null);
        }
        final TextView MonthText        = (TextView) convertView.findViewById(R.id.txtMonth);
        final TextView NoOfHours        = (TextView) convertView.findViewById(R.id.txtHours);

        LearningTrainingHoursList objTempLearningDetailsList = getJsonItem(i);
        final String ID = String.valueOf(i);
        MonthText.setText(objTempLearningDetailsList.MonthText);

        NoOfHours.setText(objTempLearningDetailsList.NoOfHours + " Hrs");

        // A new list for every row, so each row's inner adapter keeps its own month's sessions.
        objLearningDetailsSessionListNew = new ArrayList<LearningTrainingSessionList>();

        // collect the sessions that belong to this month
        if(objLearningDetailsSessionList.size() > 0)
        {
            for(int j=0;j < objLearningDetailsSessionList.size();j++)
            {
                // A session joins a row only on an exact equals match. For example, a row with
                // Month 3 gets every session whose MonthValue equals 3, and a session that matches
                // no month appears in no row.
                if(objLearningDetailsSessionList.get(j).MonthValue.equals(objTempLearningDetailsList.Month))
                {
                    objLearningDetailsSessionListNew.add(objLearningDetailsSessionList.get(j));
                }
            }
        }

        ListView listInnerTrainingHours = (ListView) convertView.findViewById(R.id.listInnerTrainingHours);
       // A new session adapter is set on every draw, so scrolling back to a month rebuilds its
       // nested list from the filtered copy.
       listInnerTrainingHours.setAdapter(new Learning_spenttraining_session_list(activity, objLearningDetailsSessionListNew, SharedPref, 3, CurrentApplication));
        listInnerTrainingHours.setOnScrollListener(new EndlessScrollListener());

        return convertView;
    }

    /**
     * Same counting logic as the activity's EndlessScrollListener1; a new instance is made on each
     * draw, so its counters restart each time the row is shown.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // near the end of the list; no further pages are loaded
                selfPageSize.intValue();
                selfCurrentSize.intValue();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
    }

    /**
     * Same measuring helper as in the activity: rows are measured with unspecified specs and
     * summed with a divider between each pair; it returns false when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return false;
        }
        int numberOfItems = listAdapter.getCount();

        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(
                    0,
                    0
            );
            totalItemsHeight += item.getMeasuredHeight();
        }

        int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return true;

    }
}
