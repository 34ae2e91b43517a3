package com.mx.cymerex.telemetry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * @Description: 打开其他应用或 Google Play
 */
public class AppLauncher {

    /**
     * Starts the installed app with this package name. When it has no launcher entry (not
     * installed), opens its page on Google Play instead.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ActivityUtils.openUrl(context, "market://details?id=" + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the Google Play store app, or the store's web site when the app is missing.
     */
    public static void openGooglePlay(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
