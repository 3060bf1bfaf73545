/*
 * Delivers the two cat-data updates, excreted counts and weight averages, to each subscriber
 * registered on this proxy. Each call reads the inherited registers map once and builds one update
 * task per registration. The task carries the proxy, the registration, the cat id and the list,
 * and goes to EventDispatcher, which picks the thread from the subscriber's @Subscribe or from
 * isPostMainThread. When the map is null, nothing is dispatched.
 */
package com.oblenor.feature.home.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.List;
import java.util.Map;

import app.cat.update.ExcretedDataUpdateTask;
import app.cat.update.WeightDataUpdateTask;
import app.home.entity.AverageRecord;
import app.home.entity.CountInfo;

/**
 * Fans each CatInfoUpdateEvent call out to every registered subscriber, one task per registration.
 */
public class CatInfoUpdateEventProxy extends EventProxy<CatInfoUpdateEvent> implements CatInfoUpdateEvent {

    @Override
    public void excretedDataUpdate(long catId, List<CountInfo> excretedList) {
        // Read into a local once so the null check and the loop use the same map reference.
        Map<CatInfoUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper registration : registers.values()) {
                ExcretedDataUpdateTask task = new ExcretedDataUpdateTask(this, registration, catId, excretedList);
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
            }
        }
    }

    @Override
    public void weightDataUpdate(long catId, List<AverageRecord> weightList) {
        Map<CatInfoUpdateEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper registration : registers.values()) {
                WeightDataUpdateTask task = new WeightDataUpdateTask(this, registration, catId, weightList);
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
            }
        }
    }
}
