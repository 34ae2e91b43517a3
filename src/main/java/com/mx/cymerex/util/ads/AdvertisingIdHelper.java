package com.mx.cymerex.util.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * @Description: 获取 Google 广告 ID
 */
public class AdvertisingIdHelper {

    /**
     * Asks Google Play services for the advertising ID. Blocks, so it must not run on the main
     * thread. Returns "" when the ID cannot be had (no Play services, no connection to them, or a
     * main-thread call); callers then fall back to ANDROID_ID.
     */
    public static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = info.getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
