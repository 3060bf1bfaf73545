/*
 * Sets a TextView's text size in a chosen unit; a null view is silently ignored, so callers need
 * no null check.
 */
package app.support;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes: scaled (sp, follows the user's font size) or fixed (dp).
 */
public final class TextSizeUtil {

    private TextSizeUtil() {
    }

    public static void setScaledTextSize(TextView view, float sp) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * A dp size ignores the user's font scale, so 14 stays 14 dp at any font setting.
     */
    public static void setTextSize(TextView view, float dp) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }
}
