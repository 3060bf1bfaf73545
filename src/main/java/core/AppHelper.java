package core;

/**
 * The app-wide helper object that AppTools creates once on first use; it holds no state.
 */
public final class AppHelper {
}
