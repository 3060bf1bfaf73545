/*
 * show passes its arguments straight to Toaster.show; defaultToast is one shared Toaster made with
 * its no-argument constructor.
 */
package com.oblenor.lib.utils;

/**
 * Toast with the default settings (centred); see {@link Toaster}.
 */
public final class CustomToast {

    public static final Toaster defaultToast = new Toaster();

    private CustomToast() {
    }

    public static void show(CharSequence text, int duration, Toaster settings) {
        Toaster.show(text, duration, settings);
    }
}
