package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base of the generated event channels: registers maps each subscriber of the event interface T
 * to its registration record; the subclass fans each call out to them through EventDispatcher.
 */
public abstract class EventProxy<T> implements EventBusSubscriber {
    public Map<T, EventWrapper> registers;
    public boolean isPostMainThread;
    public boolean isSticky;

    public void setEvents(Map events) {
        this.registers = events;
    }

    public void setPostMainThread(boolean postMainThread) {
        this.isPostMainThread = postMainThread;
    }

    public void setSticky(boolean sticky) {
        this.isSticky = sticky;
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
        Object[] args = new Object[paramTypes == null ? 0 : paramTypes.length];
        if (argsBundle != null) {
            for (String key : argsBundle.keySet()) {
                args[Integer.parseInt(key)] = argsBundle.get(key);
            }
        }
        try {
            Method method = getClass().getMethod(methodName, paramTypes == null ? new Class[0] : paramTypes);
            method.invoke(this, args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
