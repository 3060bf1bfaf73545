/*
 * Reports a share outcome to every registered WeChatShareEvent subscriber. Each of the three
 * methods reads the inherited registers map once and returns without posting if it is null.
 * Otherwise it builds one notifier per EventWrapper from this proxy, the wrapper and any argument,
 * and posts it through EventDispatcher with the wrapper's subscriber and the inherited
 * isPostMainThread flag.
 */
package com.oblenor.common.event;

import app.eventdispatch.ShareCancelNotifier;
import app.eventdispatch.ShareErrorNotifier;
import app.eventdispatch.ShareSuccessNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class WeChatShareEventProxy extends EventProxy<WeChatShareEvent> implements WeChatShareEvent {
    @Override
    public void onShareSuccess() {
        // Holding the map in a local keeps the null check and the loop on one reference.
        Map<WeChatShareEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                ShareSuccessNotifier task = new ShareSuccessNotifier(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onShareCancel() {
        Map<WeChatShareEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                ShareCancelNotifier task = new ShareCancelNotifier(this, register);
                // Same fan-out with ShareCancelNotifier; no payload is carried.
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onShareError(String errStr) {
        Map<WeChatShareEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // errStr is passed on unchecked, so a null string reaches every ShareErrorNotifier
                // as null.
                ShareErrorNotifier task = new ShareErrorNotifier(this, register, errStr);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
