// STAND-IN for MNNKit's face detector (com.alibaba.android.mnnkit, not served by any registry). There is no
// face model here: it reads the frame's NV21 luma plane and takes the bright part of a contrasting frame as
// the face (box, 106 key points, pose, score); a frame that changed enough inside that box counts as a blink.
package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

public class FaceDetector {
    /** Luma standard deviation below which a frame has no face. */
    private static final float MIN_CONTRAST = 16f;
    /** Mean luma change inside the face between two frames that counts as an eye blink. */
    private static final float BLINK_CHANGE = 8f;
    /** Luma samples across the frame. */
    private static final int SAMPLES = 64;
    /** Key points in face units: x -1 (left) .. 1 (right), y -1 (forehead) .. 1 (chin). */
    private static final float[] TEMPLATE = new float[106 * 2];

    static {
        for (int i = 0; i <= 32; i++) {
            double t = Math.PI * i / 32;
            TEMPLATE[2 * i] = (float) -Math.cos(t);
            TEMPLATE[2 * i + 1] = (float) (-0.2 + 1.2 * Math.sin(t));
        }
        line(33, 37, -0.75f, -0.45f, -0.15f, -0.45f);
        line(38, 42, 0.15f, -0.45f, 0.75f, -0.45f);
        line(43, 46, 0f, -0.3f, 0f, 0.05f);
        line(47, 51, -0.2f, 0.2f, 0.2f, 0.2f);
        ring(52, 57, -0.4f, -0.25f, 0.18f, 0.07f);
        ring(58, 63, 0.4f, -0.25f, 0.18f, 0.07f);
        line(64, 67, -0.7f, -0.4f, -0.2f, -0.4f);
        line(68, 71, 0.2f, -0.4f, 0.7f, -0.4f);
        line(72, 74, -0.4f, -0.32f, -0.4f, -0.18f);
        line(75, 77, 0.4f, -0.32f, 0.4f, -0.18f);
        line(78, 83, -0.25f, 0.05f, 0.25f, 0.05f);
        ring(84, 95, 0f, 0.55f, 0.35f, 0.12f);
        ring(96, 103, 0f, 0.55f, 0.22f, 0.05f);
        line(104, 104, -0.4f, -0.25f, -0.4f, -0.25f);
        line(105, 105, 0.4f, -0.25f, 0.4f, -0.25f);
    }

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_VIDEO
    }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode;
    }

    private int[] previous;
    private boolean tracking;
    private int faceId;

    /** Hands the detector to the listener on the main thread. */
    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config,
                                           InstanceCreatedListener<FaceDetector> listener) {
        FaceDetector detector = new FaceDetector();
        new Handler(Looper.getMainLooper()).post(() -> listener.onSucceeded(detector));
    }

    /**
     * Key points are given in the frame turned upright by inAngle (and mirrored for FLIP_Y); outAngle and
     * detectConfig are not used. Returns no face or one.
     */
    public synchronized FaceDetectionReport[] inference(byte[] data, int width, int height, MNNCVImageFormat format,
                                                        long detectConfig, int inAngle, int outAngle, MNNFlipType flipType) {
        int step = Math.max(1, width / SAMPLES);
        int cols = width / step, rows = height / step, n = cols * rows;
        boolean turned = inAngle == 90 || inAngle == 270;
        float w = turned ? height : width, h = turned ? width : height;
        int[] luma = new int[n];
        float[] xs = new float[n], ys = new float[n];
        double sum = 0, sumSq = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int i = r * cols + c;
                float x = c * step + step / 2f, y = r * step + step / 2f;
                luma[i] = data[(int) y * width + (int) x] & 0xFF;
                sum += luma[i];
                sumSq += (double) luma[i] * luma[i];
                float ux = inAngle == 90 ? height - y : inAngle == 180 ? width - x : inAngle == 270 ? y : x;
                ys[i] = inAngle == 90 ? x : inAngle == 180 ? height - y : inAngle == 270 ? width - x : y;
                xs[i] = flipType == MNNFlipType.FLIP_Y ? w - ux : ux;
            }
        }
        float mean = (float) (sum / n);
        float contrast = (float) Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        int[] last = previous;
        previous = luma;
        boolean wasTracking = tracking;
        tracking = contrast >= MIN_CONTRAST;
        if (!tracking) {
            return new FaceDetectionReport[0];
        }
        if (!wasTracking) {
            faceId++;
        }

        // The face: the brighter-than-average samples, weighted by how much brighter.
        double weight = 0, mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            float wt = Math.max(0, luma[i] - mean);
            weight += wt;
            mx += wt * xs[i];
            my += wt * ys[i];
        }
        mx /= weight;
        my /= weight;
        double sxx = 0, syy = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            float wt = Math.max(0, luma[i] - mean);
            sxx += wt * (xs[i] - mx) * (xs[i] - mx);
            syy += wt * (ys[i] - my) * (ys[i] - my);
            sxy += wt * (xs[i] - mx) * (ys[i] - my);
        }
        sxx /= weight;
        syy /= weight;
        sxy /= weight;
        // Long axis of the region = the face's up-down line; its tilt from upright is the roll.
        double theta = 0.5 * Math.atan2(2 * sxy, sxx - syy);
        double roll = theta >= 0 ? theta - Math.PI / 2 : theta + Math.PI / 2;
        double spread = Math.sqrt((sxx - syy) * (sxx - syy) / 4 + sxy * sxy);
        // An evenly filled ellipse of half axis r has variance r * r / 4 along that axis.
        double halfHeight = 2 * Math.sqrt((sxx + syy) / 2 + spread);
        double halfWidth = 2 * Math.sqrt(Math.max(1, (sxx + syy) / 2 - spread));
        double cos = Math.cos(roll), sin = Math.sin(roll);

        FaceDetectionReport report = new FaceDetectionReport();
        for (int k = 0; k < 106; k++) {
            double u = TEMPLATE[2 * k] * halfWidth, v = TEMPLATE[2 * k + 1] * halfHeight;
            float x = (float) (mx + u * cos - v * sin), y = (float) (my + u * sin + v * cos);
            report.keyPoints[2 * k] = x;
            report.keyPoints[2 * k + 1] = y;
            report.visibilities[k] = x >= 0 && x <= w && y >= 0 && y <= h ? 1f : 0f;
        }
        report.yaw = (float) ((mx - w / 2) / (w / 2) * 45);
        report.pitch = (float) ((my - h / 2) / (h / 2) * 45);
        report.roll = (float) Math.toDegrees(roll);
        report.score = Math.min(1f, contrast / 64f);
        report.faceID = faceId;

        boolean blink = false;
        if (wasTracking && last != null && last.length == n) {
            double change = 0;
            int count = 0;
            for (int i = 0; i < n; i++) {
                double dx = xs[i] - mx, dy = ys[i] - my;
                double across = (dx * cos + dy * sin) / halfWidth, along = (-dx * sin + dy * cos) / halfHeight;
                if (across * across + along * along <= 1) {
                    change += Math.abs(luma[i] - last[i]);
                    count++;
                }
            }
            blink = count > 0 && change / count > BLINK_CHANGE;
        }
        report.faceActionMap.put("EyeBlink", blink);
        return new FaceDetectionReport[]{report};
    }

    public synchronized void release() {
        previous = null;
        tracking = false;
    }

    private static void line(int from, int to, float u0, float v0, float u1, float v1) {
        for (int k = from; k <= to; k++) {
            float f = to == from ? 0 : (k - from) / (float) (to - from);
            TEMPLATE[2 * k] = u0 + (u1 - u0) * f;
            TEMPLATE[2 * k + 1] = v0 + (v1 - v0) * f;
        }
    }

    private static void ring(int from, int to, float u, float v, float ru, float rv) {
        for (int k = from; k <= to; k++) {
            double t = 2 * Math.PI * (k - from) / (to - from + 1);
            TEMPLATE[2 * k] = (float) (u + ru * Math.cos(t));
            TEMPLATE[2 * k + 1] = (float) (v + rv * Math.sin(t));
        }
    }
}
