/*
 * Keeps a BleException for a later onSetMTUFailure call on one subscriber and does nothing with it
 * but pass it on. The subscriber is cast to BleMtuChangedEvent only at run time, so a wrapper
 * holding another listener type fails there with ClassCastException.
 */
package blenotifier;

import com.clj.fastble.exception.BleException;
import com.oblenor.common.event.bluetooth.BleMtuChangedEvent;
import com.oblenor.common.event.bluetooth.BleMtuChangedEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleMtuChangedEvent.onSetMTUFailure to one subscriber; the proxy argument is not kept.
 */
public final class SetMtuFailureNotifier implements Runnable {
    public final EventWrapper register;
    public final BleException exception;

    public SetMtuFailureNotifier(BleMtuChangedEventProxy proxy, EventWrapper register, BleException exception) {
        this.register = register;
        this.exception = exception;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleMtuChangedEvent) holder.subscriber).onSetMTUFailure(this.exception);
        }
    }
}
