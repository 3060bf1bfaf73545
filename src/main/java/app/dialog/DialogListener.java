/*
 * Combines the confirm and cancel callbacks so one object can handle both ConfirmDialog2 buttons.
 */
package app.dialog;

public interface DialogListener extends ConfirmListener, CancelListener {

}
