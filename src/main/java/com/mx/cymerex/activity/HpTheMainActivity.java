package com.mx.cymerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.mx.cymerex.constants.ExtraKeys;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.fragment.HpActiveFragment;
import com.mx.cymerex.fragment.HpHomeFragment;
import com.mx.cymerex.fragment.HpMineFragment;
import com.mx.cymerex.fragment.HpOrderFragment;
import com.mx.cymerex.network.HpRequestManager;
import com.mx.cymerex.telemetry.UserSessionUtils;
import com.mx.cymerex.weight.dialog.HpUpdateDialog;
import com.xjself.libs.utils.PrefsUtils;

/**
 * Main screen: a tab bar over the home, promotions, orders and profile fragments. Each fragment
 * is created the first time its tab is chosen and then kept (hidden, not destroyed), so its page
 * and its result launcher survive tab changes.
 * <p>
 * Other screens come back here by starting this screen again (singleTask, so the one instance is
 * reused and the screens above it close). Before that they set a preference flag or a "from"
 * extra; onResume reads and clears them each time. Screens the fragments start for result through
 * getActivity() report back in onActivityResult.
 */
public class HpTheMainActivity extends HpBaseActivity implements View.OnClickListener {

    private static final int TAB_HOME = 0;
    private static final int TAB_ACTIVE = 1;
    private static final int TAB_ORDER = 2;
    private static final int TAB_MINE = 3;

