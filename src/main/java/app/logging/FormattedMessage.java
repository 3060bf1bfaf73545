/*
 * Holds a log message with its argument array, treating a trailing argument as a throwable when
 * one is supplied.
 */
package app.logging;

public final class FormattedMessage {
    static {
        new FormattedMessage(null);
    }

    public final String message;
    public final Object[] argArray;

    public FormattedMessage(String message) {
        this(message, null, null);
    }

    // with a throwable, the last argument is dropped from the argument array
    public FormattedMessage(String message, Object[] args, Throwable throwable) {
        this.message = message;
        if (throwable == null) {
            // Without a throwable the caller's array reference is kept as given, null included.
            this.argArray = args;
        } else {
            // For args {"a", 5, ex} with a throwable, argArray becomes {"a", 5}; an empty or null
            // array throws IllegalStateException.
            if (args == null || args.length == 0) {
                throw new IllegalStateException("non-sensical empty or null argument array");
            }
            int length = args.length - 1;
            Object[] trimmedArgs = new Object[length];
            System.arraycopy(args, 0, trimmedArgs, 0, length);
            this.argArray = trimmedArgs;
        }
    }
}
