/*
 * Shows the signed-in user's phone and name. The phone comes at once from the user data JSON
 * cached at login under userInfoKey. The name comes from queryMyName, and only a response with
 * code "000000" stores its data, fills the name and reveals the content row.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpMyNameInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.PrefsUtils;

public class HpMeActivity extends HpBaseActivity {


    @BindView(R.id.tv_hp_title)
    TextView tvHpTitle;
    @BindView(R.id.tv_hp_phone)
    TextView tvHpPhone;
    @BindView(R.id.tv_hp_name)
    TextView tvHpName;
    @BindView(R.id.rl_hp_content)
    RelativeLayout rlHpContent;
    /**
     * Data from the last successful name lookup; null until then.
     */
    private HpMyNameInfo.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hp_me);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        tvHpTitle.setText("Yo");
        String sp = PrefsUtils.getString(this, StorageKeys.userInfoKey);
        // With no cached data, or JSON that parses to null, the phone field keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(sp)) {
            HpResUserInfo.Data data = JsonUtil.fromJson(sp, HpResUserInfo.Data.class);
            if (data != null) {
                tvHpPhone.setText(data.phone);
            }
        }
        showLoading(getString(R.string.loading));
        HpRequestManager.getInstance().queryMyName(this, this::onNameLoaded);
    }

    private void onNameLoaded(HpMyNameInfo bean) {
        // The loading dialog is cancelled for every response; a null response or one with a code
        // other than "000000" leaves the name unset.
        loadingDialog.cancel();
        if (bean != null && "000000".equals(bean.getCode())) {
            this.bean = bean.getData();
            showName();
        }
    }

    private void showName() {

        // The name and the content row are updated together, so the row becomes visible only after
        // a successful response.
        if (bean != null) {
            String name = bean.getName();
            tvHpName.setText(name);
            rlHpContent.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.iv_trans_back,})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.iv_trans_back) {
            finish();
        }
    }
}
