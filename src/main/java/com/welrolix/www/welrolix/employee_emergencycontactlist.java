/*
 * Adapts EmployeeEmergencyContact objects to rows of three text fields and an edit control. Each
 * bind attaches a fresh EditListener holding that row's contact, and a tap opens
 * EmployeeEmergencycontactDetails with EmergencyUpdateMode "1", the contact and the list's UserID
 * in the intent.
 */
package com.welrolix.www.welrolix;

import MitaVia.EmployeeEmergencyContact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds the emergency contact rows of the profile: the contact and an edit action that opens
 * EmployeeEmergencycontactDetails for that contact.
 */
public class employee_emergencycontactlist extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<EmployeeEmergencyContact> EmergencyContacts;
    private SharedPreferences SharedPref;
    private Integer mContext;
    private Context CurrentApplication;
    /**
     * The user whose contacts are listed; passed on unchanged to the edit screen.
     */
    private Integer UserID;

    public employee_emergencycontactlist(Activity activity, List<EmployeeEmergencyContact> EmergencyContacts, SharedPreferences SharedPref, Integer mContext, Context CurrentApplication, Integer UserID) {
        this.activity = activity;
        this.EmergencyContacts = EmergencyContacts;
        this.SharedPref = SharedPref;
        this.mContext = mContext;
        this.CurrentApplication = CurrentApplication;
        this.UserID = UserID;
    }

    @Override
    public int getCount() {
        return EmergencyContacts.size();
    }

    @Override
    public Object getItem(int location) {
        return EmergencyContacts.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent without attaching keeps the row layout's params.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.employee_emergencycontactlist, parent, false);
        EmployeeEmergencyContact jObj = EmergencyContacts.get(position);
        ((TextView) convertView.findViewById(R.id.emergencyname)).setText(jObj.F_30105);
        ((TextView) convertView.findViewById(R.id.emergencyrelation)).setText(jObj.RelationShip);
        ((TextView) convertView.findViewById(R.id.emergencyphone)).setText(jObj.F_30120);
        // Replacing the listener on every bind matters: a reused row's old listener would edit the
        // previous contact.
        convertView.findViewById(R.id.emergencyedit).setOnClickListener(new EditListener(jObj));
        return convertView;
    }

    class EditListener implements View.OnClickListener {
        EmployeeEmergencyContact objContact;

        EditListener(EmployeeEmergencyContact objContact) {
            this.objContact = objContact;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(activity, EmployeeEmergencycontactDetails.class);
            i.putExtra("EmergencyUpdateMode", "1");
            // putExtra accepts the contact only as a Serializable or Parcelable, so the details
            // screen receives the contact object through the intent, not an id.
            i.putExtra("objEmergencyEditRequest", objContact);
            // UserID is an Integer, so it goes in as a Serializable extra, and a null stays null.
            i.putExtra("objUserID", UserID);
            // Started from the adapter's activity, so the details screen opens on top of the
            // activity that owns the list.
            activity.startActivity(i);
        }
    }
}
