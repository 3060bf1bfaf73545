/*
 * Forwards onNegotiateSecurityResult to each registration by wrapping the boolean in a
 * NegotiateSecurityNotifier. It posts that notifier via EventDispatcher with the registration's
 * subscriber and the isPostMainThread flag.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.NegotiateSecurityNotifier;

import java.util.Collection;

public class BleNegotiateSecurityEventProxy extends EventProxy<BleNegotiateSecurityEvent> implements BleNegotiateSecurityEvent {

    @Override
    public void onNegotiateSecurityResult(boolean success) {
        // Both true and false are delivered the same way; only a null registers skips delivery.
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                NegotiateSecurityNotifier notifier = new NegotiateSecurityNotifier(this, register,success);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
