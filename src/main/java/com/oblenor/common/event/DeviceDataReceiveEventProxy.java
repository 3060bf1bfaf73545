/*
 * Implements DeviceDataReceiveEvent by dispatching, for each registered subscriber, a
 * DeviceDataReceiveTask that carries this proxy, the wrapper, the device and the device detail.
 */
package com.oblenor.common.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;

import app.eventdispatch.DeviceDataReceiveTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceDataReceiveEventProxy extends EventProxy<DeviceDataReceiveEvent> implements DeviceDataReceiveEvent {

    @Override
    public void onDeviceDataReceive(Device device, DeviceDetail deviceDetail) {

        // With a null registers map, received data goes nowhere; each wrapper that is present
        // yields one dispatch.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DeviceDataReceiveTask(this, sub, device, deviceDetail));
            }
        }
    }
}
