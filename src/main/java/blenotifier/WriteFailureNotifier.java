/*
 * Queues a write failure for one BleWriteEvent subscriber: the exception captured at construction
 * goes to onWriteFailure when run() executes. The wrapper is kept rather than its subscriber, so
 * the check and the cast both use the wrapper's values at run time.
 */
package blenotifier;

import com.clj.fastble.exception.BleException;
import com.oblenor.common.event.bluetooth.BleWriteEvent;
import com.oblenor.common.event.bluetooth.BleWriteEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleWriteEvent.onWriteFailure to one subscriber; the proxy argument is not kept.
 */
public final class WriteFailureNotifier implements Runnable {
    public final EventWrapper register;
    public final BleException exception;

    public WriteFailureNotifier(BleWriteEventProxy proxy, EventWrapper register, BleException exception) {
        this.register = register;
        this.exception = exception;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleWriteEvent) holder.subscriber).onWriteFailure(this.exception);
        }
    }
}
