/*
 * Fans one onMessagePush call out to every registered FeedbackMessageEvent subscriber. It
 * implements the same interface, so a caller invokes it like a single subscriber, and it posts one
 * FeedbackMessageNotifier per EventWrapper through EventDispatcher.
 */
package com.oblenor.common.event;

import app.eventdispatch.FeedbackMessageNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class FeedbackMessageEventProxy extends EventProxy<FeedbackMessageEvent> implements FeedbackMessageEvent {
    @Override
    public void onMessagePush(int msg_id, String msg) {
        // Reading the inherited field into a local once means the null check and the loop see the
        // same map; a null map posts nothing.
        Map<FeedbackMessageEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                FeedbackMessageNotifier task = new FeedbackMessageNotifier(this, register, msg_id, msg);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
