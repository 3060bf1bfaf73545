/*
 * Maps keys to file names, keeps each file's last-modified time as its last-use time, and trims a
 * directory by deleting least recently used files first. CacheDiskUtils calls these after each
 * write and read.
 */
package com.oblenor.lib.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of a disk cache directory: naming by key, access times, and trimming.
 */
public final class CacheFileUtils {

    static final String PREFIX = "cdu_";
    private static final long DEFAULT_MAX_SIZE = 64L * 1024L * 1024L;
    private static final int DEFAULT_MAX_COUNT = 256;

    private CacheFileUtils() {
    }

    /** The file that holds the key's entry in the directory. */
    public static File newCacheFile(File directory, String key) {
        // The file name holds only the key's digest, so the same key maps to the same file from
        // any instance.
        return new File(directory, PREFIX + HashUtil.hash(key));
    }

    /** Marks the file as just used, so trimming keeps it longest. */
    public static void recordAccess(File directory, File file) {
        if (file != null && file.exists()) {
            // The modification time serves as the last-use clock that trim sorts on.
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /** Trims the directory to the limits of its cache (64 MB, 256 files if it has none). */
    public static void trimToSize(File directory, File justAdded) {
        CacheDiskUtils cache = CacheDiskUtils.registered(directory);
        trim(directory, cache != null ? cache.maxSize : DEFAULT_MAX_SIZE, cache != null ? cache.maxCount : DEFAULT_MAX_COUNT);
    }

    static void trim(File directory, long maxSize, int maxCount) {
        File[] files = directory == null ? null : directory.listFiles((dir, name) -> name.startsWith(PREFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        // The newest file is never deleted. With 1 MB and 64 files as limits and files of 600, 300
        // and 400 KB, oldest first, the 1.3 MB total drops to 700 KB after deleting the oldest,
        // and the loop stops; a failed delete leaves the totals unchanged.
        for (int i = 0; i < files.length - 1 && (size > maxSize || count > maxCount); i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                size -= length;
                count--;
            }
        }
    }
}
