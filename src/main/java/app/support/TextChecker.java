/*
 * Static, non-instantiable front that returns NameChecker.isInvalid for the given text unchanged.
 */
package app.support;

/**
 * Name check; see {@link NameChecker}.
 */
public final class TextChecker {

    private TextChecker() {
    }

    public static boolean isInvalid(String text) {
        return NameChecker.isInvalid(text);
    }
}
