/*
 * Callback with one method, onResUserInfo, taking an HpResUserInfo object.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpResUserInfo;

public interface ResUserInfoCallback {
    void onResUserInfo(HpResUserInfo mHpResUserInfo);
}
