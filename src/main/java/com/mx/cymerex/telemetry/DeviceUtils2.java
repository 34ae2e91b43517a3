package com.mx.cymerex.telemetry;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * @Description: 获取设备的 Wi-Fi MAC 地址
 */
public class DeviceUtils2 {

    /**
     * Reads the hardware address of the wlan0 interface, e.g. "A4:5E:60:12:3B:C7". Returns null
     * when there is no wlan0 or the system hides its address, which Android 11 and later do for
     * apps.
     */
    public static String getWifiMac(Context context) throws SocketException {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        if (wlan == null) {
            return null;
        }
        byte[] address = wlan.getHardwareAddress();
        if (address == null || address.length == 0) {
            return null;
        }
        StringBuilder mac = new StringBuilder();
        for (byte b : address) {
            if (mac.length() > 0) {
                mac.append(':');
            }
            mac.append(String.format("%02X", b));
        }
        return mac.toString();
    }
}
