/*
 * Holds one found device for later delivery to onScanning. The enabled flag is read inside run(),
 * not at construction, so a subscription disabled while the task waits is still respected.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleScanEvent;
import com.oblenor.common.event.bluetooth.BleScanEventProxy;
import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleScanEvent.onScanning to one subscriber; the proxy argument is not kept.
 */
public final class ScanningNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * One device per task, so reporting several devices takes several tasks.
     */
    public final UniBleDevice result;

    public ScanningNotifier(BleScanEventProxy proxy, EventWrapper register, UniBleDevice result) {
        this.register = register;
        this.result = result;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleScanEvent) holder.subscriber).onScanning(this.result);
        }
    }
}
