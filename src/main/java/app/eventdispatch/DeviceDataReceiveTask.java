/*
 * Delivers a Device and DeviceDetail pair to one subscriber's onDeviceDataReceive; it has the same
 * shape as the data-change task but targets the receive interface, and does nothing when the
 * subscription is disabled.
 */
package app.eventdispatch;

import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.common.event.DeviceDataReceiveEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;
import app.device.model.DeviceDetail;

public final class DeviceDataReceiveTask implements Runnable {

    public final EventWrapper subscription;
    public final Device device;
    public final DeviceDetail deviceData;

    public DeviceDataReceiveTask(DeviceDataReceiveEventProxy eventProxy,
                                 EventWrapper subscription,
                                 Device device,
                                 DeviceDetail deviceData) {
        this.subscription = subscription;
        this.device = device;
        this.deviceData = deviceData;
    }

    @Override
    public void run() {
        // Enabled is read at run time, so the outcome depends on the subscription state when the
        // task executes; a subscriber not implementing DeviceDataReceiveEvent makes the cast throw
        // ClassCastException.
        if (subscription.enabled) {
            ((DeviceDataReceiveEvent) subscription.subscriber).onDeviceDataReceive(device, deviceData);
        }
    }
}
