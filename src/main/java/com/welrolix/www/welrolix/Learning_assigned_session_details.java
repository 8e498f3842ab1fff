/*
 * Backs a list of assigned training sessions, with one row per LearningTrainingSessionList showing
 * its program and session title, venue, time, date and program type. The calendar button on each
 * row carries that row's session ID as a tag. A click looks the session up by that ID in the same
 * list and turns its start and end strings into millis. It then opens a calendar editor through an
 * ACTION_EDIT intent filled with the title, description, location and times.
 */
package com.welrolix.www.welrolix;

import Learning.LearningTrainingSessionList;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.CalendarContract.Events;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Learning_assigned_session_details extends BaseAdapter
{
    public Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty, so a null list passed to the constructor leaves getCount at 0 instead of
     * failing.
     */
    private List<LearningTrainingSessionList> objLearningDetailsList = new ArrayList<LearningTrainingSessionList>();
    private SharedPreferences SharedPref;
    private Integer mContext = 0;
    private Context CurrentApplication;
    LearningTrainingSessionList objTraining;

    public Learning_assigned_session_details(Activity activity, List<LearningTrainingSessionList> lstObject, SharedPreferences SharedRef,Integer objContext,
                                             Context context)
    {
        this.activity = activity;
        if(lstObject!=null) {
            // The caller's list is kept by reference, so changes the caller makes to it show up
            // the next time rows are drawn.
            this.objLearningDetailsList = lstObject;
        }
        SharedPref=SharedRef;
        mContext=objContext;
        CurrentApplication = context;
    }

    @Override
    public int getCount() {

        return objLearningDetailsList.size();
    }
    @Override
    public Object getItem(int location) {

        // Any lookup failure, such as a position outside 0..size-1, returns a fresh plain Object
        // instead of throwing. A caller that casts it to LearningTrainingSessionList would get a
        // ClassCastException.
        try
        {
            return objLearningDetailsList.get(location);
        }
        catch(Exception e){
            return new Object();
        }
    }
    @Override
    public long getItemId(int location) {
        return location;
    }

    /**
     * Unlike getItem, this lookup throws for an out-of-range position. The empty object made first
     * is replaced at once by the list element.
     */
    public LearningTrainingSessionList getJsonItem(Integer intPos)
    {
        LearningTrainingSessionList objJsonItem = new LearningTrainingSessionList();
        objJsonItem = objLearningDetailsList.get(intPos);
        return objJsonItem;
    }

    /**
     * Returns the value under strKey as text. A missing key or a null jObj raises an exception
     * that is caught here, so either yields an empty string.
     */
    public String getJsonString(String strKey,JSONObject jObj)
    {
        try {
            return jObj.getString(strKey);
        }catch (Exception e)
        {
            return  "";
        }
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The inflater is fetched once from the activity and kept for later rows. A recycled
        // convertView is reused, so every field below is set again on each call to overwrite the
        // old row's values.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_learning_assigned_session_details, null);

        final TextView lblTitle = (TextView) convertView.findViewById(R.id.spenthour_title);
        final TextView lblPlace = (TextView) convertView.findViewById(R.id.place);
        final TextView lblTimeDuration = (TextView) convertView.findViewById(R.id.time_duration);
        final TextView lblMonthDuration = (TextView) convertView.findViewById(R.id.month_duration);
        final TextView lblModeOf = (TextView) convertView.findViewById(R.id.mode_of);
        final TextView lblSessionTitle = (TextView) convertView.findViewById(R.id.session_inn_title);
        final FontAwesomeTextView btnaddtoCalender = (FontAwesomeTextView)convertView.findViewById(R.id.btnaddtoCalender);

        LearningTrainingSessionList objelement = getJsonItem(position);
        String strRowID = String.valueOf(position);
        lblTitle.setText(objelement.ProgramTitle);
        lblSessionTitle.setText(objelement.SessionTitle);
        lblPlace.setText(objelement.SessionVenue);
        lblTimeDuration.setText(objelement.SessionTime);
        lblMonthDuration.setText(objelement.SessionDate);
        lblModeOf.setText(objelement.ProgramType);
        // The tag is set again on each bind, so after recycling the click handler reads the
        // session shown now, not the one first drawn in this view.
        btnaddtoCalender.setTag(objelement.SessionID);




        btnaddtoCalender.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {

                // The session is found by ID, not by position, and both sides are parsed as
                // integers, so "07" matches "7". The loop does not stop at a match, so with
                // duplicate IDs the last one wins. With no match, objTraining stays a freshly
                // constructed object.
                String SessionId=String.valueOf(view.getTag());
                LearningTrainingSessionList objTraining = new LearningTrainingSessionList();
                if(objLearningDetailsList.size()>0) {
                    for (int i = 0; i < objLearningDetailsList.size(); i++) {
                        if(Integer.parseInt(objLearningDetailsList.get(i).SessionID)==Integer.parseInt(SessionId)) {
                            objTraining = objLearningDetailsList.get(i);
                        }
                    }
                }
                    Intent calIntent = new Intent(Intent.ACTION_EDIT);
                    calIntent.setType("vnd.android.cursor.item/event");
                    calIntent.putExtra("title", objTraining.SessionTitle );
                    calIntent.putExtra("description", objTraining.SessionDesc);
                    calIntent.putExtra("eventLocation", objTraining.SessionVenue);
                    // The event is sent as a single timed event, using the start and end times
                    // parsed below.
                    calIntent.putExtra(Events.RRULE, (String) null);
                    calIntent.putExtra(Events.ALL_DAY, false);
                    Calendar startDate=Calendar.getInstance();
                    Integer mStartYear =0,mStartMonth=0,mStartDay=0,mStartHour=0,mStartMinuter=0;

                    // The part of StartDate before "T" is split on "-" into year, month and day.
                    // Calendar months count from 0, so a month of "07" becomes 6.
                    String []strStartDate = objTraining.StartDate.split("T");
                    if (strStartDate.length > 0)
                    {
                        strStartDate = strStartDate[0].split("-");
                        mStartYear = Integer.parseInt(strStartDate[0]);
                        mStartMonth = Integer.parseInt(strStartDate[1])-1;
                        mStartDay = Integer.parseInt(strStartDate[2]);
                    }

                    // The text after "T" in StartTime is split on ":", so "…T09:30:00" gives hour
                    // 9 and minute 30. A value without "T" has no second element and throws
                    // ArrayIndexOutOfBoundsException.
                    String []strStartTime = objTraining.StartTime.split("T");
                    if (strStartTime.length > 0)
                    {
                        strStartTime = strStartTime[1].split(":");
                        mStartHour  =Integer.parseInt(strStartTime[0]);
                        mStartMinuter=Integer.parseInt(strStartTime[1]);
                    }
                    // set does not touch seconds or milliseconds, so these keep the values taken
                    // from getInstance at the moment of the click.
                    startDate.set(mStartYear, mStartMonth, mStartDay,mStartHour,mStartMinuter);

                    Calendar endDate=Calendar.getInstance();
                    Integer mEndYear =0,mEndMonth=0,mEndDay=0,mEndHour=0,mEndMinuter=0;

                    // The end moment is built the same way, from EndDate and EndTime.
                    String []strEndDate = objTraining.EndDate.split("T");
                    if (strEndDate.length > 0)
                    {
                        strEndDate = strEndDate[0].split("-");
                        mEndYear  = Integer.parseInt(strEndDate[0]);
                        mEndMonth = Integer.parseInt(strEndDate[1])-1;
                        mEndDay   = Integer.parseInt(strEndDate[2]);
                    }

                    String []strEndTime = objTraining.EndTime.split("T");
                    if (strEndTime.length > 0)
                    {
                        strEndTime = strEndTime[1].split(":");
                        mEndHour  =Integer.parseInt(strEndTime[0]);
                        mEndMinuter=Integer.parseInt(strEndTime[1]);
                    }

                    endDate.set(mEndYear, mEndMonth, mEndDay,mEndHour,mEndMinuter);
                    // The same millis go out under both the Events names dtstart/dtend and the
                    // beginTime/endTime keys. They are read in the device's default time zone, as
                    // used by Calendar.getInstance.
                    calIntent.putExtra("dtstart", startDate.getTimeInMillis());
                    calIntent.putExtra("dtend", endDate.getTimeInMillis());
                    calIntent.putExtra("beginTime", startDate.getTimeInMillis());
                    calIntent.putExtra("endTime", endDate.getTimeInMillis());
                    activity.startActivity(calIntent);


            }
        });


        return convertView;
    }
}
