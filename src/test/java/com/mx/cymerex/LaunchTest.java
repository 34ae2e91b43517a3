package com.mx.cymerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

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
        assertEquals("V1.0.0", ((TextView) splash.findViewById(R.id.tv_hp_launch_version)).getText().toString());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HpIntimityActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesToMainScreen() throws Exception {
        PrefsUtils.putBoolean(app, StorageKeys.agreeKey, true);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HpTheMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
