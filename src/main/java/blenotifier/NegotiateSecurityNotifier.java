/*
 * Holds one security negotiation result, a plain success flag, for one subscription and passes it
 * to onNegotiateSecurityResult when run.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleNegotiateSecurityEvent;
import com.oblenor.common.event.bluetooth.BleNegotiateSecurityEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleNegotiateSecurityEvent.onNegotiateSecurityResult to one subscriber; the proxy argument is not kept.
 */
public final class NegotiateSecurityNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Only the outcome is carried; no reason for a failure reaches the subscriber.
     */
    public final boolean success;

    public NegotiateSecurityNotifier(BleNegotiateSecurityEventProxy proxy, EventWrapper register, boolean success) {
        this.register = register;
        this.success = success;
    }

    /**
     * The subscriber must implement BleNegotiateSecurityEvent, or the cast in run throws
     * ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleNegotiateSecurityEvent) holder.subscriber).onNegotiateSecurityResult(this.success);
        }
    }
}
