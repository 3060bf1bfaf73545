package com.oblenor.feature.device.event;

import com.oblenor.lib.eventbus.EventProxy;

import app.core.feature.device.data.model.SettingInfo;
import app.core.common.device.model.DeviceInfo;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceSettingEventProxy extends EventProxy<DeviceSettingEvent> implements DeviceSettingEvent {

    @Override
    public void onSettingOpen(DeviceInfo device, SettingInfo setting) {
        // Without registrations the call is dropped rather than queued.
        if (registers == null) return;

        for (final EventWrapper<DeviceSettingEvent> register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked at run time, so disabling a listener after posting still suppresses
                    // the callback.
                    if (register.enabled) {
                        // The device and setting are shared by all listeners, not copied per
                        // listener.
                        register.event.onSettingOpen(device, setting);
                    }
                }
            };
            EventDispatcher.post(register.event, isPostMainThread, runnable);
        }
    }

}
