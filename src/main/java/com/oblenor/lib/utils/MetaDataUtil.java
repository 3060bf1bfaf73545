/*
 * Reads one value from the application's manifest meta-data and returns it as text; a missing key,
 * missing meta-data or unknown package name gives an empty string.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values of the application's meta-data in the manifest.
 */
public final class MetaDataUtil {

    private MetaDataUtil() {
    }

    /** The meta-data value as text, or "" when it is not there. */
    public static String getString(String key) {
        Context context = ActivityRegistry.getApp();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the stored type, for example an Integer for a numeric value,
            // which String.valueOf turns into its decimal text.
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
