/*
 * Callback with the single method onMyNameInfo, which takes an HpMyNameInfo object.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpMyNameInfo;

public interface MyNameInfoCallback {
    void onMyNameInfo(HpMyNameInfo mHpMyNameInfo);
}
