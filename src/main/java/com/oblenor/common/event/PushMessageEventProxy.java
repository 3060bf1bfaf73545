/*
 * Broadcasts a pushed Packet to every registered PushMessageEvent subscriber. It reads the
 * inherited registers map once, skips everything if it is null, and posts one PushMessageNotifier
 * per EventWrapper through EventDispatcher.
 */
package com.oblenor.common.event;

import app.eventdispatch.PushMessageNotifier;

import com.oblenor.common.entity.Packet;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class PushMessageEventProxy extends EventProxy<PushMessageEvent> implements PushMessageEvent {
    @Override
    public void onMessagePush(Packet msg) {
        Map<PushMessageEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // The proxy passes the same Packet reference to every task it builds.
                PushMessageNotifier task = new PushMessageNotifier(this, register, msg);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
