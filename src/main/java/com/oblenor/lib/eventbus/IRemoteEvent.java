/*
 * Marker interface with no members of its own, extending EventBusSubscriber.
 */
package com.oblenor.lib.eventbus;

public interface IRemoteEvent extends EventBusSubscriber {
}
