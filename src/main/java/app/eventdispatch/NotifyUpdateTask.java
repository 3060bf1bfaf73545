/*
 * Invokes onNotifyUpdate on one NotifyUpdateReceiveEvent subscriber when run, with no arguments,
 * only while the subscription is enabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.NotifyUpdateReceiveEvent;
import com.oblenor.common.event.NotifyUpdateReceiveEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class NotifyUpdateTask implements Runnable {

    public final EventWrapper subscription;

    public NotifyUpdateTask(NotifyUpdateReceiveEventProxy eventProxy,
                            EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The cast requires the subscriber to implement NotifyUpdateReceiveEvent, or
        // ClassCastException is thrown.
        if (subscription.enabled) {
            ((NotifyUpdateReceiveEvent) subscription.subscriber).onNotifyUpdate();
        }
    }
}
