/*
 * Public-field record of one contact, filled only by a four-argument constructor. There is no
 * no-argument constructor, so every instance needs all four arguments.
 */
package com.mx.cymerex.bean;

public class HpContactInfo     {
    public String phoneNum;
    public String remarkName;
    public String lastContactTime;
    public String timesContacted;

    public HpContactInfo(String phoneNum, String remarkName, String lastContactTime, String timesContacted) {
        this.phoneNum = phoneNum;
        this.remarkName = remarkName;
        this.lastContactTime = lastContactTime;
        this.timesContacted = timesContacted;
    }

}
