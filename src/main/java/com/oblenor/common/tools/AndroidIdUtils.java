/*
 * Reads the device's Android id through the application content resolver and always returns a
 * non-null string. A missing value and a failed lookup both give "".
 */
package com.oblenor.common.tools;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

/**
 * The device's Android id (Settings.Secure.ANDROID_ID); "" when it cannot be read.
 */
public final class AndroidIdUtils {
    /**
     * Private constructor: the class holds only static methods and cannot be instantiated.
     */
    private AndroidIdUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(ActivityRegistry.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null from Settings becomes "", so callers need no null check.
            return id == null ? "" : id;
        } catch (Exception e) {
            LogUtil.e("getAndroidId error:{}", e);
            return "";
        }
    }
}
