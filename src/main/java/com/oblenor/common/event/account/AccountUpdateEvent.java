/*
 * Declares the no-argument update callback, which AccountUpdateEventProxy relays to registrations.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号信息更新
 * </pre>
 */
@Event
public interface AccountUpdateEvent extends EventBusSubscriber {
    void onUpdate();
}
