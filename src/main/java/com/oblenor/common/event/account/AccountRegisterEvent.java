/*
 * Declares the no-argument callback that AccountRegisterEventProxy relays to every registration it
 * holds.
 */
package com.oblenor.common.event.account;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 账号注册成功
 * </pre>
 */
@Event
public interface AccountRegisterEvent extends EventBusSubscriber {
    void onRegister();
}
