/*
 * Models a response envelope of code, message, success flag and timestamp around one nested
 * DataBean of order and loan values, all kept as strings. Every member is a plain field with a
 * getter and setter and no checks, so nulls pass through unchanged. The two toString methods
 * chain: the outer one prints the DataBean through its own toString, giving a single readable
 * line.
 */
package com.mx.cymerex.bean.response;

public class HpFacebase {

    /**
     * code is a String, not a number, so any comparison against it must use string equality.
     */
    private String code;
    private DataBean data;
    private String message;
    /**
     * This is a primitive boolean, so it reads false when never set, and a missing flag cannot be
     * told apart from an explicit false.
     */
    private boolean success;
    private String timestamp;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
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

    /**
     * Concatenates every outer field. A null code, message or timestamp prints as code='null' and
     * so on, and a null data prints as data=null with no braces.
     */
    @Override
    public String toString() {
        return "HpFacebase{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an HpFacebase instance. Every amount, date
     * and status here is a String, so callers must parse numbers or dates themselves.
     */
    public static class DataBean {

        private String accountNum;
        private String date;
        private String disbursalAmt;
        private String failReason;
        private String firstLoan;
        private String kycVerifyStatus;
        private String loanTenqure;
        private String orderId;
        private String orderStatus;
        private String repaymentAmt;
        private String repaymentDate;

        public String getAccountNum() {
            return accountNum;
        }

        public String getDate() {
            return date;
        }

        public String getDisbursalAmt() {
            return disbursalAmt;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getFirstLoan() {
            return firstLoan;
        }

        public String getKycVerifyStatus() {
            return kycVerifyStatus;
        }

        public String getLoanTenqure() {
            return loanTenqure;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getRepaymentAmt() {
            return repaymentAmt;
        }

        public String getRepaymentDate() {
            return repaymentDate;
        }

        public void setAccountNum(String accountNum) {
            this.accountNum = accountNum;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDisbursalAmt(String disbursalAmt) {
            this.disbursalAmt = disbursalAmt;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setFirstLoan(String firstLoan) {
            this.firstLoan = firstLoan;
        }

        public void setKycVerifyStatus(String kycVerifyStatus) {
            this.kycVerifyStatus = kycVerifyStatus;
        }

        public void setLoanTenqure(String loanTenqure) {
            this.loanTenqure = loanTenqure;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setRepaymentAmt(String repaymentAmt) {
            this.repaymentAmt = repaymentAmt;
        }

        public void setRepaymentDate(String repaymentDate) {
            this.repaymentDate = repaymentDate;
        }

        /**
         * Prints only seven of the eleven fields, leaving out firstLoan, loanTenqure, repaymentAmt
         * and repaymentDate, so a logged line never shows those even when they are set.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "accountNum='" + accountNum + '\'' +
                    ", date='" + date + '\'' +
                    ", disbursalAmt='" + disbursalAmt + '\'' +
                    ", failReason='" + failReason + '\'' +
                    ", kycVerifyStatus='" + kycVerifyStatus + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    '}';
        }
    }
}
