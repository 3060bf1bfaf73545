/*
 * Runnable that calls onLogout on the subscriber held in an EventWrapper; the proxy argument is
 * not stored.
 */
package app.event;

import com.oblenor.common.event.account.AccountLogoutEvent;
import com.oblenor.common.event.account.AccountLogoutEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class LogoutNotifier implements Runnable {

    public final EventWrapper subscription;

    public LogoutNotifier(AccountLogoutEventProxy proxy, EventWrapper subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if the subscriber does not implement
        // AccountLogoutEvent; disabled subscriptions are skipped.
        if (subscription.enabled) {
            ((AccountLogoutEvent) subscription.subscriber).onLogout();
        }
    }

}
