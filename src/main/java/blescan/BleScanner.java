/*
 * Each advertisement that reaches onLeScan is wrapped with its RSSI, scan record and a nanoTime
 * stamp, checked against the filter, and kept once per BluetoothDevice in results. New devices are
 * posted to the callback on the main looper. snapshot() returns a copy for the end of the scan.
 * results is guarded by its own lock, so scan reports and snapshot() always see a consistent list.
 */
package blescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import bleutils.BleLogConfig;

/**
 * A BLE scan: its filter (service UUIDs, device names, a MAC, fuzzy name match) and timeout, and,
 * while it runs, the devices found. Found devices that pass the filter go to the scan callback on
 * the main thread, each device once.
 */
public final class BleScanner implements BluetoothAdapter.LeScanCallback {
    public UUID[] uuids;
    public String[] names;
    /** MAC address a device must have; null or empty takes any. */
    public String name;
    /** Names match when the device name contains one of them, instead of equalling it. */
    public boolean flag;
    /** Milliseconds the scan runs; 0 or less scans until it is stopped. */
    public long timeout = 10000L;

    public final List<BleDevice> results = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public BleScanCallback callback;

    /**
     * Replaces the filter, timeout and callback only; it neither clears results nor sets uuids.
     */
    public void start(String[] names, String name, boolean flag, long timeout, BleScanCallback callback) {
        this.names = names;
        this.name = name;
        this.flag = flag;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, rssi, scanRecord, System.nanoTime());
        if (!matches(bleDevice)) {
            return;
        }
        // Duplicates are judged by BluetoothDevice equality, so a device that reports again with a
        // new RSSI keeps its first entry and is not posted twice.
        synchronized (results) {
            for (BleDevice found : results) {
                if (found.getDevice().equals(device)) {
                    return;
                }
            }
            results.add(bleDevice);
        }
        BleLogConfig.log("device detected: " + bleDevice.getName() + " " + bleDevice.getMac());
        // Read once into a local so the posted lambda uses the callback current at this moment,
        // even if start() replaces it before the post runs.
        BleScanCallback cb = callback;
        if (cb != null) {
            handler.post(() -> cb.onScanning(bleDevice));
        }
    }

    private boolean matches(BleDevice device) {
        // The MAC check comes first and ignores case; for example "AA:BB:CC:DD:EE:FF" accepts a
        // device reporting "aa:bb:cc:dd:ee:ff".
        if (name != null && !name.isEmpty() && !name.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        if (names == null || names.length == 0) {
            return true;
        }
        String deviceName = device.getName();
        // Once a name list is set, devices that advertise no name never match.
        if (deviceName == null) {
            return false;
        }
        for (String n : names) {
            if (n == null) {
                continue;
            }
            // Fuzzy mode lower-cases both sides in the root locale, so "lock" matches "Smart-LOCK
            // 2"; exact mode needs the whole name, case included.
            boolean hit = flag
                    ? deviceName.toLowerCase(Locale.ROOT).contains(n.toLowerCase(Locale.ROOT))
                    : deviceName.equals(n);
            if (hit) {
                return true;
            }
        }
        return false;
    }

    /**
     * What was found so far, in the order found.
     */
    public List<BleDevice> snapshot() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
