/*
 * On each broadcast, reads the intent's action and its "DataSynced" boolean extra, which defaults
 * to false.
 */
package com.mx.cymerex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        intent.getBooleanExtra("DataSynced", false);
    }
}
