/*
 * Runs request traffic over a BLE link. It sets up the shared BleManager, keeps the current device
 * and GATT handle, and cuts outgoing data into small framed packets. sendData splits a byte array
 * into chunks sized from mtu and gives each a 4-byte header, with the total length added on
 * fragments. It stores the frames in the request entity and passes that to writeRequest, which
 * posts a dispatch task to the background handler. realWrite sends one indexed frame through a
 * connection writer. rxInvoke wraps a request in an Observable that runs on the pool executor and
 * delivers on the main executor.
 */
package app.bluetooth.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.os.Build;


import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.crypto.AesCipher;
import app.crypto.Crc16Util;
import app.support.AppInfo;
import flags.BleFrameFlags;
import blestate.BleLockState;
import blecore.BleManager;
import blecore.BleManagerHolder;
import bleconnect.BleConnectionStore;
import bleconnect.BleConnectionWriter;
import bleconnect.BleDeviceConnection;
import model.JsonConverter;
import com.clj.fastble.exception.OtherException;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import blescan.BleScanner;
import blescan.BleScannerHolder;
import blescan.ScanTimeoutTask;
import app.ble.ScanState;
import bleutils.BleLogConfig;

public final class BleClient {
    /**
     * Service, write and notify characteristic UUIDs of the peripheral; realWrite takes the
     * service and write UUIDs as strings from its caller.
     */
    public final UUID serviceUuid = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public final UUID writeUuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public final UUID notifyUuid = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * Target of sendData and continueRequest; null until set, and cleared again by disconnect and
     * stop.
     */
    public BleDevice connectedDevice = null;
    public BluetoothGatt gatt = null;

    /**
     * The payload per packet is mtu minus 4, because every frame starts with a 4-byte header. With
     * the default of 20, each packet carries up to 16 bytes, two of which are kept for the total
     * length on fragments.
     */
    public int mtu = 20;
    /**
     * Starts at 128 and is changed only by configureMtu; sendData sizes its frames from mtu, not
     * from this value.
     */
    public int packetLimit = 128;

    public final JsonConverter jsonConverter;
    public final CipherKeys cipherKeys;
    /**
     * Frame sequence counter; each frame takes the next value, only its low byte goes on the wire,
     * and disconnect resets it to 0.
     */
    public final AtomicInteger sequence;
    /**
     * Starts at -1 and disconnect puts it back to -1.
     */
    public final AtomicInteger lastSequence;
    public final AtomicInteger pendingCount;
    public final BleLockState lockState;
    /**
     * Holds Map.Entry items whose values are RequestBuffer objects; continueRequest reads the
     * head.
     */
    public final LinkedBlockingQueue requestQueue;
    public final GattCallback connectCallback;
    public final MtuCallback indicateHelper;
    public final IndicateCallback notifyHelper;
    public final ReadCallback readHelper;
    public final BlufiNotifyCallback dispatcher;
    public final WriteCallback listenerHelper;
    /** Hears the scans this client starts and hands their results to the bus. */
    public final ScanCallback connector;

    /**
     * Each callback is built with a reference back to this client. BleLogConfig.debug is switched
     * off, which also silences the over-20-byte warning in realWrite. configureMtu runs once here,
     * so with the default packetLimit of 128 it ends at 118, or 23 on the ROM and beta branches.
     */
    public BleClient(JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
        this.cipherKeys = new CipherKeys();
        new LinkedBlockingQueue<>();
        this.sequence = new AtomicInteger(0);
        this.lastSequence = new AtomicInteger(-1);
        this.pendingCount = new AtomicInteger(0);
        this.lockState = new BleLockState();
        this.requestQueue = new LinkedBlockingQueue<>();
        this.connectCallback = new GattCallback(this);
        this.indicateHelper = new MtuCallback(this);
        this.notifyHelper = new IndicateCallback(this);
        this.connector = new ScanCallback(this);
        this.readHelper = new ReadCallback(this);
        this.listenerHelper = new WriteCallback(this);
        this.dispatcher = new BlufiNotifyCallback(this);
        AppInfo.ensureApp();
        BleLogConfig.debug = false;
        this.configureMtu();
    }

    public static void resetState(BleClient bleClient) {
        AppInfo.ensureApp();
    }

