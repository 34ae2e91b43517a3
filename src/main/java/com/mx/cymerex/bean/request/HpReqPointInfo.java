/*
 * Describes an event to report in one of two ways. Constructors set an id and value, with an
 * optional time; setters set a list of event names, a scene and an order id. The two groups are
 * independent, and nothing links or checks them.
 */
package com.mx.cymerex.bean.request;

import java.io.Serializable;
import java.util.List;

public class HpReqPointInfo implements Serializable {

    /**
     * Serializing the object works only if the list's runtime class is Serializable; a null list
     * serializes without trouble.
     */
    private List<String> eventNames  ;
    private String eventScene;
    private String orderId ;

    public String eventId;
    public String eventTime;
    public String eventValue;

    /**
     * Leaves all six fields null.
     */
    public HpReqPointInfo() {

    }

    public List<String> getEventNames() {
        return eventNames;
    }

    public String getEventScene() {
        return eventScene;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setEventNames(List<String> eventNames) {
        this.eventNames = eventNames;
    }

    public void setEventScene(String eventScene) {
        this.eventScene = eventScene;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Sets the id and value; eventTime stays null.
     */
    public HpReqPointInfo(String eventId, String eventValue) {
        this.eventId = eventId;
        this.eventValue = eventValue;
    }

    public HpReqPointInfo(String eventId, String eventTime, String eventValue) {
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventValue = eventValue;
    }
}
