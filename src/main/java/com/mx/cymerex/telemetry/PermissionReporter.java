/*
 * Reads the current grant state of seven permissions for the given activity and uploads them as
 * one HpReqPermissionInfo through HpRequestManager.uploadPermissions. Each field holds the text of
 * DeviceUtils.hasPermission's answer, so the request carries strings rather than booleans.
 */
package com.mx.cymerex.telemetry;

import android.Manifest;
import android.app.Activity;

import com.mx.cymerex.bean.request.HpReqPermissionInfo;
import com.mx.cymerex.network.HpRequestManager;

/**
 * @Description: 上报运行权限状态
 */
public class PermissionReporter {

    /**
     * Sends whether each permission is granted now, as "true" or "false", with terminal
     * "android".
     */
    public static void reportPermissions(Activity activity) {
        HpReqPermissionInfo info = new HpReqPermissionInfo();
        info.receiveBootCompleted = granted(Manifest.permission.RECEIVE_BOOT_COMPLETED, activity);
        info.readPhoneState = granted(Manifest.permission.READ_PHONE_STATE, activity);
        info.camera = granted(Manifest.permission.CAMERA, activity);
        info.accessNetworkState = granted(Manifest.permission.ACCESS_NETWORK_STATE, activity);
        info.accessWifiState = granted(Manifest.permission.ACCESS_WIFI_STATE, activity);
        info.readSms = granted(Manifest.permission.READ_SMS, activity);
        info.internet = granted(Manifest.permission.INTERNET, activity);
        info.terminal = "android";
        HpRequestManager.getInstance().uploadPermissions(activity, info);
    }

    /**
     * String.valueOf gives "true" or "false" for a boolean answer; this helper keeps that
     * conversion in one place for all seven fields.
     */
    private static String granted(String permission, Activity activity) {
        return String.valueOf(DeviceUtils.hasPermission(permission, activity));
    }
}
