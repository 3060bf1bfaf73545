/*
 * Hashes text with MD5 over its UTF-8 bytes and returns lower-case hex; a null text is hashed as
 * the empty string.
 */
package com.oblenor.lib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text as lower-case hex; used for cache keys, so every name of it must agree.
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // Locale.ROOT keeps the lower-casing the same whatever the default locale, so keys
            // stay stable.
            return ConvertUtils.bytes2HexString(bytes).toLowerCase(java.util.Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String text) {
        return hash(text);
    }
}
