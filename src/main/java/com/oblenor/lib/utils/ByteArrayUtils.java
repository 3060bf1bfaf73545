/*
 * Copies part of a byte array, with the range arguments before the array.
 */
package com.oblenor.lib.utils;

import java.util.Arrays;

public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /** Bytes from {@code start} (inclusive) to {@code end} (exclusive). */
    public static byte[] subBytes(int start, int end, byte[] bytes) {
        // Arrays.copyOfRange throws when start is negative or past the length, or when start
        // exceeds end; an end past the length pads the copy with zero bytes.
        return Arrays.copyOfRange(bytes, start, end);
    }
}
