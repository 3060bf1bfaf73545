/*
 * Stores text, bytes and objects as files in one directory, each file starting with an expiry-time
 * line. Every write records the file's access time and then trims the directory through
 * CacheFileUtils; every read drops an entry whose time has passed. Instances are shared per
 * absolute path through a registry that CacheUtil and CacheFileUtils also use, so every cache over
 * one directory applies the same limits. Writes, reads and removals lock the instance, and
 * getInstance keeps that to one instance per path.
 */
package com.oblenor.lib.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache in one directory, one file per key (see {@link CacheFileUtils#newCacheFile}), kept
 * within a total size and a number of files by removing the least recently used first. A text entry
 * starts with a line holding its end time in milliseconds (-1: no end); other files (downloads
 * stored under a key) are kept as they are.
 */
public class CacheDiskUtils {

    /**
     * Keyed by absolute path, so two File objects naming the same directory share one cache; every
     * access locks the map itself.
     */
    private static final Map<String, CacheDiskUtils> INSTANCES = new HashMap<>();
    /**
     * Used only by put, for values that are not text, numbers or booleans.
     */
    private static final Gson GSON = new Gson();

    private final File directory;
    /** The cache's directory, where default downloads are stored too. */
    public final File cacheDir;
    /**
     * Package-visible so CacheFileUtils.trimToSize can apply a registered cache's own limits
     * instead of its defaults.
     */
    final long maxSize;
    final int maxCount;

    protected CacheDiskUtils(File directory, long maxSize, int maxCount) {
        this.directory = directory;
        this.cacheDir = directory;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /** The cache of the directory; one instance per directory. */
    public static CacheDiskUtils getInstance(File directory, long maxSize, int maxCount) {
        synchronized (INSTANCES) {
            String path = directory.getAbsolutePath();
            CacheDiskUtils cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new CacheDiskUtils(directory, maxSize, maxCount);
                INSTANCES.put(path, cache);
            }
            return cache;
        }
    }

    /**
     * Returns null for a null directory, so trimToSize can fall back to its default limits.
     */
    static CacheDiskUtils registered(File directory) {
        synchronized (INSTANCES) {
            return directory == null ? null : INSTANCES.get(directory.getAbsolutePath());
        }
    }

    /**
     * Overwrites any instance already registered for the path.
     */
    static void register(String path, CacheDiskUtils cache) {
        synchronized (INSTANCES) {
            INSTANCES.put(path, cache);
        }
    }

    static CacheDiskUtils find(String path) {
        synchronized (INSTANCES) {
            return INSTANCES.get(path);
        }
    }

    public File getDirectory() {
        return directory;
    }

    /** Path of the file held under the key, or "" when there is none. */
    public String getFilePath(String key) {
        File file = CacheFileUtils.newCacheFile(directory, key);
        if (file.isFile()) {
            CacheFileUtils.recordAccess(directory, file);
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * A null key is ignored and a null value removes the entry; if the directory cannot be
     * created, the call returns without storing anything.
     */
    public synchronized void putString(String key, String value, int seconds) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        if (!FileUtils.createOrExistsDir(directory)) {
            return;
        }
        // A zero or negative lifetime stores -1, which getString treats as never expiring; for
        // example 60 seconds written at 1_000_000 ms stores 1_060_000. The 1000L multiplier keeps
        // the product in long range, since 3_000_000 seconds as int milliseconds would overflow.
        long expireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : -1L;
        File file = CacheFileUtils.newCacheFile(directory, key);
        // Opening without append replaces any earlier entry for the key.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((expireAt + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Deletes the partly written file so a later read does not find a truncated header or
            // value.
            file.delete();
            return;
        }
        CacheFileUtils.recordAccess(directory, file);
        // Trimming runs after the write so the new file counts toward the limits; trim never
        // deletes the newest file, so this entry survives even when it alone exceeds maxSize.
        CacheFileUtils.trim(directory, maxSize, maxCount);
    }

    /** Raw bytes under the key, after the same expiry line as putString. */
    public synchronized void putBytes(String key, byte[] value, int seconds) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        if (!FileUtils.createOrExistsDir(directory)) {
            return;
        }
        // Same expiry rule as putString; getString reads this layout but decodes the body as UTF-8
        // text.
        long expireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : -1L;
        File file = CacheFileUtils.newCacheFile(directory, key);
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((expireAt + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(value);
        } catch (IOException e) {
            file.delete();
            return;
        }
        CacheFileUtils.recordAccess(directory, file);
        CacheFileUtils.trim(directory, maxSize, maxCount);
    }

    public void saveString(String key, String value, int seconds) {
        putString(key, value, seconds);
    }

    /** Text, numbers and booleans are kept as their text, other values as JSON. */
    public void put(String key, Object value, int seconds) {
        // A null value reaches putString as null and removes the key; 42 is stored as "42" and
        // true as "true", other objects as Gson JSON, so readers get text back and parse it
        // themselves.
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            putString(key, value == null ? null : value.toString(), seconds);
        } else {
            putString(key, GSON.toJson(value), seconds);
        }
    }

    /** The text under the key, or {@code defaultValue} when there is none or it has expired. */
    public synchronized String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        File file = CacheFileUtils.newCacheFile(directory, key);
        if (!file.isFile()) {
            return defaultValue;
        }
        byte[] bytes;
        // Reads in a loop because one read may return fewer bytes than asked for, then shortens
        // the array to the count actually read if the file shrank meanwhile.
        try (InputStream in = new FileInputStream(file)) {
            bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            bytes = Arrays.copyOf(bytes, read);
        } catch (IOException e) {
            return defaultValue;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        int newline = text.indexOf('\n');
        // A file with no newline, or with a first line that is not a number, such as a download
        // kept under a key, gives the default and is left on disk.
        if (newline < 0) {
            return defaultValue;
        }
        long expireAt;
        try {
            expireAt = Long.parseLong(text.substring(0, newline));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // An entry stored with expiry 1_060_000 read at 1_060_001 ms is deleted and gives the
        // default; -1 never expires.
        if (expireAt >= 0 && System.currentTimeMillis() > expireAt) {
            file.delete();
            return defaultValue;
        }
        // Access is recorded only on a hit, so expired or unreadable entries do not gain trim
        // priority.
        CacheFileUtils.recordAccess(directory, file);
        return text.substring(newline + 1);
    }

    public synchronized boolean remove(String key) {
        File file = CacheFileUtils.newCacheFile(directory, key);
        // Returns true when nothing was stored under the key as well as when the delete succeeds.
        return !file.exists() || file.delete();
    }

    /** Removes every entry. */
    public synchronized boolean clear() {
        // A missing directory gives a null listing and a true result.
        File[] files = directory.listFiles();
        boolean all = true;
        if (files != null) {
            for (File file : files) {
                // Only files with the cache prefix are deleted, so other files placed in the
                // directory stay.
                if (file.isFile() && file.getName().startsWith(CacheFileUtils.PREFIX)) {
                    // One failed delete makes the result false but the loop keeps deleting the
                    // rest.
                    all &= file.delete();
                }
            }
        }
        return all;
    }
}
