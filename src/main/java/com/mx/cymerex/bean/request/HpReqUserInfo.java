/*
 * Bundles login, device, loan, repayment, bank, contact, image and notification fields into one
 * mutable request, so a single type can serve many requests with only the relevant fields filled.
 * Some fields are public and set directly; the others are private and go only through getters and
 * setters, which store and return values unchanged. The constructors set at most three fields,
 * either productId alone or recordId, verifyCode and loginChannel. Everything else stays null, or
 * 0 for paymentKind and responseCode.
 */
package com.mx.cymerex.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class members. Adding or
 * removing any member changes it, and earlier serialized copies will no longer read back.
 */
public class HpReqUserInfo implements Serializable {

    public String productId;
    public String recordId;
    public String verifyCode;
    /**
     * Private, unlike recordId and verifyCode beside it, so it is read and written only through
     * getLoginChannel and setLoginChannel.
     */
    private String loginChannel;

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String type;
    /**
     * Serializing the object fails if the assigned list's runtime class is not Serializable; a
     * null list is fine.
     */
    private List<String> textList;

    public String timestamp;
    public String token;
    public String deviceNo;//终端唯一识别码
    /**
     * phoneNum and phone are separate fields, so filling one leaves the other null.
     */
    public String phoneNum;//手机号

    public String phone;//手机号
    public String phoneModel;//手机型号
    public String phoneBrand;//手机品牌
    public String systemVersion;//系统版本
    /**
     * This is a primitive, so it reads 0 when never set, and a caller cannot tell an unset value
     * from an explicit 0.
     */
    private int paymentKind;

    /**
     * The loan, auto-loan and app id values are plain text reached only through their accessors;
     * no value is checked here.
     */
    private String loanProductsToRepay;
    private String autoLoanStatus;
    private String pstAppId;
    public String bankId;
    private String faceScore; // 多活体的分数

    public String fullName;
    public String email;
    public String accountNum;
    public String bankCardId;
    public String bankName;
    public String holderName;
    public String carrierCode;
    public String cpu;
    public String curp;
    public String currentCity;
    public String currentPower;
    public String frontImgKey;
    public String language;
    public String netState;
    public String operateSystem;
    public String ram;
    public String rom;
    public String resolution;
    public String runningTime;
    public String scene;
    public String score;

    public String number1;
    public String name1;
    public String relationShip1;

    public String number2;
    public String name2;
    public String relationShip2;


    /**
     * Sets productId only.
     */
    public HpReqUserInfo(String productId){
        this.productId = productId;
    }

    public HpReqUserInfo() {

    }

    /**
     * Sets only recordId, verifyCode and loginChannel, assigning the private loginChannel directly
     * rather than through its setter.
     */
    public HpReqUserInfo(String recordId, String verifyCode,String loginChannel) {
        this.recordId = recordId;
        this.verifyCode = verifyCode;
        this.loginChannel = loginChannel;
    }

    public int getPaymentKind() {
        return paymentKind;
    }

    public void setPaymentKind(int paymentKind) {
        this.paymentKind = paymentKind;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    private String orderId;
    /**
     * Kept as text, so no rounding or parsing happens here, and the value keeps whatever format
     * the caller gave it.
     */
    private String amount; //借款金额

    private String channelCode;
    private String referrer;

    /**
     * A public int that reads 0 until assigned.
     */
    public int responseCode;


    /**
     * Raw image bytes held by reference. The getter and setter hand back and store the same array,
     * so a change made through either one is seen by both.
     */
    private byte[] cardSRC;  //身份证照片
    private byte[] faceSRC;  //人脸照片

    /**
     * URI text stored next to the byte arrays; nothing keeps a URI and its bytes in agreement.
     */
    private String faceURI;
    private String cardURI;
    private String wifiMac;
    /**
     * time and seconds are both text, so any unit conversion is left to callers.
     */
    private String time;
    private String seconds;

    private String instanceId;
    private String title;
    private String message;
    /**
     * A public String, unlike the private text fields around it.
     */
    public String data;
    private String subject;
    private String desc;
    private String status;
    private String daysOverdue;
    private String overdueStatus;
    private String curPeriod;
    private String amountDue;
    private String paymentAmt;
    private String bankNumb;
    private String loanCount;

    /**
     * Location kept as a single text value; no format is imposed here.
     */
    public String gps;

    /**
     * C-style array declaration, the same type as String[]; its accessors pass the array by
     * reference without copying it.
     */
    private String attachments[]; //附件
    private String autoLoan;
    /**
     * Held as plain text in memory and serialized along with everything else.
     */
    private String password;


    /**
     * Each accessor from here down returns or stores one private field unchanged, with no
     * validation or conversion.
     */
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(String paymentAmt) {
        this.paymentAmt = paymentAmt;
    }

    public String getCurPeriod() {
        return curPeriod;
    }

    public void setCurPeriod(String curPeriod) {
        this.curPeriod = curPeriod;
    }

    public String getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(String amountDue) {
        this.amountDue = amountDue;
    }

    public String getBankNumb() {
        return bankNumb;
    }

    public void setBankNumb(String bankNumb) {
        this.bankNumb = bankNumb;
    }

    public String getOverdueStatus() {
        return overdueStatus;
    }

    public void setOverdueStatus(String overdueStatus) {
        this.overdueStatus = overdueStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDaysOverdue() {
        return daysOverdue;
    }

    public void setDaysOverdue(String daysOverdue) {
        this.daysOverdue = daysOverdue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLoanCount() {
        return loanCount;
    }

    public void setLoanCount(String loanCount) {
        this.loanCount = loanCount;
    }

    public String getLoanProductsToRepay() {
        return loanProductsToRepay;
    }

    public void setLoanProductsToRepay(String loanProductsToRepay) {
        this.loanProductsToRepay = loanProductsToRepay;
    }

    public String getAutoLoanStatus() {
        return autoLoanStatus;
    }

    public void setAutoLoanStatus(String autoLoanStatus) {
        this.autoLoanStatus = autoLoanStatus;
    }

    public String getPstAppId() {
        return pstAppId;
    }

    public void setPstAppId(String pstAppId) {
        this.pstAppId = pstAppId;
    }

    public String getFaceScore() {
        return faceScore;
    }

    public void setFaceScore(String faceScore) {
        this.faceScore = faceScore;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }

    public String getAutoLoan() {
        return autoLoan;
    }

    public void setAutoLoan(String autoLoan) {
        this.autoLoan = autoLoan;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getCardSRC() {
        return cardSRC;
    }

    public String getCardURI() {
        return cardURI;
    }

    public byte[] getFaceSRC() {
        return faceSRC;
    }

    public String getFaceURI() {
        return faceURI;
    }

    /**
     * Stores the caller's array itself, so later edits the caller makes to that array show up
     * here.
     */
    public void setFaceSRC(byte[] faceSRC) {
        this.faceSRC = faceSRC;
    }

    public void setFaceURI(String faceURI) {
        this.faceURI = faceURI;
    }

    public void setCardSRC(byte[] cardSRC) {
        this.cardSRC = cardSRC;
    }

    public void setCardURI(String cardURI) {
        this.cardURI = cardURI;
    }
}
