/*
 * Plain bean for six string values describing one app entry: icon URL, name, praise count, limit,
 * pass rate and download URL. Each has a getter and setter with no checks or conversion, and there
 * is no constructor beyond the implicit one.
 */
package com.mx.cymerex.bean;

public class HpAppDetailsInfo {
    /**
     * All six fields stay null until set, and the getters return them as stored, so callers must
     * handle null.
     */
    private String iconUrl;
    private String appName;
    private String praiseCnt;
    private String limit;
    private String passRate;
    private String downUrl;

    public String getAppName() {
        return appName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLimit() {
        return limit;
    }

    public String getPassRate() {
        return passRate;
    }

    public String getPraiseCnt() {
        return praiseCnt;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPassRate(String passRate) {
        this.passRate = passRate;
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }
}
