package com.oblenor.lib.eventbus;

/**
 * Marker interface for event channel proxies.
 */
public interface EventBusSubscriber {
}
