package devicedata;

import android.util.LruCache;

import app.network.AddressConfig;
import app.network.JsonCodec;

/**
 * Keeps the latest answers of cacheable requests in memory, keyed by URL and parameters.
 */
public final class CacheService {

    public final AddressConfig config;
    public final JsonCodec codec;
    public final LruCache<String, Object> cache = new LruCache<>(64);

    public CacheService(AddressConfig config, JsonCodec codec) {
        this.config = config;
        this.codec = codec;
    }

    public static String key(String url, Object params) {
        return url + "?" + (params == null ? "" : params.toString());
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        if (value != null) {
            cache.put(key, value);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
