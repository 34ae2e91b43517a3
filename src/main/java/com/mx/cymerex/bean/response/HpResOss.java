/*
 * Holds a response with code, message, success flag and timestamp, plus a nested Data of keys,
 * bucket name, endpoint and token. Unlike its sibling response classes it does not extend
 * HpBaseInfo, so these envelope fields are declared here.
 */
package com.mx.cymerex.bean.response;

/**
 * 返回阿里云OSS上传配置实体
 */
public class HpResOss
{
    public String code;

    public String message;

    public boolean success;

    public String timestamp;

    public Data data;

    /**
     * This is a non-static inner class, so each Data is tied to an enclosing HpResOss instance.
     */
    public class Data
    {
        /**
         * accessKeyId and activeBEST are private and reached only through their accessors, while
         * the remaining Data fields are public and read directly.
         */
        private String accessKeyId;
        public String accessKeySecret;
        public String bucketName;
        public String ixeFrontUploadKey;
        public String ossEndpoint;
        public String securityToken;
        private String activeBEST;

        public String getAccessKeyId()
        {
            return accessKeyId;
        }

        public String getActiveBEST()
        {
            return activeBEST;
        }

        public void setAccessKeyId(String accessKeyId)
        {
            this.accessKeyId = accessKeyId;
        }

        public void setActiveBEST(String activeBEST)
        {
            this.activeBEST = activeBEST;
        }
    }
}
