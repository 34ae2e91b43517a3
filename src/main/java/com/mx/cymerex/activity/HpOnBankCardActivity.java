/*
 * Collects a bank account number and bank name and submits them as a new bank card through
 * HpRequestManager, finishing with result code 2222 when the server accepts it. onCreate reads
 * loan and face-check settings from the intent extras, builds the views, and starts a holder-name
 * query whose answer is kept for the later submit. Both field watchers enable the submit button
 * only while both fields hold text, and leaving the account field starts a bank-name lookup that
 * fills the bank field. Submit branches on the card-select toggle: selected goes straight to a
 * bottom confirmation sheet, unselected first shows an after-loan dialog. The sheet checks for 16
 * to 18 digits before the add-card request is sent.
 */
package com.mx.cymerex.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpAddBankInfo;
import com.mx.cymerex.bean.HpMyNameInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpAfterLoanDialog;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.DialogUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HpOnBankCardActivity extends HpBaseActivity implements View.OnClickListener {

    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger appEventsLogger;

    private TextView tvUnderlinedLink;
    private LinearLayout llAutoLoan;
    private ImageView ivCardSelect;
    private EditText etAccountNumber;
    private EditText etDepositBank;
    private TextView btnSubmit;

    private String loanAmount;
    /**
     * autoLoanStatus decides the auto-loan row's visibility in initView, and autoLoanCnt is handed
     * to HpAfterLoanDialog.
     */
    private String autoLoanStatus;
    private String autoLoanCnt;
    private String userName;
    private String appName;
    private String companyName;

    /**
     * Copied from the extras; a missing int or float key reads as 0 through the Bundle defaults,
     * and a missing string reads as null.
     */
    private String faceStatus;
    private int faceTimeOut;
    private int faceActionTimes;
    private float faceBottomScale;
    private float faceLeftScale;
    private float faceRightScale;
    private float facePITCH;
    private float faceROLL;
    private float faceYAW;

    /**
     * Both watchers refresh accountNumber and depositBankName from their fields, so each holds the
     * current text whenever either field changes.
     */
    private String accountNumber;
    private String depositBankName;
    /**
     * Set asynchronously by onAutoNameRcv and sent with the add-card request; it stays null until
     * a successful name response arrives.
     */
    private String holderName;
    /**
     * Mirrors the check icon; only setCardSelect writes it, and it decides which dialog submit
     * opens.
     */
    private boolean isBankCardSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpactivity_on_bank_card);
        StatusBarUtil.applyTransparentStatusBar(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loanAmount = extras.getString("loanAmount");
            autoLoanStatus = extras.getString("autoLoanCheckStatus");
            autoLoanCnt = extras.getString("autoLoanCnt");
            userName = extras.getString("userName");
            appName = extras.getString("appName");
            companyName = extras.getString("companyName");

            faceStatus = extras.getString("faceStatus");
            faceTimeOut = extras.getInt("faceTimeOut");
            faceActionTimes = extras.getInt("faceActionTimes");
            faceBottomScale = extras.getFloat("faceBottomScale");
            faceLeftScale = extras.getFloat("faceLeftScale");
            faceRightScale = extras.getFloat("faceRightScale");
            facePITCH = extras.getFloat("facePITCH");
            faceROLL = extras.getFloat("faceROLL");
            faceYAW = extras.getFloat("faceYAW");
        }

        // initView must run after the extras are read because it picks the auto-loan row's
        // visibility from autoLoanStatus; with no extras that status stays null and the row is
        // hidden.
        initView();

        // The name arrives later through the callback, so a submit made before it answers sends a
        // null holder name.
        HpRequestManager.getInstance().queryMyName(this, data -> onAutoNameRcv(data));

        // Attached here rather than before initView because btnSubmit is only assigned inside
        // initView.
        btnSubmit.setOnClickListener(v -> onBtnSubmitClicked(v));
    }

    private void initView() {
        tvUnderlinedLink = findViewById(R.id.tv_line_underlined_link);
        // setFlags replaces the paint's flags instead of adding to them, leaving only the
        // underline flag set.
        tvUnderlinedLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUnderlinedLink.setOnClickListener(this);

        llAutoLoan = findViewById(R.id.ll_auto_loan);

        // Only the exact string "Y" shows the row; null or any other value hides it.
        if ("Y".equals(autoLoanStatus)) {
            llAutoLoan.setVisibility(View.VISIBLE);
        } else {
            llAutoLoan.setVisibility(View.GONE);
        }

        View ll_card_select = findViewById(R.id.ll_card_select);
        ll_card_select.setOnClickListener(this);

        ivCardSelect = findViewById(R.id.iv_card_select);
        // The card starts selected, so the first submit goes straight to the confirmation sheet
        // unless the user unchecks it.
        setCardSelect(true);

        TextView tvTitle = findViewById(R.id.tv_title_content_middle);
        tvTitle.setText("Adición de la tarjeta bancaria");

        etAccountNumber = findViewById(R.id.et_account_number);
        etDepositBank = findViewById(R.id.et_deposit_bank);
        btnSubmit = findViewById(R.id.btn_submit);
        View fl_title_back = findViewById(R.id.fl_title_back);
        fl_title_back.setOnClickListener(this);

        etAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editText) {
                // Both fields are reread, not just this one, so the button state always reflects
                // the pair; for example "1234" with an empty bank field keeps submit disabled.
                accountNumber = etAccountNumber.getText().toString();
                depositBankName = etDepositBank.getText().toString();
                if (!TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(depositBankName)) {
                    btnSubmit.setBackgroundResource(R.drawable.hpshape_button_normal);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.hpshape_button_disabled);
                    btnSubmit.setEnabled(false);
                }

                // Only the field that changed has its boldness updated; the other keeps its last
                // state.
                setBoldIfNotEmpty(etAccountNumber, accountNumber);
            }
        });

        etDepositBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editText) {
                accountNumber = etAccountNumber.getText().toString();
                depositBankName = etDepositBank.getText().toString();
                if (!TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(depositBankName)) {
                    btnSubmit.setBackgroundResource(R.drawable.hpshape_button_normal);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.hpshape_button_disabled);
                    btnSubmit.setEnabled(false);
                }

                setBoldIfNotEmpty(etDepositBank, depositBankName);
            }
        });

        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.hploading));
        // A lookup is triggered each time the account field loses focus with text in it.
        etAccountNumber.setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChanged(v, hasFocus));
    }

    // Looks up the bank for the entered account number once the field loses focus
    private void onAccountFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(accountNumber)) {
            HpReqUserInfo userInfo = new HpReqUserInfo();
            userInfo.setBankNumb(accountNumber.trim());
            showLoading(getString(R.string.hploading));
            HpRequestManager.getInstance().queryBankName(this, userInfo, data -> onQueryUserStatusRcv(data));
        }
    }

    /**
     * On success with a non-empty bank name, setText fires the bank field's watcher, which can
     * enable submit, and the cursor moves to the end. On failure the server message is shown
     * centred, the bank field is cleared (disabling submit through its watcher), and focus returns
     * to the account field. A null response only hides the loading dialog.
     */
    private void onQueryUserStatusRcv(HpResPersonInfo data) {
        dismissLoading();
        if (data != null) {
            if (data.success) {
                HpResPersonInfo.Data resultData = data.data;
                if (resultData != null) {
                    String currentAccountBank = resultData.bankName;
                    if (!TextUtils.isEmpty(currentAccountBank)) {
                        etDepositBank.setText(currentAccountBank);
                        etDepositBank.setSelection(currentAccountBank.length());
                    }
                }
            } else {
                Toast toast = Toast.makeText(this, data.message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                etDepositBank.setText("");
                etAccountNumber.requestFocus();
            }
        }
    }

    private void onAutoNameRcv(HpMyNameInfo data) {
        // "000000" is the success code checked here; any other code or a null response leaves
        // holderName unchanged.
        if (data != null && "000000".equals(data.getCode())) {
            holderName = data.getData().getName();
        }
    }

    private void onBtnSubmitClicked(View v) {
        if (isBankCardSelected) {
            showConfirmDialog();
        } else {
            showAfterLoanDialog();
        }
    }

    private void setBoldIfNotEmpty(EditText editText, String content) {
        boolean isEmpty = TextUtils.isEmpty(content);
        if (!isEmpty) {
            editText.getPaint().setFakeBoldText(true);
        } else {
            editText.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * OK re-selects the card and returns to the form without submitting; cancel unselects it and
     * continues to the confirmation sheet.
     */
    private void showAfterLoanDialog() {
        HpAfterLoanDialog dialog = new HpAfterLoanDialog(this, R.style.MyDialog, autoLoanCnt);
        dialog.setOkListener(data -> onOkClicked(data));
        dialog.setCancleListener(() -> onCancleClicked());
        dialog.show();
    }

    private void onOkClicked(String data) {
        setCardSelect(true);
    }

    private void onCancleClicked() {
        setCardSelect(false);
        showConfirmDialog();
    }

    private void setCardSelect(boolean isSelect) {
        if (isSelect) {
            isBankCardSelected = true;
            ivCardSelect.setImageResource(R.mipmap.hporder_card_select);
        } else {
            isBankCardSelected = false;
            ivCardSelect.setImageResource(R.mipmap.hporder_card_normal);
        }
    }

    private void showConfirmDialog() {
        // The anchors make the whole text match, so "1234567890123456" (16 digits) passes, while
        // 15 digits, 19 digits or digits with a space or dash show the toast and stop. The check
        // runs on the text as typed, before any trim.
        Pattern pattern = Pattern.compile("^\\d{16,18}$");
        Matcher matcher = pattern.matcher(accountNumber);
        boolean accountFit = matcher.find();
        if (!accountFit) {
            ToastUtils.showToast(this, "Número de 16-18 dígitos");
            return;
        }

        View dialogView = getLayoutInflater().inflate(R.layout.hp_dialog_view_card_check, null);
        HpCustomerDialog customerDialog = new HpCustomerDialog(this, dialogView);
        customerDialog.setCancelable(true);

        TextView tv_view_check_title = dialogView.findViewById(R.id.tv_view_check_title);
        tv_view_check_title.setText("Compruébalo una vez más");
        TextView tv_view_check_content = dialogView.findViewById(R.id.tv_view_check_content);
        tv_view_check_content.setText("Por favor, no añada la tarjeta de otro y compruebe sus datos de nuevo.");
        TextView tv_view_check_ok = dialogView.findViewById(R.id.tv_view_check_ok);
        tv_view_check_ok.setText("Correcto y Adelante");
        TextView tv_view_check_cancle = dialogView.findViewById(R.id.tv_view_check_cancle);
        tv_view_check_cancle.setText("Incorrecto y volver a escribir");
        TextView tv_deposit_bank = dialogView.findViewById(R.id.tv_deposit_bank);
        TextView tv_account_number = dialogView.findViewById(R.id.tv_account_number);
        tv_account_number.setVisibility(View.VISIBLE);
        tv_deposit_bank.setVisibility(View.VISIBLE);
        tv_account_number.setText(accountNumber);
        tv_deposit_bank.setText(depositBankName);
        ImageView iv_view_check_close = dialogView.findViewById(R.id.iv_card_select);
        // The sheet is stretched to the full screen width, then pinned to the bottom with a
        // slide-up animation.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        customerDialog.getWindow().setGravity(Gravity.BOTTOM);
        customerDialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);

        // OK submits the card; cancel only closes the sheet so the user can edit the fields.
        tv_view_check_ok.setOnClickListener(v -> onCheckOkClicked(customerDialog,v));
        tv_view_check_cancle.setOnClickListener(v -> customerDialog.dismiss());

        customerDialog.show();
    }

    /**
     * Values are trimmed before sending, and holderName is whatever the earlier name query stored.
     */
    private void onCheckOkClicked(HpCustomerDialog customerDialog,View view) {
        customerDialog.dismiss();

        HpReqUserInfo userInfo = new HpReqUserInfo();
        userInfo.accountNum = accountNumber.trim();
        userInfo.bankName = depositBankName.trim();
        userInfo.holderName = holderName;

        showLoading(getString(R.string.hploading));
        HpRequestManager.getInstance().addBankCard(this, userInfo, data -> onAddBankCardRcv(data));
    }

    /**
     * Code "000000" finishes with a result; any other code shows the server message and keeps the
     * form open for another try; a null response only hides the loading dialog.
     */
    private void onAddBankCardRcv(HpAddBankInfo data) {
        dismissLoading();
        if (data != null) {
            if ("000000".equals(data.getCode())) {
                finishWithSuccess();
            } else {
                ToastUtils.showMessage(this, data.getMessage());
            }
        }
    }

    private void finishWithSuccess() {
        // The result code is set before finish so the calling activity receives 2222.
        setResult(2222);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count limits this to the first event of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The title back button, like the hardware back key above, finishes without setting a
        // result.
        if (v.getId() == R.id.fl_title_back) {
            finish();
        } else if (v.getId() == R.id.ll_card_select) {
            if (isBankCardSelected) {
                setCardSelect(false);
            } else {
                setCardSelect(true);
            }
        } else if (v.getId() == R.id.tv_line_underlined_link) {

        }
    }
}
