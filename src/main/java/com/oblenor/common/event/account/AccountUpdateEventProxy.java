/*
 * Distributes onUpdate to each registered EventWrapper by building an UpdateNotifier for it. That
 * notifier, the wrapper's subscriber and the inherited isPostMainThread flag go to
 * EventDispatcher.post.
 */
package com.oblenor.common.event.account;

import app.event.UpdateNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 账号信息更新
 * </pre>
 */
public class AccountUpdateEventProxy extends EventProxy<AccountUpdateEvent> implements AccountUpdateEvent {
    @Override
    public void onUpdate() {
        if(registers != null) {
            Collection<EventWrapper> allRegisters = registers.values();
            // With two registrations, two UpdateNotifier instances are created and two posts are
            // made.
            for(EventWrapper register: allRegisters){
                UpdateNotifier notifier = new UpdateNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, notifier);
            }
        }
    }
}
