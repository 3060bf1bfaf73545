/*
 * Runnable that hands a list of scanned devices to one event subscriber, checking the wrapper's
 * enabled flag only at run time so a subscriber disabled before execution is skipped.
 */
package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseEvent;
import com.oblenor.feature.device.event.DeviceResponseEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;

public final class DeviceScanNotifier implements Runnable {
    public final List devices;
    public final EventWrapper subscriber;

    @Override // java.lang.Runnable
    public final void run() {
        EventWrapper subscriber = this.subscriber;
        if (subscriber.enabled) {
            ((DeviceResponseEvent) subscriber.subscriber).onDeviceScan(this.devices);
        }
    }

    /**
     * The list is stored by reference, so onDeviceScan sees whatever it holds when run executes.
     */
    public DeviceScanNotifier(DeviceResponseEventProxy eventProxy, EventWrapper subscriber, List devices) {
        this.subscriber = subscriber;
        this.devices = devices;
    }
}
