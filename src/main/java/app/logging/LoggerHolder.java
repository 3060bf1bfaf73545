/*
 * Keeps one shared LogDispatcher for the whole process; the class cannot be instantiated from
 * outside.
 */
package app.logging;

public final class LoggerHolder {
    public static final LogDispatcher logger = new LogDispatcher();

    private LoggerHolder() {
    }
}
