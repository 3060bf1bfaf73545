/*
 * Relays home-page show events to all registered HomePageShowEvent subscribers. Each of its two
 * methods reads the inherited registers map into a local and skips all work when it is null.
 * Otherwise it posts one notifier task per EventWrapper via EventDispatcher.post, passing the
 * wrapper's subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.common.event;

import android.app.Activity;

import app.eventdispatch.HomePageFirstShowNotifier;
import app.eventdispatch.HomePageShowNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class HomePageShowEventProxy extends EventProxy<HomePageShowEvent> implements HomePageShowEvent {
    @Override
    public void onHomePageShow(Activity activity) {
        // An empty map posts nothing; with three wrappers, three separate HomePageShowNotifier
        // tasks are posted, in the map's iteration order.
        Map<HomePageShowEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                HomePageShowNotifier task = new HomePageShowNotifier(this, register, activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onHomePageFirstShow(Activity activity) {
        Map<HomePageShowEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Same fan-out as onHomePageShow, but builds a HomePageFirstShowNotifier for each
                // wrapper instead; the Activity is handed over as given, with no null check here.
                HomePageFirstShowNotifier task = new HomePageFirstShowNotifier(this, register, activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
