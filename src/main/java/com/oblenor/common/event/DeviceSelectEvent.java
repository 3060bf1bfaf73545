/*
 * Declares the device selection callback, which takes a Device that the caller must not pass as
 * null.
 */
package com.oblenor.common.event;

import app.device.model.Device;

import androidx.annotation.NonNull;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface DeviceSelectEvent extends EventBusSubscriber {

    void onDeviceSelect(@NonNull Device device);
}
