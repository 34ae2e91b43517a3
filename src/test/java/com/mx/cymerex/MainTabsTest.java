/*
 * Drives the logged-in main screen under Robolectric against the test backend and checks five
 * areas: the two web tabs' URLs, script bridges and pull-to-refresh, the profile tab's data and
 * auto-loan switch, the account menu's rows, and logout through settings. Each test logs in, then
 * builds HpTheMainActivity with setup(). Most tests then wait in webBase for the web base URL the
 * screen fetches and stores, and build their expected page URLs from it. Robolectric records
 * starts without launching them, so the tests build each started screen from the recorded intent.
 * Results go back by hand through receiveResult, as in openMenu, refreshOfflineThenRetry and the
 * logout test.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mx.cymerex.activity.HpDeviceInfoActivity;
import com.mx.cymerex.activity.HpInputSmsCodeActivity;
import com.mx.cymerex.activity.HpLoginGoActivity;
import com.mx.cymerex.activity.HpMeActivity;
import com.mx.cymerex.activity.HpMineActivity;
import com.mx.cymerex.activity.HpNoNetWorkActivity;
import com.mx.cymerex.activity.HpSetingActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.fragment.HpActiveFragment;
import com.mx.cymerex.fragment.HpMineFragment;
import com.mx.cymerex.fragment.HpOrderFragment;
import com.mx.cymerex.weight.dialog.HpAfterLoanDialog;
import com.mx.cymerex.weight.webview.HpMyWebView;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: the orders and promotions web tabs, the profile tab, the account menu, settings and logout. */
public class MainTabsTest extends LoggedInTestBase {
    /**
     * Expected value of the appVersion query parameter that some profile and menu pages append; a
     * build reporting another version fails those URL asserts.
     */
    private static final String VERSION_TAG = "CymeRex_1.0.0_200111_GA";

    @Test
    public void webTabsLoadSessionPagesRefreshAtTopAndReloadAfterOffline() throws Exception {
        // Every later expectation uses the token field that logIn fills.
        logIn();
        ActivityController<HpTheMainActivity> main = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        String base = webBase();
        // The stored web base is the backend's base URL plus "h5/", so each expected page URL is
        // base + page file + "#/" route.
        assertEquals(backend.baseUrl() + "h5/", base);
        tap(main.get(), R.id.main_tab_order);
        HpMyWebView orders = main.get().findViewById(R.id.web_hpView);
        // The orders route carries the session token and the fixed appId MEXICAAC as query
        // parameters.
        assertEquals(base + "hiprestamosnewapp.html#/order?token=" + token + "&appId=MEXICAAC", shadowOf(orders).getLastLoadedUrl());
        SwipeRefreshLayout pull = main.get().findViewById(R.id.swipe_layout);
        // With the page scrolled down (scrollY 400), pull-to-refresh is turned off so a downward
        // swipe scrolls the page; at scrollY 0 it is turned on again.
        orders.scrollTo(0, 400);
        assertFalse(pull.isEnabled());
        orders.scrollTo(0, 0);
        assertTrue(pull.isEnabled());

        // The page's JavaScript bridge is registered under the name "QC"; the test calls its
        // methods directly, as a page script would.
        HpOrderFragment.WebAppBridge qc = (HpOrderFragment.WebAppBridge) shadowOf(orders).getJavascriptInterface("QC");
        // goPage passes an absolute URL unchanged into HpWebActivity's "url" extra, while
        // goHistoryDetails below builds a URL from the base, the order id and the session.
        qc.goPage("https://pagos.example/spei");
        assertEquals("https://pagos.example/spei", started(main.get(), HpWebActivity.class).getStringExtra("url"));
        qc.goHistoryDetails("MEXICAAC", "O77");
        assertEquals(base + "hiprestamosnewapp.html#/order/history/details/O77?token=" + token + "&appId=MEXICAAC",
                started(main.get(), HpWebActivity.class).getStringExtra("url"));
        // refreshURL takes a path relative to the base, and its load runs through the main looper,
        // so the looper is idled before the URL is checked.
        qc.refreshURL("hiprestamosnewapp.html#/order/history");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "hiprestamosnewapp.html#/order/history", shadowOf(orders).getLastLoadedUrl());
        // Online, a refresh reloads the current page with reload() instead of loading a URL, so
        // the reload count goes to 1.
        fragment(main, HpOrderFragment.class).onRefresh();
        assertEquals(1, shadowOf(orders).getReloadInvocations());
        // After the offline detour and retry, the tab reloads by loading a javascript: URL that
        // calls window.location.reload(true), not by a second reload() call.
        refreshOfflineThenRetry(main, fragment(main, HpOrderFragment.class)::onRefresh);
        assertEquals("javascript:window.location.reload( true )", shadowOf(orders).getLastLoadedUrl());

