/*
 * Proxy factory built on java.lang.reflect.Proxy, where calls go to EventInvocationHandler. Remote
 * events arrive as Bundles that name an interface method and its arguments. dispatchRemoteEvent
 * looks up the local channel for that interface and replays the call on it by reflection.
 */
package com.oblenor.lib.eventbus;

import android.os.BaseBundle;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectiveProxyFactory implements ProxyFactory {
    public static volatile HashMap<Class, Boolean> cache;

    /**
     * Arrays are checked by component type recursively, so String[][] counts as serializable
     * because String is. Primitive types such as int are not, since they do not implement
     * Serializable.
     */
    public static boolean isSerializable(Class cls) {
        if (cls.isArray()) {
            return isSerializable(cls.getComponentType());
        }
        return Serializable.class.isAssignableFrom(cls);
    }

    public ReflectiveProxyFactory() {
    }

    public EventBusSubscriber createProxy(Class cls, HashMap<Class, Set<MethodCallInfo>> pendingCalls) {
        // The proxy implements only cls and uses cls's class loader, so cls must be an interface.
        return (EventBusSubscriber) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new EventInvocationHandler(cls, (HashMap) pendingCalls));
    }

    public EventBusSubscriber createConfiguredProxy(Class cls, boolean postMainThread, ConcurrentHashMap<EventBusSubscriber, EventWrapper> events) {
        return (EventBusSubscriber) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new EventInvocationHandler(cls, postMainThread, events));
    }

    public void dispatchRemoteEvent(Bundle bundle) {
        // Expects the keys event_interface_class, methodName, methodParamTypes and methodArgs; the
        // keys of methodArgs are decimal argument positions.
        Class cls = (Class) bundle.getSerializable("event_interface_class");
        String methodName = bundle.getString("methodName");
        Class[] paramTypes = (Class[]) bundle.getSerializable("methodParamTypes");
        BaseBundle methodArgs = bundle.getBundle("methodArgs");
        // A missing class, or anything that is not an EventBusSubscriber interface, is rejected
        // before the channel is looked up.
        if (cls == null || !cls.isInterface() || !EventBusSubscriber.class.isAssignableFrom(cls)) {
            return;
        }
        EventBusSubscriber channel = EventBus.getChannel(cls);
        Object[] args = null;
        try {
            Method method = cls.getMethod(methodName, paramTypes);
            if (methodArgs != null) {
                // The array is sized by key count, so the keys must run from 0 to n-1. Keys "0"
                // and "1" fill args[0] and args[1], but a gap such as "0" and "2" throws
                // ArrayIndexOutOfBoundsException, which the catches below do not handle.
                args = new Object[methodArgs.size()];
                for (String index : methodArgs.keySet()) {
                    args[Integer.valueOf(index).intValue()] = methodArgs.get(index);
                }
            }
            // Without methodArgs the method is invoked with an empty argument array.
            if (args != null) {
                method.invoke(channel, args);
            } else {
                method.invoke(channel, new Object[0]);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
