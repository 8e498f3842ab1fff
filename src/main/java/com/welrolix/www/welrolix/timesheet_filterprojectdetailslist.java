/*
 * Backs a flat list view with a list of project records, showing each project's name in its own
 * row. The constructor stores the activity, the list, the preferences, a mode number and a
 * context. getCount and getView read the stored list, while getItem and getJsonItem each return a
 * single record.
 */
package com.welrolix.www.welrolix;

import Timesheet.ProjectDetails;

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

public class timesheet_filterprojectdetailslist extends BaseAdapter {


    private Integer mContext;
    private LayoutInflater inflater;
    public Activity activity;
    ProjectDetails[] objProjectArr;
    private SharedPreferences SharedPref;
    public List<ProjectDetails> ProjectList=new ArrayList<ProjectDetails>();
    private Context CurrentApplication;

    /**
     * The list is kept by reference, so the caller's later edits to it appear the next time the
     * list view asks for rows.
     */
    public timesheet_filterprojectdetailslist(Activity activity,List<ProjectDetails> projectList,SharedPreferences sharedPref,Integer mode,Context context)
    {
        this.activity=activity;
        ProjectList=projectList;
        SharedPref=sharedPref;
        this.mContext =mode;
        CurrentApplication=context;

    }
    @Override
    public int getCount() {
        return ProjectList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields a plain Object instead of an exception, so callers must
        // check the type before casting to ProjectDetails.
        try
        {
            return ProjectList.get(position);
        }catch (Exception e)
        {
            return new Object();
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public ProjectDetails getJsonItem(Integer position) {
        // The new record is replaced at once by the list element, so the stored instance itself is
        // returned; unlike getItem, a bad position throws here.
        ProjectDetails projectDetails=new ProjectDetails();
        projectDetails = ProjectList.get(position);
        return projectDetails;
    }

    public String getJsonString(String key, JSONObject jsonObject)
    {
        // Returns the string stored under key, or an empty string when the key is missing or the
        // lookup throws, so callers cannot tell an absent key from a stored empty value.
        try
        {
            return  jsonObject.getString(key);
        }catch (Exception ex)
        {
            return "";
        }
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        TextView ProjectListText;

        inflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences.Editor editor = SharedPref.edit();

        String SharedProjectDetails = SharedPref.getString("SharedProjectDetails", "");

        // A new row is inflated on every call and the passed-in view is never reused, so each bind
        // creates fresh views.
        view=inflater.inflate(R.layout.timesheet_filterprojectdetailslist, null);

        ProjectListText=(TextView)view.findViewById(R.id.ProjectListdetails);
        ProjectDetails objProjectDetails=this.getJsonItem(i);
        ProjectListText.setText(objProjectDetails.ProjectName);
       String ProjectID= objProjectDetails.ProjectID;

        ProjectListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

}
