/*
 * Decides from the session alone whether the home screen may open; the answer is read again on
 * every call.
 */
package state;

import session.UserSession;

/**
 * What the app may show at the moment.
 */
public final class AppState {
    private AppState() {
    }

    /**
     * The home screen needs a signed-in user; without one, backing out of the last screen opens
     * nothing.
     */
    public static boolean canOpenHome() {
        return UserSession.isLoggedIn();
    }
}
