/*
 * Holds one event channel's subscriber map and lets calls made in another process be replayed on
 * this object. setSticky swaps the map for a single recorder, a dynamic proxy of the event
 * interface whose handler writes into the bus's sticky store. onRemoteEvent unpacks a bundle into
 * a method name, parameter types and positional arguments, then calls the matching public method
 * by reflection, so the subclass's normal fan-out runs. setEvents and setSticky both replace
 * registers outright, so the later call wins.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated event channels: registers maps each subscriber of the event interface T
 * to its registration record; the subclass fans each call out to them through EventDispatcher.
 */
public abstract class EventProxy<T> implements EventBusSubscriber {
    /**
     * Keys are the subscriber objects. The map is replaced, not merged, so subscribers set before
     * setSticky(true) are dropped.
     */
    public Map<T, EventWrapper> registers;
    public boolean isPostMainThread;
    public boolean isSticky;

    public void setEvents(Map events) {
        this.registers = events;
    }

    public void setPostMainThread(boolean postMainThread) {
        this.isPostMainThread = postMainThread;
    }

    /**
     * A sticky channel (EventBus.getPosterChannel) keeps each call for subscribers that post
     * themselves later: its one registration is a recorder that stores the call in the bus's
     * sticky store, where EventBus.post replays it.
     */
    public void setSticky(boolean sticky) {
        this.isSticky = sticky;
        if (!sticky) {
            return;
        }
        Class<?> eventClass = null;
        // getInterfaces lists only the interfaces the concrete subclass declares itself. The event
        // interface must be declared there, and the first one that is EventBusSubscriber or
        // extends it is used.
        for (Class<?> itf : getClass().getInterfaces()) {
            if (EventBusSubscriber.class.isAssignableFrom(itf)) {
                eventClass = itf;
                break;
            }
        }
        // With no such interface the flag stays true but registers keeps whatever it held before.
        if (eventClass == null) {
            return;
        }
        Object recorder = Proxy.newProxyInstance(eventClass.getClassLoader(), new Class[]{eventClass},
                new EventInvocationHandler(eventClass, EventBus.instance.registry.stickyProxies));
        Map events = new ConcurrentHashMap();
        events.put(recorder, new EventWrapper(recorder, true));
        this.registers = events;
    }

    /**
     * Replays a call that another process made on this channel: the bundle names the method, its
     * parameter types and the arguments under their positions.
     */
    public void onRemoteEvent(Bundle bundle) {
        String methodName = bundle.getString("methodName");
        Class[] paramTypes = (Class[]) bundle.getSerializable("methodParamTypes");
        Bundle argsBundle = bundle.getBundle("methodArgs");
        if (methodName == null) {
            return;
        }
        // The array is sized from the parameter types. Positions absent from argsBundle stay null,
        // and a key that is not a number or is out of range throws out of this method uncaught.
        Object[] args = new Object[paramTypes == null ? 0 : paramTypes.length];
        if (argsBundle != null) {
            for (String key : argsBundle.keySet()) {
                args[Integer.parseInt(key)] = argsBundle.get(key);
            }
        }
        try {
            // getMethod finds public methods only, inherited ones included. For example,
            // methodName "onLogin", paramTypes [String.class] and methodArgs {"0": "abc"} give
            // args ["abc"] and call onLogin("abc").
            Method method = getClass().getMethod(methodName, paramTypes == null ? new Class[0] : paramTypes);
            method.invoke(this, args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
