/*
 * Empty type; its constructor ignores its argument and keeps no state.
 */
package app.constants2;

/**
 * Companion object of AppConstants; the argument is the unused constructor marker.
 */
public final class Companion {
    public Companion(Object marker) {
    }
}
