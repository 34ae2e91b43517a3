/*
 * Drives a home screen that shows a product list and the state of three verification steps, and
 * turns taps on products into an order lookup, bank-card choice, face check, order submission or a
 * payment page. A refresh calls refreshPersonInfo and fetchBankList in parallel: the first fills
 * personInfo and repaints the step indicators, and the second fills bankList and sets the hint,
 * the layout and the adapter flags. A product tap goes through requestAgreement to loadOrderState,
 * and the returned order status picks the next screen or dialog. The bank dialogs set
 * selectedBankInfo, which submitOrder reads later. Activities launched through mStartActivity
 * report back to onLauncherResult, where code 1111 submits the order and code 2222 refreshes
 * everything.
 */
package com.mx.cymerex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.activity.HpApplyResultActivity;
import com.mx.cymerex.activity.HpLoadAnimActivity;
import com.mx.cymerex.activity.HpLoanAfterServiceActivity;
import com.mx.cymerex.activity.HpLoanFailActivity;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.activity.HpMyInfoActivity;
import com.mx.cymerex.activity.HpNoticeMsgActivity;
import com.mx.cymerex.activity.HpOnBankCardActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.adapter.HpBankListChooseAdapter;
import com.mx.cymerex.adapter.HpHomeProductListAdapter;
import com.mx.cymerex.bean.HpBankInfo;
import com.mx.cymerex.bean.HpBankListInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.telemetry.ActivityStateUtils;
import com.mx.cymerex.telemetry.DensityUtil;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.face.FaceDetectionActivity;
import com.mx.cymerex.weight.dialog.HpAfterLoanDialog;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;
import com.xjself.libs.view.autoswiperefreshview.AutoSwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HpHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView bankHintText, tipView, greetingText, userInfoStatusText, userInfoTitle, kycStatusText, kycTitle, contactsTitle, contactsStatusText, messageLayout;
    private LinearLayout noOrderLayout, orderLayout, bankLayout, noticeLayout, emptyLayout;
    private ImageView userInfoIcon, kycIcon, contactsIcon, userInfoStatusIcon, kycStatusIcon;
    private RecyclerView recyclerView;
    private AutoSwipeRefreshView refreshView;
    /**
     * Product entries from the last successful list response. It starts as the empty list handed
     * to the adapter in initView and is then replaced by the response list, so the adapter only
     * sees the new list through updateData.
     */
    private List<HpBankListInfo.DataBean> bankList;
    private HpHomeProductListAdapter homeProductListAdapter;
    private Dialog loadingDialog, refreshDialog;
    /**
     * Verification data from the last successful queryAuthStatus response. It is null until the
     * first one arrives, and while it is null the product tap handler ignores every tap.
     */
    private HpResPersonInfo.Data personInfo;
    /**
     * Auto-loan check status of the last entry fetchBankList examined: the first entry with Y if
     * there is one, otherwise the value of the last entry. submitOrder and the afterApplyNow tap
     * branch compare it with Y.
     */
    private String autoLoanStatus;
    /**
     * Set by requestAgreement when the chosen item was already agreed, or by either auto-loan
     * dialog button. submitOrder sends it as Y or N. A call with a null item leaves the earlier
     * value in place.
     */
    private boolean isAgree;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger logger;
    /**
     * True when any product entry has status S, D, Y or J. It picks the flat bank background and
     * is passed to the adapter.
     */
    boolean isTip = false;
    /**
     * True when the status scan reaches a D or Y entry. It shows the order layout and hides the
     * approval tip.
     */
    boolean isDueOrder = false;
    /**
     * Set only for a two-entry list whose second entry is D or Y while the first entry is neither.
     */
    boolean isPayme = false;
    /**
     * Every launch in this fragment that needs a result goes through this launcher, so every
     * result code arrives at onLauncherResult.
     */
    private ActivityResultLauncher<Intent> mStartActivity;
    /**
     * Card chosen in the confirm dialog. submitOrder reads it, so it has to be set before a 1111
     * result or a face status of N reaches submitOrder.
     */
    private HpBankInfo selectedBankInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hp_fragment_home, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        logger = AppEventsLogger.newLogger(getActivity());
        // Registered before initView wires the clicks and adapter callbacks that launch through
        // it.
        mStartActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLauncherResult(result));
        // initView finds every view, builds both dialogs and the adapter, then asks the refresh
        // view to refresh automatically.
        initView(view);
        // Runs before any response arrives, so a logged-out user sees the to-do steps and the
        // empty list right away.
        showEmptyState();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The notice layout and its more link share one branch. A logged-in user gets the notice
        // screen with personInfo serialised as JSON; a logged-out user gets the login screen.
        switch (view.getId()) {
            case R.id.ll_home_notice:
            case R.id.ll_home_notice_more:
                if (UserSessionUtils.isLoggedIn()) {
                    Bundle b = new Bundle();
                    b.putString(ExtraKeys.PERSON_INFO, JsonUtil.toJson(personInfo));
                    Intent intent = new Intent(getActivity(), HpNoticeMsgActivity.class);
                    intent.putExtras(b);
                    mStartActivity.launch(intent);
                } else {
                    mStartActivity.launch(new Intent(getActivity(), HpLoginGoActivity.class));
                }
                break;
            // The message view opens the profile screen for a logged-in user and login otherwise.
            // Either result comes back to onLauncherResult.
            case R.id.tv_home_message:
                if (UserSessionUtils.isLoggedIn()) {
                    mStartActivity.launch(new Intent(getActivity(), HpMyInfoActivity.class));
                } else {
                    mStartActivity.launch(new Intent(getActivity(), HpLoginGoActivity.class));
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets all six current-product values to empty strings before both requests are sent, so
        // the refresh does not keep a product chosen by an earlier tap.
        HpApplication.getInstance().setCurrentProduct("", "", "", "", "", "");
        // Neither request waits for the other, so the bank list may be painted before or after the
        // step indicators.
        refreshPersonInfo();
        fetchBankList();
    }

    /**
     * 刷新银行卡列表和产品列表
     */
    public void fetchBankList() {
        DialogUtils.showDialog(getActivity(), refreshDialog);
        HpRequestManager.getInstance().queryBankList(getActivity(), response -> {
            // The dialog is dismissed and both flags are cleared before the response is checked. A
            // null or failed response therefore leaves the views as they were but with isTip and
            // isDueOrder false, and the adapter is not updated.
            dismissBankLoading();
            isTip = false;
            isDueOrder = false;
            if (response == null) {
                return;
            }
            if (!response.isSuccess()) {
                return;
            }
            bankList = response.getData();
            // A null or empty list hides the recycler and shows the empty layout, and leaves the
            // greeting, the tip and the bank layout untouched.
            if (bankList != null && bankList.size() > 0) {

                // The scan stops at the first D or Y entry, so isDueOrder and the bank hint come
                // from that entry. S and J only set isTip and the scan goes on. Example: statuses
                // [S, Y, D] give isTip true, isDueOrder true and the Y hint text.
                for (HpBankListInfo.DataBean item : bankList) {
                    String status = item.getOrderStatus();
                    if ("S".equals(status)
                            || "D".equals(status)
                            || "Y".equals(status)
                            || "J".equals(status)) {
                        isTip = true;
                        if ("D".equals(status)) {
                            isDueOrder = true;
                            bankHintText.setText("Complete los pagos y mejore su calificación crediticia");
                            break;
                        } else if ("Y".equals(status)) {
                            isDueOrder = true;
                            bankHintText.setText("Retrasados maliciosamente asumirán la responsabilidad legal");
                            break;
                        }

                    }
                }

                boolean hasApproved = false;
                // Only the first two entries are checked for J. When either is J, the greeting
                // uses the first entry's title, or the second's if the first is empty. A list of
                // one checks its only entry.
                HpBankListInfo.DataBean firstItem = bankList.get(0);
                HpBankListInfo.DataBean secondItem = bankList.get(Math.min(1, bankList.size() - 1));
                if ("J".equals(firstItem.getOrderStatus()) || "J".equals(secondItem.getOrderStatus())) {
                    hasApproved = true;
                    String text = firstItem.getTitle();
                    if (!TextUtils.isEmpty(text)) {
                        greetingText.setText(text);
                    } else {
                        greetingText.setText(secondItem.getTitle());
                    }
                }

                // A due order wins over an approval: the tip is hidden and the greeting goes back
                // to the default even when a J entry set it above. Example: [J, D] first sets the
                // greeting from the first title, then resets it.
                if (hasApproved && !isDueOrder) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                    greetingText.setText("Hola, bienvenido");
                }


                // Stops at the first entry whose auto-loan status is Y and marks it agreed, which
                // changes the list the adapter gets below. With no Y entry, autoLoanStatus ends as
                // the last entry's value, for example N or null.
                for (HpBankListInfo.DataBean item : bankList) {
                    autoLoanStatus = item.getAutoLoanCheckStatus();
                    if ("Y".equals(autoLoanStatus)) {
                        item.setAgree(true);
                        break;
                    }
                }

                // With a tip the bank block is flat with no margins; without one it uses the
                // rounded background with 15dp side margins. All four margins are written each
                // time, so the result does not depend on the state painted before.
                if (isTip) {
                    bankLayout.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.hp_home_bank_flat_bg));
                    // The cast requires the bank layout's parent to be a LinearLayout.
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                            bankLayout.getLayoutParams();
                    param.leftMargin = 0;
                    param.rightMargin = 0;
                    param.topMargin = 0;
                    param.bottomMargin = 0;
                    bankLayout.setLayoutParams(param);

                } else {
                    bankLayout.setBackgroundResource(R.drawable.hp_home_bank_bg);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                            bankLayout.getLayoutParams();
                    param.leftMargin = DensityUtil.dp2px(getActivity(), 15.0F);
                    param.rightMargin = DensityUtil.dp2px(getActivity(), 15.0F);
                    param.topMargin = 0;
                    param.bottomMargin = 0;
                    bankLayout.setLayoutParams(param);
                }
                // The order layout and the no-order layout are always switched as a pair, so
                // exactly one of them shows.
                if (isDueOrder) {
                    noOrderLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                } else {
                    noOrderLayout.setVisibility(View.VISIBLE);
                    orderLayout.setVisibility(View.GONE);
                }
                // Reset on every successful non-empty response before it is worked out again.
                // Example: [S, D] sets it true; [D, Y] and [S, S] leave it false; lists of one or
                // three entries never set it.
                isPayme = false;
                if (bankList != null && bankList.size() == 2) {
                    // secondItem is the same object read in the approval check above, and with
                    // exactly two entries it is index 1.
                    String secondStatus = secondItem.getOrderStatus();

                    if ("D".equals(secondStatus) || "Y".equals(secondStatus)) {
                        if (!"D".equals(firstItem.getOrderStatus()) &&
                                !"Y".equals(firstItem.getOrderStatus())) {
                            isPayme = true;
                        }

                    }
                }

                // Hands the adapter the new list together with both flags. Only this line and the
                // auto-loan dialog buttons push product data to the adapter.
                homeProductListAdapter.updateData(bankList, isTip, isPayme);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 空状态
     */
    public void showEmptyState() {
        // A logged-in user gets no change here; the step views keep whatever the layout or a later
        // response sets.
        if (!UserSessionUtils.isLoggedIn()) {
            noOrderLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            // These settings match the to-do branch of refreshAuthStatus for each step, so a
            // logged-out screen and an unverified one look the same.
            kycIcon.setImageResource(R.mipmap.hp_home_kyc_n);
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            kycTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
            userInfoIcon.setImageResource(R.mipmap.hp_home_info_n);
            userInfoStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            userInfoTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
            contactsIcon.setImageResource(R.mipmap.hp_home_contacts_n);
            contactsTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The message view is also the click target that opens the profile screen or login
            // through onClick.
            messageLayout.setVisibility(View.VISIBLE);
            messageLayout.setText("Suministrar documentos a obtener su crédito");
        }
    }

    /**
     * 获取用户信息
     */
    public void refreshPersonInfo() {
        // This uses loadingDialog, while fetchBankList uses refreshDialog. The two
        // parallel refresh requests each dismiss only their own dialog.
        DialogUtils.showDialog(getActivity(), loadingDialog);
        // This query always uses the fixed product id 2015, unlike requestAgreement, which uses
        // the current product when one is set.
        HpReqUserInfo req = new HpReqUserInfo("2015");
        HpRequestManager.getInstance().queryAuthStatus(getActivity(), req, response -> {
            dismissLoading();
            // Stops the pull-to-refresh spinner whatever the outcome, a null response included.
            refreshView.setRefreshing(false);
            // A null or failed response leaves personInfo unchanged, so the earlier step states
            // stay on screen.
            if (response != null && response.success) {
                personInfo = response.data;
                // The steps are repainted before the relogin check, so they update even when the
                // screen is about to close.
                refreshAuthStatus();
                // A relogin flag of Y only acts when the session is already logged out: stored
                // user data is cleared, login opens and the host activity finishes.
                if ("Y".equals(personInfo.getRelogin())
                        && !UserSessionUtils.isLoggedIn()) {
                    UserSessionUtils.clearUserData(getActivity());
                    ActivityUtils.startActivity(getActivity(), HpLoginGoActivity.class, null, false);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 获取用户认证信息
     */
    private void refreshAuthStatus() {
        // Each of the three steps maps status S to the done look and any other value, E, null or
        // another code, to the to-do look. The E branch and the final branch set the same views.
        String userInfoAuth = personInfo.userBaseInfoAuthStatus;//个人信息
        if ("S".equals(userInfoAuth)) {
            userInfoIcon.setImageResource(R.mipmap.hp_home_info_h);
            userInfoStatusIcon.setImageResource(R.mipmap.hp_ic_good);
            userInfoTitle.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            userInfoStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            userInfoStatusText.setBackgroundResource(R.drawable.hp_home_step_done_bg);
        } else if ("E".equals(userInfoAuth)) {
            userInfoIcon.setImageResource(R.mipmap.hp_home_info_n);
            userInfoStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            userInfoTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        } else {
            userInfoIcon.setImageResource(R.mipmap.hp_home_info_n);
            userInfoStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            userInfoTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            userInfoStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        }
        // Same mapping for the ID step, with its own icon, status icon, title and status text.
        String kycAuth = personInfo.kycCardOcrAuthStatus;//ID
        if ("S".equals(kycAuth)) {
            kycIcon.setImageResource(R.mipmap.hp_home_kyc_h);
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_good);
            kycTitle.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            kycStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            kycStatusText.setBackgroundResource(R.drawable.hp_home_step_done_bg);
        } else if ("E".equals(kycAuth)) {
            kycIcon.setImageResource(R.mipmap.hp_home_kyc_n);
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            kycTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        } else {
            kycIcon.setImageResource(R.mipmap.hp_home_kyc_n);
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            kycTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            kycStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        }

        // The contacts step has no status icon, so only its icon, title and status text change.
        String contactsAuth = personInfo.emergencyContactsAuthStatus;//通讯录
        if ("S".equals(contactsAuth)) {
            contactsIcon.setImageResource(R.mipmap.hp_home_contacts_h);
            contactsTitle.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            contactsStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_done));
            contactsStatusText.setBackgroundResource(R.drawable.hp_home_step_done_bg);
        } else if ("E".equals(contactsAuth)) {
            contactsIcon.setImageResource(R.mipmap.hp_home_contacts_n);
            contactsTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        } else {
            contactsIcon.setImageResource(R.mipmap.hp_home_contacts_n);
            contactsTitle.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setTextColor(getResources().getColor(R.color.hp_home_step_todo));
            contactsStatusText.setBackgroundResource(R.drawable.hp_home_step_todo_bg);
        }
        // The message shows unless all three statuses are S, and an E in any step swaps its text
        // for the update prompt. Example: S, E, null shows the update text; S, S, S hides the
        // message.
        if (!"S".equals(userInfoAuth) ||
                !"S".equals(kycAuth) ||
                !"S".equals(contactsAuth)) {
            messageLayout.setText("Suministrar documentos a obtener su crédito");
            messageLayout.setVisibility(View.VISIBLE);
            if ("E".equals(userInfoAuth)
                    || "E".equals(kycAuth)
                    || "E".equals(contactsAuth)) {
                messageLayout.setText("Actualizar sus documentos");
            }

        } else {
            messageLayout.setVisibility(View.GONE);
        }
        //去重跟踪
        reportLoanEvents();
    }

    /**
     * 检查同意自动贷款
     *
     * @param data 选中的产品，可为空
     */
    public void requestAgreement(HpBankListInfo.DataBean data) {
        // Shares loadingDialog with the other order requests; dismissLoading in the callback hides
        // it.
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpReqUserInfo req = new HpReqUserInfo();
        // An empty product id falls back to 2015, the same default that loadOrderState and
        // submitOrder use.
        String productId = HpApplication.getInstance().getProductId();
        if (TextUtils.isEmpty(productId)) {
            req.productId = "2015";
        } else {
            req.productId = productId;
        }
        HpRequestManager.getInstance().queryAuthStatus(getActivity(), req, response -> {
            dismissLoading();
            // Also stops the refresh spinner, as refreshPersonInfo does.
            refreshView.setRefreshing(false);
            if (response != null && response.success) {
                // Replaces personInfo with the data for the queried product without repainting the
                // steps; refreshAuthStatus is not called on this path.
                personInfo = response.data;
                // A null item goes straight to the order lookup. An item already agreed stores
                // true in isAgree first; an item not yet agreed opens the auto-loan dialog, whose
                // two buttons both go on to loadOrderState.
                if (data != null) {
                    if (data.isAgree()) {
                        isAgree = data.isAgree();
                        loadOrderState();
                    } else {
                        showAutoLoanDialog(data);
                    }
                } else {
                    loadOrderState();
                }
            }
        });
    }

    /**
     * 去重跟踪
     */
    private void reportLoanEvents() {
        // Acts only for order statuses AS, LP and LS, and only when the server sent an event-name
        // list; a null list skips all logging.
        String status = personInfo.orderStatus;
        if ("AS".equals(status) ||
                "LP".equals(status) ||
                "LS".equals(status)) {
            List<String> trackingEvents = personInfo.getEventNames();
            if (trackingEvents != null) {
                // The expected events are always the two loan events, plus the two first-loan
                // events when firstLoan is Yes.
                List<String> eventNameList = new ArrayList<>();
                eventNameList.add(ExtraKeys.EVENT_LOAN);
                eventNameList.add(ExtraKeys.EVENT_LOAN_FB);

                String firstLoan = personInfo.getFirstLoan();
                if ("Yes".equals(firstLoan)) {
                    eventNameList.add(ExtraKeys.EVENT_FIRST_LOAN);
                    eventNameList.add(ExtraKeys.EVENT_FIRST_LOAN_FB);
                }

                // Keeps each expected name the server list lacks, so events the server already
                // holds are not sent again. Example: a first loan where the server holds only
                // EVENT_LOAN gives three missing events.
                List<String> missingEvents = new ArrayList<>();
                for (String eventName : eventNameList) {
                    boolean isExistEvent = false;
                    for (String event : trackingEvents) {
                        if (eventName.equals(event)) {
                            isExistEvent = true;
                            break;
                        }
                    }
                    if (!isExistEvent) {
                        missingEvents.add(eventName);
                    }
                }

                if (missingEvents.size() > 0) {
                    // One bundle carrying the order id is shared by every event logged in this
                    // pass.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", personInfo.orderId);
                    for (String event : missingEvents) {
                        if (event.equals(ExtraKeys.EVENT_FIRST_LOAN)) {
                            mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_FIRST_LOAN, bundle);
                        } else if (event.equals(ExtraKeys.EVENT_FIRST_LOAN_FB)) {
                            // The first-loan app events entry also logs a checkout event with
                            // value 1.0 and its own content bundle in MXN.
                            logger.logEvent(ExtraKeys.EVENT_FIRST_LOAN_FB, bundle);
                            Bundle bundleFB = new Bundle();
                            bundleFB.putString("fb_content", personInfo.orderId);
                            bundleFB.putString("fb_content_id", personInfo.orderId);
                            bundleFB.putString("fb_content_type", "Other");
                            bundleFB.putInt("fb_num_items", 1);
                            bundleFB.putInt("fb_payment_info_available", 1);
                            bundleFB.putString("fb_currency", "MXN");
                            logger.logEvent("fb_mobile_initiated_checkout", 1.0, bundleFB);
                        } else if (event.equals(ExtraKeys.EVENT_LOAN)) {
                            mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_LOAN, bundle);
                        } else if (event.equals(ExtraKeys.EVENT_LOAN_FB)) {
                            logger.logEvent(ExtraKeys.EVENT_LOAN_FB, bundle);
                        }
                    }
                    // The missing names are also reported through PointTracker with the order id
                    // and tag FP.
                    PointTracker.reportEvent(getActivity(), personInfo.orderId, missingEvents, "FP");
                }
            }
        }
    }



    /**
     * 自动续贷确认弹窗
     */
    private void showAutoLoanDialog(HpBankListInfo.DataBean dto) {
        // Does nothing when personInfo is null; the auto-loan count shown in the dialog comes from
        // it.
        if (null != personInfo) {
            HpAfterLoanDialog dialog = new HpAfterLoanDialog(getActivity(),
                    R.style.MyDialog, personInfo.getAutoLoanCnt());
            // Both buttons write the choice onto the item and into isAgree, push the list to the
            // adapter so the item redraws, then go on to loadOrderState. They differ only in the
            // value written.
            dialog.setOkListener(value -> {
                dto.setAgree(true);
                isAgree = true;
                homeProductListAdapter.updateData(bankList, isTip, isPayme);
                loadOrderState();
            });

            dialog.setCancleListener(() -> {
                dto.setAgree(false);
                isAgree = false;
                homeProductListAdapter.updateData(bankList, isTip, isPayme);
                loadOrderState();
            });
            dialog.show();
        }
    }

    /**
     * 获取H5地址并跳转
     *
     * @param num 0、2 打开订单详情，1 回到首页
     */
    private void requestPaymentPage(int num) {
        // Saves the six current-product values, clears them while queryDataInfo runs and puts them
        // back in the callback.
        String appKey = HpApplication.getInstance().getAppToken();
        String appId = HpApplication.getInstance().getAppId();
        String productName = HpApplication.getInstance().getProductName();
        String productIcon = HpApplication.getInstance().getProductIcon();
        String productId = HpApplication.getInstance().getProductId();
        String orderId = HpApplication.getInstance().getOrderId();
        HpApplication.getInstance().setCurrentProduct("",
                "", "", "", "", "");
        DialogUtils.showDialog(getActivity(), loadingDialog);

        HpRequestManager.getInstance().queryDataInfo(getActivity(), response -> {
            // They are put back only when both the token and the app id were non-empty; otherwise
            // the product stays cleared after this call.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
                HpApplication.getInstance().setCurrentProduct(appId,
                        appKey, productName, productIcon, productId, orderId);
            }
            dismissLoading();
            if (response != null) {
                if (response.success) {
                    String url = response.data;
                    if (!TextUtils.isEmpty(url)) {
                        // The returned base URL is stored for every value of num before the
                        // branches below.
                        PrefsUtils.putString(getActivity(), StorageKeys.WEB_BASE_URL, url);
                        // num 0 and 2 open the same order details page and differ only in the
                        // referrer added, mas or Native. num 1 sets JUMP_MAIN and opens the main
                        // activity. Any other value only stores the URL.
                        if (num == 0) {
                            Bundle b = new Bundle();
                            // The path uses personInfo.orderId unless the saved current order id
                            // is non-empty. Example: an empty saved id and a personInfo.orderId of
                            // 42 give url plus the details path ending in 42.
                            String detailsPath = "hiprestamosnewapp.html#/order/history/details/" + personInfo.orderId;
                            if (!TextUtils.isEmpty(orderId)) {
                                detailsPath = "hiprestamosnewapp.html#/order/history/details/" + orderId;
                            }
                            // The referrer parameter is added after buildUrlWithSession has built
                            // the session parameters into the URL.
                            String webUrl = UserSessionUtils.buildUrlWithSession(getActivity(), url + detailsPath) + "&referrer=mas";
                            b.putString(ExtraKeys.WEB_URL, webUrl);
                            Intent intent = new Intent(getActivity(), HpWebActivity.class);
                            intent.putExtras(b);
                            mStartActivity.launch(intent);
                        } else if (num == 2) {
                            Bundle b = new Bundle();
                            String detailsPath = "hiprestamosnewapp.html#/order/history/details/" + personInfo.orderId;
                            if (!TextUtils.isEmpty(orderId)) {
                                detailsPath = "hiprestamosnewapp.html#/order/history/details/" + orderId;
                            }
                            String webUrl = UserSessionUtils.buildUrlWithSession(getActivity(), url + detailsPath) + "&referrer=Native";
                            b.putString(ExtraKeys.WEB_URL, webUrl);
                            Intent intent = new Intent(getActivity(), HpWebActivity.class);
                            intent.putExtras(b);
                            mStartActivity.launch(intent);
                        } else if (num == 1) {
                            PrefsUtils.putBoolean(getActivity(), ExtraKeys.JUMP_MAIN, true);
                            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
                        }
                    }
                } else {
                    // A failed response shows the server message and a null one shows a generic
                    // retry message; a success with an empty URL does nothing.
                    ToastUtils.show(getActivity(), response.message);
                }
            } else {
                ToastUtils.show(getActivity(), "Error, inténtalo de nuevo");
            }
        });
    }

    private void onLauncherResult(ActivityResult result) {
        if (result != null) {
            // 1111 calls submitOrder, which reads selectedBankInfo. So that code only works after
            // showBankCardConfirm has set a card in this fragment instance.
            if (result.getResultCode() == 1111) {
                submitOrder();
            } else if (result.getResultCode() == 2222) {
                Log.e("OkHttp", "刷新所有");
                onRefresh();
            }
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // selectedBankInfo must already be set by showBankCardConfirm. The auto-loan flag is sent
        // only on the default product path, and only when the last product list marked auto-loan
        // as Y.
        HpReqUserInfo req = new HpReqUserInfo();
        // POST scene with the chosen card id; loadOrderState sends the same request type with
        // scene GET.
        req.scene = "POST";
        req.bankId = selectedBankInfo.getBankCardId();
        String productId = HpApplication.getInstance().getProductId();
        if (TextUtils.isEmpty(productId)) {
            req.productId = "2015";
            if ("Y".equals(autoLoanStatus)) {
                if (isAgree) {
                    req.setAutoLoanStatus("Y");
                } else {
                    req.setAutoLoanStatus("N");
                }
            }
        } else {
            req.productId = productId;
        }
        // A failure reading the Wi-Fi MAC is swallowed and the request goes out without it.
        try {
            String mac = DeviceUtils.getWifiMac(getActivity());
            req.setWifiMac(mac);
        } catch (Exception e) {
            // 获取失败时不上传MAC
        }
        // The dialog shown here is hidden in onApplyNowResult.
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpRequestManager.getInstance().queryPersonInfo(getActivity(), req, response -> {
            onApplyNowResult(response);
        });

    }

    /**
     * 检测是否活体认证
     */
    public void checkFaceStatus() {
        // Y sends the user through the face check first, N submits straight away, and any other
        // value, empty or null does nothing. Both paths depend on selectedBankInfo set by the
        // confirm dialog.
        String faceStatus = personInfo.getFaceStatus();
        if (!TextUtils.isEmpty(faceStatus) && faceStatus.equals("Y")) {
            requestFaceOss();
        } else if (!TextUtils.isEmpty(faceStatus) && faceStatus.equals("N")) {
            submitOrder();
        }
    }

    /**
     * 请求OSS
     */
    private void requestFaceOss() {
        DialogUtils.showDialog(getActivity(), loadingDialog);
        // Only code 000000 opens face detection. Any other code dismisses the dialog without a
        // message, and a null response shows the retry message.
        HpRequestManager.getInstance().fetchOssConfig(getActivity(), response -> {
            dismissLoading();
            if (response != null) {
                if (response.code.equals("000000")) {
                    // The whole OSS response goes along as JSON together with the face thresholds
                    // from personInfo, and FACE_FROM marks the launch as coming from HOME.
                    String ossStr = JsonUtil.toJson(response);
                    Intent intent = new Intent(getActivity(), FaceDetectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ossStr", ossStr);
                    //活体认证参数
                    bundle.putInt("faceTimeOut", personInfo.getFaceTimeout());
                    bundle.putInt("faceActionTimes", personInfo.getFaceActionTimes());
                    bundle.putFloat("faceBottomScale", personInfo.getFaceBottomScale());
                    bundle.putFloat("faceLeftScale", personInfo.getFaceLeftScale());
                    bundle.putFloat("faceRightScale", personInfo.getFaceRightScale());
                    bundle.putFloat("facePITCH", personInfo.getFacePITCH());
                    bundle.putFloat("faceROLL", personInfo.getFaceROLL());
                    bundle.putFloat("faceYAW", personInfo.getFaceYAW());
                    bundle.putString(ExtraKeys.FACE_FROM, "HOME");
                    intent.putExtras(bundle);
                    // Launching through mStartActivity sends the face screen's result code to
                    // onLauncherResult.
                    mStartActivity.launch(intent);
                }
            } else {
                ToastUtils.show(getActivity(), "Error, inténtalo de nuevo");
            }
        });
    }

    /**
     * Only status AO is acted on: it logs the apply events, plus the first-apply events when
     * firstOrder is Yes, and opens the loading animation with the order JSON. Any other status
     * after submission does nothing.
     */
    private void onApplyNowResult(HpResPersonInfo response) {
        dismissLoading();
        if (response != null) {
            if (response.success) {
                HpResPersonInfo.Data data = response.data;
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ExtraKeys.ORDER_INFO, JsonUtil.toJson(data));
                    String orderStatus = data.orderStatus;
                    if ("AO".equals(orderStatus)) {
                        Bundle bd = new Bundle();
                        bd.putString("fb_description", "This is Apply Now");
                        String firstOrder = data.getFirstOrder();
                        if ("Yes".equals(firstOrder)) {
                            mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_FIRST_APPLY, bd);
                            logger.logEvent(ExtraKeys.EVENT_FIRST_APPLY_FB);
                            Bundle bundleFB = new Bundle();
                            bundleFB.putString("fb_content", data.orderId);
                            bundleFB.putString("fb_content_id", data.orderId);
                            bundleFB.putString("fb_content_type", "Other");
                            bundleFB.putString("fb_currency", "MXN");
                            logger.logEvent("fb_mobile_add_to_cart", 1.0, bundleFB);
                        }

                        mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_APPLY, bd);
                        logger.logEvent(ExtraKeys.EVENT_APPLY_FB);
                        ActivityUtils.startActivity(getActivity(), HpLoadAnimActivity.class, bundle, false);
                    }
                }
            } else {
                ToastUtils.show(getActivity(), response.message);
            }
        } else {
            ToastUtils.show(getActivity(), "Error, inténtalo de nuevo");
        }
    }

    /**
     * 查询订单状态
     */
    public void loadOrderState() {
        // The GET scene asks for the order state of the current product, falling back to 2015 when
        // no product is set.
        HpReqUserInfo req = new HpReqUserInfo();
        req.scene = "GET";
        String productId = HpApplication.getInstance().getProductId();
        if (TextUtils.isEmpty(productId)) {
            req.productId = "2015";
        } else {
            req.productId = productId;
        }
        DialogUtils.showDialog(getActivity(), loadingDialog);
        HpRequestManager.getInstance().queryPersonInfo(getActivity(), req, response -> {
            onOrderStatusResult(response);
        });
    }

    private void onOrderStatusResult(HpResPersonInfo response) {
        dismissLoading();
        if (response != null) {
            if (response.success) {
                // Any exception from the branches is caught and printed, so a malformed response
                // stops the flow without a message to the user.
                try {
                    HpResPersonInfo.Data data = response.data;
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(ExtraKeys.ORDER_INFO, JsonUtil.toJson(data));
                        String orderStatus = data.orderStatus;
                        // AO takes the same steps as onApplyNowResult: apply events, then the
                        // loading animation.
                        if ("AO".equals(orderStatus)) {
                            Bundle bd = new Bundle();
                            bd.putString("fb_description", "This is Apply Now");
                            String firstOrder = data.getFirstOrder();
                            if ("Yes".equals(firstOrder)) {
                                mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_FIRST_APPLY, bd);
                                logger.logEvent(ExtraKeys.EVENT_FIRST_APPLY_FB);
                                Bundle bundleFB = new Bundle();
                                bundleFB.putString("fb_content", data.orderId);
                                bundleFB.putString("fb_content_id", data.orderId);
                                bundleFB.putString("fb_content_type", "Other");
                                bundleFB.putString("fb_currency", "MXN");
                                logger.logEvent("fb_mobile_add_to_cart", 1.0, bundleFB);
                            }

                            mFirebaseAnalytics.logEvent(ExtraKeys.EVENT_APPLY, bd);
                            logger.logEvent(ExtraKeys.EVENT_APPLY_FB);
                            ActivityUtils.startActivity(getActivity(), HpLoadAnimActivity.class, bundle, false);
                        } else if ("LF".equals(orderStatus)
                                || "LP".equals(orderStatus)) {
                            requestPaymentPage(1);
                        } else if (orderStatus.equals("LF") ||
                                orderStatus.equals("LR")) {
                            // LR opens the loan failure screen with the order JSON. A null status
                            // fails at the equals call before this and is caught below, so nothing
                            // opens.
                            ActivityUtils.startActivity(getActivity(), HpLoanFailActivity.class, bundle
                                    , false);
                        } else if ("NC".equals(orderStatus) ||
                                "NS".equals(orderStatus)) {
                            List<HpBankInfo> bankCardList = data.bankCardList;
                            if ("NC".equals(orderStatus)) {
                                if (bankCardList == null) {
                                    bankCardList = new ArrayList<>();
                                }
                                showBankChooser(bankCardList);
                            } else if ("NS".equals(orderStatus)) {
                                if (bankCardList != null && bankCardList.size() > 0) {
                                    showBankCardConfirm(bankCardList.get(0), bankCardList);
                                }
                            }
                        } else {
                            // Every other status opens the apply result screen with the order
                            // JSON.
                            ActivityUtils.startActivity(getActivity(), HpApplyResultActivity.class, bundle,
                                    false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(getActivity(), response.message);
            }
        } else {
            ToastUtils.show(getActivity(), "Error, inténtalo de nuevo");

        }
    }

    private void initView(View v) {
        bankHintText = v.findViewById(R.id.tv_bank_hint);
        noOrderLayout = v.findViewById(R.id.ll_home_no_order);
        orderLayout = v.findViewById(R.id.ll_home_order);
        tipView = v.findViewById(R.id.tv_home_tip);
        greetingText = v.findViewById(R.id.tv_greeting);

        userInfoIcon = v.findViewById(R.id.iv_home_info);
        kycIcon = v.findViewById(R.id.iv_home_kyc);
        contactsIcon = v.findViewById(R.id.iv_home_contacts);
        userInfoStatusIcon = v.findViewById(R.id.iv_home_info_status);
        kycStatusIcon = v.findViewById(R.id.iv_home_kyc_status);
        userInfoStatusText = v.findViewById(R.id.tv_home_info_status);
        userInfoTitle = v.findViewById(R.id.tv_home_info_title);
        kycStatusText = v.findViewById(R.id.tv_home_kyc_status);
        kycTitle = v.findViewById(R.id.tv_home_kyc_title);
        contactsTitle = v.findViewById(R.id.tv_home_contacts_title);
        contactsStatusText = v.findViewById(R.id.tv_home_contacts_status);
        messageLayout = v.findViewById(R.id.tv_home_message);
        // The message view is clickable and opens the profile screen or login through onClick.
        messageLayout.setOnClickListener(this);
        bankLayout = v.findViewById(R.id.ll_home_bank);
        emptyLayout = v.findViewById(R.id.ll_home_empty);
        recyclerView = v.findViewById(R.id.rv_home_product);
        refreshView = v.findViewById(R.id.auto_swipe_refresh);
        refreshView.setColorSchemeResources(R.color.hp_refresh_color);
        refreshView.setOnRefreshListener(this);
        noticeLayout = v.findViewById(R.id.ll_home_notice);
        noticeLayout.setOnClickListener(this);
        v.findViewById(R.id.ll_home_notice_more).setOnClickListener(this);
        // Two separate loading dialogs with the same text, so the list request and the other
        // requests can show and dismiss them on their own.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), getActivity().getString(R.string.hp_loading));
        refreshDialog = DialogUtils.createLoadingDialog(getActivity(), getActivity().getString(R.string.hp_loading));
        // The adapter starts with an empty list and both flags false until the first list
        // response.
        bankList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        homeProductListAdapter = new HpHomeProductListAdapter(getActivity(), bankList, false,
                false);
        // Taps are ignored until personInfo is set. Unless all three steps are S, every action
        // opens the profile screen instead.
        homeProductListAdapter.setOnProductActionListener((data, action, position) -> {
            if (personInfo != null) {
                String userInfoAuth = personInfo.userBaseInfoAuthStatus;
                String kycAuth = personInfo.kycCardOcrAuthStatus;
                String contactsAuth = personInfo.emergencyContactsAuthStatus;

                if ("S".equals(userInfoAuth)
                        && "S".equals(kycAuth)
                        && "S".equals(contactsAuth)) {
                    // The item's app id becomes the current product along with its stored token,
                    // name, icon, product id and order id, except for MEXICAAC, which clears the
                    // current product instead.
                    String productId = data.getAppId();
                    if (!TextUtils.equals(productId, "MEXICAAC")) {
                        HpApplication.getInstance().setCurrentProduct(productId,
                                UserSessionUtils.getTokenForApp(getActivity(), productId), data.getProductName(), data.getIcon(),
                                data.getProductId(), data.getOrderId());
                    } else {
                        HpApplication.getInstance().setCurrentProduct("", "", "", "", "", "");
                    }
                    // Actions A, C, R, S and O go to the order lookup with no item, so no
                    // auto-loan dialog can appear.
                    if ("A".equals(action) || "C".equals(action) || "R".equals(action) ||
                            "S".equals(action)
                            || "O".equals(action)) {
                        //获取申请贷款用户信息
                        requestAgreement(null);
                    } else if ("afterApplyNow".equals(action)) {
                        // Only position 0 combined with an auto-loan status of Y passes the item
                        // on, which lets the agreement dialog appear.
                        if (position == 0 && "Y".equals(autoLoanStatus)) {
                            //查询是否同意
                            requestAgreement(data);
                        } else {
                            //获取申请贷款用户信息
                            requestAgreement(null);
                        }
                    } else if ("P".equals(action)) {
                        // P and verMas open order details with the mas referrer; repay and
                        // Parcialmente open them with the Native referrer.
                        requestPaymentPage(0);
                    } else if ("repay".equals(action)) {
                        requestPaymentPage(2);
                    } else if ("agreeText".equals(action)) {
                        // Passes the user, app and company names from personInfo to the service
                        // text screen, marked as coming from continueLoan.
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", personInfo.getUserName());
                        bundle.putString("appName", personInfo.getAppName());
                        bundle.putString("companyName", personInfo.getCompanyName());
                        bundle.putString("from", "continueLoan");
                        ActivityUtils.startActivity(getActivity(), HpLoanAfterServiceActivity.class, bundle,
                                false);
                    } else if ("verMas".equals(action)) {
                        requestPaymentPage(0);
                    } else if ("SpeOxxo".equals(action)) //Oxxo Pay
                    {
                        // Creates a payment order using this item's channel code, period, order id
                        // and amount owed.
                        String channelCode = data.getChannelCode();
                        requestOxxoPayment(channelCode, data);
                    } else if ("Parcialmente".equals(action)) {
                        requestPaymentPage(2);
                    } else {
                        // Any action not listed above opens the profile screen.
                        mStartActivity.launch(new Intent(getActivity(), HpMyInfoActivity.class));
                    }
                } else {
                    mStartActivity.launch(new Intent(getActivity(), HpMyInfoActivity.class));
                }
            }
        });
        recyclerView.setAdapter(homeProductListAdapter);
        // Called last, once the listeners and the adapter are in place.
        refreshView.autoRefresh();
    }

    public void dismissLoading() {
        // Both dismiss helpers check that the host activity is alive and the dialog is showing, so
        // calling them twice, or after the activity has gone, does nothing.
        if (ActivityStateUtils.isActivityAlive(getActivity())) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Same checks for the list request's dialog.
     */
    public void dismissBankLoading() {
        if (ActivityStateUtils.isActivityAlive(getActivity())) {
            if (refreshDialog != null && refreshDialog.isShowing()) {
                refreshDialog.dismiss();
            }
        }
    }

    /**
     * 显示银行卡
     */
    private void showBankChooser(List<HpBankInfo> bankList) {
        View v = getLayoutInflater().inflate(R.layout.hp_dialog_bank_choose, null);
        HpCustomerDialog infoDialog = new HpCustomerDialog(getActivity(), v);
        infoDialog.setCancelable(true);

        TextView titleText = v.findViewById(R.id.tv_title);
        TextView contentText = v.findViewById(R.id.tv_content);
        TextView addBankCardText = v.findViewById(R.id.tv_add_bank_card);

        // The chooser asks the user to pick a card when at least one card has an optional flag
        // other than F; when every card is F, or there are none, it asks to add a card. Example:
        // flags [F, null] count as selectable because null is not F.
        if (bankList.size() > 0) {
            boolean isHasOption = false;
            for (HpBankInfo bank : bankList) {
                if (!"F".equals(bank.getIsOptional())) {
                    isHasOption = true;
                    break;
                }
            }
            if (isHasOption) {
                titleText.setText("Seleccione su cuenta bancaria");
                contentText.setText("Elija una cuenta para obtener su préstamo");
                addBankCardText.setText("o añadir una nueva cuenta bancaria");
            } else {
                titleText.setText("Compruebe su cuenta bancaria");
                contentText.setText("El dinero se transferirá a su cuenta en tiempo real, agregue su tarjeta bancaria para continuar el proceso.");
                addBankCardText.setText("Añadir una nueva cuenta bancaria");
            }
        } else {
            titleText.setText("Compruebe su cuenta bancaria");
            contentText.setText("El dinero se transferirá a su cuenta en tiempo real, agregue su tarjeta bancaria para continuar el proceso.");
            addBankCardText.setText("Añadir una nueva cuenta bancaria");
        }

        v.findViewById(R.id.tv_bank_choose_close).setOnClickListener(view -> infoDialog.dismiss());
        // Width is set to the full screen width and height to the value from calcChooserHeight.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        params.width = screenWidth;
        params.height = calcChooserHeight(bankList.size());
        v.setLayoutParams(params);
        // The window sits at the bottom of the screen with the dialog animation.
        infoDialog.getWindow().setGravity(Gravity.BOTTOM);
        infoDialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        RecyclerView rvList = v.findViewById(R.id.rv_bank_choose);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(llManager);
        HpBankListChooseAdapter chooseAdapter = new HpBankListChooseAdapter(getActivity(),
                bankList);
        rvList.setAdapter(chooseAdapter);
        // Picking a card closes this dialog and opens the confirm dialog for it, passing the same
        // list so cancel can reopen the chooser.
        chooseAdapter.setOnItemClickListener((bankCardInfo, position) -> {
            infoDialog.dismiss();
            showBankCardConfirm(bankCardInfo, bankList);
        });
        // Adding a card closes the chooser and opens the card screen through the launcher, so its
        // result code reaches onLauncherResult.
        v.findViewById(R.id.tv_add_bank_card).setOnClickListener(view -> {
            infoDialog.dismiss();
            mStartActivity.launch(new Intent(getActivity(), HpOnBankCardActivity.class));
        });

        infoDialog.show();
    }

    /**
     * 计算银行卡选择弹窗高度
     *
     * @param itemCount 银行卡数量
     * @return 弹窗高度
     */
    private int calcChooserHeight(int itemCount) {
        // Up to four cards gives 50dp per row plus 152dp of fixed parts, each piece converted to
        // pixels on its own; five or more gives half the screen height. Example: three cards give
        // 150 plus 152, so 302dp; zero cards give 152dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeightHalf = dm.heightPixels / 2;
        int calcHeight = 0;
        if (itemCount <= 4) {
            int itemHeight = DensityUtil.dp2px(getActivity(), 50.0F);
            calcHeight += itemCount * itemHeight;
            calcHeight += DensityUtil.dp2px(getActivity(), 7.0F);
            calcHeight += DensityUtil.dp2px(getActivity(), 25.0F);
            calcHeight += DensityUtil.dp2px(getActivity(), 45.0F);
            calcHeight += DensityUtil.dp2px(getActivity(), 50.0F);
            calcHeight += DensityUtil.dp2px(getActivity(), 25.0F);
            return calcHeight;
        } else {
            return screenHeightHalf;
        }
    }

    private void showBankCardConfirm(HpBankInfo bankInfo, List<HpBankInfo> bankList) {
        // The card is stored before the dialog shows, so it stays chosen even if the dialog is
        // just closed.
        selectedBankInfo = bankInfo;
        View v = getLayoutInflater().inflate(R.layout.hp_dialog_bank_card_confirm,
                null);
        HpCustomerDialog infoDialog = new HpCustomerDialog(getActivity(), v);
        infoDialog.setCancelable(true);

        TextView titleText = v.findViewById(R.id.tv_title);
        titleText.setText("Compruébalo una vez más");
        TextView contentText = v.findViewById(R.id.tv_content);
        contentText.setText("Por favor, no añada la tarjeta de otro y compruebe sus datos de nuevo.");

        TextView bankCardNumText = v.findViewById(R.id.tv_card_number);
        TextView bankCardNameText = v.findViewById(R.id.tv_card_bank_name);
        bankCardNumText.setVisibility(View.VISIBLE);
        bankCardNameText.setVisibility(View.VISIBLE);
        bankCardNumText.setText(bankInfo.getAccountNum());
        bankCardNameText.setText(bankInfo.getBankName());

        TextView confirmText = v.findViewById(R.id.tv_ok);
        confirmText.setText("Correcto y Adelante");
        TextView cancelText = v.findViewById(R.id.tv_cancel);
        cancelText.setText("Incorrecto y volver a escribir");

        RelativeLayout outsideLayout = v.findViewById(R.id.rl_dialog_outside);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        params.width = screenWidth;
        v.setLayoutParams(params);
        infoDialog.getWindow().setGravity(Gravity.BOTTOM);
        infoDialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        // Confirming goes to the face status check, which leads either to the face screen or to
        // submitOrder.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
                //检测人脸认证
                checkFaceStatus();
            }
        });
        // Cancel reopens the chooser with the same list.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
                showBankChooser(bankList);
            }
        });
        // Tapping the outside area only closes the dialog.
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * 请求 spei oxxo pay
     */
    private void requestOxxoPayment(String channelCode, HpBankListInfo.DataBean bankInfo) {
        HpReqUserInfo reqInfo = new HpReqUserInfo();
        // Payment kind 0 with the item's current period, order id and amount owed.
        reqInfo.setPaymentKind(0);
        reqInfo.setCurPeriod(bankInfo.getCurPeriod());
        reqInfo.setOrderId(bankInfo.getOrderId());
        reqInfo.setPaymentAmt(bankInfo.getAmountOwed());
        reqInfo.setChannelCode(channelCode);
        DialogUtils.showDialog(getActivity(), loadingDialog);

        // The dialog shown above is hidden in onReferenceLoaded.
        HpRequestManager.getInstance().createSpeiPayOrder(getActivity(), reqInfo, response -> {
            onReferenceLoaded(response);
        });
    }

    private void onReferenceLoaded(HpResPersonInfo response) {
        dismissLoading();
        if (response != null) {
            if (response.success) {
                HpResPersonInfo.Data data = response.data;
                if (data != null) {
                    String reference = data.getReference();
                    // A reference starting with http opens as a web page. Any other reference,
                    // empty included, shows the SPEI dialog; null data does nothing.
                    if (!TextUtils.isEmpty(reference) && reference.startsWith("http")) {
                        Bundle b = new Bundle();
                        b.putString(ExtraKeys.WEB_URL, reference);
                        ActivityUtils.startActivity(getActivity(), HpWebActivity.class, b, false);
                    } else {
                        showSpeiDialog(data);
                    }
                }
            } else {
                ToastUtils.show(getActivity(), response.message);
            }
        } else {
            ToastUtils.show(getActivity(), "Error, inténtalo de nuevo");
        }
    }

    private void showSpeiDialog(HpResPersonInfo.Data data) {
        View v = getLayoutInflater().inflate(R.layout.hp_dialog_spei_repay, null);
        HpCustomerDialog infoDialog = new HpCustomerDialog(getActivity(), v);
        infoDialog.setCancelable(true);

        LinearLayout speiLayout = v.findViewById(R.id.ll_spei);
        LinearLayout oxxoLayout = v.findViewById(R.id.ll_oxxo);

        TextView titleText = v.findViewById(R.id.tv_title);
        TextView speiAmount = v.findViewById(R.id.tv_content);
        TextView noteText = v.findViewById(R.id.tv_spei_note);
        TextView bottomTipText = v.findViewById(R.id.tv_spei_bottom_tip);

        // Only the SPEI section shows; the OXXO sections and tips are hidden below.
        speiLayout.setVisibility(View.VISIBLE);
        oxxoLayout.setVisibility(View.GONE);
        bottomTipText.setVisibility(View.VISIBLE);

        titleText.setText("SPEI Reembolso");

        EditText referenceEdit = v.findViewById(R.id.et_reference);
        // The field shows the display form of the reference, while the copy button copies
        // getReference.
        referenceEdit.setText(data.getReferenceDisplay());
        TextView accountNameText = v.findViewById(R.id.tv_spei_account_name);
        // The bank name is joined as it is, so a null name prints as the text null.
        String accountName = "Cuenta Beneficiario-" + data.bankName;
        accountNameText.setText(accountName);

        TextView appNameText = v.findViewById(R.id.tv_spei_app_name);
        // A null or empty app name becomes an empty string.
        String appNameStr = TextUtils.isEmpty(data.getAppName()) ? "" : data.getAppName();
        appNameText.setText(appNameStr);

        String copywriting = data.getCopywriting();
        // Empty copywriting falls back to the built-in note; otherwise the server text is shown as
        // it is.
        if (TextUtils.isEmpty(copywriting)) {
            noteText.setText("Le estamos muy agradecidos por pagar la factura a tiempo. Después de terminar este, puede obtener un límite de préstamo más alto." +
                    "Si tiene alguna pregunta sobre el reembolso, comuníquese con nosotros." +
                    "Te ayudaremos lo antes posible.");
        } else {
            noteText.setText(copywriting);
        }

        v.findViewById(R.id.tv_oxxo_tip).setVisibility(View.GONE);
        v.findViewById(R.id.rl_oxxo_extra).setVisibility(View.GONE);
        v.findViewById(R.id.tv_copy_reference).setOnClickListener(view -> {
            DialogUtils.copyToClipboard(getActivity(), data.getReference());
            ToastUtils.show(getActivity(), "¡ Copiar correctamente");
        });
        v.findViewById(R.id.tv_copy_app_name).setOnClickListener(view -> {
            DialogUtils.copyToClipboard(getActivity(), data.getAppName());
            ToastUtils.show(getActivity(), "¡ Copiar correctamente");
        });
        // The amount is shown as received, after a dollar sign, with no formatting.
        String speiAmountStr = "Cantidad debida $" + data.paymentAmount;
        speiAmount.setText(speiAmountStr);
        RelativeLayout outsideLayout = v.findViewById(R.id.rl_dialog_outside);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        params.width = screenWidth;
        v.setLayoutParams(params);
        infoDialog.getWindow().setGravity(Gravity.BOTTOM);
        infoDialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        // Tapping the outside area closes the dialog, the same as in the other bottom dialogs.
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }
}
