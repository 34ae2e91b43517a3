/*
 * Checks that a first launch shows the version and goes on to consent, and that a launch after
 * agreement goes straight to main.
 */
package com.mx.cymerex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mx.cymerex.activity.HpIntimityActivity;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.constants.StorageKeys;
import com.xjself.libs.utils.PrefsUtils;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void firstLaunchShowsVersionThenConsent() throws Exception {
        Activity splash = launch();
        assertEquals(HpApplication.class, splash.getApplication().getClass());
        assertEquals("V1.0.0", text(splash, R.id.tv_hp_launch_version));
        started(splash, HpIntimityActivity.class);
    }

    @Test
    public void laterLaunchGoesToMainScreen() throws Exception {
        // The stored agreement flag alone decides that the splash skips consent.
        PrefsUtils.putBoolean(app, StorageKeys.agreeKey, true);
        Activity splash = launch();
        started(splash, HpTheMainActivity.class);
    }
}
