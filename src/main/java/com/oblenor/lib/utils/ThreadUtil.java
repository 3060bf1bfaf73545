/*
 * Forwards the main-thread check unchanged to ThreadUtils, which compares loopers.
 */
package com.oblenor.lib.utils;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return ThreadUtils.isMainThread();
    }
}
