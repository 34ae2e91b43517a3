/*
 * Extends HpBaseInfo with one public String data field, which is null until assigned.
 */
package com.mx.cymerex.bean.response;

import com.mx.cymerex.bean.HpBaseInfo;

/**
 * 返回data中内容为单一String的类
 */
public class HpResDataInfo extends HpBaseInfo
{
    public String data;
}
