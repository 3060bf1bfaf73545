/*
 * Formats log calls and sends each message to every sink in trees, in list order.
 */
package app.logging;

import java.util.ArrayList;

public final class LogDispatcher {
    public final ThreadLocal<String> localTag = new ThreadLocal<>();
    public final ArrayList<LogSink> trees = new ArrayList<>();


    /**
     * The thread's pending tag applies to this one message and is then cleared. Arguments are
     * formatted only when present, so a message such as 100% with no arguments passes through
     * untouched.
     */
    public final synchronized void printWithTag(int priority, String message, Object... args) {

        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
        }

        String m = args.length == 0 ? message : String.format(message, args);
        dispatch(priority, tag, m);
    }
    public final synchronized void dispatch(int priority, String tag, String message) {
        if (message == null || message.length() == 0)
            message = "Empty/NULL log message";

        for (LogSink sink : trees) {
            sink.print(priority, tag, message);
        }
    }
}
