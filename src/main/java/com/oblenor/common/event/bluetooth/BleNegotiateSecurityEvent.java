/*
 * Declares the single callback that delivers a boolean success result to subscribers through the
 * proxy.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface BleNegotiateSecurityEvent extends EventBusSubscriber {
    void onNegotiateSecurityResult(boolean success);
}
