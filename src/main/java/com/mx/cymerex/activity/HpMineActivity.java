/*
 * Acts as the account and settings hub. On start it shows a loading dialog and asks queryMyName
 * for the phone. Each tap in onViewClicked either opens a screen or starts a request whose
 * callback cancels the shared requestLoadingDialog and then navigates or shows a message. The
 * profile entry runs queryAuthStatus, and when all three statuses are "S" it fetches a base
 * address and opens the card list web page; otherwise it shows a bottom dialog. A settings screen
 * that returns RESULT_OK makes this screen pass RESULT_OK up and close.
 */
package com.mx.cymerex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpMyNameInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

public class HpMineActivity extends HpBaseActivity {


    @BindView(R.id.tv_hp_phone)
    TextView tvHpPhone;
    Unbinder unbinder;

    @BindView(R.id.llHpPersonInfo)
    LinearLayout llHpPersonInfo;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * One dialog shared by every request here. Each callback cancels it, so it must exist before
     * loadUserInfo runs at the end of onCreate.
     */
    private Dialog requestLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hp_mine);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        unbinder = ButterKnife.bind(this);
        requestLoadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
        tvTitle.setText("Configuración");
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void updatePhoneDisplay(HpMyNameInfo nameInfo) {
        try {
            // Cancelled before any check, so a null or failed response still closes the dialog.
            requestLoadingDialog.cancel();
            if (nameInfo != null) {
                // The info layout is shown for any non-null response, but the phone is filled in
                // only when the code is "000000".
                if (llHpPersonInfo != null) {
                    llHpPersonInfo.setVisibility(View.VISIBLE);
                }
                if ("000000".equals(nameInfo.getCode())) {
                    String phone = nameInfo.getData().getPhone();
                    tvHpPhone.setText(phone);
                }

            }
        } catch (Exception e) {
            // Any exception during the update, such as one from a missing data object, is printed
            // and leaves the screen as it was.
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_trans_back, R.id.ll_hp_set, R.id.ll_hp_policy,
            R.id.tvHpInfo, R.id.ll_hp_myAccount, R.id.ll_hp_customer,
            R.id.llHpDevice, R.id.ll_hp_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_trans_back:
                finish();
                break;
            case R.id.ll_hp_set:
                // The request code here is ExtraKeys.resultCodeSuccess, which onActivityResult
                // matches to close this screen when settings returns RESULT_OK.
                ActivityUtils.startActivityForResult(this, HpSetingActivity.class, null, false, ExtraKeys.resultCodeSuccess);
                break;
            case R.id.ll_hp_policy:
                Bundle bundle = new Bundle();
                // The web screen gets the extra "quick" = "123" along with the fixed policy
                // address.
                bundle.putString("quick", "123");
                bundle.putString(ExtraKeys.urlKey, "https://www.lender.example/legal/privacidad.html");
                ActivityUtils.startActivity(this, HpWebActivity.class, bundle, false);
                break;
            case R.id.tvHpInfo:
                checkProfileComplete();
                break;
            case R.id.ll_hp_myAccount:
                //我的个人信息
                ActivityUtils.startActivity(this, HpMeActivity.class, null, false);
                break;
            case R.id.ll_hp_customer:
                //联系客户
                requestCustomerPage();
                break;
            case R.id.llHpDevice:
                ActivityUtils.startActivity(this, HpDeviceInfoActivity.class, null, false);
                break;
            case R.id.ll_hp_pwd:
                // Uses the phone from the user data cached at login; with no cached data the tap
                // does nothing.
                String sp = PrefsUtils.getString(this, StorageKeys.userInfoKey);
                if (!TextUtils.isEmpty(sp)) {
                    HpResUserInfo.Data data = JsonUtil.fromJson(sp, HpResUserInfo.Data.class);
                    if (data != null) {
                        Bundle bundleInfoPwd = new Bundle();
                        bundleInfoPwd.putString(ExtraKeys.phoneKey, data.phone);
                        // The SMS code screen gets the cached phone and the "updatePwd" marker,
                        // unlike the "forget" marker the login screen sends.
                        bundleInfoPwd.putString(ExtraKeys.fromKey, "updatePwd");
                        ActivityUtils.startActivityForResult(this, HpInputSmsCodeActivity.class, bundleInfoPwd, false, ExtraKeys.requestCodeNone);
                    }
                }
                break;
        }
    }

    private void checkProfileComplete() {
        DialogUtils.showDialog(this, requestLoadingDialog);
        HpReqUserInfo infoBean = new HpReqUserInfo("2015");
        HpRequestManager.getInstance().queryAuthStatus(this, infoBean, this::handleProfileStatus);
    }

    private void requestCardList() {
        // When offline, the no-network screen opens and neither the dialog nor the request starts.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            //没有网络
            ActivityUtils.startActivityForResult(this, HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
            return;
        }
        DialogUtils.showDialog(this, requestLoadingDialog);
        HpRequestManager.getInstance().queryDataInfo(this, this::openCardListPage);
    }

    private void handleProfileStatus(HpResPersonInfo personInfo) {
        requestLoadingDialog.cancel();
        // A null response, or one without data, only closes the dialog and shows no message.
        if (personInfo != null && personInfo.data != null) {
            if (personInfo.success) {
                // 检查三个认证状态是否都为 S
                boolean isAllSubmitted =
                        "S".equals(personInfo.data.userBaseInfoAuthStatus)
                                && "S".equals(personInfo.data.kycCardOcrAuthStatus)
                                && "S".equals(personInfo.data.emergencyContactsAuthStatus);

                // Each status must be exactly "S"; any other value, null included, leads to the
                // dialog.
                if (isAllSubmitted) {
                    // 三个资料都已填写，再去请求卡片列表
                    requestCardList();
                } else {
                    // 资料未填写完整，弹窗提示
                    View layoutView = getLayoutInflater().inflate(R.layout.hp_dialog_pre_register_layout, null);
                    HpCustomerDialog subCustomerDialog = new HpCustomerDialog(this, layoutView);
                    subCustomerDialog.setCancelable(true);

                    TextView tvSubTitle = layoutView.findViewById(R.id.tv_subTitle);
                    TextView tvSubDetail = layoutView.findViewById(R.id.tv_subDetail);
                    TextView tvSubContinue = layoutView.findViewById(R.id.tv_subContinue);
                    TextView tvSubLater = layoutView.findViewById(R.id.tv_subLater);

                    tvSubTitle.setText("Perfil inacabado");
                    tvSubDetail.setText("Lo sentimos,aún no ha completado la información personal,por favor complete la información personal lo antes posible.");
                    tvSubContinue.setText("Ir a Completar");
                    tvSubLater.setText("Ahora no");

                    // Widening the inflated layout to the screen's pixel width, with bottom
                    // gravity and the entrance animation, makes the dialog a full-width bottom
                    // sheet.
                    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) layoutView.getLayoutParams();
                    layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
                    layoutView.setLayoutParams(layoutParams);
                    subCustomerDialog.getWindow().setGravity(Gravity.BOTTOM);
                    subCustomerDialog.getWindow().setWindowAnimations(R.style.EntranceAnimation);
                    subCustomerDialog.show();

                    // Both buttons only dismiss the dialog.
                    tvSubContinue.setOnClickListener(v -> {
                        subCustomerDialog.dismiss();
                    });
                    tvSubLater.setOnClickListener(v -> subCustomerDialog.dismiss());
                }
            } else {
                ToastUtils.show(this, personInfo.message);
            }
        }
    }

    private void openCardListPage(HpResDataInfo result) {
        if (requestLoadingDialog != null) {
            requestLoadingDialog.cancel();
        }
        // A null response shows a generic retry toast and a failed one shows the server message. A
        // successful one with empty data does nothing.
        if (result != null) {
            if (result.success) {
                String data = result.data;
                if (!TextUtils.isEmpty(data)) {
                    PrefsUtils.putString(this, StorageKeys.hUrlKey, data);
                    Bundle bundle = new Bundle();
                    // The base address is cached under hUrlKey and given a fixed page path, so a
                    // base B becomes B + "lendernewapp.html#/charge/cardlist" before
                    // buildUrlWithAppVersion runs.
                    String url = data + "lendernewapp.html#/charge/cardlist";
                    url = UserSessionUtils.buildUrlWithAppVersion(this, url);
                    bundle.putString(ExtraKeys.urlKey, url);
                    ActivityUtils.startActivity(this, HpWebActivity.class, bundle, false);
                }
            } else {
                ToastUtils.show(this, result.message);
            }
        } else {
            ToastUtils.show(this, "Error, inténtalo de nuevo");
        }
    }

    /**
     * Handles the response the same way as openCardListPage; it differs only in the page path and
     * the first flag.
     */
    private void openCustomerPage(HpResDataInfo result) {
        if (requestLoadingDialog != null) {
            requestLoadingDialog.cancel();
        }
        if (result != null) {
            if (result.success) {
                String data = result.data;
                if (!TextUtils.isEmpty(data)) {
                    PrefsUtils.putString(this, StorageKeys.hUrlKey, data);
                    Bundle bundle = new Bundle();
                    String url = data + "lendernewapp.html#/user/customer";
                    url = UserSessionUtils.buildUrlWithAppVersion(this, url);
                    // 首次进入传 first=0，之后传 first=1
                    boolean record = PrefsUtils.getBoolean(this, ExtraKeys.customRedDotKey, true);
                    // customRedDotKey defaults to true when unset, and it is written false only
                    // after the web screen starts. The first opening therefore appends "&first=0"
                    // and every later one appends "&first=1".
                    if (record) {
                        url += "&first=0";
                    } else {
                        url += "&first=1";
                    }
                    bundle.putString(ExtraKeys.urlKey, url);
                    ActivityUtils.startActivity(this, HpWebActivity.class, bundle, false);
                    PrefsUtils.putBoolean(this, ExtraKeys.customRedDotKey, false);
                }
            } else {
                ToastUtils.show(this, result.message);
            }
        } else {
            ToastUtils.show(this, "Error, inténtalo de nuevo");
        }
    }

    /**
     * Uses the same queryDataInfo request as requestCardList; only the callback decides which page
     * opens.
     */
    private void requestCustomerPage() {
        DialogUtils.showDialog(this, requestLoadingDialog);
        HpRequestManager.getInstance().queryDataInfo(this, this::openCustomerPage);
    }


    /**
     * Called from onCreate; the empty onResume does not refresh it.
     */
    public void loadUserInfo() {
        DialogUtils.showDialog(this, requestLoadingDialog);
        HpRequestManager.getInstance().queryMyName(this, this::updatePhoneDisplay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the request code used to open settings ends this screen and passes
        // RESULT_OK to its caller; all other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ExtraKeys.resultCodeSuccess) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
