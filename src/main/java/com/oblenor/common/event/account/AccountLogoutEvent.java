/*
 * Declares the no-argument logout callback that AccountLogoutEventProxy forwards to each
 * registered subscriber.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号登出
 * </pre>
 */
@Event
public interface AccountLogoutEvent extends EventBusSubscriber {
    void onLogout();
}
