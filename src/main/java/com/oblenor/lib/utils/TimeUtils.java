/*
 * Gives the wall-clock time in milliseconds and forwards pattern formatting of such times to
 * DateUtils.
 */
package com.oblenor.lib.utils;

/**
 * Current time and time formatting; see {@link DateUtils}.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String millis2String(long millis, String pattern) {
        return DateUtils.millis2String(millis, pattern);
    }
}
