/*
 * Holds a response envelope of code, message, success flag and timestamp around one nested
 * DataBean, through plain getters and setters. DataBean has ten string fields and two ints, lsCnt
 * and rsCnt. The outer toString includes data through DataBean.toString, so only name and phone
 * from the nested object reach the output.
 */
package com.mx.cymerex.bean;

public class HpMyNameInfo {

    private String code;
    /**
     * A single nested object, null until setData is called, and getData returns it as stored.
     */
    private DataBean data;
    private String message;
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

    @Override
    public String toString() {
        // data is concatenated directly, so an unset data prints as the word null, and a set one
        // prints through DataBean.toString.
        return "HpMyNameInfo{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Static nested class, so instances need no outer HpMyNameInfo. Only the implicit no-argument
     * constructor exists.
     */
    public static class DataBean {

        private String appName;
        private String autoLoanCheckStatus;
        private String autoLoanCnt;
        private String autoLoanStatus;
        /**
         * balance, balanceAvlRate and autoLoanCnt are strings, unlike lsCnt and rsCnt, so parse
         * them before arithmetic and expect null until set.
         */
        private String balance;
        private String balanceAvlRate;
        private String companyName;
        private String inviteCodeCardStatus;
        /**
         * lsCnt and rsCnt are primitive ints, so an unset value reads 0 rather than null and
         * cannot signal absence.
         */
        private int lsCnt;
        private String name;
        private String phone;
        private int rsCnt;

        public String getAppName() {
            return appName;
        }

        public String getAutoLoanCheckStatus() {
            return autoLoanCheckStatus;
        }

        public String getAutoLoanCnt() {
            return autoLoanCnt;
        }

        public String getAutoLoanStatus() {
            return autoLoanStatus;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalanceAvlRate() {
            return balanceAvlRate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getInviteCodeCardStatus() {
            return inviteCodeCardStatus;
        }

        public int getLsCnt() {
            return lsCnt;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getRsCnt() {
            return rsCnt;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAutoLoanCheckStatus(String autoLoanCheckStatus) {
            this.autoLoanCheckStatus = autoLoanCheckStatus;
        }

        public void setAutoLoanCnt(String autoLoanCnt) {
            this.autoLoanCnt = autoLoanCnt;
        }

        public void setAutoLoanStatus(String autoLoanStatus) {
            this.autoLoanStatus = autoLoanStatus;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceAvlRate(String balanceAvlRate) {
            this.balanceAvlRate = balanceAvlRate;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setInviteCodeCardStatus(String inviteCodeCardStatus) {
            this.inviteCodeCardStatus = inviteCodeCardStatus;
        }

        public void setLsCnt(int lsCnt) {
            this.lsCnt = lsCnt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRsCnt(int rsCnt) {
            this.rsCnt = rsCnt;
        }

        @Override
        public String toString() {
            // Prints only name and phone and leaves out balance, company, status and count fields.
            // For example, name x and phone 1 give DataBean{name='x', phone='1'}.
            return "DataBean{" +
                    "name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
