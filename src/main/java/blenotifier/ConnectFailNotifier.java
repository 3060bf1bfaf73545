/*
 * Holds one failed connection outcome for one subscription. The device and its BleException are
 * fixed at construction and passed unchanged to onConnectFail when run is called.
 */
package blenotifier;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.common.event.bluetooth.BleGattEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleGattEvent.onConnectFail to one subscriber; the proxy argument is not kept.
 */
public final class ConnectFailNotifier implements Runnable {
    public final EventWrapper register;
    public final BleDevice bleDevice;
    public final BleException exception;

    public ConnectFailNotifier(BleGattEventProxy proxy, EventWrapper register, BleDevice bleDevice, BleException exception) {
        this.register = register;
        this.bleDevice = bleDevice;
        this.exception = exception;
    }

    /**
     * The subscriber must implement BleGattEvent, or the cast in run throws ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleGattEvent) holder.subscriber).onConnectFail(this.bleDevice, this.exception);
        }
    }
}
