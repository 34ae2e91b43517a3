// Stand-in for the com.xjself.libs utility library (not served by any registry): logging through android.util.Log.
package com.xjself.libs.utils;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
