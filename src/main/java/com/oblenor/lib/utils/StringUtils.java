/*
 * Resource lookups through the application context, null-safe checks and measures of text, and an
 * asset reader. Checks treat null as empty, and measures give 0 for it. The formatted resource
 * lookup falls back to the raw text on bad format arguments, while format passes them straight to
 * String.format. The short aliases forward to the main methods, and the size helpers forward to
 * ScreenUtil and DensityUtil.
 */
package com.oblenor.lib.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String resources and null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The resource string; id 0 (no string) gives "". */
    public static String getString(int resId) {
        return resId == 0 ? "" : ActivityRegistry.getApp().getString(resId);
    }

    /**
     * The resource string, formatted with {@code args} when any are given. A single null argument
     * (callers pass {@code null} for "no arguments") gives the string unformatted, so callers can
     * format it themselves.
     */
    public static String getString(int resId, Object... args) {
        // && binds tighter than ||, so the last test is a single case: exactly one argument, and
        // that argument is null, as from getString(id, (Object) null).
        if (args == null || args.length == 0 || args.length == 1 && args[0] == null) {
            return getString(resId);
        }
        String text = getString(resId);
        try {
            return String.format(text, args);
        } catch (java.util.IllegalFormatException e) {
            return text;
        }
    }

    public static String getStringRes(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String d(int resId) {
        return getString(resId);
    }

    public static String d(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        // Unlike getString with arguments, this catches no mismatch, so String.format throws
        // IllegalFormatException.
        return String.format(format, args);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True for null, empty, or whitespace only. */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String s) {
        return isSpace(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Equal references, including two nulls, have already returned true. A difference in
        // length ends the check without reading any characters.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        // Compares char by char, so a StringBuilder holding "ab" equals the String "ab", which
        // String.equals would deny.
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean equalExactly(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /** Equal ignoring case; two nulls are equal. */
    public static boolean isSameText(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int getLength(CharSequence s) {
        return length(s);
    }

    public static int getWidth(CharSequence s) {
        return length(s);
    }

    public static int getCharCount(CharSequence s) {
        return length(s);
    }

    /** Number of characters that are not whitespace. */
    public static int countNonEmpty(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        // Counts by Character.isWhitespace, so "a b\n" gives 2.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /** Number of bytes the text takes in UTF-8. */
    public static int utf8Bytes(String s) {
        // Counts bytes, not chars: "é" has length 1 but takes 2 bytes.
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    /** The parts joined into one text. */
    public static String assembleText(CharSequence... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (CharSequence part : parts) {
                // Null parts are skipped rather than appended as "null", and a null array gives
                // "".
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    /** An asset file read as text, or "" when it cannot be read. */
    public static String readAsset(String fileName, String charsetName) {
        AssetManager assets = ActivityRegistry.getApp().getAssets();
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads the whole asset into memory before decoding, so a multi-byte character split
            // across two buffer reads still decodes whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // A blank charset name means UTF-8. Other names are upper-cased in the root locale, so
            // the device language cannot change the letters.
            Charset charset = isSpace(charsetName) ? StandardCharsets.UTF_8 : Charset.forName(charsetName.toUpperCase(Locale.ROOT));
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            // A missing asset or a read error gives "", which WarningConfig treats as absent.
            return "";
        }
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }
}
