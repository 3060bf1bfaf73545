/*
 * Builds channel proxies by instantiating classes generated at build time, whose names come from
 * ProxyClassNameResolver. It also routes remote event Bundles to the channel of the named event
 * class. Every proxy is a new instance; ProxyRegistry does the caching.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GeneratedProxyFactory implements ProxyFactory {
    public GeneratedProxyFactory() {
    }

    /**
     * Returns a new proxy set to post on the main thread and in sticky mode.
     */
    public EventBusSubscriber createProxy(Class cls, HashMap<Class, Set<MethodCallInfo>> pendingCalls) {
        EventProxy eventProxy;
        try {
            // newInstance needs a public no-argument constructor. Any failure, such as the
            // generated class not existing, is rethrown as RuntimeException naming the class.
            eventProxy = (EventProxy) Class.forName(ProxyClassNameResolver.getProxyClassName(cls)).newInstance();
            eventProxy.setPostMainThread(true);
            eventProxy.setSticky(true);
            return eventProxy;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("请重新build生成eventClass" + cls, e);
        }
    }

    /**
     * Unlike createProxy, this hands the caller's events map to the proxy, so subscribers added to
     * the entry later are seen by the proxy.
     */
    public EventBusSubscriber createConfiguredProxy(Class cls, boolean postMainThread, ConcurrentHashMap<EventBusSubscriber, EventWrapper> events) {
        EventProxy eventProxy;
        try {
            eventProxy = (EventProxy) Class.forName(ProxyClassNameResolver.getProxyClassName(cls)).newInstance();
            eventProxy.setEvents(events);
            eventProxy.setPostMainThread(postMainThread);
            return eventProxy;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("请重新build生成eventClass" + cls, e);
        }
    }

    public void dispatchRemoteEvent(Bundle bundle) {
        // A Bundle without eventClassName is ignored.
        String string = bundle.getString("eventClassName");
        if (string == null) {
            return;
        }
        try {
            // Loads the class without initializing it, and accepts only interfaces extending
            // EventBusSubscriber, so no other class named in the Bundle reaches getChannel.
            Class<?> cls = Class.forName(string, false, GeneratedProxyFactory.class.getClassLoader());
            if (!cls.isInterface() || !EventBusSubscriber.class.isAssignableFrom(cls)) {
                return;
            }
            ((EventProxy) EventBus.getChannel(cls)).onRemoteEvent(bundle);
        } catch (ClassNotFoundException e) {
            // An unknown class name is logged and the event is dropped.
            e.printStackTrace();
        }
    }
}
