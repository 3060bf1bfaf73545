/*
 * Forwards each call unchanged: text checks and string lookups go to StringUtils, and colour
 * lookups go to ColorUtils.
 */
package com.oblenor.lib.utils;

/**
 * Resource strings and colours; see {@link StringUtils} and {@link ColorUtils}.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static String getString(int resId) {
        return StringUtils.getString(resId);
    }

    /**
     * Formats only when args hold something other than a lone null.
     */
    public static String getString(int resId, Object... args) {
        return StringUtils.getString(resId, args);
    }

    public static int getColor(int colorRes) {
        return ColorUtils.getColor(colorRes);
    }
}
