/*
 * Adapts customer and project data for an expandable list: each group row shows one customer name
 * from the header list, and its children are the project names stored in the map under that
 * customer's name. The list view asks getGroupCount and getChildrenCount for sizes, then calls
 * getGroupView and getChildView to fill recycled or newly inflated rows. Group positions follow
 * the header list order, and each map key must equal a CustomerName exactly for the child lookups
 * to find it.
 */
package com.welrolix.www.welrolix;

import Timesheet.CustomerDetails;
import Timesheet.ProjectDetails;

import Utility.FontAwesomeTextView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class timesheet_filterlistdetails  extends BaseExpandableListAdapter {

    private Context context;

    CustomerDetails[] objCustomerArr;

    private List<CustomerDetails> objCustomerHeaderList = new ArrayList<CustomerDetails>();
    private HashMap<String, List<ProjectDetails>> objProjectChildlist;
    private ListView ProjectListView;
    String CustomerID, ProjectID;

    timesheet_filterprojectdetailslist objprojectAdaptor;
    String TaskID = "";

    /**
     * The caller's list and map are kept by reference and replace the field's initial empty list,
     * so later edits to either show the next time the list view asks for counts or rows.
     */
    public timesheet_filterlistdetails(Context context, List<CustomerDetails> objCustomerHeaderList, HashMap<String, List<ProjectDetails>> objProjectChildlist) {
        this.context = context;
        this.objCustomerHeaderList = objCustomerHeaderList;
        this.objProjectChildlist = objProjectChildlist;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Resolves a child in three steps: the group position picks a customer from the header
        // list, its CustomerName picks the project list in the map, and the child position picks
        // the project whose name is returned; with header list [A, B], group 1 reads the map entry
        // for B.
        return objProjectChildlist.get(this.objCustomerHeaderList.get(groupPosition).CustomerName).get(childPosition).ProjectName;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false, so rows cannot be
        // tracked by id across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = getChild(groupPosition, childPosition);

        // A project row is inflated only when the list view offers no recycled row; a reused row
        // already holds the text view, so only its text is reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.timesheet_filterprojectdetailslist, null);
        }


        TextView ChildText = (TextView) convertView.findViewById(R.id.ProjectListdetails);
        ChildText.setText(childText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Every customer in the header list needs a map entry under its exact name, even an empty
        // list, because a missing key makes the map return null and the size call throw.
        return objProjectChildlist.get(this.objCustomerHeaderList.get(groupPosition).CustomerName).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return objCustomerHeaderList.get(groupPosition).CustomerName;
    }

    @Override
    public int getGroupCount() {
        return objCustomerHeaderList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = String.valueOf(getGroup(groupPosition));

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.timesheet_filterlistdetails, null);
        }

        TextView groupText = (TextView) convertView.findViewById(R.id.customerNamedetails);
        FontAwesomeTextView icon_Expand = (FontAwesomeTextView) convertView.findViewById(R.id.CustomDown);
        FontAwesomeTextView icon_Collapse = (FontAwesomeTextView) convertView.findViewById(R.id.CustomUp);

        icon_Expand.setVisibility(View.GONE);
        icon_Collapse.setVisibility(View.GONE);

        // Only this branch decides which icon ends up visible: CustomDown for an expanded group
        // and CustomUp for a collapsed one, so a recycled row always ends with exactly one icon
        // showing.
        if (isExpanded) {
            icon_Expand.setVisibility(View.VISIBLE);
            icon_Collapse.setVisibility(View.GONE);
        } else {
            icon_Expand.setVisibility(View.GONE);
            icon_Collapse.setVisibility(View.VISIBLE);
        }

        // The bold typeface is applied on every bind, so reused rows stay bold as well.
        groupText.setTypeface(null, Typeface.BOLD);
        groupText.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;

    private Integer mContext;
    private LayoutInflater inflater;
    private SharedPreferences SharedPref;

    public  List<CustomerDetails> CustomerList=new ArrayList<CustomerDetails>();
    public Activity activity;
    public List<ProjectDetails> ProjectList=new ArrayList<ProjectDetails>();
}
