/*
 * Declares the no-argument auth-failure callback that AccountAuthFailedEventProxy relays to every
 * registration.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号授权失效
 * </pre>
 */
@Event
public interface AccountAuthFailedEvent extends EventBusSubscriber {
    void onAuthFailed();
}
