/*
 * Queued form of one onStartConnect call for one subscription; it carries nothing but the
 * subscription, since the start has no arguments.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.common.event.bluetooth.BleGattEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleGattEvent.onStartConnect to one subscriber; the proxy argument is not kept.
 */
public final class ConnectStartNotifier implements Runnable {
    public final EventWrapper register;


    public ConnectStartNotifier(BleGattEventProxy proxy, EventWrapper register) {
        this.register = register;

    }

    /**
     * The subscriber must implement BleGattEvent, or the cast in run throws ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleGattEvent) holder.subscriber).onStartConnect();
        }
    }
}
