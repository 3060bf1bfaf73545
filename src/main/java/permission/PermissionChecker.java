/*
 * Static permission checks built on ContextCompat and the activity or fragment rationale calls,
 * each with its own handling of null input. The single-permission names and isAllGranted are
 * aliases of the multi-permission forms.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /** Whether every one of the permissions is granted; false without a context. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // A null array, like an empty one, leaves nothing to check, so the answer is true.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted; for example, camera granted and
            // microphone denied gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Both single-permission aliases pass the argument on as a one-element array.
        return hasPermissions(context, permission);
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermissions(context, permission);
    }

    /** Whether a permission request result granted everything that was asked. */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllGranted(int[] grantResults) {
        return allGranted(grantResults);
    }

    /** Whether the system would show a rationale for any of the permissions. */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // A null activity or list means no rationale; the answer is true as soon as any one
        // permission would show one.
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule, asked through the fragment's own rationale call.
     */
    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        if (fragment == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
