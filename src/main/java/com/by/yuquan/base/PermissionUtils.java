/*
 * Requests both storage permissions from an activity when write access is not yet granted.
 */
package com.by.yuquan.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for storage access when it has not been granted yet.
     */
    public static void checkPermission(Activity activity) {
        // Only write access is checked, yet both permissions in STORAGE are requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in the activity's onRequestPermissionsResult with request code
            // 1.
            ActivityCompat.requestPermissions(activity, STORAGE, 1);
        }
    }
}
