/*
 * Fans out device responses (authentication result, BLE connection result, BLE scan list and Wi-Fi
 * scan list) to every subscriber registered on this proxy. Each interface method reads the
 * registers map inherited from EventProxy. For each EventWrapper it wraps the call's arguments in
 * a dedicated task or notifier object built from this proxy and that wrapper. It then hands that
 * object to EventDispatcher.post together with the wrapper's subscriber and the isPostMainThread
 * flag. A null map sends nothing, and so does an empty one.
 */
package com.oblenor.feature.device.event;

import app.device.model2.WifiNetwork;

import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceAuthResultTask;
import app.device.dispatch.DeviceConnectNotifier;
import app.device.dispatch.DeviceScanNotifier;
import app.device.dispatch.DeviceWifiScanTask;

public class DeviceResponseEventProxy extends EventProxy<DeviceResponseEvent> implements DeviceResponseEvent {

    @Override
    public void onDeviceAuthResult(String deviceName, String mac, int result) {
        // Reading the field once into a local keeps the null check and the loop below on the same
        // map reference, even if the field is reassigned in between.
        Map<DeviceResponseEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // One task is built per registration, so each subscriber gets its own object carrying
            // this proxy, its wrapper and the unchanged name, mac and result code.
            DeviceAuthResultTask task = new DeviceAuthResultTask(this, register, deviceName, mac, result);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }

    @Override
    public void onDeviceConnectResult(BleDevice device) {
        Map<DeviceResponseEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // The same BleDevice reference goes into every notifier; no copy is made here.
            DeviceConnectNotifier notifier = new DeviceConnectNotifier(this, register, device);
            EventDispatcher.post(subscriber, isPostMainThread, notifier);
        }
    }

    @Override
    public void onDeviceScan(List<? extends BleDevice> list) {
        Map<DeviceResponseEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // The list reference is handed to each notifier as is, so all of them share one list
            // object.
            DeviceScanNotifier notifier = new DeviceScanNotifier(this, register, list);
            EventDispatcher.post(subscriber, isPostMainThread, notifier);
        }
    }

    @Override
    public void onDeviceWifiScan(List<WifiNetwork> list) {
        Map<DeviceResponseEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // Each registration gets a separate DeviceWifiScanTask, but all of them hold the same
            // WifiNetwork list reference.
            DeviceWifiScanTask task = new DeviceWifiScanTask(this, register, list);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
