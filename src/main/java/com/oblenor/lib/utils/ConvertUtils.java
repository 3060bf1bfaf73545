/*
 * Converts text and bytes in both directions with UTF-8, writes bytes as hex, and passes dp
 * conversion to DensityUtil.
 */
package com.oblenor.lib.utils;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between text, bytes and hex.
 */
public final class ConvertUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private ConvertUtils() {
    }

    /** Upper-case hex of the bytes. */
    public static String bytes2HexString(byte[] bytes) {
        // A null array gives an empty string, and an empty array does too.
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            // The unsigned shift and mask take the high four bits; byte -1 (0xFF) becomes "FF" and
            // 0x0A becomes "0A".
            chars[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            chars[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static byte[] toBytes(String text) {
        // A null string gives an empty array rather than null.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
