/*
 * Opens the system settings page for this app, addressed by a "package:" URI.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingsUtil {

    private SettingsUtil() {
    }

    /** Opens the system page of this app's details (permissions, notifications). */
    public static void openAppSettings() {
        Context context = ActivityRegistry.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // Needed because the start comes from the application context, which has no task of its
        // own; without this flag startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
