/*
 * Lets the user pick a photo or document, previews it, and sends it Base64-encoded to a SOAP
 * service before returning to the claim screen with the chosen file name. The choose button opens
 * showFileChooser, which launches the camera or a content picker. onActivityResult then validates
 * the result, records the name in shared preferences, and sets the shared fields bitmap, fileUri,
 * FileType, bitmapFileName and CheckImage. The upload button runs uploadImage, which starts
 * UploadAttachment only when CheckImage is non-empty. The task reads those same fields in the
 * background, so a selection must finish before an upload starts. onPostExecute stores the server
 * reply and reopens AddClaim.
 */
package com.welrolix.www.welrolix;

import User.SubClaims;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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

import org.ksoap2.serialization.PropertyInfo;

public class ClaimUploadfile extends Main2Activity {

    /**
     * Chooses the encoding path in doInBackground: true sends the raw file bytes through
     * getStringFile, false re-encodes the decoded bitmap through getStringImage.
     */
    boolean FileType = false;
    String unusedText = null, imageHost = null;
    private Button buttonChoose, buttonUpload;
    private ImageView imageView;
    private TextView FileValues;
    private int PICK_IMAGE_REQUEST = 1;
    private String UPLOAD_URL = null;
    private String KEY_IMAGE = "f";
    private String KEY_NAME = "fileName";
    private String Key_LOC = "loc";
    private String Key_CLIENT = "CID";
    /**
     * Display name of the selected item, or "capture.jpg" for camera shots; its text after the
     * last dot is sent as the "ext" parameter.
     */
    private String bitmapFileName;
    static final int REQUEST_IMAGE_CAPTURE = 101;
    /**
     * Static, so the decoded picture is shared by every instance of this class and survives until
     * another selection overwrites it.
     */
    protected static Bitmap bitmap,bitmap1;
    /**
     * CheckImage is "0" once a usable selection exists and "" otherwise; uploadImage refuses to
     * start while it is empty. ClaimPageMode and the sub-claim object are passed back to AddClaim
     * unchanged.
     */
    String encodedImage,ClaimPageMode = "0",CheckImage = "";
    Uri imageUri;
    byte[] imageBytes = null;
    ProgressDialog uploadProgressDialog;
    SubClaims objSubRequestList;
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Permissions that checkPermissions verifies before either picker is opened.
     */
    String[] permissions= new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View progressBar = inflater.inflate(R.layout.upload, null, false);
        mDrawerLayout.addView(progressBar, 0); // Adding the layout to the "position 0" on parent container which is in the "Main2Activity.java"
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2190ea")));
        CheckImage = "";
        // These extras are read back and later forwarded to AddClaim, so the claim screen gets its
        // edit mode and claim object back after the upload.
        ClaimPageMode = (String) getIntent().getSerializableExtra("ClaimUpdateMode");
        objSubRequestList = (SubClaims) getIntent().getSerializableExtra("objClaimEditRequest");
        imageHost = (String) getIntent().getSerializableExtra("imageurl");
        UPLOAD_URL = "http://" + imageHost + "/Handler/fileupload.ashx";
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        FileValues = (TextView)findViewById(R.id.FileValues);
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
     * Compresses the bitmap to JPEG at quality 90 and returns it as Base64 text, also keeping the
     * result in encodedImage. Bitmaps of 3145728 bytes (3 × 1024 × 1024) or more are first scaled
     * so their longer side is 1100 pixels. For example, a 4000×3000 bitmap at four bytes per pixel
     * takes 48,000,000 bytes and is sent as 1100×825.
     */
    public String getStringImage(Bitmap bmp) {
        Bitmap largeBitmap=null;
        if(bmp.getByteCount()>=3145728)
        {
            largeBitmap = getResizedBitmap(bmp, 1100);
        }
        else
        {
            largeBitmap = bmp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        largeBitmap.compress(Bitmap.CompressFormat.JPEG,90, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio. For
     * 4000×3000 the ratio is 1.333, giving width 1100 and height (int)(1100/1.333) = 825. For
     * 3000×4000 the ratio is 0.75, giving height 1100 and width 825. A square image takes the else
     * branch and becomes 1100×1100.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();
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
     * Guard on CheckImage, so the upload only runs after onActivityResult has accepted a
     * selection; the task gets the application context and the preferences holding the login
     * values.
     */
    private void uploadImage() {
        if(CheckImage.equals(""))
        {
            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.", Toast.LENGTH_SHORT).show();
        }
        else {
            SharedPreferences SharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
            UploadAttachment objAttachmentUpload = new UploadAttachment(SharedPref,this.getApplicationContext());
            objAttachmentUpload.execute();
        }
    }
    /**
     * Background upload: onPreExecute shows a modal progress dialog, doInBackground builds the
     * four SOAP parameters and returns the service reply, and onPostExecute acts on that reply on
     * the UI thread.
     */
    public class UploadAttachment extends AsyncTask<String, Void, String> {
        private SharedPreferences SharedPref;
        private Context CurrentApplication;
        UploadAttachment(SharedPreferences SharedPref,Context context)
        {
            this.SharedPref = SharedPref;
            this.CurrentApplication = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadProgressDialog = new ProgressDialog(ClaimUploadfile.this);
            uploadProgressDialog.setCanceledOnTouchOutside(false);
            uploadProgressDialog.setMessage("Uploading...");
            uploadProgressDialog.show();
        }

        /**
         * Credentials come from shared preferences written elsewhere; the stored client id must
         * parse as an int, because Integer.parseInt throws on any other text, including the empty
         * default.
         */
        @Override
        protected String doInBackground(String... strings) {
            String DomainUrl = SharedPref.getString("DomainURL", "");
            String ClientID = SharedPref.getString("ClientiD","");
            String UserID = SharedPref.getString("UserID","");
            String OKey = SharedPref.getString("UserSecurityKey","");
            Utility.SoapRequest objSoapService = new Utility.SoapRequest("FileUploadClientForClaims", DomainUrl);
            ArrayList<PropertyInfo> lstProperty = new ArrayList<PropertyInfo>();
            PropertyInfo objPropertyInfo = new PropertyInfo();
            objPropertyInfo.setName("pClientID");
            objPropertyInfo.setValue(Integer.parseInt(ClientID));
            objPropertyInfo.setType(String.class);
            lstProperty.add(objPropertyInfo);
            PropertyInfo objPropertyInfo1 = new PropertyInfo();
            String ImageName;
            // The payload choice follows FileType as set at selection time: documents use fileUri,
            // while images use the static bitmap.
            if(FileType)
            {
                ImageName=getStringFile(bitmapFileName);
            }
            else
            {
                ImageName=getStringImage(bitmap);
            }
            objPropertyInfo1.setName("stream");
            objPropertyInfo1.setValue(ImageName);
            objPropertyInfo1.setType(String.class);
            lstProperty.add(objPropertyInfo1);
            String ImageType = null;
            // Extension is the text after the last dot; with no dot lastIndexOf gives -1, so the
            // whole name is sent, e.g. "scan" yields "scan".
            ImageType = bitmapFileName.substring((bitmapFileName.lastIndexOf(".") )+ 1);
            PropertyInfo objPropertyInfo2 = new PropertyInfo();
            objPropertyInfo2.setName("ext");
            objPropertyInfo2.setValue(ImageType);
            objPropertyInfo2.setType(String.class);
            lstProperty.add(objPropertyInfo2);
            PropertyInfo objPropertyInfo3 = new PropertyInfo();
            objPropertyInfo3.setName("pOKey");
            objPropertyInfo3.setValue(String.valueOf(OKey));
            objPropertyInfo3.setType(Integer.class);
            lstProperty.add(objPropertyInfo3);
            // Blocking network call; running it here keeps it off the UI thread, and its string
            // reply is handed to onPostExecute.
            String response = objSoapService.GetResponse(lstProperty);
            return response;

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The literal reply "Invalid Request" sends the user to Login with a flag extra and
            // skips the rest, so no success message appears.
            if(s.equals("Invalid Request"))
            {
                Intent intent = new Intent(ClaimUploadfile.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ChkInvalidRequest","1");
                startActivity(intent);
                return;
            }
            // A non-empty reply is saved under apiImageFileName1, apparently for the claim screen
            // to read; an empty reply still shows the success toast and still navigates.
            try {
                    if(!s.equals(""))
                    {
                        SharedPreferences Sharedata = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                            Editor editor = Sharedata.edit();
                            editor.putString("apiImageFileName1", s);
                            editor.commit();
                    }
                if(FileType)
                {
                    Toast.makeText(ClaimUploadfile.this, "File uploaded successfully.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(ClaimUploadfile.this, "Image uploaded successfully.", Toast.LENGTH_LONG).show();
                }
                // The one-second delay lets the toast be seen before this screen finishes and
                // AddClaim is started with the file name, mode and claim object; the TimerTask
                // runs on the Timer's own thread, not the UI thread.
                java.util.Timer timer = new java.util.Timer();

                timer.schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                ClaimUploadfile.this.finish();
                                Intent intent = new Intent(ClaimUploadfile.this, AddClaim.class);
                                intent.putExtra("BitmapImages", bitmapFileName);
                                intent.putExtra("ClaimUpdateMode", ClaimPageMode);
                                intent.putExtra("objClaimEditRequest",objSubRequestList);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        },
                        1000
                );

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }
    /**
     * Offers three choices: camera capture (result code 101), a generic content picker (result
     * code 7), and cancel.
     */
    private void showFileChooser()
    {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(ClaimUploadfile.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera branch runs only if some app can handle ACTION_IMAGE_CAPTURE and
                    // checkPermissions reports every listed permission granted.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null){
                        if (checkPermissions()) {
                            if (ContextCompat.checkSelfPermission(ClaimUploadfile.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ClaimUploadfile.this,
                                        new String[]{
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        1001);
                            }
                        // Creates an empty MediaStore image entry first; because its uri goes in
                        // EXTRA_OUTPUT, the camera writes the full-size photo there, and
                        // onActivityResult decodes it from imageUri.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                if (checkPermissions()) {
                    Intent intent = new Intent();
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
     * Collects every permission in the array that is not yet granted and, if there are any,
     * requests them all at once with code 10 and returns false. The calling menu action then does
     * nothing, and the user must choose the option again after granting.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(),p);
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
     * Returns the DISPLAY_NAME column of the first row that the content resolver reports for the
     * uri, i.e. the file name shown to the user rather than a filesystem path.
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
        // Resetting first means a cancelled or failed pick leaves the upload blocked, even if an
        // earlier selection had succeeded.
        CheckImage = "";
        if(requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK &&  data != null  && data.getData() != null ){
            Uri filePath = data.getData();
            try {
                bitmapFileName =  getPath(data.getData());
                FileValues.setVisibility(View.GONE);
                FileType=false;
                if(!bitmapFileName.equals(""))
                {
                    CheckImage = "0";
                    SharedPreferences SharedImageData = getSharedPreferences("Welrolix", MODE_PRIVATE);
                    Editor ImageeditPoc = SharedImageData.edit();
                    ImageeditPoc.putString("imageFileName1", bitmapFileName);
                    ImageeditPoc.commit();
                }
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                imageView.setImageBitmap(bitmap1);
                FileValues.setVisibility(View.GONE);
            } catch (IOException e) {
                CheckImage = "";
                e.printStackTrace();
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            bitmapFileName = getPath(data.getData());
            // The extension checks use contains, so "docx" also matches "doc" and "xlsx" matches
            // "xls". The image check runs last, so it would override FileType if an extension
            // matched both a document and an image word.
            String extension = bitmapFileName.substring(bitmapFileName.lastIndexOf(".") + 1);
            boolean validType = false;
            // Word, PDF and text files are sent as raw bytes (FileType true), e.g. "report.pdf"
            // gives extension "pdf".
            if ((extension.toLowerCase().contains("doc") || extension.toLowerCase().contains("docx")) || extension.toLowerCase().contains("pdf") || extension.toLowerCase().contains("txt")) {
                 FileType = true;
                 validType =true;
            }
            if ((extension.toLowerCase().contains("xls") || extension.toLowerCase().contains("xlsx")) || extension.toLowerCase().contains("csv")) {
                FileType  = true;
                validType =true;
            }
            // Image extensions switch to the bitmap path; "jpeg" is listed separately because it
            // does not contain "jpg".
            if ((extension.toLowerCase().contains("jpg") || extension.toLowerCase().contains("png")) || extension.toLowerCase().contains("jpeg") || extension.toLowerCase().contains("bmp")) {
                FileType = false;
                validType =true;
            }
            // A rejected extension only shows a toast; CheckImage stays "" from the reset above,
            // so the upload button keeps refusing.
            if (!validType) {
                Toast.makeText(getBaseContext(), "Sorry, " + bitmapFileName + " is invalid, allowed extensions are: doc, docx, pdf, txt, xls, xlsx, jpg, png, jpeg, bmp, csv", Toast.LENGTH_SHORT).show();

            } else {
                if (!bitmapFileName.equals("")) {
                    CheckImage = "0";
                    SharedPreferences SharedImageData = getSharedPreferences("Welrolix", MODE_PRIVATE);
                    Editor ImageeditPoc = SharedImageData.edit();
                    ImageeditPoc.putString("imageFileName1", bitmapFileName);
                    ImageeditPoc.commit();
                }
                fileUri = filePath;
                /*CHECK FOR FILE SIZE*/
                long fileSizeInBytes;
                // The file size is read through a descriptor, closed by try-with-resources; if the
                // size cannot be read the method returns with CheckImage possibly already "0".
                try (AssetFileDescriptor descriptor = getContentResolver().openAssetFileDescriptor(fileUri, "r")) {
                    fileSizeInBytes = descriptor.getLength();
                } catch (IOException e) {
                    System.err.println("Cannot get the size - " + e);
                    return;
                }


                // Files over 3145728 bytes are refused by clearing CheckImage again; a file of
                // exactly that size is accepted.
                if (fileSizeInBytes > 3145728) {
                    Toast.makeText(getBaseContext(), "File should not more than 3 MB", Toast.LENGTH_SHORT).show();
                    CheckImage = "";
                } else {

                    // Documents get no preview, so the image is cleared and the file name is shown
                    // as text instead; images are decoded into the shared bitmap and displayed.
                    if (FileType) {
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
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        FileValues.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The camera result carries no name, so a fixed one is used, giving the extension
            // "jpg" at upload time.
            bitmapFileName = "capture.jpg";
            FileValues.setVisibility(View.GONE);
            FileType=false;
            if(!bitmapFileName.equals(""))
            {
                CheckImage = "0";
                SharedPreferences SharedImageData = getSharedPreferences("Welrolix", MODE_PRIVATE);
                Editor ImageeditPoc = SharedImageData.edit();
                ImageeditPoc.putString("imageFileName1", bitmapFileName);
                ImageeditPoc.commit();
            }
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
            }
            // A failed decode clears CheckImage so uploadImage will not try to encode a null
            // bitmap.
            if (bitmap == null) {
                CheckImage = "";
            }
            imageView.setImageBitmap(bitmap);

        }
    }
    /**
     * Streams the document at fileUri through a Base64 encoder in 10 KB chunks, so the encoded
     * text builds up in memory without the whole file ever being held as raw bytes.
     */
    public String getStringFile(String imageName){
        try {
            InputStream inputstream = getContentResolver().openInputStream(fileUri);
            /* Read the file through a 10 KB buffer. */
            int buffersize = 1024*10;
            byte[] buffer = new byte[buffersize];
            /* Each chunk read is written Base64-encoded into an in-memory stream. */
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream = new Base64OutputStream(baos, Base64.DEFAULT);
            int c = 0;
            // read returns the number of bytes filled, which can be fewer than the buffer size, so
            // only c bytes are written each pass.
            while ((c= inputstream.read(buffer))!=-1) {
                base64OutputStream.write(buffer, 0, c);
            }
            // Closing the encoder flushes its final partial group and padding; reading baos before
            // this would lose the tail of the data.
            base64OutputStream.close();
            return baos.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any open or read failure falls through to an empty string, which is then sent as the
        // "stream" value.
        return "";
    }
}
