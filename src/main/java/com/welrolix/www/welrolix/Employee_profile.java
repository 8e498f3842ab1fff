/*
 * Shows one employee's profile inside the Main2Activity drawer. Profile data, managers,
 * subordinates, leave balances, emergency contacts and editable field definitions each arrive
 * through a SOAP call in its own AsyncTask inner class. gmUserID selects the employee, and the
 * tasks treat -2 as the signed-in UserID from the Welrolix preferences. Edit icons swap TextViews
 * for EditTexts; the save handlers merge the edits into objMitaVia, serialise one field group into
 * FieldElements and FieldGroups, and then start SaveEmployeeChangeRequest, which reads those two
 * fields. A photo path runs pick, crop, downscale and Base64 upload. Every task returns to Login
 * when the service answers "Invalid Request".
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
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

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.welrolix.www.welrolix.Common.CommonModalWindowAdaptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Uses mDrawerLayout, mDrawerToggle and currentActivity from Main2Activity. Every inner task and
 * listener shares this activity's fields, so results pass between them only through those fields:
 * for example objTemp is written by GetProfileDetails and read by the save handlers, and
 * objMitaVia is written by LoadComponentDetails and edited by the same handlers.
 */
public class Employee_profile extends Main2Activity{

    private  ImageView mImageView;
    /**
     * Static, so the bitmap decoded in onActivityResult is still there when UploadAttachment
     * encodes it on a background thread. It holds the last picked photo for every instance of this
     * screen, including profiles opened from a subordinate card.
     */
    protected static Bitmap bitmap;
    private AlertDialog dialog;
    /**
     * Uri of the photo being handled. For camera shots it is a temporary file on external storage;
     * for gallery picks it is the Uri the picker returned. doCrop hands it to the crop app, and
     * the crop result reads the bitmap and display name back from it.
     */
    private Uri mImageCaptureUri;
    /**
     * Display name of the cropped image as returned by getPath. UploadAttachment sends the text
     * after its last dot as the file extension, so the name also decides the pExtension value.
     */
    private String bitmapFileName;
    private ImageView imageView;
    /**
     * Request codes passed to startActivityForResult and matched in the switch in
     * onActivityResult. PICK_FROM_CAMERA and PICK_FROM_FILE both lead to doCrop, and doCrop's
     * result always comes back as CROP_FROM_CAMERA, whichever way the photo was picked.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Activity reference captured in onCreate. Inside anonymous listeners and adapters this would
     * point at the listener, so dialogs, adapters and startActivity calls use this field instead.
     */
    private Activity activityNew;
    /**
     * Date parts of the last DatePicker choice, with FMonth already one-based.
     */
    Integer FYear,FMonth,FDay;
    TableLayout reportstuctureTbl,reportstuctureManagerTbl;
    HorizontalScrollView reportstuctureSelfTbl;
    LayoutInflater inflater1 = null;
    ProgressDialog p,p5;
    /**
     * gmUserID is replaced in onCreate by the objUserID extra. Each loader compares it to -2: at
     * -2 it sends the stored UserID, otherwise it sends this value, so the same screen can show
     * either the signed-in user or someone reached through a subordinate card.
     */
    Integer gmUserID = -2,subUserId = -2;
    /**
     * Adapter and list view of the lookup dialog currently open; each lookup task replaces both
     * when it builds its dialog.
     */
    CommonModalWindowAdaptor objCommonAdaptor;
    CommonModalWindowDetails objCommon;
    ListView CommonModalListView;
    /**
     * Rows for the lookup dialogs. The four lookup tasks share this one list and clear it before
     * filling it, so only one picker's rows exist at a time. Rows are added in the same order as
     * the lookup array, which lets a row position index that array directly.
     */
    private List<CommonModalWindowDetails> objModalList = new ArrayList<CommonModalWindowDetails>();
    /**
     * Field-group definitions from LoadComponentDetails. Every save handler shows a toast and
     * stops while this is still null, and once set it is edited in place, so values written by one
     * save stay in it for the next.
     */
    MitaViaDetails objMitaVia;
    /**
     * Profile rows from GetProfileDetails. Code reads only element 0, both to fill the view texts
     * and to refill fields a save handler does not take from an edit box.
     */
    EmployeeCoreDetails[] objTemp;
    EmployeeEmergencyContact[] objEmergency;
    CommonErrorInformation[] objError;
    /**
     * JSON built by the last save handler and read by SaveEmployeeChangeRequest. FieldElements is
     * an array of one group's fields; FieldGroups is the whole group object. Both must be set
     * before that task starts, because doInBackground reads the fields only when it runs.
     */
    String FieldElements,FieldGroups;
    /**
     * Lookup IDs picked in the dialogs or loaded from the profile, sent by the save handlers as
     * field values. DateBirthVal holds year/month/day, for example 1990/5/7 after a picker choice
     * of 7 May 1990.
     */
    String MaritalStatusID = "",NationalityID,PermanentCountryID,CorresCountryID = "",DateBirthVal = "";
    LeaveType[] objLeaveList;
    /**
     * Results of the last lookup of each kind. Radio-button clicks index these by row position, so
     * each must stay in step with objModalList as built by the same task.
     */
    TaskTypeDetails[] objCountryList,objMaritalList,objNationalityList;
    /**
     * Paging values read by EndlessScrollListener1; with 5 and 100 its size check passes.
     */
    private Integer selfPageIndex = 0;
    private Integer selfPageSize = 5;
    private Integer selfCurrentSize = 100;
    EditText emp_nameval1,dateofbirthval1,maritalstatusval1,nationality_val1,addressval1,postal_codeval1,city_val1,state_val1,country_val1,Correspondenceval1,Correspondencepostal_codeval1,Correspondencecity_val1,Correspondencestate_val1,Correspondencecountry_val1;
    LayoutInflater inflater;
    TextView dateofbirthval,maritalstatusval,nationality_val;
    TableLayout dateofbirthrow,maritalstatus,nationality,Permanent_countryrow,Correspondence_countryrow;
    CircularNetworkImageView EmpImage;
    FontAwesomeTextView Emergency_addbtn,ImgProfile;
    /**
     * Emergency contacts shown by listEmergency; GetEmergencyContactDetails appends to this list.
     */
    private List<EmployeeEmergencyContact> objEmergencyList = new ArrayList<EmployeeEmergencyContact>();
    private employee_emergencycontactlist EmergencyDetailsadapter;
    ListView listEmergency;
    String  ContextID = "";
    TableLayout ContactInformationrow;
    FrameLayout ProjectfooterLayout;
    String s = null,s1 = null;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    /**
     * CheckImage is set to "0" only when a crop result yields a non-empty file name, and
     * uploadImage uploads only when it is not empty.
     */
    String encodedImage,CheckImage="";

    /**
     * Inflates the profile layout into the drawer, applies the permission flags to the header and
     * reporting views, then starts the loaders. The profile task in turn starts the
     * emergency-contact task once its own reply has been handled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.employee_profile, null, false);
        // DrawerLayout expects its main content as the first child, so the inflated page goes in
        // at index 0, ahead of the drawer panel.
        mDrawerLayout.addView(v, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back arrow set above show in the action bar in
        // its place.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        EmpImage = (CircularNetworkImageView) findViewById(R.id.imageView3);
        ImgProfile = (FontAwesomeTextView) findViewById(R.id.profileeditico);

        reportstuctureTbl = (TableLayout) findViewById(R.id.reportstuctureTbl);
        reportstuctureManagerTbl = (TableLayout)findViewById(R.id.reportstuctureManagerTbl);
        reportstuctureSelfTbl =(HorizontalScrollView) findViewById(R.id.reportstuctureSelfTbl);
        TableLayout table = (TableLayout) findViewById(R.id.table);
        HorizontalScrollView horz_scrollmain = (HorizontalScrollView) findViewById(R.id.horz_scrollmain);
        ContactInformationrow = (TableLayout) findViewById(R.id.ContactInformationrow);

        // These three checks run in turn and each sets the icon's visibility again, so its final
        // state follows PersonalInformationManagerProfileEdit alone.
        if(GlobalVariables.PersonalInformationManagerProfile)
        {
            ImgProfile.setVisibility(View.VISIBLE);
        }
        else{
            ImgProfile.setVisibility(View.GONE);
        }
        if(GlobalVariables.PersonalInformationManagerProfileAdd)
        {
            ImgProfile.setVisibility(View.VISIBLE);
        }
        else{
            ImgProfile.setVisibility(View.GONE);
        }
        if(GlobalVariables.PersonalInformationManagerProfileEdit)
        {
            ImgProfile.setVisibility(View.VISIBLE);
        }
        else{
            ImgProfile.setVisibility(View.GONE);
        }

        // One flag shows or hides every view of the reporting structure together: the manager
        // table, the subordinate scroll view and the table that holds it.
        if(GlobalVariables.ReportingManagerProfile)
        {
            reportstuctureTbl.setVisibility(View.VISIBLE);
            reportstuctureManagerTbl.setVisibility(View.VISIBLE);
            reportstuctureSelfTbl.setVisibility(View.VISIBLE);
            table.setVisibility(View.VISIBLE);
            horz_scrollmain.setVisibility(View.VISIBLE);
        }
        else{
            reportstuctureTbl.setVisibility(View.GONE);
            reportstuctureManagerTbl.setVisibility(View.GONE);
            reportstuctureSelfTbl.setVisibility(View.GONE);
            table.setVisibility(View.GONE);
            horz_scrollmain.setVisibility(View.GONE);
        }

        // The extra is put as an Integer by the profile card listener and by the emergency-contact
        // button, so it is read back as Serializable and cast.
        gmUserID = (Integer) getIntent().getSerializableExtra("objUserID");

        // Footer for lookup dialogs; each lookup task inflates a fresh one before adding it to its
        // list.
        ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
        new GetProfileDetails(getSharedPreferences("Welrolix", 0)).execute();

        // The add button opens EmployeeEmergencycontactDetails with the same objUserID, so new
        // contacts are made for the employee on screen.
        FontAwesomeTextView btnEdit = (FontAwesomeTextView) findViewById(R.id.Emergency_addbtn);

        //This is for Emergency Details Start here
        activityNew = this;

            btnEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Employee_profile.this, EmployeeEmergencycontactDetails.class);
                    intent.putExtra("objUserID", gmUserID);
                    activityNew.startActivity(intent);
                }
            });

        //This is for Subordinate And Managers
        new LoadSubOrdinateS().execute();
        // Managers, LoadSubOrdinateS, FetchLeaveList and LoadComponentDetails all start here with
        // no order between them. Each fills its own views, and the save handlers guard against
        // objMitaVia still being null when they run first.
        new Managers().execute();

        //This For Leave Types
        new FetchLeaveList(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();

        //This for Component Details
        new LoadComponentDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();

        // The chooser is rebuilt on every tap before dialog.show, since captureImageInitialization
        // is what assigns the dialog field.
        ImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImageInitialization();
                dialog.show();
            }
        });
    }


    //This for date of Birth Picker
    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 3 is handled, which the date-of-birth row asks for through showDialog(3). The
        // picker opens on today's date; any other id returns no dialog.
        if(id == 3){
            super.onCreateDialog(id);
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, calld, year, month, day);
        }
        return null;
    }
    //This is For Dob Showing from Calender when user select a date
    DatePickerDialog.OnDateSetListener calld = new DatePickerDialog.OnDateSetListener()
    {
        // Android gives a zero-based month, so one is added. Year 1990, month 4 and day 7 show
        // 7/5/1990 in the edit box and store DateBirthVal as 1990/5/7, the order the save handler
        // sends.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            FYear = year;
            FMonth = month+1;
            FDay = day;
            String sDate = String.valueOf(day) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
            DateBirthVal = String.valueOf(year) + "/" + String.valueOf(month+1) + "/" + String.valueOf(day);
            dateofbirthval1.setText(sDate);
        }
    };


    /**
     * Gives a ListView an explicit height equal to all its rows plus dividers, so it can sit
     * inside a scrolling page with every row shown. Returns false and changes nothing when the
     * list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        // Get list adapter of the listview
        ListAdapter listAdapter = listView.getAdapter();

        // Check adapter if null
        if (listAdapter == null) {
            return false;
        }

        // Initialize params, items value
        int numberOfItems         = listAdapter.getCount();
        int totalItemsHeight      = 0;
        // Dividers fall only between rows: three rows of 60 px with a 2 px divider give 180 + 2 x
        // 2 = 184 px.
        int totalDividersHeight   = listView.getDividerHeight() * (numberOfItems - 1);

        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

            // Each row is built fresh and measured with 0,0, which is MeasureSpec UNSPECIFIED in
            // both directions, so each height is the row's natural height.
            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(0, 0);
            totalItemsHeight += item.getMeasuredHeight();

        }

        // Get total height
        int totalHeight = totalItemsHeight + totalDividersHeight;

        // Set total height into listview params
        ViewGroup.LayoutParams params  = listView.getLayoutParams();
        // Only the height on the existing params is changed, which keeps the parent's layout
        // params type and the width as they were.
        params.height = totalHeight;
        listView.setLayoutParams(params);

        // Request layout
        listView.requestLayout();

        return true;

    }


    /**
     * Uploads only when a cropped file name has been recorded in CheckImage; otherwise it shows a
     * toast and does nothing else.
     */
    private void uploadImage() {

        if(CheckImage.equals(""))
        {
            Toast.makeText(getBaseContext(),"Select an image,then proceed to upload.",Toast.LENGTH_SHORT).show();
        }
        else
        {
            new UploadAttachment(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
        }

    }

    /**
     * Downscales a large bitmap, JPEG-encodes it at quality 80 and returns the bytes as Base64
     * text, also keeping the result in encodedImage.
     */
    public String getStringImage(Bitmap bmp){
        // getByteCount is width x height x bytes per pixel; a 1024 x 512 bitmap at four bytes per
        // pixel is exactly 2,097,152 bytes, reaches the limit and is cut to a 200 px longest side.
        int size = bmp.getByteCount();
        // Scale large bitmaps down before encoding
        if(size>=2097152)
        {
            bmp = getResizedBitmap(bmp, 200);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        byte[] imageBytes = baos.toByteArray();

        // Base64.DEFAULT wraps the output with line breaks; that text is what UploadAttachment
        // sends as the stream value.
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Scales so the longer side becomes maxSize while the aspect ratio is kept.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        // Landscape 800 x 600 has ratio 1.33 and becomes 200 x 150; portrait 600 x 800 has ratio
        // 0.75 and becomes 150 x 200; a square has ratio 1, takes the else branch and becomes 200
        // x 200. The derived side is truncated to int.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Builds, but does not show, the three-item photo chooser and stores it in the dialog field
     * for the caller to show.
     */
    private void captureImageInitialization()
    {
        final String [] items= new String [] {"Take Photo","Choose from Gallery","Cancel"};
        ArrayAdapter<String> adapter  = new ArrayAdapter<String> (this, android.R.layout.select_dialog_item,items);
        AlertDialog.Builder builder   = new AlertDialog.Builder(this);

        builder.setTitle("Select Image");

        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item )
            {
                if(item == 0){
                    Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                    // Camera shots go to a timestamped file on external storage. Its Uri later
                    // feeds doCrop and the crop branch, which deletes the file once the bitmap is
                    // loaded.
                    mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_"+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
                    intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    try {
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    }catch(ActivityNotFoundException e)
                    {
                        // When no camera app answers, only the stack trace is printed and the
                        // chooser closes with nothing picked.
                        e.printStackTrace();
                    }
                }
                else if (item == 1)
                {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                }
                else if(items[item].equals("Cancel")){
                    // Index 2, Cancel, just closes the chooser.
                    dialog.dismiss();
                }
            }
        });
        // The created dialog replaces any earlier one, and the ImgProfile listener shows it right
        // after this returns.
        dialog = builder.create();
    }

