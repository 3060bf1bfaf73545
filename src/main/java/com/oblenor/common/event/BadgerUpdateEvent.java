/*
 * Declares badge callbacks: a plain count update, and a count paired with a Notification, both
 * fanned out by the proxy.
 */
package com.oblenor.common.event;

import android.app.Notification;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface BadgerUpdateEvent extends EventBusSubscriber {

    void onCountUpdate(final int count);

    void onNotification(final int count, final Notification notification);
}
