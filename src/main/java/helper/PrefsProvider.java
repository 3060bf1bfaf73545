/*
 * A static forwarder with no instances; each call asks CacheHolder again, and nothing is kept
 * here.
 */
package helper;

import app.support.CacheHolder;

/**
 * The signed-in user's key-value store; see {@link CacheHolder#getUserCache()}.
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static CacheHolder getUserPrefs() {
        return CacheHolder.getUserCache();
    }
}
