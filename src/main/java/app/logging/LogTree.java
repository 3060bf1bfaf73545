/*
 * The single call that LogSink forwards each line to, unchanged.
 */
package app.logging;

/**
 * Formats and prints one log line with its priority and tag.
 */
public interface LogTree {

    void print(int priority, String tag, String message);
}
