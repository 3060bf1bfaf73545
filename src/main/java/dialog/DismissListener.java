/*
 * Carries no data; implementers learn only that the close happened.
 */
package dialog;

/**
 * Told that a dialog was closed by its close button.
 */
public interface DismissListener {
    void onDismiss();
}
