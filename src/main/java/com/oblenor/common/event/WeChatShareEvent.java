/*
 * Subscriber contract, marked @Event, for share outcomes: success, cancel, or an error described
 * by a string.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface WeChatShareEvent extends EventBusSubscriber {
    void onShareSuccess();

    void onShareCancel();

    void onShareError(String errStr);
}
