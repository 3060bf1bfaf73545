/*
 * Hands out the application, first filling ActivityRegistry from the platform when nothing has
 * registered it yet.
 */
package com.oblenor.lib.utils;

import android.app.Application;

/**
 * Application access for code that names it Utils; backed by {@link ActivityRegistry}.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        prepare();
        return ActivityRegistry.getApp();
    }

    /**
     * Makes sure the registry holds the application: when the app's own start has not run yet it
     * takes the application the platform reports for this process.
     */
    public static void prepare() {
        if (ActivityRegistry.isReady()) {
            return;
        }
        try {
            // ActivityThread.currentApplication is a hidden platform method reached by reflection.
            // It can return null early in start-up, and the instanceof test then skips
            // registration.
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current instanceof Application) {
                ActivityRegistry.init((Application) current);
            }
        } catch (ReflectiveOperationException ignored) {
            // no application in this process yet: getApp() reports it
        }
    }
}
