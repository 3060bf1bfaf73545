/*
 * Forwards both badge callbacks to each registered subscriber, with one task object per subscriber
 * per call, dispatched with the isPostMainThread flag.
 */
package com.oblenor.common.event;

import android.app.Notification;

import app.eventdispatch.BadgerCountUpdateTask;
import app.eventdispatch.BadgerNotificationTask;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class BadgerUpdateEventProxy extends EventProxy<BadgerUpdateEvent> implements BadgerUpdateEvent {

    @Override
    public void onCountUpdate(int count) {
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The count is forwarded unchanged; zero or negative values are not rejected here.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new BadgerCountUpdateTask(this, sub, count));
            }
        }
    }

    @Override
    public void onNotification(int count, Notification notification) {
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // Count and notification travel together in one BadgerNotificationTask, so a
                // subscriber receives them as a pair.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new BadgerNotificationTask(this, sub, count, notification));
            }
        }
    }
}
