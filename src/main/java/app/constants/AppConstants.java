/*
 * Constants only; the private constructor keeps the class from being instantiated.
 */
package app.constants;

/**
 * Keys the app hands to the analytics SDK at start-up.
 */
public final class AppConstants {

    /** Umeng app key: not in the sources; the analytics SDK runs without one here. */
    public static final String umengAppKey = "";

    private AppConstants() {
    }
}
