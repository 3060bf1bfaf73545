/*
 * Relays onLogin to every registration in the inherited registers. Each EventWrapper gets a fresh
 * LoginNotifier built from this proxy and itself, and EventDispatcher.post receives it with the
 * wrapper's subscriber and the isPostMainThread flag.
 */
package com.oblenor.common.event.account;

import app.event.LoginNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号登录成功
 * </pre>
 */
public class AccountLoginEventProxy extends EventProxy<AccountLoginEvent> implements AccountLoginEvent {
    @Override
    public void onLogin() {
        // Null registers means the login call is dropped.
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                LoginNotifier notifier = new LoginNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
