/*
 * Carries a reply envelope in which a code, message, success flag and timestamp wrap a DataBean of
 * four text values for a virtual bank account: account, IFSC, name and UPI. Getters and setters
 * store and return fields unchanged, and toString nests DataBean's text inside the envelope's.
 */
package com.mx.cymerex.bean;

public class HpOfflineInfo {

    private String code;
    /**
     * This stays null until setData runs, so reading the virtual account values needs a null check
     * first.
     */
    private DataBean data;
    private String message;
    /**
     * This is a primitive, so an absent value reads as false.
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

    @Override
    public String toString() {
        return "HpOfflineInfo{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built on its own. All four fields are Strings, so an account
     * number with leading zeros such as 00123 keeps them.
     */
    public static class DataBean {

        private String virtualBankAccount;
        private String virtualBankIfsc;
        private String virtualName;
        private String virtualUpi;

        public String getVirtualBankAccount() {
            return virtualBankAccount;
        }

        public String getVirtualBankIfsc() {
            return virtualBankIfsc;
        }

        public String getVirtualName() {
            return virtualName;
        }

        public String getVirtualUpi() {
            return virtualUpi;
        }

        public void setVirtualBankAccount(String virtualBankAccount) {
            this.virtualBankAccount = virtualBankAccount;
        }

        public void setVirtualBankIfsc(String virtualBankIfsc) {
            this.virtualBankIfsc = virtualBankIfsc;
        }

        public void setVirtualName(String virtualName) {
            this.virtualName = virtualName;
        }

        public void setVirtualUpi(String virtualUpi) {
            this.virtualUpi = virtualUpi;
        }

        @Override
        public String toString() {
            // Prints every field in quotes, so unset ones appear as 'null'.
            return "DataBean{" +
                    "virtualBankAccount='" + virtualBankAccount + '\'' +
                    ", virtualBankIfsc='" + virtualBankIfsc + '\'' +
                    ", virtualName='" + virtualName + '\'' +
                    ", virtualUpi='" + virtualUpi + '\'' +
                    '}';
        }
    }
}
