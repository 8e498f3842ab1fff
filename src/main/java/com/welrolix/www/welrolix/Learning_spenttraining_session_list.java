/*
 * Adapter for the nested list inside one month row, showing one session per item with its program
 * title, session title, venue, time, date, program type and hours. It reads only from the list
 * passed to its constructor, which the month adapter builds afresh for each row it draws.
 */
package com.welrolix.www.welrolix;

import Learning.LearningTrainingSessionList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Learning_spenttraining_session_list extends BaseAdapter {
    LearningTrainingSessionList objTraining ;
    private List<LearningTrainingSessionList> objLearningDetailsList = new ArrayList<LearningTrainingSessionList>();

    private LayoutInflater inflater;
    private SharedPreferences SharedPref;
    public Activity activity;
    private Integer mContext;
    private Context CurrentApplication;

    /**
     * A null list leaves the empty default, so the nested list shows no rows.
     */
    public  Learning_spenttraining_session_list(Activity activity, List<LearningTrainingSessionList> _objLearningDetailsList, SharedPreferences _objSharedPref, Integer _objContext, Context _objCurrentApplication) {
        this.activity = activity;

        if(_objLearningDetailsList != null)
        {
            this.objLearningDetailsList = _objLearningDetailsList;
        }
        this.SharedPref = _objSharedPref;
        this.mContext = _objContext;
        this.CurrentApplication = _objCurrentApplication;
    }

    @Override
    public int getCount() {
        return objLearningDetailsList.size();
    }
    @Override
    public Object getItem(int i) {
        try
        {
            return objLearningDetailsList.get(i);
        }
        catch(Exception ex)
        {
            // An out-of-range position returns a plain Object instead of throwing.
            return new Object();
        }
    }

    public LearningTrainingSessionList getJsonItem(Integer i) {
        LearningTrainingSessionList objTempLearningDetailsList  = new LearningTrainingSessionList();
        // Throws for an index outside the list; getView is only called for positions below
        // getCount.
        objTempLearningDetailsList = objLearningDetailsList.get(i);
        return objTempLearningDetailsList;
    }
    public String getJsonString(String name, JSONObject row) {
        try
        {
            // Returns an empty string when the key is missing or the read fails.
            return row.getString(name);
        }
        catch(Exception ex)
        {
            return "";
        }
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // The views are looked up again on each call, so a recycled row is fully overwritten
            // with the current session's fields.
            convertView = inflater.inflate(R.layout.activity_learning_spenttraining_session_list, null);
        }
        final TextView SessionTitle     = (TextView) convertView.findViewById(R.id.spenthour_title);
        final TextView SessionVenue     = (TextView) convertView.findViewById(R.id.place);
        final TextView SessionTime      = (TextView) convertView.findViewById(R.id.time_duration);
        final TextView SessionDate      = (TextView) convertView.findViewById(R.id.month_duration);
        final TextView MonthValue       = (TextView) convertView.findViewById(R.id.mode_of);
        final TextView NoofHours        = (TextView) convertView.findViewById(R.id.actual_hours);
        final TextView SessionProgramTitle   = (TextView) convertView.findViewById(R.id.session_inn_title);

        LearningTrainingSessionList objTempLearningDetailsList = getJsonItem(i);
        final String ID = String.valueOf(i);


        SessionProgramTitle.setText(objTempLearningDetailsList.ProgramTitle);

        SessionTitle.setText(objTempLearningDetailsList.SessionTitle);

        SessionVenue.setText(objTempLearningDetailsList.SessionVenue);

        SessionTime.setText(objTempLearningDetailsList.SessionTime);

        SessionDate.setText(objTempLearningDetailsList.SessionDate);

        // The view held in MonthValue (id mode_of) is given ProgramType, not the session's
        // MonthValue.
        MonthValue.setText(objTempLearningDetailsList.ProgramType);

        // The hours are shown exactly as sent, without the " Hrs" suffix that the month row adds.
        NoofHours.setText(objTempLearningDetailsList.NoofHours);

        return convertView;
    }

}
