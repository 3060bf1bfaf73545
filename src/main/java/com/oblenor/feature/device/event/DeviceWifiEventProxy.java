/*
 * Broadcasts an argument-free Wi-Fi password error signal to each registered DeviceWifiEvent
 * subscriber. onWifiErrorPasswd returns on a null registers map, otherwise posts one
 * DeviceWifiPasswdErrorTask per EventWrapper through EventDispatcher.
 */
package com.oblenor.feature.device.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

import app.device.dispatch.DeviceWifiPasswdErrorTask;

public class DeviceWifiEventProxy extends EventProxy<DeviceWifiEvent> implements DeviceWifiEvent {

    @Override
    public void onWifiErrorPasswd() {
        Map<DeviceWifiEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // With no arguments to carry, the task is built from just this proxy and the current
            // wrapper.
            DeviceWifiPasswdErrorTask task = new DeviceWifiPasswdErrorTask(this, register);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
