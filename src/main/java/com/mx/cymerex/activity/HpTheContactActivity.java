/*
 * Collects two emergency contacts, each a relation picked from server-supplied options plus a name
 * and a phone number, and submits them. onCreate binds the views, attaches the text watchers and
 * starts loading the relation options. The pickers read those options, and each picker hides the
 * relation already chosen for the other contact. The watchers keep the submit button enabled only
 * while all six fields are filled, and they also count relation changes, shortening or clearing
 * edits, and the first 10-character number for each contact. After a successful submit those
 * counters and the time spent on the page are reported and the activity finishes, while leaving by
 * back or the back icon first asks for confirmation.
 */
package com.mx.cymerex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpPersonInfo;
import com.mx.cymerex.bean.request.HpReqPointInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.PointTracker;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HpTheContactActivity extends HpBaseActivity {
    @BindView(R.id.tv_hp_relationShip)
    TextView tvHpRelationShip;
    @BindView(R.id.et_hp_first_name)
    EditText etHpFirstName;
    @BindView(R.id.et_hp_first_number)
    EditText etHpFirstNumber;
    @BindView(R.id.rl_hp_first_number)
    RelativeLayout rlHpFirstNumber;
    @BindView(R.id.tv_hp_relationShip_second)
    TextView tvHpRelationShipSecond;
    @BindView(R.id.et_hp_second_name)
    EditText etHpSecondName;
    @BindView(R.id.et_hp_second_number)
    EditText etHpSecondNumber;
    @BindView(R.id.tv_hp_submit)
    TextView tvHpSubmit;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Relation options from the server, one list per contact. Each is null until loaded, or after
     * a failed load, and a null list makes the picker retry the load.
     */
    private List<HpPersonInfo> firstRelations;
    private List<HpPersonInfo> secondRelations;

    /**
     * Page start time in epoch millis, set in onCreate; reportPoints turns the elapsed span into
     * whole seconds.
     */
    private long startTime;
    /**
     * Edit counters reported after a successful submit. Each last* string holds the trimmed text
     * seen by the previous watcher call, so the next call can tell whether the text got shorter.
     */
    private int firstRelationChanges;
    private int firstNameChanges;
    private String lastFirstName;
    private int firstNumberChanges;
    private String lastFirstNumber;
    private int secondRelationChanges;
    private int secondNameChanges;
    private String lastSecondName;
    private int secondNumberChanges;
    private String lastSecondNumber;
    /**
     * The first trimmed number of exactly 10 characters entered for each contact. Each is set once
     * and never replaced, and stays null if no such value was reached.
     */
    private String firstFullNumber;
    private String secondFullNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_the_contact);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Binding must come before initListener, which attaches watchers to the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        initListener();
        startTime = System.currentTimeMillis();
        loadPersonInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ask the user to stay instead of leaving on back press
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showHintDialog();
            // Consuming the event keeps the default back handling from finishing the activity. The
            // zero repeat count means a held key opens one dialog, not one per repeat.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_hp_back, R.id.rl_hp_relationShip, R.id.rl_hp_relationShip_second, R.id.tv_hp_submit, R.id.et_hp_second_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hp_back:
                showHintDialog();
                break;
            case R.id.rl_hp_relationShip:
                // Options for the first contact leave out whatever relation the second contact
                // currently shows, and the second picker does the same the other way round. Only
                // the label to update is passed, with no EditText.
                List<String> relations = getFirstRelationNames(tvHpRelationShipSecond.getText().toString().trim());
                showRelationPicker("first", relations, null, tvHpRelationShip);
                break;
            case R.id.rl_hp_relationShip_second:
                List<String> relations2 = getSecondRelationNames(tvHpRelationShip.getText().toString().trim());
                showRelationPicker("second", relations2, null, tvHpRelationShipSecond);
                break;
            case R.id.tv_hp_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, which onPersonInfoLoaded cancels when the response arrives. Called
     * from onCreate, and again whenever a picker is opened before the lists are available.
     */
    private void loadPersonInfo() {
        showLoading(getString(R.string.hp_loading));
        HpRequestManager.getInstance().queryRelationOptions(this, info -> {
            onPersonInfoLoaded(info);
        });
    }

    private void onPersonInfoLoaded(HpResPersonInfo info) {
        loadingDialog.cancel();
        // A null or unsuccessful response, or one without data, leaves both lists as they were, so
        // the next picker tap calls loadPersonInfo again.
        if (info != null && info.success) {
            HpResPersonInfo.Data data = info.data;
            if (data != null) {
                this.firstRelations = data.relation1Type;
                this.secondRelations = data.relation2Type;
            }
        }
    }

    private void submit() {
        String name1 = etHpFirstName.getText().toString().trim();
        String name2 = etHpSecondName.getText().toString().trim();
        String number1 = etHpFirstNumber.getText().toString().trim();
        String number2 = etHpSecondNumber.getText().toString().trim();
        HpReqUserInfo userInfo = new HpReqUserInfo();
        // Relation labels are mapped back to server codes, and an unmatched label or a missing
        // list yields "0". Names go as typed (trimmed), while numbers are first passed through
        // DeviceUtils.rsaEncrypt.
        userInfo.relationShip1 = findCodeByName(firstRelations, tvHpRelationShip.getText().toString().trim());
        userInfo.relationShip2 = findCodeByName(secondRelations, tvHpRelationShipSecond.getText().toString().trim());
        userInfo.name1 = name1;
        userInfo.name2 = name2;
        userInfo.number1 = DeviceUtils.rsaEncrypt(number1);
        userInfo.number2 = DeviceUtils.rsaEncrypt(number2);
        showLoading(getString(R.string.hp_loading));
        HpRequestManager.getInstance().submitEmergencyContacts(this, userInfo, info -> {
            onSubmitResult(info);
        });
    }

    private void onSubmitResult(HpBaseInfo info) {
        // Loading is dismissed whatever the outcome. A null response ends here with no message,
        // and the screen stays open.
        dismissLoading();
        if (info != null) {
            if (info.success) {
                // Telemetry and the Firebase event are sent only on success, before finish closes
                // the screen. On failure the server's message is shown and the user can submit
                // again.
                reportPoints();
                Bundle bundle = new Bundle();
                bundle.putString("fb_description", "This is Emergency Contacts");
                firebaseAnalytics.logEvent(ExtraKeys.firebaseEventEmergencyContacts, bundle);
                finish();
            } else {
                ToastUtils.show(this, info.message);
            }
        }
    }

    /**
     * Linear search by exact, case-sensitive name; if names repeat, the first match wins.
     */
    private String findCodeByName(List<HpPersonInfo> list, String name) {
        if (list != null) {
            for (HpPersonInfo bean : list) {
                if (name.equals(bean.name)) {
                    return bean.code;
                }
            }
        }
        // "0" is the fallback code when the list is null or no entry has this name.
        return "0";
    }

    private void showRelationPicker(String type, List<String> datas, EditText editText, TextView textView) {
        // Preselect the middle entry of the list
        int option1;
        if (datas.size() > 0) {
            // Even sizes take the lower of the two middle indexes: 6 entries give 6/2-1 = 2, and 5
            // entries give 5/2 = 2. An empty list falls back to index 0.
            option1 = datas.size() % 2 == 0 ? datas.size() / 2 - 1 : datas.size() / 2;
        } else {
            option1 = 0;
        }
        // Lists of up to four entries show 5 rows, and longer lists show 8.
        int itemsVisibleCount = 5;
        if (datas.size() > 4) {
            itemsVisibleCount = 8;
        }
        // o1 is the index of the chosen row in datas.
        OptionsPickerView mOptionsPickerView = new OptionsPickerBuilder(this, (o1, o2, o3, v) -> {
            onRelationPicked(textView, datas, type, o1, o2, o3, v);
        }).setTitleText("Relación").setTitleSize(16).setContentTextSize(15).setDividerColor(0xFFDDDDDD).setSelectOptions(option1).setBgColor(0xffffffff).setTitleBgColor(0xFFFBFAFA).setTitleColor(0xFF35383E).setSubmitColor(0xff9b9b9b).setSubmitText("×").setItemVisibleCount(itemsVisibleCount).setCancelText(" ").setLineSpacingMultiplier(2.5f).setOutSideCancelable(false).setCancelColor(0xFF567BFF).setSubCalSize(20).setTextColorCenter(0xFF4838D1).isCenterLabel(false).setLabels("", "", "").setOutSideColor(0x66000000).build();
        // A fresh picker is built and filled on every tap, so it always reflects the current
        // exclusion.
        mOptionsPickerView.setPicker(datas);
        mOptionsPickerView.show();
    }

    /**
     * previousText is the label shown before this pick and pickedText is the entry just picked.
     * The counter rises when a first value is picked or a different one replaces it, not when the
     * same entry is picked again. If datas is empty, get throws, the catch swallows it and the
     * label keeps its old text.
     */
    private void onRelationPicked(TextView textView, List<String> datas, String type, int o1, int o2, int o3, View v) {
        try {
            String pickedText = "";
            String previousText = textView.getText().toString().trim();
            if (datas != null) {
                pickedText = datas.get(o1);
            }
            // Example: a label going from "" to "A" counts 1, from "A" to "B" counts 1, and from
            // "B" to "B" counts 0.
            if ("first".equals(type)) {
                if (TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(pickedText)) {
                    firstRelationChanges++;
                } else if (!TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(pickedText)) {
                    if (!previousText.equals(pickedText)) {
                        firstRelationChanges++;
                    }
                }
            } else {
                if (TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(pickedText)) {
                    secondRelationChanges++;
                } else if (!TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(pickedText)) {
                    if (!previousText.equals(pickedText)) {
                        secondRelationChanges++;
                    }
                }
            }
            // The label is set after counting so that previousText still held the old value.
            // Setting it fires the label's watcher, which refreshes the submit state.
            textView.setText(pickedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker entries from firstRelations, skipping any name equal to
     * excludeSecondRelation, which is the second label's trimmed text. When the list isn't loaded,
     * it starts a reload, shows a toast and returns an empty list.
     */
    private List<String> getFirstRelationNames(String excludeSecondRelation) {
        List<String> dataRelations = new ArrayList<>();
        if (firstRelations != null) {
            for (HpPersonInfo info : firstRelations) {
                if (!info.name.equals(excludeSecondRelation)) {
                    dataRelations.add(info.name);
                }
            }
        } else {
            loadPersonInfo();
            ToastUtils.show(this, this.getResources().getString(R.string.hp_relation_loading));
        }
        return dataRelations;
    }

    /**
     * Mirror of getFirstRelationNames for the second contact, excluding the first contact's
     * current relation.
     */
    private List<String> getSecondRelationNames(String excludeFirstRelation) {
        List<String> dataRelations = new ArrayList<>();
        if (secondRelations != null) {
            for (HpPersonInfo info : secondRelations) {
                if (!info.name.equals(excludeFirstRelation)) {
                    dataRelations.add(info.name);
                }
            }
        } else {
            loadPersonInfo();
            ToastUtils.show(this, this.getResources().getString(R.string.hp_relation_loading));
        }
        return dataRelations;
    }

    /**
     * Fake bold on the text paint marks filled fields, and it is switched off again when the
     * content becomes empty.
     */
    private void setViewBoldOrNo(TextView view, String content) {
        if (!TextUtils.isEmpty(content)) {
            view.getPaint().setFakeBoldText(true);
        } else {
            view.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Runs from every watcher, so the button state and the bold styling follow each keystroke and
     * each picked relation.
     */
    private void updateSubmitState() {
        String firstRelation = tvHpRelationShip.getText().toString();
        String firstName = etHpFirstName.getText().toString();
        String firstNumber = etHpFirstNumber.getText().toString();
        String secondRelation = tvHpRelationShipSecond.getText().toString();
        String secondName = etHpSecondName.getText().toString();
        String secondNumber = etHpSecondNumber.getText().toString();
        // Submit is enabled only when all six fields are non-empty. Clearing any one of them
        // disables it and swaps in the disabled background.
        if (!TextUtils.isEmpty(firstRelation) && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(firstNumber)
                && !TextUtils.isEmpty(secondRelation) && !TextUtils.isEmpty(secondName) && !TextUtils.isEmpty(secondNumber)) {
            tvHpSubmit.setBackgroundResource(R.drawable.hp_btn_enable_bg);
            tvHpSubmit.setEnabled(true);
        } else {
            tvHpSubmit.setBackgroundResource(R.drawable.hp_btn_disable_bg);
            tvHpSubmit.setEnabled(false);
        }
        setViewBoldOrNo(tvHpRelationShip, firstRelation);
        setViewBoldOrNo(etHpFirstName, firstName);
        setViewBoldOrNo(etHpFirstNumber, firstNumber);
        setViewBoldOrNo(tvHpRelationShipSecond, secondRelation);
        setViewBoldOrNo(etHpSecondName, secondName);
        setViewBoldOrNo(etHpSecondNumber, secondNumber);
    }

    /**
     * Six watchers, one per field. The two relation labels only refresh the submit state, while
     * the four edit fields also update their edit counters.
     */
    private void initListener() {
        tvHpRelationShip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        etHpFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Count edits that shorten or clear the previous text
                String currentText = etHpFirstName.getText().toString().trim();
                // Example: "Ana" to "An" adds 1, "An" to "Ana" adds 0, and "Ana" to "" adds 1.
                // When the previous text is empty nothing is counted. Lengths are of trimmed text,
                // so adding or removing spaces at the ends does not count.
                if (!TextUtils.isEmpty(lastFirstName) && !TextUtils.isEmpty(currentText)) {
                    if (currentText.length() < lastFirstName.length()) {
                        firstNameChanges++;
                    }
                } else if (!TextUtils.isEmpty(lastFirstName) && TextUtils.isEmpty(currentText)) {
                    firstNameChanges++;
                }
                // Stored after the comparison so the next call compares against this edit.
                lastFirstName = currentText;
                updateSubmitState();
            }
        });
        etHpFirstNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same shortening and clearing count as the name watchers, applied to the trimmed
                // number.
                String currentText = etHpFirstNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(lastFirstNumber) && !TextUtils.isEmpty(currentText)) {
                    if (currentText.length() < lastFirstNumber.length()) {
                        firstNumberChanges++;
                    }
                } else if (!TextUtils.isEmpty(lastFirstNumber) && TextUtils.isEmpty(currentText)) {
                    firstNumberChanges++;
                }
                lastFirstNumber = currentText;
                // Remember the first complete 10-digit number entered
                if (currentText.length() == 10) {
                    // Only the first 10-character value is kept. Editing the number later, even to
                    // another 10-character value, leaves firstFullNumber unchanged.
                    if (TextUtils.isEmpty(firstFullNumber)) {
                        firstFullNumber = currentText;
                    }
                }
                updateSubmitState();
            }
        });
        tvHpRelationShipSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        etHpSecondName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counting as the first name, with its own counter and last value.
                String currentText = etHpSecondName.getText().toString().trim();
                if (!TextUtils.isEmpty(lastSecondName) && !TextUtils.isEmpty(currentText)) {
                    if (currentText.length() < lastSecondName.length()) {
                        secondNameChanges++;
                    }
                } else if (!TextUtils.isEmpty(lastSecondName) && TextUtils.isEmpty(currentText)) {
                    secondNameChanges++;
                }
                lastSecondName = currentText;
                updateSubmitState();
            }
        });
        etHpSecondNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first number watcher: it counts shortening or clearing edits and
                // keeps only the first 10-character value in secondFullNumber.
                String currentText = etHpSecondNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(lastSecondNumber) && !TextUtils.isEmpty(currentText)) {
                    if (currentText.length() < lastSecondNumber.length()) {
                        secondNumberChanges++;
                    }
                } else if (!TextUtils.isEmpty(lastSecondNumber) && TextUtils.isEmpty(currentText)) {
                    secondNumberChanges++;
                }
                lastSecondNumber = currentText;
                if (currentText.length() == 10) {
                    if (TextUtils.isEmpty(secondFullNumber)) {
                        secondFullNumber = currentText;
                    }
                }
                updateSubmitState();
            }
        });
    }

    // Reports time spent on the page, the edit counters and the first complete numbers entered
    private void reportPoints() {
        List<HpReqPointInfo> allPointInfos = new ArrayList<>();
        // Whole seconds since onCreate, truncated: 95,400 ms gives 95.
        long duration = (System.currentTimeMillis() - startTime) / 1000L;
        // Each entry pairs a fixed id string with a value, and the counters are sent as decimal
        // strings.
        allPointInfos.add(new HpReqPointInfo("10001", String.valueOf(duration)));
        allPointInfos.add(new HpReqPointInfo("10002", String.valueOf(firstRelationChanges)));
        allPointInfos.add(new HpReqPointInfo("10003", String.valueOf(firstNameChanges)));
        allPointInfos.add(new HpReqPointInfo("10004", String.valueOf(firstNumberChanges)));
        // firstFullNumber and secondFullNumber stay null if a number never reached 10 characters;
        // a number is sent encrypted, as the submit sends it.
        allPointInfos.add(new HpReqPointInfo("10005", firstFullNumber == null ? null : DeviceUtils.rsaEncrypt(firstFullNumber)));
        allPointInfos.add(new HpReqPointInfo("10006", String.valueOf(secondRelationChanges)));
        allPointInfos.add(new HpReqPointInfo("10007", String.valueOf(secondNameChanges)));
        allPointInfos.add(new HpReqPointInfo("10008", String.valueOf(secondNumberChanges)));
        allPointInfos.add(new HpReqPointInfo("10009", secondFullNumber == null ? null : DeviceUtils.rsaEncrypt(secondFullNumber)));
        PointTracker.reportPoints(allPointInfos);
    }

    /**
     * Builds a confirm-to-leave dialog docked at the bottom. "Continúa" only dismisses it, while
     * "Renuncia" dismisses it and finishes the activity, with nothing submitted or reported on
     * that path.
     */
    private void showHintDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.hp_ly_exit_dialog, null);
        HpCustomerDialog dialog = new HpCustomerDialog(this, dialogView);
        dialog.setCancelable(true);
        TextView tvHint = dialogView.findViewById(R.id.tv_content);
        tvHint.setText("Más de 10000 personas recibieron dinero por \n " + getString(R.string.app_name) + ", ¡no queremos perderte!");
        TextView tvTip = dialogView.findViewById(R.id.tv_title);
        tvTip.setText("No te rindas");
        TextView tvAgree = dialogView.findViewById(R.id.tv_ok);
        tvAgree.setText("Continúa");
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setText("Renuncia");
        tvAgree.setBackgroundResource(R.drawable.hp_btn_enable_bg);
        tvCancel.setTextColor(getResources().getColor(R.color.hp_dialog_cancel_text));
        // The inflated view's layout params are widened to the screen's widthPixels so the dialog
        // spans the full width.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = widthPixels;
        dialogView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.MaterDialogAnim);
        dialog.show();
        // Both listeners capture this dialog instance, so each tap acts only on the dialog shown
        // here.
        tvAgree.setOnClickListener(v -> dialog.dismiss());
        tvCancel.setOnClickListener(v -> closeDialogAndFinish(dialog, v));
    }

    /**
     * Dismissing before finish keeps the dialog window from outliving its activity.
     */
    private void closeDialogAndFinish(HpCustomerDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }
}
