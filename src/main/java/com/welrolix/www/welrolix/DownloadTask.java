package com.welrolix.www.welrolix;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the given URL into a folder on external storage, starting the transfer as
 * soon as an instance is constructed.
 */
public class DownloadTask {

    private static final String TAG = "Download Task";
    private Context context;
    private ProgressDialog progressDialog;
    private String downloadUrl = "", downloadFileName = "";
    DownloadManager downloadManager;

    public DownloadTask(Context context, String downloadUrl) {
        this.context = context;

        this.downloadUrl = downloadUrl;

        // The name keeps the leading slash, because substring starts at the last '/' itself; a URL
        // with no '/' gives index -1 and throws.
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());//Create file name by picking download file name from URL
        Log.e(TAG, downloadFileName);

        //Start Downloading Task
        new DownloadingTask().execute();
    }

    /**
     * Runs the HTTP transfer off the main thread; outputFile left null after doInBackground is the
     * only failure signal onPostExecute reads.
     */
    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        File downloadDir = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (outputFile != null) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Downloaded Successfully", Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    // The posted runnable is empty, so the three-second delay has no effect.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);

                    Log.e(TAG, "Download Failed");

                }
            } catch (Exception e) {
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 3000);
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }


            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // The cast throws ClassCastException when the task was created with a non-Activity
                // context; the permission request does not wait for the user's answer.
                verifyStoragePermissions((Activity)context);

                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

               // The URL is built from the field exactly as it was passed in.
               DownloadTask.this.downloadUrl = downloadUrl;
                URL url = new URL(downloadUrl);    //Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();    //Open Url Connection
                c.setRequestMethod("GET");    //Set Request Method to "GET" since we are getting data
                c.connect();    //connect the URL Connection

                //If Connection response is not OK then show Logs
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());

                }


                //Get File if SD card is present
               CheckForSDCard cd= new CheckForSDCard();
                // With no card downloadDir stays null, so the exists() check below throws and the
                // download ends as failed.
                if (cd.isSDCardPresent()) {

                   downloadDir = new File(
                            Environment.getExternalStorageDirectory() + "/"
                                    + "Codeplayon DOC");
                } else
                    Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT)
                            .show();

                //If File is not present create directory

                if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                // downloadFileName begins with '/', which File joins as a child of downloadDir.
                outputFile = new File(downloadDir, downloadFileName);//Create Output file in Main File

                //Create New File if not present

                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                InputStream is = c.getInputStream();//Get InputStream for connection

                byte[] buffer = new byte[1024];//Set buffer type
                int len1 = 0;//init length
                // read returns -1 at end of stream; each pass writes only the len1 bytes actually
                // read.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }

                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {

                //Read exception if something went wrong
                e.printStackTrace();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            return null;
        }
    }


    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests READ and WRITE together but checks only WRITE; the result arrives later in the
     * activity's permission callback under code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            System.out.println("INSIDEEEEEE");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }else {
            System.out.println("HEREEEEEEEEE");
        }
    }
}
