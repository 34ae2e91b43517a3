/*
 * One-method callback whose method receives an HpResDataInfo from the response package.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpResDataInfo;

public interface ResDataInfoCallback {
    void onResDataInfo(HpResDataInfo mHpResDataInfo);
}
