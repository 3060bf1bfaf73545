// Stand-in for a device in pairing mode (outside hardware): it advertises over BLE and answers the app's provisioning calls on its GATT service, through Robolectric's Bluetooth shadows.
package standin.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Advertises as "oblenor" + model code + protocol version + the last six MAC digits, about every
 * 200 ms to the LE scans that run, until switched off. Its GATT service ffff takes requests on
 * ff01 and notifies replies on ff02, in frames of type 0x4D (data, custom): frame control (0x10
 * a fragment, more frames follow), sequence number, data length, data; a fragment's data starts
 * with the message's total length (two bytes, low first). Each characteristic write is one frame.
 * On each link the frames of either side are numbered from 0; a frame out of sequence is dropped
 * with the message it was part of, as is a message whose length is not the total its fragments
 * gave. Its frames fit the link's MTU (23 until the app sets one). A message is a packet of
 * version 1: action (2 call, 3 reply), header length, "key:value" header lines (uri,
 * identifier), body. Replies carry {"status":200,"data":...}.
 *
 * Calls: /device.DeviceApi/GetInfo answers the device's identifiers; /device.RegisterApi/GetWifiList
 * the networks it sees (SSIDs in Base64); /device.DeviceApi/Register takes the Wi-Fi (hex) and the
 * MQTT settings the server gave; /device.RegisterApi/GetRegisterResult answers code 1 (online)
 * once a network it sees was given with its password, 4 for a wrong password, else 0.
 */
