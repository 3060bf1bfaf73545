/*
 * Relays the outcome of a TCP connection to a device to each registered DeviceResponseTcpEvent
 * subscriber. For every EventWrapper in the inherited registers map, it packs the DeviceInfo and
 * Throwable into a DeviceTcpConnectTask and posts it via EventDispatcher. A null map means nothing
 * is sent.
 */
package com.oblenor.feature.device.event;

import app.device.model2.DeviceInfo;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

import app.device.dispatch.DeviceTcpConnectTask;

public class DeviceResponseTcpEventProxy extends EventProxy<DeviceResponseTcpEvent> implements DeviceResponseTcpEvent {

    @Override
    public void onDeviceTcpConnectResult(DeviceInfo deviceInfo, Throwable throwable) {
        Map<DeviceResponseTcpEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // The throwable is forwarded unchanged, null included; this method does not inspect it
            // to tell success from failure.
            DeviceTcpConnectTask task = new DeviceTcpConnectTask(this, register, deviceInfo, throwable);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
