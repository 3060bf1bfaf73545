/*
 * Keeps one EventClassEntry per event class and lazily builds that entry's two proxies through
 * EventBus.remoteDispatcher. Both methods synchronize on the registry, so each proxy slot of an
 * entry is filled at most once.
 */
package com.oblenor.lib.eventbus;

import java.util.HashMap;
import java.util.Set;

/**
 * 代理注册表
 */
public final class ProxyRegistry {
    public final HashMap<Class, EventClassEntry> classInfos = new HashMap<>();
    public final HashMap<EventBusSubscriber, Set<EventClassEntry>> proxies = new HashMap<>();
    public final HashMap<Class, Set<MethodCallInfo>> stickyProxies = new HashMap<>();

    /**
     * Creates and stores an empty entry the first time a class is requested, so it never returns
     * null.
     */
    public synchronized EventClassEntry getInfo(Class cls) {
        EventClassEntry eventClassEntry;
        eventClassEntry = this.classInfos.get(cls);
        if (eventClassEntry == null) {
            eventClassEntry = new EventClassEntry(0);
            this.classInfos.put(cls, eventClassEntry);
        }
        return eventClassEntry;
    }

    public synchronized EventBusSubscriber getProxy(Class cls, boolean postMainThread) {
        EventBusSubscriber eventBusSubscriber;
        EventClassEntry info = getInfo(cls);
        // postMainThread chooses the slot: true uses mainThreadProxy and false uses proxy. Both
        // proxies get the same events map from the entry, so they see the same subscribers.
        eventBusSubscriber = postMainThread ? info.mainThreadProxy : info.proxy;
        if (eventBusSubscriber == null) {
            eventBusSubscriber = EventBus.remoteDispatcher.createConfiguredProxy(cls, postMainThread, info.events);
            if (postMainThread) {
                info.mainThreadProxy = eventBusSubscriber;
            } else {
                info.proxy = eventBusSubscriber;
            }
        }
        return eventBusSubscriber;
    }
}
