/*
 * Handles the suggestion screen's confirm dialog: cancel just dismisses it, and confirm dismisses
 * it and finishes the activity, closing that screen.
 */
package app.settings.feedback;

import com.oblenor.feature.settings.view.activity.SettingsSuggestActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

public final class SuggestDialogListener implements DialogListener {
    public final SettingsSuggestActivity activity;

    @Override // app.dialog.DialogListener
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }

    public SuggestDialogListener(SettingsSuggestActivity activity) {
        this.activity = activity;
    }

    @Override // app.dialog.DialogListener
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // Finishing after dismissal means the dialog is not left attached to the activity as it
        // closes.
        this.activity.finish();
    }
}
