package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.stub.server.BackendServer;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in, points the app at it and starts the manifest's providers as Android does; the helpers
 * the tests drive screens with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Random RANDOM = new Random();
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    protected static BackendServer backend;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        ApiConfig.baseUrl = backend.baseUrl();
        app = ApplicationProvider.getApplicationContext();
        // a phone has an ANDROID_ID, which Android also answers through Settings.System; Robolectric's settings start empty
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Runs what the main looper still holds (ButterKnife re-enables clicks there), as a device would after a test's last tap. */
    @After
    public void runLooperAfterTest() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, resolved through the package manager and created. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher started by a user who agreed to the terms before: the screen the splash opens. */
    protected Activity launchAgreed() throws Exception {
        PrefsUtils.putBoolean(app, StorageKeys.agreeKey, true);
        return follow(launch());
    }

    /** Waits until the activity has started a screen (a permission request is none) and takes its intent. */
    protected static Intent nextStarted(Activity from) {
        return nextStart(from).intent;
    }

    /** Waits until the activity has started a screen (a permission request is none) and takes that start. */
    protected static ShadowActivity.IntentForResult nextStart(Activity from) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor("no activity started from " + from.getClass().getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult i; next[0] == null && (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                shadowOf(from).getNextStartedActivity(); // the same start, in the list of all starts
                next[0] = REQUEST_PERMISSIONS.equals(i.intent.getAction()) ? null : i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits until the activity has started a screen, which must be the expected one; gives its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the activity the given one started (waiting for it), as Android would. */
    protected static Activity follow(Activity from) {
        ShadowActivity.IntentForResult next = nextStart(from);
        try {
            return create(from, Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the given one started, which must be the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult next = nextStart(from);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return create(from, expected, next);
    }

    /** Creates the started screen; Android tells one started for a result who its caller is. */
    private static <T extends Activity> T create(Activity from, Class<T> cls, ShadowActivity.IntentForResult start) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, start.intent);
        if (start.requestCode >= 0) {
            shadowOf(screen.get()).setCallingActivity(from.getComponentName());
        }
        return screen.setup().get();
    }

    /** A user's tap: the view is on screen, enabled and handles the click; then the main looper runs, as between a
     *  user's taps (ButterKnife takes the next click only then). */
    protected static void tap(View view) {
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        assertTrue("click not handled", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A dialog's text; null while there is no such dialog or view (to wait for one). */
    protected static String text(Dialog dialog, int id) {
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Measures and lays out a view at a phone's width, as a window would (lists then hold their rows). */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    protected static String newPhone() {
        return "55" + (10000000 + RANDOM.nextInt(90000000));
    }

    /** Runs the main looper, letting timers and network threads finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor("timed out", condition);
    }

    protected static void waitFor(String timeout, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(timeout);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
