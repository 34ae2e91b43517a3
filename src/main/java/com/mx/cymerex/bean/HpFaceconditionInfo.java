/*
 * Holds a response envelope of code, message, timestamp and success flag around one nested
 * DataBean, with plain getters and setters on both levels. DataBean keeps four strings and a list
 * of bucket names. Only the nested class overrides toString, so printing the outer object gives
 * the default Object form.
 */
package com.mx.cymerex.bean;

import java.util.List;

public class HpFaceconditionInfo {

    private String code;
    private String message;
    private String timestamp;
    private boolean success;
    /**
     * A single object rather than a list, and null until setData runs, so callers of getData must
     * check before reading it.
     */
    private DataBean data;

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
     * Static nested class, so it can be created without an outer instance. It has only the
     * implicit no-argument constructor.
     */
    public static class DataBean {

        /**
         * lastTime, maxLimit, maxUploadSize and run are all strings, so size or limit comparisons
         * need parsing first and must handle null.
         */
        private String lastTime;
        private String maxLimit;
        private String maxUploadSize;
        private String run;
        private List<String> bucketNames;

        /**
         * Returns the stored list, not a copy, so changes made through it affect this object.
         */
        public List<String> getBucketNames() {
            return bucketNames;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getMaxLimit() {
            return maxLimit;
        }

        public String getMaxUploadSize() {
            return maxUploadSize;
        }

        public String getRun() {
            return run;
        }

        public void setBucketNames(List<String> bucketNames) {
            this.bucketNames = bucketNames;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setMaxLimit(String maxLimit) {
            this.maxLimit = maxLimit;
        }

        public void setMaxUploadSize(String maxUploadSize) {
            this.maxUploadSize = maxUploadSize;
        }

        public void setRun(String run) {
            this.run = run;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "lastTime='" + lastTime + '\'' +
                    ", maxLimit='" + maxLimit + '\'' +
                    ", maxUploadSize='" + maxUploadSize + '\'' +
                    ", run='" + run + '\'' +
                    ", bucketNames=" + bucketNames +
                    '}';
        }
    }
}
