/*
 * Groups an amount and a title, both strings, with a list of HpAdsDetailInfo entries. The class is
 * marked Serializable and has only plain accessors.
 */
package com.mx.cymerex.bean.response;

import java.io.Serializable;
import java.util.List;

public class HpLoanPageAdsInfo implements Serializable {

    private String amount;
    private String title;
    private List<HpAdsDetailInfo> adsDetailList;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object; it
     * is null until set.
     */
    public List<HpAdsDetailInfo> getAdsDetailList() {
        return adsDetailList;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public void setAdsDetailList(List<HpAdsDetailInfo> adsDetailList) {
        this.adsDetailList = adsDetailList;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
