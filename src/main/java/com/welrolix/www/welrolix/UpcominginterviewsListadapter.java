/*
 * Backs a list of upcoming interviews. Each row shows one Interview's position, venue, time range,
 * candidate, the first two parts of its interview day, round name and a two-digit interviewer
 * count. Tapping a row clears evaluation entries from the shared preferences and opens
 * ApplicationEvaluation with that row's opening, interview, template, round type and candidate
 * IDs. Tapping the row's calendar icon parses the interview day and the start and end times into
 * Calendar values and hands them to a calendar app as an event to edit. The list, preferences and
 * Activity are supplied by the caller and stored by reference.
 */
package com.welrolix.www.welrolix;

import User.Interview;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class UpcominginterviewsListadapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Taken from GlobalVariables when the adapter is built; getView fetches it again if it is
     * still null at bind time.
     */
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * Interviews in display order; the positions passed to getView, getItem and getJsonItem index
     * straight into this list.
     */
    private List<Interview> LeaveRequests;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;

    public UpcominginterviewsListadapter(Activity activity, List<Interview> LeaveRequests, SharedPreferences SharedPref, Integer Context, Context Current) {
        this.activity = activity;
        this.LeaveRequests = LeaveRequests;
        this.SharedPref = SharedPref;
        this.mContext = Context;
        this.CurrentApplication = Current;
    }

    @Override
    public int getCount() {
        return LeaveRequests.size();
    }

    @Override
    public Object getItem(int location) {
        // An index outside the list is caught and answered with a fresh plain Object instead of an
        // exception, so a caller must check the type before casting to Interview.
        try {
            return LeaveRequests.get(location);
        } catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Returns the list's own Interview object at that position; the new Interview made first is
     * replaced, and an index outside the list throws from List.get.
     */
    public Interview getJsonItem(Integer position) {

        Interview ReviewList = new Interview();

        ReviewList = LeaveRequests.get(position);

        return ReviewList;
    }

    /**
     * Reads a string field from a JSON object and returns an empty string when the key is absent
     * or any other exception occurs, so a missing key looks the same as an empty value.
     */
    public String getJsonString(String Key, JSONObject jObect) {
        try {
            String ReturnString;
            ReturnString = jObect.getString(Key);
            return ReturnString;
        } catch (Exception ex) {
            String ReturnString;
            ReturnString = "";
            return ReturnString;
        }
    }

    /**
     * Holds the position name of whichever row getView bound most recently; every bind overwrites
     * it, so it does not follow any particular row.
     */
    String posi;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up once and kept. A recycled convertView is reused, so every view
        // below is filled again and every listener is set again on each bind, or a reused row
        // would keep the previous interview's text and click targets.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.activity_upcominginterviews_listadapter, null);

        if (imageLoader == null)
            imageLoader = GlobalVariables.getInstance().getImageLoader();

        NetworkImageView NetworkImage = (NetworkImageView) convertView
                .findViewById(R.id.employeepic);

        TextView positionname = (TextView) convertView
                .findViewById(R.id.positionname);

        TextView venue = (TextView) convertView
                .findViewById(R.id.venue);

        TextView starttime = (TextView) convertView
                .findViewById(R.id.starttime);

        TextView candidatename = (TextView) convertView
                .findViewById(R.id.candidatename);

        TextView dateselect = (TextView) convertView
                .findViewById(R.id.dateselect);

        TextView datepick = (TextView) convertView
                .findViewById(R.id.datepick);

        TextView tempname = (TextView) convertView
                .findViewById(R.id.tempnamevalue);

        TextView apname = (TextView) convertView
                .findViewById(R.id.applicantname3);

        FontAwesomeTextView fontAwesomeTextView = (FontAwesomeTextView) convertView.findViewById(R.id.rec_calender);

        // The listeners below capture this object, so each row's clicks act on the interview that
        // was bound to it at that moment.
        Interview LeaveList = getJsonItem(position);
        positionname.setText(LeaveList.PositionName);
        posi=positionname.getText().toString();

        venue.setText(LeaveList.Venue);

        String dateTime = LeaveList.StartTime + "  -  " + LeaveList.EndTime;
        starttime.setText(dateTime);

        candidatename.setText(LeaveList.CandidateName);

        String interviewDay = LeaveList.InterviewDay;
        // Only the first two space-separated parts of the day string are shown, each in its own
        // view.
        if(interviewDay != null)
        {
            String[] interviewdays = interviewDay.split(" ");
            // split always returns at least one element; a day with no space leaves the second
            // field empty.
            if(interviewdays.length > 0) {
                dateselect.setText(interviewdays[0]);
                datepick.setText(interviewdays.length > 1 ? interviewdays[1] : "");
            }
        }

       // A one-character count is padded with a leading zero, so "3" becomes "03"; longer counts
       // are shown unchanged. InterviewerCount must not be null here.
       if(LeaveList.InterviewerCount.length() ==1){
           apname.setText("0"+LeaveList.InterviewerCount);
       }else{
           apname.setText(LeaveList.InterviewerCount);

       }

        tempname.setText(LeaveList.RoundName);

        // Copied into final locals so the row click listener can still pass them on after getView
        // has returned.
        final String openid=LeaveList.OpeningID;
        final String interviewid=LeaveList.InterviewID;
        final String templateid=LeaveList.TemplateID;
        final String roundtypeid=LeaveList.RoundType;
        final String candidateid=LeaveList.CandidateID;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // clear evaluation data left over from a previous evaluation
                SharedPreferences.Editor editor = SharedPref.edit();
                editor.remove("apiImageFileName1");
                editor.remove("DeleteBitMapImages");
                editor.remove("imageFileName1");
                editor.remove("RecommendValue");
                editor.remove("OverallRemarks");
                editor.remove("score");
                editor.remove("rate");
                editor.remove("nam");
                editor.remove("SharedOpeningDetails");
                editor.apply();

                // ApplicationEvaluation receives the five IDs under these keys, plus the position
                // name under "posi".
                Intent intent = new Intent(activity,ApplicationEvaluation.class);
                intent.putExtra("openingid", openid);
                intent.putExtra("interviewid", interviewid);
                intent.putExtra("templateid",templateid);
                intent.putExtra("roundtypeid",roundtypeid);
                intent.putExtra("candidateid",candidateid);
                intent.putExtra("posi",LeaveList.PositionName);
                activity.startActivity(intent);
            }
        });

        // The tag holds the candidate ID, but the listener below finds its interview through the
        // captured LeaveList.
        fontAwesomeTextView.setTag(LeaveList.CandidateID);
        fontAwesomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as an empty Interview and is replaced only when the loop finds this row's
                // object by reference.
                Interview interview = new Interview();
                if (LeaveRequests.size() > 0)
                {
                    for (int i = 0; i < LeaveRequests.size(); i++) {
                        // Only this row's own interview matches, so a candidate with several
                        // interviews gets the one that was tapped; with none the event is built
                        // from an empty Interview.
                        if (LeaveRequests.get(i) == LeaveList) {
                            interview = LeaveRequests.get(i);
                        }
                    }
                }
                // ACTION_EDIT with the event item type asks a calendar app to open a pre-filled
                // event editor, which the user can still change or discard.
                Intent calIntent = new Intent(Intent.ACTION_EDIT);

                // calendar event
                calIntent.setType("vnd.android.cursor.item/event");

                // set title
                calIntent.putExtra("title", interview.PositionName);

                // Location
                calIntent.putExtra("eventLocation", interview.Venue);

                // A single timed event using the start and end times below.
                calIntent.putExtra("allDay", false);

                // Starts from the current moment; the five-field set call below replaces the date,
                // hour and minute but keeps the current seconds and milliseconds.
                Calendar Starttimings = Calendar.getInstance();



                // The day string is read as day, month abbreviation and year, separated by spaces.
                // For example, a first part of 7 with "Mar" gives days 7 and month 3. Any text
                // other than the twelve English abbreviations yields month 0, and a string with
                // fewer than three parts makes the indexing or parsing throw.
                String day = interview.InterviewDay;
                int year = 0;
                Integer month = 0 ;
                Integer days = 0;
                String[] Sdate = day.split(" ");
                if(Sdate.length > 0)
                {
                    year =  Integer.parseInt(Sdate[2]);
                    month =  Sdate[1].equals("Jan") ? 1 : Sdate[1].equals("Feb") ? 2 : Sdate[1].equals("Mar") ? 3 : Sdate[1].equals("Apr") ? 4 : Sdate[1].equals("May") ? 5 : Sdate[1].equals("Jun") ? 6 : Sdate[1].equals("Jul") ? 7 : Sdate[1].equals("Aug") ? 8 : Sdate[1].equals("Sep") ? 9 : Sdate[1].equals("Oct") ? 10 : Sdate[1].equals("Nov") ?11 : Sdate[1].equals("Dec") ? 12 : 0;
                    days = Integer.parseInt(Sdate[0]);
                }

                String sTime = interview.StartTime;
                Integer Hour =0;
                Integer Min = 0;
                // The part before the first space gives the time and the AM/PM part after it sets
                // the half of the day, e.g. "09:30 PM" gives hour 21 and minute 30.
                String[] STimes = sTime.split(" ");
                if(STimes.length > 0)
                {
                    String[] Time = STimes[0].split(":") ;
                    Hour =  to24Hour(Integer.parseInt(Time[0]), STimes);
                    Min = Integer.parseInt(Time[1]);
                }
                // Calendar months are zero-based
                Starttimings.set(year,month - 1,days,Hour,Min );

                // The end reuses the start's year, month and day; only its hour and minute come
                // from EndTime.
                Calendar Endtimings = Calendar.getInstance();

                String eTime = interview.EndTime;
                String[] ETimes = eTime.split(" ");
                if(ETimes.length > 0)
                {
                    String[] Time = ETimes[0].split(":") ;
                    Hour =  to24Hour(Integer.parseInt(Time[0]), ETimes);
                    Min = Integer.parseInt(Time[1]);
                }

                Endtimings.set(year,month - 1,days,Hour,Min );

                // The same millisecond values are placed under both the event column names and the
                // begin and end time extras.
                calIntent.putExtra("dtstart", Starttimings.getTimeInMillis());
                calIntent.putExtra("dtend", Endtimings.getTimeInMillis());
                calIntent.putExtra("beginTime", Starttimings.getTimeInMillis());
                calIntent.putExtra("endTime", Endtimings.getTimeInMillis());

                activity.startActivity(calIntent);

            }
        });

        return convertView;
    }

    /**
     * Converts a 12-hour clock hour using the suffix in parts[1]. An hour from 1 to 11 with PM
     * gains 12, 12 AM becomes 0 and 12 PM stays 12. With no suffix, the hour is returned
     * unchanged.
     */
    private int to24Hour(int hour, String[] parts) {
        if (parts.length > 1 && parts[1].equalsIgnoreCase("PM") && hour < 12) return hour + 12;
        if (parts.length > 1 && parts[1].equalsIgnoreCase("AM") && hour == 12) return 0;
        return hour;
    }

    private void BindInterviewers(View convertView, String applicantIds) {
        GlobalVariables.getInstance().getImageLoader();

    }

    @Override
    public long getItemId(int position) {
        // Item IDs are simply row positions, so they change whenever the list is reordered.
        return position;
    }

}
