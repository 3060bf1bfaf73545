/*
 * Passes the string straight to NameChecker.lengthOfStr and returns its count unchanged.
 */
package support;

import app.support.NameChecker;

/**
 * Text length in code points; see {@link NameChecker}.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static int length(String s) {
        return NameChecker.lengthOfStr(s);
    }
}
