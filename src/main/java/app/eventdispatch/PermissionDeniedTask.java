/*
 * Passes an Activity and a permission array to one subscriber's onPermissionDenied when run,
 * skipping the call if the subscription has been disabled.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.common.event.PermissionsEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PermissionDeniedTask implements Runnable {

    public final EventWrapper subscription;
    public final Activity activity;
    public final String[] permissions;

    public PermissionDeniedTask(PermissionsEventProxy eventProxy,
                                EventWrapper subscription,
                                Activity activity,
                                String[] permissions) {
        this.subscription = subscription;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // A subscriber that is not a PermissionsEvent makes this cast throw ClassCastException;
        // the array goes through by reference, so an empty or null array reaches the subscriber as
        // is.
        if (subscription.enabled) {
            ((PermissionsEvent) subscription.subscriber).onPermissionDenied(activity, permissions);
        }
    }
}
