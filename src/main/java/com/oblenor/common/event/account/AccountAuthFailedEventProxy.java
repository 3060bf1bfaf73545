/*
 * Fans one onAuthFailed call out to every registration held in the inherited registers. It builds
 * a separate AuthFailedNotifier per EventWrapper and hands it to EventDispatcher with that
 * wrapper's subscriber and the isPostMainThread flag.
 */
package com.oblenor.common.event.account;

import app.event.AuthFailedNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号授权失效
 * </pre>
 */
public class AccountAuthFailedEventProxy extends EventProxy<AccountAuthFailedEvent> implements AccountAuthFailedEvent {
    @Override
    public void onAuthFailed() {
        // A null registers means no subscribers, so the call does nothing.
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                AuthFailedNotifier notifier = new AuthFailedNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
