/*
 * Forwards the screen width to ScreenUtil, which measures the full display.
 */
package com.oblenor.lib.utils;

/**
 * Screen size; see {@link ScreenUtil}.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }
}
