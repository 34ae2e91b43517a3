/*
 * Shows a web page inside a custom WebView wrapped in a pull-to-refresh layout, and lets that page
 * drive app navigation through a JavaScript bridge named "QC". onCreateView binds the views and
 * then calls initWebView, which sets up the WebView and its clients, the bridge and the scroll
 * listener, and ends by loading the page. The base address stored under hUrlKey in preferences is
 * read in several places: to build the page address, to decide which navigations stay in this
 * view, and to resolve relative paths passed in from the page. Most bridge methods save a boolean
 * preference flag and then start the main activity.
 */
package com.mx.cymerex.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mx.cymerex.HpApplication;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.HpNoNetWorkActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.bean.HpAppInfo;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.DeviceInfo;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.AppLauncher;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.weight.webview.HpMyWebView;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.Logger;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;

import java.util.List;
import java.util.Map;

public class HpActiveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.web_hp_view)
    HpMyWebView webHpView;
    @BindView(R.id.pb_hp_progress)
    ProgressBar pbHpProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Address of the page this fragment shows; initWebView, reloadUrl and refreshURL rewrite it,
     * and loadUrl reads it.
     */
    String url;
    /**
     * Kept across onCreateView calls so that a view left over from an earlier call can be detached
     * from its parent.
     */
    private View rootView;

    /**
     * Only opens the no-network screen; it does not stop the caller, so loadUrl and reloadUrl
     * still start their load while offline.
     */
    private void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
        }
    }

    /**
     * Pull-to-refresh is enabled only when the page is scrolled to the very top; at top 120 it is
     * disabled, so a downward drag scrolls the page instead of refreshing it.
     */
    private void setRefreshEnabled(int top) {
        if (top == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @SuppressLint({"JavascriptInterface", "NewApi"})
    public void initWebView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.redd6);
        swipeRefreshLayout.setOnRefreshListener(this);
        String currentUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        // Same address building as reloadUrl: the stored base plus a fixed page path, passed
        // through buildUrlWithDefaultAppId.
        url = UserSessionUtils.buildUrlWithDefaultAppId(getActivity(), currentUrl + "hiprestamosnewapp.html#/promocion");
        WebSettings settings = webHpView.getSettings();
        // 设置是否支持访问Content Provider。
        settings.setAllowContentAccess(true);
        // 设置WebView使用的缓存模式。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");

        // 设置此WebView是否支持缩放操作。
        settings.setSupportZoom(true);
        // 设置是否显示缩放比例控件
        settings.setDisplayZoomControls(true);
        // 设置是否使用内置缩放控件。
        settings.setBuiltInZoomControls(true);

        // 设置页面缩放自适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置页面加载自适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 设置是否在当前WebView中填充编辑文本。
        settings.setSaveFormData(true);
        // 设置WebView是否支持JavaScript布尔值。
        settings.setJavaScriptEnabled(true);
        // 设置是否启用或禁用地理位置。
        settings.setGeolocationEnabled(true);
        // 启用或禁用dom存储API。
        settings.setDomStorageEnabled(true);
        // 请求焦点。
        webHpView.requestFocus();
        // 设置此视图中滚动条的样式。
        webHpView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webHpView.setWebViewClient(new WebViewClient() {
            // 在页面加载结束时调用。
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("NewOkHttp", "Order onPageFinished url===" + url);
            }

            // 在页面加载开始时调用。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("NewOkHttp", "Order  onPageStarted url----" + url);
            }

            // 在加载资源时通知主机应用程序发生错误。
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug("NewOkHttp", "Order  onReceivedError----" + failingUrl + "  errorCode--" + errorCode + " description--" + description);
                try {
                    // Only these three error descriptions lead to a network check, and the
                    // no-network screen opens only if the device also reports no connection; every
                    // other error is just logged, and any exception here is swallowed.
                    if ("net::ERR_CONNECTION_ABORTED".equals(description) || "net::ERR_NAME_NOT_RESOLVED".equals(description)
                            || "net::ERR_ADDRESS_UNREACHABLE".equals(description)) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeLogin);
                        }
                    }
                } catch (Exception e) {
                }

            }

            // 通知主机应用程序
            // 与每个的加载到本地资源
            // 资源要求。
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.debug("NewOkHttp", "Order shouldInterceptRequest url===" + url);
                return super.shouldInterceptRequest(view, url);
            }

            // 给应用程序一个机会来控制导航
            // 在WebView中发生。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("NewOkHttp", "Order shouldOverrideUrlLoading url---" + url);
                // As on the orders tab, a page outside the app's host opens in the web screen,
                // which has no bridge.
                String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
                // Returning false keeps the load in this WebView; that happens when either value
                // is null or the address begins with the stored base. Any other address opens in
                // HpWebActivity, and returning true cancels it here.
                if (url == null || baseUrl == null || url.startsWith(baseUrl)) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKeys.urlKey, url);
                ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
                return true;
            }
        });

        webHpView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the refresh spinner stopped. The null check matters
                // because unbind clears these fields in onDestroyView while the page may still
                // report progress.
                if (newProgress == 100) {
                    try {
                        if (pbHpProgress != null) {
                            pbHpProgress.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // This branch has no null check, so after unbind the resulting exception is
                    // caught and ignored.
                    try {
                        if (pbHpProgress.getVisibility() == View.GONE)
                            pbHpProgress.setVisibility(View.VISIBLE);
                        pbHpProgress.setProgress(newProgress);
                    } catch (Exception e) {
                    }
                }
                try {
                    super.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                }
            }
        });

        //与js交互
        webHpView.addJavascriptInterface(new JsBridge(), "QC");

        // top is the WebView's scroll offset, and each scroll event re-checks whether refresh is
        // allowed.
        webHpView.setOnScrollListener((top) -> setRefreshEnabled(top));
        loadUrl();
    }

    public void loadUrl() {
        checkNetwork();
        webHpView.loadUrl(url);
    }

    /**
     * Rebuilds the address from the stored base, which may have changed since initWebView, loads
     * it, and then asks the page through JavaScript to reload itself.
     */
    public void reloadUrl() {
        checkNetwork();
        String currentUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        url = currentUrl + "hiprestamosnewapp.html#/promocion";
        url = UserSessionUtils.buildUrlWithDefaultAppId(getActivity(), url);
        webHpView.loadUrl(url);
        webHpView.loadUrl("javascript:window.location.reload( true )");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches a view kept from an earlier call; a new view is inflated below in any case.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_hp_active, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Must follow the bind call, because initWebView uses the bound views directly.
        initWebView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the three view fields to null; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // While offline, the no-network screen opens and nothing is reloaded; otherwise the
        // WebView reloads its current page, which may differ from url.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeNoNetwork);
        } else {
            webHpView.reload();
        }
    }

    /**
     * 与js交互 本内类
     */
    public class JsBridge {
        /**
         * Bridge methods run on a background thread, not the UI thread; here the home action sets
         * goBorrowKey before starting the main activity.
         */
        @JavascriptInterface
        public void goHome() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.goBorrowKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void backLoan() {
        }

        /**
         * 详情返回订单
         */
        @JavascriptInterface
        public void detailBack() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.goOrderKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void backOrder() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.goOrderKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        /**
         * Offline, only the no-network screen opens and no flag is set; online, it behaves like
         * goHome.
         */
        @JavascriptInterface
        public void goBorrow() {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.requestCodeLoanConfirm);
            } else {
                PrefsUtils.putBoolean(getActivity(), ExtraKeys.goBorrowKey, true);
                ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
            }
        }

        @JavascriptInterface
        public void goOrder() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.goOrderKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void waitBack() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.goOrderKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void goBack() {
        }

        @JavascriptInterface
        public void backCenter() {
        }

        /**
         * url is a path relative to the stored base; for example, a base ending in "/" plus
         * "detail" opens the base followed by "detail" in HpWebActivity.
         */
        @JavascriptInterface
        public void goDetail(String url) {
            Bundle bundle = new Bundle();
            String urlPre = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            bundle.putString(ExtraKeys.urlKey, urlPre + url);
            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
        }

        /**
         * 退出登录事件
         */
        @JavascriptInterface
        public void goLogin() {
            // Sets the stored user info to an empty string before returning to the main activity.
            PrefsUtils.putString(getActivity(), StorageKeys.userInfoKey, "");
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);

        }

        /**
         * 跳转 Google Play
         */
        @JavascriptInterface
        public void googlePlay() {
            AppLauncher.openGooglePlay(getActivity());
        }

        @JavascriptInterface
        public void goApp(String packageName) {
            // Scans the installed-app list by package name and stops at the first match; an empty
            // or null list means no match.
            List<HpAppInfo> installedApps = DeviceInfo.getInstalledApps(getActivity());
            boolean appInstalled = false;
            if (installedApps != null && installedApps.size() > 0) {
                for (HpAppInfo appInfo : installedApps) {
                    if (appInfo.appPackage.equals(packageName)) {
                        appInstalled = true;
                        break;
                    }
                }
            }
            if (appInstalled) {
                AppLauncher.openApp(getActivity(), packageName);
            } else {
                // When the package is not found, the Play Store package is opened instead.
                AppLauncher.openApp(getActivity(), "com.android.vending");
            }
        }

        @JavascriptInterface
        public void firebasePoint(String name, String param) {
            // Every event carries source "WebView"; a "source" key in param replaces it, because
            // later puts overwrite.
            Bundle bundle = new Bundle();
            bundle.putString("source", "WebView");
            if(!TextUtils.isEmpty(param)) {
                // param must be a JSON object whose values are strings, since each value is cast
                // to String.
                Map<String, Object> map = JsonUtil.parseToMap(param);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            FirebaseAnalytics.getInstance(HpApplication.getInstance().getApplicationContext()).logEvent(name, bundle);
        }

        /**
         * 切换地址跳转
         */
        @JavascriptInterface
        public void refreshURL(String appUrl) {
            // Only the path changes; the stored base is still put in front of appUrl.
            String urlPre = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            url = urlPre + appUrl;
            // Bridge calls arrive on a background thread; the WebView is loaded on its own.
            webHpView.post(() -> loadUrl());
        }
    }
}
