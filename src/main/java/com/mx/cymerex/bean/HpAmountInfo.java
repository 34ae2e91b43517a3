/*
 * Plain bean for a range label, a value and a check flag. The strings stay null and check stays
 * false until their setters run.
 */
package com.mx.cymerex.bean;

public class HpAmountInfo {
    private String range;
    private String value;
    private boolean check;

    public String getRange() {
        return range;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
