package app.logging;

public final class FormattedMessage {
    static {
        new FormattedMessage(null);
    }

    public final String message;
    public final Object[] argArray;

    public FormattedMessage(String str) {
        this(str, null, null);
    }

    // with a throwable, the last argument is dropped from the argument array
    public FormattedMessage(String str, Object[] objArr, Throwable th) {
        this.message = str;
        if (th == null) {
            this.argArray = objArr;
        } else {
            if (objArr == null || objArr.length == 0) {
                // The throwable is taken to be the last argument, so an empty or null array cannot
                // hold it.
                throw new IllegalStateException("non-sensical empty or null argument array");
            }
            int length = objArr.length - 1;
            Object[] trimmedArgs = new Object[length];
            // Copies all but the last element, e.g. three arguments with a throwable keep the
            // first two.
            System.arraycopy(objArr, 0, trimmedArgs, 0, length);
            this.argArray = trimmedArgs;
        }
    }
}
