package com.mx.cymerex.telemetry;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.xjself.libs.utils.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

/**
 * @Description: 获取设备基本信息
 */
public class DeviceUtils {

    public static String publicKey = "B97iH8WW0i9VgB2o1JvxRRcvjhLnqZfI3/ehFPFqibk6wIDAQAB";

    /**
     * 图片压缩到1M大小以内。
     * @param needUploadBitmap 需要上传的图 Bitmap
     * @return 压缩后的字节数组
     */
    public static byte[] compressBitmap(Bitmap needUploadBitmap) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();//初始化一个流对象
        needUploadBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int quality = 100;

        // Size is checked in whole KB through integer division, so output up to 1,049,599 bytes
        // (1024 KB) already passes. The loop also stops once quality goes below 0, so a bitmap
        // that is still over the limit at quality 0 is returned anyway.
        while (os.toByteArray().length / 1024 > 1024 && quality >= 0) {
            os.reset();
            // The first pass repeats quality 100 and only then lowers it, so the attempts go 100,
            // 100, 90, 80 and onward in steps of 10, down to 0.
            needUploadBitmap.compress(Bitmap.CompressFormat.JPEG,quality, os);
            quality -= 10;

            Log.e("OkHttp", "压缩 " + os.toByteArray().length / 1024);
        }
        return os.toByteArray();
    }

    /**
     * Returns null for a null or empty string and also when an IOException is caught, so callers
     * must handle a null result.
     */
    public static byte[] gzipCompress(String data) {
        byte[] result = null;
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(bos);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            gzos.write(data.getBytes());
            // The GZIP stream must be closed before reading bos, because close writes the
            // remaining deflate data and the GZIP trailer; without it the bytes would be
            // truncated.
            gzos.close();
            result = bos.toByteArray();
            bos.flush();
            bos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The content is Base64-decoded and run through the cipher with the public key, and the result
     * is read as UTF-8. Any failure, such as a bad key, bad Base64 or a padding error, is
     * swallowed and gives "".
     */
    public static String  rsaDecrypt(String content) {
        try {
            // The key string is Base64 text of an X.509 SubjectPublicKeyInfo structure, which
            // X509EncodedKeySpec expects.
            X509EncodedKeySpec pubX509Key = new X509EncodedKeySpec(Base64Codec.decode(ActivityUtils.getPublicKey()));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pub = keyFactory.generatePublic(pubX509Key);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pub);
            byte[] result =  cipher.doFinal(Base64Codec.decode(content));
            return new String(result,"utf-8");
        } catch (Exception e) {
            return  "";
        }
    }

    /**
     * Encrypts in one PKCS#1 v1.5 block, so the plaintext may be at most the key size minus 11
     * bytes, for example 245 bytes for a 2048-bit key. Longer input makes doFinal throw, and the
     * method returns "".
     */
    public static String rsaEncrypt(String content) {
        try {
            X509EncodedKeySpec pubX509Key = new X509EncodedKeySpec(Base64Codec.decode(ActivityUtils.getPublicKey()));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pub = keyFactory.generatePublic(pubX509Key);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            byte[] bytes = cipher.doFinal(content.getBytes());
            return Base64Codec.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // A missing package, or a null or empty versionName, both end as "", so callers never get
        // null.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (version != null && version.length() > 0) {
                return version;
            }
            return "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return version;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * A non-empty "adid" string stored in prefs wins. Otherwise, or if reading prefs throws, the
     * Android ID is returned instead.
     */
    public static String getAdvertisingId(Context context) {
        try {
            String adid = PrefsUtils.getString(context,"adid");
            if(TextUtils.isEmpty(adid)){
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }else{
                return adid;
            }
        }catch (Exception e){
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getIpAddress(Context context) {
        String ip = "0.0.0.0";
        try{
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) { //有网络连接
                if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){ // 手机
                    try {
                        // For mobile data it returns the first non-loopback IPv4 address across
                        // all interfaces in enumeration order, which need not be the cellular
                        // interface.
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                    if (inetAddress instanceof Inet4Address) {
                                        return inetAddress.getHostAddress();
                                    }
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                }else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){ // wifi
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // WifiInfo gives the address as an int, which intToIpAddress turns into dotted
                    // form.
                    return intToIpAddress(ipAddress);
                }
            }
        }catch (Exception e){
            Log.e("XIAO","e------"+e.getMessage());
        }
        return ip;
    }

    /**
     * Maps the telephony network type to a generation number: 2, 3, 4, or 0 for any type not
     * listed and for any failure reading the type, such as a SecurityException or a missing
     * service.
     */
    public static int getNetworkGeneration(Context context) {
        int networkType;
        try {
            networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        } catch (Exception e) {
            return 0;
        }
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Wi-Fi becomes 1 and mobile becomes its generation from getNetworkGeneration; any other case
     * stays 0. The number is then mapped to a label. For example, mobile LTE gives 4 and then
     * "4G", while an unknown mobile type gives 0 and then "Unknown network class".
     */
    public static String getNetworkClass(Context context) {
        String connectrcode;
        String netClassDes = "Unknown network class";
        int networkType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                switch (networkinfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = 1;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = getNetworkGeneration(context);
                        break;
                    default:
                        break;
                }
            }
            switch (networkType) {
                case 1:
                    connectrcode = "WI-FI";
                    break;
                case 2:
                    connectrcode = "2G";
                    break;
                case 3:
                    connectrcode = "3G";
                    break;
                case 4:
                    connectrcode = "4G";
                    break;
                default:
                    connectrcode = netClassDes;
                    break;
            }
            return connectrcode;
        } catch (Exception e) {
        }
        return netClassDes;
    }

    /**
     * Returns "" if the package lookup fails.
     */
    public static String getPackageName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 0 for a null activity or on any failure. On API 17 and above getRealSize gives the
     * full panel height including system bars. On 14–16 the hidden getRawHeight is called by
     * reflection. On older versions the metrics height, which leaves out decorations, is used.
     */
    public static int getScreenHeight(Activity activity) {
        int screenHeight = 0;
        if (activity != null) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point real = new Point();
                    display.getRealSize(real);
                    screenHeight = real.y;
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenHeight = (Integer) mGetRawH.invoke(display);
                } else {
                    screenHeight = metrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    /**
     * Uses the same version branches as getScreenHeight, but for width, and also returns 0 for a
     * null activity or on failure.
     */
    public static int getScreenWidth(Activity activity) {
        int screenWidth = 0;
        if (activity != null) {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point real = new Point();
                    display.getRealSize(real);
                    screenWidth= real.x;
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(display);
                } else {
                    screenWidth = metrics.widthPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenWidth;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionTag(Context context) {
        // With versionName "1.2.0" this gives "CymeRex_1.2.0_200111_GA". An unavailable
        // version gives "CymeRex__200111_GA".
        return "CymeRex_"+getVersionName(context)+"_200111_GA";
    }

    /**
     * Reads the int with the lowest byte as the first octet, which is the order WifiInfo uses. For
     * example, 0x0100A8C0 gives 192.168.0.1. Masking each shifted byte with 0xFF keeps the sign
     * bit of negative ints out of the octets.
     */
    public static String intToIpAddress(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    /**
     * Below API 23, PermissionChecker is used, which also takes app-op state into account. From
     * API 23 on, the runtime grant result is checked. Only PERMISSION_GRANTED returns true.
     */
    public static boolean hasPermission(String permission, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备的 Wi-Fi MAC 地址
     *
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
            // %02X pads each byte to two uppercase hex digits and prints negative bytes as
            // unsigned, so (byte) 0xA4 becomes "A4" rather than a signed value.
            mac.append(String.format("%02X", b));
        }
        return mac.toString();
    }

}
