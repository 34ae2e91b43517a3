/*
 * Carries a reply envelope in which a code, message, success flag and timestamp wrap one nested
 * DataBean of per-check status text. DataBean holds auth-status fields for active, mxCard, pan and
 * address, and retry flags for active, mxCard, pan, Dl, Aad and Passport. It also holds a title,
 * description and countdown for face, mxCard, pan and address, to show when a retry is refused. No
 * method computes anything: each getter returns what its setter last stored, and toString nests
 * DataBean's text inside the outer one. Every value except success is a String, so callers compare
 * or parse text themselves and must allow for null wherever a field was never set.
 */
package com.mx.cymerex.bean;

/**
 * A new instance starts with every reference field null and success false, and stays that way
 * until its setters run.
 */
public class HpOcrExpInfo {

    /**
     * The result code is kept as text, so checks against expected codes must be string
     * comparisons, and a missing code stays null rather than becoming zero.
     */
    private String code;
    /**
     * This stays null until setData runs, so check it before reading status fields:
     * getData().getPanAuthStatus() on an empty reply throws NullPointerException.
     */
    private DataBean data;
    private String message;
    /**
     * This is a primitive boolean, so an absent value reads as false and looks the same as an
     * explicit failure.
     */
    private boolean success;
    /**
     * The timestamp is stored as text with no parsing; checking its format is left to the caller.
     */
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

    /**
     * The is- prefix follows the JavaBeans rule for boolean getters, so property-based tools see a
     * property named success.
     */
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
        // Joins every field into one line; data is rendered through DataBean.toString, or as null
        // when unset, so a single log line shows the whole reply.
        return "HpOcrExpInfo{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer HpOcrExpInfo and attached later through
     * setData.
     */
    public static class DataBean {

        /**
         * Auth status per check, kept as raw text; no value is validated or mapped to a fixed set
         * here.
         */
        private String activeAuthStatus;
        private String mxCardAuthStatus;
        private String panAuthStatus;

        private String addressAuthStatus;
        /**
         * Retry flags are Strings, not booleans, so the caller decides which text means yes; an
         * unset flag is null.
         */
        private String isActiveRetry;
        private String isMxCardRetry;
        private String isPanRetry;

        private String isDlRetry;

        /**
         * Title, description and countdown for the face check; the same set repeats for mxCard,
         * pan and address. The countdown is text, so any timer built on it must parse it and
         * handle null or non-numeric values.
         */
        private String faceNoRetryTitle;
        private String faceNoRetryDesc;
        private String faceNoRetryCountdown;
        private String mxCardNoRetryTitle;
        private String mxCardNoRetryDesc;
        private String mxCardNoRetryCountdown;
        private String panNoRetryTitle;
        private String panNoRetryDesc;
        private String panNoRetryCountdown;
        private String addressNoRetryTitle;
        private String addressNoRetryDesc;
        private String addressNoRetryCountdown;
        private String isAadRetry;

        private String isPassportRetry;

        /**
         * The getters and setters below are ordered alphabetically by field rather than as the
         * fields are declared; each one returns or stores its field unchanged.
         */
        public String getActiveAuthStatus() {
            return activeAuthStatus;
        }

        public String getAddressAuthStatus() {
            return addressAuthStatus;
        }

        public String getAddressNoRetryCountdown() {
            return addressNoRetryCountdown;
        }

        public String getAddressNoRetryDesc() {
            return addressNoRetryDesc;
        }

        public String getAddressNoRetryTitle() {
            return addressNoRetryTitle;
        }

        public String getFaceNoRetryCountdown() {
            return faceNoRetryCountdown;
        }

        public String getFaceNoRetryDesc() {
            return faceNoRetryDesc;
        }

        public String getFaceNoRetryTitle() {
            return faceNoRetryTitle;
        }

        /**
         * Fields that begin with is get accessors named getIsX and setIsX, so bean-convention
         * tools see a property called isAadRetry, not aadRetry; renaming either the field or the
         * accessor changes that property name.
         */
        public String getIsAadRetry() {
            return isAadRetry;
        }

        public String getIsActiveRetry() {
            return isActiveRetry;
        }


        public String getIsDlRetry() {
            return isDlRetry;
        }


        public String getIsMxCardRetry() {
            return isMxCardRetry;
        }

        public String getIsPanRetry() {
            return isPanRetry;
        }


        public String getIsPassportRetry() {
            return isPassportRetry;
        }

        public String getMxCardAuthStatus() {
            return mxCardAuthStatus;
        }

        public String getMxCardNoRetryCountdown() {
            return mxCardNoRetryCountdown;
        }

        public String getMxCardNoRetryDesc() {
            return mxCardNoRetryDesc;
        }

        public String getMxCardNoRetryTitle() {
            return mxCardNoRetryTitle;
        }

        public String getPanAuthStatus() {
            return panAuthStatus;
        }

        public String getPanNoRetryCountdown() {
            return panNoRetryCountdown;
        }

        public String getPanNoRetryDesc() {
            return panNoRetryDesc;
        }

        public String getPanNoRetryTitle() {
            return panNoRetryTitle;
        }

