/*
 * Gives one DiskCache per directory: getInstance looks the absolute path up with find and reuses a
 * DiskCache found there, otherwise it builds one with the given limits and records it with
 * register.
 */
package com.oblenor.lib.utils;

import java.io.File;

/**
 * The app's general disk cache; see {@link CacheDiskUtils}.
 */
public class DiskCache extends CacheDiskUtils {

    protected DiskCache(File directory, long maxSize, int maxCount) {
        super(directory, maxSize, maxCount);
    }

    /** The cache of the directory; one instance per directory. */
    public static DiskCache getInstance(File directory, long maxSize, int maxCount) {
        String path = directory.getAbsolutePath();
        // The class lock makes lookup and registration one step, so two threads asking for the
        // same path cannot each build an instance.
        synchronized (DiskCache.class) {
            CacheDiskUtils cache = find(path);
            if (cache instanceof DiskCache) {
                return (DiskCache) cache;
            }
            DiskCache diskCache = new DiskCache(directory, maxSize, maxCount);
            register(path, diskCache);
            return diskCache;
        }
    }
}
