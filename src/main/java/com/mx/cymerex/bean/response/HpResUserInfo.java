/*
 * Extends HpBaseInfo with one public Data object holding account values such as ids, phone, token
 * and update details, plus three private members reached through accessors.
 */
package com.mx.cymerex.bean.response;

import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpGstInfo;

import java.util.List;

/**
 * 返回json中data内容为对象的类
 */
public class HpResUserInfo extends HpBaseInfo
{
    public Data data;

    /**
     * This is a non-static inner class, so building one by hand needs an enclosing HpResUserInfo,
     * as in outer.new Data().
     */
    public class Data
    {
        public String recordId;

        public String appId;

        //手机号
        public String phone;

        public String token;

        public String userId;

        //是否更新
        public int updateStatus;

        //更新地址
        public String updateUrl;

        public List<String>  updateMsg;

        /**
         * pwdStatus, register and parasiticAppList are private and reachable only through the
         * getters and setters below, unlike the public fields above.
         */
        private String pwdStatus;

        //是否注册
        private String register;

        private List<HpGstInfo> parasiticAppList;

        public List<HpGstInfo> getParasiticAppList()
        {
            return parasiticAppList;
        }

        public void setParasiticAppList(List<HpGstInfo> parasiticAppList)
        {
            this.parasiticAppList = parasiticAppList;
        }

        public String getRegister()
        {
            return register;
        }

        public void setRegister(String register)
        {
            this.register = register;
        }

        public String getPwdStatus()
        {
            return pwdStatus;
        }

        public void setPwdStatus(String pwdStatus)
        {
            this.pwdStatus = pwdStatus;
        }

        /**
         * Prints the eight public fields, token and phone included, but leaves out pwdStatus,
         * register and parasiticAppList. A null updateMsg list prints as null.
         */
        @Override
        public String toString()
        {
            return "Data{" +
                    "recordId='" + recordId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", phone='" + phone + '\'' +
                    ", token='" + token + '\'' +
                    ", userId='" + userId + '\'' +
                    ", updateStatus=" + updateStatus +
                    ", updateUrl='" + updateUrl + '\'' +
                    ", updateMsg=" + updateMsg +
                    '}';
        }
    }
}
