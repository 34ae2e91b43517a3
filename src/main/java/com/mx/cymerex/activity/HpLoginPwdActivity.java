/*
 * Lets a user whose phone number came in the launching intent sign in with a password. Start-up
 * masks the number for display and starts two async lookups: the analytics app instance id, and
 * the install referrer when none is cached. Both fill fields that submitLogin sends, so a login
 * tapped before they finish sends whatever those fields hold at that moment. Typing enables or
 * disables the continue button, and a tap validates the password and calls submitLogin.
 * handleLoginResult then stores the user data, logs analytics events, broadcasts "close" and opens
 * the main screen. A receiver registered in onCreate and removed in onDestroy finishes this screen
 * on any "close" broadcast.
 */
package com.mx.cymerex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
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
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PasswordValidator;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

public class HpLoginPwdActivity extends HpBaseActivity {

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
    @BindView(R.id.tv_forgot_pwd)
    TextView tvForgotPwd;
    /**
     * Registered in registerCloseReceiver and unregistered in onDestroy, but only when it is
     * non-null there.
     */
    private BroadcastReceiver closeReceiver;
    private String phone;//手机号
    private String instanceId;
    /**
     * Read from prefs in initData, or set by the install referrer callback: the referrer string on
     * an OK response, or an empty string on any other response code.
     */
    private String referrer;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger appEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin_loading_page);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);
        // initData must run after ButterKnife.bind, because it writes to tvPhoneText, tvForgotPwd
        // and ivTransBack, which are null before binding.
        initData();
        initViews();
        registerCloseReceiver();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            // Pairs with the registerReceiver call in registerCloseReceiver; the null check covers
            // an onCreate that stopped before registration.
            unregisterReceiver(closeReceiver);
        }
    }

    private void initViews() {
        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePasswordVisibility(buttonView, isChecked);
        });
        // Starts disabled with the inactive background; onTextChanged swaps both once the field
        // holds six or more characters.
        tvContinue.setBackgroundResource(R.drawable.bs_shape_2_c_6ecb44);
        tvContinue.setEnabled(false);
    }

    private void submitLogin() {
        // With no network the no-network screen opens, and neither the loading dialog nor the
        // request is started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            //没有网络
            ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
            return;
        }
        /*渠道*/
        String channelName = ((HpApplication) getApplication()).getInstallSource();
        // handleLoginResult dismisses this dialog first, whatever the outcome.
        showLoading(getString(R.string.loading));
        HpReqUserInfo infoBean = new HpReqUserInfo();
        // The phone and the trimmed password both pass through DeviceUtils.rsaEncrypt before going
        // into the request. The referrer and instanceId go as they stand, so they may be null or
        // empty if their lookups have not finished.
        infoBean.phone = DeviceUtils.rsaEncrypt(phone);
        infoBean.setReferrer(referrer);
        infoBean.setPassword(DeviceUtils.rsaEncrypt(etPwd.getText().toString().trim()));
        infoBean.setLoginChannel(channelName);
        infoBean.setInstanceId(instanceId);

        HpRequestManager.getInstance().passwordLogin(this, infoBean, this::handleLoginResult);
    }

    /**
     * desc:注册广播
     */
    private void registerCloseReceiver() {
        // Finishes this screen on any "close" broadcast, including the one handleLoginResult sends
        // after a successful login.
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                HpLoginPwdActivity.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter("close");
        registerReceiver(closeReceiver, intentFilter);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phone = extras.getString(ExtraKeys.phoneKey);
            // Strips spaces so the masking and the request both use the compact form: "012 345
            // 6789" becomes "0123456789".
            phone = phone.replace(" ", "");
        }
        // Keeps the first two characters and everything from index 6 on, with four asterisks in
        // between, so "0123456789" shows as "01****6789". The number needs at least six characters
        // for substring(6).
        String phonePrefix = phone.substring(0, 2);
        String phoneSuffix = phone.substring(6);
        String maskedPhone = phonePrefix + "****" + phoneSuffix;
        tvPhoneText.setText(maskedPhone);
        tvForgotPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvForgotPwd.getPaint().setAntiAlias(true);//抗锯齿
        ivTransBack.setImageResource(R.drawable.bs_icon_24_sudheading_back_bai);
        // The app instance id arrives asynchronously. Until then, or when the lookup fails,
        // instanceId stays null; when it arrives it is also cached in prefs.
        try {
            // 获取 Firebase Analytics 实例 ID
            FirebaseAnalytics.getInstance(this)
                    .getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) return;
                            instanceId = task.getResult();
                            PrefsUtils.putString(HpLoginPwdActivity.this, StorageKeys.instanceIdKey, instanceId);
                        }
                    });

        } catch (Exception e) {

        }
        // A referrer cached by an earlier fetchInstallReferrer is reused; only a missing or empty
        // value starts a new lookup.
        referrer = PrefsUtils.getString(this, StorageKeys.referrerKey);
        if (TextUtils.isEmpty(referrer)) {
            fetchInstallReferrer(this);
        }
    }

    @OnTextChanged({R.id.et_pwd})
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // Enables continue from six characters up, counting untrimmed text: "abc12" keeps it
        // disabled and "abc123" enables it. The full format check happens only on tap, through
        // PasswordValidator.
        if (!TextUtils.isEmpty(text) && text.length() > 5) {
            tvContinue.setBackgroundResource(R.drawable.bs_shape_2_c_00d644);
            tvContinue.setEnabled(true);
        } else {
            tvContinue.setBackgroundResource(R.drawable.bs_shape_2_c_6ecb44);
            tvContinue.setEnabled(false);
        }
    }

    @OnClick({R.id.iv_trans_back, R.id.tv_forgot_pwd, R.id.tv_continue})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_trans_back:
                finish();
                break;
            case R.id.tv_continue:
                String pwd = etPwd.getText().toString().trim();
                // Validates the trimmed text, so an enabled button alone does not mean a request
                // is sent; an invalid password only shows the toast.
                if (PasswordValidator.isValid(pwd)) {
                    submitLogin();
                } else {
                    ToastUtils.show(this, "El clave debe ser entre 6-18 dígitos con números y letras, " +
                            "sin carácter especial.");

                }
                break;
            case R.id.tv_forgot_pwd:
                bundle = new Bundle();
                // The SMS code screen gets the unmasked, space-free phone and the "forget" origin
                // marker.
                bundle.putString(ExtraKeys.phoneKey, phone);
                bundle.putString(ExtraKeys.fromKey, "forget");
                ActivityUtils.startActivityForResult(this, HpInputSmsCodeActivity.class, bundle, false, ExtraKeys.requestCodeNone);
                break;
        }
    }

    //将密码显示或隐藏
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //如果选中，显示密码
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //否则，隐藏密码
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //把光标设置到最后
        etPwd.setSelection(etPwd.getText().toString().trim().length());
    }

    private void handleLoginResult(HpResUserInfo infoBean) {

        // Dismissed before any branch, so the dialog closes on a null response, a failure and a
        // success alike.
        dismissLoading();
        if (infoBean != null) {

            if (infoBean.success) {
                // A successful response without data returns quietly, with no toast and no
                // navigation.
                if (infoBean.data == null) {
                    return;
                }
                // HpMeActivity and HpMineActivity later read the phone number from this JSON
                // stored under userInfoKey.
                PrefsUtils.putString(this, StorageKeys.userInfoKey, JsonUtil.toJson(infoBean.data));

                String userId = infoBean.data.userId;

                firebaseAnalytics.setUserId(userId);
                Bundle bundle = new Bundle();
                bundle.putString("fb_description", "This is Login");
                // Only a "Yes" register flag adds the first-login and registration events; the
                // plain login events below are logged on every successful login.
                boolean isRegister = "Yes".equals(infoBean.data.getRegister());
                if (isRegister) {
                    firebaseAnalytics.logEvent(ExtraKeys.firebaseEventFirstLogin, bundle);
                    appEventsLogger.logEvent(ExtraKeys.firebaseEventKeyFirstLogin);
                    Bundle registrationBundle = new Bundle();
                    registrationBundle.putString("fb_registration_method", infoBean.data.userId);
                    appEventsLogger.logEvent("fb_mobile_complete_registration", registrationBundle);

                }
                firebaseAnalytics.logEvent(ExtraKeys.firebaseEventLogin, bundle);
                appEventsLogger.logEvent(ExtraKeys.firebaseEventKeyLogin);

                // This activity's own receiver also gets the "close" broadcast, as does any other
                // receiver registered for "close"; the finish() below runs either way.
                Intent intent = new Intent("close");
                sendBroadcast(intent);
                PointTracker.flush();
                Bundle bundleNext = new Bundle();
                bundleNext.putString(ExtraKeys.fromKey, "Login");
                bundleNext.putString(ExtraKeys.phoneKey, phone);

                ActivityUtils.startActivity(this, HpTheMainActivity.class, bundleNext, false);
                finish();

            } else {
                // A non-successful response shows the server's message, while a null response
                // falls through to the generic failure string.
                ToastUtils.show(this, infoBean.message);
            }
        } else {
            ToastUtils.show(this, getResources().getString(R.string.requestionFail));
        }
    }

    public void fetchInstallReferrer(Context context) {
        // Each call builds its own client and ends the connection once the setup callback has run,
        // whether setup succeeded or not.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // Only an OK response without a RemoteException saves the referrer to
                            // prefs, so later starts skip the lookup. Other codes set an unsaved
                            // empty string, so the next start tries again.
                            referrer = response.getInstallReferrer();
                            PrefsUtils.putString(HpLoginPwdActivity.this, StorageKeys.referrerKey, referrer);
                        } catch (RemoteException e) {
                        }
                        break;
                    default:
                        referrer = "";
                        break;
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

}
