/*
 * Places the search layout inside the parent activity's drawer layout and swaps the drawer icon
 * for a back arrow. It also offers a helper that checks whether an employee search list already
 * holds a query.
 */
package com.welrolix.www.welrolix;

import Common.EmployeeSearchAdaptor;

import User.EmployeeSearchDetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchLayout extends Main2Activity {
    ArrayList<HashMap<String, String>> productList;
    String[] searchQueries;
    ArrayAdapter<String> adapter;
    EmployeeSearchAdaptor empSearchAdaptor;
    private ListView lv;
    EditText inputSearch;
    String SelectedValues = "";

    ArrayList<EmployeeSearchDetails> arraylist = new ArrayList<EmployeeSearchDetails>();
    public List<EmployeeSearchDetails> objEmployeeSearchList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.searchlayout, null, false);
        // It is added at index 0 because DrawerLayout treats its first child as the main content,
        // which keeps it beneath the drawer panels.
        mDrawerLayout.addView(view, 0);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back drawable set above show in place of the
        // drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Returns true when any entry's getQuery equals name exactly, and false for an empty list.
     * name must not be null, because name::equals is bound to it when the reference is evaluated.
     */
    public boolean containsName(final List<EmployeeSearchDetails> list, final String name) {
        return list.stream().map(EmployeeSearchDetails::getQuery).filter(name::equals).findFirst().isPresent();
    }
}
