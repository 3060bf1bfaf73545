/*
 * State kept for one event class: a concurrent map from subscribers to their wrappers, plus two
 * lazily created proxies (main-thread and other) that ProxyRegistry fills in.
 */
package com.oblenor.lib.eventbus;

import java.util.concurrent.ConcurrentHashMap;

public final class EventClassEntry {
    public final ConcurrentHashMap<EventBusSubscriber, EventWrapper> events;
    public EventBusSubscriber mainThreadProxy;
    public EventBusSubscriber proxy;

    public EventClassEntry(int i) {
        this();
    }

    private EventClassEntry() {
        this.events = new ConcurrentHashMap<>();
    }
}
