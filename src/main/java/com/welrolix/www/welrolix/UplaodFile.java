/*
 * Lets the user pick one image from the camera or the gallery, preview it and upload it through a
 * SOAP call. onActivityResult keeps the chosen bitmap in a static field and its name both in a
 * field and in the "Welrolix" preferences, then marks CheckImage as non-empty; uploadImage refuses
 * to start until that mark is set. UploadAttachment sends the client ID, the Base64 WEBP image,
 * the file extension and the user key, stores the reply as the uploaded file name, and after one
 * second opens ApplyLeave. The screen's layout is added into the inherited drawer layout rather
 * than set as the content view.
 */
package com.welrolix.www.welrolix;

import Utility.SoapRequest;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;

public class UplaodFile extends Main2Activity {
    /**
     * Request code that onActivityResult matches for camera results.
     */
    static final int REQUEST_IMAGE_CAPTURE = 101;
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Static, so the selected image outlives this activity instance; UploadAttachment encodes it,
     * and each successful pick replaces it.
     */
    protected static Bitmap bitmap;

    private Button buttonChoose;
    private Button buttonUpload;

    /**
     * Request code that onActivityResult matches for gallery results.
     */
    private int PICK_IMAGE_REQUEST = 1;

    String statusText = null;
    String serverHost = null;
    private String bitmapFileName;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    ProgressDialog p5;
    String encodedImage;

    /**
     * Empty until an image with a name has been chosen; uploadImage checks it, and
     * onActivityResult resets it on every result.
     */
    String CheckImage = "";

    private ImageView imageView;

    private String KEY_IMAGE = "f";
    private String KEY_NAME = "fileName";
    private String Key_LOC = "loc";
    private String Key_CLIENT = "CID";

