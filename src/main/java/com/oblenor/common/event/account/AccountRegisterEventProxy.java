/*
 * Broadcasts onRegister when registers is non-null. Each EventWrapper yields a RegisterNotifier
 * bound to this proxy and that wrapper, posted via EventDispatcher with the wrapper's subscriber
 * and the isPostMainThread flag.
 */
package com.oblenor.common.event.account;

import app.event.RegisterNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号注册成功
 * </pre>
 */
public class AccountRegisterEventProxy extends EventProxy<AccountRegisterEvent> implements AccountRegisterEvent {
    @Override
    public void onRegister() {
        if(registers != null) {
            // An empty collection posts nothing, the same result as the null case.
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                RegisterNotifier notifier = new RegisterNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