        public void setActiveAuthStatus(String activeAuthStatus) {
            this.activeAuthStatus = activeAuthStatus;
        }


        public void setAddressAuthStatus(String addressAuthStatus) {
            this.addressAuthStatus = addressAuthStatus;
        }

        public void setAddressNoRetryCountdown(String addressNoRetryCountdown) {
            this.addressNoRetryCountdown = addressNoRetryCountdown;
        }

        public void setAddressNoRetryDesc(String addressNoRetryDesc) {
            this.addressNoRetryDesc = addressNoRetryDesc;
        }

        public void setAddressNoRetryTitle(String addressNoRetryTitle) {
            this.addressNoRetryTitle = addressNoRetryTitle;
        }

        public void setFaceNoRetryCountdown(String faceNoRetryCountdown) {
            this.faceNoRetryCountdown = faceNoRetryCountdown;
        }

        public void setFaceNoRetryDesc(String faceNoRetryDesc) {
            this.faceNoRetryDesc = faceNoRetryDesc;
        }

        public void setFaceNoRetryTitle(String faceNoRetryTitle) {
            this.faceNoRetryTitle = faceNoRetryTitle;
        }

        public void setIsAadRetry(String isAadRetry) {
            this.isAadRetry = isAadRetry;
        }

        public void setIsActiveRetry(String isActiveRetry) {
            this.isActiveRetry = isActiveRetry;
        }


        public void setIsDlRetry(String isDlRetry) {
            this.isDlRetry = isDlRetry;
        }


        public void setIsMxCardRetry(String isMxCardRetry) {
            this.isMxCardRetry = isMxCardRetry;
        }

        public void setIsPanRetry(String isPanRetry) {
            this.isPanRetry = isPanRetry;
        }


        public void setIsPassportRetry(String isPassportRetry) {
            this.isPassportRetry = isPassportRetry;
        }

        public void setMxCardAuthStatus(String mxCardAuthStatus) {
            this.mxCardAuthStatus = mxCardAuthStatus;
        }

        public void setMxCardNoRetryCountdown(String mxCardNoRetryCountdown) {
            this.mxCardNoRetryCountdown = mxCardNoRetryCountdown;
        }

        public void setMxCardNoRetryDesc(String mxCardNoRetryDesc) {
            this.mxCardNoRetryDesc = mxCardNoRetryDesc;
        }

        public void setMxCardNoRetryTitle(String mxCardNoRetryTitle) {
            this.mxCardNoRetryTitle = mxCardNoRetryTitle;
        }

        public void setPanAuthStatus(String panAuthStatus) {
            this.panAuthStatus = panAuthStatus;
        }

        public void setPanNoRetryCountdown(String panNoRetryCountdown) {
            this.panNoRetryCountdown = panNoRetryCountdown;
        }

        public void setPanNoRetryDesc(String panNoRetryDesc) {
            this.panNoRetryDesc = panNoRetryDesc;
        }

        public void setPanNoRetryTitle(String panNoRetryTitle) {
            this.panNoRetryTitle = panNoRetryTitle;
        }

        @Override
        public String toString() {
            // Lists all 22 fields alphabetically rather than in declaration order, each in quotes,
            // so an unset field prints as 'null' inside the quotes.
            return "DataBean{" +
                    "activeAuthStatus='" + activeAuthStatus + '\'' +
                    ", addressAuthStatus='" + addressAuthStatus + '\'' +
                    ", addressNoRetryCountdown='" + addressNoRetryCountdown + '\'' +
                    ", addressNoRetryDesc='" + addressNoRetryDesc + '\'' +
                    ", addressNoRetryTitle='" + addressNoRetryTitle + '\'' +
                    ", faceNoRetryCountdown='" + faceNoRetryCountdown + '\'' +
                    ", faceNoRetryDesc='" + faceNoRetryDesc + '\'' +
                    ", faceNoRetryTitle='" + faceNoRetryTitle + '\'' +
                    ", isAadRetry='" + isAadRetry + '\'' +
                    ", isActiveRetry='" + isActiveRetry + '\'' +
                    ", isDlRetry='" + isDlRetry + '\'' +
                    ", isMxCardRetry='" + isMxCardRetry + '\'' +
                    ", isPanRetry='" + isPanRetry + '\'' +
                    ", isPassportRetry='" + isPassportRetry + '\'' +
                    ", mxCardAuthStatus='" + mxCardAuthStatus + '\'' +
                    ", mxCardNoRetryCountdown='" + mxCardNoRetryCountdown + '\'' +
                    ", mxCardNoRetryDesc='" + mxCardNoRetryDesc + '\'' +
                    ", mxCardNoRetryTitle='" + mxCardNoRetryTitle + '\'' +
                    ", panAuthStatus='" + panAuthStatus + '\'' +
                    ", panNoRetryCountdown='" + panNoRetryCountdown + '\'' +
                    ", panNoRetryDesc='" + panNoRetryDesc + '\'' +
                    ", panNoRetryTitle='" + panNoRetryTitle + '\'' +
                    '}';
        }
    }
}
