package com.mx.cymerex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.weight.webview.HpMyWebView;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;

/**
 * Shows the web page in the "url" extra. No result is set, so a caller's launcher sees
 * RESULT_CANCELED.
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
        // The network is back: the page that failed to load is loaded again.
        if (resultCode == RESULT_OK && requestCode == ExtraKeys.pageErrorRequestCode) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
