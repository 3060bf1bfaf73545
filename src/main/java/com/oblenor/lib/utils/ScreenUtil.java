/*
 * Reports the full display size in pixels, measured again on every call. Several width aliases all
 * return the same value.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Size of the whole screen in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * getRealSize includes the system bars. The DisplayMetrics fallback, used only when there is
     * no WindowManager, may leave them out and report a smaller size.
     */
    private static Point realSize() {
        Point point = new Point();
        WindowManager wm = (WindowManager) ActivityRegistry.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            point.x = ActivityRegistry.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = ActivityRegistry.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    public static int getScreenWidth() {
        return realSize().x;
    }

    public static int getScreenHeight() {
        return realSize().y;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int width() {
        return getScreenWidth();
    }
}
