package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpBaseInfo;

/**
 * Despite the parameter name, any HpBaseInfo instance can be delivered here.
 */
public interface BaseInfoCallback {
    void onBaseInfo(HpBaseInfo loanStatusInfo);
}
