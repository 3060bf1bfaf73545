/*
 * getInstance returns CacheHolder's default cache on every call and keeps no instance of its own.
 */
package support;

import app.support.CacheHolder;

/**
 * The app-wide key-value store; see {@link CacheHolder#getDefaultCache()}.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static CacheHolder getInstance() {
        return CacheHolder.getDefaultCache();
    }
}
