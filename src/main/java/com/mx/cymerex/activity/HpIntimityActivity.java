/*
 * Runs the consent screen shown before first use. A checkbox row toggles whether the agree button
 * is enabled, and a tap on the enabled button opens a disclosure dialog. Agreeing in that dialog
 * requests whichever runtime permissions from PermissionList are still missing. The permission
 * result either ends the flow through goToMainAndFinish or offers a bottom dialog leading to the
 * permission settings. goToMainAndFinish is the only place in this activity that records agreement
 * in preferences, and the two clickable spans in the notice text open the privacy and terms pages
 * in HpWebActivity.
 */
package com.mx.cymerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.PermissionList;
import com.mx.cymerex.telemetry.PermissionUtils;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.PrefsUtils;
import com.xjself.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HpIntimityActivity extends Activity {
    @BindView(R.id.tv_hp_intimity_agree)
    TextView tvHpIntimityAgree;
    @BindView(R.id.tv_hp_pri_agree_text)
    TextView tvHpPriAgreeText;
    @BindView(R.id.iv_hp_pri_agree_img)
    ImageView ivHpPriAgreeImg;

    /**
     * Mirrors the checkbox state: onCreate sets it to false, only a click on the checkbox row
     * flips it, and the agree button checks it before acting.
     */
    private boolean agreed;
    /**
     * Scratch list that requestPermissions rebuilds on each call, holding only the permissions not
     * yet granted.
     */
    private List<String> permissionsList = new ArrayList<>();
    /**
     * The full set of permissions this screen asks for, read from PermissionList when the activity
     * is constructed.
     */
    private String[] permissions = PermissionList.permissions;
    private StringBuffer permissionHints = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp_intimity);
        // Binding has to follow setContentView so the @BindView fields and the @OnClick handler
        // can find their views in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);
        // Starts unchecked with a grey, disabled button, the same state the first branch of
        // onViewClicked restores, so the user must tick the row before the button responds.
        agreed = false;
        ivHpPriAgreeImg.setImageResource(R.mipmap.hp_agree_n);
        tvHpIntimityAgree.setBackgroundResource(R.drawable.bottom_grey_button_bg);
        tvHpIntimityAgree.setEnabled(false);
        setPrivacyTermsText();
    }

    private void setPrivacyTermsText() {
        // The two phrases that become links must appear in this text exactly as written, or the
        // indexOf calls below will not find them.
        String noticeText = "Al confirmar esto, usted acepta nuestra Política de Privacidad y Términos y Condiciones y acepta la comunicación por SMS de " + getString(R.string.app_name) + ".";
        // A transparent highlight keeps the TextView from tinting a link's background while it is
        // pressed.
        tvHpPriAgreeText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder builder = new SpannableStringBuilder(noticeText);
        int policyStart = noticeText.indexOf("Política de Privacidad");
        int termsStart = noticeText.indexOf("Términos y Condiciones");
        PrivacyClickableSpan privacySpan = new PrivacyClickableSpan();
        // Each span covers 22 characters, the length of both "Política de Privacidad" and
        // "Términos y Condiciones", so editing either phrase means editing this count too. A
        // phrase that is absent makes indexOf return -1, and setSpan rejects that range.
        builder.setSpan(privacySpan, policyStart, policyStart + 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TermsClickableSpan termsSpan = new TermsClickableSpan();
        builder.setSpan(termsSpan, termsStart, termsStart + 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod turns taps on the text into ClickableSpan.onClick calls; without it
        // the spans are only drawn.
        tvHpPriAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
        tvHpPriAgreeText.setText(builder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays mean the request was interrupted: nothing is decided.
        if (permissions.length == 0) return;
        boolean hasFailed = false;

        // Each permission that was part of the request is checked again through
        // checkCallingOrSelfPermission instead of reading grantResults. One that is still not
        // granted sets hasFailed, and the SMS and phone-state permissions also add a line to
        // permissionHints.
        for (int i = 0; i < permissions.length; i++) {
            if (checkCallingOrSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                hasFailed = true;
                if (permissions[i].equals(Manifest.permission.READ_SMS)) {
                    permissionHints.append("\n\tSMS permissions\n");
                } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    permissionHints.append("\n\tPhone permissions\n");
                }
            }
        }

        // Any denied permission: offer to go and grant it
        if (hasFailed) {
            // Reuses the general two-button dialog layout, filling in the title, the message, a
            // left button that goes to settings and a right button that only dismisses.
            View goDialogView = getLayoutInflater().inflate(R.layout.dialog_general, null);
            HpCustomerDialog hpCustomerDialog = new HpCustomerDialog(this, goDialogView);
            hpCustomerDialog.setCancelable(true);
            TextView tvDgTitle = goDialogView.findViewById(R.id.tv_dg_title);
            tvDgTitle.setText("Pedir permiso");
            TextView tvDgContent = goDialogView.findViewById(R.id.tv_dg_content);
            tvDgContent.setText("Para garantizar tu uso, necesita obtener los permisos.");
            TextView tvDgLeft = goDialogView.findViewById(R.id.tv_dg_left);
            tvDgLeft.setText("Ve y prepara");
            TextView tvDgRight = goDialogView.findViewById(R.id.tv_dg_right);
            tvDgRight.setText("Olvídalo");
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) goDialogView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            goDialogView.setLayoutParams(params);
            // Full screen width, bottom gravity and the bottomDialogAnim window animation anchor
            // the dialog to the bottom edge of the screen.
            hpCustomerDialog.getWindow().setGravity(Gravity.BOTTOM);
            hpCustomerDialog.getWindow().setWindowAnimations(R.style.bottomDialogAnim);
            hpCustomerDialog.show();
            // The listeners are attached after show(). Both buttons close the dialog, and only the
            // left one then opens the permission settings; the activity stays open, so the user
            // can press agree again on returning.
            tvDgLeft.setOnClickListener(v -> goToSettings(hpCustomerDialog, v));
            tvDgRight.setOnClickListener(v -> hpCustomerDialog.dismiss());
            // Clears the collected hints so the next denied result starts from an empty buffer.
            permissionHints.delete(0, permissionHints.length());
        } else {
            // Every requested permission is now granted, so agreement is saved and the main screen
            // opens.
            goToMainAndFinish();
        }
    }

    /**
     * Handles both the checkbox row and the agree button. The toast branch for an unchecked agree
     * press is a second guard on top of the button's disabled state.
     */
    @OnClick({R.id.ll_hp_pri_agree, R.id.tv_hp_intimity_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_hp_pri_agree:
                // Toggles agreed and keeps the icon, the button background and the enabled state
                // in step with it: hp_agree_h with a green, enabled button when checked, and
                // hp_agree_n with a grey, disabled button when not.
                if (agreed) {
                    agreed = false;
                    ivHpPriAgreeImg.setImageResource(R.mipmap.hp_agree_n);
                    tvHpIntimityAgree.setBackgroundResource(R.drawable.bottom_grey_button_bg);
                    tvHpIntimityAgree.setEnabled(false);
                } else {
                    agreed = true;
                    ivHpPriAgreeImg.setImageResource(R.mipmap.hp_agree_h);
                    tvHpIntimityAgree.setBackgroundResource(R.drawable.bottom_green_button_bg);
                    tvHpIntimityAgree.setEnabled(true);
                }
                break;
            case R.id.tv_hp_intimity_agree:
                if (agreed) {
                    showPermissionDialog();
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.hp_pl_agree_and_continue_na));
                }
                break;
        }
    }

    /**
     * Shows the disclosure dialog that sits between the agree button and the system permission
     * prompt. Deny only closes the dialog, while agree closes it and then calls
     * requestPermissions.
     */
    private void showPermissionDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_prominent_privacy_disclosure, null);
        HpCustomerDialog dialog = new HpCustomerDialog(this, dialogView);
        dialog.setCancelable(true);
        TextView tvDeny = dialogView.findViewById(R.id.tv_pp_deny);
        tvDeny.setOnClickListener(view -> dialog.dismiss());
        TextView tvAgree = dialogView.findViewById(R.id.tv_pp_agree);
        tvAgree.setOnClickListener(view -> {
            dialog.dismiss();
            requestPermissions();
        });
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The height is 85% of the screen height; for example, a 2000 px display gives a 1700 px
        // dialog, with the cast truncating any fraction.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        dialogView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottomDialogAnim);
        dialog.show();
    }

    /**
     * Rebuilds permissionsList on every call, so a retry after a denial asks only for what is
     * still missing. For example, with three permissions of which one is granted, two are
     * requested; with none missing, no system prompt appears and the flow goes straight to the
     * main screen.
     */
    private void requestPermissions() {
        permissionsList.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(HpIntimityActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.isEmpty()) {
            goToMainAndFinish();
        } else {
            // Request code 1 is passed here, but onRequestPermissionsResult does not check it; the
            // answer arrives there asynchronously.
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), 1);
        }
    }

    /**
     * Closes the dialog before handing off to PermissionUtils, which opens the permission
     * settings.
     */
    private void goToSettings(HpCustomerDialog dialog, View view) {
        dialog.dismiss();
        PermissionUtils hpPermissionUtils = new PermissionUtils(this);
        hpPermissionUtils.openPermissionSettings();
    }

    /**
     * HpLaunchActivity reads the agreeKey flag written here on later launches and then skips this
     * screen, going to the main screen after its longer delay.
     */
    private void goToMainAndFinish() {
        PrefsUtils.putBoolean(this, StorageKeys.agreeKey, true);
        ActivityUtils.startActivity(HpIntimityActivity.this, HpTheMainActivity.class, null, false);
        finish();
    }

    /**
     * Opens HpWebActivity with the privacy page URL under ExtraKeys.urlKey, together with a fixed
     * "quick" extra.
     */
    private class PrivacyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("quick", "123");
            bundle.putString(ExtraKeys.urlKey, "https://www.loan-portal.example/docs/privacidad.html");
            ActivityUtils.startActivity(HpIntimityActivity.this, HpWebActivity.class, bundle, false);
        }

        /**
         * Replaces the theme's link look with dark grey #333333, underlined and fake-bold text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#333333"));
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Works like PrivacyClickableSpan, with the same style, but opens the terms page instead.
     */
    private class TermsClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("quick", "123");
            bundle.putString(ExtraKeys.urlKey, "https://www.loan-portal.example/docs/terms-of-services.html");
            ActivityUtils.startActivity(HpIntimityActivity.this, HpWebActivity.class, bundle, false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#333333"));
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }
    }
}
