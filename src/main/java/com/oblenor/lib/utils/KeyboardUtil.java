/*
 * Shows and hides the soft keyboard through the system InputMethodManager, fetched from the
 * application context that ActivityRegistry.getApp returns. The View overloads do the work, the
 * Activity overloads pick a view from the window, and the many other names only forward to them.
 * Showing needs a focused view, so focus is forced before the request; hiding needs only the
 * window token of any view in the window.
 */
package com.oblenor.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) ActivityRegistry.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm();
        if (imm == null) {
            return;
        }
        // The input method ignores a show request for a view without focus, so the view is made
        // focusable and focused first, even if it was not focusable before.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            showSoftInput(view);
        } else {
            // With nothing focused, the window's soft input mode is set to ask for a visible
            // keyboard instead.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm();
        if (imm != null) {
            // Flag 0 puts no condition on the hide request.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the same window, so its token still lets the keyboard be
            // hidden when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void show(View view) {
        showSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hide(View view) {
        hideSoftInput(view);
    }

    public static void hideActivitySoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboardFromView(View view) {
        hideSoftInput(view);
    }

    /** Gives the view focus and brings up the keyboard for it. */
    public static void requestInputFocus(View view) {
        showSoftInput(view);
    }

    public static void clearText(TextView view) {
        if (view != null) {
            view.setText("");
        }
    }
}
