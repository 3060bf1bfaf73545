/*
 * Forwards the foreground and background callbacks to each registered subscriber. Each delivery is
 * wrapped in its own notifier, which EventDispatcher receives together with the isPostMainThread
 * flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.BackgroundNotifier;
import app.eventdispatch.ForegroundNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class AppStatusChangedEventProxy extends EventProxy<AppStatusChangedEvent> implements AppStatusChangedEvent {
    @Override
    public void onForeground(boolean isFromOtherActivity) {
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The boolean that the interface calls foreground is named isFromOtherActivity
                // here, and it is forwarded unchanged in a ForegroundNotifier.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ForegroundNotifier(this, sub, isFromOtherActivity));
            }
        }
    }

    @Override
    public void onBackground() {
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The background notifier carries nothing beyond this proxy and the wrapper.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new BackgroundNotifier(this, sub));
            }
        }
    }
}
