/*
 * Runs the launch screen. When offline it hands over to the no-network screen; otherwise it
 * reports the Play install referrer to the server until one report succeeds, stores the screen
 * size and shows the version. After a short timer it opens either the consent screen or the main
 * screen, depending on the agreement flag that HpIntimityActivity writes. The referrer report runs
 * asynchronously and does not hold up navigation.
 */
package com.mx.cymerex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.TextView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.mx.cymerex.R;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HpLaunchActivity extends Activity {
    /**
     * Connects to the install referrer service. The referrer string is read only when the response
     * code is OK; otherwise an empty string is sent along with the code, so the server still
     * learns the outcome.
     */
    public void checkInstallReferrer(Context context) {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String referrerUrl = "";
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        referrerUrl = response.getInstallReferrer();
                    } catch (RemoteException e) {
                        referrerUrl = "";
                    }
                }
                sendReferrerToServer(referrerUrl, responseCode);
                // The connection is closed once the result is handed on. The disconnect callback
                // does nothing, so a lost service connection is not retried here.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private void sendReferrerToServer(String referrerUrl, int code) {
        HpReqUserInfo reqUserInfo = new HpReqUserInfo();
        reqUserInfo.setReferrer(referrerUrl);
        reqUserInfo.responseCode = code;
        // The reply goes to checkReferrer. Only a non-null, successful reply sets
        // referrerSuccessKey and stores the returned data, which stops later launches from
        // reporting again.
        HpRequestManager.getInstance().queryInstallReferrer(this, reqUserInfo, hpResDataInfo -> checkReferrer(hpResDataInfo));
    }

    private void checkReferrer(HpResDataInfo resDataInfo) {
        if (resDataInfo != null && resDataInfo.success) {
            PrefsUtils.putBoolean(this, StorageKeys.referrerSuccessKey, true);
            PrefsUtils.putString(this, StorageKeys.referrerKey, resDataInfo.data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp_launch);
        try {
            // When offline, HpNoNetWorkActivity is started with requestCodeNoNetwork and this
            // activity finishes at once, so neither the referrer check nor navigation runs. Any
            // exception from the check is swallowed, and the launch goes on as if online.
            boolean hpHaveNetWork = NetworkUtils.isNetworkAvailable(HpLaunchActivity.this);
            if (!hpHaveNetWork) {
                ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
                finish();
                return;
            }
        } catch (Exception e) {
        }
        // The install referrer is only reported until the server accepted it once
        if (!PrefsUtils.getBoolean(this, StorageKeys.referrerSuccessKey, false)) {
            checkInstallReferrer(this);
        }
        PrefsUtils.putInt(this, "screenWidth", DeviceUtils.getScreenWidth(this));
        PrefsUtils.putInt(this, "screenHeight", DeviceUtils.getScreenHeight(this));
        TextView tvHpLaunchVersion = findViewById(R.id.tv_hp_launch_version);
        tvHpLaunchVersion.setText("V" + DeviceUtils.getVersionName(this));
        navigateToNext();
    }

    /**
     * Picks the next screen from agreeKey. Without agreement, the consent screen opens after 1000
     * ms; with it, the main screen opens after 2000 ms. Each branch uses a one-shot Timer whose
     * task runs on the Timer's own thread, cancels the Timer to end that thread and then finishes
     * this activity.
     */
    private void navigateToNext() {
        boolean agree = PrefsUtils.getBoolean(this, StorageKeys.agreeKey, false);
        if (!agree) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(HpLaunchActivity.this, HpIntimityActivity.class, null, false);
                    timer.cancel();
                    finish();
                }
            };
            timer.schedule(task, 1000);
        } else {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(HpLaunchActivity.this, HpTheMainActivity.class, null, false);
                    timer.cancel();
                    finish();
                }
            };
            timer.schedule(task, 2000);
        }
    }

    /**
     * Only a RESULT_OK that comes back with requestCodeNoNetwork resumes navigation; any other
     * result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ExtraKeys.requestCodeNoNetwork) {
                navigateToNext();
            }
        }
    }
}
