/*
 * Declares the app's backend calls as a Retrofit interface: each method is a POST to a path
 * relative to the Retrofit base URL, and it returns a Call that sends nothing until it is executed
 * or enqueued. Request beans are serialized by the converter the Retrofit instance was built with,
 * while RequestBody parameters go out as given. Methods with no @Body send an empty POST body.
 * HpReqUserInfo is the body type for most calls, and HpBaseInfo is the most common response type.
 */
package com.mx.cymerex.service;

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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

public interface HpApiService {


    /**
     * Unlike the other calls, this one takes an HpReqPermissionInfo as its body.
     */
    @POST("data-service/api/app/v1/device/permission/status")
    Call<HpBaseInfo> getPermissionStatus(@Body HpReqPermissionInfo params);
    @POST("data-service/api/app/v1/authenticate/personalDetailsV2")
    Call<HpBaseInfo> personalDetailsV2(@Body HpReqUserInfo params);
    /**
     * Takes a raw RequestBody instead of a request bean, as simplifyLoanAgreementBankSaveFile also does.
     */
    @POST("data-service/api/app/v2/A8C8138BF33E47D20837B3B98D0FEEBP")
    Call<HpBaseInfo> uploadRequestBody(@Body RequestBody params);

    /**
     * Uses the same request bean and HpBaseInfo response as personalDetailsV2.
     */
    @POST("data-service/api/app/v1/authenticate/emeContacts")
    Call<HpBaseInfo> authenticateEmeContacts(@Body HpReqUserInfo params);

    /**
     * Shares its path with the overload below: this one sends a list of points, that one
     * a single point.
     */
    @POST("data-service/api/app/v1/userAction/recordCollection")
    Call<HpBaseInfo> userActionRecordCollection(@Body List<HpReqPointInfo> params) ;
    @POST("data-service/api/app/v1/userAction/recordCollection")
    Call<HpBaseInfo> userActionRecordCollection(@Body HpReqPointInfo params) ;

    //开始申请
    @POST("data-service/api/app/v1/userApply/applyNow")
    Call<HpResPersonInfo> userApplyNow(@Body HpReqUserInfo params);


    /**
     * The only call here whose response is parsed as HpFacebase.
     */
    @POST("data-service/api/app/v1/loanPay/confirmLoan")
    Call<HpFacebase> loanPayConfirmLoan(@Body HpReqUserInfo params);

    /**
     * Sends one HpReqPointInfo, the same body type as the single-point overload of
     * userActionRecordCollection, but to a different path.
     */
    @POST("data-service/api/app/v1/ads/event")
    Call<HpBaseInfo> adsEvent(@Body HpReqPointInfo params);


    /**
     * The paths under api/skip rather than api/app hold the login, SMS, voice code, password
     * status, version and install referrer calls.
     */
    @POST("data-service/api/skip/v1/pwd/login")
    Call<HpResUserInfo> skipV1PwdLogin(@Body HpReqUserInfo params);


    /**
     * Shares the HpResUserInfo response type with skipV1PwdLogin.
     */
    @POST("data-service/api/skip/v1/pwd/loginAndSetPwd")
    Call<HpResUserInfo> skipV1PwdLoginAndSetPwd(@Body HpReqUserInfo params);

    //获取短信
    @POST("data-service/api/skip/v1/user/sendSms")
    Call<HpResUserInfo> skipV1UserSendSms(@Body HpReqSmsInfo params);
    //重置密码的短信验证码
    @POST("data-service/api/app/v1/pwd/resetPwdSms")
    Call<HpResUserInfo> resetPwdSms(@Body HpReqSmsInfo params);

    //重置密码
    @POST("data-service/api/app/v1/pwd/resetPwd")
    Call<HpBaseInfo> resetPwd(@Body HpReqUserInfo params);

    @POST("data-service/api/app/v1/authenticate/questionnaire")
    Call<HpBaseInfo> authenticateQuestionnaire(@Body HpReqUserInfo params);
    @POST("data-service/api/app/v1/mxUserApply/bankName")
    Call<HpResPersonInfo> mxUserApplyBankName(@Body HpReqUserInfo params);
    @POST("data-service/api/app/v1/mxAuthenticate")
    Call<HpResPersonInfo> mxAuthenticate(@Body HpReqUserInfo params);
    /**
     * Answers with HpResPersonInfo, the same type as the bank name and authentication calls above
     * it.
     */
    @POST("data-service/api/app/v1/mx/stp/createSPEIPayOrder")
    Call<HpResPersonInfo> mxStpCreateSPEIPayOrder(@Body HpReqUserInfo params);


