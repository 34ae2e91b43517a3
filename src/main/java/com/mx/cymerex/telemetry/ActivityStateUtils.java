package com.mx.cymerex.telemetry;

import android.app.Activity;

/**
 * @Description: 判断 Activity 是否还可操作
 */
public class ActivityStateUtils {

    /**
     * False for null (a fragment no longer attached), and for an activity that is finishing or
     * destroyed, whose windows must not be touched.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
