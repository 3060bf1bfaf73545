/*
 * Relays the three indicate callbacks to every current registration. Each call creates one
 * notifier per EventWrapper and posts it via EventDispatcher with the wrapper's subscriber and the
 * inherited isPostMainThread flag. When registers is null, each call returns without doing
 * anything.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.CharacteristicChangedNotifier;
import blenotifier.IndicateFailureNotifier;
import blenotifier.IndicateSuccessNotifier;

import java.util.Collection;

import com.clj.fastble.exception.BleException;

/**
 * Implements BleIndicateEvent itself, so callers can invoke it like a subscriber and have the call
 * fanned out.
 */
public class BleIndicateEventProxy extends EventProxy<BleIndicateEvent> implements BleIndicateEvent {

    /**
     * The data array is passed to each CharacteristicChangedNotifier as given; an empty array is
     * forwarded like any other.
     */
    @Override
    public void onCharacteristicChanged(byte[] data) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                CharacteristicChangedNotifier notifier = new CharacteristicChangedNotifier(this, register,data);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * IndicateSuccessNotifier needs only the proxy and the registration.
     */
    @Override
    public void onIndicateSuccess() {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                IndicateSuccessNotifier notifier = new IndicateSuccessNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * The BleException is forwarded unchanged to each IndicateFailureNotifier; the proxy does not
     * inspect it.
     */
    @Override
    public void onIndicateFailure(BleException exception) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                IndicateFailureNotifier notifier = new IndicateFailureNotifier(this, register,exception);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
