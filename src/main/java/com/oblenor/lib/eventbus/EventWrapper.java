/*
 * Pairs a subscriber object with a mutable enabled flag; instances are the values in
 * EventClassEntry.events.
 */
package com.oblenor.lib.eventbus;

public final class EventWrapper {
    public final Object subscriber;
    public boolean enabled;

    public EventWrapper(Object subscriber, boolean enabled) {
        this.subscriber = subscriber;
        this.enabled = enabled;
    }
}
