/*
 * Forwards write progress and failures to every registration by building a WriteSuccessNotifier or
 * WriteFailureNotifier per EventWrapper. It posts each one via EventDispatcher with the wrapper's
 * subscriber and the isPostMainThread flag. A null registers turns both calls into no-ops.
 */
package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import blenotifier.WriteFailureNotifier;
import blenotifier.WriteSuccessNotifier;

import java.util.Collection;

import com.clj.fastble.exception.BleException;

public class BleWriteEventProxy extends EventProxy<BleWriteEvent> implements BleWriteEvent {

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                // current, total and justWrite keep the interface's order. No check ties current
                // to total here, so a call such as (3, 2, data) is forwarded unchanged.
                WriteSuccessNotifier notifier = new WriteSuccessNotifier(this, register,current,total,justWrite);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }

    /**
     * Each registration's notifier wraps the same exception.
     */
    @Override
    public void onWriteFailure(BleException exception) {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                WriteFailureNotifier notifier = new WriteFailureNotifier(this, register,exception);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
