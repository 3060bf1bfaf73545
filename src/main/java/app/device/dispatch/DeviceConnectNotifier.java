/*
 * Runnable that delivers a BLE connect result to one event subscriber. The enabled flag is read
 * when run executes, not when the notifier is built, so a subscriber disabled in between gets
 * nothing.
 */
package app.device.dispatch;

import com.clj.fastble.data.BleDevice;
import com.oblenor.feature.device.event.DeviceResponseEvent;
import com.oblenor.feature.device.event.DeviceResponseEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public final class DeviceConnectNotifier implements Runnable {
    public final BleDevice device;
    public final EventWrapper subscriber;

    @Override // java.lang.Runnable
    public final void run() {
        EventWrapper subscriber = this.subscriber;
        // The wrapped subscriber is cast to DeviceResponseEvent, so the wrapper must hold that
        // type.
        if (subscriber.enabled) {
            ((DeviceResponseEvent) subscriber.subscriber).onDeviceConnectResult(this.device);
        }
    }

    public DeviceConnectNotifier(DeviceResponseEventProxy eventProxy, EventWrapper subscriber, BleDevice device) {
        this.subscriber = subscriber;
        this.device = device;
    }
}
