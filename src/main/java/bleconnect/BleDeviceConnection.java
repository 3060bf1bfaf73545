package bleconnect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.TimeoutException;

import java.util.HashMap;

import bleutils.BleLogConfig;

/**
 * One GATT link to a device, with the callbacks waiting on it: notify callbacks by characteristic
 * UUID, write callbacks by characteristic UUID and the MTU callback. gattCallback routes the
 * system's GATT events to them on the main thread.
 */
public final class BleDeviceConnection {
    public final BleDevice bleDevice;
    public BluetoothGatt gatt;
    public final HashMap<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    public final HashMap<String, BleWriteCallback> writeCallbacks = new HashMap<>();
    public BleMtuChangedCallback mtuCallback;
    /**
     * Runs the callbacks of this link on the main thread, and the operation timeouts: a message
     * with a BleConnectionWriter.MSG_* code and the waiting callback fails that callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BleConnectionWriter.MSG_NOTIFY_TIMEOUT:
                    synchronized (BleDeviceConnection.this) {
                        notifyCallbacks.values().remove(msg.obj);
                    }
                    ((BleNotifyCallback) msg.obj).onNotifyFailure(new TimeoutException());
                    break;
                case BleConnectionWriter.MSG_WRITE_TIMEOUT:
                    synchronized (BleDeviceConnection.this) {
                        writeCallbacks.values().remove(msg.obj);
                    }
                    ((BleWriteCallback) msg.obj).onWriteFailure(new TimeoutException());
                    break;
                case BleConnectionWriter.MSG_MTU_TIMEOUT:
                    if (mtuCallback == msg.obj) {
                        mtuCallback = null;
                    }
                    ((BleMtuChangedCallback) msg.obj).onSetMTUFailure(new TimeoutException());
                    break;
                default:
                    break;
            }
        }
    };

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            String uuid = characteristic.getUuid().toString();
            byte[] value = characteristic.getValue();
            BleNotifyCallback callback;
            synchronized (BleDeviceConnection.this) {
                callback = notifyCallbacks.get(uuid);
            }
            if (callback != null) {
                handler.post(() -> callback.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            String uuid = descriptor.getCharacteristic().getUuid().toString();
            BleNotifyCallback callback;
            synchronized (BleDeviceConnection.this) {
                callback = notifyCallbacks.get(uuid);
            }
            if (callback != null) {
                handler.removeMessages(BleConnectionWriter.MSG_NOTIFY_TIMEOUT, callback);
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onNotifySuccess();
                    } else {
                        callback.onNotifyFailure(new GattException(status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            String uuid = characteristic.getUuid().toString();
            byte[] value = characteristic.getValue();
            BleWriteCallback callback;
            synchronized (BleDeviceConnection.this) {
                callback = writeCallbacks.remove(uuid);
            }
            if (callback != null) {
                handler.removeMessages(BleConnectionWriter.MSG_WRITE_TIMEOUT, callback);
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(1, 1, value);
                    } else {
                        callback.onWriteFailure(new GattException(status));
                    }
                });
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuChangedCallback callback = mtuCallback;
            mtuCallback = null;
            if (callback != null) {
                handler.removeMessages(BleConnectionWriter.MSG_MTU_TIMEOUT, callback);
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onMtuChanged(mtu);
                    } else {
                        callback.onSetMTUFailure(new GattException(status));
                    }
                });
            }
        }
    };

    public BleDeviceConnection(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * Drops every waiting callback and pending timeout; the link itself stays as it is.
     */
    public synchronized void release() {
        notifyCallbacks.clear();
        writeCallbacks.clear();
        mtuCallback = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Disconnects and closes the GATT link and drops the callbacks.
     */
    public synchronized void close() {
        BleLogConfig.log("close " + (bleDevice == null ? null : bleDevice.getKey()));
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        release();
    }
}
