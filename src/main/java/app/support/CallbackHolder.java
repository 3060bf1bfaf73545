/*
 * Wraps a LoadCallback so a pending pick can be kept as one object and answered later through
 * callback.
 */
package app.support;

/**
 * Holds the callback of one pending MediaPicker request until its result arrives; the picker
 * argument is not stored.
 */
public final class CallbackHolder {

    public final LoadCallback callback;

    public CallbackHolder(Object picker, LoadCallback callback) {
        this.callback = callback;
    }
}
