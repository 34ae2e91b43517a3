/*
 * Base activity that forces English resources, hides the title bar and builds an OkHttp client for
 * its subclasses. It also gives them one shared loading dialog. The locale is applied in
 * attachBaseContext, so it is in place before onCreate or any subclass inflates a layout.
 * showLoading and dismissLoading work as a pair on the loadingDialog field. The first call builds
 * the dialog and later calls reuse it; a dismiss of a showing dialog drops the reference, so the
 * next show builds a new one.
 */
package com.mx.cymerex.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.xjself.libs.utils.DialogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Locale;

/**
 * 基础Activity，封装多语言、加载弹窗、OkHttpClient初始化
 */
public class HpBaseActivity extends AppCompatActivity {

    /**
     * Protected so subclasses can send requests with it. It stays null until onCreate has run
     * initHttpClient.
     */
    protected OkHttpClient okHttpClient;
    protected HttpLoggingInterceptor logInterceptor;
    protected Dialog loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super so that getResources resolves against the attached base context. Every
        // subclass therefore gets English resources whatever the device language is.
        setLocale("en");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before a content view is set. Subclasses that call
        // super.onCreate before setContentView meet that rule.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initHttpClient();
    }

    /**
     * Each activity instance builds its own client. The null checks make repeat calls reuse the
     * existing interceptor and client. Level BODY, which logs full request and response bodies,
     * is set only in a debuggable build.
     */
    private void initHttpClient() {
        if (logInterceptor == null) {
            logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        }
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .build();
        }
    }

    private void setLocale(String language) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Below JELLY_BEAN_MR1 the configuration is pushed back unchanged, so the switch to
        // English only takes effect from that API level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(language));
        }
        // Writes the changed configuration back into the activity's Resources, so strings looked
        // up afterwards come from the English resources.
        resources.updateConfiguration(config, metrics);
    }

    public void showLoading(String msg) {
        try {
            if (loadingDialog == null) {
                // A second call while the dialog still exists skips this, so the dialog keeps the
                // message of the call that created it.
                loadingDialog = DialogUtils.createLoadingDialog(this, msg);
            }
            // Any exception from creating or showing the dialog is swallowed, so the caller gets
            // no error and no dialog appears.
            DialogUtils.showDialog(this, loadingDialog);
        } catch (Exception ignored) {
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // Clearing the field makes the next showLoading build a dialog with its new
                // message. If the dialog was not showing, the reference is kept and reused.
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }
}
