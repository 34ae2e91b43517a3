/*
 * Holds one display entry of four strings, three ints and two booleans. The only constructor sets
 * all nine at once, and each can later be read or changed through its getter and setter. toString
 * prints all nine fields.
 */
package com.mx.cymerex.bean;

public class HpHomePageInfo {
    private String flagStr;
    private String appName;
    /**
     * drawable, arrow and iconId are ints set only through the constructor or setters, and nothing
     * here checks their values.
     */
    private int drawable;
    private int arrow;
    private boolean isShow;
    private String iconUrl;
    private int iconId;
    private String desc;
    private boolean tabShow;

    /**
     * Parameter order differs from field order, so calls must pass appName, drawable, isShow,
     * arrow, iconUrl, iconId, desc, tabShow, flagStr in that sequence. Since ints and booleans sit
     * next to each other, swapped arguments can still compile.
     */
    public HpHomePageInfo(String appName, int drawable, boolean isShow, int arrow, String iconUrl, int iconId, String desc, boolean tabShow, String flagStr) {
        this.appName = appName;
        this.drawable = drawable;
        this.isShow = isShow;
        this.arrow = arrow;
        this.iconUrl = iconUrl;
        this.iconId = iconId;
        this.desc = desc;
        this.tabShow = tabShow;
        this.flagStr = flagStr;
    }

    public String getAppName() {
        return appName;
    }

    public int getArrow() {
        return arrow;
    }

    public String getDesc() {
        return desc;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isTabShow() {
        return tabShow;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArrow(int arrow) {
        this.arrow = arrow;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The setter is setShow and the getter isShow(), while the field is isShow, so bean tools see
     * the property as show.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTabShow(boolean tabShow) {
        this.tabShow = tabShow;
    }

    @Override
    public String toString() {
        return "HpHomePageInfo{" +
                "flagStr='" + flagStr + '\'' +
                ", appName='" + appName + '\'' +
                ", drawable=" + drawable +
                ", arrow=" + arrow +
                ", isShow=" + isShow +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconId=" + iconId +
                ", desc='" + desc + '\'' +
                ", tabShow=" + tabShow +
                '}';
    }
}
