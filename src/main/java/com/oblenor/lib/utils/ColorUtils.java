/*
 * Resolves colour resource ids through ContextCompat on the application context, so colours follow
 * the app's theme, not an activity's.
 */
package com.oblenor.lib.utils;

import androidx.core.content.ContextCompat;

/**
 * Colour resources resolved against the application.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ActivityRegistry.getApp(), colorRes);
    }

    /**
     * Same result as getColor.
     */
    public static int a(int colorRes) {
        return getColor(colorRes);
    }

    public static int toColor(int colorRes) {
        return getColor(colorRes);
    }
}
