/*
 * Shows the user's documents page: four verification rows (personal info, KYC, emergency contacts,
 * bank card) plus a survey icon, each drawn from server responses. Each onResume and each
 * pull-to-refresh sends two requests. queryAuthStatus ends in onPersonInfoLoaded, which stores
 * personInfo and repaints the status icons. queryPersonInfo ends in onBankCardsLoaded, which
 * stores bankCardList and paints the bank row. Clicks go through onClick: the bank row needs all
 * three statuses to be "S" before it fetches a card-list page address and opens it in
 * HpWebActivity, and the KYC row sends an OCR check. The requests use two loading dialogs: the
 * base class's, through showLoading/dismissLoading, and bankCardLoadingDialog.
 */
package com.mx.cymerex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBankInfo;
import com.mx.cymerex.bean.HpOcrExpInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResDataInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.ActivityStateUtils;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.List;

/**
 * 我的资料 activity(用户个人中心页面)
 */
public class HpMyInfoActivity extends HpBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 刷新view
     */
    private SwipeRefreshLayout swipeRefresh;

    /**
     * 个人基本信息布局
     */
    private RelativeLayout personInfoLayout;
    /**
     * Arrow image for each row, switched between its "good" and "common" pictures by the row's
     * status.
     */
    private ImageView personInfoArrowIcon;
    /**
     * 状态图标-个人基本信息
     */
    private ImageView personInfoStatusIcon;

    /**
     * KYC信息布局
     */
    private RelativeLayout kycLayout;
    /**
     * 状态图标-KYC信息
     */
    private ImageView kycStatusIcon;

    private ImageView kycArrowIcon;
    /**
     * 紧急联系人信息布局
     */
    private RelativeLayout emergencyLayout;
    /**
     * 状态图标-紧急联系人信息
     */
    private ImageView emergencyStatusIcon;

    private ImageView emergencyArrowIcon;

    /**
     * 绑定卡信息
     */
    private RelativeLayout bankCardLayout;
    /**
     * 状态图标-绑定卡信息
     */
    private ImageView bankCardStatusIcon;
    private ImageView bankCardArrowIcon;

    /**
     * 个人信息
     */
    private HpResPersonInfo.Data personInfo;
    /**
     * Visible only while the last bank query returned a non-empty card list.
     */
    private ImageView bankCardCheckIcon;
    /**
     * 问卷调查
     */
    private ImageView surveyIcon;
    /**
     * Stays null until a bank query returns data; while it is null, openBankCardFlow skips the
     * status check.
     */
    private List<HpBankInfo> bankCardList;
    private Dialog bankCardLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there needs it.
        setContentView(R.layout.hp_ui_activity_user_info);
        //设置透明状态栏
        StatusBarUtil.applyTransparentStatusBar(this);
        HpApplication.getInstance().setCurrentProduct("","", "", "", "", "");
        // Created once and reused by every loadBankCards call.
        bankCardLoadingDialog = DialogUtils.createLoadingDialog(this,getString(R.string.hp_txt_loading));
        bindViews();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.tv_hp_title)).setText("Mis Documentos");

        // The arrow icons take no clicks; only the row layouts, the survey icon and the back arrow
        // get this activity as their listener.
        personInfoArrowIcon = findViewById(R.id.iv_my_info_first_icon);
        kycArrowIcon = findViewById(R.id.iv_task_center_icon);
        emergencyArrowIcon = findViewById(R.id.iv_two_feedback_icon);
        bankCardArrowIcon = findViewById(R.id.iv_my_repayment_icon);
        bankCardCheckIcon = findViewById(R.id.iv_bind_card_icon);
        //问卷调查图标
        surveyIcon = findViewById(R.id.iv_survey_icon);
        //设置点击监听
        surveyIcon.setOnClickListener(this);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        // The refresh spinner is drawn in white.
        swipeRefresh.setColorSchemeResources(R.color.white);
        swipeRefresh.setOnRefreshListener(this);

        personInfoLayout = findViewById(R.id.rel_my_info_first);
        personInfoLayout.setOnClickListener(this);
        personInfoStatusIcon = findViewById(R.id.iv_my_info_first_status);

        kycLayout = findViewById(R.id.rel_task_center);
        kycLayout.setOnClickListener(this);
        kycStatusIcon = findViewById(R.id.iv_task_center_status);

        emergencyLayout = findViewById(R.id.rel_two_feedback);
        emergencyLayout.setOnClickListener(this);
        emergencyStatusIcon = findViewById(R.id.iv_two_feedback_status);

        bankCardLayout = findViewById(R.id.rel_my_repayment);
        bankCardLayout.setOnClickListener(this);
        bankCardStatusIcon = findViewById(R.id.iv_my_repayment_status);

        //返回按钮
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * 更新个人信息
     *
     * @param responseData 返回数据对象
     */
    private void onPersonInfoLoaded(HpResPersonInfo responseData) {
        //隐藏等待加载dialog
        dismissLoading();
        if (swipeRefresh != null) {
            //取消刷新状态
            swipeRefresh.setRefreshing(false);
        }
        // After a null or failed response, personInfo and the icons keep their earlier values, but
        // the dialog and the spinner have already been cleared above.
        if (null == responseData || !responseData.success) {
            return;
        }
        //保存数据对象
        personInfo = responseData.data;
        //刷新认证状态
        refreshAuthStatuses();
    }
    /**
     * 从服务器拿到卡列表下数据,如果不为空直接处理这里加载的h5页面，页面UI由h5页面处理
     * @param responseData
     */
    private void onCardListLoaded(HpResDataInfo responseData) {
        dismissLoading();
        // A null response gives a network-error toast; a success with an empty address does
        // nothing at all.
        if (null == responseData) {
            ToastUtils.show(this, getString(R.string.hp_net_exception));
            return;
        }

        if(responseData.success){
            //更新成功
            String url = responseData.data;
            if(!TextUtils.isEmpty(url)){
                // The address is saved under hUrlKey, then the page path is appended and session
                // data added; a base of "X/" becomes "X/hiprestamosnewapp.html#/charge/cardlist"
                // before buildUrlWithSession.
                PrefsUtils.putString(this, StorageKeys.hUrlKey, url);
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithSession(this, url + "hiprestamosnewapp.html#/charge/cardlist"));

                ActivityUtils.startActivity(this, HpWebActivity.class,bundle,false);
            }
        }else{
            ToastUtils.show(this,responseData.message);
        }

    }
    /**
     * Callback of loadBankCards; it repaints only the bank card row.
     */
    private void onBankCardsLoaded(HpResPersonInfo responseData) {
        dismissBankCardLoading();
        // A null or failed response, or one with null data, leaves the bank row and bankCardList
        // unchanged.
        if (null == responseData|| !responseData.success) {

            return;
        }
        if(responseData.data != null){
           bankCardList = responseData.data.bankCardList;
            // A null or empty list shows the "common" icons and hides the check icon with
            // INVISIBLE, which keeps its space in the layout.
            if (bankCardList != null &&bankCardList.size()>0) {
                bankCardStatusIcon.setImageResource(R.mipmap.hp_ic_good);
                bankCardArrowIcon.setImageResource(R.mipmap.hp_img_right_icon);
                bankCardCheckIcon.setVisibility(View.VISIBLE);
            }else{
                bankCardStatusIcon.setImageResource(R.mipmap.hp_ic_common);
                bankCardArrowIcon.setImageResource(R.mipmap.hp_img_right_icon2);
                bankCardCheckIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * mexico 卡ocr认证结果回调
     * @param responseObject
     */
    private void onOcrAuthLoaded(HpOcrExpInfo responseObject) {
        //判断是否有数据
            if (responseObject != null) {
                // Only the code string "000000" counts as success; the loading dialog opened by
                // requestMxCardAuth is cancelled on every branch below.
                if(responseObject.getCode().equals("000000")){
                    //认证成功
                    loadingDialog.cancel();
                    // Only status "N" opens HpIneActivity; any other status leaves the user here
                    // with nothing shown.
                    if(responseObject.getData().getMxCardAuthStatus().equals("N")){
                        ActivityUtils.startActivity(this, HpIneActivity.class,null, false);

                    }
                }else{
                    //认证失败
                    loadingDialog.cancel();
                    ToastUtils.showMessage(this, responseObject.getMessage());
                }
            } else {
                loadingDialog.cancel();
                ToastUtils.show(this, getString(R.string.hp_net_exception));
            }
        }


    /**
     * 设置并退出当前页面
     */
    private void finishWithResult() {
        // The back arrow and the hardware back key both return result code 2222 to the caller
        // before closing.
        setResult(2222);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            //回退事件
            finishWithResult();
        } else if (v.getId() == R.id.rel_my_info_first) {
            //用户基本信息
            if (null == personInfo) {
                // Until the first successful status response, a tap on the personal-info row is
                // ignored.
                return;
            }
            Bundle bundleInfo = new Bundle();
            // The child page receives the survey status under the key "surveyCompletionStatus".
            bundleInfo.putString("surveyCompletionStatus",personInfo.getSurveyCompletionStatus());
            ActivityUtils.startActivity(this, HpBaseInfoActivity.class, bundleInfo, false);
        } else if (v.getId() == R.id.rel_task_center) {
            //KYC中心
            //校验墨西哥是否认证过卡信息
            requestMxCardAuth();
        } else if (v.getId() == R.id.rel_two_feedback) {
            //紧急联系人
            ActivityUtils.startActivity(this, HpTheContactActivity.class, null, false);
        } else if (v.getId() == R.id.rel_my_repayment) {
            //绑定卡信息
            openBankCardFlow();
        } else if (v.getId() == R.id.iv_survey_icon) {
            //问卷调查按钮
            ActivityUtils.startActivity(this, HpQuestionnaireActivity.class, null, false);
        }
    }
    private void openBankCardFlow(){
        // If either response has not arrived yet, the status check is skipped and the bind-card
        // page opens directly.
        if(personInfo == null || bankCardList == null){
            ActivityUtils.startActivity(this, HpOnBankCardActivity.class,null, false);
            return;
        }

        // If any of the three statuses is not "S", a prompt is shown instead of the card flow.
        if(!"S".equals(personInfo.userBaseInfoAuthStatus)||
                !"S".equals(personInfo.kycCardOcrAuthStatus)
                ||!"S".equals(personInfo.emergencyContactsAuthStatus)){
            //提示用户完善信息
            View customView = getLayoutInflater().inflate(R.layout.hp_dialog_tip, null);
            HpCustomerDialog customerDialog = new HpCustomerDialog(this,customView);
            customerDialog.setCancelable(true);
            ((TextView)customView.findViewById(R.id.title)).setText("Perfil inacabado");
            ((TextView)customView.findViewById(R.id.content)).setText("Lo sentimos,a\u00fan no ha completado la informaci\u00f3n personal,por favor complete la informaci\u00f3n personal lo antes posible.");
            TextView ok = customView.findViewById(R.id.ok);
            ok.setText("Ir a Completar");
            TextView cancel = customView.findViewById(R.id.cancel);
            cancel.setText("Ahora no");
            // The prompt content is stretched to the full screen width in pixels.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)customView.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            lp.width =width;
            customView.setLayoutParams(lp);
            Window window = customerDialog.getWindow();
            // The dialog sits at the bottom of the screen and uses DialogAnimation.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            customerDialog.show();
            // Both buttons only close the dialog; neither one opens another page.
            ok.setOnClickListener(v -> {
                //确定按钮点击事件
                customerDialog.dismiss();
            });
            cancel.setOnClickListener(v -> {
                //取消按钮点击事件
                customerDialog.dismiss();
            });
            return;
        }else{
            // All three statuses are verified: with saved cards, the card-list page address is
            // fetched; with none, the bind-card page opens.
            if(bankCardList!=null&&bankCardList.size()>0){
                loadCardList();
            }else{
                ActivityUtils.startActivity(this, HpOnBankCardActivity.class,null, false);
            }
            return;
        }
    }

    private void loadCardList(){
        // This loading dialog is closed by dismissLoading in onCardListLoaded.
        showLoading(this.getString(R.string.hp_txt_loading));
        //显示加载框并请求卡列表页面地址
        HpRequestManager.getInstance().queryDataInfo(HpMyInfoActivity.this, this::onCardListLoaded);

    }

    /**
     * 请求杂多接口校验墨西哥认证是否通过
     */
    private void requestMxCardAuth() {
        //加载等待状态
        showLoading(this.getString(R.string.hp_txt_loading));
        //创建请求参数
        HpReqUserInfo requestData = new HpReqUserInfo("2015");
        //创建请求对象
        HpRequestManager.getInstance().submitOcrExpInfo(this, requestData, this::onOcrAuthLoaded);
    }
    /**
     * 刷新认证状态
     */
    private void refreshAuthStatuses() {
        //个人基本信息
        String personInfoStatus = personInfo.userBaseInfoAuthStatus;
        // Each row is re-enabled first and disabled only for "S", so a verified row stops sending
        // clicks while others stay tappable; "E" picks the second common icon and any other value,
        // null included, the plain one.
        personInfoLayout.setEnabled(true);
        if ("S".equals(personInfoStatus)) {
            personInfoLayout.setEnabled(false);
            //成功状态
            personInfoStatusIcon.setImageResource(R.mipmap.hp_ic_good);
            personInfoArrowIcon.setImageResource(R.mipmap.hp_my_info_good);
        } else if ("E".equals(personInfoStatus)) {
            //失败状态
            personInfoStatusIcon.setImageResource(R.mipmap.hp_ic_common2);
            personInfoArrowIcon.setImageResource(R.mipmap.hp_my_info_common);
        } else {
            //未填写状态
            personInfoStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            personInfoArrowIcon.setImageResource(R.mipmap.hp_my_info_common);
        }

        //KYC
        String kycStatus = personInfo.kycCardOcrAuthStatus;
        kycLayout.setEnabled(true);
        if ("S".equals(kycStatus)) {
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_good);
            kycLayout.setEnabled(false);
            kycArrowIcon.setImageResource(R.mipmap.hp_task_center_good);
        } else if ("E".equals(kycStatus)) {
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_common2);
            kycArrowIcon.setImageResource(R.mipmap.hp_task_center_common);
        } else {
            kycStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            kycArrowIcon.setImageResource(R.mipmap.hp_task_center_common);
        }

        //紧急联系人
        String emergencyStatus = personInfo.emergencyContactsAuthStatus;
        emergencyLayout.setEnabled(true);
        if ("S".equals(emergencyStatus)) {
            emergencyStatusIcon.setImageResource(R.mipmap.hp_ic_good);
            emergencyLayout.setEnabled(false);
            emergencyArrowIcon.setImageResource(R.mipmap.hp_two_feedback_good);
        } else if ("E".equals(emergencyStatus)) {
            emergencyStatusIcon.setImageResource(R.mipmap.hp_ic_common2);
            emergencyArrowIcon.setImageResource(R.mipmap.hp_two_feedback_common);
        } else {
            emergencyStatusIcon.setImageResource(R.mipmap.hp_ic_common);
            emergencyArrowIcon.setImageResource(R.mipmap.hp_two_feedback_common);
        }


        // The survey icon appears only when personal info is "S" and the survey status is "N";
        // otherwise it is GONE and takes no space.
        if ("S".equals(personInfoStatus) && "N".equals(personInfo.getSurveyCompletionStatus()) ) {
            //显示问卷调查图标
            surveyIcon.setVisibility(View.VISIBLE);
        } else {
            surveyIcon.setVisibility(View.GONE);
        }
    }
    /**
     * 刷新用户信息
     */
    public void refreshPersonInfo() {
        //加载等待状态
        showLoading(this.getString(R.string.hp_txt_loading));
        //创建请求参数
        HpReqUserInfo requestData = new HpReqUserInfo("2015");
        //创建请求对象
        HpRequestManager.getInstance().queryAuthStatus(this, requestData, this::onPersonInfoLoaded);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event finishes with a result, not held-key repeats; the key is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //处理返回事件
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        //刷新数据
        refreshPersonInfo();
        // Each refresh starts both requests, but only onPersonInfoLoaded stops the refresh
        // spinner.
        loadBankCards();
    }

    @Override
    protected void onResume() {
        // onResume also runs when the user returns from a page opened here, so the statuses are
        // fetched again after each step is completed.
        super.onResume();
        //重新加载数据
        refreshPersonInfo();
        //查询用户绑卡情况
        loadBankCards();
    }
    @Override
    protected void onDestroy() {
        // dismissBankCardLoading skips a finished page, so a query still running leaves its dialog
        // here.
        bankCardLoadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 获取用户银行卡信息
     */
    public void loadBankCards() {

        // This request sets scene "GET" and productId through fields instead of the constructor.
        HpReqUserInfo requestData = new HpReqUserInfo();
        requestData.scene = "GET";
        requestData.productId = "2015";

        // Shows the dialog created once in onCreate instead of creating a new one for each call.
        DialogUtils.showDialog(this,bankCardLoadingDialog);
        //创建请求对象
        HpRequestManager.getInstance().queryPersonInfo(this, requestData, this::onBankCardsLoaded);
    }
    public void dismissBankCardLoading() {
        // The dialog is dismissed only while the activity is alive and the dialog is showing.
        if (ActivityStateUtils.isActivityAlive(this)) {
            if (bankCardLoadingDialog != null && bankCardLoadingDialog.isShowing()) {
                bankCardLoadingDialog.dismiss();
            }
        }
    }

}
