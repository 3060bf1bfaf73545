/*
 * Turns the id into text, then shows it through Toaster with 0 and a new Toaster on every call.
 */
package toast;

import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.Toaster;

/**
 * A short centred toast of a string resource; see {@link Toaster}.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        Toaster.show(StringUtils.getString(resId), 0, new Toaster());
    }
}
