/*
 * Callback that receives the dialog in which a click happened.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.app.Dialog;

/**
 * Told which dialog an item or button was clicked in.
 */
public interface OnDialogClickListener {
    void onClick(Dialog dialog);
}
