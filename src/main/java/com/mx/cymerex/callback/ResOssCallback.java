/*
 * Single-method callback interface whose only method accepts an HpResOss object.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpResOss;

public interface ResOssCallback {
    void onResOss(HpResOss mHpResOss);
}
