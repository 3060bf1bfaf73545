/*
 * Holds one failed indicate setup for one subscription and, when run, hands its BleException to
 * the subscriber's onIndicateFailure.
 */
package blenotifier;

import com.clj.fastble.exception.BleException;
import com.oblenor.common.event.bluetooth.BleIndicateEvent;
import com.oblenor.common.event.bluetooth.BleIndicateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleIndicateEvent.onIndicateFailure to one subscriber; the proxy argument is not kept.
 */
public final class IndicateFailureNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Passed on as the same object the caller built, with no wrapping.
     */
    public final BleException exception;

    public IndicateFailureNotifier(BleIndicateEventProxy proxy, EventWrapper register, BleException exception) {
        this.register = register;
        this.exception = exception;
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
            ((BleIndicateEvent) holder.subscriber).onIndicateFailure(this.exception);
        }
    }
}
