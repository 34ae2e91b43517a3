/*
 * Builds a request for text-code actions. The constructors fill area with mobile number and
 * action, or area, number, password and code, or a phone number alone. codeType is set separately
 * through its setter.
 */
package com.mx.cymerex.bean.request;

public class HpReqSmsInfo {

    public String area;
    public String phone;
    public String mob_num;//手机号
    public String action;//短信类型
    public String passwd;// 密码
    public String sms_pin;// 短信验证码


    public HpReqSmsInfo() {

    }

    /**
     * Leaves passwd and sms_pin null.
     */
    public HpReqSmsInfo(String area, String mob_num, String action) {

        this.area = area;
        this.mob_num = mob_num;
        this.action = action;
    }

    /**
     * Leaves action null. phone and mob_num are separate fields, so this form never fills phone.
     */
    public HpReqSmsInfo(String area, String mob_num, String passwd, String sms_pin) {

        this.area = area;
        this.mob_num = mob_num;
        this.passwd = passwd;
        this.sms_pin = sms_pin;
    }



    public HpReqSmsInfo(String phone) {
        this.phone = phone;
    }
    /**
     * Private with accessors, unlike the other fields, and no constructor sets it.
     */
    private String codeType;
    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
