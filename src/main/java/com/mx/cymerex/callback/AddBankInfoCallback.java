/*
 * Single abstract method receiving an HpAddBankInfo, so a lambda can implement it.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpAddBankInfo;

public interface AddBankInfoCallback {
    void onAddBankInfo(HpAddBankInfo mHpAddBankInfo);
}
