/*
 * Declares the no-argument login callback that AccountLoginEventProxy fans out to subscribers.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号登录成功
 * </pre>
 */
@Event
public interface AccountLoginEvent extends EventBusSubscriber {
    void onLogin();
}
