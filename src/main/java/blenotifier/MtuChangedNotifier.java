/*
 * Holds one MTU result for one subscription and, when run, hands the stored value to the
 * subscriber's onMtuChanged.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleMtuChangedEvent;
import com.oblenor.common.event.bluetooth.BleMtuChangedEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleMtuChangedEvent.onMtuChanged to one subscriber; the proxy argument is not kept.
 */
public final class MtuChangedNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * The value is passed on exactly as given to the constructor; no range is checked here.
     */
    public final int mtu;

    public MtuChangedNotifier(BleMtuChangedEventProxy proxy, EventWrapper register, int mtu) {
        this.register = register;
        this.mtu = mtu;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleMtuChangedEvent) holder.subscriber).onMtuChanged(this.mtu);
        }
    }
}
