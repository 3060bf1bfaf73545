/*
 * Two lookups for storage: the app's data directory, read from its ApplicationInfo, and a cache
 * key made from a path by HashUtil.
 */
package com.oblenor.lib.utils;

/**
 * App storage paths, and cache keys of paths.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The app's private data directory, e.g. /data/data/package. */
    public static String getDataPath() {
        return ActivityRegistry.getApp().getApplicationInfo().dataDir;
    }

    /** The disk cache key of a file path; see {@link HashUtil}. */
    public static String toCacheKey(String path) {
        return HashUtil.hash(path);
    }
}
