package com.oblenor.common.event;

import app.device.model.Device;
import app.device.model.DeviceDetail;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * Device data received from the device or server, paired by the event bus with
 * DeviceDataReceiveEventProxy.
 */
@Event
public interface DeviceDataReceiveEvent extends EventBusSubscriber {

    void onDeviceDataReceive(Device device, DeviceDetail deviceDetail);
}
