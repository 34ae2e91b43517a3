/*
 * Holds seven string values: two pass rates, two interest rates, warning days, a credit increase
 * and a title, each behind a plain getter and setter with no checks. There is no constructor
 * beyond the implicit one and no toString, so printing it shows only the default Object form.
 */
package com.mx.cymerex.bean;

public class HpLoanAfterRSInfo {
    /**
     * Every value, including the rates and the day count, is a string, so parse before arithmetic
     * and expect null until set.
     */
    private String repeatLoanPassRate;
    private String creditIncrease;
    private String warningDays;
    private String warningPassRate;
    private String interestRate;
    private String disuseInterestRate;
    /**
     * title is independent of the other six values and is only stored and returned.
     */
    private String title;

    public String getCreditIncrease() {
        return creditIncrease;
    }

    public String getDisuseInterestRate() {
        return disuseInterestRate;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getRepeatLoanPassRate() {
        return repeatLoanPassRate;
    }

    public String getTitle() {
        return title;
    }

    public String getWarningDays() {
        return warningDays;
    }

    public String getWarningPassRate() {
        return warningPassRate;
    }

    public void setCreditIncrease(String creditIncrease) {
        this.creditIncrease = creditIncrease;
    }

    public void setDisuseInterestRate(String disuseInterestRate) {
        this.disuseInterestRate = disuseInterestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setRepeatLoanPassRate(String repeatLoanPassRate) {
        this.repeatLoanPassRate = repeatLoanPassRate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWarningDays(String warningDays) {
        this.warningDays = warningDays;
    }

    public void setWarningPassRate(String warningPassRate) {
        this.warningPassRate = warningPassRate;
    }
}
