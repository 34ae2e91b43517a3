/*
 * Settings screen that shows the app version and handles logout. Tapping the logout row opens a
 * bottom dialog. Confirming it clears the current product, shows a loading indicator and sends the
 * logout request. Only a non-null, successful result sets the red dot preference, clears the user
 * data, returns RESULT_OK and closes the screen. Views and click handlers are wired by
 * ButterKnife.bind in onCreate, which has to run after setContentView so the views exist.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.PrefsUtils;

public class HpSetingActivity extends HpBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvHpTitle;
    @BindView(R.id.tv_hp_version)
    TextView tvHpVersion;


    /**
     * Runs as the logout callback. The loading indicator is dismissed for any result, but a null
     * or failed result does nothing else: the screen stays open and no message is shown.
     */
    private void handleLogoutResult(HpBaseInfo result) {
        dismissLoading();
        if (result != null && result.success) {
            // The flag under customRedDotKey is set to true on each successful logout, before the
            // session data is cleared.
            PrefsUtils.putBoolean(this, ExtraKeys.customRedDotKey, true);
            // 登出
            UserSessionUtils.clearUserData(this);
            // RESULT_OK is set only here. Leaving through iv_back finishes without setting a
            // result, so the caller gets the default canceled code.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onLogoutConfirmed(HpCustomerDialog dialog, View view) {
        dialog.dismiss();
        // All six product fields are reset to empty strings before the request goes out, whether
        // or not logout then succeeds.
        HpApplication.getInstance().setCurrentProduct("", "", "", "", "", "");
        showLoading(getString(R.string.hp_please_wait));
        HpRequestManager.getInstance()
                .logout(this, result -> handleLogoutResult(result));
    }

    private void showLogoutDialog(
            String title,
            String message,
            String confirmText,
            String cancelText) {
        // The dialog reuses a generic info layout: tv_close serves as the confirm button and
        // tv_consider as the cancel button.
        View layout = getLayoutInflater().inflate(R.layout.hp_dialog_info_poor, null);
        HpCustomerDialog dialog = new HpCustomerDialog(this, layout);
        dialog.setCancelable(true);

        TextView tvResultTitle = layout.findViewById(R.id.tv_result_title);
        TextView tvResultMessage = layout.findViewById(R.id.tv_result_message);
        TextView tvLogout = layout.findViewById(R.id.tv_close);
        tvLogout.setText(confirmText);
        TextView tvConsider = layout.findViewById(R.id.tv_consider);
        tvConsider.setText(cancelText);

        tvResultTitle.setText(title);
        tvResultMessage.setText(message);

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // The full screen width together with bottom gravity makes the dialog span the bottom edge
        // of the screen.
        params.width =
                getResources()
                        .getDisplayMetrics().widthPixels;
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        // Listeners are attached after show(). Confirming dismisses the dialog first and then
        // starts the request.
        tvLogout.setOnClickListener(v -> onLogoutConfirmed(dialog, v));
        tvConsider.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_seting_activity);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        tvHpTitle.setText("Configuración");
        tvHpVersion.setText(
                "Su versión de la aplicación es V" + DeviceUtils.getVersionName(this));
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only iv_back is routed here; any other ID falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * The binding calls this no-argument overload for ll_hp_logout, so it does not receive the
     * tapped view.
     */
    @OnClick(R.id.ll_hp_logout)
    public void onViewClicked() {
        showLogoutDialog(
                "Cerrar la sesión",
                "¿Estás seguro de que quieres cerrar la sesión "
                        + getString(R.string.app_name)
                        + "？ Espero verle de nuevo.",
                "Cerrar la sesión",
                "Ahora no");
    }


}
