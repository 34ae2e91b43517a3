/*
 * Callback with one method that receives an HpResDataListInfo; lambdas can implement it.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpResDataListInfo;

public interface ResDataListInfoCallback {
    void onResDataListInfo(HpResDataListInfo mHpResDataListInfo);
}
