/*
 * Passes an Activity and a permission array to one subscriber's onPermissionDeniedAndNeverAsk when
 * run; it has the same fields as the allow and denied tasks and differs only in the callback it
 * invokes.
 */
package app.eventdispatch;

import android.app.Activity;

import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.common.event.PermissionsEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class PermissionDeniedNeverAskTask implements Runnable {

    public final EventWrapper subscription;
    public final Activity activity;
    public final String[] permissions;

    public PermissionDeniedNeverAskTask(PermissionsEventProxy eventProxy,
                                        EventWrapper subscription,
                                        Activity activity,
                                        String[] permissions) {
        this.subscription = subscription;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // Enabled is evaluated at run time, and because the task holds the Activity, keeping the
        // task alive keeps that Activity reachable.
        if (subscription.enabled) {
            ((PermissionsEvent) subscription.subscriber).onPermissionDeniedAndNeverAsk(activity, permissions);
        }
    }
}