    /**
     * Returns the display name of the content behind uri, not a file path. When the resolver gives
     * no cursor, the Uri's last path segment is used instead.
     */
    public  String getPath(Uri uri)
    {
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
        if (returnCursor == null)
            return uri.getLastPathSegment();

        // DISPLAY_NAME is the name the providing app reports for the content, such as photo.jpg.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.getColumnIndex(OpenableColumns.SIZE);

        // The first row is read; a single-item Uri gives one row.
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));

        return  name;

    }

    /**
     * Routes picker results. Camera and gallery results go to the crop app; the crop result
     * records the name, loads and shrinks the bitmap and deletes the camera file. Any result other
     * than RESULT_OK returns before the upload step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reset first so an earlier pick cannot cause an upload for this result; only the crop
        // branch can set it again.
        CheckImage="";
        if( resultCode != RESULT_OK)
            return;
        switch(requestCode)
        {
            case PICK_FROM_CAMERA:

                // The camera wrote the photo to mImageCaptureUri, so the intent data is not needed
                // here.
                doCrop();
                break;

            case PICK_FROM_FILE:

                // The gallery's Uri replaces the camera Uri so doCrop and the crop branch read the
                // picked image.
                mImageCaptureUri = data.getData();
                doCrop();
                break;

            case CROP_FROM_CAMERA:
                Bundle extras = data.getExtras();
                if (extras != null )
                {
                    Bitmap photo = extras.getParcelable("data");
                }

                // File made from the Uri's path; for a camera shot this is the temporary file
                // written earlier.
                File f = new File(mImageCaptureUri.getPath());
                // The name decides CheckImage and is saved in the Welrolix preferences under
                // imageEmpImgFileName1.
                bitmapFileName=getPath(mImageCaptureUri);
                if (! bitmapFileName.equals(""))
                {
                    CheckImage="0";
                    SharedPreferences pref = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor   editor = pref.edit();
                    editor.putString("imageEmpImgFileName1",bitmapFileName);
                    editor.commit();
                }
                try {
                    // The image is read from mImageCaptureUri, not from the crop result's data
                    // extra. On IOException only the trace is printed and bitmap keeps its
                    // previous value.
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), mImageCaptureUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Same 2,097,152-byte limit as getStringImage, so the bitmap held in memory is
                // already small before upload.
                int size = bitmap.getByteCount();
                if(size>=2097152)
                {
                    bitmap = getResizedBitmap(bitmap, 200);
                }

                // For camera shots this removes the temporary file once the bitmap is in memory.
                if (f.exists())
                    f.delete();

                break;

        }

        // Runs after every successful result; only a crop result that produced a file name passes
        // the check in uploadImage.
        uploadImage();
    }

    private void doCrop()
    {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );

        int size = list.size();

        if (size == 0) {

            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

            return;
        } else {
            intent.setData(mImageCaptureUri);

            // Asks for a 200 x 200 square output with scaling and with the cropped data in the
            // result.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1)
            {
                // A copy of the intent is bound to the only match's component, so Android shows no
                // chooser of its own.
                Intent i      = new Intent(intent);
                ResolveInfo res   = list.get(0);

                i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(i, CROP_FROM_CAMERA);
            } else
            {
                // Each match gets its own copy of the intent bound to that app, plus the app's
                // label and icon for CropOptionAdapter.
                for (ResolveInfo res : list)
                {
                    final CropOption co = new CropOption();

                    co.title  = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon     = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent= new Intent(intent);

                    co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int item )
                    {
                        // The tapped row index matches the order of cropOptions, which is the
                        // order the adapter shows.
                        startActivityForResult( cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });

                // Cancelling the crop chooser deletes the source through the content resolver and
                // clears mImageCaptureUri.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel( DialogInterface dialog )
                    {
                        if (mImageCaptureUri != null )
                        {
                            getContentResolver().delete(mImageCaptureUri, null, null );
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
     * Row model for the crop chooser: label, icon and an intent already bound to one crop
     * activity.
     */
    public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
    }

    /**
     * Shows CropOption rows with icon and name from employee_cropimage, reusing convertView when
     * one is given.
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
     * Sends GetFirstFieldGroup with the client ID, component 30000 and the security key. The reply
     * is checked only for Invalid Request. LoadFieldGroupDetails starts this task when it
     * finishes.
     */
    public class LoadFirstFieldGroupDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        LoadFirstFieldGroupDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            // Reads the activity's Welrolix preferences directly rather than the SharedPref passed
            // to the constructor.
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);



            // When the stored password compares equal to the empty default, Params[0], [1] and [2]
            // are saved as user name, password and domain URL before the domain URL is read below.
            if (pref.getString("Password","") == "")
            {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DomainURL", Params[2]);
                editor.putString("UserName", Params[0]);
                editor.putString("Password",Params[1]);
                editor.commit();
            }

            String key;
            key=pref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetFirstFieldGroup",pref.getString("DomainURL",""));
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();
            PropertyInfo pPropertiesInfo = new PropertyInfo();

            PropertyInfo pClientIDInfo = new PropertyInfo();
            pClientIDInfo.setName("pClientID");
            pClientIDInfo.setValue(pref.getString("ClientiD",""));
            pClientIDInfo.setType(String.class);
            detailsList.add(pClientIDInfo);

            PropertyInfo pComponentIDInfo = new PropertyInfo();
            pComponentIDInfo.setName("pComponentID");
            pComponentIDInfo.setValue(30000);
            pComponentIDInfo.setType(Integer.class);
            detailsList.add(pComponentIDInfo);

            // pOKey carries the stored UserSecurityKey; every request in this class adds it as the
            // last property.
            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            // GetResponse blocks on this background thread; its string goes to onPostExecute on
            // the UI thread.
            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Invalid Request starts Login with CLEAR_TOP and NEW_TASK and ChkInvalidRequest set
            // to 1; any other reply is not examined.
            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }
        }
    }

    /**
     * Same request shape as LoadFirstFieldGroupDetails but to GetFieldGroup. After its reply it
     * starts LoadFirstFieldGroupDetails, including after the Invalid Request redirect, since no
     * return sits between them.
     */
    public class LoadFieldGroupDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        LoadFieldGroupDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);



            if (pref.getString("Password","") == "")
            {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DomainURL", Params[2]);
                editor.putString("UserName", Params[0]);
                editor.putString("Password",Params[1]);
                editor.commit();
            }

            String key;
            key=pref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetFieldGroup",pref.getString("DomainURL",""));
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();
            PropertyInfo pPropertiesInfo = new PropertyInfo();

            PropertyInfo pClientIDInfo = new PropertyInfo();
            pClientIDInfo.setName("pClientID");
            pClientIDInfo.setValue(pref.getString("ClientiD",""));
            pClientIDInfo.setType(String.class);
            detailsList.add(pClientIDInfo);

            PropertyInfo pComponentIDInfo = new PropertyInfo();
            pComponentIDInfo.setName("pComponentID");
            pComponentIDInfo.setValue(30000);
            pComponentIDInfo.setType(Integer.class);
            detailsList.add(pComponentIDInfo);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }

            new LoadFirstFieldGroupDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
        }
    }

    /**
     * Posts one field group's edits as a change request for approval. Callers must set
     * FieldElements and FieldGroups first, since doInBackground reads them when it runs.
     */
    public class SaveEmployeeChangeRequest extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is made, on the UI thread; doInBackground uses SharedPref
         * instead.
         */
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        SaveEmployeeChangeRequest(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            // Edits target the profile on screen: the stored UserID when gmUserID is -2, otherwise
            // gmUserID as text.
            String UserID = (gmUserID == -2) ? SharedPref.getString("UserID","") : String.valueOf(gmUserID);
            String key = SharedPref.getString("UserSecurityKey","");


            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("SaveEmployeeChangeRequest",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("ClientID");
            // ClientiD must parse as an int, or parseInt throws on the background thread.
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("UserID");
            pUserID.setValue(UserID);
            pUserID.setType(Integer.class);
            detailsList.add(pUserID);

            // Pipe-joined argument: with FieldElements [..], FieldGroups {..} and UserID 42 it
            // reads [..]|{..}|30000|1|42.
            String Event_Argument = FieldElements + "|" + FieldGroups + "|30000" + "|1" + "|" + UserID;

            PropertyInfo pEventArgument = new PropertyInfo();
            pEventArgument.setName("__EVENTARGUMENT");
            pEventArgument.setValue(Event_Argument);
            pEventArgument.setType(Integer.class);
            detailsList.add(pEventArgument);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(Employee_profile.this, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }
            else
            {
                Gson gson = new Gson();

                // The reply is a JSON array of CommonErrorInformation; an empty array shows no
                // message at all.
                objError = gson.fromJson(response,CommonErrorInformation[].class);

                if(objError.length > 0)
                {
                    // TypeOfError "2" is treated as success and shows the approval message; any
                    // other type shows the server's ErrorMessage from the first entry.
                    if(objError[0].TypeOfError.equals("2"))
                    {
                        Toast.makeText(getBaseContext(), "Your change request successfully sent for approval.",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getBaseContext(), objError[0].ErrorMessage,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Scroll listener for each lookup list. It counts pages as the item total grows and, when the
     * last visibleThreshold rows come into view, shows Loading... and waits for the total to grow
     * again. It fetches nothing itself.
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While waiting, a larger item total means a page has arrived: record the new total
            // and count the page.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Near-end test: with 40 items, 10 visible and a threshold of 5, the toast fires once
            // firstVisibleItem reaches 25, since 40 - 10 <= 25 + 5.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                if(selfPageSize<=selfCurrentSize) {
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
     * Uploads the static bitmap to SaveEmployeePhoto for the stored UserID, then shows the saved
     * image from the file name the service returns. Progress dialog p5 covers the call.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        UploadAttachment(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication = oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // p5 is an activity field so onPostExecute can cancel the same dialog.
            p5 = new ProgressDialog(Employee_profile.this);
            p5.setMessage("Uploading...");
            p5.show();
        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String UserID = SharedPref.getString("UserID", "");
            String key = SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("SaveEmployeePhoto", DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(String.class);
            detailsList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            // UserID, like ClientiD above, must parse as an int before it is sent.
            pUserID.setValue(Integer.parseInt(UserID));
            pUserID.setType(String.class);
            detailsList.add(pUserID);


            PropertyInfo pImageStream = new PropertyInfo();
            // getStringImage runs here on the background thread, so the static bitmap must already
            // hold the cropped image when the task starts.
            String FinalImage= getStringImage(bitmap);
            pImageStream.setName("stream");
            pImageStream.setValue(FinalImage);
            pImageStream.setType(String.class);
            detailsList.add(pImageStream);


            String str = bitmapFileName;
            // The extension is everything after the last dot: photo.jpg gives jpg; a name with no
            // dot has lastIndexOf -1, so the whole name is sent.
            String substr = str.substring(str.lastIndexOf(".") + 1);


            PropertyInfo pExtension = new PropertyInfo();
            pExtension.setName("pExtension");
            pExtension.setValue(substr);
            pExtension.setType(String.class);
            detailsList.add(pExtension);


            PropertyInfo pComponentid = new PropertyInfo();
            pComponentid.setName("pCompid");
            pComponentid.setValue("30000");
            pComponentid.setType(String.class);
            detailsList.add(pComponentid);

            PropertyInfo pFieldID = new PropertyInfo();
            pFieldID.setName("pFieldID");
            // Field id 200250 matches F_200250, which GetProfileDetails reads as the photo file
            // name.
            pFieldID.setValue("200250");
            pFieldID.setType(String.class);
            detailsList.add(pFieldID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);


            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


            // No return follows this redirect, so the image update and p5.cancel below still run.
            if (response.equals("Invalid Request")) {
                Intent loginInvalid = new Intent(CurrentApplication, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }
            try
            {
                String clientID = SharedPref.getString("ClientiD","");
                // The reply is the stored file name. The URL is CurrentHttpVal, then ://,
                // DomainURL, /UploadedFiles/Client, the client ID, /Image/ and that name, the same
                // shape the other photo loaders build.
                String serverPath = "UploadedFiles/Client" + clientID + "/Image" + "/" + response;
                String CompletePath = SharedPref.getString("CurrentHttpVal","") + "://" + SharedPref.getString("DomainURL","") +"/" + serverPath;

                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                // setImageUrl hands the download to the app-wide ImageLoader from GlobalVariables
                // and shows the new photo in the header.
                EmpImage.setImageUrl(CompletePath, imageLoader);

            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            // Runs after the try block in every case, so the progress dialog always closes.
            p5.cancel();

        }
    }

    /**
     * Loads the country lookup and shows it in a single-choice dialog; a tapped row sets
     * CorresCountryID and the correspondence country box.
     */
    public class FetchCorresCountryDetails extends AsyncTask<String, Void, String> {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchCorresCountryDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");


            // Uses SoapRequestTime rather than SoapRequest, as each GetLookUp call in this class
            // does.
            SoapRequestTime soapServiceRequest = new SoapRequestTime("GetLookUp",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();


            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pFieldInstanceID = new PropertyInfo();
            pFieldInstanceID.setName("pFieldInstanceID");
            // Lookup field instance 106 is also what FetchCountryDetails sends; the two tasks
            // differ only in where a choice is stored.
            pFieldInstanceID.setValue("106");
            pFieldInstanceID.setType(Integer.class);
            detailsList.add(pFieldInstanceID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(Employee_profile.this, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objCountryList = gson.fromJson(response,TaskTypeDetails[].class);

            // Clearing first drops rows from a previous picker, since all four lookups share this
            // list.
            objModalList.clear();

            // An empty lookup still opens the dialog, with no rows to choose.
            if(objCountryList.length > 0)
            {
                for(int i = 0; i < objCountryList.length; i++)
                {
                    CommonModalWindowDetails mWindowDetails = new CommonModalWindowDetails();
                    mWindowDetails.SrcValue = objCountryList[i].LookUpDescription;
                    mWindowDetails.SrcKey = objCountryList[i].LookUpID;

                    objModalList.add(mWindowDetails);
                }
            }

            // A new Dialog per call holds the list; it closes on a row pick, the footer button,
            // back, or a touch outside.
            final Dialog dialog = new Dialog(activityNew);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView txtHeader = (TextView) dialog.findViewById(R.id.headerModal);

            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);

            txtHeader.setText("Select Country");

            // The anonymous subclass rebuilds every row and wires its radio button; the
            // constructor arguments go to CommonModalWindowAdaptor unchanged.
            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew,objModalList,SharedPref,3,activityNew) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // inflater1 is fetched once and then kept in the activity field for all later
                    // rows and dialogs.
                    if(inflater1 == null)
                        inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    // A new row is inflated for every position, ignoring any recycled view, and
                    // then passed to the base adapter's getView.
                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);

                    convertView = super.getView(position, convertView, parent);

                    final TextView txtSRCValue = (TextView)convertView.findViewById(R.id.SrcValue);
                    RadioButton rdobtnSrcValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    // Tagging the radio with its position lets the click handler find the matching
                    // array entry, since rows were added in array order.
                    rdobtnSrcValue.setTag(position);
                    txtSRCValue.setText(getJsonItem(position).SrcValue);

                    rdobtnSrcValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String posInn = String.valueOf(v.getTag());
                            TaskTypeDetails mDetails = objCountryList[Integer.parseInt(posInn)];

                            // The ID goes to the save handler; the description only to the visible
                            // box.
                            CorresCountryID=mDetails.LookUpID;

                            Correspondencecountry_val1.setText(mDetails.LookUpDescription);
                            dialog.dismiss();
                        }
                    });

                    return convertView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            // Each lookup dialog gets its own scroll listener with the default threshold of 5.
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());

            // A fresh footer per dialog, because a view can have only one parent and the previous
            // dialog's list may still own the old one.
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);

            TextView txtViewButtonOk = (TextView)ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);

            txtViewButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Single-choice mode keeps at most one radio row checked in the list.
            CommonModalListView.setChoiceMode(AbsListView. CHOICE_MODE_SINGLE);

            dialog.show();
        }
    }

    /**
     * Same lookup as FetchCorresCountryDetails, but a pick sets PermanentCountryID and the
     * permanent country box.
     */
    public class FetchCountryDetails extends AsyncTask<String, Void, String> {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchCountryDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");


            SoapRequestTime soapServiceRequest = new SoapRequestTime("GetLookUp",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();


            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pFieldInstanceID = new PropertyInfo();
            pFieldInstanceID.setName("pFieldInstanceID");
            pFieldInstanceID.setValue("106");
            pFieldInstanceID.setType(Integer.class);
            detailsList.add(pFieldInstanceID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(Employee_profile.this, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objCountryList = gson.fromJson(response,TaskTypeDetails[].class);

            objModalList.clear();

            if(objCountryList.length > 0)
            {
                for(int i = 0; i < objCountryList.length; i++)
                {
                    CommonModalWindowDetails mWindowDetails = new CommonModalWindowDetails();
                    mWindowDetails.SrcValue = objCountryList[i].LookUpDescription;
                    mWindowDetails.SrcKey = objCountryList[i].LookUpID;

                    objModalList.add(mWindowDetails);
                }
            }

            final Dialog dialog = new Dialog(activityNew);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView txtHeader = (TextView) dialog.findViewById(R.id.headerModal);

            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);

            txtHeader.setText("Select Country");

            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew,objModalList,SharedPref,3,activityNew) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    if(inflater1 == null)
                        inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);

                    convertView = super.getView(position, convertView, parent);

                    final TextView txtSRCValue = (TextView)convertView.findViewById(R.id.SrcValue);
                    RadioButton rdobtnSrcValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    rdobtnSrcValue.setTag(position);
                    txtSRCValue.setText(getJsonItem(position).SrcValue);

                    rdobtnSrcValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String posInn = String.valueOf(v.getTag());
                            TaskTypeDetails mDetails = objCountryList[Integer.parseInt(posInn)];
                            // PermanentCountryID was cleared when the row was tapped, so only a
                            // pick here makes the permanent save accept the country.
                            PermanentCountryID=mDetails.LookUpID;

                            country_val1.setText(mDetails.LookUpDescription);
                            dialog.dismiss();
                        }
                    });

                    return convertView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());

            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);
            CommonModalListView.addFooterView(ProjectfooterLayout);

            TextView txtViewButtonOk = (TextView)ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);

            txtViewButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            CommonModalListView.setChoiceMode(AbsListView. CHOICE_MODE_SINGLE);

            dialog.show();
        }
    }

    /**
     * Nationality lookup using field instance 107; a pick sets NationalityID and nationality_val1.
     */
    public class FetchNationalityDetails extends AsyncTask<String, Void, String> {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchNationalityDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");


            SoapRequestTime soapServiceRequest = new SoapRequestTime("GetLookUp",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();


            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pFieldInstanceID = new PropertyInfo();
            pFieldInstanceID.setName("pFieldInstanceID");
            pFieldInstanceID.setValue("107");
            pFieldInstanceID.setType(Integer.class);
            detailsList.add(pFieldInstanceID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(Employee_profile.this, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objNationalityList = gson.fromJson(response,TaskTypeDetails[].class);

            objModalList.clear();

            if(objNationalityList.length > 0)
            {
                for(int i = 0; i < objNationalityList.length; i++)
                {
                    CommonModalWindowDetails mWindowDetails = new CommonModalWindowDetails();
                    mWindowDetails.SrcValue = objNationalityList[i].LookUpDescription;
                    mWindowDetails.SrcKey = objNationalityList[i].LookUpID;

                    objModalList.add(mWindowDetails);
                }
            }

            final Dialog dialog = new Dialog(activityNew);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView txtHeader = (TextView) dialog.findViewById(R.id.headerModal);

            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);

            txtHeader.setText("Select Nationality");
            // Here the footer is inflated before the adapter is built, unlike the country pickers;
            // it is added after setAdapter either way.
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);

            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew,objModalList,SharedPref,3,activityNew) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    if(inflater1 == null)
                        inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);

                    convertView = super.getView(position, convertView, parent);

                    final TextView txtSRCValue = (TextView)convertView.findViewById(R.id.SrcValue);
                    RadioButton rdobtnSrcValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    rdobtnSrcValue.setTag(position);
                    txtSRCValue.setText(getJsonItem(position).SrcValue);

                    rdobtnSrcValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String posInn = String.valueOf(v.getTag());
                            TaskTypeDetails mDetails = objNationalityList[Integer.parseInt(posInn)];
                            // NationalityID was cleared when the row was tapped, so the personal
                            // save needs this pick to pass.
                            NationalityID=mDetails.LookUpID;

                            nationality_val1.setText(mDetails.LookUpDescription);
                            dialog.dismiss();
                        }
                    });

                    return convertView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());

            CommonModalListView.addFooterView(ProjectfooterLayout);

            TextView txtViewButtonOk = (TextView)ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);

            txtViewButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            CommonModalListView.setChoiceMode(AbsListView. CHOICE_MODE_SINGLE);

            dialog.show();
        }
    }

    /**
     * Marital-status lookup using field instance 103; a pick sets MaritalStatusID and
     * maritalstatusval1.
     */
    public class FetchMaritalDetails extends AsyncTask<String, Void, String> {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Welrolix", 0);
        SharedPreferences.Editor editor = pref.edit();

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        FetchMaritalDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");


            SoapRequestTime soapServiceRequest = new SoapRequestTime("GetLookUp",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();


            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pFieldInstanceID = new PropertyInfo();
            pFieldInstanceID.setName("pFieldInstanceID");
            pFieldInstanceID.setValue("103");
            pFieldInstanceID.setType(Integer.class);
            detailsList.add(pFieldInstanceID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(Employee_profile.this, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objMaritalList = gson.fromJson(response,TaskTypeDetails[].class);

            objModalList.clear();

            if(objMaritalList.length > 0)
            {
                for(int i = 0; i < objMaritalList.length; i++)
                {
                    CommonModalWindowDetails mWindowDetails = new CommonModalWindowDetails();
                    mWindowDetails.SrcValue = objMaritalList[i].LookUpDescription;
                    mWindowDetails.SrcKey = objMaritalList[i].LookUpID;

                    objModalList.add(mWindowDetails);
                }
            }

            final Dialog dialog = new Dialog(activityNew);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_modaldialogwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView txtHeader = (TextView) dialog.findViewById(R.id.headerModal);

            CommonModalListView = (ListView) dialog.findViewById(R.id.SpinnerDialogList);

            txtHeader.setText("Select Marital");
            ProjectfooterLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.common_modalfooterpage, null);

            objCommonAdaptor = new CommonModalWindowAdaptor(activityNew,objModalList,SharedPref,3,activityNew) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    if(inflater1 == null)
                        inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    convertView = inflater1.inflate(R.layout.commom_modalwindowlistadaptor,null);

                    convertView = super.getView(position, convertView, parent);

                    final TextView txtSRCValue = (TextView)convertView.findViewById(R.id.SrcValue);
                    RadioButton rdobtnSrcValue = (RadioButton) convertView.findViewById(R.id.srcSelectValue);
                    rdobtnSrcValue.setTag(position);
                    txtSRCValue.setText(getJsonItem(position).SrcValue);

                    rdobtnSrcValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String posInn = String.valueOf(v.getTag());
                            TaskTypeDetails mDetails = objMaritalList[Integer.parseInt(posInn)];
                            // MaritalStatusID was cleared when the box was tapped, so the personal
                            // save needs this pick to pass.
                            MaritalStatusID=mDetails.LookUpID;

                            maritalstatusval1.setText(mDetails.LookUpDescription);
                            dialog.dismiss();
                        }
                    });

                    return convertView;
                }
            };

            CommonModalListView.setAdapter(objCommonAdaptor);
            CommonModalListView.setOnScrollListener(new EndlessScrollListener1());

            CommonModalListView.addFooterView(ProjectfooterLayout);

            TextView txtViewButtonOk = (TextView)ProjectfooterLayout.findViewById(R.id.selectedtaskbutton);

            txtViewButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            CommonModalListView.setChoiceMode(AbsListView. CHOICE_MODE_SINGLE);

            dialog.show();
        }
    }

    /**
     * Fetches the field-group definitions for component 30000 and builds objMitaVia, which the
     * save handlers edit and serialise.
     */
    public class LoadComponentDetails extends AsyncTask<String, Void, String> {

        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        LoadComponentDetails(SharedPreferences SharedPreferences, Context oContext) {
            this.SharedPref = SharedPreferences;
            this.CurrentApplication=oContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params) {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);



            if (pref.getString("Password","") == "")
            {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DomainURL", Params[2]);
                editor.putString("UserName", Params[0]);
                editor.putString("Password",Params[1]);
                editor.commit();
            }

            String key;
            key=pref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetComponentDetails",pref.getString("DomainURL",""));
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();
            PropertyInfo pPropertiesInfo = new PropertyInfo();

            PropertyInfo pClientIDInfo = new PropertyInfo();
            pClientIDInfo.setName("pClientID");
            pClientIDInfo.setValue(pref.getString("ClientiD",""));
            pClientIDInfo.setType(String.class);
            detailsList.add(pClientIDInfo);

            PropertyInfo pComponentIDInfo = new PropertyInfo();
            pComponentIDInfo.setName("pComponentID");
            pComponentIDInfo.setValue(30000);
            pComponentIDInfo.setType(Integer.class);
            detailsList.add(pComponentIDInfo);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // No return here, so the parse below also runs on an Invalid Request reply; its
            // JSONException is printed and objMitaVia stays as it was.
            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }
            try
            {
                // The reply is parsed twice: Gson fills the top-level MitaViaDetails, and org.json
                // walks FieldGroups and each group's FieldElements to build the typed children.
                JSONObject json_data = new JSONObject(response);
                Gson gson = new Gson();

                objMitaVia = gson.fromJson(response,MitaViaDetails.class);

                JSONArray groupFieldsList = json_data.getJSONArray("FieldGroups");
                if (groupFieldsList.length() > 0)
                {
                    for (int i = 0; i < groupFieldsList.length(); i++)
                    {

                        JSONObject groupFieldsListObj = groupFieldsList.getJSONObject(i);
                        // Each group is converted again from its own JSON text, then its
                        // objFieldGroup list is filled from FieldElements in reply order.
                        EmployeeGroupFieldsList objFielGroups = gson.fromJson(String.valueOf(groupFieldsList.getJSONObject(i)),EmployeeGroupFieldsList.class);
                        JSONArray objFieldElements = groupFieldsListObj.getJSONArray("FieldElements");

                        if(objFieldElements.length()>0)
                        {
                            for(int j=0; j<objFieldElements.length();j++)
                            {
                                JSONObject objFieldElement = objFieldElements.getJSONObject(j);
                                EmployeeFieldGroupComponent objFields = gson.fromJson(String.valueOf(objFieldElements.getJSONObject(j)),EmployeeFieldGroupComponent.class);
                                objFielGroups.objFieldGroup.add(objFields);
                            }
                        }
                        // Groups are appended to objMitaVia.objGroupsFields in reply order; the
                        // save handlers later find a group by its FieldGroupID.
                        objMitaVia.objGroupsFields.add(objFielGroups);
                    }
                }


            }
            catch (JSONException e)
            {
                // A missing FieldGroups or FieldElements key throws here, ending the walk with
                // only the groups added so far.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the employee's full subordinate list and adds one clickable card per person to the
     * SubOrdinateTab row.
     */
    public class LoadSubOrdinateS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            if (pref.getString("Password","") == "")
            {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DomainURL", Params[2]);
                editor.putString("UserName", Params[0]);
                editor.putString("Password",Params[1]);
                editor.commit();

            }

            String key;
            key=pref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetFullSubList",pref.getString("DomainURL",""));
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pUserIDInfo = new PropertyInfo();
            pUserIDInfo.setName("pUserID");
            // At -2 the stored UserID string is sent, otherwise the Integer gmUserID; both are
            // typed as String.
            if(gmUserID == -2)
                pUserIDInfo.setValue(pref.getString("UserID",""));
            else
                pUserIDInfo.setValue(gmUserID);
            pUserIDInfo.setType(String.class);
            detailsList.add(pUserIDInfo);


            PropertyInfo pClientIDInfo = new PropertyInfo();
            pClientIDInfo.setName("pClientID");
            pClientIDInfo.setValue(pref.getString("ClientiD",""));
            pClientIDInfo.setType(String.class);
            detailsList.add(pClientIDInfo);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response)
        {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = pref.edit();
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }

            try
            {
                // Gson reads the reply as an Employee array; any exception in this block ends it
                // in the catch, keeping cards already added.
                Employee[] empDetailsArray = new Gson().fromJson(response, Employee[].class);
                LinearLayout hScrollLayout = (LinearLayout) findViewById(R.id.SubOrdinateTab);

                TextView subordinatetextview = (TextView)findViewById(R.id.subordinatez);
                TableLayout table = (TableLayout) findViewById(R.id.table);
                HorizontalScrollView horz_scrollmain = (HorizontalScrollView) findViewById(R.id.horz_scrollmain);

                // An empty array reply hides the subordinate row, its title, and the table and
                // scroll view that hold it; the loop then adds nothing.
                if(response.equals("[]"))
                {
                    hScrollLayout.setVisibility(View.GONE);
                    subordinatetextview.setVisibility(View.GONE);
                    horz_scrollmain.setVisibility(View.GONE);
                    table.setVisibility(View.GONE);
                }

                for (int count = 0; count < empDetailsArray.length; count++) {

                    final View v = inflater.inflate(R.layout.imagesubordinates, null,false);
                    TextView empInitialImage = (TextView)v.findViewById(R.id.txtEmpInitialSubImage);

                    // A non-empty EmployeePhoto loads from the server and hides the initial;
                    // otherwise the first letter of EmployeeName shows on a random background.
                    if(empDetailsArray[count].EmployeePhoto != null && !empDetailsArray[count].EmployeePhoto.equals("")) {

                        String clientID = pref.getString("ClientiD","");
                        // Path starts with a slash here, so the URL is CurrentHttpVal, ://,
                        // DomainURL and this path.
                        String serverPath = "/UploadedFiles/Client" + clientID + "/Image" + "/" + empDetailsArray[count].EmployeePhoto;
                        String CompletePath = pref.getString("CurrentHttpVal","") + "://" + pref.getString("DomainURL","") + serverPath;

                        ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                        CircularNetworkImageView userPicture = (CircularNetworkImageView) v.findViewById(R.id.employeepic1);

                        userPicture.setImageUrl(CompletePath, imageLoader);

                        empInitialImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        // nextInt(255) gives 0 to 254 per channel, so each card without a photo
                        // gets a new colour on every load.
                        Random rnd = new Random();
                        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                        empInitialImage.setVisibility(View.VISIBLE);
                        // EmployeeName must be non-empty for charAt(0), or the catch ends the
                        // loop.
                        empInitialImage.setText(String.valueOf(empDetailsArray[count].EmployeeName.charAt(0)));
                        ((GradientDrawable)empInitialImage.getBackground()).setColor(color);
                    }

                    TextView empname1 = (TextView) v.findViewById(R.id.empname1);
                    TextView emppositionname1 = (TextView) v.findViewById(R.id.emppositionname1);
                    TextView relationdesc = (TextView) v.findViewById(R.id.relationdescription);


                    empname1.setText(empDetailsArray[count].EmployeeName);
                    emppositionname1.setText(empDetailsArray[count].PositionName);
                    relationdesc.setText(empDetailsArray[count].RelationDescription);

                    // Tapping a card opens another Employee_profile with that UserID as objUserID;
                    // UserID must parse as an int.
                    v.setOnClickListener(new profile(Integer.parseInt(empDetailsArray[count].UserID)));
                    hScrollLayout.addView(v);
                }
            }catch(Exception ex){
                String msg = ex.getMessage();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Click listener that keeps one user ID and starts a new profile screen for it.
     */
    class profile implements View.OnClickListener {
        int UserId=0;
        profile(int UserId) {
            this.UserId = UserId;
        }
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), Employee_profile.class);
            i.putExtra("objUserID", UserId);
            startActivity(i);
        }
    }

    /**
     * Loads the profile record, fills the header and the personal, contact and address sections,
     * wires the edit, save, cancel and picker handlers, and finally starts
     * GetEmergencyContactDetails.
     */
    public class GetProfileDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action=0;
        GetProfileDetails(SharedPreferences pSharedPreferences) {
            this.SharedPref = pSharedPreferences;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");


            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetProfileEmployeeDetail",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientID);
            pClientID.setType(String.class);
            detailsList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            // Same -2 rule as the other loaders, so a profile reached from a card loads that
            // user's record.
            if(gmUserID == -2)
                pUserID.setValue(UserID);
            else
                pUserID.setValue(gmUserID);
            pUserID.setType(String.class);
            detailsList.add(pUserID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Returns after the redirect, so nothing below runs without profile data.
            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            // Only element 0 is used here and by the save handlers, so the reply must hold at
            // least one row.
            objTemp = gson.fromJson(response, EmployeeCoreDetails[].class);

            TextView txtDtInitialImage = (TextView) findViewById(R.id.txtDtrInitialImage);

            // No photo name in F_200250 shows the first letter of F_200015 on a random colour;
            // otherwise the photo loads from the server and the initial is hidden.
            if(objTemp[0].F_200250 == null){
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                txtDtInitialImage.setVisibility(View.VISIBLE);
                txtDtInitialImage.setText(String.valueOf(objTemp[0].F_200015.charAt(0)));
                ((GradientDrawable)txtDtInitialImage.getBackground()).setColor(color);
            }
            else{

                String clientID = SharedPref.getString("ClientiD","");
                String serverPath = "/UploadedFiles/Client" + clientID + "/Image" + "/" + objTemp[0].F_200250;
                String CompletePath = SharedPref.getString("CurrentHttpVal","") + "://" + SharedPref.getString("DomainURL","") + serverPath;

                ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                EmpImage.setImageUrl(CompletePath, imageLoader);

                txtDtInitialImage.setVisibility(View.GONE);
            }


            final TextView txtName = (TextView) findViewById(R.id.txtName);
            final TextView txtDesignation = (TextView) findViewById(R.id.txtDesignation);
            final TextView txtworklocation = (TextView) findViewById(R.id.txtWorkLocation);

            final TextView txtbuname = (TextView) findViewById(R.id.txtbuname);
            final TextView txtEmail= (TextView) findViewById(R.id.textView7);
            final TextView txtHomePhone= (TextView)findViewById(R.id.txtphone);
            final EditText txtHomePhone1= (EditText)findViewById(R.id.txtphone1);


            final TextView txtOfficePhone= (TextView)findViewById(R.id.txtOfficePhone);
            final FontAwesomeTextView editinfo =(FontAwesomeTextView)findViewById(R.id.editinfo);
            final FontAwesomeTextView saveinfo = (FontAwesomeTextView)  findViewById(R.id.saveinfo);
            final FontAwesomeTextView deleteinfo = (FontAwesomeTextView) findViewById(R.id.deleteinfo);

            RelativeLayout Appraisal_info = (RelativeLayout) findViewById(R.id.personal_info);
            RelativeLayout personal_details = (RelativeLayout) findViewById(R.id.personal_detail);


            RelativeLayout Permanent_info = (RelativeLayout) findViewById(R.id.Permanent_info);
            RelativeLayout permanent_details = (RelativeLayout) findViewById(R.id.permanent_addressdetails);

            RelativeLayout Correspondence_info = (RelativeLayout) findViewById(R.id.Correspondenceaddress_info);
            RelativeLayout Correspondence_details = (RelativeLayout) findViewById(R.id.Correspondence_addressdetails);

            RelativeLayout Emergency_info = (RelativeLayout) findViewById(R.id.Emergency_info);
            RelativeLayout Emergency_details = (RelativeLayout) findViewById(R.id.Emergency_contactdetails);



            // Each flag shows or hides a section's header and its detail block together.
            if(GlobalVariables.PersonalInformationManager)
            {
                Appraisal_info.setVisibility(View.VISIBLE);
                personal_details.setVisibility(View.VISIBLE);
                ContactInformationrow.setVisibility(View.VISIBLE);

            }

            else{
                Appraisal_info.setVisibility(View.GONE);
                personal_details.setVisibility(View.GONE);
                ContactInformationrow.setVisibility(View.GONE);
            }

            if(GlobalVariables.PermenantAddressManager)
            {
                permanent_details.setVisibility(View.VISIBLE);
                Permanent_info.setVisibility(View.VISIBLE);

            }
            else{
                permanent_details.setVisibility(View.GONE);
                Permanent_info.setVisibility(View.GONE);

            }

            if(GlobalVariables.CorrespondanceAddressManager)
            {
                Correspondence_details.setVisibility(View.VISIBLE);
                Correspondence_info.setVisibility(View.VISIBLE);

            }
            else{
                Correspondence_details.setVisibility(View.GONE);
                Correspondence_info.setVisibility(View.GONE);

            }
            if(GlobalVariables.EmergencyConatactManager)
            {
                Emergency_details.setVisibility(View.VISIBLE);
                Emergency_info.setVisibility(View.VISIBLE);

            }
            else{
                Emergency_details.setVisibility(View.GONE);
                Emergency_info.setVisibility(View.GONE);
            }




            // The contact section starts in view mode with only its edit icon shown.
            saveinfo.setVisibility(View.GONE);
            deleteinfo.setVisibility(View.GONE);
            editinfo.setVisibility(View.VISIBLE);




            final TextView Employeenumberdetails = (TextView)findViewById(R.id.Employeenumberdetails);
            final TextView txtprefix = (TextView) findViewById(R.id.prefix_val);
            final TextView emp_nameval = (TextView) findViewById(R.id.emp_nameval);
            emp_nameval1 = (EditText) findViewById(R.id.emp_nameval11);

            final TextView identitynumberval   = (TextView) findViewById(R.id.identitynumberval);

            dateofbirthval = (TextView) findViewById(R.id.dateofbirthval);
            dateofbirthval1 = (EditText) findViewById(R.id.dateofbirthval1);
            dateofbirthrow   = (TableLayout) findViewById(R.id.dateofbirthrow);
            // Picker rows start unclickable; the personal and address edit handlers make them
            // clickable.
            dateofbirthrow.setClickable(false);


            final TextView ageval   = (TextView) findViewById(R.id.ageval);
            final TextView genderval   = (TextView) findViewById(R.id.genderval);

            maritalstatusval = (TextView) findViewById(R.id.maritalstatusval);
            maritalstatusval1 = (EditText) findViewById(R.id.maritalstatusval1);
            maritalstatus   = (TableLayout) findViewById(R.id.maritalstatus);
            maritalstatus.setClickable(false);



            nationality_val = (TextView) findViewById(R.id.nationality_val);
            nationality_val1 = (EditText) findViewById(R.id.nationality_val1);
            nationality   = (TableLayout) findViewById(R.id.nationality);
            nationality.setClickable(false);

            final FontAwesomeTextView editinfo1 =(FontAwesomeTextView)findViewById(R.id.editinfo1);
            final FontAwesomeTextView saveinfo2 = (FontAwesomeTextView)  findViewById(R.id.saveinfo2);
            final FontAwesomeTextView deleteinfo2 = (FontAwesomeTextView)  findViewById(R.id.deleteinfo2);

            editinfo1.setVisibility(View.VISIBLE);
            saveinfo2.setVisibility(View.GONE);
            deleteinfo2.setVisibility(View.GONE);

            // This flag decides both the personal edit icon and the contact save icon.
            if(GlobalVariables.PersonalInformationManagerEdit)
            {
                editinfo1.setVisibility(View.VISIBLE);
                saveinfo.setVisibility(View.VISIBLE);
            }
            else{
                editinfo1.setVisibility(View.GONE);
                saveinfo.setVisibility(View.GONE);
            }
            final TextView Addressval = (TextView) findViewById(R.id.addressval);
            addressval1 = (EditText) findViewById(R.id.addressval1);
            final TextView postal_codeval = (TextView) findViewById(R.id.postal_codeval);
            postal_codeval1 = (EditText) findViewById(R.id.postal_codeval1);
            final TextView city_val = (TextView) findViewById(R.id.city_val);
            city_val1 = (EditText) findViewById(R.id.city_val1);
            final TextView state_val = (TextView) findViewById(R.id.state_val);
            state_val1 = (EditText) findViewById(R.id.state_val1);
            final TextView country_val = (TextView) findViewById(R.id.country_val);
            country_val1 = (EditText) findViewById(R.id.country_val1);
            Permanent_countryrow = (TableLayout) findViewById(R.id.Permanent_countryrow);
            Permanent_countryrow.setClickable(false);

            final FontAwesomeTextView Permanent_editico =(FontAwesomeTextView)findViewById(R.id.Permanent_editico);
            final FontAwesomeTextView Permanent_saveico = (FontAwesomeTextView)  findViewById(R.id.Permanent_saveico);
            final FontAwesomeTextView Permanent_deleteico = (FontAwesomeTextView)  findViewById(R.id.Permanent_deleteico);
            Permanent_editico.setVisibility(View.VISIBLE);
            Permanent_saveico.setVisibility(View.GONE);
            Permanent_deleteico.setVisibility(View.GONE);
            if(GlobalVariables.PermenantAddressManagerEdit)
            {
                Permanent_editico.setVisibility(View.VISIBLE);
            }
            else{
                Permanent_editico.setVisibility(View.GONE);
            }
            final TextView Correspondence_addressval= (TextView) findViewById(R.id.Correspondenceval);
            Correspondenceval1= (EditText) findViewById(R.id.Correspondenceval1);
            final TextView Correspondence_postalval= (TextView) findViewById(R.id.Correspondencepostal_codeval);
            Correspondencepostal_codeval1= (EditText) findViewById(R.id.Correspondencepostal_codeval1);
            final TextView Correspondence_city_val = (TextView) findViewById(R.id.Correspondencecity_val);
            Correspondencecity_val1 = (EditText) findViewById(R.id.Correspondencecity_val1);
            final TextView Correspondence_state_val = (TextView) findViewById(R.id.Correspondencestate_val);
            Correspondencestate_val1 = (EditText) findViewById(R.id.Correspondencestate_val1);
            final TextView Correspondence_country_val = (TextView) findViewById(R.id.Correspondencecountry_val);
            Correspondencecountry_val1 = (EditText) findViewById(R.id.Correspondencecountry_val1);
            Correspondence_countryrow = (TableLayout) findViewById(R.id.Correspondence_countryrow);
            Correspondence_countryrow.setClickable(false);


            final FontAwesomeTextView Correspondence_editico =(FontAwesomeTextView)findViewById(R.id.Correspondence_editico);
            final FontAwesomeTextView Correspondence_saveico = (FontAwesomeTextView)  findViewById(R.id.Correspondence_saveico);
            final FontAwesomeTextView Correspondence_deleteico = (FontAwesomeTextView)  findViewById(R.id.Correspondence_deleteico);
             Correspondence_editico.setVisibility(View.VISIBLE);
             Correspondence_saveico.setVisibility(View.GONE);
             Correspondence_deleteico.setVisibility(View.GONE);
            if(GlobalVariables.CorrespondanceAddressManagerEdit)
            {
                Correspondence_editico.setVisibility(View.VISIBLE);
            }
            else{
                Correspondence_editico.setVisibility(View.GONE);
            }

            // Contact edit: swaps the home phone text for an edit box seeded with its current text
            // and attaches the cancel and save handlers. A view keeps one click listener, so
            // attaching them on each edit tap replaces earlier ones.
            editinfo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    saveinfo.setVisibility(View.VISIBLE);
                    deleteinfo.setVisibility(View.VISIBLE);
                    editinfo.setVisibility(View.GONE);

                    txtHomePhone.setVisibility(View.GONE);

                    String EmpName=txtHomePhone.getText().toString();
                    txtHomePhone1.setText(EmpName);
                    txtHomePhone1.setVisibility(View.VISIBLE);

                    // Cancel restores view mode; the edit box text is left as typed.
                    deleteinfo.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            saveinfo.setVisibility(View.GONE);
                            deleteinfo.setVisibility(View.GONE);
                            editinfo.setVisibility(View.VISIBLE);
                            txtHomePhone.setVisibility(View.VISIBLE);
                            txtHomePhone1.setVisibility(View.GONE);

                        }
                    });

                    // Saves field group 4. The phone comes from the edit box; the group's other
                    // fields are refilled from objTemp, so unedited values go back as loaded.
                    saveinfo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v)
                        {
                            int i, j;
                            EmployeeGroupFieldsList objGroup;
                            EmployeeFieldGroupComponent objGroupField;

                            // Until LoadComponentDetails has finished there is nothing to fill, so
                            // the save stops here.
                            if (objMitaVia == null)
                            {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0)
                            {
                                for (i = 0; i < objMitaVia.objGroupsFields.size(); i++)
                                {
                                    objGroup = new EmployeeGroupFieldsList();
                                    objGroup = objMitaVia.objGroupsFields.get(i);

                                    // Only the group with FieldGroupID 4 is serialised; other
                                    // groups are left out of the request.
                                    if (objGroup.FieldGroupID.equals("4"))
                                    {
                                        if (objGroup.objFieldGroup.size() > 0)
                                        {
                                            // FieldElements is rebuilt from scratch for each save.
                                            FieldElements = "";
                                            FieldElements = "[";

                                            for (j = 0; j < objGroup.objFieldGroup.size(); j++)
                                            {
                                                objGroupField = objGroup.objFieldGroup.get(j);

                                                if (objGroupField.FieldInstanceID.equals("200080"))
                                                {
                                                    if(objTemp[0].F_200080 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200080;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200085"))
                                                {
                                                    if(objTemp[0].F_200085 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200085;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200090"))
                                                {
                                                    if(objTemp[0].F_200090 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200090;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200095"))
                                                {
                                                    if(objTemp[0].F_200095 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200095;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200100"))
                                                {
                                                    if(objTemp[0].CorresCountry == "")
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Country should be empty", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    else if(objTemp[0].CorresCountry != null)
                                                        objGroupField.FieldValue = objTemp[0].CorresCountry;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200105"))
                                                {
                                                    // The edited phone is field 200105 and must not be
                                                    // empty; the early return leaves the section in edit
                                                    // mode.
                                                    objGroupField.FieldValue = txtHomePhone1.getText().toString();
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter mobile number", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }


                                                if (objGroupField.FieldInstanceID.equals("200110"))
                                                {
                                                    if(objTemp[0].F_200110 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200110;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }

                                                // Writes the field back into the group so
                                                // FieldGroups below carries the new value too.
                                                objGroup.objFieldGroup.set(j, objGroupField);

                                                Gson gson = new Gson();
                                                // Fields are joined with commas and no trailing
                                                // comma: two fields give [{..},{..}].
                                                if (j == objGroup.objFieldGroup.size() - 1)
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j));
                                                else
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j)) + ",";
                                            }

                                            FieldElements += "]";
                                        }

                                        // The updated group is stored back into objMitaVia, so
                                        // later saves start from these values.
                                        objMitaVia.objGroupsFields.set(i, objGroup);

                                        Gson gson = new Gson();
                                        // FieldGroups holds the whole group after its fields were
                                        // updated, so it repeats the FieldElements values.
                                        FieldGroups = gson.toJson(objMitaVia.objGroupsFields.get(i));
                                    }
                                }
                            }

                            // The task starts after both strings are set. The section returns to
                            // view mode at once, without waiting for the reply.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                            saveinfo.setVisibility(View.GONE);
                            deleteinfo.setVisibility(View.GONE);
                            editinfo.setVisibility(View.VISIBLE);
                            txtHomePhone.setVisibility(View.VISIBLE);
                            txtHomePhone1.setVisibility(View.GONE);

                        }

                    });
                }

            });




            // Personal edit: name, date of birth, marital status and nationality switch to edit
            // boxes seeded from the shown text, and the date and lookup rows become clickable.
            editinfo1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    saveinfo2.setVisibility(View.VISIBLE);
                    deleteinfo2.setVisibility(View.VISIBLE);
                    editinfo1.setVisibility(View.GONE);

                    emp_nameval1.setVisibility(View.VISIBLE);
                    emp_nameval.setVisibility(View.GONE);
                    String EmpName=emp_nameval.getText().toString();
                    emp_nameval1.setText(EmpName);

                    dateofbirthval1.setVisibility(View.VISIBLE);
                    dateofbirthval.setVisibility(View.GONE);
                    String dobVal = dateofbirthval.getText().toString();
                    dateofbirthval1.setText(dobVal);

                    // Displayed date is day/month/year; the service expects year/month/day
                    String dobdate = "";
                    String[] dobParts = dobVal.split("/");
                    // 07/05/1990 gives 1990/05/07; text with fewer than three parts leaves
                    // DateBirthVal empty, which the save handler rejects.
                    if (dobParts.length > 2) {
                        dobdate = dobParts[2] + "/" + dobParts[1] + "/" + dobParts[0];
                    }
                    DateBirthVal = dobdate;

                    maritalstatusval1.setVisibility(View.VISIBLE);
                    maritalstatusval.setVisibility(View.GONE);
                    maritalstatus.setClickable(true);
                    String marstatusval = maritalstatusval.getText().toString();
                    maritalstatusval1.setText(marstatusval);

                    nationality_val1.setVisibility(View.VISIBLE);
                    nationality_val.setVisibility(View.GONE);
                    nationality.setClickable(true);
                    String nationalityval = nationality_val.getText().toString();
                    nationality_val1.setText(nationalityval);

                    dateofbirthrow.setClickable(true);

                    // Saves field group 1. Name, date of birth, marital status and nationality
                    // come from the edits and pickers; the other fields are refilled from objTemp.
                    saveinfo2.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            int i, j;
                            EmployeeGroupFieldsList objGroup;
                            EmployeeFieldGroupComponent objGroupField;

                            if (objMitaVia == null)
                            {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0)
                            {
                                for (i = 0; i < objMitaVia.objGroupsFields.size(); i++)
                                {
                                    objGroup = new EmployeeGroupFieldsList();
                                    objGroup = objMitaVia.objGroupsFields.get(i);

                                    if (objGroup.FieldGroupID.equals("1"))
                                    {
                                        if (objGroup.objFieldGroup.size() > 0)
                                        {
                                            FieldElements = "";
                                            FieldElements = "[";

                                            for (j = 0; j < objGroup.objFieldGroup.size(); j++)
                                            {
                                                objGroupField = objGroup.objFieldGroup.get(j);

                                                if (objGroupField.FieldInstanceID.equals("200005"))
                                                {
                                                          if(objTemp[0].F_200005 != null)
                                                              objGroupField.FieldValue = objTemp[0].F_200005;
                                                          else
                                                              objGroupField.FieldValue = "";
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200010"))
                                                {
                                                            if(objTemp[0].prefix != null)
                                                                objGroupField.FieldValue = objTemp[0].prefix;
                                                            else
                                                                objGroupField.FieldValue = "";
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200015"))
                                                {
                                                                // The employee name must not be empty; the early
                                                                // return keeps edit mode.
                                                                objGroupField.FieldValue = emp_nameval1.getText().toString();
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter employee name", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }


                                                if (objGroupField.FieldInstanceID.equals("200025"))
                                                {
                                                                if(objTemp[0].F_200025 != null)
                                                                    objGroupField.FieldValue = objTemp[0].F_200025;
                                                                else
                                                                    objGroupField.FieldValue = "";
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200030"))
                                                {
                                                                // DateBirthVal 1990/05/07 is sent as
                                                                // 1990/05/07T00:00:00.
                                                                if(DateBirthVal == "")
                                                                {
                                                                    Toast.makeText(getApplicationContext(), "Enter Date of birth", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                else
                                                                    objGroupField.FieldValue = DateBirthVal+"T00:00:00";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200035"))
                                                {
                                                                if(objTemp[0].F_200035 != null)
                                                                    objGroupField.FieldValue = objTemp[0].F_200035;
                                                                else
                                                                    objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200040"))
                                                {
                                                                if(objTemp[0].gender != null)
                                                                    objGroupField.FieldValue = objTemp[0].gender;
                                                                else
                                                                    objGroupField.FieldValue = "";
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200045"))
                                                {
                                                                // The loaded or picked marital ID is sent, not the
                                                                // shown description.
                                                                objGroupField.FieldValue = MaritalStatusID;
                                                                if(MaritalStatusID == "")
                                                                {
                                                                    Toast.makeText(getApplicationContext(), "Enter Marital status", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200050"))
                                                {
                                                                objGroupField.FieldValue = NationalityID;
                                                                if(NationalityID == "")
                                                                {
                                                                    Toast.makeText(getApplicationContext(), "Enter Nationality", Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200115"))
                                                {
                                                    if(objTemp[0].F_200115 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200115;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }
                                                // Field 200250 keeps the loaded photo name, so this
                                                // save does not change the photo.
                                                if (objGroupField.FieldInstanceID.equals("200250"))
                                                {
                                                    if(objTemp[0].F_200250 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200250;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }
                                                objGroup.objFieldGroup.set(j, objGroupField);

                                                Gson gson = new Gson();
                                                if (j == objGroup.objFieldGroup.size() - 1)
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j));
                                                else
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j)) + ",";
                                            }

                                            FieldElements += "]";
                                        }

                                        objMitaVia.objGroupsFields.set(i, objGroup);

                                        Gson gson = new Gson();
                                        FieldGroups = gson.toJson(objMitaVia.objGroupsFields.get(i));
                                    }
                                }
                            }

                            // Same order rule as the contact save: both strings are set before the
                            // task starts.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                            saveinfo2.setVisibility(View.GONE);
                            deleteinfo2.setVisibility(View.GONE);
                            editinfo1.setVisibility(View.VISIBLE);

                            emp_nameval1.setVisibility(View.GONE);
                            emp_nameval.setVisibility(View.VISIBLE);

                            dateofbirthval1.setVisibility(View.GONE);
                            dateofbirthval.setVisibility(View.VISIBLE);

                            maritalstatusval1.setVisibility(View.GONE);
                            maritalstatusval.setVisibility(View.VISIBLE);

                            nationality_val1.setVisibility(View.GONE);
                            nationality_val.setVisibility(View.VISIBLE);


                        }

                    });
                    // Cancel only restores view mode; the next edit tap reseeds the boxes from the
                    // shown text.
                    deleteinfo2.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            saveinfo2.setVisibility(View.GONE);
                            deleteinfo2.setVisibility(View.GONE);
                            editinfo1.setVisibility(View.VISIBLE);

                            emp_nameval1.setVisibility(View.GONE);
                            emp_nameval.setVisibility(View.VISIBLE);

                            dateofbirthval1.setVisibility(View.GONE);
                            dateofbirthval.setVisibility(View.VISIBLE);

                            maritalstatusval1.setVisibility(View.GONE);
                            maritalstatusval.setVisibility(View.VISIBLE);

                            nationality_val1.setVisibility(View.GONE);
                            nationality_val.setVisibility(View.VISIBLE);

                        }
                    });
                }

            });

            // Permanent address edit: all five fields switch to edit boxes and the country row
            // becomes clickable.
            Permanent_editico.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    Permanent_saveico.setVisibility(View.VISIBLE);
                    Permanent_deleteico.setVisibility(View.VISIBLE);
                    Permanent_editico.setVisibility(View.GONE);

                    addressval1.setVisibility(View.VISIBLE);
                    Addressval.setVisibility(View.GONE);
                    String Add=Addressval.getText().toString();
                    addressval1.setText(Add);

                    postal_codeval1.setVisibility(View.VISIBLE);
                    postal_codeval.setVisibility(View.GONE);
                    String PostalCode=postal_codeval.getText().toString();
                    postal_codeval1.setText(PostalCode);


                    city_val1.setVisibility(View.VISIBLE);
                    city_val.setVisibility(View.GONE);
                    String City=city_val.getText().toString();
                    city_val1.setText(City);

                    state_val1.setVisibility(View.VISIBLE);
                    state_val.setVisibility(View.GONE);
                    String State=state_val.getText().toString();
                    state_val1.setText(State);

                    country_val1.setVisibility(View.VISIBLE);
                    country_val.setVisibility(View.GONE);
                    Permanent_countryrow.setClickable(true);
                    String Country=country_val.getText().toString();
                    country_val1.setText(Country);


                    // Saves field group 3 entirely from the edit boxes and PermanentCountryID;
                    // each empty value stops the save with a toast.
                    Permanent_saveico.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            int i, j;
                            EmployeeGroupFieldsList objGroup;
                            EmployeeFieldGroupComponent objGroupField;

                            if (objMitaVia == null)
                            {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0)
                            {
                                for (i = 0; i < objMitaVia.objGroupsFields.size(); i++)
                                {
                                    objGroup = new EmployeeGroupFieldsList();
                                    objGroup = objMitaVia.objGroupsFields.get(i);

                                    if (objGroup.FieldGroupID.equals("3"))
                                    {
                                        if (objGroup.objFieldGroup.size() > 0)
                                        {
                                            FieldElements = "";
                                            FieldElements = "[";

                                            for (j = 0; j < objGroup.objFieldGroup.size(); j++)
                                            {
                                                objGroupField = objGroup.objFieldGroup.get(j);

                                                if (objGroupField.FieldInstanceID.equals("200055"))
                                                {
                                                    objGroupField.FieldValue = addressval1.getText().toString(); // Permenent Address
                                                    if(objGroupField.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }

                                                if (objGroupField.FieldInstanceID.equals("200060"))
                                                {
                                                    objGroupField.FieldValue = postal_codeval1.getText().toString(); // Permenent Postal code
                                                    if(objGroupField.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Postal Code", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200065"))
                                                {
                                                    objGroupField.FieldValue = city_val1.getText().toString(); // Permenent city
                                                    if(objGroupField.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200070"))
                                                {
                                                    objGroupField.FieldValue = state_val1.getText().toString(); // Permenent State
                                                    if(objGroupField.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                if (objGroupField.FieldInstanceID.equals("200075")) {

                                                    // Country is the picked or loaded LookUpID, not the
                                                    // shown name; the null test covers a profile loaded
                                                    // without a permanent country.
                                                    objGroupField.FieldValue = PermanentCountryID; // Permenent Country Id
                                                    if (objGroupField.FieldValue == null || objGroupField.FieldValue.equals("")) {
                                                        Toast.makeText(getApplicationContext(), "Enter Country", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                objGroup.objFieldGroup.set(j, objGroupField);

                                                Gson gson = new Gson();
                                                if (j == objGroup.objFieldGroup.size() - 1)
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j));
                                                else
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j)) + ",";
                                            }

                                            FieldElements += "]";
                                        }

                                        objMitaVia.objGroupsFields.set(i, objGroup);

                                        Gson gson = new Gson();
                                        FieldGroups = gson.toJson(objMitaVia.objGroupsFields.get(i));
                                    }
                                }
                            }

                            // Sends the address group, then returns the section to view mode at
                            // once.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();

                            Permanent_saveico.setVisibility(View.GONE);
                            Permanent_deleteico.setVisibility(View.GONE);
                            Permanent_editico.setVisibility(View.VISIBLE);

                            addressval1.setVisibility(View.GONE);
                            Addressval.setVisibility(View.VISIBLE);

                            postal_codeval1.setVisibility(View.GONE);
                            postal_codeval.setVisibility(View.VISIBLE);

                            city_val1.setVisibility(View.GONE);
                            city_val.setVisibility(View.VISIBLE);


                            state_val1.setVisibility(View.GONE);
                            state_val.setVisibility(View.VISIBLE);

                            country_val1.setVisibility(View.GONE);
                            country_val.setVisibility(View.VISIBLE);

                        }

                    });
                    Permanent_deleteico.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            Permanent_saveico.setVisibility(View.GONE);
                            Permanent_deleteico.setVisibility(View.GONE);
                            Permanent_editico.setVisibility(View.VISIBLE);

                            addressval1.setVisibility(View.GONE);
                            Addressval.setVisibility(View.VISIBLE);

                            postal_codeval1.setVisibility(View.GONE);
                            postal_codeval.setVisibility(View.VISIBLE);

                            city_val1.setVisibility(View.GONE);
                            city_val.setVisibility(View.VISIBLE);


                            state_val1.setVisibility(View.GONE);
                            state_val.setVisibility(View.VISIBLE);

                            country_val1.setVisibility(View.GONE);
                            country_val.setVisibility(View.VISIBLE);

                        }
                    });
                }

            });
            // Correspondence address edit, following the same pattern as the permanent address.
            Correspondence_editico.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    Correspondence_saveico.setVisibility(View.VISIBLE);
                    Correspondence_deleteico.setVisibility(View.VISIBLE);
                    Correspondence_editico.setVisibility(View.GONE);

                    Correspondenceval1.setVisibility(View.VISIBLE);
                    Correspondence_addressval.setVisibility(View.GONE);
                    String Add1=Correspondence_addressval.getText().toString();
                    Correspondenceval1.setText(Add1);

                    Correspondencepostal_codeval1.setVisibility(View.VISIBLE);
                    Correspondence_postalval.setVisibility(View.GONE);
                    String PostalCode=Correspondence_postalval.getText().toString();
                    Correspondencepostal_codeval1.setText(PostalCode);


                    Correspondencecity_val1.setVisibility(View.VISIBLE);
                    Correspondence_city_val.setVisibility(View.GONE);
                    String City=Correspondence_city_val.getText().toString();
                    Correspondencecity_val1.setText(City);

                    Correspondencestate_val1.setVisibility(View.VISIBLE);
                    Correspondence_state_val.setVisibility(View.GONE);
                    String State=Correspondence_state_val.getText().toString();
                    Correspondencestate_val1.setText(State);

                    Correspondencecountry_val1.setVisibility(View.VISIBLE);
                    Correspondence_country_val.setVisibility(View.GONE);
                    String Country=Correspondence_country_val.getText().toString();
                    Correspondencecountry_val1.setText(Country);
                    Correspondence_countryrow.setClickable(true);




                    // Saves field group 4, the same group as the contact save; here the address
                    // fields come from the edit boxes and both phone fields from objTemp.
                    Correspondence_saveico.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            int i, j;
                            EmployeeGroupFieldsList objGroup;
                            EmployeeFieldGroupComponent objGroupField;

                            if (objMitaVia == null)
                            {
                                Toast.makeText(getApplicationContext(), "Details are still loading, try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (objMitaVia.objGroupsFields.size() > 0)
                            {
                                for (i = 0; i < objMitaVia.objGroupsFields.size(); i++)
                                {
                                    objGroup = new EmployeeGroupFieldsList();
                                    objGroup = objMitaVia.objGroupsFields.get(i);

                                    if (objGroup.FieldGroupID.equals("4"))
                                    {
                                        if (objGroup.objFieldGroup.size() > 0)
                                        {
                                            FieldElements = "";
                                            FieldElements = "[";

                                            for (j = 0; j < objGroup.objFieldGroup.size(); j++)
                                            {
                                                objGroupField = objGroup.objFieldGroup.get(j);

                                                if (objGroupField.FieldInstanceID.equals("200080"))
                                                {
                                                    objGroupField.FieldValue = Correspondenceval1.getText().toString(); // Correspondence Address
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }

                                                }

                                                if (objGroupField.FieldInstanceID.equals("200085"))
                                                {
                                                    objGroupField.FieldValue= Correspondencepostal_codeval1.getText().toString(); // Correspondence Postal code
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter Postal Code", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200090"))
                                                {
                                                    objGroupField.FieldValue = Correspondencecity_val1.getText().toString(); // Correspondence city
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200095"))
                                                {
                                                    objGroupField.FieldValue = Correspondencestate_val1.getText().toString(); // Correspondence State
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                if (objGroupField.FieldInstanceID.equals("200100"))
                                                {
                                                    // CorresCountryID starts as "" and is cleared when
                                                    // the picker opens, so a country must be loaded or
                                                    // picked.
                                                    objGroupField.FieldValue = CorresCountryID;
                                                    if(objGroupField.FieldValue.equals(""))
                                                    {
                                                        Toast.makeText(getApplicationContext(), "Enter Country", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                // The home phone goes back as loaded, not from the
                                                // contact edit box.
                                                if (objGroupField.FieldInstanceID.equals("200105"))
                                                {
                                                    if(objTemp[0].F_200105 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200105;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }


                                                if (objGroupField.FieldInstanceID.equals("200110"))
                                                {
                                                    if(objTemp[0].F_200110 != null)
                                                        objGroupField.FieldValue = objTemp[0].F_200110;
                                                    else
                                                        objGroupField.FieldValue = "";
                                                }


                                                objGroup.objFieldGroup.set(j, objGroupField);

                                                Gson gson = new Gson();
                                                if (j == objGroup.objFieldGroup.size() - 1)
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j));
                                                else
                                                    FieldElements += gson.toJson(objGroup.objFieldGroup.get(j)) + ",";
                                            }

                                            FieldElements += "]";
                                        }

                                        objMitaVia.objGroupsFields.set(i, objGroup);

                                        Gson gson = new Gson();
                                        FieldGroups = gson.toJson(objMitaVia.objGroupsFields.get(i));
                                    }
                                }
                            }

                            // Sends the correspondence group, then returns the section to view
                            // mode at once.
                            new SaveEmployeeChangeRequest(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();

                            Correspondence_saveico.setVisibility(View.GONE);
                            Correspondence_deleteico.setVisibility(View.GONE);
                            Correspondence_editico.setVisibility(View.VISIBLE);

                            Correspondenceval1.setVisibility(View.GONE);
                            Correspondence_addressval.setVisibility(View.VISIBLE);

                            Correspondencecity_val1.setVisibility(View.GONE);
                            Correspondence_city_val.setVisibility(View.VISIBLE);


                            Correspondencecountry_val1.setVisibility(View.GONE);
                            Correspondence_country_val.setVisibility(View.VISIBLE);

                            Correspondencepostal_codeval1.setVisibility(View.GONE);
                            Correspondence_postalval.setVisibility(View.VISIBLE);

                            Correspondencestate_val1.setVisibility(View.GONE);
                            Correspondence_state_val.setVisibility(View.VISIBLE);

                        }

                    });
                    Correspondence_deleteico.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            Correspondence_saveico.setVisibility(View.GONE);
                            Correspondence_deleteico.setVisibility(View.GONE);
                            Correspondence_editico.setVisibility(View.VISIBLE);

                            Correspondenceval1.setVisibility(View.GONE);
                            Correspondence_addressval.setVisibility(View.VISIBLE);

                            Correspondencecity_val1.setVisibility(View.GONE);
                            Correspondence_city_val.setVisibility(View.VISIBLE);


                            Correspondencecountry_val1.setVisibility(View.GONE);
                            Correspondence_country_val.setVisibility(View.VISIBLE);

                            Correspondencepostal_codeval1.setVisibility(View.GONE);
                            Correspondence_postalval.setVisibility(View.VISIBLE);

                            Correspondencestate_val1.setVisibility(View.GONE);
                            Correspondence_state_val.setVisibility(View.VISIBLE);

                        }
                    });
                }

            });


            // Opening the marital picker clears MaritalStatusID first, and the dialog sets it
            // again on a pick. This listener sits on the edit box; nationality, date and country
            // use their rows.
            maritalstatusval1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if(maritalstatusval.isEnabled()) {
                        MaritalStatusID = "";
                        new FetchMaritalDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                    }
                }

            });
            // Opening the nationality picker clears NationalityID, so closing it without a pick
            // blocks the personal save.
            nationality.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if(nationality_val.isEnabled()) {
                        NationalityID = "";
                        new FetchNationalityDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                    }
                }

            });
            // The date row opens the picker created by onCreateDialog with id 3.
            dateofbirthrow.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if(dateofbirthval.isEnabled()) {
                        showDialog(3);
                    }
                }

            });

            // Opening the picker clears PermanentCountryID, so closing it without a pick blocks
            // the permanent save.
            Permanent_countryrow.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    if(country_val1.isEnabled()) {
                        PermanentCountryID = "";
                        new FetchCountryDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                    }
                }
            });
            // Opening the picker clears CorresCountryID, so closing it without a pick blocks the
            // correspondence save.
            Correspondence_countryrow.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    if(Correspondencecountry_val1.isEnabled()) {
                        CorresCountryID = "";
                        new FetchCorresCountryDetails(getSharedPreferences("Welrolix", 0), getApplicationContext()).execute();
                    }
                }
            });

            //Varible value Assigning code start here
            if(objTemp[0].F_200005 != null ){
                // Fills the view-mode texts; a null field leaves the layout's own text in place.
                txtName.setText(objTemp[0].F_200005);
            }

            if(objTemp[0].F_360010 != null ){
                txtDesignation.setText(objTemp[0].F_360010);
            }

            if(objTemp[0].F_360025 != null ){
                txtbuname.setText(objTemp[0].F_360025);
            }

            if(objTemp[0].F_310035 != null ){
                txtworklocation.setText(objTemp[0].F_310035);
            }


             if(objTemp[0].F_200115 != null ){
                 txtEmail.setText(objTemp[0].F_200115);
             }
             // Linkify turns an email address in the text into a tappable mail link.
             Linkify.addLinks(txtEmail, Linkify.EMAIL_ADDRESSES);

            // A missing home phone shows Not Entered and gets no call handler.
            if(objTemp[0].F_200105 == null ){
               txtHomePhone.setText("Not Entered");
            }
            else{

                txtHomePhone.setText(objTemp[0].F_200105);
                Linkify.addLinks(txtHomePhone, Linkify.PHONE_NUMBERS);

                // ACTION_CALL dials directly and needs the CALL_PHONE permission; the number is
                // the trimmed shown text.
                txtHomePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Phone = txtHomePhone.getText().toString().trim();
                        String uri = "tel:" + Phone;
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                        startActivity(callIntent);
                    }
                });
            }


           // Office phone follows the same rule as the home phone.
           if(objTemp[0].F_200110 == null ){
               txtOfficePhone.setText("Not Entered");
           }
           else{

               txtOfficePhone.setText(objTemp[0].F_200110);
               txtOfficePhone.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       String OfficePhone = txtOfficePhone.getText().toString().trim();
                       String uri = "tel:" + OfficePhone;
                       Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                       startActivity(callIntent);
                   }
               });
           }



          if(objTemp[0].F_200005 != null ){
             Employeenumberdetails.setText(objTemp[0].F_200005);
          }

            if(objTemp[0].F_200010 != null ){
                txtprefix.setText(objTemp[0].F_200010);
            }

            if(objTemp[0].F_200015 != null ){
                emp_nameval.setText(objTemp[0].F_200015);
            }

            if(objTemp[0].F_200025 != null ){
                identitynumberval.setText(objTemp[0].F_200025);
            }

            if(objTemp[0].F_200030 != null ){

                // A server date of 1990-05-07T00:00:00 splits at T, then at dashes, and shows as
                // 07/05/1990; the personal edit handler reverses this order.
                String DobDate = objTemp[0].F_200030;
                String DateOfBirth = "";
                String[] objDetailsParam = DobDate.split("T");
                if(objDetailsParam.length > 0)
                {
                    String[] objDetailsParamDate = objDetailsParam[0].split("-");
                    if(objDetailsParamDate.length > 0)
                    {
                        DateOfBirth = objDetailsParamDate[2] + "/" + objDetailsParamDate[1] + "/" + objDetailsParamDate[0];
                    }
                }
                dateofbirthval.setText(DateOfBirth);
            }

            if(objTemp[0].F_200035 != null ){
                ageval.setText(objTemp[0].F_200035);
            }
            if(objTemp[0].F_200040 != null ){
                genderval.setText(objTemp[0].F_200040);
            }

            if(objTemp[0].F_200045 != null ){
                maritalstatusval.setText(objTemp[0].F_200045);
                // The text is the description while the ID goes into MaritalStatusID, so a save
                // without opening the picker sends the loaded ID.
                MaritalStatusID = objTemp[0].marital;
            }
            if(objTemp[0].F_200050 != null ){
                nationality_val.setText(objTemp[0].F_200050);
                // Same pairing for nationality: text shown, ID kept for the save.
                NationalityID = objTemp[0].nationality;
            }



            if(objTemp[0].F_200055 != null ){
                Addressval.setText(objTemp[0].F_200055);
            }

            if(objTemp[0].F_200060 != null ){
                postal_codeval.setText(objTemp[0].F_200060);
            }
            if(objTemp[0].F_200065 != null ){
                city_val.setText(objTemp[0].F_200065);
            }
            if(objTemp[0].F_200070 != null ){
                state_val.setText(objTemp[0].F_200070);
            }
            if(objTemp[0].F_200075 != null ){
                country_val.setText(objTemp[0].F_200075);
                // Same pairing for the permanent country.
                PermanentCountryID =  objTemp[0].PermanentCountry;
            }




            if(objTemp[0].F_200080 != null ){
            Correspondence_addressval.setText(objTemp[0].F_200080);
            }
            if(objTemp[0].F_200085 != null ){
                Correspondence_postalval.setText(objTemp[0].F_200085);
            }
            if(objTemp[0].F_200090 != null ){
                Correspondence_city_val.setText(objTemp[0].F_200090);
            }
            if(objTemp[0].F_200095 != null ){
                Correspondence_state_val.setText(objTemp[0].F_200095);
            }
            if(objTemp[0].F_200100 != null ){
                Correspondence_country_val.setText(objTemp[0].F_200100);
                // Same pairing for the correspondence country.
                CorresCountryID = objTemp[0].CorresCountry;
            }

            // Emergency contacts load only after the profile reply has been handled.
            new GetEmergencyContactDetails(getSharedPreferences("Welrolix", 0)).execute();

        }
    }

    /**
     * Loads emergency contacts for the profile on screen into objEmergencyList and shows them in
     * listEmergency at full height.
     */
    public class GetEmergencyContactDetails extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        int Action=0;
        GetEmergencyContactDetails(SharedPreferences pSharedPreferences) {
            this.SharedPref = pSharedPreferences;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            String DomainURL = SharedPref.getString("DomainURL","");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String key = SharedPref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetEmergencyContactsDetail",DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(ClientID);
            pClientID.setType(String.class);
            detailsList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            if(gmUserID == -2)
                pUserID.setValue(UserID);
            else
                pUserID.setValue(gmUserID);
            pUserID.setType(String.class);
            detailsList.add(pUserID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);

        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objEmergency = gson.fromJson(response, EmployeeEmergencyContact[].class);

               if(objEmergency.length > 0)
                {
                    for(int i = 0; i < objEmergency.length; i++)
                    {
                        EmployeeEmergencyContact objEmergencyTemp = new EmployeeEmergencyContact();
                        objEmergencyTemp = objEmergency[i];
                        // Contacts are appended to the activity's list, which nothing here clears.
                        objEmergencyList.add(objEmergencyTemp);

                    }
                }

            listEmergency = (ListView) findViewById(R.id.listEmergency);

            // gmUserID is passed to the adapter along with the list; the constant 2 goes in
            // unchanged.
            EmergencyDetailsadapter = new employee_emergencycontactlist(activityNew, objEmergencyList,SharedPref,2,getApplicationContext(),gmUserID);
            listEmergency.setAdapter(EmergencyDetailsadapter);

            // Called after setAdapter, since the height is measured from the adapter's rows.
            setListViewHeightBasedOnItems(listEmergency);

        }
    }

    /**
     * Loads the manager list and adds one non-clickable card per manager, using RelationType where
     * subordinates use RelationDescription.
     */
    public class Managers extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            if (pref.getString("Password","") == "")
            {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DomainURL", Params[2]);
                editor.putString("UserName", Params[0]);
                editor.putString("Password",Params[1]);
                editor.commit();

            }

            String key;
            key=pref.getString("UserSecurityKey","");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetManagerList",pref.getString("DomainURL",""));
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pUserIDInfo = new PropertyInfo();
            pUserIDInfo.setName("pUserID");
            if(gmUserID == -2)
                pUserIDInfo.setValue(pref.getString("UserID",""));
            else
                pUserIDInfo.setValue(gmUserID);
            pUserIDInfo.setType(String.class);
            detailsList.add(pUserIDInfo);


            PropertyInfo pClientIDInfo = new PropertyInfo();
            pClientIDInfo.setName("pClientID");
            pClientIDInfo.setValue(pref.getString("ClientiD",""));
            pClientIDInfo.setType(String.class);
            detailsList.add(pClientIDInfo);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response)  {
            SharedPreferences pref = getSharedPreferences("Welrolix", 0);
            SharedPreferences.Editor editor = pref.edit();
            super.onPostExecute(response);

            if (response.equals("Invalid Request"))
            {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
            }

            try
            {

                Gson gson = new Gson();
                // Same card building as the subordinates, inflating the manager layout into the
                // managers row.
                Employee[] empDetailsArray = gson.fromJson(response, Employee[].class);
                LinearLayout reportstructurelayout = (LinearLayout) findViewById(R.id.managers);

                for (int count = 0; count < empDetailsArray.length; count++) {

                    final View v = inflater.inflate(R.layout.manager, null,false);

                    TextView empInitialImage = (TextView)v.findViewById(R.id.txtManagerInitialImage);

                    if(empDetailsArray[count].EmployeePhoto != null && !empDetailsArray[count].EmployeePhoto.equals("")) {

                        String clientID = pref.getString("ClientiD","");
                        String serverPath = "/UploadedFiles/Client" + clientID + "/Image" + "/" + empDetailsArray[count].EmployeePhoto;
                        String CompletePath = pref.getString("CurrentHttpVal","") + "://" + pref.getString("DomainURL","") + serverPath;

                        ImageLoader imageLoader = GlobalVariables.getInstance().getImageLoader();

                        CircularNetworkImageView userPicture = (CircularNetworkImageView) v.findViewById(R.id.employeepic11);

                        userPicture.setImageUrl(CompletePath, imageLoader);

                        empInitialImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        Random rnd = new Random();
                        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                        empInitialImage.setVisibility(View.VISIBLE);
                        // EmployeeName must be non-empty for charAt(0), or the catch ends the
                        // loop.
                        empInitialImage.setText(String.valueOf(empDetailsArray[count].EmployeeName.charAt(0)));
                        ((GradientDrawable)empInitialImage.getBackground()).setColor(color);
                    }

                    TextView empname1 = (TextView) v.findViewById(R.id.empname11);
                    TextView emppositionname1 = (TextView) v.findViewById(R.id.emppositionname11);
                    TextView relationdesc = (TextView) v.findViewById(R.id.relationdescription11);

                    empname1.setText(empDetailsArray[count].EmployeeName);
                    emppositionname1.setText(empDetailsArray[count].PositionName);
                    relationdesc.setText(empDetailsArray[count].RelationType);


                    reportstructurelayout.addView(v);

                }
            }catch(Exception ex){
                String msg = ex.getMessage();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads leave balances and adds one bordered row per leave type to leavetabs, skipping type ID
     * -1.
     */
    public class FetchLeaveList extends AsyncTask<String, Void, String>
    {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        FetchLeaveList(SharedPreferences SharedPreferences, Context oContext)
        {
            SharedPref = SharedPreferences;
            CurrentApplication = oContext;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... Params)
        {
            String DomainURL = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD", "");
            String key = SharedPref.getString("UserSecurityKey", "");

            Utility.SoapRequest soapServiceRequest = new Utility.SoapRequest("GetLeaveBalance", DomainURL);
            ArrayList<PropertyInfo> detailsList = new ArrayList<>();

            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(Integer.class);
            detailsList.add(pClientID);

            PropertyInfo pUserID = new PropertyInfo();
            pUserID.setName("pUserID");
            // Unlike the other loaders, both IDs are sent as Integers, so the stored UserID must
            // parse.
            if(gmUserID == -2)
                pUserID.setValue(Integer.parseInt(SharedPref.getString("UserID","")));
            else
                pUserID.setValue(gmUserID);
            pUserID.setType(Integer.class);
            detailsList.add(pUserID);

            PropertyInfo skey = new PropertyInfo();
            skey.setName("pOKey");
            skey.setValue(String.valueOf(key));
            skey.setType(Integer.class);
            detailsList.add(skey);

            return soapServiceRequest.GetResponse(detailsList);
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            if (response.equals("Invalid Request")) {
                Intent loginInvalid = new Intent(currentActivity, Login.class);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginInvalid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginInvalid.putExtra("ChkInvalidRequest", "1");
                startActivity(loginInvalid);
                return;
            }

            Gson gson = new Gson();

            objLeaveList = gson.fromJson(response, LeaveType[].class);


            LinearLayout leaveTabs = (LinearLayout) findViewById(R.id.leavetabs);
            // left carries over: a row with a null BalanceDays shows the previous row's balance,
            // or 0 for the first row.
            String left="0";

            for(int i=0; i < objLeaveList.length; i++)
            {

                if(objLeaveList[i].BalanceDays != null) {
                    Float balanceDays = Float.parseFloat(objLeaveList[i].BalanceDays);

                    // One decimal place: 7.5 shows 7.5, 10 shows 10.0, and 0.33 shows 0.3.
                    DecimalFormat numberFormat = new DecimalFormat("#0.0");
                    left = numberFormat.format(balanceDays);
                }

                View rowList = inflater.inflate(R.layout.leavedata, null,false);
                TextView leaveType = (TextView) rowList.findViewById(R.id.leave1);
                TextView leaveTypeValue = (TextView) rowList.findViewById(R.id.val1);

                // Mutate so each row gets its own stroke colour instead of sharing one state
                GradientDrawable shape = (GradientDrawable)(getResources().getDrawable(R.drawable.border_voilet).mutate());

                if(objLeaveList[i].LeaveColorCode != null)
                {
                    // Compared in lower case, so #FFFFFF also gets the #2190ea border; other codes
                    // must be valid for Color.parseColor.
                    if(objLeaveList[i].LeaveColorCode.toLowerCase().equals("#ffffff")) {
                        shape.setStroke(8, Color.parseColor("#2190ea"));
                    }
                    else{
                        shape.setStroke(8, Color.parseColor(objLeaveList[i].LeaveColorCode));
                    }
                }
                else {
                    shape.setStroke(8, Color.parseColor("#2190ea"));
                }

                // Rows whose LeaveTypeID is -1 are built but never added.
                if(!objLeaveList[i].LeaveTypeID.equals("-1")) {
                    leaveTypeValue.setBackground(shape);
                    leaveType.setText(objLeaveList[i].LeaveType);
                    leaveTypeValue.setText(left);
                    leaveTabs.addView(rowList);
                }
            }

        }
    }

}
