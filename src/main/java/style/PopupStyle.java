/*
 * A single mutable colour, parsed from hex when the class is first loaded.
 */
package style;

import android.graphics.Color;

/**
 * Colours shared by the app's popups; primaryColor underlines a focused input.
 */
public final class PopupStyle {

    public static int primaryColor = Color.parseColor("#121212");

    private PopupStyle() {
    }
}
