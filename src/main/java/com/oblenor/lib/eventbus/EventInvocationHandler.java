/*
 * Acts as the InvocationHandler behind generated event-interface instances, and the constructor
 * used fixes its mode. A sticky handler holds the pendingCalls map and no subscribers; a live one
 * holds the subscriber map and a thread preference. invoke answers Object's methods itself, then
 * either stores the call or dispatches one task per subscriber. For remote events, it also packs
 * the call into a Bundle for every other process with the same uid.
 */
package com.oblenor.lib.eventbus;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.util.Pair;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channel of an event interface built by ReflectiveProxyFactory. A live channel delivers each call
 * to the registered subscribers (and, for IRemoteEvent interfaces with the remote bus on, to the
 * app's other processes); a sticky channel stores the latest call per method signature until a
 * subscriber is posted (EventBus.post) or the event is removed.
 */
public final class EventInvocationHandler implements InvocationHandler {
    public final Class eventClass;
    public final boolean postMainThread;
    /**
     * Kept by reference, so registrations changed by its owner are seen on the next call; null in
     * a sticky handler.
     */
    public final ConcurrentHashMap<EventBusSubscriber, EventWrapper> events;
    /**
     * Non-null only in a sticky handler, and invoke uses that to decide between storing and
     * delivering.
     */
    public final HashMap<Class, Set<MethodCallInfo>> pendingCalls;

    public EventInvocationHandler(Class eventClass, HashMap pendingCalls) {
        this.eventClass = eventClass;
        this.postMainThread = true;
        this.events = null;
        this.pendingCalls = pendingCalls;
    }

    public EventInvocationHandler(Class eventClass, boolean postMainThread, ConcurrentHashMap<EventBusSubscriber, EventWrapper> events) {
        this.eventClass = eventClass;
        this.postMainThread = postMainThread;
        this.events = events;
        this.pendingCalls = null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // equals, hashCode and toString reach the handler too; answering them by identity keeps
        // the channel usable as a map key and keeps them from being delivered as events.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return eventClass.getName() + "$Channel@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        if (pendingCalls != null) {
            store(method, args);
        } else {
            deliver(method, args);
            // Outside an incoming binder transaction, getCallingPid gives this process's own pid,
            // which is how a locally made call is recognised.
            if (EventBus.useRemote && IRemoteEvent.class.isAssignableFrom(eventClass)
                    && Binder.getCallingPid() == Process.myPid()) {
                // A call that itself came in from another process is not sent on again.
                sendToOtherProcesses(method, args);
            }
        }
        // The caller of an event method gets null, false or zero for its return type, never a
        // subscriber's result.
        return defaultValue(method.getReturnType());
    }

    private void deliver(final Method method, final Object[] args) {
        if (events == null) {
            return;
        }
        // The concurrent map's view is weakly consistent, so registrations changing during the
        // loop do not throw.
        for (final EventWrapper wrapper : events.values()) {
            EventDispatcher.dispatch((EventBusSubscriber) wrapper.subscriber, postMainThread, new Runnable() {
                @Override
                public void run() {
                    // A subscriber unregistered after the task was queued is skipped.
                    if (wrapper.enabled) {
                        try {
                            // An exception thrown by the subscriber arrives wrapped in
                            // InvocationTargetException and is printed, so it does not stop the
                            // task from completing.
                            method.invoke(wrapper.subscriber, args == null ? new Object[0] : args);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps one stored call per method name and parameter types, holding the newest arguments.
     */
    private void store(Method method, Object[] args) {
        // Locked on the whole map, so stores from several threads do not interleave in the HashMap
        // or its sets.
        synchronized (pendingCalls) {
            Set<MethodCallInfo> calls = pendingCalls.get(eventClass);
            if (calls == null) {
                calls = new LinkedHashSet<>();
                pendingCalls.put(eventClass, calls);
            }
            Class[] types = method.getParameterTypes();
            // Matching on both name and parameter types keeps overloads apart: foo(int) and
            // foo(long) keep separate entries.
            for (MethodCallInfo call : calls) {
                if (call.methodName.equals(method.getName()) && Arrays.equals(call.methodParamTypes, types)) {
                    // Only the arguments are overwritten, and the entry keeps its place in the
                    // LinkedHashSet, so replay order follows the order of first storage.
                    call.methodArgs = args;
                    return;
                }
            }
            MethodCallInfo call = new MethodCallInfo();
            call.methodName = method.getName();
            call.methodParamTypes = types;
            call.methodArgs = args;
            calls.add(call);
        }
    }

    private void sendToOtherProcesses(Method method, Object[] args) {
        Bundle bundle = new Bundle();
        // Both receiving factories are served: the reflective one reads the class, the generated
        // one its name.
        bundle.putSerializable("event_interface_class", eventClass);
        bundle.putString("eventClassName", eventClass.getName());
        bundle.putString("methodName", method.getName());
        bundle.putSerializable("methodParamTypes", method.getParameterTypes());
        // A call with no arguments sends no methodArgs entry at all.
        if (args != null) {
            Bundle argsBundle = new Bundle();
            for (int i = 0; i < args.length; i++) {
                // Arguments are keyed by index, so argument 2 goes under "2"; a null argument is
                // left out and its key is absent.
                if (args[i] != null) {
                    writerFor(args[i]).put(argsBundle, String.valueOf(i), args[i]);
                }
            }
            bundle.putBundle("methodArgs", argsBundle);
        }
        EventBusServiceConnection connection = EventBusUtils.serviceConnection;
        // A pid of -1 is refreshed before the filter below compares against it.
        if (connection.pid == -1) {
            connection.refreshProcessInfo();
        }
        ActivityManager manager = (ActivityManager) EventBus.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only processes with this app's uid are addressed, and the one whose pid equals
            // connection.pid is skipped.
            if (info.pid == connection.pid || info.uid != Process.myUid()) {
                continue;
            }
            EventServiceExecutor executor = connection.executor;
            if (executor == null) {
                // Until the executor is bound, each target is queued with its process name and the
                // shared bundle.
                connection.pendingEvents.add(new Pair<>(info.processName, bundle));
                continue;
            }
            try {
                executor.postEvent(bundle, info.processName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: Parcelable is tested before Serializable, so a value that is both is written
     * as Parcelable. An Integer has no writer of its own and falls through to the Serializable
     * writer.
     */
    private static BundleValueWriter writerFor(Object value) {
        if (value instanceof Boolean) return new BooleanBundleWriter();
        if (value instanceof Byte) return new ByteBundleWriter();
        if (value instanceof Character) return new CharacterBundleWriter();
        if (value instanceof Short) return new ShortBundleWriter();
        if (value instanceof Long) return new LongBundleWriter();
        if (value instanceof Float) return new FloatBundleWriter();
        if (value instanceof Double) return new DoubleBundleWriter();
        if (value instanceof String) return new BundleStringWriter();
        if (value instanceof boolean[]) return new BooleanArrayBundleWriter();
        if (value instanceof byte[]) return new ByteArrayBundleWriter();
        if (value instanceof char[]) return new CharArrayBundleWriter();
        if (value instanceof short[]) return new ShortArrayBundleWriter();
        if (value instanceof int[]) return new IntArrayBundleWriter();
        if (value instanceof long[]) return new LongArrayBundleWriter();
        if (value instanceof float[]) return new FloatArrayBundleWriter();
        if (value instanceof double[]) return new DoubleArrayBundleWriter();
        if (value instanceof String[]) return new StringArrayBundleWriter();
        if (value instanceof Bundle) return new BundleBundleWriter();
        if (value instanceof Parcelable) return new BundleParcelableWriter();
        if (value instanceof Parcelable[]) return new BundleParcelableArrayWriter();
        if (value instanceof Serializable[]) return new BundleSerializableArrayWriter();
        if (value instanceof Serializable) return new BundleSerializableWriter();
        // Thrown out of invoke to the event's caller, after local delivery has already been
        // dispatched.
        throw new IllegalArgumentException("event argument cannot be sent to another process: " + value.getClass());
    }

    private static Object defaultValue(Class type) {
        // Reference types and void get null; primitive return types need a boxed zero, since a
        // null returned for a primitive cannot be unboxed by the proxy.
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return 0d;
    }
}
