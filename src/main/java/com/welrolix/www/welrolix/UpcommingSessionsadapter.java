/*
 * Backs a read-only list of upcoming sessions, one row per UpcomingSession showing its title,
 * venue, start and end time, and start and end date; rows have no click handling.
 */
package com.welrolix.www.welrolix;

import User.UpcomingSession;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class UpcommingSessionsadapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();
    /**
     * Sessions in display order; the positions passed to getView, getItem and getJsonItem index
     * straight into this list.
     */
    private List<UpcomingSession> LeaveRequests;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;

    public UpcommingSessionsadapter(Activity activity, List<UpcomingSession> LeaveRequests, SharedPreferences SharedPref, Integer Context, Context Current) {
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
        // An index outside the list is caught and answered with a fresh plain Object rather than
        // an exception, so callers must check the type before casting.
        try {
            return LeaveRequests.get(location);
        } catch (Exception ex) {
            return new Object();
        }
    }

    /**
     * Returns the list's own session object; the placeholder made first is replaced, and an
     * out-of-range index throws from List.get.
     */
    public UpcomingSession getJsonItem(Integer position) {

        UpcomingSession ReviewList = new UpcomingSession();

        ReviewList = LeaveRequests.get(position);

        return ReviewList;
    }

    /**
     * Returns an empty string when the key is missing or reading fails, so absence and an empty
     * value look alike.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused, but all four texts are overwritten on every bind, so no
        // earlier session's values remain.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.upcommingsessionsadapter, null);

        TextView positionname = (TextView) convertView
                .findViewById(R.id.positionname);

        TextView venue = (TextView) convertView
                .findViewById(R.id.venue);

        TextView starttime = (TextView) convertView
                .findViewById(R.id.starttime);

        TextView date = (TextView) convertView
                .findViewById(R.id.date);

        UpcomingSession LeaveList = getJsonItem(position);
        // The session title goes into the view this layout names positionname.
        positionname.setText(LeaveList.SessionTitle);

        venue.setText(LeaveList.Venue);

        String dateTime = LeaveList.StartTime + "  -  " + LeaveList.EndTime;
        starttime.setText(dateTime);

        // Dates are shown as stored, joined by a spaced hyphen; string concatenation turns a null
        // field into the text "null".
        String dates = LeaveList.StartDate + " - " + LeaveList.EndDate;

        date.setText(dates);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
