/*
 * Carries one write-progress report to a BleWriteEvent subscriber as a queued Runnable. The counts
 * and the written bytes are fixed at construction and passed to onWriteSuccess in the same order.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleWriteEvent;
import com.oblenor.common.event.bluetooth.BleWriteEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleWriteEvent.onWriteSuccess to one subscriber; the proxy argument is not kept.
 */
public final class WriteSuccessNotifier implements Runnable {
    public final EventWrapper register;
    public final int current;
    public final int total;
    /**
     * The caller's array itself, not a copy, so changing it before run() changes what the
     * subscriber sees.
     */
    public final byte[] justWrite;

    public WriteSuccessNotifier(BleWriteEventProxy proxy, EventWrapper register, int current, int total, byte[] justWrite) {
        this.register = register;
        this.current = current;
        this.total = total;
        this.justWrite = justWrite;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleWriteEvent) holder.subscriber).onWriteSuccess(this.current, this.total, this.justWrite);
        }
    }
}
