// STAND-IN for MNNKit (com.alibaba.android.mnnkit, not served by any registry): the stand-in reports
// nothing, so the switch is only kept.
package com.alibaba.android.mnnkit.monitor;

public class MNNMonitor {
    private static boolean enabled = true;

    public static void setMonitorEnable(boolean enable) {
        enabled = enable;
    }
}
