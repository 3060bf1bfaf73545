/*
 * Tells the main process from the others by comparing the process name with the package name. A
 * process named "<package>:remote" is not the main one, and a null process name also gives false.
 */
package com.oblenor.lib.utils;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Whether this is the app's main process, the one named after the package. */
    public static boolean isMainProcess() {
        return ActivityRegistry.getApp().getPackageName().equals(ActivityRegistry.getProcessName());
    }
}
