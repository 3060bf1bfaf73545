package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;

import app.core.common.device.model.DeviceInfo;
import app.core.lib.event.BaseEvent;

/**
 * Marks the interface for the event bus, which pairs it with DeviceChangeEventProxy.
 */
@Event
public interface DeviceChangeEvent extends BaseEvent {

    void onDeviceChange(DeviceInfo device, Object data);
}
