package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpPersonInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Personal-details form with full name, email and city. It watches all three fields and enables
 * the next button only when every field is filled.
 */
public class HpBaseInfoActivity extends HpBaseActivity implements TextWatcher {
    @BindView(R.id.et_hp_full_name)
    EditText etHpFullName;
    @BindView(R.id.et_hp_email_id)
    EditText etHpEmailId;
    @BindView(R.id.et_hp_current_city)
    EditText etHpCurrentCity;
    @BindView(R.id.tv_hp_base_next)
    TextView tvHpBaseNext;
    private String surveyStatus;
    private List<HpPersonInfo> personOptions;
    private HpResPersonInfo.Data personData;
    private FirebaseAnalytics analytics;

    /**
     * A null response only closes the loading dialog. The response is dropped when loadingDialog
     * is null. The six option lists are concatenated in this order, and each must be non-null
     * because ArrayList.addAll throws on null.
     */
    private void onPersonDataLoaded(HpResPersonInfo personInfo) {
        if (personInfo != null) {
            if (loadingDialog != null) {
                personData = personInfo.data;
                if (personData != null) {
                    personOptions = new ArrayList<>();
                    personOptions.addAll(personData.education);
                    personOptions.addAll(personData.maritalStatus);
                    personOptions.addAll(personData.language);
                    personOptions.addAll(personData.profession);
                    personOptions.addAll(personData.stateProvinceRegion);
                    personOptions.addAll(personData.monthlyIncomes);
                }
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        } else if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    private void submitBaseInfo() {
        String fullName = etHpFullName.getText().toString().trim();
        String emailId = etHpEmailId.getText().toString().trim();
        // trim only strips the ends; this also removes interior spaces, before validation and
        // before the value is sent.
        emailId = emailId.replace(" ", "");
        String currentCity = etHpCurrentCity.getText().toString().trim();
        HpReqUserInfo userInfo = new HpReqUserInfo();
        userInfo.fullName = fullName;
        userInfo.email = emailId;
        userInfo.currentCity = currentCity;

        Pattern pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher matcher = pattern.matcher(emailId);
        boolean emailValid = matcher.matches();
        // Only the email is checked here. Empty fields cannot reach this point because the button
        // is disabled until all three are filled.
        if (!emailValid) {
            ToastUtils.showWarning(this, "Por favor ingrese su correo electrónico válido");
            return;
        }
        showLoading(getString(R.string.hp_loading));
        HpRequestManager.getInstance().submitPersonalDetails(this, userInfo, result -> {
            onSaveResult(result);
        });
    }

    /**
     * A null response closes the loading indicator without any message.
     */
    private void onSaveResult(HpBaseInfo result) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (result != null) {
            if (result.success) {
                Bundle params = new Bundle();
                params.putString("fb_description", "This is Personal Details");
                analytics.logEvent(ExtraKeys.firebaseEventPersonalDetails, params);

                // "Y" finishes directly. Any other value, including a missing extra, shows the
                // retention dialog.
                if ("Y".equals(surveyStatus)) {
                    finish();
                } else {
                    showRetentionDialog();
                }
            } else {
                ToastUtils.showToast(HpBaseInfoActivity.this, result.message);
            }
        }
    }

    private void loadPersonInfo() {
        showLoading(getString(R.string.hp_loading));
        HpRequestManager.getInstance().queryPersonInfoNoArgs(this, personInfo -> {
            onPersonDataLoaded(personInfo);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_base_info);
        ButterKnife.bind(this);
        analytics = FirebaseAnalytics.getInstance(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        if (getIntent() != null) {
            surveyStatus = getIntent().getStringExtra("surveyCompletionStatus");
        }
        // All three fields share one watcher, so any edit re-checks all three.
        etHpFullName.addTextChangedListener(this);
        etHpEmailId.addTextChangedListener(this);
        etHpCurrentCity.addTextChangedListener(this);
        loadPersonInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, opens the exit dialog instead of leaving.
        // Repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        View view = getLayoutInflater().inflate(R.layout.hp_ly_exit_dialog, null);
        final HpCustomerDialog exitDialog = new HpCustomerDialog(this, view);
        exitDialog.setCancelable(true);
        TextView tvMessage = view.findViewById(R.id.tv_content);
        String strMessage = "Más de 10000 personas recibieron dinero por" +
                " \n " + getString(R.string.app_name) + ", ¡no queremos perderte!";
        tvMessage.setText(strMessage);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("No te rindas");
        TextView btnPositive = view.findViewById(R.id.tv_ok);
        btnPositive.setText("Continúa");
        TextView btnNeutral = view.findViewById(R.id.tv_cancel);
        btnNeutral.setText("Renuncia");
        btnPositive.setBackgroundResource(R.drawable.hp_btn_enable_bg);
        btnNeutral.setTextColor(getResources().getColor(R.color.hp_dialog_cancel_text));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The content is stretched to full screen width and placed at the bottom of the window.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        exitDialog.show();
        // Same id as btnPositive. "Continúa" only closes the dialog and keeps the form; "Renuncia"
        // closes the form as well.
        TextView tvPositive = view.findViewById(R.id.tv_ok);
        tvPositive.setOnClickListener(v -> {
            exitDialog.dismiss();
        });
        TextView tvNeutral = view.findViewById(R.id.tv_cancel);
        tvNeutral.setOnClickListener(v -> {
            exitActivity(exitDialog, v);
        });
    }

    private void exitActivity(HpCustomerDialog exitDialog, View v) {
        exitDialog.dismiss();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit in any field. Whitespace-only input counts as empty, so the button
     * stays disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String fullName = etHpFullName.getText().toString().trim();
        String emailId = etHpEmailId.getText().toString().trim();
        String currentCity = etHpCurrentCity.getText().toString().trim();
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(emailId) || TextUtils.isEmpty(currentCity)) {
            tvHpBaseNext.setBackgroundResource(R.drawable.hp_btn_disable_bg);
            tvHpBaseNext.setEnabled(false);
        } else {
            tvHpBaseNext.setBackgroundResource(R.drawable.hp_btn_enable_bg);
            tvHpBaseNext.setEnabled(true);
        }
        updateBoldText(etHpFullName, fullName);
        updateBoldText(etHpEmailId, emailId);
        updateBoldText(etHpCurrentCity, currentCity);
    }

    /**
     * Fake bold marks a field as having non-blank text.
     */
    private void updateBoldText(EditText et, String content) {
        if (!TextUtils.isEmpty(content)) {
            et.getPaint().setFakeBoldText(true);
        } else {
            et.getPaint().setFakeBoldText(false);
        }
    }

    @OnClick({R.id.iv_hp_back, R.id.tv_hp_base_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hp_back:
                showExitDialog();
                break;
            case R.id.tv_hp_base_next:
                submitBaseInfo();
                break;
        }
    }

    /**
     * Three controls open the questionnaire; the exit control finishes without it. Two of the
     * listeners are attached after show().
     */
    private void showRetentionDialog() {
        View retentionView = getLayoutInflater().inflate(R.layout.hp_dialog_questionnaire_tip, null);
        final HpCustomerDialog retentionDialog = new HpCustomerDialog(this, retentionView);
        retentionDialog.setCancelable(true);
        retentionView.findViewById(R.id.rl_questionnaire_go).setOnClickListener(v -> {
            onDialogPrimaryClicked(retentionDialog, v);
        });
        retentionView.findViewById(R.id.rl_questionnaire_go2).setOnClickListener(v -> {
            onDialogSecondaryClicked(retentionDialog, v);
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) retentionView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        retentionView.setLayoutParams(layoutParams);
        retentionDialog.getWindow().setGravity(Gravity.BOTTOM);
        retentionDialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        retentionDialog.show();
        retentionView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            onDialogTertiaryClicked(retentionDialog, v);
        });
        retentionView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            onDialogExitClicked(retentionDialog, v);
        });
    }

    private void onDialogPrimaryClicked(HpCustomerDialog retentionDialog, View v) {
        openQuestionnaire(retentionDialog);
    }

    private void onDialogSecondaryClicked(HpCustomerDialog retentionDialog, View v) {
        openQuestionnaire(retentionDialog);
    }

    private void onDialogTertiaryClicked(HpCustomerDialog retentionDialog, View v) {
        openQuestionnaire(retentionDialog);
    }

    private void onDialogExitClicked(HpCustomerDialog retentionDialog, View v) {
        retentionDialog.dismiss();
        finish();
    }

    private void openQuestionnaire(HpCustomerDialog retentionDialog) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        retentionDialog.dismiss();
        ActivityUtils.startActivity(HpBaseInfoActivity.this, HpQuestionnaireActivity.class, null, false);
        finish();
    }
}
