/*
 * Checks by exact class name whether a live, non-finishing activity is in the tracked stack.
 */
package com.oblenor.lib.utils;

/**
 * Activity stack checks; see {@link ActivityUtil}.
 */
public final class ActivityStackUtils {

    private ActivityStackUtils() {
    }

    public static boolean isActivityInStack(String className) {
        return ActivityUtil.isActivityExists(className);
    }
}
