/*
 * Checks how the one main screen picks its tab when other screens start it again. Each flag is a
 * boolean in preferences, set before a new intent reaches the same activity, and the screen must
 * both switch tab and clear the flag. The setup logs in and builds the screen once per test,
 * waiting for home's product list. startedAgainWith sets flags, redelivers an intent through
 * pause, newIntent and resume, and then checks each flag was cleared. showing requires both the
 * tab's selected state and its fragment's visibility. A second test cuts the network and expects
 * the orders tab to open the no-network screen.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.mx.cymerex.activity.HpNoNetWorkActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The main screen's tabs: the flags other screens leave, the orders tab offline. */
public class MainScreenTest extends LoggedInTestBase {
    private ActivityController<HpTheMainActivity> controller;
    private HpTheMainActivity main;

    @Before
    public void openMainLoggedIn() {
        logIn();
        controller = Robolectric.buildActivity(HpTheMainActivity.class).setup();
        main = controller.get();
        // home loads the product list for the session
        waitFor(() -> main.findViewById(R.id.rv_home_product).getVisibility() == View.VISIBLE);
    }

    private boolean showing(int tab, String tag) {
        // Both must hold; findFragmentByTag returns null for a tag never added, and the chained
        // call would then throw.
        return main.findViewById(tab).isSelected() && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    /** Another screen starts the main screen again (singleTask: the same instance gets the intent). */
    private void startedAgainWith(String... flags) {
        for (String flag : flags) {
            PrefsUtils.putBoolean(app, flag, true);
        }
        // Pausing before newIntent and resuming after mirrors how a running activity receives a
        // new intent.
        controller.pause().newIntent(new Intent(app, HpTheMainActivity.class)).resume();
        for (String flag : flags) {
            assertFalse(flag, PrefsUtils.getBoolean(app, flag, false));
        }
    }

    @Test
    public void flagsSwitchTabsAndAreCleared() throws Exception {
        startedAgainWith(ExtraKeys.orderFlagKey);
        assertTrue(showing(R.id.main_tab_order, StorageKeys.orderIndexKey));
        // The orders page's "go home" leaves its flag in the preferences and starts the main screen.
        Object page = shadowOf(main.<WebView>findViewById(R.id.web_hpView)).getJavascriptInterface("QC");
        // The web view's object registered as QC is the bridge the orders page's script uses;
        // goHome is reached by reflection to call it as that script would.
        Method goHome = page.getClass().getMethod("goHome");
        goHome.setAccessible(true);
        goHome.invoke(page);
        // The intent goHome started is delivered back to the same controller.
        controller.pause().newIntent(shadowOf(main).getNextStartedActivity()).resume();
        assertTrue(showing(R.id.main_tab_home, StorageKeys.homeIndexKey));
        // With both the orders and home flags set, orders wins, and both are cleared.
        startedAgainWith(ExtraKeys.goOrderKey, ExtraKeys.homeFlagKey);   // orders wins, both are spent
        assertTrue(showing(R.id.main_tab_order, StorageKeys.orderIndexKey));
        // With no flag set, the screen keeps the tab it had.
        startedAgainWith();
        assertTrue(showing(R.id.main_tab_order, StorageKeys.orderIndexKey));
        startedAgainWith(ExtraKeys.JUMP_MAIN);
        assertTrue(showing(R.id.main_tab_home, StorageKeys.homeIndexKey));
    }

    @Test
    public void ordersTabOpenedOfflineAsksForTheNetwork() {
        // With no active network reported, the orders tab opens the no-network screen instead of
        // loading.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(main, R.id.main_tab_order);
        started(main, HpNoNetWorkActivity.class);
    }
}
