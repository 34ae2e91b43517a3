package com.mx.cymerex.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * @Description: 验证码页的窗口设置
 */
public class ActivityUtils {

    /**
     * Keeps the keyboard closed when the screen opens. In the password flows no code has been
     * sent yet, so the user first sees and taps the send buttons; the keyboard opens when the code
     * field is tapped.
     */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
