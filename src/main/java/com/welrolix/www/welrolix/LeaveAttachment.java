/*
 * Lets the user pick a photo or document and upload it as a leave attachment through a SOAP call.
 * onCreate wires the two buttons, showFileChooser starts the camera or a content picker, and
 * onActivityResult records the chosen name in bitmapFileName, sets FileType and CheckImage, and
 * loads a preview. uploadImage refuses to run while CheckImage is empty. Otherwise
 * UploadAttachment Base64-encodes either the static bitmap or the content at fileUri and sends it
 * with the extension and the stored credentials. It saves the returned name in preferences and,
 * one second later, finishes and opens ApplyLeave with the file name and leave details.
 */
package com.welrolix.www.welrolix;

import LMS.LeaveDetails;
import LMS.LeaveType;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;

public class LeaveAttachment extends Main2Activity {
    /**
     * True when the selection is a document sent as raw bytes from fileUri. False when it is an
     * image sent re-encoded from bitmap. It also picks which success toast is shown.
     */
    boolean FileType = false;
    private int PICK_IMAGE_REQUEST = 1;
    String s = null;
    String s1 = null;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    private Button buttonChoose;
    private Button buttonUpload;
    private String bitmapFileName;
    private ImageView imageView;
    private TextView FileValues;
    /**
     * Last decoded image. Being static, it is shared by every instance of this activity, and the
     * background upload reads it.
     */
    protected static Bitmap bitmap;
    /**
     * "" means nothing usable is selected. onActivityResult sets "0" after a successful pick, and
     * uploadImage refuses to upload until it is non-empty.
     */
    String CheckImage = "";
    private String KEY_IMAGE = "f";
    private String KEY_NAME = "fileName";
    private String Key_LOC = "loc";
    private String Key_CLIENT = "CID";
    ProgressDialog p5;

    String encodedImage;
    static final int REQUEST_IMAGE_CAPTURE = 101;
    Uri imageUri;
    /**
     * checkPermissions checks all four together, so one missing permission blocks both the camera
     * and the gallery options.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Set only by the document branch (request code 7) of onActivityResult; getStringFile reads
     * the upload bytes from it.
     */
    Uri fileUri;

