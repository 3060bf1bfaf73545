/*
 * Declares the device removal callback, which passes the removed Device together with a BaseEntity
 * to every subscriber.
 */
package com.oblenor.common.event;

import app.device.model.Device;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface DeviceRemoveEvent extends EventBusSubscriber {

    void onDeviceRemove(Device device, BaseEntity baseEntity);
}
