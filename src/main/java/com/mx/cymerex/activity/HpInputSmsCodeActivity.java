/*
 * Verifies a phone number by having the user type a four-digit code sent by text or voice call,
 * then hands that code to password creation. onCreate reads the phone, flow type and password
 * status from the launch extras and lays out the screen for that flow. In the "login" flow it
 * requests a text code at once; other flows wait for a tap in onViewClicked. Each request method
 * clears codeSent, shows loading and calls HpRequestManager, whose callback starts the 60-second
 * countdown on success or re-enables the send controls on failure. The input watcher mirrors the
 * typed digits into four boxes and, once four are typed after a successful send, opens
 * HpCreatePwdActivity.
 */
package com.mx.cymerex.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.request.HpReqSmsInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.util.ActivityUtils;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

public class HpInputSmsCodeActivity extends HpBaseActivity {

    @BindView(R.id.tv_hp_trans_title)
    TextView tvHpTransTitle;
    @BindView(R.id.tv_hp_phone)
    TextView tvHpPhone;
    @BindView(R.id.tv_hp_time)
    TextView tvHpTime;
    @BindView(R.id.ll_hp_send_sms)
    LinearLayout llHpSendSms;
    @BindView(R.id.tv_hp_code_one)
    TextView tvHpCodeOne;
    @BindView(R.id.tv_hp_code_two)
    TextView tvHpCodeTwo;
    @BindView(R.id.tv_hp_code_three)
    TextView tvHpCodeThree;
    @BindView(R.id.tv_hp_code_four)
    TextView tvHpCodeFour;
    @BindView(R.id.et_hp_input_code)
    EditText etHpInputCode;
    @BindView(R.id.tv_hp_send_sms_text)
    TextView tvHpSendSmsText;
    @BindView(R.id.tv_hp_send_voice_sms_text)
    TextView tvHpSendVoiceSmsText;
    @BindView(R.id.iv_hp_trans_back)
    ImageView ivHpTransBack;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.ll_top_content_normal)
    LinearLayout llTopContentNormal;
    @BindView(R.id.tv_top_content_other)
    TextView tvTopContentOther;

    private Unbinder unbinder;
    /**
     * Number the code goes to; spaces are stripped from it before every request and before it is
     * passed on.
     */
    private String phone;
    /**
     * Flow name from the launch extras; the code compares it with "login", "updatePwd" and
     * "forget" to pick the layout and request type, and forwards it unchanged.
     */
    private String flowType;
    /**
     * Read from the extras only to be forwarded to HpCreatePwdActivity.
     */
    private String pwdStatus;
    /**
     * Last four-character entry; onActivityResult reuses it to reopen password creation.
     */
    private String smsCode;
    /**
     * Seconds left before the send controls come back; each tick shows the value and then
     * decrements it, and it returns to 60 only on reaching 0.
     */
    private int countdown = 60;
    private Dialog codeLoadingDialog;
    /**
     * True only after the latest request succeeded. Each request clears it first, so four digits
     * typed while a send is pending, or after a failure, are stored in smsCode but do not move on.
     */
    private boolean codeSent;
    private BroadcastReceiver receiver;

    /**
     * Drives the countdown on the main thread with message 0, each tick re-posting itself one
     * second later. Starting from 60, the ticks show 60 down to 1; the tick that finds 0 restores
     * 60 and the send controls, about 60 seconds after the first tick.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (countdown == 0) {
                    countdown = 60;
                    resetSendButtons();
                    // Removes any queued tick so the loop ends here.
                    stopTimer(0);
                } else {
                    updateCountdown();
                    countdown--;
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        // The fields bound here are used by setupViews below, so binding must come first.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        codeLoadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading_text));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString(ExtraKeys.phoneKey);
            flowType = bundle.getString(ExtraKeys.fromKey);
            pwdStatus = bundle.getString("pwdStatus");
        }
        setupViews();
        // The "close" broadcast a login sends finishes this screen too, like the phone and password screens.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Registered here and unregistered in onDestroy, keeping the pair balanced over the
        // activity's life.
        registerReceiver(receiver, new IntentFilter("close"));
        // Only the login flow sends a code on open; other flows send one when a send control is
        // tapped.
        if (flowType.equals("login")) {
            requestLoginSmsCode();
        }
    }

    private void setupViews() {
        // The password-update and forgotten-password flows get the alternate header, a back arrow
        // and both resend texts. Any other flow, such as login, shows the normal header with these
        // hidden until a countdown ends.
        if (flowType.equals("updatePwd") || flowType.equals("forget")) {
            tvSendSms.setVisibility(View.VISIBLE);
            ActivityUtils.setup(this);
            llTopContentNormal.setVisibility(View.GONE);
            tvTopContentOther.setVisibility(View.VISIBLE);
            ivHpTransBack.setVisibility(View.VISIBLE);
            tvHpSendSmsText.setVisibility(View.VISIBLE);
            tvHpSendVoiceSmsText.setVisibility(View.VISIBLE);
        } else {
            llTopContentNormal.setVisibility(View.VISIBLE);
            tvTopContentOther.setVisibility(View.GONE);
            ivHpTransBack.setVisibility(View.GONE);
            tvHpSendSmsText.setVisibility(View.GONE);
            tvHpSendVoiceSmsText.setVisibility(View.GONE);
        }
        ivHpTransBack.setImageResource(R.mipmap.hp_img_back);
        tvHpTransTitle.setText("");
        // The shown number has its spaces removed, so "12 34" is displayed as "1234".
        if (!TextUtils.isEmpty(phone)) {
            String formattedPhone = phone.replace(" ", "");
            tvHpPhone.setText("Código se ha sido enviado a " + formattedPhone + ".");
        }
        etHpInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                tvHpCodeOne.setText("");
                tvHpCodeTwo.setText("");
                tvHpCodeThree.setText("");
                tvHpCodeFour.setText("");
                if (!TextUtils.isEmpty(code)) {
                    if (code.length() == 1) {
                        tvHpCodeOne.setText(code);
                    } else if (code.length() == 2) {
                        tvHpCodeOne.setText(code.substring(0, 1));
                        tvHpCodeTwo.setText(code.substring(1, 2));
                    } else if (code.length() == 3) {
                        tvHpCodeOne.setText(code.substring(0, 1));
                        tvHpCodeTwo.setText(code.substring(1, 2));
                        tvHpCodeThree.setText(code.substring(2, 3));
                    } else if (code.length() == 4) {
                        tvHpCodeOne.setText(code.substring(0, 1));
                        tvHpCodeTwo.setText(code.substring(1, 2));
                        tvHpCodeThree.setText(code.substring(2, 3));
                        tvHpCodeFour.setText(code.substring(3, 4));
                        // Only a full four-character entry is stored. It moves on only when
                        // codeSent shows the last send succeeded, and each later change that again
                        // yields four characters calls goToCreatePwd again.
                        smsCode = code;
                        if (codeSent) {
                            goToCreatePwd(code);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etHpInputCode.requestFocus();
    }

    /**
     * Sends a text code to the phone, stripped of spaces and passed through
     * DeviceUtils.rsaEncrypt. It serves the login flow on open, and both the login and
     * forgotten-password flows on tap.
     */
    private void requestLoginSmsCode() {
        phone = phone.replace(" ", "");
        // An empty number stops here with a toast, before codeSent or the loading dialog change.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.phone_number_null));
            return;
        }
        codeSent = false;
        showLoading(getString(R.string.loading_text));
        // The reply goes to handleLoginCodeResponse, which hides the loading dialog shown above.
        HpRequestManager.getInstance().requestSmsCode(this, new HpReqSmsInfo(DeviceUtils.rsaEncrypt(phone)), response -> {
            handleLoginCodeResponse(response);
        });
    }

    /**
     * On success it marks the code as sent, starts the countdown and saves the returned recordId
     * under StorageKeys.recordIdKey, or shows the server message when no data came back. A failed
     * or null reply restores the send controls, cancels pending ticks and shows the server message
     * or the generic failure text. Any exception raised inside is printed and dropped.
     */
    private void handleLoginCodeResponse(HpResUserInfo response) {
        try {
            dismissLoading();
            if (response != null) {
                if (response.success) {
                    codeSent = true;
                    // sendEmptyMessage posts the first tick at once, so 60 appears immediately.
                    timerHandler.sendEmptyMessage(0);
                    HpResUserInfo.Data data = response.data;
                    if (data != null) {
                        PrefsUtils.save(this, StorageKeys.recordIdKey, data.recordId);
                    } else {
                        ToastUtils.show(this, response.message);
                    }
                } else {
                    resetSendButtons();
                    stopTimer(0);
                    ToastUtils.show(this, response.message);
                }
            } else {
                resetSendButtons();
                stopTimer(0);
                ToastUtils.show(this, getResources().getString(R.string.request_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as requestLoginSmsCode but asks for a voice call; its reply goes through
     * handleVoiceCodeResponse.
     */
    private void requestVoiceCode() {
        phone = phone.replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.phone_number_null));
            return;
        }
        codeSent = false;
        showLoading(getString(R.string.loading_text));
        HpRequestManager.getInstance().requestVoiceCode(this, new HpReqSmsInfo(DeviceUtils.rsaEncrypt(phone)), response -> {
            handleVoiceCodeResponse(response);
        });
    }

    /**
     * Handles voice-code replies exactly as handleLoginCodeResponse handles text-code replies.
     */
    private void handleVoiceCodeResponse(HpResUserInfo response) {
        try {
            dismissLoading();
            if (response != null) {
                if (response.success) {
                    codeSent = true;
                    timerHandler.sendEmptyMessage(0);
                    HpResUserInfo.Data data = response.data;
                    if (data != null) {
                        PrefsUtils.save(this, StorageKeys.recordIdKey, data.recordId);
                    } else {
                        ToastUtils.show(this, response.message);
                    }
                } else {
                    resetSendButtons();
                    stopTimer(0);
                    ToastUtils.show(this, response.message);
                }
            } else {
                resetSendButtons();
                stopTimer(0);
                ToastUtils.show(this, getResources().getString(R.string.request_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password-update request: it sends only the code type, "SMS_CODE" or "VOICE_CODE", with no
     * phone number, through requestResetPwdSmsCode.
     */
    private void requestSmsCodeOfType(String type) {
        codeSent = false;
        showLoading(getString(R.string.loading_text));
        HpReqSmsInfo smsInfo = new HpReqSmsInfo();
        smsInfo.setCodeType(type);
        HpRequestManager.getInstance().requestResetPwdSmsCode(this, smsInfo, response -> {
            handleCodeOfTypeResponse(response);
        });
    }

    /**
     * Same success and failure handling as handleLoginCodeResponse.
     */
    private void handleCodeOfTypeResponse(HpResUserInfo response) {
        try {
            dismissLoading();
            if (response != null) {
                if (response.success) {
                    codeSent = true;
                    timerHandler.sendEmptyMessage(0);
                    HpResUserInfo.Data data = response.data;
                    if (data != null) {
                        PrefsUtils.save(this, StorageKeys.recordIdKey, data.recordId);
                    } else {
                        ToastUtils.show(this, response.message);
                    }
                } else {
                    resetSendButtons();
                    stopTimer(0);
                    ToastUtils.show(this, response.message);
                }
            } else {
                resetSendButtons();
                stopTimer(0);
                ToastUtils.show(this, getResources().getString(R.string.request_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every tick. It displays the seconds left, for example "42segundos", and hides and
     * disables both resend texts and the send button, so none of the send controls accept taps
     * mid-countdown.
     */
    private void updateCountdown() {
        llHpSendSms.setVisibility(View.VISIBLE);
        tvHpTime.setText(countdown + "segundos");
        tvHpSendSmsText.setVisibility(View.GONE);
        tvHpSendVoiceSmsText.setVisibility(View.GONE);
        tvHpSendSmsText.setClickable(false);
        tvHpSendVoiceSmsText.setClickable(false);
        tvSendSms.setEnabled(false);
        tvSendSms.setBackgroundResource(R.drawable.hp_shape_verity_press);
    }

    /**
     * Inverse of updateCountdown: it hides the timer row, shows both resend texts, makes them
     * clickable again and re-enables the send button.
     */
    private void resetSendButtons() {
        llHpSendSms.setVisibility(View.GONE);
        tvHpSendSmsText.setVisibility(View.VISIBLE);
        tvHpSendVoiceSmsText.setVisibility(View.VISIBLE);
        tvHpSendSmsText.setClickable(true);
        tvHpSendVoiceSmsText.setClickable(true);
        tvSendSms.setEnabled(true);
        tvSendSms.setBackgroundResource(R.drawable.hp_shape_verity);
    }

    /**
     * tv_send_sms and the text resend both request a text code, while the voice text requests a
     * call. The updatePwd flow uses the typed request; every other flow uses the phone-based one.
     */
    @OnClick({R.id.iv_hp_trans_back, R.id.tv_hp_send_sms_text, R.id.tv_hp_send_voice_sms_text, R.id.tv_send_sms})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_hp_trans_back) {
            finish();
        } else {
            switch (id) {
                case R.id.tv_send_sms:
                case R.id.tv_hp_send_sms_text:
                    if (flowType.equals("updatePwd")) {
                        requestSmsCodeOfType("SMS_CODE");
                    } else {
                        requestLoginSmsCode();
                    }
                    break;
                case R.id.tv_hp_send_voice_sms_text:
                    if (flowType.equals("updatePwd")) {
                        requestSmsCodeOfType("VOICE_CODE");
                    } else {
                        requestVoiceCode();
                    }
                    break;
            }
        }
    }

    /**
     * Type 0 only cancels queued ticks, keeping the handler for a later countdown. Any other type
     * also drops the handler, after which every call here does nothing.
     */
    private void stopTimer(int type) {
        if (timerHandler != null) {
            if (type == 0) {
                timerHandler.removeMessages(0);
            } else {
                timerHandler.removeMessages(0);
                timerHandler = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer first leaves no queued tick to touch views after unbind clears them
        // below.
        stopTimer(1);
        unbinder.unbind();
        // Dismissal is wrapped so that a failure here cannot stop the receiver from being
        // unregistered.
        try {
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, with this request code, re-opens password creation, using the last
        // four-digit code typed.
        if (resultCode == RESULT_OK && requestCode == ExtraKeys.requestCodeSmsResult) {
            goToCreatePwd(smsCode);
        }
    }

    /**
     * Passes the spaceless phone, pwdStatus, the code under the "smdCode" key and flowType to
     * HpCreatePwdActivity. The library ActivityUtils is named in full because the project's
     * ActivityUtils is imported under the same simple name.
     */
    private void goToCreatePwd(String smsCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.phoneKey, phone.replace(" ", ""));
        bundle.putString("pwdStatus", pwdStatus);
        bundle.putString("smdCode", smsCode);
        bundle.putString(ExtraKeys.fromKey, flowType);
        com.xjself.libs.utils.ActivityUtils.startActivity(this, HpCreatePwdActivity.class, bundle, false, ExtraKeys.requestCodeNone);
    }
}
