package com.mx.cymerex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.bean.HpAppInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.AppLauncher;
import com.mx.cymerex.telemetry.DeviceInfo;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.weight.webview.HpMyWebView;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;

import java.util.List;
import java.util.Map;

/**
 * Shows the web page in the "url" extra. The app's own pages get the same "QC" bridge as the web
 * tabs; pages opened with the "quick" extra (the fixed privacy and terms documents) are plain
 * documents and get none. No result is set, so a caller's launcher sees RESULT_CANCELED.
 */
public class HpWebActivity extends HpBaseActivity {

    private HpMyWebView webView;
    private ProgressBar progressBar;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_web_activity);
        titleView = findViewById(R.id.web_tv_title);
        progressBar = findViewById(R.id.web_pb_progress);
        webView = findViewById(R.id.web_wv_content);
        findViewById(R.id.web_iv_back).setOnClickListener(v -> finish());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Other schemes (tel:, mailto:, market:, intent apps) are handed to the system.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!NetworkUtils.isNetworkAvailable(HpWebActivity.this)) {
                    ActivityUtils.startActivityForResult(HpWebActivity.this, HpNoNetWorkActivity.class, null, false, ExtraKeys.pageErrorRequestCode);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        if (getIntent().getStringExtra("quick") == null) {
            webView.addJavascriptInterface(new JsBridge(), "QC");
        }
        webView.loadUrl(getIntent().getStringExtra(ExtraKeys.urlKey));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first, then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The network is back: finish what the page was doing when it found the device offline.
        if (resultCode == RESULT_OK) {
            if (requestCode == ExtraKeys.borrowRequestCode) {
                goMain(ExtraKeys.homeFlagKey);
            } else if (requestCode == ExtraKeys.pageErrorRequestCode) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Sets the main screen's tab flag (null for none) and returns to it; this page closes.
     */
    private void goMain(String flagKey) {
        if (flagKey != null) {
            PrefsUtils.putBoolean(this, flagKey, true);
        }
        runOnUiThread(() -> ActivityUtils.startActivity(this, HpTheMainActivity.class, null, true));
    }

    private void openPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.urlKey, url);
        ActivityUtils.startActivity(this, HpWebActivity.class, bundle, false);
    }

    /**
     * The web tabs' "QC" bridge, for the pages opened here. Pages call it on a background thread,
     * so anything that touches the WebView or this screen's life runs on the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void goPage(String url) {
            openPage(url);
        }

        @JavascriptInterface
        public void goDetail(String path) {
            openPage(PrefsUtils.getString(HpWebActivity.this, StorageKeys.hUrlKey) + path);
        }

        @JavascriptInterface
        public void refreshURL(String path) {
            String url = PrefsUtils.getString(HpWebActivity.this, StorageKeys.hUrlKey) + path;
            runOnUiThread(() -> webView.loadUrl(url));
        }

        @JavascriptInterface
        public void goBack() {
            runOnUiThread(() -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void backCenter() {
        }

        @JavascriptInterface
        public void backLoan() {
        }

        @JavascriptInterface
        public void goHome() {
            goMain(ExtraKeys.homeFlagKey);
        }

        @JavascriptInterface
        public void goBorrow() {
            if (!NetworkUtils.isNetworkAvailable(HpWebActivity.this)) {
                ActivityUtils.startActivityForResult(HpWebActivity.this, HpNoNetWorkActivity.class, null, false, ExtraKeys.borrowRequestCode);
            } else {
                goMain(ExtraKeys.homeFlagKey);
            }
        }

        @JavascriptInterface
        public void goOrder() {
            goMain(ExtraKeys.orderFlagKey);
        }

        @JavascriptInterface
        public void backOrder() {
            goMain(ExtraKeys.orderFlagKey);
        }

        @JavascriptInterface
        public void waitBack() {
            goMain(ExtraKeys.orderFlagKey);
        }

        @JavascriptInterface
        public void detailBack() {
            goMain(ExtraKeys.orderFlagKey);
        }

        /**
         * Logged out by the page: the main screen sees the empty session and shows the
         * logged-out state.
         */
        @JavascriptInterface
        public void goLogin() {
            PrefsUtils.putString(HpWebActivity.this, StorageKeys.userInfoKey, "");
            goMain(null);
        }

        @JavascriptInterface
        public void googlePlay() {
            AppLauncher.openGooglePlay(HpWebActivity.this);
        }

        @JavascriptInterface
        public void goApp(String packageName) {
            boolean installed = false;
            List<HpAppInfo> apps = DeviceInfo.getInstalledApps(HpWebActivity.this);
            if (apps != null) {
                for (HpAppInfo app : apps) {
                    if (app.appPackage.equals(packageName)) {
                        installed = true;
                        break;
                    }
                }
            }
            AppLauncher.openApp(HpWebActivity.this, installed ? packageName : "com.android.vending");
        }

        @JavascriptInterface
        public void firebasePoint(String name, String params) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "WebView");
            if (!TextUtils.isEmpty(params)) {
                for (Map.Entry<String, Object> entry : JsonUtil.parseToMap(params).entrySet()) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            FirebaseAnalytics.getInstance(HpApplication.getInstance().getApplicationContext()).logEvent(name, bundle);
        }

        @JavascriptInterface
        public void goHistory(String appId) {
            openPage(appPageUrl(appId, "hiprestamosnewapp.html#/order/history"));
        }

        @JavascriptInterface
        public void goHistoryDetails(String appId, String orderId) {
            openPage(appPageUrl(appId, "hiprestamosnewapp.html#/order/history/details/" + orderId));
        }

        /**
         * The app's own orders (MEXICAAC) use the session; a partner app's use that app's token.
         */
        private String appPageUrl(String appId, String path) {
            String baseUrl = PrefsUtils.getString(HpWebActivity.this, StorageKeys.hUrlKey);
            if ("MEXICAAC".equals(appId)) {
                return UserSessionUtils.buildUrlWithSession(HpWebActivity.this, baseUrl + path);
            }
            return baseUrl + path + "?token=" + UserSessionUtils.getTokenForApp(HpWebActivity.this, appId) + "&appId=" + appId;
        }
    }
}
