/*
 * Extends HpBaseInfo with one public Data object that carries a wide mix of values: auth and order
 * statuses, option lists of HpPersonInfo, bank cards, messages, limits, face-related settings,
 * amount bounds, and nested ad and market objects. Data splits into two groups. The fields above
 * the marker comment are public and read directly, while those below it are private and go through
 * getter and setter pairs. No method checks or converts anything, so every value comes back
 * exactly as set, with null, 0 or 0.0 wherever nothing was assigned.
 */
package com.mx.cymerex.bean.response;

import com.mx.cymerex.bean.HpBankInfo;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpLoanAfterRSInfo;
import com.mx.cymerex.bean.HpMarketInfo;
import com.mx.cymerex.bean.HpMsgInfo;
import com.mx.cymerex.bean.HpPersonInfo;

import java.util.List;

/**
 * 返回请求个人续进实体
 */
public class HpResPersonInfo extends HpBaseInfo {

    public Data data;

    /**
     * This is a non-static inner class, so each Data is tied to an enclosing HpResPersonInfo, and
     * building one by hand needs outer.new Data().
     */
    public class Data
    {
        public String userBaseInfoAuthStatus;

        public String desc;

        /**
         * maxLimit, runFlag and interval are primitive ints, so each reads 0 when no value was
         * given, and that 0 cannot be told apart from an absent value.
         */
        public int maxLimit;

        public int runFlag;

        public int interval;

        /**
         * Lists are held by reference and are null until assigned, so callers must check for null
         * before iterating.
         */
        public List<HpBankInfo> bankCardList;

        public String emergencyContactsStatus;

        public String emergencyContactsAuthStatus;

        public String payoutBankAccount;

        public String bankName;

        /**
         * finished is an int, unlike the String status fields around it, so comparisons use
         * numeric values.
         */
        public int finished;

        public String orderStatus;

        /**
         * language, maritalStatus, education, monthlyIncomes, paymentChannelList, profession, the
         * two relation types and stateProvinceRegion all use HpPersonInfo as their element type,
         * the same type HpResDataListInfo carries as its data list.
         */
        public List<HpPersonInfo> language;

        public String lastUpdateTime;

        public String dlNo;

        public String type;

        public String cardNo;

        /**
         * timeout is an int that reads 0 when unset, as does batchSize below.
         */
        public int timeout;

        public String title;

        public List<HpPersonInfo> maritalStatus;

        public String idCardNo;

        /**
         * payoutAmount and paymentAmount are Strings, unlike the int amount fields further down,
         * so mixing the two kinds needs parsing first.
         */
        public String payoutAmount;

        public String orderId;

        public String name;

        public List<HpMsgInfo> msgList;

        public String payoutDate;

        public String kycCardOcrAuthStatus;

        /**
         * bucketNames is a list of plain Strings, unlike the HpPersonInfo lists around it.
         */
        public List<String> bucketNames;

        public int batchSize;

        public List<HpPersonInfo> education;

        public List<HpPersonInfo> monthlyIncomes;

        public String paymentDate;

        public List<HpPersonInfo> paymentChannelList;

        public String paymentAmount;

        public List<HpPersonInfo> profession;

        public List<HpPersonInfo> relation1Type;

        public List<HpPersonInfo> relation2Type;

        public List<HpPersonInfo> stateProvinceRegion;

        /**
         * borrowPeriod is a String, so any numeric use needs parsing first.
         */
        public String borrowPeriod;

        //-------------拆分格外字段------------//

        private float facePITCH;

        /**
         * Like facePITCH above, faceROLL, faceYAW and the three scale floats read 0.0f when unset,
         * so a zero may mean either an absent value or an explicit zero.
         */
        private float faceROLL;

        private float faceYAW;

        private float faceLeftScale;

        private float faceBottomScale;

        private float faceRightScale;

        /**
         * faceTimeout and faceActionTimes are ints that read 0 when unset.
         */
        private int faceTimeout;

        private int faceActionTimes;

        private String faceStatus;

        /**
         * maxAmount, riskAmount, minAmount and stepAmount are stored as given. Their setters
         * accept any int, so for example min 3000, max 500 and step 0 are all kept unchanged.
         */
        private int maxAmount;

