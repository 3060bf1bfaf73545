/*
 * Callback run when the confirm button of a ConfirmDialog2 is pressed.
 */
package app.dialog;

public interface ConfirmListener {

    void onConfirm(ConfirmDialog2 dialog);

}
