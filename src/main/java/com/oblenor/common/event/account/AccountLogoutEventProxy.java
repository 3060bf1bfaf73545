/*
 * Forwards onLogout to all registrations by creating a LogoutNotifier per EventWrapper. Each one
 * is posted through EventDispatcher together with that wrapper's subscriber and the inherited
 * isPostMainThread flag.
 */
package com.oblenor.common.event.account;

import app.event.LogoutNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号登出
 * </pre>
 */
public class AccountLogoutEventProxy extends EventProxy<AccountLogoutEvent> implements AccountLogoutEvent {
    @Override
    public void onLogout() {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            for(EventWrapper register: allRegisters){
                LogoutNotifier notifier = new LogoutNotifier(this, register);
                // Casting for post throws ClassCastException on a subscriber of another type,
                // ending the loop early.
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
