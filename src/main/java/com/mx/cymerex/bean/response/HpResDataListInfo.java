/*
 * Extends HpBaseInfo with a private list of HpPersonInfo as data. The getter hands back the stored
 * list itself, and the list is null until set.
 */
package com.mx.cymerex.bean.response;

import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpPersonInfo;

import java.util.List;

/**
 * 返回data中内容为HpPersonInfo列表的类
 */
public class HpResDataListInfo extends HpBaseInfo
{
    private List<HpPersonInfo> data;

    public List<HpPersonInfo> getData()
    {
        return data;
    }

    public void setData(List<HpPersonInfo> data)
    {
        this.data = data;
    }
}
