// STAND-IN for MNNKit (com.alibaba.android.mnnkit, not served by any registry): one face found by the
// stand-in FaceDetector.
package com.alibaba.android.mnnkit.entity;

import java.util.HashMap;
import java.util.Map;

public class FaceDetectionReport {
    /** 106 key points as x,y pairs in the frame turned upright. */
    public float[] keyPoints = new float[106 * 2];
    /** Per key point: 1 inside the frame, 0 outside. */
    public float[] visibilities = new float[106];
    /** Degrees. */
    public float yaw, pitch, roll;
    /** 0..1. */
    public float score;
    /** Stays the same while the face is followed from frame to frame. */
    public int faceID;
    /** "EyeBlink" -> true when the face changed enough since the previous frame. */
    public Map<String, Boolean> faceActionMap = new HashMap<>();
}
