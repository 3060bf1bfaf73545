/*
 * Delivers a device's Wi-Fi scan outcome, made of the device info, the network list and an error,
 * to each registered DeviceResponseWifiEvent subscriber. For every EventWrapper in the inherited
 * registers map, it builds a DeviceWifiResultTask holding all three values and posts it through
 * EventDispatcher. A null map means nothing is sent.
 */
package com.oblenor.feature.device.event;

import app.device.model2.DeviceInfo;
import app.device.model2.WifiNetwork;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceWifiResultTask;

public class DeviceResponseWifiEventProxy extends EventProxy<DeviceResponseWifiEvent> implements DeviceResponseWifiEvent {

    @Override
    public void onDeviceWifiScan(DeviceInfo deviceInfo, List<WifiNetwork> wifiList, Throwable throwable) {
        Map<DeviceResponseWifiEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // All three arguments pass through untouched, so a null list or null throwable reaches
            // subscribers as given.
            DeviceWifiResultTask task = new DeviceWifiResultTask(this, register, deviceInfo, wifiList, throwable);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
