/*
 * Broadcasts badge updates to every registered NotificationCountEvent subscriber: the total count,
 * the low-stock count and whether each one changed. Each registration gets its own posted
 * runnable.
 */
package com.oblenor.feature.home.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventProxy;

import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventWrapper;

public class NotificationCountEventProxy extends EventProxy<NotificationCountEvent> implements NotificationCountEvent {

    @Override
    public void badgeCountUpdate(final int count, final int lowStock, final boolean countChanged,
                                 final boolean lowStockChanged) {
        // With no registers map there is no one to notify.
        if (registers == null) return;

        for (final EventWrapper register : registers.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Because this check sits inside the runnable, disabling a subscriber after
                    // posting still suppresses its update.
                    if (register.enabled) {
                        ((NotificationCountEvent) register.subscriber).badgeCountUpdate(count, lowStock, countChanged, lowStockChanged);
                    }
                }
            };
            // All four values are captured as finals, so each subscriber sees this call's values
            // even if delivery is deferred.
            EventDispatcher.post((EventBusSubscriber) register.subscriber, isPostMainThread, runnable);
        }
    }

}
