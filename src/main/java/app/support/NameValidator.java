/*
 * Delegates to NameChecker.isInvalid, so both give the same answer.
 */
package app.support;

/**
 * Name check; see {@link NameChecker}.
 */
public final class NameValidator {

    private NameValidator() {
    }

    public static boolean isInvalid(String name) {
        return NameChecker.isInvalid(name);
    }
}
