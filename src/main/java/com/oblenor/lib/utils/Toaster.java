/*
 * Shows a toast through ActivityRegistry.runOnUiThread and keeps the last toast in a static field,
 * so each new toast cancels the one before. An instance only carries the gravity and offsets; null
 * settings mean centred with no offset.
 */
package com.oblenor.lib.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast settings (gravity, offsets, length) and the showing of one toast at a time.
 */
public class Toaster {

    public int gravity = Gravity.CENTER;
    public int xOffset;
    public int yOffset;
    public boolean isLong;

    private static Toast current;

    /** Shows the text; {@code duration} 1 is long, 0 short. The toast before it is cancelled. */
    public static void show(CharSequence text, int duration, Toaster settings) {
        // Empty or null text shows nothing and leaves the current toast on screen.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        final Toaster config = settings != null ? settings : new Toaster();
        ActivityRegistry.runOnUiThread(() -> {
            if (current != null) {
                current.cancel();
            }
            // Any duration other than 1 is short, so 0 and 2 both give a short toast.
            Toast toast = Toast.makeText(ActivityRegistry.getApp(), text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(config.gravity, config.xOffset, config.yOffset);
            current = toast;
            toast.show();
        });
    }
}
