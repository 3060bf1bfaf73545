// Stand-in for FastBle (com.clj.fastble, not served): scans, connects, writes, reads, notifies and sets the MTU through android.bluetooth, answering on the main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder().build();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private int maxConnectCount = 7;
    private int operateTimeout = 5000;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Open connections by device key, oldest first. */
    private final LinkedHashMap<String, BleBluetooth> connections = new LinkedHashMap<>();
    private ScanCallback activeScan;
    private Runnable scanTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        bleScanRuleConfig = config;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setMaxConnectCount(int count) {
        maxConnectCount = Math.max(1, count);
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    // ---- scan ----

    public void scan(BleScanCallback callback) {
        // This stub reads only the timeout and autoConnect from BleScanRuleConfig and passes every
        // result through, while FastBle filters scan results by the rule's service UUIDs, device
        // names and MAC. FastBle also calls BleScanCallback.onLeScan for each result, which this
        // stub never does; here only onScanning runs, once per new address.
        BluetoothLeScanner scanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanner == null || activeScan != null) {
            callback.onScanStarted(false);
            return;
        }
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        activeScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                BleDevice bleDevice = new BleDevice(device, result.getRssi(), record, result.getTimestampNanos());
                mainHandler.post(() -> {
                    boolean isNew = !found.containsKey(device.getAddress());
                    found.put(device.getAddress(), bleDevice);
                    if (isNew) {
                        callback.onScanning(bleDevice);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLog.e("scan failed: " + errorCode);
                mainHandler.post(() -> finishScan(scanner, callback, found));
            }
        };
        scanner.startScan(activeScan);
        callback.onScanStarted(true);
        scanTimeout = () -> finishScan(scanner, callback, found);
        if (bleScanRuleConfig.getScanTimeOut() > 0) {
            mainHandler.postDelayed(scanTimeout, bleScanRuleConfig.getScanTimeOut());
        }
    }

    private void finishScan(BluetoothLeScanner scanner, BleScanCallback callback, Map<String, BleDevice> found) {
        if (activeScan == null) {
            return;
        }
        try {
            scanner.stopScan(activeScan);
        } catch (Exception e) {
            BleLog.e("stopScan: " + e);
        }
        activeScan = null;
        mainHandler.removeCallbacks(scanTimeout);
        callback.onScanFinished(new ArrayList<>(found.values()));
    }

    public void cancelScan() {
        if (scanTimeout != null) {
            mainHandler.removeCallbacks(scanTimeout);
            mainHandler.post(scanTimeout);
        }
    }

    // ---- connections ----

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable() || context == null) {
            callback.onConnectFail(bleDevice, new OtherException(context == null
                    ? "BleManager not initialized!" : "Bluetooth not enable!"));
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!"));
            return null;
        }
        synchronized (connections) {
            // Beyond the limit the oldest connection is dropped.
            while (connections.size() >= maxConnectCount) {
                Iterator<BleBluetooth> it = connections.values().iterator();
                BleBluetooth eldest = it.next();
                it.remove();
                eldest.disconnect();
            }
        }
        // Nothing is added to connections here. The link enters the map only after service
        // discovery succeeds, so isConnected, write, read and the other operations report "not
        // connect" until onConnectSuccess has run.
        BleBluetooth bluetooth = new BleBluetooth(bleDevice);
        return bluetooth.connect(bleScanRuleConfig.isAutoConnect(), callback, 0);
    }

    private BleBluetooth connection(BleDevice device) {
        if (device == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(device.getKey());
        }
    }

    public boolean isConnected(BleDevice device) {
        return connection(device) != null;
    }

    public void disconnect(BleDevice device) {
        BleBluetooth b = connection(device);
        if (b != null) {
            b.disconnect();
        }
    }

    // ---- operations ----

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        write(device, uuidService, uuidWrite, data, true, callback);
    }

    /** With split, data longer than the split size goes out in packets, each after the last was acknowledged. */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, boolean split, BleWriteCallback callback) {
        BleBluetooth b = connection(device);
        if (data == null) {
            callback.onWriteFailure(new OtherException("data is Null!"));
        } else if (b == null) {
            callback.onWriteFailure(new OtherException("This device not connect!"));
        } else {
            List<byte[]> packets = new ArrayList<>();
            int size = split ? splitWriteNum : Math.max(1, data.length);
            for (int i = 0; i < data.length; i += size) {
                packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
            }
            if (packets.isEmpty()) {
                packets.add(new byte[0]);
            }
            b.write(uuidService, uuidWrite, packets, callback);
        }
    }

    public void read(BleDevice device, String uuidService, String uuidRead, BleReadCallback callback) {
        BleBluetooth b = connection(device);
        if (b == null) {
            callback.onReadFailure(new OtherException("This device is not connected!"));
        } else {
            b.read(uuidService, uuidRead, callback);
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        BleBluetooth b = connection(device);
        if (b == null) {
            callback.onNotifyFailure(new OtherException("This device not connect!"));
        } else {
            b.enable(uuidService, uuidNotify, callback, null);
        }
    }

    public void indicate(BleDevice device, String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        BleBluetooth b = connection(device);
        if (b == null) {
            callback.onIndicateFailure(new OtherException("This device not connect!"));
        } else {
            b.enable(uuidService, uuidIndicate, null, callback);
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        BleBluetooth b = connection(device);
        if (mtu > 512 || mtu < 23) {
            callback.onSetMTUFailure(new OtherException("requiredMtu should be between 23 and 512"));
        } else if (b == null) {
            callback.onSetMTUFailure(new OtherException("This device not connect!"));
        } else {
            b.setMtu(mtu, callback);
        }
    }

    /** One device's GATT link and the operations waiting on it. */
    private final class BleBluetooth extends BluetoothGattCallback {
        final BleDevice bleDevice;
        BluetoothGatt gatt;
        private BleGattCallback connectCallback;
        private boolean connected;
        private boolean activeDisconnect;
        private int retry;
        private boolean autoConnect;
        private Runnable connectTimeout;
        private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        private final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();
        private BleReadCallback readCallback;
        private BleMtuChangedCallback mtuCallback;
        /**
         * This stub tracks one write, one read and one MTU request per connection, and all of them
         * share a single operate timeout. A second operation therefore replaces the pending
         * callback and restarts its timer. FastBle keeps write, read, notify and indicate
         * callbacks in maps keyed by characteristic, so operations on different characteristics do
         * not displace each other.
         */
        private WriteOp writeOp;
        private Runnable operateTimeoutTask;

        BleBluetooth(BleDevice bleDevice) {
            this.bleDevice = bleDevice;
        }

        BluetoothGatt connect(boolean autoConnect, BleGattCallback callback, int retry) {
            this.autoConnect = autoConnect;
            this.connectCallback = callback;
            this.retry = retry;
            if (retry == 0) {
                callback.onStartConnect();
            }
            gatt = bleDevice.getDevice().connectGatt(context, autoConnect, this, BluetoothDevice.TRANSPORT_LE);
            connectTimeout = () -> connectFailed(new TimeoutException());
            mainHandler.postDelayed(connectTimeout, connectOverTime);
            return gatt;
        }

        private void connectFailed(com.clj.fastble.exception.BleException exception) {
            mainHandler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (retry < reConnectCount) {
                // Each retry runs connect again with retry plus one. onStartConnect is only called
                // when retry is 0, so it fires once per connect call. Example: with reConnectCount
                // 2, a device that never answers gets the first try plus two retries, each
                // reConnectInterval apart, and onConnectFail is called only after the third
                // timeout.
                mainHandler.postDelayed(() -> connect(autoConnect, connectCallback, retry + 1), reConnectInterval);
            } else {
                connectCallback.onConnectFail(bleDevice, exception);
            }
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) {
                gatt.disconnect();
            }
        }

        private BluetoothGattCharacteristic characteristic(String service, String uuid) {
            if (gatt == null || service == null || uuid == null) {
                return null;
            }
            BluetoothGattService s = gatt.getService(UUID.fromString(service));
            return s == null ? null : s.getCharacteristic(UUID.fromString(uuid));
        }

        private void startOperateTimeout(Runnable onTimeout) {
            stopOperateTimeout();
            operateTimeoutTask = onTimeout;
            mainHandler.postDelayed(operateTimeoutTask, operateTimeout);
        }

        private void stopOperateTimeout() {
            if (operateTimeoutTask != null) {
                mainHandler.removeCallbacks(operateTimeoutTask);
                operateTimeoutTask = null;
            }
        }

        void write(String service, String uuid, List<byte[]> packets, BleWriteCallback callback) {
            BluetoothGattCharacteristic c = characteristic(service, uuid);
            if (c == null) {
                callback.onWriteFailure(new OtherException("this characteristic not support write!"));
                return;
            }
            writeOp = new WriteOp(c, packets, callback);
            writeNext();
        }

        private void writeNext() {
            WriteOp op = writeOp;
            byte[] packet = op.packets.get(op.index);
            op.characteristic.setValue(packet);
            if (!gatt.writeCharacteristic(op.characteristic)) {
                writeOp = null;
                op.callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
                return;
            }
            startOperateTimeout(() -> {
                writeOp = null;
                op.callback.onWriteFailure(new TimeoutException());
            });
        }

        void read(String service, String uuid, BleReadCallback callback) {
            BluetoothGattCharacteristic c = characteristic(service, uuid);
            if (c == null || !gatt.readCharacteristic(c)) {
                callback.onReadFailure(new OtherException("gatt readCharacteristic fail"));
                return;
            }
            readCallback = callback;
            startOperateTimeout(() -> {
                readCallback = null;
                callback.onReadFailure(new TimeoutException());
            });
        }

        void enable(String service, String uuid, BleNotifyCallback notify, BleIndicateCallback indicate) {
            BluetoothGattCharacteristic c = characteristic(service, uuid);
            BluetoothGattDescriptor descriptor = c == null ? null : c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null || !gatt.setCharacteristicNotification(c, true)) {
                OtherException e = new OtherException("this characteristic not support notify!");
                if (notify != null) {
                    notify.onNotifyFailure(e);
                } else {
                    indicate.onIndicateFailure(e);
                }
                return;
            }
            if (notify != null) {
                notifyCallbacks.put(c.getUuid(), notify);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                indicateCallbacks.put(c.getUuid(), indicate);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
            gatt.writeDescriptor(descriptor);
            startOperateTimeout(() -> {
                if (notify != null) {
                    notify.onNotifyFailure(new TimeoutException());
                } else {
                    indicate.onIndicateFailure(new TimeoutException());
                }
            });
        }

        void setMtu(int mtu, BleMtuChangedCallback callback) {
            if (!gatt.requestMtu(mtu)) {
                callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
                return;
            }
            mtuCallback = callback;
            startOperateTimeout(() -> {
                mtuCallback = null;
                callback.onSetMTUFailure(new TimeoutException());
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connectCallback.onConnectionStateChange(g, status, newState);
            mainHandler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A disconnect before services were discovered counts as a failed connect, and
                    // retries may follow. It is reported as a disconnect only when the link had
                    // reached connected.
                    if (!connected) {
                        if (!activeDisconnect) {
                            connectFailed(new GattException(status));
                        }
                        return;
                    }
                    connected = false;
                    synchronized (connections) {
                        connections.remove(bleDevice.getKey());
                    }
                    stopOperateTimeout();
                    g.close();
                    connectCallback.onDisConnected(activeDisconnect, bleDevice, g, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                mainHandler.removeCallbacks(connectTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    synchronized (connections) {
                        connections.put(bleDevice.getKey(), this);
                    }
                    connectCallback.onConnectSuccess(bleDevice, g, status);
                } else {
                    connectFailed(new OtherException("GATT discover services exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            connectCallback.onCharacteristicWrite(g, c, status);
            byte[] written = c.getValue();
            mainHandler.post(() -> {
                WriteOp op = writeOp;
                if (op == null || !op.characteristic.getUuid().equals(c.getUuid())) {
                    return;
                }
                stopOperateTimeout();
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeOp = null;
                    op.callback.onWriteFailure(new GattException(status));
                    return;
                }
                // index is incremented before onWriteSuccess, so the callback gets a 1-based
                // count. Example: 45 bytes with a split size of 20 make packets of 20, 20 and 5,
                // reported as 1 of 3, 2 of 3 and 3 of 3.
                op.index++;
                op.callback.onWriteSuccess(op.index, op.packets.size(), written);
                if (op.index < op.packets.size()) {
                    writeNext();
                } else {
                    writeOp = null;
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            connectCallback.onCharacteristicRead(g, c, status);
            byte[] value = c.getValue();
            mainHandler.post(() -> {
                BleReadCallback callback = readCallback;
                if (callback == null) {
                    return;
                }
                readCallback = null;
                stopOperateTimeout();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onReadSuccess(value);
                } else {
                    callback.onReadFailure(new GattException(status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            connectCallback.onCharacteristicChanged(g, c);
            byte[] value = c.getValue();
            mainHandler.post(() -> {
                BleNotifyCallback notify = notifyCallbacks.get(c.getUuid());
                if (notify != null) {
                    notify.onCharacteristicChanged(value);
                }
                BleIndicateCallback indicate = indicateCallbacks.get(c.getUuid());
                if (indicate != null) {
                    indicate.onCharacteristicChanged(value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            mainHandler.post(() -> {
                stopOperateTimeout();
                BleNotifyCallback notify = notifyCallbacks.get(uuid);
                BleIndicateCallback indicate = indicateCallbacks.get(uuid);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (notify != null) {
                        notify.onNotifySuccess();
                    } else if (indicate != null) {
                        indicate.onIndicateSuccess();
                    }
                } else if (notify != null) {
                    notifyCallbacks.remove(uuid);
                    notify.onNotifyFailure(new GattException(status));
                } else if (indicate != null) {
                    indicateCallbacks.remove(uuid);
                    indicate.onIndicateFailure(new GattException(status));
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            mainHandler.post(() -> {
                BleMtuChangedCallback callback = mtuCallback;
                if (callback == null) {
                    return;
                }
                mtuCallback = null;
                stopOperateTimeout();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onMtuChanged(mtu);
                } else {
                    callback.onSetMTUFailure(new GattException(status));
                }
            });
        }
    }

    /** A write in progress: its packets and how many went out. */
    private static final class WriteOp {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int index;

        WriteOp(BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
        }
    }
}
