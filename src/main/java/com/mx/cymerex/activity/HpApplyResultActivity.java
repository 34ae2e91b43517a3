package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

/**
 * Shows the result of a loan order, passed in as JSON under textStringKey, and routes the
 * next-step buttons by orderStatus.
 */
public class HpApplyResultActivity extends HpBaseActivity {
    @BindView(R.id.ll_hp_apply_content)
    LinearLayout llHpApplyContent;
    @BindView(R.id.ll_hp_reject_content)
    LinearLayout llHpRejectContent;
    @BindView(R.id.tv_hp_first_result_text)
    TextView tvHpFirstResultText;
    @BindView(R.id.tv_hp_second_result_text)
    TextView tvHpSecondResultText;
    @BindView(R.id.tv_hp_reject_text)
    TextView tvHpRejectText;
    @BindView(R.id.tv_hp_loan_next)
    TextView tvHpLoanNext;
    @BindView(R.id.tv_hp_result_next)
    TextView tvHpResultNext;
    @BindView(R.id.tv_hp_title)
    TextView tvHpTitle;
    @BindView(R.id.tv_hp_apply_text)
    TextView tvHpApplyText;
    @BindView(R.id.rl_hp_result_content)
    RelativeLayout rlHpResultContent;
    private HpResPersonInfo.Data orderData;
    private FirebaseAnalytics analytics;
    private AppEventsLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_apply_result);
        analytics = FirebaseAnalytics.getInstance(this);
        eventLogger = AppEventsLogger.newLogger(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        ButterKnife.bind(this);
        // Precondition: the launching intent carries extras. If there are none, bundle is null and
        // the next line throws.
        Bundle bundle = getIntent().getExtras();
        String data = bundle.getString(ExtraKeys.textStringKey);
        // When this yields null, showOrderStatus and onNextClicked do nothing, and the layout
        // stays in its default state.
        orderData = JsonUtil.fromJson(data, HpResPersonInfo.Data.class);
        showOrderStatus();
    }

    /**
     * AO, AP, AS, AF and AE use the apply/reject panels with tvHpLoanNext. Every other status uses
     * the result panel with tvHpResultNext.
     */
    private void showOrderStatus() {
        if (orderData != null) {
            if ("AO".equals(orderData.orderStatus) ||
                    "AP".equals(orderData.orderStatus) ||
                    "AS".equals(orderData.orderStatus) ||
                    "AF".equals(orderData.orderStatus) || "AE".equals(orderData.orderStatus)) {
                rlHpResultContent.setVisibility(View.GONE);
                tvHpLoanNext.setVisibility(View.VISIBLE);

                tvHpTitle.setText(orderData.title);
                // desc goes into both texts so whichever panel ends up visible shows it.
                tvHpRejectText.setText(orderData.desc);
                tvHpApplyText.setText(orderData.desc);

                if ("AP".equals(orderData.orderStatus) ||
                        "AO".equals(orderData.orderStatus)) {
                    llHpApplyContent.setVisibility(View.VISIBLE);
                    llHpRejectContent.setVisibility(View.GONE);
                    tvHpLoanNext.setText("Ver mi crédito");
                    tvHpLoanNext.setEnabled(true);
                } else if ("AS".equals(orderData.orderStatus)) {
                    llHpApplyContent.setVisibility(View.VISIBLE);
                    llHpRejectContent.setVisibility(View.GONE);
                    tvHpLoanNext.setText("Ver mi crédito");
                    tvHpLoanNext.setEnabled(true);
                } else {
                    if ("AF".equals(orderData.orderStatus) ||
                            "AE".equals(orderData.orderStatus)) {
                        tvHpLoanNext.setText("Página web");
                        tvHpLoanNext.setEnabled(true);
                        llHpApplyContent.setVisibility(View.GONE);
                        llHpRejectContent.setVisibility(View.VISIBLE);
                        if ("AF".equals(orderData.orderStatus)) {
                            // Overrides the label set just above, so AF ends as "Ver más".
                            tvHpLoanNext.setText("Ver más");
                        }
                    }
                }
            } else {
                // Every status other than the five above, including a null status, lands here.
                tvHpLoanNext.setVisibility(View.GONE);
                llHpApplyContent.setVisibility(View.GONE);
                llHpRejectContent.setVisibility(View.GONE);
                rlHpResultContent.setVisibility(View.VISIBLE);
                tvHpFirstResultText.setText(orderData.title);
                tvHpSecondResultText.setText(orderData.desc);
                tvHpTitle.setText(getResources().getString(R.string.hp_apply_result_title));
                // LS and OS set the result button label. LP, LF and any other status keep the
                // layout's text.
                if (!"LP".equals(orderData.orderStatus) &&
                        !"LF".equals(orderData.orderStatus)) {
                    if ("LS".equals(orderData.orderStatus)) {
                        tvHpResultNext.setText(getResources().getString(R.string.hp_result_view_order));
                    } else if ("OS".equals(orderData.orderStatus)) {
                        tvHpResultNext.setText(getResources().getString(R.string.hp_result_view_order));
                    }
                }
            }
        }
    }

    /**
     * The back icon finishes the screen. Both next buttons share one handler, so what they do
     * depends only on orderStatus.
     */
    @OnClick({R.id.tv_hp_loan_next, R.id.tv_hp_result_next, R.id.iv_hp_base_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hp_base_back:
                finish();
                break;
            case R.id.tv_hp_loan_next:
            case R.id.tv_hp_result_next:
                onNextClicked();
                break;
        }
    }

    /**
     * Routing: AS finishes. AE reloads person info and redraws in place. LS and OS fetch data and
     * return a result. AP, AO, LP and LF finish. AF opens the main screen, then finishes. Any
     * other status does nothing.
     */
    private void onNextClicked() {
        if (orderData != null) {
            if ("AS".equals(orderData.orderStatus)) {
                finish();
            } else if ("AE".equals(orderData.orderStatus)) {
                loadPersonInfo();

            } else if ("LS".equals(orderData.orderStatus) ||
                    "OS".equals(orderData.orderStatus)) {
                // When offline, opens the no-network screen with requestCodeNoNetwork instead of
                // calling the server.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ActivityUtils.startActivityForResult(HpApplyResultActivity.this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
                } else {
                    showLoading(getString(R.string.hp_loading));
                    HpRequestManager.getInstance().queryDataInfo(this, result -> {
                        onSubmitResult(result);
                    });
                }
            } else if ("AP".equals(orderData.orderStatus) ||
                    "AO".equals(orderData.orderStatus) ||
                    "LP".equals(orderData.orderStatus) ||
                    "LF".equals(orderData.orderStatus) ||
                    "AE".equals(orderData.orderStatus)) {
                finish();
            } else if ("AF".equals(orderData.orderStatus)) {
                ActivityUtils.startActivity(HpApplyResultActivity.this, HpTheMainActivity.class, null, false);
                finish();
            }
        }
    }

    /**
     * On success with non-empty data, saves it under hUrlKey and returns resultCodeLoanSaved. On
     * success with empty data, only the loading indicator closes and the screen stays. On failure,
     * the server message is shown. A null response shows a generic string.
     */
    private void onSubmitResult(HpResDataInfo resDataInfo) {
        dismissLoading();
        if (resDataInfo != null) {
            if (resDataInfo.success) {
                String data = resDataInfo.data;
                if (!TextUtils.isEmpty(data)) {
                    PrefsUtils.put(HpApplyResultActivity.this, StorageKeys.hUrlKey, data);
                    setResult(ExtraKeys.resultCodeLoanSaved);
                    finish();
                }
            } else {
                ToastUtils.showToast(HpApplyResultActivity.this, resDataInfo.message);
            }
        } else {
            ToastUtils.showToast(HpApplyResultActivity.this, getString(R.string.hp_request_error));
        }
    }

    /**
     * No null check on loadingDialog, because loadPersonInfo shows it before this callback.
     * orderData is replaced only on success with non-null data; otherwise the previous status
     * stays displayed.
     */
    private void onPersonInfoLoaded(HpResPersonInfo personInfo) {
        loadingDialog.cancel();
        if (personInfo != null) {
            HpResPersonInfo.Data data = personInfo.data;
            if (data != null && personInfo.success) {
                orderData = data;
                showOrderStatus();
            }
        }
    }

    public void loadPersonInfo() {
        showLoading(getString(R.string.hp_loading));
        HpRequestManager.getInstance().queryPersonInfo(this, new HpReqUserInfo("2015"), personInfo -> {
            onPersonInfoLoaded(personInfo);
        });
    }
}
