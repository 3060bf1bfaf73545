/*
 * Runs one GATT operation on a link. withUuid looks up the service and characteristic. write and
 * setMtu then register their callback on the BleDeviceConnection, queue a timeout on the link's
 * handler and start the system call. The link's gattCallback delivers the answer and cancels the
 * timeout; if the timeout fires first, the handler fails the callback instead.
 */
package bleconnect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.OtherException;

import java.util.UUID;

import blecore.BleManagerHolder;

/**
 * One operation on a link: picks the service and characteristic by UUID, then writes, sets up
 * notification (done by its caller through characteristic and gatt) or sets the MTU. Each
 * operation waits at most the manager's operate timeout for its answer.
 */
public final class BleConnectionWriter {
    /**
     * These are the what codes the link's handler switches on, so each must differ from the
     * others.
     */
    public static final int MSG_NOTIFY_TIMEOUT = 17;
    public static final int MSG_WRITE_TIMEOUT = 33;
    public static final int MSG_MTU_TIMEOUT = 97;

    public final BleDeviceConnection connection;
    public final BluetoothGatt gatt;
    public final Handler handler;
    public BluetoothGattService service;
    public BluetoothGattCharacteristic characteristic;

    public BleConnectionWriter(BleDeviceConnection connection) {
        this.connection = connection;
        this.gatt = connection.gatt;
        this.handler = connection.handler;
    }

    /**
     * Selects the characteristic; both stay null when the link has no such service or
     * characteristic.
     */
    public BleConnectionWriter withUuid(String serviceUuid, String characteristicUuid) {
        // Clearing both first keeps a failed lookup from leaving the previous characteristic
        // selected.
        service = null;
        characteristic = null;
        if (gatt != null && serviceUuid != null) {
            service = gatt.getService(UUID.fromString(serviceUuid));
        }
        if (service != null && characteristicUuid != null) {
            characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
        }
        return this;
    }

    public BleConnectionWriter setUuids(String serviceUuid, String characteristicUuid) {
        return withUuid(serviceUuid, characteristicUuid);
    }

    /**
     * Drops the notify timeouts still waiting on this link.
     */
    public void resetNotifyMessages() {
        // Removes every pending notify timeout of the link without failing its callback, since no
        // object narrows the removal.
        handler.removeMessages(MSG_NOTIFY_TIMEOUT);
    }

    /**
     * Writes data to the selected characteristic; the result comes to callback from the link's
     * GATT callback, or as a failure at once when the write cannot start.
     */
    public void write(byte[] data, BleWriteCallback callback, String writeUuid) {
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new OtherException("the data to be written is empty"));
            return;
        }
        // The characteristic must carry either the write or the write-without-response property
        // bit.
        if (gatt == null || characteristic == null
                || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new OtherException("this characteristic not support write!"));
            return;
        }
        synchronized (connection) {
            // The key must be the characteristic's UUID as UUID.toString gives it, because
            // onCharacteristicWrite looks the callback up by that string; a second write on the
            // same key replaces the first callback.
            connection.writeCallbacks.put(writeUuid, callback);
        }
        // The timeout is queued before the write starts so a fast answer can cancel it, and it
        // carries the callback so removeMessages with that object cancels only this write's
        // timeout.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_WRITE_TIMEOUT, callback),
                BleManagerHolder.INSTANCE.operateTimeout);
        if (!characteristic.setValue(data) || !gatt.writeCharacteristic(characteristic)) {
            // Undoing the timeout and the registration makes this immediate failure the callback's
            // only answer.
            handler.removeMessages(MSG_WRITE_TIMEOUT, callback);
            synchronized (connection) {
                connection.writeCallbacks.remove(writeUuid);
            }
            callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
        }
    }

    public void setMtu(int mtu, BleMtuChangedCallback callback) {
        if (gatt == null) {
            callback.onSetMTUFailure(new OtherException("gatt equals null"));
            return;
        }
        // Only one MTU request is tracked per link; a new one takes the slot from any earlier one.
        connection.mtuCallback = callback;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_MTU_TIMEOUT, callback),
                BleManagerHolder.INSTANCE.operateTimeout);
        if (!gatt.requestMtu(mtu)) {
            handler.removeMessages(MSG_MTU_TIMEOUT, callback);
            connection.mtuCallback = null;
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
        }
    }
}
