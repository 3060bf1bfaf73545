/*
 * Forwards a device selection to each registered subscriber through one DeviceSelectTask per
 * subscriber, dispatched with the isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.device.model.Device;

import app.eventdispatch.DeviceSelectTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceSelectEventProxy extends EventProxy<DeviceSelectEvent> implements DeviceSelectEvent {

    @Override
    public void onDeviceSelect(Device device) {

        // With a null map, the selection is silently dropped.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DeviceSelectTask(this, sub, device));
            }
        }
    }
}
