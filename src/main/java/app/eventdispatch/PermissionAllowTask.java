/*
 * Passes an Activity and a permission array to one subscriber's onPermissionAllow when run,
 * provided the subscription is still enabled.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.common.event.PermissionsEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PermissionAllowTask implements Runnable {

    public final EventWrapper subscription;
    public final Activity activity;
    public final String[] permissions;

    public PermissionAllowTask(PermissionsEventProxy eventProxy,
                               EventWrapper subscription,
                               Activity activity,
                               String[] permissions) {
        this.subscription = subscription;
        this.activity = activity;
        // The array reference is stored as given, not copied, so later writes to it by the caller
        // show up when run executes.
        this.permissions = permissions;
    }

    @Override
    public void run() {
        if (subscription.enabled) {
            ((PermissionsEvent) subscription.subscriber).onPermissionAllow(activity, permissions);
        }
    }
}
