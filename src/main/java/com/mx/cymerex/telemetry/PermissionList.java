package com.mx.cymerex.telemetry;

import android.Manifest;

/**
 * @Description: 隐私页申请的运行时权限
 * The consent screen asks for these and names them when denied. Each must also be declared in
 * the manifest, or the system denies it without asking. The camera is asked for separately by the
 * screens that take photos.
 */
public class PermissionList {

    public static String[] permissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE
    };
}
