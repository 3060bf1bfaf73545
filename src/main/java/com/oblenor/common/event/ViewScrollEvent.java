/*
 * Subscriber contract, marked @Event, for argument-less scroll-to-bottom and scroll-to-top
 * signals.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.annotation.Event;
import com.oblenor.lib.eventbus.EventBusSubscriber;

@Event
public interface ViewScrollEvent extends EventBusSubscriber {
    void onScrollToBottom();
    void onScrollToTop();
}