        private int riskAmount;

        private int minAmount;

        private int stepAmount;

        /**
         * From relogin down to status the fields are Strings, null until their setter runs.
         * overdueDays in particular is a String, so day counts need parsing before any arithmetic.
         */
        private String relogin;

        private String content;

        private String orderSubStatus;

        private String reference;

        private String autoLoanCheckStatus;

        private String autoLoanCnt;

        private String userName;

        private String referenceDisplay;

        private String surveyCompletionStatus;

        private String firstLoan;

        private String companyName;

        private String appName;

        private String firstOrder;

        private String  overdueDays;

        private String status;

        /**
         * noLoanAfterRSInfo, loanPageAdsRes and marketAppRes hold nested objects. loanPageAdsRes
         * in turn holds its own list of HpAdsDetailInfo, so reaching one ad entry needs a null
         * check on loanPageAdsRes and then on its adsDetailList.
         */
        private HpLoanAfterRSInfo  noLoanAfterRSInfo;

        private HpLoanPageAdsInfo loanPageAdsRes;

        /**
         * unLoanPstAppIdList holds plain Strings while pstAppList holds HpPersonInfo entries, and
         * nothing here links the two lists.
         */
        private List<String>  unLoanPstAppIdList;

        private HpMarketInfo marketAppRes;

        private List<HpPersonInfo>  pstAppList;

        /**
         * eventNames is a plain String list, null until set.
         */
        private List<String> eventNames;

        private String copywriting;

        private List<HpPersonInfo>  activityList;

        /**
         * The getters return stored references directly, so a list or nested object obtained here
         * and then changed also changes this Data.
         */
        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        /**
         * Returns the nested ad group, or null when it was never set, in which case its amount,
         * title and list are unreachable.
         */
        public HpLoanPageAdsInfo getLoanPageAdsRes()
        {
            return loanPageAdsRes;
        }

        public void setLoanPageAdsRes(HpLoanPageAdsInfo loanPageAdsRes)
        {
            this.loanPageAdsRes = loanPageAdsRes;
        }

        public List<String> getUnLoanPstAppIdList()
        {
            return unLoanPstAppIdList;
        }

        public void setUnLoanPstAppIdList(List<String> unLoanPstAppIdList)
        {
            this.unLoanPstAppIdList = unLoanPstAppIdList;
        }

        public HpMarketInfo getMarketAppRes()
        {
            return marketAppRes;
        }

        public void setMarketAppRes(HpMarketInfo marketAppRes)
        {
            this.marketAppRes = marketAppRes;
        }

        public List<HpPersonInfo> getPstAppList()
        {
            return pstAppList;
        }

        public void setPstAppList(List<HpPersonInfo> pstAppList)
        {
            this.pstAppList = pstAppList;
        }

        public List<String> getEventNames()
        {
            return eventNames;
        }

        public void setEventNames(List<String> eventNames)
        {
            this.eventNames = eventNames;
        }

        public String getCopywriting()
        {
            return copywriting;
        }

        public void setCopywriting(String copywriting)
        {
            this.copywriting = copywriting;
        }

        public List<HpPersonInfo> getActivityList()
        {
            return activityList;
        }

        public void setActivityList(List<HpPersonInfo> activityList)
        {
            this.activityList = activityList;
        }

        public HpLoanAfterRSInfo getNoLoanAfterRSInfo()
        {
            return noLoanAfterRSInfo;
        }

        public void setNoLoanAfterRSInfo(HpLoanAfterRSInfo noLoanAfterRSInfo)
        {
            this.noLoanAfterRSInfo = noLoanAfterRSInfo;
        }

        public String getAutoLoanCheckStatus()
        {
            return autoLoanCheckStatus;
        }

        public void setAutoLoanCheckStatus(String autoLoanCheckStatus)
        {
            this.autoLoanCheckStatus = autoLoanCheckStatus;
        }

        public String getAutoLoanCnt()
        {
            return autoLoanCnt;
        }

