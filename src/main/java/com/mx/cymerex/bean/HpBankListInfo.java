/*
 * Holds a result envelope of code, message, success flag and timestamp around a list of nested
 * DataBean entries, each read and written through plain getters and setters. Each DataBean carries
 * many string fields plus a boolean agree flag and a list of HpPersonInfo. No method validates or
 * converts anything. Every field stays at its Java default, null or false, until a setter writes
 * it, and toString on either level reports values exactly as stored.
 */
package com.mx.cymerex.bean;

import java.util.List;

public class HpBankListInfo {

    private String code;
    private String message;
    private boolean success;
    private String timestamp;
    /**
     * Nothing here creates this list, so it may be null or empty and callers must check before
     * iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through it
     * changes this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls DataBean.toString on each entry,
        // so each item shows only the fields DataBean prints. The leading label is a fixed
        // literal, not taken from the class name.
        return "HpBancardlistInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", timestamp='" + timestamp + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so entries can be built as new HpBankListInfo.DataBean() without an
     * HpBankListInfo instance. It has only the implicit no-argument constructor.
     */
    public static class DataBean {

        /**
         * The field is named isAgree, but its accessors are isAgree() and setAgree(), so tools
         * that derive property names from accessors see the property as agree.
         */
        private boolean isAgree;
        private String accountNum;
        private String isDefault;
        private String bankCardId;
        private String bankName;
        private String holderName;
        private String channelCode;
        private String ifscCode;
        private String orderId;
        private String orderStatus;
        private String status;
        private String title;
        private String icon;
        private String productName;
        /**
         * Amounts, dates, periods and rates are all held as strings, so any arithmetic or date
         * handling must parse them first and must cope with null.
         */
        private String amountOwed;
        private String productId;
        private String appId;
        private String autoLoanCheckStatus;
        private String curPeriod;
        private String dueDate;
        private String dailyInterestRate;
        /**
         * Unlike every other field here this list is public, so code can read or replace it
         * directly without going through the getter or setter.
         */
        public List<HpPersonInfo> paymentChannelList;
        private String paymentDateTime;
        private String loanApprovalRate;

        public String getAccountNum() {
            return accountNum;
        }

        public String getAmountOwed() {
            return amountOwed;
        }

        public String getAppId() {
            return appId;
        }

        public String getAutoLoanCheckStatus() {
            return autoLoanCheckStatus;
        }

        public String getBankCardId() {
            return bankCardId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getCurPeriod() {
            return curPeriod;
        }

        public String getDailyInterestRate() {
            return dailyInterestRate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getHolderName() {
            return holderName;
        }

        public String getIcon() {
            return icon;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getLoanApprovalRate() {
            return loanApprovalRate;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        /**
         * Returns the same list reference that the public field holds, not a copy.
         */
        public List<HpPersonInfo> getPaymentChannelList() {
            return paymentChannelList;
        }

        public String getPaymentDateTime() {
            return paymentDateTime;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAgree() {
            return isAgree;
        }

        public void setAccountNum(String accountNum) {
            this.accountNum = accountNum;
        }

        /**
         * Assigns without this. because the parameter name agree differs from the field name
         * isAgree.
         */
        public void setAgree(boolean agree) {
            isAgree = agree;
        }

        public void setAmountOwed(String amountOwed) {
            this.amountOwed = amountOwed;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAutoLoanCheckStatus(String autoLoanCheckStatus) {
            this.autoLoanCheckStatus = autoLoanCheckStatus;
        }

        public void setBankCardId(String bankCardId) {
            this.bankCardId = bankCardId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setCurPeriod(String curPeriod) {
            this.curPeriod = curPeriod;
        }

        public void setDailyInterestRate(String dailyInterestRate) {
            this.dailyInterestRate = dailyInterestRate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setHolderName(String holderName) {
            this.holderName = holderName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIfscCode(String ifscCode) {
            this.ifscCode = ifscCode;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setLoanApprovalRate(String loanApprovalRate) {
            this.loanApprovalRate = loanApprovalRate;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPaymentChannelList(List<HpPersonInfo> paymentChannelList) {
            this.paymentChannelList = paymentChannelList;
        }

        public void setPaymentDateTime(String paymentDateTime) {
            this.paymentDateTime = paymentDateTime;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Prints only six fields: accountNum, bankCardId, bankName, holderName, ifscCode and
            // isDefault. Order, product, amount, date and rate values never appear in output built
            // from it.
            return "DataBean{" +
                    "accountNum='" + accountNum + '\'' +
                    ", bankCardId='" + bankCardId + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", holderName='" + holderName + '\'' +
                    ", ifscCode='" + ifscCode + '\'' +
                    ", isDefault='" + isDefault + '\'' +
                    '}';
        }
    }
}
