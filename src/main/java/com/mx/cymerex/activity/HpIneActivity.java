/*
 * Drives one step of an ID capture flow: the user photographs or picks the front of a card, the
 * image is uploaded for recognition, and the recognised CURP fills an editable field that is
 * confirmed and submitted. Tapping the card image fetches an upload configuration and then a retry
 * status, which either opens HpOcrLoseActivity or, once camera permission is held, offers camera
 * or album. The chosen picture returns through onActivityResult, is compressed on a worker thread
 * and sent with the key stored in ossData. The reply resets the input area through
 * handlePersonInfo. Next is enabled by the text watcher and leads through a confirmation dialog to
 * submitCurp, which closes the page on success.
 */
package com.mx.cymerex.activity;

import com.bumptech.glide.request.RequestOptions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mx.cymerex.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpBaseInfo;
import com.mx.cymerex.bean.HpOcrExpInfo;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResOss;
import com.mx.cymerex.bean.response.HpResPersonInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.telemetry.ActivityUtils;
import com.mx.cymerex.telemetry.DeviceUtils;
import com.mx.cymerex.telemetry.PermissionReporter;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.ui.StatusBarUtil;
import com.mx.cymerex.weight.dialog.HpCustomerDialog;
import com.xjself.libs.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own TextWatcher on the card field, so each edit re-evaluates whether Next can be
 * pressed and whether the text is drawn bold.
 */
public class HpIneActivity extends HpBaseActivity implements TextWatcher {

    @BindView(R.id.iv_hp_front_retake)
    ImageView ivHpFrontRetake;

    @BindView(R.id.tv_hp_next)
    TextView tvHpNext;

    @BindView(R.id.iv_hp_front_bg)
    ImageView ivHpFrontBg;

    @BindView(R.id.et_hp_card_no)
    EditText etHpCardNo;

    @BindView(R.id.ll_hp_ine_content)
    LinearLayout llHpIneContent;
    @BindView(R.id.ll_hp_all)
    LinearLayout llHpAll;

    @BindView(R.id.ll_hp_notice_content)
    LinearLayout llHpNoticeContent;

    @BindView(R.id.tl_hp_top_notice)
    TextView tlHpTopNotice;

    @BindView(R.id.ll_hp_curp_notice)
    LinearLayout llHpCurpNotice;

    @BindView(R.id.tv_hp_curp_notice)
    TextView tvHpCurpNotice;

    /**
     * Rounds corners by 12 pixels and disables both Glide caches, so each load reads its source
     * again instead of showing an earlier picture kept in cache.
     */
    private RequestOptions requestOptions;

    /**
     * Set only when the configuration reply has code "000000"; uploadCardImage reads its upload
     * key, so while it is null the upload throws and ends in the catch branch.
     */
    private HpResOss.Data ossData;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Output uri handed to the camera app.
     */
    private Uri photoUri;

