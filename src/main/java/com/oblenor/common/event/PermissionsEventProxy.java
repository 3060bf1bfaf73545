/*
 * Delivers permission results to every registered PermissionsEvent subscriber. Its three methods
 * differ only in task type: allowed, denied, or denied-and-never-ask. Each one reads the inherited
 * registers map once and returns without posting if the map is null. Otherwise it posts one task
 * per EventWrapper to EventDispatcher with the wrapper's subscriber and the inherited
 * isPostMainThread flag.
 */
package com.oblenor.common.event;

import android.app.Activity;

import app.eventdispatch.PermissionAllowTask;
import app.eventdispatch.PermissionDeniedNeverAskTask;
import app.eventdispatch.PermissionDeniedTask;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class PermissionsEventProxy extends EventProxy<PermissionsEvent> implements PermissionsEvent {
    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        Map<PermissionsEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // One permissions array is shared by all tasks of a call; for two wrappers, both
                // tasks hold the same array object, so an element changed through one is seen
                // through the other.
                PermissionAllowTask task = new PermissionAllowTask(this, register, activity, permissions);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        Map<PermissionsEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Same fan-out as onPermissionAllow, with PermissionDeniedTask as the task type.
                PermissionDeniedTask task = new PermissionDeniedTask(this, register, activity, permissions);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    /**
     * Same pattern again, for the denied-and-never-ask case.
     */
    @Override
    public void onPermissionDeniedAndNeverAsk(Activity activity, String[] permissions) {
        Map<PermissionsEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // The never-ask task lives beside its sibling tasks in app.eventdispatch.
                PermissionDeniedNeverAskTask task = new PermissionDeniedNeverAskTask(this, register, activity, permissions);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
