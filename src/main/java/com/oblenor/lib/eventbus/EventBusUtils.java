/*
 * Shared helpers for the event bus: the process's service connection, a thread pool for background
 * and async delivery, and a main-thread Handler made on first use. getEventClasses walks a
 * subscriber's class chain, and recursively its interfaces, to list the event interfaces it
 * answers to. replayStickyCalls takes that list, removes each class's stored calls from the
 * registry under a lock, and invokes them on the subscriber by reflection.
 */
package com.oblenor.lib.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventBusUtils {
    /**
     * This process's link to EventBusService.
     */
    public static final EventBusServiceConnection serviceConnection = new EventBusServiceConnection();
    /**
     * Cached pool: an idle thread is reused when there is one, otherwise a new thread is made, so
     * the thread count grows with demand.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Volatile so a handler made on one thread is seen by the others; two threads racing here may
     * each make one, and both post to the same main looper.
     */
    private static volatile Handler mainHandler;

    private EventBusUtils() {
    }

    /**
     * The event interfaces the subscriber implements, directly or through its superclasses and
     * superinterfaces, each once; EventBusSubscriber and IRemoteEvent themselves are left out.
     */
    public static ArrayList<Class<? extends EventBusSubscriber>> getEventClasses(EventBusSubscriber subscriber) {
        ArrayList<Class<? extends EventBusSubscriber>> result = new ArrayList<>();
        // Superclasses are walked because getInterfaces returns only the interfaces a class
        // declares itself: a subscriber that extends a base implementing an event still gets that
        // event.
        for (Class<?> cls = subscriber.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Class<?> itf : cls.getInterfaces()) {
                collect(itf, result);
            }
        }
        return result;
    }

    private static void collect(Class<?> itf, ArrayList<Class<? extends EventBusSubscriber>> result) {
        // An interface outside the EventBusSubscriber hierarchy is not added, and its parents are
        // not followed.
        if (!EventBusSubscriber.class.isAssignableFrom(itf)) {
            return;
        }
        // The contains check keeps each interface once when two paths reach it, for example when
        // both a class and its superclass implement it.
        if (itf != EventBusSubscriber.class && itf != IRemoteEvent.class && !result.contains(itf)) {
            result.add((Class<? extends EventBusSubscriber>) itf);
        }
        for (Class<?> parent : itf.getInterfaces()) {
            collect(parent, result);
        }
    }

    /**
     * Runs the task now when called on the main thread, else posts it to the main thread.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }

    /**
     * Replays on the subscriber the sticky calls stored for its event classes, taking them out of
     * the store for each class replayed.
     */
    public static void replayStickyCalls(ProxyRegistry registry, ArrayList<Class<? extends EventBusSubscriber>> classes, EventBusSubscriber subscriber) {
        for (Class cls : classes) {
            Set<MethodCallInfo> calls;
            // Locked on the map the sticky channel stores under; a call stored during the replay
            // goes into a new set and waits for the next one.
            synchronized (registry.stickyProxies) {
                calls = registry.stickyProxies.remove(cls);
            }
            if (calls == null) {
                continue;
            }
            for (MethodCallInfo call : calls) {
                try {
                    // getMethod finds only public methods, inherited ones included; when no
                    // matching public method exists, the stack trace is printed and that call is
                    // skipped.
                    Method method = subscriber.getClass().getMethod(call.methodName, call.methodParamTypes);
                    method.setAccessible(true);
                    // A null argument array, as stored for a no-argument call, is replaced by an
                    // empty one.
                    method.invoke(subscriber, call.methodArgs == null ? new Object[0] : call.methodArgs);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