    /**
     * Written by createImageFile once the file exists; the camera branch of onActivityResult drops
     * the result while this is still null.
     */
    private String photoPath =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_ine);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ButterKnife.bind(this);
        StatusBarUtil.applyTransparentStatusBar(this);

        requestOptions = new RequestOptions();
        requestOptions = requestOptions
                .transform(new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();

        // Sets the grey hint before the listeners are attached; Next keeps its layout state until
        // the first edit fires afterTextChanged.
        showCardEmptyError();
        bindCardInput();
        setupCurpNotice(tvHpCurpNotice);
    }

    private void bindCardInput() {
        etHpCardNo.addTextChangedListener(this);
        etHpCardNo.setOnFocusChangeListener((v, hasFocus) -> onCardFocusChanged(v, hasFocus));
    }

    private void onCardFocusChanged(View v, boolean hasFocus) {
        String cardContent = etHpCardNo.getText().toString();
        // Restores the neutral grey hint on focus when the field is empty, replacing the red hint
        // that showCardError or handlePersonInfo may have left.
        if (hasFocus && TextUtils.isEmpty(cardContent)) {
            ActivityUtils.setHintWithSize(etHpCardNo, getString(R.string.hp_input_please_input_ine), 12);
            etHpCardNo.setHintTextColor(getResources().getColor(R.color.hp_fix_ffc4c4c4));
        }
    }


    /**
     * Asks the user whether to leave the page.
     */
    private void showExitDialog() {
        View customerDialog = getLayoutInflater().inflate(R.layout.hp_ly_exit_dialog, null);
        HpCustomerDialog dialog = new HpCustomerDialog(this, customerDialog);
        dialog.setCancelable(true);
        TextView tv_title = customerDialog.findViewById(R.id.tv_title);
        TextView tv_content = customerDialog.findViewById(R.id.tv_content);
        TextView tv_cancel = customerDialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = customerDialog.findViewById(R.id.tv_ok);
        tv_content.setText("M\u00e1s de 10000 personas recibieron dinero por \n " + getString(R.string.app_name) + ", \u00a1no queremos perderte!");
        tv_title.setText("No te rindas");
        tv_ok.setText("Contin\u00faa");
        tv_cancel.setText("Renuncia");
        // Runs after the view is handed to HpCustomerDialog and stretches it to the full screen
        // width, so the bottom-anchored sheet spans the display.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) customerDialog.getLayoutParams();
        p.width = getResources().getDisplayMetrics().widthPixels;
        customerDialog.setLayoutParams(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        dialog.show();
        // The OK button only closes the dialog and keeps the user on the page; leaving goes
        // through the cancel button and onExitConfirmed.
        tv_ok.setOnClickListener(v -> dialog.dismiss());
        tv_cancel.setOnClickListener(v -> onExitConfirmed(dialog, v));
    }

    /**
     * Lets the user confirm the entered CURP before it is submitted.
     */
    private void showRetakeDialog() {
        View customerDialog = getLayoutInflater().inflate(R.layout.hp_ly_exit_dialog, null);
        HpCustomerDialog dialog = new HpCustomerDialog(this, customerDialog);
        dialog.setCancelable(true);
        TextView tv_title = customerDialog.findViewById(R.id.tv_title);
        TextView tv_content = customerDialog.findViewById(R.id.tv_content);
        TextView tv_cancel = customerDialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = customerDialog.findViewById(R.id.tv_ok);
        tv_title.setText("Compru\u00e9balo una vez m\u00e1s");
        tv_content.setText("La informaci\u00f3n de su tarjeta es muy importante, aseg\u00farese de que esta tarjeta es suya y los datos son correctos");
        tv_ok.setText("Derecho y Adelante");
        tv_cancel.setText("Incorrecto y volver a modificar");
        TextView tv_et_show = customerDialog.findViewById(R.id.tv_et_show);
        // Reuses the exit dialog layout, swapping its hidden text view for a visible one that
        // echoes the entered number.
        TextView tv_et_hdden = customerDialog.findViewById(R.id.tv_et_hdden);
        tv_et_show.setVisibility(View.VISIBLE);
        tv_et_hdden.setVisibility(View.GONE);
        // Captured when the dialog opens; the confirm button submits this snapshot even if the
        // field changes while the dialog is shown.
        String cardNo = etHpCardNo.getText().toString();
        tv_et_show.setText(cardNo);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) customerDialog.getLayoutParams();
        p.width = getResources().getDisplayMetrics().widthPixels;
        customerDialog.setLayoutParams(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.MaterDialogAnim);
        dialog.show();
        tv_ok.setOnClickListener(v -> onCurpConfirmed(dialog, cardNo, v));
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    private void onCurpConfirmed(HpCustomerDialog dialog, String cardNo, View v) {
        dialog.dismiss();
        submitCurp(cardNo);
    }


    private void onExitConfirmed(HpCustomerDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }


    private void onCameraOptionClicked(PopupWindow popupWindow, View v) {
        // The popup is dismissed before the picker or camera starts, so it is gone when the user
        // returns.
        popupWindow.dismiss();
        captureImageWithCamera();
    }

    private void onAlbumOptionClicked(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        pickImageFromGallery();
    }

    private void fetchOssInfo() {
        // This loading dialog stays up across both requests and is dismissed at the start of
        // handleOcrResult.
        showLoading(this.getString(R.string.dialog_loading_message));
        HpRequestManager.getInstance().fetchOssConfig(this, result -> handleOssResult(result));
    }

    /**
     * Keeps the OSS upload data when available; the OCR retry check runs in every case.
     */
    private void handleOssResult(HpResOss result) {
        // Every branch calls fetchOcrRetryStatus; only the code "000000" stores the upload data,
        // so a failed or null reply still continues, with ossData unchanged.
        if (result != null) {
            if (result.code.equals("000000")) {
                ossData = result.data;
                fetchOcrRetryStatus();
            } else {
                fetchOcrRetryStatus();
            }
        } else {
            fetchOcrRetryStatus();
        }
    }

    private void fetchOcrRetryStatus() {
        HpReqUserInfo userInfo = new HpReqUserInfo("2015");
        HpRequestManager.getInstance().submitOcrExpInfo(this, userInfo, result -> handleOcrResult(result));
    }

    /**
     * Either blocks further retries or offers camera / album to take the ID picture.
     */
    private void handleOcrResult(HpOcrExpInfo result) {

        // Loading ends before any check, so a null reply or a code other than "000000" closes it
        // with no further UI.
        dismissLoading();
        if (result != null) {
            if ("000000".equals(result.getCode())) {
                // "N" sends the user to HpOcrLoseActivity with the countdown, description and
                // title; this page is not finished and stays beneath it.
                if ("N".equals(result.getData().getIsMxCardRetry())) {
                    Intent intent = new Intent(HpIneActivity.this, HpOcrLoseActivity.class);
                    intent.putExtra("panNoRetryCountdown",result.getData().getMxCardNoRetryCountdown());
                    intent.putExtra("panNoRetryDesc",result.getData().getMxCardNoRetryDesc());
                    intent.putExtra("panNoRetryTitle",result.getData().getMxCardNoRetryTitle());
                    startActivity(intent);
                } else {
                    if (!DeviceUtils.hasPermission(Manifest.permission.CAMERA, this)) {
                        // Request code 100 is handled in onRequestPermissionsResult, which on a
                        // grant re-runs fetchOcrRetryStatus, so the retry check repeats before the
                        // picker appears.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        View alView = LayoutInflater.from(this).inflate(R.layout.hp_popup_window_album, null);
                        // A full-screen, focusable popup; a touch outside its content, the close
                        // icon, or either option dismisses it.
                        PopupWindow popupWindow = new PopupWindow(alView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setContentView(alView);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        TextView tv_album = alView.findViewById(R.id.tv_album);
                        TextView tv_camera = alView.findViewById(R.id.tv_camera);
                        popupWindow.showAtLocation(llHpAll, Gravity.CENTER, 0, 0);
                        tv_camera.setOnClickListener(v -> onCameraOptionClicked(popupWindow, v));
                        tv_album.setOnClickListener(v -> onAlbumOptionClicked(popupWindow, v));
                        TextView titleView = alView.findViewById(R.id.tv_title);
                        titleView.setText("Delante");
                        alView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());
                    }

                }
            }
        }
    }


    private void pickImageFromGallery() {
        try {
            Intent picIntent = new Intent(Intent.ACTION_PICK);
            picIntent.setType("image/*");
            // The picked image comes back in onActivityResult under requestCodeTertiary; a launch
            // failure, such as no app handling ACTION_PICK, is only printed.
            startActivityForResult(picIntent, ExtraKeys.requestCodeTertiary);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void captureImageWithCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is created first so photoPath is recorded; a null file means no camera is
            // launched.
            File imageFile = createImageFile();
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".FileProvider" and must match a
                    // provider declared for the app. Below API 24 the uri comes from
                    // createImageUri, which names a different file, so imageFile then serves only
                    // to set photoPath.
                    photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".FileProvider", imageFile);
                } else {
                    photoUri = createImageUri();
                }
                // Lets the camera app write into the content uri it receives as EXTRA_OUTPUT.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Any exception in this block is swallowed, so no camera opens and nothing is
                // shown.
                startActivityForResult(cameraIntent, ExtraKeys.requestCodeSecondary);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Creates an empty, time-stamped jpg in the app's pictures folder.
     */
    private File createImageFile() {
        File imageFile = null;
        try {
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The name has second resolution (14 digits), so two captures in the same second reuse
            // one file; createNewFile then returns false, which is not checked.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = fmt.format(new Date(System.currentTimeMillis()));
            imageFile = new File(storageDir + "/" + timeStamp + ".jpg");
            imageFile.createNewFile();
            photoPath = imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Shows the chosen picture and uploads it on a background thread.
     */
    private void handleSelectedImage(Uri imageUri) {
        ivHpFrontBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both loads target the same view; Glide clears the first request when the second starts,
        // so the picked picture replaces the default image.
        com.bumptech.glide.Glide.with(this).load(R.mipmap.hp_ine_front_default).apply(requestOptions).into(ivHpFrontBg);
        com.bumptech.glide.Glide.with(this).load(imageUri).apply(requestOptions).into(ivHpFrontBg);
        showLoading(this.getString(R.string.dialog_loading_message));
        // Decoding and compression run off the main thread; the loading dialog shown above is
        // dismissed in handlePersonInfo.
        new Thread(() -> {
            uploadCardImage(imageUri);
        }).start();

    }

    private void uploadCardImage(Uri imageUri) {
        try {

            Bitmap bmp;
            // Try-with-resources closes the stream; BitmapFactory returns null for data it cannot
            // decode.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                bmp = BitmapFactory.decodeStream(in);
            }

            byte[] bitmapByte = DeviceUtils.compressBitmap(bmp);
            // The bitmap is only needed to produce the byte array, so it is recycled before the
            // request is built.
            if (bmp != null) {
                bmp.recycle();
            }

            HpReqUserInfo hpReqUserInfo = new HpReqUserInfo();
            hpReqUserInfo.setStatus("S");
            hpReqUserInfo.setCardSRC(bitmapByte);
            // Reads ossData directly; when the configuration request failed this throws and the
            // catch below reports a failed recognition.
            hpReqUserInfo.setCardURI(ossData.ixeFrontUploadKey);
            uploadCardInfo(hpReqUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // Without an upload (e.g. no storage config) the failure shows as a failed recognition.
            runOnUiThread(() -> handlePersonInfo(null));
        }

    }

    private void uploadCardInfo(HpReqUserInfo hpReqUserInfo) {
        HpRequestManager.getInstance().parseMxCardField(this, hpReqUserInfo, result -> handlePersonInfo(result));
    }

    /**
     * Fills in the CURP recognised from the uploaded card.
     */
    private void handlePersonInfo(HpResPersonInfo result) {
        dismissLoading();
        // Every reply, including null, first reveals the input section and CURP notice, hides the
        // intro notices, and clears the field. Clearing makes afterTextChanged disable Next until
        // a number is filled in.
        llHpIneContent.setVisibility(View.VISIBLE);
        llHpCurpNotice.setVisibility(View.VISIBLE);
        llHpNoticeContent.setVisibility(View.GONE);
        tlHpTopNotice.setVisibility(View.GONE);
        etHpCardNo.setText("");
        etHpCardNo.clearFocus();
        if (result != null) {
            HpResPersonInfo.Data data = result.data;
            if (data != null) {
                // A recognised number is written with the cursor at its end and the retake image
                // is swapped. An empty number brings a red hint asking for manual input. A null
                // data object leaves only the reset above.
                if (!TextUtils.isEmpty(data.idCardNo)) {
                    etHpCardNo.setText(data.idCardNo);
                    etHpCardNo.setSelection(data.idCardNo.length());
                    com.bumptech.glide.Glide.with(this).load(R.mipmap.hp_ine_retake).apply(requestOptions).into(ivHpFrontRetake);
                } else {
                    ActivityUtils.setHintWithSize(etHpCardNo, getString(R.string.hp_input_card_no_manual), 12);
                    etHpCardNo.setHintTextColor(getResources().getColor(R.color.hp_ine_hint_error));
                }
            }
        } else {
            // A null reply also resets the card image to its default with FIT_XY and shows a
            // toast.
            showCardError(getString(R.string.hp_input_card_no_manual));
        }
    }

    private void showCardError(String content) {
        // FIT_XY undoes the CENTER_INSIDE set in handleSelectedImage for the default artwork.
        ivHpFrontBg.setScaleType(ImageView.ScaleType.FIT_XY);
        ivHpFrontBg.setImageResource(R.mipmap.hp_ine_front_default);
        ToastUtils.show(this, content);
        etHpCardNo.clearFocus();
        ActivityUtils.setHintWithSize(etHpCardNo, getString(R.string.hp_input_card_no_manual), 12);
        etHpCardNo.setHintTextColor(getResources().getColor(R.color.hp_ine_hint_error));
    }

    private void showCardEmptyError() {
        ActivityUtils.setHintWithSize(etHpCardNo, getString(R.string.hp_input_please_input_ine), 12);
        etHpCardNo.setHintTextColor(getResources().getColor(R.color.hp_fix_ffc4c4c4));
    }

    @OnClick({R.id.iv_hp_front_retake, R.id.tv_hp_next, R.id.iv_hp_front_bg,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            // The card image and the retake icon start the same flow, from the configuration
            // request onward.
            case R.id.iv_hp_front_bg:
            case R.id.iv_hp_front_retake:
                fetchOssInfo();
                break;
            case R.id.tv_hp_next:
                showRetakeDialog();
                break;
            default:
                break;
        }
    }

    private void submitCurp(String cardNo) {
        HpReqUserInfo userInfo = new HpReqUserInfo();
        // Only the curp field is set on this request.
        userInfo.curp = cardNo;
        showLoading(this.getString(R.string.dialog_loading_message));
        HpRequestManager.getInstance().submitOcrInfo(this, userInfo, result -> onSubmitResult(result));
    }

    private void onSubmitResult(HpBaseInfo hpBaseInfo) {
        // Cancels the base class's loading dialog directly. A null reply leaves the page open with
        // no message.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // Success logs the analytics event, shows a toast and closes the page; any other code
        // shows the server message and stays.
        if (hpBaseInfo != null && "000000".equals(hpBaseInfo.code)) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_description", "This is KYC Documents");
            firebaseAnalytics.logEvent(ExtraKeys.firebaseEventKycDocuments, bundle);
            ToastUtils.show(this, getString(R.string.hp_string_submitted_success));
            finish();
        }else if (hpBaseInfo != null) {
            ToastUtils.show(this, hpBaseInfo.message);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or captures are ignored.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == ExtraKeys.requestCodeTertiary) {
                    if (data!=null){
                        handleSelectedImage(data.getData());
                    }

                } else if (requestCode == ExtraKeys.requestCodeSecondary) {
                    // photoPath stays null when createImageFile failed before recording the path;
                    // the result is then dropped.
                    if (photoPath ==null){
                        return;
                    }
                    handleSelectedImage(photoUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * File uri for the camera output on devices below API 24.
     */
    private Uri createImageUri() {
        // Names the file by the millisecond timestamp and does not create it; the camera writes to
        // this uri.
        String imageName = String.format("winetalk_%s.jpg", System.currentTimeMillis());
        File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName);
        return Uri.fromFile(imageFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, sent from handleOcrResult, is handled here.
        if (requestCode == 100) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // An empty grantResults array also takes the else branch and reruns the retry
                    // check.
                    if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                        // the user chose "don't ask again"
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            ToastUtils.show(this, "Por favor abra los permisos");
                        } else {
                            // When a rationale may still be shown, the permission is requested
                            // again straight away.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                            ToastUtils.show(this, "Por favor abra los permisos");
                        }
                    } else {
                        // A grant restarts from the retry check, so the popup appears only after a
                        // fresh status.
                        showLoading(this.getString(R.string.dialog_loading_message));
                        fetchOcrRetryStatus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs for every request code; a failure is only printed.
        try {
            PermissionReporter.reportPermissions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The back key opens the exit dialog instead of closing the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held key opens the dialog, not every
        // repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field instead of s; both hold the same text after a change.
        String etContent = etHpCardNo.getText().toString();
        if (!TextUtils.isEmpty(etContent)) {
            tvHpNext.setBackgroundResource(R.drawable.hp_bg_submit);
            // A non-empty value enables Next; emptying the field disables it again.
            tvHpNext.setEnabled(true);
        } else {
            tvHpNext.setBackgroundResource(R.drawable.hp_bg_submit_clickable);
            tvHpNext.setEnabled(false);
        }
        updateBoldText(etHpCardNo, etContent);
    }

    private void updateBoldText(EditText etHpCardNo, String s) {
        // Bold applies only to entered text, so the hint is drawn at normal weight while the field
        // is empty.
        if (!TextUtils.isEmpty(s)){
            etHpCardNo.getPaint().setFakeBoldText(true);
        }else {
            etHpCardNo.getPaint().setFakeBoldText(false);
        }
    }


    /**
     * Shows the CURP notice with its last sentence in bold.
     */
    private void setupCurpNotice(TextView tvHpCurpNotice) {
        // A transparent highlight keeps a tap on the span from drawing a coloured box.
        tvHpCurpNotice.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder style = new SpannableStringBuilder("Nota: El n\u00famero de la CURP es muy importante y si encuentra un error de identificaci\u00f3n,c\u00e1mbielo manualmente.");
        // Index 87 is the character just after the comma that follows "identificación" and 108 is
        // the full length of the text, so the span covers exactly "cámbielo manualmente.".
        style.setSpan(new BoldLinkSpan(),87,108,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod a ClickableSpan in a TextView receives no touch events.
        tvHpCurpNotice.setMovementMethod(LinkMovementMethod.getInstance());
        tvHpCurpNotice.setText(style);
    }

    /**
     * Used only for styling: updateDrawState sets bold without calling super, so no underline or
     * link colour is drawn, and onClick does nothing.
     */
    private class BoldLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }
}
