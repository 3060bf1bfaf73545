/*
 * Hands a received list of FirmwareFile entries to each registered DeviceVideosEvent subscriber.
 * receiveVideos returns on a null registers map, otherwise wraps the list in a DeviceVideosTask
 * per EventWrapper and posts it via EventDispatcher.
 */
package com.oblenor.feature.device.event;

import app.device.model2.FirmwareFile;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceVideosTask;

public class DeviceVideosEventProxy extends EventProxy<DeviceVideosEvent> implements DeviceVideosEvent {

    @Override
    public void receiveVideos(List<FirmwareFile> list) {
        Map<DeviceVideosEvent, EventWrapper> registerMap = this.registers;
        if (registerMap == null) {
            // 没有注册订阅，直接忽略并返回
            return;
        }
        // 遍历全部注册项，逐个投递事件
        EventBusSubscriber subscriber = null;
        for (EventWrapper register : registerMap.values()) {
            subscriber = (EventBusSubscriber) register.subscriber;
            // Every task shares the same list reference; no copy is made per subscriber.
            DeviceVideosTask task = new DeviceVideosTask(this, register, list);
            EventDispatcher.post(subscriber, isPostMainThread, task);
        }
    }
}
