/*
 * Holds a plain record of one text message, with the read flag and type as ints and the other
 * fields as Strings.
 */
package com.mx.cymerex.bean;

public class HpSmsInfo {

    public String other ;
    public String body;
    public int read ;
    public String time;
    public int type ;
}
