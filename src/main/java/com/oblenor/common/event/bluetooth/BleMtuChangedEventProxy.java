/*
 * Fans out MTU results: each callback builds a notifier per registration, carrying the int mtu or
 * the BleException. It posts that notifier with the registration's subscriber and the
 * isPostMainThread flag. A null registers makes both calls no-ops.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.MtuChangedNotifier;
import blenotifier.SetMtuFailureNotifier;

import java.util.Collection;

import com.clj.fastble.exception.BleException;

public class BleMtuChangedEventProxy extends EventProxy<BleMtuChangedEvent> implements BleMtuChangedEvent {

    /**
     * No range check happens here; whatever int arrives, such as 0, reaches every
     * MtuChangedNotifier.
     */
    @Override
    public void onMtuChanged(int mtu) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                MtuChangedNotifier notifier = new MtuChangedNotifier(this, register,mtu);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * Each registration receives its own SetMtuFailureNotifier wrapping the same exception.
     */
    @Override
    public void onSetMTUFailure(BleException exception) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                SetMtuFailureNotifier notifier = new SetMtuFailureNotifier(this, register,exception);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
