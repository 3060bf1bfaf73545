/*
 * Forwards lists of scanned UniBleDevice entries to each registered DeviceResponseScanEvent
 * subscriber. onDeviceScan takes the inherited registers map and returns when it is null.
 * Otherwise it builds a DeviceScanResultTask per EventWrapper and posts it through EventDispatcher
 * with that wrapper's subscriber and the isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import com.oblenor.common.executor.net.bluetooth.UniBleDevice;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceScanResultTask;

public class DeviceResponseScanEventProxy extends EventProxy<DeviceResponseScanEvent> implements DeviceResponseScanEvent {

    @Override
    public void onDeviceScan(List<? extends UniBleDevice> list) {
        Map<DeviceResponseScanEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // The list is passed by reference to every task; nothing here copies or filters it.
            DeviceScanResultTask task = new DeviceScanResultTask(this, register, list);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