    /**
     * Undoes a runnable queued by postDelayed2, since both use the same background handler; null
     * is ignored.
     */
    public static void cancel(Runnable runnable) {
        LogUtil.d("cancel {}", runnable);
        if (runnable != null) {
            AppInfo.getBackHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Never returns null: with no connection store (initBle not run yet) it returns an empty
     * LinkedList. Under the store's lock it first drops entries whose device BleManager no longer
     * reports as connected, then copies the remaining devices into a new list.
     */
    public static AbstractList<BleDevice> getConnectedDevices() {
        BleConnectionStore bleConnectionStore = BleManagerHolder.INSTANCE.connectionStore;
        AbstractList<BleDevice> list;
        if (bleConnectionStore == null) {
            list = null;
        } else {
            synchronized (bleConnectionStore) {
                ArrayList arrayList = bleConnectionStore.list();
                int index = 0;
                while (index < arrayList.size()) {
                    BleDeviceConnection bleDeviceConnection = (BleDeviceConnection) arrayList.get(index);
                    if (!BleManagerHolder.INSTANCE.isConnected(bleDeviceConnection.bleDevice)) {
                        bleConnectionStore.remove(bleDeviceConnection);
                    }
                    index = index + 1;
                }
                ArrayList connectedDevices = new ArrayList();
                Iterator iterator = bleConnectionStore.list().iterator();
                while (iterator.hasNext()) {
                    BleDeviceConnection bleDeviceConnection = (BleDeviceConnection) iterator.next();
                    if (bleDeviceConnection != null) {
                        connectedDevices.add(bleDeviceConnection.bleDevice);
                    }
                }
                list = connectedDevices;
            }
        }
        if (list == null) {
            list = new LinkedList();
        }
        return list;
    }

    /**
     * Runs its setup only once: after the manager has a context, or while no Application is
     * registered, it does nothing. connectionStore and scanner stay null until this succeeds.
     */
    public static void initBle() {
        LogUtil.d("init");
        BleManager manager = BleManagerHolder.INSTANCE;
        Application application = ActivityRegistry.getApp();
        if (manager.context == null && application != null) {
            manager.context = application;
            // The system BluetoothManager is fetched only when the device has BLE; the default
            // adapter is taken either way.
            if (application.getApplicationContext().getPackageManager()
                    .hasSystemFeature("android.hardware.bluetooth_le")) {
                manager.bluetoothManager = (BluetoothManager) manager.context.getSystemService("bluetooth");
            }
            manager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            manager.connectionStore = new BleConnectionStore();
            manager.scanner = new BleScanner();
        }
    }

    /**
     * Returns false for a null device, and also when the connection check throws; the exception is
     * logged.
     */
    public static boolean isDeviceConnected(BleDevice bleDevice) {
        boolean bl = false;
        if (bleDevice != null) {
            try {
                return BleManagerHolder.INSTANCE.isConnected(bleDevice);
            }
            catch (Exception exception) {
                LogUtil.e((Throwable) exception);
            }
        }
        return bl;
    }

    /**
     * Example of repeated calls off the special-ROM and beta paths: 128 becomes 118, 108, 98, 88,
     * 78 and 68. From 68, subtracting 10 gives 58, which is not above 64, so the value goes back
     * to 128.
     */
    public final void configureMtu() {
        LogUtil.d("romInfo:{} manufacturer:{}", DeviceUtil.getRomInfo(), Build.MANUFACTURER);
        // On API 29 or higher with a ROM flagged by DeviceUtil, the limit is fixed at 23 and the
        // beta check is skipped.
        if (Build.VERSION.SDK_INT >= 29 && DeviceUtil.isSpecialRom()) {
            this.packetLimit = 23;
            return;
        }
        if (AppInfo.isBetaVersion()) {
            this.packetLimit = 23;
        } else if (this.packetLimit - 10 > 64) {
            this.packetLimit -= 10;
        } else {
            this.packetLimit = 128;
        }
    }

    /**
     * Peek leaves the head in the queue; only its RequestBuffer is sent again to the current
     * device.
     */
    public final void continueRequest() {
        LinkedBlockingQueue linkedBlockingQueue = this.requestQueue;
        LogUtil.d("continueRequest size:{}", linkedBlockingQueue.size());
        if (!linkedBlockingQueue.isEmpty()) {
            Map.Entry entry = (Map.Entry) linkedBlockingQueue.peek();
            RequestBuffer request = null;
            if (entry != null) {
                request = (RequestBuffer) entry.getValue();
            }
            this.writeRequest(this.connectedDevice, request);
            return;
        }
        LogUtil.d("size = 0");
    }

    /**
     * The argument is only logged. Every connection in connectionsByDevice is closed and the map
     * is cleared. The GATT handle is closed and both sequence counters are reset, so the next
     * frame starts again at sequence 0.
     */
    public final void disconnect(BleDevice bleDevice) {
        LogUtil.d("disconnect:{}", bleDevice);
        BleConnectionStore bleConnectionStore = BleManagerHolder.INSTANCE.connectionStore;
        if (bleConnectionStore != null) {
            synchronized (bleConnectionStore) {
                Iterator iterator = bleConnectionStore.connectionsByDevice.entrySet().iterator();
                while (iterator.hasNext()) {
                    BleDeviceConnection bleDeviceConnection = (BleDeviceConnection) ((Map.Entry) iterator.next()).getValue();
                    bleDeviceConnection.close();
                }
                bleConnectionStore.connectionsByDevice.clear();
            }
        }
        if (this.gatt != null) {
            LogUtil.d("bluetoothGatt close");
            this.gatt.close();
        }
        this.connectedDevice = null;
        this.gatt = null;
        this.sequence.set(0);
        this.lastSequence.set(-1);
    }

    /**
     * requestEntity must not be null when data is non-empty. Null or empty data only logs a
     * warning and queues nothing. Each chunk is framed and stored under a rising key, and then the
     * whole entity goes to writeRequest in one call.
     */
    public final void sendData(EntityResultHandler requestEntity, byte[] data) {
        int index;
        byte[] dataInput = data;
        LogUtil.d("encrypt:{} checksum:{} type:{} data:{}", Boolean.FALSE, Boolean.FALSE, 0x4D, dataInput);
        if (dataInput != null && dataInput.length > 0) {
            LogUtil.d("postContainData identifier:{} encrypt:{} checksum:{} type:{} data:{}", requestEntity.response.getIdentifier(), Boolean.FALSE, Boolean.FALSE, 0x4D, dataInput);
            LogUtil.d("postContain encrypt:{} checksum:{} requireAck:{} type:{} data:{}", Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, 0x4D, dataInput);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Four bytes are taken for the header and two for the total length carried on
            // fragments.
            int packetSize = this.mtu - 4 - 2;

            /* Cal pack count */
            int lastPacketSize = dataInput.length % packetSize;
            // Example with mtu 20: packetSize is 14. A 40-byte input gives lastPacketSize 12 and
            // count 3: two full packets of 14 bytes and a final packet of 12.
            int count = (lastPacketSize > 0 ? 1 : 0) + dataInput.length / packetSize;
            int totalLen = dataInput.length;

            index = 0;
            while (index < count) {
                // Every chunk except the last is a fragment, so a single-chunk message carries no
                // length bytes.
                boolean frag = count > 1 && index + 1 < count;
                LogUtil.d("count:{} frag:{} totalLen:{}", count, frag, totalLen);
                int sequence = this.sequence.getAndIncrement();
                LogUtil.d("encrypted:{} checksum:{} direction:{} requireAck:{} frag:{}", Boolean.FALSE, Boolean.FALSE, 0, Boolean.FALSE, frag);
                int frameCtrl = frag ? 1 << 4 : 0;

                // The last chunk uses the remainder. If the length divides evenly (for example 28
                // bytes into 14), the remainder is 0 and the last chunk is a full 14 bytes.
                int inputLength = (index + 1) < count || lastPacketSize <= 0 ? packetSize : lastPacketSize;
                if (frag) {
                    // Fragments carry the total length in little-endian order
                    byte totalLen1 = (byte) (totalLen & 0xFF);
                    byte totalLen2 = (byte) ((totalLen >> 8) & 0xFF);
                    LogUtil.d("totalLen1:{} totalLen2:{} frameCtrl:{} totalLen:{}", totalLen1, totalLen2, frameCtrl, totalLen);
                    byteArrayOutputStream.write(totalLen1);
                    byteArrayOutputStream.write(totalLen2);
                    // Example: 300 total bytes give length bytes 0x2C and 0x01, followed by this
                    // chunk's slice of the input starting at index * packetSize.
                    byteArrayOutputStream.write(dataInput, index * packetSize, inputLength);
                    LogUtil.d("中间包:{} frameCtrl:{} sequence:{} totalLen:{}", index, frameCtrl, sequence, totalLen);
                } else {
                    byteArrayOutputStream.write(dataInput, index * packetSize, inputLength);
                    LogUtil.d("尾包:{} frameCtrl:{} sequence:{} totalLen:{}", index, frameCtrl, sequence, totalLen);
                }

                byte[] packByteArray = byteArrayOutputStream.toByteArray();
                int dataLength = packByteArray == null ? 0 : packByteArray.length;

                LogUtil.d("createPostBytes type:{} frameCtrl:{} sequence:{} dataLength:{} data:{}",
                        0x4D, frameCtrl, sequence, dataLength, packByteArray);
                /* Assemble */
                ByteArrayOutputStream postBuffer = new ByteArrayOutputStream();
                postBuffer.write((byte) 0x4D);
                // Holds 16 for a fragment and 0 for the last or only frame.
                postBuffer.write((byte) frameCtrl);
                // Only the low byte is kept, so a counter value of 300 is sent as 44.
                postBuffer.write((byte) sequence);
                // dataLength counts the 2 length bytes on fragments. A 14-byte fragment chunk therefore
                // gives 16.
                postBuffer.write((byte) dataLength);

                BleFrameFlags frameFlag = new BleFrameFlags(frameCtrl);
                byte[] checksum = null;
                // The CRC and the cipher step only run when BleFrameFlags reports those bits set
                // in frameCtrl. The CRC is appended low byte first after the payload.
                if (frameFlag.isSet(1)) {
                    // CRC covers sequence, length and the plain payload
                    byte[] checksumInput = new byte[]{(byte) sequence, (byte) dataLength};
                    if (packByteArray != null) {
                        byte[] merged = new byte[packByteArray.length + 2];
                        System.arraycopy(checksumInput, 0, merged, 0, 2);
                        System.arraycopy(packByteArray, 0, merged, 2, packByteArray.length);
                        checksumInput = merged;
                    }
                    int crc = Crc16Util.calculate(checksumInput);
                    checksum = new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
                }

                // The key is rebuilt for every frame from the sequence byte. CFB with NoPadding
                // keeps the payload length, so the dataLength already written stays correct. If
                // encryption fails, the frame is sent with its header only.
                if (frameFlag.isSet(0) && packByteArray != null) {
                    int headLen = 16;
                    byte[] keys = new byte[headLen];
                    // First byte is the sequence, the rest come from the fixed key table
                    for (int i = 0; i < headLen; i++) {
                        if (i == 0) {
                            keys[0] = (byte) sequence;
                        } else {
                            keys[i] = CipherKeys.keys[i];
                        }
                    }
                    AesCipher cipher = new AesCipher(null, "AES/CFB/NoPadding", keys);
                    try {
                        packByteArray = cipher.encryptCipher.doFinal(packByteArray);
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        e.printStackTrace();
                        packByteArray = null;
                    }
                }
                if (packByteArray != null) {
                    postBuffer.write(packByteArray, 0, packByteArray.length);
                }
                if (checksum != null) {
                    postBuffer.write(checksum[0]);
                    postBuffer.write(checksum[1]);
                }

                byte[] postBuffer_arr = postBuffer.toByteArray();

                LogUtil.d("sequence:{} len:{} postBytes:{}", sequence, postBuffer_arr.length, postBuffer_arr);
                LogUtil.d("addSequenceWithBuffer number:{} buffer:{}", requestEntity.count, postBuffer_arr);
                // The counter is raised before the entry is added, so a fresh entity with count 0
                // stores a 3-frame message under keys 1, 2 and 3.
                requestEntity.count = requestEntity.count + 1;
                requestEntity.entries.add(new AbstractMap.SimpleEntry(Integer.valueOf(requestEntity.count), postBuffer_arr));

                // Clearing the chunk buffer keeps each frame from carrying the bytes of earlier
                // chunks.
                byteArrayOutputStream.reset();
                index = index + 1;
            }
            this.writeRequest(this.connectedDevice, requestEntity);
            return;
        }
        LogUtil.w("data = null");
    }

    /**
     * Builds the write callback first, so both failure cases (no payload at that index, no stored
     * connection for the device) report through it. Expects initBle to have run, because
     * connectionStore is used without a null check.
     */
    public final void realWrite(BleDevice bleDevice, String serviceUuid, String writeUuid, RequestBuffer request, int index) {
        LogUtil.d("request:{} realWrite bleDevice:{} uuidService:{} uuidIndicate:{} number:{}", request, bleDevice, serviceUuid, writeUuid, index);
        BleManager instance = BleManagerHolder.INSTANCE;
        byte[] packet = request.getPayload(index);
        BlufiWriteCallback callback = new BlufiWriteCallback(this, index, request, bleDevice);
        if (packet == null) {
            BleLogConfig.log("data is Null!");
            callback.onWriteFailure(new OtherException("data is Null!"));
        } else {
            if (packet.length > 20 && BleLogConfig.debug) {
                LogUtil.w("Be careful: data's length beyond 20! Ensure MTU higher than 23, or use spilt write!");
            }
            BleDeviceConnection bleDeviceConnection = instance.connectionStore.get(bleDevice);
            if (bleDeviceConnection == null) {
                callback.onWriteFailure(new OtherException("This device not connect!"));
            } else {
                BleConnectionWriter bleConnectionWriter = new BleConnectionWriter(bleDeviceConnection);
                bleConnectionWriter.setUuids(serviceUuid, writeUuid);
                bleConnectionWriter.write(packet, callback, writeUuid);
            }
        }
    }

    /**
     * The device is captured when this method is called, so a later change to connectedDevice does
     * not affect this request. The BLE write runs on the pool executor, BlufiResultMapper converts
     * the result to clazz through jsonConverter, and subscribers receive it on the main executor.
     */
    public final Observable rxInvoke(String uri, HashMap params, Class clazz) {
        Boolean showError = Boolean.FALSE;
        LogUtil.d("requestWithObservable bleDevice:{} uri:{} header:{} params:{} type:{} showError:{}", this.connectedDevice, uri, null, params, clazz, showError);
        BleDevice device = this.connectedDevice;
        LogUtil.d("requestWithObservable device:{} uri:{} header:{} body:{} showError:{}", device, uri, null, params, showError);
        return Observable.create(new WriteOnSubscribe(this, params, uri, device))
                .flatMap(new BlufiResultMapper(this.jsonConverter, clazz))
                .subscribeOn(Schedulers.from(AppInfo.getExecutors().poolExecutor))
                .observeOn(Schedulers.from(AppInfo.getExecutors().mainExecutor));
    }

    /**
     * Unlike disconnect, this releases the connections in both store maps and clears them, but
     * leaves gatt and the sequence counters unchanged.
     */
    public final void stop() {
        LogUtil.d("stop");
        this.connectedDevice = null;
        BleConnectionStore bleConnectionStore = BleManagerHolder.INSTANCE.connectionStore;
        if (bleConnectionStore != null) {
            synchronized (bleConnectionStore) {
                Iterator iterator = bleConnectionStore.connectionsByDevice.entrySet().iterator();
                while (iterator.hasNext()) {
                    BleDeviceConnection bleDeviceConnection = (BleDeviceConnection) ((Map.Entry) iterator.next()).getValue();
                    bleDeviceConnection.release();
                }
                bleConnectionStore.connectionsByDevice.clear();
                iterator = bleConnectionStore.connectionsByAddress.entrySet().iterator();
                while (iterator.hasNext()) {
                    BleDeviceConnection bleDeviceConnection = (BleDeviceConnection) ((Map.Entry) iterator.next()).getValue();
                    bleDeviceConnection.release();
                }
                bleConnectionStore.connectionsByAddress.clear();
            }
        }
    }

    public final void writeRequest(BleDevice bleDevice, RequestBuffer request) {
        LogUtil.d("request:{} write bleDevice:{}", request, bleDevice);
        // Rejects a null device, a request with no frames, or one whose first key is negative;
        // nothing is posted in those cases.
        if (bleDevice == null || request.entries.isEmpty() || request.firstKey() < 0) {
            LogUtil.e("bleDevice = null || request.getButterList() == null");
            return;
        }
        AppInfo.getBackHandler().post(new androidx.room.TaskDispatcher(this, bleDevice, request, 3));
    }

    public static void postDelayed2(Runnable runnable, long ms) {
        AppInfo.getBackHandler().postDelayed(runnable, ms);
    }

    public final boolean isConnected() {
        return BleClient.isDeviceConnected(this.connectedDevice);
    }

    /**
     * Connects to the device; connectCallback hears the outcome and sets up the link.
     */
    public final void connect(BleDevice bleDevice) {
        LogUtil.d("connect:{}", bleDevice);
        BleManagerHolder.INSTANCE.connect(bleDevice, this.connectCallback);
    }

    /**
     * Ends a running scan now; the scan callback gets what was found so far, as at its timeout.
     */
    public final void cancelScan() {
        LogUtil.d("cancelScan");
        BleScannerHolder holder = BleScannerHolder.instance;
        if (holder.state == ScanState.STATE_SCANNING) {
            // This clears everything queued on the scanner's handler, not only timeout tasks,
            // before the timeout task is posted to run at once.
            holder.scanner.handler.removeCallbacksAndMessages(null);
            holder.scanner.handler.post(new ScanTimeoutTask(holder.scanner));
        }
    }
}