public final class PairingDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[] MODEL_CODES = {"u10", "00", "u11", "04", "u30", "01", "u20", "02", "u31", "03", "u99", "06"};

    public final String model;
    public final String snCode;
    public final String mac;
    /** The networks it sees, by SSID, with their passwords. */
    private final List<String[]> networks = new ArrayList<>();
    /** The paths of the calls it got, in order. */
    public final List<String> calls = new ArrayList<>();
    /** The MQTT settings of its registration, once given. */
    public JsonObject auth;
    private String joinedSsid;
    private String joinedPasswd;

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean on;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    /** The total length the fragments of the message being read gave, -1 before its first fragment. */
    private int total;
    /** The numbers of the next frame it sends and of the frames it has read on this link. */
    private int sequence;
    private int received;
    private int mtu;

    public PairingDevice(String model, String snCode, String mac) {
        this.model = model;
        this.snCode = snCode;
        this.mac = mac;
        String code = "99";
        for (int i = 0; i < MODEL_CODES.length; i += 2) {
            if (MODEL_CODES[i].equals(model)) {
                code = MODEL_CODES[i + 1];
            }
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("oblenor" + code + "001" + mac.replace(":", "").substring(6).toLowerCase());
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
    }

    /** A network in its reach; the device joins it only with this password. */
    public PairingDevice network(String ssid, String passwd) {
        networks.add(new String[]{ssid, passwd});
        return this;
    }

    /** Switches it on in pairing mode: it advertises until off(). */
    public void on() {
        on = true;
        advertise();
    }

    public void off() {
        on = false;
    }

    private void advertise() {
        if (!on) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Every running LE scan gets this device with a fixed RSSI of -48 and an empty scan
            // record, unlike a real BLE advertisement, whose scan record carries the advertised
            // bytes and whose RSSI changes from one report to the next.
            scan.onLeScan(device, -48, new byte[0]);
        }
        handler.postDelayed(this::advertise, 200);
    }

    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        sequence = 0;
        received = 0;
        total = -1;
        mtu = 23;
        message.reset();
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    shadowOf((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                            .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_DISCONNECTED, device);
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (WRITE.equals(c.getUuid())) {
                    receive(c.getValue());
                }
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    PairingDevice.this.mtu = mtu;
                }
                app.onMtuChanged(g, mtu, status);
            }
        });
        shadowOf((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        handler.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** One frame written by the app; a frame without the fragment flag ends the message. */
    private synchronized void receive(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return;
        }
        boolean fragment = (frame[1] & 0x10) != 0;
        int length = frame[3] & 0xff;
        // the next number is expected whether or not this one matched, as the app reads the device's frames
        boolean inSequence = (frame[2] & 0xff) == (received++ & 0xff);
        if (!inSequence || frame.length < 4 + length || (fragment && length < 2)) {
            message.reset();
            total = -1;
            return;
        }
        int start = 4;
        if (fragment) {
            if (total < 0) {
                total = (frame[4] & 0xff) | (frame[5] & 0xff) << 8;
            }
            start = 6;
        }
        message.write(frame, start, length - (start - 4));
        if (!fragment) {
            byte[] packet = message.toByteArray();
            boolean whole = total < 0 || packet.length == total;
            message.reset();
            total = -1;
            if (whole) {
                handler.postDelayed(() -> answer(packet), 50);
            }
        }
    }

    private void answer(byte[] packet) {
        if (packet.length < 6 || packet[0] != 1 || packet[1] != 2) {
            return;
        }
        int headerLength = ByteBuffer.wrap(packet, 2, 4).getInt();
        String uri = "";
        String identifier = "";
        for (String line : new String(packet, 6, headerLength, StandardCharsets.UTF_8).split("\n")) {
            String[] pair = line.split(":");
            if (pair.length == 2 && pair[0].equals("uri")) {
                uri = pair[1];
            } else if (pair.length == 2 && pair[0].equals("identifier")) {
                identifier = pair[1];
            }
        }
        String body = new String(packet, 6 + headerLength, packet.length - 6 - headerLength, StandardCharsets.UTF_8);
        JsonElement params = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        calls.add(uri);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", call(uri, params.isJsonObject() ? params.getAsJsonObject() : new JsonObject()));
        send(uri, identifier, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement call(String uri, JsonObject params) {
        JsonObject data = new JsonObject();
        switch (uri) {
            case "/device.DeviceApi/GetInfo":
                data.addProperty("snCode", snCode);
                data.addProperty("model", model);
                data.addProperty("version", "1.0.0");
                data.addProperty("hardwareVer", "1.0");
                data.addProperty("bleMacAddr", mac);
                data.addProperty("netMacAddr", mac);
                data.addProperty("cpuId", snCode);
                data.addProperty("flashId", snCode);
                data.addProperty("isInit", 1);
                break;
            case "/device.RegisterApi/GetWifiList":
                JsonArray list = new JsonArray();
                for (String[] network : networks) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty(Base64.getEncoder().encodeToString(network[0].getBytes(StandardCharsets.UTF_8)), -40);
                    list.add(entry);
                }
                data.add("list", list);
                break;
            case "/device.DeviceApi/Register":
                JsonObject wifi = params.getAsJsonObject("wifi");
                joinedSsid = wifi == null ? null : unhex(wifi.get("ssid").getAsString());
                joinedPasswd = wifi == null ? null : unhex(wifi.get("passwd").getAsString());
                auth = params.has("auth") ? params.getAsJsonObject("auth") : null;
                break;
            case "/device.RegisterApi/GetRegisterResult":
                int code = 0;
                for (String[] network : networks) {
                    if (auth != null && network[0].equals(joinedSsid)) {
                        code = network[1].equals(joinedPasswd) ? 1 : 4;
                    }
                }
                data.addProperty("code", code);
                break;
            default:
                break;
        }
        return data;
    }

    /** A reply packet to the app, in notified frames of at most the link's MTU less 3 bytes. */
    private void send(String uri, String identifier, byte[] body) {
        byte[] header = ("uri:" + uri + "\nidentifier:" + identifier + "\ncontent-length:" + body.length)
                .getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(6 + header.length + body.length);
        packet.put((byte) 1).put((byte) 3).putInt(header.length).put(header).put(body);
        byte[] data = packet.array();
        int chunk = mtu - 3 - 6;
        for (int at = 0; at < data.length; at += chunk) {
            int size = Math.min(chunk, data.length - at);
            boolean fragment = at + size < data.length;
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x4D);
            frame.write(fragment ? 0x10 : 0);
            frame.write(sequence++);
            frame.write(fragment ? size + 2 : size);
            if (fragment) {
                frame.write(data.length & 0xff);
                frame.write((data.length >> 8) & 0xff);
            }
            frame.write(data, at, size);
            notify.setValue(frame.toByteArray());
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
