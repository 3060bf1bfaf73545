/*
 * Runnable that calls onRegister on the subscriber held in an EventWrapper; the proxy argument is
 * not stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountRegisterEvent;
import com.oblenor.common.event.account.AccountRegisterEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class RegisterNotifier implements Runnable {

    public final EventWrapper subscription;

    public RegisterNotifier(AccountRegisterEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The flag is read when run, not when built, so a subscription disabled before this runs
        // is skipped.
        if (subscription.enabled) {
            ((AccountRegisterEvent) subscription.subscriber).onRegister();
        }
    }

}
