package com.mx.cymerex.telemetry;

import android.util.Base64;

/**
 * @Description: RSA 数据的 Base64 编解码
 * Encoding gives one line with no line breaks, the same text java.util.Base64's basic encoder
 * gives, so the server can decode what the app sends and the other way round.
 */
public class Base64Codec {

    public static byte[] decode(String content) {
        return Base64.decode(content, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
