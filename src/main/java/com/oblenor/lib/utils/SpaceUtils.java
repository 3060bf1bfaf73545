/*
 * Forwards the blank check to StringUtils, which treats any Unicode whitespace as blank, not only
 * spaces.
 */
package com.oblenor.lib.utils;

public final class SpaceUtils {

    private SpaceUtils() {
    }

    /** True for null, empty, or whitespace only; see {@link StringUtils#isSpace}. */
    public static boolean isSpace(String s) {
        return StringUtils.isSpace(s);
    }
}
