/*
 * Runnable that calls onUpdate on the subscriber held in an EventWrapper; the proxy argument is
 * not stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountUpdateEvent;
import com.oblenor.common.event.account.AccountUpdateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class UpdateNotifier implements Runnable {

    public final EventWrapper subscription;

    public UpdateNotifier(AccountUpdateEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The flag is read when run, so a subscription disabled before a queued run gets no call.
        if (subscription.enabled) {
            ((AccountUpdateEvent) subscription.subscriber).onUpdate();
        }
    }

}
