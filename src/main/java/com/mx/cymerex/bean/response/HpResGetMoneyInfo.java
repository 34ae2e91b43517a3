/*
 * Extends HpBaseInfo with one public Data object. Data gathers loan figures, dates, progress-bar
 * rate and texts, and lists of bank cards and amounts, all as public fields read and written
 * directly.
 */
package com.mx.cymerex.bean.response;

import com.mx.cymerex.bean.HpAmountInfo;
import com.mx.cymerex.bean.HpBankInfo;
import com.mx.cymerex.bean.HpBaseInfo;

import java.util.List;

/**
 * 返回贷款金额的类
 */
public class HpResGetMoneyInfo extends HpBaseInfo
{
    public Data data;

    /**
     * This is a non-static inner class, so building one by hand needs an enclosing instance, as in
     * outer.new Data().
     */
    public class Data
    {
       //是否重复贷款
        public String repeatLoan;

        public String riskApplyType;

        public String loanTenqure;

        public String repaymentAmount;

        public String totalCost;

        /**
         * This is the only numeric amount here: a double that reads 0.0 when unset, while the
         * other amounts stay Strings.
         */
        public double loanAmount;

        public String repaymentDate;

        public String loanTenureType;

        public String interest;

        public String disbursalAmount;

        public String orderId;

        public String processingFee;

        public String repaymentAmountPerMonth;

        //进度值比例
        public String limitUsedRate;

        //进度条描素
        public String limitUsedText;

        //进度条额外描素
        public String limitUsedDesc;

        public List<HpBankInfo> bankCardList;

        public List<HpAmountInfo> amountList;

        public String bankCardId;

        public String disbursalBank;

        public String bankAccount;
    }
}
