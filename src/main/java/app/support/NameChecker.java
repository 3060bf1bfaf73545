/*
 * Checks a name code point by code point against Unicode character classes and counts its length
 * in code points.
 */
package app.support;

/**
 * Checks on names the user types for devices, groups, cats and the account.
 */
public final class NameChecker {

    private NameChecker() {
    }

    /**
     * A name is invalid when it holds a character outside letters, digits, spaces and ordinary
     * punctuation: emoji and other symbols, control characters, or private-use characters.
     */
    public static boolean isInvalid(String name) {
        // A null name counts as valid, and so does an empty one.
        if (name == null) {
            return false;
        }
        // Steps by code point, so an emoji made of a surrogate pair is classified once, as a
        // symbol.
        for (int i = 0; i < name.length(); ) {
            int codePoint = name.codePointAt(i);
            i += Character.charCount(codePoint);
            // Letters and digits of any script pass. isSpaceChar covers Unicode space separators
            // but not tab or newline, which fall to default and fail.
            if (Character.isLetterOrDigit(codePoint) || Character.isSpaceChar(codePoint)) {
                continue;
            }
            switch (Character.getType(codePoint)) {
                case Character.CONNECTOR_PUNCTUATION:
                case Character.DASH_PUNCTUATION:
                case Character.START_PUNCTUATION:
                case Character.END_PUNCTUATION:
                case Character.INITIAL_QUOTE_PUNCTUATION:
                case Character.FINAL_QUOTE_PUNCTUATION:
                case Character.OTHER_PUNCTUATION:
                    continue;
                default:
                    // Everything else fails, such as +, $ and = (symbols) and combining accent
                    // marks, so a decomposed é is rejected.
                    return true;
            }
        }
        return false;
    }

    public static boolean isInvalidName(String name) {
        return isInvalid(name);
    }

    /** Length in characters as the user sees them (code points). */
    public static int lengthOfStr(String s) {
        // For example, "a😀" has a length of 3 chars but counts as 2.
        return s == null ? 0 : s.codePointCount(0, s.length());
    }
}
