/*
 * Keeps values in a ConcurrentHashMap by string key, each wrapped with an expiry time on the
 * elapsed-realtime clock. put stores a value, or removes the key for a null value. get returns the
 * fallback for a missing or expired key and drops an expired entry when it finds one. Nothing else
 * clears expired entries.
 */
package com.oblenor.lib.utils;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory key-value cache; an entry may carry a lifetime in seconds (negative: no end).
 */
public class MemoryCache {

    /**
     * Pairs a value with the SystemClock.elapsedRealtime millisecond at which it expires, or -1
     * for never.
     */
    private static final class Entry {
        final Object value;
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    /** Keeps the value for {@code seconds} (a negative or zero lifetime keeps it until removed). */
    public void put(int seconds, String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            // A null value removes the key, so a stored value is never null.
            entries.remove(key);
            return;
        }
        // elapsedRealtime ignores wall-clock changes; for example, seconds 60 at 5000 ms gives
        // expireAt 65000, and multiplying by 1000L widens to long first so large lifetimes do not
        // overflow an int.
        long expireAt = seconds > 0 ? SystemClock.elapsedRealtime() + seconds * 1000L : -1L;
        entries.put(key, new Entry(value, expireAt));
    }

    /** Same as {@link #put}; lets Kotlin write {@code cache[seconds, key] = value}. */
    public void set(int seconds, String key, Object value) {
        put(seconds, key, value);
    }

    /** The value of the key, or {@code defaultValue} when there is none or it has expired. */
    public Object get(Object defaultValue, String key) {
        Entry entry = key == null ? null : entries.get(key);
        if (entry == null) {
            return defaultValue;
        }
        // An entry is live up to and including expireAt: at 65000 it is still returned, at 65001
        // it is gone.
        if (entry.expireAt >= 0 && SystemClock.elapsedRealtime() > entry.expireAt) {
            // The two-argument remove deletes only this exact entry, so a new put made meanwhile
            // by another thread survives.
            entries.remove(key, entry);
            return defaultValue;
        }
        return entry.value;
    }

    public Object remove(String key) {
        Entry entry = key == null ? null : entries.remove(key);
        // The value is returned even if it has expired, since no expiry check is made here.
        return entry != null ? entry.value : null;
    }

    public void clear() {
        entries.clear();
    }
}
