/*
 * Marker @Event subscriber contract with no methods of its own.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface MqttConnectionChangeEvent extends EventBusSubscriber {
}
