/*
 * Reads the debuggable bit from the application's ApplicationInfo flags, set at build time.
 */
package com.oblenor.lib.utils;

import android.content.pm.ApplicationInfo;

public final class DebugUtils {

    private DebugUtils() {
    }

    /** Whether the app was built debuggable. */
    public static boolean isDebuggable() {
        return (ActivityRegistry.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
