/*
 * Groups a title with a list of HpAppDetailsInfo entries. getAppDetails returns the stored list
 * itself, so edits made through it change this object.
 */
package com.mx.cymerex.bean;

import java.util.List;

public class HpMarketInfo {
    private String title;
    private List<HpAppDetailsInfo> appDetails;

    public List<HpAppDetailsInfo> getAppDetails() {
        return appDetails;
    }

    public String getTitle() {
        return title;
    }

    public void setAppDetails(List<HpAppDetailsInfo> appDetails) {
        this.appDetails = appDetails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
