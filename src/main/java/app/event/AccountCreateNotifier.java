/*
 * Runnable that calls onAccountCreate on the subscriber held in an EventWrapper; the proxy
 * argument is accepted but never stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountFirstCreateEvent;
import com.oblenor.common.event.account.AccountFirstCreateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class AccountCreateNotifier implements Runnable {

    public final EventWrapper subscription;

    public AccountCreateNotifier(AccountFirstCreateEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The flag is read when run, not when built, so a subscription disabled before this runs
        // is skipped.
        if (subscription.enabled) {
            ((AccountFirstCreateEvent) subscription.subscriber).onAccountCreate();
        }
    }

}
