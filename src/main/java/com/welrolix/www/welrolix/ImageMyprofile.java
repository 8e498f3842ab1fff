/*
 * Shows one employee's profile and lets parts of it be edited through change requests. onCreate
 * reads the target user id from the intent, with -2 meaning the stored user's own profile. It sets
 * section visibility from GlobalVariables flags and starts background SOAP loads for the profile,
 * subordinates, managers and the editable component layout kept in objMitaVia. GetProfileDetails
 * fills the views, wires each section's edit, save and cancel icons, then loads emergency
 * contacts. Every save rewrites one field group of objMitaVia from objTemp and the edited inputs
 * into FieldElements and FieldGroups, which SaveEmployeeChangeRequest sends; an uploaded photo's
 * result is saved the same way.
 */
package com.welrolix.www.welrolix;

import Common.CommonErrorInformation;
import Common.CommonModalWindowDetails;

import MitaVia.MitaViaDetails;
import MitaVia.EmployeeCoreDetails;
import MitaVia.EmployeeEmergencyContact;
import MitaVia.EmployeeFieldGroupComponent;
import MitaVia.EmployeeGroupFieldsList;

import LMS.LeaveType;

import Timesheet.TaskTypeDetails;

import User.Employee;

import Utility.FontAwesomeTextView;
import Utility.ImageProcessing.CircularNetworkImageView;
import Utility.SoapRequestTime;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ImageMyprofile extends Main2Activity {
    /**
     * Base64 text of the last image getStringImage encoded. UploadAttachment sends the value
     * returned by that call, held in its own local variable of the same name, so this field only
     * mirrors the most recent encoding and is overwritten on every upload.
     */
    String encodedImage;
    Uri imageUri;
    /**
     * Image waiting to be uploaded. onActivityResult sets it on the UI thread and UploadAttachment
     * reads it on its worker thread through getStringImage, so it has to be set before uploadImage
     * starts the task. Being static, the value is shared by every instance of this activity, and a
     * new pick in one instance replaces what another would send.
     */
    protected static Bitmap bitmap;
    /**
     * Reporting structure views. onCreate shows or hides all of them together from the
     * ReportingManager flag for the profile type, and LoadSubOrdinateS hides the table and scroll
     * view again when the subordinate reply is an empty array, whatever the flags said.
     */
    TableLayout reportstuctureTbl, reportstuctureManagerTbl, ContactInformationrow;
    HorizontalScrollView reportstuctureSelfTbl;
    /**
     * Request code of the crop result. onActivityResult has no branch of its own for it, so a crop
     * result falls through to the final else branch, which size-checks the returned image and
     * starts the upload.
     */
    private static final int CROP_FROM_CAMERA = 2;
    /**
     * Request code of a gallery pick, also used by doGalCrop, whose cropped output is handled by
     * the same branch of onActivityResult.
     */
    private static final int PICK_FROM_FILE = 3;
    /**
     * Inflater shared by the rows of every lookup dialog; each custom getView creates it on first
     * use from the activity and then reuses it for later rows and dialogs.
     */
    LayoutInflater inflater1 = null;
    /**
     * Has the value 1, the same number the camera capture passes as a literal request code, so any
     * result arriving under this code is handled as a camera result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Profile photo view. GetProfileDetails loads it from the file name in F_200250 through the
     * shared image loader and hides EmpInitialImage; with no file name it shows EmpInitialImage
     * holding the first character of F_200015 instead.
     */
    CircularNetworkImageView EmpImage;
    TextView EmpInitialImage;
    /**
     * Pencil icon over the photo. Its visibility follows PersonalInformationSelfProfile or
     * PersonalInformationManagerProfile, and a tap builds and shows the image source chooser.
     */
    FontAwesomeTextView ImgProfile;
    LayoutInflater inflater;
    private ImageView imageView;
    /**
     * Id of the user whose profile is shown, taken from the "objUserID" extra in onCreate. The
     * value -2 selects the Self visibility flags and makes every request send the UserID stored in
     * the preferences; any other value is sent as it is and selects the Manager flags. The next
     * initializer sets both this field and subUserId to -2 until onCreate replaces it.
     */
    Integer gmUserID;
    Integer subUserId = gmUserID = -2;
    String ComponentID;
    /**
     * Lookup rows from the last GetLookUp replies, kept so a row's tag position can be mapped back
     * to its LookUpID and LookUpDescription. objCountryList is written by both country tasks, so
     * it holds whichever country list arrived last; both request the same list, so the indexes
     * line up either way.
     */
    TaskTypeDetails[] objCountryList;
    TaskTypeDetails[] objNationalityList;
    TaskTypeDetails[] objMaritalList;
    /**
     * Ids the nationality and permanent country saves send. Each is seeded from the profile
     * (nationality and PermanentCountry), cleared when its row is tapped in edit mode, then set
     * again by the lookup task when the shown text matches a description, or by a row tap in the
     * dialog.
     */
    String NationalityID;
    String PermanentCountryID;
    /**
     * Country rows of the two address sections. Their tag holds 1 while the section is in edit
     * mode and 0 otherwise, and their click handlers start the country lookup only when the tag
     * reads 1.
     */
    TableLayout Permanent_countryrow, Correspondence_countryrow;
    /**
     * Edit-mode inputs and labels assigned in GetProfileDetails; several are EditText instances
     * stored in TextView fields. The save handlers read their text when a save icon is tapped, and
     * the lookup tasks read the shown value to find the current id.
     */
    TextView Correspondenceval1, city_val1, nationality_val, Correspondencepostal_codeval1, emp_nameval1, nationality_val1, Correspondencestate_val1, addressval1,
            dateofbirthval, dateofbirthval1, maritalstatusval, maritalstatusval1;
    CommonModalWindowDetails objCommon;
    /**
     * Adapter and list view of the lookup dialog built most recently; each Fetch task replaces
     * both when its reply arrives, so they always refer to the latest dialog.
     */
    CommonModalWindowAdaptor objCommonAdaptor;
    ListView CommonModalListView;
    /**
     * This activity, stored in onCreate and used as the context for the lookup dialogs, the
     * emergency contact adapter and the start of the emergency contact editor.
     */
    private Activity activityNew;
    /**
     * Image source chooser. captureImageInitialization builds a new one on every tap of the photo
     * icon, right before the tap handler shows it, so it is always built before it is shown.
     */
    private AlertDialog dialog;
    private ImageView mImageView;


    /**
     * Footer of the lookup dialog built last. The OK button inside it, selectedtaskbutton, only
     * closes that dialog and changes no id.
     */
    FrameLayout ProjectfooterLayout;
    /**
     * Rows of the lookup dialog. All four Fetch tasks clear and refill this single list before
     * building their adapter, so a dialog opened while another is still showing replaces the rows
     * the older adapter draws.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    /**
     * Both start empty, which the personal and correspondence saves read as nothing chosen and
     * stop with a toast. Tapping the row in edit mode clears the id again before the lookup runs,
     * and the lookup restores it when the shown text matches a description.
     */
    String MaritalStatusID = "";
    String CorresCountryID = "";
    TextView state_val1, country_val1, postal_codeval1, Correspondencecity_val1, Correspondencecountry_val1;


    /**
     * Date last picked in the birth date dialog; FMonth is already one-based.
     */
    Integer FYear, FMonth, FDay;
    /**
     * Birth date as year/month/day for the personal save. The edit click fills it from the shown
     * day/month/year value and the date picker overwrites it; the save appends "T00:00:00" and
     * stops with "Enter Date of birth" while it is empty.
     */
    String DateBirthVal = "";
    /**
     * Marital status row; its tag switches between 0 and 1 with edit mode, and its click opens the
     * marital lookup only at 1.
     */
    TableLayout maritalstatus;

    /**
     * Nationality and birth date rows, gated by the same tag rule as the marital row.
     */
    TableLayout nationality, dateofbirthrow;
    /**
     * Paging values read only by EndlessScrollListener1. Because selfPageSize, 5, is not more than
     * selfCurrentSize, 100, its size check always passes, and the listener shows its "Loading..."
     * toast whenever a list is scrolled near its end.
     */
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    String ContextID = "";
    /**
     * Emergency contacts list and the rows it shows. GetEmergencyContactDetails appends every
     * fetched contact to objEmergencyList, and nothing in this class clears it.
     */
    ListView listEmergency;
    private List<EmployeeEmergencyContact> objEmergencyList = new ArrayList<EmployeeEmergencyContact>();
    /**
     * All four permissions checkPermissions demands before the camera or gallery path runs. If any
     * is missing, including the two location entries, it prompts for the missing ones and the pick
     * does not start on that tap.
     */
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Display name of the picked file, from getPath. UploadAttachment sends the text after its
     * last dot as the extension: "photo.JPG" gives "JPG", and a name with no dot is sent whole
     * because lastIndexOf returns -1 and the substring starts at 0.
     */
    private String bitmapFileName;
    /**
     * Progress dialog shown from the upload task's onPreExecute and cancelled at the start of its
     * onPostExecute.
     */
    ProgressDialog uploadProgressDialog;
    static final int REQUEST_IMAGE_CAPTURE = 101;
    /**
     * MediaStore row the camera writes into. The crop intents read it, and the crop branch of
     * onActivityResult falls back to it when a result has no data URI. The gallery branch
     * overwrites it with the picked URI, and cancelling the crop app list deletes the row and sets
     * this to null.
     */
    private Uri mImageCaptureUri;

    /**
     * Name of the scratch file at the external storage root; getTempFile creates it, and the
     * gallery and crop branches delete it before reading their image.
     */
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";

    /**
     * Request code of the prompt checkPermissions raises; onRequestPermissionsResult handles every
     * code the same way.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    String placeholderText = null;
    String placeholderText2 = null;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    EmployeeEmergencyContact[] objEmergency;

    /**
     * Profile rows from GetProfileDetails; only element 0 is read. The saves and the upload result
     * copy the fields they do not edit from it, so they rely on the profile reply having arrived
     * first.
     */
    EmployeeCoreDetails[] objTemp;
    LeaveType[] objLeaveList;
    /**
     * Reply of the last change request; only the first entry's TypeOfError and ErrorMessage are
     * used.
     */
    CommonErrorInformation[] objError;
    /**
     * Marks that a gallery or crop result is being read: onActivityResult empties it for every
     * result and sets it to "0" before reading, and uploadImage uploads only when it is not empty.
     */
    String CheckImage = "";
    private employee_emergencycontactlist EmergencyDetailsadapter;

    FontAwesomeTextView Emergency_addbtn;
    /**
     * Component layout from LoadComponentDetails; objGroupsFields holds each field group with its
     * elements in reply order. Each save finds its group by FieldGroupID, overwrites element
     * values in place and serializes it. It stays null until the load succeeds, and each of the
     * four save icons checks that first.
     */
    MitaViaDetails objMitaVia;
    /**
     * JSON of the last group a save rebuilt: FieldElements is an array of its elements,
     * FieldGroups the whole group object. SaveEmployeeChangeRequest reads both when its worker
     * thread runs; when no group matched, they still hold whatever an earlier save left.
     */
    String FieldElements;
    String FieldGroups;
    ProgressDialog progressDialog;

    /**
     * Birth date picker callback, attached to the dialog with id 3. It shows the date as
     * day/month/year and keeps year/month/day in DateBirthVal, neither zero-padded. Example:
     * picking 5 March 1990 gives monthOfYear 2, so FMonth 3, the label "5/3/1990" and DateBirthVal
     * "1990/3/5".
     */
    DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            FYear = year;
            FMonth = monthOfYear + 1;
            FDay = dayOfMonth;

            String FinalDate = String.valueOf(dayOfMonth) + "/" + String.valueOf(FMonth) + "/" + String.valueOf(year);
            DateBirthVal = String.valueOf(year) + "/" + String.valueOf(FMonth) + "/" + String.valueOf(dayOfMonth);

            dateofbirthval1.setText(FinalDate);


        }
    };

    /**
     * Builds the screen and decides which sections show. The layout goes into the inherited drawer
     * layout, the bar gets a back arrow instead of the drawer icon, and visibility follows
     * GlobalVariables flags chosen by whether gmUserID is -2. It then starts the profile,
     * subordinate, manager and component loads, which run in parallel, and wires the emergency add
     * button and the photo icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View screen = inflater.inflate(R.layout.activity_image_myprofile, null, false);
        // Index 0 places the screen before the drawer layout's other children, so it is laid out
        // as the main content and drawn beneath them.
        mDrawerLayout.addView(screen, 0);

        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#2190ea")));
        // The drawer toggle's own indicator is turned off so the home button shows the back
        // drawable set here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        EmpImage = (CircularNetworkImageView) findViewById(R.id.imageView3);
        EmpInitialImage = (TextView) findViewById(R.id.txtEmpInitialImage);
        ImgProfile = (FontAwesomeTextView) findViewById(R.id.profileeditico);
        reportstuctureTbl = (TableLayout) findViewById(R.id.reportstuctureTbl);
        reportstuctureManagerTbl = (TableLayout) findViewById(R.id.reportstuctureManagerTbl);
        reportstuctureSelfTbl = (HorizontalScrollView) findViewById(R.id.reportstuctureSelfTbl);
        TableLayout table = (TableLayout) findViewById(R.id.table);
        HorizontalScrollView horz_scrollmain = (HorizontalScrollView) findViewById(R.id.horz_scrollmain);
        ContactInformationrow = (TableLayout) findViewById(R.id.ContactInformationrow);
        Intent intent = getIntent();
        // Precondition: the starting intent carries "objUserID" as an Integer, -2 for the user's
        // own profile. The equals calls that follow dereference it straight away.
        gmUserID = (Integer) intent.getSerializableExtra("objUserID");
        // Own profile: the reporting structure views follow ReportingManagerSelfProfile and the
        // photo icon follows PersonalInformationSelfProfile; in the other branch the same views
        // follow the Manager variants of these flags.
        if (gmUserID.equals(-2)) {

            if (GlobalVariables.ReportingManagerSelfProfile) {
                reportstuctureTbl.setVisibility(View.VISIBLE);
                reportstuctureManagerTbl.setVisibility(View.VISIBLE);
                reportstuctureSelfTbl.setVisibility(View.VISIBLE);
                table.setVisibility(View.VISIBLE);
                horz_scrollmain.setVisibility(View.VISIBLE);

            } else {
                reportstuctureTbl.setVisibility(View.GONE);
                reportstuctureManagerTbl.setVisibility(View.GONE);
                reportstuctureSelfTbl.setVisibility(View.GONE);
                table.setVisibility(View.GONE);
                horz_scrollmain.setVisibility(View.GONE);
            }

            if (GlobalVariables.PersonalInformationSelfProfile) {
                ImgProfile.setVisibility(View.VISIBLE);
            } else {
                ImgProfile.setVisibility(View.GONE);

            }

        } else {

            if (GlobalVariables.PersonalInformationManagerProfile) {
                ImgProfile.setVisibility(View.VISIBLE);
            } else {
                ImgProfile.setVisibility(View.GONE);

            }

            if (GlobalVariables.ReportingManagerProfile) {
                reportstuctureTbl.setVisibility(View.VISIBLE);
                reportstuctureManagerTbl.setVisibility(View.VISIBLE);
                reportstuctureSelfTbl.setVisibility(View.VISIBLE);
                table.setVisibility(View.VISIBLE);
                horz_scrollmain.setVisibility(View.VISIBLE);
            } else {
                reportstuctureTbl.setVisibility(View.GONE);
                reportstuctureManagerTbl.setVisibility(View.GONE);
                reportstuctureSelfTbl.setVisibility(View.GONE);
                table.setVisibility(View.GONE);
                horz_scrollmain.setVisibility(View.GONE);
            }
        }

        // The first footer; each lookup dialog inflates its own before adding it to its list.
        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
        // Fetches the profile. Its onPostExecute fills every section and only then starts the
        // emergency contacts load, so the contacts never appear before the profile.
        new GetProfileDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE)).execute();
        FontAwesomeTextView Emergency_addbtn = (FontAwesomeTextView) findViewById(R.id.Emergency_addbtn);
        activityNew = this;
        // Opens the emergency contact editor for the same user by passing gmUserID on under the
        // same extra name this screen reads.
        Emergency_addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageMyprofile.this, EmployeeEmergencycontactDetails.class);
                intent.putExtra("objUserID", gmUserID);
                activityNew.startActivity(intent);
            }
        });

        if (!GlobalVariables.EmergencyContact && GlobalVariables.IsManager)
            Emergency_addbtn.setVisibility(View.GONE);
        else
            Emergency_addbtn.setVisibility(View.VISIBLE);

        // The final visibility of the add button comes from here: EmergencyConatactSelfAdd for the
        // user's own profile, EmergencyConatactManagerAdd for anyone else's.
        if (gmUserID.equals(-2)) {
            if (GlobalVariables.EmergencyConatactSelfAdd) {
                Emergency_addbtn.setVisibility(View.VISIBLE);
            } else {
                Emergency_addbtn.setVisibility(View.GONE);

            }
        } else {
            if (GlobalVariables.EmergencyConatactManagerAdd) {
                Emergency_addbtn.setVisibility(View.VISIBLE);
            } else {
                Emergency_addbtn.setVisibility(View.GONE);

            }
        }

        // Subordinates and managers load side by side; each task appends rows to its own container
        // when its reply comes in, so they can finish in either order.
        new LoadSubOrdinateS().execute();
        new ImageMyprofile.Managers().execute();


        // Fills objMitaVia; every save handler walks its groups, so a save before this
        // completes has no groups to send.
        new LoadComponentDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();

        // Each tap builds the chooser anew, refreshing the dialog field, and then shows it.
        ImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                captureImageInitialization();

                dialog.show();

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Builds the birth date picker for showDialog(3), the id the date row uses; any other id gives
     * null. The picker opens on today's date rather than on the date already shown, and its result
     * goes to calld.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        switch (id) {
            case 3:
                super.onCreateDialog(id);

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog _date = new DatePickerDialog(this, calld,
                        mYear, mMonth, mDay);

                return _date;
        }
        return null;
    }
    /**
     * Sizes a list view to the sum of its rows and dividers so it shows every row without
     * scrolling of its own. It returns false and changes nothing when the list has no adapter, and
     * true after setting the height.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built without a recycled view and measured with 0 specs, which is
                // UNSPECIFIED in both directions, so it reports its natural size regardless of the
                // list's width.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();

            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            // requestLayout makes the parent lay the list out again with the new height.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Starts the upload only when CheckImage was set by the gallery or crop branch of
     * onActivityResult; otherwise a toast asks the user to select an image first.
     */
    private void uploadImage() {
        if (CheckImage.equals("")) {

            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
        } else {
            new UploadAttachment(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
        }
    }

    /**
     * Prepares the upload payload: the bitmap is scaled so its longer side is 200 px, compressed
     * as JPEG at quality 80 and Base64-encoded with DEFAULT flags, which wrap the text with line
     * breaks. It runs on the upload task's worker thread and also stores the text in encodedImage.
     */
    public String getStringImage(Bitmap bmp) {
        bmp = getResizedBitmap(bmp, 200);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80 , baos);
        byte[] b = baos.toByteArray();

        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Scales so the longer side equals MAX_SIZE, keeping the aspect ratio and truncating the
     * shorter side. Example: 800 x 600 with 200 gives ratio 1.333, so 200 x 150; 600 x 800 gives
     * 150 x 200, and a square image becomes 200 x 200. Smaller images are enlarged to the same
     * size.
     */
    public Bitmap getResizedBitmap(Bitmap mBitmap, int MAX_SIZE) {
        float aspectRatio = mBitmap.getWidth() / (float) mBitmap.getHeight();
        int width = MAX_SIZE;
        int height = MAX_SIZE;
        if (aspectRatio > 1) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        return mBitmap;
    }

    /**
     * Builds, without showing, the source chooser stored in dialog. Camera inserts an empty
     * MediaStore row first so the camera writes full size into it under request code 1; Gallery
     * uses request code PICK_FROM_FILE.
     */
    private void captureImageInitialization() {
        // Builds the dialog that lets the user choose the image source.
        final String[] items = new String[]{"Camera", "Gallery", "Cancel"};
        // Items are chosen by position: 0 is Camera and 1 is Gallery, while Cancel is matched by
        // its text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    Intent Imageintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera path needs an app that can take the capture intent and all
                    // permissions already granted; if checkPermissions has to prompt, this tap
                    // ends there and the user taps again after granting.
                    if (Imageintent.resolveActivity(getPackageManager()) != null) {
                        if (checkPermissions()) {
                            if (ContextCompat.checkSelfPermission(ImageMyprofile.this, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ImageMyprofile.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                        , 1001);
                            }

                            // An empty MediaStore row is inserted first so the camera has a
                            // content URI to write the full-size photo into; onActivityResult
                            // decodes the photo from the same URI under request code 1, and doCrop
                            // passes it to the crop app.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            mImageCaptureUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Imageintent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                            startActivityForResult(Imageintent, 1);
                        }
                    }
                } else if (which == 1) {
                    if (checkPermissions()) {
                        if (ContextCompat.checkSelfPermission(ImageMyprofile.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ImageMyprofile.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                    , 1001);
                        }
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(intent, PICK_FROM_FILE);

                    }
                } else if (items[which].equals("Cancel")) {
                    // Only the Cancel item needs an explicit dismiss; picking Camera or Gallery
                    // closes the list dialog as part of the item click.
                    dialog.dismiss();
                }
            }

        });
        dialog = builder.create();

    }


    // Reads a file from the Download folder as a Base64 string.
    public String getStringFile(String filename)
    {
        // Reads the file in 10 KB chunks through a Base64 encoder, so the raw bytes are never held
        // whole. Closing output64 writes the final padded group, which is why the text is taken
        // only after close. A missing file or a read error is printed and gives an empty string.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/storage/emulated/0/Download/" + filename);
            byte[] buffer = new byte[10240];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            output64.close();
            return output.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
return  "";

    }

    /**
     * Returns the DISPLAY_NAME column of the first row the resolver gives for the URI, which is a
     * file name rather than a path; the upload takes its extension from it.
     */
    public String getPath(Uri uri)
    {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

        cursor.moveToFirst();


        return (cursor.getString(nameIndex));
    }

    /**
     * Code 1 is the camera capture, PICK_FROM_FILE the gallery pick, anything else (such as the
     * crop result, CROP_FROM_CAMERA) goes to the last branch, which uploads even when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before anything else, so a cancelled result and the camera branch both leave
        // uploadImage without an image to send.
        CheckImage ="";
        if (resultCode != RESULT_OK)
            return;

        // Camera result: the full-size photo is decoded from mImageCaptureUri into bitmap, then
        // doCrop hands the same URI to a crop app. The upload waits for the crop result, which
        // arrives under CROP_FROM_CAMERA.
        if ((requestCode == 1) && resultCode == RESULT_OK) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            doCrop();
        } else if ((requestCode == PICK_FROM_FILE) && resultCode == RESULT_OK) {
            mImageCaptureUri = data.getData();
            if (data != null) {
                // getTempFile creates the scratch file whenever external storage is mounted, so it
                // exists here and is deleted straight away.
                File tempFile = getTempFile();
                CheckImage = "0";
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                Uri uri = data.getData();

                // The display name is stored for the upload, which sends the text after its last
                // dot as the file extension.
                bitmapFileName = getPath(uri);
                long size = 0;
                // Opening the URI read-only gives its length in bytes; the try-with-resources
                // block closes the descriptor again.
                try (AssetFileDescriptor descriptor = getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    // On IOException the pick is abandoned.
                    size = descriptor.getLength();
                } catch (IOException e) {
                    System.err.println("Cannot get the size - " + e);
                    return;
                }
                // 3 * 1024 * 1024 is 3,145,728 bytes: a file of exactly that size passes, while
                // one byte more shows the toast and nothing is uploaded.
                if (size > 3 * 1024 * 1024) {
                    Toast.makeText(getBaseContext(), "File should not more than 3 MB", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // A failed decode was set to null above, so any pick that is not a readable image
                // stops here with a toast.
                if (bitmap == null) {
                    Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Resize Image
                if (bitmap.getByteCount() >= 2 * 1024 * 1024) {
                    bitmap = getResizedBitmap(bitmap, 300);
                }
                uploadImage();
            }
        } else {

            // Any other request code, in practice the crop result, repeats the gallery checks.
            // When data is null the whole block is skipped, and uploadImage then finds CheckImage
            // empty and only shows its toast.
            if (data != null) {
                File tempFile = getTempFile();
                CheckImage = "0";
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // A crop that returns only its "data" bitmap has no URI: the captured image's is used.
                Uri uri = data.getData() != null ? data.getData() : mImageCaptureUri;

                bitmapFileName = getPath(uri);
                long size = 0;
                try (AssetFileDescriptor descriptor = getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    size = descriptor.getLength();
                } catch (IOException e) {
                    System.err.println("Cannot get the size - " + e);
                    return;
                }
                // Same 3 MB limit as the gallery branch, checked before the image is decoded.
                if (size > 3 * 1024 * 1024) {
                    Toast.makeText(getBaseContext(), "File should not more than 3 MB", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // With a data URI the image is decoded from storage; otherwise the small
                    // bitmap the crop app returned in the "data" extra is used, which doCrop asked
                    // for with return-data.
                    bitmap = data.getData() != null ? MediaStore.Images.Media.getBitmap(getContentResolver(), uri) : (Bitmap) data.getParcelableExtra("data");

                } catch (IOException e) {
                    e.printStackTrace();
                }
                //Resize Image
                if (bitmap.getByteCount() >= 2 * 1024 * 1024) {
                    bitmap = getResizedBitmap(bitmap, 300);
                }
            }

            // Outside the data check, so this call also runs for a result without data, where
            // CheckImage is still empty.
            uploadImage();

        }
    }


    /**
     * Saves the bitmap into the shared image collection with the title "Title" and returns the URI
     * MediaStore reports for the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * File URI of the scratch file; doGalCrop passes it as the crop output, and calling it creates
     * the file.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Creates the scratch file at the external storage root when it does not exist yet and returns
     * it, ignoring a creation error. Returns null when external storage is not mounted.
     */
    private File getTempFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File f = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                f.createNewFile();
            } catch (IOException e) {

            }
            return f;
        } else {
            return null;
        }
    }

    /**
     * Sends the captured image to a crop app for a 1:1 crop. With no app it shows a toast and the
     * capture is not uploaded; with exactly one it starts it directly; with several it offers them
     * in a list built from their labels and icons. Results arrive under CROP_FROM_CAMERA.
     */
    private void doCrop() {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

            return;
        } else {
            intent.setData(mImageCaptureUri);
            // The extras ask for a 200 x 200 square, scaled, with the cropped bitmap returned in
            // the "data" extra; that extra is what the crop branch of onActivityResult falls back
            // to when the result has no URI.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            if (size == 1) {
                // A copy of the intent pinned to the single app's activity, so no system chooser
                // appears.
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();

                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    // Each option gets its own copy of the intent pinned to that app's activity,
                    // so a row click starts exactly that app.
                    co.appIntent = new Intent(intent);

                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    cropOptions.add(co);
                }

                // The adapter inflates its rows with the application context, while the dialog
                // uses this activity.
                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Set the title for above builder
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });

                // Backing out of the app list deletes the MediaStore row made for the capture and
                // clears the URI, so the photo does not stay in the image collection.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null) {
                            getContentResolver().delete(mImageCaptureUri, null, null);
                            mImageCaptureUri = null;
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        }

    }

    /**
     * Gallery pick asking the picker to crop and write into the temp file; results arrive under
     * request code PICK_FROM_FILE.
     */
    private void doGalCrop() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("crop", "true");

        // getTempUri also creates the scratch file in external storage before its URI is passed
        // on.
        intent.putExtra("output", getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Crop of the captured image written back to the same URI at 600x600, without upscaling;
     * results arrive under CROP_FROM_CAMERA.
     */
    private void performCrop() {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(mImageCaptureUri, "image/*");

        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 600);
        cropIntent.putExtra("outputY", 600);
        cropIntent.putExtra("scale", false);
        cropIntent.putExtra("output", mImageCaptureUri);

        // The crop starts only if some activity resolves the intent; otherwise a toast appears and
        // no result follows.
        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cropIntent, CROP_FROM_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "No Crop App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects each entry of permissions that is not granted. If any remain, it requests all of
     * them together under MULTIPLE_PERMISSIONS and returns false at once, since the answer comes
     * back later through onRequestPermissionsResult. It returns true only when all four are
     * granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * One crop app offered in the app list: its label, its icon and an intent pinned to its
     * activity.
     */
    public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
    }

    /**
     * Shows each CropOption as an employee_cropimage row with icon and label. The dialog reports a
     * click by position, and doCrop maps that position back into cropOptions, the same list this
     * adapter reads.
     */
    public class CropOptionAdapter extends ArrayAdapter<CropOption> {
        private ArrayList<CropOption> mOptions;
        private LayoutInflater mInflater;

        public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
            super(context, R.layout.employee_cropimage, options);
            mOptions = options;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            // A row is inflated only when the list passes no recycled view to reuse; the icon and
            // label are set every time.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.employee_cropimage, null);

            CropOption item = mOptions.get(position);

            if (item != null) {
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

                return convertView;
            }

            return null;
        }
    }

    /**
     * Uploads the chosen image with SaveEmployeePhoto. When the reply arrives it writes it into
     * the group "1" element whose FieldInstanceID is "200250", fills the group's other listed
     * elements from the profile and sends the group as a change request. A progress dialog covers
     * the upload itself.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        UploadAttachment(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadProgressDialog = new ProgressDialog(ImageMyprofile.this);
            uploadProgressDialog.setMessage("Uploading...");
            uploadProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... data) {

            // Connection values come from the preferences passed in; ClientiD and UserID must
            // parse as integers here, or parseInt throws on the worker thread.
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "SaveEmployeePhoto";
            Utility.SoapRequest soapUpload = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            objPInfo.setValue(Integer.parseInt(userID));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            // The image is scaled and encoded here on the worker thread: getStringImage reads the
            // static bitmap, which onActivityResult set just before the task started.
            String encodedImage =  getStringImage(bitmap);
            objPInfo.setName("stream");
            objPInfo.setValue(encodedImage);
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);


            // Extension sent with the image. Example: "IMG_01.jpeg" gives "jpeg", and "photo"
            // gives "photo".
            String fileExtension = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);
            objPInfo = new PropertyInfo();
            objPInfo.setName("pExtension");
            objPInfo.setValue(fileExtension);
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            // pCompid "30000" and pFieldID "200250" are the component LoadComponentDetails loads
            // and the element id onPostExecute updates with the reply.
            objPInfo = new PropertyInfo();
            objPInfo.setName("pCompid");
            objPInfo.setValue("30000");
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pFieldID");
            objPInfo.setValue("200250");
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapUpload.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            // Cancelled before anything else, so the dialog also closes on the "Invalid Request"
            // path.
            uploadProgressDialog.cancel();

            super.onPostExecute(result);
            // An "Invalid Request" reply opens Login with "ChkInvalidRequest" set to "1", clearing
            // the activities above it. There is no return here, so the save below still runs
            // afterwards.
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(CurrentApplication, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }

            try {

                // Rebuilds group "1" from the profile. An element whose FieldInstanceID matches
                // one of the listed ids gets the profile value, or "" when that value is null, and
                // element "200250" gets the upload reply; elements with other ids keep their
                // loaded value. Any exception inside is printed, and then no change request is
                // sent.
                int groupIndex = 0;


                for (groupIndex = 0; groupIndex < objMitaVia.objGroupsFields.size(); groupIndex++) {
                    EmployeeGroupFieldsList groupDetails = new EmployeeGroupFieldsList();
                    groupDetails = objMitaVia.objGroupsFields.get(groupIndex);
                    if (groupDetails.FieldGroupID.equals("1")) {
                        if (groupDetails.objFieldGroup.size() > 0) {
                            FieldElements = "";
                            // FieldElements is assembled by hand: "[" then each element as JSON
                            // with a comma after all but the last, then "]". Example: three
                            // elements give "[{..},{..},{..}]".
                            FieldElements = "[";
                            for (int i = 0; i < groupDetails.objFieldGroup.size(); i++) {
                                EmployeeFieldGroupComponent timesheetRecord;
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                // The upload reply text itself becomes the value of element
                                // "200250".
                                if (timesheetRecord.FieldInstanceID.equals("200250")) {
                                    if (result != null) {
                                        timesheetRecord.FieldValue = result;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                // Every id check reads the same element again from the list; since
                                // the ids differ, at most one of them matches a given element.
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200005")) {
                                    if (objTemp[0].F_200005 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200005;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200010")) {
                                    if (objTemp[0].prefix != null) {
                                        timesheetRecord.FieldValue = objTemp[0].prefix;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200015")) {
                                    if (objTemp[0].F_200015 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200015;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200025")) {
                                    if (objTemp[0].F_200025 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200025;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200030")) {
                                    if (objTemp[0].F_200030 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200030;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200035")) {
                                    if (objTemp[0].F_200035 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200035;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200040")) {
                                    if (objTemp[0].gender != null) {
                                        timesheetRecord.FieldValue = objTemp[0].gender;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200045")) {
                                    if (objTemp[0].marital != null) {
                                        timesheetRecord.FieldValue = objTemp[0].marital;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200050")) {
                                    if (objTemp[0].nationality != null) {
                                        timesheetRecord.FieldValue = objTemp[0].nationality;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }
                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                if (timesheetRecord.FieldInstanceID.equals("200115")) {
                                    if (objTemp[0].F_200115 != null) {
                                        timesheetRecord.FieldValue = objTemp[0].F_200115;
                                    } else {
                                        timesheetRecord.FieldValue = "";

                                    }
                                }

                                groupDetails.objFieldGroup.set(i, timesheetRecord);

                                Gson gson5 = new Gson();
                                if (i == groupDetails.objFieldGroup.size() - 1) {
                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i));
                                } else {
                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i)) + ",";
                                }


                            }
                            FieldElements = FieldElements + "]";
                        }
                        // The group, now holding the updated elements, is put back and serialized
                        // whole into FieldGroups; the change request started below reads both
                        // strings.
                        objMitaVia.objGroupsFields.set(groupIndex, groupDetails);
                        Gson gson1 = new Gson();
                        FieldGroups = gson1.toJson(objMitaVia.objGroupsFields.get(groupIndex));

                    }
                }

                // Started only after both strings are built, because SaveEmployeeChangeRequest
                // reads the shared FieldElements and FieldGroups fields when its worker thread
                // runs.
                new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lookup dialog for the correspondence country. The reply to GetLookUp for list "106" becomes
     * a single-choice list; the id matching the shown country is restored first, and tapping a
     * row's radio button stores its LookUpID in CorresCountryID, shows its description and closes
     * the dialog.
     */
    public class FetchCorresCountryDetails extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchCorresCountryDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            // pClientID must parse as an integer. pFieldInstanceID "106" selects the lookup list,
            // the same one FetchCountryDetails asks for, so both country dialogs offer identical
            // rows.
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetLookUp";
            SoapRequestTime soapLeave = new SoapRequestTime(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pFieldInstanceID");
            objPInfo.setValue("106");
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An "Invalid Request" reply goes back to Login and returns before any dialog is
            // built.
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(ImageMyprofile.this, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            // The tap that started this task cleared CorresCountryID, so the loop restores it by
            // matching the shown country text against each description. With no match it stays
            // empty, no row is checked, and the correspondence save stops with "Enter Country"
            // until a row is picked.
            objCountryList = gson.fromJson(result, TaskTypeDetails[].class);
            String InitalVal = String.valueOf(Correspondencecountry_val1.getText());
            objModalList.clear();
            if (objCountryList.length > 0) {
                for (int index = 0; index < objCountryList.length; index++) {
                    CommonModalWindowDetails objList = new CommonModalWindowDetails();
                    objList.SrcValue = objCountryList[index].LookUpDescription;
                    objList.SrcKey = objCountryList[index].LookUpID;
                    if (InitalVal.equals(objList.SrcValue)) {
                        CorresCountryID = objList.SrcKey;
                    }
                    objModalList.add(objList);
                }

            }
            // Back or an outside touch cancels the dialog and keeps whatever id the matching loop
            // found.
            final Dialog dialog = new Dialog(activityNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerTitle = dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            headerTitle.setText("Select Country");
            // Each row is inflated fresh instead of reusing convertView and passed to
            // CommonModalWindowAdaptor.getView first; this override then sets the label, the
            // position tag and the checked state on the view it gets back.
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew, objModalList, SharedPref, 3, activityNew) {

                public View getView(final int position, View convertView, ViewGroup parent) {


                    if (ImageMyprofile.this.inflater1 == null)
                        ImageMyprofile.this.inflater1 = (LayoutInflater) ImageMyprofile.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = ImageMyprofile.this.inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    convertView = super.getView(position, convertView, parent);

                    TextView SrcValue1 = (TextView) convertView.findViewById(R.id.SrcValue);
                    RadioButton SrcSelectView = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    // The position stored in the tag indexes objCountryList in the click handler;
                    // it lines up with objModalList because both were filled from the same reply
                    // in the same order.
                    SrcSelectView.setTag(position);
                    CommonModalWindowDetails CommonObj;
                    CommonObj = getJsonItem(position);
                    SrcValue1.setText(CommonObj.SrcValue);
                    String iteminitialvalue = String.valueOf(CorresCountryID);
                    String iteminitialvalue1 = CommonObj.SrcKey;
                    // Only the row whose key equals the current id is checked; fresh rows start
                    // unchecked, so no other row shows a stale check.
                    if (iteminitialvalue.equals(iteminitialvalue1)) {
                        SrcSelectView.setChecked(true);
                    }

                    SrcSelectView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            String strVal = String.valueOf(v.getTag());
                            // Tag to lookup row. Example: tapping the third row reads tag 2, so
                            // objCountryList[2]'s LookUpID becomes the id and its
                            // LookUpDescription the shown country.
                            TaskTypeDetails Countries = objCountryList[Integer.parseInt((strVal))];
                            CorresCountryID = Countries.LookUpID;
                            Correspondencecountry_val1.setText(Countries.LookUpDescription);

                            dialog.dismiss();

                        }
                    });
                    return convertView;
                }

            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            // Near the end of the list the scroll listener only shows a "Loading..." toast; no
            // further page is requested, so the dialog holds exactly the rows of this reply.
            CommonModalListView.setOnScrollListener(new ImageMyprofile.EndlessScrollListener1());
            // A fresh footer per dialog, since a view can belong to only one list; its OK button
            // closes the dialog and changes no id.
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);


            TextView Okbtn = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            Okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }

    }

    /**
     * Lookup dialog for the permanent country, the same flow as the correspondence one: list
     * "106", matched against country_val1's text into PermanentCountryID, which a row tap
     * replaces. It also writes objCountryList, the array the correspondence dialog indexes too.
     */
    public class FetchCountryDetails extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchCountryDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetLookUp";
            SoapRequestTime soapLeave = new SoapRequestTime(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pFieldInstanceID");
            objPInfo.setValue("106");
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(ImageMyprofile.this, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            // No description matching country_val1 leaves PermanentCountryID empty after the tap
            // cleared it, and the permanent save then stops with "Enter Country".
            objCountryList = gson.fromJson(result, TaskTypeDetails[].class);
            String InitalVal = String.valueOf(country_val1.getText());
            objModalList.clear();
            if (objCountryList.length > 0) {
                for (int index = 0; index < objCountryList.length; index++) {
                    CommonModalWindowDetails objList = new CommonModalWindowDetails();
                    objList.SrcValue = objCountryList[index].LookUpDescription;
                    objList.SrcKey = objCountryList[index].LookUpID;
                    if (InitalVal.equals(objList.SrcValue)) {
                        PermanentCountryID = objList.SrcKey;
                    }
                    objModalList.add(objList);
                }

            }
            final Dialog dialog = new Dialog(activityNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerTitle = dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            headerTitle.setText("Select Country");
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew, objModalList, SharedPref, 3, activityNew) {

                public View getView(final int position, View convertView, ViewGroup parent) {


                    if (ImageMyprofile.this.inflater1 == null)
                        ImageMyprofile.this.inflater1 = (LayoutInflater) ImageMyprofile.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = ImageMyprofile.this.inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    convertView = super.getView(position, convertView, parent);

                    TextView SrcValue1 = (TextView) convertView.findViewById(R.id.SrcValue);
                    RadioButton SrcSelectView = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    SrcSelectView.setTag(position);
                    CommonModalWindowDetails CommonObj;
                    CommonObj = getJsonItem(position);
                    SrcValue1.setText(CommonObj.SrcValue);
                    String iteminitialvalue = String.valueOf(PermanentCountryID);
                    String iteminitialvalue1 = CommonObj.SrcKey;
                    if (iteminitialvalue.equals(iteminitialvalue1)) {
                        SrcSelectView.setChecked(true);
                    }

                    SrcSelectView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            String strVal = String.valueOf(v.getTag());
                            // Same tag rule as the correspondence dialog: the tag is the row's
                            // index into objCountryList as filled from this reply.
                            TaskTypeDetails Countries = objCountryList[Integer.parseInt((strVal))];
                            PermanentCountryID = Countries.LookUpID;
                            country_val1.setText(Countries.LookUpDescription);

                            dialog.dismiss();

                        }
                    });
                    return convertView;
                }

            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new ImageMyprofile.EndlessScrollListener1());
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);


            TextView Okbtn = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            Okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }

    }

    /**
     * Watches a lookup list's scrolling. Each time the item count has grown while loading is set,
     * it clears loading, remembers the count and counts a page. When at most visibleThreshold
     * items remain past the visible ones, it shows a "Loading..." toast and sets loading again;
     * since nothing here adds items, the toast appears once until the count grows.
     */
    public class EndlessScrollListener1 implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener1() {
        }

        public EndlessScrollListener1(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView arg0, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: 20 items with 8 visible from item 9 give 20 - 8 = 12, not more than 9 + 5 =
            // 14, so the toast shows; from item 5 it is 12 against 10, so nothing happens.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                if (selfPageSize <= selfCurrentSize) {

                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();


                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public int getCurrentPage() {
            return currentPage;
        }

    }

    /**
     * Lookup dialog for nationality: GetLookUp list "107", matched against nationality_val1's text
     * into NationalityID, which a row tap replaces. It shares objModalList and the dialog fields
     * with the other lookup tasks.
     */
    public class FetchNationalityDetails extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchNationalityDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Requests list "107"; as in the other lookups, pClientID must parse as an integer and the
         * security key goes as pOKey.
         */
        @Override
        protected String doInBackground(String... data) {
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetLookUp";
            SoapRequestTime soapLeave = new SoapRequestTime(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pFieldInstanceID");
            objPInfo.setValue("107");
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(ImageMyprofile.this, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            // Kept in its own array, so row positions in this dialog stay valid even if a country
            // list arrives meanwhile.
            objNationalityList = gson.fromJson(result, TaskTypeDetails[].class);
            String InitalVal = String.valueOf(nationality_val1.getText());
            objModalList.clear();
            if (objNationalityList.length > 0) {
                for (int index = 0; index < objNationalityList.length; index++) {
                    CommonModalWindowDetails objList = new CommonModalWindowDetails();
                    objList.SrcValue = objNationalityList[index].LookUpDescription;
                    objList.SrcKey = objNationalityList[index].LookUpID;
                    if (InitalVal.equals(objList.SrcValue)) {
                        NationalityID = objList.SrcKey;
                    }
                    objModalList.add(objList);
                }

            }
            final Dialog dialog = new Dialog(activityNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerTitle = dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            headerTitle.setText("Select Nationality");
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew, objModalList, SharedPref, 3, activityNew) {

                public View getView(final int position, View convertView, ViewGroup parent) {


                    if (ImageMyprofile.this.inflater1 == null)
                        ImageMyprofile.this.inflater1 = (LayoutInflater) ImageMyprofile.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = ImageMyprofile.this.inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    convertView = super.getView(position, convertView, parent);

                    TextView SrcValue1 = (TextView) convertView.findViewById(R.id.SrcValue);
                    RadioButton SrcSelectView = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    SrcSelectView.setTag(position);
                    CommonModalWindowDetails CommonObj;
                    CommonObj = getJsonItem(position);
                    SrcValue1.setText(CommonObj.SrcValue);
                    String iteminitialvalue = String.valueOf(NationalityID);
                    String iteminitialvalue1 = CommonObj.SrcKey;
                    if (iteminitialvalue.equals(iteminitialvalue1)) {
                        SrcSelectView.setChecked(true);
                    }

                    SrcSelectView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            String strVal = String.valueOf(v.getTag());
                            TaskTypeDetails Countries = objNationalityList[Integer.parseInt((strVal))];
                            NationalityID = Countries.LookUpID;
                            nationality_val1.setText(Countries.LookUpDescription);

                            dialog.dismiss();

                        }
                    });
                    return convertView;
                }

            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new ImageMyprofile.EndlessScrollListener1());
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);


            TextView Okbtn = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            Okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }

    }

    /**
     * Sends the group prepared by the last save with SaveEmployeeChangeRequest and reports the
     * outcome in a toast. Every save, including the one after a photo upload, ends by starting
     * this task.
     */
    public class SaveEmployeeChangeRequest extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        SaveEmployeeChangeRequest(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            // The subject of the request: the stored UserID for the user's own profile, otherwise
            // gmUserID. Example: gmUserID 57 sends "57".
            String userID = (gmUserID == -2) ? this.SharedPref.getString("UserID", "") : String.valueOf(gmUserID);
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "SaveEmployeeChangeRequest";
            Utility.SoapRequest soapLeave = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("ClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("UserID");
            objPInfo.setValue(userID);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            // __EVENTARGUMENT packs five parts joined by '|': the elements array, the group
            // object, component "30000", "1" and the user id. Example: "[{..}]|{..}|30000|1|57".
            String eventarg = FieldElements + "|" + FieldGroups + "|" + "30000" + "|" + "1" + "|" + userID;
            objPInfo = new PropertyInfo();
            objPInfo.setName("__EVENTARGUMENT");
            objPInfo.setValue(eventarg);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(ImageMyprofile.this, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            } else {
                Gson gson1 = new Gson();
                // The reply is an array of CommonErrorInformation. TypeOfError "2" shows the
                // sent-for-approval message, any other type shows the entry's ErrorMessage, and an
                // empty array shows nothing.
                objError = gson1.fromJson(result, CommonErrorInformation[].class);
                if (objError.length > 0) {

                    if (objError[0].TypeOfError.equals("2")) {
                        Toast.makeText(getBaseContext(), "Your change request successfully sent for approval.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), objError[0].ErrorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Lookup dialog for marital status: GetLookUp list "103", matched against maritalstatusval1's
     * text into MaritalStatusID, which a row tap replaces.
     */
    public class FetchMaritalDetails extends AsyncTask<String, Void, String> {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchMaritalDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Requests list "103" with the client id parsed as an integer and the stored security key.
         */
        @Override
        protected String doInBackground(String... data) {
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetLookUp";
            SoapRequestTime soapLeave = new SoapRequestTime(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pFieldInstanceID");
            objPInfo.setValue("103");
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(ImageMyprofile.this, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            objMaritalList = gson.fromJson(result, TaskTypeDetails[].class);
            objModalList.clear();
            String InitalVal = String.valueOf(maritalstatusval1.getText());
            if (objMaritalList.length > 0) {
                for (int index = 0; index < objMaritalList.length; index++) {
                    CommonModalWindowDetails objList = new CommonModalWindowDetails();
                    objList.SrcValue = objMaritalList[index].LookUpDescription;
                    objList.SrcKey = objMaritalList[index].LookUpID;
                    if (InitalVal.equals(objList.SrcValue)) {
                        MaritalStatusID = objList.SrcKey;
                    }
                    objModalList.add(objList);
                }
            }

            final Dialog dialog = new Dialog(activityNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerTitle = dialog.findViewById(R.id.headerModal);
            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);
            headerTitle.setText("Select Marital");
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew, objModalList, SharedPref, 3, activityNew) {

                public View getView(final int position, View convertView, ViewGroup parent) {


                    if (ImageMyprofile.this.inflater1 == null)
                        ImageMyprofile.this.inflater1 = (LayoutInflater) ImageMyprofile.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = ImageMyprofile.this.inflater1.inflate(R.layout.commom_modalwindowlistadaptor, null);
                    convertView = super.getView(position, convertView, parent);

                    TextView SrcValue1 = (TextView) convertView.findViewById(R.id.SrcValue);
                    RadioButton SrcSelectView = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    SrcSelectView.setTag(position);
                    CommonModalWindowDetails CommonObj;
                    CommonObj = getJsonItem(position);
                    SrcValue1.setText(CommonObj.SrcValue);
                    String itemInitialvalue = String.valueOf(MaritalStatusID);
                    String itemInitialvalue1 = CommonObj.SrcKey;
                    if (itemInitialvalue.equals(itemInitialvalue1)) {
                        SrcSelectView.setChecked(true);
                    }

                    SrcSelectView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            String strVal = String.valueOf(v.getTag());
                            TaskTypeDetails marital = objMaritalList[Integer.parseInt((strVal))];
                            MaritalStatusID = marital.LookUpID;
                            maritalstatusval1.setText(marital.LookUpDescription);

                            dialog.dismiss();

                        }
                    });
                    return convertView;
                }

            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new ImageMyprofile.EndlessScrollListener1());
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);


            TextView Okbtn = (TextView) ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);
            Okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            CommonModalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog.show();
        }

    }

    /**
     * Calls GetFirstFieldGroup for component 30000; LoadFieldGroupDetails starts it after its own
     * reply. Only an "Invalid Request" reply is acted on, by opening Login; any other reply is
     * dropped.
     */
    public class LoadFirstFieldGroupDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadFirstFieldGroupDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // True when no Password is stored: getString then hands back the "" default literal
            // itself, the same interned object. Only then are user name, password and domain
            // written from params 0, 1 and 2.
            if (pref.getString("Password", "") == "") {

                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);

                editor.commit(); // commit changes
            }
            String securityKey = pref.getString("UserSecurityKey", "");
            String MethodName = "GetFirstFieldGroup";
            Utility.SoapRequest objSaverecord = new Utility.SoapRequest(MethodName, pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> objSoapList = new ArrayList<PropertyInfo>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(pref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pComponentID");
            objPInfo.setValue(30000);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);
            String result = objSaverecord.GetResponse(objSoapList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }

        }

    }

    /**
     * Calls GetFieldGroup for component 30000 and then starts LoadFirstFieldGroupDetails; with no
     * return after the login redirect, that second call also follows an "Invalid Request" reply.
     */
    public class LoadFieldGroupDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadFieldGroupDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (pref.getString("Password", "") == "") {

                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);

                editor.commit(); // commit changes
            }
            String securityKey = pref.getString("UserSecurityKey", "");
            String MethodName = "GetFieldGroup";
            Utility.SoapRequest objSaverecord = new Utility.SoapRequest(MethodName, pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> objSoapList = new ArrayList<PropertyInfo>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(pref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pComponentID");
            objPInfo.setValue(30000);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String result = objSaverecord.GetResponse(objSoapList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }


            // Starting the first-group load here, after this reply, keeps the two requests from
            // running at the same time.
            new LoadFirstFieldGroupDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
        }

    }

    /**
     * Loads component 30000 into objMitaVia, parsing each field group and its field
     * elements into objGroupsFields so the save handlers can rebuild them.
     */
    public class LoadComponentDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        LoadComponentDetails(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends the stored client id as a string and component 30000 as an integer, with the
         * security key as pOKey.
         */
        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (pref.getString("Password", "") == "") {

                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);

                editor.commit(); // commit changes
            }
            String securityKey = pref.getString("UserSecurityKey", "");
            String MethodName = "GetComponentDetails";

            Utility.SoapRequest objSaverecord = new Utility.SoapRequest(MethodName, pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> objSoapList = new ArrayList<PropertyInfo>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(pref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pComponentID");
            objPInfo.setValue(30000);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String result = objSaverecord.GetResponse(objSoapList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After an "Invalid Request" reply the parse below still runs; new JSONObject throws,
            // the exception is printed and objMitaVia is not set from this reply, so the save
            // icons keep reporting that details are loading.
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }

            try {
                JSONObject jsonresult = new JSONObject(result);

                Gson gson = new Gson();

                // Gson maps the top-level object; the loops then parse every FieldGroups entry and
                // its FieldElements separately into objGroupsFields and objFieldGroup, the lists
                // the saves walk.
                objMitaVia = gson.fromJson(result, MitaViaDetails.class);
                JSONArray employeecomponentdetails = jsonresult.getJSONArray("FieldGroups");
                if (employeecomponentdetails.length() > 0) {
                    for (int i = 0; i < employeecomponentdetails.length(); i++) {
                        JSONObject jsonobjst = employeecomponentdetails.getJSONObject(i);

                        EmployeeGroupFieldsList groupdetails;

                        groupdetails = gson.fromJson(String.valueOf(employeecomponentdetails.getJSONObject(i)), EmployeeGroupFieldsList.class);

                        JSONArray employeefieldsdetails = jsonobjst.getJSONArray("FieldElements");


                        if (employeefieldsdetails.length() > 0) {
                            for (int j = 0; j < employeefieldsdetails.length(); j++) {

                                JSONObject employeegroupdetails = employeefieldsdetails.getJSONObject(j);


                                EmployeeFieldGroupComponent fieldgroupdetails = gson.fromJson(String.valueOf(employeefieldsdetails.getJSONObject(j)), EmployeeFieldGroupComponent.class);


                                // Elements keep the order of the reply, which is the order every
                                // save later serializes them in.
                                groupdetails.objFieldGroup.add(fieldgroupdetails);
                            }

                        }
                        // A group with an empty FieldElements array is still added. A save of such
                        // a group rebuilds FieldGroups but leaves FieldElements as an earlier save
                        // left it.
                        objMitaVia.objGroupsFields.add(groupdetails);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Loads the profile user's managers with GetManagerList and adds one manager row per entry to
     * the managers container. A row shows the network photo when EmployeePhoto is set, otherwise
     * the first letter of EmployeeName on a randomly coloured circle, plus name, position and
     * relation type.
     */
    public class Managers extends AsyncTask<String, Void, String> {

        public Managers() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (pref.getString("Password", "") == "") {

                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);

                editor.commit(); // commit changes
            }
            String securityKey = pref.getString("UserSecurityKey", "");
            String MethodName = "GetManagerList";
            Utility.SoapRequest objSaverecord = new Utility.SoapRequest(MethodName, pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> objSoapList = new ArrayList<PropertyInfo>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            // Own profile sends the stored UserID string; any other profile sends gmUserID.
            if (gmUserID == -2) {
                objPInfo.setValue(pref.getString("UserID", ""));
            } else {
                objPInfo.setValue(gmUserID);
            }
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);
            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(pref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String result = objSaverecord.GetResponse(objSoapList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            super.onPostExecute(result);
            // An "Invalid Request" reply opens Login; there is no return, so the parse below still
            // runs, and its exception is caught and printed.
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }

            try {
                Gson gson = new Gson();

                Employee[] employeeDetails = gson.fromJson(result, Employee[].class);

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.managers);
                for (int i = 0; i < employeeDetails.length; i++) {
                    View row;
                    row = inflater.inflate(R.layout.manager, null, false);


                    TextView employeeInitialPic = (TextView) row.findViewById(R.id.txtManagerInitialImage);

                    if (employeeDetails[i].EmployeePhoto != null && !employeeDetails[i].EmployeePhoto.equals("")) {

                        String ClientIdVal = pref.getString("ClientiD", "");
                        // Photo address built from the preferences: the CurrentHttpVal scheme,
                        // "://", the domain, "/UploadedFiles/Client" with the client id, "/Image/"
                        // and the file name. The shared image loader then fetches it into the
                        // row's network image.
                        String imageurl = pref.getString("CurrentHttpVal", "") + "://" + pref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientIdVal + "/Image/" + employeeDetails[i].EmployeePhoto;

                        ImageLoader mImageLoader = GlobalVariables.getInstance().getImageLoader();
                        CircularNetworkImageView mNetworkimage = (CircularNetworkImageView) row.findViewById(R.id.employeepic11);
                        mNetworkimage.setImageUrl(imageurl, mImageLoader);
                        employeeInitialPic.setVisibility(View.GONE);
                    } else {
                        Random rnd = new Random();
                        // nextInt(255) gives 0 to 254 per channel, so the colour changes on each
                        // load. The background is cast to GradientDrawable, so the initial view
                        // needs a shape drawable behind it.
                        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                        // EmployeeName must be non-empty for charAt(0); any exception in the loop
                        // is printed by the catch below, and the rows after it are not added.
                        employeeInitialPic.setText(String.valueOf(employeeDetails[i].EmployeeName.charAt(0)));
                        GradientDrawable bgShape = (GradientDrawable) employeeInitialPic.getBackground();
                        bgShape.setColor(color);
                        employeeInitialPic.setVisibility(View.VISIBLE);
                    }

                    TextView manager_name_textview = (TextView) row.findViewById(R.id.empname11);
                    TextView manager_position_textview = (TextView) row.findViewById(R.id.emppositionname11);
                    TextView manager_relationtype_textview = (TextView) row.findViewById(R.id.relationdescription11);

                    manager_name_textview.setText(employeeDetails[i].EmployeeName);
                    manager_position_textview.setText(employeeDetails[i].PositionName);
                    manager_relationtype_textview.setText(employeeDetails[i].RelationType);

                    linearLayout.addView(row);
                }

            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
            }
        }

    }

    /**
     * Loads leave balances with GetLeaveBalance and adds one row per leave type to leavetabs,
     * skipping LeaveTypeID "-1". Each balance is shown with one decimal inside a border coloured
     * by LeaveColorCode.
     */
    public class FetchLeaveList extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchLeaveList(SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            // The client id must parse as an integer; the user is the stored UserID, parsed, for
            // the own profile, or gmUserID otherwise.
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetLeaveBalance";
            Utility.SoapRequest soapLeave = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(Integer.parseInt(cliendID));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            if (gmUserID == -2) {
                objPInfo.setValue(Integer.parseInt(this.SharedPref.getString("UserID", "")));
            } else {
                objPInfo.setValue(gmUserID);
            }
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo.setName("pMode");
            objPInfo.setValue(1);
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);
            String response = soapLeave.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            objLeaveList = gson.fromJson(result, LeaveType[].class);
            LinearLayout lv_leave = (LinearLayout) findViewById(R.id.leavetabs);
            // val lives outside the loop: a row whose BalanceDays is null shows the previous row's
            // value, or "0" for the first.
            String val = "0";
            for (int i = 0; i < objLeaveList.length; i++) {

                if (objLeaveList[i].BalanceDays != null) {
                    // Example: "7.25" formats as "7.2" under DecimalFormat's default HALF_EVEN
                    // rounding, and "3" as "3.0".
                    Float l2 = Float.parseFloat(objLeaveList[i].BalanceDays);
                    val = new DecimalFormat("#0.0").format(l2);

                }

                View row;
                row = inflater.inflate(R.layout.leavedata, null, false);
                TextView leave1 = (TextView) row.findViewById(R.id.leave1);
                TextView leave1val = (TextView) row.findViewById(R.id.val1);

                GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.border_voilet);
                // White or a missing colour code falls back to the stroke "#2190ea"; any other
                // code is parsed as given, and 8 is the stroke width in pixels.
                if (objLeaveList[i].LeaveColorCode != null) {
                    if (objLeaveList[i].LeaveColorCode.toLowerCase().equals("#ffffff")) {
                        bgShape.setStroke(8, Color.parseColor("#2190ea"));
                    } else {
                        bgShape.setStroke(8, Color.parseColor(objLeaveList[i].LeaveColorCode));
                    }
                } else {
                    bgShape.setStroke(8, Color.parseColor("#2190ea"));
                }
                // Rows with LeaveTypeID "-1" are built but not added, so they do not appear.
                if (!objLeaveList[i].LeaveTypeID.equals("-1")) {
                    leave1val.setBackground(bgShape);
                    leave1.setText(objLeaveList[i].LeaveType);
                    leave1val.setText(val);

                    lv_leave.addView(row);
                }

            }

        }
    }

    /**
     * Click handler of a subordinate row. It opens this screen for that row's user only while the
     * user's own profile is shown, so rows on anyone else's profile do nothing. For a manager it
     * first clears four GlobalVariables section flags.
     */
    class profile implements View.OnClickListener {
        int UserId = 0;

        profile(int UserId) {
            this.UserId = UserId;
        }

        @Override
        public void onClick(View view) {


            if (GlobalVariables.IsManager) {
                GlobalVariables.PersonalInformation = false;
                GlobalVariables.CorrespondanceAddress = false;
                GlobalVariables.PermanentAddress = false;
                GlobalVariables.EmergencyContact = false;
            }
            if (gmUserID.equals(-2)) {
                Intent i = new Intent(getApplicationContext(), ImageMyprofile.class);
                i.putExtra("objUserID", UserId);
                startActivity(i);
            }
        }
    }

    /**
     * Loads the profile user's full subordinate list with GetFullSubList and adds one clickable
     * row per person to SubOrdinateTab. An empty reply hides the subordinate label, container,
     * table and scroll view.
     */
    public class LoadSubOrdinateS extends AsyncTask<String, Void, String> {

        public LoadSubOrdinateS() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (pref.getString("Password", "") == "") {

                editor.putString("DomainURL", params[2]);
                editor.putString("UserName", params[0]);
                editor.putString("Password", params[1]);

                editor.commit(); // commit changes
            }
            String securityKey = pref.getString("UserSecurityKey", "");
            String MethodName = "GetFullSubList";
            Utility.SoapRequest objSaverecord = new Utility.SoapRequest(MethodName, pref.getString("DomainURL", ""));
            ArrayList<PropertyInfo> objSoapList = new ArrayList<PropertyInfo>();
            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            if (gmUserID == -2) {
                objPInfo.setValue(pref.getString("UserID", ""));
            } else {
                objPInfo.setValue(gmUserID);
            }
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);
            objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(pref.getString("ClientiD", ""));
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String result = objSaverecord.GetResponse(objSoapList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            SharedPreferences pref = getSharedPreferences("Welrolix",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
            }


            try {
                Gson gson = new Gson();

                Employee[] employeeDetails = gson.fromJson(result, Employee[].class);

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.SubOrdinateTab);
                TextView subordinateLabel = (TextView) findViewById(R.id.subordinatez);
                TableLayout table = (TableLayout) findViewById(R.id.table);
                HorizontalScrollView horz_scrollmain = findViewById(R.id.horz_scrollmain);


                // Compared as raw text; for "[]" the loop below adds nothing, and these views are
                // hidden.
                if (result.equals("[]")) {
                    linearLayout.setVisibility(View.GONE);
                    subordinateLabel.setVisibility(View.GONE);
                    horz_scrollmain.setVisibility(View.GONE);
                    table.setVisibility(View.GONE);
                }
                for (int i = 0; i < employeeDetails.length; i++) {
                    View row;
                    row = inflater.inflate(R.layout.imagesubordinates, null, false);


                    TextView employeeInitialPic = (TextView) row.findViewById(R.id.txtEmpInitialSubImage);

                    if (employeeDetails[i].EmployeePhoto != null && !employeeDetails[i].EmployeePhoto.equals("")) {

                        String ClientIdVal = pref.getString("ClientiD", "");
                        String imageurl = pref.getString("CurrentHttpVal", "") + "://" + pref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientIdVal + "/Image/" + employeeDetails[i].EmployeePhoto;

                        ImageLoader mImageLoader = GlobalVariables.getInstance().getImageLoader();
                        CircularNetworkImageView mNetworkimage = (CircularNetworkImageView) row.findViewById(R.id.employeepic1);
                        mNetworkimage.setImageUrl(imageurl, mImageLoader);
                        employeeInitialPic.setVisibility(View.GONE);
                    } else {
                        Random rnd = new Random();
                        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                        employeeInitialPic.setVisibility(View.VISIBLE);
                        employeeInitialPic.setText(String.valueOf(employeeDetails[i].EmployeeName.charAt(0)));
                        GradientDrawable bgShape = (GradientDrawable) employeeInitialPic.getBackground();
                        bgShape.setColor(color);
                    }

                    TextView manager_name_textview = (TextView) row.findViewById(R.id.empname1);
                    TextView manager_position_textview = (TextView) row.findViewById(R.id.emppositionname1);
                    TextView manager_relationtype_textview = (TextView) row.findViewById(R.id.relationdescription);

                    manager_name_textview.setText(employeeDetails[i].EmployeeName);
                    manager_position_textview.setText(employeeDetails[i].PositionName);
                    manager_relationtype_textview.setText(employeeDetails[i].RelationDescription);
                    // UserID arrives as a string; a value that does not parse throws, and the
                    // catch then stops adding rows.
                    int UserId = Integer.parseInt(employeeDetails[i].UserID);

                    // Each row gets its own listener holding that row's user id.
                    row.setOnClickListener(new profile(UserId));

                    linearLayout.addView(row);
                }

            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
            }
        }

    }

    /**
     * Loads the profile user's emergency contacts, appends them to objEmergencyList, binds the
     * list adapter with gmUserID and sizes the list to show all rows.
     */
    public class GetEmergencyContactDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action = 0;

        GetEmergencyContactDetails(SharedPreferences sharedPref) {
            this.SharedPref = sharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetEmergencyContactsDetail";
            Utility.SoapRequest soapEmergency = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            // The client id is sent as the stored string here, without parsing.
            objPInfo.setValue(cliendID);
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            if (gmUserID == -2) {
                objPInfo.setValue(userID);
            } else {
                objPInfo.setValue(gmUserID);
            }
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapEmergency.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            objEmergency = gson.fromJson(result, EmployeeEmergencyContact[].class);
            if (objEmergency.length > 0) {
                for (int i = 0; i < objEmergency.length; i++) {
                    EmployeeEmergencyContact objList = new EmployeeEmergencyContact();
                    objList = objEmergency[i];
                    objEmergencyList.add(objList);

                }

            }
            // The adapter is bound and the list sized even when the reply held no contacts.
            listEmergency = findViewById(R.id.listEmergency);
            EmergencyDetailsadapter = new employee_emergencycontactlist(activityNew, objEmergencyList, SharedPref, 2, getApplicationContext(), gmUserID);
            listEmergency.setAdapter(EmergencyDetailsadapter);
            // Sets the list's height to the total of its rows, so all contacts show without the
            // list scrolling on its own.
            setListViewHeightBasedOnItems(listEmergency);


        }
    }

    /**
     * Loads the profile with GetProfileEmployeeDetail and drives the rest of the screen from the
     * first row: photo or initial, header texts, section visibility, shown values, the edit, save
     * and cancel handlers of each section, and the ids the lookup dialogs start from. It ends by
     * starting the emergency contacts load.
     */
    public class GetProfileDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action = 0;

        GetProfileDetails(SharedPreferences sharedPref) {
            this.SharedPref = sharedPref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... data) {
            // Sends the client id and, for the own profile, the stored UserID string, otherwise
            // gmUserID, with the security key as pOKey.
            String domainURL = this.SharedPref.getString("DomainURL", "");
            String cliendID = this.SharedPref.getString("ClientiD", "");
            String userID = this.SharedPref.getString("UserID", "");
            String securityKey = this.SharedPref.getString("UserSecurityKey", "");
            String MethodName = "GetProfileEmployeeDetail";
            Utility.SoapRequest soapEmergency = new Utility.SoapRequest(MethodName, domainURL);
            ArrayList objSoapList = new ArrayList();

            PropertyInfo objPInfo = new PropertyInfo();
            objPInfo.setName("pClientID");
            objPInfo.setValue(cliendID);
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pUserID");
            if (gmUserID == -2) {
                objPInfo.setValue(userID);
            } else {
                objPInfo.setValue(gmUserID);
            }
            objPInfo.setType(String.class);
            objSoapList.add(objPInfo);

            objPInfo = new PropertyInfo();
            objPInfo.setName("pOKey");
            objPInfo.setValue(String.valueOf(securityKey));
            objPInfo.setType(Integer.class);
            objSoapList.add(objPInfo);

            String response = soapEmergency.GetResponse(objSoapList);
            return response;/* Returning JSON result */
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Invalid Request")) {
                Intent loginPage = new Intent(currentActivity, Login.class);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginPage.putExtra("ChkInvalidRequest", "1");

                startActivity(loginPage);
                return;
            }

            Gson gson = new Gson();
            // Only the first row is used, here and in every save.
            objTemp = gson.fromJson(result, EmployeeCoreDetails[].class);
            // A photo file name loads the picture from the uploaded files address and hides the
            // initial; otherwise the first character of F_200015 is shown, which then has to be
            // non-empty.
            if (objTemp[0].F_200250 != null && !objTemp[0].F_200250.equals("")) {

                String ClientIdVal = this.SharedPref.getString("ClientiD", "");
                String imageurl = this.SharedPref.getString("CurrentHttpVal", "") + "://" + this.SharedPref.getString("DomainURL", "") + "/UploadedFiles/Client" + ClientIdVal + "/Image/" + objTemp[0].F_200250;

                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                EmpImage.setImageUrl(imageurl, imageLoader);


                EmpInitialImage.setVisibility(View.GONE);

            } else {
                EmpInitialImage.setVisibility(View.VISIBLE);
                EmpInitialImage.setText(String.valueOf(objTemp[0].F_200015.charAt(0)));
            }


            TextView txtName = (TextView) findViewById(R.id.txtName);
            TextView Employeedes = (TextView) findViewById(R.id.txtDesignation);
            TextView emp_location = (TextView) findViewById(R.id.txtWorkLocation);
            TextView buname = (TextView) findViewById(R.id.txtbuname);
            TextView TimeZoneval = (TextView) findViewById(R.id.textView7);
            TextView HomePhone = (TextView) findViewById(R.id.txtphone);
            EditText HomePhone1 = (EditText) findViewById(R.id.txtphone1);
            TextView OfficePhone = (TextView) findViewById(R.id.txtOfficePhone);
            FontAwesomeTextView ContactEditView = (FontAwesomeTextView) findViewById(R.id.editinfo);
            FontAwesomeTextView SaveEditView = (FontAwesomeTextView) findViewById(R.id.saveinfo);
            FontAwesomeTextView DeleteEditView = (FontAwesomeTextView) findViewById(R.id.deleteinfo);
            // Contact info starts in view mode: save and cancel hidden, edit shown. The edit flags
            // below may then change the edit icon.
            SaveEditView.setVisibility(View.GONE);
            DeleteEditView.setVisibility(View.GONE);
            ContactEditView.setVisibility(View.VISIBLE);

            RelativeLayout personal_info = (RelativeLayout) findViewById(R.id.personal_info);
            RelativeLayout personal_detail = (RelativeLayout) findViewById(R.id.personal_detail);
            RelativeLayout Permanent_info = (RelativeLayout) findViewById(R.id.Permanent_info);
            RelativeLayout permanent_addressdetails = (RelativeLayout) findViewById(R.id.permanent_addressdetails);
            RelativeLayout Correspondenceaddress_info = (RelativeLayout) findViewById(R.id.Correspondenceaddress_info);
            RelativeLayout Correspondence_addressdetails = (RelativeLayout) findViewById(R.id.Correspondence_addressdetails);
            RelativeLayout Emergency_info = (RelativeLayout) findViewById(R.id.Emergency_info);
            RelativeLayout Emergency_contactdetails = (RelativeLayout) findViewById(R.id.Emergency_contactdetails);
            // Own profile uses the Self flags, anyone else's the Manager flags; each flag shows or
            // hides a section's header and details together.
            if (gmUserID.equals(-2)) {
                if (GlobalVariables.PersonalInformationSelf) {
                    personal_info.setVisibility(View.VISIBLE);
                    personal_detail.setVisibility(View.VISIBLE);
                    ContactInformationrow.setVisibility(View.VISIBLE);
                } else {
                    personal_info.setVisibility(View.GONE);
                    personal_detail.setVisibility(View.GONE);
                    ContactInformationrow.setVisibility(View.GONE);
                }
                if (GlobalVariables.PermenantAddressSelf) {
                    permanent_addressdetails.setVisibility(View.VISIBLE);
                    Permanent_info.setVisibility(View.VISIBLE);
                } else {
                    permanent_addressdetails.setVisibility(View.GONE);
                    Permanent_info.setVisibility(View.GONE);

                }
                if (GlobalVariables.CorrespondanceAddressSelf) {
                    Correspondenceaddress_info.setVisibility(View.VISIBLE);
                    Correspondence_addressdetails.setVisibility(View.VISIBLE);
                } else {
                    Correspondenceaddress_info.setVisibility(View.GONE);
                    Correspondence_addressdetails.setVisibility(View.GONE);

                }
                if (GlobalVariables.EmergencyConatactSelf) {
                    Emergency_contactdetails.setVisibility(View.VISIBLE);
                    Emergency_info.setVisibility(View.VISIBLE);
                } else {
                    Emergency_contactdetails.setVisibility(View.GONE);
                    Emergency_info.setVisibility(View.GONE);

                }
            } else {
                if (GlobalVariables.PersonalInformationManager) {
                    personal_info.setVisibility(View.VISIBLE);
                    personal_detail.setVisibility(View.VISIBLE);
                    ContactInformationrow.setVisibility(View.VISIBLE);
                } else {
                    personal_info.setVisibility(View.GONE);
                    personal_detail.setVisibility(View.GONE);
                    ContactInformationrow.setVisibility(View.GONE);
                }
                if (GlobalVariables.PermenantAddressManager) {
                    permanent_addressdetails.setVisibility(View.VISIBLE);
                    Permanent_info.setVisibility(View.VISIBLE);
                } else {
                    permanent_addressdetails.setVisibility(View.GONE);
                    Permanent_info.setVisibility(View.GONE);

                }
                if (GlobalVariables.CorrespondanceAddressManager) {
                    Correspondenceaddress_info.setVisibility(View.VISIBLE);
                    Correspondence_addressdetails.setVisibility(View.VISIBLE);
                } else {
                    Correspondenceaddress_info.setVisibility(View.GONE);
                    Correspondence_addressdetails.setVisibility(View.GONE);

                }
                if (GlobalVariables.EmergencyConatactManager) {
                    Emergency_contactdetails.setVisibility(View.VISIBLE);
                    Emergency_info.setVisibility(View.VISIBLE);
                } else {
                    Emergency_contactdetails.setVisibility(View.GONE);
                    Emergency_info.setVisibility(View.GONE);

                }
            }

            TextView Employeenumberdetails = (TextView) findViewById(R.id.Employeenumberdetails);
            TextView prefix_val = (TextView) findViewById(R.id.prefix_val);
            TextView emp_nameval = (TextView) findViewById(R.id.emp_nameval);
            emp_nameval1 = (EditText) findViewById(R.id.emp_nameval11);
            TextView identitynumberval = (TextView) findViewById(R.id.identitynumberval);
            dateofbirthval = (TextView) findViewById(R.id.dateofbirthval);
            dateofbirthval1 = (TextView) findViewById(R.id.dateofbirthval1);
            dateofbirthrow = (TableLayout) findViewById(R.id.dateofbirthrow);
            // Each editable row's tag holds 1 while its section is being edited and 0 otherwise;
            // the row click handlers open their lookup or date dialog only when the tag reads "1".
            dateofbirthrow.setClickable(false);
            dateofbirthrow.setTag(0);
            TextView ageval = (TextView) findViewById(R.id.ageval);
            TextView genderval = (TextView) findViewById(R.id.genderval);
            maritalstatusval = (TextView) findViewById(R.id.maritalstatusval);
            maritalstatusval1 = (TextView) findViewById(R.id.maritalstatusval1);
            maritalstatus = (TableLayout) findViewById(R.id.maritalstatus);
            maritalstatus.setTag(0);
            nationality_val = (TextView) findViewById(R.id.nationality_val);
            nationality_val1 = (TextView) findViewById(R.id.nationality_val1);
            nationality = (TableLayout) findViewById(R.id.nationality);
            nationality.setClickable(false);
            nationality.setTag(0);

            FontAwesomeTextView editinfo1 = (FontAwesomeTextView) findViewById(R.id.editinfo1);
            FontAwesomeTextView saveinfo2 = (FontAwesomeTextView) findViewById(R.id.saveinfo2);
            FontAwesomeTextView deleteinfo2 = (FontAwesomeTextView) findViewById(R.id.deleteinfo2);
            editinfo1.setVisibility(View.VISIBLE);
            saveinfo2.setVisibility(View.GONE);
            deleteinfo2.setVisibility(View.GONE);
            // PersonalInformationSelfEdit or PersonalInformationManagerEdit also decides the
            // contact info edit icon, ContactEditView.
            if (gmUserID.equals(-2)) {
                if (GlobalVariables.PersonalInformationSelfEdit) {
                    editinfo1.setVisibility(View.VISIBLE);
                    SaveEditView.setVisibility(View.VISIBLE);
                    ContactEditView.setVisibility(View.VISIBLE);
                } else {
                    editinfo1.setVisibility(View.GONE);
                    SaveEditView.setVisibility(View.GONE);
                    ContactEditView.setVisibility(View.GONE);

                }
            } else {
                if (GlobalVariables.PersonalInformationManagerEdit) {
                    editinfo1.setVisibility(View.VISIBLE);
                    SaveEditView.setVisibility(View.VISIBLE);
                    ContactEditView.setVisibility(View.VISIBLE);
                } else {
                    editinfo1.setVisibility(View.GONE);
                    SaveEditView.setVisibility(View.GONE);
                    ContactEditView.setVisibility(View.GONE);

                }
            }


            TextView addressval = (TextView) findViewById(R.id.addressval);
            addressval1 = (EditText) findViewById(R.id.addressval1);
            TextView postal_codeval = (TextView) findViewById(R.id.postal_codeval);
            postal_codeval1 = (EditText) findViewById(R.id.postal_codeval1);
            TextView city_val = (TextView) findViewById(R.id.city_val);
            city_val1 = (EditText) findViewById(R.id.city_val1);
            TextView state_val = (TextView) findViewById(R.id.state_val);
            state_val1 = (EditText) findViewById(R.id.state_val1);
            TextView country_val = (TextView) findViewById(R.id.country_val);
            country_val1 = (TextView) findViewById(R.id.country_val1);
            Permanent_countryrow = (TableLayout) findViewById(R.id.Permanent_countryrow);
            Permanent_countryrow.setClickable(false);
            Permanent_countryrow.setTag(0);
            FontAwesomeTextView Permanent_editico = (FontAwesomeTextView) findViewById(R.id.Permanent_editico);
            FontAwesomeTextView Permanent_saveico = (FontAwesomeTextView) findViewById(R.id.Permanent_saveico);
            FontAwesomeTextView Permanent_deleteico = (FontAwesomeTextView) findViewById(R.id.Permanent_deleteico);
            Permanent_editico.setVisibility(View.VISIBLE);
            Permanent_saveico.setVisibility(View.GONE);

            Permanent_deleteico.setVisibility(View.GONE);
            // Only the edit icon follows the address edit flag; save and cancel appear after an
            // edit tap.
            if (gmUserID.equals(-2)) {
                if (GlobalVariables.PermenantAddressSelfEdit) {
                    Permanent_editico.setVisibility(View.VISIBLE);
                } else {
                    Permanent_editico.setVisibility(View.GONE);
                }
            } else {
                if (GlobalVariables.PermenantAddressManagerEdit) {
                    Permanent_editico.setVisibility(View.VISIBLE);
                } else {
                    Permanent_editico.setVisibility(View.GONE);
                }
            }
                 /*all  fields of correspondence address*/

            TextView Correspondenceval = (TextView) findViewById(R.id.Correspondenceval);
            Correspondenceval1 = (EditText) findViewById(R.id.Correspondenceval1);
            TextView Correspondencepostal_codeval = (TextView) findViewById(R.id.Correspondencepostal_codeval);
            Correspondencepostal_codeval1 = (EditText) findViewById(R.id.Correspondencepostal_codeval1);
            TextView Correspondencecity_val = (TextView) findViewById(R.id.Correspondencecity_val);
            Correspondencecity_val1 = (EditText) findViewById(R.id.Correspondencecity_val1);
            TextView Correspondencestate_val = (TextView) findViewById(R.id.Correspondencestate_val);
            Correspondencestate_val1 = (EditText) findViewById(R.id.Correspondencestate_val1);
            TextView Correspondencecountry_val = (TextView) findViewById(R.id.Correspondencecountry_val);
            Correspondencecountry_val1 = (TextView) findViewById(R.id.Correspondencecountry_val1);
            Correspondence_countryrow = (TableLayout) findViewById(R.id.Correspondence_countryrow);
            Correspondence_countryrow.setTag(0);
            Correspondence_countryrow.setClickable(false);
            FontAwesomeTextView Correspondence_editico = (FontAwesomeTextView) findViewById(R.id.Correspondence_editico);
            FontAwesomeTextView Correspondence_saveico = (FontAwesomeTextView) findViewById(R.id.Correspondence_saveico);
            FontAwesomeTextView Correspondence_deleteico = (FontAwesomeTextView) findViewById(R.id.Correspondence_deleteico);
            Correspondence_editico.setVisibility(View.VISIBLE);
            Correspondence_saveico.setVisibility(View.GONE);

            Correspondence_deleteico.setVisibility(View.GONE);
            if (gmUserID.equals(-2)) {
                if (GlobalVariables.CorrespondanceAddressSelfEdit) {
                    Correspondence_editico.setVisibility(View.VISIBLE);
                } else {
                    Correspondence_editico.setVisibility(View.GONE);
                }
            } else {
                if (GlobalVariables.CorrespondanceAddressManagerEdit) {
                    Correspondence_editico.setVisibility(View.VISIBLE);
                } else {
                    Correspondence_editico.setVisibility(View.GONE);
                }
            }
            /*For CoontactInformation editing*/

            EditText finalHomePhone = HomePhone1;
            // Contact edit: the phone label is swapped for an editable copy of its text, and the
            // cancel and save handlers are set again on every tap.
            ContactEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    SaveEditView.setVisibility(View.VISIBLE);
                    DeleteEditView.setVisibility(View.VISIBLE);
                    ContactEditView.setVisibility(View.GONE);
                    HomePhone.setVisibility(View.GONE);
                    String initial_mobile = HomePhone.getText().toString();
                    finalHomePhone.setText(initial_mobile);
                    finalHomePhone.setVisibility(View.VISIBLE);
                    // Cancel only swaps the views back; the typed number is dropped, and the next
                    // edit copies the label's text again.
                    DeleteEditView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveEditView.setVisibility(View.GONE);
                            DeleteEditView.setVisibility(View.GONE);
                            ContactEditView.setVisibility(View.VISIBLE);
                            HomePhone.setVisibility(View.VISIBLE);
                            finalHomePhone.setVisibility(View.GONE);


                        }
                    });

                    // Contact save rewrites group "4". Element 200105 takes the typed phone and
                    // must not be empty; 200080 to 200100 and 200110 copy the profile values. A
                    // failed check shows its toast and returns, leaving edit mode open and nothing
                    // sent.
                    SaveEditView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (objMitaVia == null) {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0) {

                                for (int groupIndex = 0; groupIndex < objMitaVia.objGroupsFields.size(); groupIndex++) {
                                    EmployeeGroupFieldsList groupDetails = new EmployeeGroupFieldsList();
                                    groupDetails = objMitaVia.objGroupsFields.get(groupIndex);
                                    if (groupDetails.FieldGroupID.equals("4")) {
                                        if (groupDetails.objFieldGroup.size() > 0) {
                                            FieldElements = "";
                                            FieldElements = "[";
                                            for (int i = 0; i < groupDetails.objFieldGroup.size(); i++) {
                                                EmployeeFieldGroupComponent timesheetRecord;
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200080")) {
                                                    if (objTemp[0].F_200080 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200080;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200085")) {
                                                    if (objTemp[0].F_200085 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200085;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200090")) {
                                                    if (objTemp[0].F_200090 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200090;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200095")) {
                                                    if (objTemp[0].F_200095 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200095;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200100")) {
                                                    if (objTemp[0].CorresCountry == "") {
                                                        Toast.makeText(getApplicationContext(), "Country should be empty", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    if (objTemp[0].CorresCountry != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].CorresCountry;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200105")) {
                                                    // Example: a blank phone field stops with "Enter
                                                    // mobile number" before the group is serialized or
                                                    // sent.
                                                    timesheetRecord.FieldValue = finalHomePhone.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter mobile number", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200110")) {
                                                    if (objTemp[0].F_200110 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200110;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                groupDetails.objFieldGroup.set(i, timesheetRecord);

                                                Gson gson5 = new Gson();
                                                if (i == groupDetails.objFieldGroup.size() - 1) {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i));
                                                } else {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i)) + ",";
                                                }


                                            }
                                            FieldElements = FieldElements + "]";
                                        }
                                        objMitaVia.objGroupsFields.set(groupIndex, groupDetails);
                                        Gson gson1 = new Gson();
                                        FieldGroups = gson1.toJson(objMitaVia.objGroupsFields.get(groupIndex));

                                    }


                                }
                            }

                            // The request goes out and the view switches back at once; the label
                            // keeps the loaded number, and only the toast from
                            // SaveEmployeeChangeRequest reports the outcome.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                            SaveEditView.setVisibility(View.GONE);
                            DeleteEditView.setVisibility(View.GONE);
                            ContactEditView.setVisibility(View.VISIBLE);
                            HomePhone.setVisibility(View.VISIBLE);
                            finalHomePhone.setVisibility(View.GONE);

                        }

                    });


                }


            });

            // Personal edit: name, birth date, marital status and nationality switch to editable
            // views seeded with the shown text, and their rows get tag 1 so taps open the picker
            // dialogs.
            editinfo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveinfo2.setVisibility(View.VISIBLE);
                    deleteinfo2.setVisibility(View.VISIBLE);
                    editinfo1.setVisibility(View.GONE);
                    emp_nameval1.setVisibility(View.VISIBLE);
                    emp_nameval.setVisibility(View.GONE);
                    String initial_employeename1 = emp_nameval.getText().toString();
                    emp_nameval1.setText(initial_employeename1);
                    dateofbirthval1.setVisibility(View.VISIBLE);
                    dateofbirthval.setVisibility(View.GONE);
                    String finalDetails = dateofbirthval.getText().toString();
                    dateofbirthval1.setText(finalDetails);
                    // Turns the shown day/month/year into year/month/day. Example: "05/03/1990"
                    // becomes "1990/03/05". A date with fewer than three parts gives an empty value.
                    String[] parts = finalDetails.split("/");
                    String Dateofbirthfinal = "";
                    if (parts.length > 2)
                        Dateofbirthfinal = parts[2] + "/" + parts[1] + "/" + parts[0];
                    DateBirthVal = Dateofbirthfinal;
                    maritalstatusval1.setVisibility(View.VISIBLE);
                    maritalstatusval.setVisibility(View.GONE);
                    maritalstatus.setClickable(true);
                    maritalstatus.setTag(1);
                    String maritalstatus1 = maritalstatusval.getText().toString();
                    maritalstatusval1.setText(maritalstatus1);
                    nationality_val1.setVisibility(View.VISIBLE);
                    nationality_val.setVisibility(View.GONE);
                    String nationality1 = nationality_val.getText().toString();
                    nationality_val1.setText(nationality1);
                    nationality.setClickable(true);
                    nationality.setTag(1);
                    dateofbirthrow.setClickable(true);
                    dateofbirthrow.setTag(1);

                    // Personal save rewrites group "1". The name, DateBirthVal, MaritalStatusID
                    // and NationalityID come from the edit; other listed ids copy from the
                    // profile. Any failed check shows its toast and returns before the request is
                    // sent.
                    saveinfo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (objMitaVia == null) {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0) {

                                for (int groupIndex = 0; groupIndex < objMitaVia.objGroupsFields.size(); groupIndex++) {
                                    EmployeeGroupFieldsList groupDetails = new EmployeeGroupFieldsList();
                                    groupDetails = objMitaVia.objGroupsFields.get(groupIndex);
                                    if (groupDetails.FieldGroupID.equals("1")) {
                                        if (groupDetails.objFieldGroup.size() > 0) {
                                            FieldElements = "";
                                            FieldElements = "[";
                                            for (int i = 0; i < groupDetails.objFieldGroup.size(); i++) {
                                                EmployeeFieldGroupComponent timesheetRecord;
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200005")) {
                                                    if (objTemp[0].F_200005 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200005;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200010")) {
                                                    if (objTemp[0].prefix != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].prefix;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200015")) {

                                                    timesheetRecord.FieldValue = emp_nameval1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {

                                                        Toast.makeText(getApplicationContext(), "Enter employee name", Toast.LENGTH_SHORT).show();
                                                        return;

                                                    }


                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200025")) {
                                                    if (objTemp[0].F_200025 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200025;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200030")) {
                                                    // Example: DateBirthVal "1990/03/05" is sent as
                                                    // "1990/03/05T00:00:00".
                                                    if ("".equals(DateBirthVal)) {


                                                        Toast.makeText(getApplicationContext(), "Enter Date of birth", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    } else {
                                                        timesheetRecord.FieldValue = DateBirthVal + "T00:00:00";


                                                    }

                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200035")) {
                                                    if (objTemp[0].F_200035 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200035;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200040")) {
                                                    if (objTemp[0].gender != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].gender;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200045")) {

                                                    timesheetRecord.FieldValue = MaritalStatusID;
                                                    if ("".equals(MaritalStatusID)) {


                                                        Toast.makeText(getApplicationContext(), "Enter Marital status", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200050")) {

                                                    // Only an empty string fails the "".equals check;
                                                    // the id is whatever the profile seeded or a dialog
                                                    // row set.
                                                    timesheetRecord.FieldValue = NationalityID;

                                                    if ("".equals(NationalityID)) {

                                                        Toast.makeText(getApplicationContext(), "Enter Nationality", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200115")) {
                                                    if (objTemp[0].F_200115 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200115;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200250")) {
                                                    if (objTemp[0].F_200250 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200250;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }

                                                groupDetails.objFieldGroup.set(i, timesheetRecord);

                                                Gson gson5 = new Gson();
                                                if (i == groupDetails.objFieldGroup.size() - 1) {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i));
                                                } else {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i)) + ",";
                                                }


                                            }
                                            FieldElements = FieldElements + "]";
                                        }
                                        objMitaVia.objGroupsFields.set(groupIndex, groupDetails);
                                        Gson gson1 = new Gson();
                                        FieldGroups = gson1.toJson(objMitaVia.objGroupsFields.get(groupIndex));

                                    }
                                }
                            }

                            // View mode comes back right after sending; the birth date row stays
                            // clickable, but its tag 0 keeps the date dialog from opening.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();

                            saveinfo2.setVisibility(View.GONE);
                            deleteinfo2.setVisibility(View.GONE);
                            editinfo1.setVisibility(View.VISIBLE);
                            emp_nameval1.setVisibility(View.GONE);
                            emp_nameval.setVisibility(View.VISIBLE);
                            dateofbirthval1.setVisibility(View.GONE);
                            dateofbirthval.setVisibility(View.VISIBLE);
                            dateofbirthrow.setTag(0);
                            maritalstatusval1.setVisibility(View.GONE);
                            maritalstatusval.setVisibility(View.VISIBLE);
                            maritalstatus.setClickable(false);
                            maritalstatus.setTag(0);
                            nationality_val1.setVisibility(View.GONE);
                            nationality_val.setVisibility(View.VISIBLE);
                            nationality.setTag(0);
                        }

                    });

                    //Deletebtn click event
                    deleteinfo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel returns every personal field to view mode and resets the row
                            // tags; ids picked in the dialogs stay in their fields and are sent by
                            // the next save unless the rows are tapped again.
                            saveinfo2.setVisibility(View.GONE);
                            deleteinfo2.setVisibility(View.GONE);
                            editinfo1.setVisibility(View.VISIBLE);
                            emp_nameval1.setVisibility(View.GONE);
                            emp_nameval.setVisibility(View.VISIBLE);
                            dateofbirthrow.setTag(0);
                            dateofbirthval1.setVisibility(View.GONE);
                            dateofbirthval.setVisibility(View.VISIBLE);
                            maritalstatusval1.setVisibility(View.GONE);
                            maritalstatusval.setVisibility(View.VISIBLE);

                            maritalstatus.setTag(0);
                            nationality_val1.setVisibility(View.GONE);
                            nationality_val.setVisibility(View.VISIBLE);
                            nationality.setTag(0);
                        }
                    });
                }
            });

            View.OnClickListener Permanent_editicoclick;
            // Permanent address edit: address, postal code, city, state and country switch to
            // editable views seeded from the shown values, and the country row gets tag 1.
            Permanent_editico.setOnClickListener(Permanent_editicoclick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Permanent_saveico.setVisibility(View.VISIBLE);
                    Permanent_deleteico.setVisibility(View.VISIBLE);
                    Permanent_editico.setVisibility(View.GONE);
                    addressval1.setVisibility(View.VISIBLE);
                    addressval.setVisibility(View.GONE);
                    String initial_address1 = addressval.getText().toString();
                    addressval1.setText(initial_address1);
                    postal_codeval1.setVisibility(View.VISIBLE);
                    postal_codeval.setVisibility(View.GONE);
                    String initial_postalcodeval1 = postal_codeval.getText().toString();
                    postal_codeval1.setText(initial_postalcodeval1);
                    city_val1.setVisibility(View.VISIBLE);
                    city_val.setVisibility(View.GONE);
                    String initial_cityval1 = city_val.getText().toString();
                    city_val1.setText(initial_cityval1);
                    state_val1.setVisibility(View.VISIBLE);
                    state_val.setVisibility(View.GONE);
                    String initial_stateval1 = state_val.getText().toString();
                    state_val1.setText(initial_stateval1);
                    country_val1.setVisibility(View.VISIBLE);
                    country_val.setVisibility(View.GONE);
                    Permanent_countryrow.setClickable(true);
                    Permanent_countryrow.setTag(1);
                    String initial_countryval1 = country_val.getText().toString();
                    country_val1.setText(initial_countryval1);
                    // Permanent save rewrites group "3" from the five inputs; each empty one, or a
                    // missing country id, stops the save with its own toast and nothing is sent.
                    Permanent_saveico.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (objMitaVia == null) {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0) {

                                for (int groupIndex = 0; groupIndex < objMitaVia.objGroupsFields.size(); groupIndex++) {
                                    EmployeeGroupFieldsList groupDetails = new EmployeeGroupFieldsList();
                                    groupDetails = objMitaVia.objGroupsFields.get(groupIndex);
                                    if (groupDetails.FieldGroupID.equals("3")) {
                                        if (groupDetails.objFieldGroup.size() > 0) {
                                            FieldElements = "";
                                            FieldElements = "[";
                                            for (int i = 0; i < groupDetails.objFieldGroup.size(); i++) {
                                                EmployeeFieldGroupComponent timesheetRecord;
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200055")) {
                                                    timesheetRecord.FieldValue = addressval1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200060")) {
                                                    timesheetRecord.FieldValue = postal_codeval1.getText().toString();
                                                    {
                                                        if (timesheetRecord.FieldValue.equals("")) {
                                                            Toast.makeText(getApplicationContext(), "Enter Postal Code", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200065")) {
                                                    timesheetRecord.FieldValue = city_val1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200070")) {
                                                    timesheetRecord.FieldValue = state_val1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200075")) {
                                                    // PermanentCountryID may be null when the profile
                                                    // had no country ID, and is then treated as not chosen.
                                                    timesheetRecord.FieldValue = PermanentCountryID;
                                                    if (timesheetRecord.FieldValue == null || timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Country", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                groupDetails.objFieldGroup.set(i, timesheetRecord);

                                                Gson gson5 = new Gson();
                                                if (i == groupDetails.objFieldGroup.size() - 1) {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i));
                                                } else {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i)) + ",";
                                                }


                                            }


                                            FieldElements = FieldElements + "]";
                                        }
                                        objMitaVia.objGroupsFields.set(groupIndex, groupDetails);
                                        Gson gson1 = new Gson();
                                        FieldGroups = gson1.toJson(objMitaVia.objGroupsFields.get(groupIndex));

                                    }


                                }
                            }

                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                            Permanent_saveico.setVisibility(View.GONE);
                            Permanent_deleteico.setVisibility(View.GONE);
                            Permanent_editico.setVisibility(View.VISIBLE);
                            addressval1.setVisibility(View.GONE);
                            addressval.setVisibility(View.VISIBLE);
                            postal_codeval1.setVisibility(View.GONE);
                            postal_codeval.setVisibility(View.VISIBLE);
                            city_val1.setVisibility(View.GONE);
                            city_val.setVisibility(View.VISIBLE);
                            state_val1.setVisibility(View.GONE);
                            state_val.setVisibility(View.VISIBLE);
                            country_val1.setVisibility(View.GONE);
                            country_val.setVisibility(View.VISIBLE);
                            // Tag 0 closes the country row to taps again; the inputs keep their
                            // text until the next edit copies the shown values over them.
                            Permanent_countryrow.setTag(0);

                        }
                    });
                    Permanent_deleteico.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Permanent_saveico.setVisibility(View.GONE);
                            Permanent_deleteico.setVisibility(View.GONE);
                            Permanent_editico.setVisibility(View.VISIBLE);
                            addressval1.setVisibility(View.GONE);
                            addressval.setVisibility(View.VISIBLE);
                            postal_codeval1.setVisibility(View.GONE);
                            postal_codeval.setVisibility(View.VISIBLE);
                            city_val1.setVisibility(View.GONE);
                            city_val.setVisibility(View.VISIBLE);
                            state_val1.setVisibility(View.GONE);
                            state_val.setVisibility(View.VISIBLE);
                            country_val1.setVisibility(View.GONE);
                            country_val.setVisibility(View.VISIBLE);
                            Permanent_countryrow.setTag(0);

                        }
                    });

                }
            });
            // Correspondence edit: the same swap as the permanent address for its five views, with
            // the correspondence country row getting tag 1.
            Correspondence_editico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Correspondence_saveico.setVisibility(View.VISIBLE);
                    Correspondence_deleteico.setVisibility(View.VISIBLE);
                    Correspondence_editico.setVisibility(View.GONE);
                    Correspondenceval1.setVisibility(View.VISIBLE);
                    Correspondenceval.setVisibility(View.GONE);
                    String initial_Correspondence1 = Correspondenceval.getText().toString();
                    Correspondenceval1.setText(initial_Correspondence1);
                    Correspondencepostal_codeval1.setVisibility(View.VISIBLE);
                    Correspondencepostal_codeval.setVisibility(View.GONE);
                    String initial_Correspondencepostalcodeval1 = Correspondencepostal_codeval.getText().toString();
                    Correspondencepostal_codeval1.setText(initial_Correspondencepostalcodeval1);
                    Correspondencecity_val1.setVisibility(View.VISIBLE);
                    Correspondencecity_val.setVisibility(View.GONE);
                    String initial_Correspondencecityval1 = Correspondencecity_val.getText().toString();
                    Correspondencecity_val1.setText(initial_Correspondencecityval1);
                    Correspondencestate_val1.setVisibility(View.VISIBLE);
                    Correspondencestate_val.setVisibility(View.GONE);
                    String initial_Correspondencestateval1 = Correspondencestate_val.getText().toString();
                    Correspondencestate_val1.setText(initial_Correspondencestateval1);
                    Correspondencecountry_val1.setVisibility(View.VISIBLE);
                    Correspondencecountry_val.setVisibility(View.GONE);
                    String initial_Correspondencecountryval1 = Correspondencecountry_val.getText().toString();
                    Correspondencecountry_val1.setText(initial_Correspondencecountryval1);
                    Correspondence_countryrow.setClickable(true);
                    Correspondence_countryrow.setTag(1);
                    // Correspondence save rewrites group "4", like the contact save, but takes
                    // 200080 to 200100 from the inputs and CorresCountryID, and copies 200105 and
                    // 200110 from the profile.
                    Correspondence_saveico.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (objMitaVia == null) {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0) {

                                for (int groupIndex = 0; groupIndex < objMitaVia.objGroupsFields.size(); groupIndex++) {
                                    EmployeeGroupFieldsList groupDetails = new EmployeeGroupFieldsList();
                                    groupDetails = objMitaVia.objGroupsFields.get(groupIndex);
                                    if (groupDetails.FieldGroupID.equals("4")) {
                                        if (groupDetails.objFieldGroup.size() > 0) {
                                            FieldElements = "";
                                            FieldElements = "[";
                                            for (int i = 0; i < groupDetails.objFieldGroup.size(); i++) {
                                                EmployeeFieldGroupComponent timesheetRecord;
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200080")) {
                                                    timesheetRecord.FieldValue = Correspondenceval1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200085")) {
                                                    timesheetRecord.FieldValue = Correspondencepostal_codeval1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Postal Code", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200090")) {
                                                    timesheetRecord.FieldValue = Correspondencecity_val1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200095")) {
                                                    timesheetRecord.FieldValue = Correspondencestate_val1.getText().toString();
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200100")) {
                                                    timesheetRecord.FieldValue = CorresCountryID;
                                                    if (timesheetRecord.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Country", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200105")) {
                                                    if (objTemp[0].F_200105 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200105;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                timesheetRecord = groupDetails.objFieldGroup.get(i);
                                                if (timesheetRecord.FieldInstanceID.equals("200110")) {
                                                    if (objTemp[0].F_200110 != null) {
                                                        timesheetRecord.FieldValue = objTemp[0].F_200110;
                                                    } else {
                                                        timesheetRecord.FieldValue = "";

                                                    }
                                                }
                                                groupDetails.objFieldGroup.set(i, timesheetRecord);

                                                Gson gson5 = new Gson();
                                                if (i == groupDetails.objFieldGroup.size() - 1) {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i));
                                                } else {
                                                    FieldElements = FieldElements + gson5.toJson(groupDetails.objFieldGroup.get(i)) + ",";
                                                }


                                            }


                                            FieldElements = FieldElements + "]";
                                        }
                                        objMitaVia.objGroupsFields.set(groupIndex, groupDetails);
                                        Gson gson1 = new Gson();
                                        FieldGroups = gson1.toJson(objMitaVia.objGroupsFields.get(groupIndex));

                                    }
                                }
                            }

                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                            Correspondence_saveico.setVisibility(View.GONE);
                            Correspondence_deleteico.setVisibility(View.GONE);
                            Correspondence_editico.setVisibility(View.VISIBLE);
                            Correspondenceval1.setVisibility(View.GONE);
                            Correspondenceval.setVisibility(View.VISIBLE);
                            Correspondencecity_val1.setVisibility(View.GONE);
                            Correspondencecity_val.setVisibility(View.VISIBLE);
                            Correspondencecountry_val1.setVisibility(View.GONE);
                            Correspondencecountry_val.setVisibility(View.VISIBLE);
                            Correspondencepostal_codeval1.setVisibility(View.GONE);
                            Correspondencepostal_codeval.setVisibility(View.VISIBLE);
                            Correspondencestate_val1.setVisibility(View.GONE);
                            Correspondencestate_val.setVisibility(View.VISIBLE);
                            Correspondence_countryrow.setTag(0);

                        }
                    });
                    Correspondence_deleteico.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Correspondence_saveico.setVisibility(View.GONE);
                            Correspondence_deleteico.setVisibility(View.GONE);
                            Correspondence_editico.setVisibility(View.VISIBLE);
                            Correspondenceval1.setVisibility(View.GONE);
                            Correspondenceval.setVisibility(View.VISIBLE);
                            Correspondencecity_val1.setVisibility(View.GONE);
                            Correspondencecity_val.setVisibility(View.VISIBLE);
                            Correspondencecountry_val1.setVisibility(View.GONE);
                            Correspondencecountry_val.setVisibility(View.VISIBLE);
                            Correspondencepostal_codeval1.setVisibility(View.GONE);
                            Correspondencepostal_codeval.setVisibility(View.VISIBLE);
                            Correspondencestate_val1.setVisibility(View.GONE);
                            Correspondencestate_val.setVisibility(View.VISIBLE);
                            Correspondence_countryrow.setTag(0);
                        }
                    });
                }
            });

            // The row clicks check the tag, not clickability; at "1" the current id is cleared and
            // the lookup task either restores it from the shown text or takes a new row choice.
            maritalstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String values = String.valueOf(view.getTag());
                    if (values.equals("1")) {
                        MaritalStatusID = "";
                        new ImageMyprofile.FetchMaritalDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                    }
                }

            });
            nationality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String values = String.valueOf(view.getTag());
                    if (values.equals("1")) {
                        NationalityID = "";
                        new ImageMyprofile.FetchNationalityDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                    }
                }
            });
            // showDialog(3) goes through onCreateDialog, which builds the picker; the activity
            // then keeps that dialog and reuses it on later calls.
            dateofbirthrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String values = String.valueOf(v.getTag());
                    if (values.equals("1")) {


                        showDialog(3);


                    }

                }

            });
            Permanent_countryrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String values = String.valueOf(view.getTag());
                    if (values.equals("1")) {
                        PermanentCountryID = "";
                        new ImageMyprofile.FetchCountryDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                    }
                }

            });
            Correspondence_countryrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String values = String.valueOf(view.getTag());
                    if (values.equals("1")) {
                        CorresCountryID = "";
                        new ImageMyprofile.FetchCorresCountryDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE), getApplicationContext()).execute();
                    }
                }
            });

            if (objTemp[0].F_200005 != null) {
                String initial_text_value = objTemp[0].F_200015;
                txtName.setText(initial_text_value);
            }
            if (objTemp[0].F_360010 != null) {
                String initial_text_value1 = objTemp[0].F_360010;
                Employeedes.setText(initial_text_value1);
            }
            if (objTemp[0].F_360025 != null) {
                String initial_text_value1 = objTemp[0].F_360025;
                buname.setText(initial_text_value1);
            }
            if (objTemp[0].F_310035 != null) {
                String initial_text_value1 = objTemp[0].F_310035;
                emp_location.setText(initial_text_value1);
            }
            if (objTemp[0].F_200115 != null) {
                String initial_text_value2 = objTemp[0].F_200115;
                TimeZoneval.setText(initial_text_value2);
            }
            // Turns any e-mail address in the time zone view's text into a link.
            Linkify.addLinks(TimeZoneval, Linkify.EMAIL_ADDRESSES);
            if (objTemp[0].F_200105 == null) {
                String initial_text_value3 = "Not Entered";
                HomePhone.setText(initial_text_value3);

            } else {
                String initial_text_value3 = objTemp[0].F_200105;
                HomePhone.setText(initial_text_value3);
                // A number that is set, not "Not Entered" and not empty becomes a link and a tap
                // target that calls it straight away; without CALL_PHONE the tap asks for the
                // permission and the user taps again.
                if (!objTemp[0].F_200105.contains("Not Entered") && !(objTemp[0].F_200105.equals("")) && (objTemp[0].F_200105 != "")) {
                    Linkify.addLinks(HomePhone, Linkify.PHONE_NUMBERS);
                    HomePhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uri = "tel:" + HomePhone.getText().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            if (ContextCompat.checkSelfPermission(ImageMyprofile.this,
                                    Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(ImageMyprofile.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        }
                    });
                }
            }

            if (objTemp[0].F_200110 == null) {
                String initial_text_value4 = "Not Entered";
                OfficePhone.setText(initial_text_value4);

            } else {
                String initial_text_value4 = objTemp[0].F_200110;
                OfficePhone.setText(initial_text_value4);
                if (!objTemp[0].F_200110.contains("Not Entered") && !(objTemp[0].F_200110.equals("")) && (objTemp[0].F_200110 != "")) {
                    Linkify.addLinks(OfficePhone, Linkify.PHONE_NUMBERS);
                    OfficePhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uri = "tel:" + OfficePhone.getText().toString().trim();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            if (ContextCompat.checkSelfPermission(ImageMyprofile.this,
                                    Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(ImageMyprofile.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        }
                    });
                }
            }

            // Employee number, prefix, name and identity number are copied only when present;
            // otherwise the labels keep the text they already had.
            if (objTemp[0].F_200005 != null) {
                String initial_text_value8 = objTemp[0].F_200005;
                Employeenumberdetails.setText(initial_text_value8);
            }


            if (objTemp[0].F_200010 != null) {
                String initial_text_value = objTemp[0].F_200010;
                prefix_val.setText(initial_text_value);
            }

            if (objTemp[0].F_200015 != null) {
                String initial_text_value1 = objTemp[0].F_200015;
                emp_nameval.setText(initial_text_value1);
            }


            if (objTemp[0].F_200025 != null) {
                String initial_text_value3 = objTemp[0].F_200025;
                identitynumberval.setText(initial_text_value3);
            }

            // The stored date reads year-month-dayThh:mm:ss and is shown as day/month/year.
            // Example: "1990-03-05T00:00:00" becomes "05/03/1990".
            if (objTemp[0].F_200030 != null) {
                String final_text = "";
                String initial_text_value4 = objTemp[0].F_200030;
                String[] parts = initial_text_value4.split("T");
                String Dateofbirthfinal = "";
                if (parts.length > 0) {
                    Dateofbirthfinal = parts[0];
                    String[] parts1 = Dateofbirthfinal.split("-");
                    if (parts1.length > 0) {
                        Dateofbirthfinal = parts1[2] + "/" + parts1[1] + "/" + parts1[0];
                        final_text = Dateofbirthfinal;
                    }
                }
                dateofbirthval.setText(final_text);
            }

            // Age and gender are shown as delivered; the personal save sends them back unchanged
            // from the profile.
            if (objTemp[0].F_200035 != null) {
                String initial_text_value5 = objTemp[0].F_200035;
                ageval.setText(initial_text_value5);
            }
            if (objTemp[0].F_200040 != null) {
                String initial_text_value6 = objTemp[0].F_200040;
                genderval.setText(initial_text_value6);
            }
            // The label comes from F_200045 and the id the save sends from marital.
            if (objTemp[0].F_200045 != null) {
                String initial_text_value7 = objTemp[0].F_200045;
                maritalstatusval.setText(initial_text_value7);
                MaritalStatusID = objTemp[0].marital;
            }

            if (objTemp[0].F_200050 != null) {
                String initial_text_value_nation = objTemp[0].F_200050;
                nationality_val.setText(initial_text_value_nation);
                NationalityID = objTemp[0].nationality;
            }
            if (objTemp[0].F_200055 != null) {
                String initial_text_addressvalue = objTemp[0].F_200055;
                addressval.setText(initial_text_addressvalue);
            }

            if (objTemp[0].F_200060 != null) {
                String initial_text_postal = objTemp[0].F_200060;
                postal_codeval.setText(initial_text_postal);
            }
            if (objTemp[0].F_200065 != null) {
                String initial_text_city = objTemp[0].F_200065;
                city_val.setText(initial_text_city);
            }
            if (objTemp[0].F_200070 != null) {
                String initial_text_state = objTemp[0].F_200070;
                state_val.setText(initial_text_state);
            }
            // The label comes from F_200075 and the id from PermanentCountry; the id is set only
            // when the label is present.
            if (objTemp[0].F_200075 != null) {
                String initial_text_country = objTemp[0].F_200075;
                country_val.setText(initial_text_country);
                PermanentCountryID = objTemp[0].PermanentCountry;
            }
             /*setting values for correspoundence address-textview*/
            if (objTemp[0].F_200080 != null) {
                String initial_textval_Correspond_address = objTemp[0].F_200080;
                Correspondenceval.setText(initial_textval_Correspond_address);
            }
            if (objTemp[0].F_200085 != null) {
                String initial_textval_Correspond_postalcode = objTemp[0].F_200085;
                Correspondencepostal_codeval.setText(initial_textval_Correspond_postalcode);
            }
            if (objTemp[0].F_200090 != null) {
                String initial_textval_Correspond_city = objTemp[0].F_200090;
                Correspondencecity_val.setText(initial_textval_Correspond_city);
            }
            if (objTemp[0].F_200095 != null) {
                String initial_textval_Correspond_state = objTemp[0].F_200095;
                Correspondencestate_val.setText(initial_textval_Correspond_state);
            }
            // CorresCountryID takes CorresCountry only when F_200100 is set; otherwise it keeps
            // its "" start value.
            if (objTemp[0].F_200100 != null) {
                String initial_textval_Correspond_country = objTemp[0].F_200100;
                Correspondencecountry_val.setText(initial_textval_Correspond_country);
                CorresCountryID = objTemp[0].CorresCountry;
            }
            /*load the emergency contacts*/
            new GetEmergencyContactDetails(getSharedPreferences("Welrolix", Context.MODE_PRIVATE)).execute();
        }
    }


}
