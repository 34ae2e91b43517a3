/*
 * Collects a mobile number on the login screen and sends the user to the next login step based on
 * the account's password status. The phone field is formatted as the user types, and a ButterKnife
 * text callback enables the submit button only while the field is non-empty. A click checks the
 * network and the number format, sends the number through DeviceUtils.rsaEncrypt, and
 * handleUserInfo opens either the password screen or the SMS code screen. A receiver registered in
 * onCreate and removed in onDestroy lets a "close" broadcast finish this screen.
 */
package com.mx.cymerex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.request.HpReqSmsInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HpLoginGoActivity extends HpBaseActivity {
    @BindView(R.id.et_hp_phone)
    EditText etHpPhone;
    @BindView(R.id.tv_hp_authcode_bt)
    TextView tvHpAuthCodeBt;
    /**
     * Created in registerCloseReceiver and unregistered in onDestroy, where the null check skips
     * unregistering if it was never created.
     */
    private BroadcastReceiver closeReceiver;

    /**
     * The button starts disabled and grey; the separate onTextChanged callback re-enables it once
     * text appears.
     */
    private void setupPhoneField() {
        tvHpAuthCodeBt.setBackgroundResource(R.drawable.shape_gray_button);
        tvHpAuthCodeBt.setEnabled(false);
        etHpPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Formats the number while typing as "XX XXXX XXXX"
        etHpPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence phoneSequence, int start, int before, int count) {
                if (phoneSequence == null || phoneSequence.length() == 0)
                    return;

                // Rebuilds the text, keeping spaces only at input positions 2 and 7. Whenever the
                // built text reaches length 3 or 8 and its last char is not a space, a space is
                // inserted before that char. Example: typing a third digit into "55" gives input
                // "551", which reaches length 3 and becomes "55 1"; later digits give "55 1234
                // 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < phoneSequence.length(); i++) {
                    if (i != 2 && i != 7 && phoneSequence.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(phoneSequence.charAt(i));
                        if (sb.length() == 3 || sb.length() == 8) {
                            char curChar = sb.charAt(sb.length() - 1);
                            if (curChar != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }

                // setText below fires this listener again; the rebuilt text then equals the input,
                // so this check stops the recursion.
                if (!sb.toString().equals(phoneSequence.toString())) {
                    // Moves the cursor to one past the edited spot, adjusted for an inserted or
                    // removed space. In the "551" example start is 2, before is 0 and sb.charAt(2)
                    // is a space, so index goes from 3 to 4, after "55 1". When a character was
                    // deleted (before is 1), the index moves back instead.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    etHpPhone.setText(sb.toString());
                    etHpPhone.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitPhone() {
        // Without a connection it opens the no-network screen for a result and sends nothing.
        if (!NetworkUtils.isConnected(this)) {
            ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
            return;
        }

        // Strips the formatting spaces, so "55 1234 5678" is checked as "5512345678".
        String phoneStr = etHpPhone.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show(this, getResources().getString(R.string.mobile_noempty));
            return;
        }

        // The anchors make find() require the whole string to be exactly 10 or 11 digits; 9 digits
        // or any non-digit gets the format message.
        final String REGEX = "^(\\d{10}|\\d{11})$";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(phoneStr);
        if (!matcher.find()) {
            ToastUtils.show(this, "El formato del número de teléfono es incorrecto");
            return;
        }

        showLoading(getString(R.string.loadingTxt));
        HpRequestManager.getInstance().queryPasswordStatus(this,
                new HpReqSmsInfo(DeviceUtils.rsaEncrypt(phoneStr)),
                info -> handleUserInfo(info));
    }

    private void registerCloseReceiver() {
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Any broadcast with action "close" delivered to this receiver finishes the activity.
        registerReceiver(closeReceiver, new IntentFilter("close"));
    }

    private void handleUserInfo(HpResUserInfo userMobileBean) {
        dismissLoading();
        if (userMobileBean != null) {
            if (userMobileBean.success && userMobileBean.data != null) {
                String pwdStatus = userMobileBean.data.getPwdStatus();
                // Status "Y" goes to password login; any other status goes to the SMS code screen,
                // which also receives the status and from = "login".
                if (pwdStatus.equals("Y")) {
                    Bundle bundle = new Bundle();
                    // Unlike the request, the phone extra keeps the display spaces and is trimmed
                    // only at the ends.
                    bundle.putString(ExtraKeys.phoneKey, etHpPhone.getText().toString().trim());
                    ActivityUtils.startActivityForResult(this, HpLoginPwdActivity.class, bundle, false, ExtraKeys.requestCodeNone);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraKeys.phoneKey, etHpPhone.getText().toString().trim());
                    bundle.putString("pwdStatus", pwdStatus);
                    bundle.putString(ExtraKeys.fromKey, "login");
                    ActivityUtils.startActivityForResult(this, HpInputSmsCodeActivity.class, bundle, false, ExtraKeys.requestCodeNone);
                }
            } else {
                ToastUtils.show(this, userMobileBean.message);
            }
        } else {
            ToastUtils.show(this, getString(R.string.network_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_loginword);
        // Sets all six current-product values on the application instance to empty strings before
        // the login flow starts.
        HpApplication.getInstance().setCurrentProduct("", "", "","","","");
        ButterKnife.bind(this);

        StatusBarUtil.applyTransparentStatusBar(this);
        // Comes after bind, which assigns the EditText and button that setupPhoneField uses.
        setupPhoneField();
        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @OnClick({R.id.tv_hp_authcode_bt})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_hp_authcode_bt) {
            submitPhone();
        }
    }

    /**
     * Runs alongside the formatting watcher on the same field and only turns emptiness into the
     * button state.
     */
    @OnTextChanged(value = R.id.et_hp_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            tvHpAuthCodeBt.setBackgroundResource(R.drawable.shape_blue_button);
            tvHpAuthCodeBt.setEnabled(true);
        } else {
            tvHpAuthCodeBt.setBackgroundResource(R.drawable.shape_gray_button);
            tvHpAuthCodeBt.setEnabled(false);
        }
    }

}
