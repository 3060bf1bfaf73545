/*
 * True only if PermissionHelper grants every permission. An empty list gives true, and the array
 * must not be null because the loop reads it directly.
 */
package permission;

import android.content.Context;

/**
 * Whether the app holds every permission of a group.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!PermissionHelper.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
