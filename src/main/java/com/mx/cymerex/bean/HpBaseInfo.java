/*
 * Public-field envelope of code, message, timestamp, success flag and description. toString prints
 * all five, quoting every string except code.
 */
package com.mx.cymerex.bean;

public class HpBaseInfo {
    public String code;
    public String message;
    public String timestamp;
    public boolean success;
    public String description;

    @Override
    public String toString() {
        return "HpBaseInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", success=" + success +
                ", description='" + description + '\'' +
                '}';
    }
}
