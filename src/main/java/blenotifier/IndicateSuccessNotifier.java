/*
 * Queued form of one onIndicateSuccess call for one subscription; with no result to carry, it
 * holds only the subscription.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleIndicateEvent;
import com.oblenor.common.event.bluetooth.BleIndicateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleIndicateEvent.onIndicateSuccess to one subscriber; the proxy argument is not kept.
 */
public final class IndicateSuccessNotifier implements Runnable {
    public final EventWrapper register;


    public IndicateSuccessNotifier(BleIndicateEventProxy proxy, EventWrapper register) {
        this.register = register;

    }

    /**
     * The subscriber must implement BleIndicateEvent, or the cast in run throws
     * ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleIndicateEvent) holder.subscriber).onIndicateSuccess();
        }
    }
}
