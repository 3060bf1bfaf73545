/*
 * Holds one onGattReady call for one subscription; only the device is carried, and run passes it
 * to the subscriber as a BleGattEvent.
 */
package blenotifier;

import com.clj.fastble.data.BleDevice;
import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.common.event.bluetooth.BleGattEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleGattEvent.onGattReady to one subscriber; the proxy argument is not kept.
 */
public final class GattReadyNotifier implements Runnable {
    public final EventWrapper register;
    public final BleDevice bleDevice;

    public GattReadyNotifier(BleGattEventProxy proxy, EventWrapper register, BleDevice bleDevice) {
        this.register = register;
        this.bleDevice = bleDevice;
    }

    /**
     * The cast in run throws ClassCastException if the subscriber does not implement BleGattEvent.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleGattEvent) holder.subscriber).onGattReady(this.bleDevice);
        }
    }
}
