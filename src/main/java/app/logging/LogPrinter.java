/*
 * Output target that writes one message with a priority and a tag.
 */
package app.logging;

public interface LogPrinter {

    void print(int priority, String tag, String message);
}
