/*
 * Lets the user pick a gallery image or take a photo, previews it, and uploads it as Base64 text
 * through a SOAP call, then reopens the evaluation screen. onCreate reads the interview
 * identifiers from the intent and wires the two buttons. showFileChooser starts the camera or
 * gallery, and onActivityResult stores the result in the static bitmap, sets bitmapFileName and
 * marks CheckImage. uploadImage runs UploadAttachment only once CheckImage is non-empty. The task
 * sends the encoded bitmap with stored credentials, saves the reply in the "Welrolix" preferences
 * and, after one second, forwards the same identifiers to ApplicationEvaluation.
 */
package com.welrolix.www.welrolix;

import User.EvaluatorAttachmentDetails;
import User.OpeningDetails;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;

public class upcoming_interview_attachment extends Main2Activity {

    /**
     * Camera request code; onActivityResult tells it apart from PICK_IMAGE_REQUEST, which is 1.
     */
    static final int REQUEST_IMAGE_CAPTURE = 101;

    /**
     * Filled from intent extras in onCreate and passed back unchanged to ApplicationEvaluation
     * after a successful upload.
     */
    String overscore, candidateid, roundtypeid, templateid, interviewid, openingid,posi;

    private int PICK_IMAGE_REQUEST = 1;

    String placeholderText = null;
    /**
     * Host taken from the "imageurl" extra and used to build UPLOAD_URL.
     */
    String imageServerHost = null;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    /**
     * CheckImage is empty while no usable image is chosen and "0" once one is; uploadImage only
     * tests for the empty string.
     */
    String unusedText, CheckImage = "";
    /**
     * Image filename.
     */
    private String bitmapFileName;
    /**
     * Image Encoded string.
     */
    String encodedImage;

    /**
     * Created in onPreExecute and dismissed in onPostExecute of the upload task.
     */
    ProgressDialog uploadProgress;
    private Button buttonChoose;
    private Button buttonUpload;

    private ImageView imageView;
    /**
     * Holds the latest picked or captured image, already shrunk if it reached 2 MiB; being static,
     * it is shared by every instance of this activity and read by the upload task.
     */
    protected static Bitmap bitmap;
    private String KEY_IMAGE = "f";
    private String KEY_NAME = "fileName";
    private String Key_LOC = "loc";
    private String Key_INNERLOC = "Innerloc";
    private String Key_CLIENT = "CID";

