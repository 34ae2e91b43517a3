/*
 * Gathers user profile, contact, employer, bank, device, repayment, payment-result and login
 * fields into one mutable request object. Every field is public, so callers set only what a given
 * request needs. Three constructors cover the common starting points: empty, product id only, or
 * record id with verify code and login channel. Every other field stays null until assigned.
 */
package com.mx.cymerex.bean.request;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields stops earlier serialized copies from reading back. The panCardImg byte array is
 * serialized along with everything else.
 */
public class HpCopyReqUserInfo implements Serializable {
    /**
     * Paired with monthlyIncomesSelected further down; these are two separate fields, and nothing
     * here keeps them in step.
     */
    public  String monthlyIncomes;

    public  String phoneModel;//手机型号
    public  String phoneBrand;//手机品牌
    public  String systemVersion;//系统版本
    public  String payOrderId;//订单号



    public  String gender;
    public  String education;//教育经历
    public  String maritalStatus;//婚姻状态

    /**
     * phone and phoneNum are independent fields, so setting one leaves the other null.
     */
    public  String phone;//本地存储用户手机号
    public  String phoneNum;
    public  String fullName;//本地存储用户名

    public  String email;//本地存储邮箱

    public String productId;//本地存储产品id
    public String detailAddress;//详细地址
    public String companyName;//公司名字
    public String companyTelephone;//公司电话
    public String companyDetailAddress;//公司的详细地址
    public String companyPinCode;//公司的pin码
    public String companyStateProvinceRegion;//公司的省或者地区
    public String companyTownCity;//公司所在城镇
    public String companyArea;//公司所在区域
    public String holderName;//银行卡户主姓名
    public String ifscCode;//银行的ifsc码
    public String accountNum;//银行账号
    public String profession;


    public String currentCity ;//当前居住城市
    public String currentPower;//当前电量
    public String language;//系统语言
    public String deviceNo;//终端唯一识别码
    public String type;
    public String runningTime;//手机运行时间
    public String carrierCode;//运营商
    public String netState;//网络状态
    public String cpu;//CPU信息
    public String operateSystem;//操作系统
    public String rom;
    public String ram;
    public String resolution;//手机分辨率
    public String token;


   public String failReason;//进件失败原因


    public String loanPurpose;
    public String repayType;
    public String repayAmt;
    public String curInstallment;

    public String monthlyIncomesSelected;


    public String number1;//专属亲属联系人-手机号
    public String name1;//专属亲属联系人-姓名
    public String relationShip1;//专属亲属联系人-关系

    public String  number2;//非专属紧急联系人-手机号
    public String name2;//非专属紧急联系人-姓名
    public String relationShip2;//非专属紧急联系人-关系


    public String schoolEducation;//学校类型
    public String schoolName;//学校名字


    //pan
    public byte[] panCardImg;// pan卡照片
    /**
     * Text form of the pan image, kept apart from the panCardImg bytes above; either one, both or
     * neither may be set.
     */
    public  String img;//pan 照片



    /**
     * The payment result and the three razorpay values are stored as received and are not checked
     * here.
     */
    public String payResult;
    public String  razorpayPaymentId;
    public String  razorpayOrderId;
    public String  razorpaySignature;



    public String orderId;//订单号
    public String bankCardId;//绑定卡id

    public String bankName;//银行名字

    public String score;

    public String zipCode;

    public String suggestResult;

    public String verifyCode;




    public String frontImg;
    public String backImg;

    /**
     * Sets only productId; all other fields stay null.
     */
    public HpCopyReqUserInfo(String productId){
        this.productId = productId;
    }

    public HpCopyReqUserInfo() {

    }
    public String recordId;
    public String loginChannel;
    /**
     * Sets only recordId, verifyCode and loginChannel.
     */
    public HpCopyReqUserInfo(String recordId, String verifyCode,String loginChannel) {
        this.recordId = recordId;
        this.verifyCode = verifyCode;
        this.loginChannel = loginChannel;
    }


}
