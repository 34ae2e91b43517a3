/*
 * Holds pan card details and the card image as text. It is Serializable without a declared
 * serialVersionUID, so any field change alters the derived id.
 */
package com.mx.cymerex.bean.request;

import java.io.Serializable;

public class HpReqPanInfo implements Serializable {
    public String userId;
    public String type;//卡类型
    public String img;//照片
    public String name;//姓名
    /**
     * This is a primitive boolean, so it is false unless set.
     */
    public boolean status ;
    public String dob;
    public String fatherName;
    public String cardNumber;
    public String gender;
}
