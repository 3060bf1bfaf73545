/*
 * Turns a drawable into a bitmap by forwarding to BitmapUtils2, whose rules for null and
 * non-bitmap drawables apply.
 */
package com.oblenor.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Drawable to bitmap; see {@link BitmapUtils2}.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        return BitmapUtils2.drawable2Bitmap(drawable);
    }
}
