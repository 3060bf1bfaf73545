/*
 * Handles the feedback screen's confirm dialog: cancel only closes the dialog, while confirm
 * closes it and then finishes the activity, leaving the screen.
 */
package app.settings.feedback;

import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;

public final class FeedbackDialogListener implements DialogListener {
    public final SettingsFeedbackActivity activity;

    @Override // app.dialog.DialogListener
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }

    public FeedbackDialogListener(SettingsFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // app.dialog.DialogListener
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // The dialog is dismissed before finish, so it is not left attached to a finishing
        // activity.
        this.activity.finish();
    }
}