        public void setAutoLoanCnt(String autoLoanCnt)
        {
            this.autoLoanCnt = autoLoanCnt;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getAppName()
        {
            return appName;
        }

        public void setAppName(String appName)
        {
            this.appName = appName;
        }

        public String getFirstOrder()
        {
            return firstOrder;
        }

        public void setFirstOrder(String firstOrder)
        {
            this.firstOrder = firstOrder;
        }

        public String getOverdueDays()
        {
            return overdueDays;
        }

        public void setOverdueDays(String overdueDays)
        {
            this.overdueDays = overdueDays;
        }

        public String getCompanyName()
        {
            return companyName;
        }

        public void setCompanyName(String companyName)
        {
            this.companyName = companyName;
        }

        public String getFirstLoan()
        {
            return firstLoan;
        }

        public void setFirstLoan(String firstLoan)
        {
            this.firstLoan = firstLoan;
        }

        public String getOrderSubStatus()
        {
            return orderSubStatus;
        }

        public void setOrderSubStatus(String orderSubStatus)
        {
            this.orderSubStatus = orderSubStatus;
        }

        public String getSurveyCompletionStatus()
        {
            return surveyCompletionStatus;
        }

        public void setSurveyCompletionStatus(String surveyCompletionStatus)
        {
            this.surveyCompletionStatus = surveyCompletionStatus;
        }

        public String getReferenceDisplay()
        {
            return referenceDisplay;
        }

        public void setReferenceDisplay(String referenceDisplay)
        {
            this.referenceDisplay = referenceDisplay;
        }

        public String getReference()
        {
            return reference;
        }

        public void setReference(String reference)
        {
            this.reference = reference;
        }

        public String getContent()
        {
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public String getRelogin()
        {
            return relogin;
        }

        public void setRelogin(String relogin)
        {
            this.relogin = relogin;
        }

        public int getStepAmount()
        {
            return stepAmount;
        }

        public void setStepAmount(int stepAmount)
        {
            this.stepAmount = stepAmount;
        }

        public int getMaxAmount()
        {
            return maxAmount;
        }

        public void setMaxAmount(int maxAmount)
        {
            this.maxAmount = maxAmount;
        }

        public int getMinAmount()
        {
            return minAmount;
        }

        public void setMinAmount(int minAmount)
        {
            this.minAmount = minAmount;
        }

        public int getRiskAmount()
        {
            return riskAmount;
        }

        public void setRiskAmount(int riskAmount)
        {
            this.riskAmount = riskAmount;
        }

        public String getFaceStatus()
        {
            return faceStatus;
        }

        public void setFaceStatus(String faceStatus)
        {
            this.faceStatus = faceStatus;
        }

        /**
         * The face accessors here and below pass values straight through with no range check, so
         * negative or out-of-range angles and scales are kept as given.
         */
        public float getFacePITCH()
        {
            return facePITCH;
        }

        public void setFacePITCH(float facePITCH)
        {
            this.facePITCH = facePITCH;
        }

        public float getFaceROLL()
        {
            return faceROLL;
        }

        public void setFaceROLL(float faceROLL)
        {
            this.faceROLL = faceROLL;
        }

        public float getFaceYAW()
        {
            return faceYAW;
        }

        public void setFaceYAW(float faceYAW)
        {
            this.faceYAW = faceYAW;
        }

        public float getFaceLeftScale()
        {
            return faceLeftScale;
        }

        public void setFaceLeftScale(float faceLeftScale)
        {
            this.faceLeftScale = faceLeftScale;
        }

        public float getFaceBottomScale()
        {
            return faceBottomScale;
        }

        public void setFaceBottomScale(float faceBottomScale)
        {
            this.faceBottomScale = faceBottomScale;
        }

        public float getFaceRightScale()
        {
            return faceRightScale;
        }

        public void setFaceRightScale(float faceRightScale)
        {
            this.faceRightScale = faceRightScale;
        }

        public int getFaceTimeout()
        {
            return faceTimeout;
        }

        public void setFaceTimeout(int faceTimeout)
        {
            this.faceTimeout = faceTimeout;
        }

        public int getFaceActionTimes()
        {
            return faceActionTimes;
        }

        public void setFaceActionTimes(int faceActionTimes)
        {
            this.faceActionTimes = faceActionTimes;
        }
    }
}
