/*
 * Forwards dp-to-pixel conversion to DensityUtil and adds no rounding of its own.
 */
package com.oblenor.lib.utils;

/**
 * dp to pixel conversion; see {@link DensityUtil}.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
