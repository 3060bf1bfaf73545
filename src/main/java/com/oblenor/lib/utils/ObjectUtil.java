/*
 * Null-safe equality: two nulls are equal; otherwise a's own equals method decides.
 */
package com.oblenor.lib.utils;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /** Null-safe equality. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
