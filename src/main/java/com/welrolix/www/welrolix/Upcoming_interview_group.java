/*
 * Lets the user take a photo or pick one from the gallery, previews it, then posts it as a Base64
 * form field to an upload handler on a host passed in the launching intent. onCreate builds the
 * upload URL and wires two buttons. showFileChooser launches a picker, and onActivityResult stores
 * the bitmap and file name and sets the CheckImage flag. uploadImage refuses to send until that
 * flag is set; on a reply it saves the returned name to shared preferences and, six seconds later,
 * closes the screen and opens AddClaim with the file name.
 */
package com.welrolix.www.welrolix;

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
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Upcoming_interview_group extends Main2Activity {
    private Button buttonChoose;
    private Button buttonUpload;
    private ImageView imageView;
    /**
     * Request codes for the gallery and the camera; they must differ so onActivityResult can tell
     * which picker answered.
     */
    private int PICK_IMAGE_REQUEST = 1;
    String encodedImage;
    /**
     * Static, so the last chosen bitmap is shared by every instance of this screen and is read
     * later in getParams when the request body is built.
     */
    protected static Bitmap bitmap;
    private String bitmapFileName;
    String s = null;
    String imageHost = null;
    private String UPLOAD_URL = null;
    byte[] imageBytes = null;
    /**
     * Selection flag: "" means no usable image, "0" means a file name was recorded. uploadImage
     * checks it, and onActivityResult resets it on every result.
     */
    String CheckImage = "";

    /**
     * Form field names sent with the upload, as read in getParams.
     */
    private String KEY_IMAGE = "f";
    private String KEY_NAME = "fileName";
    private String Key_LOC = "loc";
    static final int REQUEST_IMAGE_CAPTURE = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.upload, null, false);
        // Index 0 makes the inflated layout the drawer layout's first child, which DrawerLayout
        // treats as the main content below the drawers.
        mDrawerLayout.addView(contentView, 0);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2190ea"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        CheckImage = "";
        Intent in = getIntent();
        imageHost = (String) in.getSerializableExtra("imageurl");
        UPLOAD_URL = getSharedPreferences("Welrolix", Context.MODE_PRIVATE).getString("CurrentHttpVal", "http") + "://" + imageHost + "/Handler/fileupload.ashx";
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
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

    public String getStringImage(Bitmap bm) {
        // Shrinks the image so its longer side is 200 px before encoding, which keeps the posted
        // form field small.
        bm = getResizedBitmap(bm, 200);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.WEBP, 80, baos);
        // Base64.DEFAULT wraps the output with line breaks; the result is also kept in the
        // encodedImage field.
        encodedImage = android.util.Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        // Float division keeps the fraction; e.g. 400x300 gives 1.333.
        float aspectRatio = bm.getWidth() /
                (float) bm.getHeight();
        int width = maxSize ;
        int height = maxSize;
        // Landscape keeps width at maxSize, so 400x300 becomes 200x150. Portrait or square keeps
        // height, so 300x400 becomes 150x200 and 300x300 becomes 200x200.
        if (aspectRatio > 1) {
            height = (int) (maxSize / aspectRatio);
        } else {
            width = (int) (maxSize * aspectRatio);
        }
        bm = Bitmap.createScaledBitmap(bm,
                width, height, true);
        return bm;
    }

    private void uploadImage() {
        // Guards against sending before a picker result has set a file name, which also keeps a
        // null name out of the Hashtable in getParams.
        if (CheckImage.equals("")) {
            Toast.makeText(getBaseContext(), "Select an image,then proceed to upload.",
                    Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    String RetVal = "";
                    // Any non-empty reply overwrites "apiImageFileName1", with "" if the JSON
                    // lacks "name" or fails to parse. An empty reply leaves the old value, yet the
                    // success toast still shows.
                    if (!response.equals("")) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            RetVal = jObj.getString("name");
                        } catch (Exception e) {
                            RetVal = "";
                        }
                        SharedPreferences sharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("apiImageFileName1", RetVal);
                        editor.commit();
                    }
                    Toast.makeText(Upcoming_interview_group.this, "Image uploaded successfully.", Toast.LENGTH_LONG).show();
                    // After six seconds the timer closes this screen and opens AddClaim, passing
                    // the local file name, not the server's name.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            Intent nextScreen = new Intent(Upcoming_interview_group.this, AddClaim.class);
                            nextScreen.putExtra("BitmapImages", bitmapFileName);
                            // CLEAR_TOP removes any activities stacked above an existing AddClaim
                            // so it comes back to the top.
                            nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nextScreen);
                        }
                    }, 6000);
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            try {
                                // Any exception here, such as from a null error message, is caught
                                // so the error callback ends after dismissing the dialog.
                                Toast.makeText(Upcoming_interview_group.this, volleyError.getMessage().toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this while building the POST body, so resizing and encoding
                    // happen at send time from the static bitmap.
                    String image = getStringImage(bitmap);
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put(KEY_IMAGE, image);
                    params.put(KEY_NAME, bitmapFileName);
                    // Sent as a fixed value with every upload from this screen.
                    params.put(Key_LOC, "2");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }
            };
            // A new queue is created on each upload tap, so repeated taps each post the image
            // again.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    private void showFileChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an option in the array
                // needs the same change here.
                if (options[item].equals("Take Photo")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera activity can handle the intent, the tap does nothing.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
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

    public String getPath(Uri uri) {
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
        // Reads the provider's display name column, not a filesystem path; the size index is
        // looked up but not used in the result.
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Only the first row is read, as a single content URI yields one row.
        returnCursor.moveToFirst();
        return returnCursor.getString(nameIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so a cancelled or failed pick disables upload even though the previous
        // bitmap stays in the preview.
        CheckImage = "";
        // Gallery results need both the intent and its URI; without them nothing is stored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                String bitmapFileName1 = getPath(uri);
                bitmapFileName = bitmapFileName1;
                // The flag is set only for a non-empty display name, and the name is saved under
                // "imageFileName1" before the bitmap is decoded.
                if (!bitmapFileName1.equals("")) {
                    CheckImage = "0";
                    SharedPreferences sharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("imageFileName1", bitmapFileName);
                    editor.commit();
                }
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                // The camera returns only a thumbnail in the "data" extra
                String bitmapFileName1 = "capture.jpg";
                // The camera result has no file name, so a fixed name is used; the check below is
                // therefore always true here.
                bitmapFileName = bitmapFileName1;
                if (!bitmapFileName1.equals("")) {
                    CheckImage = "0";
                    SharedPreferences sharedPref = getSharedPreferences("Welrolix", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("imageFileName1", bitmapFileName);
                    editor.commit();
                }
                // Only the small thumbnail bitmap is kept, so a captured photo is uploaded at
                // thumbnail size after resizing.
                Bundle extras = data.getExtras();
                bitmap = (Bitmap) extras.get("data");
                imageView.setImageBitmap(bitmap);
        }
    }

}
