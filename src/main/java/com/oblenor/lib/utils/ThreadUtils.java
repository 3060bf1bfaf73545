/*
 * Main-thread check: true only when the calling thread's looper is the main looper. A thread with
 * no looper gets null and so false.
 */
package com.oblenor.lib.utils;

import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
