/*
 * Holds one failed read for one subscription and, when run, hands the stored BleException to the
 * subscriber's onReadFailure.
 */
package blenotifier;

import com.clj.fastble.exception.BleException;
import com.oblenor.common.event.bluetooth.BleReadEvent;
import com.oblenor.common.event.bluetooth.BleReadEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleReadEvent.onReadFailure to one subscriber; the proxy argument is not kept.
 */
public final class ReadFailureNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Passed on as the same object, without wrapping.
     */
    public final BleException exception;

    public ReadFailureNotifier(BleReadEventProxy proxy, EventWrapper register, BleException exception) {
        this.register = register;
        this.exception = exception;
    }

    /**
     * The subscriber must implement BleReadEvent, or the cast in run throws ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleReadEvent) holder.subscriber).onReadFailure(this.exception);
        }
    }
}
