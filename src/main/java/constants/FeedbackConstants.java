/*
 * Holds a single constant for the customer-service chat; the class cannot be instantiated.
 */
package constants;

/**
 * Constants of the customer-service chat.
 */
public final class FeedbackConstants {
    /** App key sent to the chat library; the chat service is an outside service, so none is set. */
    public static final String SOBOT_APP_KEY = "";

    private FeedbackConstants() {
    }
}
