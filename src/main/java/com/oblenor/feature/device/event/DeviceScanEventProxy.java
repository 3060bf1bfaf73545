/*
 * Broadcasts an argument-free re-scan signal to each registered DeviceScanEvent subscriber.
 * onReScan returns on a null registers map, otherwise posts one DeviceReScanTask per EventWrapper
 * through EventDispatcher.
 */
package com.oblenor.feature.device.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

import app.device.dispatch.DeviceReScanTask;

public class DeviceScanEventProxy extends EventProxy<DeviceScanEvent> implements DeviceScanEvent {

    @Override
    public void onReScan() {
        Map<DeviceScanEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // The task carries only this proxy and the wrapper, since onReScan has no payload to
            // forward.
            DeviceReScanTask task = new DeviceReScanTask(this, register);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
