/*
 * Proxy adding nothing to EventProxy, since its event interface declares no methods.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventProxy;

public class MqttConnectionChangeEventProxy extends EventProxy<MqttConnectionChangeEvent> implements MqttConnectionChangeEvent {
}
