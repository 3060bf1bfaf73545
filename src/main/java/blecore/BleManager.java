/*
 * Shared BLE state plus the connect step. connect files a fresh BleDeviceConnection in the store
 * under the device's MAC and starts connectGatt with that link's gattCallback, which then drives
 * discovery and the outcome. isConnected and isEnabled read the same fields.
 */
package blecore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.OtherException;

import bleconnect.BleConnectionStore;
import bleconnect.BleDeviceConnection;
import blescan.BleScanner;

/**
 * The app's BLE core: adapter, open connections and scan settings. The fields are set by
 * BleClient.initBle; before that the manager reports no Bluetooth and no connection.
 */
public final class BleManager {
    public Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BleConnectionStore connectionStore;
    /** Scan filter and timeout used when a scan starts. */
    public BleScanner scanner;
    /** Milliseconds a GATT operation may take before its callback gets a timeout. */
    public long operateTimeout = 5000L;
    public int maxConnectCount = 7;
    public int splitWriteNum = 20;

    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * A device counts as connected while the store holds a connection for it and the system still
     * reports it connected over GATT.
     */
    public boolean isConnected(BleDevice device) {
        if (device == null || connectionStore == null) {
            return false;
        }
        if (connectionStore.get(device) == null) {
            return false;
        }
        // Without a BluetoothManager the store alone decides.
        if (bluetoothManager == null) {
            return true;
        }
        return bluetoothManager.getConnectionState(device.getDevice(), android.bluetooth.BluetoothProfile.GATT)
                == android.bluetooth.BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Opens a GATT link; it waits in the store by MAC until its services are found, and callback
     * hears the start and the outcome.
     */
    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        // callback must not be null. Every early failure goes to it at once, and connect returns
        // null.
        if (!isEnabled() || context == null || connectionStore == null) {
            callback.onConnectFail(device, new OtherException("Bluetooth not enable!"));
            return null;
        }
        if (device == null || device.getDevice() == null) {
            callback.onConnectFail(device, new OtherException("Not Found Device Exception Occurred!"));
            return null;
        }
        // Each call makes a fresh link, so callbacks waiting on an earlier link for this device
        // are not carried over.
        BleDeviceConnection connection = new BleDeviceConnection(device);
        connection.connectCallback = callback;
        BleDeviceConnection previous;
        synchronized (connectionStore) {
            // put returns any link still pending under the same MAC. Its GATT is closed below so
            // one device has one attempt in progress, and this code reports nothing to that
            // earlier link's callback.
            previous = connectionStore.connectionsByAddress.put(device.getMac(), connection);
        }
        if (previous != null && previous != connection && previous.gatt != null) {
            previous.gatt.close();
        }
        // Sent before connectGatt so the start always precedes any outcome the link reports.
        callback.onStartConnect();
        // autoConnect false asks for a direct connection attempt, and TRANSPORT_LE keeps it on
        // Bluetooth Low Energy even for dual-mode devices.
        connection.gatt = device.getDevice().connectGatt(context, false, connection.gattCallback, BluetoothDevice.TRANSPORT_LE);
        return connection.gatt;
    }
}
