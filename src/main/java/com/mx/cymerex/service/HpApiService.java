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

import d.b0;

import g.c_2;
import g.u.a_2;
import g.u.n;

import java.util.List;

/**
 * Every path starts with data-service/api/ and has no leading slash. Login, SMS, voice code,
 * password status, version and install referrer sit under skip; the rest sit under app.
 */
public interface HpApiService {


    /**
     * Takes an HpReqPermissionInfo; the reply is read only as HpBaseInfo.
     */
    @n("data-service/api/app/v1/device/permission/status")
    c_2<HpBaseInfo> getPermissionStatus(@a_2 HpReqPermissionInfo params);
    @n("data-service/api/app/v1/authenticate/personalDetailsV2")
    c_2<HpBaseInfo> personalDetailsV2(@a_2 HpReqUserInfo params);
    /**
     * Takes a raw b0 instead of a request bean, as simplifyLoanAgreementBankSaveFile also does.
     */
    @n("data-service/api/app/v2/A8C8138BF33E47D20837B3B98D0FEEBP")
    c_2<HpBaseInfo> uploadRequestBody(@a_2 b0 params);

    @n("data-service/api/app/v1/authenticate/emeContacts")
    c_2<HpBaseInfo> authenticateEmeContacts(@a_2 HpReqUserInfo params);

    /**
     * Shares its path with userActionRecordCollection2: this one sends a list of points, that one
     * a single point.
     */
    @n("data-service/api/app/v1/userAction/recordCollection")
    c_2<HpBaseInfo> userActionRecordCollection(@a_2 List<HpReqPointInfo> params) ;
    @n("data-service/api/app/v1/userAction/recordCollection")
    c_2<HpBaseInfo> userActionRecordCollection2(@a_2 HpReqPointInfo params) ;

    //开始申请
    @n("data-service/api/app/v1/userApply/applyNow")
    c_2<HpResPersonInfo> userApplyNow(@a_2 HpReqUserInfo params);


    /**
     * confirmLoan is the only endpoint here that replies with HpFacebase.
     */
    @n("data-service/api/app/v1/loanPay/confirmLoan")
    c_2<HpFacebase> loanPayConfirmLoan(@a_2 HpReqUserInfo params);

    /**
     * Uses the same HpReqPointInfo bean as the recordCollection calls.
     */
    @n("data-service/api/app/v1/ads/event")
    c_2<HpBaseInfo> adsEvent(@a_2 HpReqPointInfo params);


    /**
     * The login, SMS, voice-code, password-status and version calls all reply with HpResUserInfo.
     */
    @n("data-service/api/skip/v1/pwd/login")
    c_2<HpResUserInfo> skipV1PwdLogin(@a_2 HpReqUserInfo params);


    /**
     * Same request and reply types as skipV1PwdLogin; only the path differs.
     */
    @n("data-service/api/skip/v1/pwd/loginAndSetPwd")
    c_2<HpResUserInfo> skipV1PwdLoginAndSetPwd(@a_2 HpReqUserInfo params);

    //获取短信
    @n("data-service/api/skip/v1/user/sendSms")
    c_2<HpResUserInfo> skipV1UserSendSms(@a_2 HpReqSmsInfo params);
    //重置密码的短信验证码
    @n("data-service/api/app/v1/pwd/resetPwdSms")
    c_2<HpResUserInfo> resetPwdSms(@a_2 HpReqSmsInfo params);

    //重置密码
    @n("data-service/api/app/v1/pwd/resetPwd")
    c_2<HpBaseInfo> resetPwd(@a_2 HpReqUserInfo params);

    @n("data-service/api/app/v1/authenticate/questionnaire")
    c_2<HpBaseInfo> authenticateQuestionnaire(@a_2 HpReqUserInfo params);
    /**
     * bankName, mxAuthenticate and createSPEIPayOrder all reply with HpResPersonInfo.
     */
    @n("data-service/api/app/v1/mxUserApply/bankName")
    c_2<HpResPersonInfo> mxUserApplyBankName(@a_2 HpReqUserInfo params);
    @n("data-service/api/app/v1/mxAuthenticate")
    c_2<HpResPersonInfo> mxAuthenticate(@a_2 HpReqUserInfo params);
    @n("data-service/api/app/v1/mx/stp/createSPEIPayOrder")
    c_2<HpResPersonInfo> mxStpCreateSPEIPayOrder(@a_2 HpReqUserInfo params);


    //我的
    @n("data-service/api/app/v1/personalCenter/me")
    c_2<HpMyNameInfo> personalCenterMe();

