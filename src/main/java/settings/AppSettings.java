/*
 * Static settings for the customer-service chat: two mutable flags and a partner id. The partner
 * id is built from the current user session each time it is asked for, and both getters return the
 * same string.
 */
package settings;

import session.UserSession;

/**
 * Settings of the customer-service chat: whether the close button is shown, whether the user is
 * signed in to the chat library, and the partner id the chat knows the user by.
 */
public final class AppSettings {
    /** Shows the close-chat button on the feedback screen. */
    public static boolean needShow = true;

    /** Set while the user is signed in to the chat library; cleared when the chat is closed. */
    public static boolean sobotLoggedIn;

    private AppSettings() {
    }

    /** The chat partner id is the signed-in user's id. */
    public static String getPartnerId() {
        // String.valueOf gives the text form of the id, read from the session on every call, so a
        // change of user shows at once.
        return String.valueOf(UserSession.getInstance().getUserId());
    }

    /** Partner id sent with the chat session information. */
    public static String getServerName() {
        return getPartnerId();
    }
}
