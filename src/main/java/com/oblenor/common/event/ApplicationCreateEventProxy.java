/*
 * Forwards onCreate to each registered subscriber by dispatching an AppCreateNotifier that holds
 * this proxy, the wrapper and the process name.
 */
package com.oblenor.common.event;

import app.eventdispatch.AppCreateNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class ApplicationCreateEventProxy extends EventProxy<ApplicationCreateEvent> implements ApplicationCreateEvent {

    @Override
    public void onCreate(String processName) {

        // With no registers map, nothing is dispatched and the process name is dropped.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new AppCreateNotifier(this, sub, processName));
            }
        }
    }
}
