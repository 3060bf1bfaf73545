/*
 * Converts dp and sp to pixels with the system display metrics, not an activity's overridden
 * configuration.
 */
package com.oblenor.lib.utils;

import android.content.res.Resources;

/**
 * dp/sp to pixel conversion with the system display metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int a(float dp) {
        return dp2px(dp);
    }

    public static float sp2px(float sp) {
        // Returns a float that has 0.5 added but is not truncated.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }
}
