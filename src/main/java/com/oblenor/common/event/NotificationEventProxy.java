/*
 * Fans each notification call out to every registered NotificationEvent subscriber, one task per
 * subscriber. All four methods share one shape: read the inherited registers map into a local and
 * return without posting if it is null. Then, for each EventWrapper, build a task holding this
 * proxy, the wrapper and the call's arguments, and pass it to EventDispatcher.post with the
 * wrapper's subscriber and the inherited isPostMainThread flag. Nothing is returned to the caller,
 * and an empty map leads to no posts.
 */
package com.oblenor.common.event;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import app.eventdispatch.AvatarNotificationNotifier;
import app.eventdispatch.NotificationCancelAllTask;
import app.eventdispatch.NotificationCancelTask;
import app.eventdispatch.NotificationNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.support.NotificationInfo;

public class NotificationEventProxy extends EventProxy<NotificationEvent> implements NotificationEvent {
    @Override
    public void onNotificationNotify(int notificationId, Notification notification) {
        // The local copy keeps the null check and the loop on the same map reference even if the
        // field is reassigned in between.
        Map<NotificationEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // notificationId and notification are passed on unchanged; with two wrappers, both
                // tasks share the same Notification object.
                NotificationNotifier task = new NotificationNotifier(this, register, notificationId, notification);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onAvatarNotificationNotify(NotificationInfo info, NotificationCompat.Builder builder) {
        Map<NotificationEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // All tasks from one call share the same NotificationInfo and Builder instances;
                // the Builder is mutable, so changes made through it show through every task's
                // reference.
                AvatarNotificationNotifier task = new AvatarNotificationNotifier(this, register, info, builder);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onNotificationCancel(int notificationId) {
        Map<NotificationEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Only the id travels with the task.
                NotificationCancelTask task = new NotificationCancelTask(this, register, notificationId);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onNotificationCancelAll() {
        Map<NotificationEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Cancel-all has no arguments, so the task holds just this proxy and the wrapper.
                NotificationCancelAllTask task = new NotificationCancelAllTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
