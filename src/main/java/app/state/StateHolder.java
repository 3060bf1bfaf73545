/*
 * Static holder for one shared object, kept volatile so the installed value is visible across
 * threads.
 */
package app.state;

/**
 * Holds the state factory the main process installs at start (AppEventHandler).
 */
public final class StateHolder {
    public static volatile Object factory;

    private StateHolder() {
    }
}
