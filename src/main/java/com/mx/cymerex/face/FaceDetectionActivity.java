/*
 * Runs a timed face liveness check: each camera preview frame goes through the MNN face detector
 * and is tested for the face's distance from the frame edges and for head angles. Among frames
 * that pass with both eyes visible, the highest-scoring one is kept. Blinks read from the
 * detector's action map end the check once their count exceeds the configured number; otherwise
 * the countdown ends it. Either way the kept NV21 frame becomes a rotated bitmap and is uploaded
 * on a background thread with a status code. Status S is sent at view setup, D on the first
 * accepted frame, and Y or T at the end. The upload reply decides between finishing with a result,
 * opening the bank card screen, or showing a retry dialog.
 */
package com.mx.cymerex.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.alibaba.android.mnnkit.monitor.MNNMonitor;
import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.activity.HpOnBankCardActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResOss;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpFaceTimeOutDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceDetectionActivity extends FaceVideoBaseActivity implements View.OnClickListener {
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint textPaint = new Paint();

    protected FaceCameraView cameraView;

    private TextView tipTextSecondary;
    private TextView tipTextPrimary;
    private RelativeLayout previewContainer;
    private ImageView tipImage;

    /**
     * 实际的预览尺寸
     */
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so the next showLoading
     * builds a fresh dialog.
     */
    protected Dialog loadingDialog;

    private FaceDetector faceDetector;

    private float[] headPoseBuffer = new float[10];

    private float[] eyeStateBuffer = new float[20 * 2];

    private float[] keyPointBuffer = new float[106 * 2 * 10];
    /**
     * 是否已上报开始检测
     */
    private boolean actionStarted;

    /**
     * 人脸与画面边缘的最小距离比例
     */
    private float bottomScale, leftScale, rightScale;

    /**
     * Upper bounds on the absolute yaw, pitch and roll a frame may have. If the extras are absent
     * they stay 0, and no frame can pass the strict less-than test.
     */
    private float pitchLimit, rollLimit, yawLimit;
    /**
     * Reference to the NV21 buffer of the best-scoring frame so far; frameWidth and frameHeight
     * record its size for conversion on timeout.
     */
    private byte[] bestFrame;
    private int frameWidth, frameHeight;
    /**
     * Float.MIN_VALUE is the smallest positive float, so a report must score above it to be kept.
     * Only a strictly higher score replaces the kept frame, so on a tie the earlier frame stays.
     */
    private float bestScore = Float.MIN_VALUE;
    private CountDownTimer countDownTimer;
    /**
     * bestFaceId comes from the kept frame and lastFaceId from the latest blink; completeDetection
     * refuses to upload when they differ.
     */
    private int bestFaceId, lastFaceId;
    /**
     * Length of the countdown in seconds, read from the faceTimeOut extra.
     */
    private int timeoutSeconds;
    /**
     * Makes completeDetection act once, even if later frames keep reporting blinks before the
     * camera stops.
     */
    private boolean detectionFinished;
    /**
     * Both are whole seconds since the epoch; their difference is sent as the elapsed time of a Y
     * upload.
     */
    private long startTime, endTime;
    /**
     * The check completes when blinkCount exceeds actionTimes, so actionTimes = 2 needs three
     * counted blink reports.
     */
    private int blinkCount;
    private int actionTimes;
    /**
     * ossData supplies the face URI value sent with Y and T uploads; ossResult is re-serialized
     * when the screen restarts; action decides where a successful upload leads.
     */
    private HpResOss.Data ossData;
    private HpResOss ossResult;
    private String action;

    /**
     * Reached from describeActions when enough blinks are counted. The end time is recorded before
     * the guard, so it is refreshed even on repeated calls.
     */
    private void completeDetection(byte[] picData, int width, int height) {
        endTime = System.currentTimeMillis() / 1000;
        if (!detectionFinished) {
            detectionFinished = true;
            // Stopping the timer and the camera first keeps the timeout path and further frames
            // from starting a second upload.
            cancelTimer();
            if (cameraView != null) {
                cameraView.stop();
            }
            // The blinking face must carry the same detector face ID as the kept best frame;
            // otherwise the check fails without any upload.
            if (bestFaceId != lastFaceId) {
                showFailDialog("Volver", "Inténtalo de nuevo", "Fallo de detección facial");
                return;
            }
            showLoading(getString(R.string.loading));
            // If no frame ever met the eye-visibility rule, the blink frame itself is uploaded.
            if (bestFrame == null) {
                bestFrame = picData;
            }
            Bitmap bitmap = yuvToBitmap(bestFrame, width, height);
            submitFace(ossData.getActiveBEST(), "Y", bitmap);
        }
    }

    /**
     * Unlike cancelTimer, this also drops the instance; it is used only in onDestroy.
     */
    private void releaseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts blinks as a side effect and returns the names of true actions joined by "、". The
     * onFrame caller uses only the blink counting.
     */
    private String describeActions(Map<String, Boolean> actions, byte[] picData, int faceId, int width, int height) {
        // An empty map returns at once, so no blink is counted for that frame.
        if (actions.size() == 0) {
            return "";
        }

        String output = "";
        List<String> descriptions = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : actions.entrySet()) {
            // Actions reported as false are skipped, so only triggered actions are named or
            // counted.
            if (!entry.getValue()) {
                continue;
            }
            if (entry.getKey().equals("HeadYaw")) {
                descriptions.add("摇头");
            }
            if (entry.getKey().equals("BrowJump")) {
                descriptions.add("眉毛挑动");
            }
            if (entry.getKey().equals("EyeBlink")) {
                // Every frame whose map reports EyeBlink as true adds one to blinkCount and moves
                // lastFaceId to that frame's face.
                descriptions.add("眨眼");
                lastFaceId = faceId;
                blinkCount++;
                if (blinkCount > actionTimes) {
                    completeDetection(picData, width, height);
                }
            }
            if (entry.getKey().equals("MouthAh")) {
                descriptions.add("嘴巴大张");
            }
            if (entry.getKey().equals("HeadPitch")) {
                descriptions.add("点头");
            }
        }
        // Joins in map iteration order. For ["眨眼", "点头"], i=0 gives "眨眼" and i=1 gives "眨眼、点头".
        for (int i = 0; i < descriptions.size(); ++i) {
            String d = descriptions.get(i);
            if (i > 0) {
                d = output + "、" + d;
            }
            output = d;
        }
        return output;
    }

    /**
     * The dialog's text argument is ignored; retry always relaunches a fresh screen.
     */
    private void onRetry(String s) {
        restartDetection();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Runs with the server reply for an upload. An empty face value returns before hiding the
     * loader, so S and D uploads, and a T upload with no frame, cause no UI change.
     */
    private void onUploadResult(String file, String status, HpBaseInfo resultData) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        hideLoading();
        if ("Y".equals(status) || "T".equals(status)) {
            if (resultData != null) {
                if (resultData.success) {
                    // After success, the addBank flow opens the bank card screen with fromKey set
                    // to goApplyNow; any other flow returns result code 1111 to the caller. Both
                    // then finish.
                    if ("addBank".equals(action)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(ExtraKeys.fromKey, "goApplyNow");
                        ActivityUtils.startActivity(FaceDetectionActivity.this, HpOnBankCardActivity.class, bundle, false);
                    } else {
                        setResult(1111);
                    }
                    finish();
                } else {
                    showFailDialog("Volver", "Inténtalo de nuevo", "Fallo de detección facial");
                }
            } else {
                showFailDialog("Volver", "Inténtalo de nuevo", "Fallo de detección facial");
            }
        }
    }

    /**
     * Runs on the thread started by submitFace. The bitmap is compressed to bytes and recycled at
     * once, so callers must not use it afterwards.
     */
    private void uploadFace(Bitmap bitmap, String status, String faceData) {
        HpReqUserInfo requestInfo = new HpReqUserInfo();
        if (bitmap != null) {
            byte[] bytes = DeviceUtils.compressBitmap(bitmap);
            bitmap.recycle();
            requestInfo.setFaceSRC(bytes);
        }
        requestInfo.setStatus(status);
        // Only Y adds the score and the elapsed seconds; for example, start 100 and end 112 send
        // "12".
        if ("Y".equals(status)) {
            requestInfo.setFaceURI(faceData);
            requestInfo.setFaceScore(String.valueOf(bestScore));
            requestInfo.setSeconds(String.valueOf(endTime - startTime));
            showLoading(getString(R.string.loading));
        } else if ("T".equals(status)) {
            // A T upload carries the face URI only when it was given, which happens when a best
            // frame existed.
            if (!TextUtils.isEmpty(faceData)) {
                requestInfo.setFaceURI(faceData);
                showLoading(getString(R.string.loading));
            }
        }

        // The reply is routed to onUploadResult with the same face value and status, which decide
        // whether any UI follows.
        HpRequestManager.getInstance().submitFaceInfo(FaceDetectionActivity.this, requestInfo, resultData ->
                onUploadResult(faceData, status, resultData)
        );
    }

    /**
     * Converts NV21 to a quality-100 JPEG, decodes it as ARGB_8888 and rotates it 90°
     * counter-clockwise, which swaps the sides: a 640x480 frame becomes 480x640. Returns null if
     * an IOException is thrown before decoding.
     */
    private Bitmap yuvToBitmap(byte[] bytes, int width, int height) {
        Bitmap yuvBitmap = null;
        try {
            YuvImage image = new YuvImage(bytes, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            yuvBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);

            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            yuvBitmap = Bitmap.createBitmap(yuvBitmap, 0, 0, yuvBitmap.getWidth(), yuvBitmap.getHeight(), matrix, true);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return yuvBitmap;
    }

    /**
     * Called from the countdown's onFinish. With no kept frame, it sends T without data and shows
     * the timeout dialog at once. Otherwise it uploads the best frame with T and lets the reply
     * choose the outcome.
     */
    private void onDetectionTimeout() {
        if (cameraView != null) {
            cameraView.stop();
        }
        if (bestFrame == null) {
            submitFace("", "T", null);
            showFailDialog("Volver", "Inténtalo de nuevo", "Se acabó el tiempo");
        } else {
            Bitmap bitmap = yuvToBitmap(bestFrame, frameWidth, frameHeight);
            submitFace(ossData.getActiveBEST(), "T", bitmap);
        }
    }

    /**
     * Packs the current limits under the same extra keys onCreate reads, so the new instance
     * starts with identical settings. If ossResult is null, the screen only finishes.
     */
    private void restartDetection() {
        if (ossResult != null) {
            String json = JsonUtil.toJson(ossResult);
            Bundle bundle = new Bundle();
            bundle.putString("ossStr", json);
            bundle.putInt("faceTimeOut", timeoutSeconds);
            bundle.putInt("faceActionTimes", actionTimes);
            bundle.putFloat("faceBottomScale", bottomScale);
            bundle.putFloat("faceLeftScale", leftScale);
            bundle.putFloat("faceRightScale", rightScale);
            bundle.putFloat("facePITCH", pitchLimit);
            bundle.putFloat("faceROLL", rollLimit);
            bundle.putFloat("faceYAW", yawLimit);
            bundle.putString(ExtraKeys.fromKey, action);
            // The caller's result (1111) is forwarded to the new screen, which answers in its place.
            startActivity(new Intent(this, FaceDetectionActivity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        }
        finish();
    }

    private void createTimer() {
        // The total is timeoutSeconds * 1000 ms with a 1 s tick; ticks do nothing, and only
        // onFinish matters.
        countDownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onDetectionTimeout();
            }
        };
    }

    /**
     * 设置当前窗口的屏幕亮度
     */
    private void setWindowBrightness(Activity activity, float brightness) {
        // onCreate passes 1.0f for full brightness. onDestroy passes -1.0f, which
        // WindowManager.LayoutParams treats as no override, giving brightness back to the system.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Writes the same text to both tip views but changes only the primary one's visibility. Empty
     * content keeps the previous text.
     */
    private void showTip(String content, int visibility) {
        tipTextPrimary.setVisibility(visibility);
        if (!TextUtils.isEmpty(content)) {
            tipTextPrimary.setText(content);
            tipTextSecondary.setText(content);
        }
        // Matches the exact blink prompt used in onFrame; changing that text there also needs a
        // change here, or the blink icon will no longer appear.
        if ("Parpadea por favor".equals(content)) {
            tipImage.setImageResource(R.drawable.hp_face_detection_ico_open_mouth);
        } else {
            tipImage.setImageResource(R.drawable.hp_face_detection_ico_normal);
        }
    }

    /**
     * OK relaunches through onRetry and cancel finishes the screen. Any exception while building
     * or showing the dialog is swallowed, so nothing appears.
     */
    private void showFailDialog(String leftBtn, String centerBtn, String detail) {
        try {
            HpFaceTimeOutDialog timeOutDialog = new HpFaceTimeOutDialog(this, R.style.Theme_Dialog, leftBtn, centerBtn, detail);
            timeOutDialog.setOkListener(FaceDetectionActivity.this::onRetry);
            timeOutDialog.setCancleListener(FaceDetectionActivity.this::closeActivity);
            timeOutDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Creates the timer lazily, so the same instance can be started again after cancelTimer.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            createTimer();
        }
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Each call starts its own thread. The argument order differs from uploadFace: face value,
     * status, bitmap.
     */
    private void submitFace(String fileData, String status, Bitmap bitmap) {
        new Thread(() -> uploadFace(bitmap, status, fileData)).start();
    }

    /**
     * An existing dialog is reused, so msg takes effect only when the dialog is first created.
     */
    public void showLoading(String msg) {
        try {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(FaceDetectionActivity.this, msg);
            }
            DialogUtils.showDialog(FaceDetectionActivity.this, loadingDialog);
        } catch (Exception ex) {

        }
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Creation is asynchronous; until onSucceeded runs, faceDetector stays null and onFrame drops
     * every frame.
     */
    @Override
    void initFaceDetector() {
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(this, config, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onSucceeded(FaceDetector faceDetector) {
                FaceDetectionActivity.this.faceDetector = faceDetector;
            }

            @Override
            public void onFailed(int i, Error error) {
                // Handle create instance exception
                PointTracker.reportPoint("1111", error.getMessage());
            }
        });
    }

    /**
     * Called by the base activity only after camera permission is granted. It sends the S status
     * first, then inflates the layout and wires the frame callback.
     */
    @Override
    void initViews() {
        submitFace("", "S", null);
        ViewStub viewStub = findViewById(R.id.activity_face_detection_viewstub);
        viewStub.setLayoutResource(R.layout.activity_face_detection);
        viewStub.inflate();
        findViewById(R.id.iv_back).setOnClickListener(this);
        tipTextSecondary = findViewById(R.id.tv_tip_secondary);
        tipTextPrimary = findViewById(R.id.tv_tip_primary);
        cameraView = findViewById(R.id.face_camera_view);
        cameraView.setPreviewCallback(new FaceCameraView.FrameListener() {
            @Override
            public void onSizeChanged(int frameWidth, int frameHeight, int cameraOrientation, int previewRotation) {
                // The frame sides are swapped unless the camera orientation is 90 or 270, in which
                // case they keep the given width and height.
                int frameW = frameHeight;
                int frameH = frameWidth;
                if (cameraOrientation == 90 || cameraOrientation == 270) {
                    frameW = frameWidth;
                    frameH = frameHeight;
                }

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                int statusTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

                // 获取可见区域的顶部偏移
                Rect r = new Rect();
                getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                int visibleTop = r.top;


                tipImage = findViewById(R.id.iv_tip);
                previewContainer = findViewById(R.id.rl_preview_container);
                LinearLayout cameraContainer = findViewById(R.id.rl_camera_container);
                LinearLayout tipContainer = cameraContainer.findViewById(R.id.ll_tip_contanier);
                RelativeLayout faceDetectionLayout = cameraContainer.findViewById(R.id.ll_face_detection);


                // 代表横屏
                if (previewRotation != 0 && previewRotation != 180) {
                    // Landscape branch. The height available below the status and visible-frame
                    // offsets is scaled by the frame ratio to a width, using integer division:
                    // frameW 640, frameH 480 and 1000 px give 1333.
                    int newScreenWidth = frameW * (screenHeight - statusTop - visibleTop) / frameH;

                    ViewGroup.LayoutParams containerParam = faceDetectionLayout.getLayoutParams();
                    containerParam.width = newScreenWidth;
                    faceDetectionLayout.setLayoutParams(containerParam);

                    RelativeLayout.LayoutParams previewParam = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
                    previewParam.width = (screenHeight - statusTop - visibleTop);
                    previewContainer.setLayoutParams(previewParam);


                    RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
                    tipParam.height = screenHeight - statusTop - visibleTop;
                    tipImage.setLayoutParams(tipParam);

                    RelativeLayout.LayoutParams tipContainerParam = (RelativeLayout.LayoutParams) tipContainer.getLayoutParams();
                    tipContainerParam.width = newScreenWidth;
                    tipContainer.setLayoutParams(tipContainerParam);

                    previewWidth = newScreenWidth;
                    previewHeight = screenHeight - statusTop - visibleTop;
                } else {
                    // Portrait branch. The container height keeps the frame ratio at full screen
                    // width: frameW 640, frameH 480 and width 1080 give 1440.
                    int newHeight = frameW * screenWidth / frameH;

                    ViewGroup.LayoutParams containerParam = faceDetectionLayout.getLayoutParams();
                    containerParam.height = newHeight;
                    faceDetectionLayout.setLayoutParams(containerParam);


                    LinearLayout.LayoutParams previewParam = (LinearLayout.LayoutParams) previewContainer.getLayoutParams();
                    // The preview is a square of 80% of the screen width; for example, 1080 gives
                    // 864 by 864.
                    previewParam.width = (int) (screenWidth * 0.8);
                    previewParam.height = previewParam.width;
                    previewContainer.setLayoutParams(previewParam);


                    RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
                    tipParam.width = previewParam.width;
                    tipParam.height = previewParam.height;
                    tipImage.setLayoutParams(tipParam);

                    RelativeLayout.LayoutParams tipContainerParam = (RelativeLayout.LayoutParams) tipContainer.getLayoutParams();
                    tipContainerParam.height = newHeight;
                    tipContainer.setLayoutParams(tipContainerParam);

                    // These record the whole scaled area, not the square preview inside it.
                    previewWidth = screenWidth;
                    previewHeight = newHeight;
                }

            }

            @Override
            public void onFrame(byte[] picData, int width, int height, int cameraOrientation) {
                if (faceDetector == null) {
                    return;
                }

                // For the front camera the display rotation is subtracted, and for the back camera
                // it is added. For example, camera 270 with display 90 gives 180 (front), and
                // camera 90 with display 90 gives 180 (back).
                int rotation = cameraView.isFrontCamera() ?
                        (cameraOrientation + 360 - displayRotation) % 360 :
                        (cameraOrientation + displayRotation) % 360;
                // 0 when system auto-rotate is on. Otherwise it is derived from displayRotation:
                // front with display 90 gives 270, and display 0 gives 360 % 360 = 0.
                int orientationDegree = isAutoRotateEnabled() ? 0 :
                        (cameraView.isFrontCamera() ? 360 - displayRotation : displayRotation) % 360;

                // Frames from the front camera are flipped on the Y axis before inference.
                FaceDetectionReport[] results = faceDetector.inference(picData, width, height,
                        MNNCVImageFormat.YUV_NV21,
                        2,
                        rotation,
                        orientationDegree,
                        cameraView.isFrontCamera() ? MNNFlipType.FLIP_Y : MNNFlipType.FLIP_NONE);
                if (results != null && results.length > 0) {
                    // Only the first reported face is evaluated.
                    FaceDetectionReport report = results[0];
                    // l is the key point value at index 4, b is the height minus index 60, and r
                    // is the width minus index 33. Each must exceed its scaled limit; for example,
                    // height 480 and leftScale 0.1 require l > 48.
                    float l = report.keyPoints[4],
                            b = height - report.keyPoints[60],
                            r = width - report.keyPoints[33];
                    // 人脸大小 没距离屏幕一定距离才开始录脸
                    if (!(l > height * leftScale && b > height * rightScale && r > width * bottomScale)) {
                        showTip("Toma el teléfono un poco más lejos", View.VISIBLE);
                        return;
                    }
                    // 人脸角度不正
                    if (!(Math.abs(report.yaw) < yawLimit && Math.abs(report.pitch) < pitchLimit && Math.abs(report.roll) < rollLimit)) {
                        showTip("Frente al teléfono", View.VISIBLE);
                        return;
                    }

                    // Both eye groups must have summed visibilities of at least 2.0; four values
                    // of 0.6 sum to 2.4 and pass.
                    float leftBefore = report.visibilities[72] + report.visibilities[73]
                            + report.visibilities[74] + report.visibilities[104];
                    float rightBefore = report.visibilities[75] + report.visibilities[76]
                            + report.visibilities[77] + report.visibilities[105];
                    if (leftBefore >= 2.0f && rightBefore >= 2.0f && bestScore < report.score) {
                        bestScore = report.score;
                        bestFrame = picData;
                        frameWidth = width;
                        frameHeight = height;
                        bestFaceId = report.faceID;
                    }

                    // The blink prompt is shown on every accepted frame. The D status is sent only
                    // once, guarded by actionStarted.
                    showTip("Parpadea por favor", View.VISIBLE);
                    if (!actionStarted) {
                        actionStarted = true;
                        submitFace("", "D", null);
                    }
                    describeActions(report.faceActionMap, picData, report.faceID, width, height);
                    return;
                }
                // No face detected in this frame.
                showTip("Mover una cara a una caja", View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the screen without setting a result.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate already creates the detector, and it runs initViews when permission is
        // held, before the extras below are read. The frame checks read those values only when
        // frames arrive.
        super.onCreate(savedInstanceState);

        StatusBarUtil.applyTransparentStatusBar(this);
        setWindowBrightness(this, 1.0f);

        // Missing extras leave the numeric limits at 0 and ossData at null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString(ExtraKeys.fromKey);
            String strOSS = bundle.getString("ossStr");
            ossResult = JsonUtil.fromJson(strOSS, HpResOss.class);
            if (ossResult != null) {
                ossData = ossResult.data;
            }
            timeoutSeconds = bundle.getInt("faceTimeOut");
            actionTimes = bundle.getInt("faceActionTimes");
            bottomScale = bundle.getFloat("faceBottomScale");
            leftScale = bundle.getFloat("faceLeftScale");
            rightScale = bundle.getFloat("faceRightScale");
            pitchLimit = bundle.getFloat("facePITCH");
            rollLimit = bundle.getFloat("faceROLL");
            yawLimit = bundle.getFloat("faceYAW");
        }

        // You can disable the monitor report like this
        MNNMonitor.setMonitorEnable(false);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);

        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setTextSize(18);

        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(40);
        // The countdown starts here, whether or not camera permission has been granted yet.
        startTime = System.currentTimeMillis() / 1000;
        startTimer();
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy disables the orientation listener. Failures while releasing the
        // detector, timer or brightness are swallowed.
        super.onDestroy();

        try {
            if (faceDetector != null) {
                faceDetector.release();
            }
            releaseTimer();
            setWindowBrightness(this, -1.0f);
        } catch (Exception e) {

        }

    }

    @Override
    String getTitleText() {
        return "人脸检测";
    }
}
