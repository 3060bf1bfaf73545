/*
 * Both methods return HashUtil.hash of their argument, so equal strings map to the same cache key.
 */
package com.oblenor.lib.utils;

/**
 * Cache keys; the same digest as {@link HashUtil}, so keys agree across the app.
 */
public final class CacheKeyUtil {

    private CacheKeyUtil() {
    }

    public static String build(String text) {
        return HashUtil.hash(text);
    }

    public static String fromUrl(String url) {
        return HashUtil.hash(url);
    }
}