    //个人详细信息的下拉
    @n("data-service/api/app/v1/dict/personalDetails")
    c_2<HpResPersonInfo> dictPersonalDetails();
    //获取家庭信息的下拉选
    @n("data-service/api/app/v1/dict/relations")
    c_2<HpResPersonInfo> dictRelations();

    //产品列表
    @n("data-service/api/app/v1/mx/product/app/list")
    c_2<HpBankListInfo> mxProductAppList();

    /**
     * Takes no parameters and reads only HpBaseInfo back.
     */
    @n("data-service/api/app/v1/mx/product/app/synchronization")
    c_2<HpBaseInfo> mxProductAppSynchronization();

    //获取订单的状态
    @n("data-service/api/app/v1/userApply/orderStatus")
    c_2<HpResPersonInfo> userApplyOrderStatus(@a_2 HpReqUserInfo params);


    /**
     * Maps to submitOcrInfo and returns only HpBaseInfo.
     */
    @n("data-service/api/app/v1/mxKnowYourCustomer/submitOcrInfo")
    c_2<HpBaseInfo> getOcrInfo(@a_2 HpReqUserInfo params);

    /**
     * Maps to parseMXCardField; the parsed fields come back as HpResPersonInfo.
     */
    @n("data-service/api/app/v1/mxKnowYourCustomer/parseMXCardField")
    c_2<HpResPersonInfo> purseMXCardField(@a_2 HpReqUserInfo params);
    //oss信息
    @n("data-service/api/app/v2/knowYourCustomer/getAliyunAcsInfo")
    c_2<HpResOss> getAliyunAcsInfo();
    //上传闪验认证信息
    @n("data-service/api/app/v1/mxKnowYourCustomer/submitFaceInfo")
    c_2<HpBaseInfo> submitFaceInfo(@a_2 HpReqUserInfo params);
    /**
     * Takes no parameters and is the only call that returns HpResDataListInfo.
     */
    @n("data-service/api/app/v1/repayPlan/lsOrders")
    c_2<HpResDataListInfo> repayPlanLsOrders();


    //fcm/token/add :保存fcmToken
    @n("data-service/api/app/v1/fcm/token/add")
    c_2<HpBaseInfo> fcmTokenAdd(@a_2 HpReqUserInfo params);


    //保存客户银行卡
    @n("data-service/api/app/v1/mxUserApply/addAccount")
    c_2<HpAddBankInfo> mxUserApplyAddAccount(@a_2 HpReqUserInfo params);


    //退出登录
    @n("data-service/api/app/v1/user/logout")
    c_2<HpBaseInfo> logout();

    //查询最新版本
    @n("data-service/api/skip/app/v1/version")
    c_2<HpResUserInfo> getVersion();

    /**
     * findGoogleReferrer and domainServiceVersion are the two calls that reply with HpResDataInfo.
     */
    @n("data-service/api/skip/app/install/referrer")
    c_2<HpResDataInfo> findGoogleReferrer(@a_2 HpReqUserInfo params);


    @n("data-service/api/app/v1/domainService")
    c_2<HpResDataInfo> domainServiceVersion();

    /**
     * Uses the same HpReqSmsInfo request and HpResUserInfo reply as skipV1UserSendSms.
     */
    @n("data-service/api/skip/v1/user/sendVoiceCode")
    c_2<HpResUserInfo> skipV1UserSendVoiceCode(@a_2 HpReqSmsInfo params);
    @n("data-service/api/app/v2/S6D8F2FF892B4B57D55F9912D5EED22S")
    c_2<HpBaseInfo> simplifyLoanAgreementBankSaveFile(@a_2 b0 params);
    /**
     * Takes HpReqUserInfo like personalDetailsV2, but reads back only HpBaseInfo.
     */
    @n("data-service/api/app/v1/IDF1EEEC8F76D26FABDF4970BC2BBD8F")
    c_2<HpBaseInfo> submitUserInfo(@a_2 HpReqUserInfo params);
    //检查密码状态
    @n("data-service/api/skip/v1/pwd/status")
    c_2<HpResUserInfo> passwordStatus(@a_2 HpReqSmsInfo params);
    //修改产品自动贷状态
    @n("data-service/api/app/v1/personalCenter/updateAutoLoan")
    c_2<HpResPersonInfo> applyAutoLoanNow(@a_2 HpReqUserInfo params);
    //检查KYC信息
    @n("data-service/api/app/v1/authenticate/kycExpireInfo")
    c_2<HpOcrExpInfo> authenticateKYCExpireInfo(@a_2 HpReqUserInfo params);
}
