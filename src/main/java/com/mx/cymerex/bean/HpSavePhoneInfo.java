/*
 * Holds a plain record of one call entry: the other party, call time, call type, duration, channel
 * id and contact name. All six are public Strings that callers set directly, and toString prints
 * each one in quotes for logging.
 */
package com.mx.cymerex.bean;

public class HpSavePhoneInfo {

    public String other ;
    public String callTime;
    public String callType ;
    public String duration ;
    public String channelId;//渠道id
    public String contactName;// 联系人姓名


    @Override
    public String toString() {
        return "HpSavePhoneInfo{" +
                "other='" + other + '\'' +
                ", callTime='" + callTime + '\'' +
                ", callType='" + callType + '\'' +
                ", duration='" + duration + '\'' +
                ", channelId='" + channelId + '\'' +
                ", contactName='" + contactName + '\'' +
                '}';
    }
}
