/*
 * The isShowing check makes a run do nothing when the dialog has already closed, so the runnable
 * can be posted and left to run.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.app.Dialog;

/**
 * Posted with a delay to close a dialog that is still showing.
 */
public class DismissDialogRunnable implements Runnable {

    private final Dialog dialog;

    public DismissDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
