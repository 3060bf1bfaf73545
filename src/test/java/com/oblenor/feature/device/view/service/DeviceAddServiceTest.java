package com.oblenor.feature.device.view.service;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonObject;
import com.oblenor.app.Cloud;
import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.feature.device.event.DeviceResponseAuthEvent;
import com.oblenor.lib.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.model.Device;
import app.device.model2.DeviceInfo;
import manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Adding a device: the registration binds it to the account on the server; with no device on the
 * other end of BLE the app checks the bound status, reports the device added and makes it current.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddServiceTest {

    @Test
    public void registrationBindsTheDeviceAndTheBoundCheckReportsIt() throws Exception {
        Cloud.signIn();
        List<Object[]> events = new CopyOnWriteArrayList<>();
        EventBus.register((DeviceResponseAuthEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceResponseAuthEvent.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == DeviceResponseAuthEvent.class) {
                        events.add(new Object[]{method.getName(), args});
                    }
                    return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
                }));
        DeviceAddService service = Robolectric.buildService(DeviceAddService.class).create().get();
        DeviceInfo info = new DeviceInfo();
        info.setSnCode("SN" + Cloud.unique());
        info.setModel("u10");
        info.setVersion("1.0.0");
        service.getPresenter().setDeviceInfo(info);
        UniBleDevice ble = new UniBleDevice(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")));

        service.deviceWifiSend(1, ble, "home", "secret");

        Cloud.until(() -> events.stream().anyMatch(e -> "onDeviceAuthSuccess".equals(e[0])), 30);
        Device current = DeviceManager.getInstance().getCurrentDevice();
        assertEquals("u10", current.getModel());
        assertTrue(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).toString().contains(info.getSnCode()));
        assertTrue(Cloud.call("/device.DeviceApi/GetList", new JsonObject()).toString().contains("\"id\":" + current.getId() + ","));
    }
}
