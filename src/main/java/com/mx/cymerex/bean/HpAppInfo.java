/*
 * Public-field record of app name, package and version, plus two longs that default to zero.
 */
package com.mx.cymerex.bean;

public class HpAppInfo {
    public long fiTime;
    public long luTime;
    public String appName;
    public String appPackage;
    public String appVersion;
}
