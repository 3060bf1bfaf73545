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

    public static boolean isSerializable(Class cls) {
        if (cls.isArray()) {
            return isSerializable(cls.getComponentType());
        }
        return Serializable.class.isAssignableFrom(cls);
    }

    public ReflectiveProxyFactory() {
    }

    public EventBusSubscriber createProxy(Class cls, HashMap<Class, Set<MethodCallInfo>> hashMap) {
        return (EventBusSubscriber) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new EventInvocationHandler(cls, (HashMap) hashMap));
    }

    public EventBusSubscriber createConfiguredProxy(Class cls, boolean z, ConcurrentHashMap<EventBusSubscriber, EventWrapper> concurrentHashMap) {
        return (EventBusSubscriber) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new EventInvocationHandler(cls, z, concurrentHashMap));
    }

    public void dispatchRemoteEvent(Bundle bundle) {
        Class cls = (Class) bundle.getSerializable("event_interface_class");
        String string = bundle.getString("methodName");
        Class[] clsArr = (Class[]) bundle.getSerializable("methodParamTypes");
        BaseBundle bundle2 = bundle.getBundle("methodArgs");
        if (cls == null || !cls.isInterface() || !EventBusSubscriber.class.isAssignableFrom(cls)) {
            return;
        }
        EventBusSubscriber channel = EventBus.getChannel(cls);
        Object[] obj = null;
        try {
            Method method = cls.getMethod(string, clsArr);
            if (bundle2 != null) {
                obj = new Object[bundle2.size()];
                for (String str : bundle2.keySet()) {
                    obj[Integer.valueOf(str).intValue()] = bundle2.get(str);
                }
            }
            if (obj != null) {
                method.invoke(channel, obj);
            } else {
                method.invoke(channel, new Object[0]);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }
}
