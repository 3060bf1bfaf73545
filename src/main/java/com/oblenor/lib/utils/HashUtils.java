/*
 * Turns text into a key digest by passing it on to HashUtil.hash.
 */
package com.oblenor.lib.utils;

/**
 * Text digest for keys; see {@link HashUtil}.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        return HashUtil.hash(text);
    }
}
