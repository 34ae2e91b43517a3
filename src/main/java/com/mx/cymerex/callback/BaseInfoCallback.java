package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpBaseInfo;

/**
 * Single-method listener; a lambda taking HpBaseInfo can implement it.
 */
public interface BaseInfoCallback {
    void onBaseInfo(HpBaseInfo baseInfo);
}
