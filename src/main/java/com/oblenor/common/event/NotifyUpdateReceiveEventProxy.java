/*
 * Relays an argument-less onNotifyUpdate call to every registered NotifyUpdateReceiveEvent
 * subscriber by posting one NotifyUpdateTask per EventWrapper through EventDispatcher, with the
 * wrapper's subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.NotifyUpdateTask;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class NotifyUpdateReceiveEventProxy extends EventProxy<NotifyUpdateReceiveEvent> implements NotifyUpdateReceiveEvent {
    @Override
    public void onNotifyUpdate() {
        // A null registers map means nothing is posted; an empty one loops zero times.
        Map<NotifyUpdateReceiveEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                NotifyUpdateTask task = new NotifyUpdateTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
