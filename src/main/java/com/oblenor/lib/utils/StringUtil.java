/*
 * Forwards text checks and resource lookups to StringUtils unchanged, so the lone-null and id-0
 * rules there apply here too.
 */
package com.oblenor.lib.utils;

/**
 * String checks and resources; see {@link StringUtils}.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static String getString(int resId) {
        return StringUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return StringUtils.getString(resId, args);
    }
}
