/*
 * Declares the device data change callback; callers must pass a non-null Device, while the
 * DeviceDetail argument carries no such annotation.
 */
package com.oblenor.common.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;

import androidx.annotation.NonNull;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface DeviceDataChangeEvent extends EventBusSubscriber {

    void onDeviceDataChange(@NonNull Device device, DeviceDetail deviceDetail);
}
