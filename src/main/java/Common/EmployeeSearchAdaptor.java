/*
 * Supplies a list view with employee search rows and filters them by typed text. The constructor
 * keeps the caller's list as the live, displayed list and copies it into a backup list. filter
 * rebuilds the live list from that backup and calls notifyDataSetChanged so the view redraws.
 * getView fills each row with a network photo, or with an initial letter on a random color when
 * there is no photo, then adds the name and position. The live list is the caller's own list
 * object, so filtering also changes that list for the caller.
 */
package Common;

import User.EmployeeSearchDetails;

import Utility.ImageProcessing.CircularNetworkImageView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welrolix.www.welrolix.GlobalVariables;
import com.welrolix.www.welrolix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class EmployeeSearchAdaptor extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * Live list read by getCount, getItem and getView; filter clears and refills it in place
     * rather than replacing it.
     */
    private List<EmployeeSearchDetails> searchQueries = null;
    /**
     * Snapshot taken once at construction; filter always rebuilds the live list from this copy.
     */
    private ArrayList<EmployeeSearchDetails> arraylist;
    ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

    public EmployeeSearchAdaptor(Context context,
                                 List<EmployeeSearchDetails> searchQueries) {
        mContext = context;
        this.searchQueries = searchQueries;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(searchQueries);
    }

    public class ViewHolder {
        TextView name;
    }


    @Override
    public int getCount() {
        return searchQueries.size();
    }

    @Override
    public EmployeeSearchDetails getItem(int position) {
        return searchQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID, so a given employee's ID changes whenever filtering
        // shifts its position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in. A recycled row is
        // refilled below, which is why the initial's visibility is set in both photo branches.
        if (view == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.employeesearchlistitems, null);
        }

        imageLoader = GlobalVariables.getInstance().getImageLoader();

                CircularNetworkImageView txtProfileImage = (CircularNetworkImageView)view.findViewById(R.id.employeepic);
                TextView empName = (TextView) view.findViewById(R.id.empname);
                TextView posiName = (TextView) view.findViewById(R.id.emppositionname);
                RelativeLayout rlSearchEmpList = (RelativeLayout) view.findViewById(R.id.rlSearchemployee);

       final EmployeeSearchDetails searchQuery = searchQueries.get(position);

        //For Setting Photo
                final TextView txtInitial = (TextView) view.findViewById(R.id.txtSubInitialImage);
                // Scheme, domain and client ID for photo URLs come from the app's private
                // preferences; an absent key yields an empty string.
                SharedPreferences preferences = mContext.getSharedPreferences("Welrolix", Context.MODE_PRIVATE);

                // A photo counts as absent when it is null, empty or the literal text "null".
                if (searchQuery.EmployeePhoto != null && !searchQuery.EmployeePhoto.equals("") && !searchQuery.EmployeePhoto.equals("null")) {
                    String LocClientID = preferences.getString("ClientiD", "");

                    String photoUrl = preferences.getString("CurrentHttpVal", "") + "://" + preferences.getString("DomainURL", "") + "/UploadedFiles/Client" + LocClientID + "/Image/" + searchQuery.EmployeePhoto;
                    txtProfileImage.forceLayout();
                    txtProfileImage.setImageUrl(photoUrl, imageLoader);
                    txtInitial.setVisibility(View.GONE);
                }
                //If photo is empty, show the initial letter on a random background color
                else {

                    // Each channel is drawn from 0 to 254, because nextInt excludes its bound. A
                    // new color is picked on every bind, so a row's color changes each time it
                    // scrolls back into view.
                    Random rnd = new Random();
                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                    // Initial is left empty if EmployeeName is null or empty.
                    String Initial = (searchQuery.EmployeeName != null && !searchQuery.EmployeeName.isEmpty())
                            ? String.valueOf(searchQuery.EmployeeName.charAt(0)) : "";
                    txtInitial.setVisibility(View.VISIBLE);
                    txtInitial.setText(Initial);

                    // To set background color
                    GradientDrawable shape = (GradientDrawable) txtInitial.getBackground();
                    shape.setColor(color);
                }

        empName.setText(searchQuery.EmployeeName);
        posiName.setText(searchQuery.PositionName);

        rlSearchEmpList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, EmployeeSearchAdaptor.class);
            }

        });

        return view;

    }

    /**
     * Lowercases the query with the default locale, then rebuilds the live list. An empty query
     * restores every backed-up item; otherwise an item stays when its name or number contains the
     * query. For example, "ann" keeps name "Joanna" or number "ANN-7". A null query throws
     * NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        searchQueries.clear();
        if (charText.length() == 0) {
            searchQueries.addAll(arraylist);
        } else {
            for (EmployeeSearchDetails wp : arraylist) {
                // Items with a null or empty name or number are skipped, so they appear only when
                // the query is empty.
                if (wp.EmployeeName != null && !wp.EmployeeName.equals("") && wp.EmployeeNo != null && !wp.EmployeeNo.equals("") ) {
                    if (wp.EmployeeName.toLowerCase(Locale.getDefault()).contains(
                            charText) || wp.EmployeeNo.toLowerCase(Locale.getDefault()).contains(charText)) {
                        searchQueries.add(wp);
                    }
                }
            }
        }
        // Makes the list view re-read getCount and redraw its rows.
        notifyDataSetChanged();
    }
}
