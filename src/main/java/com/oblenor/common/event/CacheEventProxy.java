/*
 * Forwards disk and memory clear requests to each registered subscriber by dispatching a
 * ClearDiskTask or ClearMemoryTask that holds this proxy, the wrapper and the Context.
 */
package com.oblenor.common.event;

import android.content.Context;

import app.eventdispatch.ClearDiskTask;
import app.eventdispatch.ClearMemoryTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class CacheEventProxy extends EventProxy<CacheEvent> implements CacheEvent {

    @Override
    public void onClearDisk(Context context) {

        // Without registrations the request is dropped, and nothing reports that no subscriber
        // handled it.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ClearDiskTask(this, sub, context));
            }
        }
    }

    @Override
    public void onClearMemory(Context context) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Each subscriber gets its own ClearMemoryTask but the same Context argument.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ClearMemoryTask(this, sub, context));
            }
        }
    }

}
