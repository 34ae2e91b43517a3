/*
 * One-method callback that receives an HpResPersonInfo; a lambda can implement it.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpResPersonInfo;

public interface ResPersonInfoCallback {
    void onResPersonInfo(HpResPersonInfo mHpResPersonInfo);
}
