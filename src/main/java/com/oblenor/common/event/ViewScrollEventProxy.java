/*
 * Forwards scroll-to-bottom and scroll-to-top calls to every registered ViewScrollEvent
 * subscriber. Both methods read the inherited registers map into a local and post nothing when it
 * is null. Otherwise they create one notifier per EventWrapper and hand it to EventDispatcher.post
 * with the wrapper's subscriber and isPostMainThread.
 */
package com.oblenor.common.event;

import app.eventdispatch.ScrollToBottomNotifier;
import app.eventdispatch.ScrollToTopNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class ViewScrollEventProxy extends EventProxy<ViewScrollEvent> implements ViewScrollEvent {
    @Override
    public void onScrollToBottom() {
        Map<ViewScrollEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Tasks are posted in the map's iteration order, one per wrapper.
                ScrollToBottomNotifier task = new ScrollToBottomNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onScrollToTop() {
        Map<ViewScrollEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Mirrors onScrollToBottom, with ScrollToTopNotifier as the task type.
                ScrollToTopNotifier task = new ScrollToTopNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