    /**
     * Received from the intent and passed unchanged to ApplyLeave after a successful upload.
     */
    LeaveDetails objLeaveAttachments;
    LeaveType[] objLeaveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_leave_attachment, null, false);
        // Index 0 makes the inflated screen the drawer layout's first child, which is where
        // DrawerLayout expects its main content.
        mDrawerLayout.addView(contentView, 0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        CheckImage = "";
        objLeaveAttachments = (LeaveDetails) getIntent().getSerializableExtra("objLeaveAttachments");
        s1 = (String) getIntent().getSerializableExtra("imageurl");
        UPLOAD_URL = "http://" + s1 + "/Handler/fileupload.ashx";
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Turning off the drawer indicator lets the back arrow set on the line above show in its
        // place.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        buttonChoose = (Button) findViewById(R.id.buttonChoose);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);
        imageView = (ImageView) findViewById(R.id.imageView);
        FileValues = (TextView) findViewById(R.id.FileValues);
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
     * Returns the image as JPEG at quality 90, Base64-encoded with Android's DEFAULT flags, and
     * also stores it in encodedImage. The limit is reached exactly by a 1024x768 ARGB_8888 bitmap
     * (1024 * 768 * 4 = 3145728 bytes), so such an image is first resized to fit 1100 pixels on
     * its longer side.
     */
    public String getStringImage(Bitmap bmp) {
        // Scale down bitmaps of 3 MB or more before encoding
        if (bmp.getByteCount() >= 3145728) {
            bmp = getResizedBitmap(bmp, 1100);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Scales the longer side to maxSize and the other by the aspect ratio. A 4000x3000 image with
     * maxSize 1100 has ratio 1.333 and becomes 1100x825, while 3000x4000 becomes 825x1100. A
     * square image takes the else branch and becomes 1100x1100.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Starts the background upload only after onActivityResult has marked a selection in
     * CheckImage. Otherwise it only shows a toast.
     */
    private void uploadImage() {
        if (CheckImage.equals("")) {
            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
        } else {
            // Mode 0 is MODE_PRIVATE; the task reads its domain and credentials from the
            // "Welrolix" preferences.
            UploadAttachment task = new UploadAttachment(getSharedPreferences("Welrolix", 0), getApplicationContext());
            task.execute();
        }
    }

    /**
     * Performs the SOAP call "FileUploadClientForLeave" off the UI thread. onPreExecute shows the
     * p5 dialog; only the "Invalid Request" path dismisses it, otherwise the activity finishes
     * shortly after.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {

        /**
         * Preferences that supply the domain, client ID and security key read in doInBackground.
         */
        private android.content.SharedPreferences SharedPref;
        private Context CurrentApplication;

        UploadAttachment(android.content.SharedPreferences sharedPref, Context currentApplication) {
            this.SharedPref = sharedPref;
            this.CurrentApplication = currentApplication;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p5 = new ProgressDialog(LeaveAttachment.this);
            p5.setCanceledOnTouchOutside(false);
            p5.setMessage("Uploading...");
            p5.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each value defaults to "" when it is missing. An empty ClientiD makes
            // Integer.parseInt below throw NumberFormatException inside the background task.
            String strDomain = this.SharedPref.getString("DomainURL", "");
            String strClientID = this.SharedPref.getString("ClientiD", "");
            String strUserID = this.SharedPref.getString("UserID", "");
            String strSecuritykey = this.SharedPref.getString("UserSecurityKey", "");

            // Names the SOAP method FileUploadClientForLeave and the domain it is sent to. The
            // four properties are added in the order pClientID, stream, ext, pOKey.
            Utility.SoapRequest objSoapRequest = new Utility.SoapRequest("FileUploadClientForLeave", strDomain);
            String Base64_Value="";
            ArrayList<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo clientid = new PropertyInfo();
            clientid.setName("pClientID");
            clientid.setValue(Integer.parseInt(strClientID));
            clientid.setType(String.class);
            params.add(clientid);
            PropertyInfo stream = new PropertyInfo();
            // FileType is true for documents, which are read from the picked file. Otherwise the
            // image held in the static bitmap field is re-encoded.
            if (FileType == true) {
                Base64_Value = getStringFile(bitmapFileName);
            } else {
                Base64_Value = getStringImage(bitmap);
            }
            stream.setName("stream");
            stream.setValue(Base64_Value);
            stream.setType(String.class);
            params.add(stream);

            // Everything after the last dot, so "leave.note.pdf" gives "pdf". A name without a dot
            // has lastIndexOf -1, so the whole name becomes the extension.
            String file_Extention = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);
            PropertyInfo FileExt = new PropertyInfo();
            FileExt.setName("ext");
            FileExt.setValue(file_Extention);
            FileExt.setType(String.class);
            params.add(FileExt);

            // Carries the stored UserSecurityKey as a string value.
            PropertyInfo securitykey = new PropertyInfo();
            securitykey.setName("pOKey");
            securitykey.setValue(String.valueOf(strSecuritykey));
            securitykey.setType(Integer.class);
            params.add(securitykey);

            // A blocking network call, which is why it runs here in doInBackground rather than on
            // the UI thread.
            String response = objSoapRequest.GetResponse(params);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // "Invalid Request" sends the user to Login with the ChkInvalidRequest flag and stops
            // here, so the success handling below does not run.
            if (s.equals("Invalid Request")) {

                Intent objInt = new Intent(currentActivity , Login.class);
                objInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                objInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                objInt.putExtra("ChkInvalidRequest", "1");
                startActivity(objInt);
                p5.dismiss();
                return;
            }
            try {
                // A non-empty reply is kept under apiImageFileName1 in the same preferences the
                // upload read from.
                if (!s.equals("")) {
                    android.content.SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
                    editor.putString("apiImageFileName1", s);
                    editor.commit();
                }

                if (FileType) {
                    Toast.makeText(LeaveAttachment.this, "File uploaded successfully.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LeaveAttachment.this, "Image uploaded successfully.", Toast.LENGTH_LONG).show();
                }

                // The TimerTask runs after 1000 ms on the timer's own thread, not the UI thread,
                // so the toast above has time to appear before the activity finishes.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        finish();
                        Intent db = new Intent(LeaveAttachment.this, ApplyLeave.class);
                        // ApplyLeave receives the picked display name as BitmapImages, together
                        // with the leave objects it passed in. CLEAR_TOP reuses an ApplyLeave
                        // already on the back stack.
                        db.putExtra("BitmapImages", bitmapFileName);
                        db.putExtra("objLeaveListSrc", objLeaveList);
                        db.putExtra("objLeaveAttachments", objLeaveAttachments);
                        db.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        db.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(db);
                    }
                }, 1000);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showFileChooser() {
        // The click handler matches these labels by text, so renaming an option means changing the
        // matching string below too.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // resolveActivity returns null when no camera app exists. When
                    // checkPermissions returns false it has only requested the permissions, so the
                    // user must pick the option again once they are granted.
                    if (intent.resolveActivity(getPackageManager()) != null && checkPermissions()) {
                        // 0 is PackageManager.PERMISSION_GRANTED.
                        if ((ContextCompat.checkSelfPermission(LeaveAttachment.this, Manifest.permission.CAMERA) != 0)) {
                            ActivityCompat.requestPermissions(LeaveAttachment.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                        }

                        // Reserve a MediaStore entry for the camera to write the photo into
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // The URI is kept in imageUri because the camera result is decoded from it
                        // in onActivityResult, not from the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    if (checkPermissions()) {
                        Intent intent = new Intent();
                        // Any MIME type is offered. Request code 7 routes the result to the branch
                        // that filters by file extension and enforces the size limit.
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 7);
                    }

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Gathers every permission not yet granted and requests them all in one call with code 10. It
     * does not wait for the answer, so it returns true only when all four were already granted.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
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
     * Returns the provider's DISPLAY_NAME for the first row, not a filesystem path. The name is
     * used both for display and as the source of the upload extension.
     */
    public String getPath(Uri uri) {
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);

        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and return the display name.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));

        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a cancelled or failed pick leaves nothing selected even if an earlier
        // pick succeeded.
        CheckImage = "";
        // Request code 1 (PICK_IMAGE_REQUEST) is handled as an image pick with no extension or
        // size check.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                //Getting the Bitmap from Gallery
                bitmapFileName = getPath(filePath);
                FileValues.setVisibility(View.GONE);
                FileType = false;
                if (!bitmapFileName.equals("")) {
                    CheckImage = "0";
                    android.content.SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
                    editor.putString("imageFileName1", bitmapFileName);
                    editor.commit();
                }
                // Decodes at full size; getStringImage shrinks large images only at upload time.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                //Setting the Bitmap to ImageView
                imageView.setImageBitmap(bitmap);
                FileValues.setVisibility(View.GONE);

            } catch (IOException e) {
                CheckImage = "";
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // Camera shots get a fixed name, so the extension sent to the server is always "jpg".
            bitmapFileName = "capture" + "." + "jpg";
            FileValues.setVisibility(View.GONE);
            FileType = false;
            if (!bitmapFileName.equals("")) {
                CheckImage = "0";
                android.content.SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
                editor.putString("imageFileName1", bitmapFileName);
                editor.commit();
            }
            try {
                // On a decode failure CheckImage is cleared again, so uploadImage will not start.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                CheckImage = "";
                e.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);

        } else if (requestCode == 7 && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri filePath = data.getData();
            bitmapFileName = getPath(filePath);
            String Extension = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);
            boolean chkExtn = false;
            // Matching uses contains, so "docx" also matches "doc", and "jpeg" is caught by the
            // image test. The three checks run in order and the image check comes last, so it sets
            // FileType to false if an extension matches more than one group.
            if (Extension.toLowerCase().contains("doc") || Extension.toLowerCase().contains("docx") || Extension.toLowerCase().contains("pdf") || Extension.toLowerCase().contains("txt")) {
                chkExtn = true;
                FileType = true;
            }

            if (Extension.toLowerCase().contains("xls") || Extension.toLowerCase().contains("xlsx") || Extension.toLowerCase().contains("csv")) {
                chkExtn = true;
                FileType = true;
            }

            if (Extension.toLowerCase().contains("jpg") || Extension.toLowerCase().contains("png") || Extension.toLowerCase().contains("jpeg") || Extension.toLowerCase().contains("bmp")) {
                chkExtn = true;
                FileType = false;
            }
            // An unlisted extension returns here with CheckImage still "" from the reset above, so
            // the earlier selection is dropped.
            if (chkExtn == false) {
                Toast.makeText(getBaseContext(), "Sorry, " + bitmapFileName + " is invalid, allowed extensions are: doc, docx, pdf, txt, xls, xlsx, jpg, png, jpeg, bmp, csv", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!bitmapFileName.equals("")) {
                CheckImage = "0";
                android.content.SharedPreferences.Editor editor = getSharedPreferences("Welrolix", 0).edit();
                editor.putString("imageFileName1", bitmapFileName);
                editor.commit();
            }
            fileUri = filePath;

            long sFile = 0;
            // Try-with-resources closes the descriptor. getLength returns -1 when the provider
            // does not know the size, and such a file passes the limit check below.
            try (AssetFileDescriptor descriptor = getContentResolver().openAssetFileDescriptor(fileUri, "r")) {
                // A file that cannot be opened aborts the selection through the catch block below.
                sFile = descriptor.getLength();
            } catch (IOException exception) {
                System.err.println("Cannot get the size - " + exception);
                return;
            }
            // The limit is 3 MB (3145728 bytes), inclusive. An oversized file clears CheckImage,
            // so it no longer counts as selected.
            if (sFile > 3145728) {
                Toast.makeText(getBaseContext(), "File should not more than 3 MB", Toast.LENGTH_SHORT).show();
                CheckImage = "";
                return;
            }

            // Documents show their name in FileValues and clear the image preview. Images are
            // decoded for the preview and later re-encoded by getStringImage.
            if (FileType == true) {
                // Resource 0 clears any earlier preview.
                imageView.setImageResource(0);
                FileValues.setVisibility(View.VISIBLE);
                FileValues.setText(bitmapFileName);
            } else {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    CheckImage = "";
                    e.printStackTrace();
                }
                //Setting the Bitmap to ImageView
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                FileValues.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Streams the picked file into Base64 in 10 KB chunks, and returns "" on any I/O error.
     */
    public String getStringFile(String Filename) {
        try {
            // The content comes from fileUri, which only the document branch of onActivityResult
            // sets; the Filename argument is not read.
            InputStream inputStream = getContentResolver().openInputStream(fileUri);

            byte[] buffer = new byte[10240];

            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Base64OutputStream holds back incomplete 3-byte groups, so the output is complete
            // only after close flushes the last group and its padding.
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            output64.close();
            // Base64 output is ASCII, so decoding the bytes with the default charset keeps the
            // encoded text intact.
            return output.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
