/*
 * Covers a device's first launches without signing in: the consent screen's policy link and agree
 * flow, an offline launch routed through the no-network screen, and the install referrer report.
 * Permission results are fed to the consent screen by hand with request code 1, so each grant or
 * denial is set explicitly. The referrer test gives itself its own Android id, so only reports
 * from its own launches are counted.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mx.cymerex.activity.HpIntimityActivity;
import com.mx.cymerex.activity.HpLaunchActivity;
import com.mx.cymerex.activity.HpNoNetWorkActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.activity.HpWebActivity;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** First launch: consent and permissions, the policy link, no network, the install referrer and the device id. */
public class FirstLaunchTest extends AppTestBase {
    private static final int DENIED = PackageManager.PERMISSION_DENIED, GRANTED = PackageManager.PERMISSION_GRANTED;

    @Test
    public void consentAsksForPermissionsOffersSettingsWhenDeniedAndStoresAgreementWhenGranted() throws Exception {
        Activity consent = follow(launch());
        TextView notice = consent.findViewById(R.id.tv_hp_pri_agree_text);
        Spanned text = (Spanned) notice.getText();
        // The first clickable span in the agreement text must cover exactly the policy title, and
        // clicking it opens the web screen on the policy page.
        ClickableSpan policy = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Política de Privacidad", text.subSequence(text.getSpanStart(policy), text.getSpanEnd(policy)).toString());
        policy.onClick(notice);
        Activity web = follow(consent, HpWebActivity.class);
        assertEquals("https://www.loan-portal.example/docs/privacidad.html",
                shadowOf((WebView) web.findViewById(R.id.web_wv_content)).getLastLoadedUrl());

        View agree = consent.findViewById(R.id.tv_hp_intimity_agree);
        // Agree stays disabled until the agreement row is tapped.
        assertFalse(agree.isEnabled());
        tap(consent, R.id.ll_hp_pri_agree);
        assertTrue(agree.isEnabled());
        String[] asked = agreeInDisclosure(consent);
        assertArrayEquals(new String[] {Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE}, asked);
        // Denying both permissions opens a dialog whose left button sends the user to this app's
        // details settings. The screen stays open and no agreement is stored.
        consent.onRequestPermissionsResult(1, asked, new int[] {DENIED, DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("Pedir permiso", text(settings, R.id.tv_dg_title));
        tap(settings, R.id.tv_dg_left);
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertFalse(consent.isFinishing());
        assertFalse(PrefsUtils.getBoolean(app, StorageKeys.agreeKey, false));

        // granted in settings meanwhile: only the rest is asked for
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        asked = agreeInDisclosure(consent);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked);
        shadowOf(app).grantPermissions(asked);
        consent.onRequestPermissionsResult(1, asked, new int[] {GRANTED});
        // Agreement is stored only once every asked permission is granted. The consent screen then
        // finishes and opens main.
        assertTrue(PrefsUtils.getBoolean(app, StorageKeys.agreeKey, false));
        assertTrue(consent.isFinishing());
        assertEquals(HpTheMainActivity.class, follow(consent).getClass());
    }

    @Test
    public void offlineLaunchWaitsOnNoNetworkScreenAndRetryOnlineCarriesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real online state so it can be restored for the second retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        // The request is peeked before follow() so its request code can still be checked
        // afterwards.
        ShadowActivity.IntentForResult started = shadowOf(splash).peekNextStartedActivityForResult();
        Activity noNetwork = follow(splash, HpNoNetWorkActivity.class);
        assertEquals(18, started.requestCode);

        tap(noNetwork, R.id.tv_retry);
        // Retrying while still offline only shows a toast, and the screen neither closes nor
        // starts anything.
        assertEquals(app.getString(R.string.no_network_still_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(noNetwork.isFinishing());
        assertNull(shadowOf(noNetwork).peekNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(noNetwork, R.id.tv_retry);
        assertTrue(noNetwork.isFinishing());
        // Back online, retry finishes with RESULT_OK, and the relaunched splash goes on to
        // consent.
        assertEquals(Activity.RESULT_OK, shadowOf(noNetwork).getResultCode());
        started(follow(noNetwork, HpLaunchActivity.class), HpIntimityActivity.class);
    }

    @Test
    public void referrerIsSentOnceUnderTheAndroidIdAndNotAgainAfterSuccess() throws Exception {
        // a device id of this test's own, so reports from other tests' launches don't count here;
        // the advertising id can't be had under Robolectric, so the deviceId header falls back to it
        String androidId = "f1e2d3c4b5a69788";
        // The id is written to both the Secure and System tables, so it is picked up whichever
        // table the lookup uses.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        List<String> before = backend.referrerReports(androidId);
        nextStarted(launch());
        // Reporting is asynchronous, so this waits until the success flag is stored before
        // counting reports.
        waitFor(() -> PrefsUtils.getBoolean(app, StorageKeys.referrerSuccessKey, false));
        List<String> reports = backend.referrerReports(androidId);
        assertEquals(before.size() + 1, reports.size());
        // no Play store here: the client reports FEATURE_NOT_SUPPORTED and the empty referrer goes with that code
        assertEquals("|2", reports.get(reports.size() - 1));
        assertTrue(app.getSharedPreferences("xjself_prefs", Context.MODE_PRIVATE).contains(StorageKeys.referrerKey));

        // After a stored success, a new launch sends no report and leaves the saved referrer as
        // set here.
        PrefsUtils.putString(app, StorageKeys.referrerKey, "utm_source=login");
        nextStarted(launch());
        assertEquals(reports, backend.referrerReports(androidId));
        assertEquals("utm_source=login", PrefsUtils.getString(app, StorageKeys.referrerKey));
    }

    /** Taps agree, then agree in the disclosure dialog; returns the permissions the screen asked for. */
    private static String[] agreeInDisclosure(Activity consent) {
        // The disclosure dialog must close on agree before the permissions are requested.
        tap(consent, R.id.tv_hp_intimity_agree);
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertTrue(disclosure.isShowing());
        tap(disclosure, R.id.tv_pp_agree);
        assertFalse(disclosure.isShowing());
        return shadowOf(consent).getLastRequestedPermission().requestedPermissions;
    }
}
