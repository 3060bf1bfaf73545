/*
 * Both methods return the HashUtil digest, the same value CacheFileUtils uses in cache file names.
 */
package com.oblenor.lib.utils;

/**
 * Text digest for keys; see {@link HashUtil}.
 */
public final class DeleteDialogListener {

    private DeleteDialogListener() {
    }

    public static String hash(String text) {
        return HashUtil.hash(text);
    }

    public static String encode(String text) {
        return HashUtil.hash(text);
    }
}
