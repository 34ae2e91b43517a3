package com.mx.cymerex.bean;

/**
 * One entry of the user info's parasiticAppList: a partner app and the session token the user
 * holds for it.
 */
public class HpGstInfo {
    private String appId;
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }
}
