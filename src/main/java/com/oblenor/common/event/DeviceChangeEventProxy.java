/*
 * Fans a device-change call out to every registered subscriber: one runnable is built for each
 * registration and handed to EventDispatcher together with the inherited isPostMainThread flag.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventProxy;

import app.device.model2.DeviceInfo;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceChangeEventProxy extends EventProxy<DeviceChangeEvent> implements DeviceChangeEvent {

    @Override
    public void onDeviceChange(final DeviceInfo device, final Object data) {
        // With no registration map there is no subscriber, so the call is dropped.
        if (registers == null) return;

        for (final EventWrapper register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The enabled flag is read when the runnable runs, not during this loop, so a
                    // subscriber disabled in between is skipped.
                    if (register.enabled) {
                        ((DeviceChangeEvent) register.subscriber).onDeviceChange(device, data);
                    }
                }
            };
            EventDispatcher.dispatch((EventBusSubscriber) register.subscriber, isPostMainThread, runnable);
        }
    }

}
