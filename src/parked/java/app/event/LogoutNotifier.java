package app.event;

import com.oblenor.common.event.account.AccountLogoutEvent;
import com.oblenor.common.event.account.AccountLogoutEventProxy;
import com.oblenor.lib.eventbus.EventSubscription;

/**
 * Forwards a logout event to the subscription's listener. The proxy argument is not kept.
 */
public final class LogoutNotifier implements Runnable {

    public final EventSubscription subscription;

    public LogoutNotifier(AccountLogoutEventProxy proxy, EventSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Inactive subscriptions are skipped when this runs.
        if (subscription.active) {
            ((AccountLogoutEvent) subscription.listener).onLogout();
        }
    }

}
