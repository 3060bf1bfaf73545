/*
 * Holds the bytes of one successful read for one subscription and passes them to onReadSuccess
 * when run.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleReadEvent;
import com.oblenor.common.event.bluetooth.BleReadEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleReadEvent.onReadSuccess to one subscriber; the proxy argument is not kept.
 */
public final class ReadSuccessNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Kept as the array given, not a copy, so later changes to it before run reach the subscriber.
     */
    public final byte[] data;

    public ReadSuccessNotifier(BleReadEventProxy proxy, EventWrapper register, byte[] data) {
        this.register = register;
        this.data = data;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleReadEvent) holder.subscriber).onReadSuccess(this.data);
        }
    }
}
