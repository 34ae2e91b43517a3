/*
 * Checks three behaviours of the signed-in app. The messaging service must post a notification on
 * the app's channel for a notification message and nothing for a data-only one, and tapping that
 * notification must open the main screen. A new messaging token must reach the backend only after
 * login. The main screen must show an update dialog whose closability follows the version
 * properties set for the test backend. The app, the backend record, logIn, waitFor, layout and tap
 * all come from LoggedInTestBase, and each test begins from its state.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.service.HpFirebaseMessagingService;
import com.mx.cymerex.weight.dialog.HpUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue 13: push notifications and the FCM token, and the update dialog. */
public class PushAndUpdateTest extends LoggedInTestBase {

    @Test
    public void notificationShowsOnAppChannelAndTapOpensMainScreen() throws Exception {
        // The service is built through Robolectric and created, so its onCreate has run before any
        // message is delivered, as on a device.
        HpFirebaseMessagingService service = Robolectric.buildService(HpFirebaseMessagingService.class).create().get();
        // What the Firebase client hands the service for a notification message: the "gcm.n.*" keys of the FCM intent.
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Recordatorio de pago");
        message.putString("gcm.n.body", "Su pago vence mañana");
        service.onMessageReceived(new RemoteMessage(message));
        // The second bundle has no gcm.n.* keys, so it is a data-only message. The single
        // notification asserted below shows that the service posts nothing visible for it.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "1234567890");
        dataOnly.putString("orderId", "O1");
        service.onMessageReceived(new RemoteMessage(dataOnly));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected after both messages: the one for the notification
        // message.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        // On Android 8 and later, a notification posted to a channel that was never registered is
        // not shown. The test therefore checks that the channel exists, not just that its id
        // matches.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Recordatorio de pago", shadowOf(notification).getContentTitle().toString());
        assertEquals("Su pago vence mañana", shadowOf(notification).getContentText().toString());

        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        // Sending the PendingIntent plays the user's tap. Robolectric records the activity start
        // instead of running it, so the next line can inspect the intent.
        tap.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HpTheMainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building the main activity from the recorded intent runs the screen that the tap would
        // open. The test then expects the home tab to be the selected one.
        Activity main = Robolectric.buildActivity(HpTheMainActivity.class, opened).setup().get();
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    @Test
    public void newTokenIsSentOnlyWhenLoggedIn() throws Exception {
        HpFirebaseMessagingService service = Robolectric.buildService(HpFirebaseMessagingService.class).create().get();
        // The nanoTime suffixes make both tokens unique, so a body that matches one of them can
        // only come from this test.
        String before = "fcm-antes-" + System.nanoTime();
        String after = "fcm-despues-" + System.nanoTime();
        // This call happens before logIn, so this token must never be uploaded.
        service.onNewToken(before);
        logIn();
        service.onNewToken(after);
        // The upload happens asynchronously, so the test polls the backend's record of token/add
        // bodies until the second token shows up.
        waitFor(() -> backend.received("app/v1/fcm/token/add").stream().anyMatch(body -> body.contains(after)));
        // The first token is checked only after the second upload has been seen, so it had at
        // least as long to arrive.
        assertFalse(backend.received("app/v1/fcm/token/add").stream().anyMatch(body -> body.contains(before)));
    }

    @Test
    public void mainScreenOffersTheBackendsUpdateAndAForcedOneCannotBeClosed() throws Exception {
        logIn();
        // The test backend reads these system properties. With the minimum version equal to the
        // latest, the test expects the update to be forced.
        System.setProperty("backend.latestVersion", "1.1.0");
        System.setProperty("backend.minVersion", "1.1.0");
        try {
            Activity main = Robolectric.buildActivity(HpTheMainActivity.class).setup().get();
            HpUpdateDialog forced = updateDialog();
            RecyclerView rows = forced.findViewById(R.id.recycler_hp_view);
            // A RecyclerView creates its row views only during layout, so the test lays it out
            // before counting children.
            layout(rows);
            assertEquals(2, rows.getChildCount());
            assertEquals("Versión 1.1.0 disponible", ((TextView) rows.getChildAt(0).findViewById(R.id.tvItemTitle)).getText().toString());
            assertEquals(View.GONE, forced.findViewById(R.id.iv_hp_close).getVisibility());
            assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
            // For a forced update, tapping the hint must open the Play Store page. The dialog must
            // stay showing, because there is no close button and touching outside does not cancel
            // it.
            tap(forced, R.id.cd_hp_hint);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.mx.cymerex", store.getDataString());
            assertTrue(forced.isShowing());
            // The forced dialog is dismissed so that updateDialog(), which looks only for showing
            // dialogs, finds the new optional one.
            forced.dismiss();

            // Once the minimum drops below the latest version (1.0.0 < 1.1.0), the test expects an
            // optional update that can be closed.
            System.setProperty("backend.minVersion", "1.0.0");
            Robolectric.buildActivity(HpTheMainActivity.class).setup();
            HpUpdateDialog optional = updateDialog();
            // The flag is held in a one-element array so the listener lambda can set it.
            boolean[] cancelled = {false};
            optional.setOnCancelListener(dialog -> cancelled[0] = true);
            tap(optional, R.id.iv_hp_close);
            assertFalse(optional.isShowing());
            assertTrue(cancelled[0]);
        } finally {
            System.clearProperty("backend.latestVersion");
            System.clearProperty("backend.minVersion");
        }
    }

    /** Waits for the update dialog a main screen shows. */
    private static HpUpdateDialog updateDialog() {
        // A one-element array lets the lambda passed to waitFor hand back the dialog it found.
        HpUpdateDialog[] shown = new HpUpdateDialog[1];
        waitFor(() -> {
            // Dialogs are scanned in the order Robolectric recorded them. When several update
            // dialogs are showing, the last match wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof HpUpdateDialog && dialog.isShowing()) {
                    shown[0] = (HpUpdateDialog) dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }
}
