/*
 * Reads the user-info JSON stored under StorageKeys.userInfoKey, parses it with JsonUtil into
 * HpResUserInfo.Data, and gets tokens from it. These tokens go into query strings carrying token,
 * appId and sometimes appVersion. Each method re-reads and re-parses prefs on every call, so
 * nothing is cached between calls. clearUserData overwrites the session keys, after which
 * isLoggedIn reports false and the URL builders fall back to empty results or omit the token.
 */
package com.mx.cymerex.telemetry;

import android.content.Context;
import android.text.TextUtils;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.bean.HpGstInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import java.util.List;

/**
 * 描述: 用户会话工具类
 * 用于管理用户登录状态、token获取、免登录参数构建等
 */
public class UserSessionUtils {

    /**
     * 检查是否有多个寄生应用
     * @param context 上下文
     * @return true表示有多个寄生应用
     */
    public static Boolean hasMultipleParasiticApps(Context context) {
        String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
        HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
        // When parsing gives no data, for example after clearUserData stored "", the answer is
        // FALSE.
        if (userInfoData != null) {
            List<HpGstInfo> list = userInfoData.getParasiticAppList();
            // Needs more than one entry, so a list with exactly one app still gives FALSE.
            if (list != null && list.size() > 1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 清除用户相关数据
     * @param context 上下文
     */
    public static void clearUserData(Context context) {
        // 清除用户信息
        PrefsUtils.putString(context, StorageKeys.userInfoKey, "");
        
        // 清除额度申请相关信息
        PrefsUtils.putInt(context, ExtraKeys.applyScoreKey, 0);
        PrefsUtils.putBoolean(context, ExtraKeys.applyNowKey, false);
        
        // 清除商品相关信息
        PrefsUtils.putString(context, StorageKeys.gstProductIdKey, "");
        PrefsUtils.putString(context, StorageKeys.gstTokenKey, "");
        PrefsUtils.putString(context, StorageKeys.gstAppIdKey, "");
        PrefsUtils.putString(context, StorageKeys.gstAppVersionKey, "");
        PrefsUtils.putString(context, StorageKeys.gstAppIconUrlKey, "");
        PrefsUtils.putString(context, StorageKeys.gstProductNameKey, "");
    }

    /**
     * 构建带appId参数的完整URL
     * @param context 上下文
     * @param url 基础URL
     * @param appId 应用ID
     * @return 完整URL，包含token和appId参数
     */
    public static String buildAppUrl(Context context, String url, String appId) {
        String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
        HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
        if (userInfoData != null) {
            // Appends "?" unconditionally, so url must not already have a query. The token comes
            // from getTokenForApp, so an appId with no matching entry gives "token=" with an empty
            // value, for example "u?token=&appId=A1".
            return url + "?token=" + getTokenForApp(context, appId) + "&appId=" + appId;
        }
        return "";
    }

    /**
     * 构建默认的带token和appId的URL
     * @param context 上下文
     * @param url 基础URL
     * @return 完整URL，包含token和默认appId
     */
    public static String buildUrlWithDefaultAppId(Context context, String url) {
        String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
        HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
        if (userInfoData != null) {
            // Uses the user's own token with the fixed appId MEXICAAC, unlike buildAppUrl, which
            // uses the matching app token.
            return url + "?token=" + userInfoData.token + "&appId=MEXICAAC";
        }
        return "";
    }

    /**
     * 获取指定应用的token
     * @param context 上下文
     * @param appId 应用ID
     * @return 应用对应的token
     */
    public static String getTokenForApp(Context context, String appId) {
        String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
        HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
        if (userInfoData != null) {
            List<HpGstInfo> list = userInfoData.getParasiticAppList();
            if (list != null && list.size() > 0) {
                // The first entry whose appId matches wins, and later duplicates are ignored. No
                // match, no list or no user data gives "".
                for (HpGstInfo gstInfo : list) {
                    if (gstInfo.getAppId().equals(appId)) {
                        return gstInfo.getToken();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 构建带会话token的URL
     * 优先使用贷款ID作为token，否则使用用户token
     * @param context 上下文
     * @param url 基础URL
     * @return 完整URL，包含token和appId参数
     */
    public static String buildUrlWithSession(Context context, String url) {
        // A non-empty app token takes the place of the user token. A non-empty app ID replaces
        // the default appId MEXICAAC.
        String appToken = HpApplication.getInstance().getAppToken();
        if (TextUtils.isEmpty(appToken)) {
            // The stored user token is used only when the application holds no app token. If there
            // is no user data either, no token parameter is added at all.
            String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
            HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
            if (userInfoData != null) {
                url = url + "?token=" + userInfoData.token;
            }
        } else {
            url = url + "?token=" + appToken;
        }
        
        String appId = HpApplication.getInstance().getAppId();
        // With no token the query starts at appId.
        String separator = url.contains("?") ? "&" : "?";
        if (TextUtils.isEmpty(appId)) {
            url = url + separator + "appId=MEXICAAC";
        } else {
            url = url + separator + "appId=" + appId;
        }
        // For example, with an empty app token, user token "t" and an empty app ID, url "u"
        // becomes "u?token=t&appId=MEXICAAC".
        return url;
    }

    /**
     * 构建带应用版本的URL
     * @param context 上下文
     * @param url 基础URL
     * @return 完整URL，包含token、appId和appVersion参数
     */
    public static String buildUrlWithAppVersion(Context context, String url) {
        // The token parameter is always present, and it is empty when no user data is stored. For
        // example, token "t" and version "1.2.0" give
        // "u?token=t&appId=MEXICAAC&appVersion=CymeRex_1.2.0_200111_GA".
        return url + "?token=" + getUserToken(context) + "&appId=MEXICAAC&appVersion=" + DeviceUtils.getAppVersionTag(context);
    }

    /**
     * 获取用户token
     * @param context 上下文
     * @return 用户token
     */
    public static String getUserToken(Context context) {
        String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
        HpResUserInfo.Data userInfoData = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
        if (userInfoData != null) {
            return userInfoData.token;
        }
        return "";
    }

    /**
     * 检查用户是否已登录
     * @return true表示用户已登录
     */
    public static boolean isLoggedIn() {
        String userInfoJson = PrefsUtils.getString(HpApplication.appContext, StorageKeys.userInfoKey);
        // Checks only the raw stored string: "" and the literal "null" mean logged out, and any
        // other content counts as logged in without being parsed. It reads through the application
        // context, so it needs no caller context.
        return !TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson);
    }
}
