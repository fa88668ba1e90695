/*
 * Checks runtime permissions and, when one is missing, asks the system for it from the calling
 * activity. Each request method returns the state at the moment of the call. A false result means
 * a dialog may follow, and the user's answer arrives later in the activity's permission result
 * handler, not through this return value.
 */
package com.Mironix.UnicornPhotoFilters.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Helper methods for groups of different permissions
 */
public class PermissionHelper {
    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (instance == null){
            instance = new PermissionHelper();
        }
        return instance;
    }

    private boolean hasPermission(Context context, String permission) {
        // Below API level 23, permissions are granted at install time, so the check is skipped and
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean requestStoragePermission(Context context) {
        boolean hasStoragePermission = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasStoragePermission) {
            // The context must be an AppCompatActivity, or this cast throws. The code 101
            // identifies this storage request in the result callback.
            ActivityCompat.requestPermissions((AppCompatActivity) context,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
        return hasStoragePermission;
    }

    public boolean requestCameraPermission(Context context) {
        boolean hasCameraPermission = hasPermission(context, Manifest.permission.CAMERA);
        if (!hasCameraPermission) {
            ActivityCompat.requestPermissions((AppCompatActivity) context,
                    new String[] {Manifest.permission.CAMERA}, 102);
        }
        return hasCameraPermission;
    }
}
