/*
 * Both static methods return NameChecker.lengthOfStr unchanged, so codePointLength and getLength
 * always give the same value for the same input.
 */
package app.support;

/**
 * Text length in code points; see {@link NameChecker}.
 */
public final class TextLengthUtil {

    private TextLengthUtil() {
    }

    public static int codePointLength(String s) {
        return NameChecker.lengthOfStr(s);
    }

    public static int getLength(String s) {
        return NameChecker.lengthOfStr(s);
    }
}
