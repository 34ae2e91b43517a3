/*
 * Single-method callback interface that receives an HpOcrExpInfo; lambdas can implement it.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.HpOcrExpInfo;

public interface OcrExpInfoCallback {
    void onOcrExpInfo(HpOcrExpInfo mHpOcrExpInfo);
}
