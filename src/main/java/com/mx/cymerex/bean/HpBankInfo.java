/*
 * Holds one bank entry: four strings for account, card, bank and holder, two string flags and one
 * boolean, each behind a plain getter and setter. Nothing validates or formats the values, and no
 * toString is defined.
 */
package com.mx.cymerex.bean;

public class HpBankInfo {
    private String accountNum;
    private String bankCardId;
    private String bankName;
    private String holderName;
    /**
     * isDefault and isOptional are strings, not booleans, so compare them as text and expect null
     * until they are set.
     */
    private String isDefault;
    private String isOptional;
    /**
     * Primitive boolean, so it reads false until setCheck(true) runs, unlike the nullable string
     * fields.
     */
    private boolean check;

    public String getAccountNum() {
        return accountNum;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getIsOptional() {
        return isOptional;
    }

    public boolean isCheck() {
        return check;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsOptional(String isOptional) {
        this.isOptional = isOptional;
    }
}