        tap(main.get(), R.id.main_tab_active);
        HpMyWebView promotions = main.get().findViewById(R.id.web_hp_view);
        assertEquals(base + "hiprestamosnewapp.html#/promocion?token=" + token + "&appId=MEXICAAC", shadowOf(promotions).getLastLoadedUrl());
        ((HpActiveFragment.JsBridge) shadowOf(promotions).getJavascriptInterface("QC")).goDetail("hiprestamosnewapp.html#/promocion/1");
        assertEquals(base + "hiprestamosnewapp.html#/promocion/1", started(main.get(), HpWebActivity.class).getStringExtra("url"));
        refreshOfflineThenRetry(main, fragment(main, HpActiveFragment.class)::onRefresh);
        assertEquals("javascript:window.location.reload( true )", shadowOf(promotions).getLastLoadedUrl());
        // a link off the app's host leaves the bridged page for the web screen
        WebViewClient client = shadowOf(promotions).getWebViewClient();
        // shouldOverrideUrlLoading returns false for a URL under the base, so the tab's web view
        // keeps it. It returns true for any other host and opens that URL in HpWebActivity.
        assertFalse(client.shouldOverrideUrlLoading(promotions, base + "hiprestamosnewapp.html#/promocion/2"));
        assertTrue(client.shouldOverrideUrlLoading(promotions, "https://otro.example/"));
        assertEquals("https://otro.example/", started(main.get(), HpWebActivity.class).getStringExtra("url"));

