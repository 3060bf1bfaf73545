/*
 * Holds one disconnect report for one subscription and replays it on run. The active flag, device,
 * BluetoothGatt and status go to onDisConnected in the order given to the constructor.
 */
package blenotifier;

import android.bluetooth.BluetoothGatt;
import com.clj.fastble.data.BleDevice;
import com.oblenor.common.event.bluetooth.BleGattEvent;
import com.oblenor.common.event.bluetooth.BleGattEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleGattEvent.onDisConnected to one subscriber; the proxy argument is not kept.
 */
public final class DisconnectedNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * Copied from the caller unchanged; this class neither sets nor checks it.
     */
    public final boolean isActiveDisConnected;
    public final BleDevice bleDevice;
    public final BluetoothGatt gatt;
    public final int status;

    public DisconnectedNotifier(BleGattEventProxy proxy, EventWrapper register, boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        this.register = register;
        this.isActiveDisConnected = isActiveDisConnected;
        this.bleDevice = bleDevice;
        this.gatt = gatt;
        this.status = status;
    }

    /**
     * The subscriber must implement BleGattEvent, or the cast in run throws ClassCastException.
     */
    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleGattEvent) holder.subscriber).onDisConnected(this.isActiveDisConnected, this.bleDevice, this.gatt, this.status);
        }
    }
}
