// Stand-in for the com.xjself.libs utility library (not served by any registry): starting activities.
package com.xjself.libs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> target, Bundle extras, boolean finish) {
        activity.startActivity(intent(activity, target, extras));
        if (finish) {
            activity.finish();
        }
    }

    /** Same as startActivityForResult (the one caller passes a request code). */
    public static void startActivity(Activity activity, Class<?> target, Bundle extras, boolean finish, int requestCode) {
        startActivityForResult(activity, target, extras, finish, requestCode);
    }

    public static void start(Activity activity, Class<?> target, Bundle extras, boolean finish) {
        startActivity(activity, target, extras, finish);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, boolean finish, int requestCode) {
        activity.startActivityForResult(intent(activity, target, extras), requestCode);
        if (finish) {
            activity.finish();
        }
    }

    private static Intent intent(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
