package com.mx.cymerex.face;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview for the face check. It opens the front camera (the first camera when there is
 * none) while its surface exists, and hands every preview frame, in the camera's NV21 format, to
 * the FrameListener. Frames arrive on the main thread, because the camera is opened there. Each
 * frame is a new array, so a listener may keep one (FaceDetectionActivity keeps its best frame).
 * The camera is shared by the whole process: a new view takes it over from an older one that is
 * still closing, and resetCamera releases it from anywhere.
 */
public class FaceCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Preview size asked for: small enough for per-frame detection, 4:3 like most sensors. The
     * supported size with the nearest pixel count is used.
     */
    private static final int WANTED_WIDTH = 640;
    private static final int WANTED_HEIGHT = 480;

    private static Camera camera;
    private static FaceCameraView owner;
    private static boolean frontCamera;

    private FrameListener frameListener;
    private int frameWidth;
    private int frameHeight;
    private int cameraOrientation;

    public FaceCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewCallback(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Stops the frames; the last one stays on screen. The camera itself is released when the
     * surface goes away or through resetCamera.
     */
    public void stop() {
        if (camera != null && owner == this) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /**
     * Releases the shared camera, whichever view opened it.
     */
    public static void resetCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        owner = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        resetCamera();
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (Camera.getNumberOfCameras() > 0) {
            Camera.getCameraInfo(cameraId, info);
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // In use by another app, or no camera: the view stays black and sends no frames.
            camera = null;
        }
        if (camera == null) {
            return;
        }
        owner = this;
        frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        cameraOrientation = info.orientation;

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        frameWidth = previewSize.width;
        frameHeight = previewSize.height;

        int displayRotation = getDisplayRotation();
        // As in the Camera.setDisplayOrientation documentation: the front camera's image is
        // mirrored, so its rotation is turned back the other way.
        int displayOrientation = frontCamera
                ? (360 - (cameraOrientation + displayRotation) % 360) % 360
                : (cameraOrientation - displayRotation + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            resetCamera();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        if (frameListener != null) {
            frameListener.onSizeChanged(frameWidth, frameHeight, cameraOrientation, displayRotation);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A newer view may already have taken the camera over; that one is left running.
        if (owner == this) {
            resetCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (frameListener != null && data != null) {
            frameListener.onFrame(data, frameWidth, frameHeight, cameraOrientation);
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int wanted = WANTED_WIDTH * WANTED_HEIGHT;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width * size.height - wanted) < Math.abs(best.width * best.height - wanted)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * The screen's rotation in degrees: 0, 90, 180 or 270.
     */
    private int getDisplayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Receives the preview: its geometry once the camera runs, then every frame.
     */
    public interface FrameListener {
        /**
         * @param frameWidth        width of each frame, in the camera's own orientation
         * @param frameHeight       height of each frame
         * @param cameraOrientation how far the camera image is rotated from the device's natural
         *                          orientation (Camera.CameraInfo.orientation)
         * @param previewRotation   the screen's rotation in degrees; 90 and 270 are landscape
         */
        void onSizeChanged(int frameWidth, int frameHeight, int cameraOrientation, int previewRotation);

        /**
         * @param data              one NV21 frame of frameWidth x frameHeight
         * @param cameraOrientation as in onSizeChanged
         */
        void onFrame(byte[] data, int width, int height, int cameraOrientation);
    }
}
