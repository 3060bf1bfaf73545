/*
 * A short entry point that looks up a class by its name and wraps it in ReflectUtils.
 */
package com.oblenor.lib.utils;

/**
 * Reflection by class name; see {@link ReflectUtils}.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static ReflectUtils forName(String className) {
        return ReflectUtils.reflect(className);
    }
}
