/*
 * Null-tolerant string tests built on String.regionMatches, so the case flag works the same way
 * everywhere. Any null input makes a test return false, and replaceScheme keeps the rest of the
 * address after the matched prefix.
 */
package text;

/**
 * Prefix, suffix, search and replace on text, with or without case.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        if (s == null || prefix == null) {
            return false;
        }
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean startsWith(String s, String prefix) {
        return startsWith(s, prefix, false);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        if (s == null || suffix == null) {
            return false;
        }
        // A suffix longer than s gives a negative offset, which regionMatches rejects; for example
        // "ab" with suffix "abc" starts at -1 and returns false.
        return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean endsWith(String s, String suffix) {
        return endsWith(s, suffix, false);
    }

    public static boolean contains(String s, String part, boolean ignoreCase) {
        if (s == null || part == null) {
            return false;
        }
        if (!ignoreCase) {
            return s.contains(part);
        }
        // Tries every start from 0 up to s.length minus part.length. An empty part matches at 0,
        // so the result is true.
        for (int i = 0; i + part.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    /** Every occurrence of {@code target} replaced. */
    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }

    /** The address with its leading scheme {@code from} swapped for {@code to}. */
    public static String replaceScheme(String url, String from, String to) {
        if (url != null && startsWith(url, from, true)) {
            return to + url.substring(from.length());
        }
        return url;
    }
}
