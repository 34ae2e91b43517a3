package com.mx.cymerex.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mx.cymerex.bean.HpAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * @Description: 设备信息（型号、系统版本、时区、已安装应用）
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The default time zone's ID, e.g. "America/Mexico_City".
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Every package the package manager lets this app see. From Android 11 that needs
     * QUERY_ALL_PACKAGES or a queries entry in the manifest; without one only this app and a few
     * system packages are listed.
     */
    public static List<HpAppInfo> getInstalledApps(Context context) {
        List<HpAppInfo> apps = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            HpAppInfo app = new HpAppInfo();
            app.appPackage = info.packageName;
            app.appVersion = info.versionName;
            app.fiTime = info.firstInstallTime;
            app.luTime = info.lastUpdateTime;
            if (info.applicationInfo != null) {
                app.appName = info.applicationInfo.loadLabel(manager).toString();
            }
            apps.add(app);
        }
        return apps;
    }
}
