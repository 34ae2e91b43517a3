/*
 * Callback with one method, onBankListInfo, taking an HpBankListInfo; a lambda fits it.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpBankListInfo;

public interface BankListInfoCallback {
    void onBankListInfo(HpBankListInfo mHpBankListInfo);
}
