/*
 * Password screen reached after phone verification: it reads the phone number, verify code and
 * flow action from the launching extras, shows the number masked, and gathers a Firebase app
 * instance id and a Play install referrer in the background. The Continue button turns on once the
 * input reaches six characters, and a click checks the password with PasswordValidator before one
 * of two requests: resetPassword when the action is "updatePwd", loginAndSetPassword otherwise.
 * The instanceId and referrer fields are written by asynchronous callbacks and read at submit
 * time, so a fast submit may send whatever they hold then. Each request's result handler dismisses
 * the loading dialog, reports failures by toast, and on success opens HpTheMainActivity and
 * finishes this screen.
 */
package com.mx.cymerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.telemetry.PasswordValidator;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

public class HpCreatePwdActivity extends HpBaseActivity {
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.iv_trans_back)
    ImageView ivTransBack;
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;

    @BindView(R.id.cb_pwd)
    CheckBox cbPwd;

    @BindView(R.id.ll_top_content_normal)
    LinearLayout llTopContentNormal;

    @BindView(R.id.tv_top_content_other)
    TextView tvTopContentOther;

    /**
     * Required: masked into tvPhoneText in onCreate.
     */
    private String phoneNumber;
    /**
     * Read from the "smdCode" extra and sent RSA-encrypted with either request.
     */
    private String verifyCode;
    private String instanceId;
    /**
     * Cached in preferences; filled by fetchInstallReferrer only when the cached value is empty.
     */
    private String referrer;
    /**
     * Selects both the header variant and which request Continue sends.
     */
    private String action;
    private FirebaseAnalytics analytics;
    private AppEventsLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_create_pwd);
        // Kept for setUserId and the login/registration events in handleRegisterResult.
        analytics = FirebaseAnalytics.getInstance(this);
        eventLogger = AppEventsLogger.newLogger(this);
        // Must follow setContentView so the bound ids exist, and precede every use of the bound
        // views below.
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);

        try {
            // The instance id arrives asynchronously, so a submit made before this completes, or
            // after the lookup failed, sends a null instanceId.
            FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed lookup leaves instanceId as it was and stores nothing.
                    if (!task.isSuccessful()) return;
                    instanceId = task.getResult();
                    PrefsUtils.putString(HpCreatePwdActivity.this, StorageKeys.instanceIdKey, instanceId);
                }
            });
        } catch (Exception e) {
        }

        Bundle bundle = getIntent().getExtras();
        // The masking and the action check below dereference phoneNumber and action, so the
        // launching intent must supply both extras.
        if (bundle != null) {
            phoneNumber = bundle.getString(ExtraKeys.phoneKey);
            verifyCode = bundle.getString("smdCode");
            action = bundle.getString(ExtraKeys.fromKey);
        }

        // Keeps the first two and everything from index 6 on; for example 5512345678 becomes 55 +
        // **** + 5678, shown as 55****5678. Numbers shorter than six characters would make
        // substring throw.
        String headNumber = phoneNumber.substring(0, 2);
        String endNumber = phoneNumber.substring(6, phoneNumber.length());
        tvPhoneText.setText(headNumber + "****" + endNumber);

        referrer = PrefsUtils.getString(this, StorageKeys.referrerKey);
        if (TextUtils.isEmpty(referrer)) {
            fetchInstallReferrer(this);
        }

        ivTransBack.setImageResource(R.mipmap.arrow_left_icon);
        // Both "updatePwd" and "forget" show the alternate header text; any other action shows the
        // normal content block.
        if (!action.equals("updatePwd") && !action.equals("forget")) {
            llTopContentNormal.setVisibility(View.VISIBLE);
            tvTopContentOther.setVisibility(View.GONE);
        } else {
            llTopContentNormal.setVisibility(View.GONE);
            tvTopContentOther.setVisibility(View.VISIBLE);
        }

        setupViews();
    }

    private void setupViews() {
        // Checked reveals the text and unchecked masks it again.
        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePasswordVisibility(buttonView, isChecked);
        });

        tvContinue.setBackgroundResource(R.drawable.button_bg_gray_bg);
        // Starts disabled and gray; only onTextChanged turns it on.
        tvContinue.setEnabled(false);
    }

    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Changing the transformation method moves the cursor, so it is placed after the text;
        // using the trimmed length keeps the index within the full text.
        etPwd.setSelection(etPwd.getText().toString().trim().length());
    }

    @OnTextChanged(R.id.et_pwd)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables at six or more characters, spaces included: "abc12" stays gray, "abc123" turns
        // red. This is only a length hint; PasswordValidator decides on click.
        if (!TextUtils.isEmpty(s) && s.length() > 5) {
            tvContinue.setBackgroundResource(R.drawable.button_bg_red_bg);
            tvContinue.setEnabled(true);
        } else {
            tvContinue.setBackgroundResource(R.drawable.button_bg_gray_bg);
            tvContinue.setEnabled(false);
        }
    }

    /**
     * Handles the resetPassword response. Success navigates only for the "updatePwd" action, which
     * is the only action that sends this request; the main screen gets that action under fromKey.
     */
    private void handleUpdatePwdResult(HpBaseInfo resBaseInfo) {
        dismissLoading();
        if (resBaseInfo != null) {
            if (resBaseInfo.success) {
                if ("updatePwd".equals(action)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraKeys.fromKey, action);
                    ActivityUtils.startActivity(HpCreatePwdActivity.this, HpTheMainActivity.class, bundle, false);
                    HpCreatePwdActivity.this.finish();
                }
            } else {
                ToastUtils.show(HpCreatePwdActivity.this, resBaseInfo.message);
                // Server codes "100003" and "100004" close this screen after the message; other
                // failures keep it open for another try.
                if (resBaseInfo.code.equals("100003") || resBaseInfo.code.equals("100004")) {
                    finish();
                }
            }
        } else {
            ToastUtils.show(HpCreatePwdActivity.this, HpCreatePwdActivity.this.getResources().getString(R.string.toast_request_failed));
        }
    }

    /**
     * Handles the loginAndSetPassword response. A success with null data only dismisses the
     * loading dialog and stays on this screen.
     */
    private void handleRegisterResult(HpResUserInfo resUserInfo) {
        dismissLoading();
        if (resUserInfo != null) {
            if (resUserInfo.success) {
                if (resUserInfo.data != null) {
                    // Persists the returned user data as JSON under userInfoKey before any event
                    // is logged.
                    PrefsUtils.putString(this, StorageKeys.userInfoKey, JsonUtil.toJson(resUserInfo.data));

                    String userId = resUserInfo.data.userId;

                    analytics.setUserId(userId);

                    Bundle bundle = new Bundle();
                    bundle.putString("fb_description", "This is Login");

                    // Registration events fire only when the server marks the user as newly
                    // registered with "Yes"; the login events below fire on every successful
                    // result.
                    if ("Yes".equals(resUserInfo.data.getRegister())) {
                        // Firebase Event 1 - Register
                        analytics.logEvent(ExtraKeys.firebaseEventFirstLogin, bundle);

                        // Facebook Event 1 - Register
                        eventLogger.logEvent(ExtraKeys.firebaseEventKeyFirstLogin);

                        Bundle postBackBundle = new Bundle();
                        postBackBundle.putString("fb_registration_method", resUserInfo.data.userId);
                        eventLogger.logEvent("fb_mobile_complete_registration", postBackBundle);
                    }

                    // Firebase Event 2 - Login
                    analytics.logEvent(ExtraKeys.firebaseEventLogin, bundle);

                    // Facebook Event 2 - Login
                    eventLogger.logEvent(ExtraKeys.firebaseEventKeyLogin);

                    // Sends an intent with action "close" and flushes PointTracker before leaving
                    // for the main screen with fromKey "Login".
                    HpCreatePwdActivity.this.sendBroadcast(new Intent("close"));
                    PointTracker.flush();

                    Bundle bundleNext = new Bundle();
                    bundleNext.putString(ExtraKeys.fromKey, "Login");
                    ActivityUtils.startActivity(HpCreatePwdActivity.this, HpTheMainActivity.class, bundleNext, false);
                    HpCreatePwdActivity.this.finish();
                }
            } else {
                ToastUtils.show(HpCreatePwdActivity.this, resUserInfo.message);
                if (resUserInfo.code.equals("100003") || resUserInfo.code.equals("100004")) {
                    finish();
                }
            }
        } else {
            ToastUtils.show(HpCreatePwdActivity.this, HpCreatePwdActivity.this.getResources().getString(R.string.toast_request_failed));
        }
    }

    private void submitUpdatePwd() {
        // Offline: opens the no-network screen for a result and sends nothing, so no loading
        // dialog is left showing.
        if (!NetworkUtils.isConnected(this)) {
            ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
            return;
        }

        // The record id is stored encrypted; it is decrypted here and re-encrypted with rsaEncrypt
        // for the request, as are the verify code and trimmed password.
        String recordId = DeviceUtils.rsaDecrypt(PrefsUtils.getString(HpCreatePwdActivity.this, StorageKeys.recordIdKey));

        showLoading(getString(R.string.loading_tip));
        HpReqUserInfo hpReqUserInfo = new HpReqUserInfo();
        hpReqUserInfo.recordId = DeviceUtils.rsaEncrypt(recordId);
        hpReqUserInfo.verifyCode = DeviceUtils.rsaEncrypt(verifyCode);
        hpReqUserInfo.setPassword(DeviceUtils.rsaEncrypt(etPwd.getText().toString().trim()));
        HpRequestManager.getInstance().resetPassword(this, hpReqUserInfo, resBaseInfo -> handleUpdatePwdResult(resBaseInfo));
    }

    private void submitCreatePwd() {
        if (!NetworkUtils.isConnected(this)) {
            ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
            return;
        }

        // Same record id handling as submitUpdatePwd; loginChannel, referrer and instanceId go
        // unencrypted.
        String recordId = DeviceUtils.rsaDecrypt(PrefsUtils.getString(HpCreatePwdActivity.this, StorageKeys.recordIdKey));
        String loginChannel = ((HpApplication) getApplication()).getInstallSource();
        showLoading(getString(R.string.loading_tip));
        HpReqUserInfo hpReqUserInfo = new HpReqUserInfo();
        hpReqUserInfo.recordId = DeviceUtils.rsaEncrypt(recordId);
        hpReqUserInfo.verifyCode = DeviceUtils.rsaEncrypt(verifyCode);
        hpReqUserInfo.setLoginChannel(loginChannel);
        hpReqUserInfo.setReferrer(referrer);
        hpReqUserInfo.setPassword(DeviceUtils.rsaEncrypt(etPwd.getText().toString().trim()));
        // May still be null if the Firebase instance id callback has not succeeded yet.
        hpReqUserInfo.setInstanceId(instanceId);
        HpRequestManager.getInstance().loginAndSetPassword(this, hpReqUserInfo, resUserInfo -> handleRegisterResult(resUserInfo));
    }

    @OnClick({R.id.iv_trans_back, R.id.tv_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_trans_back:
                this.finish();
                break;
            case R.id.tv_continue:
                String pwd = etPwd.getText().toString().trim();
                // "updatePwd" sends resetPassword; every other action, "forget" included, sends
                // loginAndSetPassword.
                if (PasswordValidator.isValid(pwd)) {
                    if ("updatePwd".equals(action)) {
                        this.submitUpdatePwd();
                    } else {
                        this.submitCreatePwd();
                    }
                } else {
                    ToastUtils.show(HpCreatePwdActivity.this, "El clave debe ser entre 6-18 dígitos con números y letras, sin carácter especial.");
                }
                break;
        }
    }

    /**
     * Asks the Play install referrer service for the referrer. On OK the field and preferences are
     * updated; other response codes set the field to empty without storing it, so a later onCreate
     * fetches again. A RemoteException leaves referrer unchanged, and the connection is ended
     * after the setup callback either way.
     */
    public void fetchInstallReferrer(Context context) {
        InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(context).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails response = installReferrerClient.getInstallReferrer();
                        referrer = response.getInstallReferrer();
                        PrefsUtils.putString(HpCreatePwdActivity.this, StorageKeys.referrerKey, referrer);
                    } catch (RemoteException ex) {
                    }
                } else {
                    referrer = "";
                }

                installReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
