/*
 * One-method callback interface whose method receives an HpFacebase from the response package.
 */
package com.mx.cymerex.callback;

import com.mx.cymerex.bean.response.HpFacebase;

public interface FacebaseCallback {
    void onFacebase(HpFacebase mHpFacebase);
}
