/*
 * The private constructor allows no instances, so null is the only possible value.
 */
package app.logging;

/**
 * Marker parameter type of the logging settings constructors; callers pass null.
 */
public final class SettingsMarker {
    private SettingsMarker() {
    }
}
