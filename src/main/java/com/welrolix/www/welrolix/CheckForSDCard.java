/*
 * Reports true only for MEDIA_MOUNTED, so read-only or absent storage counts as not present.
 */
package com.welrolix.www.welrolix;

import android.os.Environment;

/**
 * Tells whether external storage is mounted, for DownloadTask.
 */
public class CheckForSDCard {
    public boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
