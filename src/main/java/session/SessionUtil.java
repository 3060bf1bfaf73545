/*
 * An eager singleton whose getters read the current user id on every call, so they follow sign-in
 * and sign-out.
 */
package session;

/**
 * The signed-in user's identity on the realtime (MQTT) link: the client id its messages carry and
 * the topic the link subscribes and publishes on, both named after the user id.
 */
public final class SessionUtil {
    private static final SessionUtil INSTANCE = new SessionUtil();

    private SessionUtil() {
    }

    public static SessionUtil getInstance() {
        return INSTANCE;
    }

    public SessionUtil getSession() {
        return this;
    }

    public String getClientId() {
        // For example, user id 42 gives the client id "app-42" and the topic "user/42".
        return "app-" + UserSession.getInstance().getUserId();
    }

    public String getTopic() {
        return "user/" + UserSession.getInstance().getUserId();
    }
}
