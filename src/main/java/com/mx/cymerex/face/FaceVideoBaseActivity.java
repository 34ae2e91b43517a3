/*
 * Base for face camera screens. onCreate sets the shared preview layout, starts an orientation
 * listener and sets the action bar title from getTitleText. It then lets the subclass create its
 * detector and asks for camera permission, calling initViews once permission is held. The listener
 * keeps displayRotation snapped to 0, 90, 180 or 270 for subclasses that rotate frames.
 */
package com.mx.cymerex.face;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mx.cymerex.R;

public abstract class FaceVideoBaseActivity extends AppCompatActivity {
    /**
     * initFaceDetector runs in every onCreate, but initViews runs only after camera permission is
     * confirmed.
     */
    abstract  void initFaceDetector();
    abstract String getTitleText();

    /**
     * 初始化界面与摄像头预览
     */
    abstract void initViews();

    /**
     * Ignores flat-device readings and snaps each angle to the nearest quarter turn.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;  //手机平放时，检测不到有效的角度
                }
                //只检测是否有四个角度的改变
                int orientationRound = (orientation + 45) / 90 * 90;
                // Rounding example: 100 gives 145 / 90 * 90 = 90, and 350 gives 360, stored as 0.
                // An upside-down reading is ignored while auto-rotate is on, so the previous value
                // stays.
                if (isAutoRotateEnabled() && orientationRound % 360 == 180) {
                    return;
                }
                displayRotation = orientationRound % 360;
            }
        };

        // On devices without an orientation sensor, displayRotation stays 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private OrientationEventListener orientationListener;
    protected int displayRotation;

    /**
     * Reads the system auto-rotate setting; a missing setting counts as off.
     */
    protected boolean isAutoRotateEnabled() {
        boolean autoRotateOn = false;
        try {
            autoRotateOn = (1 == Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotateOn;
    }

    private void onPermissionGranted() {
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_base);
        initOrientationListener();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initFaceDetector();
        PermissionHelper.checkAndRequestPermission(this, new String[]{Manifest.permission.CAMERA}, 10, permissionCallback);
    }

    @Override
    protected void onDestroy() {
        // The sensor listener would otherwise outlive the page.
        orientationListener.disable();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up navigation finishes the screen and resets the camera through FaceCameraView.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                FaceCameraView.resetCamera();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Field initializers run before onCreate, so this is set by the time the permission check uses
     * it.
     */
    private Runnable permissionCallback = this::onPermissionGranted;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code 10 matches the one passed in onCreate. Only the first grant result is
        // checked, and a denial finishes the screen.
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.run();
            } else {
                Toast.makeText(this, "没有获得必要的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
