/*
 * Delivers the guide-init callback to every subscriber in the inherited registers map. Each
 * registration is handed to EventDispatcher, which gets the subscriber and the proxy's
 * isPostMainThread flag and chooses the thread.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

/**
 * Fans onGuideInit out to every registered HomeGuideEvent subscriber.
 */
public class HomeGuideEventProxy extends EventProxy<HomeGuideEvent> implements HomeGuideEvent {

    @Override
    public void onGuideInit() {
        // The field is read once into a local, so the null check and the loop work on the same map
        // reference.
        Map<HomeGuideEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (final EventWrapper registration : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // enabled is checked when the queued task runs, not when it is queued, so
                        // a subscriber disabled in between is skipped.
                        if (registration.enabled) {
                            ((HomeGuideEvent) registration.subscriber).onGuideInit();
                        }
                    }
                });
            }
        }
    }
}
