/*
 * Shows the outcome of a failed or rejected loan order and offers one follow-up action. onCreate
 * parses the order passed as JSON in an extra and shows its title and description. It also decides
 * whether the next button is visible and what it says; for status "LR" with sub-status "RT" it
 * switches to an ID card re-upload message. Tapping next either fetches a base URL and opens the
 * order history page in a web activity, or checks the card verification status and opens the card
 * upload screen. Each path shows a loading indicator that its callback dismisses.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpOcrExpInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

/**
 * 贷款失败
 */
public class HpLoanFailActivity extends HpBaseActivity {
    /**
     * Set only in the LR branch of onCreate; for every other status it stays null, and
     * onRetryClick treats null as the order-history path.
     */
    private String orderSubStatus;
    private HpResPersonInfo.Data orderData;

    private void openOrderHistory() {
        showLoading(getString(R.string.loadingTxt));
        // The response arrives through a callback, and handleOrderHistory dismisses the loading
        // shown here before checking anything.
        HpRequestManager.getInstance().queryDataInfo(this, info -> handleOrderHistory(info));
    }

    private void handleOrderHistory(HpResDataInfo info) {
        dismissLoading();

        if (info != null) {
            if (info.success) {
                // data holds a base URL; it is saved in preferences, and the order history route
                // is appended to it, so a base B becomes B + "sampleappnewapp.html#/order/history"
                // before buildUrlWithSession adds session parameters. If data is empty, nothing
                // further happens and the screen stays open.
                String txtUrlStr = info.data;
                if (!TextUtils.isEmpty(txtUrlStr)) {
                    PrefsUtils.putString(this, StorageKeys.hUrlKey, txtUrlStr);
                    Bundle param = new Bundle();
                    param.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithSession(this, txtUrlStr + "sampleappnewapp.html#/order/history"));
                    ActivityUtils.startActivity(HpLoanFailActivity.this, HpWebActivity.class, param, false);
                    finish();
                }
            } else {
                ToastUtils.show(this, info.message);
            }
        } else {
            ToastUtils.show(this, getString(R.string.server_error));
        }
    }

    private void onRetryClick(View view) {
        // Any sub-status other than "RT", including null, leads to order history; only "RT" checks
        // the card status.
        if (TextUtils.isEmpty(orderSubStatus) || !"RT".equals(orderSubStatus)) {
            openOrderHistory();
        } else {
            fetchIneStatus();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void handleOcrResult(HpOcrExpInfo info) {
        dismissLoading();
        if (info != null) {
            // Only code "000000" combined with card auth status "N" opens the card upload screen
            // and finishes. A success with any other status just leaves the screen as it is, and a
            // null response shows no message.
            if (info.getCode().equals("000000")) {
                if (info.getData().getMxCardAuthStatus().equals("N")) {
                    ActivityUtils.startActivity(HpLoanFailActivity.this, HpIneActivity.class, null, false);
                    finish();
                }
            } else {
                ToastUtils.showMessage(HpLoanFailActivity.this, info.getMessage());
            }
        }
    }

    /**
     * check ocr result
     */
    private void fetchIneStatus() {
        // handleOcrResult dismisses this loading whichever branch it takes.
        showLoading(getString(R.string.loadingTxt));
        HpRequestManager.getInstance().submitOcrExpInfo(HpLoanFailActivity.this,
                new HpReqUserInfo("2015"),
                info -> handleOcrResult(info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_loan_fail);
        StatusBarUtil.applyTransparentStatusBar(HpLoanFailActivity.this);
        ButterKnife.bind(this);

        // Extras are optional; without them orderData stays null, and the texts and button keep
        // their layout defaults.
        if (getIntent().getExtras() != null) {
            String orderContent = getIntent().getExtras().getString(ExtraKeys.textStringKey);
            orderData = JsonUtil.fromJson(orderContent, HpResPersonInfo.Data.class);
        }

        TextView titleTxt = findViewById(R.id.tv_title);
        TextView descTxt = findViewById(R.id.tv_content);
        TextView nextTxt = findViewById(R.id.img_next);

        if (orderData != null) {
            String orderStatus = orderData.orderStatus;
            titleTxt.setText(orderData.title);
            descTxt.setText(orderData.desc);
            // For "LF" the button keeps its layout text. Because orderSubStatus stays null here, a
            // tap leads to order history.
            if ("LF".equals(orderStatus)) {
                nextTxt.setVisibility(View.VISIBLE);
            } else if ("LR".equals(orderStatus)) {
                nextTxt.setVisibility(View.GONE);

                orderSubStatus = orderData.getOrderSubStatus();
                // The RT sub-status replaces the server's title and description with a fixed
                // card-error message and relabels the button as a card upload action.
                if (!TextUtils.isEmpty(orderSubStatus) && "RT".equals(orderSubStatus)) {
                    titleTxt.setText("Error certificado por el INE/IFE");
                    descTxt.setText("No podemos extraer información válida de la foto de su tarjeta INE/IFE. Por favor, sube tu credencial de nuevo, lo comprobaremos una vez más.");

                    nextTxt.setVisibility(View.VISIBLE);
                    nextTxt.setText("Cargar la tarjeta INE/IFE");
                }
            }
        }

        nextTxt.setOnClickListener(view -> {
            onRetryClick(view);
        });

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            onCloseClick(v);
        });
    }
}
