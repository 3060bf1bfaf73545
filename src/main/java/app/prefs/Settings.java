/*
 * Shared mutable static settings: enabled starts false and retryDelay starts at 50.
 */
package app.prefs;

public final class Settings {

    public static boolean enabled;

    public static int retryDelay = 50;
}
