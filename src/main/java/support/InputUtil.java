/*
 * Counts UTF-16 chars, not code points, so an emoji outside the basic plane counts as 2.
 */
package support;

/**
 * Input text checks.
 */
public final class InputUtil {

    private InputUtil() {
    }

    /** Length of the input; 0 for null. */
    public static int count(CharSequence s) {
        return s == null ? 0 : s.length();
    }
}
