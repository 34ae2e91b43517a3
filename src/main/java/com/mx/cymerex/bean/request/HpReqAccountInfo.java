/*
 * Pairs an account kind with an account name, both set once by the only constructor.
 */
package com.mx.cymerex.bean.request;

public class HpReqAccountInfo {
    public String  accKind;//户口种类
    public String accName;//户口名称

    public HpReqAccountInfo(String accKind, String accName) {
        this.accKind = accKind;
        this.accName = accName;
    }
}
