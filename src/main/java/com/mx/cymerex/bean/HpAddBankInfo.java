package com.mx.cymerex.bean;

/**
 * Reply to adding a bank account. code "000000" means the account was added; otherwise message is
 * the server's reason.
 */
public class HpAddBankInfo {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
