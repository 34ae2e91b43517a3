package com.mx.cymerex.bean;

/**
 * One list item from the server, read through Gson. The dictionaries (relations and the personal
 * details options) fill code and name; the repayment orders fill appId, appName, orderId,
 * repaymentAmt and repaymentDate; the payment channels fill showChannelName and channelCode.
 * check is set only on the client, to mark the chosen payment channel.
 */
public class HpPersonInfo {
    public String code;
    public String name;

    private String appId;
    private String appName;
    private String orderId;
    private String repaymentAmt;
    private String repaymentDate;
    private String showChannelName;
    private String channelCode;
    private boolean check;

    public HpPersonInfo() {

    }

    /**
     * Builds a channel that the server did not send, such as the "Parcialmente" entry, which has
     * no channel code.
     */
    public HpPersonInfo(String showChannelName, boolean check) {
        this.showChannelName = showChannelName;
        this.check = check;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRepaymentAmt() {
        return repaymentAmt;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public String getShowChannelName() {
        return showChannelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
