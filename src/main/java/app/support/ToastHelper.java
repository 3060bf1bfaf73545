/*
 * Centred toast helpers with zero offsets that build a Toaster per call. Long and short differ
 * only in the isLong flag and the duration passed to Toaster.show, 1 or 0. The String variants
 * silently skip null or empty text; the resource variants resolve the string through StringUtils.
 * The remaining methods are aliases: showLong maps to the long resource toast, and showShort, show
 * and showToast map to short toasts.
 */
package app.support;

import android.view.Gravity;

import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.Toaster;

public final class ToastHelper {
    public static void showLongToastRes(int res) {
        Toaster toastBuilder = new Toaster();
        toastBuilder.gravity = Gravity.CENTER;
        toastBuilder.xOffset = 0;
        toastBuilder.yOffset = 0;
        toastBuilder.isLong = true;
        // The duration is derived from isLong, so it is 1 here.
        Toaster.show(StringUtils.getString(res, null), toastBuilder.isLong ? 1 : 0, toastBuilder);
    }

    public static void showLongToast(String msg) {
        if (StringUtils.isEmpty(msg)) {
            // Empty text shows nothing.
            return;
        }

        Toaster toastBuilder = new Toaster();
        toastBuilder.gravity = Gravity.CENTER;
        toastBuilder.xOffset = 0;
        toastBuilder.yOffset = 0;
        toastBuilder.isLong = true;
        Toaster.show(msg, 1, toastBuilder);
    }

    public static void showShortToastRes(int res) {
        Toaster toastBuilder = new Toaster();
        toastBuilder.gravity = Gravity.CENTER;
        toastBuilder.xOffset = 0;
        toastBuilder.yOffset = 0;
        toastBuilder.isLong = false;
        // isLong is false, so the duration passed is 0.
        Toaster.show(StringUtils.getString(res, null), toastBuilder.isLong ? 1 : 0, toastBuilder);
    }

    public static void showShortToast(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        Toaster toastBuilder = new Toaster();
        toastBuilder.gravity = Gravity.CENTER;
        toastBuilder.xOffset = 0;
        toastBuilder.yOffset = 0;
        toastBuilder.isLong = false;
        Toaster.show(msg, 0, toastBuilder);
    }

    public static void showLong(int res) {
        showLongToastRes(res);
    }

    public static void showShort(int res) {
        showShortToastRes(res);
    }

    public static void show(int res) {
        showShortToastRes(res);
    }

    public static void show(String msg) {
        showShortToast(msg);
    }

    public static void showToast(int res) {
        showShortToastRes(res);
    }
}
