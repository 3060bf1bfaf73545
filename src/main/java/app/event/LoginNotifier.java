/*
 * Runnable that calls onLogin on the subscriber held in an EventWrapper; the proxy argument is not
 * stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountLoginEvent;
import com.oblenor.common.event.account.AccountLoginEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class LoginNotifier implements Runnable {

    public final EventWrapper subscription;

    public LoginNotifier(AccountLoginEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The flag is read at run time, so a subscription disabled before this runs is skipped.
        if (subscription.enabled) {
            ((AccountLoginEvent) subscription.subscriber).onLogin();
        }
    }

}
