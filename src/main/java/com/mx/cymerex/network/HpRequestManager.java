/*
 * Wraps the app's HTTP API behind one shared instance. Each public request method builds a fresh
 * Retrofit client, creates the HpApiService proxy, enqueues one call, and passes the parsed body
 * to the caller's callback, or null when the call fails. buildRetrofit adds device and session
 * headers for ordinary JSON calls. buildAuthRetrofit marks bodies as gzip and is used only by the
 * two methods that send pre-compressed JSON. Many handlers compare the body's code with
 * StorageKeys.specialCode and call redirectToLogin on a match, then still hand the body to the
 * callback. Because a client is built per call, headers such as token, timestamps and request ID
 * are read when each request is sent.
 */
package com.mx.cymerex.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.bean.HpAddBankInfo;
import com.mx.cymerex.bean.HpBankListInfo;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpMyNameInfo;
import com.mx.cymerex.bean.HpOcrExpInfo;
import com.mx.cymerex.bean.request.HpReqPermissionInfo;
import com.mx.cymerex.bean.request.HpReqPointInfo;
import com.mx.cymerex.bean.request.HpReqSmsInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpFacebase;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.bean.response.HpResDataListInfo;
import com.mx.cymerex.bean.response.HpResOss;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.callback.AddBankInfoCallback;
import com.mx.cymerex.callback.BankListInfoCallback;
import com.mx.cymerex.callback.BaseInfoCallback;
import com.mx.cymerex.callback.FacebaseCallback;
import com.mx.cymerex.callback.MyNameInfoCallback;
import com.mx.cymerex.callback.OcrExpInfoCallback;
import com.mx.cymerex.callback.ResDataInfoCallback;
import com.mx.cymerex.callback.ResDataListInfoCallback;
import com.mx.cymerex.callback.ResOssCallback;
import com.mx.cymerex.callback.ResPersonInfoCallback;
import com.mx.cymerex.callback.ResUserInfoCallback;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.service.HpApiService;
import com.mx.cymerex.telemetry.DeviceInfo;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.PrefsUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no per-request state. Every request method goes through getInstance and a newly built
 * client, so the only shared state is the singleton reference and whatever HpApplication and
 * preferences hold.
 */
public class HpRequestManager {
    /**
     * Lazily created by getInstance and then kept for the life of the process. Nothing resets it.
     */
    private static HpRequestManager instance;

    /**
     * Declared synchronized so two threads calling at once cannot both see null and create two
     * objects. Only the first call constructs; later calls return the same reference.
     */
    public static synchronized HpRequestManager getInstance() {
        if (instance == null) {
            instance = new HpRequestManager();
        }
        return instance;
    }

