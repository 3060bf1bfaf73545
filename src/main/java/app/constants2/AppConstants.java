/*
 * Holds a static Companion instance and the integer TYPE_CODE, which is set to 68.
 */
package app.constants2;

public final class AppConstants {
    public static final Companion COMPANION = new Companion(null);

    public static final int TYPE_CODE;

    static {
        TYPE_CODE = 68;
    }
}