    //我的
    @POST("data-service/api/app/v1/personalCenter/me")
    Call<HpMyNameInfo> personalCenterMe();

    //个人详细信息的下拉
    @POST("data-service/api/app/v1/dict/personalDetails")
    Call<HpResPersonInfo> dictPersonalDetails();
    //获取家庭信息的下拉选
    @POST("data-service/api/app/v1/dict/relations")
    Call<HpResPersonInfo> dictRelations();

    //产品列表
    @POST("data-service/api/app/v1/mx/product/app/list")
    Call<HpBankListInfo> mxProductAppList();

    /**
     * Sends no body and reads back only HpBaseInfo.
     */
    @POST("data-service/api/app/v1/mx/product/app/synchronization")
    Call<HpBaseInfo> mxProductAppSynchronization();

    //获取订单的状态
    @POST("data-service/api/app/v1/userApply/orderStatus")
    Call<HpResPersonInfo> userApplyOrderStatus(@Body HpReqUserInfo params);


    /**
     * Returns only HpBaseInfo.
     */
    @POST("data-service/api/app/v1/mxKnowYourCustomer/submitOcrInfo")
    Call<HpBaseInfo> submitOcrInfo(@Body HpReqUserInfo params);

    /**
     * The parsed fields come back as HpResPersonInfo.
     */
    @POST("data-service/api/app/v1/mxKnowYourCustomer/parseMXCardField")
    Call<HpResPersonInfo> parseMXCardField(@Body HpReqUserInfo params);
    //oss信息
    @POST("data-service/api/app/v2/knowYourCustomer/getAliyunAcsInfo")
    Call<HpResOss> getAliyunAcsInfo();
    //上传闪验认证信息
    @POST("data-service/api/app/v1/mxKnowYourCustomer/submitFaceInfo")
    Call<HpBaseInfo> submitFaceInfo(@Body HpReqUserInfo params);
    /**
     * The only call here answered with HpResDataListInfo; it sends no body.
     */
    @POST("data-service/api/app/v1/repayPlan/lsOrders")
    Call<HpResDataListInfo> repayPlanLsOrders();


    //fcm/token/add :保存fcmToken
    @POST("data-service/api/app/v1/fcm/token/add")
    Call<HpBaseInfo> fcmTokenAdd(@Body HpReqUserInfo params);


    //保存客户银行卡
    @POST("data-service/api/app/v1/mxUserApply/addAccount")
    Call<HpAddBankInfo> mxUserApplyAddAccount(@Body HpReqUserInfo params);


    //退出登录
    @POST("data-service/api/app/v1/user/logout")
    Call<HpBaseInfo> logout();

    //查询最新版本
    @POST("data-service/api/skip/app/v1/version")
    Call<HpResUserInfo> getVersion();

    /**
     * Takes an HpReqUserInfo body and answers with HpResDataInfo, the same response type that
     * domainServiceVersion returns without a body.
     */
    @POST("data-service/api/skip/app/install/referrer")
    Call<HpResDataInfo> findGoogleReferrer(@Body HpReqUserInfo params);


    @POST("data-service/api/app/v1/domainService")
    Call<HpResDataInfo> domainServiceVersion();

    /**
     * Takes the same HpReqSmsInfo body and HpResUserInfo response as skipV1UserSendSms.
     */
    @POST("data-service/api/skip/v1/user/sendVoiceCode")
    Call<HpResUserInfo> skipV1UserSendVoiceCode(@Body HpReqSmsInfo params);
    /**
     * Because the RequestBody bypasses the converter, the caller must set its content type and
     * encoding, for example when building a multipart form.
     */
    @POST("data-service/api/app/v2/S6D8F2FF892B4B57D55F9912D5EED22S")
    Call<HpBaseInfo> simplifyLoanAgreementBankSaveFile(@Body RequestBody params);
    /**
     * Takes an HpReqUserInfo bean, unlike the two RequestBody uploads.
     */
    @POST("data-service/api/app/v1/IDF1EEEC8F76D26FABDF4970BC2BBD8F")
    Call<HpBaseInfo> submitUserInfo(@Body HpReqUserInfo params);
    //检查密码状态
    @POST("data-service/api/skip/v1/pwd/status")
    Call<HpResUserInfo> passwordStatus(@Body HpReqSmsInfo params);
    //修改产品自动贷状态
    @POST("data-service/api/app/v1/personalCenter/updateAutoLoan")
    Call<HpResPersonInfo> updateAutoLoan(@Body HpReqUserInfo params);
    //检查KYC信息
    @POST("data-service/api/app/v1/authenticate/kycExpireInfo")
    Call<HpOcrExpInfo> authenticateKYCExpireInfo(@Body HpReqUserInfo params);
}
