/*
 * Forwards every call to CacheManager, so it returns whatever memory cache CacheManager holds.
 */
package app.support;

import com.oblenor.lib.utils.AppMemoryCache;

/**
 * The app's memory cache; see {@link CacheManager#getMemoryCache()}.
 */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static AppMemoryCache getInstance() {
        return CacheManager.getMemoryCache();
    }
}
