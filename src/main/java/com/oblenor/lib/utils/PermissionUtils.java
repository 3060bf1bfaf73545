/*
 * Permission checks for the app. One form checks the named permissions through PermissionChecker.
 * The other reads every permission the app's manifest requests, keeps those with a dangerous
 * protection level and checks them together. CAMERA_PERMISSIONS is a ready group for camera
 * callers.
 */
package com.oblenor.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionChecker;

/**
 * Permission groups and checks; see {@link PermissionChecker}.
 */
public final class PermissionUtils {

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionChecker.hasPermissions(context, permissions);
    }

    /** Whether every dangerous permission the app declares is granted. */
    public static boolean isAllGranted() {
        Context context = ActivityRegistry.getApp();
        PackageManager pm = context.getPackageManager();
        List<String> dangerous = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions. It is null when the manifest requests
            // none, and the list then stays empty.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        // getProtection gives the base protection level without its flags, so a
                        // permission declared dangerous with extra flags still counts.
                        if ((permissionInfo.getProtection() & PermissionInfo.PROTECTION_DANGEROUS) != 0) {
                            dangerous.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // a permission of another app that is not installed: nothing to grant
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the answer is false rather than an
            // exception.
            return false;
        }
        // Normal and signature permissions are left out because they are granted at install and
        // cannot be asked for at run time.
        return PermissionChecker.hasPermissions(context, dangerous.toArray(new String[0]));
    }
}
