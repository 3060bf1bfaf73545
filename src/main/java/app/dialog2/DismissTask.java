/*
 * Runnable that dismisses its AdsDialog only while the dialog still shows, so a dialog that was
 * already closed is left alone.
 */
package app.dialog2;

/**
 * Closes the ad dialog when its countdown runs out, if it is still showing.
 */
public final class DismissTask implements Runnable {
    private final AdsDialog dialog;

    public DismissTask(AdsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
