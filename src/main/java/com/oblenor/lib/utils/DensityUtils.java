/*
 * Passes dp conversion straight to DensityUtil.dp2px.
 */
package com.oblenor.lib.utils;

/**
 * dp to pixel conversion; see {@link DensityUtil}.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
