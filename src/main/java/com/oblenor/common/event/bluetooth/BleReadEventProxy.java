/*
 * Relays read outcomes to all registrations by wrapping the byte array or the BleException in a
 * per-registration notifier. Each notifier is posted through EventDispatcher with the
 * registration's subscriber and the isPostMainThread flag. A null registers means no one receives
 * the result.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.ReadFailureNotifier;
import blenotifier.ReadSuccessNotifier;

import java.util.Collection;

import com.clj.fastble.exception.BleException;

public class BleReadEventProxy extends EventProxy<BleReadEvent> implements BleReadEvent {

    /**
     * data reaches every ReadSuccessNotifier as the same reference given to this method.
     */
    @Override
    public void onReadSuccess(byte[] data) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ReadSuccessNotifier notifier = new ReadSuccessNotifier(this, register,data);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * One ReadFailureNotifier is built per registration, all carrying this exception.
     */
    @Override
    public void onReadFailure(BleException exception) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                ReadFailureNotifier notifier = new ReadFailureNotifier(this, register,exception);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
