/*
 * Presents a financial questionnaire where every answer is picked from a full-screen popup and
 * copied as text into its field, then sends the answers through
 * HpRequestManager.submitQuestionnaire. The activity registers itself as the TextWatcher of all
 * five answer fields, so each answer change re-evaluates whether Next is enabled and which fields
 * are bold. The overdue question also stores a Y or N tag, clears the overdue-days answer, and
 * shows or hides the block holding the second question. Next reads that tag and the field texts,
 * replaces an empty overdue-days answer with "0", and closes the screen once the server reports
 * success.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.xjself.libs.utils.ToastUtils;

public class HpQuestionnaireActivity extends HpBaseActivity implements TextWatcher {

    @BindView(R.id.tv_title_content_middle)
    TextView tvTitle;
    @BindView(R.id.tv_is_dueday)
    TextView tvIsDueday;
    @BindView(R.id.tv_long_due_days)
    TextView tvLongDueDays;
    @BindView(R.id.tv_loan_time)
    TextView tvLoanTime;
    @BindView(R.id.tv_repay_product)
    TextView tvRepayProduct;
    @BindView(R.id.tv_total_repay_money)
    TextView tvTotalRepayMoney;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Used as the anchor view for every popup shown by this activity.
     */
    @BindView(R.id.ll_hp_questionnaire_all)
    LinearLayout llHpAll;
    /**
     * Shown only after a "Y" overdue answer and hidden after "N".
     */
    @BindView(R.id.ll_question_second)
    LinearLayout llQuestionSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpactivity_questionnaire);
        // Binding must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);

        // One watcher serves all five fields, so afterTextChanged cannot tell which field changed
        // and rereads them all.
        tvIsDueday.addTextChangedListener(this);
        tvLongDueDays.addTextChangedListener(this);
        tvLoanTime.addTextChangedListener(this);
        tvRepayProduct.addTextChangedListener(this);
        tvTotalRepayMoney.addTextChangedListener(this);

        tvTitle.setText("Datos Financieros");
    }

    @OnClick({R.id.iv_title_back, R.id.tv_is_dueday, R.id.tv_long_due_days, R.id.tv_loan_time, R.id.tv_repay_product, R.id.tv_total_repay_money, R.id.tv_next})
    public void onViewClicked(View view) {
        // Each answer field opens its own picker popup; tv_next submits and the back icon closes
        // without sending anything.
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_is_dueday:
                showDueDayPopup();
                break;
            case R.id.tv_long_due_days:
                showLongDueDaysPopup();
                break;
            case R.id.tv_loan_time:
                showLoanTimePopup();
                break;
            case R.id.tv_repay_product:
                showRepayProductPopup();
                break;
            case R.id.tv_total_repay_money:
                showRepayAmountPopup();
                break;
            case R.id.tv_next:
                submitQuestionnaire();
                break;
        }
    }

    private void showRepayAmountPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_repay_amount, null);
        // Both dimensions are MATCH_PARENT and the window is focusable, so the popup covers the
        // screen and takes touches until an option or the close icon dismisses it.
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        // The answer stored is the option's displayed text, so the value sent is what the layout
        // shows for each id, whatever the local variable is called.
        TextView tv_less_than_1000 = view.findViewById(R.id.tv_option_two);
        TextView tv_between_1001_3000 = view.findViewById(R.id.tv_between_1001_3000);
        TextView tv_between_3001_5000 = view.findViewById(R.id.tv_option_one);
        TextView tv_greater_than_5000 = view.findViewById(R.id.tv_option_three);

        // Listeners attached after show still catch every tap, because clicks are handled later on
        // the same UI thread.
        mPopWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);

        tv_less_than_1000.setOnClickListener(v -> onRepayAmountSelected1(mPopWindow, tv_less_than_1000, v));
        tv_between_1001_3000.setOnClickListener(v -> onRepayAmountSelected2(mPopWindow, tv_between_1001_3000, v));
        tv_between_3001_5000.setOnClickListener(v -> onRepayAmountSelected3(mPopWindow, tv_between_3001_5000, v));
        tv_greater_than_5000.setOnClickListener(v -> onRepayAmountSelected4(mPopWindow, tv_greater_than_5000, v));

        View closeView = view.findViewById(R.id.iv_popup_close);
        // Closing keeps the previous answer unchanged.
        closeView.setOnClickListener(v -> mPopWindow.dismiss());
    }

    /**
     * setText fires the shared watcher, so picking an amount can enable Next straight away once
     * the other required answers are set.
     */
    private void onRepayAmountSelected1(PopupWindow mPopWindow, TextView tv_less_than_1000, View v) {
        mPopWindow.dismiss();
        tvTotalRepayMoney.setText(tv_less_than_1000.getText().toString().trim());
    }

    private void onRepayAmountSelected2(PopupWindow mPopWindow, TextView tv_between_1001_3000, View v) {
        mPopWindow.dismiss();
        tvTotalRepayMoney.setText(tv_between_1001_3000.getText().toString().trim());
    }

    private void onRepayAmountSelected3(PopupWindow mPopWindow, TextView tv_between_3001_5000, View v) {
        mPopWindow.dismiss();
        tvTotalRepayMoney.setText(tv_between_3001_5000.getText().toString().trim());
    }

    private void onRepayAmountSelected4(PopupWindow mPopWindow, TextView tv_greater_than_5000, View v) {
        mPopWindow.dismiss();
        tvTotalRepayMoney.setText(tv_greater_than_5000.getText().toString().trim());
    }

    /**
     * Same popup pattern as the repayment amount, with three options copied as text into the
     * repay-product answer.
     */
    private void showRepayProductPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_repay_product, null);
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        TextView tv_online_loan = view.findViewById(R.id.tv_option_two);
        TextView tv_credit_card = view.findViewById(R.id.tv_option_one);
        TextView tv_others = view.findViewById(R.id.tv_option_three);

        mPopWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);

        tv_online_loan.setOnClickListener(v -> onRepayProductSelected1(mPopWindow, tv_online_loan, v));
        tv_credit_card.setOnClickListener(v -> onRepayProductSelected2(mPopWindow, tv_credit_card, v));
        tv_others.setOnClickListener(v -> onRepayProductSelected3(mPopWindow, tv_others, v));

        View closeView = view.findViewById(R.id.iv_popup_close);
        closeView.setOnClickListener(v -> mPopWindow.dismiss());
    }

    private void onRepayProductSelected1(PopupWindow mPopWindow, TextView tv_online_loan, View v) {
        mPopWindow.dismiss();
        tvRepayProduct.setText(tv_online_loan.getText().toString().trim());
    }

    private void onRepayProductSelected2(PopupWindow mPopWindow, TextView tv_credit_card, View v) {
        mPopWindow.dismiss();
        tvRepayProduct.setText(tv_credit_card.getText().toString().trim());

    }

    private void onRepayProductSelected3(PopupWindow mPopWindow, TextView tv_others, View v) {
        mPopWindow.dismiss();
        tvRepayProduct.setText(tv_others.getText().toString().trim());
    }

    /**
     * Same popup pattern, filling the loan-count answer with the chosen option's text.
     */
    private void showLoanTimePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_loan_time, null);
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        TextView tv_days_more = view.findViewById(R.id.tv_option_one);
        TextView tv_not_more_than_3_times = view.findViewById(R.id.tv_option_three);
        TextView tv_for_the_first_time = view.findViewById(R.id.tv_option_two);

        mPopWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);

        tv_days_more.setOnClickListener(v -> onLoanTimeSelected2(mPopWindow, tv_days_more, v));
        tv_not_more_than_3_times.setOnClickListener(v -> onLoanTimeSelected3(mPopWindow, tv_not_more_than_3_times, v));
        tv_for_the_first_time.setOnClickListener(v -> onLoanTimeSelected1(mPopWindow, tv_for_the_first_time, v));

        View closeView = view.findViewById(R.id.iv_popup_close);
        closeView.setOnClickListener(v -> mPopWindow.dismiss());
    }

    private void onLoanTimeSelected1(PopupWindow mPopWindow, TextView tv_for_the_first_time, View v) {
        mPopWindow.dismiss();
        tvLoanTime.setText(tv_for_the_first_time.getText().toString().trim());
    }

    private void onLoanTimeSelected2(PopupWindow mPopWindow, TextView tv_days_more, View v) {
        mPopWindow.dismiss();
        tvLoanTime.setText(tv_days_more.getText().toString().trim());
    }

    private void onLoanTimeSelected3(PopupWindow mPopWindow, TextView tv_not_more_than_3_times, View v) {
        mPopWindow.dismiss();
        tvLoanTime.setText(tv_not_more_than_3_times.getText().toString().trim());
    }

    /**
     * Same popup pattern for the overdue-days answer, which is only visible after a "Y" overdue
     * answer.
     */
    private void showLongDueDaysPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_long_due_days, null);
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        TextView tv_days_less = view.findViewById(R.id.tv_days_less);
        TextView tv_7_15_days = view.findViewById(R.id.tv_7_15_days);
        TextView tv_more_than_30_days = view.findViewById(R.id.tv_option_two);

        mPopWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);

        tv_days_less.setOnClickListener(v -> onLongDueDaysSelected1(mPopWindow, tv_days_less, v));
        tv_7_15_days.setOnClickListener(v -> onLongDueDaysSelected2(mPopWindow, tv_7_15_days, v));
        tv_more_than_30_days.setOnClickListener(v -> onLongDueDaysSelected3(mPopWindow, tv_more_than_30_days, v));

        View closeView = view.findViewById(R.id.iv_popup_close);
        closeView.setOnClickListener(v -> mPopWindow.dismiss());
    }

    private void onLongDueDaysSelected1(PopupWindow mPopWindow, TextView tv_days_less, View v) {
        mPopWindow.dismiss();
        tvLongDueDays.setText(tv_days_less.getText().toString().trim());
    }

    private void onLongDueDaysSelected2(PopupWindow mPopWindow, TextView tv_7_15_days, View v) {
        mPopWindow.dismiss();
        tvLongDueDays.setText(tv_7_15_days.getText().toString().trim());
    }

    private void onLongDueDaysSelected3(PopupWindow mPopWindow, TextView tv_more_than_30_days, View v) {
        mPopWindow.dismiss();
        tvLongDueDays.setText(tv_more_than_30_days.getText().toString().trim());
    }

    /**
     * The yes and no handlers set a tag as well as text, and that tag, not the text, is what gets
     * submitted.
     */
    private void showDueDayPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_repay_due_days, null);
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        TextView tv_yes = view.findViewById(R.id.tv_yes);
        TextView tv_no = view.findViewById(R.id.tv_no);

        mPopWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);

        tv_yes.setOnClickListener(v -> onDueDayYesSelected(mPopWindow, tv_yes, v));
        tv_no.setOnClickListener(v -> onDueDayNoSelected(mPopWindow, tv_no, v));

        View closeView = view.findViewById(R.id.iv_popup_close);
        closeView.setOnClickListener(v -> mPopWindow.dismiss());
    }

    // The tag carries the Y/N overdue flag that is sent with the questionnaire
    private void onDueDayYesSelected(PopupWindow mPopWindow, TextView tv_yes, View v) {
        mPopWindow.dismiss();
        tvIsDueday.setText(tv_yes.getText().toString().trim());
        tvIsDueday.setTag("Y");
        // The days answer is cleared on both choices, so switching from yes to no leaves no stale
        // day count to submit.
        tvLongDueDays.setText("");
        llQuestionSecond.setVisibility(View.VISIBLE);
    }

    private void onDueDayNoSelected(PopupWindow mPopWindow, TextView tv_no, View v) {
        mPopWindow.dismiss();
        tvIsDueday.setText(tv_no.getText().toString().trim());
        tvIsDueday.setTag("N");
        // With the block hidden and the days cleared, the submit sends "0" for overdue days.
        tvLongDueDays.setText("");
        llQuestionSecond.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Next needs four answers; overdue days is left out so a "No" answer, which hides that
     * question, does not block it. For example, "Yes" with loan count, product and amount filled
     * but no days enables Next, and the submit then sends "0" days.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String isDueDay = tvIsDueday.getText().toString().trim();
        String longDueDays = tvLongDueDays.getText().toString().trim();
        String loanTime = tvLoanTime.getText().toString().trim();
        String repayProduct = tvRepayProduct.getText().toString().trim();
        String totalRepayMoney = tvTotalRepayMoney.getText().toString().trim();

        if (!TextUtils.isEmpty(isDueDay) &&
                !TextUtils.isEmpty(loanTime) &&
                !TextUtils.isEmpty(repayProduct) &&
                !TextUtils.isEmpty(totalRepayMoney)) {
            tvNext.setBackgroundResource(R.drawable.hpshape_button_normal);
            tvNext.setEnabled(true);
        } else {
            tvNext.setBackgroundResource(R.drawable.hpshape_button_disabled);
            tvNext.setEnabled(false);
        }
        // Each filled answer is drawn in fake bold and each empty one in normal weight, refreshed
        // on every change.
        setBoldIfNotEmpty(tvIsDueday, isDueDay);
        setBoldIfNotEmpty(tvLongDueDays, longDueDays);
        setBoldIfNotEmpty(tvLoanTime, loanTime);
        setBoldIfNotEmpty(tvRepayProduct, repayProduct);
        setBoldIfNotEmpty(tvTotalRepayMoney, totalRepayMoney);
    }

    private void setBoldIfNotEmpty(TextView textView, String content) {
        boolean isEmpty = TextUtils.isEmpty(content);
        if (!isEmpty) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
    }

    private void submitQuestionnaire() {
        // Both overdue handlers set this tag together with the answer text the watcher requires
        // before enabling Next, so Y or N travels here rather than the displayed yes or no text.
        String isDueDay = tvIsDueday.getTag().toString();
        String longDueDays = tvLongDueDays.getText().toString().trim();
        String loanTime = tvLoanTime.getText().toString().trim();
        String repayProduct = tvRepayProduct.getText().toString().trim();
        String totalRepayMoney = tvTotalRepayMoney.getText().toString().trim();

        HpReqUserInfo reqUserInfo = new HpReqUserInfo();
        reqUserInfo.setOverdueStatus(isDueDay);
        // An empty days answer, as after "No", is sent as "0"; otherwise the chosen option's text
        // is sent.
        if (TextUtils.isEmpty(longDueDays)){
            reqUserInfo.setDaysOverdue("0");
        }else {
            reqUserInfo.setDaysOverdue(longDueDays);
        }
        reqUserInfo.setLoanCount(loanTime);
        reqUserInfo.setLoanProductsToRepay(repayProduct);
        reqUserInfo.setAmountDue(totalRepayMoney);

        showLoading(getString(R.string.hploading));
        // The request goes through submitQuestionnaire. The answer fields are sent as the
        // displayed text, trimmed.
        HpRequestManager.getInstance().submitQuestionnaire(this, reqUserInfo, data -> onSubmitQuestionnaireRcv(data));
    }

    /**
     * Success shows a confirmation toast and closes the screen; failure shows the server message
     * and keeps the answers for another try; a null response only hides the loading dialog.
     */
    private void onSubmitQuestionnaireRcv(HpBaseInfo data) {
        dismissLoading();
        if (data != null) {
            if (data.success) {
                ToastUtils.showToast(this,"¡Certificado con éxito!");
                finish();
            } else {
                ToastUtils.showToast(this, data.message);
            }
        }
    }

}