        // both web tabs build their views again once detached
        for (Fragment tab : new Fragment[]{fragment(main, HpOrderFragment.class), fragment(main, HpActiveFragment.class)}) {
            // commitNow runs the detach and attach synchronously, so the fragment's view has
            // already been torn down and rebuilt when the next line checks it.
            main.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            main.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            assertTrue(tab.getView().isAttachedToWindow());
        }
    }

    @Test
    public void pageBridgeFlagsSwitchTabsAndGoLoginLogsOut() throws Exception {
        // The bridge methods switch tabs by starting the main screen again; deliver pushes each
        // such start into the running activity before the selected tab is read.
        logIn();
        ActivityController<HpTheMainActivity> main = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        webBase();
        tap(main.get(), R.id.main_tab_active);
        // The promotions tab exposes a different bridge class than the orders tab, under the same
        // "QC" name.
        HpActiveFragment.JsBridge promotions = (HpActiveFragment.JsBridge) shadowOf((HpMyWebView) main.get().findViewById(R.id.web_hp_view)).getJavascriptInterface("QC");
        promotions.goOrder();
        assertTab(deliver(main), R.id.main_tab_order);
        HpOrderFragment.WebAppBridge orders = (HpOrderFragment.WebAppBridge) shadowOf((HpMyWebView) main.get().findViewById(R.id.web_hpView)).getJavascriptInterface("QC");
        orders.goHome();
        assertTab(deliver(main), R.id.main_tab_home);
        // waitBack brings the orders tab back after goHome moved to home.
        orders.waitBack();
        assertTab(deliver(main), R.id.main_tab_order);
        promotions.goBorrow();
        assertTab(deliver(main), R.id.main_tab_home);

        // goApp opens an installed package through its launcher activity, so the test registers a
        // package with a MAIN/LAUNCHER filter that the package manager can resolve.
        ComponentName partner = new ComponentName("mx.socio.app", "mx.socio.app.Inicio");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(partner, launcher);
        promotions.goApp("mx.socio.app");
        assertEquals(partner, shadowOf(main.get()).getNextStartedActivity().getComponent());
        // For a package with no launcher entry, goApp instead opens a market: URI.
        orders.goApp("mx.no.instalada");
        assertEquals("market", shadowOf(main.get()).getNextStartedActivity().getData().getScheme());

        // goLogin empties the stored user info and brings the main screen back in the logged-out
        // state.
        orders.goLogin();
        assertEquals("", PrefsUtils.getString(app, StorageKeys.userInfoKey));
        assertLoggedOut(deliver(main));
    }

    @Test
    public void profileShowsUserSwitchesAutoLoanAndPicksOrderToPay() throws Exception {
        // This setup leaves two orders, one repaid, so the summary reads "2 pedido / 1 pagado" and
        // the pay picker lists only the unpaid order.
        logIn();
        completeDocuments();
        repay(borrow());
        String unpaid = borrow().get("orderId").getAsString();
        ActivityController<HpTheMainActivity> main = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        Activity screen = main.get();
        tap(screen, R.id.main_tab_mine);
        // Profile data arrives asynchronously from personalCenter/me, so the test waits for the
        // phone number before reading the other fields.
        waitFor(() -> phone.equals(text(screen, R.id.tv_hp_phone)));
        assertEquals("2 pedido / 1 pagado", text(screen, R.id.tv_is_rs_text));
        assertTrue(text(screen, R.id.tv_balance).startsWith("$"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_invite_item).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_auto_loan_item).getVisibility());

        Switch autoLoan = screen.findViewById(R.id.switch_loan);
        assertFalse(autoLoan.isChecked());
        // Turning the switch on sends the update at once, which sets the backend's autoLoanStatus
        // to "Y" and shows a success toast. Turning it off opens HpAfterLoanDialog and changes
        // nothing until R.id.colse_ads in that dialog is tapped.
        tap(autoLoan);
        waitFor(() -> "Y".equals(me("autoLoanStatus")));
        waitFor(() -> app.getString(R.string.hp_set_auto_load_success).equals(ShadowToast.getTextOfLatestToast()));
        tap(autoLoan);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof HpAfterLoanDialog);
        assertEquals("Y", me("autoLoanStatus"));
        tap(ask, R.id.colse_ads);
        waitFor(() -> "N".equals(me("autoLoanStatus")));
        assertFalse(autoLoan.isChecked());

        // replies that arrive after the profile's view is gone
        ActivityController<HpTheMainActivity> left = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        tap(left.get(), R.id.main_tab_mine);
        waitFor(() -> phone.equals(text(left.get(), R.id.tv_hp_phone)));
        // The count of personalCenter/me reads so far lets the later wait see that the refresh's
        // read reached the backend.
        int reads = backend.received("app/v1/personalCenter/me").size();
        synchronized (backend) {   // the replies wait until the screen is gone
            // The switch tap and the refresh both send their requests inside the block, and the
            // activity is destroyed before their replies can be delivered.
            tap(left.get().findViewById(R.id.switch_loan));
            fragment(left, HpMineFragment.class).onRefresh();
            left.pause().stop().destroy();
        }
        // The test passes only if the late replies cause no failure and both requests were
        // handled: a new me read, plus the switch's "Y".
        waitFor(() -> backend.received("app/v1/personalCenter/me").size() > reads && "Y".equals(me("autoLoanStatus")));

        // Profile rows build URLs from the stored hUrlKey base with a different page file than the
        // tabs; the accept row appends appVersion and the order row does not.
        tap(screen, R.id.rl_accept_item);
        String accept = started(screen, HpWebActivity.class).getStringExtra("url");
        String base = PrefsUtils.getString(app, StorageKeys.hUrlKey);
        assertTrue(base.startsWith(backend.baseUrl()));
        assertEquals(base + "demolendernewapp.html#/user/accept?token=" + token + "&appId=MEXICAAC&appVersion=" + VERSION_TAG, accept);
        tap(screen, R.id.rl_mine_order_item);
        assertEquals(base + "demolendernewapp.html#/user/balance?token=" + token + "&appId=MEXICAAC",
                started(screen, HpWebActivity.class).getStringExtra("url"));
        // The balance row opens a dialog instead of a web page.
        tap(screen, R.id.rl_balance_item);
        assertEquals("Retirar el Balance", text(ShadowDialog.getLatestDialog(), R.id.tv_title));

        // The picker's list is fetched from the backend, so the test waits for the dialog title
        // before using the list.
        tap(screen, R.id.rl_my_loan_order_item);
        waitFor(() -> "Seleccionar su pedido a pagar".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The RecyclerView needs a layout pass before it has any child views for getChildAt(0) to
        // return.
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Picking the one unpaid order opens its details with referrer=mas and closes the picker.
        tap(list.getChildAt(0));
        assertEquals(base + "demolendernewapp.html#/order/history/details/" + unpaid + "?token=" + token + "&appId=MEXICAAC&referrer=mas",
                started(screen, HpWebActivity.class).getStringExtra("url"));
        assertFalse(picker.isShowing());
    }

    @Test
    public void accountMenuRowsReachTheirScreens() throws Exception {
        logIn();
        completeDocuments();
        ActivityController<HpTheMainActivity> main = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        String base = webBase();
        // openMenu returns the intent the main screen recorded, and the menu is built from it
        // because Robolectric does not launch it.
        Activity menu = Robolectric.buildActivity(HpMineActivity.class, openMenu(main.get()).intent).setup().get();
        waitFor(() -> phone.equals(text(menu, R.id.tv_hp_phone)));

        tap(menu, R.id.ll_hp_policy);
        Intent privacy = started(menu, HpWebActivity.class);
        // The privacy URL is absolute rather than built on the web base, and the start also
        // carries a "quick" extra.
        assertEquals("https://www.lender.example/legal/privacidad.html", privacy.getStringExtra("url"));
        assertEquals("123", privacy.getStringExtra("quick"));
        tap(menu, R.id.tvHpInfo);
        assertEquals(base + "lendernewapp.html#/charge/cardlist?token=" + token + "&appId=MEXICAAC&appVersion=" + VERSION_TAG,
                started(menu, HpWebActivity.class).getStringExtra("url"));
        String customer = base + "lendernewapp.html#/user/customer?token=" + token + "&appId=MEXICAAC&appVersion=" + VERSION_TAG;
        // The customer row adds first=0 on its first tap and first=1 on the next tap from the same
        // menu.
        tap(menu, R.id.ll_hp_customer);
        assertEquals(customer + "&first=0", started(menu, HpWebActivity.class).getStringExtra("url"));
        tap(menu, R.id.ll_hp_customer);
        assertEquals(customer + "&first=1", started(menu, HpWebActivity.class).getStringExtra("url"));

        tap(menu, R.id.ll_hp_myAccount);
        // follow opens the screen the menu just started; the account's name arrives
        // asynchronously, so the test waits for it.
        Activity account = follow(menu, HpMeActivity.class);
        assertEquals(phone, text(account, R.id.tv_hp_phone));
        waitFor(() -> "Juan Pérez López".equals(text(account, R.id.tv_hp_name)));
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_hp_content).getVisibility());

        tap(menu, R.id.llHpDevice);
        Activity device = follow(menu, HpDeviceInfoActivity.class);
        // The device screen shows Build.MODEL, the version prefixed with "R", the package id and
        // the store name.
        assertEquals(Build.MODEL, text(device, R.id.tv_hp_phone_model));
        assertEquals("R1.0.0", text(device, R.id.tv_hp_app_version));
        assertEquals("com.mx.cymerex", text(device, R.id.tv_hp_app_id));
        assertEquals("Google Play Store", text(device, R.id.tv_hp_app_market_id));

        tap(menu, R.id.ll_hp_pwd);
        // Password change reuses the SMS code screen, told apart by from="updatePwd" and carrying
        // the logged-in phone.
        Intent password = started(menu, HpInputSmsCodeActivity.class);
        assertEquals(phone, password.getStringExtra("phone"));
        assertEquals("updatePwd", password.getStringExtra("from"));
        tap(menu, R.id.ll_hp_set);
        IntentForResult settings = nextStart(menu);
        assertEquals(HpSetingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is started for result with request code 5, the same code the main screen uses
        // for the menu.
        assertEquals(5, settings.requestCode);
        tap(menu, R.id.iv_trans_back);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndMainScreenShowsLoggedOut() throws Exception {
        logIn();
        ActivityController<HpTheMainActivity> main = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        webBase();
        IntentForResult toMenu = openMenu(main.get());
        Activity menu = Robolectric.buildActivity(HpMineActivity.class, toMenu.intent).setup().get();
        tap(menu, R.id.ll_hp_set);
        IntentForResult toSettings = nextStart(menu);
        Activity settings = Robolectric.buildActivity(HpSetingActivity.class, toSettings.intent).setup().get();
        assertEquals("Su versión de la aplicación es V1.0.0", text(settings, R.id.tv_hp_version));
        tap(settings, R.id.ll_hp_logout);
        // Tapping R.id.tv_close in the dialog that the logout row opens carries on with logout.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_close));
        waitFor(settings::isFinishing);
        // Logout finishes settings with RESULT_OK and empties the stored user info.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("", PrefsUtils.getString(app, StorageKeys.userInfoKey));
        // The old token no longer works on the server: a direct post with it gets code 401401.
        assertEquals("401401", post(token, "app/v1/personalCenter/me").get("code").getAsString());

        // The menu finishes when it receives settings' RESULT_OK, and its own result code is then
        // handed to the main screen, which shows the logged-out state.
        shadowOf(menu).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
        shadowOf(main.get()).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), null);
        assertLoggedOut(main.get());
    }

    /** The web base the main screen asks the backend for as it starts, once it has stored it (hUrlKey). */
    private String webBase() {
        // An empty hUrlKey means the base has not been fetched yet, so the helper polls until the
        // key holds a value.
        waitFor(() -> !PrefsUtils.getString(app, StorageKeys.hUrlKey).isEmpty());
        return PrefsUtils.getString(app, StorageKeys.hUrlKey);
    }

    /** Profile tab → settings row: the account menu, started for result 5 through the main screen. */
    private static IntentForResult openMenu(Activity main) {
        // The settings row lives in the profile tab, so that tab has to be selected first.
        tap(main, R.id.main_tab_mine);
        tap(main, R.id.rl_setting_item);
        IntentForResult start = nextStart(main);
        assertEquals(HpMineActivity.class.getName(), start.intent.getComponent().getClassName());
        assertEquals(5, start.requestCode);
        return start;
    }

    /** No network on pull-to-refresh: the no-network screen; its retry, once online, returns and the tab reloads. */
    private void refreshOfflineThenRetry(ActivityController<HpTheMainActivity> main, Runnable pull) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network info is kept so that it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats a refresh as offline and starts the no-network
        // screen for result.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull.run();
        IntentForResult offline = nextStart(main.get());
        assertEquals(HpNoNetWorkActivity.class.getName(), offline.intent.getComponent().getClassName());
        Activity noNetwork = Robolectric.buildActivity(HpNoNetWorkActivity.class, offline.intent).setup().get();
        // Connectivity comes back before the retry, so the retry finishes the screen instead of
        // staying offline.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(noNetwork, R.id.tv_retry);
        assertTrue(noNetwork.isFinishing());
        // Passing the no-network screen's result back to the main screen is what triggers the tab
        // reload that the caller checks.
        shadowOf(main.get()).receiveResult(offline.intent, shadowOf(noNetwork).getResultCode(), null);
    }

    /** The main screen is singleTask: a start from a page reaches the running one (pause, new intent, resume). */
    private static HpTheMainActivity deliver(ActivityController<HpTheMainActivity> main) {
        // started fails unless the last start was HpTheMainActivity; pause, new intent and resume
        // then mirror a singleTask delivery.
        return main.pause().newIntent(started(main.get(), HpTheMainActivity.class)).resume().get();
    }

    private static void assertTab(Activity main, int tabId) {
        assertTrue(main.findViewById(tabId).isSelected());
    }

    /** Home tab chosen, the orders page no longer carries a session, and the documents row asks to log in. */
    private void assertLoggedOut(Activity main) {
        assertTab(main, R.id.main_tab_home);
        tap(main, R.id.main_tab_order);
        // A logged-out orders URL has no "token=" parameter.
        assertFalse(shadowOf((HpMyWebView) main.findViewById(R.id.web_hpView)).getLastLoadedUrl().contains("token="));
        tap(main, R.id.main_tab_home);
        tap(main, R.id.tv_home_message);
        // started asserts that the home message started the login screen.
        started(main, HpLoginGoActivity.class);
    }

    private static <T extends Fragment> T fragment(ActivityController<HpTheMainActivity> main, Class<T> type) {
        // Searches only the activity's own fragment list and returns the first instance of the
        // type; a missing tab fails as an AssertionError.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
