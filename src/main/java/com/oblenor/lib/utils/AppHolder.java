/*
 * Gives the application and whether the app is in the foreground, both read from ActivityRegistry;
 * getApp throws until it is initialised.
 */
package com.oblenor.lib.utils;

import android.app.Application;

/**
 * Application access for code that names it AppHolder; backed by {@link ActivityRegistry}.
 */
public final class AppHolder {

    private AppHolder() {
    }

    public static Application getApp() {
        return ActivityRegistry.getApp();
    }

    public static boolean isAppForeground() {
        return ActivityRegistry.isInForeground();
    }
}
