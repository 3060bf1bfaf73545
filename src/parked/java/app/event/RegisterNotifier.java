package app.event;

import com.oblenor.common.event.account.AccountRegisterEvent;
import com.oblenor.common.event.account.AccountRegisterEventProxy;
import com.oblenor.lib.eventbus.EventSubscription;

/**
 * Forwards a register event to the subscription's listener. The proxy argument is not kept.
 */
public final class RegisterNotifier implements Runnable {

    public final EventSubscription subscription;

    public RegisterNotifier(AccountRegisterEventProxy proxy, EventSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Inactive subscriptions are skipped when this runs.
        if (subscription.active) {
            ((AccountRegisterEvent) subscription.listener).onRegister();
        }
    }

}
