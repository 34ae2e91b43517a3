package com.mx.cymerex.bean.request;

/**
 * Each permission is reported as a String rather than a boolean. terminal carries the system type,
 * not a permission.
 */
public class HpReqPermissionInfo {
    public String receiveBootCompleted;//开机广播权限 BOOT_COMPLETED
    public String readPhoneState;//手机状态权限 READ_PHONE_STATE
    public String camera;//相机权限 CAMERA
    public String accessNetworkState;//查看网络状态权限 ACCESS_NETWORK_STATE
    public String accessWifiState;//查看wifi状态权限 ACCESS_WIFI_STATE
    public String readSms;//读取sms权限 READ_SMS
    public String internet;//网络权限 INTERNET
    public String terminal;//系统类型

}
