/*
 * Owns one GATT link and the callbacks waiting on it. The system calls gattCallback on its own
 * thread. Each handler there reads what it needs, finds the waiting callback under this object's
 * lock, cancels its timeout and posts the answer to handler on the main thread.
 * BleConnectionWriter registers callbacks and timeouts here. The store learns of the link when its
 * services are found and forgets it on disconnect, and close ends the link and clears all waiting
 * state.
 */
package bleconnect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;

import java.util.HashMap;

import blecore.BleManagerHolder;
import bleutils.BleLogConfig;

/**
 * One GATT link to a device, with the callbacks waiting on it: notify callbacks by characteristic
 * UUID, write callbacks by characteristic UUID and the MTU callback. gattCallback routes the
 * system's GATT events to them on the main thread.
 */
public final class BleDeviceConnection {
    public final BleDevice bleDevice;
    /**
     * Set by BleManager.connect from connectGatt and cleared by close, so null means not yet
     * opened or already closed.
     */
    public BluetoothGatt gatt;
    /**
     * Both maps are read on the GATT callback thread and changed elsewhere, so every access takes
     * this object's lock.
     */
    public final HashMap<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    public final HashMap<String, BleWriteCallback> writeCallbacks = new HashMap<>();
    public BleMtuChangedCallback mtuCallback;
    /** Hears the link's connect outcome and a later loss of the link; null once closed. */
    public BleGattCallback connectCallback;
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
                        // values().remove drops the first entry mapped to this callback, so only
                        // the timed-out registration goes and its key is free again.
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
                    // A newer setMtu may already hold the slot; clearing only a matching callback
                    // keeps that newer one waiting.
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
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.post(g::discoverServices);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read now, before close on the main thread sets the field to null.
                BleGattCallback callback = connectCallback;
                BleConnectionStore store = BleManagerHolder.INSTANCE.connectionStore;
                // This must be computed before the remove below, or it would always be false. It
                // tells a drop of a finished connection from an attempt that failed before
                // discovery.
                boolean wasConnected = store != null && store.get(bleDevice) == BleDeviceConnection.this;
                if (store != null) {
                    store.remove(BleDeviceConnection.this);
                }
                // For example, a link lost after onConnectSuccess gets onDisConnected, while one
                // dropped during discovery gets onConnectFail with the system status.
                handler.post(() -> {
                    close();
                    if (callback == null) {
                        return;
                    }
                    if (wasConnected) {
                        callback.onDisConnected(false, bleDevice, g, status);
                    } else {
                        callback.onConnectFail(bleDevice, new GattException(status));
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                BleGattCallback callback = connectCallback;
                // Null means the link was closed after this task was posted, so no outcome is
                // reported.
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Added before the success callback so the store already finds the link inside
                    // onConnectSuccess.
                    BleManagerHolder.INSTANCE.connectionStore.add(BleDeviceConnection.this);
                    callback.onConnectSuccess(bleDevice, g, status);
                } else {
                    close();
                    callback.onConnectFail(bleDevice, new OtherException("GATT discover services exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            String uuid = characteristic.getUuid().toString();
            // Read now rather than in the posted task, which would see whatever the characteristic
            // holds later.
            byte[] value = characteristic.getValue();
            BleNotifyCallback callback;
            synchronized (BleDeviceConnection.this) {
                // Uses get, not remove, so a notify callback stays registered and hears every
                // later change.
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
                // Cancelling here, before posting, keeps the timeout from also failing a callback
                // that got its answer.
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
                // Uses remove, so each write callback is answered once and the next write on this
                // characteristic starts fresh.
                callback = writeCallbacks.remove(uuid);
            }
            if (callback != null) {
                handler.removeMessages(BleConnectionWriter.MSG_WRITE_TIMEOUT, callback);
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Every write reports the fixed pair 1, 1 with the bytes the
                        // characteristic held at the answer.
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
            // Cleared at once so a late or repeated MTU answer finds no callback.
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
        // A null token removes every queued message and posted task, so timeouts and results not
        // yet delivered are dropped too.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Disconnects and closes the GATT link and drops the callbacks.
     */
    public synchronized void close() {
        BleLogConfig.log("close " + (bleDevice == null ? null : bleDevice.getKey()));
        // Cleared first so discovery and disconnect tasks still queued find no callback and report
        // nothing.
        connectCallback = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // Nulling gatt makes a second close skip the disconnect and close calls.
            gatt = null;
        }
        release();
    }
}
