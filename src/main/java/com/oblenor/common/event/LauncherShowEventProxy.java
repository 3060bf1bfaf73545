/*
 * Turns a launcher show or launcher ad show call into one posted task per registered
 * LauncherShowEvent subscriber. Both methods follow the same steps: take the inherited registers
 * map, return silently if it is null, build a notifier from this proxy, the wrapper and the
 * Activity, and post it with the wrapper's subscriber and isPostMainThread.
 */
package com.oblenor.common.event;

import android.app.Activity;

import app.eventdispatch.LauncherShowNotifier;
import app.eventdispatch.LauncherAdShowNotifier;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class LauncherShowEventProxy extends EventProxy<LauncherShowEvent> implements LauncherShowEvent {
    @Override
    public void onLauncherShow(Activity activity) {
        Map<LauncherShowEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                LauncherShowNotifier task = new LauncherShowNotifier(this, register, activity);
                // The cast throws ClassCastException if a wrapper holds a subscriber that is not
                // an EventBusSubscriber.
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onLauncherAdShow(Activity activity) {
        Map<LauncherShowEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Mirrors onLauncherShow, with LauncherAdShowNotifier as the task type.
                LauncherAdShowNotifier task = new LauncherAdShowNotifier(this, register, activity);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
