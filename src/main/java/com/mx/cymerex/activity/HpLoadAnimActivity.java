/*
 * Shows a credit-score waiting screen for one order while polling the server for its status. The
 * order arrives as JSON in the intent extras: its timeout sets a one-second countdown on a
 * main-thread handler, and its interval sets the delay between status polls. Whichever comes first
 * calls goToApply: a poll reporting finished == 1, or the countdown reaching zero. goToApply
 * routes on the most recent polled order status. The back key is swallowed for the whole wait.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpLoanPageAdsInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.xjself.libs.utils.NetworkUtils;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HpLoadAnimActivity extends HpBaseActivity {
    @BindView(R.id.tv_hp_score)
    TextView tvHpScore;
    @BindView(R.id.tv_hp_title)
    TextView tvHpTitle;
    @BindView(R.id.tv_hp_top_notice)
    TextView tvHpTopNotice;

    /**
     * Seconds left on the countdown; onCreate replaces this default with the order's timeout.
     */
    private int timeOutSeconds = 15;
    /**
     * The Timer delay in milliseconds between polls.
     */
    private int pollIntervalMillis = 5;
    /**
     * The order parsed from the launching intent; every poll reuses its orderId.
     */
    private HpResPersonInfo.Data customerInfo;
    /**
     * The latest data returned by a poll, whether finished or not. goToApply routes on this rather
     * than on customerInfo, and it only finishes the screen if no poll has answered yet.
     */
    private HpResPersonInfo.Data customerInfoAgain;
    // Counts down once per second and moves on when it reaches zero
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The value is shown before the zero test, so 0 appears before routing. Tracing
                // with 15: the first message shows 15 and schedules the next one a second later,
                // so the screen counts 15, 14 … 0 and goToApply runs about 15 seconds after
                // onCreate.
                tvHpScore.setText(String.valueOf(timeOutSeconds));
                if (timeOutSeconds == 0) {
                    goToApply();
                } else {
                    timeOutSeconds--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    /**
     * Both loggers are used only on the "LP" branch of goToApply.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger facebookEventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp_load_anim);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        facebookEventLogger = AppEventsLogger.newLogger(this);
        tvHpTitle.setText("Puntaje de crédito");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The JSON under textStringKey is parsed into the order; missing extras or a parse
            // that yields null end the screen straight away.
            String orderJson = extras.getString(ExtraKeys.textStringKey);
            customerInfo = JsonUtil.fromJson(orderJson, HpResPersonInfo.Data.class);
        }
        if (customerInfo == null) {
            finish();
            return;
        }
        // The server timeout is in milliseconds and integer division cuts it to whole seconds; for
        // example, 15500 gives 15. The interval is used as milliseconds without conversion.
        timeOutSeconds = customerInfo.timeout / 1000;
        pollIntervalMillis = customerInfo.interval;
        tvHpScore.setText(String.valueOf(timeOutSeconds));
        tvHpTopNotice.setText("El resultado se devolverá en " + timeOutSeconds + " segundos…");
        // The countdown starts at once, and the first poll goes out right away rather than after
        // one interval.
        handler.sendEmptyMessage(0);
        requestUserInfoAgain();
    }

    private void requestUserInfoAgain() {
        // With no connection, no request is sent and nothing reschedules the poll, so from then on
        // only the countdown can route the screen.
        boolean haveNetWork = NetworkUtils.isConnected(this);
        if (haveNetWork) {
            HpReqUserInfo reqUserInfo = new HpReqUserInfo();
            reqUserInfo.setOrderId(customerInfo.orderId);
            reqUserInfo.timestamp = String.valueOf(System.currentTimeMillis());
            // Each request carries the order id and the current time in milliseconds as a string;
            // the reply goes to checkUserInfo.
            HpRequestManager.getInstance().queryOrderStatus(this, reqUserInfo, resPersonInfo -> {
                checkUserInfo(resPersonInfo);
            });
        }
    }

    private void checkUserInfo(HpResPersonInfo resPersonInfo) {
        // goToApply and onDestroy null the handler: the screen has routed, so polling stops here.
        if (handler == null) return;
        // Any reply with data replaces customerInfoAgain, even while the order is unfinished. Only
        // finished == 1 routes at once; a null reply, missing data or an unfinished order all lead
        // to another poll.
        if (resPersonInfo != null) {
            customerInfoAgain = resPersonInfo.data;
            if (customerInfoAgain != null && customerInfoAgain.finished == 1) goToApply();
            else requestAgain();
        } else {
            requestAgain();
        }
    }

    // Polls the order state again after the server-given interval
    private void requestAgain() {
        // Each poll creates a new Timer that fires once after pollIntervalMillis; cancel()
        // ends its thread after that run.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                requestUserInfoAgain();
            }
        };
        timer.schedule(task, pollIntervalMillis);
    }

    /**
     * Routes by orderStatus. "LP" logs the loan-confirm events, plus the first-loan and checkout
     * events when getFirstLoan is "Yes", and opens HpSubmitSuccessActivity with the payout
     * details. "LR" or "LF" opens HpLoanFailActivity, and any other status opens
     * HpApplyResultActivity. Each route passes the polled order as JSON under textStringKey.
     */
    private void goToApply() {
        if (customerInfoAgain != null) {
            Bundle bundle = new Bundle();
            bundle.putString(ExtraKeys.textStringKey, JsonUtil.toJson(customerInfoAgain));
            if ("LP".equals(customerInfoAgain.orderStatus)) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("orderId", customerInfoAgain.orderId);

                // Collects the event names logged to Firebase and Facebook, so PointTracker can
                // report the same names together with the order id and the "TP" tag.
                List<String> eventList = new ArrayList<>();
                if ("Yes".equals(customerInfoAgain.getFirstLoan())) {
                    mFirebaseAnalytics.logEvent(ExtraKeys.firebaseEventFirstLoanConfirm, eventBundle);
                    facebookEventLogger.logEvent(ExtraKeys.firebaseEventKeyFirstLoanConfirm, eventBundle);
                    eventList.add(ExtraKeys.firebaseEventFirstLoanConfirm);
                    eventList.add(ExtraKeys.firebaseEventKeyFirstLoanConfirm);
                    Bundle parameter = new Bundle();
                    parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT, customerInfoAgain.orderId);
                    parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, customerInfoAgain.orderId);
                    parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Other");
                    parameter.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
                    parameter.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
                    parameter.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "MXN");
                    // The checkout event is logged with value 1.0 in MXN, one item and payment
                    // info marked as available, using the order id as content and content id.
                    facebookEventLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, 1.0, parameter);

                }
                mFirebaseAnalytics.logEvent(ExtraKeys.firebaseEventLoanConfirm, eventBundle);
                facebookEventLogger.logEvent(ExtraKeys.firebaseEventKeyLoanConfirm, eventBundle);
                eventList.add(ExtraKeys.firebaseEventLoanConfirm);
                eventList.add(ExtraKeys.firebaseEventKeyLoanConfirm);
                PointTracker.reportEvent(this, customerInfoAgain.orderId, eventList, "TP");
                bundle.putString("paymentAmount", customerInfoAgain.paymentAmount);
                bundle.putString("payoutBankAccount", customerInfoAgain.payoutBankAccount);
                bundle.putString("payoutDate", customerInfoAgain.payoutDate);
                bundle.putString("payoutAmount", customerInfoAgain.payoutAmount);
                bundle.putString("borrowPeriod", customerInfoAgain.borrowPeriod);
                bundle.putString("paymentDate", customerInfoAgain.paymentDate);
                HpLoanPageAdsInfo loanPageAdsRes = customerInfoAgain.getLoanPageAdsRes();
                if (loanPageAdsRes != null) {
                    String adsResponse = JsonUtil.toJson(loanPageAdsRes);
                    bundle.putString("ads", adsResponse);
                }
                String firstLoan = customerInfoAgain.getFirstLoan();
                bundle.putString("firstLoan", firstLoan);
                // Only the first app id in the list is forwarded, and only when the list is
                // non-empty.
                List<String> appList = customerInfoAgain.getUnLoanPstAppIdList();
                if (appList != null && appList.size() > 0) {
                    bundle.putString("appid", appList.get(0));
                }
                ActivityUtils.startActivity(this, HpSubmitSuccessActivity.class, bundle, false);
                finish();
            } else if (customerInfoAgain.orderStatus.equals("LR") || customerInfoAgain.orderStatus.equals("LF")) {
                ActivityUtils.startActivity(this, HpLoanFailActivity.class, bundle, false);
                finish();
            } else {
                ActivityUtils.startActivityForResult(this, HpApplyResultActivity.class, bundle, false, ExtraKeys.requestCodeNone);
                finish();
            }
        } else {
            finish();
        }
        // Stops the countdown, and because checkUserInfo tests for a null handler, any poll reply
        // arriving later is dropped; onDestroy does the same when the screen closes some other
        // way.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }
    }

    /**
     * Returning true for the back key consumes it, so the user cannot leave during the wait. Other
     * keys return false without going through the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
