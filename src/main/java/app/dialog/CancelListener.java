/*
 * Callback run when the cancel button of a ConfirmDialog2 is pressed.
 */
package app.dialog;

public interface CancelListener {

    void onCancel(final ConfirmDialog2 dialog);

}
