/*
 * Static entry point to an event bus whose state sits in instance.registry. Every method first
 * calls checkInit, so appContext and instance must be set before use. register records a
 * subscriber's event classes in the registry, and unregister removes them. post, postSticky and
 * removeSticky check the sticky map and queue work on the main thread. When useRemote is set, each
 * call except unregister and the channel getters first binds EventBusService if no executor is
 * connected yet.
 */
package com.oblenor.lib.eventbus;

import android.content.Context;
import android.content.Intent;

import com.oblenor.common.event.ProfileUpdateEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {
    public static EventBusInitializer instance;
    public static Context appContext = null;
    public static boolean useRemote = false;
    /**
     * volatile because it is read from binder and main threads; getPosterChannel and
     * DefaultEventCallback both require it to be non-null.
     */
    public static volatile ProxyFactory remoteDispatcher = null;

    static {
        new ProxyRegistry();
    }

    public static void checkInit() {
        if (appContext == null) {
            // The message tells the caller to call EventBus.init in the Application; until then
            // every method here throws.
            throw new RuntimeException("请在Application调用EventBus.init方法进行初始化");
        }
    }

    public static ProfileUpdateEvent getProfileUpdateChannel() {
        checkInit();
        return (ProfileUpdateEvent) instance.registry.getProxy(ProfileUpdateEvent.class, false);
    }

    public static <T> T get(Class<T> cls) {
        return (T) getChannel(cls);
    }

    public static EventBusSubscriber getChannel(Class<?> cls) {
        checkInit();
        EventBusInitializer eventBusInitializer = instance;
        return eventBusInitializer.registry.getProxy(cls, true);
    }

    public static <T> T getPosterChannel(Class<T> cls) {
        checkInit();
        ProxyRegistry proxyRegistry = instance.registry;
        // The poster proxy is built from the shared sticky map, so it sees sticky entries that
        // other callers record.
        return (T) remoteDispatcher.createProxy(cls, proxyRegistry.stickyProxies);
    }

    public static void register(EventBusSubscriber eventBusSubscriber) {
        checkInit();
        EventBusInitializer eventBusInitializer = instance;
        // bindService is asynchronous, so executor stays null until onServiceConnected runs. A
        // call made in the meantime binds again.
        if (useRemote) {
            eventBusInitializer.ensureServiceDeclared();
            EventBusServiceConnection serviceConnection = EventBusUtils.serviceConnection;
            if (serviceConnection.executor == null) {
                Intent intent = new Intent(appContext, EventBusService.class);
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        ProxyRegistry proxyRegistry = eventBusInitializer.registry;
        // The proxies map and each class's events map change only under the registry lock, which
        // unregister takes as well.
        synchronized (proxyRegistry) {
            ArrayList<Class<? extends EventBusSubscriber>> eventClasses = EventBusUtils.getEventClasses(eventBusSubscriber);
            // Registering the same subscriber twice leaves the maps as they are, but the sticky
            // replay below still runs each time.
            if (!proxyRegistry.proxies.containsKey(eventBusSubscriber)) {
                HashSet<EventClassEntry> entries = new HashSet<>();
                Iterator<Class<? extends EventBusSubscriber>> it = eventClasses.iterator();
                while (it.hasNext()) {
                    Class<? extends EventBusSubscriber> next = it.next();
                    EventClassEntry info = proxyRegistry.getInfo(next);
                    ConcurrentHashMap<EventBusSubscriber, EventWrapper> events = info.events;
                    // Entries without an events map are still recorded in the subscriber's set, so
                    // unregister visits them too.
                    if (events != null) {
                        events.put(eventBusSubscriber, new EventWrapper(eventBusSubscriber, true));
                    }
                    entries.add(info);
                }
                // Maps the subscriber to its entries, so unregister can find them without walking
                // every event class.
                proxyRegistry.proxies.put(eventBusSubscriber, entries);
            }
        }
        // A screen registered after a sticky call was made still receives it: the device screens
        // get their device this way.
        post(eventBusSubscriber);
    }

    public static void post(EventBusSubscriber eventBusSubscriber) {
        checkInit();
        EventBusInitializer eventBusInitializer = instance;
        if (useRemote) {
            eventBusInitializer.ensureServiceDeclared();
            EventBusServiceConnection serviceConnection = EventBusUtils.serviceConnection;
            if (serviceConnection.executor == null) {
                Intent intent = new Intent(appContext, EventBusService.class);
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        ProxyRegistry proxyRegistry = eventBusInitializer.registry;
        synchronized (proxyRegistry) {
            final ArrayList<Class<? extends EventBusSubscriber>> eventClasses = EventBusUtils.getEventClasses(eventBusSubscriber);
            // The loop stops at the first class that has a sticky entry, so the replay is queued
            // once and covers all of the subscriber's classes. When no class matches, nothing is
            // queued.
            if (!eventClasses.isEmpty()) {
                Iterator<Class<? extends EventBusSubscriber>> it = eventClasses.iterator();
                while (true) {
                    if (it.hasNext()) {
                        final Class<? extends EventBusSubscriber> next = it.next();
                        if (proxyRegistry.stickyProxies.containsKey(next)) {
                            EventBusUtils.runOnMainThread(() -> EventBusUtils.replayStickyCalls(proxyRegistry, eventClasses, eventBusSubscriber));
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    public static void unregister(EventBusSubscriber eventBusSubscriber) {
        checkInit();
        ProxyRegistry proxyRegistry = instance.registry;
        synchronized (proxyRegistry) {
            // remove returns null for a subscriber that was never registered, and then nothing
            // else happens.
            Set<EventClassEntry> entries = proxyRegistry.proxies.remove(eventBusSubscriber);
            if (entries != null) {
                for (EventClassEntry eventClassEntry : entries) {
                    ConcurrentHashMap<EventBusSubscriber, EventWrapper> events = eventClassEntry.events;
                    if (events != null) {
                        EventWrapper wrapper = events.remove(eventBusSubscriber);
                        if (wrapper != null) {
                            // The wrapper is disabled so a delivery task already queued for it
                            // skips the subscriber.
                            wrapper.enabled = false;
                        }
                    }
                }
            }
        }
    }

    public static void postSticky(EventBusSubscriber eventBusSubscriber) {
        checkInit();
        EventBusInitializer eventBusInitializer = instance;
        if (useRemote) {
            eventBusInitializer.ensureServiceDeclared();
            EventBusServiceConnection serviceConnection = EventBusUtils.serviceConnection;
            if (serviceConnection.executor == null) {
                Intent intent = new Intent(appContext, EventBusService.class);
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        ProxyRegistry proxyRegistry = eventBusInitializer.registry;
        // Unlike post, this scan does not take the registry lock.
        final ArrayList<Class<? extends EventBusSubscriber>> eventClasses = EventBusUtils.getEventClasses(eventBusSubscriber);
        if (!eventClasses.isEmpty()) {
            Iterator<Class<? extends EventBusSubscriber>> it = eventClasses.iterator();
            while (true) {
                if (it.hasNext()) {
                    final Class<? extends EventBusSubscriber> next = it.next();
                    if (proxyRegistry.stickyProxies.containsKey(next)) {
                        // EventTask type 1 later removes the sticky entry of the first class, in
                        // eventClasses order, whose entry is non-null.
                        EventBusUtils.runOnMainThread(new EventTask(1, proxyRegistry, eventClasses));
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public static void removeSticky(final Class<?> cls) {
        checkInit();
        EventBusInitializer eventBusInitializer = instance;
        if (useRemote) {
            eventBusInitializer.ensureServiceDeclared();
            EventBusServiceConnection serviceConnection = EventBusUtils.serviceConnection;
            if (serviceConnection.executor == null) {
                Intent intent = new Intent(appContext, EventBusService.class);
                appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        final ProxyRegistry proxyRegistry = eventBusInitializer.registry;
        // The entry is removed later on the main thread, so a containsKey check here can still see
        // it until that task runs.
        if (proxyRegistry.stickyProxies.containsKey(cls)) {
            EventBusUtils.runOnMainThread(new EventTask(0, proxyRegistry, cls));
        }
    }
}
