/*
 * Relays a settings-open call to each subscriber in the inherited registers map, wrapping every
 * delivery in a runnable passed to EventDispatcher.post with the isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import com.oblenor.lib.eventbus.EventProxy;

import app.device.model2.DeviceConfig;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventWrapper;

public class DeviceSettingEventProxy extends EventProxy<DeviceSettingEvent> implements DeviceSettingEvent {

    @Override
    public void onSettingOpen(SettingItem device, DeviceConfig setting) {
        // A null registers map means nothing has subscribed, so the method returns without
        // posting.
        if (registers == null) return;

        for (final EventWrapper register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The flag is checked at run time, so the subscriber's state at delivery
                    // decides, not its state while looping.
                    if (register.enabled) {
                        ((DeviceSettingEvent) register.subscriber).onSettingOpen(device, setting);
                    }
                }
            };
            EventDispatcher.post((DeviceSettingEvent) register.subscriber, isPostMainThread, runnable);
        }
    }

}
