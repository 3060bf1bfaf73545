/*
 * Sets the light-status-bar appearance through WindowInsetsControllerCompat, so the status bar
 * icons are drawn dark; apply only forwards to applyStyle.
 */
package app.style;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar style of the app's screens: dark status bar icons over the light pages.
 */
public final class ActivityStyler {

    private ActivityStyler() {
    }

    public static void applyStyle(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // Only turns dark icons on; nothing in this class turns them off, so a screen with a dark
        // top must reset the appearance itself.
        controller.setAppearanceLightStatusBars(true);
    }

    public static void apply(Activity activity) {
        applyStyle(activity);
    }
}
