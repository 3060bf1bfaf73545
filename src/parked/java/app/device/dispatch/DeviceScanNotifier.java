package app.device.dispatch;

import com.oblenor.feature.device.event.DeviceResponseEvent;
import com.oblenor.feature.device.event.DeviceResponseEventProxy;
import com.oblenor.lib.eventbus.Subscription;

import java.util.List;

/**
 * Runnable that hands one scan result to a single event subscriber, typically posted to another
 * thread or queue.
 */
public final class DeviceScanNotifier implements Runnable {
    public final List devices;
    public final Subscription subscriber;

    @Override // java.lang.Runnable
    public final void run() {
        Subscription subscriber = this.subscriber;
        // Skip delivery if the subscriber was deactivated before this ran.
        if (subscriber.active) {
            ((DeviceResponseEvent) subscriber.target).onDeviceScan(this.devices);
        }
    }

    public DeviceScanNotifier(DeviceResponseEventProxy eventProxy, Subscription subscriber, List devices) {
        this.subscriber = subscriber;
        this.devices = devices;
    }
}