    /**
     * The fragment tags, in tab order.
     */
    private final String[] tabTags = {StorageKeys.homeIndexKey, StorageKeys.activeIndexKey,
            StorageKeys.orderIndexKey, StorageKeys.mineIndexKey};
    private TextView[] tabViews;
    private int currentTab;
    /**
     * The session as of the last onResume. A change means the user logged in or out on another
     * screen (including a web page's goLogin, which only empties the stored user info).
     */
    private boolean loggedIn;
    /**
     * True until the first onResume: a new screen's fragments load with the current session
     * already, so a "from=Login" start needs no reload then.
     */
    private boolean fresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_main_activity);
        tabViews = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_active),
                findViewById(R.id.main_tab_order), findViewById(R.id.main_tab_mine)};
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        loggedIn = UserSessionUtils.isLoggedIn();
        fresh = true;
        showTab(TAB_HOME);
        loadWebBase();
        HpRequestManager.getInstance().queryLatestVersion(this, info -> {
            // 1: an update is offered; 2: it is required (the dialog has no close then).
            if (info != null && info.data != null && (info.data.updateStatus == 1 || info.data.updateStatus == 2) && !isFinishing()) {
                new HpUpdateDialog(this, R.style.DialogStyle, info.data).show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest start's extras are read in onResume, which follows.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String from = intent.getStringExtra(ExtraKeys.fromKey);
        intent.removeExtra(ExtraKeys.fromKey);

        boolean nowLoggedIn = UserSessionUtils.isLoggedIn();
        if (loggedIn && !nowLoggedIn) {
            showLoggedOut();
        } else if (!fresh && ("Login".equals(from) || (!loggedIn && nowLoggedIn))) {
            showLoggedIn();
        }
        loggedIn = nowLoggedIn;
        fresh = false;
        // After a password change the user returns to the profile tab the account menu was
        // opened from.
        if ("updatePwd".equals(from)) {
            showTab(TAB_MINE);
        }

        // Both flags are read, and so cleared, whichever wins.
        boolean toOrders = takeFlag(ExtraKeys.goOrderKey);
        boolean toHome = takeFlag(ExtraKeys.goBorrowKey);
        if (toOrders) {
            showTabAgain(TAB_ORDER);
        } else if (toHome) {
            showTabAgain(TAB_HOME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ExtraKeys.resultCodeSuccess) {
            // HpMineActivity passes on the logout done in the settings screen.
            showLoggedOut();
        } else if (requestCode == ExtraKeys.requestCodeLoanConfirm) {
            // A page's goBorrow found the device offline; the network is back, so go borrow.
            showTab(TAB_HOME);
        } else if (requestCode == ExtraKeys.requestCodeNoNetwork || requestCode == ExtraKeys.requestCodeLogin) {
            // The shown tab could not load while offline; the network is back.
            reloadTab(currentTab);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == view) {
                // Home refreshes itself only when its view is made: chosen again, it is reloaded
                // (logged out it keeps its empty state).
                if (i == TAB_HOME && currentTab != TAB_HOME && UserSessionUtils.isLoggedIn()) {
                    showTabAgain(TAB_HOME);
                } else {
                    showTab(i);
                }
            }
        }
    }

    /**
     * Shows the tab, creating its fragment the first time, and hides the others.
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabTags.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tabTags[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_fl_content, createTab(i), tabTags[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }

    /**
     * Shows the tab; an existing one is reloaded, since what it shows (the loan, the order) may
     * have changed while it was hidden. A new one loads by itself.
     */
    private void showTabAgain(int index) {
        boolean existed = hasView(index);
        showTab(index);
        if (existed) {
            reloadTab(index);
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_ACTIVE:
                return new HpActiveFragment();
            case TAB_ORDER:
                return new HpOrderFragment();
            case TAB_MINE:
                return new HpMineFragment();
            default:
                return new HpHomeFragment();
        }
    }

    /**
     * True when the tab's fragment exists and has its views, so it can be told to reload.
     */
    private boolean hasView(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTags[index]);
        return fragment != null && fragment.getView() != null;
    }

    /**
     * Reloads the tab's content, if its fragment has been created.
     */
    private void reloadTab(int index) {
        if (!hasView(index)) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTags[index]);
        switch (index) {
            case TAB_HOME:
                ((HpHomeFragment) fragment).onRefresh();
                break;
            case TAB_ACTIVE:
                ((HpActiveFragment) fragment).reloadUrl();
                break;
            case TAB_ORDER:
                ((HpOrderFragment) fragment).reloadOrderPage();
                break;
            case TAB_MINE:
                ((HpMineFragment) fragment).loadUserInfo();
                break;
        }
    }

    /**
     * The promotions, orders and profile tabs were built for the previous session (their page
     * URLs carry its token, the profile shows its user). They are dropped and built again, for
     * the current session, when next chosen.
     */
    private void dropSessionTabs() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = TAB_ACTIVE; i <= TAB_MINE; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tabTags[i]);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
    }

    /**
     * Logged out: the home tab in its logged-out look, from which the user can log in again.
     */
    private void showLoggedOut() {
        loggedIn = false;
        dropSessionTabs();
        showTab(TAB_HOME);
        if (hasView(TAB_HOME)) {
            ((HpHomeFragment) getSupportFragmentManager().findFragmentByTag(tabTags[TAB_HOME])).showEmptyState();
        }
    }

    /**
     * Logged in: the home tab, reloaded for the new user.
     */
    private void showLoggedIn() {
        dropSessionTabs();
        showTab(TAB_HOME);
        reloadTab(TAB_HOME);
        loadWebBase();
    }

    /**
     * Asks the backend for the web tabs' base URL (a logged-in call), stores it under hUrlKey
     * and reloads the web tabs already made with it.
     */
    private void loadWebBase() {
        if (!UserSessionUtils.isLoggedIn()) {
            return;
        }
        HpRequestManager.getInstance().queryDataInfo(this, info -> {
            if (info != null && info.success && !TextUtils.isEmpty(info.data) && !isFinishing()) {
                PrefsUtils.putString(this, StorageKeys.hUrlKey, info.data);
                reloadTab(TAB_ACTIVE);
                reloadTab(TAB_ORDER);
            }
        });
    }

    /**
     * Reads a one-shot flag that another screen set before starting this one, and clears it.
     */
    private boolean takeFlag(String key) {
        boolean set = PrefsUtils.getBoolean(this, key, false);
        if (set) {
            PrefsUtils.putBoolean(this, key, false);
        }
        return set;
    }
}