    /**
     * All four are checked together before the camera opens, and the capture starts only once
     * every one is granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.upload, null, false);

        // Inserted as child 0 because a drawer layout treats its first child as the main content
        // under the drawer.
        mDrawerLayout.addView(customView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));

        CheckImage = "";

        Intent intent = getIntent();
        serverHost = (String) intent.getSerializableExtra("imageurl");
        UPLOAD_URL = "http://" + serverHost + "/Handler/fileupload.ashx";

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back arrow set above replace the menu icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        buttonChoose = (Button) findViewById(R.id.buttonChoose);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);

        imageView = (ImageView) findViewById(R.id.imageView);

        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    /**
     * Bitmaps of 2 MiB or more are shrunk so the longer side is 200 pixels; at four bytes per
     * pixel that threshold is, for example, 1024 by 512. The result is compressed to WEBP at
     * quality 80 and returned as Base64 text, which is also kept in encodedImage.
     */
    public String getStringImage(Bitmap bmp) {
        if (bmp.getByteCount() >= 2097152) {
            bmp = getResizedBitmap(bmp, 200);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.WEBP, 80, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Scales so the longer side equals Size and keeps the aspect ratio. For example, 1600 by 1200
     * gives a ratio of 1.33 and a result of 200 by 150, while 1200 by 1600 gives 150 by 200. A
     * square takes the else branch and becomes Size by Size, and the int cast truncates any
     * fraction.
     */
    public Bitmap getResizedBitmap(Bitmap image, int Size) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = Size;
            height = (int) (width / bitmapRatio);
        } else {
            height = Size;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private void uploadImage() {
        // CheckImage is set only after a picked or captured image has a name; the app preferences
        // are handed to the upload task.
        if (CheckImage.equals("")) {
            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences SharePrefs = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            new UploadAttachment(SharePrefs, getApplicationContext()).execute();
        }
    }

    private void showFileChooser() {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera choice works only if some app can handle image capture; otherwise
                    // it does nothing.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        // If any listed permission is missing, checkPermissions requests them and
                        // returns false, so this tap does not open the camera and the user must
                        // choose again after granting.
                        boolean hasPermission = checkPermissions();

                        if (hasPermission) {
                            if (ContextCompat.checkSelfPermission(UplaodFile.this,
                                    Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(
                                        UplaodFile.this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001 );
                            }

                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                        }
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Collects every permission in the array that is not yet granted and requests all of them in
     * one call with MULTIPLE_PERMISSIONS; it returns true only when none is missing.
     */
    private boolean checkPermissions(){
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS );
            return false;
        }
        return true;
    }

    /**
     * Returns the document's display name, not a file path, read from the first row of a content
     * resolver query on the URI.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();

        return cursor.getString(nameIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, so a cancelled or failed pick leaves no image marked for upload,
        // even if one was chosen earlier.
        CheckImage = "";
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();

            try {
                //Getting the Bitmaps to Display
                bitmapFileName = getPath(filePath);
                // A non-empty display name marks the image as ready and saves the name under
                // "imageFileName1".
                if (!bitmapFileName.equals("")) {
                    CheckImage = "0";
                    SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("imageFileName1", bitmapFileName);
                    editor.commit();
                }

                // The full image is decoded, then shrunk with the same 2 MiB rule that
                // getStringImage applies, so both the preview and the upload use the smaller copy.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                if (bitmap.getByteCount() >= 2097152) {
                    bitmap = getResizedBitmap(bitmap, 200);
                }

                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // Camera results carry no display name, so a fixed name is used; its "jpg" ending
            // becomes the extension sent on upload.
            bitmapFileName = "capture.jpg";
            if (!bitmapFileName.equals("")) {
                CheckImage = "0";
                SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("imageFileName1", bitmapFileName);
                editor.commit();
            }
            // The capture intent was given no output URI, so the result carries only the small
            // bitmap under "data".
            bitmap = (Bitmap) data.getExtras().get("data");

            if (bitmap.getByteCount() >= 2097152) {
                bitmap = getResizedBitmap(bitmap, 200);
            }

            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs the upload off the main thread. The progress dialog is stored in the outer field p5.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;

        UploadAttachment(SharedPreferences Context, Context Current) {
            this.SharedPref = Context;
            this.CurrentApplication = Current;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p5 = new ProgressDialog(UplaodFile.this);
            p5.setMessage("Uploading...");
            p5.show();
        }

        @Override
        protected String doInBackground(final String... strings) {
            // Reads the domain, client ID, user ID and key saved earlier in the preferences; the
            // client ID must hold an integer, or parseInt throws, including on the empty default.
            final String DomainURL = SharedPref.getString("DomainURL", "");

            final String ClientID = SharedPref.getString("ClientiD", "");
            final String UID = SharedPref.getString("UserID", "");
            final String SKey = SharedPref.getString("UserSecurityKey", "");

            SoapRequest request = new SoapRequest("FileUploadClientForClaims", DomainURL);

            ArrayList<PropertyInfo> params = new ArrayList<>();
            PropertyInfo pClientID = new PropertyInfo();
            pClientID.setName("pClientID");
            pClientID.setValue(Integer.parseInt(ClientID));
            pClientID.setType(String.class);
            params.add(pClientID);

            PropertyInfo pStream = new PropertyInfo();
            // Encodes the static bitmap; getStringImage shrinks it again only if it is still 2 MiB
            // or more.
            String image = getStringImage(bitmap);
            pStream.setName("stream");
            pStream.setValue(image);
            pStream.setType(String.class);
            params.add(pStream);


            // The extension is everything after the last dot, so "photo.png" gives "png"; a name
            // with no dot yields the whole name because lastIndexOf returns -1.
            final String extension = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);

            PropertyInfo Ext = new PropertyInfo();
            Ext.setName("ext");
            Ext.setValue(extension);
            Ext.setType(String.class);
            params.add(Ext);




            PropertyInfo pOEY = new PropertyInfo();
            pOEY.setName("pOKey");
            pOEY.setValue(String.valueOf(SKey));
            pOEY.setType(Integer.class);
            params.add(pOEY);



            // The service's raw reply is returned and handed to onPostExecute on the main thread.
            String response = request.GetResponse(params);
            return response;
        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);
            // An "Invalid Request" reply sends the user to Login and stops here.
            if (responses.equals("Invalid Request")) {
                Intent intent = new Intent(currentActivity, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest", "1");
                startActivity(intent);
                return;
            }
            // A non-empty reply is kept under "apiImageFileName1" as the uploaded file's name; an
            // empty reply still shows the success message and moves on.
            try {
                if (!responses.equals("")) {
                    SharedPreferences sp = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("apiImageFileName1", responses);
                    editor.commit();
                }
                Toast.makeText(UplaodFile.this, "Image uploaded successfully.", Toast.LENGTH_LONG).show();
                // After one second, on the Timer's own thread, this screen finishes and ApplyLeave
                // opens with the local file name under "BitmapImages"; CLEAR_TOP removes any
                // screens above an existing ApplyLeave.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        finish();
                        Intent intent = new Intent(UplaodFile.this, ApplyLeave.class);
                        intent.putExtra("BitmapImages", bitmapFileName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, 1000);
            } catch (Exception ewp) {
                ewp.printStackTrace();
            }
        }

    }
}
