/*
 * Runs DeviceAddService's Wi-Fi send step against the Cloud test server while a proxy records
 * which DeviceResponseAuthEvent callbacks the EventBus delivers. Each test waits for a callback
 * name and then checks the server's device list. A fresh serial number must end bound to the
 * account and become the current device. A serial first registered under another account must
 * bring the other-account error and no binding. A separate test round-trips a version-2 Packet
 * frame through the server cipher.
 */
package com.oblenor.feature.device.view.service;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonObject;
import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.app.Cloud;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.model.Device;
import app.device.model2.DeviceInfo;
import manager.DeviceManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding a device: the registration binds it to the account on the server; with no device on the
 * other end of BLE the app checks the bound status, reports the device added and makes it current.
 * A device bound to another account is refused and reported as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddServiceTest {

    /**
     * A CopyOnWriteArrayList lets the test thread read the names through Cloud.until while
     * callbacks append to it, whichever thread they arrive on.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void registrationBindsTheDeviceAndTheBoundCheckReportsIt() throws Exception {
        Cloud.signIn();
        String sn = "SN" + Cloud.unique();

        register(sn);

        Cloud.until(() -> events.contains("onDeviceAuthSuccess"), 30);
        Device current = DeviceManager.getInstance().getCurrentDevice();
        assertEquals("u10", current.getModel());
        assertTrue(devices().contains(sn));
        // The current device's id must appear in the server's list as an id field followed by a
        // comma, for example "id":12, for id 12.
        assertTrue(devices().contains("\"id\":" + current.getId() + ","));
    }

    @Test
    public void aDeviceBoundToAnotherAccountIsRefused() throws Exception {
        Cloud.signIn();
        String sn = "SN" + Cloud.unique();
        JsonObject other = new JsonObject();
        other.addProperty("snCode", sn);
        other.addProperty("model", "u10");
        // The serial is registered while the first account is signed in. The second signIn
        // switches accounts before the app tries the same serial.
        Cloud.call("/device.DeviceApi/Register", other);
        Cloud.signIn();

        register(sn);

        Cloud.until(() -> events.contains("onDeviceAuthOtherError"), 30);
        assertFalse(events.contains("onDeviceAuthSuccess"));
        assertFalse(devices().contains(sn));
    }

    /** A version-2 frame (its content under the server cipher) reads as its packet, binary body included once re-encoded. */
    @Test
    public void aVersion2FrameReadsBackWhatItCarries() {
        byte[] header = "uri:/device.DeviceApi/GetInfo\nidentifier:7".getBytes(StandardCharsets.UTF_8);
        // The content is a leading byte 3, then the header length as a big-endian 4-byte int, then
        // the header. This header is 42 bytes, so the buffer is 5 + 42 = 47 bytes.
        byte[] content = ByteBuffer.allocate(5 + header.length).put((byte) 3).putInt(header.length).put(header).array();
        byte[] cipher = XCryptoJNI.encrypt2server(new String(content, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        // The frame is the byte 2 followed by the ciphertext, and Packet.parse must read the uri
        // back out of it.
        Packet packet = Packet.parse(ByteBuffer.allocate(1 + cipher.length).put((byte) 2).put(cipher).array());
        assertEquals("/device.DeviceApi/GetInfo", packet.getPayload().getUri());

        byte[] body = {(byte) 0x89, 'P', 'N', 'G'};
        packet.getPayload().setBody(body);
        // encode followed by parse must return the same bytes. The body starts with 0x89, which is
        // not valid UTF-8 before 'P', so a text round trip would alter it.
        assertArrayEquals(body, Packet.parse(packet.encode()).getPayload().getBody());
    }

    /** The Wi-Fi step of the add screens (plan 1: over BLE) for a device reporting this serial number. */
    private void register(String sn) {
        // Object methods such as equals and hashCode are passed on to the test instance and not
        // recorded. Every other callback adds its method name to events and returns null.
        EventBus.register((DeviceResponseAuthEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceResponseAuthEvent.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    events.add(method.getName());
                    return null;
                }));
        DeviceAddService service = Robolectric.buildService(DeviceAddService.class).create().get();
        DeviceInfo info = new DeviceInfo();
        info.setSnCode(sn);
        info.setModel("u10");
        info.setVersion("1.0.0");
        service.getPresenter().setDeviceInfo(info);
        UniBleDevice ble = new UniBleDevice(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")));
        // The 1 selects plan 1, the BLE path named in the doc comment. "home" and "secret" go in
        // as the Wi-Fi name and password.
        service.deviceWifiSend(1, ble, "home", "secret");
    }

    /**
     * Returns the GetList answer as JSON text, so the tests check membership by substring.
     */
    private static String devices() throws Exception {
        return Cloud.call("/device.DeviceApi/GetList", new JsonObject()).toString();
    }
}
