/*
 * Captures the start flag at construction and replays it to onScanStarted when run. The wrapper's
 * subscriber must be a BleScanEvent, or the cast in run() throws ClassCastException.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleScanEvent;
import com.oblenor.common.event.bluetooth.BleScanEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleScanEvent.onScanStarted to one subscriber; the proxy argument is not kept.
 */
public final class ScanStartedNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Passed through unchanged; this class gives it no meaning of its own.
     */
    public final boolean isStart;

    public ScanStartedNotifier(BleScanEventProxy proxy, EventWrapper register, boolean isStart) {
        this.register = register;
        this.isStart = isStart;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleScanEvent) holder.subscriber).onScanStarted(this.isStart);
        }
    }
}
