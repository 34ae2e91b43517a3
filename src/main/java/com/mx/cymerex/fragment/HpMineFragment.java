/*
 * Builds the account screen. On view creation it binds the views, requests the user's profile, and
 * fills in the phone, level styling, balance, order counts and the auto-loan and invite rows from
 * the reply. Each row tap does one of three things: it opens an activity, shows a bottom sheet, or
 * asks the server for a base web address and opens a page built from it in HpWebActivity. The
 * switch listeners, isOpened and setAutoLoan keep the auto-loan switch in step with the server.
 * Network callbacks that touch bound views first check that unbind has not cleared them.
 */
package com.mx.cymerex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.HpMineActivity;
import com.mx.cymerex.activity.HpMyInfoActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.adapter.HpOrderListAdapter;
import com.mx.cymerex.bean.HpMyNameInfo;
import com.mx.cymerex.bean.HpPersonInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataListInfo;
import com.mx.cymerex.callback.ResDataListInfoCallback;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.weight.dialog.HpAfterLoanDialog;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.List;

/**
 * Registers itself in onCreateView as both the switch's checked-change listener and the
 * pull-to-refresh listener.
 */
public class HpMineFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_hp_phone)
    TextView tvHpPhone;
    @BindView(R.id.rl_head_color)
    RelativeLayout rlHeadColor;
    @BindView(R.id.iv_mine_head)
    ImageView ivMineHead;
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.switch_loan)
    Switch switchLoan;
    @BindView(R.id.rl_invite_item)
    RelativeLayout rlInviteItem;
    @BindView(R.id.rl_auto_loan_item)
    RelativeLayout rlAutoLoanItem;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_avl_rate)
    TextView tvBalanceAvlRate;
    @BindView(R.id.tv_is_rs_text)
    TextView tvIsRsText;
    @BindView(R.id.swipeRefreshLayout_mine)
    SwipeRefreshLayout swipeRefreshLayoutMine;
    Unbinder unbinder;
    /**
     * Mirrors the switch position. Both onCheckedChanged and bindUserInfo write it, and the
     * switch's click listener reads it.
     */
    private boolean isOpened;
    /**
     * Profile data from the last successful loadUserInfo reply. It stays null until one arrives,
     * and a failed refresh keeps the previous value.
     */
    private HpMyNameInfo.DataBean dataBean;
    /**
     * One loading dialog shared by every request in this fragment. Overlapping requests show and
     * cancel the same instance.
     */
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hp_fragment_mine, container, false);
        // Must run before any bound field is used. Every line below relies on the fields it fills.
        unbinder = ButterKnife.bind(this, view);
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), getString(R.string.loading));
        // Attached before loadUserInfo, so the setChecked calls in bindUserInfo and setAutoLoan
        // also pass through onCheckedChanged.
        switchLoan.setOnCheckedChangeListener(this);
        swipeRefreshLayoutMine.setColorSchemeResources(R.color.name_red_color);
        swipeRefreshLayoutMine.setOnRefreshListener(this);
        // A Switch toggles itself and fires onCheckedChanged before this listener runs, so
        // isOpened already holds the new position. False means the user just turned it off and
        // goes to the confirm dialog; true sends a request to turn it on. Calls to setChecked
        // never reach this listener, so they never open the dialog.
        switchLoan.setOnClickListener(v -> {
            //开启状态
            Log.e("OkHttp", "switchLoan  setOnClickListener");
            if (!isOpened) {
                showAfterLoanDialog();
            } else {//点击的时候是关闭，，申请打开自动贷款
                setAutoLoan(true);
            }
        });
        // First load for this view. onRefresh repeats the same call on pull-to-refresh.
        loadUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only if onCreateView never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    /**
     * The binding class wires each of these seven ids to this method.
     */
    @OnClick({R.id.rl_head_color, R.id.rl_invite_item, R.id.rl_accept_item, R.id.rl_mine_order_item, R.id.rl_setting_item, R.id.rl_balance_item, R.id.rl_my_loan_order_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head_color://我的信息
                ActivityUtils.startActivity(getActivity(), HpMyInfoActivity.class, null, false);
                break;
            case R.id.rl_invite_item:
                // Types 1 to 3 build fixed pages and ignore the order and app id arguments. Only
                // type 0 reads them.
                openOrderLink(1, "", "");
                break;
            case R.id.rl_accept_item:
                openOrderLink(2, "", "");
                break;
            case R.id.rl_mine_order_item:
                openOrderLink(3, "", "");
                break;
            case R.id.rl_setting_item:
                // Opens the settings screen for a result, using ExtraKeys.resultCodeSuccess as the
                // request code.
                ActivityUtils.startActivityForResult(getActivity(), HpMineActivity.class, null, false, ExtraKeys.resultCodeSuccess);
                break;
            case R.id.rl_balance_item:
                showWithdrawDialog();
                break;
            case R.id.rl_my_loan_order_item:
                loadOrderList();
                break;
        }
    }

    /**
     * Shows a bottom sheet that holds only fixed text and a close button. No request is sent.
     */
    private void showWithdrawDialog() {
        View layout = getLayoutInflater().inflate(R.layout.pop_withdraw_money_layout, null);
        HpCustomerDialog dialog = new HpCustomerDialog(getActivity(), layout);
        dialog.setCancelable(true);
        TextView tv_message = layout.findViewById(R.id.tv_message);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        tv_message.setText("Estamos desarollando esta función. Manténgase paciente o puede utilizarlo para pagar sus préstamos pendientes.");
        tv_title.setText("Retirar el Balance");
        // Read after the dialog is constructed, because a view inflated with a null parent has no
        // layout params of its own.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
        // The sheet spans the whole screen width, for example 1080 px on a 1080 px wide display.
        marginParams.width = screenWidth;
        layout.setLayoutParams(marginParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        dialog.show();
        layout.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Cancels the shared dialog. The first request to finish hides it even if another request is
     * still running.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * Runs when the user has switched auto-loan off. OK re-requests "on" and the cancel action
     * confirms "off", so turning it off goes through the cancel path. Before any profile has
     * loaded, no dialog is shown and no request is sent.
     */
    private void showAfterLoanDialog() {
        if (dataBean != null) {
            HpAfterLoanDialog dialog = new HpAfterLoanDialog(getActivity(), R.style.DialogStyle, dataBean.getAutoLoanCnt());
            dialog.setOkListener(value -> {
                setAutoLoan(true);
            });
            dialog.setCancleListener(() -> {
                setAutoLoan(false);
            });
            dialog.show();
        }
    }


    /**
     * Sends "Y" or "N" as the auto-loan flag. Only a successful reply moves isOpened and the
     * switch to the requested value. A failed or null reply shows a toast and leaves the switch
     * where it is.
     */
    private void setAutoLoan(boolean enabled) {
        HpReqUserInfo hpReqUserInfo = new HpReqUserInfo();
        if (enabled) {
            hpReqUserInfo.setAutoLoan("Y");
        } else {
            hpReqUserInfo.setAutoLoan("N");
        }
        // The dialog stays up until the callback's dismissLoading, whatever the outcome.
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpRequestManager.getInstance().updateAutoLoan(getActivity(), hpReqUserInfo, resPersonInfo -> {
            dismissLoading();
            // The view was destroyed (and unbound) while the request ran.
            if (switchLoan == null) return;
            if (resPersonInfo != null) {
                if (resPersonInfo.success) {
                    isOpened = enabled;
                    // setChecked fires onCheckedChanged, which writes the same value to isOpened
                    // again. It does not fire the click listener, so no dialog opens here.
                    switchLoan.setChecked(enabled);
                    ToastUtils.showToast(getActivity(), getString(R.string.hp_set_auto_load_success));
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.hp_set_auto_load_fail));
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.hp_set_auto_load_fail));
            }
        });
    }

    /**
     * Fires for user toggles and for setChecked alike, so isOpened follows every change.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        isOpened = isChecked;
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        DialogUtils.showDialog(getActivity(), loadingDialog);
        // Only a reply whose code equals "000000" replaces dataBean and redraws. A null reply or
        // any other code leaves the screen as it was.
        HpRequestManager.getInstance().queryMyName(getActivity(), hpMyNameInfo -> {
            dismissLoading();
            // The view was destroyed (and unbound) while the request ran.
            if (swipeRefreshLayoutMine == null) return;
            // Stops the pull-to-refresh spinner whether or not the reply succeeded.
            swipeRefreshLayoutMine.setRefreshing(false);
            if (hpMyNameInfo != null) {
                if ("000000".equals(hpMyNameInfo.getCode())) {
                    dataBean = hpMyNameInfo.getData();
                    bindUserInfo();
                }
            }
        });
    }

    /**
     * Copies dataBean into the views. It does nothing while dataBean is null.
     */
    private void bindUserInfo() {
        if (dataBean != null) {
            tvHpPhone.setVisibility(View.VISIBLE);
            tvHpPhone.setText(dataBean.getPhone());
            // The switch and isOpened are updated only when the row is shown. A hidden row keeps
            // its old switch state.
            if (dataBean.getAutoLoanCheckStatus().equals("Y")) {
                rlAutoLoanItem.setVisibility(View.VISIBLE);
                if (dataBean.getAutoLoanStatus().equals("Y")) {
                    isOpened = true;
                    switchLoan.setChecked(true);
                } else {
                    isOpened = false;
                    switchLoan.setChecked(false);
                }
            } else {
                rlAutoLoanItem.setVisibility(View.GONE);
            }
            // The same lsCnt picks the level styling and is the first number in the counts line.
            int lvlCnt = dataBean.getLsCnt();
            applyLevelStyle(lvlCnt);
            // For example, balance "150.00" shows "$150.00" and an empty balance shows nothing. A
            // rate "12" shows "12%".
            tvBalance.setText(TextUtils.isEmpty(dataBean.getBalance()) ? "" : "$" + dataBean.getBalance());
            tvBalanceAvlRate.setVisibility(View.VISIBLE);
            tvBalanceAvlRate.setText(!TextUtils.isEmpty(dataBean.getBalanceAvlRate()) ? dataBean.getBalanceAvlRate() + "%" : "");
            // "Y".equals keeps a null status from throwing, and null hides the row.
            if ("Y".equals(dataBean.getInviteCodeCardStatus())) {
                rlInviteItem.setVisibility(View.VISIBLE);
            } else {
                rlInviteItem.setVisibility(View.GONE);
            }
            // For example, lsCnt 3 and rsCnt 2 give "3 pedido / 2 pagado".
            tvIsRsText.setText(dataBean.getLsCnt() + " pedido / " + dataBean.getRsCnt() + " pagado");
        }
    }

    /**
     * Maps the count to one of five header, avatar and progress-bar looks. Counts 0 and 1 share
     * the first look.
     */
    private void applyLevelStyle(int lvlCnt) {
        // The medal is hidden first so that only the last branch shows it. A refresh that drops
        // from the top look to a lower one then removes a medal left from the earlier bind.
        ivMedal.setVisibility(View.GONE);
        if (lvlCnt == 0 || lvlCnt == 1) {
            rlHeadColor.setBackgroundResource(R.mipmap.shape_mine_vip_one);
            ivMineHead.setImageResource(R.mipmap.ic_vip_head_ace);
            viewBar.setBackgroundResource(R.drawable.my_progress_ace_bar);
        } else if (lvlCnt == 2) {
            rlHeadColor.setBackgroundResource(R.mipmap.shape_mine_vip_two);
            ivMineHead.setImageResource(R.mipmap.ic_vip_head_lord);
            viewBar.setBackgroundResource(R.drawable.my_progress_lord_bar);
        } else if (lvlCnt == 3) {
            rlHeadColor.setBackgroundResource(R.mipmap.shape_mine_vip_three);
            ivMineHead.setImageResource(R.mipmap.ic_vip_head_boss);
            viewBar.setBackgroundResource(R.drawable.my_progress_boss_bar);
        } else if (lvlCnt == 4) {
            rlHeadColor.setBackgroundResource(R.mipmap.shape_mine_vip_four);
            ivMineHead.setImageResource(R.mipmap.ic_vip_head_taiji);
            viewBar.setBackgroundResource(R.drawable.my_progress_taiji_bar);
        } else {
            ivMedal.setVisibility(View.VISIBLE);
            rlHeadColor.setBackgroundResource(R.mipmap.shape_mine_vip_five);
            ivMineHead.setImageResource(R.mipmap.ic_vip_head_top);
            viewBar.setBackgroundResource(R.drawable.my_progress_master_bar);
        }
    }

    /**
     * Asks the server for a base URL, then appends the page path chosen by urlType and opens it in
     * HpWebActivity. This callback reads no bound views.
     */
    private void openOrderLink(int urlType, String orderId, String appId) {
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpRequestManager.getInstance().queryDataInfo(getActivity(), hpResDataInfo -> {
            dismissLoading();
            if (hpResDataInfo != null) {
                if (hpResDataInfo.success) {
                    String url = hpResDataInfo.data;
                    if (!TextUtils.isEmpty(url)) {
                        // Saved before branching, so the base URL is stored even when urlType
                        // matches no branch or the page is never opened.
                        PrefsUtils.putString(getActivity(), StorageKeys.hUrlKey, url);
                        if (urlType == 0) {
                            String detailUrl = url + "demolendernewapp.html#/order/history/details/" + orderId;
                            // For orderId "A1" the path ends in "/details/A1". The default-app-id
                            // form with "&referrer=mas" is built first and kept only when appId
                            // equals the literal below.
                            url = UserSessionUtils.buildUrlWithDefaultAppId(getActivity(), detailUrl) + "&referrer=mas";
                            // appId must be non-null here. Its one caller with type 0 passes the
                            // tapped order's app id.
                            if (!appId.equals("MEXICAAC")) {
                                url = UserSessionUtils.buildAppUrl(getActivity(), detailUrl, appId) + "&referrer=mas";
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.urlKey, url);
                            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
                        } else if (urlType == 1) {
                            url += "demolendernewapp.html#/user/invite";
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithAppVersion(getActivity(), url));
                            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);

                        } else if (urlType == 2) {
                            url += "demolendernewapp.html#/user/accept";
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithAppVersion(getActivity(), url));
                            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);

                        } else if (urlType == 3) {
                            url += "demolendernewapp.html#/user/balance";
                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithDefaultAppId(getActivity(), url));
                            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
                        }
                    }
                } else {
                    // A non-success reply shows the server's own message. An empty URL on success
                    // shows nothing at all.
                    ToastUtils.showToast(getActivity(), hpResDataInfo.message);
                }

            } else {
                ToastUtils.showToast(getActivity(), "Error, inténtalo de nuevo");
            }

        });
    }

    /**
     * Shows a bottom sheet listing repayable orders. Picking one opens its detail page through
     * openOrderLink with type 0.
     */
    private void showOrderPicker(List<HpPersonInfo> list) {
        View layout = getLayoutInflater().inflate(R.layout.hp_dialog_order_list, null);
        HpCustomerDialog dialog = new HpCustomerDialog(getActivity(), layout);
        dialog.setCancelable(true);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_message = layout.findViewById(R.id.tv_message);
        tv_title.setText("Seleccionar su pedido a pagar");
        tv_message.setVisibility(View.GONE);
        TextView iv_empty = layout.findViewById(R.id.iv_empty);
        LinearLayout ll_list_live = layout.findViewById(R.id.ll_list_live);
        layout.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
        marginParams.width = screenWidth;
        // Integer half of the width. On a 1080 px screen the sheet is 1080 by 540 px.
        marginParams.height = marginParams.width / 2;
        layout.setLayoutParams(marginParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        // A null or empty list shows the empty view instead of the list.
        if (list != null && list.size() > 0) {
            ll_list_live.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            HpOrderListAdapter adapter = new HpOrderListAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
            adapter.setOnOrderClickListener((hpPersonInfo, position) -> {
                // The detail request starts before the sheet closes. Its reply arrives later and
                // does not depend on the dialog.
                openOrderLink(0, hpPersonInfo.getOrderId(), hpPersonInfo.getAppId());
                dialog.dismiss();
            });
        } else {
            ll_list_live.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        }
        dialog.show();

    }

    /**
     * Fetches the repay-plan orders and hands them to showOrderPicker. A null reply only hides the
     * loading dialog, with no message.
     */
    private void loadOrderList() {
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpRequestManager.getInstance().queryRepayPlanOrders(getActivity(), new ResDataListInfoCallback() {
            @Override
            public void onResDataListInfo(HpResDataListInfo hpResDataListInfo) {
                dismissLoading();
                if (hpResDataListInfo != null) {
                    if (hpResDataListInfo.success) {
                        showOrderPicker(hpResDataListInfo.getData());
                    } else {
                        ToastUtils.showToast(getActivity(), hpResDataListInfo.message);
                    }
                }
            }
        });
    }
}
