/*
 * Wraps a ReflectUtils handle so a dialog class can be built and driven by names: of starts from a
 * class name, create wraps the result of newInstance in a new proxy, and call returns get() of the
 * named method's result.
 */
package com.oblenor.lib.utils;

/**
 * A dialog of another module, made and driven by class and method names; see {@link ReflectUtils}.
 */
public final class DialogProxy {

    private final ReflectUtils reflect;

    private DialogProxy(ReflectUtils reflect) {
        this.reflect = reflect;
    }

    public static DialogProxy of(String className) {
        return new DialogProxy(ReflectUtils.reflect(className));
    }

    /** A new dialog from the constructor that fits the arguments. */
    public DialogProxy create(Object... args) {
        // Returns a new proxy and leaves this one on its class handle, so one class proxy can
        // create several dialogs.
        return new DialogProxy(reflect.newInstance(args));
    }

    public Object call(String method, Object... args) {
        return reflect.method(method, args).get();
    }

    public Object get() {
        return reflect.get();
    }
}
