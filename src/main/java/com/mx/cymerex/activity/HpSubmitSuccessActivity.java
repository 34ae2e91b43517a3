/*
 * Shows the outcome of a submitted loan. onCreate reads amounts, dates, bank account, period, an
 * ads JSON string and two IDs from the intent extras and looks up the views, and then
 * bindResultViews fills them in. The name and logo fall back to the app's own when the application
 * has no current product name or icon. Tapping OK or close submits at once, or first shows the
 * rating dialog when the application has no app ID. Submission clears the current product and
 * queries the server; on success it stores the returned URL, flags the order screen and opens the
 * main activity. The back key is swallowed, and the code finishes the screen only after a
 * successful response with a non-empty URL.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.response.HpLoanPageAdsInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.ActivityUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.DinAdsDialog;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

public class HpSubmitSuccessActivity extends HpBaseActivity {
  /**
   * These amount, date and account strings come straight from the intent extras; each one stays
   * null when the extras are absent or its key is missing.
   */
  private String paymentAmount;
  private String payoutAmount;
  private String payoutBankAccount;
  private String payoutDate;
  private String borrowPeriod;
  private String paymentDate;
  private TextView tvAppName;
  private ImageView ivAppLogo;
  private TextView tvTitle;
  private TextView tvMessage;
  private TextView tvPayoutAmount;
  private TextView tvPaymentAmount;
  private TextView tvPayoutBankAccount;
  private TextView tvPayoutDate;
  private TextView tvBorrowPeriod;
  private TextView tvPaymentDate;
  private RelativeLayout layoutAds;
  /**
   * The ads payload as JSON. bindResultViews parses it into adsInfo, which stays null when the
   * string is empty or parsing yields null, and a null adsInfo makes ll_ads taps do nothing.
   */
  private String adsJson;
  private HpLoanPageAdsInfo adsInfo;
  private TextView tvAdsTitle;
  private TextView tvAdsAmount;
  private String firstLoan;
  private String appId;

  /**
   * Shown before submitting when no current app ID is set. The one-, two- and three-star items are
   * hidden. Rating opens the store and leaves the dialog open; only skipping continues to
   * submitLoanRequest.
   */
  private void showRatingDialog() {
    View layout = getLayoutInflater().inflate(R.layout.hp_dialog_star_rating, null);
    HpCustomerDialog dialog = new HpCustomerDialog(this, layout);
    // Closing the dialog by back key or outside tap, which this allows, dismisses it without
    // submitting.
    dialog.setCancelable(true);
    TextView tvRateUs = layout.findViewById(R.id.tv_close);
    TextView tvConsider = layout.findViewById(R.id.tv_consider);

    TextView tvOne = layout.findViewById(R.id.tv_one_star);
    TextView tvTwo = layout.findViewById(R.id.tv_two_star);
    TextView tvThree = layout.findViewById(R.id.tv_three_star);
    tvOne.setVisibility(View.GONE);
    tvTwo.setVisibility(View.GONE);
    tvThree.setVisibility(View.GONE);

    TextView tvContent = layout.findViewById(R.id.tv_result_message);
    tvContent.setText(
        "Le pedimos que nos dé una calificación de 5 estrellas en Google Play, lo que dará a los "
            + getString(R.string.app_name)
            + " una gran motivación para ser mejores.");

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
    params.width = getResources().getDisplayMetrics().widthPixels;
    layout.setLayoutParams(params);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    tvRateUs.setOnClickListener(v -> openStoreRating(v));
    tvConsider.setOnClickListener(v -> onRatingSkipped(dialog, v));
    dialog.show();
  }

  private void openStoreRating(View view) {
    // 跳转五星好评
    ActivityUtils.openMarket(this);
  }

  private void onRatingSkipped(HpCustomerDialog dialog, View view) {
    dialog.dismiss();
    submitLoanRequest();
  }

  /**
   * Loading is dismissed first for every outcome. A successful result with empty data neither
   * navigates nor shows a message, so the user stays on this screen.
   */
  private void handleLoanResponse(HpResDataInfo result) {
    dismissLoading();
    if (result != null) {
      if (result.success) {
        String hUrl = result.data;
        if (!TextUtils.isEmpty(hUrl)) {
          // Both preferences are written before the main activity is started, so they are already
          // in place when it launches.
          PrefsUtils.putString(this, StorageKeys.hUrlKey, hUrl);
          PrefsUtils.putBoolean(this, ExtraKeys.goOrderKey, true);
          // The fully qualified name keeps this class apart from the imported telemetry
          // ActivityUtils used for openMarket.
          com.xjself.libs.utils.ActivityUtils.start(
              this,
              HpTheMainActivity.class,
              null,
              false);
          finish();
        }
      } else {
        ToastUtils.show(this, result.message);
      }
    } else {
      ToastUtils.show(this,"Error, inténtalo de nuevo");
    }
  }

  private void submitLoanRequest() {
    showLoading(getString(R.string.hp_please_wait));
    // The product fields are cleared before the request is sent, so they stay empty even if the
    // query then fails.
    HpApplication.getInstance().setCurrentProduct("", "", "", "", "", "");
    HpRequestManager.getInstance()
        .queryDataInfo(
            this,
            result -> handleLoanResponse(result));
  }

  private void bindResultViews() {
    // 贷款结果
    tvTitle.setText("Solicitud exitosa");
    tvMessage.setText("Estamos intentando realizar un pago, la cantidad se transferirá a su cuenta en 1 hora");
    // Values are joined as plain text: a dollar sign goes before the amounts and "días" follows
    // the period with no space, so a borrowPeriod of "7" shows as "7días".
    tvPayoutAmount.setText("$" + payoutAmount);
    tvPayoutBankAccount.setText(payoutBankAccount);
    tvPayoutDate.setText(payoutDate);

    tvBorrowPeriod.setText(borrowPeriod + "días");
    tvPaymentAmount.setText("$" + paymentAmount);
    tvPaymentDate.setText(paymentDate);

    tvAppName = findViewById(R.id.tv_app_name);
    ivAppLogo = findViewById(R.id.iv_app_logo);
    String appName = HpApplication.getInstance().getProductName();
    // A null or empty product name falls back to app_name. The logo follows the same rule: a
    // non-empty icon URL is loaded with Glide, otherwise the bundled app_logo is shown.
    if (!TextUtils.isEmpty(appName)) {
      tvAppName.setText(appName);
    } else {
      tvAppName.setText(getString(R.string.app_name));
    }
    String appLogo = HpApplication.getInstance().getProductIcon();
    if (!TextUtils.isEmpty(appLogo)) {
      Glide.with(this).load(appLogo).into(ivAppLogo);
    } else {
      ivAppLogo.setImageResource(R.mipmap.app_logo);
    }

    // The ads block is visible only when adsJson is non-empty and parses to a non-null object; in
    // both other cases it is hidden.
    if (TextUtils.isEmpty(adsJson)) {
      layoutAds.setVisibility(View.GONE);
    } else {
      adsInfo = JsonUtil.fromJson(adsJson, HpLoanPageAdsInfo.class);
      if (adsInfo != null) {
        layoutAds.setVisibility(View.VISIBLE);
        tvAdsTitle.setText(adsInfo.getTitle());
        tvAdsAmount.setText(adsInfo.getAmount());
      } else {
        layoutAds.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView must come before ButterKnife.bind and the findViewById calls, because all of
    // them search the inflated layout.
    setContentView(R.layout.hp_submit_success_activity);
    StatusBarUtil.applyTransparentStatusBar(this);
    // The activity has no bound fields, so the binding only wires the three click listeners; every
    // view is found by hand below.
    ButterKnife.bind(this);

    // With no extras at all, every value above stays null and the views show that state.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      paymentAmount = extras.getString("paymentAmount");
      payoutAmount = extras.getString("payoutAmount");
      payoutBankAccount = extras.getString("payoutBankAccount");
      payoutDate = extras.getString("payoutDate");
      borrowPeriod = extras.getString("borrowPeriod");
      paymentDate = extras.getString("paymentDate");
      adsJson = extras.getString("ads");

      firstLoan = extras.getString("firstLoan");
      appId = extras.getString("appid");
    }

    tvAppName = findViewById(R.id.tv_app_name);
    ivAppLogo = findViewById(R.id.iv_app_logo);
    layoutAds = findViewById(R.id.rl_ads);
    tvAdsTitle = findViewById(R.id.tv_ads_title);
    tvAdsAmount = findViewById(R.id.tv_ads_amount);

    // 贷款结果
    tvTitle = findViewById(R.id.tv_submit_title);
    tvMessage = findViewById(R.id.tv_message);
    tvPayoutAmount = findViewById(R.id.tv_payout_amount);
    tvPaymentAmount = findViewById(R.id.tv_payment_amount);
    tvPayoutBankAccount = findViewById(R.id.tv_payout_bank_account);
    tvPayoutDate = findViewById(R.id.tv_payout_date);
    tvBorrowPeriod = findViewById(R.id.tv_borrow_period);
    tvPaymentDate = findViewById(R.id.tv_payment_date);
    // bindResultViews writes to all the views above without null checks, so it has to run after
    // they are assigned.
    bindResultViews();
  }

  @OnClick({R.id.tv_ok_send, R.id.iv_close, R.id.ll_ads})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_ok_send:
      case R.id.iv_close:
        // Without a current app ID the rating dialog comes first, and submission follows only when it
        // is skipped.
        if (TextUtils.isEmpty(HpApplication.getInstance().getAppId())) {
          showRatingDialog();
        } else {
          submitLoanRequest();
        }
        break;

      // ll_ads does nothing until bindResultViews has parsed adsInfo into a non-null object.
      case R.id.ll_ads:
        if (adsInfo != null) {
          DinAdsDialog dinAdsDialog = new DinAdsDialog(this, R.style.myDialogTheme, adsInfo);
          // The key listener consumes the first back key event (repeat count zero) by returning
          // true. Every other key event returns false and is left to the dialog's default
          // handling.
          dinAdsDialog.setOnKeyListener(
              (dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                  return true;
                }
                return false;
              });
          dinAdsDialog.show();
        }
        break;
    }
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every back key event is consumed, so the back button does nothing on this screen; other keys
    // return false without calling super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 拦截返回按钮
      return true;
    }
    return false;
  }
}
