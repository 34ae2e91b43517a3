package com.mx.cymerex.bean;

import java.io.Serializable;

/**
 * Serializable message record with three public string fields and no methods.
 */
public class HpMsgInfo   implements Serializable {
    public String msgTime;
    public String msgContent;
    public String msgType;
}
