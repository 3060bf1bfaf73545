/*
 * Implements each of the three activity callbacks with the same fan-out. If the inherited
 * registers map exists, every wrapper in it gets a fresh notifier carrying this proxy, the wrapper
 * and the call's arguments. That notifier goes to EventDispatcher together with isPostMainThread.
 */
package com.oblenor.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.eventdispatch.ActivityViewCreatedNotifier;
import app.eventdispatch.NewIntentNotifier;
import app.eventdispatch.WindowFocusNotifier;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

public class ActivityEventProxy extends EventProxy<ActivityEvent> implements ActivityEvent {

    @Override
    public void onActivityViewCreated(Activity activity, View contentView) {
        // Skipping on a null map makes an event with no registrations a no-op.
        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // The view arrives as contentView and is passed on unchanged; there is one
                // dispatch per wrapper, so three subscribers mean three notifiers.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new ActivityViewCreatedNotifier(this, sub, activity, contentView));
            }
        }
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new NewIntentNotifier(this, sub, activity, intent));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final Activity activity, final boolean hasFocus) {

        if (registers != null) {
            for (EventWrapper sub : registers.values()) {
                // hasFocus is forwarded as given, and this method does not filter repeated values.
                EventDispatcher.dispatch((EventBusSubscriber) sub.subscriber, isPostMainThread, new WindowFocusNotifier(this, sub, activity, hasFocus));
            }
        }
    }
}
