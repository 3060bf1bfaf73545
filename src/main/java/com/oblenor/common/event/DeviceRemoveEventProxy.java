/*
 * Forwards each device removal to every registered subscriber through a DeviceRemoveTask that
 * holds this proxy, the wrapper, the device and the entity.
 */
package com.oblenor.common.event;

import app.device.model.Device;

import app.eventdispatch.DeviceRemoveTask;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceRemoveEventProxy extends EventProxy<DeviceRemoveEvent> implements DeviceRemoveEvent {

    @Override
    public void onDeviceRemove(Device device, BaseEntity baseEntity) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Both arguments reach the task unchanged, nulls included, since nothing here
                // inspects them.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DeviceRemoveTask(this, sub, device, baseEntity));
            }
        }
    }
}
