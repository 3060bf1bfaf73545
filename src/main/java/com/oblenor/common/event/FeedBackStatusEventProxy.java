/*
 * Forwards the server connection status to each registered subscriber through a
 * ZCServerConnectStatusNotifier, dispatched with the isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.ZCServerConnectStatusNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class FeedBackStatusEventProxy extends EventProxy<FeedBackStatusEvent> implements FeedBackStatusEvent {

    @Override
    public void onZCServerConnectStatus(Boolean isConnected) {
        // The status is a boxed Boolean, so a null value is passed on to subscribers as is.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ZCServerConnectStatusNotifier(this, sub, isConnected));
            }
        }
    }
}
