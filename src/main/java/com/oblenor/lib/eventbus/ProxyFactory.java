/*
 * Strategy for creating channel proxies and delivering remote event Bundles, implemented both with
 * generated classes and with java.lang.reflect.Proxy.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface ProxyFactory {
    EventBusSubscriber createConfiguredProxy(Class cls, boolean postMainThread, ConcurrentHashMap<EventBusSubscriber, EventWrapper> events);

    EventBusSubscriber createProxy(Class cls, HashMap<Class, Set<MethodCallInfo>> pendingCalls);

    void dispatchRemoteEvent(Bundle bundle);
}
