/*
 * Runnable that calls onAuthFailed on the subscriber held in an EventWrapper; the proxy argument
 * is accepted but never stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountAuthFailedEvent;
import com.oblenor.common.event.account.AccountAuthFailedEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AuthFailedNotifier implements Runnable {

    public final EventWrapper subscription;

    public AuthFailedNotifier(AccountAuthFailedEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The flag is read at run time, so disabling the subscription before a queued run skips
        // the call.
        if (subscription.enabled) {
            ((AccountAuthFailedEvent) subscription.subscriber).onAuthFailed();
        }
    }

}
