/*
 * Declares the no-argument callback that AccountFirstCreateEventProxy relays to each registered
 * subscriber.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号首次创建
 * </pre>
 */
@Event
public interface AccountFirstCreateEvent extends EventBusSubscriber {
    void onAccountCreate();
}
