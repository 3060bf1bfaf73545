/*
 * Forwards add and delete callbacks to each registered subscriber, wrapping every delivery in an
 * AddCatCallbackTask or DelCatCallbackTask for EventDispatcher.
 */
package com.oblenor.common.event;

import app.eventdispatch.AddCatCallbackTask;
import app.eventdispatch.DelCatCallbackTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class CatInfoChangeEventProxy extends EventProxy<CatInfoChangeEvent> implements CatInfoChangeEvent {

    @Override
    public void onAddCatCallback(long catId) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // catId is passed through as a long without validation, so any value, including
                // zero, reaches subscribers.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new AddCatCallbackTask(this, sub, catId));
            }
        }
    }

    @Override
    public void onDelCatCallback() {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The delete task holds no id, so subscribers cannot tell from this event which
                // entry was removed.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new DelCatCallbackTask(this, sub));
            }
        }
    }

}
