/*
 * Tracks GATT links in two maps. BleManager.connect files a new link under its MAC in
 * connectionsByAddress. add, called once services are found, moves it to connectionsByDevice,
 * where get, list and BleManager.isConnected find it. remove drops a link from both maps when the
 * system reports it disconnected.
 */
package bleconnect;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The open links: connectionsByDevice by device key (name and MAC) for connected devices,
 * connectionsByAddress by MAC for links still being set up. Callers lock the store itself when
 * they walk or change both maps.
 */
public final class BleConnectionStore {
    public final LinkedHashMap<String, BleDeviceConnection> connectionsByDevice = new LinkedHashMap<>();
    public final HashMap<String, BleDeviceConnection> connectionsByAddress = new HashMap<>();

    public synchronized void add(BleDeviceConnection connection) {
        if (connection != null && connection.bleDevice != null) {
            // Clearing the MAC entry first means a link moves between the maps and is never held
            // in both.
            connectionsByAddress.remove(connection.bleDevice.getMac());
            connectionsByDevice.put(connection.bleDevice.getKey(), connection);
        }
    }

    public synchronized void remove(BleDeviceConnection connection) {
        if (connection != null && connection.bleDevice != null) {
            connectionsByDevice.remove(connection.bleDevice.getKey());
            connectionsByAddress.remove(connection.bleDevice.getMac());
        }
    }

    /**
     * The connected link of this device, or null.
     */
    public synchronized BleDeviceConnection get(BleDevice device) {
        if (device == null) {
            return null;
        }
        return connectionsByDevice.get(device.getKey());
    }

    /**
     * Connected links, oldest first.
     */
    public synchronized ArrayList<BleDeviceConnection> list() {
        // A copy, so callers can walk it without the store's lock while links come and go.
        return new ArrayList<>(connectionsByDevice.values());
    }
}
