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
    private void onPersonDataLoaded(HpResPersonInfo HpResPersonInfo) {
        if (HpResPersonInfo != null) {
            if (loadingDialog != null) {
                personData = HpResPersonInfo.data;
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
        boolean b = matcher.matches();
        // Only the email is checked here. Empty fields cannot reach this point because the button
        // is disabled until all three are filled.
        if (!b) {
            ToastUtils.showWarning(this, "Por favor ingrese su correo electrónico válido");
            return;
        }
        showLoading(getString(2131624028));
        HpRequestManager.getInstance().updateWithSessionCheck(this, userInfo, HpBaseInfo -> {
            onSaveResult(HpBaseInfo);
        });
    }

    /**
     * A null response closes the loading indicator without any message.
     */
    private void onSaveResult(HpBaseInfo HpBaseInfo) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (HpBaseInfo != null) {
            if (HpBaseInfo.success) {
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
                ToastUtils.showToast(HpBaseInfoActivity.this, HpBaseInfo.message);
            }
        }
    }

    private void loadPersonInfo() {
        showLoading(getString(2131624028));
        HpRequestManager.getInstance().queryPersonInfoNoArgs(this, HpResPersonInfo -> {
            onPersonDataLoaded(HpResPersonInfo);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427371);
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
        View view = getLayoutInflater().inflate(2131427398, null);
        final HpCustomerDialog exitDialog = new HpCustomerDialog(this, view);
        exitDialog.setCancelable(true);
        TextView tvMessage = view.findViewById(2131231242);
        String strMessage = "Más de 10000 personas recibieron dinero por" +
                " \n " + getString(R.string.app_name) + ", ¡no queremos perderte!";
        tvMessage.setText(strMessage);
        TextView tvNegative = view.findViewById(2131231243);
        tvNegative.setText("No te rindas");
        TextView btnPositive = view.findViewById(2131231241);
        btnPositive.setText("Continúa");
        TextView btnNeutral = view.findViewById(2131231240);
        btnNeutral.setText("Renuncia");
        btnPositive.setBackgroundResource(2131165356);
        btnNeutral.setTextColor(getResources().getColor(2131034174));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The content is stretched to full screen width and placed at the bottom of the window.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setWindowAnimations(2131689635);
        exitDialog.show();
        // Same id as btnPositive. "Continúa" only closes the dialog and keeps the form; "Renuncia"
        // closes the form as well.
        TextView tvPositive = view.findViewById(2131231241);
        tvPositive.setOnClickListener(v -> {
            exitDialog.dismiss();
        });
        TextView tvNeutral = view.findViewById(2131231240);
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
            tvHpBaseNext.setBackgroundResource(2131165358);
            tvHpBaseNext.setEnabled(false);
        } else {
            tvHpBaseNext.setBackgroundResource(2131165356);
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

    @OnClick({2131230935, 2131231215})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131230935:
                showExitDialog();
                break;
            case 2131231215:
                submitBaseInfo();
                break;
        }
    }

    /**
     * Three controls open the questionnaire; the exit control finishes without it. Two of the
     * listeners are attached after show().
     */
    private void showRetentionDialog() {
        View retentionView = getLayoutInflater().inflate(2131427422, null);
        final HpCustomerDialog retentionDialog = new HpCustomerDialog(this, retentionView);
        retentionDialog.setCancelable(true);
        retentionView.findViewById(2131231102).setOnClickListener(v -> {
            onDialogPrimaryClicked(retentionDialog, v);
        });
        retentionView.findViewById(2131231116).setOnClickListener(v -> {
            onDialogSecondaryClicked(retentionDialog, v);
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) retentionView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        retentionView.setLayoutParams(layoutParams);
        retentionDialog.getWindow().setGravity(Gravity.BOTTOM);
        retentionDialog.getWindow().setWindowAnimations(2131689635);
        retentionDialog.show();
        retentionView.findViewById(2131231241).setOnClickListener(v -> {
            onDialogTertiaryClicked(retentionDialog, v);
        });
        retentionView.findViewById(2131231240).setOnClickListener(v -> {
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