    /**
     * Sends authenticateQuestionnaire. A body whose code equals StorageKeys.specialCode ends the session
     * before the callback runs, and the context must be an Activity for that redirect to work.
     */
    public void submitQuestionnaire(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // enqueue returns at once and runs the call on OkHttp's dispatcher. Retrofit on Android
        // posts onResponse and onFailure back to the main thread, so callbacks may update views
        // directly.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).authenticateQuestionnaire(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            // Retrofit calls onResponse for any HTTP reply, including 4xx and 5xx. For those
            // statuses body() is null, so the callback can receive null here as well as from
            // onFailure.
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                // The null check matters because response.body() can be null. Reading code on a null
                // value would throw inside the handler.
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // The redirect runs before the callback, so by the time onBaseInfo fires, user
                    // data has been cleared and the Activity has been asked to finish.
                    HpRequestManager.this.redirectToLogin(context);
                }
                // The body is passed on even after a redirect, so the callback must cope with a
                // specialCode result and a finishing Activity.
                baseInfoCallback.onBaseInfo(response.body());
            }

            // Reached on network errors, on a connect, read or write timeout of 40 seconds, or
            // when the Gson converter cannot parse the body.
            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                // The caller gets the same null as for an error status, so it cannot tell a
                // transport failure from a rejected request.
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends findGoogleReferrer. There is no session check, so a specialCode body reaches the
     * callback without a redirect.
     */
    public void queryInstallReferrer(final Context context, HpReqUserInfo reqUserInfo, final ResDataInfoCallback callback) {
        // Takes a context only to build the client's headers, so any Context works here, since no
        // redirect is attempted.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).findGoogleReferrer(reqUserInfo).enqueue(new Callback<HpResDataInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResDataInfo> call, Response<HpResDataInfo> response) {
                // The body goes to the callback untouched, whatever its code, including null for a
                // non-2xx reply.
                callback.onResDataInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResDataInfo> call, Throwable t) {
                callback.onResDataInfo(null);
            }
        });
    }

    /**
     * Sends repayPlanLsOrders, with the same session check and redirect as submitQuestionnaire.
     */
    public void queryRepayPlanOrders(final Context context, final ResDataListInfoCallback callback) {
        // repayPlanLsOrders takes no arguments, so the request carries only the headers from
        // buildRetrofit's interceptor, including the token that identifies the user.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).repayPlanLsOrders().enqueue(new Callback<HpResDataListInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResDataListInfo> call, Response<HpResDataListInfo> response) {
                // Kept in a local variable so the null check and the code comparison read the same
                // object. The callback then reads body() again, which returns that same parsed
                // object.
                HpResDataListInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                // A list response with specialCode still reaches the callback after the redirect
                // has been started.
                callback.onResDataListInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResDataListInfo> call, Throwable t) {
                // The list callback gets null, not an empty list, when the call fails, so callers
                // must null-check before iterating.
                callback.onResDataListInfo(null);
            }
        });
    }


    /**
     * Builds a new OkHttpClient and Retrofit on every call; nothing is cached. If any step throws,
     * the exception is printed and null is returned, so callers chaining create() depend on
     * building succeeding.
     */
    public Retrofit buildRetrofit(final Context context) {
        // Starts as null so the catch path falls through to return null.
        Retrofit retrofit = null;
        try {
            // The interceptor runs once for each request sent through this client, on OkHttp's
            // thread, so every header value below is read at send time, not when buildRetrofit is
            // called.
            Interceptor headerInterceptor = chain -> {
                // header() replaces any header of the same name already on the request, so these
                // values override any that the service interface declares.
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json");

                // appId 优先取客户 ID，否则使用默认值
                String appId = HpApplication.getInstance().getAppId();
                // Both branches set the appId header, so every request carries one. The current
                // app ID wins when non-empty; otherwise the fixed value is sent.
                if (TextUtils.isEmpty(appId)) {
                    appId = "YOUR_APP_ID";//商户ID
                    requestBuilder.header("appId", appId);
                } else {
                    requestBuilder.header("appId", appId);
                }

                // Version, IP, advertising ID, model and brand are looked up for every request, so
                // a change in network or IP shows up on the next call without rebuilding anything.
                requestBuilder.header("appVersion", DeviceUtils.getAppVersionTag(context));//app版本
                requestBuilder.header("deviceIp", DeviceUtils.getIpAddress(context));//手机IP地址
                String gAdvertisingId = DeviceUtils.getAdvertisingId(context);
                requestBuilder.header("deviceId", gAdvertisingId);//手机唯一标识
                requestBuilder.header("deviceModel", DeviceInfo.getModel());//手机型号
                requestBuilder.header("deviceBrand", DeviceUtils.getBrand());//手机品牌
                // requestMills and deviceTs each read the clock separately, so the two values can
                // differ by a millisecond if the clock ticks between the two lines.
                requestBuilder.header("requestMills", String.valueOf(System.currentTimeMillis()));
                requestBuilder.header("deviceTs", String.valueOf(System.currentTimeMillis()));
                // The zone ID is sent next to the millisecond timestamps so the server can place
                // device-local times. buildAuthRetrofit omits this header.
                requestBuilder.header("deviceTz", DeviceInfo.getTimeZoneId());
                // Each request gets its own random UUID, upper-cased, 36 characters with hyphens,
                // so no two requests from this client share an ID.
                requestBuilder.header("MS-Request-Id", UUID.randomUUID().toString().toUpperCase());
                // The token header comes from the app token when it is non-empty, otherwise from the
                // token in the user info stored as JSON under StorageKeys.userInfoKey. If neither
                // is available, or the stored JSON parses to null, no token header is sent at all.
                String appToken = HpApplication.getInstance().getAppToken();
                if (TextUtils.isEmpty(appToken)) {
                    // TextUtils.isEmpty treats both null and "" as empty, so a missing preference
                    // and a blank one both skip the fallback.
                    String userInfoJson = PrefsUtils.getString(context, StorageKeys.userInfoKey);
                    if (!TextUtils.isEmpty(userInfoJson)) {
                        // The stored JSON is parsed again on every request that lacks an app
                        // token. The null check guards the case where JsonUtil returns no object.
                        HpResUserInfo.Data userInfo = JsonUtil.fromJson(userInfoJson, HpResUserInfo.Data.class);
                        if (userInfo != null) {
                            requestBuilder.header("token", userInfo.token);
                        }
                    }
                } else {
                    // A non-empty app token always wins; the stored user info is not read at all
                    // in that case.
                    requestBuilder.header("token", appToken);
                }

                // Copies the original verb and body onto the rebuilt request, so only the headers
                // differ from what Retrofit produced.
                requestBuilder.method(original.method(), original.body());
                Request request = requestBuilder.build();
                // The response from the rest of the chain is returned as-is. The interceptor does
                // not inspect status codes or bodies.
                return chain.proceed(request);
            };

            // Each 40-second limit applies to its own phase: connecting, each read, and each
            // write. A slow but steady transfer can take longer than 40 seconds in total.
            final OkHttpClient pageClient = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();

            // Retrofit requires baseUrl to end with a slash. Otherwise build() throws
            // IllegalArgumentException, which the catch below turns into a null return.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .client(pageClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        } catch (Exception e) {
            // The failure is only printed; no callback is told, because this method runs before
            // any call exists.
            e.printStackTrace();
        }
        return retrofit;
    }


    /**
     * Sends resetPwd with no session check.
     */
    public void resetPassword(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // resetPwd shares the BaseInfoCallback shape with the submit methods, but a specialCode
        // reply here reaches the caller without clearing the session.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).resetPwd(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                // With no redirect, this caller alone decides what a specialCode result means.
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }


    /**
     * Sends authenticateEmeContacts with the session check.
     */
    public void submitEmergencyContacts(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // Same flow as submitQuestionnaire: send, check for specialCode, redirect if it matches,
        // then always report the body.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).authenticateEmeContacts(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // The context passed in must be an Activity for the redirect's navigation
                    // step. Otherwise only the data clearing in redirectToLogin takes effect.
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }


    /**
     * Sends personalDetailsV2 with the session check.
     */
    public void submitPersonalDetails(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // personalDetailsV2 receives the whole HpReqUserInfo bean serialized by Gson, so any field
        // the caller leaves null is omitted from the JSON by Gson's default settings.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).personalDetailsV2(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback, as in the other checked submit methods.
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends resetPwdSms. The three code requests differ only in endpoint, and none
     * of them checks for specialCode.
     */
    public void requestResetPwdSmsCode(Context context, HpReqSmsInfo smsInfo, final ResUserInfoCallback resUserInfoCallback) {
        // The SMS info is sent as JSON, and the reply is parsed as HpResUserInfo, the same type
        // used by the login calls.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).resetPwdSms(smsInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                // Whether a code was actually sent has to be read from the body's fields by the
                // caller; null means either an error status or a failed call.
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends skipV1UserSendSms, with no session check.
     */
    public void requestSmsCode(Context context, HpReqSmsInfo smsInfo, final ResUserInfoCallback resUserInfoCallback) {
        // Identical to requestResetPwdSmsCode apart from the endpoint.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).skipV1UserSendSms(smsInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends skipV1UserSendVoiceCode, with no session check.
     */
    public void requestVoiceCode(Context context, HpReqSmsInfo smsInfo, final ResUserInfoCallback resUserInfoCallback) {
        // Identical to requestSmsCode apart from the endpoint, which asks for a voice code instead
        // of an SMS.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).skipV1UserSendVoiceCode(smsInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends submitFaceInfo with the session check. Unlike most methods it also guards a null
     * response and reports null through the callback in that case, so every path answers the
     * caller exactly once.
     */
    public void submitFaceInfo(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).submitFaceInfo(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                // The else branch below keeps the callback firing even in the null case, unlike
                // submitOcrInfo.
                if (response != null) {
                    HpBaseInfo info = response.body();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        // Redirect happens before the callback receives the body.
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    baseInfoCallback.onBaseInfo(response.body());
                } else {
                    baseInfoCallback.onBaseInfo(null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Uses HpApplication.appContext because there is no caller context. Both handlers are empty,
     * so the result, any specialCode and any failure are all ignored.
     */
    public void syncProductApps() {
        HpRequestManager.getInstance().buildRetrofit(HpApplication.appContext).create(HpApiService.class).mxProductAppSynchronization().enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {

            }
        });
    }


    /**
     * 重定向
     */
    public void redirectToLogin(Context mContext) {
        // Clears user data first, then casts the context to Activity to open the login screen and
        // finish the current one. A non-Activity context throws ClassCastException after the data
        // is already cleared, and the empty catch swallows it, so the session ends without
        // navigation.
        try {
            //重定向登录清除数据
            UserSessionUtils.clearUserData(mContext);
            //跳转
            ActivityUtils.startActivity((Activity) mContext, HpLoginGoActivity.class, null, false);
            ((Activity) mContext).finish();
        } catch (Exception e) {
        }
    }

    /**
     * The reply is parsed as HpResPersonInfo and handed over unchecked, with no specialCode
     * redirect.
     */
    public void updateAutoLoan(Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).updateAutoLoan(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                // Null here means an error status or an unparseable body; onFailure below covers
                // transport errors.
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * 压缩过后的JSON
     */
    public void submitUserInfo(final Context context, String jsonStr, final BaseInfoCallback baseInfoCallback) {
        // The JSON string is compressed to raw gzip bytes here. The request body is built from
        // those bytes, and buildAuthRetrofit labels them with Content-Encoding gzip so the server
        // knows to inflate them.
        byte[] compressed = DeviceUtils.gzipCompress(jsonStr);
        HpReqUserInfo reqInfo = new HpReqUserInfo();
        reqInfo.netState = String.valueOf(DeviceUtils.getNetworkClass(context));
        // This goes through buildAuthRetrofit, so the token comes from UserSessionUtils and appId
        // is the fixed value, not the current app ID.
        HpRequestManager.getInstance().buildAuthRetrofit(context).create(HpApiService.class).uploadRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressed)).enqueue(new Callback<HpBaseInfo>() {
            // The reply is plain JSON parsed by Gson, so the specialCode check works the same as
            // for uncompressed calls.
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // A specialCode reply on this upload clears the session and finishes the
                    // Activity before the callback sees the body.
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends submitUserInfo with the session check.
     */
    public void submitUserForm(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // Unlike submitUserInfo above, this sends the bean as plain JSON through buildRetrofit, so
        // it uses the app token or stored token and the current app ID.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).submitUserInfo(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                // Body reported after the optional redirect.
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends adsEvent and forgets it: there is no callback, and failures are dropped.
     */
    public void reportPoint(Context context, HpReqPointInfo pointInfo) {
        // The point bean is serialized as plain JSON; it is sent once with no retry.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).adsEvent(pointInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Sends fcmTokenAdd with no session check.
     */
    public void addFcmToken(Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        // Registering the FCM token does not clear the session on a specialCode reply; the caller
        // receives the body as-is.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).fcmTokenAdd(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                // The caller decides from the body whether the token was accepted.
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends one point to userActionRecordCollection after stamping it, and ignores the result.
     */
    public void reportPointWithTime(Context context, HpReqPointInfo pointInfo) {

        // Overwrites any eventTime the caller set with the current epoch milliseconds as a string,
        // and mutates the caller's object. A point stamped at 1700000000123 ms carries eventTime
        // "1700000000123".
        pointInfo.eventTime = String.valueOf(System.currentTimeMillis());

        // Same endpoint name as reportPointBatch, but this overload sends a single object instead
        // of a JSON array.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).userActionRecordCollection(pointInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 批量提交
     */
    public void reportPointBatch(Context context, List<HpReqPointInfo> points) {
        // Gson sends the list as a JSON array, and an empty list goes out as []. Unlike
        // reportPointWithTime, eventTime is not stamped here, so each point keeps whatever the
        // caller set.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).userActionRecordCollection(points).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {

            }
        });
    }


    /**
     * 压缩过后的JSON-另外一个请求
     */
    public void postRawJsonAlt(final Context context, String jsonStr, final BaseInfoCallback baseInfoCallback) {
        // This does the same compression and client as submitUserInfo; only the endpoint,
        // simplifyLoanAgreementBankSaveFile, differs.
        byte[] compressed = DeviceUtils.gzipCompress(jsonStr);
        HpReqUserInfo reqInfo = new HpReqUserInfo();
        reqInfo.netState = String.valueOf(DeviceUtils.getNetworkClass(context));
        HpRequestManager.getInstance().buildAuthRetrofit(context).create(HpApiService.class).simplifyLoanAgreementBankSaveFile(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressed)).enqueue(new Callback<HpBaseInfo>() {
            // Same handling as submitUserInfo: the reply is plain JSON, checked for specialCode,
            // then reported.
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends mxUserApplyAddAccount with no session check.
     */
    public void addBankCard(Context context, HpReqUserInfo reqUserInfo, final AddBankInfoCallback addBankInfoCallback) {
        // The add-account reply has its own type, HpAddBankInfo, and is reported without a session
        // check.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).mxUserApplyAddAccount(reqUserInfo).enqueue(new Callback<HpAddBankInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpAddBankInfo> call, Response<HpAddBankInfo> response) {
                // Callers read success from the body's fields; null covers both error status and
                // failure.
                addBankInfoCallback.onAddBankInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpAddBankInfo> call, Throwable t) {
                addBankInfoCallback.onAddBankInfo(null);
            }
        });
    }

    /**
     * Sends userApplyNow with the session check.
     */
    public void queryPersonInfo(Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        // Despite the name, this sends userApplyNow with the caller's bean.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).userApplyNow(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                HpResPersonInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // A specialCode reply ends the session before resPersonInfoCallback runs.
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends mxAuthenticate with the session check.
     */
    public void queryAuthStatus(Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        // Same shape as queryPersonInfo, only the endpoint differs.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).mxAuthenticate(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                HpResPersonInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends submitOcrInfo with the session check.
     */
    public void submitOcrInfo(final Context context, HpReqUserInfo reqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).submitOcrInfo(reqUserInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                // When response is null, no callback fires at all. Callers waiting on
                // baseInfoCallback get no answer in that case, unlike submitFaceInfo, which
                // reports null.
                if (response != null) {
                    // Read once for the code check; the callback gets the same parsed object.
                    HpBaseInfo info = response.body();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        // Redirect before callback.
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    baseInfoCallback.onBaseInfo(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                // Transport failure still reports null here, even though the null-response branch
                // above reports nothing.
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends passwordStatus with no session check.
     */
    public void queryPasswordStatus(Context context, HpReqSmsInfo smsInfo, final ResUserInfoCallback resUserInfoCallback) {
        // Takes the SMS bean and returns HpResUserInfo, like the code-request methods; the status
        // must be read from the body.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).passwordStatus(smsInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                // Passed through without a specialCode check.
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }


    /**
     * Sends mxUserApplyBankName with the session check, and guards a null response like
     * submitFaceInfo.
     */
    public void queryBankName(final Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).mxUserApplyBankName(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                // Unlike queryRelationOptions and parseMxCardField, a null response here is
                // reported to the callback as null.
                if (response != null) {
                    // Read once for the check; the callback receives the same object.
                    HpResPersonInfo info = response.body();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        // Redirect before callback.
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.body());
                } else {
                    // Keeps the single-answer rule: the callback fires once on every path.
                    resPersonInfoCallback.onResPersonInfo(null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends loanPayConfirmLoan with no session check.
     */
    public void confirmLoan(Context context, HpReqUserInfo reqUserInfo, final FacebaseCallback facebaseCallback) {
        // The confirm-loan reply is parsed as HpFacebase and passed on without a session check.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).loanPayConfirmLoan(reqUserInfo).enqueue(new Callback<HpFacebase>() {
            @Override
            public void onResponse(retrofit2.Call<HpFacebase> call, Response<HpFacebase> response) {
                // The callback sees the body unchanged, so any error code in it must be handled by
                // the caller.
                facebaseCallback.onFacebase(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpFacebase> call, Throwable t) {
                facebaseCallback.onFacebase(null);
            }
        });
    }


    /**
     * Sends mxStpCreateSPEIPayOrder with the session check.
     */
    public void createSpeiPayOrder(Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        // The SPEI order request is sent as JSON; the reply is HpResPersonInfo, checked for
        // specialCode.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).mxStpCreateSPEIPayOrder(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                HpResPersonInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    /**
     * Sends dictRelations, which takes no arguments, with the session check. As in
     * parseMxCardField, a null response leads to no callback at all.
     */
    public void queryRelationOptions(final Context context, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).dictRelations().enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                // With no else branch, a null response leaves the caller waiting.
                if (response != null) {
                    HpResPersonInfo info = response.body();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        // Redirect before callback.
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                // Transport failure does report null, unlike the null-response path.
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    /**
     * Sends getAliyunAcsInfo with no session check.
     */
    public void fetchOssConfig(Context context, ResOssCallback callback) {
        // The callback parameter is not declared final, but Java allows the anonymous class to use
        // it because it is effectively final.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).getAliyunAcsInfo().enqueue(new Callback<HpResOss>() {
            @Override
            public void onResponse(retrofit2.Call<HpResOss> call, Response<HpResOss> response) {
                // The OSS configuration is handed over without a code check; null means no usable
                // reply.
                callback.onResOss(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResOss> call, Throwable t) {
                callback.onResOss(null);
            }
        });
    }


    /**
     * This builder differs from buildRetrofit in four ways. Every request is marked
     * Content-Encoding gzip, so it fits only bodies that are already gzip-compressed. The appId is
     * always the fixed value and ignores the current app ID. The token comes from UserSessionUtils.
     * No deviceTs or deviceTz headers are sent.
     */
    public Retrofit buildAuthRetrofit(final Context context) {
        // Returns a new client per call, or null if building throws, in the same way as
        // buildRetrofit.
        Retrofit retrofit = null;
        try {
            // Every header is set in one builder chain, and each value is still read per request,
            // since the chain runs inside the interceptor.
            Interceptor headerInterceptor = chain -> {
                Request original = chain.request();
                // OkHttp does not compress request bodies by itself, so the gzip label here is
                // correct only because callers pass bytes from DeviceUtils.gzipCompress.
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Content-Encoding", "gzip")
                        .header("Accept", "application/json")
                        .header("appId", "YOUR_APP_ID")//商户定义的ID
                        .header("appVersion", DeviceUtils.getAppVersionTag(context))//app版本
                        .header("deviceIp", DeviceUtils.getIpAddress(context))//手机IP地址
                        .header("deviceId", DeviceUtils.getAdvertisingId(context))//手机唯一标识
                        .header("deviceModel", DeviceInfo.getModel())//手机型号
                        .header("deviceBrand", DeviceUtils.getBrand())//手机品牌
                        .header("requestMills", String.valueOf(System.currentTimeMillis()))
                        .header("token", UserSessionUtils.getUserToken(context))
                        .header("MS-Request-Id", UUID.randomUUID().toString().toUpperCase());
                // Keeps the original verb and body; only headers are added.
                requestBuilder.method(original.method(), original.body());
                Request request = requestBuilder.build();
                // The response is returned unchanged; the server's reply is not expected to be
                // gzip-labelled by this code.
                return chain.proceed(request);
            };

            // Same 40-second per-phase limits as buildRetrofit.
            final OkHttpClient pageClient = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();

            // Same base URL and Gson converter as buildRetrofit, so replies parse into the same
            // bean types.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .client(pageClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        } catch (Exception e) {
            // Failure is only printed, and null is returned.
            e.printStackTrace();
        }
        return retrofit;
    }

    /**
     * Sends authenticateKYCExpireInfo with no session check.
     */
    public void submitOcrExpInfo(Context context, HpReqUserInfo reqUserInfo, final OcrExpInfoCallback ocrExpInfoCallback) {
        // The KYC expiry reply has its own type, HpOcrExpInfo, and gets no session check.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).authenticateKYCExpireInfo(reqUserInfo).enqueue(new Callback<HpOcrExpInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpOcrExpInfo> call, Response<HpOcrExpInfo> response) {
                // Passed through unchanged.
                ocrExpInfoCallback.onOcrExpInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpOcrExpInfo> call, Throwable t) {
                ocrExpInfoCallback.onOcrExpInfo(null);
            }
        });
    }


    /**
     * Sends skipV1PwdLoginAndSetPwd with no session check.
     */
    public void loginAndSetPassword(Context context, HpReqUserInfo reqUserInfo, final ResUserInfoCallback resUserInfoCallback) {
        // Logs in and sets a password in one call; the reply is the same HpResUserInfo used by
        // passwordLogin.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).skipV1PwdLoginAndSetPwd(reqUserInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                // Any token in the reply is not stored here; the caller must save it for later
                // requests to carry it.
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends logout with the session check. Nothing local is cleared unless the reply carries
     * specialCode, so a normal logout depends on the caller clearing data.
     */
    public void logout(final Context context, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).logout().enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
                HpBaseInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // On specialCode, data is cleared and the Activity finished before the
                    // callback runs.
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends personalCenterMe with no session check.
     */
    public void queryMyName(Context context, final MyNameInfoCallback myNameInfoCallback) {
        // personalCenterMe takes no body; the user is identified only by the token header.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).personalCenterMe().enqueue(new Callback<HpMyNameInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpMyNameInfo> call, Response<HpMyNameInfo> response) {
                // Reported without a code check.
                myNameInfoCallback.onMyNameInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpMyNameInfo> call, Throwable t) {
                myNameInfoCallback.onMyNameInfo(null);
            }
        });
    }

    /**
     * Sends userApplyOrderStatus with the session check.
     */
    public void queryOrderStatus(final Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        // The order-status request is sent with the caller's bean and checked for specialCode.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).userApplyOrderStatus(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                HpResPersonInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    /**
     * Sends parseMXCardField with the session check. A null response produces no callback, as in
     * queryRelationOptions.
     */
    public void parseMxCardField(final Context context, HpReqUserInfo reqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).parseMXCardField(reqUserInfo).enqueue(new Callback<HpResPersonInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                // With no else branch, the callback does not fire when response is null.
                if (response != null) {
                    HpResPersonInfo info = response.body();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        // Redirect before callback.
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * 上报运行权限
     */
    public void uploadPermissions(Context context, HpReqPermissionInfo permissionInfo) {
        // Reports permission state and drops the reply: both handlers are empty, so no retry,
        // redirect or callback follows.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).getPermissionStatus(permissionInfo).enqueue(new Callback<HpBaseInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBaseInfo> call, Response<HpBaseInfo> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<HpBaseInfo> call, Throwable t) {
            }
        });
    }


    /**
     * 查询个人信息-没有参数
     */
    public void queryPersonInfoNoArgs(final Context context, final ResPersonInfoCallback resPersonInfoCallback) {
        // Sends dictPersonalDetails with the session check.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).dictPersonalDetails().enqueue(new Callback<HpResPersonInfo>() {
            // The callback fires after the optional redirect.
            @Override
            public void onResponse(retrofit2.Call<HpResPersonInfo> call, Response<HpResPersonInfo> response) {
                HpResPersonInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends mxProductAppList with no session check.
     */
    public void queryBankList(Context mContext, BankListInfoCallback mBankListInfoCallback) {
        // Despite the method name, this calls mxProductAppList; the reply is parsed as
        // HpBankListInfo.
        HpRequestManager.getInstance().buildRetrofit(mContext).create(HpApiService.class).mxProductAppList().enqueue(new Callback<HpBankListInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpBankListInfo> call, Response<HpBankListInfo> response) {
                // Passed through with no code check.
                mBankListInfoCallback.onBankListInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpBankListInfo> call, Throwable t) {
                mBankListInfoCallback.onBankListInfo(null);
            }
        });
    }


    /**
     * Sends skipV1PwdLogin with no session check.
     */
    public void passwordLogin(Context context, HpReqUserInfo reqUserInfo, final ResUserInfoCallback resUserInfoCallback) {
        // The login reply is passed on as-is; storing the returned token is up to the caller.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).skipV1PwdLogin(reqUserInfo).enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                // Null means an error status, a body that cannot be parsed, or nothing at all from
                // the server.
                resUserInfoCallback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends domainServiceVersion with the session check.
     */
    public void queryDataInfo(final Context context, final ResDataInfoCallback callback) {
        // domainServiceVersion takes no arguments; the reply is checked for specialCode.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).domainServiceVersion().enqueue(new Callback<HpResDataInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResDataInfo> call, Response<HpResDataInfo> response) {
                HpResDataInfo info = response.body();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    // Redirect before callback.
                    HpRequestManager.this.redirectToLogin(context);
                }
                callback.onResDataInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResDataInfo> call, Throwable t) {
                callback.onResDataInfo(null);
            }
        });
    }

    /**
     * Sends getVersion with no session check.
     */
    public void queryLatestVersion(Context context, final ResUserInfoCallback callback) {
        // getVersion takes no arguments; the version reply reuses HpResUserInfo as its type.
        HpRequestManager.getInstance().buildRetrofit(context).create(HpApiService.class).getVersion().enqueue(new Callback<HpResUserInfo>() {
            @Override
            public void onResponse(retrofit2.Call<HpResUserInfo> call, Response<HpResUserInfo> response) {
                // Passed through without a session check, so an expired session does not block the
                // version check.
                callback.onResUserInfo(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<HpResUserInfo> call, Throwable t) {
                callback.onResUserInfo(null);
            }
        });
    }
}
