/*
 * Forwards a Device to one subscriber's onDeviceSelect when run, skipping the call if the
 * subscription is disabled at that point.
 */
package app.eventdispatch;

import com.oblenor.common.event.DeviceSelectEvent;
import com.oblenor.common.event.DeviceSelectEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import app.device.model.Device;

public final class DeviceSelectTask implements Runnable {

    public final EventWrapper subscription;
    public final Device device;

    public DeviceSelectTask(DeviceSelectEventProxy eventProxy,
                            EventWrapper subscription,
                            Device device) {
        this.subscription = subscription;
        this.device = device;
    }

    @Override
    public void run() {
        // The Device reference captured at construction is what gets delivered, since the field is
        // final and cannot be swapped before run.
        if (subscription.enabled) {
            ((DeviceSelectEvent) subscription.subscriber).onDeviceSelect(device);
        }
    }
}
