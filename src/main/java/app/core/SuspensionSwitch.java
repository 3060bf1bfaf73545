/*
 * Static reader of one per-user flag stored under the display-config key prefix; the private
 * constructor blocks instances, and each call reads the cache afresh.
 */
package app.core;

import app.events.DisplayConfigCallback;
import app.support.CacheHolder;

/**
 * Whether the floating support window is shown: the "suspension" display switch of the signed-in
 * user, off until the server turns it on.
 */
public final class SuspensionSwitch {
    private SuspensionSwitch() {
    }

    public static boolean isEnabled() {
        return CacheHolder.getUserCache().getBoolean(DisplayConfigCallback.KEY_PREFIX + "suspension", false);
    }
}
