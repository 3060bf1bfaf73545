/*
 * Formats dates with SimpleDateFormat objects cached per thread and per pattern, because one
 * SimpleDateFormat must not be shared between threads. All the public format variants end in one
 * getFormat lookup on the same thread-local map. isToday compares a time against the current local
 * day.
 */
package com.oblenor.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date formatting with per-thread cached formats, and day checks.
 */
public final class DateUtils {

    /** Per-thread formats by pattern; {@code cache} and {@code dateFormat} are the same cache. */
    public static final ThreadLocal<Map<String, SimpleDateFormat>> FORMAT_CACHE = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };
    /**
     * Both aliases hold the same ThreadLocal object, so each thread has a single map whatever
     * field callers pass.
     */
    public static final ThreadLocal<Map<String, SimpleDateFormat>> cache = FORMAT_CACHE;
    public static final ThreadLocal<Map<String, SimpleDateFormat>> dateFormat = FORMAT_CACHE;

    private DateUtils() {
    }

    /**
     * A format is created on a thread's first use of a pattern and reused afterwards; the locale
     * is taken at creation, so a later change of the default locale does not affect patterns
     * already cached.
     */
    private static SimpleDateFormat getFormat(ThreadLocal<Map<String, SimpleDateFormat>> formats, String pattern) {
        Map<String, SimpleDateFormat> map = formats.get();
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            map.put(pattern, format);
        }
        return format;
    }

    public static String format(Date date, ThreadLocal<Map<String, SimpleDateFormat>> formats, String pattern) {
        // A null ThreadLocal falls back to the shared cache.
        return getFormat(formats == null ? FORMAT_CACHE : formats, pattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return format(date, FORMAT_CACHE, pattern);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String millis2String(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String date2String(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String getNowString(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String getNowString(java.text.DateFormat format) {
        // The caller's format is used as it is, without caching.
        return format.format(new Date());
    }

    /** Whether the time falls on the current local day. */
    public static boolean isToday(long millis) {
        // Sets the current time back to local midnight; with start S, S + 86_399_999 counts as
        // today and S + 86_400_000 does not.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        return millis >= start && millis < start + 86400000L;
    }
}
