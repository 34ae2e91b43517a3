package com.mx.cymerex.telemetry;

import android.content.Context;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.bean.request.HpReqPointInfo;
import com.mx.cymerex.network.HpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户行为埋点
 * Points go to userAction/recordCollection. While the user is logged in they are sent at once;
 * before that a request would carry no token, so they wait in a queue with the time they were
 * made, and flush() sends the queue as one batch once the login has stored the token.
 */
public class PointTracker {

    private static final List<HpReqPointInfo> pendingPoints = new ArrayList<>();

    /**
     * One point, e.g. ("1111", message) when the face detector cannot be created.
     */
    public static void reportPoint(String eventId, String eventValue) {
        send(HpApplication.appContext, new HpReqPointInfo(eventId, eventValue));
    }

    /**
     * A group of points made together; they keep a time already set and otherwise get the current
     * one, and go out as one batch.
     */
    public static void reportPoints(List<HpReqPointInfo> points) {
        String now = String.valueOf(System.currentTimeMillis());
        for (HpReqPointInfo point : points) {
            if (point.eventTime == null) {
                point.eventTime = now;
            }
        }
        if (UserSessionUtils.isLoggedIn()) {
            HpRequestManager.getInstance().reportPointBatch(HpApplication.appContext, points);
        } else {
            synchronized (pendingPoints) {
                pendingPoints.addAll(points);
            }
        }
    }

    /**
     * Analytics events logged for an order, sent as one point with the event names, the order and
     * the scene the caller names ("TP" after the loan confirmation, "FP" when the home page
     * re-logs events the server did not have).
     */
    public static void reportEvent(Context context, String orderId, List<String> eventNames, String eventScene) {
        HpReqPointInfo point = new HpReqPointInfo();
        point.setOrderId(orderId);
        point.setEventNames(eventNames);
        point.setEventScene(eventScene);
        send(context, point);
    }

    /**
     * Sends the points queued before login as one batch and empties the queue. Does nothing when
     * the queue is empty.
     */
    public static void flush() {
        List<HpReqPointInfo> points;
        synchronized (pendingPoints) {
            if (pendingPoints.isEmpty()) {
                return;
            }
            points = new ArrayList<>(pendingPoints);
            pendingPoints.clear();
        }
        HpRequestManager.getInstance().reportPointBatch(HpApplication.appContext, points);
    }

    private static void send(Context context, HpReqPointInfo point) {
        if (UserSessionUtils.isLoggedIn()) {
            // reportPointWithTime stamps the point with the sending time.
            HpRequestManager.getInstance().reportPointWithTime(context, point);
        } else {
            point.eventTime = String.valueOf(System.currentTimeMillis());
            synchronized (pendingPoints) {
                pendingPoints.add(point);
            }
        }
    }
}
