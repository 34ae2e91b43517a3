package com.mx.cymerex.telemetry;

import android.content.Context;

/**
 * @Description: 单位转换
 */
public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel. For example 15 dp is 45 px at density 3.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
