package com.mx.cymerex.telemetry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * @Description: 跳转到本应用的权限设置
 */
public class PermissionUtils {

    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system's details page for this app, where the user can grant denied permissions.
     */
    public void openPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
