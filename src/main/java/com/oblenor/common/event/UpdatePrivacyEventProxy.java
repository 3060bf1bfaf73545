/*
 * Relays onPrivacyApply to each registered UpdatePrivacyEvent subscriber by posting a
 * PrivacyApplyNotifier per EventWrapper through EventDispatcher, with the wrapper's subscriber and
 * the inherited isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.PrivacyApplyNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class UpdatePrivacyEventProxy extends EventProxy<UpdatePrivacyEvent> implements UpdatePrivacyEvent {
    @Override
    public void onPrivacyApply() {
        // Nothing is posted when the map is null or empty.
        Map<UpdatePrivacyEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                PrivacyApplyNotifier task = new PrivacyApplyNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
