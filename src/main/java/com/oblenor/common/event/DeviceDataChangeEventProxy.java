/*
 * Forwards each device data change to every registered subscriber by dispatching a
 * DeviceDataChangeTask built from this proxy, the wrapper, the device and its detail.
 */
package com.oblenor.common.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;

import app.eventdispatch.DeviceDataChangeTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceDataChangeEventProxy extends EventProxy<DeviceDataChangeEvent> implements DeviceDataChangeEvent {

    @Override
    public void onDeviceDataChange(Device device, DeviceDetail deviceDetail) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // No null check on the device happens here; the @NonNull rule is left to callers.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DeviceDataChangeTask(this, sub, device, deviceDetail));
            }
        }
    }
}
