package com.mx.cymerex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.mx.cymerex.util.ads.AdvertisingIdHelper;
import com.xjself.libs.utils.PrefsUtils;

/**
 * Application subclass holding process-wide state: a static instance and context, a
 * started-activity counter with a background flag, and the signed-in user's fields, which are kept
 * only in memory.
 */
public class HpApplication extends MultiDexApplication {
    private static HpApplication instance;
    private String installSource = "GP";
    public static Context appContext;
    private boolean inBackground;
    private int startedActivityCount;

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        // Both statics are set before the background thread below starts, because that thread
        // reads instance when storing the result.
        appContext = this;
        instance = this;
        // The id is looked up on a new thread and stored under "adid". Any exception is printed
        // and nothing is stored.
        this.fetchAdvertisingId();
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts activities that are started but not yet stopped, across the whole app.
                // inBackground starts false, so the first start after launch does not call
                // markForeground; only a return from the background does.
                startedActivityCount++;
                if (inBackground) {
                    markForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // The app counts as backgrounded only when the last started activity stops and the
                // counter reaches 0.
                if (startedActivityCount == 0) {
                    markBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * This and markBackground only flip the flag.
     */
    private void markForeground(Activity activity) {
        inBackground = false;
    }

    private void markBackground(Activity activity) {
        inBackground = true;
    }

    private void fetchAdvertisingId() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdHelper.getAdvertisingId(getApplicationContext());
                    PrefsUtils.put(HpApplication.instance, "adid", adid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Always "GP"; this class has no setter for it.
     */
    public String getInstallSource() {
        return installSource;
    }

    /**
     * Null until onCreate has run.
     */
    public static HpApplication getInstance() {
        return instance;
    }

    /**
     * These session fields live only in memory. They are null until setCurrentProduct is called
     * and are lost when the process ends.
     * Callers keep the current partner product here; its app token is sent as the token header.
     */
    private String appId;
    private String appToken;
    private String productName;
    private String productIcon;
    private String productId;
    private String orderId;

    public String getAppId() {
        return appId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getAppToken() {
        return appToken;
    }

    /**
     * Overwrites all six fields together, so a null argument clears that field.
     */
    public void setCurrentProduct(String appId, String appToken, String productName, String productIcon, String productId, String orderId) {
        this.appId = appId;
        this.appToken = appToken;
        this.productName = productName;
        this.productIcon = productIcon;
        this.productId = productId;
        this.orderId = orderId;
    }
}
