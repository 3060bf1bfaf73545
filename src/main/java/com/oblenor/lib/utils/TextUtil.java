/*
 * Null-safe text checks built on StringUtils: null counts as empty and as length 0.
 */
package com.oblenor.lib.utils;

/**
 * Text checks.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !StringUtils.isEmpty(s);
    }

    /** Length of the text; 0 for null. */
    public static int check(CharSequence s) {
        // Returns the length itself, not a yes-or-no answer.
        return StringUtils.length(s);
    }
}
