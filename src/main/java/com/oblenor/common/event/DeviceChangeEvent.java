/*
 * Declares an event-bus contract for subscribers told of a device change, with an untyped payload
 * passed alongside.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;

import app.device.model2.DeviceInfo;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface DeviceChangeEvent extends EventBusSubscriber {

    void onDeviceChange(DeviceInfo device, Object data);
}
