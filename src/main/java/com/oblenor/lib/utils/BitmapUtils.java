/*
 * Converts bytes to and from hex and Base64 text; null input gives an empty array or string rather
 * than an exception.
 */
package com.oblenor.lib.utils;

import android.util.Base64;

import java.util.Locale;

/**
 * Byte encodings used for images and device data: hex and Base64.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Bytes of a hex text; characters that are not hex digits end the input. */
    public static byte[] decodeHex(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String text = hex.trim();
        // An odd last character is dropped, e.g. "0aF" gives one byte, 0x0A.
        int length = text.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            // Stops at the first bad pair, e.g. "0aZZ10" returns just 0x0A.
            if (high < 0 || low < 0) {
                byte[] head = new byte[i];
                System.arraycopy(bytes, 0, head, 0, i);
                return head;
            }
            // e.g. "a" and "F" give 10 and 15, so 0xAF, stored as the signed byte -81.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    public static byte[] toBytes(String hex) {
        return decodeHex(hex);
    }

    /** Upper-case hex of the bytes. */
    public static String toHex(byte[] bytes) {
        return ConvertUtils.bytes2HexString(bytes).toUpperCase(Locale.ROOT);
    }

    public static byte[] decode(String base64) {
        return base64 == null ? new byte[0] : Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the encoded output on one line.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] bytes) {
        return encode(bytes);
    }

    public static String toBase64(byte[] bytes) {
        return encode(bytes);
    }
}
