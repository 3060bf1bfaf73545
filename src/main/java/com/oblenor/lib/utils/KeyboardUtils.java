/*
 * Forwards showSoftInput to KeyboardUtil, which focuses the view and requests the keyboard.
 */
package com.oblenor.lib.utils;

import android.view.View;

/**
 * Soft keyboard; see {@link KeyboardUtil}.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showSoftInput(View view) {
        KeyboardUtil.showSoftInput(view);
    }
}
