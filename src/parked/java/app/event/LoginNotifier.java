package app.event;

import com.oblenor.common.event.account.AccountLoginEvent;
import com.oblenor.common.event.account.AccountLoginEventProxy;
import com.oblenor.lib.eventbus.EventSubscription;

/**
 * Forwards a login event to the subscription's listener. The proxy argument is not kept.
 */
public final class LoginNotifier implements Runnable {

    public final EventSubscription subscription;

    public LoginNotifier(AccountLoginEventProxy proxy, EventSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Inactive subscriptions are skipped when this runs.
        if (subscription.active) {
            ((AccountLoginEvent) subscription.listener).onLogin();
        }
    }

}
