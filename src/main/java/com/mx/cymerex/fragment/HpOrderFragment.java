/*
 * Shows a web app's order page inside a WebView, with pull-to-refresh and a JavaScript bridge
 * named "QC" that the page uses to open other screens and log analytics events. onCreateView
 * inflates the layout and binds the three views, then initWebView sets up the WebView and its
 * clients and loads orderUrl. The later load methods rebuild orderUrl from the base URL stored in
 * preferences plus a path, and add session data through UserSessionUtils. The shared field
 * orderUrl is written by initWebView, reloadOrderPage, loadPath, loadPathAndReload and the
 * bridge's refreshURL, and loadOrderUrl loads whatever it holds.
 */
package com.mx.cymerex.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mx.cymerex.telemetry.AppLauncher;
import com.mx.cymerex.telemetry.DeviceInfo;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.weight.webview.HpMyWebView;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.Logger;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.PrefsUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class HpOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These bound views are set in onCreateView and set to null by unbind in onDestroyView, so
     * they are only usable between those two calls.
     */
    @BindView(R.id.web_hpView)
    HpMyWebView webHpView;
    @BindView(R.id.progressBar_hp)
    ProgressBar pbHpProgress;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private View rootView;
    Unbinder unbinder;
    /**
     * Holds the last URL built for this fragment; refreshURL replaces it before posting
     * loadOrderUrl, which then loads the new value.
     */
    String orderUrl;

    /**
     * Only opens the no-network screen when offline; callers still go on to load their URL in
     * either case.
     */
    private void redirectIfOffline() {
        if (!NetworkUtils.isNetworkConnected(getActivity()))
            ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.noNetworkRequestCode);
    }

    /**
     * Pull-to-refresh is allowed only when the page is scrolled to the very top, so a downward
     * swipe lower in the page scrolls the content instead of triggering onRefresh.
     */
    private void setRefreshEnabled(int scrollY) {
        if (scrollY == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public void initWebView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        // The hash route #/order picks the order view of the page served from the stored base URL;
        // session data is added on the next line.
        orderUrl = baseUrl + "hiprestamosnewapp.html#/order";
        orderUrl = UserSessionUtils.buildUrlWithSession(getActivity(), orderUrl);
        WebSettings webSettings = webHpView.getSettings();
        webSettings.setAllowContentAccess(true);
        // LOAD_NO_CACHE makes every load come from the network rather than the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // JavaScript must be enabled for the page to call the QC bridge added further down.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webHpView.requestFocus();
        webHpView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webHpView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("NewOkHttp", "Order onPageFinished url===" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("NewOkHttp", "Order  onPageStarted url----" + url);
            }

            // Opens the no-network screen only when the error text is one of three connection
            // failures and the device also reports no connection; all other errors are only
            // logged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug("NewOkHttp", "Order  onReceivedError----" + failingUrl + "  errorCode--" + errorCode + " description--" + description);
                try {
                    if (("net::ERR_CONNECTION_ABORTED".equals(description) || "net::ERR_NAME_NOT_RESOLVED".equals(description)
                            || "net::ERR_ADDRESS_UNREACHABLE".equals(description)) && !NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.pageErrorRequestCode);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.debug("NewOkHttp", "Order shouldInterceptRequest url===" + url);
                return super.shouldInterceptRequest(view, url);
            }

            // URLs that start with the stored base URL stay in this WebView (false); any other URL
            // opens in HpWebActivity and this WebView does not load it (true). For example, with
            // base B, the URL B + "#/detail" stays here, while a URL on another host opens the new
            // activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("NewOkHttp", "Order shouldOverrideUrlLoading url---" + url);
                String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
                if (url == null || baseUrl == null || url.startsWith(baseUrl)) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKeys.urlKey, url);
                ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
                return true;
            }
        });

        // At 100 the bar is hidden and the swipe spinner is stopped; below 100 the bar is shown if
        // it was hidden and set to the current percent, so each new load reuses the same bar.
        webHpView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress == 100) {
                    try {
                        // pbHpProgress is null after unbind, so a progress callback that arrives
                        // after onDestroyView skips this branch.
                        if (null != pbHpProgress) {
                            pbHpProgress.setVisibility(ProgressBar.GONE);
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    try {
                        if (pbHpProgress.getVisibility() == ProgressBar.GONE)
                            pbHpProgress.setVisibility(ProgressBar.VISIBLE);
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
        // Exposes the WebAppBridge methods to page JavaScript as window.QC; only methods marked
        // @JavascriptInterface can be called.
        webHpView.addJavascriptInterface(new WebAppBridge(), "QC");
        // Each scroll report passes its vertical offset to setRefreshEnabled.
        webHpView.setOnScrollListener(scrollY -> setRefreshEnabled(scrollY));
        loadOrderUrl();
    }


    public void loadOrderUrl() {
        redirectIfOffline();
        webHpView.loadUrl(orderUrl);
    }

    /**
     * Rebuilds orderUrl from the current stored base URL, so a changed base URL or session is
     * picked up, then issues a javascript: URL that calls window.location.reload so the page
     * reloads after the new URL is requested.
     */
    public void reloadOrderPage() {
        redirectIfOffline();
        String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        orderUrl = baseUrl + "hiprestamosnewapp.html#/order";
        orderUrl = UserSessionUtils.buildUrlWithSession(getActivity(), orderUrl);
        webHpView.loadUrl(orderUrl);
        String jsReload = "javascript:window.location.reload( true )";
        webHpView.loadUrl(jsReload);
    }

    /**
     * Reloads the current page without rebuilding orderUrl; the null check covers calls made
     * before onCreateView or after unbind.
     */
    public void reloadPage() {
        if (webHpView != null) {
            webHpView.reload();
        }
    }

    /**
     * path is appended directly to the base URL, so it must be relative; for example
     * "hiprestamosnewapp.html#/order" gives the same URL that initWebView builds.
     */
    public void loadPathAndReload(String path) {
        redirectIfOffline();
        String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        orderUrl = baseUrl + path;
        orderUrl = UserSessionUtils.buildUrlWithSession(getActivity(), orderUrl);
        webHpView.loadUrl(orderUrl);

        String jsReload = "javascript:window.location.reload( true )";
        webHpView.loadUrl(jsReload);
    }

    /**
     * Does the same as loadPathAndReload but without the forced JavaScript reload.
     */
    public void loadPath(String path) {
        redirectIfOffline();
        String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
        orderUrl = baseUrl + path;
        orderUrl = UserSessionUtils.buildUrlWithSession(getActivity(), orderUrl);
        webHpView.loadUrl(orderUrl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If an earlier rootView is still attached to a parent, it is detached first; a new view
        // is always inflated after that.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.hi_fragment_order, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initWebView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they stay null until the next onCreateView binds them
        // again.
        unbinder.unbind();
    }

    /**
     * When offline, opens the no-network screen with noNetworkRequestCode; when online, reloads
     * the current page, and the spinner stops once onProgressChanged reaches 100.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkConnected(getActivity()))
            ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.noNetworkRequestCode);
        else
            webHpView.reload();
    }

    /**
     * An inner class so that its methods can reach the fragment's activity, orderUrl and
     * webHpView. Most of its methods either open HpWebActivity with a URL extra, or set a flag in
     * preferences and open HpTheMainActivity.
     */
    public class WebAppBridge {

        @JavascriptInterface
        public void goPage(String url) {

            Bundle bundle = new Bundle();
            bundle.putString(ExtraKeys.urlKey, url);
            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
        }

        @JavascriptInterface
        public void refreshURL(String refreshUrl) {
            String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            // Unlike loadPath, no session data is added here; loadOrderUrl still runs the offline
            // check before loading.
            orderUrl = baseUrl + refreshUrl;
            // Bridge calls arrive on a background thread; the WebView is loaded on its own.
            webHpView.post(() -> loadOrderUrl());
        }

        @JavascriptInterface
        public void backCenter() {
        }

        @JavascriptInterface
        public void backLoan() {

        }

        /**
         * Sets orderFlagKey before opening HpTheMainActivity; waitBack, detailBack and goOrder run
         * the same two steps.
         */
        @JavascriptInterface
        public void backOrder() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.orderFlagKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void goHome() {
            // Same as backOrder, except that it sets homeFlagKey instead of orderFlagKey.
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.homeFlagKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void goLogin() {
            // Storing an empty string under userInfoKey clears the saved user info before the main
            // activity opens.
            PrefsUtils.putString(getActivity(), StorageKeys.userInfoKey, "");
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void waitBack() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.orderFlagKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void detailBack() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.orderFlagKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }


        @JavascriptInterface
        public void goOrder() {
            PrefsUtils.putBoolean(getActivity(), ExtraKeys.orderFlagKey, true);
            ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
        }

        @JavascriptInterface
        public void goDetail(String details) {

            // details is a path relative to the stored base URL, and no session data or token is
            // added to it.
            Bundle bundle = new Bundle();
            String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            String detailUrl = baseUrl + details;
            bundle.putString(ExtraKeys.urlKey, detailUrl);
            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
        }

        @JavascriptInterface
        public void googlePlay() {
            AppLauncher.openGooglePlay(getActivity());
        }

        @JavascriptInterface
        public void goBorrow() {
            // When offline, opens the no-network screen with borrowRequestCode; otherwise it does
            // the same as goHome.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ActivityUtils.startActivityForResult(getActivity(), HpNoNetWorkActivity.class, null, false, ExtraKeys.borrowRequestCode);
            } else {
                PrefsUtils.putBoolean(getActivity(), ExtraKeys.homeFlagKey, true);
                ActivityUtils.startActivity(getActivity(), HpTheMainActivity.class, null, false);
            }
        }

        @JavascriptInterface
        public void goBack() {

        }

        @JavascriptInterface
        public void goApp(String packageName) {
            // Looks for an exact package match in the installed-app list; a null or empty list
            // counts as not installed. A match opens that package, and no match opens the package
            // com.android.vending.
            boolean appInstalled = false;

            List<HpAppInfo> appList = DeviceInfo.getInstalledApps(getActivity());
            if (appList != null && appList.size() > 0) {
                for (HpAppInfo info : appList) {
                    if (info.appPackage.equals(packageName)) {
                        appInstalled = true;
                        break;
                    }
                }
            }

            if (appInstalled) {
                AppLauncher.openApp(getActivity(), packageName);
            } else {
                AppLauncher.openApp(getActivity(), "com.android.vending");
            }
        }

        @JavascriptInterface
        public void firebasePoint(String name, String params) {

            // Every event gets source=WebView. If params is not empty, it is parsed as JSON and
            // each entry is added as a string; for example, name "tap" with params {"btn":"pay"}
            // logs "tap" with source=WebView and btn=pay. The application context is used for the
            // analytics instance.
            Bundle bundle = new Bundle();
            bundle.putString("source", "WebView");
            if (!TextUtils.isEmpty(params)) {
                Map<String, Object> map = JsonUtil.parseToMap(params);
                Set<Map.Entry<String, Object>> entries = map.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            FirebaseAnalytics.getInstance(HpApplication.getInstance().getApplicationContext()).logEvent(name, bundle);
        }

        @JavascriptInterface
        public void goHistory(String appId) {
            Log.e("OrderOkHttp", "goHistory");
            String token = UserSessionUtils.getTokenForApp(getActivity(), appId);
            String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            String path = "hiprestamosnewapp.html#/order/history";
            Bundle bundle = new Bundle();
            // For appId "MEXICAAC" session data is added through buildUrlWithSession; for any
            // other appId, a token for that app and the appId are added as query parameters, for
            // example appId "A" gives base +
            // "hiprestamosnewapp.html#/order/history?token=<token>&appId=A".
            if ("MEXICAAC".equals(appId)) {
                bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithSession(getActivity(), baseUrl + path));
            } else {
                bundle.putString(ExtraKeys.urlKey, baseUrl + path + "?token=" + token + "&appId=" + appId);
            }
            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
        }

        @JavascriptInterface
        public void goHistoryDetails(String appId, String orderId) {
            Log.e("OrderOkHttp", "goHistoryDetails");
            String token = UserSessionUtils.getTokenForApp(getActivity(), appId);
            String baseUrl = PrefsUtils.getString(getActivity(), StorageKeys.hUrlKey);
            // Uses the same branching as goHistory, with orderId as the last path segment; orderId
            // "42" gives ".../order/history/details/42".
            String path = "hiprestamosnewapp.html#/order/history/details/" + orderId;
            Bundle bundle = new Bundle();
            if ("MEXICAAC".equals(appId)) {
                bundle.putString(ExtraKeys.urlKey, UserSessionUtils.buildUrlWithSession(getActivity(), baseUrl + path));
            } else {
                bundle.putString(ExtraKeys.urlKey, baseUrl + path + "?token=" + token + "&appId=" + appId);
            }
            ActivityUtils.startActivity(getActivity(), HpWebActivity.class, bundle, false);
        }

    }
}
