/*
 * Fans one onActivityDestroy call out to every subscriber in the inherited registers map. Each
 * subscriber gets its own ActivityDestroyNotifier, which is handed to EventDispatcher with the
 * proxy's isPostMainThread flag.
 */
package com.oblenor.common.event;

import android.app.Activity;

import app.eventdispatch.ActivityDestroyNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class ActivityDestroyEventProxy extends EventProxy<ActivityDestroyEvent> implements ActivityDestroyEvent {


    @Override
    public void onActivityDestroy(final Activity activity) {

        // A null map means nobody has registered, so the call returns without dispatching.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ActivityDestroyNotifier(this, sub, activity));
            }
        }
    }
}
