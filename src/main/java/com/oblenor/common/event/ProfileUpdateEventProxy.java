/*
 * Fans each of five profile-related calls out to every registered ProfileUpdateEvent subscriber.
 * The methods are identical apart from the task class and whether a payload is carried. Each reads
 * the inherited registers map once and returns without posting if it is null. Otherwise it builds
 * one task per EventWrapper from this proxy, the wrapper and any argument, and posts it through
 * EventDispatcher with the wrapper's subscriber and the inherited isPostMainThread flag. Only
 * onTimestampAdjust carries data.
 */
package com.oblenor.common.event;

import app.eventdispatch.ConfigUpdateTask;
import app.eventdispatch.TimestampAdjustTask;
import app.eventdispatch.UpdateDisplayConfigTask;
import app.eventdispatch.UpdatePublicIpInfoTask;
import app.eventdispatch.UploadDeviceInfoTask;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

public class ProfileUpdateEventProxy extends EventProxy<ProfileUpdateEvent> implements ProfileUpdateEvent {
    @Override
    public void onTimestampAdjust(boolean success) {
        Map<ProfileUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // success is a primitive, so each task gets its own copy of the value; with three
                // wrappers, three TimestampAdjustTask objects are posted.
                TimestampAdjustTask task = new TimestampAdjustTask(this, register, success);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onUpdatePublicIpInfo() {
        Map<ProfileUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // No payload: the task knows only this proxy and its wrapper.
                UpdatePublicIpInfoTask task = new UpdatePublicIpInfoTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onUpdateDisplayConfig() {
        Map<ProfileUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Same argument-less fan-out, with UpdateDisplayConfigTask as the task type.
                UpdateDisplayConfigTask task = new UpdateDisplayConfigTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onConfigUpdate() {
        Map<ProfileUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Same fan-out for onConfigUpdate, one ConfigUpdateTask per wrapper.
                ConfigUpdateTask task = new ConfigUpdateTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void onUploadDeviceInfo() {
        Map<ProfileUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper register : registers.values()) {
                // Same fan-out for onUploadDeviceInfo; a null or empty map means no
                // UploadDeviceInfoTask is created.
                UploadDeviceInfoTask task = new UploadDeviceInfoTask(this, register);
                EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, task);
            }
        }
    }
}
