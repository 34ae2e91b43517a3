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

import d.a0;
import d.b0;
import d.u;
import d.v;
import d.x;

import g.e_2;
import g.p;
import g.q;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Singleton holding one method per endpoint. Results are handed to the given callbacks, and null
 * is passed whenever the call fails.
 */
public class HpRequestManager {
    private static HpRequestManager instance;

    /**
     * Synchronized so threads racing on the first call all receive the same instance. The instance
     * is never reset.
     */
    public static synchronized HpRequestManager getInstance() {
        if (instance == null) {
            instance = new HpRequestManager();
        }
        return instance;
    }

    /**
     * Sends submitQuestionnaire. A body whose code equals StorageKeys.specialCode ends the session
     * before the callback runs, and the context must be an Activity for that redirect to work.
     */
    public void postWithSessionCheck(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitQuestionnaire(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                // The null check matters because response.a() can be null. Reading code on a null
                // value would throw inside the handler.
                HpBaseInfo HpBaseInfo = response.a();
                //服务器拦截问题
                if (HpBaseInfo != null && HpBaseInfo.code.equals(StorageKeys.specialCode)) {
                    // The redirect runs before the callback, so the callback still fires while the
                    // Activity is already finishing. Callers should not assume their screen is
                    // still active.
                    HpRequestManager.this.redirectToLogin(context);
                }
                // The callback gets null both when the call fails and when the parsed value is
                // null, so callers cannot tell the two cases apart.
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                // The Throwable is dropped; callers only see null.
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends getInstallReferrer. There is no session check, so a specialCode body reaches the
     * callback without a redirect.
     */
    public void requestData(final Context context, HpReqUserInfo HpReqUserInfo, final ResDataInfoCallback callback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getInstallReferrer(HpReqUserInfo).c0(new e_2<HpResDataInfo>() {
            @Override
            public void a(g.c_2<HpResDataInfo> call, p<HpResDataInfo> response) {
                callback.onResDataInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResDataInfo> call, Throwable t) {
                callback.onResDataInfo(null);
            }
        });
    }

    /**
     * Sends listRepayOrders, with the same session check and redirect as postWithSessionCheck.
     */
    public void requestDataList(final Context context, final ResDataListInfoCallback callback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).listRepayOrders().c0(new e_2<HpResDataListInfo>() {
            @Override
            public void a(g.c_2<HpResDataListInfo> call, p<HpResDataListInfo> response) {
                HpResDataListInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                callback.onResDataListInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResDataListInfo> call, Throwable t) {
                callback.onResDataListInfo(null);
            }
        });
    }


    /**
     * A new client is built on every call; nothing is cached in the singleton. If building throws,
     * the exception is only printed and null is returned.
     */
    public q buildRetrofit(final Context context) {
        q retrofit = null;
        try {
            // The interceptor runs once for every request, so the clock, request ID, device values
            // and token are read when each request goes out, not when the client is built.
            u headerInterceptor = chain -> {
                a0 original = chain.e();
                a0.a_2 requestBuilder = original.g()
                        .g("Content-Type", "application/json")
                        .g("Accept", "application/json");

                // appId 优先取客户 ID，否则使用默认值
                String appId = HpApplication.getInstance().getCustomerId();
                // Both branches set the appId header, so every request carries one. The customer
                // ID wins when non-empty; otherwise the fixed value is sent.
                if (TextUtils.isEmpty(appId)) {
                    appId = "YOUR_APP_ID";//商户ID
                    requestBuilder.g("appId", appId);
                } else {
                    requestBuilder.g("appId", appId);
                }

                requestBuilder.g("appVersion", DeviceUtils.getAppVersionTag(context));//app版本
                requestBuilder.g("deviceIp", DeviceUtils.getIpAddress2(context));//手机IP地址
                String gAdvertisingId = DeviceUtils.getAdvertisingId(context);
                requestBuilder.g("deviceId", gAdvertisingId);//手机唯一标识
                requestBuilder.g("deviceModel", DeviceInfo.getModel());//手机型号
                requestBuilder.g("deviceBrand", DeviceUtils.getBrand());//手机品牌
                // requestMills and deviceTs each read the clock separately, so the two can differ
                // by a millisecond or more. Both are epoch milliseconds as decimal strings.
                requestBuilder.g("requestMills", String.valueOf(System.currentTimeMillis()));
                requestBuilder.g("deviceTs", String.valueOf(System.currentTimeMillis()));
                requestBuilder.g("deviceTz", DeviceInfo.getTimeZoneId());
                // Each request gets a fresh random UUID in upper case: 36 characters including
                // four hyphens.
                requestBuilder.g("MS-Request-Id", UUID.randomUUID().toString().toUpperCase());
                // The token header comes from the loan ID when it is non-empty, otherwise from the
                // token in the user info stored as JSON under StorageKeys.userInfoKey. If neither
                // is available, or the stored JSON parses to null, no token header is sent at all.
                String loanId = HpApplication.getInstance().getLoanId();
                if (TextUtils.isEmpty(loanId)) {
                    String unicode = PrefsUtils.getString(context, StorageKeys.userInfoKey);
                    if (!TextUtils.isEmpty(unicode)) {
                        HpResUserInfo.Data userInfo = (HpResUserInfo.Data) JsonUtil.fromJson(unicode, HpResUserInfo.Data.class);
                        if (userInfo != null) {
                            requestBuilder.g("token", userInfo.token);
                        }
                    }
                } else {
                    requestBuilder.g("token", loanId);
                }

                requestBuilder.i(original.f(), original.a());
                a0 request = requestBuilder.b();
                return chain.d(request);
            };

            // All three timeout settings are 40 seconds and are set independently; changing one
            // leaves the others as they are.
            final x pageClient = new x.b_2()
                    .a(headerInterceptor)
                    .d(40, TimeUnit.SECONDS)
                    .j(40, TimeUnit.SECONDS)
                    .l(40, TimeUnit.SECONDS)
                    .b();

            retrofit = new q.b_2()
                    .b(ApiConfig.baseUrl)
                    .g(pageClient)
                    .a(g.t.a.a_2.d())
                    .e();
        } catch (Exception e) {
            // Retrofit stays null here, so this method returns null.
            e.printStackTrace();
        }
        return retrofit;
    }


    /**
     * Sends resetPassword with no session check.
     */
    public void submitSimple(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).resetPassword(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }


    /**
     * Sends submitEmergencyContacts with the session check.
     */
    public void submitWithSessionCheck(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitEmergencyContacts(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }


    /**
     * Sends submitPersonalDetailsV2 with the session check.
     */
    public void updateWithSessionCheck(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitPersonalDetailsV2(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo HpBaseInfo = response.a();
                //服务器拦截问题
                if (HpBaseInfo != null && HpBaseInfo.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends resetPasswordSms. The three requestSmsCode methods differ only in endpoint, and none
     * of them checks for specialCode.
     */
    public void requestSmsCodeA(Context context, HpReqSmsInfo HpReqSmsInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).resetPasswordSms(HpReqSmsInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends sendSms, with no session check.
     */
    public void requestSmsCodeB(Context context, HpReqSmsInfo HpReqSmsInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).sendSms(HpReqSmsInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends sendVoiceCode, with no session check.
     */
    public void requestSmsCodeC(Context context, HpReqSmsInfo HpReqSmsInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).sendVoiceCode(HpReqSmsInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends submitFaceInfo with the session check.
     */
    public void submitUserAction(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitFaceInfo(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                // A null response is reported to the callback as null rather than skipped.
                if (response != null) {
                    HpBaseInfo HpBaseInfo = response.a();
                    //服务器拦截问题
                    if (HpBaseInfo != null && HpBaseInfo.code.equals(StorageKeys.specialCode)) {
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    baseInfoCallback.onBaseInfo(response.a());
                } else {
                    baseInfoCallback.onBaseInfo(null);
                }
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Uses the application context, so this can run without an Activity. The result and any
     * failure are ignored.
     */
    public void sendHeartbeat() {
        HpRequestManager.getInstance().buildRetrofit(HpApplication.appContext).d(HpApiService.class).syncProducts().c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {

            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {

            }
        });
    }


    /**
     * 重定向
     */
    public void redirectToLogin(Context mContext) {
        // The stored user data is cleared before the cast to Activity. With a Context that is not
        // an Activity the cast throws after the clearing, the empty catch swallows it, and the
        // session ends with no navigation and no error.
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
     * Sends updateAutoLoan with no session check.
     */
    public void queryPersonInfoList(Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).updateAutoLoan(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * 压缩过后的JSON
     */
    public void submitUserInfo(final Context context, String jsonStr, final BaseInfoCallback baseInfoCallback) {
        // The JSON string is gzip-compressed before sending. The body is still labelled
        // application/json, and buildAuthRetrofit adds the gzip Content-Encoding header that goes
        // with it.
        byte[] compressed = DeviceUtils.gzipCompress(jsonStr);
        HpReqUserInfo reqInfo = new HpReqUserInfo();
        reqInfo.netState = String.valueOf(DeviceUtils.getNetworkClass(context));
        // This goes through buildAuthRetrofit, so the token comes from UserSessionUtils and appId
        // is the fixed value, not the customer ID.
        HpRequestManager.getInstance().buildAuthRetrofit(context).d(HpApiService.class).uploadEncryptedForm(b0.d(v.c("application/json; charset=utf-8"), compressed)).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends submitProtectedInfo with the session check.
     */
    public void submitUserForm(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitProtectedInfo(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends reportAdEvent and forgets it: there is no callback, and failures are dropped.
     */
    public void reportPoint(Context context, HpReqPointInfo HpReqPointInfo) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).reportAdEvent(HpReqPointInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {

            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Sends submitUserData with no session check.
     */
    public void submitBaseInfo(Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitUserData(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    public void reportPointWithTime(Context context, HpReqPointInfo HpReqPointInfo) {

        // This overwrites eventTime on the caller's object with the current epoch milliseconds
        // before sending. Any value the caller set is lost, and the object stays changed after the
        // call.
        HpReqPointInfo.eventTime = String.valueOf(System.currentTimeMillis());

        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).recordCollection(HpReqPointInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {

            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 批量提交
     */
    public void reportPointBatch(Context context, List<HpReqPointInfo> points) {
        // The whole list goes out in one request with no size check; an empty list is sent as is.
        // There is no callback, so a failed batch is dropped silently.
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).recordCollectionBatch(points).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {

            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {

            }
        });
    }


    /**
     * 压缩过后的JSON-另外一个请求
     */
    public void postRawJsonAlt(final Context context, String jsonStr, final BaseInfoCallback baseInfoCallback) {
        // This does the same compression and client as submitUserInfo; only the endpoint,
        // uploadEncryptedPayload, differs.
        byte[] compressed = DeviceUtils.gzipCompress(jsonStr);
        HpReqUserInfo reqInfo = new HpReqUserInfo();
        reqInfo.netState = String.valueOf(DeviceUtils.getNetworkClass(context));
        HpRequestManager.getInstance().buildAuthRetrofit(context).d(HpApiService.class).uploadEncryptedPayload(b0.d(v.c("application/json; charset=utf-8"), compressed)).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends addBankAccount with no session check.
     */
    public void addBankCard(Context context, HpReqUserInfo HpReqUserInfo, final AddBankInfoCallback addBankInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).addBankAccount(HpReqUserInfo).c0(new e_2<HpAddBankInfo>() {
            @Override
            public void a(g.c_2<HpAddBankInfo> call, p<HpAddBankInfo> response) {
                addBankInfoCallback.onAddBankInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpAddBankInfo> call, Throwable t) {
                addBankInfoCallback.onAddBankInfo(null);
            }
        });
    }

    /**
     * Sends applyNow with the session check.
     */
    public void queryPersonInfo(Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).applyNow(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                HpResPersonInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends authenticate with the session check.
     */
    public void queryPersonInfoByRule(Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).authenticate(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                HpResPersonInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    public void submitLoanApplication(final Context context, HpReqUserInfo HpReqUserInfo, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).submitOcrInfo(HpReqUserInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                // When response is null, no callback fires at all. Callers waiting on
                // baseInfoCallback get no answer in that case, unlike submitUserAction, which
                // reports null.
                if (response != null) {
                    HpBaseInfo info = response.a();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    baseInfoCallback.onBaseInfo(response.a());
                }
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends getPasswordStatus with no session check.
     */
    public void verifySmsCode(Context context, HpReqSmsInfo HpReqSmsInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getPasswordStatus(HpReqSmsInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }


    public void queryUserStatus(final Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).queryBankName(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                // Unlike queryCurrentPerson and queryPersonInfoOptional, a null response here is
                // reported to the callback as null.
                if (response != null) {
                    HpResPersonInfo info = response.a();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.a());
                } else {
                    resPersonInfoCallback.onResPersonInfo(null);
                }
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends confirmLoan with no session check.
     */
    public void queryFacebase(Context context, HpReqUserInfo HpReqUserInfo, final FacebaseCallback facebaseCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).confirmLoan(HpReqUserInfo).c0(new e_2<HpFacebase>() {
            @Override
            public void a(g.c_2<HpFacebase> call, p<HpFacebase> response) {
                facebaseCallback.onFacebase(response.a());
            }

            @Override
            public void b(g.c_2<HpFacebase> call, Throwable t) {
                facebaseCallback.onFacebase(null);
            }
        });
    }


    /**
     * Sends createSpeiPayOrder with the session check.
     */
    public void queryPersonDetail(Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).createSpeiPayOrder(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                HpResPersonInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    public void queryCurrentPerson(final Context context, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getRelationsDict().c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                // When response is null, the callback is not invoked.
                if (response != null) {
                    HpResPersonInfo info = response.a();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.a());
                }
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    /**
     * Sends getOssCredentials with no session check.
     */
    public void fetchOssConfig(Context context, ResOssCallback callback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getOssCredentials().c0(new e_2<HpResOss>() {
            @Override
            public void a(g.c_2<HpResOss> call, p<HpResOss> response) {
                callback.onResOss(response.a());
            }

            @Override
            public void b(g.c_2<HpResOss> call, Throwable t) {
                callback.onResOss(null);
            }
        });
    }


    /**
     * This builder differs from buildRetrofit in four ways. Every request is marked
     * Content-Encoding gzip, so it fits only bodies that are already gzip-compressed. The appId is
     * always the fixed value and ignores the customer ID. The token comes from UserSessionUtils.
     * No deviceTs or deviceTz headers are sent.
     */
    public q buildAuthRetrofit(final Context context) {
        q retrofit = null;
        try {
            u headerInterceptor = chain -> {
                a0 original = chain.e();
                a0.a_2 requestBuilder = original.g()
                        .g("Content-Type", "application/json")
                        .g("Content-Encoding", "gzip")
                        .g("Accept", "application/json")
                        .g("appId", "YOUR_APP_ID")//商户定义的ID
                        .g("appVersion", DeviceUtils.getAppVersionTag(context))//app版本
                        .g("deviceIp", DeviceUtils.getIpAddress2(context))//手机IP地址
                        .g("deviceId", DeviceUtils.getAdvertisingId(context))//手机唯一标识
                        .g("deviceModel", DeviceInfo.getModel())//手机型号
                        .g("deviceBrand", DeviceUtils.getBrand())//手机品牌
                        .g("requestMills", String.valueOf(System.currentTimeMillis()))
                        .g("token", UserSessionUtils.getUserToken(context))
                        .g("MS-Request-Id", UUID.randomUUID().toString().toUpperCase());
                requestBuilder.i(original.f(), original.a());
                a0 request = requestBuilder.b();
                return chain.d(request);
            };

            // These are the same three 40-second settings as in buildRetrofit. Keep the two
            // builders in step when changing them.
            final x pageClient = new x.b_2()
                    .a(headerInterceptor)
                    .d(40, TimeUnit.SECONDS)
                    .j(40, TimeUnit.SECONDS)
                    .l(40, TimeUnit.SECONDS)
                    .b();

            retrofit = new q.b_2()
                    .b(ApiConfig.baseUrl)
                    .g(pageClient)
                    .a(g.t.a.a_2.d())
                    .e();
        } catch (Exception e) {
            // Retrofit stays null here, so this method returns null.
            e.printStackTrace();
        }
        return retrofit;
    }

    /**
     * Sends queryOcrExpInfo with no session check.
     */
    public void submitOcrExpInfo(Context context, HpReqUserInfo HpReqUserInfo, final OcrExpInfoCallback ocrExpInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).queryOcrExpInfo(HpReqUserInfo).c0(new e_2<HpOcrExpInfo>() {
            @Override
            public void a(g.c_2<HpOcrExpInfo> call, p<HpOcrExpInfo> response) {
                ocrExpInfoCallback.onOcrExpInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpOcrExpInfo> call, Throwable t) {
                ocrExpInfoCallback.onOcrExpInfo(null);
            }
        });
    }


    /**
     * Sends loginAndSetPassword with no session check.
     */
    public void queryUserInfo(Context context, HpReqUserInfo HpReqUserInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).loginAndSetPassword(HpReqUserInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends logout. A specialCode body still triggers the redirect before the callback runs.
     */
    public void queryLoginState(final Context context, final BaseInfoCallback baseInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).logout().c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
                HpBaseInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                baseInfoCallback.onBaseInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
                baseInfoCallback.onBaseInfo(null);
            }
        });
    }

    /**
     * Sends getMyProfile with no session check.
     */
    public void queryMyName(Context context, final MyNameInfoCallback myNameInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getMyProfile().c0(new e_2<HpMyNameInfo>() {
            @Override
            public void a(g.c_2<HpMyNameInfo> call, p<HpMyNameInfo> response) {
                myNameInfoCallback.onMyNameInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpMyNameInfo> call, Throwable t) {
                myNameInfoCallback.onMyNameInfo(null);
            }
        });
    }

    /**
     * Sends getOrderStatus with the session check.
     */
    public void queryPersonInfoV2(final Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getOrderStatus(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                HpResPersonInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }

    public void queryPersonInfoOptional(final Context context, HpReqUserInfo HpReqUserInfo, final ResPersonInfoCallback resPersonInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).parseCardField(HpReqUserInfo).c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                // When response is null, the callback is not invoked.
                if (response != null) {
                    HpResPersonInfo info = response.a();
                    //服务器拦截问题
                    if (info != null && info.code.equals(StorageKeys.specialCode)) {
                        HpRequestManager.this.redirectToLogin(context);
                    }
                    resPersonInfoCallback.onResPersonInfo(response.a());
                }
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * 上报运行权限
     */
    public void uploadPermissions(Context context, HpReqPermissionInfo HpReqPermissionInfo) {
        // Sends getPermissionStatus and forgets it. Both handlers are empty, so failures are not
        // reported.
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getPermissionStatus(HpReqPermissionInfo).c0(new e_2<HpBaseInfo>() {
            @Override
            public void a(g.c_2<HpBaseInfo> call, p<HpBaseInfo> response) {
            }

            @Override
            public void b(g.c_2<HpBaseInfo> call, Throwable t) {
            }
        });
    }


    /**
     * 查询个人信息-没有参数
     */
    public void queryPersonInfoNoArgs(final Context context, final ResPersonInfoCallback resPersonInfoCallback) {
        // Sends getPersonalDetailsDict with the session check.
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getPersonalDetailsDict().c0(new e_2<HpResPersonInfo>() {
            @Override
            public void a(g.c_2<HpResPersonInfo> call, p<HpResPersonInfo> response) {
                HpResPersonInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                resPersonInfoCallback.onResPersonInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResPersonInfo> call, Throwable t) {
                resPersonInfoCallback.onResPersonInfo(null);
            }
        });
    }


    /**
     * Sends getProductList with no session check.
     */
    public void queryBankList(Context mContext, BankListInfoCallback mBankListInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(mContext).d(HpApiService.class).getProductList().c0(new e_2<HpBankListInfo>() {
            @Override
            public void a(g.c_2<HpBankListInfo> call, p<HpBankListInfo> response) {
                mBankListInfoCallback.onBankListInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpBankListInfo> call, Throwable t) {
                mBankListInfoCallback.onBankListInfo(null);
            }
        });
    }


    /**
     * Sends loginWithPassword with no session check.
     */
    public void queryUserInfoAction(Context context, HpReqUserInfo HpReqUserInfo, final ResUserInfoCallback resUserInfoCallback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).loginWithPassword(HpReqUserInfo).c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                resUserInfoCallback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                resUserInfoCallback.onResUserInfo(null);
            }
        });
    }

    /**
     * Sends getDomainService with the session check.
     */
    public void queryDataInfo(final Context context, final ResDataInfoCallback callback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getDomainService().c0(new e_2<HpResDataInfo>() {
            @Override
            public void a(g.c_2<HpResDataInfo> call, p<HpResDataInfo> response) {
                HpResDataInfo info = response.a();
                //服务器拦截问题
                if (info != null && info.code.equals(StorageKeys.specialCode)) {
                    HpRequestManager.this.redirectToLogin(context);
                }
                callback.onResDataInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResDataInfo> call, Throwable t) {
                callback.onResDataInfo(null);
            }
        });
    }

    /**
     * Sends getAppVersion with no session check.
     */
    public void queryUserDetail(Context context, final ResUserInfoCallback callback) {
        HpRequestManager.getInstance().buildRetrofit(context).d(HpApiService.class).getAppVersion().c0(new e_2<HpResUserInfo>() {
            @Override
            public void a(g.c_2<HpResUserInfo> call, p<HpResUserInfo> response) {
                callback.onResUserInfo(response.a());
            }

            @Override
            public void b(g.c_2<HpResUserInfo> call, Throwable t) {
                callback.onResUserInfo(null);
            }
        });
    }
}
