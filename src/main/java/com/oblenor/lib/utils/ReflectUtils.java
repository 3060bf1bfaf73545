/*
 * Wraps either a class, for construction and static calls, or an instance, for instance calls,
 * together with the class whose members are searched. Each call takes the first member whose name
 * and parameter list fit the arguments, makes it accessible, invokes it and wraps the result
 * again. Calls can therefore be chained: reflect(obj).method("a").method("b").get(). Reflection
 * failures become IllegalStateException, and a name or argument list that matches nothing becomes
 * IllegalArgumentException.
 */
package com.oblenor.lib.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection on a class or an object: create, call methods, read the result. Arguments are matched
 * to parameters by type, primitives by their boxes; a null argument matches any object parameter.
 */
public final class ReflectUtils {

    /**
     * The class whose declared constructors and methods are searched. It is Object.class when a
     * null object was wrapped.
     */
    private final Class<?> type;
    /**
     * Receiver for instance methods. For a wrapped class this is the Class object itself, and
     * static methods ignore it.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    public static ReflectUtils reflect(Class<?> type) {
        return new ReflectUtils(type, type);
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    /** A new instance of the class, by the constructor that fits the arguments. */
    public ReflectUtils newInstance(Object... args) {
        // A bare null array from a caller is read as one null argument, so newInstance(null) looks
        // for a constructor with one parameter.
        Object[] values = args == null ? new Object[]{null} : args;
        // getDeclaredConstructors includes private constructors and returns them in no set order.
        // When two constructors both fit, as String and Object do for a null argument, which one
        // runs is not fixed.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (fits(constructor.getParameterTypes(), values)) {
                try {
                    constructor.setAccessible(true);
                    return reflect(constructor.newInstance(values));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("new " + type.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + type.getName() + " fits the arguments");
    }

    /** Calls the method; the result is wrapped, or this object when the method returns nothing. */
    public ReflectUtils method(String name, Object... args) {
        Object[] values = args == null ? new Object[]{null} : args;
        // Walks from the class up through its superclasses, so an override in a subclass is found
        // before the method it overrides. Interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), values)) {
                    try {
                        method.setAccessible(true);
                        // Static methods get a null receiver, which is how a class wrapped by
                        // reflect(Class) calls them.
                        Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
                        Object result = method.invoke(target, values);
                        // A null result is wrapped as Object.class with a null value.
                        return method.getReturnType() == void.class ? this : reflect(result);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(type.getName() + "." + name, e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " of " + type.getName() + " fits the arguments");
    }

    public Object get() {
        return object;
    }

    public Object getValue() {
        return object;
    }

    /**
     * Parameter and argument counts must match exactly, and each argument must be an instance of
     * its parameter, with primitives compared as their boxes. Example: parameters (int, String)
     * fit arguments (5, null), because 5 boxes to Integer. They do not fit (5L, "x"), because a
     * Long is not an Integer and no widening is done.
     */
    private static boolean fits(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            Class<?> parameter = box(parameters[i]);
            if (args[i] == null) {
                // A null cannot be unboxed into a primitive, so it never fits one.
                if (parameters[i].isPrimitive()) {
                    return false;
                }
            } else if (!parameter.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each primitive class to its wrapper so that isInstance can test boxed arguments.
     * Reference types pass through unchanged.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
