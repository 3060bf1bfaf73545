/*
 * Delivers one HTTP upload event (url, byte count, method, error code) to every subscriber in the
 * inherited registers map, one EventDispatcher task per registration. The threading follows the
 * proxy's isPostMainThread flag.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

/**
 * Fans onHttpEvent out to every registered LogContentUploadEvent subscriber.
 */
public class LogContentUploadEventProxy extends EventProxy<LogContentUploadEvent> implements LogContentUploadEvent {

    /**
     * The parameters are final so the anonymous Runnable can capture them; every subscriber
     * receives the same four values.
     */
    @Override
    public void onHttpEvent(final String url, final int total_byte_count, final String method, final int error_code) {
        // The field is read once into a local, so the null check and the iteration see the same
        // map even if the field is reassigned.
        Map<LogContentUploadEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (final EventWrapper registration : registers.values()) {
                // There is one task per registration, so a subscriber that is slow or throws runs
                // in its own task, apart from the others.
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // enabled is read at run time, so a subscriber disabled after dispatch but
                        // before execution gets no call.
                        if (registration.enabled) {
                            ((LogContentUploadEvent) registration.subscriber).onHttpEvent(url, total_byte_count, method, error_code);
                        }
                    }
                });
            }
        }
    }
}
