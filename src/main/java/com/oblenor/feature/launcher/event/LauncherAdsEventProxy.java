/*
 * Forwards onAdsLauncherShow to subscribers: for each registration in the inherited registers map
 * it wraps the entity in an AdsLauncherShowTask and lets EventDispatcher choose the thread. The
 * task calls the subscriber's own onAdsLauncherShow only if the registration is still enabled when
 * the task runs. A subscriber removed while its task waits is therefore passed over.
 */
package com.oblenor.feature.launcher.event;

import ads.AdsLauncherEntity;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

/**
 * Fans onAdsLauncherShow out to every registered subscriber, one dispatched task per registration.
 */
public class LauncherAdsEventProxy extends EventProxy<LauncherAdsEvent> implements LauncherAdsEvent {
    @Override
    public void onAdsLauncherShow(AdsLauncherEntity entity) {
        // Local copy so the null check and the loop use one map.
        Map<LauncherAdsEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (EventWrapper registration : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread,
                        new AdsLauncherShowTask(registration, entity));
            }
        }
    }

    /**
     * Deferred delivery to one subscriber; enabled is read when the task runs.
     */
    static final class AdsLauncherShowTask implements Runnable {
        final EventWrapper registration;
        final AdsLauncherEntity entity;

        AdsLauncherShowTask(EventWrapper registration, AdsLauncherEntity entity) {
            this.registration = registration;
            this.entity = entity;
        }

        @Override
        public void run() {
            if (registration.enabled) {
                ((LauncherAdsEvent) registration.subscriber).onAdsLauncherShow(entity);
            }
        }
    }
}
