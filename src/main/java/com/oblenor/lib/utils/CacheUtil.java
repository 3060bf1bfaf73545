/*
 * A disk cache limited to 1 MB and 64 files, in a named directory under the application's cache
 * directory.
 */
package com.oblenor.lib.utils;

import java.io.File;

/**
 * A small named disk cache under the app's cache directory; see {@link CacheDiskUtils}.
 */
public class CacheUtil extends CacheDiskUtils {

    private static final long MAX_SIZE = 1024L * 1024L;
    private static final int MAX_COUNT = 64;

    protected CacheUtil(File directory) {
        super(directory, MAX_SIZE, MAX_COUNT);
    }

    public static CacheUtil getInstance(String name) {
        File directory = new File(ActivityRegistry.getApp().getCacheDir(), name);
        String path = directory.getAbsolutePath();
        // A CacheUtil already registered for the path is reused; anything else registered there is
        // replaced, so later lookups of the path return this new CacheUtil.
        synchronized (CacheUtil.class) {
            CacheDiskUtils cache = find(path);
            if (cache instanceof CacheUtil) {
                return (CacheUtil) cache;
            }
            CacheUtil cacheUtil = new CacheUtil(directory);
            register(path, cacheUtil);
            return cacheUtil;
        }
    }
}
