/*
 * Converts a size in dp to whole pixels by handing it to DensityUtil.dp2px.
 */
package com.oblenor.lib.utils;

/**
 * dp to pixel conversion; see {@link DensityUtil}.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dp(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
