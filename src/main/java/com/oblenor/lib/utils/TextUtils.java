/*
 * Gives HashUtil's digest of a text, and the String.valueOf form of a value, where null becomes
 * "null".
 */
package com.oblenor.lib.utils;

/**
 * Text conversions: key digests (see {@link HashUtil}) and values as text.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static String encode(String text) {
        return HashUtil.hash(text);
    }

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }
}
