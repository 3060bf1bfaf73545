/*
 * Relays onAccountCreate to each entry in the inherited registers. For every EventWrapper it
 * builds an AccountCreateNotifier bound to this proxy and that wrapper, then posts it through
 * EventDispatcher with the wrapper's subscriber and the isPostMainThread flag.
 */
package com.oblenor.common.event.account;

import app.event.AccountCreateNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号首次创建
 * </pre>
 */
public class AccountFirstCreateEventProxy extends EventProxy<AccountFirstCreateEvent> implements AccountFirstCreateEvent {
    @Override
    public void onAccountCreate() {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                // Each registration gets its own notifier instance.
                AccountCreateNotifier notifier = new AccountCreateNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