    /**
     * Opening details passed through to the evaluation screen.
     */
    OpeningDetails objAttachOpeningDetails;
    /**
     * Attachment list handed in by the parent screen and forwarded back as an ArrayList extra.
     */
    private List<EvaluatorAttachmentDetails> objEvaluatorAttachmentDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                R.layout.upcoming_interview_attachment, null, false);
        // Puts this screen's layout at child index 0 of the inherited drawer layout, the position
        // DrawerLayout uses for main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        CheckImage = "";
        //Receiving opening and interview details from the parent activity.
        objAttachOpeningDetails = (OpeningDetails) getIntent().getSerializableExtra("OpeningAttachDetails");
        // Raw cast: the extra must be an ArrayList, or null if the caller did not supply it.
        objEvaluatorAttachmentDetails = (ArrayList) getIntent().getSerializableExtra("OpeningNewAttachDetails");
        openingid=(String)getIntent().getSerializableExtra("openingid");
        interviewid=(String)getIntent().getSerializableExtra("interviewid");
        templateid=(String)getIntent().getSerializableExtra("templateid");
        roundtypeid=(String)getIntent().getSerializableExtra("roundtypeid");
        candidateid=(String)getIntent().getSerializableExtra("candidateid");
        posi=(String)getIntent().getSerializableExtra("posi");
        imageServerHost=(String)getIntent().getSerializableExtra("imageurl");
        //Url for Base64 images upload.
        UPLOAD_URL = "http://" + imageServerHost + "/Handler/FileUpload.ashx";

        // Replace the action bar home indicator with the back icon.

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // With the drawer indicator turned off, the back icon set above is shown instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);//hide the drawer icon
        buttonChoose = (Button) findViewById(R.id.buttonChoose);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);

        imageView = (ImageView) findViewById(R.id.imageView);
        //Opens a file chooser dialog.
        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        });
    }

    /**
     * Converts the bitmap to base64 format.
     */
    public String getStringImage(Bitmap bmp) {
        // getByteCount is width × height × bytes per pixel, so a 1024×512 ARGB_8888 bitmap
        // (2,097,152 bytes) already meets the 2 MiB limit and is resized.
        if (bmp.getByteCount() >= 2*1024*1024) {
            bmp = getResizedBitmap(bmp, 400);

        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output; the string is also cached in
        // encodedImage.
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Change the bitmap size and its height and width.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Longer side becomes maxSize and the ratio is kept: 1600×1200 gives ratio 1.33 and
        // 400×300, and 1200×1600 gives ratio 0.75 and 300×400. A square image takes the else
        // branch and becomes 400×400.
        float bitmapRatio = (float)width / (float) height;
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
     * Uploads the selected image.
     */
    private void uploadImage() {
        // CheckImage is only set in onActivityResult, so a fresh screen always shows this toast
        // until an image is picked.
        if (CheckImage.equals("")) {
            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
           } else {
            // Mode 0 is MODE_PRIVATE; the task reads its credentials from this same "Welrolix"
            // file.
            SharedPreferences sharedPreferences = getSharedPreferences("Welrolix", 0);
            UploadAttachment objUpload = new UploadAttachment(sharedPreferences, getApplicationContext());
            objUpload.execute();

        }
    }


    /**
     * Image source chooser.
     */
    private void showFileChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Document!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by label text, so renaming an entry in options needs the
                // same change here.
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera app can handle the intent, nothing is started and no message is
                    // shown.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The result comes back to onActivityResult with PICK_IMAGE_REQUEST and the
                    // chosen content Uri in data.getData().
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Getting the selected file name.
     */

    public String getPath(Uri uri) {
        // Returns the DISPLAY_NAME column of the first row, a file name rather than a path; the
        // caller keeps it as bitmapFileName, whose extension is later sent as "ext".
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        cursor.moveToFirst();
        return cursor.getString(nameIndex);

    }

    /**
     * Handles the image picked from the gallery or taken with the camera.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a cancelled or failed pick blocks upload even while an earlier image
        // is still shown in the preview.
        CheckImage = "";
        //retrieve image from gallery or cam
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                //Getting the Bitmap from Gallery
                bitmapFileName = getPath(filePath);
                // The flag is set before the bitmap is decoded; if getBitmap throws, the catch below
                // clears it again so the previous bitmap in the static field is not sent.
                if (!bitmapFileName.equals("")) {
                    CheckImage = "0";
                    SharedPreferences sp1 = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor Ed = sp1.edit();
                    Ed.putString("imageFileName1", bitmapFileName);
                    Ed.commit();
                }

                // Decodes the full image from the content Uri; large results are shrunk to a
                // 400-pixel longest side before preview.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                if (bitmap.getByteCount() >= 2*1024*1024) {
                    bitmap = getResizedBitmap(bitmap, 400);

                }
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                CheckImage = "";
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The fixed name gives the extension "jpg" for the upload; the camera returns its
            // picture as a Bitmap in the "data" extra.
            bitmapFileName = "capture.jpg";
            if (!bitmapFileName.equals("")) {
                CheckImage = "0";
                SharedPreferences sp1 = getSharedPreferences("Welrolix", 0);
                SharedPreferences.Editor Ed = sp1.edit();
                Ed.putString("imageFileName1", bitmapFileName);
                Ed.commit();
            }
            Bundle extras = data.getExtras();
            bitmap = (Bitmap) extras.get("data");
            if (bitmap.getByteCount() >= 2*1024*1024) {
                bitmap = getResizedBitmap(bitmap, 400);

            }
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Upload the base64 image data using the asynchronous task.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {
        /**
         * Preferences are captured when the task is built so doInBackground can read credentials
         * off the UI thread.
         */
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        UploadAttachment(SharedPreferences spref, Context context) {

            this.SharedPref = spref;
            this.CurrentApplication = context;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Tied to the activity, not the application context passed in, because a dialog needs
            // an activity window.
            uploadProgress = new ProgressDialog(upcoming_interview_attachment.this);
            uploadProgress.setMessage("Uploading...");
            uploadProgress.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String
                    ClientId = "",
                    UserId = "",
                    OSecKey = "";

            // ClientiD must hold a decimal integer: the empty default would make Integer.parseInt
            // below throw NumberFormatException on the background thread.
            ClientId = this.SharedPref.getString("ClientiD", "");
            UserId = this.SharedPref.getString("UserID", "");
            OSecKey = this.SharedPref.getString("UserSecurityKey", "");
            String currentDomain = this.SharedPref.getString("DomainURL", "");
            // Builds a request for the "FileUploadClientForRecruitment" operation against the
            // stored domain.
            Utility.SoapRequest sopAttachment = new Utility.SoapRequest("FileUploadClientForRecruitment", currentDomain);

            ArrayList<PropertyInfo> propertyList = new ArrayList<>();

            //ClientID
            PropertyInfo info = new PropertyInfo();
            info.setName("pClientID");
            info.setValue(Integer.parseInt(ClientId));
            info.setType(String.class);
            propertyList.add(info);

            //Bitmap
            PropertyInfo strf = new PropertyInfo();
            // Encoding, including any resize in getStringImage, runs here on the background thread
            // and reads the static bitmap.
            String streamingbitmap = getStringImage(bitmap);
            strf.setName("stream");
            strf.setValue(streamingbitmap);
            strf.setType(String.class);
            propertyList.add(strf);

            //extension
            String extension = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);
            // The extension is the text after the last dot, so "capture.jpg" gives "jpg"; a name
            // without a dot gives lastIndexOf -1 and sends the whole name.
            PropertyInfo pext = new PropertyInfo();
            pext.setName("ext");
            pext.setValue(extension);
            pext.setType(String.class);
            propertyList.add(pext);

            //inner location
            PropertyInfo pinner = new PropertyInfo();
            pinner.setName("pInnerLoc");
            // Every upload from this screen goes to the fixed inner location "receval".
            pinner.setValue("receval");
            pinner.setType(String.class);
            propertyList.add(pinner);

            //security key
            PropertyInfo pOKEY = new PropertyInfo();
            pOKEY.setName("pOKey");
            pOKEY.setValue(String.valueOf(OSecKey));
            pOKEY.setType(Integer.class);
            propertyList.add(pOKEY);

            // The raw response string is handed to onPostExecute on the UI thread.
            String res = sopAttachment.GetResponse(propertyList);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any branch so the dialog closes whichever way the reply is handled.
            uploadProgress.dismiss();
            Intent intent;
            // An "Invalid Request" reply sends the user back to Login and stops here, so the
            // success toast and the delayed navigation below do not run.
            if (s.equals("Invalid Request")) {
                intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }
            try {
                // An empty reply stores nothing, but the success toast and the navigation below
                // still run.
                if (!s.equals("")) {
                    SharedPreferences sp1 = getSharedPreferences("Welrolix", 0);
                    SharedPreferences.Editor Ed = sp1.edit();
                    // The server's reply is kept as the uploaded file name, alongside the local
                    // name under "DeleteBitMapImages".
                    Ed.putString("apiImageFileName1", s);
                    Ed.putString("DeleteBitMapImages", bitmapFileName);
                    Ed.commit();
                }
                Toast.makeText(upcoming_interview_attachment.this, "Image uploaded successfully.", Toast.LENGTH_LONG).show();
                // The Timer runs the task on its own thread after 1000 ms, giving the toast time
                // to show before this screen finishes.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                        Intent intent = new Intent(upcoming_interview_attachment.this, ApplicationEvaluation.class);
                        intent.putExtra("BitmapImages", bitmapFileName);
                        intent.putExtra("OpeningAttachDetails", objAttachOpeningDetails);
                        intent.putExtra("OpeningNewAttachDetails", (ArrayList) objEvaluatorAttachmentDetails);
                        intent.putExtra("openingid", openingid);
                        intent.putExtra("interviewid", interviewid);
                        intent.putExtra("templateid", templateid);
                        intent.putExtra("roundtypeid", roundtypeid);
                        intent.putExtra("candidateid", candidateid);
                        intent.putExtra("posi", posi);
                        // CLEAR_TOP removes activities above an existing ApplicationEvaluation in
                        // the task; NEW_TASK is added as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                };
                timer.schedule(task, 1000);
            } catch (Exception es) {
                es.printStackTrace();

            }
        }
    }
}
