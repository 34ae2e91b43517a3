package com.mx.cymerex.face;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runs the callback immediately when permission is already held or the SDK is below M. Otherwise
 * the result arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {

    /**
     * Check and request permission for current activity
     *
     * @param activity current activity
     * @param permissions target permission
     * @param requestCode request code
     * @param callback result callback runnable
     */
    public static void checkAndRequestPermission(Activity activity, String[] permissions
            , int requestCode, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first entry is checked, and the request always asks for CAMERA whatever the
            // array holds.
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) ==
                    PackageManager.PERMISSION_GRANTED) {
                callback.run();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA}, requestCode);
            }
        } else {
            callback.run();
        }
    }

}
