/*
 * Hands out one cache per name from a static map. Lookup and creation run under the map's lock, so
 * two threads asking for a new name get the same instance, and no entry is ever removed here.
 */
package com.oblenor.lib.utils;

import java.util.HashMap;

/**
 * Named memory caches, one per name for the life of the process.
 */
public class AppMemoryCache extends MemoryCache {

    public static final HashMap<String, AppMemoryCache> cacheMap = new HashMap<>();

    public final String name;

    protected AppMemoryCache(String name) {
        this.name = name;
    }

    public static AppMemoryCache getInstance(String name) {
        synchronized (cacheMap) {
            AppMemoryCache cache = cacheMap.get(name);
            if (cache == null) {
                cache = new AppMemoryCache(name);
                cacheMap.put(name, cache);
            }
            return cache;
        }
    }
}
