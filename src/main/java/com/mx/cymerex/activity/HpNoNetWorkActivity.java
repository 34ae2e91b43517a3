package com.mx.cymerex.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.mx.cymerex.R;
import com.mx.cymerex.activity.base.HpBaseActivity;
import com.xjself.libs.utils.ActivityUtils;
import com.xjself.libs.utils.NetworkUtils;
import com.xjself.libs.utils.ToastUtils;

/**
 * "No network" screen, started for result by screens that found the device offline. Retry
 * returns RESULT_OK only once the network is back; back returns RESULT_CANCELED.
 */
public class HpNoNetWorkActivity extends HpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_no_network_activity);
        ButterKnife.bind(this);
    }

    /**
     * Retry (tv_retry). HpLaunchActivity finishes as soon as it has started this screen, so when
     * it is the caller nobody is left to receive the result: the launcher is started again, and
     * does what it skipped while offline before moving on to the consent or main screen.
     */
    public void onViewClicked(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_network_still_offline));
            return;
        }
        setResult(RESULT_OK);
        ComponentName caller = getCallingActivity();
        if (caller != null && HpLaunchActivity.class.getName().equals(caller.getClassName())) {
            ActivityUtils.startActivity(this, HpLaunchActivity.class, null, false);
        }
        finish();
    }
}
