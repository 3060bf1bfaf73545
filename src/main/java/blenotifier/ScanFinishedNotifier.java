/*
 * Packages one finished-scan result as a Runnable so it can be queued and run later. The device
 * list is captured at construction and handed to onScanFinished as the same reference, so changes
 * made to that list while the task waits are what the subscriber receives.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleScanEvent;
import com.oblenor.common.event.bluetooth.BleScanEventProxy;
import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

/**
 * Delivers BleScanEvent.onScanFinished to one subscriber; the proxy argument is not kept.
 */
public final class ScanFinishedNotifier implements Runnable {
    public final EventWrapper register;
    public final List<UniBleDevice> scanResultList;

    public ScanFinishedNotifier(BleScanEventProxy proxy, EventWrapper register, List<UniBleDevice> scanResultList) {
        this.register = register;
        this.scanResultList = scanResultList;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleScanEvent) holder.subscriber).onScanFinished(this.scanResultList);
        }
    }
}
