package com.mx.cymerex.constants;

/**
 * Storage key names. Changing a value strands data already saved under the old name.
 */
public class StorageKeys {
    public static String userInfoKey = "userInfo";
    public static String gstAppIdKey = "gst_appId";
    public static String gstProductIdKey = "gst_productId";
    public static String gstProductNameKey = "gst_product_name";
    public static String gstAppVersionKey = "gst_app_version";
    public static String gstAppIconUrlKey = "gst_app_icon_url";
    public static String gstTokenKey = "gst_token";
    public static String recordIdKey = "record_id";
    public static String homeIndexKey = "home_index";
    public static String activeIndexKey = "active_index";
    public static String orderIndexKey = "order_index";
    public static String mineIndexKey = "mine_index";
    public static String instanceIdKey = "instanceId";
    public static String agreeKey = "agree";
    public static String specialCode = "401401";
    /**
     * HpApplyResultActivity writes the server's data string under this key after a successful
     * query.
     */
    public static String hUrlKey = "h_url";
    public static String WEB_BASE_URL = hUrlKey;
    public static String encodedBlob = "FVcU5NYF4LRhLTzlIQIpfTPwy4nTyFGdyXBind2Q5cnENKZWUMCXBkQiueMJFoHJjZU7VVQiNR4YWyVLMez+oZyT8SSNs8eAv0OQ5";

    public static String referrerKey = "referrer";
    public static String referrerSuccessKey = "referrer_success";
}
