/*
 * Bundles a MemoryCache and a CacheDiskUtils into one object; getInstance makes a new pair on each
 * call, and callers use the fields directly.
 */
package com.oblenor.lib.utils;

/**
 * A memory cache in front of a disk cache; callers read memory first, then disk.
 */
public final class MultiCache {

    public final MemoryCache memoryCache;
    public final CacheDiskUtils diskCache;

    private MultiCache(MemoryCache memoryCache, CacheDiskUtils diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    public static MultiCache getInstance(MemoryCache memoryCache, CacheDiskUtils diskCache) {
        return new MultiCache(memoryCache, diskCache);
    }
}
