/*
 * Holds four text values for one advertised entry: description, download link, icon link and
 * product name. Each is a plain field with a getter and setter and is null until set, and
 * HpLoanPageAdsInfo keeps a list of these entries.
 */
package com.mx.cymerex.bean.response;

public class HpAdsDetailInfo {
    private String desc;
    private String downUrl;
    private String iconUrl;
    private String productName;

    public String getDesc() {
        return desc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
