/*
 * Decodes Base64 with Android's decoder; null gives an empty array. For text like
 * "data:image/png;base64,..." only what follows the first comma is decoded.
 */
package com.oblenor.lib.utils;

import android.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    /** Decodes Base64 text; a "data:...;base64," prefix is skipped. */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        int comma = text.startsWith("data:") ? text.indexOf(',') : -1;
        return Base64.decode(comma >= 0 ? text.substring(comma + 1) : text, Base64.DEFAULT);
    }
}
