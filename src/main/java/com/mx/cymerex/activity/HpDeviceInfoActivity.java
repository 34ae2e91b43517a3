/*
 * Device information screen: after binding its views it fills each text view once from DeviceInfo,
 * DeviceUtils and DateUtils with the local time, model, OS version, screen size, app version,
 * network class, IP address, package name and a fixed store label. The back view is the only
 * interactive element and closes the screen.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.telemetry.DeviceInfo;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.DateUtils;

public class HpDeviceInfoActivity extends HpBaseActivity {

    @BindView(R.id.tv_hp_title)
    TextView tvHpTitle;
    @BindView(R.id.tv_hp_local_time)
    TextView tvHpLocalTime;
    @BindView(R.id.tv_hp_phone_model)
    TextView tvHpPhoneModel;
    @BindView(R.id.tv_hp_system_version)
    TextView tvHpSystemVersion;
    @BindView(R.id.tv_hp_screen_resolution)
    TextView tvHpScreenResolution;
    @BindView(R.id.tv_hp_app_version)
    TextView tvHpAppVersion;
    @BindView(R.id.tv_hp_net_work_status)
    TextView tvHpNetWorkStatus;
    @BindView(R.id.tv_hp_ip_address)
    TextView tvHpIpAddress;
    @BindView(R.id.tv_hp_app_id)
    TextView tvHpAppId;
    @BindView(R.id.tv_hp_app_market_id)
    TextView tvHpAppMarketId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_phone_details);
        // Binding must come before initUI, which writes to every bound text view.
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        this.initUI();
    }

    private void initUI() {
        tvHpTitle.setText("Información telefónica");
        // Captured once when the screen is created; it does not update while the screen stays
        // open.
        tvHpLocalTime.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
        tvHpPhoneModel.setText(DeviceInfo.getModel());
        tvHpSystemVersion.setText(DeviceInfo.getOsVersion());
        // Width and height are joined with "*", for example 1080 and 2340 give 1080*2340.
        tvHpScreenResolution.setText(DeviceUtils.getScreenWidth(HpDeviceInfoActivity.this) + "*" + DeviceUtils.getScreenHeight(HpDeviceInfoActivity.this));
        // A version name of 1.2.0 is shown as R1.2.0.
        tvHpAppVersion.setText("R" + DeviceUtils.getVersionName(HpDeviceInfoActivity.this));
        // String.valueOf turns the returned value into text, whatever its type.
        tvHpNetWorkStatus.setText(String.valueOf(DeviceUtils.getNetworkClass(HpDeviceInfoActivity.this)));
        tvHpIpAddress.setText(DeviceUtils.getIpAddress(HpDeviceInfoActivity.this));
        tvHpAppId.setText(DeviceUtils.getPackageName(HpDeviceInfoActivity.this));
        tvHpAppMarketId.setText("Google Play Store");

    }

    @OnClick(R.id.iv_hp_back)
    public void onViewClicked(View view) {
        // Only the back id is handled; other ids fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.iv_hp_back:
                finish();
                break;
        }
    }
}
