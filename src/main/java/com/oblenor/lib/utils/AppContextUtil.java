/*
 * Forwards initialisation, application access, the process name and delayed main-thread posting to
 * ActivityRegistry. The getters throw until init has run. activityState is the same callback
 * object as ActivityRegistry.INSTANCE.
 */
package com.oblenor.lib.utils;

import android.app.Application;
import android.content.Context;

/**
 * Entry point the application calls first; the context itself is kept by {@link ActivityRegistry}.
 */
public final class AppContextUtil {

    public static final ActivityRegistry.ActivityLifecycle activityState = ActivityRegistry.INSTANCE;

    private AppContextUtil() {
    }

    public static void init(Application application) {
        ActivityRegistry.init(application);
    }

    public static Application getApp() {
        return ActivityRegistry.getApp();
    }

    public static Context getContext() {
        return ActivityRegistry.getApp();
    }

    public static String getCurrentProcessName() {
        return ActivityRegistry.getProcessName();
    }

    /**
     * Always posted to the main thread, even with a delay of 0.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        ActivityRegistry.postDelayed(runnable, delayMillis);
    }
}
